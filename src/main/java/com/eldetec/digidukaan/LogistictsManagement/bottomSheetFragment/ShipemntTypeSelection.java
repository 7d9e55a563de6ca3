/*
 * Shows a bottom sheet where the user picks one of three shipment services and hands that choice
 * back to the host screen. The constructor stores the host context and a starting selection.
 * onCreateView inflates the layout, attaches a click handler to each of the three option rows, and
 * then clicks one row to set the starting state. Each row handler writes a type code into the
 * shared type field, highlights its own row, dims the other two and sets the explanation text.
 * Confirm parses type and passes it to the host's selectShipmentType, which needs the context to
 * be a generic_book_a_packet.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShipemntTypeSelection extends BottomSheetDialogFragment {

    ImageButton cancel;
    String gatewayId ="0";
    Button confirm;
    RelativeLayout rvDetained,rvOverNight,rvOverland;
    LinearLayout rvSelection;
    TextView tvDetain,tvOverland,tvOvernight,tvProgress,tvLink;
    /**
     * Type code sent on confirm: 1 for the overnight row, 2 for detained, 3 for overland. It holds
     * 1 until a row handler changes it.
     */
    String type = "1";
    ProgressBar progressBar;
    /**
     * Host screen. Confirm casts it to generic_book_a_packet, so any other kind of context makes
     * confirm throw ClassCastException.
     */
    Context context;
    /**
     * Starting row to highlight: 1 is overnight, 2 is detained, 0 is none, and any other value is
     * overland.
     */
    int selection;

    /**
     * Stores the host and the starting selection for onCreateView to use when the view is built.
     */
    public ShipemntTypeSelection(Context context,int selection) {
        this.context = context;
        this.selection = selection;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.choose_service_type, container, false);

        cancel = v.findViewById(R.id.cancel);
        confirm = v.findViewById(R.id.btnConfirm);
        cancel = v.findViewById(R.id.cancel);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        rvSelection = v.findViewById(R.id.rvSelection);
        rvDetained = v.findViewById(R.id.rvDetained);
        rvOverland = v.findViewById(R.id.rcOverLand);

        tvDetain = v.findViewById(R.id.tvDetain);
        tvOverland = v.findViewById(R.id.tvOverland);
        tvOvernight = v.findViewById(R.id.tvOverNight);
        rvOverNight = v.findViewById(R.id.rvOverNight);

        if (selection == 1)
            rvOverNight.performClick();
        else if (selection == 2)
            rvDetained.performClick();
        else
            rvOverland.performClick();



        // Integer.parseInt on type gives 1, 2 or 3, because only those strings are ever assigned
        // to it. The sheet closes after the host has been told.
        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((generic_book_a_packet)context).selectShipmentType(Integer.parseInt(type));
                        dismiss();
                    }
                }
        );
        tvLink = v.findViewById(R.id.tvLink);
        rvOverland.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Overland is code 3. The chosen row gets the filled buttonprofile
                        // background and white text, and the other two get the outlined background
                        // and black text, so one row at a time looks selected.
                        type = "3";
                        rvOverland.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                        rvOverNight.setBackground(getResources().getDrawable(R.drawable.outlined));
                        rvDetained.setBackground(getResources().getDrawable(R.drawable.outlined));
                        tvOverland.setTextColor(Color.parseColor("#ffffff"));
                        tvOvernight.setTextColor(Color.parseColor("#000000"));
                        tvDetain.setTextColor(Color.parseColor("#000000"));
                        tvLink.setText(R.string.exString);
                    }
                }
        );
        rvOverNight.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Overnight is code 1, the same as the field's starting value.
                        type = "1";
                        rvOverNight.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                        rvOverland.setBackground(getResources().getDrawable(R.drawable.outlined));
                        rvDetained.setBackground(getResources().getDrawable(R.drawable.outlined));
                        tvLink.setText(R.string.expec_overnight);
                        tvOvernight.setTextColor(Color.parseColor("#ffffff"));
                        tvOverland.setTextColor(Color.parseColor("#000000"));
                        tvDetain.setTextColor(Color.parseColor("#000000"));

                    }
                }
        );
        rvDetained.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Detained is code 2. Like the other rows, this handler also swaps the
                        // explanation text in tvLink.
                        type = "2";
                        rvDetained.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                        rvOverNight.setBackground(getResources().getDrawable(R.drawable.outlined));
                        rvOverland.setBackground(getResources().getDrawable(R.drawable.outlined));
                        tvLink.setText(R.string.servuice_detain);
                        tvDetain.setTextColor(Color.parseColor("#ffffff"));
                        tvOverland.setTextColor(Color.parseColor("#000000"));
                        tvOvernight.setTextColor(Color.parseColor("#000000"));


                    }
                }
        );

        // This runs after all three listeners are attached and tvLink is found, because
        // performClick calls the row handler, which writes type and changes tvLink. For example,
        // selection 2 clicks the detained row and sets type to 2 before the user sees the sheet.
        // Case 0 clicks nothing, which leaves type at 1 with no row highlighted.
        switch (selection){
            case 0:
                break;
            case 1:
                rvOverNight.performClick();
                break;
            case 2:
                rvDetained.performClick();
                break;
            default:
                rvOverland.performClick();
                break;
        }
        return v;
    }
}

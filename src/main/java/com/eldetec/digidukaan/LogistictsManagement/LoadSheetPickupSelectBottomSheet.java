/*
 * Bottom sheet that lists up to five pickup entries as radio buttons and reports the chosen index
 * to the caller. The constructor receives the Context, the pickup list and an ordersInterface.
 * onCreateView labels and shows one button per entry, tracks the checked button in selected as 0
 * to 4, and on confirm passes that index to the caller's details method before dismissing. The
 * sheet's own ordersInterface methods do nothing.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.digidukaan.Fragments.home;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.PickupModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class LoadSheetPickupSelectBottomSheet extends BottomSheetDialogFragment implements
        ordersInterface {

    private Context context;

    home home;

    /**
     * Index into pickupModelArrayList of the chosen entry. It starts at 0, so confirming without
     * touching the group reports the first entry.
     */
    int selected = 0;

    RadioButton rb1, rb2, rb3, rb4, rb5;

    ArrayList<PickupModel> pickupModelArrayList;

    /**
     * The caller's callback, distinct from this class's own ordersInterface methods, which confirm
     * does not use.
     */
    ordersInterface ordersinterface;

    /**
     * The list is kept by reference and read once, when the view is built.
     */
    public LoadSheetPickupSelectBottomSheet(Context context, ArrayList<PickupModel> pickupModelArrayList, ordersInterface ordersinterface) {
        this.context = context;
        this.pickupModelArrayList = pickupModelArrayList;
        this.ordersinterface = ordersinterface;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        // Inflated without attaching; the sheet's dialog adds the view to its own container.
        View view = inflater.inflate(R.layout.select_pickup_genereate, container, false);

        RadioGroup rb = view.findViewById(R.id.radioGroup);


        Button confirm = view.findViewById(R.id.btnConfirm);

        TextView tvBottom = view.findViewById(R.id.tvBottom);

        // These buttons map to list positions 0 to 4 in this order, whatever their ids suggest.
        rb1 = view.findViewById(R.id.oneHour);
        rb2 = view.findViewById(R.id.twoHour);
        rb3 = view.findViewById(R.id.fourhours);
        rb4 = view.findViewById(R.id.tommorrow);
        rb5 = view.findViewById(R.id.myself);


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the last index recorded by the group listener.
                ordersinterface.details(selected);

                dismiss();

            }
        });


        // Cancel dismisses without calling back, so the caller gets no index.
        ImageButton btCancel = view.findViewById(R.id.cancel);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // With a null or empty list no visibility or text is set, so the buttons appear as the
        // layout defines them.
        if (pickupModelArrayList != null && pickupModelArrayList.size() > 0) {

            int size = pickupModelArrayList.size();

            // For 1, 2, 3 or 4 entries, exactly that many buttons are shown. Five or more fall
            // through to the last branch.
            if (size == 2) {


                // For two entries only the first two buttons show; the rest are GONE, so they take
                // no space.
                rb1.setVisibility(View.VISIBLE);
                rb2.setVisibility(View.VISIBLE);
                rb3.setVisibility(View.GONE);
                rb4.setVisibility(View.GONE);
                rb5.setVisibility(View.GONE);

                // Each label joins the entry's city name and shipment address with " - "; for
                // example, city name A and address B give "A - B".
                rb1.setText(pickupModelArrayList.get(0).getCity_name() + " - " + pickupModelArrayList.get(0).getShipment_address());

                rb2.setText(pickupModelArrayList.get(1).getCity_name() + " - " + pickupModelArrayList.get(1).getShipment_address());


            } else if (size == 3) {


                rb1.setVisibility(View.VISIBLE);
                rb2.setVisibility(View.VISIBLE);
                rb3.setVisibility(View.VISIBLE);
                rb4.setVisibility(View.GONE);
                rb5.setVisibility(View.GONE);


                rb1.setText(pickupModelArrayList.get(0).getCity_name() + " - " + pickupModelArrayList.get(0).getShipment_address());

                rb2.setText(pickupModelArrayList.get(1).getCity_name() + " - " + pickupModelArrayList.get(1).getShipment_address());
                rb3.setText(pickupModelArrayList.get(2).getCity_name() + " - " + pickupModelArrayList.get(2).getShipment_address());


            } else if (size == 4) {


                rb1.setVisibility(View.VISIBLE);
                rb2.setVisibility(View.VISIBLE);
                rb3.setVisibility(View.VISIBLE);
                rb4.setVisibility(View.VISIBLE);
                rb5.setVisibility(View.GONE);

                rb1.setText(pickupModelArrayList.get(0).getCity_name() + " - " + pickupModelArrayList.get(0).getShipment_address());

                rb2.setText(pickupModelArrayList.get(1).getCity_name() + " - " + pickupModelArrayList.get(1).getShipment_address());
                rb3.setText(pickupModelArrayList.get(2).getCity_name() + " - " + pickupModelArrayList.get(2).getShipment_address());
                rb4.setText(pickupModelArrayList.get(3).getCity_name() + " - " + pickupModelArrayList.get(3).getShipment_address());


            } else if (size == 1) {

                // With one entry only rb1 shows, and because selected starts at 0, confirm reports
                // it even when it is unchecked.
                rb1.setVisibility(View.VISIBLE);
                rb2.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                rb4.setVisibility(View.GONE);
                rb5.setVisibility(View.GONE);

                rb1.setText(pickupModelArrayList.get(0).getCity_name() + " - " + pickupModelArrayList.get(0).getShipment_address());

            } else {

                // With size 7, the buttons show entries 0 to 4, and entries 5 and 6 cannot be
                // chosen here.
                rb1.setVisibility(View.VISIBLE);
                rb2.setVisibility(View.VISIBLE);
                rb3.setVisibility(View.VISIBLE);
                rb4.setVisibility(View.VISIBLE);
                rb5.setVisibility(View.VISIBLE);

                rb1.setText(pickupModelArrayList.get(0).getCity_name() + " - " + pickupModelArrayList.get(0).getShipment_address());

                rb2.setText(pickupModelArrayList.get(1).getCity_name() + " - " + pickupModelArrayList.get(1).getShipment_address());
                rb3.setText(pickupModelArrayList.get(2).getCity_name() + " - " + pickupModelArrayList.get(2).getShipment_address());
                rb4.setText(pickupModelArrayList.get(3).getCity_name() + " - " + pickupModelArrayList.get(3).getShipment_address());
                rb5.setText(pickupModelArrayList.get(4).getCity_name() + " - " + pickupModelArrayList.get(4).getShipment_address());

            }

        }

        // Maps the checked id to its list position; ids not listed leave selected unchanged.
        rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.oneHour:
                        selected = 0;

                        break;
                    case R.id.twoHour:
                        selected = 1;


                        break;
                    case R.id.fourhours:
                        selected = 2;

                        break;
                    case R.id.tommorrow:
                        selected = 3;

                        break;
                    case R.id.myself:
                        // myself maps to 4, the fifth list entry.
                        selected = 4;

                        break;
                }

            }
        });

        return view;
    }

    /**
     * Required by ordersInterface and empty; confirm reports through the ordersinterface field,
     * not through this method.
     */
    @Override
    public void details(int position) {

    }

    /**
     * Empty, like details.
     */
    @Override
    public void acceptOrder(String token) {

    }

    /**
     * Empty, like details.
     */
    @Override
    public void cancelOrder(int position) {

    }
}

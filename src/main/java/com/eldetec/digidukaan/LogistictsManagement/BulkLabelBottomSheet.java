/*
 * Bottom sheet with two choices, where selected holds the current one (1 or 2) and the open button
 * reports it to the host activity through BottomSheetListener. Tapping either row forwards the tap
 * to its image button, which sets selected and swaps the backgrounds of the two rows. Cancel
 * reports the close. onAttach casts the host to the listener, so the host must implement it before
 * any click.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BulkLabelBottomSheet extends BottomSheetDialogFragment {


    Button open;

    LinearLayout lrLabel, lrLoad;

    /**
     * Starts at 1, so pressing open with no choice made reports the first option.
     */
    int selected = 1;

    ImageButton cancel;

    private BottomSheetListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bulklabel_bottom, container, false);

        ImageButton ib_w = v.findViewById(R.id.ib_w);

        ImageButton ib_w4b = v.findViewById(R.id.ib_w4b);

        open = v.findViewById(R.id.open);

        lrLabel = v.findViewById(R.id.lrlabel);

        lrLoad = v.findViewById(R.id.lrLoad);


        // Rows delegate to the image buttons, so selection and styling are handled in one place.
        lrLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ib_w.performClick();
            }
        });

        lrLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ib_w4b.performClick();
            }
        });


        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any value other than 1 takes the second callback; both paths dismiss after
                // calling.
                if (selected == 1) {
                    mListener.onWhatsappClicked();

                    dismiss();

                } else {
                    mListener.onWhatsapp4bClicked();

                    dismiss();

                }
            }
        });


        cancel = v.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onBottomShetClose();
                dismiss();

            }
        });


        ib_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Choosing 1 gives lrLabel the plain background and lrLoad the outlined one;
                // option 2 below does the reverse.
                selected = 1;

                lrLabel.setBackground(getResources().getDrawable(R.drawable.whiteroundedcorner));
                lrLoad.setBackground(getResources().getDrawable(R.drawable.orage_outlined));

            }
        });


        ib_w4b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = 2;

                lrLoad.setBackground(getResources().getDrawable(R.drawable.whiteroundedcorner));
                lrLabel.setBackground(getResources().getDrawable(R.drawable.orage_outlined));

            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time with the host's name in the message, instead of failing later
            // inside a click handler.
            mListener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement BottomSheetListener");
        }
    }

    /**
     * The first two methods are chosen by open according to selected; the third is called by
     * cancel.
     */
    public interface BottomSheetListener {
        void onWhatsappClicked();

        void onWhatsapp4bClicked();

        void onBottomShetClose();
    }
}

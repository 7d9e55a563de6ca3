/*
 * Shows a bottom sheet with two image buttons and reports which one was tapped to the hosting
 * context. onAttach casts the context to BottomSheetListener and keeps it. onCreateView wires each
 * button to call its listener method and then dismiss the sheet, so the sheet must be attached
 * before a button can be tapped.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class WhatsappBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set only in onAttach; both click handlers rely on it being non-null.
     */
    private  BottomSheetListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.whatsapp_bottom_sheet,container,false);

        ImageButton w = v.findViewById(R.id.ib_w);
        ImageButton w4b = v.findViewById(R.id.ib_w4b);

        w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onWhatsappClicked();
                dismiss();
            }
        });


        w4b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onWhatsapp4bClicked();
                dismiss();
            }
        });


        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            mListener = (BottomSheetListener) context;
        }catch (ClassCastException e){
            // Rethrown with the context's name, so a host that lacks the interface fails at attach
            // time with a readable message.
            throw new ClassCastException(context.toString()+" must implement BottomSheetListener");
        }
    }

    public interface BottomSheetListener{
        void onWhatsappClicked();
        void onWhatsapp4bClicked();
    }
}

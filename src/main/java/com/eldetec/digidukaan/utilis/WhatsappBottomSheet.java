/*
 * Shows two buttons, one for each WhatsApp app. A tap calls the matching listener method and then
 * dismisses the sheet. The listener is the context given to onAttach, which is the host activity,
 * so it must implement BottomSheetListener before the sheet is shown. A parent fragment that
 * implements it is not consulted.
 */
package com.eldetec.digidukaan.utilis;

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

/**
 * Lets the user choose WhatsApp or WhatsApp Business when both are installed. The host activity
 * receives the choice through BottomSheetListener.
 */
public class WhatsappBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set in onAttach, which runs before onCreateView, so it is in place by the time either button
     * can be tapped.
     */
    private BottomSheetListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.whatsapp_bottom_sheet, container, false);
        ImageButton w = v.findViewById(R.id.ib_w);
        ImageButton w4b = v.findViewById(R.id.ib_w4b);
        w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is told first, and the sheet is closed after; the host's action
                // therefore starts while the sheet is still showing.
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
            // A host without the interface fails here at attach time, with a message naming it,
            // and not later on a click.
            mListener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }

    public interface BottomSheetListener {
        void onWhatsappClicked();

        void onWhatsapp4bClicked();
    }
}

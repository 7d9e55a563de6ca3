/*
 * Bottom sheet that asks whether a returned order reached the merchant. Each of its two buttons
 * calls ChangeOrderStatus on the host OrderTracking activity, with true for received and false for
 * not received, and then closes the sheet.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OrderReturnedBottomSheet extends BottomSheetDialogFragment {
    Button btnOrderReceived, btnOrderNotReceived;
     Context context;

    public OrderReturnedBottomSheet() {
    }

    public OrderReturnedBottomSheet(Context context) {
         this.context = context;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (context == null) {
            context = getActivity();
        }
        // Resize mode lets the dialog window shrink when the keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.bottom_order_returned, container, false);
        btnOrderReceived = view.findViewById(R.id.orderReceived);
        btnOrderNotReceived = view.findViewById(R.id.OrderNotReceived);
        btnOrderNotReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderTracking)context).ChangeOrderStatus(false);
                dismiss();
            }
        });
        btnOrderReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderTracking)context).ChangeOrderStatus(true);
                dismiss();
            }
        });



        return view;
    }



}

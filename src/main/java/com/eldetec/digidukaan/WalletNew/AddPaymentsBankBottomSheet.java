/*
 * Shows a bottom sheet with one button. Tapping it asks the hosting Dashboard activity to open its
 * DialogNumber dialog, then closes the sheet.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AddPaymentsBankBottomSheet extends BottomSheetDialogFragment {

    private Context context;

    /**
     * Android recreates fragments through this no-argument constructor, for example after
     * rotation, and in that case the context field stays null.
     */
    public AddPaymentsBankBottomSheet() {
    }


    public AddPaymentsBankBottomSheet(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_payment_bank, container, false);

        Button btnAddYourBankAccount = view.findViewById(R.id.btnAddYourBankAccount);
        btnAddYourBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException under any host other than Dashboard; the
                // catch logs it and the sheet still closes below.
                try {
                    ((Dashboard) requireActivity()).DialogNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismiss();

            }
        });
        return view;
    }



}

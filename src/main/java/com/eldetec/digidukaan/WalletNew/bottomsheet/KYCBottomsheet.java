/*
 * Shows a bottom sheet with a single button. Tapping it closes the sheet, clears the
 * Dashboard.Minimize flag and opens the LiveFeed activity. When the view is created, the sheet
 * also reads the stored language setting into lan.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class KYCBottomsheet extends BottomSheetDialogFragment {
    Button btnAddYourBankAccount;
    Context context;
    View view;
    String lan;

    public KYCBottomsheet() {
    }

    public KYCBottomsheet(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_k_y_c_bottomsheet, container, false);
        btnAddYourBankAccount = view.findViewById(R.id.btnAddYourBankAccount);
        btnAddYourBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the next activity starts, so it is gone when the
                // user returns.
                dismiss();
                // Dashboard.Minimize is a static flag shared across the app. Clearing it here
                // happens before LiveFeed starts.
                Dashboard.Minimize = false;
                Intent in = new Intent(view.getContext(), LiveFeed.class);
                startActivity(in);
            }
        });
        // lan holds the stored "language" value, or an empty string if none is stored.
        lan = SharedPreferenceClass.getValue("language","");
        return view;
    }
}

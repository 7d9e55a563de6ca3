/*
 * Bottom sheet that shows the user's current account level and monthly money-out limits, read from
 * shared preferences, and offers an upgrade. Limits are formatted with US digit grouping and an
 * "Rs " prefix. The button closes the sheet, clears Dashboard.Minimize and starts the UpgradeKYC
 * screen.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.UpgradeKYC;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

public class UpgradeAccountBottomSheet extends BottomSheetDialogFragment {

    View view;
    Context context;
    Button btnAddYourBankAccount;
    TextView tvCurentAccountLevel, tvCurrentLimit, tvUpgradedLimit;
    String lan;

    public UpgradeAccountBottomSheet() {

    }

    /**
     * context is kept for callers; the upgrade button builds its Intent from the view's context.
     */
    public UpgradeAccountBottomSheet(Context context) {
        this.context = context;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.upgrade_account_bottomsheet, container, false);
        btnAddYourBankAccount = view.findViewById(R.id.btnAddYourBankAccount);
        btnAddYourBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Dashboard.Minimize = false;
                Intent accountDetail = new Intent(v.getContext(), UpgradeKYC.class);
                startActivity(accountDetail);
            }
        });
        lan = SharedPreferenceClass.getValue("language", "");

        tvCurentAccountLevel = view.findViewById(R.id.tvCurentAccountLevel);
        tvCurrentLimit = view.findViewById(R.id.tvCurrentLimit);
        tvUpgradedLimit = view.findViewById(R.id.tvUpgradedLimit);


        // Missing keys fall back to level "M1", limit "25000" and upgraded limit "500000". A
        // stored empty string fails the length checks below and leaves the layout's own text in
        // place.
        String currentAccountLevelName = SharedPreferenceClass.getValue("basicAccountName", "M1");
        SharedPreferenceClass.getValue("advanceAccountName", "M2");
        String currentLimit = SharedPreferenceClass.getValue("basicLimit", "25000");
        String upgradedLimit = SharedPreferenceClass.getValue("advanceLimit", "500000");

        if (currentAccountLevelName != null && currentAccountLevelName.length() > 0) {
            tvCurentAccountLevel.setText("Your Account Level: " + currentAccountLevelName);
        }

        if (currentLimit != null && currentLimit.length() > 0) {
            // The stored limit must be numeric text, because Double.parseDouble throws on anything
            // else. With the default, "25000" parses to 25000.0 and is shown as "Rs 25,000", since
            // the number format drops the zero fraction.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            currentLimit = "Rs " + format.format(Double.parseDouble(currentLimit));
            tvCurrentLimit.setText("Your current monthly money out limit is " + currentLimit);
        }

        if (upgradedLimit != null && upgradedLimit.length() > 0) {
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            // With the default, "500000" is shown as "Rs 500,000".
            upgradedLimit = "Rs " + format.format(Double.parseDouble(upgradedLimit));
            tvUpgradedLimit.setText(upgradedLimit);
        }

        return view;
    }

}

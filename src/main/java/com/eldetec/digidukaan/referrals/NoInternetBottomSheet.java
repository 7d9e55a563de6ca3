/*
 * Shows the no-connection sheet. Its button closes the sheet and asks the referrals activity to
 * retry.
 */
package com.eldetec.digidukaan.referrals;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet for lost connectivity on the referrals screen; its button retries the load.
 */
public class NoInternetBottomSheet extends BottomSheetDialogFragment {
    /**
     * Set only by the one-argument constructor. When the system re-creates the sheet through the
     * empty constructor it stays null.
     */
    private Context context;

    public NoInternetBottomSheet(Context context) {
        this.context = context;
    }

    public NoInternetBottomSheet() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_no_internet, container, false);
        Button btnRetry = view.findViewById(R.id.btnAddYourBankAccount);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to the attached activity when no context was passed in. Either way
                // the host has to be a ReferEarnActivity, or the cast below throws.
                Context host = context != null ? context : getActivity();
                // The sheet is dismissed before retry is called, so a retry that shows the sheet
                // again does not stack on this one.
                dismiss();
                ((ReferEarnActivity) host).retry();
            }
        });
        return view;
    }
}

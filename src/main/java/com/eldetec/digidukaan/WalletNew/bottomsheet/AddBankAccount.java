/*
 * Shows a bottom sheet with one button that offers to add a bank account. Pressing the button
 * closes the sheet and then runs the caller's SingleClick callback. The context and callback come
 * in through the constructors, and the sheet holds no bank data of its own.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AddBankAccount extends BottomSheetDialogFragment implements SingleClick {
    View view;
    Context context;
    SingleClick singleClick;
    Button btnAddYourBankAccount;
    String lan;
    String from;
    /**
     * With the no-argument form, context and callback stay null, so the button only closes the
     * sheet.
     */
    public AddBankAccount() {
        // Empty constructor required for DialogFragment
    }

    public AddBankAccount(Context context,SingleClick singleClick) {
        this.context=context;
        this.singleClick=singleClick;
    }

    public AddBankAccount(Context context, String from, SingleClick singleClick) {
        this.context=context;
        this.from=from;
        this.singleClick=singleClick;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_bank_account, container, false);
        lan = SharedPreferenceClass.getValue("language", "");
        // Any non-empty value passed as from becomes "moneyOut", and null or empty becomes
        // "other", so the field always ends up as one of these two fixed strings.
        if(from!=null && !from.isEmpty()){
            from="moneyOut";
        } else {
            from="other";
        }
        btnAddYourBankAccount=view.findViewById(R.id.btnAddYourBankAccount);
        btnAddYourBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet starts closing before the callback runs. With a null callback, the
                // click only dismisses the sheet.
                dismiss();
                if (singleClick != null) {
                    singleClick.action();
                }
            }
        });
        return view;
    }

    /**
     * SingleClick requires this method, but calling it on this sheet does nothing.
     */
    @Override
    public void action() {

    }
}

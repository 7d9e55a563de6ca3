/*
 * Offers to set an app lock from a bottom sheet hosted by PaymentDashboardActivity. Choosing the
 * set row marks the sheet as handled and asks the activity to show its lock. The close button, or
 * any other way of dismissing the sheet, ends the activity. The dismissed flag links the click
 * handlers to onDismiss, so only the set path keeps the activity open.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AppLockBottom extends BottomSheetDialogFragment {

    View view;
    ImageView btncross;
    LinearLayout linearset;
    String lan;
    Context context;
    public AppLockBottom(){
    }


    public AppLockBottom(Context context) {
        this.context=context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_lock_bottom, container, false);
        // The no-argument constructor leaves context null, so the host activity stands in for it
        // here.
        if (context == null) {
            context = getActivity();
        }
        lan = SharedPreferenceClass.getValue("language", "");

        linearset=view.findViewById(R.id.linearset);
        btncross=view.findViewById(R.id.btncross);

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is not set on this path, so onDismiss also calls finish on the
                // activity, on top of finishActivitys.
                dismiss();

                ((PaymentDashboardActivity)context).finishActivitys();
            }
        });
        linearset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before dismiss makes onDismiss skip finish, so the activity
                // stays open for ShowLock.
                dismissed=true;
                dismiss();
                ((PaymentDashboardActivity)context).ShowLock();

            }
        });
        return view;
    }
    /**
     * Stays false until the set row's click or the first onDismiss sets it. This makes onDismiss
     * finish the activity at most once for each sheet.
     */
    private boolean dismissed = false;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            if (!dismissed) {
                dismissed = true;
                if(context instanceof PaymentDashboardActivity){
                    ((PaymentDashboardActivity) context).finish();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}

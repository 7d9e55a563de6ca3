/*
 * Bottom sheet that offers a retry when a payment screen has no connection; it relies on the
 * Context passed to its constructor being a ParentClass. Retry shows a progress row, waits one
 * second, then asks the host isOnline. When online, it refreshes a PaymentDashboardActivity host
 * through onResume and dismisses itself; when offline, it hides the progress and stays open. The
 * retry and dismissed flags let onDismiss tell a retry close from a user close, and a user close
 * finishes a dashboard host once.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class NoInternetPaymentsBottomSheet extends BottomSheetDialogFragment {
    private  Context context;

    /**
     * Stays true while a retry is running or has succeeded, so the dismiss on the success path
     * does not finish the host.
     */
    private boolean retry = false;

    public NoInternetPaymentsBottomSheet(Context context) {
        this.context = context;
    }

    public NoInternetPaymentsBottomSheet() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    /**
     * Guards onDismiss so that a dashboard host is finished at most once.
     */
    private boolean dismissed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_no_internet, container, false);
        Button btnAddYourBankAccount = view.findViewById(R.id.btnAddYourBankAccount);
        LinearLayout linearProgress = view.findViewById(R.id.linearProgress);
        btnAddYourBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry = true;
                linearProgress.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cast needs the constructor context to be a ParentClass. The check
                        // runs on the main thread one second after the tap.
                        if (((ParentClass)context).isOnline()) {
                            if (context instanceof PaymentDashboardActivity) {
                                ((PaymentDashboardActivity) context).onResume();
                            }
                            dismiss();

                        } else {
                            // Clearing the flag means that closing the sheet after a failed check
                            // will finish the host.
                            retry = false;
                            linearProgress.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }
        });
        return view;
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            if (!retry) {
                if (!dismissed) {
                    dismissed = true;
                    if (context instanceof PaymentDashboardActivity) {
                        ((PaymentDashboardActivity)context).finish();
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Bottom sheet that offers to send an OTP to the user's stored phone number, which it shows after
 * normalizing it with remove92 and adding a leading 0. The send button and the close and cross
 * buttons all dismiss the sheet and report to the SmsBottomSheetInterface passed in:
 * sendSmsBottomSheet("lock", "send") for sending, and closeBottomSheet for closing. The dismissed
 * flag links the buttons to onDismiss. Only the send path sets it beforehand, so any other
 * dismissal finishes a hosting PaymentDashboardActivity or WalletDetailActivity.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.interfaces.SmsBottomSheetInterface;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SendOTPBottom extends BottomSheetDialogFragment implements SmsBottomSheetInterface {

    View view;
    Context context;
    Button btnsendotp, btnClose;
    ImageView btncross;
    /**
     * The send button sets this to true before dismiss() so that onDismiss leaves the activity
     * open. onDismiss also sets it, so the finishing step runs at most once per instance.
     */
    private boolean dismissed = false;
    String lan;
    SmsBottomSheetInterface sheetInterface;

    public SendOTPBottom() {

    }

    public SendOTPBottom(Context context, SmsBottomSheetInterface sheetInterface) {
        this.context = context;
        this.sheetInterface = sheetInterface;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lan = SharedPreferenceClass.getValue("language", "");
        view = inflater.inflate(R.layout.fragment_send_o_t_p_bottom, container, false);
        btnsendotp = view.findViewById(R.id.btnsendotp);
        btnClose = view.findViewById(R.id.btnClose);
        btncross = view.findViewById(R.id.btncross);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close delegates to the cross button, so both buttons share one path: dismiss,
                // then closeBottomSheet.
                btncross.performClick();
            }
        });
        TextView txteasyload2 = view.findViewById(R.id.txteasyload2);
        TextView txteasyload = view.findViewById(R.id.txteasyload);
        txteasyload.setText(R.string.dg_acc_sec);

        String myUsername = remove92(MyApplication.phone_without_plus);

        // A number with fewer than 8 digits after normalization counts as missing. It is reloaded
        // from the number stored by NewOTPActivity, cached back into MyApplication and normalized
        // again. If that lookup throws, the exception is only printed and the earlier value is
        // kept.
        if (myUsername == null || myUsername.length() < 8) {
            try {
                myUsername = NewOTPActivity.getPREF_PhoneNumber(context);
                MyApplication.phone_without_plus = myUsername;
                myUsername = remove92(MyApplication.phone_without_plus);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // remove92 strips the country code, so adding a leading 0 gives the local form; for
        // example, "3001234567" becomes "03001234567".
        myUsername = "0" + myUsername;
        txteasyload2.setText(getString(R.string.access_your_digi) + " " + myUsername + " " + getString(R.string.to_identity));
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sheetInterface != null) sheetInterface.closeBottomSheet();
            }
        });


        btnsendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss() because dismissing leads to onDismiss, which
                // would otherwise finish the hosting activity.
                dismissed =true;
                dismiss();
                if (sheetInterface != null) sheetInterface.sendSmsBottomSheet("lock", "send");
            }

        });


        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // requireActivity() throws once the fragment is detached. The catch only prints the
        // exception, and super.onDismiss still runs afterwards.
        try {
            if (!dismissed) {
                dismissed = true;
                if (requireActivity() instanceof PaymentDashboardActivity) {

                    requireActivity().finish();
                    // Calling overridePendingTransition after finish replaces the closing
                    // animation with a fade-out.
                    requireActivity().overridePendingTransition(0, android.R.anim.fade_out);
                } else if (requireActivity() instanceof WalletDetailActivity) {

                    requireActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDismiss(dialog);
    }

    /**
     * Normalizes a phone number to its digits without a leading 92 country code. It keeps only the
     * digits; for results longer than 3 digits it drops the 0 of a leading "03" or a leading "00",
     * and finally it removes a leading "92". For example, "+92 300-1234567" becomes
     * "923001234567", matches none of the prefix tests, and loses "92" to give "3001234567".
     * "00923001234567" loses "00" and then "92". A null or "" input is returned unchanged.
     */
    public String remove92(String str) {
        if (str == null || str.isEmpty()) return str;
        String res = str.trim().replaceAll("[^0-9]", "");
        if (!res.isEmpty() && res.length() > 3) {
            String firstChar = res.substring(0, 1);
            String firstThreeChar = res.substring(0, 3);
            String firstTwoChar = res.substring(0, 2);

            if (firstTwoChar.equals("03")) {
                res = res.substring(1);
            } else if (firstTwoChar.equals("00")) {
                res = res.substring(2);
            } else if (!firstChar.equals("3")) {
                if (firstThreeChar.equals("+92")) {
                    res = res.substring(1);
                }
            }
        }
        if (res.startsWith("92")) {
            res = res.replaceFirst("92", "");
        }
        return res;
    }

    /**
     * These interface methods are empty because this sheet does not receive these calls; it
     * reports through the sheetInterface it was given.
     */
    @Override
    public void closeBottomSheet() {

    }

    @Override
    public void sendSmsBottomSheet(String filtertxt, String action) {

    }


}

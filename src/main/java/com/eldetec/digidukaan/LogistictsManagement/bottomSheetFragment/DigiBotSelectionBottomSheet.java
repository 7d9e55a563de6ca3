/*
 * Shows a bottom sheet with close and retry rows that dismiss the sheet and then report the
 * choice, with type 0, to the WrongOtpCallBacks given at construction. It also holds a logout
 * flow. A five-second countdown opens a confirmation dialog. That dialog's delete button
 * unsubscribes the device from the messaging topic named after the stored phone number, blanks and
 * then deletes the stored preferences, and hands control to the hosting Dashboard. The context
 * passed in builds every dialog and must be a Dashboard for that last step.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class DigiBotSelectionBottomSheet extends BottomSheetDialogFragment implements WrongOtpCallBacks {
    /**
     * Builds the logout and progress dialogs, and is cast to Dashboard once the preferences are
     * deleted, so any other Context type throws ClassCastException at that point.
     */
    private final Context context;
    private WrongOtpCallBacks wrongOtpCallBacks;
    TextView txteasyload1;
    CountDownTimer countDownTimer;
    TextView requestAgain;
    /**
     * Read once in onCreateView. Setting it after the view exists does not change the retry row.
     */
    boolean showAction = false;
    String timer = "5";
    TextView headingText, tvTop, closeTv, tvTryAgain;
    RelativeLayout cancel, retry;

    public DigiBotSelectionBottomSheet(Context context, WrongOtpCallBacks wrongOtpCallBacks) {
        this.context = context;
        this.wrongOtpCallBacks = wrongOtpCallBacks;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.digi_bot_selction, container, false);
        tvTop = v.findViewById(R.id.txteasyload);
        headingText = v.findViewById(R.id.headingText);
        cancel = v.findViewById(R.id.close);
        retry = v.findViewById(R.id.retry);
        requestAgain = v.findViewById(R.id.requestAgain);
        tvTryAgain = v.findViewById(R.id.txteasyload1);
        closeTv = v.findViewById(R.id.closeTv);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() can throw IllegalStateException once the fragment's state is saved.
                // Catching it lets the callback below still run, so the caller learns of the
                // choice.
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wrongOtpCallBacks.close(0);
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes 0, as the close row does. The receiver tells the two rows apart by which
                // method is called, not by this number.
                wrongOtpCallBacks.retry(0);

            }
        });
        // When showAction is false, the retry row keeps whatever visibility the layout gives it.
        if (showAction) {
            retry.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Counts down 5000 ms in 1000 ms steps, updating the message on each tick and opening the
     * logout dialog when it finishes.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {

                tvTryAgain.setVisibility(View.VISIBLE);
                // Integer division truncates, so with 2999 ms left the text reads 2 seconds.
                tvTryAgain.setText("You will be logged out in " + (millisUntilFinished / 1000) + " seconds");
            }

            public void onFinish() {
                logout();
            }
        }.start();
    }

    /**
     * The dialog is cancelable, so pressing back or tapping outside leaves the user logged in,
     * just as the close button does. Only delete runs the logout.
     */
    private void logout() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialoglogout);
        dialog.setCancelable(true);
        Button close = dialog.findViewById(R.id.close);
        Button delete = dialog.findViewById(R.id.delete);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProgressDialog progressDialog = new ProgressDialog(context);
                // Not cancelable, so the user cannot dismiss it while the preferences are being
                // cleared.
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getResources().getString(R.string.please_wait));
                progressDialog.setMessage(getResources().getString(R.string.loading));
                // show() is guarded because showing a dialog on a window that is gone throws. The
                // clearing below goes ahead even then.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FirebaseFirestore db = FirebaseFirestore.getInstance();

                // Read before the phone number preference is blanked further down. Reading it
                // afterwards would give the empty value, and the topic name would no longer match
                // the subscription.
                String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(context);
                Map<String, Object> update = new HashMap<>();
                update.put("fcm", "logout");

                try {
                    // Starts an asynchronous unsubscribe and does not wait for its result, so
                    // logout continues whether or not it succeeds.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + phoneNumber).addOnCompleteListener(task -> task.isSuccessful());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Dashboard.setPREF_PaymentStatus(getActivity(), "");
                Dashboard.setPREF_Url(getActivity(), "");
                Dashboard.setPREF_shared(getActivity(), "");
                NewOTPActivity.setPREF_PhoneNumber(getActivity(), "");
                Dashboard.setPREF_FirstProduct(getActivity(), "");
                Dashboard.setPREF_FirstHome(getActivity(), "");
                Dashboard.setPREF_NAME(getActivity(), "");
                Dashboard.setPREF_productAdded(getActivity(), "");
                Dashboard.setPREF_FirstAccount(getActivity(), "");
                Dashboard.setPREF_FirstStat(getActivity(), "");
                Dashboard.setPREF_Address(getActivity(), "");
                Dashboard.setPrefVerified(getActivity(), "");
                Dashboard.setPREF_CnicInfoAdded(getActivity(), "false");
                Dashboard.setPREF_BankInfoExists(getActivity(), "false");
                Dashboard.setPREF_ACCOUNTNUMBER(getActivity(), "");
                Dashboard.setPREF_ACCOUNTTITTLE(getActivity(), "");
                Dashboard.setPREF_BankName(getActivity(), "");
                Dashboard.setPREF_IbanNumber(getActivity(), "");
                Dashboard.setPREF_BankId(getActivity(), "");
                Dashboard.setPREF_CnicBack(getActivity(), "");
                Dashboard.setPREF_CnicFront(getActivity(), "");
                Dashboard.setPREF_BankReviews(getActivity(), "");
                Dashboard.setPREF_DataExistsOnServer(getActivity(), "");
                SharedPreferenceClass.setValue("phone", "");
                MyApplication.phone_without_plus = "";
                SharedPreferenceClass.setBooleanValue("serviceStarted", false);
                SharedPreferenceClass.setValue("atUserId", "");
                SharedPreferenceClass.setValue("digipinvalue", "");
                SharedPreferenceClass.setBooleanValue("isChecked", false);
                SharedPreferenceClass.setBooleanValue("useralready", false);
                SharedPreferenceClass.setBooleanValue("digipin", false);
                SharedPreferenceClass.setValue("atToken", "");
                SharedPreferenceClass.setValue("atUserId", "");
                SharedPreferenceClass.setBooleanValue("checkbtn", false);
                EnablePassCodeActivty.getPREF_PassCodeEnabled(getActivity());
                SharedPreferenceClass.setBooleanValue("fingerprint", false);
                EnablePassCodeActivty.setPREF_PassCodeEnabled(getActivity(), "false");
                LockScreenActivty.setPREF_LockedTIME(getActivity(), "0");
                LockScreenActivty.setPREF_Locked(getActivity(), "unlocked");
                SharedPreferenceClass.setBooleanValue("fingerprint", false);
                SharedPreferenceClass.setBooleanValue("otpchecks", false);
                SharedPreferenceClass.setBooleanValue("quick_entry", false);
                SharedPreferenceClass.clearAll();
                EnablePassCodeActivty.setPREF_PassCodeEnabled(getActivity(), "");
                SharedPreferenceClass.setBooleanValue("fingerprint", false);
                Dashboard.setPREF_AddressAdded(getActivity(), "");
                // Only a true result finishes the flow: both dialogs close and Dashboard.logout
                // runs. On false, neither dialog is dismissed and Dashboard.logout is not called.
                boolean deleted = Dashboard.deleteSharedPrefrence(getActivity());
                if (deleted) {
                    progressDialog.dismiss();
                    dialog.dismiss();
                    ((Dashboard) context).logout();
                }
            }
        });
        dialog.show();
    }

    /**
     * Empty. The rows call the callback stored in wrongOtpCallBacks, not this method.
     */
    @Override
    public void close(int type) {

    }

    /**
     * Empty, like close. A retry reaches this method only if this sheet was passed to its own
     * constructor as the callback.
     */
    @Override
    public void retry(int type) {

    }
}

/*
 * Shows an error message in a bottom sheet and passes the close and retry taps back to the
 * caller's WrongOtpCallBacks. The message and action strings given to the constructor decide the
 * sheet's heading, body text and buttons. The sheet dismisses itself before each callback, so the
 * caller only has to react. A separate path runs a five-second countdown and ends in a logout
 * confirmation dialog. That dialog wipes the stored session and then calls logout on the hosting
 * Dashboard, so the context must be that Dashboard.
 */
package com.eldetec.digidukaan.NewLogin;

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

public class ErrorBottomSheet extends BottomSheetDialogFragment implements WrongOtpCallBacks {
    RelativeLayout cancel;
    String timer ="5";
    CountDownTimer countDownTimer;
     private final Context context;
     String message;
     TextView requestAgain;
     String action;
    RelativeLayout retry;

    private WrongOtpCallBacks wrongOtpCallBacks;
  /**
   * The context builds the logout dialogs and is cast to Dashboard after a logout. onCreateView
   * calls methods on both message and action, so neither may be null when the view is created.
   */
  public ErrorBottomSheet(Context con, String message, String action, WrongOtpCallBacks wrongOtpCallBacks)
  {
      context=con;
      this.wrongOtpCallBacks=wrongOtpCallBacks;
      this.message=message;
      this.action=action;
  }

    /**
     * Leaves the context null, and with it the callback, message and action.
     */
    public ErrorBottomSheet() {
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    TextView tvTop,headingText;
    TextView tvTryAgain;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_bottomsheet, container, false);
        tvTop = view.findViewById(R.id.txteasyload);
        headingText = view.findViewById(R.id.headingText);
        cancel = view.findViewById(R.id.close);
        retry = view.findViewById(R.id.retry);
        requestAgain=view.findViewById(R.id.requestAgain);
        tvTryAgain = view.findViewById(R.id.txteasyload1);
        // Dismissing is wrapped in a try block so that a failure there still lets the caller's
        // close callback run with position 0.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                wrongOtpCallBacks.close(0);
            }
        });
        // Uses the same order as close: dismiss first, then report retry with position 0 to the
        // caller.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                wrongOtpCallBacks.retry(0);
            }
        });

        // The message is checked before the action. So a message containing "Try Different PIN"
        // always gets the fixed heading and the text about 0000, whatever the action says.
        if (this.message.contains("Try Different PIN")){
            headingText.setText("Error");
            tvTop.setText("You cannot set PIN to 0000");
            retry.setVisibility(View.GONE);
        }

        else if (action.toLowerCase().contains("incorrect"))
            {


                // Any action containing "incorrect" in any letter case lands here, for example
                // "Incorrect OTP". The retry button is hidden, the message replaces the body text,
                // and the heading keeps its layout value.
                retry.setVisibility(View.GONE);
                tvTop.setText(this.message);

        }
        else if(action.toLowerCase().contains("wrong pin")||action.toLowerCase().contains("incorrect pin")||action.toLowerCase().contains("incorrect pin")||action.contains("incorrect")){
            headingText.setText("Error");
            tvTop.setText(this.message);
            retry.setVisibility(View.GONE);
            tvTryAgain.setVisibility(View.GONE);

        }
        else if(action.contains("recoveraccount")||action.contains("recover"))
        {
            // An action such as "recoveraccount" turns the sheet into a recovery prompt. The close
            // button is hidden, and the retry button, relabelled from a string resource, is the
            // only way forward.
            headingText.setText(R.string.revcover_account);
            tvTop.setText(this.message);
            requestAgain.setText(R.string.recover_);
            cancel.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            tvTryAgain.setVisibility(View.INVISIBLE);
        }

        else {

            // If no action matches and the message is empty, the layout's default texts stay as
            // they are.
            if(message!=null&&message.length()>0){
                headingText.setText("Error");
                tvTop.setText(this.message);
                retry.setVisibility(View.VISIBLE);
                tvTryAgain.setVisibility(View.INVISIBLE);
            }



        }

        // This block runs after every branch above, so it alone decides the retry button. The
        // button is shown only when the action contains "recover" ("recoveraccount" included) and
        // is hidden otherwise.
        if(action.contains("recoveraccount")||action.contains("recover")){
            retry.setVisibility(View.VISIBLE);
        }

        else {
            retry.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * These implementations are empty. Taps on the sheet reach the callback given to the
     * constructor, not these methods.
     */
    @Override
    public void close(int position) {

    }

    @Override
    public void retry(int position) {

    }

    private void startTimer()
    {
        // Counts down five seconds in one-second ticks. The shown seconds come from integer
        // division, so 3999 ms left reads as 3 seconds. When the count ends it opens the logout
        // confirmation.
        countDownTimer=new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvTryAgain.setVisibility(View.VISIBLE);
                tvTryAgain.setText("You will be logged out in " +millisUntilFinished / 1000 +" seconds");
            }

            public void onFinish() {

                logout();
            }
        }.start();





    }
    /**
     * Builds a cancelable confirmation dialog from the dialoglogout layout. Its close button only
     * dismisses the dialog, and its delete button performs the logout.
     */
    private void logout() {
        Dialog dialog=new Dialog(context);
        dialog.setContentView(R.layout.dialoglogout);
        dialog.setCancelable(true);
        Button close=dialog.findViewById(R.id.close);
        Button delete=dialog.findViewById(R.id.delete);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user cannot cancel this progress dialog, so it stays up while the stored
                // data is deleted below.
                final ProgressDialog progressDialog = new ProgressDialog(context);

                progressDialog.setCancelable(false);
                progressDialog.setTitle(getResources().getString(R.string.please_wait));
                progressDialog.setMessage(getResources().getString(R.string.loading));
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                // The phone number is read before the preferences are cleared, because the
                // messaging topic to leave is "/topics/" followed by that number.
                String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(context);
                Map<String, Object> hopperUpdates = new HashMap<>();
                hopperUpdates.put("fcm", "logout");
                try {
                    // Unsubscribing runs asynchronously and its result is not awaited. The local
                    // clearing below goes ahead whether or not it succeeds.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + phoneNumber)
                            .addOnCompleteListener(task -> task.isSuccessful());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Profile, bank, Cnic, passcode, lock and login values are reset one key at a time
                // to empty, "false" or unlocked values. SharedPreferenceClass.clearAll, further
                // down, then empties that store as a whole.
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
                // The Dashboard preference store is deleted last. Only when that reports success
                // are both dialogs closed and the Dashboard's own logout run, which needs the
                // context to be a Dashboard instance.
                boolean status = Dashboard.deleteSharedPrefrence(getActivity());

                if (status) {
                    progressDialog.dismiss();
                    dialog.dismiss();

                        ((Dashboard) context).logout();

                }

            }
        });
        dialog.show();
    }
}

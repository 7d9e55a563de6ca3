/*
 * Shows an error bottom sheet from the error_bottomsheet layout, filled with the heading, body,
 * action and close texts passed to the constructor. Its close and retry buttons dismiss the sheet
 * and then report close(0) or retry(0) to the WrongOtpCallBacks given at construction, and the
 * retry button appears only when showAction is true. A private five-second countdown ends by
 * opening a logout dialog. Confirming that dialog unsubscribes from the stored phone number's
 * messaging topic and wipes stored login, bank, identity and lock settings. When
 * Dashboard.deleteSharedPrefrence succeeds, it then calls Dashboard.logout on the constructor
 * context, which must therefore be a Dashboard.
 */
package com.eldetec.digidukaan.OrderConfirmation.bottomsheets;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class GenericBottomSheet extends BottomSheetDialogFragment implements WrongOtpCallBacks {
    private final Context context;
    /**
     * Receives the button results; it stays null when the no-argument constructor is used.
     */
    private WrongOtpCallBacks wrongOtpCallBacks;
    RelativeLayout cancel, retry;
    TextView tvTop, headingText, requestAgain, txteasyload1, tvTryAgain, closeTv;
    CountDownTimer countDownTimer;
    String timer = "5";

    String heading;
    String body;
    boolean showAction;
    String actionS;
    String closeS;

    public GenericBottomSheet(Context currContext, String heading, String body, String action, String close, boolean showAction, WrongOtpCallBacks wrongOtpCallBacks) {
        context = currContext;
        this.wrongOtpCallBacks = wrongOtpCallBacks;
        this.heading = heading;
        this.body = body;
        this.showAction = showAction;
        this.actionS = action;
        this.closeS = close;

    }

    /**
     * Leaves context, texts and callback unset, so a sheet built this way relies on the onCreate
     * check to close it before any button could report.
     */
    public GenericBottomSheet() {
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the framework has no callback to report to, so it closes itself.
        if(wrongOtpCallBacks==null){
            dismiss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_bottomsheet, container, false);
        tvTop = view.findViewById(R.id.txteasyload);
        headingText = view.findViewById(R.id.headingText);
        cancel = view.findViewById(R.id.close);
        retry = view.findViewById(R.id.retry);
        requestAgain = view.findViewById(R.id.requestAgain);
        tvTryAgain = view.findViewById(R.id.txteasyload1);
        closeTv = view.findViewById(R.id.closeTv);
        closeTv.setText(closeS);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The try lets the callback below still run even if dismiss throws.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both buttons pass 0, so the receiver tells them apart only by which method is
                // called.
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

                wrongOtpCallBacks.retry(0);

            }
        });

        // GONE also removes the retry button's space, so with showAction false only the close
        // button remains.
        if (showAction) {
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setVisibility(View.GONE);
        }
        // Each label is set in its own try so that a failure on one does not stop the rest from
        // being filled.
        try {
            requestAgain.setText(actionS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headingText.setText(heading);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvTop.setText(body);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Counts down 5000 ms with a tick each 1000 ms. Integer division gives whole seconds, so 3999
     * ms remaining shows "3 seconds". When it finishes, it opens the logout dialog.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvTryAgain.setVisibility(View.VISIBLE);
                tvTryAgain.setText("You will be logged out in " + millisUntilFinished / 1000 + " seconds");
            }

            public void onFinish() {

                logout();
            }
        }.start();
    }

    private void logout() {
        // Uses the constructor context, so this path needs the sheet to have been built with the
        // full constructor.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialoglogout);
        // Cancelable, so back or an outside tap closes the dialog without logging out.
        dialog.setCancelable(true);
        Button close = dialog.findViewById(R.id.close);
        Button delete = dialog.findViewById(R.id.delete);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProgressDialog progressDialog = new ProgressDialog(context);
                // Not cancelable, so the user cannot dismiss it while the cleanup below runs.
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getResources().getString(R.string.please_wait));
                progressDialog.setMessage(getResources().getString(R.string.loading));
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FirebaseFirestore db = FirebaseFirestore.getInstance();
                String Number = NewOTPActivity.getPREF_PhoneNumber(context);
                Map<String, Object> updates = new HashMap<>();
                updates.put("fcm", "logout");

                try {
                    // The topic is built from the phone number read just above, before it is
                    // blanked further down, so this step must stay ahead of those resets.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(("/topics/" + Number))
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {

                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Resets the Dashboard-held profile, onboarding and bank preferences to empty,
                // except the CNIC and bank existence flags, which are set to "false".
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

                // Clears the cached phone number both in preferences and in the static field on
                // MyApplication.
                SharedPreferenceClass.setValue("phone", "");
                MyApplication.phone_without_plus = "";

                SharedPreferenceClass.setBooleanValue("serviceStarted", false);
                SharedPreferenceClass.setValue("atUserId","");
                SharedPreferenceClass.setValue("digipinvalue","");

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
                // Wipes SharedPreferenceClass after the individual resets above. Writes made after
                // this point land in the cleared store, so the passcode flag ends up empty and
                // fingerprint ends up false.
                SharedPreferenceClass.clearAll();

                EnablePassCodeActivty.setPREF_PassCodeEnabled(getActivity(), "");
                SharedPreferenceClass.setBooleanValue("fingerprint", false);

                Dashboard.setPREF_AddressAdded(getActivity(), "");
                // The progress dialog, the dismissal of the logout dialog and the call to
                // Dashboard.logout all happen only when deleteSharedPrefrence returns true. The
                // cast fails unless the context is a Dashboard.
                if (com.eldetec.digidukaan.Dashboard.deleteSharedPrefrence(getActivity())) {
                    progressDialog.show();
                    dialog.dismiss();
                    ((Dashboard) context).logout();
                }

            }
        });


        dialog.show();

    }


    /**
     * Both interface methods have empty bodies here; button results go to the callback passed to
     * the constructor instead.
     */
    @Override
    public void retry(int i) {

    }

    @Override
    public void close(int i) {

    }


}

/*
 * A two-stage bottom sheet for verifying an email address: the user first enters an address and
 * requests a one-time code, then enters the six-digit code to confirm it. The isEmailSent flag and
 * the emailV field carry state between the stages, and the same action button sends the address or
 * submits the code depending on that flag. sendEmailRequest and verifyEmail each read the stored
 * "dokaanToken", add a "Bearer " prefix when it is absent, and call ApiService through Retrofit. A
 * reply counts as success only when its code is 200 and its message contains "success". On
 * verified success the address is saved under "b_email" and the sheet dismisses itself. A separate
 * countdown path ends in a logout dialog that clears stored preferences and calls
 * Dashboard.logout.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements WrongOtpCallBacks with empty handlers; the close event from the cancel button goes to
 * the wrongOtpCallBacks passed to the constructor, not to this instance.
 */
public class EmailVerificationProcessBottomSheet extends BottomSheetDialogFragment implements WrongOtpCallBacks {
    RelativeLayout cancel;
    /**
     * Used for dialogs, toasts and the input method service; the logout confirm path casts it to
     * Dashboard, so it must be a Dashboard for that path to work.
     */
    private final Context context;
    String heading, body;
    /**
     * Read once in onCreateView to show or hide the action button; when false the sheet offers no
     * way to send an address or submit a code.
     */
    boolean showAction;
    String actionS, closeS;
    /**
     * Receives close(0) when the cancel control is tapped.
     */
    private WrongOtpCallBacks wrongOtpCallBacks;
    TextView headingText, requestAgain, tvTryAgain, closeTv, editEmail, resendEmail;
    RelativeLayout retry;
    TextInputEditText tieOTP, tieEmailAddress;
    /**
     * Assigned by startTimer each time it runs; a new timer replaces the reference held here.
     */
    CountDownTimer countDownTimer;
    /**
     * Shared by sendEmailRequest and verifyEmail; each call replaces it, and the Retrofit
     * callbacks dismiss whatever instance the field holds when the response arrives.
     */
    ProgressDialog progressDialog;
    TextInputLayout tilOtp, tilEmail;
    TextView tvTop;
    TextView txteasyload1;
    String timer = "5";
    /**
     * False means the email-entry stage and true means the OTP stage; it becomes true only after a
     * successful send and is reset to false by the edit-email link.
     */
    boolean isEmailSent = false;
    /**
     * The address the last successful code was sent to; empty until then, and used for resending,
     * verifying and saving, instead of the current field text.
     */
    String emailV = "";
    String notes = "";
    String settlementTimeN = "";
    String charges = "";
    /**
     * Holds the edit and resend links; made visible only after a code has been sent.
     */
    LinearLayout lrEdit;

    /**
     * Only stores the arguments; views are inflated and bound later in onCreateView.
     */
    public EmailVerificationProcessBottomSheet(Context context, String heading, String body, String actionS, String closeS, boolean showAction, WrongOtpCallBacks wrongOtpCallBacks) {
        this.context = context;
        this.wrongOtpCallBacks = wrongOtpCallBacks;
        this.heading = heading;
        this.body = body;
        this.showAction = showAction;
        this.actionS = actionS;
        this.closeS = closeS;
    }

    /**
     * No-op: this sheet does not react to its own retry or close events.
     */
    @Override
    public void retry(int version) {
    }


    @Override
    public void close(int version) {

    }

    /**
     * Inflates the layout, binds views, wires the edit, resend, cancel and action listeners,
     * prefills the saved address, and applies showAction to the action button.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.emailverification_bottom, container, false);
        tvTop = view.findViewById(R.id.txteasyload);
        headingText = view.findViewById(R.id.headingText);
        cancel = view.findViewById(R.id.close);
        tilOtp = view.findViewById(R.id.tilOtp);
        tilEmail = view.findViewById(R.id.tilEmail);
        lrEdit = view.findViewById(R.id.lrEdit);
        editEmail = view.findViewById(R.id.editEmail);
        resendEmail = view.findViewById(R.id.resendEmail);
        // Returns the sheet to the email-entry stage while keeping the field text; emailV keeps
        // its old value until another send succeeds. requestAgain is bound further down, but this
        // listener only runs on a click, after onCreateView has assigned it.
        editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmailSent = false;
                lrEdit.setVisibility(View.GONE);
                requestAgain.setText("Send OTP");
                headingText.setText("Please Enter Email Address");
                tilOtp.setVisibility(View.GONE);
                tilEmail.setVisibility(View.VISIBLE);
                tvTop.setVisibility(View.GONE);
            }
        });
        // Resends to emailV, the last address a code was sent to, not to whatever the hidden email
        // field holds; verifyEmail shows this link again after a failed check.
        resendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendEmail.setVisibility(View.GONE);
                sendEmailRequest(emailV);
            }
        });
        tieOTP = view.findViewById(R.id.tieOTP);
        retry = view.findViewById(R.id.retry);
        requestAgain = view.findViewById(R.id.requestAgain);
        tvTryAgain = view.findViewById(R.id.txteasyload1);
        closeTv = view.findViewById(R.id.closeTv);
        tieEmailAddress = view.findViewById(R.id.tieEmailAddress);
        // Gives the email field focus at start, which the action listener checks before hiding the
        // keyboard.
        tieEmailAddress.requestFocus();
        // Prefill the previously verified email, if any
        try {
            // Reads the address saved after a previous verification; the default "" means no
            // prefill on first use.
            String email = SharedPreferenceClass.getValue("b_email", "");
            if (email != null && email.length() > 0) {
                tieEmailAddress.setText(email);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // close(0) is reached even when dismiss throws, because the exception is caught before the
        // callback call.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wrongOtpCallBacks.close(0);
            }
        });
        // Branches on isEmailSent: in the first stage it validates and sends the address, in the
        // second it submits the code for emailV.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmailSent) {
                    // This local dialog shadows the progressDialog field; sendEmailRequest creates
                    // and shows its own dialog.
                    ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Please wait");
                    progressDialog.setMessage("Sending Verifiction code");
                    String email = tieEmailAddress.getText().toString();
                    if (email != null && email.length() > 4) {
                        // The keyboard is hidden only when the email field still holds focus,
                        // before the request starts.
                        if (tieEmailAddress.hasFocus()) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            View focusView = tieEmailAddress;
                            if (focusView == null) {
                                focusView = new View(context);
                            }
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                        // Invalid addresses set an error on the field and send nothing.
                        if (isValidEmail(email)) {
                            progressDialog.dismiss();
                            sendEmailRequest(email);
                        } else {
                            progressDialog.dismiss();
                            tieEmailAddress.requestFocus();
                            tieEmailAddress.setError("Please enter a valid email address");
                        }
                    } else {
                        tieEmailAddress.requestFocus();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The code must be exactly six characters: "12345" sets an error and sends no
                    // request.
                    String otp = tieOTP.getText().toString();
                    if (otp.length() == 6) {
                        verifyEmail(emailV, otp);
                    } else {
                        tilOtp.setError("Please enter a valid otp");
                    }
                }
            }
        });
        // Without the action button neither stage can be completed from this sheet.
        if (showAction) {
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Counts down 5000 ms with a tick every 1000 ms; each tick shows whole seconds by integer
     * division (3999 / 1000 shows 3), and the finish opens the logout confirm dialog.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTryAgain.setVisibility(View.VISIBLE);
                tvTryAgain.setText("You will be logged out in " + millisUntilFinished / 1000 + " seconds");

            }

            @Override
            public void onFinish() {
                logout();
            }
        };
        countDownTimer.start();
    }

    /**
     * Builds a cancelable confirm dialog: the close button only dismisses it, and the delete
     * button clears the stored session and then hands off to Dashboard.logout.
     */
    private void logout() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialoglogout);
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
                // Non-cancelable so the user cannot leave while stored values are being cleared;
                // show is wrapped in a try so a failure there does not stop the clearing.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getResources().getString(R.string.please_wait));
                progressDialog.setMessage(getResources().getString(R.string.loading));
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final FirebaseFirestore db = FirebaseFirestore.getInstance();
                // The phone number is read here, before setPREF_PhoneNumber clears it below,
                // because it forms the topic name "/topics/<number>" to unsubscribe from.
                String noGoods = NewOTPActivity.getPREF_PhoneNumber(context);
                final Map<String, Object> pfofile = new HashMap<>();
                pfofile.put("fcm", "logout");
                try {
                    // The unsubscribe runs asynchronously and its result is not acted on, so the
                    // clearing below proceeds without waiting for it.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + noGoods)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    boolean success = task.isSuccessful();

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resets the values kept through Dashboard; most become empty strings, but the
                // CNIC and bank flags become "false".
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

                // Keys are reset one by one before SharedPreferenceClass.clearAll() below; the
                // writes after clearAll, such as the fingerprint flag, run after that wipe and so
                // set their values afresh.
                SharedPreferenceClass.setValue("phone", "");
                // Also resets the in-memory static copy of the phone number, which the stored
                // value alone would not reach.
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

                // The dialogs are dismissed and Dashboard.logout is called only when
                // deleteSharedPrefrence returns true; otherwise both stay open.
                if (Dashboard.deleteSharedPrefrence(getActivity())) {
                    progressDialog.dismiss();
                    dialog.dismiss();
                    ((Dashboard) context).logout();

                }
            }
        });
        dialog.show();
    }

    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends the address to the email endpoint; on success it moves the sheet into the OTP stage
     * and records the address in emailV, and on any failure it dismisses the progress dialog and
     * shows a toast.
     */
    private void sendEmailRequest(String email) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService retrofitService = RetrofitClient.getClient().create(ApiService.class);
        // Held in a one-element array so the token can be reassigned while the variable stays
        // final.
        final String[] previousToken = {SharedPreferenceClass.getValue("dokaanToken", "")};
        if (previousToken[0] != null && previousToken[0].length() > 0) {
            // The API expects a Bearer authorization header
            if (!previousToken[0].contains("Bearer")) {
                previousToken[0] = "Bearer " + previousToken[0];
            }
            Log.d("previousToken ", "token present");
            retrofitService.sendEmail(previousToken[0], "1", email).enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                    // Success needs three checks in turn: HTTP success, the ApiResponse wrapper
                    // reporting success, and a body with code 200 whose message contains "success"
                    // in any case, such as "Email sent Successfully".
                    if (response.isSuccessful()) {
                        GeneralRequest bankAccountDetailResponse = response.body();
                        ApiResponse apiResponse = new ApiResponse<GeneralRequest>(bankAccountDetailResponse);
                        if (apiResponse.isSuccessful()) {
                            GeneralRequest fundResponse = (GeneralRequest) apiResponse.getData();
                            if (fundResponse != null && fundResponse.getCode() == 200) {
                                String data = null;
                                try {
                                    data = fundResponse.getMessage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (data != null && data.toLowerCase().contains("success")) {
                                    // emailV is set only here, so later resend and verify calls
                                    // target the address that was actually accepted.
                                    isEmailSent = true;
                                    emailV = email;
                                    progressDialog.dismiss();
                                    requestAgain.setText("Submit");
                                    Toast.makeText(context, "Verification email sent", Toast.LENGTH_LONG).show();
                                    lrEdit.setVisibility(View.VISIBLE);
                                    headingText.setText("Please Enter OTP");
                                    tvTop.setText("OTP Email successfully sent on " + "\n" + email + "\n" + "Please check your email.");
                                    tilOtp.setVisibility(View.VISIBLE);
                                    tilEmail.setVisibility(View.GONE);
                                    tvTop.setVisibility(View.VISIBLE);
                                } else {
                                    // Code 200 without a success message: a generic toast is
                                    // shown, then the server's error text, or failing that its
                                    // message, when present.
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                    try {
                                        if (fundResponse.getError() != null && fundResponse.getError().length() > 0) {
                                            Toast.makeText(context, "" + fundResponse.getError(), Toast.LENGTH_LONG).show();

                                        } else {
                                            if (fundResponse.getMessage() != null && fundResponse.getMessage().length() > 0) {
                                                Toast.makeText(context, "" + fundResponse.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Reached when the body is null or its code is not 200.
                                Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The wrapper rejected the body, so no code or message is read.
                            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    t.printStackTrace();
                    try {
                        Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // With no stored token no request is made; the sheet stays in the email stage.
            progressDialog.dismiss();
            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The emailV parameter shadows the field: the request uses the parameter, while the saved
     * value uses the field through the outer instance; the action listener passes the field, so
     * both match.
     */
    private void verifyEmail(String emailV, String otp) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Verifying Otp");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService retrofitService = RetrofitClient.getClient().create(ApiService.class);
        final String[] previousToken = {SharedPreferenceClass.getValue("dokaanToken", "")};
        if (previousToken[0] != null && previousToken[0].length() > 0) {
            // The API expects a Bearer authorization header
            if (!previousToken[0].contains("Bearer")) {
                previousToken[0] = "Bearer " + previousToken[0];
            }
            Log.d("previousToken ", "token present");
            retrofitService.verifyEmail(previousToken[0], "1", emailV, otp).enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                    if (response.isSuccessful()) {
                        GeneralRequest bankAccountDetailResponse = response.body();
                        ApiResponse apiResponse = new ApiResponse<GeneralRequest>(bankAccountDetailResponse);
                        if (apiResponse.isSuccessful()) {
                            GeneralRequest fundResponse = (GeneralRequest) apiResponse.getData();
                            if (fundResponse != null && fundResponse.getCode() == 200) {
                                String data = null;
                                try {
                                    data = fundResponse.getMessage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (data != null && data.toLowerCase().contains("success")) {
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "Verification Successful", Toast.LENGTH_LONG).show();
                                    try {
                                        // These are the values onCreateView uses for the prefill
                                        // next time; a failure to store them does not stop the
                                        // dismiss.
                                        SharedPreferenceClass.setBooleanValue("isEmailVerified", true);
                                        SharedPreferenceClass.setValue("b_email", EmailVerificationProcessBottomSheet.this.emailV);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Closes the sheet on success without calling
                                    // wrongOtpCallBacks.
                                    dismiss();
                                } else {
                                    // After a rejected code the resend link reappears so the user
                                    // can ask for a new code.
                                    resendEmail.setVisibility(View.VISIBLE);
                                    progressDialog.dismiss();
                                    try {
                                        if (fundResponse.getError() != null && fundResponse.getError().length() > 0) {
                                            Toast.makeText(context, "" + fundResponse.getError(), Toast.LENGTH_LONG).show();

                                        } else {
                                            if (fundResponse.getMessage() != null && fundResponse.getMessage().length() > 0) {
                                                Toast.makeText(context, "" + fundResponse.getMessage(), Toast.LENGTH_LONG).show();

                                            } else {
                                                Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // When fundResponse is null, the getError call throws and the
                                // catch skips the toasts, but the following try still dismisses
                                // the progress dialog.
                                resendEmail.setVisibility(View.VISIBLE);
                                try {
                                    if (fundResponse.getError() != null && fundResponse.getError().length() > 0) {
                                        Toast.makeText(context, "" + fundResponse.getError(), Toast.LENGTH_LONG).show();

                                    } else {
                                        if (fundResponse.getMessage() != null && fundResponse.getMessage().length() > 0) {
                                            Toast.makeText(context, "" + fundResponse.getMessage(), Toast.LENGTH_LONG).show();

                                        } else {
                                            Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The wrapper rejected the body; the resend link stays as it was.
                            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A non-success HTTP status shows a generic toast and leaves the sheet in
                        // the OTP stage.
                        Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();

                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    // Network or conversion failure keeps the OTP stage, so the user can submit
                    // again.
                    t.printStackTrace();
                    try {
                        Toast.makeText(context, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // With no stored token the code is not checked and the sheet stays open.
            progressDialog.dismiss();
            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

}

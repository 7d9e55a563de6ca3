/*
 * Runs the six-digit one-time-code check that must pass before the app passcode can be reset. The
 * code is typed or auto-filled into six single-character boxes, either by hand or from an SMS
 * Retriever broadcast through onOTPReceived. When the sixth box holds a digit, verifyByJazz posts
 * the number, device id, model and code to the OTP service; a 200 reply opens passcode creation.
 * sendOTP asks for a new code by SMS or by voice call, and startTimer shows the resend buttons
 * once a 30-second countdown ends. A Firebase phone-auth path (mCallbacks, verifyFirebaseCode,
 * signInWithPhoneAuthCredential) clears the stored lock state and opens the dashboard when sign-in
 * succeeds.
 */
package com.eldetec.digidukaan.applock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.recivers.SMSReceiver1;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import org.json.JSONObject;

/**
 * Implements SMSReceiver1.OTPReceiveListener so the registered receiver can pass the retrieved SMS
 * text to onOTPReceived on this activity.
 */
public class ResetPasscodeActivity extends ParentClass implements SMSReceiver1.OTPReceiveListener {
    EditText etNumber, etCode;
    ProgressBar progressbar;
    ImageButton btnBack;
    /**
     * Rebuilt from stored preferences before each use and reduced to digits only, so a stored
     * value such as "+92 300…" becomes "92300…".
     */
    String entered_number = "";
    /**
     * Six one-character boxes, one per code digit; their watchers move the focus forward and build
     * fullnum.
     */
    public EditText etone, ettwo, etthree, etfour, etfive, etsix;
    Button btnGetPin, btnEditNumber, btnSubmit;
    TextView tvCodeSentTo, tvCountdown;
    CountDownTimer countDownTimer;
    ProgressDialog progressDialog;
    final int min = 111111;
    final int max = 999999;
    /**
     * Holds the otp value parsed from a 200 reply in sendOTP; set back to 0 before each resend
     * request.
     */
    int random;
    RelativeLayout rlreg,rlmain;
    Animation animShake;
    /**
     * Stays false until either resend button is pressed. Once true, submit verifies with no check
     * on the phone prefix, and a Firebase failure shows the resend controls again.
     */
    private boolean resend = false;
    LinearLayout btnResendCode, btnResendCall;
    TextView tv_did_not;
    /**
     * Kept so the receiver can be unregistered before a resend and in onDestroy; null means no
     * receiver is registered.
     */
    private SMSReceiver1 smsReceiver;
    /**
     * Set in onCodeSent; verifyFirebaseCode builds its credential from this id, so a code must
     * have been sent first.
     */
    private String mVerificationId;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private FirebaseAuth mAuth;
    /**
     * Concatenation of the boxes from the first up to the one just filled; only the sixth box's
     * watcher submits it.
     */
    String fullnum;
    /**
     * Each numN mirrors box N. A null value marks that slot as free for onOTPReceived, which fills
     * the first null slot, so every reset sets all six back to null.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    /**
     * Language key from loadLanguage; startTimer compares it on every tick to choose the countdown
     * text.
     */
    String lan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before startTimer runs below, because the first tick compares lan and needs it set.
        lan=loadLanguage();
        setContentView(R.layout.activity_reset_passcode);
        SharedPreferenceClass.getInstance(getApplicationContext());
        etNumber = findViewById(R.id.etNumber);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnGetPin = findViewById(R.id.btnGetPin);
        mAuth = FirebaseAuth.getInstance();
        etCode = findViewById(R.id.etCode);
        tvCodeSentTo = findViewById(R.id.tvCodeSentTo);
        tvCountdown = findViewById(R.id.tvCountdown);
        btnEditNumber = findViewById(R.id.btnEditNumber);
        progressbar = findViewById(R.id.progressbar);
        btnSubmit = findViewById(R.id.btnSubmit);
        tv_did_not = findViewById(R.id.tv_did_not);
        btnResendCode = findViewById(R.id.btnResendCode);
        btnResendCall = findViewById(R.id.btnResendCall);
        etone = findViewById(R.id.etone);
        ettwo = findViewById(R.id.ettwo);
        etthree = findViewById(R.id.etthree);
        etfour = findViewById(R.id.etfour);
        etfive = findViewById(R.id.etfive);
        etsix = findViewById(R.id.etsix);
        // Puts the focus on the first digit box, although etNumber takes the focus at the end of
        // onCreate.
        etone.requestFocus();

        TextView txtnum = findViewById(R.id.txtnum);
        Button btnsendotp = findViewById(R.id.btnsendotp);
        LinearLayout newregamtlayout = findViewById(R.id.linearDes);
        RelativeLayout rlreg = findViewById(R.id.otplayout);
        // The countdown and the SMS listener start as soon as the screen opens. The resend buttons
        // therefore appear after 30 seconds, and an incoming code can fill the boxes without a
        // request from this screen.
        startTimer();
        startSMSListener();

        // Each box's watcher follows one pattern. On exactly one character it moves the focus to
        // the next box and rebuilds fullnum from this box and the ones before it. On more than one
        // character it keeps only the first, and the setText call fires the watcher again with one
        // character. For example, pasting "47" into etone leaves "4", sets num1 to "4" and moves
        // the focus to ettwo.
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                int length = s.toString().length();
                if (length == 1) {
                    ettwo.requestFocus();
                    num1 = etone.getText().toString().trim();
                    fullnum = num1;
                }
                if (s.toString().length() > 1) {
                    etone.setText(String.valueOf(s.toString().charAt(0)));
                    etone.setSelection(1);
                }
            }
        });
        // Second box: the same pattern, giving fullnum = num1 + num2.
        ettwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                int length = s.toString().length();
                if (length == 1) {
                    etthree.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    fullnum = num1 + num2;
                }
                if (s.toString().length() > 1) {
                    ettwo.setText(String.valueOf(s.toString().charAt(0)));
                    ettwo.setSelection(1);
                }
            }
        });

        // Third box: the same pattern, giving fullnum = num1 + num2 + num3.
        etthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length == 1) {
                    etfour.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    fullnum = num1 + num2 + num3;
                }
                if (s.toString().length() > 1) {
                    etthree.setText(String.valueOf(s.toString().charAt(0)));
                    etthree.setSelection(1);
                }
            }
        });

        // Fourth box: the same pattern over the first four boxes.
        etfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length == 1) {
                    etfive.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4;
                }
                if (s.toString().length() > 1) {
                    etfour.setText(String.valueOf(s.toString().charAt(0)));
                    etfour.setSelection(1);
                }
            }
        });

        // Fifth box: the same pattern over the first five boxes.
        etfive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length == 1) {
                    etsix.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5;
                }
                if (s.toString().length() > 1) {
                    etfive.setText(String.valueOf(s.toString().charAt(0)));
                    etfive.setSelection(1);
                }
            }
        });

        // Last box: there is no box to move the focus to. It rebuilds all six digits and submits
        // only when the combined text is six characters long.
        etsix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length == 1) {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;

                    // Guards against gaps in the input. If etfour is empty while the other five
                    // boxes hold digits, num4 is "" and fullnum has five characters, so nothing is
                    // sent.
                    if (fullnum.length() == 6) {
                        verifyByJazz(fullnum);
                    }
                }
                if (s.toString().length() > 1) {
                    etsix.setText(String.valueOf(s.toString().charAt(0)));
                    etsix.setSelection(1);
                }

            }
        });
        // A delete key on an empty box moves the focus back one box and consumes the event.
        // Otherwise the listener returns false, so the delete key removes the character as usual.
        // etone has no such listener because no box comes before it.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((ettwo.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (etone != null) {
                        etone.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        etthree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((etthree.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (ettwo != null) {
                        ettwo.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        etfour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((etfour.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (etthree != null) {
                        etthree.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        etfive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((etfive.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (etfour != null) {
                        etfour.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        etsix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((etsix.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (etfive != null) {
                        etfive.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        // An alpha of 50 dims both buttons; the etCode watcher raises btnSubmit to 255 once the
        // code is complete.
        btnGetPin.getBackground().setAlpha(50);
        btnSubmit.getBackground().setAlpha(50);
        progressDialog = new ProgressDialog(this);
        // The dialog is not cancelable, so the user cannot close it while a request is running;
        // the response handlers dismiss it.
        progressDialog.setCancelable(false);
        etCode.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only at exactly six characters. Five or seven characters
                // disable it and dim it again.
                if (s.length() == 6) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.getBackground().setAlpha(255);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                if (!code.isEmpty()) {
                    if (internet_connection()) {
                        // After a resend, the code is verified directly, whatever the stored phone
                        // number is.
                        if (resend) {
                            verifyByJazz(code);
                        } else {

                            // On a first attempt, the code is verified only when the stored
                            // number's digits begin with "92" and the next two digits are not
                            // "33". For example, "92300…" gives countryCode "92" and network "30",
                            // so it is verified, while "9233…" sends nothing. The substring calls
                            // assume at least four digits.
                            entered_number = SharedPreferenceClass.getValue("phone", "").replaceAll("[^0-9]", "");
                            String network = entered_number.substring(2, 4);
                            String countryCode = entered_number.substring(0, 2);
                            if (countryCode.equals("92") && !network.equals("33")) {
                                verifyByJazz(code);
                            }

                        }
                    } else {
                        Toast.makeText(ResetPasscodeActivity.this, "No Internet Connection  ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    etCode.setError("Please enter code first");
                }
            }
        });

        // Sends a new SMS code. Clearing the boxes fires the watchers with length 0, which does
        // not touch num1..num6, so they are set to null explicitly. The old receiver is dropped
        // here, and sendOTP registers a fresh one when the reply code is 200 or 205.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etone.setText("");
                ettwo.setText("");
                etthree.setText("");
                etfour.setText("");
                etfive.setText("");
                etsix.setText("");

                try {
                    if (smsReceiver != null) {
                        unregisterReceiver(smsReceiver);
                        smsReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                random = 0;

                tv_did_not.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.GONE);
                btnResendCall.setVisibility(View.GONE);
                etCode.setText("");
                num1 = num2 = num3 = num4 = num5 = num6 = null;
                if (internet_connection()) {
                    sendOTP("resend");
                    // resend is set as soon as the request is queued, before any reply arrives.
                    resend = true;
                } else {
                    Toast.makeText(ResetPasscodeActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same reset sequence as btnResendCode, but it asks for the code by voice call.
        btnResendCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etone.setText("");
                ettwo.setText("");
                etthree.setText("");
                etfour.setText("");
                etfive.setText("");
                etsix.setText("");

                try {
                    if (smsReceiver != null) {
                        unregisterReceiver(smsReceiver);
                        smsReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                random = 0;

                tv_did_not.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.GONE);
                btnResendCall.setVisibility(View.GONE);
                etCode.setText("");
                num1 = num2 = num3 = num4 = num5 = num6 = null;
                if (internet_connection()) {
                    sendOTP("voice");
                    resend = true;
                } else {
                    Toast.makeText(ResetPasscodeActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Firebase phone-auth callbacks: onCodeSent stores the verification id, automatic
        // retrieval feeds verifyFirebaseCode, and a failure stops the countdown.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                mVerificationId = s;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ResetPasscodeActivity.this, "OTP sent.", Toast.LENGTH_LONG).show();
                // Restarts the 30-second countdown for the newly sent code.
                startTimer();
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                String code = phoneAuthCredential.getSmsCode();
                if (code != null) {
                    // Clearing the field first forces a text change even if etCode already held
                    // this code, so its watcher enables submit again.
                    etCode.setText("");
                    etCode.setText(code);
                    verifyFirebaseCode(code);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ResetPasscodeActivity.this, "Try again later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // The countdown is cancelled, so its onFinish never shows the resend buttons; in
                // resend mode they are shown here instead.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (resend) {
                    btnResendCode.setVisibility(View.VISIBLE);
                    btnResendCall.setVisibility(View.VISIBLE);
                    tv_did_not.setVisibility(View.VISIBLE);
                }
                Toast.makeText(ResetPasscodeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        };

         // Runs last, so it takes the focus from the etone request made earlier.
         etNumber.requestFocus();

    }

    @Override
    public void onOTPReceived(String otp) {
        // Requires at least six characters in the whole message, and the split also needs a colon
        // followed by at least six characters.
        if (otp.length() >= 6) {

            String[] array1 = otp.split(":");
            String c = array1[1].trim();
            String one = c.substring(0, 6);
            char[] ch = one.toCharArray();

            for (int i = 0; i < ch.length; i++) {
                int yourIntegers = Character.digit(ch[i], 10);

                if (num1 == null) {
                    num1 = String.valueOf(yourIntegers);
                    etone.append(num1);
                } else if (num2 == null) {
                    num2 = String.valueOf(yourIntegers);
                    ettwo.append(num2);
                } else if (num3 == null) {
                    num3 = String.valueOf(yourIntegers);
                    etthree.append(num3);
                } else if (num4 == null) {
                    num4 = String.valueOf(yourIntegers);
                    etfour.append(num4);
                } else if (num5 == null) {
                    num5 = String.valueOf(yourIntegers);
                    etfive.append(num5);
                } else if (num6 == null) {
                    num6 = String.valueOf(yourIntegers);
                    etsix.append(num6);
                }
            }
        }
    }

    /**
     * Receiver errors are ignored; the user can still type the code or use the resend buttons
     * after the countdown.
     */
    @Override
    public void onOTPReceivedError(String error) {

    }

    /**
     * A retriever timeout is ignored as well; the countdown alone decides when the resend buttons
     * appear.
     */
    @Override
    public void onOTPTimeOut() {

    }

    /**
     * Shows the wait dialog, then signs in with a credential built from mVerificationId and the
     * code.
     */
    private void verifyFirebaseCode(String code) {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // The Handler is bound to the main looper, so the sign-in starts on the UI thread 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //creating the credential
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                //signing the user
                signInWithPhoneAuthCredential(credential);
            }
        }, 2000);
    }

    /**
     * Starts a new 30-second countdown and stores it in countDownTimer, so onVerificationFailed
     * can cancel the latest one.
     */
    private void startTimer() {
        tvCountdown.setVisibility(View.VISIBLE);
        // Counts down 30000 ms in ticks of 1000 ms.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The seconds come from integer division, so 29999 ms shows 29. lan picks one of
                // several localized phrasings, and any other value falls back to the English text.
                if (lan.equals("urdu")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");
                } else if (lan.equals("as")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " seconds mein code dobara bhejein");
                } else if (lan.equals("sd")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");

                } else if (lan.equals("ps")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");

                } else if (lan.equals("fa")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0641\u0631\u0633\u062a\u0627\u062f \u062f\u0648\u06cc \u0628\u0627\u0631 ");

                } else {
                    tvCountdown.setText("Resend code in " + (millisUntilFinished / 1000) + " seconds");
                }

            }

            // When time runs out, the countdown and progress bar are hidden and both resend
            // buttons are shown.
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);
                btnResendCall.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
            }
        }.start();
    }

    /**
     * Posts the code to the OTP service's verifyOTP endpoint. A 200 reply opens passcode creation;
     * any other reply clears the boxes and signals a wrong code.
     */
    private void verifyByJazz(String otp) {
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        try {
            String android_id;
            // The os parameter is always "1", the same value sendOTP sends.
            String OS = "1";
            String deviceName = "";
            android_id = SharedPreferenceClass.getValue("androidId", "");
            entered_number = SharedPreferenceClass.getValue("phone", "").replaceAll("[^0-9]", "");
            // The number actually sent comes from NewOTPActivity's stored phone preference,
            // reduced to digits on the next line.
            entered_number = NewOTPActivity.getPREF_PhoneNumber(ResetPasscodeActivity.this);
            entered_number = entered_number.replaceAll("[^0-9]", "");
            try {
                deviceName = android.os.Build.MODEL;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The device id and model are URI-encoded because they may contain spaces or symbols;
            // the number is digits only and the otp is sent as given.
            String url = Urls.OtpUrl + "verifyOTP/?deviceId=" + Uri.encode(android_id) + "&os=" + OS + "&number=" +
                    entered_number + "&otp=" + otp + "&deviceName=" + Uri.encode(deviceName);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply with no "code" field keeps 0 and is handled as a wrong code.
                            int code = 0;
                            if (jsonObject.has("code")) {
                                code = jsonObject.getInt("code");
                            }
                            String msg = "";
                            if (jsonObject.has("msg")) {
                                msg = jsonObject.getString("msg");
                            }
                            if (code == 200) {
                                // The "splash" extra is passed to CreatePassCodeCustomKeyActivty
                                // with that same text as key and value.
                                Intent intent = new Intent(ResetPasscodeActivity.this, CreatePassCodeCustomKeyActivty.class);
                                intent.putExtra("splash","splash");
                                finish();
                                startActivity(intent);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Clearing the boxes does not reset num1..num6 through the
                                // watchers, so the next line nulls them; a later SMS fill then
                                // starts again at box one.
                                etone.setText("");
                                ettwo.setText("");
                                etthree.setText("");
                                etfive.setText("");
                                etsix.setText("");
                                etfour.setText("");
                                num1 = num2 = num3 = num4 = num5 = num6 = null;
                                etone.requestFocus();
                                Toast.makeText(ResetPasscodeActivity.this, "Wrong Otp", Toast.LENGTH_LONG).show();
                                rlmain.startAnimation(animShake);
                                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (v != null) {
                                    // VibrationEffect exists from API 26, so older devices use the
                                    // long-based vibrate call for the same 500 ms.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        //deprecated in API 26
                                        v.vibrate(500);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            // A reply that cannot be parsed as JSON only closes the dialog, with
                            // no message and no change to the boxes.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    },
                    error -> {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Shows the Volley error message, which may be null for some failures.
                            Toast.makeText(ResetPasscodeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
            // The activity tag lets onDestroy cancel this request with cancelAll.
            stringRequest.setTag(ResetPasscodeActivity.this);
            // 60-second timeout, zero retries and backoff multiplier 1, so the request is tried
            // only once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1));
            stringRequest.setShouldCache(false);
            MyApplication.getRequestQueue(this).add(stringRequest);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers SMSReceiver1 for SMS_RETRIEVED_ACTION with this activity as its listener, then
     * starts the SMS Retriever. The retriever delivers one matching message that carries the app's
     * signature hash.
     */
    private void startSMSListener() {
        try {
            smsReceiver = new SMSReceiver1();
            smsReceiver.setOTPListener(ResetPasscodeActivity.this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            // The receiver must be registered before the retriever starts, or a quickly delivered
            // message could be missed.
            registerReceiver(smsReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(this);

            Task<Void> task = client.startSmsRetriever();

            // Success and failure of starting the retriever are both ignored; any exception in
            // setup is only printed.
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // API successfully started
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Fail to start API
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in to Firebase with the phone credential. On success it clears the stored passcode and
     * lock state and opens the dashboard; on failure it shows the exception message.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // These writes leave the app unlocked: passcode disabled, lock time
                            // "0", lock state "unlocked" and fingerprint unlock off.
                            EnablePassCodeActivty.setPREF_PassCodeEnabled(ResetPasscodeActivity.this, "false");
                            LockScreenActivty.setPREF_LockedTIME(ResetPasscodeActivity.this, "0");
                            LockScreenActivty.setPREF_Locked(ResetPasscodeActivity.this, "unlocked");
                            SharedPreferenceClass.setBooleanValue("fingerprint", false);

                            Intent intent = new Intent(ResetPasscodeActivity.this, Dashboard.class);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so back from the
                            // dashboard does not return here.
                            finish();

                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(ResetPasscodeActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Resets the random value, hides the resend controls and clears etCode; without a connection
     * it shows the no-internet toast.
     */
    public void sendSMS() {
        random = 0;
        tv_did_not.setVisibility(View.GONE);
        btnResendCode.setVisibility(View.GONE);
        btnResendCall.setVisibility(View.GONE);
        etCode.setText("");
        if (internet_connection()) {
            entered_number = SharedPreferenceClass.getValue("phone", "").replaceAll("[^0-9]", "");
            String network = entered_number.substring(2, 4);
            String code = entered_number.substring(0, 2);
            if (code.equals("92") && !network.equals("33")) {

            }
        } else {
            Toast.makeText(ResetPasscodeActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering can throw if the receiver was never registered, so the call is wrapped and
        // the reference is cleared either way.
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            smsReceiver = null;
        }
        // Cancels any pending verifyOTP or send request tagged with this activity, so their
        // handlers do not run after the screen is gone.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    /**
     * The system back action is ignored here; only btnBack closes the screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Requests a new code. type "resend" and any unknown type send an SMS that includes the app
     * signature, while "voice" asks for a call and sends no signature. On a 200 or 205 reply it
     * registers a fresh SMS listener.
     */
    private void sendOTP(String type) {
        String android_id = SharedPreferenceClass.getValue("androidId", "");
        entered_number = NewOTPActivity.getPREF_PhoneNumber(ResetPasscodeActivity.this);
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();

        // The first app signature hash is sent so the SMS can carry it for the SMS Retriever; plus
        // signs are removed before the hash is placed in the query string.
        String signature = new AppSignatureHashHelper(this).getAppSignatures().get(0);
        if (signature.contains("+")) {
            signature = signature.replace("+", "");
        }
        String url = "";
        if (type.equals("resend")) {
            url = "https://otp-service.example/api/otp/resend/1?number=" + entered_number.replaceAll("[^0-9]", "")
                    + "&os=" + "1" + "&signature="
                    + signature + "&deviceId=" + android_id + "&dd=true";
        } else if (type.equals("voice")) {
            url = "https://otp-service.example/api/otp/voice?number=" + entered_number.replaceAll("[^0-9]", "")
                    + "&os=" + "1" + "&deviceId=" + android_id + "&dd=true";
        } else {
            url = "https://otp-service.example/api/otp/send?number=" + entered_number.replaceAll("[^0-9]", "")
                    + "&os=" + "1" + "&signature="
                    + signature + "&deviceId=" + android_id + "&dd=true";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);//response is your json
                        // getInt throws if "code" is missing; the catch below only prints the
                        // exception, and the dialog is still closed afterwards.
                        int flag = jsonObject.getInt("code");
                        if (flag == 200) {
                            String message = jsonObject.getString("msg");
                            // The otp field must be a numeric string, or parseInt throws and the
                            // timer and listener are not restarted.
                            int generatedRandom = Integer.parseInt(jsonObject.getString("otp"));
                            random = generatedRandom;
                            startTimer();
                            startSMSListener();
                            Toast.makeText(ResetPasscodeActivity.this, message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } else if (flag == 205) {
                            startSMSListener();
                        } else if (flag == 409) {
                            String msg = jsonObject.getString("error");
                            Toast.makeText(ResetPasscodeActivity.this, msg, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closes the dialog for any reply, including codes with no branch above such
                    // as 500, which otherwise change nothing on screen.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                },
                error -> {
                    // On a network failure the resend buttons come back so the user can try again
                    // at once.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    btnResendCode.setVisibility(View.VISIBLE);
                    btnResendCall.setVisibility(View.VISIBLE);
                    Toast.makeText(ResetPasscodeActivity.this, R.string.netErr, Toast.LENGTH_SHORT).show();
                });
        stringRequest.setTag(ResetPasscodeActivity.this);
        // 15-second timeout with zero retries, so each tap makes a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
        stringRequest.setShouldCache(false);
        MyApplication.getRequestQueue(this).add(stringRequest);
    }

}

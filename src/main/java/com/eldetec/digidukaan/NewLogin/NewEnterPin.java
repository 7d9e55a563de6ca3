/*
 * Unlocks the app with a four-digit PIN keypad or a biometric prompt, and posts the PIN with the
 * device ID and phone number to the backend. What happens next depends on the launch extras read
 * in onCreate. New-login and recovery launches chain getBusinessDetails into getNewKycStatus,
 * which copy account, permission and KYC fields into SharedPreferenceClass before opening the
 * dashboard or the intro. PIN-update, payment and verify launches take shorter exits. A keypad
 * lockout countdown keeps its state in default SharedPreferences, and a six-box OTP dialog falls
 * back to Firebase phone auth when the backend answers 205.
 */
package com.eldetec.digidukaan.NewLogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.AccessManagement.RolesNew;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Authentications.Password;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import com.eldetec.digidukaan.NewIntroActivity;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.Repository.Models.PasswordDetailAPIModel;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.applock.CreatePassCodeCustomKeyActivty;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.ResetPasscodeActivity;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.recivers.SMSReceiver1;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Extends ParentClass, from which loadLanguage, internet_connection, showError and the lockCheck
 * flag are inherited. The SMSReceiver1.OTPReceiveListener callbacks at the end are all empty.
 */
public class NewEnterPin extends ParentClass implements SMSReceiver1.OTPReceiveListener {
    /**
     * These callbacks are passed to PhoneAuthOptions in sendByFireBase. They are built once in
     * onCreate, so every Firebase send on this screen shares the same handlers and the same
     * mVerificationId slot.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private FirebaseAuth mAuth;
    /**
     * Verification ID that Firebase hands back in onCodeSent. verifyFirebaseCode reads it two
     * seconds after being called to build the credential, so it stays null until a Firebase code
     * has actually been sent.
     */
    private String mVerificationId;
    RelativeLayout rlBoxes;
    RelativeLayout bottom;
    ImageView ivSecure;
    ImageView ivFinger;

    GridLayout keypadGrid;

    String type2;
    /**
     * Assigned on every path through onCreate and true only when the "updatePass" extra contains
     * "true". submitPIN uses it to pass a verified PIN on to NewCreatePinActivity, and forgetCode
     * forwards it to the OTP screen.
     */
    Boolean isUpdatePass;
    //OTP from Edit Text
    EditText etone, ettwo, etthree, etfour, etfive, etsix, etCode;
    EditText etNumber;

    //Messages
    TextView tvCountdown;
    TextView tvResend;
    //Resend button shown when the countdown ends
    ImageView btnResendCode;

    /**
     * Spinner inside the OTP dialog. It is bound in showotp and hidden by the countdown's
     * onFinish, so the resend timer depends on showotp having run first.
     */
    ProgressBar progressbar;

    //TextView to show OTP has been sent to Number
    TextView tvCodeSentTo;

    //Status line shown above the PIN boxes
    TextView Wrong;

    public boolean Minimize;
    TextView topq;
    /**
     * Shared non-cancelable progress dialog for the OTP send, Firebase and OTP-verify flows.
     * submitPIN and forgetCode build their own local loading Dialog instead, and the PIN flow
     * hands that dialog along until a terminal step dismisses it.
     */
    ProgressDialog progressDialog;

    //OTP Countdown Handler
    CountDownTimer countDownTimer;

    //Variables to hold individual elements of the code in the boxes
    String num1, num2, num3, num4, num5, num6;
    /**
     * Concatenation of the digits entered so far in the six OTP boxes, rebuilt from scratch by
     * each box's watcher. It reaches six characters only when every box holds one digit.
     */
    String fullnum;

    //True when the OTP is delivered through Firebase
    boolean fb_otp;

    TextView tv_did_not;
    /**
     * Heading above the keypad. onCreate picks its text from the launch extras, ending with the
     * session-expired text, the PIN-required text or the fixed login heading.
     */
    TextView txtLocked;

    /**
     * Language code returned by loadLanguage. startTimer compares it with several codes to pick
     * the countdown text.
     */
    String lan;
    /**
     * Tapping reset starts forgetCode. linearsend belongs to the OTP dialog and is hidden while
     * the resend countdown runs.
     */
    LinearLayout reset, linearsend;

    /**
     * Name of the screen to open after a biometric unlock whose "call" extra contains "Dashboard";
     * goToScreen matches it by substring.
     */
    String screen_name = "";
    Dialog dialogotp;
    Dialog dialogtwo;
    /**
     * The stored "fingerprint" preference. Together with LockState it decides in onCreate whether
     * the keypad, the biometric prompt or both are set up. fingerprintLock writes it back to false
     * when no biometrics are enrolled.
     */
    boolean fingerprint;

    /**
     * Button that re-runs the biometric check. It is hidden when only the PIN is used and when
     * showPinFallback takes over.
     */
    Button linearFingerprint;

    ImageButton back;
    /**
     * True only when the "newlogin" extra contains "true". Back navigation then returns to
     * EnterNumber, and a verified PIN triggers the full account fetch in getBusinessDetails.
     */
    Boolean isNewLogin = false;

    /**
     * Keys in the default SharedPreferences for the keypad lockout. PREF_Locked holds "locked" or
     * "unlocked", and PREF_LockedTime holds the remaining lock time in milliseconds as a decimal
     * string. pinCodeLock reads both back to resume an interrupted lock.
     */
    static final String PREF_Locked = "Locked";
    static final String PREF_LockedTime = "Time";
    RelativeLayout rlmain, keypadLayout;
    /**
     * PIN digits typed so far, from zero to four characters. Digit buttons append only while it is
     * shorter than four and Locked is false. The delete button removes the last character, and
     * CheckLength submits it once it reaches four.
     */
    String EnterdNumber = "";

    String digiCashToken;

    /**
     * Passcode field mirrored from EnterdNumber by CheckLength. Its watcher re-enables the ten
     * digit buttons on every change.
     */
    EditText edPassword;
    /**
     * The four PIN indicator boxes. Box N switches to the filled drawable when the PIN reaches N
     * digits and back to the gray border when that digit is deleted, so the filled boxes track
     * EnterdNumber's length.
     */
    TextView box1, box2, box3, box4;
    Button digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6, digitButton7, digitButton8, digitButton9, digitButton0;
    Button deleteButton;

    /**
     * Shake animation loaded in pinCodeLock. verifyByJazz and signInWithPhoneAuthCredential play
     * it on the OTP dialog's rlmain when a code is rejected.
     */
    Animation animShake;
    /**
     * Value of the "call" extra. A value containing "session_out" sets MyApplication.goBack on
     * back navigation. After a biometric unlock, its exact value decides which activity result is
     * set before finishing.
     */
    String DESTINATION;
    /**
     * Passcode-enabled preference kept as a string; only the exact value "true" counts as enabled.
     */
    String LockState;
    View vClick;
    /**
     * True when the payments or verify extra contains "true". A verified PIN then goes through
     * showPaymentRv instead of simply closing the screen.
     */
    boolean isReauestFromPayments;
    private boolean Lock = false;
    /**
     * Set by the mere presence of the "isReauestFromVerify" extra, whatever its value. CheckLength
     * then hands the four-digit PIN back to the caller as the activity result instead of
     * submitting it.
     */
    private boolean isReauestFromVerify = false;
    /**
     * Receiver registered in startSMSListener for SMS Retriever broadcasts, once the backend hands
     * the send over to Firebase.
     */
    private SMSReceiver1 smsReceiver;
    final int min = 111111;
    final int max = 999999;
    private boolean resend = false;
    /**
     * Kept as a string that defaults to "false". This gives the contains checks in onBackPressed
     * and getParams a value when no "isRecover" extra is passed.
     */
    private String isRecover = "false";
    /**
     * Phone number used for the PIN and recovery requests. submitPIN normalizes it to start with
     * "92", and a verified sub-user login replaces it with the parent account's number.
     */
    String number = "";
    String countyCode = "";
    String isPaymentHide = "false";
    /**
     * Settings.Secure.ANDROID_ID. It is re-read before each submitPIN and forgetCode request and
     * sent as the "deviceId" form field.
     */
    String deviceId = "";

    @Override
    public void onBackPressed() {
        // finish() does not end this method, so a session-out return still falls through to the
        // branches below and to super.onBackPressed.
        if (DESTINATION != null && DESTINATION.length() > 0 && (DESTINATION.contains("session_out"))) {
            MyApplication.goBack = true;
            finish();
        }
        // New-login and recovery launches go back to EnterNumber with the current number
        // prefilled; any other launch just closes.
        if (isNewLogin) {
            Intent intent = new Intent(NewEnterPin.this, EnterNumber.class);
            intent.putExtra("number", number);
            startActivity(intent);
            finish();
        } else {
            if (isRecover != null && isRecover.contains("true")) {
                Intent intent = new Intent(NewEnterPin.this, EnterNumber.class);
                intent.putExtra("number", number);
                startActivity(intent);
                finish();

            } else {
                finish();
            }
        }
        super.onBackPressed();
    }

    /**
     * Full number with country code used by the OTP endpoints. It comes from the saved phone
     * preference or is built from the extras in onCreate, and verifyByJazz strips it to digits.
     */
    String entered_number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a full-screen window for the lock screen before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // loadLanguage is inherited and is called once before setContentView. It is called again
        // so that its returned code can be kept in lan.
        loadLanguage();
        setContentView(R.layout.activity_new_enter_pin);
        lan = loadLanguage();
        back = findViewById(R.id.back);
        // Mirrors onBackPressed for the on-screen back arrow, but chooses which number to prefill:
        // number when it has more than seven characters, otherwise entered_number. For example, a
        // null or "12345" number hands entered_number to EnterNumber, while "3001234567" is passed
        // as is.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DESTINATION != null && DESTINATION.length() > 0 && (DESTINATION.contains("session_out"))) {
                    MyApplication.goBack = true;
                    finish();
                }
                if (isNewLogin) {
                    Intent intent = new Intent(NewEnterPin.this, EnterNumber.class);
                    try {
                        if (number != null && number.length() > 7) {
                            intent.putExtra("number", number);
                        } else {
                            intent.putExtra("number", entered_number);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    finish();
                } else {
                    if (isRecover != null && isRecover.contains("true")) {
                        Intent intent = new Intent(NewEnterPin.this, EnterNumber.class);
                        try {
                            if (number != null && number.length() > 7) {
                                intent.putExtra("number", number);
                            } else {
                                intent.putExtra("number", entered_number);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        finish();

                    } else {
                        finish();
                    }
                }
            }
        });

        Intent intent = getIntent();
        // Only a "newlogin" value containing "true" shows the back arrow and enables the full
        // post-login fetch. An absent extra leaves the arrow's visibility as laid out.
        if (intent.hasExtra("newlogin")) {
            String newlogin = intent.getStringExtra("newlogin");
            if (newlogin != null && newlogin.contains("true")) {
                back.setVisibility(View.VISIBLE);
                isNewLogin = true;
            } else {
                isNewLogin = false;
                back.setVisibility(View.GONE);
            }
        } else {
            isNewLogin = false;
        }
        // A recovery launch also gets the back arrow. isRecover keeps the raw extra value for the
        // later contains checks.
        if (intent.hasExtra("isRecover")) {
            isRecover = intent.getStringExtra("isRecover");
            if (isRecover != null && isRecover.contains("true")) {
                back.setVisibility(View.VISIBLE);
            }
        }
        txtLocked = findViewById(R.id.txtLocked);
        if (intent.hasExtra("updatePass")) {
            String type = intent.getStringExtra("updatePass");
            if (type.contains("true")) {
                isUpdatePass = true;
            } else {
                isUpdatePass = false;
            }
        } else {
            isUpdatePass = false;
        }
        // Payment re-authentication replaces the heading with the PIN-required text and routes a
        // verified PIN through showPaymentRv.
        if (intent.hasExtra("isReauestFromPayments")) {
            String isPayments = intent.getStringExtra("isReauestFromPayments");
            if (isPayments != null && isPayments.contains("true")) {
                //session has expired you are required to enter your account pin
                txtLocked.setText(R.string.pin_required);
                isReauestFromPayments = true;
            } else {
                isReauestFromPayments = false;
            }
        } else {
            isReauestFromPayments = false;
        }
        // The verify extra sets isReauestFromVerify whatever it holds; its value only decides the
        // heading and the payments flag, as in the block above.
        if (intent.hasExtra("isReauestFromVerify")) {
            isReauestFromVerify = true;
            //session has expired you are required to enter your account pin
            String isPayments = intent.getStringExtra("isReauestFromVerify");
            if (isPayments != null && isPayments.contains("true")) {
                txtLocked.setText(R.string.pin_required);
                isReauestFromPayments = true;
            } else {
                isReauestFromPayments = false;
            }
        }
        // Prefers the phone number saved by the OTP flow. Only when that is missing or shorter
        // than six characters is the number rebuilt from the extras below.
        try {
            entered_number = NewOTPActivity.getPREF_PhoneNumber(NewEnterPin.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds entered_number as country code plus number, unless the number already starts with
        // "92". For example, number "3001234567" with countryCode "92" gives "923001234567". A
        // null countryCode or number leaves entered_number as it was.
        if (entered_number == null || entered_number.length() < 6) {
            number = intent.getStringExtra("number");
            countyCode = intent.getStringExtra("countryCode");
            if (number != null) {
                if (countyCode != null) {
                    if (!number.startsWith("92")) {
                        entered_number = countyCode + number;
                    } else {
                        entered_number = number;
                    }
                }
            }
        }
        // Obtains the SharedPreferenceClass instance with the application context before the
        // static getValue and setValue calls that follow.
        SharedPreferenceClass.getInstance(getApplicationContext());
        DESTINATION = intent.getStringExtra("call");
        screen_name = intent.getStringExtra("screen_name");
        try {
            name = intent.getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both lock settings are read once here. The branches near the end of onCreate use them to
        // choose between the PIN keypad and the biometric prompt.
        LockState = EnablePassCodeActivty.getPREF_PassCodeEnabled(NewEnterPin.this);
        fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
        // Non-cancelable, so a back press or outside tap cannot close it while an OTP request is
        // in flight.
        progressDialog = new ProgressDialog(NewEnterPin.this);
        progressDialog.setCancelable(false);
        topq = findViewById(R.id.topq);
        bottom = findViewById(R.id.bottom);
        rlBoxes = findViewById(R.id.rlBoxes);
        reset = findViewById(R.id.Reset);
        mAuth = FirebaseAuth.getInstance();
        ivSecure = findViewById(R.id.ivSecure);
        Wrong = findViewById(R.id.wrong);

        vClick = findViewById(R.id.vClick);

        linearFingerprint = findViewById(R.id.linearFingerprint);

        // Inherited lockCheck flag: set true while this screen exists and cleared in onDestroy.
        lockCheck = true;

        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forgetCode();
            }
        });

        // Firebase phone-auth handlers used by sendByFireBase. onCodeSent records the verification
        // ID and starts the resend countdown. onVerificationCompleted fills the OTP boxes from an
        // auto-retrieved code and verifies it. onVerificationFailed stops the countdown and shows
        // the error.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // Kept for verifyFirebaseCode, which pairs it with the typed or retrieved code to
                // build the credential.
                mVerificationId = verificationId;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NewEnterPin.this, "OTP sent.", Toast.LENGTH_LONG).show();
                // startTimer touches views bound in showotp, so this relies on the OTP dialog
                // having been built.
                startTimer();

            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Fills the boxes from the first six characters of the auto-retrieved code. Each
                // digit goes into the first box whose num field is still null, so boxes already
                // filled by typing are skipped. For example, code "482913" with all boxes empty
                // puts 4 in the first box and 3 in the sixth.
                String code = credential.getSmsCode();
                if (code != null) {
                    String digits = code.trim().substring(0, 6);

                    for (int i = 0; i < digits.length(); i++) {
                        int n = Character.digit(digits.charAt(i), 10);
                        if (num1 == null) {
                            num1 = String.valueOf(n);
                            etone.append(num1);
                        } else if (num2 == null) {
                            num2 = String.valueOf(n);
                            ettwo.append(num2);
                        } else if (num3 == null) {
                            num3 = String.valueOf(n);
                            etthree.append(num3);
                        } else if (num4 == null) {
                            num4 = String.valueOf(n);
                            etfour.append(num4);
                        } else if (num5 == null) {
                            num5 = String.valueOf(n);
                            etfive.append(num5);
                        } else if (num6 == null) {
                            num6 = String.valueOf(n);
                            etsix.append(num6);
                        }

                    }
                    // The full code string is verified, not the box contents, so what was appended
                    // to the boxes does not change the result.
                    verifyFirebaseCode(code);
                } else {
                    // A completed verification without an SMS code leaves nothing to check. The
                    // progress dialog closes and the user is asked to try again later.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(NewEnterPin.this, "Try again later!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onVerificationFailed(FirebaseException exp) {
                // Stops the resend countdown so its onFinish does not run after the failure.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The resend controls come back only when resend is true; otherwise the error
                // toast is the only feedback.
                if (resend) {
                    btnResendCode.setVisibility(View.VISIBLE);
                    tv_did_not.setVisibility(View.VISIBLE);
                }

                Toast.makeText(NewEnterPin.this, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
        // Decides how the screen unlocks. With passcode enabled and fingerprint on, both the
        // keypad and the biometric prompt are set up. With passcode only, the fingerprint button
        // is hidden. With fingerprint only, the PIN boxes, reset link and keypad area are hidden
        // and the secure image shows until showPinFallback restores them.
        if (LockState.equals("true") && fingerprint) {
            Wrong.setText(R.string.enter_finger_print);
            pinCodeLock();
            fingerprintLock();
        } else if (LockState.equals("true")) {
            Wrong.setText(R.string.EnterDigiKhataPIN);
            linearFingerprint.setVisibility(View.INVISIBLE);
            pinCodeLock();

        } else if (fingerprint) {
            rlBoxes.setVisibility(View.INVISIBLE);
            reset.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.INVISIBLE);
            ivSecure.setVisibility(View.VISIBLE);
            Wrong.setVisibility(View.INVISIBLE);
            fingerprintLock();

        }
        // Together with the branches above, this calls pinCodeLock exactly once per onCreate. The
        // first two branches call it when LockState is "true", and this line calls it when
        // LockState is anything else.
        if (!LockState.equals("true")) {
            pinCodeLock();
        }

        // A plain unlock shows the session-expired heading. A plain unlock here means one that is
        // not a new login, recovery, PIN update or payment request.
        if (!isNewLogin) {
            if ((isRecover == null || isRecover.length() <= 0 || !isRecover.contains("true"))
                    && isUpdatePass == false && isReauestFromPayments == false) {
                txtLocked.setText(R.string.session_expired);
            }
        }
        // Any non-empty "heading" extra overrides the heading chosen above with a fixed login text
        // and hides the status line.
        if (intent.hasExtra("heading")) {
            String heading = intent.getStringExtra("heading");
            if (heading != null && heading.length() > 0) {
                txtLocked.setText("Enter Login PIN");
                Wrong.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called after each digit is appended. At four digits, a verify-mode launch returns the PIN in
     * "result_key" and finishes; every other launch submits it to the backend. For one to three
     * digits only the matching box is filled. For example, "12" fills box2, and "1234" submits and
     * then fills box4.
     */
    private void CheckLength() {
        if (EnterdNumber.length() > 3) {
            // Verify mode never contacts the backend here; checking the PIN is left to the caller
            // that receives the result.
            if (isReauestFromVerify) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result_key", EnterdNumber);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                try {
                    submitPIN(EnterdNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // submitPIN only queues the request, so the mirror and the fourth box are updated
            // right away, before any response arrives.
            edPassword.setText(EnterdNumber);
            box4.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
        if (EnterdNumber.length() == 1) {
            edPassword.setText(EnterdNumber);
            box1.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
        if (EnterdNumber.length() == 2) {
            edPassword.setText(EnterdNumber);
            box2.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
        if (EnterdNumber.length() == 3) {
            edPassword.setText(EnterdNumber);
            box3.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
    }

    /**
     * Value of the "name" extra read in onCreate. The biometric session-out path only defaults it
     * to "".
     */
    String name;

    /**
     * Sends the four-digit PIN as the "otp" field to the verifyOTP endpoint. A success response
     * stores the returned tokens and any parent-account number, then picks the next step from the
     * launch flags. A failure response shows an error sheet, and for code 400 its close callback
     * clears the PIN. The loading dialog is handed to whichever follow-up call runs.
     */
    private void submitPIN(final String otp) {
        final Dialog dialog = new Dialog(NewEnterPin.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Normalizes number to the "92..." form the backend receives. "+923001234567" becomes
        // "923001234567", and "3001234567" becomes "923001234567". An empty or null number is
        // replaced by the saved phone preference.
        if (number != null && number.length() > 0) {
            if (number.startsWith("+92")) {
                number = number.substring(1);
            } else {
                if (!number.startsWith("92")) {
                    number = "92" + number;
                }
            }
        } else {
            number = NewOTPActivity.getPREF_PhoneNumber(NewEnterPin.this);
        }
        // Volley calls getParams when it builds the body, so the request carries the normalized
        // number and the deviceId read above.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "verifyOTP/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // isSuccessResponse is a static helper on NewStyleOTP; only its true
                        // branch reads tokens and continues the login.
                        if (NewStyleOTP.isSuccessResponse(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                try {
                                    // A parent_user_number longer than five characters marks a
                                    // sub-user login. The number just used is kept as
                                    // "subUserNumber", and number, the saved phone preference and
                                    // MyApplication.phone_without_plus all switch to the parent's
                                    // number. getBusinessDetails then queries that number.
                                    if (jsonObject.has("parent_user_number")) {
                                        String parentNumber = String.valueOf(jsonObject.get("parent_user_number"));
                                        if (parentNumber != null && parentNumber.length() > 5) {
                                            try {
                                                SharedPreferenceClass.setValue("subUserNumber", number);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            number = parentNumber;
                                            SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                            MyApplication.phone_without_plus = parentNumber;
                                            NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, parentNumber);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The session token is stored with a "Bearer " prefix for the
                                // Retrofit calls. "cash" and "cash_id" fill atToken and atUserId,
                                // which getNewKycStatus sends later. A JSON null in either becomes
                                // the string "null" through String.valueOf and is not stored.
                                if (jsonObject.has("dokaan_token")) {
                                    String dokaanToken = jsonObject.getString("dokaan_token");
                                    if (dokaanToken != null && dokaanToken.length() > 0) {
                                        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + dokaanToken);
                                    }
                                    if (jsonObject.has("cash")) {
                                        try {
                                            digiCashToken = String.valueOf(jsonObject.get("cash"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (!digiCashToken.contains("null")) {
                                            SharedPreferenceClass.setValue("atToken", digiCashToken);
                                        }
                                    }
                                    SharedPreferenceClass.getValue("atToken", "");
                                    if (jsonObject.has("cash_id")) {
                                        String cashId = null;
                                        try {
                                            cashId = String.valueOf(jsonObject.get("cash_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (cashId != null && !cashId.equals("null")) {
                                            SharedPreferenceClass.setValue("atUserId", cashId);
                                        }
                                    }
                                    // Picks the follow-up step. New login or recovery marks the
                                    // PIN as created and fetches the account. A PIN update opens
                                    // NewCreatePinActivity with the verified PIN. A payment
                                    // request calls showPaymentRv. Any other launch simply closes
                                    // the screen.
                                    if (isNewLogin) {
                                        SharedPreferenceClass.setBooleanValue("updatedPinCreated", true);
                                        getBusinessDetails(number, dialog);
                                    } else {
                                        if (isRecover != null && isRecover.length() > 0 && isRecover.contains("true")) {
                                            SharedPreferenceClass.setBooleanValue("updatedPinCreated", true);
                                            getBusinessDetails(number, dialog);

                                        } else {
                                            if (isUpdatePass == true) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, number);
                                                Intent intent = new Intent(NewEnterPin.this, NewCreatePinActivity.class);
                                                intent.putExtra("updatePass", "true");
                                                // NewCreatePinActivity receives the PIN just
                                                // verified in the "otp" extra.
                                                intent.putExtra("otp", otp);
                                                startActivity(intent);
                                                finish();


                                            } else if (isReauestFromPayments == true) {
                                                showPaymentRv(dialog);
                                            } else {

                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                finish();
                                            }
                                        }
                                    }
                                } else {
                                    //dokaan token is not available
                                    try {
                                        // Success reply without a dokaan_token. The message comes
                                        // from "error", replaced by "msg" when "error" is missing
                                        // or longer than four characters. For example, an "error"
                                        // of "E12" is shown as is, while a longer text gives way
                                        // to "msg".
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    String objectStr = null;
                                    try {
                                        objectStr = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (objectStr == null || objectStr.length() > 4) {
                                        try {
                                            objectStr = jsonObject.getString("msg");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Callbacks left empty, so closing this sheet changes nothing
                                    // and the PIN boxes keep their filled state.
                                    WrongOtpCallBacks callBacks = new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int attempts) {

                                        }

                                        @Override
                                        public void retry(int attempts) {

                                        }
                                    };
                                    ErrorBottomSheet bottomSheet = new ErrorBottomSheet(NewEnterPin.this, objectStr, "error", callBacks);
                                    bottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (response != null && response.length() > 0) {


                            // Failure responses are told apart by their "code". 409 shows a
                            // generic error sheet, any code text containing "400" shows the
                            // incorrect-PIN sheet, and anything else shows a toast.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = String.valueOf(jsonObject.get("code"));
                                if (msg.equals("409")) {
                                    dialog.dismiss();
                                    String objectStr = null;
                                    try {
                                        // When "error" is absent the sheet falls back to the "msg"
                                        // text.
                                        objectStr = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        try {
                                            objectStr = jsonObject.getString("msg");
                                        } catch (JSONException jsonException) {
                                            e.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }
                                    WrongOtpCallBacks callBacks = new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int attempts) {

                                        }

                                        @Override
                                        public void retry(int attempts) {

                                        }
                                    };
                                    ErrorBottomSheet bottomSheet = new ErrorBottomSheet(NewEnterPin.this, objectStr, "error", callBacks);
                                    bottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");

                                } else if (msg.contains("400")) {
                                    dialog.dismiss();
                                    String objectStr = null;
                                    try {
                                        objectStr = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        try {
                                            objectStr = jsonObject.getString("msg");
                                        } catch (JSONException jsonException) {
                                            e.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }
                                    // Handler on the main thread, where Volley delivers this
                                    // response. The close callback posts the reset so it runs 100
                                    // ms after the sheet reports closing.
                                    Handler handler = new Handler();
                                    WrongOtpCallBacks callBacks = new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int attempts) {

                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Clears the typed PIN and returns all four boxes to
                                                    // the gray border so a new PIN can be typed.
                                                    // edPassword keeps the old digits until the next
                                                    // CheckLength call overwrites them.
                                                    EnterdNumber = "";
                                                    box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                                                    box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                                                    box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                                                    box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                                                }
                                            }, 100);

                                        }

                                        @Override
                                        public void retry(int attempts) {

                                        }
                                    };
                                    // This sheet is given the "incorrect" type instead of "error",
                                    // and its close callback carries the reset above.
                                    ErrorBottomSheet bottomSheet = new ErrorBottomSheet(NewEnterPin.this, objectStr, "incorrect", callBacks);
                                    bottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(NewEnterPin.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or timeout failure: the loading dialog closes and Volley's message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                    Toast.makeText(NewEnterPin.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            // Form fields of the verify request; recover_account is added only for recovery
            // launches.
            @Override
            protected Map<String, String> getParams() {
                // Add the parameters that you want to send to the server
                Map<String, String> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("os", "1");
                params.put("otp", otp);
                params.put("source", "digidokaan");
                params.put("number", number);
                if (isRecover.contains("true")) {
                    params.put("recover_account", "true");
                }


                return params;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue(NewEnterPin.this);
        // 350000 ms socket timeout with zero retries, so the PIN is posted exactly once. The
        // request may wait up to 350 seconds before the error listener fires.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(350000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Calls showHidePayment with the stored Bearer token and sign-up status "1". An HTTP 200
     * records that the payment screen was shown and closes this activity; other HTTP outcomes show
     * a toast and close. A transport failure only dismisses the dialog and leaves the PIN screen
     * open.
     */
    private void showPaymentRv(Dialog dialog) {
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String signUpStatus = "1";

        Call<ResponseBody> call = service.showHidePayment(token, signUpStatus);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        Dashboard.setPREF_PaymentShown(NewEnterPin.this, true);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    } else {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(NewEnterPin.this, "Something went wrong please try again later " + response.message(), Toast.LENGTH_LONG).show();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(NewEnterPin.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Chains two Retrofit calls after a verified login. getPasswordDetail decides whether the
     * number belongs to an existing user; if so, getBusinessDetails fills the store, contact and
     * permission preferences and hands off to getNewKycStatus. Unknown users, meaning isUser
     * without "1" or code 404, go to NewIntroActivity in a fresh task. The dialog passed in stays
     * visible until one of these end points dismisses it.
     */
    private void getBusinessDetails(String loginNumber, Dialog dialog) {
        // number is overwritten so the later preference writes and intents use the number that was
        // queried.
        number = loginNumber;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<PasswordDetailAPIModel> call = apiService.getPasswordDetail(number);

        call.enqueue(new Callback<PasswordDetailAPIModel>() {
            @Override
            public void onResponse(@NonNull Call<PasswordDetailAPIModel> call, @NonNull retrofit2.Response<PasswordDetailAPIModel> response) {
                if (response.isSuccessful()) {
                    PasswordDetailAPIModel model = response.body();
                    ApiResponse<PasswordDetailAPIModel> apiResponse = new ApiResponse<>(model);

                    if (apiResponse.isSuccessful()) {
                        PasswordDetailAPIModel apiResp = apiResponse.getData();
                        int code = apiResp.getCode();

                        if (code == 200) {
                            // isUser is compared by substring, so any value containing "1" counts
                            // as an existing account.
                            String isUser = apiResp.getData().getIsUser();

                            if (isUser.contains("1")) {
                                // User already exists
                                SharedPreferenceClass.setBooleanValue("user_already", false);
                                SharedPreferenceClass.setBooleanValue("accountCreated", true);
                                SharedPreferenceClass.setBooleanValue("accountCreated", true);

                                ApiService businessApi = RetrofitClient.getClient().create(ApiService.class);
                                // Authenticated with the "Bearer " token that submitPIN stored, so
                                // this call depends on submitPIN having found dokaan_token.
                                Call<GetBusinessDetailsApiModel> businessCall = businessApi.getBusinessDetails(SharedPreferenceClass.getValue("dokaanToken", ""));

                                businessCall.enqueue(new Callback<GetBusinessDetailsApiModel>() {
                                    @Override
                                    public void onResponse(@NonNull Call<GetBusinessDetailsApiModel> call, @NonNull retrofit2.Response<GetBusinessDetailsApiModel> response) {
                                        if (response.isSuccessful()) {
                                            GetBusinessDetailsApiModel model = response.body();
                                            ApiResponse<GetBusinessDetailsApiModel> modelApiResponse = new ApiResponse<>(model);

                                            if (modelApiResponse.isSuccessful()) {
                                                GetBusinessDetailsApiModel apiModel = modelApiResponse.getData();
                                                if (apiModel.getCode() == 200) {
                                                    // The full store address is Urls.dokaanUrl followed
                                                    // by the store path from the response.
                                                    String storeUrl = Urls.dokaanUrl + apiModel.getData().getStoreUrl();
                                                    Dashboard.setPREF_Url(NewEnterPin.this, storeUrl);
                                                    // From here on each preference write sits in its own
                                                    // try block. A null field or failing setter skips
                                                    // only that write, and the rest of the profile is
                                                    // still stored.
                                                    try {
                                                        Dashboard.setPREF_productAdded(NewEnterPin.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_shared(NewEnterPin.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        String bEmail = apiModel.getData().getBusinessEmail();
                                                        if (bEmail != null && bEmail.length() > 0) {
                                                            SharedPreferenceClass.setValue("b_email", bEmail);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_CityId(NewEnterPin.this, apiModel.getData().getCityId());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        String bEmail = apiModel.getData().getBusinessEmail();
                                                        if (bEmail != null && bEmail.length() > 0) {
                                                            SharedPreferenceClass.setValue("b_email", bEmail);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                                    try {
                                                        String bEmail = apiModel.getData().getBusinessEmail();
                                                        if (bEmail != null && bEmail.length() > 0) {
                                                            SharedPreferenceClass.setValue("b_email", bEmail);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        String bEmail = apiModel.getData().getBusinessEmail();
                                                        if (bEmail != null && bEmail.length() > 0) {
                                                            SharedPreferenceClass.setValue("b_email", bEmail);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_Email(NewEnterPin.this, apiModel.getData().getBusinessEmail());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_OwnerName(NewEnterPin.this, apiModel.getData().getOwnerName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.set_PREF_storeImage(NewEnterPin.this, apiModel.getData().getStoreImage());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_PREF_onlineAfer(NewEnterPin.this, apiModel.getData().getOnlineAfter());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_isPassCreated(NewEnterPin.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Decides whether this login is a sub-user. When
                                                    // subUserNumber is null or differs from
                                                    // parentNumber, the saved phone and number switch to
                                                    // the parent's. When both are equal the account is
                                                    // the owner and subUserNumber is blanked. For
                                                    // example, parent "923001111111" and sub
                                                    // "923002222222" give a sub-user; two identical
                                                    // numbers give the owner.
                                                    String parentNumber = "";
                                                    String subUserNumber = "";
                                                    try {
                                                        parentNumber = apiModel.getData().getParentNumber();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        subUserNumber = apiModel.getData().getSubUserNumber();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (subUserNumber == null || !subUserNumber.equals(parentNumber)) {
                                                        // Sub-user related code
                                                        NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, parentNumber);
                                                        number = parentNumber;
                                                    } else {
                                                        subUserNumber = "";
                                                    }

                                                    // A sub-user with a number longer than five
                                                    // characters starts with every permission false.
                                                    // Only the role IDs in the new role list turn theirs
                                                    // on.
                                                    if (subUserNumber != null && subUserNumber.length() > 5) {
                                                        NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, parentNumber);
                                                        boolean isDashboardAllowed = false;
                                                        boolean isStockAllowes = false;
                                                        boolean isSaleAllowes = false;
                                                        boolean isCourierAllowed = false;
                                                        boolean isPaymentsAllowed = false;
                                                        boolean isStoreManagmentAllowd = false;
                                                        boolean isAccountingAllowed = false;
                                                        // Role IDs 1 to 7 map to dashboard, sale, stock,
                                                        // courier, payments, store management and
                                                        // accounting; any other ID is ignored. For example,
                                                        // roles 1 and 5 allow only the dashboard and
                                                        // payments.
                                                        if (apiModel.getData().getNewRolelist() != null && apiModel.getData().getNewRolelist().size() > 0) {
                                                            for (int i = 0; i < apiModel.getData().getNewRolelist().size(); i++) {
                                                                RolesNew rolesNew = apiModel.getData().getNewRolelist().get(i);
                                                                int roleId = rolesNew.getRole_id();
                                                                if (roleId == 1) {
                                                                    isDashboardAllowed = true;
                                                                } else if (roleId == 2) {
                                                                    isSaleAllowes = true;
                                                                } else if (roleId == 3) {
                                                                    isStockAllowes = true;
                                                                } else if (roleId == 4) {
                                                                    isCourierAllowed = true;
                                                                } else if (roleId == 5) {
                                                                    isPaymentsAllowed = true;
                                                                } else if (roleId == 6) {
                                                                    isStoreManagmentAllowd = true;
                                                                } else if (roleId == 7) {
                                                                    isAccountingAllowed = true;
                                                                }
                                                            }
                                                        }

                                                        // All seven flags are written in both branches, so
                                                        // permissions left over from an earlier login are
                                                        // always overwritten.
                                                        SharedPreferenceClass.setBooleanValue("isDashboardAllowed", isDashboardAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isSaleAllowes", isSaleAllowes);
                                                        SharedPreferenceClass.setBooleanValue("isStockAllowes", isStockAllowes);
                                                        SharedPreferenceClass.setBooleanValue("isCourierAllowed", isCourierAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", isPaymentsAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", isStoreManagmentAllowd);
                                                        SharedPreferenceClass.setBooleanValue("isAccountingAllowed", isAccountingAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                                        SharedPreferenceClass.setValue("subUserNumber", subUserNumber);
                                                        EnterdNumber = subUserNumber;
                                                        NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, parentNumber);
                                                        MyApplication.phone_without_plus = parentNumber;
                                                    } else {
                                                        // Owner accounts get every section. So do logins
                                                        // whose sub-user number is null or five characters
                                                        // or fewer.
                                                        SharedPreferenceClass.setBooleanValue("isDashboardAllowed", true);
                                                        SharedPreferenceClass.setBooleanValue("isSaleAllowes", true);
                                                        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
                                                        SharedPreferenceClass.setBooleanValue("isCourierAllowed", true);
                                                        SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", true);
                                                        SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", true);
                                                        SharedPreferenceClass.setBooleanValue("isAccountingAllowed", true);
                                                    }

                                                    try {
                                                        String bEmail = apiModel.getData().getBusinessEmail();
                                                        if (bEmail != null && bEmail.length() > 0) {
                                                            SharedPreferenceClass.setValue("b_email", bEmail);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // isDeleted 0 clears the deletion-request flag, 1
                                                    // marks the account both deleted and requested, and
                                                    // 2 marks only the request; other values write
                                                    // nothing. A deletion date longer than two
                                                    // characters is stored as given.
                                                    try {
                                                        int isDeleted = apiModel.getData().getIsDeleted();
                                                        String deletedAt = apiModel.getData().getDeletedAt();
                                                        if (isDeleted == 0) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", false);
                                                        } else if (isDeleted == 1) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeleted", true);
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", true);

                                                        } else if (isDeleted == 2) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", true);
                                                        }
                                                        if (deletedAt != null && deletedAt.length() > 2) {
                                                            SharedPreferenceClass.setValue("accountDeletionDate", deletedAt);
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_csNumber(NewEnterPin.this, apiModel.getData().getCsNumber());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_csName(NewEnterPin.this, apiModel.getData().getCsName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_BdmNumber(NewEnterPin.this, apiModel.getData().getBdnNumber());
                                                    } catch (Exception ed) {
                                                        ed.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_BdmName(NewEnterPin.this, apiModel.getData().getBdmName());
                                                    } catch (Exception ed) {
                                                        ed.printStackTrace();
                                                    }

                                                    // Defaults to 1, so if the online-payment field
                                                    // cannot be read the payment status is stored as
                                                    // "true".
                                                    int onlineAfter = 1;
                                                    try {
                                                        onlineAfter = apiModel.getData().getIsOnlinePayment();
                                                    } catch (Exception ed) {
                                                        ed.printStackTrace();
                                                    }
                                                    try {
                                                        if (onlineAfter == 0) {
                                                            Dashboard.setPREF_PaymentStatus(NewEnterPin.this, "false");
                                                        } else {
                                                            Dashboard.setPREF_PaymentStatus(NewEnterPin.this, "true");
                                                        }
                                                    } catch (Exception ed) {
                                                        ed.printStackTrace();
                                                    }
                                                    String status = "";
                                                    // Only an online value of exactly 1 stores the store
                                                    // status as "true".
                                                    if (apiModel.getData().getOnline() == 1) {
                                                        // online active
                                                        status = "true";
                                                    } else {
                                                        // online inactive
                                                        status = "false";

                                                    }
                                                    try {
                                                        Dashboard.setPREF_SroeeStatus(NewEnterPin.this, status);
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }
                                                    String isWhatsapp = "false";
                                                    // getIsWhatsapp is compared as text, so any value
                                                    // whose digits include 1 stores "true".
                                                    if (String.valueOf(apiModel.getData().getIsWhatsapp()).contains("1")) {
                                                        isWhatsapp = "true";
                                                    }
                                                    try {
                                                        Dashboard.setPREF_whatsappSupport(NewEnterPin.this, isWhatsapp);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    String isMerchant = "0";
                                                    try {
                                                        isMerchant = String.valueOf(apiModel.getData().getMerchantType());
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }

                                                    // Merchant type is collapsed to three stored values.
                                                    // "0" and "2" become "0", "3" stays "3", and
                                                    // everything else becomes "1", including "1" and a
                                                    // null field read as "null". If the getter throws,
                                                    // isMerchant keeps its "0" default.
                                                    if (isMerchant.equals("0") || isMerchant.equals("2")) {
                                                        Dashboard.set_Pref_MerchantType(NewEnterPin.this, "0");


                                                    } else if (isMerchant.equals("3")) {
                                                        Dashboard.set_Pref_MerchantType(NewEnterPin.this, "3");

                                                    }else {
                                                        Dashboard.set_Pref_MerchantType(NewEnterPin.this, "1");

                                                    }
                                                    // Merchant status is stored in its string form, so a
                                                    // null field becomes "null".
                                                    String isVerified="";
                                                    try {
                                                         isVerified = String.valueOf(apiModel.getData().getMerchantStatus());
                                                         Dashboard.set_Pref_Physically_verified(NewEnterPin.this,isVerified);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_NAME(NewEnterPin.this, apiModel.getData().getBusinessName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_FirstProduct(NewEnterPin.this, "true");
                                                        Dashboard.setPREF_shared(NewEnterPin.this, "true");
                                                        Dashboard.setPREF_FirstCat(NewEnterPin.this, "true");

                                                        // At this point number holds the parent's number for
                                                        // a sub-user and the login number otherwise. It
                                                        // shares a try block with the three first-run flags,
                                                        // so a failure there also skips this write.
                                                        NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, number);
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }

                                                    // A sub-user already set phone_without_plus to the
                                                    // parent's number above; only other logins set it
                                                    // here.
                                                    if (subUserNumber == null || subUserNumber.length() <= 5) {
                                                        MyApplication.phone_without_plus = number;
                                                    }
                                                    // The same dialog is handed on and closed only when
                                                    // the KYC call finishes.
                                                    getNewKycStatus(NewEnterPin.this, dialog);
                                                } else {
                                                    // A business-details body whose code is not 200
                                                    // closes the dialog and leaves the user on this
                                                    // screen without a message.
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                showError(NewEnterPin.this, "");
                                            }
                                        } else {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            showError(NewEnterPin.this, "");
                                            response.code();

                                        }

                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<GetBusinessDetailsApiModel> call, @NonNull Throwable t) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        showError(NewEnterPin.this, "");
                                    }
                                });

                            } else {
                                // User doesn't exist logic
                                try {
                                    // Non-existing user: the phone is saved, and the intro starts
                                    // in a new task that replaces the current one.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, number);
                                Intent i = new Intent(NewEnterPin.this, NewIntroActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.putExtra("number", number);
                                i.putExtra("fromDigikhata", false);
                                startActivity(i);
                                finish();

                            }
                        } else if (code == 404) {
                            // A 404 from the password-detail call is treated the same as an
                            // unknown user.
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, number);
                            Intent i = new Intent(NewEnterPin.this, NewIntroActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("number", number);
                            i.putExtra("fromDigikhata", false);
                            startActivity(i);
                            finish();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(NewEnterPin.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        showError(NewEnterPin.this, "");
                    }
                } else {
                    dialog.dismiss();
                    showError(NewEnterPin.this, "");
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PasswordDetailAPIModel> call, @NonNull Throwable t) {
                dialog.dismiss();
                showError(NewEnterPin.this, "");
            }
        });
    }

    /**
     * Fetches the KYC record for the saved phone number, authenticated with the stored atToken. A
     * code-200 reply copies the record's fields into SharedPreferenceClass and uses "status" to
     * choose between the intro screen and the dashboard. Any other code sends the user to the
     * intro with the KYC flag set. Each field is read in its own try block, so a missing key skips
     * only that field.
     */
    public void getNewKycStatus(Context context, Dialog dialog) {
        RequestQueue requestQueue;
        requestQueue = MyApplication.getRequestQueue(context);
        // Read from the preference rather than from number, so after a sub-user login it is the
        // parent's number.
        String phone = NewOTPActivity.getPREF_PhoneNumber(context);
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String accessToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/getKycStatus?userMobile=" + phone;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String message = response.getString("message");
                            if (code == 200) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                String kycStatus;
                                try {
                                    // A missing kycFromSetting counts as "Active", which later
                                    // hides the user intro.
                                    kycStatus = jsonObject.getString("kycFromSetting");

                                } catch (JSONException e) {
                                    kycStatus = "Active";
                                    e.printStackTrace();
                                }
                                String ActivationDate = "";
                                try {
                                    ActivationDate = jsonObject.getString("gatewayActivationDate");
                                } catch (JSONException e) {
                                    ActivationDate = "";
                                    e.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("activationDate", ActivationDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A missing liveStatus stays "notLive". Any value containing
                                // "not", in any letter case, stores the gateway-approval flag as
                                // false.
                                String liveStatus = "notLive";
                                try {
                                    liveStatus = jsonObject.getString("liveStatus");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (liveStatus.toLowerCase().contains("not")) {
                                    try {
                                        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // showUserIntro is written here and read again in the "pending"
                                // branch below, so this step must come first.
                                if (!kycStatus.equals("Active")) {
                                    SharedPreferenceClass.setBooleanValue("isProductClicked", false);
                                    SharedPreferenceClass.setBooleanValue("showUserIntro", true);
                                } else {
                                    SharedPreferenceClass.setBooleanValue("isProductClicked", true);
                                    SharedPreferenceClass.setBooleanValue("showUserIntro", false);
                                }
                                // A missing paymentStatus counts as inactive; only the exact value
                                // "Active" stores true.
                                String paymentStatus;
                                try {
                                    paymentStatus = jsonObject.getString("paymentStatus");
                                } catch (JSONException e) {
                                    paymentStatus = "inActive";
                                    e.printStackTrace();
                                }
                                if (paymentStatus.equals("Active")) {
                                    SharedPreferenceClass.setBooleanValue("paymentStatus", true);
                                } else {
                                    SharedPreferenceClass.setBooleanValue("paymentStatus", false);
                                }
                                try {
                                    // The following blocks copy profile, reference, bank and
                                    // document fields under the same names as their JSON keys. The
                                    // one exception is "address", which is stored as
                                    // "address_cnic".
                                    String businessImageInside = jsonObject.getString("businessImageInside");
                                    SharedPreferenceClass.setValue("businessImageInside", businessImageInside);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String business = jsonObject.getString("businessName");
                                    SharedPreferenceClass.setValue("businessName", business);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String businessImageOutside = jsonObject.getString("businessImageOutside");
                                    SharedPreferenceClass.setValue("businessImageOutside", businessImageOutside);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String ntnImage = jsonObject.getString("ntnImage");
                                    SharedPreferenceClass.setValue("ntnImage", ntnImage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String shopOwnerShip = jsonObject.getString("shopOwnership");
                                    SharedPreferenceClass.setValue("shopOwnership", shopOwnerShip);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String duration = jsonObject.getString("duration");
                                    SharedPreferenceClass.setValue("duration", duration);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String visitingCardImage = jsonObject.getString("visitingCardImage");
                                    SharedPreferenceClass.setValue("visitingCardImage", visitingCardImage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String location = jsonObject.getString("location");
                                    SharedPreferenceClass.setValue("location", location);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String status2 = jsonObject.getString("paymentStatus");
                                    SharedPreferenceClass.setValue("paymentStatus", status2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String deadLineDate = jsonObject.getString("deadlineDate");
                                    SharedPreferenceClass.setValue("deadlineDate", deadLineDate);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String msg = jsonObject.getString("msg");
                                    SharedPreferenceClass.setValue("msg", msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String chequeImage = jsonObject.getString("chequeImage");
                                    SharedPreferenceClass.setValue("chequeImage", chequeImage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String cnicFather = jsonObject.getString("cnicFather");
                                    SharedPreferenceClass.setValue("cnicFather", cnicFather);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String refName1 = jsonObject.getString("ref_name1");
                                    SharedPreferenceClass.setValue("ref_name1", refName1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String ref_CNIC1 = jsonObject.getString("ref_CNIC1");
                                    SharedPreferenceClass.setValue("ref_CNIC1", ref_CNIC1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String refPhone1 = jsonObject.getString("ref_phone1");
                                    SharedPreferenceClass.setValue("ref_phone1", refPhone1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String address = jsonObject.getString("address");
                                    SharedPreferenceClass.setValue("address_cnic", address);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String refRelation1 = jsonObject.getString("ref_relation1");
                                    SharedPreferenceClass.setValue("ref_relation1", refRelation1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String refName2 = jsonObject.getString("ref_name2");
                                    SharedPreferenceClass.setValue("ref_name2", refName2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String ref_CNIC2 = jsonObject.getString("ref_CNIC2");
                                    SharedPreferenceClass.setValue("ref_CNIC2", ref_CNIC2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String refPhone2 = jsonObject.getString("ref_phone2");
                                    SharedPreferenceClass.setValue("ref_phone2", refPhone2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String refRelation2 = jsonObject.getString("ref_relation2");
                                    SharedPreferenceClass.setValue("ref_relation2", refRelation2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String digiSign = jsonObject.getString("digital_signature_image");
                                    SharedPreferenceClass.setValue("digital_signature_image", digiSign);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String issueDate = jsonObject.getString("issueDate");
                                    SharedPreferenceClass.setValue("issueDate", issueDate);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String expiryDate = jsonObject.getString("expiryDate");
                                    SharedPreferenceClass.setValue("expiryDate", expiryDate);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String profilePicUrl = jsonObject.getString("profilePicUrl");
                                    SharedPreferenceClass.setValue("profilePicUrl", profilePicUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String frontPicUrl = jsonObject.getString("frontPicUrl");
                                    SharedPreferenceClass.setValue("frontPicUrl", frontPicUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String backPicUrl = jsonObject.getString("backPicUrl");
                                    SharedPreferenceClass.setValue("backPicUrl", backPicUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String bankName = jsonObject.getString("bankName");
                                    SharedPreferenceClass.setValue("bankName", bankName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String bankAccount = jsonObject.getString("bankAccount");
                                    SharedPreferenceClass.setValue("bankAccount", bankAccount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String accountTitle = jsonObject.getString("accountTitle");
                                    SharedPreferenceClass.setValue("accountTitle", accountTitle);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String electricityBill = jsonObject.getString("utilityBill");
                                    SharedPreferenceClass.setValue("utilityBill", electricityBill);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String name = jsonObject.getString("name");
                                    SharedPreferenceClass.setValue("name", name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String fatherName = jsonObject.getString("fatherName");
                                    SharedPreferenceClass.setValue("fatherName", fatherName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String dob = jsonObject.getString("d_o_b");
                                    SharedPreferenceClass.setValue("d_o_b", dob);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A missing status stays "", which is handled as a record that has
                                // not been submitted yet.
                                String status = "";
                                try {
                                    status = jsonObject.getString("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (status == null || status.length() <= 0) {
                                    // KYC not submitted yet, open the intro
                                    Intent i = new Intent(context, NewIntroActivity.class);
                                    // With no status, the intro is opened with hideIntro false and
                                    // newLoginKyc true.
                                    SharedPreferenceClass.setBooleanValue("hideIntro", false);
                                    SharedPreferenceClass.setBooleanValue("newLoginKyc", true);

                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("number", phone);
                                    startActivity(i);
                                    finish();
                                } else {
                                    // success, inProcess and cancelled all go to the Dashboard
                                    // with the three information sections marked as added. They
                                    // differ only in the stored isKycInReview value, and inProcess
                                    // also sets isProductClicked.
                                    if (status.equals("success")) {
                                        SharedPreferenceClass.setValue("isKycInReview", "success");
                                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                        Intent i = new Intent(context, Dashboard.class);
                                        SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.putExtra("number", phone);
                                        startActivity(i);
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        finish();
                                    } else if (status.equals("inProcess")) {
                                        SharedPreferenceClass.setValue("isKycInReview", "inProcess");
                                        SharedPreferenceClass.setBooleanValue("isProductClicked", true);
                                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                        Intent i = new Intent(context, Dashboard.class);
                                        SharedPreferenceClass.setBooleanValue("hideIntro", true);

                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.putExtra("number", phone);
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(i);

                                        finish();
                                    } else if (status.equals("cancelled")) {
                                        Intent i = new Intent(context, Dashboard.class);
                                        SharedPreferenceClass.setValue("isKycInReview", "cancelled");
                                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                        SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.putExtra("number", phone);
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(i);
                                        finish();

                                    } else if (status.equals("pending")) {
                                        // For a pending record, each section counts as added only
                                        // when its own status contains "inProcess". For example,
                                        // personalStatus "inProcess" with bankStatus "rejected"
                                        // marks personal info as added and bank info as not added.
                                        String personalStatus = "";
                                        try {
                                            personalStatus = jsonObject.getString("personalStatus");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String businessStatus = "";
                                        try {
                                            businessStatus = jsonObject.getString("businessStatus");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String bankStatus = "";
                                        try {
                                            bankStatus = jsonObject.getString("bankStatus");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String referenceStatus = "";
                                        try {
                                            referenceStatus = jsonObject.getString("referenceStatus");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (personalStatus != null && personalStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", false);
                                        }
                                        if (businessStatus != null && businessStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", false);
                                        }
                                        if (bankStatus != null && bankStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("isBankInformation", false);
                                        }
                                        if (referenceStatus != null && referenceStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isReferenceAdded", true);
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("isReferenceAdded", false);
                                        }

                                        // Uses the showUserIntro value written earlier from
                                        // kycFromSetting. A non-Active setting sends a pending
                                        // user to the intro; otherwise the user goes to the
                                        // Dashboard.
                                        if (SharedPreferenceClass.getBooleanValue("showUserIntro", false)) {
                                            SharedPreferenceClass.setBooleanValue("newLoginKyc", true);

                                            Intent i = new Intent(context, NewIntroActivity.class);
                                            SharedPreferenceClass.setBooleanValue("hideIntro", false);

                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            i.putExtra("number", phone);
                                            startActivity(i);
                                            finish();
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("newLoginKyc", true);
                                            SharedPreferenceClass.setBooleanValue("hideIntro", true);

                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            Intent i = new Intent(context, Dashboard.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                            i.putExtra("number", phone);
                                            startActivity(i);
                                            finish();

                                        }
                                    }
                                }
                            } else {
                                // No KYC record, open the intro
                                SharedPreferenceClass.setBooleanValue("newLoginKyc", true);
                                Intent i = new Intent(context, NewIntroActivity.class);
                                SharedPreferenceClass.setBooleanValue("hideIntro", false);
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.putExtra("number", phone);
                                startActivity(i);
                                finish();
                            }

                        } catch (JSONException e) {
                            // A reply that is not the expected JSON only logs and shows a toast;
                            // no screen is opened.
                            e.printStackTrace();
                            Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport error: the dialog closes and a short toast is shown, leaving
                        // the user on the PIN screen.
                        error.printStackTrace();
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Sends atToken with a "Bearer " prefix; with no stored token the header value is
                // just "Bearer ".
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", accessToken);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the inherited lockCheck flag that onCreate set.
        lockCheck = false;
    }

    /**
     * Confirmation prompt for requesting an OTP. The caller's listener runs on OK, and Cancel just
     * closes the prompt.
     */
    private void showMessageOtp(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(NewEnterPin.this)
                .setMessage(R.string.request_otp)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Custom yes/no dialog that opens the OTP dialog through showotp when the user confirms.
     */
    private void otpDialog() {
        final Dialog dialog = new Dialog(NewEnterPin.this);
        dialog.setContentView(R.layout.dialog_exit);
        TextView tvMessage = dialog.findViewById(R.id.tvMsg);
        TextView btnYes = dialog.findViewById(R.id.btnYes);
        TextView btnNo = dialog.findViewById(R.id.btnNO);
        String lan = SharedPreferenceClass.getValue("language", "");
        tvMessage.setText(R.string.request_otp);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showotp();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Transparent window background, so only the dialog layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Locked blocks keypad input while a lockout runs. time is the lockout length in milliseconds:
     * 2 * 60 * 1000 = 120000 by default, replaced by the saved remaining time when pinCodeLock
     * resumes a lock. attempts is set to 3 during a lock and back to 0 after.
     */
    Boolean Locked = false;
    int attempts = 0, time = 2 * 60 * 1000;

    /**
     * Dims and disables the keypad, marks the lock in preferences and counts time down in
     * one-second ticks. Every tick saves the remaining milliseconds, so reopening the screen
     * resumes from that point rather than starting over. onFinish clears the lock, restores full
     * opacity and re-enables every digit button.
     */
    private void InitiateLock() {
        keypadGrid.setAlpha(0.5f);
        keypadLayout.setAlpha(0.5f);
        deleteButton.setAlpha(0.5f);
        keypadGrid.setEnabled(false);
        keypadGrid.setEnabled(false);
        digitButton1.setEnabled(false);
        digitButton2.setEnabled(false);
        digitButton3.setEnabled(false);
        digitButton4.setEnabled(false);
        digitButton5.setEnabled(false);
        digitButton6.setEnabled(false);
        digitButton7.setEnabled(false);
        digitButton8.setEnabled(false);
        digitButton9.setEnabled(false);
        digitButton0.setEnabled(false);
        attempts = 3;
        setPREF_Locked(this, "locked");
        new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                // Remaining time is shown as minutes:seconds without zero padding: 95000 ms gives
                // "1:35", and 65000 ms gives "1:5".
                Wrong.setText(getResources().getString(R.string.DigiKhataislocked) + " " + millisUntilFinished / 1000 / 60 + ":" + (millisUntilFinished / 1000) % 60 + " " + getResources().getString(R.string.empty));
                Locked = true;
                // Saved on every tick so that pinCodeLock can resume from the latest value.
                setPREF_LockedTIME(NewEnterPin.this, String.valueOf(millisUntilFinished));
            }

            public void onFinish() {
                // Restores the normal prompt only when the passcode is enabled. time goes back to
                // the two-minute default, and the stored remaining time to "0".
                setPREF_Locked(NewEnterPin.this, "unlocked");
                keypadGrid.setEnabled(true);
                if (LockState.equals("true") && fingerprint) {
                    Wrong.setText(R.string.enter_finger_print);
                } else if (LockState.equals("true")) {
                    Wrong.setText(R.string.EnterDigiKhataPIN);
                }
                Locked = false;
                attempts = 0;
                time = 2 * 60 * 1000;
                setPREF_LockedTIME(NewEnterPin.this, "0");
                keypadGrid.setEnabled(true);
                keypadGrid.setEnabled(true);
                digitButton1.setEnabled(true);
                digitButton2.setEnabled(true);
                digitButton3.setEnabled(true);
                digitButton4.setEnabled(true);
                digitButton5.setEnabled(true);
                digitButton6.setEnabled(true);
                digitButton7.setEnabled(true);
                digitButton8.setEnabled(true);
                digitButton9.setEnabled(true);
                digitButton0.setEnabled(true);
                deleteButton.setAlpha(1);
                keypadGrid.setAlpha(1);
                keypadLayout.setAlpha(1);
            }
        }.start();
    }

    /**
     * random holds the OTP parsed from a code-200 send response; the resend button clears it to 0.
     * etCodeotp is the single-field entry whose watcher verifies at six characters.
     */
    int random;
    EditText etCodeotp;

    /**
     * Builds the OTP dialog. Typing in one of the six one-digit boxes advances focus, and delete
     * on an empty box steps back. It hides the description and terms, then requests a code with
     * sendOTP("send"). tvCountdown, progressbar, btnResendCode and rlmain are bound here, so the
     * timer and verify paths need this method to have run first.
     */
    public void showotp() {
        dialogotp = new Dialog(NewEnterPin.this);
        dialogotp.setContentView(R.layout.dialog_digiotp);
        dialogotp.setCancelable(false);
        // Stretches the dialog to the full screen width, with height wrapping its content.
        dialogotp.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView closeButton = dialogotp.findViewById(R.id.btncross);
        ImageView imgDesCall = dialogotp.findViewById(R.id.ivcall);
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        TextView txtotp = dialogotp.findViewById(R.id.txtotp);
        CheckBox checkBox = dialogotp.findViewById(R.id.checkbox);
        LinearLayout terms = dialogotp.findViewById(R.id.terms);
        TextView termsLink = dialogotp.findViewById(R.id.txtterms);
        dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        etone = dialogotp.findViewById(R.id.etone);
        ettwo = dialogotp.findViewById(R.id.ettwo);
        etthree = dialogotp.findViewById(R.id.etthree);
        etfour = dialogotp.findViewById(R.id.etfour);
        etfive = dialogotp.findViewById(R.id.etfive);
        etsix = dialogotp.findViewById(R.id.etsix);
        TextView tvNumber = dialogotp.findViewById(R.id.txtnum);
        rlmain = dialogotp.findViewById(R.id.rlmain);
        LinearLayout linearDes = dialogotp.findViewById(R.id.linearDes);
        RelativeLayout rlotp = dialogotp.findViewById(R.id.otplayout);
        linearDes.setVisibility(View.GONE);
        rlotp.setVisibility(View.VISIBLE);
        terms.setVisibility(View.GONE);
        etone.requestFocus();
        // The displayed number comes from the "phone" preference, the same value sendByFireBase
        // uses.
        String phoneNumber = SharedPreferenceClass.getValue("phone", "");
        tvNumber.setText(getString(R.string.please_type_the_ver) + getString(R.string.sent_to) + phoneNumber);
        termsLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse("https://app.example/e-load/tnc"));
                startActivity(i);
            }
        });

        // Each box watcher handles two cases. A single character moves focus to the next box and
        // rebuilds fullnum from the boxes so far. More than one character is cut back to its
        // first, and that setText fires the watcher again with one character, which then advances
        // focus.
        etone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable mEditable) {
                if (mEditable.toString().length() == 1) {
                    ettwo.requestFocus();
                    num1 = etone.getText().toString().trim();
                    fullnum = num1;
                }
                if (mEditable.toString().length() > 1) {
                    etone.setText(String.valueOf(mEditable.toString().charAt(0)));
                    etone.setSelection(1);
                }
            }

            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence source, int start, int before, int count) {

            }
        });

        // Same pattern for the second box. fullnum is rebuilt from the first two boxes, so a digit
        // typed here while the first box is empty gives a one-character fullnum.
        ettwo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable mEditable) {
                if (mEditable.toString().length() == 1) {
                    etthree.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    fullnum = num1 + num2;
                }
                if (mEditable.toString().length() > 1) {
                    ettwo.setText(String.valueOf(mEditable.toString().charAt(0)));
                    ettwo.setSelection(1);

                }

            }

            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence source, int start, int before, int count) {

            }
        });

        etthree.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable mEditable) {
                if (mEditable.toString().length() == 1) {
                    etfour.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    fullnum = num1 + num2 + num3;
                }
                if (mEditable.toString().length() > 1) {
                    etthree.setText(String.valueOf(mEditable.toString().charAt(0)));
                    etthree.setSelection(1);

                }

            }

            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence source, int start, int before, int count) {

            }
        });
        etfour.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable mEditable) {
                if (mEditable.toString().length() == 1) {
                    etfive.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4;
                }
                if (mEditable.toString().length() > 1) {
                    etfour.setText(String.valueOf(mEditable.toString().charAt(0)));
                    etfour.setSelection(1);

                }
            }

            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence source, int start, int before, int count) {

            }
        });
        etfive.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable mEditable) {
                if (mEditable.toString().length() == 1) {
                    etsix.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5;
                }
                if (mEditable.toString().length() > 1) {
                    etfive.setText(String.valueOf(mEditable.toString().charAt(0)));
                    etfive.setSelection(1);

                }

            }

            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence source, int start, int before, int count) {

            }
        });
        // The sixth box starts verification once all six boxes hold a digit. fullnum is rebuilt
        // from every box, so an empty earlier box keeps it under six characters and nothing is
        // sent. For example, boxes holding 4, 8 and 3 with the rest empty give "483".
        etsix.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable mEditable) {
                if (mEditable.length() == 1) {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;
                    if (fullnum.length() == 6) {

                        // Both branches call verifyByJazz, so six-box entry is always checked by
                        // the backend. Only etCodeotp sends codes to verifyFirebaseCode.
                        if (fb_otp) {
                            verifyByJazz(fullnum);
                        } else {
                            verifyByJazz(fullnum);
                        }
                    }
                }

                if (mEditable.toString().length() > 1) {
                    etsix.setText(String.valueOf(mEditable.toString().charAt(0)));
                    etsix.setSelection(1);

                }
            }

            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence source, int start, int before, int count) {

            }
        });

        // Delete on an already empty box moves focus back one box. Returning true consumes the
        // key; non-empty boxes return false and let the EditText delete its character.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (ettwo.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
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
                if (etthree.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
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
                if (etfour.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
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
                if (etfive.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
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
                if (etsix.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etfive != null) {
                        etfive.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });


        // A stored "isChecked" flag means the terms were accepted earlier, so the checkbox is
        // shown checked and then hidden.
        boolean isCheckedBox = SharedPreferenceClass.getBooleanValue("isChecked",
                false);
        if (isCheckedBox) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(false);

        }

        // Alternative one-field entry. At exactly six characters the code goes to Firebase when
        // the backend handed the send over (fb_otp), and to verifyByJazz otherwise. The local
        // fullnum hides the field of the same name.
        etCodeotp.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fullnum = etCodeotp.getText().toString().trim();
                if (fullnum.length() == 6) {
                    if (fb_otp) {
                        verifyFirebaseCode(fullnum);
                    } else {
                        verifyByJazz(fullnum);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable fullnum) {


            }
        });
        imgDesCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the backend to deliver the code by voice call instead of SMS.
                sendOTP("voice");
            }
        });

        // Cancels the resend countdown before closing, so its ticks stop touching the dismissed
        // dialog's views.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    dialogotp.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resend clears the stored code and the entry field and hides the button. It
                // requests a new code only when internet_connection reports a connection.
                random = 0;
                btnResendCode.setVisibility(View.GONE);

                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP("resend");
                } else {
                    Toast.makeText(NewEnterPin.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The first code is requested as soon as the dialog is built.
        sendOTP("send");
    }

    /**
     * Lock state lives in the default SharedPreferences, and the static accessors below let other
     * screens read or reset it. The getters return "" when nothing was saved.
     */
    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static String getPREF_Locked(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_Locked, "");
    }

    /**
     * apply writes asynchronously: a value written here is visible to this process at once and
     * reaches disk later.
     */
    public static void setPREF_Locked(Context ctx, String locked) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_Locked, locked);
        editor.apply();
    }

    public static String getPREF_LockedTIME(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_LockedTime, "");
    }

    public static void setPREF_LockedTIME(Context ctx, String time) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_LockedTime, time);
        editor.apply();
    }

    /**
     * Binds the four indicator boxes and the keypad and resumes a saved lockout. It also wires
     * each digit button to append to EnterdNumber and call CheckLength. It runs exactly once from
     * onCreate, and CheckLength, InitiateLock and the error-sheet reset all rely on the views
     * bound here.
     */
    private void pinCodeLock() {
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        //Get the four TextViews on the boxes layout
        box1 = findViewById(R.id.one);
        box2 = findViewById(R.id.two);
        box3 = findViewById(R.id.three);
        box4 = findViewById(R.id.four);
        digitButton1 = findViewById(R.id.b1);
        digitButton2 = findViewById(R.id.b2);
        deleteButton = findViewById(R.id.bX);
        digitButton3 = findViewById(R.id.b3);
        digitButton4 = findViewById(R.id.b4);
        digitButton5 = findViewById(R.id.b5);
        digitButton6 = findViewById(R.id.b6);
        digitButton7 = findViewById(R.id.b7);
        keypadLayout = findViewById(R.id.rv1);
        digitButton8 = findViewById(R.id.b8);
        digitButton9 = findViewById(R.id.b9);
        digitButton0 = findViewById(R.id.b0);
        keypadGrid = findViewById(R.id.rv);

        // A lock saved as "locked" resumes with the saved remaining milliseconds. For example,
        // "73000" gives a 73-second lock instead of the two-minute default.
        if (getPREF_Locked(NewEnterPin.this).equals("locked")) {
            Wrong.setVisibility(View.VISIBLE);
            String lockedTime = getPREF_LockedTIME(NewEnterPin.this);
            time = Integer.parseInt(lockedTime);
            InitiateLock();
        }

        // Returns the box for the current length to gray, then drops the last digit. For example,
        // "123" grays box3 and becomes "12"; an empty PIN is left as it is.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() == 1) {
                    box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                }
                if (EnterdNumber.length() == 2) {
                    box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                }
                if (EnterdNumber.length() == 3) {
                    box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                }

                if (EnterdNumber.length() == 4) {
                    box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                }
                if (EnterdNumber.length() > 0) {
                    EnterdNumber = EnterdNumber.substring(0, EnterdNumber.length() - 1);
                }
            }
        });


        // Each digit button appends only while the PIN is shorter than four and no lockout is
        // running. CheckLength then fills a box or submits.
        digitButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "1";
                    try {
                        CheckLength();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        digitButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "2";
                    CheckLength();
                }
            }
        });

        digitButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "3";
                    CheckLength();
                }
            }
        });

        digitButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "4";
                    CheckLength();
                }
            }
        });

        digitButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "5";
                    CheckLength();
                }
            }
        });

        digitButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "6";
                    CheckLength();

                }
            }
        });

        digitButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "7";
                    CheckLength();
                }

            }
        });

        digitButton8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "8";
                    CheckLength();
                }

            }
        });

        digitButton9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "9";
                    CheckLength();
                }

            }
        });

        digitButton0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (EnterdNumber.length() < 4 && Locked == false) {
                    EnterdNumber = EnterdNumber + "0";
                    CheckLength();
                }

            }
        });
        edPassword = findViewById(R.id.Passcode);
        // Every change to the passcode mirror re-enables the ten digit buttons. While a lock runs,
        // the Locked check in the click handlers still refuses input.
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String p = s.toString();
                digitButton1.setEnabled(true);
                digitButton2.setEnabled(true);
                digitButton3.setEnabled(true);
                digitButton4.setEnabled(true);
                digitButton5.setEnabled(true);
                digitButton6.setEnabled(true);
                digitButton7.setEnabled(true);
                digitButton8.setEnabled(true);
                digitButton9.setEnabled(true);
                digitButton0.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }


    /**
     * Starts PIN recovery. number gets the "92" prefix, then the OnlySendOTP endpoint is asked to
     * send a code. On success NewStyleOTP opens with the number and the update and recovery flags.
     * An error response shows its "error" text in a bottom sheet.
     */
    private void forgetCode() {
        if (!number.startsWith("92")) {
            number = "92" + number;
        }
        final Dialog dialog = new Dialog(NewEnterPin.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "OnlySendOTP/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (NewStyleOTP.isSuccessResponse(response)) {
                            Intent intent = new Intent(NewEnterPin.this, NewStyleOTP.class);
                            intent.putExtra("number", number);
                            if (isUpdatePass == true) {
                                intent.putExtra("updatePass", "true");
                            } else {
                                intent.putExtra("updatePass", "false");

                            }
                            // isRecover is forwarded as the raw string it was launched with.
                            intent.putExtra("isRecover", isRecover);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        } else if (response != null && response.length() > 0) {


                            try {
                                // A reply without "error" makes getString throw; the catch only
                                // logs, and no sheet is shown.
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = String.valueOf(jsonObject.get("code"));
                                dialog.dismiss();
                                String objectStr = jsonObject.getString("error");
                                WrongOtpCallBacks callBacks = new WrongOtpCallBacks() {
                                    @Override
                                    public void close(int attempts) {

                                    }

                                    @Override
                                    public void retry(int attempts) {

                                    }
                                };
                                ErrorBottomSheet bottomSheet = new ErrorBottomSheet(NewEnterPin.this, objectStr, "error", callBacks);
                                bottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                    Toast.makeText(NewEnterPin.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Add the parameters that you want to send to the server
                Map<String, String> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("os", "1");
                params.put("source", "digidokaan");
                // A saved sub-user number longer than five characters is sent in place of the
                // account number. Otherwise number is used when it has more than eight characters,
                // or is first replaced by the saved phone preference.
                if (SharedPreferenceClass.getBooleanValue("isSubUser", false)) {
                    String subuserNumber = SharedPreferenceClass.getValue("subUserNumber", "");
                    if (subuserNumber != null && subuserNumber.length() > 5) {
                        params.put("number", subuserNumber);
                    } else {
                        if (number != null && number.length() > 8) {
                            params.put("number", number);
                        } else {
                            number = NewOTPActivity.getPREF_PhoneNumber(NewEnterPin.this);
                        }
                        params.put("number", number);
                    }
                } else {
                    if (number != null && number.length() > 8) {
                        params.put("number", number);
                    } else {
                        number = NewOTPActivity.getPREF_PhoneNumber(NewEnterPin.this);
                    }
                    params.put("number", number);
                }
                return params;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue(NewEnterPin.this);
        // Same single-attempt policy as submitPIN: a 350-second timeout and no retries.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(350000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Shows the system biometric prompt on the main executor. Success finishes the screen after
     * setting a result or opening the screen DESTINATION selects, and a lockout error is shown as
     * a toast. With no enrolled biometrics, the fingerprint preference is turned off and the PIN
     * fallback is shown. The fingerprint button repeats the same check.
     */
    private void fingerprintLock() {
        Executor executors = ContextCompat.getMainExecutor(this);
        BiometricPrompt bmPrompt = new BiometricPrompt(this, executors, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Only the lockout error is reported. Cancel and other errors leave the screen as
                // it is, so the fingerprint button or the PIN can still be used.
                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    Toast.makeText(NewEnterPin.this, errString.toString(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // "Dashboard" opens the screen chosen by goToScreen. The exact values
                // "sell_easy_load", "check_info_kunda" and "opt_out" set RESULT_OK with a
                // "keyName" extra for the caller. A null DESTINATION or "o" simply finishes.
                if (DESTINATION != null) {
                    if (DESTINATION.contains("Dashboard")) {
                        Intent resultIntent = goToScreen();
                        startActivity(resultIntent);
                    } else if (!DESTINATION.equals("o")) {
                        if (DESTINATION.equals("session_out")) {
                            if (name == null || name.isEmpty()) {
                                name = "";
                            }
                            finish();
                        } else if (DESTINATION.equals("sell_easy_load")) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("keyName", "ok");
                            setResult(RESULT_OK, returnIntent);
                        } else if (DESTINATION.equals("check_info_kunda")) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("keyName", "ok");
                            setResult(RESULT_OK, returnIntent);
                        } else if (DESTINATION.equals("opt_out")) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("keyName", "opt_out_ok");
                            setResult(RESULT_OK, returnIntent);
                        }
                    }
                }
                // Every successful authentication ends the activity, including after a result has
                // been set.
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

            }
        });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.digikhata_locked))
                .setDescription(getString(R.string.use_fingerprint))
                .setNegativeButtonText(getString(R.string.cancel)).build();
        BiometricManager bManager = BiometricManager.from(this);

        //If no biometrics are enrolled, skip the prompt

        if (bManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            // Turns the stored preference off, so the next launch starts with the PIN keypad.
            SharedPreferenceClass.setBooleanValue("fingerprint", false);
            showPinFallback();
        } else {
            bmPrompt.authenticate(promptInfo);
        }

        // Lets the user retry the biometric prompt after cancelling it, with the same enrollment
        // check.
        linearFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    SharedPreferenceClass.setBooleanValue("fingerprint", false);
                    showPinFallback();
                } else {
                    bmPrompt.authenticate(promptInfo);
                }
            }
        });
    }

    /**
     * Restores the PIN boxes, reset link and keypad area that fingerprint-only mode hid, and asks
     * for the PIN.
     */
    private void showPinFallback() {
        rlBoxes.setVisibility(View.VISIBLE);
        reset.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        linearFingerprint.setVisibility(View.INVISIBLE);
        Wrong.setVisibility(View.VISIBLE);
        Wrong.setText(R.string.EnterDigiKhataPIN);
    }

    //Requests an OTP from the backend (send, resend or voice call)
    private void sendOTP(String code) {
        // Builds the request URL for one of three modes. "send" and "resend" include the app
        // signature and "voice" omits it; all strip every non-digit from entered_number. A 200
        // reply stores the returned code in random and opens ResetPasscodeActivity. 205 switches
        // to Firebase with the SMS listener, and 409 shows the server's error.
        String androidId = SharedPreferenceClass.getValue("androidId", "");

        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();

        AppSignatureHashHelper helper = new AppSignatureHashHelper(this);
        // Uses the first app signature, and any "+" in it is removed before it goes into the query
        // string.
        String appSignature = helper.getAppSignatures().get(0);

        if (appSignature.contains("+")) {
            appSignature = appSignature.replace("+", "");
        }
        // The number is reduced to digits, so "+92 300-1234567" is sent as "923001234567".
        String URL = "https://app.example/api/otp/send?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&signature=" + appSignature + "&deviceId=" + androidId + "&dd=true";


        if (code.equals("resend")) {
            URL = "https://app.example/api/otp/resend/1?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&signature=" + appSignature + "&deviceId=" + androidId;
        } else if (code.equals("voice")) {
            URL = "https://app.example/api/otp/voice?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&deviceId=" + androidId + "&dd=true";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            try {

                JSONObject reply = new JSONObject(response);
                int jazzcode = reply.getInt("code");
                if (jazzcode == 200) {
                    String message = reply.getString("msg");
                    String otp = reply.getString("otp");
                    // A non-numeric "otp" makes parseInt throw; the catch closes the dialog and
                    // shows a generic error.
                    random = Integer.parseInt(otp);

                    Intent intent = new Intent(NewEnterPin.this, ResetPasscodeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
                else if (jazzcode == 205) {
                    // Setting fb_otp makes the etCodeotp watcher verify through Firebase from now
                    // on.
                    fb_otp = true;
                    sendByFireBase();
                    startSMSListener();
                } else if (jazzcode == 409) {
                    String msg = reply.getString("error");
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NewEnterPin.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(NewEnterPin.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        });
        RequestQueue mRequestQueue = MyApplication.getRequestQueue(NewEnterPin.this);
        // 15-second timeout with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Sends the code through Firebase to the "phone" preference, adding a leading "+" when it is
     * missing. The callbacks from onCreate handle the outcome. The progress dialog is shown only
     * if sendOTP has not already shown it.
     */
    private void sendByFireBase() {
        String number = SharedPreferenceClass.getValue("phone", "");
        if (!number.contains("+")) {
            number = "+" + number;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }
        // 60-second auto-retrieval timeout. setActivity binds the verification to this activity.
        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                .setPhoneNumber(number)       // Phone number to verify
                .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                .setActivity(this)                 // Activity (for callback binding)
                .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Hides the resend row and counts down 30 seconds in one-second steps. For example, 29000 ms
     * left shows "Resend code in 29 seconds" in English. onFinish hides the countdown and spinner
     * and shows the resend button.
     */
    private void startTimer() {
        tvCountdown.setVisibility(View.VISIBLE);
        linearsend.setVisibility(View.GONE);

        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                // The codes "ur", "as", "sd", "ps" and "fa" each select a fixed text; any other
                // code uses the English sentence in the last branch.
                if (lan.equals("ur"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");
                else if (lan.equals("as"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " seconds mein code dobara bhejein");
                else if (lan.equals("sd"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");
                else if (lan.equals("ps"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");
                else if (lan.equals("fa"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0641\u0631\u0633\u062a\u0627\u062f \u062f\u0648\u06cc \u0628\u0627\u0631 ");
                else
                    tvCountdown.setText("Resend code in " + millisUntilFinished / 1000 + " seconds");
            }

            public void onFinish() {

                tvCountdown.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);  //Make the button visible
                linearsend.setVisibility(View.VISIBLE);

                countDownTimer.cancel();
            }
        }.start();
    }

    //Verifies the OTP entered by the user with the backend
    private void verifyByJazz(String OTP) {
        // Strips non-digits from entered_number in place, so later calls see the digit-only form,
        // then posts the code to the verify endpoint. Code 200 opens
        // CreatePassCodeCustomKeyActivty with "splash". Any other reply, including one without
        // "code" (read as 0), shakes the OTP dialog, vibrates for 500 ms and shows "Wrong Otp".
        try {
            String androiId = SharedPreferenceClass.getValue("androidId", "");
            entered_number = entered_number.replaceAll("[^0-9]", "");

            String URL = "https://app.example/api/otp/verify?uid=" + entered_number + "&otp=" + OTP + "&deviceId=" + androiId + "&dd=true";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
                try {

                    JSONObject reply = new JSONObject(response);

                    int code = 0;
                    if (reply.has("code")) {

                        code = reply.getInt("code");
                    }
                    String error = "";
                    if (reply.has("msg")) {

                        error = reply.getString("msg");
                    }
                    if (code == 200) {

                        Intent intent = new Intent(NewEnterPin.this, CreatePassCodeCustomKeyActivty.class);
                        intent.putExtra("splash", "splash");
                        // finish only schedules this activity to close, so the startActivity after
                        // it still runs.
                        finish();
                        startActivity(intent);
                    }

                    else {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        rlmain.startAnimation(animShake);
                        // VibrationEffect exists from API 26; older versions use the millisecond
                        // overload.
                        Vibrator v = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                        // Vibrate for 500 milliseconds
                        if (v != null){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //deprecated in API 26
                                v.vibrate(500);
                            }

                        }


                        Toast.makeText(this, "Wrong Otp", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }, error -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(NewEnterPin.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            RequestQueue mRequestQueue = MyApplication.getRequestQueue(NewEnterPin.this);
            // 60-second timeout with no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1));
            stringRequest.setShouldCache(false);
            mRequestQueue.add(stringRequest);
        } catch (NumberFormatException E) {
            E.printStackTrace();
        }

    }

    //Registers the SMS receiver and starts the SMS Retriever
    private void startSMSListener() {
        // Registers SMSReceiver1 for SMS_RETRIEVED_ACTION and starts the SMS Retriever client.
        // Both task listeners are empty, so neither outcome is acted on. Any exception while
        // registering is only logged.
        try {
            smsReceiver = new SMSReceiver1();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsReceiver, intentFilter);

            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Methods to verify the code if sent by Firebase
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // On success, saves number as the phone preference and opens NewIntroActivity with
        // "splash". On failure, shakes the OTP dialog, vibrates for 500 ms and shows Firebase's
        // error message.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            NewOTPActivity.setPREF_PhoneNumber(NewEnterPin.this, number);
                            Intent i = new Intent(NewEnterPin.this, NewIntroActivity.class);
                            i.putExtra("splash", "splash");
                            finish();
                            startActivity(i);
                        } else {
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            rlmain.startAnimation(animShake);
                            // Vibrate for 500 milliseconds
                            if (v != null){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                } else {
                                    //deprecated in API 26
                                    v.vibrate(500);
                                }
                            }

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(NewEnterPin.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void verifyFirebaseCode(final String code) {
        // Shows the progress dialog and waits 2000 ms before building the credential from
        // mVerificationId and the code, then signs in.
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                signInWithPhoneAuthCredential(credential);
            }
        }, 2000);
    }

    private Intent goToScreen() {
        // Substring checks run in order, and the first name that matches wins; anything else opens
        // Dashboard. Only a non-empty screen_name adds "from" = "notification", and an empty or
        // null screen_name opens Dashboard without it.
        Intent intent = null;
        if (screen_name != null && !screen_name.isEmpty()) {
            if (screen_name.contains("LeopardHome")) {
                intent = new Intent(NewEnterPin.this, LeopardHome.class);
            } else if (screen_name.contains("Password")) {
                intent = new Intent(NewEnterPin.this, Password.class);
            } else if (screen_name.contains("Dashboard")) {
                intent = new Intent(NewEnterPin.this, Dashboard.class);
            } else if (screen_name.contains("EditBusiness")) {
                intent = new Intent(NewEnterPin.this, editBusiness.class);
            } else {
                intent = new Intent(NewEnterPin.this, Dashboard.class);
                String userId = SharedPreferenceClass.getValue("atUserId", "");
                if (userId != null && !userId.isEmpty()) {

                }
            }
            intent.putExtra("from", "notification");
        } else {
            intent = new Intent(NewEnterPin.this, Dashboard.class);
            String userId = SharedPreferenceClass.getValue("atUserId", "");
            if (userId != null && !userId.isEmpty()) {

            }
        }
        return intent;
    }

    /**
     * All three listener methods are empty, so a retrieved SMS, an error or a timeout reported
     * here has no effect on this screen.
     */
    @Override
    public void onOTPReceived(String otp) {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    @Override
    public void onOTPTimeOut() {

    }
}

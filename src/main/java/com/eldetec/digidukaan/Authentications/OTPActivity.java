package com.eldetec.digidukaan.Authentications;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.AccessManagement.RolesNew;
import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.Repository.Models.PasswordDetailAPIModel;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.recivers.SMSReciver;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers called here without a receiver, such as internet_connection, isOnline, logFirebaseEvent,
 * showError, appInstalledOrNot, loadLanguage and airtimeUseralready, are not declared in this
 * class and are reached through ParentClass.
 */
public class OTPActivity extends ParentClass {

    /**
     * Bounds for the value stored in random: nextInt(max - min + 1) + min is nextInt(888889) +
     * 111111, so results run from 111111 up to 999999 inclusive, always six digits.
     */
    final int min = 111111;
    final int max = 999999;
    /**
     * When true, checkNumber and checkNumberAPI replace this.entered_number with the number passed
     * to them instead of keeping the one built from the screen; the test-login button and a
     * readFile that decodes non-empty text set it, and an IOException in readFile clears it.
     */
    boolean isFromDigiKhtaa = false;
    /**
     * Set when the normalized number equals test_number; btnSubmit then compares the typed code
     * with a fixed value on the device instead of calling the verify endpoint, and btnEditNumber
     * clears it again.
     */
    boolean bTestUser = false;
    /**
     * Kept in the same +92 form that Get PIN and Resend SMS build, so a plain equals comparison
     * decides the test path.
     */
    private final String test_number = "+923501234567";
    TextView tvCodeSentTo;
    /**
     * Prefix joined to numberOnly for the code-sent label in startTimer and ChangeUiForPassword;
     * btnEditNumber empties it and Get PIN sets it back to +92.
     */
    String country_code = "+92";
    /**
     * The typed number with one leading zero removed and no prefix, shown after the dash in the
     * label; typing 03000000001 leaves 3000000001 here.
     */
    String numberOnly = "";
    /**
     * The number every request sends. Get PIN turns 03000000001 into 3000000001 and then
     * +923000000001; checkNumber and checkNumberAPI later drop the plus, leaving 923000000001 for
     * the next screen and the saved preferences.
     */
    String entered_number = "";
    EditText etNumber;
    Button btnGetPin;
    Button btnGetPin1;
    /**
     * Only the latest timer is reachable, because startTimer assigns a new one each call;
     * btnEditNumber and the Firebase failure callback cancel it so its onFinish does not bring the
     * resend buttons back.
     */
    CountDownTimer countDownTimer;
    TextView tvCountdown;
    EditText etCode;
    /**
     * Shared busy indicator. Created non-cancelable in onCreate, but verifyPassword,
     * verifyPasswordNew, checkIfTokenExistsApi, checkIfTokenExists and checkNumberAPI each assign
     * a new ProgressDialog, and every callback dismisses whatever instance the field holds at the
     * moment it runs.
     */
    ProgressDialog progressDialog;
    private LinearLayout countryCodePicker;
    private FirebaseAuth mAuth;
    /**
     * Firebase verification id stored by onCodeSent and combined with the typed code in
     * verifyFirebaseCode.
     */
    private String mVerificationId;
    /**
     * Receives the outcome of the Firebase phone verification that SendByFireBase starts; it is
     * assigned near the end of onCreate, before any click can start that flow.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Firestore handle read only by checkIfTokenExists, which looks up a Business document by
     * number.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ProgressBar progressbar;
    Button btnSubmit;
    Button btnSubmit1;
    TextView tv_did_not;
    Button btnResendCode;
    Button btnResendCall;
    private RelativeLayout linearCode;

    GoogleApiClient apiClient;
    /**
     * Set by the Resend SMS button; when Firebase verification then fails, the failure callback
     * clears it and shows both resend buttons again.
     */
    private boolean resend = false;

    /**
     * Records that the current code came by voice call: set when a voice request succeeds or when
     * a Firebase failure falls back to a call, cleared when an SMS resend succeeds and by
     * btnEditNumber; Submit shows the progress dialog itself before verifying while it is set.
     */
    private boolean bResendbyCall = false;
    TextView txtTrust;
    TextView btnEditNumber;
    TextView btnEditNumber1;
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * True when the backend reports a password for this number; together with otpSent being false
     * it makes Submit verify the password instead of a code.
     */
    boolean isPassExist = false;
    EditText etPass;
    TextView etForget;
    /**
     * Becomes true once a send request reports success; from then on Submit verifies etCode even
     * when isPassExist is true, which is how the forgot-password link moves the user to the code
     * route.
     */
    boolean otpSent = false;
    /**
     * Language code tested in the countdown text: ur and as pick the localized strings, anything
     * else, including this initial empty string, gives English.
     */
    private String lan = "";
    boolean result;
    ShimmerFrameLayout shimmer_view_containerSubmit, shimmer_view_containerGetPin;
    /**
     * Static, so it is shared by every instance of this activity; each send or verify method
     * stores a fresh value from the min/max range, and several handlers set it back to 0 before a
     * new attempt.
     */
    private static int random;
    /**
     * Unregistered and set to null on back, edit, resend and Firebase fallback; each call is
     * wrapped in try/catch because Context.unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered.
     */
    private SMSReciver smsReceiver;
    String model = "";
    TextView or;
    RelativeLayout mainRvForFigiKhata;
    RelativeLayout btnLoginWithDigiKhata;
    Button btnTestLogin;
    View view;
    /**
     * Token read from the verify response; checkNumber forwards it to Password as authToken, and
     * checkNumberAPI saves it with a Bearer prefix when it is not empty.
     */
    String firstauthToken = "";
    /**
     * String form of the cash value from the verify response; a JSON null becomes the text null
     * through String.valueOf, and such values are not written to the atToken preference.
     */
    String digiCashToken = "";
    /**
     * Means the password-detail lookup found an existing user; it chooses Dashboard over
     * CreateStoreActivity in checkNumberAPI and is passed to the Password screen by checkNumber.
     */
    boolean isDataFound = false;
    /**
     * Set when the lookup reports no user or answers 404; it is only forwarded to the Password
     * screen as an extra.
     */
    boolean isNewUser = false;
    boolean isPassUsed = false;
    /**
     * Starts as a single space and is refreshed from Settings.Secure.ANDROID_ID before each
     * request that sends it; if that lookup throws, the previous value goes out instead.
     */
    String android_id = " ";

    /**
     * Binds every view, wires the text watchers and click handlers, builds mCallbacks and finally
     * hides the companion-app login row; nothing is sent until a button is pressed, so all network
     * work starts from the listeners registered here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_new_otp);
        etNumber = findViewById(R.id.etNumber);
        countryCodePicker = findViewById(R.id.linearCountry);
        ImageButton ibBack = findViewById(R.id.ibBack);
        btnGetPin = findViewById(R.id.btnGetPin);
        btnGetPin1 = findViewById(R.id.btnGetPin1);
        mAuth = FirebaseAuth.getInstance();
        etForget = findViewById(R.id.etForget);
        txtTrust = findViewById(R.id.txtTrust);
        etCode = findViewById(R.id.etCode);
        btnEditNumber1 = findViewById(R.id.btnEditNumber1);
        etPass = findViewById(R.id.etPass);
        etNumber.requestFocus();
        // The secondary edit link replays btnEditNumber through performClick so the full reset
        // lives in one handler; it hides the forgot-password link first because that handler
        // leaves it alone.
        btnEditNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etForget.setVisibility(View.GONE);
                btnEditNumber.performClick();
                btnEditNumber1.setVisibility(View.GONE);
            }
        });
        btnTestLogin = findViewById(R.id.btnTestLogin);
        shimmer_view_containerSubmit = findViewById(R.id.shimmer_view_containerSubmit);
        btnSubmit1 = findViewById(R.id.btnSubmit1);
        shimmer_view_containerGetPin = findViewById(R.id.shimmer_view_container);
        tvCodeSentTo = findViewById(R.id.tvCodeSentTo);
        tvCountdown = findViewById(R.id.tvCountdown);
        btnEditNumber = findViewById(R.id.btnEditNumber);
        progressbar = findViewById(R.id.progressbar);
        btnSubmit = findViewById(R.id.btnSubmit);
        tv_did_not = findViewById(R.id.tv_did_not);
        btnResendCode = findViewById(R.id.btnResendCode);
        btnLoginWithDigiKhata = findViewById(R.id.rvLoginWithDigi);
        btnResendCall = findViewById(R.id.btnResendCall);
        view = findViewById(R.id.view);
        linearCode = findViewById(R.id.linearCode);
        mainRvForFigiKhata = findViewById(R.id.mainRvForFigiKhata);
        or = findViewById(R.id.or);
        // Forgot password leaves the password route by sending an SMS code; once sendNewOTPAPI
        // sets otpSent, Submit verifies the code rather than the password even though isPassExist
        // is still true.
        etForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnEditNumber.setVisibility(View.VISIBLE);
                etForget.setVisibility(View.GONE);
                sendNewOTPAPI();
            }
        });
        // dim the buttons until enough input is entered
        btnGetPin.getBackground().setAlpha(50);
        // Alpha runs from 0 to 255, so 50 is about one fifth opacity; the watchers below switch
        // between 50 and 255.
        btnSubmit.getBackground().setAlpha(50);
        btnGetPin1.getBackground().setAlpha(50);
        btnSubmit1.getBackground().setAlpha(50);

        // Non-cancelable, so the back key does not close it while a request runs.
        progressDialog = new ProgressDialog(OTPActivity.this);
        progressDialog.setCancelable(false);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Seven characters is the minimum before Get PIN is enabled; only btnGetPin
                // changes its enabled state, btnGetPin1 just follows its alpha, and the shimmer
                // runs only while the button is active.
                if (s.length() >= 7) {
                    btnGetPin.setEnabled(true);
                    btnGetPin.getBackground().setAlpha(255);
                    btnGetPin1.getBackground().setAlpha(255);
                    shimmer_view_containerGetPin.startShimmer();
                } else {
                    btnGetPin.setEnabled(false);
                    btnGetPin.getBackground().setAlpha(50);
                    btnGetPin1.getBackground().setAlpha(50);
                    shimmer_view_containerGetPin.stopShimmer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters enables Submit when a code is being entered.
                if (s.length() >= 6) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.getBackground().setAlpha(255);
                    btnSubmit1.getBackground().setAlpha(255);
                    shimmer_view_containerSubmit.startShimmer();
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.getBackground().setAlpha(50);
                    btnSubmit1.getBackground().setAlpha(50);
                    shimmer_view_containerSubmit.stopShimmer();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eight characters enables Submit on the password route; this watcher and the
                // etCode one drive the same btnSubmit, so whichever field changed last decides
                // whether it is enabled.
                if (s.length() >= 8) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.getBackground().setAlpha(255);
                    btnSubmit1.getBackground().setAlpha(255);
                    shimmer_view_containerSubmit.startShimmer();
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.getBackground().setAlpha(50);
                    btnSubmit1.getBackground().setAlpha(50);
                    shimmer_view_containerSubmit.stopShimmer();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnTestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OTPActivity.this, "I am clicked ", Toast.LENGTH_SHORT).show();
                // Logs with entered_number as it stands before this handler updates it.
                logFirebaseEvent("test login", entered_number);
                // Accepts only an 11-character entry whose first character, once dropped and
                // replaced by +92, gives test_number, that is the local form with a leading 0.
                if (etNumber.getText().toString().length() == 11 && ("+92" + etNumber.getText().toString().substring(1)).equals(test_number)) {
                    // Stored without the plus and with isFromDigiKhtaa set, so checkNumber adopts
                    // this value and opens the Password screen without any code being sent or
                    // checked.
                    entered_number = "92" + etNumber.getText().toString().substring(1);
                    isFromDigiKhtaa = true;
                    checkNumber(entered_number);
                } else {
                    Toast.makeText(OTPActivity.this, "Please enter valid number of length 11 ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The back arrow mirrors onBackPressed: drop the SMS receiver, then finish.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (smsReceiver != null) {
                        unregisterReceiver(smsReceiver);
                        smsReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        btnGetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting over clears random, hides the resend controls and empties any
                // half-typed code before the new request.
                random = 0;
                tv_did_not.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.GONE);
                btnResendCall.setVisibility(View.GONE);
                etCode.setText("");
                // No request is made unless internet_connection() reports a connection; otherwise
                // only a toast appears.
                if (internet_connection()) {
                    entered_number = etNumber.getText().toString().trim();
                    numberOnly = etNumber.getText().toString().trim();
                    // Removes one leading zero from both copies, so 03000000001 and 3000000001
                    // lead to the same request.
                    if (entered_number.charAt(0) == '0') {
                        entered_number = entered_number.substring(1);
                        numberOnly = numberOnly.substring(1);
                    }
                    entered_number.substring(0, 2);
                    // The country code is fixed here; btnEditNumber clears it, so this line
                    // restores it before startTimer or ChangeUiForPassword builds the label.
                    country_code = "+92";
                    entered_number = country_code + entered_number;
                    // Test number: no network call; the code field and countdown appear at once
                    // and Submit checks the fixed test code locally.
                    if (entered_number.equals(test_number)) {
                        bTestUser = true;
                        Toast.makeText(OTPActivity.this, "Enter test OTP", Toast.LENGTH_SHORT).show();
                        startTimer();
                    } else {
                        // Any other number goes through checkIfTokenExistsApi, which picks the
                        // password screen or sends an SMS code.
                        checkIfTokenExistsApi(entered_number);
                    }
                    logFirebaseEvent("Otp sent", entered_number);
                } else {
                    Toast.makeText(OTPActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }


            }
        });

        // Submit picks one of four routes from the shared flags: password check, local test code,
        // or backend code verification with or without showing the dialog first.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = etCode.getText().toString().trim();
                String pass = etPass.getText().toString().trim();
                // Blocks only when both fields are empty; with just one filled, the route chosen
                // below decides which value is sent.
                if (code.isEmpty() && pass.isEmpty()) {
                    etCode.setError(getString(R.string.pleaseentercode));
                } else {
                    if (internet_connection()) {
                        // The password route applies while a password exists and no code has been
                        // sent; forgot-password and a successful resend set otpSent and move
                        // Submit to the code route.
                        if (isPassExist && !otpSent) {
                            verifyPasswordNew();
                        } else {
                            // A test user is compared with a fixed code on the device and skips
                            // every verify request.
                            if (bTestUser) {
                                if (code.equals("112233")) {
                                    progressDialog.setMessage("Please wait...");
                                    progressDialog.show();
                                    checkNumber(entered_number);
                                } else {
                                    Toast.makeText(OTPActivity.this, "Wrong Otp", Toast.LENGTH_LONG).show();
                                }
                            } else if (bResendbyCall) {
                                progressDialog.setMessage("Please wait...");
                                progressDialog.show();
                                newVerifyAPIGeneric(code);
                            } else {
                                newVerifyAPIGeneric(code);
                            }
                        }
                    } else {
                        Toast.makeText(OTPActivity.this, "No Internet Connection  ", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Returns to number entry: cancels the timer, forgets the current number, flags and
        // password text, and restores the number controls and, where allowed, the companion-login
        // row.
        btnEditNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpSent = false;
                btnEditNumber1.setVisibility(View.GONE);
                isPassExist = false;
                try {
                    if (smsReceiver != null) {
                        unregisterReceiver(smsReceiver);
                        smsReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelled so its onFinish cannot reveal the resend buttons on the number screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                random = 0;
                entered_number = "";
                // Emptied here; Get PIN sets +92 again before the label is built.
                country_code = "";
                numberOnly = "";
                // Clearing bTestUser and bResendbyCall stops the previous number's route from
                // steering the next Submit.
                bTestUser = false;
                bResendbyCall = false;
                etPass.setVisibility(View.GONE);
                etPass.setError(null);
                etPass.setText("");
                resend = false;
                linearCode.setVisibility(View.INVISIBLE);
                txtTrust.setText(getResources().getString(R.string.enter_your_whatsapp_number));
                countryCodePicker.setVisibility(View.VISIBLE);
                etNumber.setVisibility(View.VISIBLE);
                btnGetPin.setVisibility(View.VISIBLE);
                shimmer_view_containerGetPin.setVisibility(View.VISIBLE);
                btnGetPin1.setVisibility(View.VISIBLE);
                // The companion-login button is hidden when its package is missing, and the whole
                // row with the or divider when the device runs API 30 (Android 11) or newer or
                // appInstalledOrNot reports the package missing.
                PackageManager packageManager = getPackageManager();
                if (!isPackageInstalled("com.eldetec.digikhata", packageManager)) {
                    btnLoginWithDigiKhata.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !appInstalledOrNot("com.eldetec.digikhata")) {
                    or.setVisibility(View.GONE);
                    mainRvForFigiKhata.setVisibility(View.GONE);
                    btnLoginWithDigiKhata.setVisibility(View.GONE);
                }
                // INVISIBLE keeps a view's layout space while GONE collapses it; the code controls
                // are put away with a mix of both.
                etCode.setVisibility(View.INVISIBLE);
                tvCountdown.setVisibility(View.INVISIBLE);
                progressbar.setVisibility(View.INVISIBLE);
                btnSubmit.setVisibility(View.INVISIBLE);
                btnSubmit1.setVisibility(View.GONE);
                shimmer_view_containerSubmit.setVisibility(View.GONE);
                tvCountdown.setVisibility(View.INVISIBLE);
                btnResendCode.setVisibility(View.INVISIBLE);
                btnResendCall.setVisibility(View.INVISIBLE);
                etCode.clearFocus();
                etNumber.requestFocus();
            }
        });

        // Resend by SMS rebuilds entered_number from the field, strips one leading zero and adds
        // +92, then asks again; numberOnly and country_code are left as they were.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if (internet_connection()) {
                    entered_number = etNumber.getText().toString().trim();
                    if (entered_number.charAt(0) == '0') {
                        entered_number = entered_number.substring(1);
                    }
                    entered_number = "+92" + entered_number;
                    // Marks a resend so the Firebase failure callback can restore the resend
                    // buttons if verification fails.
                    resend = true;
                    if (entered_number.equals(test_number)) {
                        Toast.makeText(OTPActivity.this, "Enter test OTP", Toast.LENGTH_SHORT).show();
                        bTestUser = true;
                        startTimer();
                    } else {
                        // Any other number requests a fresh SMS through the sendOTP path.
                        ResendCodeNewAPISMS();
                    }
                    logFirebaseEvent("Resend Otp sms Event", entered_number);
                } else {
                    Toast.makeText(OTPActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Companion-app login reads a number from a shared file instead of sending a code.
        btnLoginWithDigiKhata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DigiKhataLogin();
            }
        });

        // Resend by call reuses the entered_number already built rather than reading etNumber, and
        // gates on isOnline() instead of internet_connection().
        btnResendCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if (isOnline()) {
                    if (entered_number.equals(test_number)) {
                        bTestUser = true;
                        Toast.makeText(OTPActivity.this, "Enter test OTP", Toast.LENGTH_SHORT).show();
                        startTimer();
                    } else {
                        // Requests a voice-call code; on success ResendCodeNewAPIVoice sets
                        // bResendbyCall and opens the code screen.
                        ResendCodeNewAPIVoice();
                    }
                    logFirebaseEvent("Resend Otp Call Event", entered_number);
                } else {
                    Toast.makeText(OTPActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Firebase phone-verification outcomes: a sent code starts the countdown, an automatic
        // result is verified at once, and a failure either reports the error or falls back to a
        // voice call.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeSent(@NonNull String verifyId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                // Save verification ID so we can use it later
                mVerificationId = verifyId;
                // Marks that a code went out, so Submit stops treating input as a password.
                otpSent = true;
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the code entry screen and starts the resend countdown.
                startTimer();
            }

            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                // getSmsCode is null when Firebase verifies the number without reading an SMS;
                // then the credential signs in to Firebase directly, otherwise the read code is
                // placed in the field and sent to the backend verify call.
                String code = phoneAuthCredential.getSmsCode();
                if (code != null) {
                    etCode.setText("");
                    etCode.setText(code);
                    newVerifyAPIGeneric(code);
                } else {
                    signInWithPhoneAuthCredential(phoneAuthCredential);
                }
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                // Failure handling keys off the message text: the invalid-format message stops
                // everything and reports it, any other non-empty message falls back to a voice
                // call, and a null or empty message gets the same cleanup as the format case.
                String errorm = e.getMessage();
                if (errorm != null && errorm.length() > 0) {
                    // Matches the start of the Firebase format-error text; any failure whose
                    // wording differs takes the voice-call fallback instead.
                    if (errorm.contains("The format of the phone number provided is incorrect. Please enter the phone number i")) {
                        Toast.makeText(OTPActivity.this, "Please enter a valid number", Toast.LENGTH_LONG).show();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                        // Only a resend attempt restores the resend buttons here; after a first
                        // send they stay hidden until the user edits the number.
                        if (resend) {
                            resend = false;
                            btnResendCode.setVisibility(View.VISIBLE);
                            btnResendCall.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(OTPActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            if (smsReceiver != null) {
                                unregisterReceiver(smsReceiver);
                                smsReceiver = null;
                            }
                        } catch (Exception EE) {
                            EE.printStackTrace();
                        }
                        // Resets random and marks the call route before requesting the voice code,
                        // so Submit knows the code came by call.
                        random = 0;
                        bResendbyCall = true;
                        // fall back to a voice call OTP
                        ResendCodeNewAPIVoice();
                    }
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    if (resend) {
                        resend = false;
                        btnResendCode.setVisibility(View.VISIBLE);
                        btnResendCall.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(OTPActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        };
        etNumber.requestFocus();
        // Runs once at startup with the same rule btnEditNumber applies: on API 30 or newer, or
        // without the companion package, the alternate login row is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !appInstalledOrNot("com.eldetec.digikhata")) {
            or.setVisibility(View.GONE);
            mainRvForFigiKhata.setVisibility(View.GONE);
            btnLoginWithDigiKhata.setVisibility(View.GONE);
        }

    }

    /**
     * Requests a voice-call code from the voiceOTP path of Urls.OtpUrl; all data travels in the
     * query string, the dialog stays up until a reply, and on success startTimer opens the code
     * screen with bResendbyCall and otpSent set.
     */
    private void ResendCodeNewAPIVoice() {
        int splash_duration = 100;
        try {
            // Refreshes the device id and model fields that the query string below reads when the
            // delayed runnable runs.
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Numeric input for etCode, replacing the password input type ChangeUiForPassword may have
        // set.
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        try {
            model = Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Handler() without arguments binds to the calling thread's looper; called from a click on
        // the main thread, the request is built and queued 100 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fresh six-digit value in random for this attempt; see min and max.
                random = new Random().nextInt(max - min + 1) + min;
                StringRequest splashRequest = new StringRequest(Request.Method.POST,
                        Urls.OtpUrl + "voiceOTP/"
                                + "?deviceId=" + android_id +
                                "&os=1" +
                                "&number=" + entered_number +
                                "&deviceName=" + model,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Success is any body containing 200, not a parsed status field;
                                // anything else is shown raw in a toast.
                                if (response.toLowerCase().contains("200")) {
                                    startTimer();
                                    bResendbyCall = true;
                                    try {
                                        otpSent = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(OTPActivity.this, "Error!" + response, Toast.LENGTH_LONG).show();
                                }
                                // Dismissed in both branches, after startTimer on success.
                                progressDialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                }) {
                    // Empty body parameters, since every value is already in the URL.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };

                // Queued on the queue returned by MyApplication.getRequestQueue rather than a new
                // one.
                RequestQueue requestQueue = MyApplication.getRequestQueue(OTPActivity.this);
                splashRequest.setShouldCache(false);
                int socketTimeout = 150000;
                // 150,000 ms socket timeout with 0 retries, so the POST is sent once; the backoff
                // multiplier 1f only matters when retries are allowed.
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
                splashRequest.setRetryPolicy(policy);
                splashRequest.setShouldCache(false);
                requestQueue.add(splashRequest);
            }
        }, splash_duration);
    }

    /**
     * SMS counterpart of ResendCodeNewAPIVoice, posting to the sendOTP path; on success it clears
     * bResendbyCall so Submit takes the plain verify branch.
     */
    private void ResendCodeNewAPISMS() {
        int splash_duration = 100;
        try {
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        try {
            model = Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                random = new Random().nextInt(max - min + 1) + min;
                StringRequest splashRequest = new StringRequest(Request.Method.POST,
                        Urls.OtpUrl + "sendOTP/"
                                + "?deviceId=" + android_id +
                                "&os=1" +
                                "&number=" + entered_number +
                                "&deviceName=" + model,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response.toLowerCase().contains("200")) {
                                    startTimer();
                                    // Cleared because this code came by SMS, even if an earlier
                                    // one came by call.
                                    bResendbyCall = false;
                                    try {
                                        otpSent = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(OTPActivity.this, "Error!" + response, Toast.LENGTH_LONG).show();
                                }
                                progressDialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };

                RequestQueue requestQueue = MyApplication.getRequestQueue(OTPActivity.this);
                splashRequest.setShouldCache(false);
                int socketTimeout = 150000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
                splashRequest.setRetryPolicy(policy);
                splashRequest.setShouldCache(false);
                requestQueue.add(splashRequest);
            }
        }, splash_duration);
    }

    /**
     * Password login against a separate auth endpoint: hides the keyboard, prepares a new dialog,
     * posts phone and password as query parameters and, on a 200 reply, stores the bearer token,
     * marks the password as created and continues in checkNumberAPI.
     */
    private void verifyPassword() {
        try {
            // getCurrentFocus returns null when no view has focus, hence the check before hiding
            // the keyboard.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = new ProgressDialog(OTPActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.validatingpasswors));

        String pass = etPass.getText().toString();
        // Uri.encode escapes reserved characters in the password, so a&b is sent as a%26b and
        // cannot split the query; entered_number is inserted as it is.
        StringRequest myRequest = new StringRequest(
                Request.Method.POST,
                " https://dokaan.example/api/auth/login?phone=" + entered_number + "&password=" + Uri.encode(pass),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body is parsed before the status test, so a non-JSON reply
                            // throws JSONException and is caught below before any branch runs.
                            JSONObject jsonObject = new JSONObject(response);
                            // A 200 anywhere in the text counts as success; the token is saved
                            // with a Bearer prefix for the business-details call in
                            // checkNumberAPI.
                            if (response.contains("200")) {
                                SharedPreferenceClass.setValue("dokaanToken", "Bearer " + jsonObject.getString("token"));
                                isPassExist = false;
                                Dashboard.setPref_isPassCreated(OTPActivity.this, "true");
                                // isPassExist is cleared first so a later Submit would not return
                                // to the password route.
                                checkNumberAPI(entered_number);
                            } else {
                                etPass.setError(getString(R.string.wrong_pass));
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OTPActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
        );

        // A new Volley queue is created for this call instead of using the one from MyApplication.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(getApplicationContext());
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        myRequest.setRetryPolicy(policy);
        myRequest.setShouldCache(false);
        MyRequestQueue.add(myRequest);
    }

    /**
     * Password check through the verifyOTP path, sending password in place of otp; a 200 reply
     * with a token stores the cash tokens, marks the password created and goes to checkNumberAPI,
     * which opens Dashboard or CreateStoreActivity directly rather than the Password screen that
     * code verification leads to.
     */
    private void verifyPasswordNew() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = new ProgressDialog(OTPActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.validatingpasswors));
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pass = etPass.getText().toString();
        result = false;
        try {
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            model = Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        random = new Random().nextInt(max - min + 1) + min;
        StringRequest splashRequest = new StringRequest(Request.Method.POST,
                Urls.OtpUrl + "verifyOTP/"
                        + "?deviceId=" + android_id +
                        "&os=1" +
                        "&number=" + entered_number +
                        "&password=" + Uri.encode(pass) +
                        "&deviceName=" + model,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The success branch runs when the body contains 200; it then needs the
                        // token field, and without it the listener returns before any preference
                        // is written.
                        if (response.toLowerCase().contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("dokaan_token")) {
                                    firstauthToken = jsonObject.getString("dokaan_token");
                                } else {
                                    return;
                                }
                                isPassExist = false;
                                Dashboard.setPref_isPassCreated(OTPActivity.this, "true");
                                // The cash value is saved as atToken unless its text contains
                                // null; a missing cash field only produces a toast and the flow
                                // continues.
                                if (jsonObject.has("cash")) {
                                    try {
                                        digiCashToken = String.valueOf(jsonObject.get("cash"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (!digiCashToken.contains("null")) {
                                        SharedPreferenceClass.setValue("atToken", digiCashToken);
                                    }
                                } else {
                                    Toast.makeText(OTPActivity.this, "Something went wrong please try again later. code:408", Toast.LENGTH_LONG).show();
                                }
                                SharedPreferenceClass.getValue("atToken", "");
                                // cash_id becomes atUserId under the same null rule; a missing
                                // field is reported in a toast but does not stop the flow.
                                if (jsonObject.has("cash_id")) {
                                    String finalAuthenticationToken = null;
                                    try {
                                        finalAuthenticationToken = String.valueOf(jsonObject.get("cash_id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (finalAuthenticationToken != null && !finalAuthenticationToken.equals("null")) {
                                        SharedPreferenceClass.setValue("atUserId", finalAuthenticationToken);
                                    }
                                } else {
                                    Toast.makeText(OTPActivity.this, "Wrong Otp: Please try again later", Toast.LENGTH_LONG).show();
                                }
                                // Continues with the number still in +92 form; checkNumberAPI
                                // strips the plus.
                                checkNumberAPI(entered_number);
                            } catch (JSONException jsonError) {
                                jsonError.printStackTrace();
                            }
                        } else if (response.contains("400")) {
                            Toast.makeText(OTPActivity.this, "Wrong Password: Please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } else {
                            Toast.makeText(OTPActivity.this, "Password verification error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts close the dialog and show Volley's error message.
                try {
                    error.getMessage();
                    progressDialog.dismiss();
                    Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(OTPActivity.this);
        splashRequest.setShouldCache(false);
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        splashRequest.setRetryPolicy(policy);
        splashRequest.setShouldCache(false);
        requestQueue.add(splashRequest);
    }

    /**
     * Backend verification for a typed or auto-read code: after a 1.5 s delay it posts number,
     * code and device details to the verifyOTP path; a 200 reply with a token saves the cash
     * tokens and opens the Password screen through checkNumber, a 400 reports a wrong code,
     * anything else a generic error.
     */
    private void newVerifyAPIGeneric(String otp) {
        result = false;
        try {
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            model = Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressDialog.setMessage("Please wait...");
        // The dialog shows now and stays through the delay and the request; each outcome below
        // either dismisses it or keeps it up for checkNumber.
        progressDialog.show();

        // 1500 ms delay before the request, posted on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                random = new Random().nextInt(max - min + 1) + min;
                StringRequest splashRequest = new StringRequest(Request.Method.POST,
                        Urls.OtpUrl + "verifyOTP/"
                                + "?deviceId=" + android_id +
                                "&os=1" +
                                "&number=" + entered_number +
                                "&otp=" + otp +
                                "&deviceName=" + model,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response.toLowerCase().contains("200")) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);

                                        // Without the token field the reply cannot be used: the
                                        // dialog closes with a generic error and nothing is saved.
                                        if (jsonObject.has("dokaan_token")) {
                                            firstauthToken = jsonObject.getString("dokaan_token");
                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(OTPActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                            return;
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
                                        } else {
                                            Toast.makeText(OTPActivity.this, "Something went wrong please try again later. code:408", Toast.LENGTH_LONG).show();
                                        }
                                        SharedPreferenceClass.getValue("atToken", "");
                                        if (jsonObject.has("cash_id")) {
                                            String finalAuthenticationToken = null;
                                            try {
                                                finalAuthenticationToken = String.valueOf(jsonObject.get("cash_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (finalAuthenticationToken != null && !finalAuthenticationToken.equals("null")) {
                                                SharedPreferenceClass.setValue("atUserId", finalAuthenticationToken);
                                            }
                                        } else {
                                            Toast.makeText(OTPActivity.this, "Wrong Otp: Please try again later", Toast.LENGTH_LONG).show();
                                        }

                                        // An empty token string passes the has check but stops
                                        // here with code 407; a non-empty one keeps the dialog up,
                                        // now non-cancelable, while checkNumber starts the
                                        // Password screen.
                                        if (firstauthToken != null && firstauthToken.length() > 0) {
                                            progressDialog.setMessage("Please wait...");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            checkNumber(entered_number);
                                        } else {
                                            Toast.makeText(OTPActivity.this, "Something went wrong please try again later. code:407", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    } catch (JSONException jsonError) {
                                        jsonError.printStackTrace();
                                        progressDialog.dismiss();
                                        Toast.makeText(OTPActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                    }
                                } else if (response.contains("400")) {
                                    Toast.makeText(OTPActivity.this, "Wrong Otp: Please try again later", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(OTPActivity.this, "Otp verification error", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            error.getMessage();
                            progressDialog.dismiss();
                            Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };

                RequestQueue requestQueue = MyApplication.getRequestQueue(OTPActivity.this);
                splashRequest.setShouldCache(false);
                // 350,000 ms timeout, longer than the send requests, still with no retries.
                int socketTimeout = 350000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
                splashRequest.setRetryPolicy(policy);
                splashRequest.setShouldCache(false);
                requestQueue.add(splashRequest);
            }
        }, 1500);
    }

    /**
     * Asks the backend, through the Retrofit ApiService, what is known about this number; a 200
     * result sets isDataFound or isNewUser from the user flag and then shows the password screen
     * or sends an SMS code, and a 404 is treated as a new user without a password and also sends a
     * code.
     */
    private void checkIfTokenExistsApi(String number) {
        // Drops the first character when a plus is present, so +923000000001 is looked up as
        // 923000000001; the plus is expected to be the leading character.
        if (number.contains("+")) {
            number = number.substring(1);
        }
        // A new dialog replaces the field here, so later dismiss calls in this flow target this
        // one.
        progressDialog = new ProgressDialog(OTPActivity.this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String finalNumber = number;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        apiService.getPasswordDetail(finalNumber)
                .enqueue(new retrofit2.Callback<PasswordDetailAPIModel>() {
                    @Override
                    public void onResponse(retrofit2.Call<PasswordDetailAPIModel> call, retrofit2.Response<PasswordDetailAPIModel> response) {
                        if (response.isSuccessful()) {
                            PasswordDetailAPIModel model = response.body();
                            ApiResponse<PasswordDetailAPIModel> result = new ApiResponse<>(model);
                            if (result.isSuccessful()) {
                                PasswordDetailAPIModel o = result.getData();
                                if (o.getCode() == 200) {
                                    String PD = o.getData().getPassword();
                                    // Flags are read as text: any isUser value containing 1 counts
                                    // as an existing user, so 1 sets isDataFound and 0 sets
                                    // isNewUser.
                                    if (o.getData().getIsUser().contains("1")){
                                        isDataFound = true;
                                    }else {
                                        isNewUser = true;
                                        isDataFound = false;
                                    }
                                    // The same text rule applies to the password flag: containing
                                    // 1 switches to the password screen, anything else sends an
                                    // SMS code right away.
                                    if (PD.contains("1")) {
                                        progressDialog.dismiss();
                                        isPassExist = true;
                                        ChangeUiForPassword();
                                    } else {
                                        isPassExist = false;
                                        sendNewOTPAPI();
                                    }
                                } else if (o.getCode() == 404) {
                                    isNewUser = true;
                                    isPassExist = false;
                                    isDataFound = false;
                                    sendNewOTPAPI();
                                } else {
                                    Toast.makeText(OTPActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                showError(OTPActivity.this, "");
                            }
                        } else {
                            // An unsuccessful HTTP status or an unsuccessful wrapper goes to
                            // showError.
                            showError(OTPActivity.this, "");
                            response.code();
                        }
                    }

                    // Transport failures such as no connection or a timeout reach onFailure and
                    // also go to showError.
                    @Override
                    public void onFailure(retrofit2.Call<PasswordDetailAPIModel> call, Throwable t) {
                        showError(OTPActivity.this, "");
                    }
                });
    }

    /**
     * Firestore variant of the password check: reads the Business document named by the number
     * without plus signs; a document with a token field switches to the password screen, otherwise
     * isPassExist is cleared and only the dialog closes, with no code sent.
     */
    private void checkIfTokenExists(String number) {
        if (number.contains("+")) {
            // replace removes every plus sign, not only a leading one.
            number = number.replace("+", "");
        }
        progressDialog = new ProgressDialog(OTPActivity.this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        String finalNumber = number;
        db.document("Business/" + finalNumber).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            if (documentSnapshot.contains("token")) {
                                progressDialog.dismiss();
                                isPassExist = true;
                                ChangeUiForPassword();
                            } else {
                                isPassExist = false;
                                progressDialog.dismiss();
                            }
                        } else {
                            isPassExist = false;
                            progressDialog.dismiss();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(OTPActivity.this, "Please try again later " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Turns the number screen into the password screen: shows etPass, the forgot-password link and
     * the secondary edit link, hides number entry and the alternate login row, and closes the
     * dialog.
     */
    private void ChangeUiForPassword() {
        etForget.setVisibility(View.VISIBLE);
        // The heading shows the full number with its +92 prefix.
        txtTrust.setText("Enter Password " + "\n" + entered_number);
        btnEditNumber.setVisibility(View.GONE);
        btnEditNumber1.setVisibility(View.VISIBLE);
        etPass.setVisibility(View.VISIBLE);
        // The code-sent label is filled but kept hidden on this screen.
        String phone = country_code + "-" + numberOnly;
        tvCodeSentTo.setText(phone);
        tvCodeSentTo.setVisibility(View.GONE);
        linearCode.setVisibility(View.INVISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit1.setVisibility(View.VISIBLE);
        shimmer_view_containerSubmit.setVisibility(View.VISIBLE);
        etCode.requestFocus();
        try {
            // The keyboard is toggled with SHOW_FORCED one second later and focus is requested
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) OTPActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    etCode.requestFocus();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        countryCodePicker.setVisibility(View.GONE);
        etNumber.setVisibility(View.GONE);
        btnGetPin.setVisibility(View.GONE);
        btnGetPin1.setVisibility(View.GONE);
        shimmer_view_containerGetPin.setVisibility(View.GONE);
        or.setVisibility(View.GONE);
        mainRvForFigiKhata.setVisibility(View.GONE);
        btnLoginWithDigiKhata.setVisibility(View.GONE);
        tvCountdown.setVisibility(View.GONE);
        // sendNewOTPAPI and the resend methods set TYPE_CLASS_NUMBER again when the code route
        // resumes.
        etCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase check of a typed code: makes sure the dialog is up, waits two seconds, then builds
     * a credential from mVerificationId and the code and signs in; any exception in that step
     * closes the dialog with a retry message.
     */
    private void verifyFirebaseCode(final String code) {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.plwait));
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                    signInWithPhoneAuthCredential(credential);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(OTPActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }

            }
        }, 2000);
    }

    /**
     * Back drops the SMS receiver and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Switches to the code screen and starts a 30-second countdown ticking once a second; when it
     * ends, the countdown and progress bar disappear and both resend buttons appear.
     */
    private void startTimer() {
        // The label shows country_code, a dash and numberOnly, such as +92-3000000001.
        String phone = country_code + "-" + numberOnly;
        tvCodeSentTo.setVisibility(View.VISIBLE);
        tvCodeSentTo.setText(phone);
        linearCode.setVisibility(View.VISIBLE);
        etCode.setVisibility(View.VISIBLE);
        tvCountdown.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit1.setVisibility(View.VISIBLE);
        shimmer_view_containerSubmit.setVisibility(View.VISIBLE);
        etCode.requestFocus();
        countryCodePicker.setVisibility(View.GONE);
        etNumber.setVisibility(View.GONE);
        btnGetPin.setVisibility(View.GONE);
        btnGetPin1.setVisibility(View.GONE);
        shimmer_view_containerGetPin.setVisibility(View.GONE);
        or.setVisibility(View.GONE);
        mainRvForFigiKhata.setVisibility(View.GONE);
        btnLoginWithDigiKhata.setVisibility(View.GONE);
        // A new timer is assigned each call, so cancel elsewhere reaches only the latest one.
        countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // lan picks the wording; the seconds shown are millisUntilFinished / 1000
                // truncated, so 12,700 ms left reads as 12.
                if (lan.equals("ur")) {
                    tvCountdown.setText(millisUntilFinished / 1000 + " سیکنڈز میں کوڈ دوبارہ بھیجیں ");
                } else if (lan.equals("as")) {
                    tvCountdown.setText(millisUntilFinished / 1000 + " seconds mein code dobara bhejein");
                } else {
                    tvCountdown.setText("Resend code in " + millisUntilFinished / 1000 + " seconds");
                }
            }

            // Resend buttons appear only after the full 30 seconds unless a failure callback has
            // shown them first.
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);
                btnResendCall.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    /**
     * Starts Firebase phone verification for entered_number one second after showing the dialog;
     * the 60-second timeout, this activity as the callback scope and mCallbacks decide what
     * happens next.
     */
    private void SendByFireBase() {
        progressDialog.setMessage(getString(R.string.sendingcode));
        progressDialog.show();
        etForget.setVisibility(View.GONE);
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        entered_number,
                        60,
                        TimeUnit.SECONDS,
                        OTPActivity.this,
                        mCallbacks);
            }
        }, 1000);
    }

    /**
     * Signs in to Firebase with the credential; success continues to checkNumber only while the
     * progress dialog is showing, and failure closes the dialog and shows a short message for an
     * invalid code or Firebase's own text otherwise.
     */
    private void signInWithPhoneAuthCredential(final PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            if (progressDialog.isShowing()) {
                                checkNumber(entered_number);
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            String msg = task.getException().getMessage();
                            // Compared by message text; other wording falls through to the raw
                            // Firebase message.
                            if (msg.contains("The sms verification code used to create the phone auth credential is invalid")) {
                                Toast.makeText(OTPActivity.this, "Wrong Otp,try again", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(OTPActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Runs after any permission prompt, whatever the request code; the file is read whenever
     * READ_EXTERNAL_STORAGE is granted at that moment, which lets DigiKhataLogin resume after its
     * request made with code 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            readFile();
        }
    }

    /**
     * Alternate login: with the companion package installed and storage read permission granted,
     * readFile supplies the number; without permission the request is made and the flow resumes in
     * onRequestPermissionsResult; without the package the Play Store listing opens.
     */
    private void DigiKhataLogin() {
        PackageManager pm = getPackageManager();
        // The dialog is shown before its title and message are set; each branch that cannot
        // continue dismisses it.
        progressDialog.show();
        progressDialog.setTitle(getResources().getString(R.string.verifing));
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        if (isPackageInstalled("com.eldetec.digikhata", pm)) {
            if (isWriteStoragePermissionGranted()) {
                readFile();
            } else {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(OTPActivity.this, "Please Install DigiKhata first!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.eldetec.digikhata&hl=en&gl=US"));
            startActivity(intent);
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE; when it is missing, requests it with request code 2 and
     * returns false, leaving the rest to onRequestPermissionsResult.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not found, which becomes
     * false; any other outcome returns true.
     */
    private boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Reads a fixed file from a folder on external storage, joins its lines, Base64-decodes them
     * and, if the text is non-empty, logs in with that text as the number through checkNumber.
     */
    private void readFile() {

        String filepath = Environment.getExternalStorageDirectory().toString() + File.separator + "Digi Khata";
        File file = new File(filepath, "encrypt.dgk");
        StringBuilder data = new StringBuilder();
        progressDialog.show();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            // Lines are appended without separators, so a Base64 file split over several lines
            // decodes as one string.
            while ((line = br.readLine()) != null) {
                data.append(line);
            }
            br.close();

            // NO_WRAP tells the decoder not to expect line breaks; the bytes become a String in
            // the platform default charset.
            byte[] data1 = Base64.decode(data.toString(), Base64.NO_WRAP);
            String text = new String(data1);
            // Only non-empty text continues, passed to checkNumber with isFromDigiKhtaa set so
            // checkNumber adopts it as entered_number.
            if (text.length() > 0) {
                isFromDigiKhtaa = true;
                checkNumber(text);
            }
        } catch (IOException e) {
            progressDialog.dismiss();
            isFromDigiKhtaa = false;
            String msg = e.getMessage();
            // ENOENT in the message means the file does not exist, and the user is sent to the
            // store listing; any other I/O error is shown with its text.
            if (msg.contains("ENOENT")) {
                Toast.makeText(OTPActivity.this, "Please update DigiKhata app", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.eldetec.digikhata&hl=en&gl=US"));
                startActivity(intent);
            } else {
                Toast.makeText(OTPActivity.this, "Sorry you cannot login with digikhata please login with your number" + "\n" + e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Final step after password login. With isDataFound it fetches business details using the
     * saved bearer token, copies them into Dashboard and SharedPreferenceClass preferences, sets
     * role flags for a sub user or all flags for an owner, and opens Dashboard six seconds later;
     * without it, CreateStoreActivity opens after three seconds.
     */
    private void checkNumberAPI(String entered_number) {
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adopts the argument when the number came from the companion file or test login;
        // otherwise the field already holds the number.
        if (isFromDigiKhtaa) {
            this.entered_number = entered_number;
            Toast.makeText(OTPActivity.this, this.entered_number + " is verified", Toast.LENGTH_SHORT).show();
        }
        // Removes the leading plus, so the number saved and passed on reads like 923000000001.
        if (this.entered_number.contains("+")) {
            this.entered_number = this.entered_number.substring(1);
        }

        if (isDataFound){
            // A fresh dialog is shown while business details load.
            progressDialog = new ProgressDialog(OTPActivity.this);
            progressDialog.setTitle(getResources().getString(R.string.please_wait));
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();

            String finalNumber = this.entered_number;
            if (finalNumber.contains("+")) {
                String s = finalNumber.substring(1);
            }
            // Saved only when a token came from the verify response; otherwise the call below uses
            // the value already in preferences, such as the one verifyPassword stored.
            if (firstauthToken != null && firstauthToken.length() > 0) {
                SharedPreferenceClass.setValue("dokaanToken", "Bearer " + firstauthToken);
            }
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            // The authorization value is read back from preferences, so it is whatever was stored
            // last.
            apiService.getBusinessDetails(SharedPreferenceClass.getValue("dokaanToken", ""))
                    .enqueue(new retrofit2.Callback<GetBusinessDetailsApiModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<GetBusinessDetailsApiModel> call, retrofit2.Response<GetBusinessDetailsApiModel> response) {
                            if (response.isSuccessful()) {
                                GetBusinessDetailsApiModel model = response.body();
                                ApiResponse<GetBusinessDetailsApiModel> result = new ApiResponse<>(model);
                                if (result.isSuccessful()) {
                                    GetBusinessDetailsApiModel o = result.getData();
                                    if (o.getCode() == 200) {
                                        String storeUrl = "";
                                        // The store URL is Urls.dokaanUrl followed by the relative
                                        // path in the reply.
                                        storeUrl = Urls.dokaanUrl + o.getData().getStoreUrl();
                                        Dashboard.setPREF_Url(OTPActivity.this, storeUrl);
                                        // Each setter is wrapped on its own so a missing field or
                                        // throwing getter skips only that one preference.
                                        try {
                                            Dashboard.setPREF_productAdded(OTPActivity.this, "true");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPREF_shared(OTPActivity.this, "true");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPREF_CityId(OTPActivity.this, o.getData().getCityId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                        try {
                                            Dashboard.setPREF_Email(OTPActivity.this, o.getData().getBusinessEmail());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPREF_OwnerName(OTPActivity.this, o.getData().getOwnerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String number = "", subUserNumber = "";
                                        try {
                                            number = o.getData().getParentNumber();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            subUserNumber = o.getData().getSubUserNumber();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // a sub user is logged in when its number differs from the parent number
                                        String loggedInSubUser = "";
                                        // For parent 923000000001 and sub user 923000000002,
                                        // loggedInSubUser becomes the sub number; equal numbers
                                        // leave it empty, and a null sub number makes it null,
                                        // both of which take the owner branch below.
                                        if ((subUserNumber == null || !subUserNumber.equals(number))) {
                                            NewOTPActivity.setPREF_PhoneNumber(OTPActivity.this, number);
                                            loggedInSubUser = subUserNumber;
                                        }
                                        // More than five characters counts as a real sub-user
                                        // number; shorter or null values get owner rights.
                                        if (loggedInSubUser != null && loggedInSubUser.length() > 5) {
                                            boolean isDashboardAllowed = false, isSaleAllowes = false, isStockAllowes = false, isCourierAllowed = false, isPaymentsAllowed = false, isStoreManagmentAllowd = false, isAccountingAllowed = false;
                                            // Role ids 1 to 7 each turn on one flag; other ids are
                                            // ignored and repeats change nothing, while an empty
                                            // or missing list leaves every flag false.
                                            if (o.getData().getNewRolelist() != null && o.getData().getNewRolelist().size() > 0) {
                                                for (int i = 0; i < o.getData().getNewRolelist().size(); i++) {

                                                    RolesNew rn = o.getData().getNewRolelist().get(i);
                                                    if (rn.getRole_id() == 1) {
                                                        isDashboardAllowed = true;
                                                    } else if (rn.getRole_id() == 2) {
                                                        isSaleAllowes = true;
                                                    } else if (rn.getRole_id() == 3) {
                                                        isStockAllowes = true;
                                                    } else if (rn.getRole_id() == 4) {
                                                        isCourierAllowed = true;
                                                    } else if (rn.getRole_id() == 5) {
                                                        isPaymentsAllowed = true;
                                                    } else if (rn.getRole_id() == 6) {
                                                        isStoreManagmentAllowd = true;
                                                    } else if (rn.getRole_id() == 7) {
                                                        isAccountingAllowed = true;
                                                    }
                                                }
                                            } else {
                                                isCourierAllowed = false;
                                                isPaymentsAllowed = false;
                                                isStoreManagmentAllowd = false;
                                                isAccountingAllowed = false;
                                            }
                                            // All seven flags are written, replacing values from
                                            // an earlier login; the sub user is recorded and the
                                            // phone preference set to the parent number.
                                            SharedPreferenceClass.setBooleanValue("isDashboardAllowed", isDashboardAllowed);
                                            SharedPreferenceClass.setBooleanValue("isSaleAllowes", isSaleAllowes);
                                            SharedPreferenceClass.setBooleanValue("isStockAllowes", isStockAllowes);
                                            SharedPreferenceClass.setBooleanValue("isCourierAllowed", isCourierAllowed);
                                            SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", isPaymentsAllowed);
                                            SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", isStoreManagmentAllowd);
                                            SharedPreferenceClass.setBooleanValue("isAccountingAllowed", isAccountingAllowed);
                                            SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                            SharedPreferenceClass.setValue("subUserNumber", loggedInSubUser);
                                            NewOTPActivity.setPREF_PhoneNumber(OTPActivity.this, number);
                                            MyApplication.phone_without_plus = number;
                                        } else {
                                            // An owner gets every permission.
                                            SharedPreferenceClass.setBooleanValue("isDashboardAllowed", true);
                                            SharedPreferenceClass.setBooleanValue("isSaleAllowes", true);
                                            SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
                                            SharedPreferenceClass.setBooleanValue("isCourierAllowed", true);
                                            SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", true);
                                            SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", true);
                                            SharedPreferenceClass.setBooleanValue("isAccountingAllowed", true);
                                        }
                                        try {
                                            // isDeleted 0 clears the deletion-request flag, 1
                                            // marks the account deleted and requested, 2 marks
                                            // only the request, and other values write nothing; a
                                            // deletedAt longer than two characters is saved as the
                                            // deletion date.
                                            int isDeleted = 0;
                                            String deletedAt = "";
                                            isDeleted = o.getData().getIsDeleted();
                                            deletedAt = o.getData().getDeletedAt();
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
                                            Dashboard.set_PREF_storeImage(OTPActivity.this, o.getData().getStoreImage());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPREF_PREF_onlineAfer(OTPActivity.this, o.getData().getOnlineAfter());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPref_isPassCreated(OTPActivity.this, "true");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            Dashboard.setPref_csNumber(OTPActivity.this, o.getData().getCsNumber());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPref_csName(OTPActivity.this, o.getData().getCsName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPref_BdmNumber(OTPActivity.this, o.getData().getBdnNumber());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Dashboard.setPref_BdmName(OTPActivity.this, o.getData().getBdmName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Defaults to 1, so if the getter throws the payment
                                        // status is saved as true; only 0 saves false.
                                        int isOnlinePayment = 1;
                                        try {
                                            isOnlinePayment = o.getData().getIsOnlinePayment();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (isOnlinePayment == 0) {
                                                Dashboard.setPREF_PaymentStatus(OTPActivity.this, "false");
                                            } else {
                                                Dashboard.setPREF_PaymentStatus(OTPActivity.this, "true");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The store status is true only when online equals 1.
                                        if (o.getData().getOnline() == 1) {
                                            try {
                                                Dashboard.setPREF_SroeeStatus(OTPActivity.this, "true");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                Dashboard.setPREF_SroeeStatus(OTPActivity.this, "false");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        String whatsappsupport = "false";
                                        // isWhatsapp is turned into text, and any value containing
                                        // 1 enables WhatsApp support.
                                        if (String.valueOf(o.getData().getIsWhatsapp()).contains("1")) {
                                            whatsappsupport = "true";
                                        } else {
                                            whatsappsupport = "false";
                                        }
                                        try {
                                            Dashboard.setPREF_whatsappSupport(OTPActivity.this, whatsappsupport);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Merchant type mapping: 0 and 2 store 0, 3 stores 3, and
                                        // any other value such as 5 stores 1; if the getter
                                        // throws, the default 0 stores 0.
                                        String MerchantType = "0";
                                        try {
                                            MerchantType = String.valueOf(o.getData().getMerchantType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (MerchantType.equals("0") || MerchantType.equals("2")) {
                                            Dashboard.set_Pref_MerchantType(OTPActivity.this, "0");
                                        } else if (MerchantType.equals("3")) {
                                            Dashboard.set_Pref_MerchantType(OTPActivity.this, "3");
                                        } else {
                                            Dashboard.set_Pref_MerchantType(OTPActivity.this, "1");
                                        }
                                        try {
                                            String merchantStatus = String.valueOf(o.getData().getMerchantStatus());
                                            Dashboard.set_Pref_Physically_verified(OTPActivity.this, merchantStatus);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            String businessName = o.getData().getBusinessName();
                                            Dashboard.setPREF_NAME(OTPActivity.this, businessName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {

                                            Dashboard.setPREF_FirstProduct(OTPActivity.this, "true");
                                            Dashboard.setPREF_shared(OTPActivity.this, "true");
                                            Dashboard.setPREF_FirstCat(OTPActivity.this, "true");
                                            // Owners get their own number, without plus, as the
                                            // phone preference; sub users already received the
                                            // parent number above.
                                            if (loggedInSubUser == null || loggedInSubUser.length() <= 5) {
                                                NewOTPActivity.setPREF_PhoneNumber(OTPActivity.this, OTPActivity.this.entered_number);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (loggedInSubUser == null || loggedInSubUser.length() <= 5) {
                                            MyApplication.phone_without_plus = OTPActivity.this.entered_number;
                                        }
                                        try {
                                            airtimeUseralready(OTPActivity.this);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception E) {
                                            E.printStackTrace();
                                        }
                                        SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                        // CLEAR_TOP removes activities above an existing Dashboard
                                        // in the task; the number goes along without plus.
                                        Intent intent = new Intent(OTPActivity.this, Dashboard.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("number", OTPActivity.this.entered_number);
                                        // Dashboard opens six seconds after the preferences are
                                        // written; the dialog is dismissed again just before the
                                        // switch.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, 6000);
                                    } else {
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    showError(OTPActivity.this, "");
                                }
                            } else {
                                progressDialog.dismiss();
                                showError(OTPActivity.this, "");
                                response.code();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<GetBusinessDetailsApiModel> call, Throwable t) {
                            // A transport failure shows the generic error.
                            showError(OTPActivity.this, "");
                        }
                    });

        }else {
            // No existing user: CreateStoreActivity opens three seconds later in a new cleared
            // task, receiving the number and whether it came from the companion file.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(OTPActivity.this, CreateStoreActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("number", OTPActivity.this.entered_number);
                    i.putExtra("fromDigikhata", isFromDigiKhtaa);
                    startActivity(i);
                    finish();
                    try {
                        progressDialog.dismiss();
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Hands off to the Password activity with the number without plus, the token from code
     * verification, fromOtp set, and the isNewUser and isDataFound flags from the lookup, then
     * finishes this activity.
     */
    public void checkNumber(String entered_number) {
        if (isFromDigiKhtaa) {
            this.entered_number = entered_number;
            Toast.makeText(OTPActivity.this, this.entered_number + " is verified", Toast.LENGTH_SHORT).show();
        }
        if (this.entered_number.contains("+")) {
            this.entered_number = this.entered_number.substring(1);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(OTPActivity.this, Password.class);
        // CLEAR_TOP closes activities above an existing Password instance in its task, and
        // NEW_TASK lets the start happen from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("number", this.entered_number);
        intent.putExtra("authToken", firstauthToken);
        intent.putExtra("fromOtp", "true");
        intent.putExtra("isNewUser", isNewUser);
        intent.putExtra("isDataFound", isDataFound);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a fresh SMS code through the sendOTP path; success needs both 200 and the text otp
     * sent successfully in the reply, after which the dialog is hidden, the code screen and
     * countdown appear and otpSent is set; a 409 reply shows the error field of its JSON, and any
     * other non-empty reply shows a generic error.
     */
    private void sendNewOTPAPI() {
        // Both edit links are shown so the number can be changed while waiting for the code.
        btnEditNumber1.setVisibility(View.VISIBLE);
        btnEditNumber.setVisibility(View.VISIBLE);
        try {
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A local model shadows the field; finalModel is the copy the query string uses.
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        progressDialog.setMessage("Please wait...");
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        random = new Random().nextInt(max - min + 1) + min;
        String finalModel = model;
        StringRequest splashRequest = new StringRequest(Request.Method.POST,
                Urls.OtpUrl + "sendOTP/"
                        + "?deviceId=" + android_id +
                        "&os=1" +
                        "&number=" + entered_number +
                        "&deviceName=" + finalModel,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty reply takes no action.
                        if (response != null && response.length() > 0) {
                            if (response.contains("200") && response
                                    .toString()
                                    .toLowerCase()
                                    .contains("otp sent successfully")) {
                                try {
                                    // hide keeps the dialog attached for a later show, unlike
                                    // dismiss.
                                    progressDialog.hide();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                                Toast.makeText(OTPActivity.this, "OTP sent successfully", Toast.LENGTH_LONG).show();
                                startTimer();
                                try {
                                    otpSent = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.contains("409")) {
                                // 409 replies carry a JSON error field that is added to the toast;
                                // a parse failure is only logged.
                                try {
                                    JSONObject j = new JSONObject(response);
                                    String message = "";
                                    try {
                                        message = String.valueOf(j.get("error"));
                                        Toast.makeText(OTPActivity.this, "Something went wrong please try again later "+message, Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    progressDialog.hide();
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }
                                Toast.makeText(OTPActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network errors close the dialog and show a generic message.
                    progressDialog.dismiss();
                } catch (Exception E) {
                    E.printStackTrace();
                }
                Toast.makeText(OTPActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue requestQueue = MyApplication.getRequestQueue(OTPActivity.this);
        splashRequest.setShouldCache(false);
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        splashRequest.setRetryPolicy(policy);
        splashRequest.setShouldCache(false);
        requestQueue.add(splashRequest);
    }

    /**
     * Voice-call code from a separate fixed host, sending number, device id and dd=true after 1.5
     * s; success opens the code screen and sets bResendbyCall and otpSent.
     */
    private void SendByCall() {
        try {
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                random = new Random().nextInt(max - min + 1) + min;
                StringRequest splashRequest = new StringRequest(Request.Method.POST,
                        "https://khata.example/api/otp/voice"
                                + "?number=" + entered_number +
                                "&os=1&dd=true" +
                                "&deviceId=" + android_id,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response.toLowerCase().contains("200")) {
                                    startTimer();
                                    bResendbyCall = true;
                                    try {
                                        otpSent = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(OTPActivity.this, "Error!" + response, Toast.LENGTH_LONG).show();
                                }
                                progressDialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };

                // A new queue for this call, with a 350,000 ms timeout and no retries.
                RequestQueue requestQueue = Volley.newRequestQueue(OTPActivity.this);
                splashRequest.setShouldCache(false);
                int socketTimeout = 350000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
                splashRequest.setRetryPolicy(policy);
                splashRequest.setShouldCache(false);
                requestQueue.add(splashRequest);
            }
        }, 1500);
    }

    /**
     * Verifies a code against the same separate host, sending the number as uid; a 200 reply goes
     * straight to checkNumber without reading any token, so firstauthToken keeps its earlier
     * value.
     */
    private void verifyOtpCall(String code) {
        result = false;
        try {
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                random = new Random().nextInt(max - min + 1) + min;
                StringRequest splashRequest = new StringRequest(Request.Method.POST,
                        "https://khata.example/api/otp/verify?uid=" + entered_number +
                                "&deviceId=" + android_id +
                                "&dd=true" +
                                "&otp=" + code,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response.toLowerCase().contains("200")) {
                                    progressDialog.setMessage("Please wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    checkNumber(entered_number);
                                } else if (response.contains("400")) {
                                    Toast.makeText(OTPActivity.this, "Wrong Otp: Please try again later", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(OTPActivity.this, "Otp verification error", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            error.getMessage();
                            progressDialog.dismiss();
                            Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };

                RequestQueue requestQueue = Volley.newRequestQueue(OTPActivity.this);
                splashRequest.setShouldCache(false);
                int socketTimeout = 150000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
                splashRequest.setRetryPolicy(policy);
                splashRequest.setShouldCache(false);
                requestQueue.add(splashRequest);
            }
        }, 1500);

    }

    /**
     * Only forwards to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}

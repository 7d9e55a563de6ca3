/*
 * Collects a mobile-wallet account number, an amount and, for every type except "e", an optional
 * six-character cnic value, then pulls that amount into the user's wallet. The "type" intent extra
 * picks one of two backend transfer endpoints. The save button validates the form and opens a
 * confirmation dialog. Confirming either posts the transfer at once or, when an OTP flag is on and
 * the amount is above a stored limit, first runs a six-box OTP dialog, verified by the app's own
 * OTP server or by Firebase phone auth as fallback. A successful reply feeds dialogSuccess, which
 * posts a money-in notice and shows a shareable receipt, and shared fields such as num, amounts,
 * cnic and type carry the form state between these callbacks. onCreate also starts a one-shot
 * location fix and may show a throttled identity reminder, while onTrimMemory and onResume
 * together send the user to a lock screen after the app has been in the background.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Screenshot;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.LogoutsmsReciver;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.AirtimeAdressService;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on ParentClass helpers such as formatPhone, remove92, isOnline, otppin, SendMsg,
 * LastDigiTrx and dateFormat_month_eng, whose behaviour is defined outside this class.
 */
public class AddAccountNumberActivity extends ParentClass implements LogoutsmsReciver.OTPReceiveListener {

    /**
     * OTP value returned by the app's OTP server on a successful send. It is reset to 0 when the
     * user taps resend. Being static, it is shared by every instance of this activity.
     */
    private static int random;
    /**
     * Lock-screen gate read by onResume. A resume that does not lock sets it to true. Handlers
     * that close the screen or open other in-app screens set it to false first, so coming back
     * from them is not treated like a return from the background.
     */
    public boolean Minimize;
    String UserMobile;
    String amount;
    String amount_limit;
    Animation animShake;
    private ArrayList<CommonModel> arrayList = new ArrayList<>();
    ImageButton btnBack;
    ImageView btnResendCode;
    Button btnSave;
    Button btnamountenext;
    String cid;
    String cnic;
    CountDownTimer countDownTimer;
    /**
     * Number of identity reminders shown in the current cycle. onCreate loads it from and writes
     * it back to the "counts" preference.
     */
    long counts;
    /**
     * Epoch milliseconds parsed from the saved "time" preference; Cnic() formats this value as the
     * deadline shown in its dialog.
     */
    long currentTime;
    Dialog dialog;
    Dialog dialogSuccess;
    Dialog dialogalreadypin;
    Dialog dialogerror;
    Dialog dialogotp;
    Dialog dialogpin;
    Dialog dialogtwo;
    String easypaisa_otp;
    String entered_number;
    EditText etCode;
    EditText etCodeotp;
    EditText etOwnerNumber;
    EditText etamount;
    EditText etcnic;
    EditText etfive;
    EditText etfour;
    EditText etone;
    EditText etsix;
    EditText etthree;
    EditText ettwo;
    long firebaseTime;
    String fullnum;
    boolean gps_enabled;
    /**
     * Pause in milliseconds that onCreate adds to the clock before a new reminder cycle may start;
     * parsed from "days_interval".
     */
    long howManyDay;
    /**
     * Maximum number of reminders in one cycle, parsed from the "count" preference; once counts
     * reaches it, the cycle ends and the pause starts.
     */
    long howManyTime;
    boolean isLoanReturned;
    ImageView ivClearAmount;
    ImageView ivClearCnic;
    ImageView ivClearNum;
    String jazz_otp;
    ImageView jazzcash;
    String lat;
    LinearLayout linearSS;
    LinearLayout linearsend;
    String loanReturnedAmount;
    String longi;
    private FirebaseAuth mAuth;
    /**
     * Firebase phone-auth callbacks handed to every verifyPhoneNumber call. They are built in
     * onCreate, so sendByFireBase depends on onCreate having run.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks;
    /**
     * Set by onCodeSent. verifyFirebaseCode pairs it with the typed code, so a manual code can
     * only be checked after a Firebase send has reported back.
     */
    private String mVerificationId;
    boolean network_enabled;
    /**
     * Account number last read from etOwnerNumber. btnSave replaces it with the normalised form
     * that the transfer URLs, OTP target and receipt use.
     */
    String num;
    Button otpnext;
    String phone;
    private ProgressDialog progressDialog;
    ProgressBar progressbar;
    ProgressBar progressotp;
    String reqAmount;
    int reqAmounts;
    String reqId;
    String reqMobileNum;
    String req_from_name;
    private ResultReceiver resultReceiver;
    RelativeLayout rlCnic;
    RelativeLayout rlmain;
    ScrollView scroll_View;
    /**
     * Minimum gap in milliseconds between two reminders inside one cycle, parsed from
     * "daily_interval".
     */
    long showDialogtime;
    String sms;
    TextInputLayout tilcnic;
    TextView tvCountdown;
    TextView tvNumber;
    TextView tvResend;
    TextView txtTop;
    TextView txtacc_num;
    TextView txtc;
    TextView txtcnic;
    TextView txtotp;
    String type;
    String type2;
    /**
     * Both coordinates stay 0.0 until the one-shot location fix arrives. The transfer URLs send
     * whatever values they hold at the moment of the call.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Set by onTrimMemory when the passcode preference reads "true". onResume consumes it when
     * deciding whether to open the lock screen.
     */
    private boolean Lock = false;
    private final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    boolean permission = false;
    String lan = "";
    /**
     * Whole-rupee part of the "amount_limit" preference. An empty preference leaves it 0, so with
     * the OTP flag on every accepted amount (at least 100) is above it and needs OTP.
     */
    int amounts_limit = 0;
    /**
     * True once OTP delivery has moved to Firebase. The sixth OTP box then verifies through
     * verifyFirebaseCode instead of the server's verify endpoint.
     */
    private boolean fb_otp = false;
    private boolean resend = false;
    /**
     * Amount text without grouping commas, set by btnSave. It is sent as requestedAmount, shown in
     * the confirmation dialog and logged to analytics.
     */
    String amounts = "";
    String city = null;
    String region = null;
    String country = null;
    String adress = null;
    /**
     * Request-to-pay id from the "Id" extra; it is sent as requestToPayID with each transfer.
     */
    String id = "0";
    /**
     * Digit slots for the six OTP boxes. Typing overwrites them from the boxes, while
     * onVerificationCompleted only fills slots that are still null.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    /**
     * Numeric form of the amount, parsed in btnSave and compared with 100, 25000 and
     * amounts_limit. Unparsable text sets it to 0; an empty field leaves its previous value
     * untouched.
     */
    double checkamount = 0.0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_number);
        // lan decides text direction in dialogMpin and which countdown label the timers show.
        lan = loadLanguage();
        // type "e" selects easyPaisa() and hides the cnic row; any other value selects jazzCash().
        // Many handlers call type.equals directly, so this extra has to be present.
        type = getIntent().getStringExtra("type");
        type2 = getIntent().getStringExtra("type2");
        reqMobileNum = getIntent().getStringExtra("reqAmount");
        reqAmount = getIntent().getStringExtra("reqMobileNum");
        reqId = getIntent().getStringExtra("reqId");
        txtTop = findViewById(R.id.txtTop);
        // Per-endpoint OTP switches, read once per screen. dialogMpin checks whether they contain
        // "true" before deciding if an OTP step comes before the transfer.
        easypaisa_otp = SharedPreferenceClass.getValue("easypaisa_otp", "");
        jazz_otp = SharedPreferenceClass.getValue("jazzcash_otp", "");

        // A request-to-pay flow is recognised by reqMobileNum being set and not "0"; here that
        // only changes the title text.
        if (reqMobileNum != null && !reqMobileNum.equals("0")) {
            txtTop.setText(R.string.payment_details);
        } else {
            txtTop.setText(R.string.money_in);
        }

        id = getIntent().getStringExtra("Id");
        req_from_name = getIntent().getStringExtra("req_from_name");
        UserMobile = getIntent().getStringExtra("userMobile");
        cid = getIntent().getStringExtra("cid");
        // One progress dialog is shared by every network step on this screen. Making it
        // non-cancelable keeps it up until a response handler dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        btnSave = findViewById(R.id.btnamountenext);
        scroll_View = findViewById(R.id.scroll_View);
        etOwnerNumber = findViewById(R.id.etOwnerNumber);
        etcnic = findViewById(R.id.etcnic);
        ivClearAmount = findViewById(R.id.ivClearAmount);
        ivClearCnic = findViewById(R.id.ivClearCnic);
        ivClearNum = findViewById(R.id.ivClearNum);
        etamount = findViewById(R.id.etamount);
        tilcnic = findViewById(R.id.tilcnic);
        rlCnic = findViewById(R.id.rlCnic);
        txtcnic = findViewById(R.id.txtcnic);
        txtacc_num = findViewById(R.id.txtacc_num);
        btnBack = findViewById(R.id.btnBack);
        txtc = findViewById(R.id.txtc);

        jazzcash = findViewById(R.id.jazzcash);

        // Prefills the amount from the request and drops any fraction through the int cast. For
        // example, "250.75" becomes 250 and the field shows "250".
        if (reqAmount != null && !reqAmount.isEmpty() && !reqAmount.equals("0")) {
            reqAmounts = (int) Double.parseDouble(reqAmount);
            reqAmount = String.valueOf(reqAmounts);
            etamount.setText(reqAmount);
        }

        // Save starts disabled and dimmed to alpha 50 of 255. The text watchers below enable it
        // once the inputs look complete.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btnSave.setEnabled(false);
        btnSave.getBackground().setAlpha(50);

        if (type.equals("e")) {
            txtcnic.setVisibility(View.GONE);
            etcnic.setVisibility(View.GONE);
            tilcnic.setVisibility(View.GONE);
            rlCnic.setVisibility(View.GONE);
            jazzcash.setBackground(getResources().getDrawable(R.drawable.easypaisa));
            txtc.setVisibility(View.GONE);
        } else {
            // Defaults to "true", so the cnic row stays visible unless the stored flag contains
            // "false". btnSave reads the same flag again to decide whether an empty cnic blocks
            // the transfer.
            String cnic_required = SharedPreferenceClass.getValue("isCnicRequiredJazzCash", "true");

            if (cnic_required != null && cnic_required.contains("false")) {
                rlCnic.setVisibility(View.GONE);
                txtc.setVisibility(View.GONE);
            } else {
                rlCnic.setVisibility(View.VISIBLE);
                txtc.setVisibility(View.VISIBLE);
            }

            txtcnic.setVisibility(View.GONE);
            jazzcash.setBackground(getResources().getDrawable(R.drawable.jazzcash));
        }

        // Starts an asynchronous one-shot location request. It only updates latitude and longitude
        // when both location permissions are granted and a provider is enabled.
        getCurrentLocation();

        // Example: a stored "5000.0" gives amounts_limit 5000, while an empty value leaves it at
        // 0.
        amount_limit = SharedPreferenceClass.getValue("amount_limit", "");
        if (amount_limit != null && !amount_limit.isEmpty()) {
            double amount_limits = Double.parseDouble(amount_limit);
            amounts_limit = (int) amount_limits;
        }

        // Of these values, only atUserId, cnic_status, prioritys, count, daily_interval,
        // days_interval and the "time" read below drive the reminder logic in this method.
        boolean email_isVerified = SharedPreferenceClass.getBooleanValue("isVerified", false);

        String cnic_status = SharedPreferenceClass.getValue("cnic_status", "");
        String cnic_front = SharedPreferenceClass.getValue("cnic_front", "");
        String cnic_back = SharedPreferenceClass.getValue("cnic_back", "");
        String profile_pic = SharedPreferenceClass.getValue("profile_pic", "");
        String cnic_sts = SharedPreferenceClass.getValue("cnic_title", "");
        String priority = SharedPreferenceClass.getValue("prioritys", "");
        String howmanytime = SharedPreferenceClass.getValue("count", "");
        String showDialogAfterEveryDay = SharedPreferenceClass.getValue("daily_interval", "");
        String days_interval = SharedPreferenceClass.getValue("days_interval", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");

        mAuth = FirebaseAuth.getInstance();
        // Sends Firebase phone-auth results back into the OTP dialog. A sent code starts the
        // resend countdown; an auto-retrieved code fills the boxes and is verified; a failure
        // stops the countdown and shows the error text.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.

                // Save verification ID so we can use it later
                mVerificationId = verificationId;
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // startTimer touches tvCountdown, btnResendCode and linearsend. These exist only
                // after showotp has built the OTP dialog.
                startTimer();
                Toast.makeText(AddAccountNumberActivity.this, "OTP sent.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.

                String code = credential.getSmsCode();
                if (code != null) {
                    String trimmedCode = code.trim();
                    String fbOTP;
                    // Both branches take the first six characters of the trimmed code for the
                    // boxes. The untrimmed full code is what goes to verifyFirebaseCode below.
                    if (trimmedCode.length() > 6) {
                        fbOTP = trimmedCode.substring(0, 6);
                    } else {
                        fbOTP = trimmedCode.substring(0, 6);
                    }
                    // Each character goes into the first slot that is still null, so digits the
                    // user already typed stay put and only empty positions are filled. Example:
                    // slots one and two typed, code "123456": boxes three to six get 1, 2, 3, 4,
                    // and the last two characters find no free slot.
                    for (int i = 0; i < fbOTP.length(); i++) {
                        char ch = fbOTP.charAt(i);
                        int no = Character.digit(ch, 10);
                        if (num1 == null) {
                            num1 = String.valueOf(no);
                            etone.append(num1);
                        } else if (num2 == null) {
                            num2 = String.valueOf(no);
                            ettwo.append(num2);
                        } else if (num3 == null) {
                            num3 = String.valueOf(no);
                            etthree.append(num3);
                        } else if (num4 == null) {
                            num4 = String.valueOf(no);
                            etfour.append(num4);
                        } else if (num5 == null) {
                            num5 = String.valueOf(no);
                            etfive.append(num5);
                        } else if (num6 == null) {
                            num6 = String.valueOf(no);
                            etsix.append(num6);
                        }

                    }
                    // Verification runs on the full code no matter how many boxes were filled, so
                    // auto-retrieval does not wait for the sixth box watcher.
                    verifyFirebaseCode(code);
                } else {
                    // Instant verification gives a credential with no SMS code, so it is signed in
                    // directly without touching the boxes.
                    signInWithPhoneAuthCredential(credential);
                }

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Cancelling the countdown keeps its onFinish from showing the resend controls
                // after a send that has already failed.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Toast.makeText(AddAccountNumberActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        };

        String savedTime = SharedPreferenceClass.getValue("time", "");
        long checks = 0;

        // The reminder applies only to a logged-in user whose cnic_status contains "n/a" or
        // "blocked" and whose priority contains "1".
        if (atUserId != null && !atUserId.isEmpty()) {
            if ((cnic_status != null && cnic_status.contains("n/a") || cnic_status != null && cnic_status.contains("blocked")) && priority != null && priority.contains("1")) {
                firebaseTime = Long.parseLong(savedTime);
                currentTime = Long.parseLong(savedTime);

                if (howmanytime != null && !howmanytime.isEmpty()) {
                    howManyTime = Long.parseLong(howmanytime);
                }

                if (showDialogAfterEveryDay != null && !showDialogAfterEveryDay.isEmpty()) {
                    showDialogtime = Long.parseLong(showDialogAfterEveryDay);
                }

                if (days_interval != null && !days_interval.isEmpty()) {
                    howManyDay = Long.parseLong(days_interval);
                }

                // Both stored values are epoch milliseconds. dialog_time is the earliest start of
                // the next cycle; in_a_day is the earliest time for the next reminder inside the
                // current cycle.
                long DIALOG_TIME = SharedPreferenceClass.getLongValue("dialog_time", 0);
                counts = SharedPreferenceClass.getLongValue("counts", 0);
                long in_a_day = SharedPreferenceClass.getLongValue("in_a_day", 0);
                SharedPreferenceClass.getLongValue("interval_in_a_day", 0);
                checks = System.currentTimeMillis();

                // Example with count 2, daily_interval 3600000 and days_interval 86400000. The
                // first qualifying open shows the dialog, sets counts to 1 and sets in_a_day to
                // now + 1 h. An open after that hour shows it again with counts 2. The next open
                // finds counts not below 2, shows nothing and pushes dialog_time one day ahead,
                // resetting counts and in_a_day.
                if (System.currentTimeMillis() > DIALOG_TIME) {
                    if (howManyTime > counts) {
                        if (System.currentTimeMillis() > in_a_day) {
                            counts += 1;
                            SharedPreferenceClass.setLongValue("counts", counts);
                            SharedPreferenceClass.setLongValue("in_a_day", System.currentTimeMillis() + showDialogtime);
                            Cnic();
                        }
                    } else {
                        SharedPreferenceClass.setLongValue("dialog_time", System.currentTimeMillis() + howManyDay);
                        SharedPreferenceClass.setLongValue("in_a_day", 0);
                        SharedPreferenceClass.setLongValue("counts", 0);
                    }
                }
            }
        }

        // Returning false lets every key event continue to the field's normal handling.
        etOwnerNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                etOwnerNumber.getText().length();
                return false;
            }
        });

        // Each clear icon empties its field and hides itself. setText("") fires that field's text
        // watcher, which re-evaluates the save button.
        ivClearNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etOwnerNumber.setText("");
                ivClearNum.setVisibility(View.GONE);
            }
        });
        ivClearCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etcnic.setText("");
                ivClearCnic.setVisibility(View.GONE);
            }
        });

        ivClearAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etamount.setText("");
                ivClearAmount.setVisibility(View.GONE);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minimize is cleared before finishing so this deliberate exit is not handled as a
                // background return.
                Minimize = false;
                finish();
            }
        });
        // Runs only for types other than "e". Save is enabled when the number has at least 10
        // characters, an amount is present and the cnic field holds exactly 6 characters. For
        // example, "03001234567", "500" and "123456" enable it; a 5-character cnic disables it.
        etcnic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!type.equals("e")) {
                    num = etOwnerNumber.getText().toString().trim();
                    cnic = etcnic.getText().toString().trim();
                    amount = etamount.getText().toString().trim();
                    if (!cnic.isEmpty()) {
                        ivClearCnic.setVisibility(View.VISIBLE);
                        ivClearNum.setVisibility(View.GONE);
                        ivClearAmount.setVisibility(View.GONE);

                    } else {
                        ivClearNum.setVisibility(View.GONE);
                        ivClearAmount.setVisibility(View.GONE);
                        ivClearCnic.setVisibility(View.GONE);
                    }
                    if (num.length() >= 10 && !amount.isEmpty() && cnic.length() == 6) {
                        btnSave.setEnabled(true);
                        btnSave.getBackground().setAlpha(255);
                    } else {
                        btnSave.setEnabled(false);
                        btnSave.getBackground().setAlpha(50);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // On focus, only this field's clear icon can be visible, and only when the field has text.
        etcnic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    String num = etcnic.getText().toString().trim();
                    if (num.length() > 0) {
                        ivClearCnic.setVisibility(View.VISIBLE);
                    }
                    ivClearNum.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                }
            }
        });
        // Scrolls the form to its end whenever the amount field gains or loses focus.
        etamount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                scroll_View.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // Only one clear icon is shown at a time: the amount's icon while it has text, and none
        // when it is empty.
        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                num = etOwnerNumber.getText().toString().trim();
                cnic = etcnic.getText().toString().trim();
                amount = etamount.getText().toString().trim();
                if (!amount.isEmpty()) {
                    ivClearAmount.setVisibility(View.VISIBLE);
                    ivClearNum.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                } else {
                    ivClearNum.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                }
                // This check needs only an 11-character number and a non-empty amount, so the last
                // field edited decides the button state. btnSave checks the cnic separately when
                // it is required.
                if (num.length() == 11 && !amount.isEmpty()) {
                    btnSave.setEnabled(true);
                    btnSave.getBackground().setAlpha(255);
                } else {
                    btnSave.setEnabled(false);
                    btnSave.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // While focused, the amount's clear icon shows only if the field has text, and the other
        // two icons are hidden.
        etamount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    String num = etamount.getText().toString().trim();
                    if (num.length() > 0) {
                        ivClearAmount.setVisibility(View.VISIBLE);
                    }
                    ivClearNum.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors the amount watcher for the number field: same icon rule and the same
        // 11-character and non-empty-amount test for enabling save.
        etOwnerNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num = etOwnerNumber.getText().toString().trim();
                cnic = etcnic.getText().toString().trim();
                amount = etamount.getText().toString().trim();
                if (!num.isEmpty()) {
                    ivClearNum.setVisibility(View.VISIBLE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                } else {
                    ivClearNum.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                }
                if (num.length() == 11 && !amount.isEmpty()) {
                    btnSave.setEnabled(true);
                    btnSave.getBackground().setAlpha(255);
                } else {
                    btnSave.setEnabled(false);
                    btnSave.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // While focused, the number's clear icon shows only if the field has text, and the other
        // two icons are hidden.
        etOwnerNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    String num = etOwnerNumber.getText().toString().trim();
                    if (num.length() > 0) {
                        ivClearNum.setVisibility(View.VISIBLE);
                    }
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                }
            }
        });

        // Focus starts on the account number, the first field the button checks depend on.
        etOwnerNumber.requestFocus();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Minimize = false;

                // The online check comes from ParentClass. When it fails, only a toast appears and
                // no field state changes.
                if (isOnline()) {
                    if (etamount != null) {
                        // Hides the keyboard so validation errors and the confirmation dialog are
                        // not covered.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etamount.getWindowToken(), 0);
                    }
                    num = etOwnerNumber.getText().toString().trim();
                    cnic = etcnic.getText().toString().trim();
                    amount = etamount.getText().toString().trim();

                    // Reformats the amount. US grouping is applied and the commas are then
                    // removed, so "1500.50" becomes "1500.5" and "100.1234" becomes "100.123",
                    // because the default format keeps three fraction digits. The cleaned text is
                    // written back with the cursor at its end.
                    if (amount.length() > 0) {
                        try {
                            checkamount = Double.parseDouble(amount);
                            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
                            amounts = formatter.format(Double.parseDouble(amount));
                            amounts = amounts.replace(",", "");
                            etamount.setText(amounts);
                            etamount.setSelection(amounts.length());
                        } catch (NumberFormatException e) {
                            // Unparsable text such as "12a" sets checkamount to 0, which the
                            // below-100 check then rejects.
                            checkamount = 0;
                        }
                    } else {
                        etamount.requestFocus();
                        etamount.setError("Enter Amount");
                    }

                    // Checks run in order and stop at the first failure: the number must start
                    // with "03", then the amount must be from 100 to 25000 inclusive. So 25000
                    // passes and 25000.5 fails.
                    if (!num.startsWith("03")) {
                        etOwnerNumber.requestFocus();
                        etOwnerNumber.setError("Number must be start with 03");

                    } else if (checkamount < 100) {
                        etamount.requestFocus();
                        etamount.setError("amount must be greater than or equal to 100");
                    } else if (checkamount > 25000) {
                        etamount.requestFocus();
                        etamount.setError("Amount must be less than or equal to 25,000");
                    } else {
                        // After remove92, a leading "0" is added if the first character is not
                        // one. The 11-digit length check below therefore runs on this normalised
                        // number.
                        num = remove92(num);

                        if (num.charAt(0) != '0') {
                            num = "0" + num;
                        }
                        // The "e" type needs only the number and the amount; the cnic is never
                        // read on this path.
                        if (type.equals("e")) {
                            if (num.length() < 11) {
                                etOwnerNumber.requestFocus();
                                etOwnerNumber.setError("Enter 11 digit Account number");
                            } else if (amount == null || amount.isEmpty()) {
                                etamount.requestFocus();
                                etamount.setError("Enter Amount");
                            } else {

                                // With no stored atUserId the screen closes instead of opening the
                                // confirmation dialog.
                                String atUserId = SharedPreferenceClass.getValue("atUserId", "");
                                if (atUserId == null || atUserId.isEmpty()) {
                                    finish();
                                } else {
                                    dialogMpin();
                                }
                            }
                        } else {
                            String cnic_required = SharedPreferenceClass.getValue("isCnicRequiredJazzCash", "true");

                            // When the stored flag contains "false", cnic is forced to "0" so the
                            // transfer URL still carries a value. Otherwise an empty cnic field
                            // stops the flow with a "required" error.
                            if (cnic_required != null && cnic_required.contains("false")) {
                                cnic = "0";

                                if (num.length() < 11) {
                                    etOwnerNumber.requestFocus();
                                    etOwnerNumber.setError("Enter 11 digit Account number");
                                } else if (amount == null || amount.isEmpty()) {
                                    etamount.requestFocus();
                                    etamount.setError("Enter Amount");
                                } else {

                                    String userIds = SharedPreferenceClass.getValue("atUserId", "");
                                    if (userIds == null || userIds.isEmpty()) {
                                        finish();
                                    } else {
                                        // Save stays disabled while the confirmation is open. The
                                        // dialog's cancel, cross and confirm handlers, prompterror
                                        // and dialogSuccess each enable it again.
                                        btnSave.setEnabled(false);
                                        dialogMpin();
                                    }
                                }
                            } else {
                                if (num.length() < 11) {
                                    etOwnerNumber.requestFocus();
                                    etOwnerNumber.setError("Enter 11 digit Account number");
                                } else if (amount == null || amount.isEmpty()) {
                                    etamount.requestFocus();
                                    etamount.setError("Enter Amount");
                                } else if (cnic == null || cnic.isEmpty()) {
                                    etcnic.requestFocus();
                                    etcnic.setError(getString(R.string.required));
                                } else {

                                    String userIds = SharedPreferenceClass.getValue("atUserId", "");
                                    if (userIds == null || userIds.isEmpty()) {
                                        finish();
                                    } else {
                                        btnSave.setEnabled(false);
                                        dialogMpin();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Offline taps only show this toast; the fields and the button stay as they
                    // were.
                    Toast.makeText(AddAccountNumberActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();

                }
            }

        });
    }

    /**
     * Posts a transfer for the non-"e" type, using the values btnSave prepared (num, amounts,
     * cnic) plus the request-to-pay ids, device data and last location. The JSON reply is routed
     * by its code: 200 shows the receipt, 403 hands control to otppin with "j", and anything else
     * shows the server message in the error dialog.
     */
    public void jazzCash() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String android_id = SharedPreferenceClass.getValue("androidId", "");
        String device_model = Build.MODEL;
        String ipNo = MyApplication.ipAddress;

        // A missing IP, device id or model becomes "0", "0" or "Empty", so every query parameter
        // carries a value.
        if (ipNo == null || ipNo.isEmpty()) {
            ipNo = "0";
        }

        if (android_id == null || android_id.isEmpty()) {
            android_id = "0";
        }
        if (device_model == null || device_model.isEmpty()) {
            device_model = "Empty";
        }

        String userId = SharedPreferenceClass.getValue("atUserId", "");
        // The stored atToken is sent as a bearer token in the authorization header added by
        // getHeaders below.
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // All transfer data goes in the query string of this POST; the request has no body.
        String url = Urls.urls + "api/jazzCash?mobileNumber=" + num + "&requestedAmount=" + amounts + "&cnic=" + cnic + "&userId=" + userId + "&userMobile=" + MyApplication.phone_without_plus + "&type=credit&transactionType=Remittance&description=Jazz Cash Transfer into DigiWallet&transactionName=JazzCash&transactionDetails=no details right now&remittanceOperator=Jazz&system=DigiDokaan&source=Android&paymentSource=Remittance&walletId=1&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + ipNo + "&device_id=" + android_id + "&device_name=" + device_model + "&requestToPayID=" + id + "&requestToPayKey=" + reqId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    // getInt and getString throw when "code" or "message" is missing. The catch
                    // below absorbs that, and only the progress dialog is closed.
                    int code = object.getInt("code");
                    String msg = object.getString("message");

                    if (code == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");

                        // data must contain availableCash, "credit Amount" (with a space),
                        // description and token. referenceNumber, transaction_id, isLoanReturned
                        // and loanReturnedAmount are read only when present.
                        String availableCash = jsonObject.getString("availableCash");
                        String creditAmount = jsonObject.getString("credit Amount");
                        String description = jsonObject.getString("description");
                        String token = jsonObject.getString("token");
                        String referenceNumber = "";
                        String tid = "";

                        if (jsonObject.has("referenceNumber")) {
                            referenceNumber = jsonObject.getString("referenceNumber");
                        }

                        if (jsonObject.has("transaction_id")) {
                            tid = jsonObject.getString("transaction_id");
                        }

                        if (jsonObject.has("isLoanReturned")) {
                            isLoanReturned = jsonObject.getBoolean("isLoanReturned");
                        }

                        if (jsonObject.has("loanReturnedAmount")) {
                            loanReturnedAmount = jsonObject.getString("loanReturnedAmount");
                        }

                        // A non-empty token in the reply replaces the stored atToken, so the next
                        // authorised request uses it.
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }
                        try {
                            if (amounts != null && !amounts.isEmpty()) {
                                // The analytics event carries the requested amount; a parse
                                // failure there is caught so it cannot stop the receipt.
                                logFirebaseValueEvent("dg_cash_jazzcash_in", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialogSuccess(availableCash, creditAmount, description, "JazzCash", referenceNumber, tid);
                    } else if (code == 403) {
                        // otppin is a ParentClass helper; "j" tells it which endpoint asked for
                        // the extra step.
                        otppin(AddAccountNumberActivity.this, "j");
                    } else {
                        etOwnerNumber.requestFocus();
                        prompterror(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every outcome of the try, including parse failures, so the progress
                // dialog never stays up after a reply.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors are told apart by their toString text. Server errors and
                // no-connection errors get their own toasts; every other error gets a generic one.
                try {
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(AddAccountNumberActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(AddAccountNumberActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddAccountNumberActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", token);
                return headers;
            }
        };
        final RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // 1,500,000 ms is a 25-minute socket timeout. With zero retries the transfer is sent once
        // and never resent automatically.
        int socketTimeout = 1500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a transfer for type "e" the same way jazzCash() does, without a cnic parameter. The
     * reply is routed the same way: 200 shows the receipt, 403 calls otppin with "e", and any
     * other code shows the message.
     */
    public void easyPaisa() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String android_id = SharedPreferenceClass.getValue("androidId", "");
        String device_model = Build.MODEL;

        String ipNo = MyApplication.ipAddress;

        if (ipNo == null || ipNo.isEmpty()) {
            ipNo = "0";
        }

        if (android_id == null || android_id.isEmpty()) {
            android_id = "0";
        }
        if (device_model == null || device_model.isEmpty()) {
            device_model = "Empty";
        }

        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // Uses the same query-string layout as the other endpoint, with its own fixed descriptor
        // values and the request-to-pay ids.
        String url = Urls.urls + "api/easyPaisa?mobileNumber=" + num + "&requestedAmount=" + amounts + "&userId=" + userId + "&userMobile=" + MyApplication.phone_without_plus + "&type=credit&transactionType=Remittance&description=EasyPaisa Transfer into DigiWallet&transactionName=EasyPaisa&transactionDetails=no details right now&remittanceoperator=telenor&system=digidokaan&source=android&paymentsource=remittance&walletId=1&customer_email=customer@mail.example&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + ipNo + "&device_id=" + android_id + "&device_name=" + device_model + "&requestToPayID=" + id + "&requestToPayKey=" + reqId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);

                    int code = object.getInt("code");
                    String msg = object.getString("message");

                    if (code == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");

                        String availableCash = jsonObject.getString("availableCash");
                        String creditAmount = jsonObject.getString("credit Amount");
                        String description = jsonObject.getString("description");
                        // token is required here as well; a missing key throws and skips the
                        // receipt.
                        String token = jsonObject.getString("token");
                        String referenceNumber = "";
                        String tid = "";

                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }
                        if (jsonObject.has("referenceNumber")) {
                            referenceNumber = jsonObject.getString("referenceNumber");
                        }

                        if (jsonObject.has("isLoanReturned")) {
                            isLoanReturned = jsonObject.getBoolean("isLoanReturned");
                        }

                        if (jsonObject.has("loanReturnedAmount")) {
                            loanReturnedAmount = jsonObject.getString("loanReturnedAmount");
                        }

                        if (jsonObject.has("transaction_id")) {
                            tid = jsonObject.getString("transaction_id");
                        }

                        // The receipt is shown before the analytics event is logged, so an
                        // analytics failure cannot hide it.
                        dialogSuccess(availableCash, creditAmount, description, "easypaisa", referenceNumber, tid);

                        try {
                            if (amounts != null && !amounts.isEmpty()) {
                                logFirebaseValueEvent("dg_cash_easypaisa_in", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (code == 403) {
                        otppin(AddAccountNumberActivity.this, "e");
                    } else {
                        etOwnerNumber.requestFocus();
                        prompterror(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses without an isShowing check. This is the same shared progress dialog
                // that the method showed at its start.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(AddAccountNumberActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(AddAccountNumberActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddAccountNumberActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", token);
                return headers;
            }
        };
        final RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());

        // 1,200,000 ms is a 20-minute socket timeout, again with zero retries.
        int socketTimeout = 1200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Re-enables save so the user can correct the input and retry, then shows the server text in a
     * full-width dialog with a transparent window background.
     */
    private void prompterror(String msg) {
        btnSave.setEnabled(true);
        dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        TextView tverrrorHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        Window window = dialogerror.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();
                Minimize = false;
            }
        });
        tverrorDiscription.setText(msg);
        dialogerror.show();
    }

    /**
     * Shows the receipt for a successful transfer after running its side effects. For
     * request-to-pay (reqId set and not "0") it builds a message for the requester and calls
     * senred. For every transfer it posts a money-in JSON to "sms/money_in" through SendMsg. The
     * receipt amounts come from the server values, while the JSON uses the locally typed amount.
     */
    private void dialogSuccess(String availableCash,
                               String creditAmount, String description, String bankName, String referenceNumber, String tid) {

        btnSave.setEnabled(true);
        // entered_number is the display form of the account number; the receipt and the JSON's
        // sentTo field both use it.
        entered_number = formatPhone(num);

        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            sms = " Rs. " + amount + " have been added in " + reqMobileNum + "  DigiCash account from " + bankName + " " + num;

            String username = SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus);
            phone = formatPhone(reqMobileNum);

            // Falls back to the stored username, or to the user's own number, when the extra is
            // missing or holds the text "null".
            if (req_from_name != null && !req_from_name.equals("null")) {
                req_from_name = this.req_from_name;
            } else {
                req_from_name = username;
            }

            String usermobileno;
            // The payer's number comes from the userMobile extra unless it is missing or the text
            // "null"; otherwise the user's own number is used.
            if (UserMobile != null && !UserMobile.equals("null")) {
                usermobileno = UserMobile;
            } else {
                usermobileno = MyApplication.phone_without_plus;
            }

            // Deliberately a local variable: the formatted value goes to senred without changing
            // the UserMobile field.
            String UserMobile = formatPhone(usermobileno);
            try {
                if (amounts != null && !amounts.isEmpty()) {
                    logFirebaseValueEvent("req_money_pmt_success", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The label passed to senred follows type: "j" gives the second label, every other
            // value keeps the first.
            String tv_bankName = "easyPaisa";

            if (type != null && type.equals("j")) {
                tv_bankName = "JazzCash";
            }

            senred(phone, UserMobile, String.valueOf(creditAmount), req_from_name, sms, "", cid, tv_bankName, num);

            remove92(phone);
        } else {
            sms = "Rs. " + amount + " have been added into your DigiCash account from " + bankName + " " + num;
        }

        JSONObject jsObject = new JSONObject();
        JSONObject jsCash = new JSONObject();
        try {
            jsCash.put("bank", bankName);
            jsCash.put("account_num", this.num);
            // Non-numeric characters are stripped before parsing, so a field holding "1,500.5" is
            // sent as 1500.5.
            jsCash.put("amount", Double.parseDouble(amount.replaceAll("[^0-9.]", "")));
            jsCash.put("sentTo", Long.parseLong(formatPhone(entered_number)));
            jsCash.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            jsCash.put("ver", "20.4.2");
            jsObject.put("data", jsCash);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // SendMsg receives the JSON even if one of the puts above failed; the object then holds
        // whatever fields were set before the exception.
        SendMsg(jsObject, "sms/money_in");

        // The receipt cannot be dismissed with back or an outside tap; only its cross button
        // closes it.
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvamount = dialogSuccess.findViewById(R.id.tvamount);
        TextView tvdigiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView tvnumber = dialogSuccess.findViewById(R.id.tvnumber);
        TextView tvdate = dialogSuccess.findViewById(R.id.tvdate);
        TextView tvdone = dialogSuccess.findViewById(R.id.tvdone);
        TextView tvdigiaccounts = dialogSuccess.findViewById(R.id.tvdigiaccount);
        LinearLayout linearTID = dialogSuccess.findViewById(R.id.linearTID);
        TextView txtTID = dialogSuccess.findViewById(R.id.txtTID);
        TextView tvId = dialogSuccess.findViewById(R.id.tvId);
        TextView tvTID = dialogSuccess.findViewById(R.id.tvTID);
        LinearLayout linearId = dialogSuccess.findViewById(R.id.linearID);

        // The transaction-id row shows only when the server sent a non-empty transaction_id.
        if (tid != null && !tid.isEmpty()) {
            linearId.setVisibility(View.VISIBLE);
            tvId.setText(tid);
        } else {
            linearId.setVisibility(View.GONE);
        }

        // The reference row also stays hidden when the server sent the literal text "null".
        if (referenceNumber != null && !referenceNumber.isEmpty() && !referenceNumber.equals("null")) {
            linearTID.setVisibility(View.VISIBLE);
            tvTID.setText(referenceNumber);
        } else {
            linearTID.setVisibility(View.GONE);
        }

        TextView txtsms = dialogSuccess.findViewById(R.id.txtsms);
        TextView tvsmsnum = dialogSuccess.findViewById(R.id.tvsmsnum);
        TextView txtsecure = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView btncross = dialogSuccess.findViewById(R.id.btncross);
        TextView tv_smsnum = dialogSuccess.findViewById(R.id.tvsmsnum);
        TextView txtnumber = dialogSuccess.findViewById(R.id.txtnumber);
        LinearLayout whatsapp;
        LinearLayout share;
        LinearLayout addLayout;
        TextView txtreturn = dialogSuccess.findViewById(R.id.txtreturnamount);

        // Example: isLoanReturned true with loanReturnedAmount "150" shows "Easyload Advance
        // returned amount: Rs. 150". An amount of "0", an empty value or "null" keeps the line
        // hidden.
        if (isLoanReturned && loanReturnedAmount != null && !loanReturnedAmount.isEmpty() && !loanReturnedAmount.equals("null") && !loanReturnedAmount.equals("0")) {
            txtreturn.setText("Easyload Advance returned amount: Rs. " + loanReturnedAmount);
            txtreturn.setVisibility(View.VISIBLE);
        }

        linearSS = dialogSuccess.findViewById(R.id.linearSS);
        LinearLayout linearBalance = dialogSuccess.findViewById(R.id.linearBalance);
        whatsapp = dialogSuccess.findViewById(R.id.whatsapp);
        share = dialogSuccess.findViewById(R.id.share);
        addLayout = dialogSuccess.findViewById(R.id.linearAdd);
        // Reformats the current time from the "yyyy-MM-dd HH:mm:ss" pattern into a weekday, day,
        // month and 12-hour time line for the receipt and the share text.
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", current_date_time());

        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            linearBalance.setVisibility(View.GONE);
        } else {
            linearBalance.setVisibility(View.VISIBLE);
        }

        linearBalance.setVisibility(View.GONE);
        // Closing marks MyApplication.goBack and leaves the screen. When type2 is "airtime",
        // WalletDetailActivity is opened after finishing.
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSuccess.dismiss();
                Minimize = false;
                MyApplication.goBack = true;
                dialogSuccess.dismiss();
                if (type2 != null && !type2.isEmpty() && type2.equals("airtime")) {
                    Intent intent = new Intent(AddAccountNumberActivity.this, WalletDetailActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        LastDigiTrx();

        String fb_id;
        String customer_id;
        String id1;

        fb_id = null;
        String user_id = null;
        customer_id = null;
        id1 = null;

        // The loop leaves fb_id, customer_id, id1 and user_id holding the last entry's values.
        // AddEntry runs only when the list has exactly one entry; otherwise the add row is
        // offered.
        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            for (int i = 0; i < arrayList.size(); i++) {
                CommonModel arrayList1 = arrayList.get(i);
                fb_id = arrayList1.getFb_id();
                customer_id = arrayList1.getCustomer_id();
                id1 = arrayList1.getId();
                user_id = arrayList1.getUser_id();
            }

            if (arrayList.size() == 1) {
                addLayout.setVisibility(View.GONE);
                AddEntry(fb_id, id1);
            } else {
                addLayout.setVisibility(View.VISIBLE);
            }

        } else {
            addLayout.setVisibility(View.GONE);
        }

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
                    if (arrayList.size() != 0) {

                        for (int i = 0; i < arrayList.size(); i++) {
                            CommonModel arrayList1 = arrayList.get(i);

                        }
                    } else {
                        // With an empty list, a contact model is built from the requester's phone.
                        // "+" is stripped and re-added around formatPhone, and the initial is the
                        // first character of formatPhone's first space-separated part,
                        // upper-cased.
                        CommonModel arrayList1 = new CommonModel();
                        if (phone != null && phone.contains("+")) {
                            phone = phone.replace("+", "");
                        }
                        arrayList1.setName("+" + formatPhone(phone));
                        arrayList1.setPhone("+" + formatPhone(phone));
                        try {
                            String[] numberArray = formatPhone(phone).split(" ");
                            StringBuilder firstLetters = new StringBuilder();
                            for (int i = 0; i < numberArray.length; i++) {
                                if (i == 0) {
                                    firstLetters.append(numberArray[i], 0, 1);
                                }
                            }
                            String firstLettersString = firstLetters.toString();
                            arrayList1.setFirst(firstLettersString.toUpperCase());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares to the number shown on the receipt, which is the normalised account
                // number set below.
                sendWhatsApp(tvnumber.getText().toString().trim());
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Normalises to a "92" international form: "+0300 1234567" becomes "03001234567"
                // and then "923001234567". A number starting with "3" just gets "92" in front.
                String reqNum = tvnumber.getText().toString().trim().replace("+", "");
                reqNum = reqNum.replace(" ", "");
                if (String.valueOf(reqNum.charAt(0)).equals("0")) {
                    reqNum = "92" + reqNum.substring(1);
                } else if (String.valueOf(reqNum.charAt(0)).equals("3")) {
                    reqNum = "92" + reqNum;
                }
                Share(reqNum, String.valueOf(creditAmount), date, tvnumber.getText().toString());
            }
        });

        // Example: availableCash "1234.5" shows as "Rs 1234.50"; creditAmount "1500" shows as
        // "1,500". The local amounts hides the field of the same name inside this method.
        String balanceText = "Rs " + String.format("%.2f", Double.parseDouble(availableCash));

        String amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(creditAmount));

        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            txtnumber.setText("Successfully transferred to " + reqMobileNum + " \nDigi Cash Account");
        } else {
            txtnumber.setText(getString(R.string.successfully_transferred_to_your_ndigicash_account));
        }

        tvamount.setText(amounts);
        tvnumber.setText(num);
        tvdate.setText(date);
        tvdigiaccounts.setText(balanceText);

        // tv_smsnum and tvsmsnum refer to the same view; the leading space separates the number
        // from the label before it.
        tv_smsnum.setText(" " + entered_number);
        dialogSuccess.show();
    }

    /**
     * Captures the receipt area (linearSS) as an image, exposes it through a FileProvider URI and
     * sends it to the number in "92" form. If both messaging packages are installed, a bottom
     * sheet lets the user pick one; if only one is installed, it is used directly.
     */
    private void sendWhatsApp(String number) {

        Bitmap bitmap = Screenshot.takeScreenshot(linearSS);
        try {
            // The fixed file name means each share overwrites the previous image in the external
            // cache directory. JPEG quality 100 keeps the receipt text sharp.
            File file = new File(getExternalCacheDir(), "logicchip.jpeg");
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }
            Minimize = false;

            // The list is cleared first so only the newly captured image is attached.
            files.clear();
            // getUriForFile throws unless this authority matches a FileProvider declared for the
            // app. The catch below turns that into a toast.
            Uri uri = FileProvider.getUriForFile(AddAccountNumberActivity.this, "com.eldetec.digidukaan.fileprovider",
                    file);
            files.add(uri);

            String reqNum = number.replace("+", "");
            reqNum = reqNum.replace(" ", "");
            // Same normalisation as the share button: a leading "0" is replaced by "92" and a
            // leading "3" is prefixed with "92". An empty number throws here and ends in the
            // toast.
            if (String.valueOf(reqNum.charAt(0)).equals("0")) {
                reqNum = "92" + reqNum.substring(1);
            } else if (String.valueOf(reqNum.charAt(0)).equals("3")) {
                reqNum = "92" + reqNum;
            }
            boolean isWhatsapp = appInstalledOrNot("com.whatsapp");
            boolean isWhatsappBuss = appInstalledOrNot("com.whatsapp.w4b");

            if (isWhatsapp && isWhatsappBuss) {
                WhatsAppSelectionToSendImagesBottomSheet whatsAppSelectionToSendImages = new WhatsAppSelectionToSendImagesBottomSheet(AddAccountNumberActivity.this, files, reqNum, "");
                whatsAppSelectionToSendImages.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (isWhatsapp) {
                shareImageToWhatsapp(reqNum, "com.whatsapp");
            } else if (isWhatsappBuss) {
                shareImageToWhatsapp(reqNum, "com.whatsapp.w4b");
            } else {
                Toast.makeText(AddAccountNumberActivity.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(AddAccountNumberActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void shareImageToWhatsapp(String reqNum, String packageName) {

        // The preference supplies the text that goes with the image; the default is used when no
        // "smsLink" is stored.
        String link = SharedPreferenceClass.getValue("smsLink", " https://store-app.example/");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The "jid" extra carries the normalised number with the "@s.whatsapp.net" suffix. The
        // action is switched to ACTION_SEND_MULTIPLE so the URI list in files can be attached.
        intent.putExtra("jid", reqNum + "@s.whatsapp.net");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(packageName);
        intent.setType("image/jpeg");
        // Grants the target package read access to the FileProvider URIs in files.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(intent);
    }

    /**
     * Only amount and date go into the message. The text goes to a system chooser rather than to a
     * fixed app.
     */
    private void Share(String phone, String amount, String date, String num) {
        try {
            String message = "You have successfully added Rs. " + amount + " into your DigiCash account \n" + date;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Select"));
        } catch (Exception ex) {
            Toast.makeText(AddAccountNumberActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTrimMemory(int level) {

        // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible. Lock is then armed
        // only if the passcode preference reads "true", and onResume acts on it.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            String BooleanVal = EnablePassCodeActivty.getPREF_PassCodeEnabled(AddAccountNumberActivity.this);
            boolean isFingerPrint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (BooleanVal.equals("true")) {
                Lock = true;
            }
        }

    }

    private void getCurrentLocation() {
        // Both fine and coarse permissions must be granted. Without them nothing is requested and
        // the coordinates stay 0.0.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = false;
            boolean isNetworkEnabled = false;
            try {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A request is made only if GPS or the network provider is enabled. A provider check
            // that throws counts as disabled.
            if (isGPSEnabled || isNetworkEnabled) {
                // Asks for high-accuracy updates every 5000 ms, at most every 2000 ms. The
                // callback unregisters on its first result, so at most one fix is taken.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(AddAccountNumberActivity.this)
                        .requestLocationUpdates(locationRequest, new LocationCallback() {
                                    @Override
                                    public void onLocationResult(LocationResult locationResult) {
                                        super.onLocationResult(locationResult);
                                        LocationServices.getFusedLocationProviderClient(AddAccountNumberActivity.this)
                                                .removeLocationUpdates(this);
                                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                                            // The last entry in the result's list is the most
                                            // recent location in that batch.
                                            int index = locationResult.getLocations().size() - 1;
                                            latitude = locationResult.getLocations().get(index).getLatitude();
                                            longitude = locationResult.getLocations().get(index).getLongitude();
                                            try {
                                                // The fix is also copied into MyApplication so other
                                                // screens can read it.
                                                MyApplication.latitude = latitude;
                                                MyApplication.longitude = longitude;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            Location location = new Location("providerNA");
                                            location.setLatitude(latitude);
                                            location.setLongitude(longitude);
                                        }
                                    }
                                },
                                Looper.getMainLooper());
            }
        }
    }

    /**
     * Sends the location and resultReceiver to AirtimeAdressService under the extra keys it reads.
     * The answer returns through the receiver's onReceiveResult.
     */
    private void fetchAddressFromLatLng(Location location) {
        Intent intent = new Intent(this, AirtimeAdressService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: after a normal resume (Minimize true) the app goes to the background (Lock true);
     * the next resume opens the lock screen once and clears both flags. If an in-app action had
     * cleared Minimize, that resume only sets Minimize back to true, Lock stays armed, and the
     * following resume locks.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Lock) {
            if (Minimize && !lockCheck) {
                Intent intent = new Intent(AddAccountNumberActivity.this, LockScreenActivty.class);
                intent.putExtra("call", "other");
                // MyApplication.lockCheck is set when the lock screen is launched, and the "other"
                // call extra tells that screen where it came from.
                MyApplication.lockCheck = true;
                startActivity(intent);
                Lock = false;
                Minimize = false;
            } else {
                Minimize = true;
            }
        } else {
            Minimize = true;
        }
    }

    /**
     * Confirmation dialog showing the formatted amount and the raw account text. Its confirm
     * action checks connectivity and login again, then sends the transfer either straight away or
     * after the OTP dialog, depending on the endpoint's OTP flag and amounts_limit.
     */
    private void dialogMpin() {
        // This local dialog hides the dialogtwo field, so the handlers below dismiss this instance
        // only.
        Dialog dialogtwo = new Dialog(this);
        dialogtwo.setContentView(R.layout.dialog_mpin);
        dialogtwo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogtwo.setCancelable(false);

        TextView tvAmount = dialogtwo.findViewById(R.id.tvAmount);
        TextView accNumber = dialogtwo.findViewById(R.id.accNumber);
        TextView tvConfirm = dialogtwo.findViewById(R.id.tvConfirm);
        TextView txteload = dialogtwo.findViewById(R.id.txteload);
        TextView txtenewtwork = dialogtwo.findViewById(R.id.txtenewtwork);
        txtenewtwork = dialogtwo.findViewById(R.id.txtenewtwork);
        TextView tvReqMPIN = dialogtwo.findViewById(R.id.tvReqMPIN);
        // amounts has no commas after btnSave, so it parses cleanly and is regrouped for display:
        // "1500.5" shows as "Rs. 1,500.5".
        tvAmount.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amounts)));

        ImageView ivsource = dialogtwo.findViewById(R.id.ivsource);
        ImageView ivsources = dialogtwo.findViewById(R.id.ivsources);
        ImageView btncross = dialogtwo.findViewById(R.id.btncross);
        TextView tvCancel = dialogtwo.findViewById(R.id.tvCancel);

        if (reqMobileNum != null && !reqMobileNum.equals("0")) {
            txteload.setText(R.string.pay_amouny);
        } else {
            txteload.setText(getString(R.string.money_amount));
        }
        try {
            // For these language codes the amount is laid out right-to-left.
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                tvAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cancel and the cross button both re-enable save, since the user may edit the form and
        // confirm again.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSave.setEnabled(true);
                dialogtwo.dismiss();
            }
        });

        if (type.equals("e")) {
            ivsource.setImageResource(R.drawable.easypaisa);
            ivsources.setVisibility(View.VISIBLE);
            ivsource.setVisibility(View.GONE);
        } else {
            ivsource.setImageResource(R.drawable.jazzcash);
            ivsources.setVisibility(View.GONE);
            ivsource.setVisibility(View.VISIBLE);
        }
        ivsource.setVisibility(View.VISIBLE);
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSave.setEnabled(true);
                dialogtwo.dismiss();
            }
        });
        tvReqMPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with the OTP flag "true" and amounts_limit 5000: an amount of 6000 opens
                // the OTP dialog first, while 5000 transfers at once because the test is strictly
                // greater.
                if (isOnline()) {
                    dialogtwo.dismiss();
                    String atUserId = SharedPreferenceClass.getValue("atUserId", "");
                    if (atUserId == null || atUserId.isEmpty()) {
                        finish();
                    } else {
                        // Save is re-enabled before the network call. The progress dialog, being
                        // non-cancelable, still keeps the user from interacting while the request
                        // runs.
                        btnSave.setEnabled(true);
                        if (type.equals("e")) {
                            if (easypaisa_otp != null && easypaisa_otp.contains("true") && checkamount > amounts_limit) {
                                showotp("");
                            } else {
                                easyPaisa();
                            }

                        } else {
                            if (jazz_otp != null && jazz_otp.contains("true") && checkamount > amounts_limit) {
                                showotp("");
                            } else {
                                jazzCash();
                            }
                        }
                    }
                } else {
                    Toast.makeText(AddAccountNumberActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shows the field text as typed, not the normalised num that the transfer uses.
        accNumber.setText(etOwnerNumber.getText().toString());
        dialogtwo.show();
    }

    @Override
    public void onOTPReceived(String otp) {
    }

    public void senred(String id, String customer_id, String images, String fb_id, String sms, String user_id,
                       String c_id, String transfer, String account) {
    }

    public void goToNextScreen(String name, String phone, String address, double lat, String city, String region,
                               String country, String code, String category, String specific, double lon) {
    }

    /**
     * Dialog with a 90-second countdown in minutes and seconds. For example, 75000 ms left shows
     * "1:15". When it ends the resend control appears; resend posts the transfer again, and for
     * types other than "e" it also restarts the countdown.
     */
    public void timeDialog(String message) {

        Dialog dialog = new Dialog(AddAccountNumberActivity.this);
        dialog.setContentView(R.layout.dialog_verify_mpin);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        final TextView tvCountdown = dialog.findViewById(R.id.tvcount);
        TextView resend = dialog.findViewById(R.id.resend);
        TextView tvdeposite = dialog.findViewById(R.id.tvdeposite);
        ImageView btncross = dialog.findViewById(R.id.btncross);
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        resend.setVisibility(View.INVISIBLE);
        tvCountdown.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long l) {
                // lan selects the label text. The numbers are whole minutes and remaining seconds
                // of the time left.
                if (lan.equals("ur")) {
                    tvCountdown.setText((l / (1000 * 60)) + ":" + (l % (1000 * 60) / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");
                } else if (lan.equals("as")) {
                    tvCountdown.setText((l / (1000 * 60)) + ":" + (l % (1000 * 60) / 1000) + " seconds mein code dobara bhejein");
                } else if (lan.equals("sd")) {
                    tvCountdown.setText((l / (1000 * 60)) + ":" + (l % (1000 * 60) / 1000) + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");
                } else if (lan.equals("ps")) {
                    tvCountdown.setText((l / (1000 * 60)) + ":" + (l % (1000 * 60) / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");
                } else if (lan.equals("fa")) {
                    tvCountdown.setText((l / (1000 * 60)) + ":" + (l % (1000 * 60) / 1000) + " MPIN \u06a9\u0627 \u0627\u0646\u062a\u0638\u0627\u0631 \u06c1\u06d2\u06d4 ");
                } else {
                    tvCountdown.setText("Waiting for MPIN" + " " + (l / (1000 * 60) + ":" + (l % (1000 * 60) / 1000)));
                }
            }

            @Override
            public void onFinish() {
                tvCountdown.setVisibility(View.INVISIBLE);
                resend.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("e")) {
                    easyPaisa();
                } else {
                    jazzCash();
                    countDownTimer.cancel();
                    countDownTimer.start();
                    tvCountdown.setVisibility(View.VISIBLE);
                    resend.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }

    public void saveClient(String num, String name, double balance, String pic, String branch, String account,
                           String pcode, String category, double amount) {
        String currentTime = current_date_time();
    }

    /**
     * Identity reminder shown by the throttling logic in onCreate. The deadline comes from
     * currentTime; Skip only closes the dialog, while Complete opens LiveFeed and finishes this
     * screen.
     */
    public void Cnic() {
        String expirationDate = SharedPreferenceClass.getValue("submissionDate", "");
        // currentTime is formatted as "yyyy-MM-dd HH:mm:ss" in the US locale, then
        // dateFormat_month_eng reformats that text to "dd MMM yy".
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(currentTime)));
        Log.d("timdr", date);
        Dialog dialog1 = new Dialog(AddAccountNumberActivity.this);
        dialog1.setContentView(R.layout.dialog_cnic_pendinf);
        TextView date1 = dialog1.findViewById(R.id.date);
        TextView btnskip = dialog1.findViewById(R.id.btnskip);
        TextView dat2 = dialog1.findViewById(R.id.dat2);
        TextView btnComplete = dialog1.findViewById(R.id.btnComplete);
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                Intent intent = new Intent(AddAccountNumberActivity.this, LiveFeed.class);
                startActivity(intent);
                finish();
            }
        });
        date1.setText("Deadline :");
        dat2.setText(date);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog1.show();
    }

    public void onUpdatepin(String atUserId) {

        try {
            // Either dialog may never have been created on this screen; the resulting
            // NullPointerException is caught, so the method still reaches the check below.
            dialogotp.dismiss();
            dialogpin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!atUserId.isEmpty()) {
            type.equals("e");
        }
    }

    /**
     * Builds the OTP dialog, starts sending a code and wires the six digit boxes. The channel
     * depends on the user's own number: a "92" prefix goes through sendOTP to the app's server,
     * which may switch to Firebase itself; any other prefix goes straight to Firebase. Filling the
     * sixth box checks the code, and a success leads to easyPaisa() or jazzCash().
     */
    private void showotp(String boolean_key) {
        try {
            // dialogalreadypin may be null here; the NullPointerException is caught and the dialog
            // is still built.
            if (dialogalreadypin.isShowing()) {
                dialogalreadypin.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dialogotp = new Dialog(AddAccountNumberActivity.this);

        dialogotp.setContentView(R.layout.dialog_digiotp);
        dialogotp.setCancelable(false);
        dialogotp.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // These views are stored in fields because startTimer, the Firebase callbacks and the
        // verify handlers reach them later. They only exist once this method has run.
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView btncross = dialogotp.findViewById(R.id.btncross);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        TextView txtotp = dialogotp.findViewById(R.id.txtotp);
        CheckBox cbTC = dialogotp.findViewById(R.id.checkbox);
        LinearLayout linearterms = dialogotp.findViewById(R.id.terms);
        TextView txtterms = dialogotp.findViewById(R.id.txtterms);
        ImageView ivcall = dialogotp.findViewById(R.id.ivcall);
        etone = dialogotp.findViewById(R.id.etone);
        ettwo = dialogotp.findViewById(R.id.ettwo);
        etthree = dialogotp.findViewById(R.id.etthree);
        etfour = dialogotp.findViewById(R.id.etfour);
        etfive = dialogotp.findViewById(R.id.etfive);
        etsix = dialogotp.findViewById(R.id.etsix);
        TextView txtnum = dialogotp.findViewById(R.id.txtnum);
        Button btnsendotp = dialogotp.findViewById(R.id.btnsendotp);
        rlmain = dialogotp.findViewById(R.id.rlmain);
        LinearLayout linearDes = dialogotp.findViewById(R.id.linearDes);
        RelativeLayout otpLayout = dialogotp.findViewById(R.id.otplayout);
        // Loaded here so both verify paths can shake rlmain on a wrong code.
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);

        etone.requestFocus();

        // Checks the user's own number, not the account number. fb_otp is set only on the direct
        // Firebase branch; sendOTP sets it itself if it later switches to Firebase.
        if (MyApplication.phone_without_plus.startsWith("92")) {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            sendOTP(boolean_key, "send");
            linearDes.setVisibility(View.GONE);
            otpLayout.setVisibility(View.VISIBLE);

            etone.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(etone, InputMethodManager.SHOW_IMPLICIT);
            dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            fb_otp = true;
            linearDes.setVisibility(View.GONE);
            otpLayout.setVisibility(View.VISIBLE);
            sendByFireBase(boolean_key);
        }

        // Shows formatPhone(num) as the target in the prompt text.
        txtnum.setText(getString(R.string.please_verify) + getString(R.string.send) + " " + formatPhone(num));
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://wallet-app.example/e-load/tnc"));
                startActivity(intent);
            }
        });

        // Each box takes one digit. A single character moves focus to the next box and rebuilds
        // fullnum from the boxes so far. Longer text, from pasting or fast typing, is cut to its
        // first character, and that setText re-enters the watcher with length 1 and advances
        // focus. Example: typing "7" sets num1 to "7", fullnum to "7" and moves focus to box two.
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 1) // size as per your requirement
                {
                    ettwo.requestFocus();
                    num1 = etone.getText().toString().trim();
                    fullnum = num1;
                }
                if (s.toString().length() > 1) {
                    char singlechar = s.toString().charAt(0);
                    etone.setText(String.valueOf(singlechar));
                    etone.setSelection(1);
                }
            }
        });
        ettwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads every earlier box instead of trusting stored slots, so a digit changed
                // after backspacing is picked up.
                if (s.toString().length() == 1) // size as per your requirement
                {
                    etthree.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    fullnum = num1 + num2;
                }
                if (s.toString().length() > 1) {
                    char singlechar = s.toString().charAt(0);
                    ettwo.setText(String.valueOf(singlechar));
                    ettwo.setSelection(1);
                }
            }

        });
        etthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 1) // size as per your requirement
                {
                    etfour.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    fullnum = num1 + num2 + num3;
                }
                if (s.toString().length() > 1) {
                    char singlechar = s.toString().charAt(0);
                    etthree.setText(String.valueOf(singlechar));
                    etthree.setSelection(1);
                }
            }
        });
        etfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 1) // size as per your requirement
                {
                    etfive.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4;
                }
                if (s.toString().length() > 1) {
                    char singlechar = s.toString().charAt(0);
                    etfour.setText(String.valueOf(singlechar));
                    etfour.setSelection(1);
                }
            }

        });
        etfive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 1) // size as per your requirement
                {
                    etsix.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5;
                }
                if (s.toString().length() > 1) {
                    char singlechar = s.toString().charAt(0);
                    etfive.setText(String.valueOf(singlechar));
                    etfive.setSelection(1);
                }
            }

        });
        etsix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Verification starts only when the six trimmed boxes join to exactly six
                // characters. If box three is empty, fullnum has five and nothing is sent. fb_otp
                // decides between Firebase and the server's verify endpoint.
                if (s.length() == 1) // size as per your requirement
                {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;

                    if (fullnum.length() == 6) {
                        // The progress dialog may already be up from the auto-fill path; it is
                        // shown only if it is not.
                        if (!progressDialog.isShowing()) {
                            progressDialog.setMessage("Verifying");
                            progressDialog.show();
                        }
                        if (fb_otp) {
                            verifyFirebaseCode(fullnum);

                        } else {
                            verifyByJazz(fullnum, boolean_key);
                        }
                    }
                }
                if (s.toString().length() > 1) {
                    char singlechar = s.toString().charAt(0);
                    etsix.setText(String.valueOf(singlechar));
                    etsix.setSelection(1);
                }
            }
        });
        // Backspace in an empty box moves focus to the previous box. Returning true consumes the
        // key, so the previous box keeps its digit until the next backspace.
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

        // Once the terms were accepted and remembered, the checkbox and terms row are hidden. A
        // failed Firebase sign-in clears this preference, so they appear again next time.
        boolean remember = SharedPreferenceClass.getBooleanValue("isChecked", false);
        if (remember) {
            cbTC.setChecked(true);
            cbTC.setVisibility(View.GONE);
            linearterms.setVisibility(View.GONE);
        } else {
            cbTC.setChecked(false);
        }
        etCodeotp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The stored "isChecked" preference follows the checkbox state directly, true when ticked
        // and false when cleared.
        cbTC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {

                    if (cbTC.isChecked()) {
                        SharedPreferenceClass.setBooleanValue("isChecked", true);

                    } else {
                        cbTC.requestFocus();

                    }
                } else {
                    SharedPreferenceClass.setBooleanValue("isChecked", false);
                }
            }
        });
        // Closing the OTP dialog also finishes the whole screen, so the form must be filled in
        // again.
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Minimize = false;
                dialogotp.dismiss();
                finish();
            }
        });
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // random is reset so a code from the previous send is dropped before the new
                // request.
                Minimize = false;
                random = 0;
                btnResendCode.setVisibility(View.GONE);
                etCodeotp.setText("");

                if (internet_connection()) {
                    // Uses the "resend" endpoint. As with the first send, a non-"92" target or a
                    // server error routes delivery to Firebase.
                    sendOTP(boolean_key, "resend");
                } else {
                    Toast.makeText(AddAccountNumberActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        ivcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the code by voice call through the "voice" endpoint, which sends no app
                // signature.
                sendOTP(boolean_key, "voice");
            }
        });
        // The dialog appears 3000 ms after the send starts. Until then the progress dialog from
        // the send is what the user sees.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogotp.show();
            }

        }, 3000);
    }

    /**
     * Requests an OTP from the app's server for the formatted account number. tag picks the
     * endpoint: "resend", "voice" or, for anything else, the first send. A target not starting
     * with "92", a 205 reply or any network error switches delivery to Firebase.
     */
    private void sendOTP(String boolean_key, String tag) {
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        // entered_number is kept in a field because verifyByJazz later uses it as the uid.
        entered_number = formatPhone(num);
        String android_id = SharedPreferenceClass.getValue("androidId", "");
        if (android_id != null) {

            if (!entered_number.startsWith("92")) {
                fb_otp = true;

                sendByFireBase(boolean_key);

            } else {
                AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(AddAccountNumberActivity.this);
                // The first app signature is sent along. Its "+" characters are removed because
                // "+" in a query string is decoded as a space.
                String signature = appSignatureHashHelper.getAppSignatures().get(0);
                if (signature.contains("+")) {
                    signature = signature.replace("+", "");
                }

                String dUrl = "";
                if (tag.equals("resend")) {
                    // replaceAll leaves only digits, so spaces and "+" from formatPhone never
                    // reach the query.
                    dUrl = "https://wallet-app.example/api/otp/resend/1?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&signature=" + signature + "&deviceId=" + android_id + "&dd=true";
                } else if (tag.equals("voice")) {
                    dUrl = "https://wallet-app.example/api/otp/voice?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&deviceId=" + android_id + "&dd=true";
                } else {
                    dUrl = "https://wallet-app.example/api/otp/send?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&signature=" + signature + "&deviceId=" + android_id + "&dd=true";
                }

                StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, dUrl, response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // 200 stores the returned OTP in random and starts the 30-second resend
                        // countdown; 205 hands delivery to Firebase; 409 shows the server's error
                        // text.
                        if (code == 200) {
                            String msg = jsonObject.getString("msg");
                            String otp = jsonObject.getString("otp");
                            random = Integer.parseInt(otp);
                            startTimer();
                            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else if (code == 205) {
                            fb_otp = true;
                            sendByFireBase(boolean_key);
                        } else if (code == 409) {
                            Toast.makeText(AddAccountNumberActivity.this, jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }, error -> {
                    // Any network error closes the progress dialog and falls back to Firebase.
                    // sendByFireBase then shows the progress dialog again.
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        sendByFireBase(boolean_key);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
                final RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());

                // A 60-second timeout with no retries, matching the verify request.
                int socketTimeout = 60 * 1000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(policy);
                jsonObjectRequest.setShouldCache(false);
                requestQueue.add(jsonObjectRequest);
            }
        }
    }

    /**
     * Starts Firebase phone verification for the user's own stored "phone" preference, adding "+"
     * when missing: "923001234567" becomes "+923001234567". The 60-second timeout bounds
     * auto-retrieval, and the outcome arrives through mCallbacks.
     */
    private void sendByFireBase(String boolean_key) {
        String phone = SharedPreferenceClass.getValue("phone", "");
        if (!phone.contains("+")) {
            phone = "+" + phone;
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phone)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Shows progress, then waits 2000 ms before building the credential from mVerificationId and
     * the code. mVerificationId must already have been set by onCodeSent.
     */
    private void verifyFirebaseCode(String code) {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        new Handler().postDelayed(() -> {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        }, 2000);
    }

    /**
     * Signs in with the credential. On success the transfer for the current type is posted and the
     * OTP dialog closes. On failure the remembered terms choice is cleared, the boxes shake, the
     * device vibrates for 500 ms and Firebase's message is shown.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (type.equals("e")) {
                            easyPaisa();
                        } else {
                            jazzCash();
                        }

                        if (dialogotp.isShowing()) {
                            dialogotp.dismiss();
                        }

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SharedPreferenceClass.setBooleanValue("isChecked", false);
                        rlmain.startAnimation(animShake);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // VibrationEffect exists only from API 26; older devices use the
                                // duration-only call.
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //deprecated in API 26
                                vibrator.vibrate(500);
                            }
                        }
                        Toast.makeText(AddAccountNumberActivity.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Checks the typed OTP with the app's server, using the digits of entered_number that sendOTP
     * set as uid. A reply without "code" counts as 0, which is treated as a wrong OTP. On 200 the
     * progress dialog stays up, and the transfer method's response handler closes it.
     */
    private void verifyByJazz(String otp, String boolean_key) {
        try {

            String android_id = SharedPreferenceClass.getValue("androidId", "");

            // Keeps only digits, so the uid matches the number format used in the send request.
            entered_number = entered_number.replaceAll("[^0-9]", "");
            String dUrl = "https://wallet-app.example/api/otp/verify?uid=" + entered_number + "&otp=" + otp + "&deviceId=" + android_id + "&dd=true";

            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, dUrl, response -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = 0;
                    String msg = "";
                    if (jsonObject.has("code")) {
                        code = jsonObject.getInt("code");
                    }
                    if (jsonObject.has("msg")) {
                        msg = jsonObject.getString("msg");
                    }

                    if (code == 200) {
                        if (type.equals("e")) {
                            easyPaisa();
                        } else {
                            jazzCash();
                        }

                        if (dialogotp.isShowing()) {
                            dialogotp.dismiss();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A wrong code leaves the boxes filled, shakes the dialog and vibrates for
                        // 500 ms.
                        rlmain.startAnimation(animShake);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //deprecated in API 26
                                vibrator.vibrate(500);
                            }
                        }
                        Toast.makeText(AddAccountNumberActivity.this, "Wrong Otp", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }
            }, error -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AddAccountNumberActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            final RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());

            int socketTimeout = 60 * 1000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            jsonObjectRequest.setShouldCache(false);
            requestQueue.add(jsonObjectRequest);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restarts the 30-second resend countdown. A running timer is cancelled first so two
     * countdowns never update the same views. While it runs the resend controls are hidden;
     * onFinish shows them and hides the progress bar.
     */
    private void startTimer() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        tvCountdown.setVisibility(View.VISIBLE);
        btnResendCode.setVisibility(View.GONE);
        linearsend.setVisibility(View.GONE);

        // Ticks every 1000 ms, and the label shows the remaining whole seconds, counting down from
        // about 30.
        countDownTimer = new CountDownTimer(30000, 1000) {

            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                if (lan.equals("ur")) {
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

            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);
                linearsend.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void AddEntry(String fbId, String id) {
    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    @Override
    public void onOTPTimeOut() {

    }

    /**
     * Handles the address lookup reply. Result code 1 carries JSON with city, country, region and
     * address, and it also triggers a fresh record of permission and provider state. Any other
     * code shows the returned text in a toast.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 1) {
                String theAddress = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                // The split only feeds the length check; the JSON parse below uses the whole
                // string.
                String[] adrs = theAddress.split(",,");

                if (adrs.length > 0) {
                    JSONObject jObject = null;
                    try {
                        // If parsing fails, the four address fields keep their earlier values,
                        // which start as null.
                        jObject = new JSONObject(theAddress);

                        city = jObject.getString("city");
                        country = jObject.getString("country");
                        region = jObject.getString("region");
                        adress = jObject.getString("address");

                    }
                    catch (JSONException e) {

                    }
                    // permission is true when either location permission is granted, a looser rule
                    // than getCurrentLocation, which needs both.
                    boolean fine_location =
                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    boolean coarse_location =
                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                    if (fine_location || coarse_location) {
                        permission = true;
                    } else {
                        permission = false;
                    }

                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    // A provider check that throws leaves the previous gps_enabled or
                    // network_enabled value in place.
                    try {
                        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                String theAddress = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                Toast.makeText(AddAccountNumberActivity.this, "Location Error:\n" + theAddress, Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Guards entry to protected screens and actions behind a four-digit PIN, a biometric prompt, or
 * both, depending on the passcode and "fingerprint" preferences. A correct PIN (checked in
 * CheckLength) or a biometric success (in fingerprintLock) routes on by the "call" extra held in
 * DESTINATION: it either starts a screen or hands RESULT_OK back to the caller, then finishes.
 * Three wrong PINs run InitiateLock, which disables the keypad for two minutes and writes the
 * remaining time to preferences each second, so a relaunch resumes the lockout. The reset link
 * leads through otpDialog and showotp to sendOTP, which either gets a code from the OTP server
 * (checked by verifyByJazz) or, on reply 205, sets fb_otp and switches to Firebase phone
 * verification (sendByFireBase, mCallbacks, verifyFirebaseCode). Both OTP paths open
 * CreatePassCodeCustomKeyActivty on success so a new PIN can be set.
 */
package com.eldetec.digidukaan.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Authentications.Password;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.recivers.SMSReceiver1;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements SMSReceiver1.OTPReceiveListener, but the three listener callbacks further down are
 * empty. Code filling on the Firebase path comes from mCallbacks.onVerificationCompleted instead.
 */
public class LockScreenActivty extends ParentClass implements SMSReceiver1.OTPReceiveListener {

    ImageView ivFinger,ivSecure;
    TextView topq,tvCountdown,tvResend,tvCodeSentTo,Wrong,tv_did_not,txtLocked;
    LinearLayout reset;
    RelativeLayout bottom,rlBoxes;
    /**
     * Wrong-PIN counter. It is 0 before any miss and 1 or 2 after the first and second misses.
     * InitiateLock sets it to 3, and the lock timer's onFinish puts it back to 0.
     */
    int attempts = 0;
    Button linearFingerprint;
    RelativeLayout rlmain;
    /**
     * Digits typed on the keypad so far, from 0 to 4 characters. The digit listeners stop
     * appending at 4, and CheckLength compares the value with the stored passcode once it has four
     * digits.
     */
    String EnterdNumber = "";
    Animation animShake;
    /**
     * LockState is the passcode-enabled preference and counts only as the exact text "true".
     * DESTINATION is the "call" extra, and every success path branches on it.
     */
    String LockState,DESTINATION;
    TextView box1, box2, box3, box4;
    GridLayout rv;
    RelativeLayout rv1;
    Button b1, b2, b3, b4, b5, b6, b7, b8, b9, b0,bx;
    EditText edPassword;
    public boolean Minimize;
    String name,fullnum;

    String screen_name = "",type2;

    /**
     * Set when the OTP server answers sendOTP with 205. After that, six-digit codes typed in the
     * dialog go to verifyFirebaseCode instead of verifyByJazz. Nothing in this activity sets it
     * back to false.
     */
    boolean fb_otp;
    /**
     * One slot per OTP box. The box watchers reload these slots from the boxes, and
     * onVerificationCompleted fills the first slots that are still null from an auto-read code.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    private boolean Lock = false;
    EditText etCodeotp;
    ImageView btnResendCode;
    Dialog dialogotp;
    View vClick;
    /**
     * Keys in the default shared preferences. "Locked" holds "locked" or "unlocked", and "Time"
     * holds the remaining lockout milliseconds as decimal text.
     */
    static final String PREF_Locked = "Locked";
    static final String PREF_LockedTime = "Time";
    String entered_number = "";
    /**
     * OTP value returned by the server with a 200 reply to sendOTP. The resend button sets it back
     * to 0 before asking again.
     */
    int random;
    final int min = 111111;
    final int max = 999999;
    LinearLayout linearsend;
 ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    private String mVerificationId;
    private boolean resend = false;
    EditText etone, ettwo, etthree, etfour, etfive, etsix, etCode,etNumber;
    CountDownTimer countDownTimer;
    ProgressBar progressbar;
    private SMSReceiver1 smsReceiver;
    Dialog dialogtwo;
    /**
     * Length in milliseconds of the next InitiateLock countdown. It is 120000 (two minutes) by
     * default, or the remaining time read back by pinCodeLock when a lock was still running at the
     * last launch.
     */
    int time=120000;
    /**
     * True while the lockout countdown is ticking. Every digit listener checks it, so taps are
     * ignored even if a button shows as enabled.
     */
    Boolean Locked=false;
    String lan;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    boolean fingerprint;

    @Override
    public void onBackPressed() {
        if (DESTINATION!=null && DESTINATION.length() > 0) {
            if (DESTINATION.contains("session_out")) {
                MyApplication.goBack = true;
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the lock screen covers the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadLanguage();
        setContentView(R.layout.activity_lock_screen_activty);
        lan = loadLanguage();
        // Phone number used in the OTP request URLs. If reading it throws, the field keeps its
        // initial "".
        try {
           entered_number=NewOTPActivity.getPREF_PhoneNumber(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets up SharedPreferenceClass with the application context. This must run before the
        // static getValue and getBooleanValue reads just below and in the OTP code.
        SharedPreferenceClass.getInstance(getApplicationContext());
        Intent intent = getIntent();
        DESTINATION = intent.getStringExtra("call");
        screen_name = intent.getStringExtra("screen_name");
        try {
            name=intent.getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once here. The mode branch below and the lock timer's onFinish both compare it with
        // "true" to decide which prompt text to show.
        LockState =EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
        fingerprint=SharedPreferenceClass.getBooleanValue("fingerprint",false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        topq=findViewById(R.id.topq);
        bottom=findViewById(R.id.bottom);
        txtLocked=findViewById(R.id.txtLocked);
        rlBoxes=findViewById(R.id.rlBoxes);
        reset=findViewById(R.id.Reset);

        mAuth = FirebaseAuth.getInstance();
        ivSecure=findViewById(R.id.ivSecure);
        Wrong = findViewById(R.id.wrong);
        vClick = findViewById(R.id.vClick);


        // The message depends on the destination. The PIN-reset link is hidden for easy-load
        // checks and session time-outs, so resetting the PIN through an OTP is offered only on the
        // plain unlock screen.
        if (DESTINATION!=null && DESTINATION.contains("sell_easy_load")){
          txtLocked.setText(getText(R.string.to_proceed_easyload_transaction));
          reset.setVisibility(View.GONE);
        }else if (DESTINATION!=null && DESTINATION.contains("session_out")){
            txtLocked.setText(getText(R.string.your_session_has_time_out)+ "\n" + getString(R.string.to_refresh_the_session_enter_your_digikhata_pin));
            reset.setVisibility(View.GONE);
        }else {
            txtLocked.setText(getText(R.string.digikhata_locked));
            reset.setVisibility(View.VISIBLE);
        }

        linearFingerprint=findViewById(R.id.linearFingerprint);
        // Marks the lock as showing while this activity lives. onDestroy sets it back to false.
        lockCheck=true;

        // Callbacks passed to PhoneAuthProvider.verifyPhoneNumber in sendByFireBase. onCodeSent
        // stores the verification id that verifyFirebaseCode later pairs with the typed code, so a
        // Firebase code can be checked only after this callback has run. It also starts the
        // 30-second resend countdown.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                mVerificationId = verificationId;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(LockScreenActivty.this, "OTP sent.", Toast.LENGTH_LONG).show();
                startTimer();
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Firebase can complete verification without an SMS code. In that case getSmsCode
                // returns null, and the user only sees a retry toast.
                String code = credential.getSmsCode();
                if (code != null) {
                    String trimmed;
                    trimmed = code.trim();
                    // Keeps the first six characters of the trimmed code. For example, " 654321 "
                    // becomes "654321".
                    trimmed = trimmed.substring(0, 6);
                    for (int a = 0; a < trimmed.length(); a++) {
                        // Character.digit gives the numeric value of each character. For "654321"
                        // the loop puts 6, 5, 4, 3, 2, 1 into the first boxes whose slot is still
                        // null, in order, so boxes the user already filled are not overwritten.
                        int digit = Character.digit(trimmed.charAt(a), 10);
                        if (num1 == null) {
                            num1 = String.valueOf(digit);
                            etone.append(num1);
                        } else if (num2 == null) {
                            num2 = String.valueOf(digit);
                            ettwo.append(num2);
                        } else if (num3 == null) {
                            num3 = String.valueOf(digit);
                            etthree.append(num3);
                        } else if (num4 == null) {
                            num4 = String.valueOf(digit);
                            etfour.append(num4);
                        } else if (num5 == null) {
                            num5 = String.valueOf(digit);
                            etfive.append(num5);
                        }else if (num6 == null) {
                            num6 = String.valueOf(digit);
                            etsix.append(num6);
                        }
                    }
                    // Filling the sixth box makes its watcher verify what the boxes hold; the code
                    // is not sent a second time when that was it.
                    if (!trimmed.equals(fullnum))
                        verifyFirebaseCode(code);
                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(LockScreenActivty.this, "Try again later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Stops the resend countdown so it does not keep ticking after a failed
                // verification.
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // When resend is true, the resend controls are shown again so the user can ask for
                // another code after the failure.
                if (resend) {
                    btnResendCode.setVisibility(View.VISIBLE);
                    tv_did_not.setVisibility(View.VISIBLE);
                }
                Toast.makeText(LockScreenActivty.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        };

        // Chooses the lock mode. With both a PIN and a fingerprint, the keypad is set up and the
        // biometric prompt is shown over it. With a PIN only, the fingerprint button is hidden.
        // With a fingerprint only, the keypad area is hidden. If neither is enabled, no lock is
        // set up.
        if (LockState.equals("true") && fingerprint){

            Wrong.setText(R.string.enter_finger_print);

            pinCodeLock();

            fingerprintLock();

        }else if (LockState.equals("true")){

            Wrong.setText(R.string.EnterDigiKhataPIN);
            linearFingerprint.setVisibility(View.INVISIBLE);

            pinCodeLock();

        }else if (fingerprint){

            // With a fingerprint only, the PIN boxes, reset link, keypad area and prompt text are
            // hidden, and ivSecure is shown behind the biometric prompt.
            rlBoxes.setVisibility(View.INVISIBLE);
            reset.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.INVISIBLE);
            ivSecure.setVisibility(View.VISIBLE);
            Wrong.setVisibility(View.INVISIBLE);

           fingerprintLock();

        }

    }

    /**
     * Runs after each digit tap, once EnterdNumber has already been extended. At four digits it
     * compares the entry with EnablePassCodeActivty.getPREF_PassCode. A match disables the digit
     * buttons and routes by DESTINATION. A miss shakes the grid, vibrates for 500 ms, advances
     * attempts and clears the entry a second later. Shorter entries only highlight the box for the
     * newest digit; for example, after "27" box2 gets the whiteedge drawable.
     */
    private void CheckLength() {

        if (EnterdNumber.length() > 3) {
            if (EnablePassCodeActivty.getPREF_PassCode(this).equals(EnterdNumber)) {
               rv.setEnabled(false);

               b1.setEnabled(false);
               b2.setEnabled(false);
               b3.setEnabled(false);
               b4.setEnabled(false);
               b5.setEnabled(false);
               b6.setEnabled(false);
               b7.setEnabled(false);
               b8.setEnabled(false);
               b9.setEnabled(false);
               b0.setEnabled(false);
                if (null != DESTINATION && DESTINATION.length() > 0) {

                    // "Dashboard" is matched with contains, and every other destination must match
                    // exactly. For example, "Dashboard_home" opens Dashboard, but "session_out_x"
                    // falls through to the plain finish in the last else.
                    if (DESTINATION.contains("Dashboard")) {

                        startActivity(new Intent(this, Dashboard.class));

                        finish();

                    } else if (DESTINATION.equals("LeopardHome")) {

                        startActivity(new Intent(this, LeopardHome.class));

                        finish();

                    }
                    else if (DESTINATION.equals("EditBusiness")) {

                        startActivity(new Intent(this, editBusiness.class));

                        finish();

                    }
                    else if (DESTINATION.equals("session_out")) {

                        if (name==null || name.isEmpty()){
                            name="";
                        }
                        // On a session time-out the correct PIN opens Dashboard with the extra
                        // refresh="true" instead of simply closing.
                        Intent intent = new Intent(this, Dashboard.class);
                        intent.putExtra("refresh","true");
                        startActivity(intent);

                        finish();

                    }
                    else if (DESTINATION.equals("sell_easy_load")) {

                        // These destinations return to the caller through startActivityForResult.
                        // setResult has to come before finish for the caller to receive RESULT_OK
                        // with keyName "ok". opt_out sends "opt_out_ok" instead.
                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                        finish();
                        if (screen_name != null && screen_name.equals("ufone_easy_load")) {
                        } else if (screen_name != null && screen_name.equals("zong_easy_load")) {
                        }

                    }
                    else if (DESTINATION.equals("check_info_kunda")) {

                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                        finish();

                    }
                    else if (DESTINATION.equals("opt_out")) {

                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "opt_out_ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                        finish();

                    }
                    else {


                        // Any other non-empty destination just finishes and returns to the screen
                        // below without setting a result.
                        finish();
                    }

                    Minimize = false;
                } else{

                    // A null or empty DESTINATION also just finishes, so the lock is dismissed and
                    // nothing new is started.
                    finish();
                }
            } else{

               // Wrong PIN: the keypad grid shakes with the animation loaded in pinCodeLock, and
               // the device vibrates for 500 ms. The VibrationEffect form is used from API 26 (O),
               // and the older vibrate(long) before that.
               rv.startAnimation(animShake);

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    else
                        v.vibrate(500);
                }

                Wrong.setVisibility(View.VISIBLE);

                // The warnings count down. The first miss shows the two-attempts-left text and
                // sets attempts to 1. The second shows the one-attempt-left text and sets 2. The
                // third miss, with attempts at 2, calls InitiateLock.
                if (attempts == 0) {
                    Wrong.setText(getResources().getString(R.string.WrongPINTRYAGAIN2MOREAttem));
                    attempts = 1;

                } else if (attempts == 1) {
                    Wrong.setText(getResources().getString(R.string.WrongPINTRYAGAIN1MOREAttem));
                    attempts = 2;

                } else {

                    InitiateLock();
                }

                // Clears the entry and greys all four boxes after one second. Until then
                // EnterdNumber keeps four digits, so every digit listener's length-below-4 check
                // ignores taps during the shake.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        EnterdNumber = "";
                        box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                        box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                        box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));
                        box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border2));

                    }
                }, 1000);
            }
            // Runs after both a match and a miss. Setting edPassword's text fires the watcher
            // added in pinCodeLock, and that watcher sets every digit button enabled again.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lockCheck=false;
    }

    /**
     * Default shared preferences, used by the static lock-state helpers so they can be called
     * without an instance of this activity.
     */
    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static String getPREF_Locked(Context ctx) {
        // Returns "" if the key was never written. pinCodeLock restores a lockout only on the
        // exact value "locked".
        return getSharedPreferences(ctx).getString(PREF_Locked, "");
    }

    public static void setPREF_Locked(Context ctx, String Locked) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_Locked, Locked);
        editor.apply();
    }

    public static String getPREF_LockedTIME(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_LockedTime, "");
    }

    /**
     * Stores a millisecond count as decimal text, for example "73000". pinCodeLock turns it back
     * into time with Integer.parseInt.
     */
    public static void setPREF_LockedTIME(Context ctx, String lockedTime) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_LockedTime, lockedTime);
        editor.apply();
    }

    /**
     * Starts, or resumes, the keypad lockout for time milliseconds. It dims the grid, rv1 and the
     * X key, and disables the digit buttons. It writes "locked" to preferences before the
     * countdown starts, so an activity recreated mid-lock comes back locked, and then runs a
     * countdown that ticks once a second.
     */
    private void InitiateLock() {

        rv.setAlpha(0.5f);
        rv1.setAlpha(0.5f);
        bx.setAlpha(0.5f);

        rv.setEnabled(false);
        rv.setEnabled(false);
        b1.setEnabled(false);
        b2.setEnabled(false);
        b3.setEnabled(false);
        b4.setEnabled(false);
        b5.setEnabled(false);
        b6.setEnabled(false);
        b7.setEnabled(false);
        b8.setEnabled(false);
        b9.setEnabled(false);
        b0.setEnabled(false);
        attempts = 3;
        setPREF_Locked(this,"locked");

        CountDownTimer mCountDownTimer =
                new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long milis) {

                        // Shows the remaining time as minutes:seconds. For example, milis 95000
                        // gives 95000 / 60000 = 1 and (95000 % 60000) / 1000 = 35, so "1:35".
                        // Seconds are not zero-padded, so 65000 shows "1:5".
                        Wrong.setText(getResources().getString(R.string.DigiKhataislocked) + " " + milis / 60000 + ":" + (milis % 60000) / 1000 + " "+ getResources().getString(R.string.empty) );

                        Locked = true;

                        // Saves the remaining time on every tick. If the app is closed with 42000
                        // ms left, the next pinCodeLock sets time to 42000 and the lockout
                        // continues from there.
                        setPREF_LockedTIME(LockScreenActivty.this, String.valueOf(milis));

                    }

                    @Override
                    public void onFinish() {

                        // At the end of the lockout the preference is set back to "unlocked", so a
                        // later launch does not resume a lock.
                        setPREF_Locked(LockScreenActivty.this, "unlocked");

                        rv.setEnabled(true);

                        if (LockState.equals("true") && fingerprint){

                            Wrong.setText(R.string.enter_finger_print);

                        }else if (LockState.equals("true")){

                            Wrong.setText(R.string.EnterDigiKhataPIN);

                        }

                        Locked = false;

                        attempts=0;
                        // The next lockout gets the full two minutes again, and "0" overwrites the
                        // saved remaining time.
                        time=120000;
                        setPREF_LockedTIME(LockScreenActivty.this, "0");

                        rv.setEnabled(true);
                        rv.setEnabled(true);
                        b1.setEnabled(true);
                        b2.setEnabled(true);
                        b3.setEnabled(true);
                        b4.setEnabled(true);
                        b5.setEnabled(true);
                        b6.setEnabled(true);
                        b7.setEnabled(true);
                        b8.setEnabled(true);
                        b9.setEnabled(true);
                        b0.setEnabled(true);
                        bx.setAlpha(1f);
                        rv.setAlpha(1f);
                        rv1.setAlpha(1f);
                    }
                };

        mCountDownTimer.start();

        return;
    }

    /**
     * Builds the reset-OTP dialog, wires its inputs, shows it and then calls sendOTP("send"). The
     * views are looked up before the request is sent because the response path and mCallbacks use
     * them: startTimer writes tvCountdown and linearsend, and onVerificationCompleted appends to
     * etone through etsix.
     */
    public void showotp() {

        dialogotp = new Dialog(this);
        dialogotp.setContentView(R.layout.dialog_digiotp);
        dialogotp.setCancelable(false);
        dialogotp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView btnCross = dialogotp.findViewById(R.id.btncross);
        ImageView ivCall=dialogotp.findViewById(R.id.ivcall);
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        TextView txtotp=dialogotp.findViewById(R.id.txtotp);
        CheckBox checkBox=dialogotp.findViewById(R.id.checkbox);
        LinearLayout terms=dialogotp.findViewById(R.id.terms);
        TextView txtterms=dialogotp.findViewById(R.id.txtterms);
        dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        etone = dialogotp.findViewById(R.id.etone);
        ettwo = dialogotp.findViewById(R.id.ettwo);
        etthree = dialogotp.findViewById(R.id.etthree);
        etfour = dialogotp.findViewById(R.id.etfour);
        etfive = dialogotp.findViewById(R.id.etfive);
        etsix = dialogotp.findViewById(R.id.etsix);
        TextView txtNum=dialogotp.findViewById(R.id.txtnum);
        rlmain=dialogotp.findViewById(R.id.rlmain);
        LinearLayout linearDes=dialogotp.findViewById(R.id.linearDes);
        RelativeLayout otplayout=dialogotp.findViewById(R.id.otplayout);
        // Hides the description and terms sections so only the code-entry layout shows.
        linearDes.setVisibility(View.GONE);
        otplayout.setVisibility(View.VISIBLE);
        terms.setVisibility(View.GONE);

        etone.requestFocus();
        String sent_number = SharedPreferenceClass.getValue("phone", "");

        // The number shown is the sub-user number when the sub-user flag is set and that number is
        // longer than five characters. Otherwise it is the "phone" preference. sendOTP makes the
        // same choice for entered_number.
        if (SharedPreferenceClass.getBooleanValue("isSubUser", false)) {
         String   subnum  = SharedPreferenceClass.getValue("subUserNumber", "");
            if (subnum != null && subnum.length()>5) {
                txtNum.setText(getString(R.string.please_type_the_ver) + getString(R.string.sent_to) + subnum);

            }else {
                txtNum.setText(getString(R.string.please_type_the_ver) + getString(R.string.sent_to) + sent_number);

            }
        }else {
            txtNum.setText(getString(R.string.please_type_the_ver) + getString(R.string.sent_to) + sent_number);

        }

        // Opens the terms page in a browser with ACTION_VIEW and CATEGORY_BROWSABLE.
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse("https://app.example/e-load/tnc"));

                startActivity(i);
            }
        });
        // Each box holds one digit. When a box reaches one character, focus moves to the next box,
        // and num1 up to that box plus fullnum are rebuilt from the boxes so far. For example,
        // typing 4 then 7 leaves fullnum as "47".
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    ettwo.requestFocus();
                    num1 = etone.getText().toString().trim();
                    fullnum =num1;

                }
                // Keeps only the first character if a box gets more than one. For example, typing
                // 8 into a box holding "3" gives "38". setText("3") fires this watcher again at
                // length 1, so the 8 is dropped and focus moves on.
                if (editable.toString().length() > 1) {
                    etone.setText(String.valueOf(editable.toString().charAt(0)));
                    etone.setSelection(1);

                }
            }
        });
        ettwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    etthree.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    fullnum =num1+num2;
                }
                if (editable.toString().length() > 1) {
                    ettwo.setText(String.valueOf(editable.toString().charAt(0)));
                    ettwo.setSelection(1);

                }
            }
        });
        etthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    etfour.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    fullnum =num1+num2+num3;
                }
                if (editable.toString().length() > 1) {
                    etthree.setText(String.valueOf(editable.toString().charAt(0)));
                    etthree.setSelection(1);

                }
            }
        });
        etfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    etfive.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    fullnum =num1+num2+num3+num4;
                }
                if (editable.toString().length() > 1) {
                    etfour.setText(String.valueOf(editable.toString().charAt(0)));
                    etfour.setSelection(1);

                }
            }
        });
        etfive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    etsix.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    fullnum =num1+num2+num3+num4+num5;
                }
                if (editable.toString().length() > 1) {
                    etfive.setText(String.valueOf(editable.toString().charAt(0)));
                    etfive.setSelection(1);

                }
            }
        });
        // The last box starts verification. Once all six slots join to six characters, the code
        // goes to verifyFirebaseCode or verifyByJazz depending on fb_otp.
        etsix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum =num1+num2+num3+num4+num5+num6;
                    // An empty earlier box trims to "", so the joined code is shorter and nothing
                    // is sent. For example, boxes 1, 2, (empty), 4, 5, 6 give "12456", which has
                    // length 5.
                    if (fullnum.length() == 6) {
                        if (fb_otp) {
                            verifyFirebaseCode(fullnum);
                        } else {
                            verifyByJazz(fullnum);
                        }
                    }
                }
                if (s.toString().length() > 1) {
                    etsix.setText(String.valueOf(s.toString().charAt(0)));
                    etsix.setSelection(1);

                }
            }
        });
        // Backspace in an empty box moves focus back one box and returns true to consume the key.
        // The previous digit is then deleted by the next backspace in that box.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (ettwo.getText().toString().trim().equals("")) {
                   if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (etone != null) {
                           etone.requestFocus();
                       }
                       return true;
                   }
                }
                return false;
            }
        });
        etthree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etthree.getText().toString().trim().equals("")) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (ettwo != null) {
                            ettwo.requestFocus();
                        }
                        return true;

                    }
                }
                return false;
            }
        });
        etfour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etfour.getText().toString().trim().equals("")) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (etthree != null) {
                            etthree.requestFocus();
                        }
                        return true;

                    }
                }
                return false;
            }
        });
        etfive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etfive.getText().toString().trim().equals("")) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (etfour != null) {
                            etfour.requestFocus();
                        }
                        return true;

                    }
                }
                return false;
            }
        });

        etsix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etsix.getText().toString().trim().equals("")) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (etfive != null) {
                            etfive.requestFocus();
                        }
                        return true;

                    }
                }
                return false;
            }
        });


        // Once the "isChecked" preference is true, the checkbox is shown ticked and both the
        // checkbox and the terms section are hidden.
        boolean ischecked = SharedPreferenceClass.getBooleanValue("isChecked", false);
        if (ischecked) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);

        } else {
            checkBox.setChecked(false);
        }
        // Single-field code entry. Each text change re-reads the field, and exactly six trimmed
        // characters send the code to the verifier chosen by fb_otp. Seven or more do not trigger
        // it again.
        etCodeotp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = etCodeotp.getText().toString().trim();
                if (code.length() == 6) {
                    if (fb_otp) {
                        verifyFirebaseCode(code);
                    } else {
                        verifyByJazz(code);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call button sends type "voice", which builds the same request URL as the
                // other sendOTP types.
                sendOTP("voice");
            }
        });
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the countdown before dismissing stops it from changing views of the
                // closed dialog.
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
            public void onClick(View view) {
                // Resending clears the stored server OTP and the code field, and hides the button
                // until startTimer's onFinish shows it again. Without a connection, only a toast
                // is shown.
                random = 0;
                btnResendCode.setVisibility(View.GONE);
                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP("resend");
                } else {
                    Toast.makeText(LockScreenActivty.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogotp.show();
        sendOTP("send");
    }

    /**
     * Asks the OTP server to send a code to entered_number. The query carries the number reduced
     * to digits, os=1, the app signature hash, the android id and the device model. A 200 reply
     * stores the returned otp in random. A 205 reply switches to Firebase. A 409 reply shows the
     * server's error text.
     */
    private void sendOTP(String type) {
        String androidId = SharedPreferenceClass.getValue("androidId", "");

        String PhoneNumberUtils = "";
        if (SharedPreferenceClass.getBooleanValue("isSubUser", false)) {
            // For a sub-user, a number longer than five characters replaces the entered_number
            // field itself, so verifyByJazz later checks the code against the same number.
            PhoneNumberUtils = SharedPreferenceClass.getValue("subUserNumber", "");

            if (PhoneNumberUtils!= null && PhoneNumberUtils.length()>5){

                entered_number=PhoneNumberUtils;

            }


        }
           String devicename="";
        try {
            devicename = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
      // Uses the first app signature hash from AppSignatureHashHelper. Any "+" is removed so it
      // cannot be read back as a space from the query string.
      String  signature=appSignatureHashHelper.getAppSignatures().get(0);
        if (signature.contains("+")){
           signature = (signature.replace("+", ""));
        }
        String tempUrl;
        // All three branches build the same URL, so the type argument does not change the request.
        if (type.equals("resend")) {

            tempUrl = Urls.OtpUrl + "sendOTP/?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&signature=" + signature +
                    "&deviceId=" +androidId+"&deviceName="+devicename;
        }else if (type.equals("voice")) {

            tempUrl = Urls.OtpUrl + "sendOTP/?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&signature=" + signature +
                    "&deviceId=" +androidId+"&deviceName="+devicename;

        }
        else {

            tempUrl = Urls.OtpUrl + "sendOTP/?number=" + entered_number.replaceAll("[^0-9]", "") + "&os=1&signature=" + signature +
                    "&deviceId=" +androidId+"&deviceName="+devicename;

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, tempUrl, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only 200, 205 and 409 are handled. A reply that cannot be parsed, or that lacks
                // "code", is caught and printed.
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    String msg = jsonObject.getString("msg");
                    // The server returns the code as a string, so it is parsed into the int field
                    // random.
                    random = Integer.parseInt(jsonObject.getString("otp"));

                    Toast.makeText(LockScreenActivty.this, msg, Toast.LENGTH_LONG).show();

                    progressDialog.dismiss();

                }  else if (code == 205) {
                    // Reply 205 hands sending to Firebase. Setting fb_otp first makes the dialog's
                    // six-digit entry go to verifyFirebaseCode, and startSMSListener starts the
                    // SMS Retriever for the incoming message.
                    fb_otp = true;
                    sendByFireBase();
                    startSMSListener();
                } else if (code == 409) {
                    String error = jsonObject.getString("error");
                    Toast.makeText(LockScreenActivty.this, error, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        });
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // 15-second timeout with zero retries, and no caching, so every send or resend reaches the
        // server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    private void sendByFireBase() {
        // Sends the code through Firebase phone verification to the "phone" preference. Firebase
        // expects the number with a leading "+", so one is added when missing. Progress and
        // results then arrive in mCallbacks.
        String phone = SharedPreferenceClass.getValue("phone", "");

        if (!phone.contains("+")){
            phone="+"+phone;
        }
        // The progress dialog may already be showing from sendOTP. It is only shown again, with
        // the sending message, if it is not.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }
        PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phone)
                        .setTimeout(60L, TimeUnit.SECONDS) // how long to wait for the OTP from firebase
                        .setActivity(this)
                        .setCallbacks(mCallbacks)
                        .build());
    }

    /**
     * Starts the 30-second wait before the user can ask for the code again. It hides linearsend,
     * shows the countdown, and on finish reveals the resend button and linearsend again while
     * hiding the countdown and progress bar.
     */
    private void startTimer() {

        tvCountdown.setVisibility(View.VISIBLE);
        linearsend.setVisibility(View.GONE);

        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                // The countdown text follows the saved language code lan. Whole seconds come from
                // integer division, so 12400 ms left shows 12. Any language code not listed gets
                // the English sentence.
                if (lan.equals("ur")) {

                    tvCountdown.setText((millisUntilFinished / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");

                }else if(lan.equals("as")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " seconds mein code dobara bhejein");

                }else if(lan.equals("sd")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");

                }else if(lan.equals("ps")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");

                }else if(lan.equals("fa")) {
                    tvCountdown.setText((millisUntilFinished / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0641\u0631\u0633\u062a\u0627\u062f \u062f\u0648\u06cc \u0628\u0627\u0631 ");

                }else {
                    tvCountdown.setText("Resend code in " + (millisUntilFinished / 1000) + " seconds");

                }

            }
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);
                linearsend.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
            }
        }.start();
    }

    /**
     * Checks a typed code with the OTP server's verifyOTP endpoint. A 200 reply closes the lock
     * and opens CreatePassCodeCustomKeyActivty with the extra splash="splash" so a new PIN can be
     * set. Any other reply dismisses progress, shakes the dialog's rlmain, vibrates and shows a
     * wrong-code toast.
     */
    private void verifyByJazz(String code) {
        try {

            String androidId = SharedPreferenceClass.getValue("androidId", "");

            // Reduces the entered_number field itself to digits, so "+92 300-1" becomes "923001".
            // Later requests then use that digits-only value too.
            entered_number=entered_number.replaceAll("[^0-9]", "");
            String devicename="";
            try {
                 devicename = Build.MODEL; // returns model name
            } catch (Exception e) {
                e.printStackTrace();
            }

            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
            AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
            String signatuer=appSignatureHashHelper.getAppSignatures().get(0);
            if (signatuer.contains("+")){
                signatuer.replace("+", "");
            }

            // The device model is URI-encoded here because model names can contain spaces.
            String tempUrl = Urls.OtpUrl + "verifyOTP/?deviceId=" + androidId + "&os=1&number=" + entered_number + "&otp=" + code + "&deviceName=" + Uri.encode(devicename);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, tempUrl, response -> {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    int replyCode = 0;
                    // A reply without "code" leaves replyCode at 0, which is handled as a wrong
                    // code.
                    if (jsonObject.has("code")) {
                        replyCode = jsonObject.getInt("code");
                    }
                    String msg="";
                    if (jsonObject.has("msg")) {
                         msg = jsonObject.getString("msg");
                    }

                  if (replyCode == 200) {
                        Intent loadScreen = new Intent(this, CreatePassCodeCustomKeyActivty.class);
                      loadScreen.putExtra("splash", "splash");
                        finish();
                        startActivity(loadScreen);
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        rlmain.startAnimation(animShake);
                        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                        if (v != null) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            else
                                v.vibrate(500);
                        }

                        Toast.makeText(LockScreenActivty.this, "Wrong Otp", Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {

                }
            }, error -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LockScreenActivty.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            // 60-second timeout with zero retries, and no caching.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Registers SMSReceiver1 for SMS_RETRIEVED_ACTION and starts the Play services SMS Retriever,
     * which delivers a matching SMS through that broadcast. The success and failure listeners do
     * nothing, and any exception while setting up is only printed.
     */
    private void startSMSListener() {
        try {
            smsReceiver = new SMSReceiver1();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsReceiver, intentFilter);

            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in to Firebase with the credential. Success leads to the same new-PIN screen as a 200
     * from verifyByJazz. Failure shakes the dialog, vibrates, dismisses progress and shows the
     * exception message.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Intent loadScreen = new Intent(this, CreatePassCodeCustomKeyActivty.class);
                loadScreen.putExtra("splash", "splash");
                finish();
                startActivity(loadScreen);

            } else {
                rlmain.startAnimation(animShake);
                Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    else
                        v.vibrate(500);
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Shows a wait dialog and builds the Firebase credential after a 2000 ms delay. The credential
     * pairs mVerificationId from onCodeSent with the typed code, so onCodeSent must already have
     * run.
     */
    private void verifyFirebaseCode(String code) {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                signInWithPhoneAuthCredential(credential);

            }
        }, 2000);

    }

    @Override
    public void onOTPReceived(String otp) {

    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    /**
     * Picks the screen to open after a biometric unlock from the screen_name extra. The first
     * match among LeopardHome, Password, Dashboard and EditBusiness wins, so
     * "Dashboard_EditBusiness" opens Dashboard. A non-empty name also adds from="notification". An
     * empty or null name opens Dashboard without that extra.
     */
    private Intent goToScreen() {

        Intent intent = null;

        if (null != screen_name && !screen_name.isEmpty()) {

            if (screen_name.contains("LeopardHome")) {

                intent = new Intent(this, LeopardHome.class);

            } else if (screen_name.contains("Password")) {

                intent = new Intent(this, Password.class);

            } else if (screen_name.contains("Dashboard")) {

                intent = new Intent(this, Dashboard.class);

            } else if (screen_name.contains("EditBusiness")) {

                intent = new Intent(this, editBusiness.class);

            } else {

                intent = new Intent(this, Dashboard.class);

                String atID = SharedPreferenceClass.getValue("atUserId", "");

                if (atID != null) {

                    atID.isEmpty();

                }

            }

            intent.putExtra("from", "notification");
        } else {
            intent = new Intent(this, Dashboard.class);
            String atID = SharedPreferenceClass.getValue("atUserId", "");
            if (atID != null) {
                atID.isEmpty();
            }
        }
            return intent;
    }
    /**
     * Builds a BiometricPrompt that runs its callbacks on the main thread, shows it when the
     * device allows it, and binds the fingerprint button to show it again. On success it routes by
     * DESTINATION much like CheckLength and always finishes afterwards.
     */
    private void fingerprintLock() {

        Executor executor= ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt=new BiometricPrompt(LockScreenActivty.this,executor,new BiometricPrompt.AuthenticationCallback(){
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Only the lockout error, raised after too many failed tries, is shown as a toast.
                // Other errors, such as pressing cancel, close the prompt and leave this screen as
                // it is.
                if (errorCode==BiometricPrompt.ERROR_LOCKOUT){
                    Toast.makeText(LockScreenActivty.this, errString.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                if (DESTINATION != null) {

                    // Unlike the PIN path, a "Dashboard" destination here opens whatever
                    // goToScreen picks from screen_name. A session_out destination only finishes
                    // and does not start Dashboard with refresh.
                    if (DESTINATION.contains("Dashboard")) {

                        Intent intent = goToScreen();

                        startActivity(intent);

                    } else if (DESTINATION.equals("o")) {

                        // nothing to hand back; finished below

                    }  else if (DESTINATION.equals("session_out")) {

                        if (name==null || name.isEmpty()){
                            name="";
                        }
                        finish();

                    }   else if (DESTINATION.equals("sell_easy_load")) {

                        // The result-returning destinations only set RESULT_OK here. The finish
                        // call after the branch delivers it to the caller.
                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                    }
                    else if (DESTINATION.equals("check_info_kunda")) {

                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                    }
                    else if (DESTINATION.equals("opt_out")) {

                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "opt_out_ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                    }

                }



                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });
        // BiometricPrompt requires negative-button text when device-credential fallback is not
        // allowed, and build() throws without it. The prompt reuses the locked title and
        // fingerprint description strings.
        final BiometricPrompt.PromptInfo promptInfo=new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.digikhata_locked))
                .setDescription(getString(R.string.use_fingerprint))
                .setNegativeButtonText(getString(R.string.cancel))
                .build();

        final BiometricManager biometricManager = BiometricManager.from(this);
        if (biometricManager.canAuthenticate()==BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED){
            SharedPreferenceClass.setBooleanValue("fingerprint",false);


            if (DESTINATION == null) {

                // no destination given; finished below

            } else if (DESTINATION.contains("Dashboard")) {

                Intent intent = goToScreen();

                startActivity(intent);

            } else if (DESTINATION.equals("o")) {

                // nothing to hand back; finished below

            }   else if (DESTINATION.equals("session_out")) {

                if (name==null || name.isEmpty()){
                    name="";
                }
                finish();

            }   else if (DESTINATION.equals("sell_easy_load")) {

                Intent returnIntent = new Intent();

                returnIntent.putExtra("keyName", "ok");

                setResult(Activity.RESULT_OK, returnIntent);

            }
            else if (DESTINATION.equals("check_info_kunda")) {

                Intent returnIntent = new Intent();

                returnIntent.putExtra("keyName", "ok");

                setResult(Activity.RESULT_OK, returnIntent);


            }
            else if (DESTINATION.equals("opt_out")) {

                Intent returnIntent = new Intent();

                returnIntent.putExtra("keyName", "opt_out_ok");

                setResult(Activity.RESULT_OK, returnIntent);

            }

            finish();

        }else{
            biometricPrompt.authenticate(promptInfo);
        }

        // Lets the user bring the biometric prompt back after dismissing it, with the same
        // enrolment check as on entry.
        linearFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (biometricManager.canAuthenticate()==BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED){
                    SharedPreferenceClass.setBooleanValue("fingerprint",false);


                    if (DESTINATION == null) {

                        // no destination given; finished below

                    } else if (DESTINATION.contains("Dashboard")) {

                        Intent intent = goToScreen();

                        startActivity(intent);

                    } else if (DESTINATION.equals("session_out")) {

                        if (name==null || name.isEmpty()){
                            name="";
                        }
                        finish();

                    }   else if (DESTINATION.equals("o")) {

                        // nothing to hand back; finished below

                    }   else if (DESTINATION.equals("sell_easy_load")) {

                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                    }
                    else if (DESTINATION.equals("check_info_kunda")) {

                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "ok");

                        setResult(Activity.RESULT_OK, returnIntent);


                    }
                    else if (DESTINATION.equals("opt_out")) {

                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("keyName", "opt_out_ok");

                        setResult(Activity.RESULT_OK, returnIntent);

                    }

                    finish();

                }else{
                    biometricPrompt.authenticate(promptInfo);
                }
            }
        });

    }

    /**
     * Sets up the PIN keypad. It loads the shake animation, finds the boxes and buttons, resumes a
     * lockout saved in preferences, and then wires the X key, the digit keys, the reset link and
     * the edPassword watcher. The views found here are the ones CheckLength and InitiateLock use.
     */
    private void pinCodeLock() {

        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);


        box1 = findViewById(R.id.one);
        box2 = findViewById(R.id.two);
        box3 = findViewById(R.id.three);
        box4 = findViewById(R.id.four);

        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        bx=findViewById(R.id.bX);
        b3 = findViewById(R.id.b3);

        b4 = findViewById(R.id.b4);
        b5 = findViewById(R.id.b5);
        b6 = findViewById(R.id.b6);

        b7 = findViewById(R.id.b7);
        rv1=findViewById(R.id.rv1);
        b8 = findViewById(R.id.b8);
        b9 = findViewById(R.id.b9);
        b0 = findViewById(R.id.b0);
        rv=findViewById(R.id.rv);

        // Resumes an interrupted lockout with the remaining milliseconds stored by the last
        // countdown tick. The prompt text is made visible first so the countdown text can be seen.
        if (getPREF_Locked(this).equals("locked")) {
            Wrong.setVisibility(View.VISIBLE);
            time=Integer.parseInt(getPREF_LockedTIME(this));
            InitiateLock();

        }


        // The X key works as backspace. It greys the box of the last digit and then drops that
        // digit, so "123" greys box3 and leaves "12". On an empty entry it does nothing.
        bx.setOnClickListener(new View.OnClickListener() {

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

                if (EnterdNumber.length() > 0)
                    EnterdNumber = EnterdNumber.substring(0, EnterdNumber.length() - 1);
            }

        });


        // Each digit key appends its digit only while fewer than four are entered and no lockout
        // is running, then calls CheckLength. The fourth digit triggers the comparison.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                 EnterdNumber = EnterdNumber + "1";

                 CheckLength();


                }
            }

        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                  EnterdNumber = EnterdNumber + "2";

                  CheckLength();

                }
            }

        });
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                   EnterdNumber = EnterdNumber + "3";

                    CheckLength();

                }
            }

        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                    EnterdNumber = EnterdNumber + "4";

                    CheckLength();

                }
            }
        });
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                   EnterdNumber = EnterdNumber + "5";

                   CheckLength();

                }
            }
        });
        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                   EnterdNumber = EnterdNumber + "6";

                   CheckLength();

                }
            }
        });
        b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                 EnterdNumber = EnterdNumber + "7";

                 CheckLength();


                }
            }
        });
        b8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                 EnterdNumber = EnterdNumber + "8";

                  CheckLength();

                }
            }
        });
        b9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (EnterdNumber.length() < 4 && !Locked) {
                   EnterdNumber = EnterdNumber + "9";

                   CheckLength();

                }
            }
        });
        b0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() < 4 && !Locked) {
                 EnterdNumber = EnterdNumber + "0";

               CheckLength();

                }
            }

        });
        // The reset link asks for confirmation in otpDialog before any code is sent.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpDialog();
            }
        });
        // edPassword mirrors EnterdNumber through CheckLength. Its watcher sets all ten digit
        // buttons enabled on every text change.
        edPassword = findViewById(R.id.Passcode);
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String we=s.toString();
                b1.setEnabled(true);
                b2.setEnabled(true);
                b3.setEnabled(true);
                b4.setEnabled(true);
                b5.setEnabled(true);
                b6.setEnabled(true);
                b7.setEnabled(true);
                b8.setEnabled(true);
                b9.setEnabled(true);
                b0.setEnabled(true);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }



    /**
     * Asks the user to confirm a PIN reset by OTP. Yes dismisses this dialog and calls showotp,
     * which sends the first code. No only dismisses. The window background is made transparent so
     * the layout's own shape shows.
     */
    private void otpDialog() {

        final Dialog dialog = new Dialog(LockScreenActivty.this);
        dialog.setContentView(R.layout.dialog_exit);

        TextView tvMessage = dialog.findViewById(R.id.tvMsg);

        TextView btnYes = dialog.findViewById(R.id.btnYes);

        TextView btnNo = dialog.findViewById(R.id.btnNO);

        String language = SharedPreferenceClass.getValue("language","");
        tvMessage.setText(R.string.request_otp);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showotp();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Builds an alert with the reset-OTP message. OK runs the given listener, and Cancel, having a
     * null listener, only closes the alert.
     */
    private void showMessageOtp(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(LockScreenActivty.this)
                .setMessage(R.string.request_otp)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


}

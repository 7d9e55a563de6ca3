/*
 * Runs a guided cash-in setup with three steps: verify the stored phone number by one-time code,
 * then capture the device location and register the account with the backend, then open a bank
 * chooser. onCreate reads two saved flags, for code verified and location given, and draws the
 * step indicators to match. The code dialog asks for the code either from the app's own server,
 * for numbers starting with "92", or from Firebase phone auth; the fb_otp flag then decides which
 * path checks the entered code. A location tap runs a one-shot fused location fix, an address
 * lookup service that reports back through AddressResultReceiver, and finally CashInRegistration,
 * which posts the details and marks step two done.
 */
package com.eldetec.digidukaan.wallet;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.GpsUtils;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksbttomSheet;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CashInUserGUide extends ParentClass {
    ProgressBar progressbar;
    private ProgressDialog progressDialog;
    ImageButton backB;
    RelativeLayout rlmain;
    ImageView ivScreenlock, ivlocation, ivaddbussnies, btnResendCode;
    View viewone, viewtwo;
    TextView tvlock, tvlocation, tvaddbussnies, ivone, ivthree, ivtwo,tvCountdown, tvResend;
    boolean fingerprint;
    LinearLayout linearLock, linearlocation, linaearbalance,linearsend;
    /**
     * Request code passed to requestPermissions when getCurrentLocation finds the location
     * permissions missing.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 192;
    private final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean Lock = false;
    public boolean Minimize;
    String Enabled;
    /**
     * etCodeotp is a single six-character code field; etone to etsix are the one-digit boxes. All
     * are rebound to a new dialog on every showotp call.
     */
    EditText etCodeotp, etone, ettwo, etthree, etfour, etfive, etsix;
    /**
     * lan holds the language code loaded in onCreate; showotp and startTimer compare it with
     * "urdu", "as", "sd", "ps" and "fa" to pick text sizes and countdown wording. lat and longi
     * are the string forms of the coordinates, filled in CashInRegistration.
     */
    String longi, lat,lan;
    /**
     * Digits typed so far, rebuilt from every earlier box each time a box gets its digit; a code
     * is only checked once this reaches six characters.
     */
    String fullnum;
    /**
     * Coordinates of the newest fix from getCurrentLocation, later copied into the registration
     * request.
     */
    double latitude, longitude;
    /**
     * Refreshed by AddressResultReceiver from the permission state and LocationManager;
     * getCurrentLocation uses its own local copies of the two provider flags instead.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    boolean permission = false;
    /**
     * mAuth and mCallbacks are set up in onCreate and used by sendByFireBase, verifyFirebaseCode
     * and signInWithPhoneAuthCredential.
     */
    private FirebaseAuth mAuth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * True while a Firebase code is pending; set by onCodeSent and by the server's fallback reply,
     * cleared by verifyFirebaseCode. Every code-entry path checks it to choose between
     * verifyFirebaseCode and verifyByJazz.
     */
    private boolean fb_otp = false;
    /**
     * Verification id from Firebase's onCodeSent, paired with the typed code in verifyFirebaseCode
     * to build the credential.
     */
    private String mVerificationId;
    private boolean resend = false;
    /**
     * Resend countdown created only by startTimer, so it stays null until the server has sent a
     * code.
     */
    CountDownTimer countDownTimer;


    /**
     * Created on the first location request and reused, so every address lookup reports to the
     * same receiver.
     */
    private ResultReceiver resultReceiver;

    boolean locks = false;
    int Devicecount = 1;
    String getintent, load;
    boolean condition;

    Dialog dialogotp, dialogpin, dialogalreadypin;
    Animation anim, animShake;
    boolean otps, pin;
    String value;
    /**
     * Each slot holds the trimmed text of one digit box; an empty box gives "" rather than null
     * once a later box has been read.
     */
    String num1 = null, num2 = null, num3 = null, num4 = null, num5 = null, num6 = null;
    /**
     * Saved flags read in onCreate that choose which of the three step-indicator states is drawn.
     */
    boolean isOtpVarified = false;
    boolean isLocationLatLangGiven = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    // Loaded before any dialog is built, because showotp and the countdown ticks read lan
    // directly.
    lan= loadLanguage();
            setContentView(R.layout.activity_cash_in_user_guide);
            linearLock = findViewById(R.id.linearLock);
            linearlocation = findViewById(R.id.linearlocation);
            ivScreenlock = findViewById(R.id.ivScreenlock);
            ivlocation = findViewById(R.id.ivlocation);
            ivaddbussnies = findViewById(R.id.ivaddbussnies);
            linaearbalance = findViewById(R.id.linaearbalance);
            progressDialog = new ProgressDialog(CashInUserGUide.this);
            viewone = findViewById(R.id.viewone);
            viewtwo = findViewById(R.id.viewtwo);
            tvlock = findViewById(R.id.tvlock);
            tvlocation = findViewById(R.id.tvlocation);

            ivone = findViewById(R.id.ivone);
            ivthree = findViewById(R.id.ivthree);
            ivtwo = findViewById(R.id.ivtwo);

            tvaddbussnies = findViewById(R.id.tvaddbussnies);
            mAuth = FirebaseAuth.getInstance();
            // Firebase phone-auth callbacks, built once and handed to every verifyPhoneNumber call
            // made by sendByFireBase.
            mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                    signInWithPhoneAuthCredential(credential);
                }

                @Override
                public void onVerificationFailed(@NonNull FirebaseException e) {
                    // Dismisses the progress dialog that sendOTP or sendByFireBase left showing,
                    // then shows Firebase's error text.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CashInUserGUide.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                    mVerificationId = verificationId;
                    fb_otp = true;
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
        Intent intent = getIntent();
        getintent = intent.getStringExtra("easyloadactivity");
        load = intent.getStringExtra("load");
        backB = findViewById(R.id.btnBack);
        // Chooses one of three indicator states. Not verified: gray line and steps numbered 1, 2,
        // 3. Verified with no location: step one gets a done mark and green line, the other two
        // read 1 and 2. Both flags set: steps one and two both show done marks and green lines.
        isOtpVarified = Dashboard.get_Pref_Otp_verified(CashInUserGUide.this);
        isLocationLatLangGiven = Dashboard.get_Pref_cashIn_Latlng(CashInUserGUide.this);
        // Code not yet verified, so every step is drawn gray and numbered in order.
        if (!isOtpVarified) {
                viewone.setBackgroundColor(Color.parseColor("#cccccc"));
                ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
                ivone.setBackground(getResources().getDrawable(R.drawable.icgray));
                ivone.setText("1");
                ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
                ivtwo.setText("2");
                ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
                ivthree.setText("3");


                ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
                viewtwo.setBackgroundColor(Color.parseColor("#cccccc"));
                ivaddbussnies.setBackground(getResources().getDrawable(R.drawable.ic_three_1));
        } else if (!isLocationLatLangGiven) {
                        // Verification done but no location yet; the same drawing is repeated by
                        // otpIsVerified after a successful check.
                        ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
                        viewone.setBackgroundColor(Color.parseColor("#009900"));
                        ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                        ivone.setText("");
                        ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
                        ivtwo.setText("1");
                        ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
                        ivthree.setText("2");
        } else {
                        // Both earlier steps are complete, so both connector lines turn green and
                        // only the third badge keeps a number.
                        ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
                        viewone.setBackgroundColor(Color.parseColor("#009900"));
                        ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                        ivone.setText("");
                        viewtwo.setBackgroundColor(Color.parseColor("#009900"));
                        ivtwo.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                        ivtwo.setText("");
                        ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
                        ivthree.setText("2");
        }
            // Tapping the location row starts the fix, address lookup and registration chain in
            // getCurrentLocation.
            linearlocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCurrentLocation();
                }
            });
            // The icon forwards its tap to the row through performClick, so the behaviour lives in
            // one handler; the lock icon does the same below.
            ivlocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linearlocation.performClick();
                }
            });

            ivScreenlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linearLock.performClick();
                }
            });


            // Opens the code dialog with an empty id; that id is only passed through to
            // verifyByJazz and is not part of its request.
            linearLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showotp("");

                }
            });
            // The balance row opens the bank chooser bottom sheet, hosted by this activity's
            // fragment manager.
            linaearbalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BanksbttomSheet bottomSheet = new BanksbttomSheet(CashInUserGUide.this);
                    bottomSheet.show(getSupportFragmentManager(), "BanksbottomSheet");

                }
            });

            }




    /**
     * Builds and shows a fresh code-entry dialog, wires the digit boxes, terms box, resend and
     * voice-call controls, then asks for a code straight away. The id argument is kept by the
     * listeners and handed to verifyByJazz.
     */
    public void showotp(String id) {

        // The saved phone number is put into a shared static field, which sendOTP, sendByFireBase
        // and verifyByJazz read later.
        MyApplication.phone_without_plus = NewOTPActivity.getPREF_PhoneNumber(CashInUserGUide.this);
        dialogotp = new Dialog(this);
        dialogotp.setContentView(R.layout.dialog_otp);
        dialogotp.setCancelable(false);
        dialogotp.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView btncross = dialogotp.findViewById(R.id.btncross);
        ImageView ivcall = dialogotp.findViewById(R.id.ivcall);
            tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        TextView txtotp = dialogotp.findViewById(R.id.txtotp);
        // This initial tick is overwritten further down by the saved terms acceptance.
        CheckBox checkBox = dialogotp.findViewById(R.id.checkbox);
        checkBox.setChecked(true);
        LinearLayout terms = dialogotp.findViewById(R.id.terms);
        TextView txtterms = dialogotp.findViewById(R.id.txtterms);
        dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        etone = dialogotp.findViewById(R.id.etone);
        ettwo = dialogotp.findViewById(R.id.ettwo);
        etthree = dialogotp.findViewById(R.id.etthree);
        etfour = dialogotp.findViewById(R.id.etfour);
        etfive = dialogotp.findViewById(R.id.etfive);
        etsix = dialogotp.findViewById(R.id.etsix);
        animShake = AnimationUtils.loadAnimation(CashInUserGUide.this, R.anim.shake);

        rlmain = dialogotp.findViewById(R.id.rlmain);


        TextView txtnum = dialogotp.findViewById(R.id.txtnum);
        etone.requestFocus();
        // Only for Urdu the dialog labels get fixed dip sizes; any failure here, such as a missing
        // view, is logged and the dialog still opens.
        try {
            if(lan.equals("urdu")){
                TextView txtotp1 = dialogotp.findViewById(R.id.txtotp);
                TextView txtdidnt = dialogotp.findViewById(R.id.txtdidnt);
                TextView txtresend = dialogotp.findViewById(R.id.txtresend);

                    txtotp1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    txtnum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    txtdidnt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    txtresend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        txtnum.setText("Please verify send to"+MyApplication.phone_without_plus);
        // The terms link opens in an external browser through a browsable VIEW intent.
        txtterms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://ledgerapp.example/e-load/tnc"));
                startActivity(intent);
            }
        });





       // Digit-box watchers share one pattern: a box holding one character moves focus to the next
       // box and rebuilds fullnum from all boxes up to it; a box holding more keeps only the first
       // character.
       etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: the first box holds "7", so focus moves to box two and fullnum becomes
                // "7".
                if (s.toString().length() == 1) {
                    ettwo.requestFocus();
                    num1 = etone.getText().toString().trim();
                    fullnum = num1;
                }
                // Example: pasting "47" into box one resets it to "4"; setText fires this watcher
                // again with length 1, which moves focus and sets fullnum to "4". The "7" is
                // dropped.
                if (s.toString().length() > 1) {

                        etone.setText(String.valueOf(s.toString().charAt(0)));
                        etone.setSelection(1);
                    }
            }
        });

        // Same pattern as box one, adding the second digit; boxes three to five below follow it
        // and each reads every earlier box again.
        ettwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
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

        etthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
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

        etfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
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
        etfive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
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
        etsix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next box to focus; instead a complete code is submitted from
                // here.
                if (s.length() == 1) {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;

                    // The length test catches gaps. Example: boxes "1","2","","4","5","6" join
                    // into "12456", only five characters long, so nothing is submitted.
                    if (fullnum.length() == 6) {
                        // A complete code is only sent after terms acceptance; otherwise a toast
                        // asks for it and the typed digits stay.
                        if (checkBox.isChecked()) {
                            // fb_otp true means Firebase sent the code, so it is checked with
                            // Firebase; otherwise the server checks it.
                            if (fb_otp) {
                                verifyFirebaseCode(fullnum);


                            } else {

                                verifyByJazz(fullnum,id);
                            }

                        } else {
                            Toast.makeText(CashInUserGUide.this, "Please Accept Terms and Conditions to proceed", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                if (s.toString().length() > 1) {

                    etsix.setText(String.valueOf(s.toString().charAt(0)));
                    etsix.setSelection(1);
                }
            }
        });
        // Backspace listeners for boxes two to six: Delete in an empty box moves focus to the
        // previous box and returns true to consume the key; any other key, or a box with a digit,
        // is left to the default handling.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (ettwo.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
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
                if (etthree.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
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
                if (etfour.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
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
                if (etfive.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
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
                if (etsix.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (etfive != null) {
                        etfive.requestFocus();
                    }

                    return true;
                }
                return false;
            }
        });

        // A saved acceptance hides the checkbox and terms row but leaves the box ticked, so
        // complete codes go through at once; without it the box starts unticked.
        boolean isChecked = SharedPreferenceClass.getBooleanValue("isChecked", false);
        if (isChecked) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(false);
        }


        // Watcher for the single code field: once it holds six trimmed characters and terms are
        // ticked, the code goes to the same Firebase-or-server choice as the digit boxes. Unlike
        // the last digit box, an unticked box gives no toast here.
        etCodeotp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String code = etCodeotp.getText().toString().trim();
                if (code.length() == 6) {
                    if (checkBox.isChecked()) {
                        if (fb_otp) {
                            verifyFirebaseCode(code);
                        } else {

                            verifyByJazz(code,id);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        ivcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOTP("voice");
            }
        });
        // Ticking the box saves acceptance and, if the single field already holds six characters,
        // submits it. Unticking always clears the saved acceptance.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String code = etCodeotp.getText().toString().trim();
                if (b) {
                    // With fewer than six characters in the single field, ticking saves nothing
                    // and submits nothing.
                    if (code.length() == 6) {
                        if (checkBox.isChecked()) {
                            SharedPreferenceClass.setBooleanValue("isChecked", true);
                            String code1 = etCodeotp.getText().toString().trim();
                            if (fb_otp) {
                                verifyFirebaseCode(code1);
                            } else {
                                verifyByJazz(code1,id);
                            }
                        } else {
                            checkBox.requestFocus();
                        }
                    }
                } else {
                    SharedPreferenceClass.setBooleanValue("isChecked", false);
                }
            }
        });
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the timer only exists once a code was sent through the server
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                    dialogotp.dismiss();
            }
        });
        // Resend hides its own button and clears the single field before asking again; with no
        // connection, found by the inherited internet_connection check, only a toast appears.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResendCode.setVisibility(View.GONE);

                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP("resend");
                } else {
                    Toast.makeText(CashInUserGUide.this, "No internet connection found!" +
                            "\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The dialog is shown before the code request goes out, so replies and errors land on a
        // visible dialog.
        dialogotp.show();



        // Numbers saved with the "92" prefix ask the server for a code; any other number goes
        // straight to Firebase phone auth.
        if (MyApplication.phone_without_plus.startsWith("92")) {
                sendOTP("send");
            } else {
                sendByFireBase();
            }

    }

    /**
     * Hides the resend row and shows a 30-second countdown that ticks once a second, restoring the
     * resend row when it ends.
     */
    private void startTimer() {
        tvCountdown.setVisibility(View.VISIBLE);
        linearsend.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division: 12,400 ms left shows 12. The wording
                // depends on lan, with English when no listed code matches.
                if(lan.equals("urdu")){
                    tvCountdown.setText("" + millisUntilFinished / 1000 + " سیکنڈز میں کوڈ دوبارہ بھیجیں ");
                }else if(lan.equals("as")){
                    tvCountdown.setText("" + millisUntilFinished / 1000 + " seconds mein code dobara bhejein");
                }
                else if(lan.equals("sd")){
                    tvCountdown.setText("" + millisUntilFinished / 1000 + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");
                }
                else if(lan.equals("ps")){
                    tvCountdown.setText("" + millisUntilFinished / 1000 + " سیکنڈز دويم ځلي ولېږئ ");
                }
                else if(lan.equals("fa")){
                    tvCountdown.setText("" + millisUntilFinished / 1000 + " سیکنڈز فرستاد دوی بار ");
                }
                else{
                    tvCountdown.setText("Resend code in " + millisUntilFinished / 1000 + " seconds");
                }
            }

            // When the countdown ends the countdown text is hidden and the resend row returns.
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                linearsend.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
            }
        }.start();
    }

    /**
     * Requests a code by server POST, with check set to "resend", "voice" or anything else for a
     * first send. If the formatted number does not start with "92", Firebase is used instead and
     * check is ignored.
     */
    private void sendOTP(String check) {

        String phoneNumber = formatPhone(MyApplication.phone_without_plus);
        if (!phoneNumber.startsWith("92")) {
            fb_otp = true;
            sendByFireBase();
        } else {
            // The progress dialog stays up until a reply is handled, or passes to the Firebase
            // path when the server answers 205.
            progressDialog.setMessage("Sending Code");
            progressDialog.show();
            AppSignatureHashHelper appSignature = new AppSignatureHashHelper(this);
            // Only the first app signature is sent; a "+" is removed because in a URL query string
            // it would decode as a space.
            String signatures = appSignature.getAppSignatures().get(0);
            if (signatures.contains("+")) {
                signatures = signatures.replace("+", "");
            }

            String sendUrl;
            // Resend and first send both carry the signature; the voice-call request does not.
            // Every variant strips the number to digits only.
            if (check.equals("resend")) {
                sendUrl = "https://ledgerapp.example/api/otp/resend/1" + "?number=" +
                        phoneNumber.replaceAll("[^0-9]", "") + "&os=1&signature=" + signatures + "&dd" + "=true";
            } else {
                if (check.equals("voice")) {
                    sendUrl = "https://ledgerapp.example/api/otp/voice" + "?number" +
                            "=" + phoneNumber.replaceAll("[^0-9]", "") + "&os=1" + "&dd=true";
                } else {
                    sendUrl = "https://ledgerapp.example/api/otp/send" + "?number=" +
                            phoneNumber.replaceAll("[^0-9]", "") + "&os=1&signature=" + signatures + "&dd" + "=true";
                }
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sendUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status is read from the JSON body's "code" field, not from the HTTP
                        // status.
                        int status = jsonObject.getInt("code");
                        // Success starts the resend countdown and shows the server's message.
                        if (status == 200) {
                            String msg = jsonObject.getString("msg");

                            startTimer();

                            Toast.makeText(CashInUserGUide.this, msg, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } else if (status == 205) {
                            // This status hands delivery to Firebase; the progress dialog stays
                            // showing and the Firebase callbacks dismiss it.
                            fb_otp = true;
                            sendByFireBase();
                        } else if (status == 409) {
                            // A conflict reply carries its text under "error", not "msg".
                            String msg = jsonObject.getString("error");
                            Toast.makeText(CashInUserGUide.this, msg, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or lacks the fields read above, ends here with
                        // a generic error toast.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(CashInUserGUide.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(CashInUserGUide.this, R.string.netErr, Toast.LENGTH_LONG).show();
                }
            });

            RequestQueue queue = MyApplication.getRequestQueue(this);
            int socketTimeout = 15000;
            // 15-second timeout with zero retries, so a timed-out request is not sent again
            // automatically.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        }
    }



    /**
     * Starts Firebase phone verification for the saved number; results arrive on mCallbacks from
     * onCreate.
     */
    private void sendByFireBase() {
        String firebaseNumber = MyApplication.phone_without_plus;
        // Firebase expects the number with a leading "+", added here when missing, so "923..."
        // becomes "+923...".
        if (!firebaseNumber.contains("+")) {
            firebaseNumber = "+" + firebaseNumber;
        }
        // When sendOTP has already shown the progress dialog, it is reused rather than shown
        // twice.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Sending code");
            progressDialog.show();
        }
        // Firebase waits up to 60 seconds for automatic code retrieval, and the activity is bound
        // to the verification flow.
        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                .setPhoneNumber(firebaseNumber) // Phone number to verify
                .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                .setActivity(this) // Activity (for callback binding)
                .setCallbacks(mCallbacks) // OnVerificationStateChangedCallbacks
                .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Checks a typed code against the pending Firebase verification after a 2-second delay, under
     * a progress dialog.
     */
    private void verifyFirebaseCode(String code) {
        // Clearing the flag first means a later complete entry is checked by the server, unless
        // Firebase sends a new code and sets it again.
        fb_otp = false;
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The delay is 2000 ms before the credential is built from mVerificationId, which
        // onCodeSent stored, and the typed code.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                signInWithPhoneAuthCredential(credential);
            }
        }, 2000);
    }

    /**
     * Signs in with a Firebase credential, reached from automatic verification or from a typed
     * code. Success marks step one done and closes both dialogs; failure shakes the dialog,
     * vibrates and shows Firebase's error text.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    otpIsVerified();
                    if (dialogotp != null && dialogotp.isShowing()) {
                        dialogotp.dismiss();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Failure keeps the code dialog open so the user can retype.
                    rlmain.startAnimation(animShake);
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // Vibrates for 500 ms, using VibrationEffect on API 26 and later and the
                        // older call before that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        else
                            vibrator.vibrate(500);
                    }
                    //verification unsuccessful.. display an error message
                    Toast.makeText(CashInUserGUide.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Saves the verified flag so later launches start in the second step, and redraws the
     * indicators the same way onCreate does for that state.
     */
    private void otpIsVerified() {

        Dashboard.set_Pref_Otp_verified(CashInUserGUide.this,true);
        ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
        ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
        viewone.setBackgroundColor(Color.parseColor("#009900"));
        ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
        ivone.setText("");
        ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
        ivtwo.setText("1");
        ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
        ivthree.setText("2");
    }

    /**
     * Sends the typed code to the server with the digits-only number and the stored device id. A
     * body "code" of 200 closes the dialogs and marks step one done; any other value counts as a
     * wrong code.
     */
    private void verifyByJazz(String otp, String id) {
        // The device id is stored on the first registration attempt, so before that this sends an
        // empty value.
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String verifyUrl = "https://ledgerapp.example/api/otp/verify?uid=" + formatPhone(MyApplication.phone_without_plus).replaceAll("[^0-9]", "") +
                "&otp=" + otp + "&deviceId=" + androidId + "&dd=true";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, verifyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // optInt gives 0 when "code" is missing, so such a reply is handled as a wrong
                    // code instead of throwing.
                    if (new JSONObject(response).optInt("code") == 200) {
                        if (dialogotp.isShowing()) {
                            dialogotp.dismiss();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otpIsVerified();
                    } else {
                        // The dialog stays open and shakes with a 500 ms vibration, as in the
                        // Firebase failure path.
                        rlmain.startAnimation(animShake);
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            else
                                vibrator.vibrate(500);
                        }
                        Toast.makeText(CashInUserGUide.this, "Wrong Otp", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only a toast is shown; the dialog keeps the typed code.
                Toast.makeText(CashInUserGUide.this, R.string.netErr, Toast.LENGTH_LONG).show();
            }
        });
        // Same 15-second timeout and zero retries as the send request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getRequestQueue(this).add(stringRequest);
    }


    /**
     * Starts step two: checks permissions and location providers, takes one high-accuracy fix and
     * passes it to the address lookup, which leads to registration.
     */
    private void getCurrentLocation() {
        progressDialog.setMessage("Getting Location");
        // Both fine and coarse permission must be granted; otherwise only fine location is
        // requested, and the user has to tap again once it is granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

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

            // With both GPS and network providers off, the GPS prompt is shown with an empty
            // listener, so nothing continues and the user has to tap again after turning location
            // on.
            if (!gps_enabled && !network_enabled) {
                GpsUtils gpsUtils = new GpsUtils(CashInUserGUide.this);
                gpsUtils.turnGPSOn(new GpsUtils.onGpsListener() {
                    @Override
                    public void gpsStatus(boolean isGPSEnable) {

                    }
                });

            } else {
                // The receiver is built on a Handler of the current thread, the UI thread for a
                // tap, so address results come back on it.
                if (resultReceiver == null) {
                    resultReceiver = new AddressResultReceiver(new Handler());
                }
                progressDialog.show();
                // Updates are asked for every 5 s, or as fast as every 2 s, at high accuracy, but
                // the callback stops them after the first result.
                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest.setInterval(5000);
                mLocationRequest.setFastestInterval(2000);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(CashInUserGUide.this).requestLocationUpdates(mLocationRequest, new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult location) {
                                super.onLocationResult(location);
                                // Removing the updates first makes this a one-shot fix, so later
                                // results cannot start a second lookup and registration.
                                LocationServices.getFusedLocationProviderClient(CashInUserGUide.this)
                                        .removeLocationUpdates(this);
                                if (location != null && location.getLocations().size() > 0) {
                                    // The last entry in the result list is taken as the newest
                                    // fix; with three locations, index 2 is used.
                                    int latestLocationIndex = location.getLocations().size() - 1;
                                    latitude = location.getLocations().get(latestLocationIndex).getLatitude();
                                    longitude = location.getLocations().get(latestLocationIndex).getLongitude();
                                    MyApplication.latitude = location.getLocations().get(latestLocationIndex).getLatitude();
                                    MyApplication.longitude = location.getLocations().get(latestLocationIndex).getLongitude();
                                    // A plain Location with only the coordinates is built and
                                    // handed to the address service.
                                    Location locations = new Location("providerNA");
                                    locations.setLatitude(latitude);
                                    locations.setLongitude(longitude);
                                    fetchAddressFromLatLng(locations);

                                }
                            }
                        },
                        Looper.getMainLooper());
            }
        } else {
            // No registration happens on this path; the request code tags the permission answer.
            ActivityCompat.requestPermissions(CashInUserGUide.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Starts the address lookup service with the receiver and location as intent extras. The key
     * strings must match the ones the service reads, or the result cannot reach
     * AddressResultReceiver.
     */
    private void fetchAddressFromLatLng(Location location) {
        Intent intent = new Intent(CashInUserGUide.this, AirtimeAdressService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }


    /**
     * Gets the address lookup result. A result code of 1 carries a JSON address that is sent on to
     * registration; any other code shows the service's text as a location error.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * The result text is read from the same key for success and failure, as an address on
         * success and an error message otherwise.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            if (resultCode == 1) {
                String place = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                // Splitting never gives an empty array for a non-null string, so the length check
                // passes for any address text received.
                String[] address = place.split(",,");

                if (address.length > 0) {
                    String Country = null, Region = null, Cityvillage = null, Detail = null;
                    try {
                        // Fields are read in order city, country, region, address; getString
                        // throws on the first missing key and leaves the rest null. Example: no
                        // "city" key leaves all four null, and registration then fills its
                        // defaults.
                        JSONObject jsonObject = new JSONObject(place);
                        Cityvillage = jsonObject.getString("city");
                        Country = jsonObject.getString("country");
                        Region = jsonObject.getString("region");
                        Detail = jsonObject.getString("address");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The permission and provider fields are refreshed here, but the registration
                    // call below does not depend on them.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        permission =
                                true;
                    } else {
                        permission = false;
                    }
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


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

                    // On success the progress dialog is not dismissed here; CashInRegistration
                    // shows it again and its reply handlers dismiss it.
                    CashInRegistration(Country, Region, Cityvillage, Detail);
                    ivaddbussnies.setBackground(getResources().getDrawable(R.drawable.ic_three_1));
                }
            } else {
                // Failure shows the service's text, and the check below dismisses the progress
                // dialog only on this path.
                Toast.makeText(CashInUserGUide.this, "Location Error:\n" + resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();
            }
            if (resultCode != 1 && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }
    /**
     * Posts the registration with the stored phone number, business name, address parts,
     * coordinates and device details. Code 200 stores the returned token and user id and marks
     * step two done; other codes show the server's message.
     */
    private void CashInRegistration(String Country, String Region, String Cityvillage, String Detail) {
        // String.valueOf of a double is never empty, so unset coordinates are sent as "0.0".
        lat = String.valueOf(latitude);
        longi = String.valueOf(longitude);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        new Random().nextInt(999999);


        // The device model is sent URL-encoded as device_name.
        String device_name = Build.MODEL;
        String e_mail = NewOTPActivity.getPREF_PhoneNumber(CashInUserGUide.this);
        String password = e_mail;
        String busnessname = Dashboard.getPREF_NAME(CashInUserGUide.this);

        // store the device id once so later registrations reuse it
        try {
            // The Android id is stored only when none is saved yet, so later registrations and
            // verifyByJazz use the same value; any failure here is logged and the stored value,
            // possibly empty, is used.
            String storedId = SharedPreferenceClass.getValue("androidId", null);
            if (storedId == null || storedId.isEmpty()) {
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id != null && !android_id.isEmpty()) {
                    SharedPreferenceClass.setValue("androidId", android_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read back after storing, so it is "" only when neither a saved nor a system id was
        // available.
        String device_id = SharedPreferenceClass.getValue("androidId", "");

        // Defaults keep every query parameter present: empty street address and city become
        // "empty", and a missing country or region gets a fixed default.
        if (lat == null || lat.isEmpty()) {
            lat = "0";
        }
        if (longi == null || longi.isEmpty()) {
            longi = "0";
        }
        if (Detail == null || Detail.isEmpty()) {
            Detail = "empty";
        }
        if (Cityvillage == null || Cityvillage.isEmpty()) {
            Cityvillage = "empty";
        }
        if (Country == null || Country.isEmpty()) {
            Country = "Pakistan";
        }
        if (Region == null || Region.isEmpty()) {
            Region = "punjab";
        }
        if (device_name == null || device_name.isEmpty()) {
            device_name = "empty";
        }

        // Free-text fields go through Uri.encode so spaces and commas in names or addresses cannot
        // break the query; the coordinates and device id are added as they are.
        String method = "https://api.ledgerapp.example/api/register?mobile=" + e_mail
                + "&password=" + password
                + "&businessName=" + Uri.encode(busnessname)
                + "&system=DigiDokaan"
                + "&device=android"
                + "&country=" + Uri.encode(Country)
                + "&region=" + Uri.encode(Region)
                + "&city=" + Uri.encode(Cityvillage)
                + "&streetAddress=" + Uri.encode(Detail)
                + "&longitude=" + longi
                + "&latitude=" + lat
                + "&device_id=" + device_id
                + "&device_name=" + Uri.encode(device_name);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, method, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The reply must have "code" and "message"; if either is missing, parsing
                    // throws and only the progress dialog is dismissed.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    // Success needs a "data" object with "token" and "userId"; their absence ends
                    // in the catch with no UI change.
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("token");
                        String userId = data.getString("userId");
                        SharedPreferenceClass.setBooleanValue("digiCash", false);
                        // An empty token does not overwrite a stored one, while the user id is
                        // always stored.
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }

                        // The stored flags and the green second step mark registration as complete
                        // for the rest of the flow.
                        SharedPreferenceClass.setValue("atUserId", userId);
                        SharedPreferenceClass.setBooleanValue("checkbtn",true);
                        viewtwo.setBackgroundColor(Color.parseColor("#009900"));
                        ivtwo.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                        ivtwo.setText("");
                        tvlocation.setTextColor(Color.parseColor("#000000"));
                        tvaddbussnies.setTextColor(Color.parseColor("#e74425"));
                        tvlock.setTextColor(Color.parseColor("#000000"));
                        tvlocation.setText("location confirmed");
                    } else if (code == 400) {
                        Toast.makeText(CashInUserGUide.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else if (code == 401) {
                        // A 401 reply switches the business icon to its other drawable and shows
                        // the server's message.
                        ivaddbussnies.setBackground(getResources().getDrawable(R.drawable.ic_three));
                        Toast.makeText(CashInUserGUide.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CashInUserGUide.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Dismissed after every parsed or failed reply, so the dialog from the address
                // step never stays up on this path.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            // A network failure only dismisses the progress dialog, with no message, so the
            // location tap has to be repeated.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Registration allows 30 seconds with zero retries, so a slow reply is not posted twice.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

}

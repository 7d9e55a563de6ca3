/*
 * Walks a user through a stepped setup: set a passcode, confirm a location, add identity
 * verification, then open a bank picker to buy airtime. onCreate and onResume paint the step
 * indicators from the stored passcode flag and the cnic_status preference. Tapping the location
 * step takes one fused location fix and passes it to AirtimeAdressService. The address comes back
 * through AddressResultReceiver and feeds airtimeRegistration, which stores the returned token and
 * user id in shared preferences. A separate OTP dialog sends a code through a server endpoint or
 * Firebase phone auth and checks it against the stored random value or by Firebase sign-in.
 * OpenBanks saves the request fields that closeShet later forwards to PayFastTrans, and the
 * Minimize and Lock fields decide whether onResume shows the lock screen after the UI was hidden.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.app.Activity;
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
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksbttomSheet;
import com.eldetec.digidukaan.WalletNew.bottomsheet.KYCBottomsheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.GpsUtils;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.AirtimeAdressService;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyAirtimeActivity extends ParentClass {
    /**
     * Step rows; tapping a row or its icon runs the same action for that step (passcode, location,
     * verification, bank sheet).
     */
    LinearLayout linearLock, linearlocation, linaearverify, linaearbalance;
    ImageView ivScreenlock, ivlocation, ivback, ivfront, ivprofile, ivaddbussnies;
    ImageView one, two, three;
    View viewone, viewfour, viewtwo;
    TextView ivone, ivtwo, ivthree, ivfour;
    TextView tvlock, tvlocation, tvaddbussnies;
    /**
     * Filled by onCodeSent and read by verifyFirebaseCode to build the credential, so a typed code
     * can only be checked after Firebase has reported the code as sent.
     */
    private String mVerificationId;
    /**
     * Built once in onCreate and passed to PhoneAuthOptions in sendByFireBase, so sendByFireBase
     * depends on onCreate having run first.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    String value;
    ImageButton backB;
    /**
     * Set to true by onTrimMemory when the UI is hidden and a passcode exists; onResume reads it
     * to decide whether to show the lock screen.
     */
    private boolean Lock = false;
    private FirebaseAuth mAuth;
    Dialog dialogpin, dialogalreadypin, dialog, dialogotp;
    String cid,reqID,lat,longi,lan;
    /**
     * Cleared before every navigation this activity starts itself, so coming back from those
     * screens is not treated as returning from the background; onResume sets it to true when no
     * relock is pending.
     */
    public boolean Minimize;
    String getintent, load,UserMobile, reqMobile, reqAmount, reqId,req_from_name;
    /**
     * Written by the location callback and read by airtimeRegistration; they stay 0.0 until a fix
     * arrives, which would be sent as the string "0.0".
     */
    double latitude, longitude;
    int id;
    EditText etCodeotp, etone, ettwo, etthree, etfour, etfive, etsix;
    /**
     * num1 to num6 each hold one OTP digit; null means that slot is still free, which is how
     * onVerificationCompleted finds the next box to fill.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    /**
     * Concatenation of the digit slots filled so far, rebuilt by each box's TextWatcher; only a
     * six-character value is verified.
     */
    String fullnum;
    LinearLayout linearsend;
    TextView tvCountdown;
    ProgressBar progressbar;
    ImageView btnResendCode;
    RelativeLayout rlmain;
    /**
     * When true, a complete six-digit entry is checked through Firebase sign-in instead of against
     * the server-issued random value.
     */
    private boolean fb_otp = false;
    boolean condition;
   
    /**
     * Provider flags refreshed by balance and AddressResultReceiver; permission is set by
     * AddressResultReceiver just before registration, and nextintent navigates only when it is
     * true.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    boolean permission = false;
    /**
     * Created by startTimer and cancelled when Firebase verification fails, so the resend
     * countdown stops on failure.
     */
    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language code read once here; startTimer picks the countdown wording from it.
        lan = loadLanguage();
        setContentView(R.layout.activity_easylod);
        linearLock = findViewById(R.id.linearLock);
        linearlocation = findViewById(R.id.linearlocation);
        ivScreenlock = findViewById(R.id.ivScreenlock);
        ivlocation = findViewById(R.id.ivlocation);
        ivaddbussnies = findViewById(R.id.ivaddbussnies);
        linaearbalance = findViewById(R.id.linaearbalance);
        // Created before the Firebase callbacks and the click listeners are set, because all of
        // them show or dismiss this dialog.
        progressDialog=new ProgressDialog(this);
        // viewone is bound to the layout's viewfour id and viewfour to viewone; likewise ivtwo and
        // ivfour below use each other's ids, so the painting code refers to these fields and not
        // to the layout ids.
        viewone = findViewById(R.id.viewfour);
        viewfour = findViewById(R.id.viewone);
        viewtwo = findViewById(R.id.viewtwo);
        tvlock = findViewById(R.id.tvlock);
        tvlocation = findViewById(R.id.tvlocation);
        ivone = findViewById(R.id.ivone);
        ivthree = findViewById(R.id.ivthree);
        ivtwo = findViewById(R.id.ivfour);
        ivfour = findViewById(R.id.ivtwo);
        tvaddbussnies = findViewById(R.id.tvaddbussnies);
        mAuth = FirebaseAuth.getInstance();
        // Passcode flag stored as a string; some checks use equals("true") and others
        // contains("true"), and the branches below depend on that difference.
        String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
        // Tag telling nextintent where to go once registration succeeds; it is matched with
        // contains, in a fixed order.
        getintent = getIntent().getStringExtra("easyloadactivity");
        load = getIntent().getStringExtra("load");
        backB = findViewById(R.id.btnBack);
        one = findViewById(R.id.one);
        two = findViewById(R.id.two);
        linaearverify = findViewById(R.id.linaearverify);
        three = findViewById(R.id.three);
        // Boolean field declared further down, loaded from the "digipin" preference.
        pin = SharedPreferenceClass.getBooleanValue("digipin", false);
        // Firebase phone-auth callbacks shared by every sendByFireBase call.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // Kept so that a code typed later can be paired with this verification id in
                // verifyFirebaseCode.
                mVerificationId = verificationId;

                // The dismiss is wrapped because the dialog may not be attached any more when the
                // callback fires; the exception is only printed.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(BuyAirtimeActivity.this, "OTP sent.", Toast.LENGTH_LONG).show();
            }


            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

                // Firebase returns a null SMS code when it verifies the number instantly without
                // an SMS, which is the else branch below.
                String otpreceive = credential.getSmsCode();
                if(otpreceive != null){
                    // Keeps the first six characters of the received code, one for each digit box.
                    String getonetp = otpreceive.trim().substring(0, 6);
                    for (int i = 0; i < getonetp.length(); i++) {
                        // Character.digit returns -1 for a character that is not a decimal digit,
                        // and that -1 would be written into the box as text.
                        int val = Character.digit(getonetp.charAt(i), 10);
                        // Each digit goes into the first still-null slot. Appending to a box fires
                        // its TextWatcher, which moves focus to the next box and rebuilds fullnum,
                        // so the dialog looks as if the user typed the code.
                        if(num1 == null){
                            num1 = String.valueOf(val);
                            etone.append(num1);
                        }
                        else if (num2 == null) {
                            num2 = String.valueOf(val);
                            ettwo.append(num2);
                        } else if (num3 == null) {
                            num3 = String.valueOf(val);
                            etthree.append(num3);

                        } else if (num4 == null) {
                            num4 = String.valueOf(val);
                            etfour.append(num4);
                        } else if(num5 == null){
                            num5 = String.valueOf(val);
                            etfive.append(num5);
                        } else if(num6 == null){
                            num6 = String.valueOf(val);
                            etsix.append(num6);
                        }

                    }
                    // Verifies with the full received string, not with fullnum.
                    verifyFirebaseCode(otpreceive);
                } else{
                    // Instant verification: no code to display, so the credential is used for
                    // sign-in directly.
                    signInWithPhoneAuthCredential(credential);
                }

            }


            @Override
            public void onVerificationFailed(FirebaseException e) {

                // Stops the resend countdown so it does not keep ticking after a failure.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Shows Firebase's own failure message to the user.
                Toast.makeText(BuyAirtimeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

            }

        };
        backB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so that finishing by the back button does not count as a minimise.
                Minimize = false;
                finish();
            }
        });

        // Default icons for steps two and three, set before the passcode-dependent painting below.
        ivaddbussnies.setBackground(getResources().getDrawable(R.drawable.ic_three));
        ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
        // First painting pass. With a passcode set, step one shows the done icon, a green
        // connector and an orange arrow, and the later steps stay gray. The labels "4" on ivthree
        // and "3" on ivfour follow the swapped bindings above.
        if (lock.contains("true")) {
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
            viewone.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
            ivone.setText("");
            one.setImageResource(R.drawable.ic_keyback_orange);
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setText("2");
            two.setImageResource(R.drawable.ic_keyback_gray);
            viewfour.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivfour.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("4");
            ivfour.setText("3");
            three.setImageResource(R.drawable.ic_keyback_gray);
        } else {
            viewone.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            viewfour.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivone.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivone.setText("1");
            one.setImageResource(R.drawable.ic_keyback_gray);
            two.setImageResource(R.drawable.ic_keyback_gray);
            three.setImageResource(R.drawable.ic_keyback_gray);
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setText("2");
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("3");


        }
        // Read once here and captured by the verification listener below, so a status change made
        // while this activity lives is not seen by that listener.
        String cnicCheck = SharedPreferenceClass.getValue("cnic_status", "");
        SharedPreferenceClass.getValue("cnic_front", "");
        SharedPreferenceClass.getValue("cnic_back", "");
        SharedPreferenceClass.getValue("profile_pic", "");
        // Second painting pass, which overrides the first. The first branch needs the passcode
        // exactly "true" and a CNIC status of pending or verified.
        if (lock.equals("true") && cnicCheck != null && (cnicCheck.equals("pending") || cnicCheck.equals("verified"))) {
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
            viewone.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
            ivtwo.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
            ivone.setText("");
            one.setImageResource(R.drawable.ic_keyback_orange);
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setText("");
            two.setImageResource(R.drawable.ic_keyback_gray);
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivfour.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("4");
            ivfour.setText("3");
            three.setImageResource(R.drawable.ic_keyback_gray);
        }
        else if ((lock.contains("true"))) {
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
            viewone.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
            ivone.setText("");
            one.setImageResource(R.drawable.ic_keyback_orange);
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setText("2");
            two.setImageResource(R.drawable.ic_keyback_gray);
            viewfour.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivfour.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("4");
            ivfour.setText("3");
            three.setImageResource(R.drawable.ic_keyback_gray);
        } else {
            viewone.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivone.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivone.setText("1");
            one.setImageResource(R.drawable.ic_keyback_gray);
            two.setImageResource(R.drawable.ic_keyback_gray);
            three.setImageResource(R.drawable.ic_keyback_gray);
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setText("2");
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("3");
            viewfour.setBackgroundColor(getResources().getColor(R.color.grayTextColor));

        }

        // Passcode step. A registered user (atUserId set) without a passcode is always sent to
        // EnablePassCodeActivty with from=airtime; both biometric branches do the same thing.
        linearLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                value = SharedPreferenceClass.getValue("atUserId", "");
                String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(BuyAirtimeActivity.this);
                boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
                if (value != null && !value.isEmpty()) {
                    // Exact match: a passcode already exists, so only a toast is shown.
                    if (lock.equals("true")) {
                        Toast toast = Toast.makeText(BuyAirtimeActivity.this, "You already set PIN", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        BiometricManager biometricManager = BiometricManager.from(BuyAirtimeActivity.this);
                        // True when the device cannot use biometrics for any reason other than
                        // having none enrolled.
                        if (biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS && biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                            Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                            iv.putExtra("from", "airtime");
                            startActivity(iv);

                        } else {
                            Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                            iv.putExtra("from", "airtime");
                            startActivity(iv);
                        }


                    }
                } else {
                    if (lock.equals("true")) {
                        Toast toast = Toast.makeText(BuyAirtimeActivity.this, "You already set PIN", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        BiometricManager biometricManager = BiometricManager.from(BuyAirtimeActivity.this);
                        if (biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS && biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                            Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                            startActivity(iv);

                        } else {
                            // Reached only in the else of lock.equals("true"). For a value of
                            // exactly "true" the toast above fires, so the lock screen opens only
                            // when the stored value contains "true" without being equal to it.
                            if (lock.contains("true")) {
                                Intent ik = new Intent(BuyAirtimeActivity.this, LockScreenActivty.class);
                                ik.putExtra("call", "other");
                                condition = true;
                                Minimize = false;
                                startActivity(ik);
                            } else {
                                Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                                iv.putExtra("from", "airtime");
                                condition = true;
                                startActivity(iv);
                            }
                        }

                    }
                }

            }
        });
        // Mirrors the linearLock listener so the icon and the row behave the same.
        ivScreenlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                value = SharedPreferenceClass.getValue("atUserId", "");
                String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(BuyAirtimeActivity.this);
                if (value != null && !value.isEmpty()) {
                    if (lock.equals("true")) {
                        Toast toast = Toast.makeText(BuyAirtimeActivity.this, "You already set PIN", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        BiometricManager biometricManager = BiometricManager.from(BuyAirtimeActivity.this);
                        if (biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS && biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                            Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                            iv.putExtra("from", "airtime");
                            startActivity(iv);

                        } else {
                            Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                            iv.putExtra("from", "airtime");
                            startActivity(iv);
                        }


                    }
                } else {
                    if (lock.equals("true")) {
                        Toast toast = Toast.makeText(BuyAirtimeActivity.this, "You already set PIN", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        BiometricManager biometricManager = BiometricManager.from(BuyAirtimeActivity.this);
                        if (biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS && biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                            Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                            startActivity(iv);

                        } else {
                            if (lock.contains("true")) {
                                Intent ik = new Intent(BuyAirtimeActivity.this, LockScreenActivty.class);
                                ik.putExtra("call", "other");
                                condition = true;
                                Minimize = false;
                                startActivity(ik);
                            } else {
                                Intent iv = new Intent(BuyAirtimeActivity.this, EnablePassCodeActivty.class);
                                iv.putExtra("from", "airtime");
                                condition = true;
                                startActivity(iv);
                            }
                        }

                    }
                }

            }
        });
        // Verification step: needs a passcode first. It opens the KYC sheet only for the statuses
        // n/a, blocked or pending, and any other status counts as already added.
        linaearverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceClass.getValue("cnic_title", "");
                String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(BuyAirtimeActivity.this);
                if (lock.contains("true")){
                    if (cnicCheck != null && ((cnicCheck.equals("n/a") || cnicCheck.equals("blocked") || cnicCheck.equals("pending")))) {
                        KYCBottomsheet bottomdialog = new KYCBottomsheet(BuyAirtimeActivity.this);
                        bottomdialog.show(getSupportFragmentManager(), "KYCbottom");
                    } else {
                        Toast.makeText(BuyAirtimeActivity.this, "CNIC already added", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(BuyAirtimeActivity.this, "Add Pin First!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Bank step row; the gating is in balance().
        linaearbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                balance();
            }
        });
        // Bank step icon, same path as the row.
        ivaddbussnies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                balance();
            }
        });
        // Location step icon; location() checks connectivity and the passcode before fetching.
        ivlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                location();
            }
        });
        // Location step row, same path as the icon.
        linearlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                location();
            }
        });


    }

    /**
     * Gate for the location step: needs a network connection (isOnline) and a passcode flag
     * containing "true", then starts getCurrentLocation.
     */
    private void location() {
        Minimize = false;
        String pin = EnablePassCodeActivty.getPREF_PassCodeEnabled(BuyAirtimeActivity.this);
        boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
        if (isOnline()) {
            boolean pinenabled = SharedPreferenceClass.getBooleanValue("digipin", false);
            if (pin.contains("true")) {
                getCurrentLocation();
            } else {
                Toast.makeText(BuyAirtimeActivity.this, "Please add PIN first", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BuyAirtimeActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gate for the bank step. It re-reads cnic_status on every tap, unlike the verification
     * listener, and opens BanksbttomSheet only for a registered user with a passcode, location
     * permission and a CNIC status other than n/a, blocked or pending.
     */
    private void balance() {
        String cnicCheck = SharedPreferenceClass.getValue("cnic_status", "");
        String pin = EnablePassCodeActivty.getPREF_PassCodeEnabled(BuyAirtimeActivity.this);
        boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
        // The local String pin shadows the boolean field, so the field has to be reached through
        // this.
        this.pin = SharedPreferenceClass.getBooleanValue("digipin", false);
        boolean locationPermission;

        // Either fine or coarse permission is enough here, while getCurrentLocation asks for both.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationPermission = true;
        } else {
            locationPermission = false;
        }
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        value = SharedPreferenceClass.getValue("atUserId", "");
        if (isOnline()) {
            if (value != null && !value.isEmpty()) {
                // pin here is the local passcode string, not the boolean field.
                if (pin.contains("true") && locationPermission) {
                    if (cnicCheck != null && (cnicCheck.equals("n/a") || cnicCheck.equals("blocked"))) {
                        Toast.makeText(BuyAirtimeActivity.this, "Add your CNIC for verification", Toast.LENGTH_SHORT).show();
                    } else if (cnicCheck != null && (cnicCheck.equals("pending"))) {
                        Toast.makeText(BuyAirtimeActivity.this, "CNIC verfication is in process", Toast.LENGTH_SHORT).show();
                    } else {

                        BanksbttomSheet  bottomdialog = new BanksbttomSheet(BuyAirtimeActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("From", "airtime");
                        bottomdialog.setArguments(bundle);
                        bottomdialog.show(getSupportFragmentManager(), "BanksbottomSheet");

                    }
                } else if (locationPermission == false) {
                    Toast.makeText(BuyAirtimeActivity.this, "location permission needed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BuyAirtimeActivity.this, "There is a problem with registration\nPlease Contact to Admin", Toast.LENGTH_SHORT).show();
                }

            }  else {

                if (pin.contains("true")) {
                    Toast.makeText(BuyAirtimeActivity.this, "Location in not available", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BuyAirtimeActivity.this, "Please add PIN first", Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            Toast.makeText(BuyAirtimeActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Server-issued OTP parsed in sendOTP and compared in verifyByJazz; it is static, so it is
     * shared by every instance of this activity, and a resend resets it to 0.
     */
    private static int random;
    Button btnfrontImg, btnBackImg;
    private ProgressDialog progressDialog;

    int Devicecount = 1;

    /**
     * Set by OpenBanks and dismissed by closeShet when a bank is chosen.
     */
    BanksBottom bankbottomSheet;
    /**
     * Loaded in showotp and played on the dialog body after a failed verification.
     */
    Animation animShake;

    RelativeLayout rlfront, rlfrontPic, rlBack, rlBackPic, rlProfile, rlProfilePic;
    /**
     * Receives one ImageModel for each photo captured successfully in onActivityResult.
     */
    private ArrayList<ImageModel> imageList = new ArrayList<>();

    boolean otps, fingerprint, pin;

    /**
     * Front, back and profile photos from request codes 0, 1 and 2. Being static, they outlive
     * this activity instance, and registration uploads them only when all three are non-null.
     */
    private static Bitmap bitmap;
    private static Bitmap bitmap2;
    private static Bitmap bitmap3;

    /**
     * Checked again when a PERMISSION_ALL request returns.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final int PERMISSION_ALL = 1;

    /**
     * Needs both fine and coarse permission; otherwise it asks for fine location and continues
     * from onRequestPermissionsResult.
     */
    private void getCurrentLocation() {
        progressDialog.setMessage(getString(R.string.getting_location));
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both providers off: GpsUtils asks the user to turn location on. Its callback only
            // calls gpsDone, so no fix is requested on that path and the user taps the step again.
            if (!gps_enabled && !network_enabled) {
                new GpsUtils(BuyAirtimeActivity.this).turnGPSOn(new GpsUtils.onGpsListener() {
                    @Override
                    public void gpsStatus(boolean isGPSEnable) {
                        if (isGPSEnable) {
                            gpsDone();
                        }

                    }
                });
            } else {
                gpsDone();
                // Created lazily and reused, so later fixes report to the same receiver.
                if (resultReceiver == null) {
                    resultReceiver = new AddressResultReceiver(new Handler());
                }
                progressDialog.show();
                // High-accuracy updates every 5 s, at most every 2 s; the callback removes itself
                // after the first result, so only one fix is used per tap.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(BuyAirtimeActivity.this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        LocationServices.getFusedLocationProviderClient(BuyAirtimeActivity.this).removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            // The last entry in the batch is the newest fix. For example, with
                            // three locations it uses index 2.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                            // Also published on MyApplication so other screens can read the last
                            // coordinates.
                            MyApplication.latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            MyApplication.longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                            // A fresh Location carrying only the coordinates is what gets
                            // forwarded to the address service.
                            Location location = new Location("providerNA");
                            location.setLatitude(latitude);
                            location.setLongitude(longitude);
                            fetchAddressFromLatLng(location);
                        }
                    }
                }, Looper.getMainLooper());
            }
        } else {
            ActivityCompat.requestPermissions(BuyAirtimeActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }


    /**
     * Starts the address service and passes the receiver with it, so the reply comes back to
     * AddressResultReceiver.onReceiveResult on the handler created in getCurrentLocation.
     */
    private void fetchAddressFromLatLng(Location location) {
        Intent intent = new Intent(BuyAirtimeActivity.this, AirtimeAdressService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }


    private ResultReceiver resultReceiver;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Minimize = false;
        finish();
    }

    /**
     * Request code used both for the permission request and for checking its result.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 192;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // An empty grantResults (request cancelled) leaves the flow as it is.
            if ((grantResults.length > 0)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation();
                    permissionDone();
                } else {
                    // If the user chose not to be asked again, the system shows no dialog, so a
                    // custom dialog offers the app settings page instead of a toast.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(BuyAirtimeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        dialogerror("Location permission is a mandatory step.");
                    } else {
                        Toast.makeText(BuyAirtimeActivity.this, "Permission required to get location!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        if (requestCode == PERMISSION_ALL) {
            if (!hasPermissions(this, PERMISSIONS)) {
                Toast.makeText(getApplicationContext(), "You need to allow all permissions", Toast.LENGTH_LONG).show();
            } else {
                Minimize = false;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 193 is the return from the app settings page opened by dialogerror; the location fetch
        // resumes only if both permissions are now granted.
        if ((requestCode == 193) && ActivityCompat.checkSelfPermission(BuyAirtimeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BuyAirtimeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
            permissionDone();
        }
        if ((requestCode == 291)) {
            gpsDone();
        }
        // Codes 0, 1 and 2 are the front, back and profile camera captures from
        // dispatchTakePictureIntent. Each one reads the file whose path createImageFile stored in
        // MyApplication.cameraPhotoPath.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Minimize = false;
                if ((MyApplication.cameraPhotoPath != null) && (!MyApplication.cameraPhotoPath.isEmpty())) {
                    File f = new File(MyApplication.cameraPhotoPath);
                    Uri uri = Uri.fromFile(f);
                    Bitmap bitmap0 = null;
                    try {
                        bitmap0 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap0 != null) {
                        try {
                            // Scaled through scaleDown with 800 before display and upload; a
                            // failure leaves bitmap as it was and prints the error.
                            bitmap = scaleDown(bitmap0, 800, uri, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bitmap != null) {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setBitmap(bitmap);
                            ivfront.setImageBitmap(bitmap);
                            rlfrontPic.setVisibility(View.VISIBLE);
                            rlfront.setVisibility(View.GONE);
                            imageList.add(imageModel);
                        }
                    }
                } else {
                    Toast.makeText(BuyAirtimeActivity.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Minimize = false;
                if ((MyApplication.cameraPhotoPath != null) && (!MyApplication.cameraPhotoPath.isEmpty())) {

                    File f = new File(MyApplication.cameraPhotoPath);
                    Uri uri = Uri.fromFile(f);
                    Bitmap bitmap0 = null;
                    try {
                        bitmap0 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bitmap0 != null) {
                        try {
                            // Cleared first, so a failed scale leaves bitmap2 null and the preview
                            // is skipped.
                            bitmap2 = null;
                            bitmap2 = scaleDown(bitmap0, 800, uri, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap2 != null) {
                            ImageModel imageModel = new ImageModel();
                            ivback.setImageBitmap(bitmap2);
                            rlBackPic.setVisibility(View.VISIBLE);
                            rlBack.setVisibility(View.GONE);
                            imageList.add(imageModel);
                        }
                    }
                } else {
                    Toast.makeText(BuyAirtimeActivity.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Minimize = false;
                if ((MyApplication.cameraPhotoPath != null) && (!MyApplication.cameraPhotoPath.isEmpty())) {

                    File f = new File(MyApplication.cameraPhotoPath);
                    Uri uri = Uri.fromFile(f);
                    Bitmap bitmap0 = null;
                    try {
                        bitmap0 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap0 != null) {
                        try {
                            bitmap3 = scaleDown(bitmap0, 800, uri, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap3 != null) {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setBitmap(bitmap3);
                            ivprofile.setImageBitmap(bitmap3);
                            rlProfilePic.setVisibility(View.VISIBLE);
                            rlProfile.setVisibility(View.GONE);
                            imageList.add(imageModel);
                        }
                    }
                } else {
                    Toast.makeText(BuyAirtimeActivity.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Dialog with close, cancel and open-settings actions; only the settings action leads on,
     * through request code 193.
     */
    private void dialogerror(String text) {
        final Dialog dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialogerror_location);
        dialogerror.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView heading = dialogerror.findViewById(R.id.tverrrorHeading);
        final TextView description = dialogerror.findViewById(R.id.tverrorDiscription);
        final ImageView btnCross = dialogerror.findViewById(R.id.btncross);
        LinearLayout linearcancel = dialogerror.findViewById(R.id.linearcancel);
        final LinearLayout linearopenset = dialogerror.findViewById(R.id.linearopenset);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                dialogerror.dismiss();
            }
        });
        linearopenset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();
                // Opens this app's details page in system settings, where the user can grant the
                // location permission by hand.
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 193);
            }

        });
        linearcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();
            }
        });
        description.setText(text);
        try {
            // show() is wrapped because the activity may be finishing when the dialog is raised.
            dialogerror.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registers the user with the address from the geocoder, filling defaults for missing parts.
     * For example, an empty region becomes "punjab" and an empty country "Pakistan".
     */
    private void airtimeRegistration(String country, String region, String city, String streetAddress) {
        if (region == null || region.isEmpty()) {
            region = "punjab";
        }
        lat = String.valueOf(latitude);
        longi = String.valueOf(longitude);

        if (lat == null || lat.isEmpty()) {
            lat = "0";
        }
        if (longi == null || longi.isEmpty()) {
            longi = "0";
        }
        if (streetAddress == null || streetAddress.isEmpty()) {
            streetAddress = "empty";
        }
        if (city == null || city.isEmpty()) {
            city = "empty";
        }
        if (country == null || country.isEmpty()) {
            country = "Pakistan";
        }
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        new Random().nextInt(999999);
        final String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = android.os.Build.MODEL;
        String Mobile = MyApplication.phone_without_plus;
        String businessName = SharedPreferenceClass.getValue("username", "");
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = "empty";
        }
        // Every field goes in the query string of the POST. Free-text values are passed through
        // Uri.encode, while the phone number and the coordinates are appended as they are. The
        // same phone number is sent as both mobile and password.
        String url = Urls.urls + "api/register?mobile=" + MyApplication.phone_without_plus + "&password=" + MyApplication.phone_without_plus + "&businessName=" + Uri.encode(businessName) + "&system=DigiDokaan&device=android&country=" + Uri.encode(country) + "&region=" + Uri.encode(region) + "&city=" + Uri.encode(city) + "&streetAddress=" + Uri.encode(streetAddress) + "&longitude=" + longi + "&latitude=" + lat + "&device_id=" + Uri.encode(androidId) + "&device_name=" + Uri.encode(deviceName);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // On 200 the token is stored only when non-empty, but userId is always stored;
                    // the later gates in balance and onResume rely on atUserId being set.
                    if (code == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String token = jsonObject1.getString("token");
                        String userId = jsonObject1.getString("userId");
                        SharedPreferenceClass.setBooleanValue("digiCash", false);
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }
                        SharedPreferenceClass.setValue("atUserId", userId);
                        SharedPreferenceClass.setBooleanValue("checkbtn", true);

                        // Paints step three as done and sets the confirmed texts without waiting
                        // for onResume.
                        viewtwo.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                        ivfour.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                        ivfour.setText("");
                        tvlocation.setTextColor(getResources().getColor(R.color.headingTxtColor));
                        tvaddbussnies.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                        tvlock.setTextColor(getResources().getColor(R.color.headingTxtColor));
                        tvlocation.setText(R.string.loc_confirmed);
                        tvlock.setText(R.string.sec_enabled);

                        logFirebaseEvent("digi_cash_registration", MyApplication.phone_without_plus);

                        SharedPreferenceClass.setBooleanValue("revoke", false);

                        // Follow-up calls in order: airtimeUseralready, sendToken, then
                        // nextintent, which may finish this activity before the card upload below
                        // is queued.
                        airtimeUseralready(BuyAirtimeActivity.this);
                        sendToken();
                        nextintent();

                        // The identity photos are uploaded only when all three exist; otherwise
                        // the wait dialog closes here.
                        if (bitmap != null && bitmap2 != null && bitmap3 != null) {
                            sendcard();
                        } else {
                            progressDialog.dismiss();
                        }


                    } else if (code == 400) {
                        progressDialog.dismiss();
                    } else if (code == 401) {
                        progressDialog.dismiss();
                        Toast.makeText(BuyAirtimeActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        ivaddbussnies.setBackground(getResources().getDrawable(R.drawable.ic_three));
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(BuyAirtimeActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(BuyAirtimeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        RequestQueue requestQueue = MyApplication.getRequestQueue(BuyAirtimeActivity.this);
        // 30 s timeout and zero retries, so the registration POST is sent at most once per
        // attempt.
        jsonObjReq.setRetryPolicy(new

                DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        // Registration responses are never cached.
        jsonObjReq.setShouldCache(false);
        requestQueue.add(jsonObjReq);
    }


    /**
     * Continues only when a passcode exists and location permission was recorded as granted. The
     * tags are tested with contains, in order, so "addaccounte" is already caught by the
     * "addaccount" branch; with no matching tag the activity stays open.
     */
    private void nextintent() {
        Minimize = false;
        String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(BuyAirtimeActivity.this);
        if (lock.contains("true")) {
            try {
                if (getintent != null && !getintent.isEmpty() && getintent.contains("easyloadactivity") && permission) {
                    finish();
                } else if (getintent != null && !getintent.isEmpty() && getintent.contains("walletdetail") && permission) {
                    Intent ivi = new Intent(BuyAirtimeActivity.this, WalletDetailActivity.class);
                    finish();
                    startActivity(ivi);
                } else if (getintent != null && !getintent.isEmpty() && getintent.contains("addaccount") && permission) {
                    finish();
                } else if (getintent != null && !getintent.isEmpty() && getintent.contains("addaccounte") && permission) {
                    finish();
                } else if (getintent != null && !getintent.isEmpty() && getintent.contains("ivtelenor") && permission) {
                    Intent ivi = new Intent(BuyAirtimeActivity.this, EasyloadActivity.class);
                    finish();
                    startActivity(ivi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Repaints every step from fresh preference values, then handles the relock and the
     * fully-registered state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
        value = SharedPreferenceClass.getValue("atUserId", "");
        boolean locationPermission;
        // Fine or coarse is enough, the same rule as in balance().
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locationPermission = true;
        } else {

            locationPermission = false;

        }
        String cnicCheck = SharedPreferenceClass.getValue("cnic_status", "");
        SharedPreferenceClass.getValue("cnic_front", "");
        SharedPreferenceClass.getValue("cnic_back", "");
        SharedPreferenceClass.getValue("profile_pic", "");
        // Passcode set: step one done, location text highlighted in orange as the next step.
        if (lock.equals("true")) {
            tvlock.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvaddbussnies.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvlocation.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            viewone.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            viewtwo.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            viewfour.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            tvlock.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvaddbussnies.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvlocation.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
            ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
            ivone.setText("");
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivfour.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setText("2");
            ivfour.setText("3");
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("4");
            tvlock.setText(R.string.sec_enabled);
            one.setImageResource(R.drawable.ic_keyback_orange);
            two.setImageResource(R.drawable.ic_keyback_gray);
            three.setImageResource(R.drawable.ic_keyback_gray);
        } else if (!(lock.contains("true"))) {
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
            viewtwo.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            viewone.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            tvlock.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            tvaddbussnies.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvlocation.setTextColor(getResources().getColor(R.color.headingTxtColor));
            ivone.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivone.setText("1");
            ivfour.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivfour.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivtwo.setText("2");
            ivfour.setText("3");
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("4");
            one.setImageResource(R.drawable.ic_keyback_gray);
            two.setImageResource(R.drawable.ic_keyback_gray);
            three.setImageResource(R.drawable.ic_keyback_gray);

        } else {
            tvlock.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvaddbussnies.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvlocation.setTextColor(getResources().getColor(R.color.headingTxtColor));
            viewone.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));


        }
        // Passcode set and CNIC pending or verified: steps one and two are shown done and the left
        // connectors green.
        if (lock.equals("true") && cnicCheck != null && (cnicCheck.equals("pending") || cnicCheck.equals("verified"))) {
            ivScreenlock.setBackground(getResources().getDrawable(R.drawable.ic_one));
            ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
            viewone.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            tvlock.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvlocation.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            tvaddbussnies.setTextColor(getResources().getColor(R.color.headingTxtColor));
            viewtwo.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            viewfour.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            tvlock.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvaddbussnies.setTextColor(getResources().getColor(R.color.headingTxtColor));
            tvlocation.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
            ivtwo.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
            ivone.setText("");
            ivtwo.setText("");
            ivfour.setText("3");
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivfour.setBackground(getResources().getDrawable(R.drawable.icgray));
            ivthree.setText("4");
            tvlock.setText(R.string.sec_enabled);
            one.setImageResource(R.drawable.ic_keyback_orange);
            two.setImageResource(R.drawable.ic_keyback_gray);
            three.setImageResource(R.drawable.ic_keyback_gray);

        }
        // Relock logic. After onTrimMemory set Lock, a resume with Minimize still true and
        // lockCheck not set opens LockScreenActivty once. A resume that follows an in-app
        // navigation, where Minimize was cleared, just re-arms Minimize for the next time.
        if (Lock) {
            if (Minimize && !lockCheck) {
                Intent ik = new Intent(BuyAirtimeActivity.this, LockScreenActivty.class);
                ik.putExtra("call", "other");
                startActivity(ik);
                // Marked in MyApplication so that another resume does not open a second lock
                // screen.
                MyApplication.lockCheck = true;
                Lock = false;
                Minimize = false;
            } else if (Minimize) {
                Minimize = false;
            } else {
                Minimize = true;
            }
        } else {
            Minimize = true;
        }
        // The value test passes for any non-null value, including an empty one. A non-null empty
        // atUserId therefore reaches the inner else, which grays the second connector.
        if ((locationPermission != false) && (value != null || !value.isEmpty()) && (lock.contains("true")) && (cnicCheck.contains("pending"))) {
            // Registered: steps one and two done, connectors green, step three left for the bank
            // action.
            if (value != null && !value.isEmpty()) {
                tvlocation.setText(R.string.loc_confirmed);
                tvlock.setText(R.string.sec_enabled);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
                viewtwo.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                viewone.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                viewfour.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                ivaddbussnies.setBackground(getResources().getDrawable(R.drawable.ic_three));
                ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                ivone.setText("");
                ivfour.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                ivtwo.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
                ivtwo.setText("");
                ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
                ivthree.setText("4");
                ivfour.setText("");
                tvlocation.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                one.setImageResource(R.drawable.ic_keyback_orange);
                two.setImageResource(R.drawable.ic_keyback_orange);
                three.setImageResource(R.drawable.ic_keyback_gray);
            } else {
                ivlocation.setBackground(getResources().getDrawable(R.drawable.ic_two));
                viewtwo.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
            }

        }

    }

    /**
     * Builds the OTP dialog with six one-digit boxes; the lock argument is passed on to sendOTP
     * and verifyByJazz.
     */
    private void showotp(String lock) {
        // dismiss is wrapped, so a null or detached dialogalreadypin only prints a stack trace.
        try {
            if (dialogalreadypin.isShowing()) {
                dialogalreadypin.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogotp = new Dialog(BuyAirtimeActivity.this);
        dialogotp.setContentView(R.layout.dialog_digiotp);
        // Not cancelable; the only way out is the cross button, which also finishes the activity.
        dialogotp.setCancelable(false);
        dialogotp.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView btnCross = dialogotp.findViewById(R.id.btncross);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        TextView restext = dialogotp.findViewById(R.id.txtotp);
        final CheckBox cbTerms = dialogotp.findViewById(R.id.checkbox);
        LinearLayout terms = dialogotp.findViewById(R.id.terms);
        TextView txtTerms = dialogotp.findViewById(R.id.txtterms);
        ImageView ivcall = dialogotp.findViewById(R.id.ivcall);
        etone = dialogotp.findViewById(R.id.etone);
        ettwo = dialogotp.findViewById(R.id.ettwo);
        etthree = dialogotp.findViewById(R.id.etthree);
        etfour = dialogotp.findViewById(R.id.etfour);
        etfive = dialogotp.findViewById(R.id.etfive);
        etsix = dialogotp.findViewById(R.id.etsix);
        TextView txtnum = dialogotp.findViewById(R.id.txtnum);
        final Button btnsend = dialogotp.findViewById(R.id.btnsendotp);
        rlmain = dialogotp.findViewById(R.id.rlmain);
        LinearLayout linearDes = dialogotp.findViewById(R.id.linearDes);
        RelativeLayout otplayout = dialogotp.findViewById(R.id.otplayout);

        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // Asks for the soft keyboard to show as soon as the dialog opens.
        dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        etone.requestFocus();
        txtnum.setText(getString(R.string.please_verify) + getString(R.string.send) + " " + MyApplication.phone_without_plus);
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse("https://app-host.example/e-load/tnc"));
                startActivity(browserIntent);
            }
        });


        // Each box takes one digit. At length 1 it moves focus to the next box and rebuilds
        // fullnum from the boxes so far. At length above 1 it keeps the first character, and that
        // setText runs the watcher again with length 1. For example, pasting "12" into the first
        // box leaves "1" and moves to the second box.
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    ettwo.requestFocus();
                    num1 = etone.getText().toString().trim();
                    fullnum = num1;
                }
                if (s.toString().length() > 1) {
                    etone.setText(String.valueOf(s.toString().charAt(0)));//set the first character only
                    etone.setSelection(1);//set cursor position if needed
                }

            }
        });
        ettwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    etthree.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    fullnum = num1 + num2;
                }
                if (s.toString().length() > 1)
                {
                    ettwo.setText(String.valueOf(s.toString().charAt(0)));//set the first character only
                    ettwo.setSelection(1);//set cursor position if needed
                }
            }
        });
        etthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
                if (s.toString().length() > 1)
                {
                    etthree.setText(String.valueOf(s.toString().charAt(0)));//set the first character only
                    etthree.setSelection(1);//set cursor position if needed
                }
            }
        });
        etfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
                if (s.toString().length() > 1)
                {
                    etfour.setText(String.valueOf(s.toString().charAt(0)));//set the first character only
                    etfour.setSelection(1);//set cursor position if needed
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
                if (s.toString().length() == 1) {
                    etsix.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5;
                }
                if (s.toString().length() > 1)
                {
                    etfive.setText(String.valueOf(s.toString().charAt(0)));//set the first character only
                    etfive.setSelection(1);//set cursor position if needed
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
                // The last box rebuilds all six slots and verifies only when the concatenation has
                // six characters. For example, with the third box empty, "1","2","","4","5","6"
                // gives "12456", so nothing is sent.
                if (s.length() == 1) {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;
                    // fb_otp picks the checker: Firebase sign-in, or comparison with the
                    // server-issued number.
                    if (fullnum.length() == 6) {
                        if (fb_otp) {
                            verifyFirebaseCode(fullnum);
                        } else {
                            verifyByJazz(fullnum, lock);
                        }
                    }
                }
                if (s.toString().length() > 1)
                {
                    etsix.setText(String.valueOf(s.toString().charAt(0)));//set the first character only
                    etsix.setSelection(1);//set cursor position if needed
                }
            }
        });
        // keyCode 67 is KeyEvent.KEYCODE_DEL. Delete in an empty box moves focus back one box and
        // consumes the key; otherwise the key is left to the EditText.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (ettwo.getText().toString().trim().equals("") && keyCode == 67) {
                    if (etone != null) etone.requestFocus();
                    return true;
                } else {
                    return false;
                }

            }
        });
        etthree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etthree.getText().toString().trim().equals("") && keyCode == 67) {
                    if (ettwo != null) ettwo.requestFocus();
                    return true;
                } else {
                    return false;
                }

            }
        });
        etfour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etfour.getText().toString().trim().equals("") && keyCode == 67) {
                    if (etthree != null) etthree.requestFocus();
                    return true;
                } else {
                    return false;
                }

            }
        });
        etfive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etfive.getText().toString().trim().equals("") && keyCode == 67) {
                    if (etfour != null) etfour.requestFocus();
                    return true;
                } else {
                    return false;
                }

            }
        });
        etsix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (etsix.getText().toString().trim().equals("") && keyCode == 67) {
                    if (etfive != null) etfive.requestFocus();
                    return true;
                } else {
                    return false;
                }

            }
        });
        // Once the terms were accepted earlier, the checkbox and the terms row are hidden and
        // treated as checked.
        if (SharedPreferenceClass.getBooleanValue("isChecked", false)) {
            cbTerms.setChecked(true);
            cbTerms.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            cbTerms.setChecked(false);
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
        // Stores acceptance in "isChecked"; a successful verification also sets it and a failed
        // one clears it.
        cbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (cbTerms.isChecked()) {
                        SharedPreferenceClass.setBooleanValue("isChecked", true);
                    } else {
                        cbTerms.requestFocus();
                    }
                } else {
                    SharedPreferenceClass.setBooleanValue("isChecked", false);
                }
            }
        });
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                dialogotp.dismiss();
                finish();

            }
        });
        // Resetting random to 0 makes the old code stop matching until the new response arrives.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                random = 0;
                btnResendCode.setVisibility(View.GONE);
                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP(lock, "resend");
                } else {
                    Toast.makeText(BuyAirtimeActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Asks for the code by voice call; this path has no connectivity check.
        ivcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(lock, "voice");
            }
        });
        // For numbers starting with 92 the code is requested from the server. For any other number
        // the dialog only switches to Firebase mode and shows the entry layout, without sending a
        // code here.
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.phone_without_plus.startsWith("92")) {
                    sendOTP(lock, "send");
                    linearDes.setVisibility(View.GONE);
                    otplayout.setVisibility(View.VISIBLE);
                } else {
                    fb_otp = true;
                    linearDes.setVisibility(View.GONE);
                    otplayout.setVisibility(View.VISIBLE);
                }
            }
        });
        dialogotp.show();


    }

    /**
     * 30 s countdown with 1 s ticks. The resend button and the send row stay hidden until onFinish
     * shows them again.
     */
    private void startTimer() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        tvCountdown.setVisibility(View.VISIBLE);
        btnResendCode.setVisibility(View.GONE);
        linearsend.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Wording chosen by language code. The shown number is whole seconds by integer
                // division, so 12,400 ms left shows 12.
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

            @Override
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);
                linearsend.setVisibility(View.VISIBLE);
            }
        }.start();
    }


    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has gone to the background; with a
     * passcode set, this arms Lock for onResume.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (lock.equals("true")) {
                Lock = true;
            }
        }
    }

    /**
     * Numbers not starting with 92 go through Firebase. Otherwise a server endpoint is called with
     * the digits only and, except for voice, the app signature hash with any "+" removed.
     */
    private void sendOTP(String lock, String type) {
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        String mobile = formatPhone(MyApplication.phone_without_plus);
        if (!mobile.startsWith("92")) {
            fb_otp = true;
            sendByFireBase(lock);
        } else {
            AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
            String appHashKey = appSignatureHashHelper.getAppSignatures().get(0);
            String finalUrl = "";
            if (appHashKey.contains("+")) {
                appHashKey = appHashKey.replace("+", "");
            }
            // type picks the endpoint: "resend", "voice", or anything else, which is treated as a
            // first send.
            if (type.equals("resend")) {
                finalUrl = "https://app-host.example/api/otp/resend/1?number=" + mobile.replaceAll("[^0-9]", "") + "&os=1&signature=" + appHashKey + "&dd=true";
            } else if (type.equals("voice")) {
                finalUrl = "https://app-host.example/api/otp/voice?number=" + mobile.replaceAll("[^0-9]", "") + "&os=1&dd=true";
            } else {
                finalUrl = "https://app-host.example/api/otp/send?number=" + mobile.replaceAll("[^0-9]", "") + "&os=1&signature=" + appHashKey + "&dd=true";
            }
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST, finalUrl, response -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // On 200 the returned otp is kept in random and the countdown starts. On 205
                    // the server defers to Firebase and sets fb_otp, so the boxes verify through
                    // Firebase. On 409 the server's error text is shown.
                    if (code == 200) {
                        String message = jsonObject.getString("msg");
                        random = Integer.parseInt(jsonObject.getString("otp"));
                        startTimer();
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else if (code == 205) {
                        fb_otp = true;
                        sendByFireBase(lock);
                    } else if (code == 409) {
                        String message = jsonObject.getString("error");
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }, error -> {
                progressDialog.dismiss();
                Toast.makeText(this, R.string.netErr, Toast.LENGTH_LONG).show();
            });
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            // 15 s timeout and no retries.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setShouldCache(false);
            requestQueue.add(jsonObjReq);
        }

    }

    /**
     * Uses the stored phone number, adding a leading "+" when it has none. The 60 s timeout and
     * this activity bind the verification to mCallbacks.
     */
    private void sendByFireBase(String lock) {
        String phone = SharedPreferenceClass.getValue("phone", "");
        if (!phone.contains("+")) {
            phone = "+" + phone;
        }
        // The dialog may already be up from sendOTP, so it is only shown when it isn't.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phone)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(mCallbacks)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Shows the wait dialog, then builds the credential from mVerificationId and the code after a
     * 2 s delay on the main thread.
     */
    private void verifyFirebaseCode(String code) {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(() -> {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        }, 2000);


    }

    /**
     * On success it sets the "isChecked" and "otpchecks" flags, calls airtimeLoginagain for a user
     * already marked user_already, and closes the OTP dialog.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Sign in success
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        SharedPreferenceClass.setBooleanValue("isChecked", true);
                        SharedPreferenceClass.setBooleanValue("otpchecks", true);
                        boolean userAlreadyLogin = SharedPreferenceClass.getBooleanValue("user_already", false);
                        if (userAlreadyLogin) {
                            airtimeLoginagain(this, "","");
                        }

                        if (dialogotp.isShowing()) {
                            dialogotp.dismiss();
                        }
                    } else {
                        // Sign in failed, shake the dialog and show the error
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // On failure it clears the terms flag, shakes the dialog, vibrates for 500
                        // ms (VibrationEffect on API 26 and later, the older call below that) and
                        // shows Firebase's exception message.
                        SharedPreferenceClass.setBooleanValue("isChecked", false);
                        rlmain.startAnimation(animShake);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(500);
                            }
                        }
                        Toast.makeText(BuyAirtimeActivity.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Parses the six typed characters as an int and compares it with random. A non-numeric entry
     * throws NumberFormatException, which is caught and only printed, so nothing is shown to the
     * user.
     */
    private void verifyByJazz(String code, String lock) {
        try {
            String lockCheck = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerPrint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // On a match it sets the same flags as the Firebase path, calls airtimeLoginagain for
            // user_already, then closes both dialogs.
            if (Integer.parseInt(code) == random) {
                SharedPreferenceClass.setBooleanValue("otpchecks", true);
                SharedPreferenceClass.setBooleanValue("isChecked", true);
                boolean userAlreadyLogin = SharedPreferenceClass.getBooleanValue("user_already", false);
                if (userAlreadyLogin) {
                    airtimeLoginagain(this, "","");
                }

                if (dialogotp.isShowing()) {
                    dialogotp.dismiss();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } else {
                SharedPreferenceClass.setBooleanValue("isChecked", false);
                rlmain.startAnimation(animShake);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(500);
                    }
                }
                Toast.makeText(BuyAirtimeActivity.this, "Wrong Otp", Toast.LENGTH_LONG).show();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both dismisses share one try, so if dialogotp is null the exception skips dialogpin as well.
     */
    public void onUpdatepin() {
        try {
            dialogotp.dismiss();
            dialogpin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the request details for closeShet, then shows the bank sheet; the same sheet is shown
     * whatever the value of s.
     */
    public void OpenBanks(String s, String reqAmount, String reqMobile, String reqId, int Id, String username, String ownerNumber, String customerId) {
        if (isOnline()) {
            this.reqAmount = reqAmount;
            this.reqMobile = reqMobile;
            this.reqId = reqId;
            this.id = Id;
            this.UserMobile = ownerNumber;
            this.cid = customerId;
            this.req_from_name = username;
          if (s != null && !s.isEmpty() && s.equals("airtime")){
                bankbottomSheet = new BanksBottom(BuyAirtimeActivity.this, s);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");

            } else {
                bankbottomSheet = new BanksBottom(BuyAirtimeActivity.this, s);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            }
        } else {
            Toast.makeText(BuyAirtimeActivity.this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void OpenDebit(String s, String reqAmount, String reqMobile, String reqId, int Id, String username, String ownerNumber, String customerId) {
    }

    /**
     * Called once a bank is chosen. It forwards the bank fields and the saved request fields to
     * PayFastTrans, putting "0" in the amount, mobile and id fields and the literal string "null"
     * in the name fields when they are missing.
     */
    public void closeShet(String pic, String bankname, String rawBankRep, double pkrRate, int Id, String digits) {
        try {
            bankbottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(BuyAirtimeActivity.this, PayFastTrans.class);
        intent.putExtra("banklogo", pic);
        intent.putExtra("bankname", bankname);
        intent.putExtra("bankCode", rawBankRep);
        intent.putExtra("digits", digits);
        intent.putExtra("type", "airtime");
        if (reqMobile != null && !reqMobile.isEmpty()) {
            intent.putExtra("reqMobileNum", reqMobile);
        } else {
            intent.putExtra("reqMobileNum", "0");
        }
        if (reqAmount != null && !reqAmount.isEmpty()) {
            intent.putExtra("reqAmount", reqAmount);
        } else {
            intent.putExtra("reqAmount", "0");
        }
        if (reqId != null && !reqId.isEmpty()) {
            intent.putExtra("reqId", reqId);
        } else {
            intent.putExtra("reqId", "0");
        }
        if (req_from_name != null && !req_from_name.isEmpty()) {
            intent.putExtra("req_from_name", req_from_name);
        } else {
            intent.putExtra("req_from_name", "null");
        }
        if (UserMobile != null && !UserMobile.isEmpty()) {
            intent.putExtra("userMobile", UserMobile);
        } else {
            intent.putExtra("userMobile", "null");
        }
        if (cid != null && !cid.isEmpty()) {
            intent.putExtra("cid", cid);
        } else {
            intent.putExtra("cid", "null");
        }
        // id is 0 unless OpenBanks ran first.
        intent.putExtra("Id", String.valueOf(id));
        // finish() comes before startActivity, so the back stack returns past this screen.
        finish();
        startActivity(intent);
    }

    /**
     * value "0", "1" or "2" maps to request codes 0, 1 and 2 in onActivityResult; any other value
     * creates the file but launches nothing.
     */
    private void dispatchTakePictureIntent(Context context, String value) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string has to match the FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException, which the outer catch turns
                    // into the camera error toast.
                    Uri photoURI = FileProvider.getUriForFile(BuyAirtimeActivity.this, "com.eldetec.digidukaan.fileprovider", photoFile);
                    if (value != null && value.equals("0")) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, 0);
                    } else if (value != null && value.equals("1")) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, 1);
                    } else if (value != null && value.equals("2")) {
                        // Front-camera hints for the profile photo; camera apps are free to ignore
                        // these extras.
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, 2);
                    }

                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Camera Error!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a uniquely named file in the app's external pictures folder and records its path
     * globally, because onActivityResult reads the photo back from that path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        MyApplication.cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Uploads the three identity photos as a multipart POST with the stored bearer token. On 200
     * it calls airtimeUseralready, and any other code shows the server message.
     */
    public void sendcard() {
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        final String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        ProgressDialog pDialog = new ProgressDialog(BuyAirtimeActivity.this);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, Urls.urls + "api/updateUserInfo?", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    JSONObject result = new JSONObject(new String(response.data));
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    if (code == 200) {
                        airtimeUseralready(BuyAirtimeActivity.this);
                    } else {
                        Toast.makeText(BuyAirtimeActivity.this, "Error" + message, Toast.LENGTH_SHORT).show();
                    }
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(BuyAirtimeActivity.this, "Error" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pDialog.dismiss();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Header value is "Bearer " followed by the stored token; an unset token still
                // sends the prefix.
                params.put("authorization", token);

                return params;
            }

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // Different offsets keep the three names distinct even within one millisecond. For
                // example, a clock reading of 1000 gives names ending 1002, 1004 and 1005.
                long imagename1 = System.currentTimeMillis();
                imagename1 += 2;
                long imagename2 = System.currentTimeMillis();
                imagename2 += 4;
                long imagename3 = System.currentTimeMillis();
                imagename3 += 5;
                params.put("frontPicUrl", new DataPart(MyApplication.phone_without_plus + "_" + imagename1 + ".png", getFileDataFromDrawable(bitmap)));
                params.put("backPicUrl", new DataPart(MyApplication.phone_without_plus + "_" + imagename2 + ".png", getFileDataFromDrawable2(bitmap2)));
                params.put("profilePicUrl", new DataPart(MyApplication.phone_without_plus + "_" + imagename3 + ".png", getFileDataFromDrawable2(bitmap3)));
                return params;
            }

            /*
             * Passing the form parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                // Fixed form fields sent with the photos; the status is always "pending".
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("cnicNumber", "");
                params.put("issueDate", "ref");
                params.put("expiryDate", "");
                params.put("system", "DigiDokaan");
                params.put("source", "android");
                params.put("status", "pending");
                params.put("walletId", "1");
                return params;
            }
        };


        //adding the request to volley
        MyApplication.getRequestQueue(BuyAirtimeActivity.this).add(multipartRequest);
    }

    /*
     * Compresses the given bitmap to PNG and returns the bytes
     * that are sent to the server
     * */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 80 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public byte[] getFileDataFromDrawable2(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public byte[] getFileDataFromDrawable3(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private void gpsDone() {

    }

    private void permissionDone() {

    }

    @Override
    public void sendToken() {
    }

    /**
     * Receives the geocoded address from AirtimeAdressService and starts registration with it.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // A result code of 1 means an address came back; any other code only shows the
            // location-services toast.
            if (resultCode == 1) {
                String resultstring = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                String finalCountry = null, finalAdminArea = null, finalCity = null, finalSubLocality = null;
                // split returns an empty array only when the string is made up of ",," delimiters
                // alone, so nearly every reply reaches the JSON parse.
                String[] split = resultstring.split(",,");
                if (split.length > 0) {

                    try {
                        JSONObject jsonObject = new JSONObject(resultstring);
                        // Keys are read in order and a missing key stops the reads. For example,
                        // without "region", city and country are set while region and address stay
                        // null, and airtimeRegistration then defaults them to "punjab" and
                        // "empty".
                        finalCity = jsonObject.getString("city");
                        finalCountry = jsonObject.getString("country");
                        finalAdminArea = jsonObject.getString("region");
                        finalSubLocality = jsonObject.getString("address");
                    } catch (JSONException e) {
                        // fields that could not be read stay null
                    }
                    // Records the permission state that nextintent checks after registration
                    // succeeds.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        permission = true;
                    } else {
                        permission = false;
                    }
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    try {
                        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Starts registration with whatever parts were read; airtimeRegistration fills
                    // the gaps.
                    airtimeRegistration(finalCountry,finalAdminArea,finalCity,finalSubLocality);
                    ivaddbussnies.setBackground(getResources().getDrawable(R.drawable.ic_three));

                }

            } else {
                Toast.makeText(BuyAirtimeActivity.this, "Please enable Location services to continue Registration", Toast.LENGTH_LONG).show();
            }
            // The registration request is asynchronous, so this dismiss runs right after
            // airtimeRegistration shows the dialog, before the server replies.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}

/*
 * Lists the signed-in shop's ad campaigns from Firestore and lays their live delivery status over
 * them, and also hosts the wallet actions: balance, cash in, cash out and saved bank accounts.
 * onCreate wires the views and click handlers once. onResume rebuilds sign-in state, balance, bank
 * list and ad list each time the screen returns. Wallet clicks first read the "otpCheck"
 * preference; while it is false they open a six-box OTP dialog, and the sixth box calls
 * verifyByJazz to log in or register and store the token and user id in shared preferences.
 * Registration without a stored user id goes through getCurrentLocation, the address service and
 * AddressResultReceiver into CashInRegistration.
 */
package com.eldetec.digidukaan.facebookads;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.AdsHomeAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.WhatsAppSelectionBottomSheet;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.AdsModel;
import com.eldetec.digidukaan.model.AdsStatusModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.GetPublicIP;
import com.eldetec.digidukaan.utils.GpsUtils;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.AirtimeAdressService;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksbttomSheet;
import com.eldetec.digidukaan.WalletNew.bottomsheet.GetBanks;
import com.eldetec.digidukaan.wallet.CashInUserGUide;
import com.eldetec.digidukaan.wallet.CashOutActivits;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsHome extends ParentClass {
    /**
     * Firestore handle used by loadAds to read the shop's ad documents.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RecyclerView rcv;
    /**
     * Written by onResume and the verification handlers from whether a user id is stored; the
     * add-ad click reads it to decide between opening AdsMenu and asking the user to sign in.
     */
    boolean isSignedIn = false;
    TextView adCount;
    RelativeLayout addAd;
    Spinner spinner;
    RelativeLayout spRv;
    RelativeLayout rvAd;
    ProgressBar pb;
    LinearLayout rvAdd;
    RelativeLayout rvWait;
    TextView number,addfunds;
    RelativeLayout firstRv;
    LinearLayout linearReport,linearsend,linearcash;
    ImageButton home;
    /**
     * Status filter index handed to every AdsHomeAdapter and read by setIdCount; nothing in this
     * class reassigns it, so here it stays at 0.
     */
    int filter = 0;
    /**
     * List handed to the adapter. loadAds replaces it with a new list, and loadAdStatuses then
     * changes that same list's entries in place, so the adapter and the click callbacks read the
     * updated statuses through it.
     */
    ArrayList<AdsModel> adsModelArrayList = new ArrayList<>();
    TextView tvBalance;
    /**
     * Id and status pairs parsed from the status response; cleared on each resume and on each
     * loadAdStatuses call, then matched against adsModelArrayList by ad id.
     */
    ArrayList<AdsStatusModel> adsStatusModelArrayList;
    ImageView imV;
    private Animation anim_left_to_right;
    String atUserId;
    /**
     * Static, so it is shared by every instance of this screen; the resend button sets it to 0.
     */
    private static int random;
    private FirebaseAuth mAuth;
    Button ivnext;  String lan;
    /**
     * Written by walletBalance, which sets it true when the balance is at least 3000 and false on
     * any other response or on an error.
     */
    boolean isBalanceAvailable = false;
    AdsHomeAdapter adsHomeAdapter;
    /**
     * Reset to false on each resume and set to true once loadAdStatuses has matched at least one
     * status; passed to each new AdsHomeAdapter.
     */
    boolean isStatusLoaded = false;
    /**
     * Created by startTimer and cancelled by the close button, the resend button and
     * onVerificationFailed.
     */
    CountDownTimer countDownTimer;
    Animation animShake;

    RelativeLayout rlmain;
    RelativeLayout rvCashOut;
    TextView tvout;
    /**
     * Static list of the user's saved bank accounts, filled by getRegisterBanks. The cash-out
     * click opens MoneyOut directly while it is empty, and the GetBanks sheet once it holds
     * entries.
     */
    public static ArrayList<bankModel> getbanksList;
    /**
     * dialogotp is rebuilt on each showotp call; the verification handlers dismiss it when they
     * succeed.
     */
    Dialog dialogalreadypin,dialogotp;
    /**
     * Phone-auth callbacks built in onCreate and passed to PhoneAuthOptions in sendByFireBase.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Verification id from onCodeSent; verifyFirebaseCode pairs it with the typed code to build
     * the credential.
     */
    private String mVerificationId;
    /**
     * Digits joined from the OTP boxes filled so far; the sixth box's watcher checks that it is
     * six long before verifying.
     */
    String fullnum;
    private ProgressDialog progressDialog;
    /**
     * One digit per OTP box. The watchers set each one to its box text, and
     * onVerificationCompleted fills the first box whose value is still null.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    ProgressBar progressbar;
    TextView tvCountdown,txSpinnerText;
    /**
     * Set when the send button is tapped while no phone number is stored; both branches of the
     * sixth-box watcher call verifyByJazz either way.
     */
    boolean fb_otp;
    TextView tvResend;
    ImageView btnResendCode;
    EditText  etone, ettwo, etthree, etfour, etfive, etsix, etCodeotp;

    BanksBottom bankbottomSheet;
    GetBanks getBanks;
    /**
     * Created on first need by the location flow and passed to AirtimeAdressService so the
     * resolved address returns to AddressResultReceiver.
     */
    private ResultReceiver resultReceiver;
    /**
     * Doubles default to 0.0 until a location result arrives, so registration before a fix sends
     * "0.0" coordinates.
     */
    double latitude;
    double longitude;
    boolean gps_enabled;
    boolean network_enabled;
    /**
     * String forms of the coordinates built just before a registration URL; permission records
     * whether a location permission was granted when the last address result came in.
     */
    String lat, longi;  boolean permission = false;
    /**
     * Balance text exactly as the server returns it; passed to MoneyOut as "currentbalance".
     */
    String balance;
    boolean isBalanceLoaded;
    boolean condition;
    boolean otps;

    /**
     * Runs on every return to the screen. It re-reads the stored user id to switch between
     * signed-out and signed-in views, then starts three independent network loads: balance, bank
     * list and ads. None waits for another, and their responses can arrive in any order.
     * verifyByJazz also calls this method directly after a registration to redraw the screen.
     */
    @Override
    protected void onResume() {
        // Read fresh each time because verifyByJazz and CashInRegistration write a new id to
        // preferences while this screen is open or paused.
        atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // No stored id means signed out: the header action shows the sign-in text, the next button
        // is shown and the balance is hidden with a zero placeholder.
        if (atUserId == null || atUserId.isEmpty()) {
            addfunds.setText(R.string.signin);
            isSignedIn = false;
            ivnext.setVisibility(View.VISIBLE);
            linearReport.setVisibility(View.GONE);
            tvBalance.setVisibility(View.GONE);
            tvBalance.setText("Rs.0.0");
            pb.setVisibility(View.GONE);
        } else {
            addfunds.setText(getString(R.string.add_funds));
            pb.setVisibility(View.GONE);
            tvBalance.setVisibility(View.VISIBLE);
            // The balance request needs the stored bearer token, so it only runs in the signed-in
            // branch, and only when online.
            if (isOnline()) {
                walletBalance();
            } else {
                Toast.makeText(this, "Please connect to internet and reload screen", Toast.LENGTH_LONG).show();
            }
            isSignedIn = true;
        }
        // New lists so a reload starts empty instead of appending to the entries from the last
        // visit.
        adsModelArrayList = new ArrayList<>();
        adsStatusModelArrayList = new ArrayList<>();
        rvAd.setVisibility(View.GONE);
        // The back button is looked up and given its listener on every resume; setOnClickListener
        // replaces the previous listener, so repeated resumes do not stack handlers.
        home = findViewById(R.id.back);
        // Until getRegisterBanks gets its response this list is empty, so a cash-out tap in that
        // window goes straight to MoneyOut instead of the bank picker.
        getbanksList=new ArrayList<>();
        if (isOnline()) {
            getRegisterBanks();
        }else{
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The wait panel stays up and the list stays hidden until loadAds' Firestore callback
        // decides which panel to show.
        isStatusLoaded = false;
        rvWait.setVisibility(View.VISIBLE);
        rcv.setVisibility(View.GONE);
        if (isOnline()) {
            loadAds();
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
        super.onResume();
    }
    /**
     * Builds the screen once. It binds the views, creates the shared progress dialog and the
     * phone-auth callbacks, starts the public IP lookup if needed, and attaches every click
     * handler. Loading data is left to onResume, which runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_home);
        // Language code kept for showotp and for the countdown text in startTimer.
        lan = loadLanguage();
        addAd = findViewById(R.id.addProduct1);
        spinner = findViewById(R.id.spinner);
        spRv = findViewById(R.id.spRv);
        rvAd = findViewById(R.id.rvAd);
        adCount = findViewById(R.id.adCount);
        pb = findViewById(R.id.pb);
        rvAdd = findViewById(R.id.rvAdd);
        rvWait = findViewById(R.id.rvWait);
        number = findViewById(R.id.number);
        addfunds = findViewById(R.id.tvAdFund);
        mAuth = FirebaseAuth.getInstance();
       linearReport = findViewById(R.id.linearReport);
        linearReport = findViewById(R.id.linearReport);
        tvout = findViewById(R.id.tvout);
        rvCashOut = findViewById(R.id.rvCashOut);
        ivnext = findViewById(R.id.ivnext);
        linearcash = findViewById(R.id.linearcash);
        // The cash card has no handler of its own; it replays the report row's click, so it goes
        // through the same OTP and sign-in checks.
        linearcash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearReport.performClick();

            }
        });
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // One progress dialog shared by OTP sending, verification, location lookup and
        // registration; each flow sets its own message before showing it.
        progressDialog = new ProgressDialog(this);
        // onCodeSent stores the verification id that verifyFirebaseCode needs later, closes the
        // progress dialog and starts the 30-second resend countdown.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                mVerificationId = s;
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTimer();
                Toast.makeText(AdsHome.this, "OTP sent.", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Called when the platform confirms the number without manual entry. A null SMS
                // code means there is nothing to type, so the credential is used directly in the
                // else branch.
                String code = phoneAuthCredential.getSmsCode();
                if (code != null) {
                    // fill the empty digit boxes from the received code
                    String digits = code.trim().substring(0, 6);
                    for (int i = 0; i < digits.length(); i++) {
                        int num = Character.digit(digits.charAt(i), 10);
                        if (num1 == null) {
                            num1 = String.valueOf(num);
                            etone.append(num1);
                        } else if (num2 == null) {
                            num2 = String.valueOf(num);
                            ettwo.append(num2);
                        } else if (num3 == null) {
                            num3 = String.valueOf(num);
                            etthree.append(num3);
                        } else if (num4 == null) {
                            num4 = String.valueOf(num);
                            etfour.append(num4);
                        } else if (num5 == null) {
                            num5 = String.valueOf(num);
                            etfive.append(num5);
                        } else if (num6 == null) {
                            num6 = String.valueOf(num);
                            etsix.append(num6);
                        }
                    }
                    // After the boxes are filled, the code is also checked through phone auth,
                    // which signs in after a two-second delay.
                    verifyFirebaseCode(code);
                } else {
                    signInWithPhoneAuthCredential(phoneAuthCredential);
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Stops the countdown so the resend prompt does not appear for a request that has
                // already failed; the platform's error message is then shown as it is.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Toast.makeText(AdsHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
        // The public IP is fetched at most once per process. Later screens skip the lookup while
        // MyApplication.ipAddress already holds a value.
        if (isOnline() && (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty())) {
            GetPublicIP getPublicIP = new GetPublicIP();
            getPublicIP.execute();
        }
        // Shows the stored phone number with a leading plus sign added to it.
        number.setText("+" + NewOTPActivity.getPREF_PhoneNumber(this));
        tvBalance = findViewById(R.id.tvBalance);
        // Cash-in entry. While "otpCheck" is false the OTP dialog opens first. After that, a
        // missing user id leads to the cash-in guide, and a signed-in user gets the bank selection
        // sheet.
        rvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    String atUserId = SharedPreferenceClass.getValue("atUserId", "");
                    String androidId = SharedPreferenceClass.getValue("devices_count", "");
                    otps = SharedPreferenceClass.getBooleanValue("otpCheck", false);

                    if (otps == false){
                        showotp("lock");

                    } else {
                        if (atUserId == null || atUserId.isEmpty()) {
                            Intent in = new Intent(AdsHome.this, CashInUserGUide.class);
                            startActivity(in);
                        } else {
                            BanksbttomSheet cart = new BanksbttomSheet(AdsHome.this);
                            cart.show(getSupportFragmentManager(), "BanksbottomSheet");
                        }
                    }
                } else {
                    Toast.makeText(AdsHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }


            }
        });
        // Wallet report row. It uses the same OTP gate, then opens the cash-in guide when no user
        // id is stored, or the wallet details otherwise.
        linearReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                atUserId = SharedPreferenceClass.getValue("atUserId", "");
                String androidId = SharedPreferenceClass.getValue("devices_count", "");
                otps = SharedPreferenceClass.getBooleanValue("otpCheck", false);

                if (otps == false){
                    showotp("lock");

                } else {
                    atUserId = SharedPreferenceClass.getValue("atUserId", "");
                    if (atUserId == null || atUserId.isEmpty()) {
                        Intent in = new Intent(AdsHome.this, CashInUserGUide.class);
                        startActivity(in);
                    } else {
                        Intent i = new Intent(AdsHome.this, WalletDetailActivity.class);
                        startActivity(i);
                    }
                }

            }
        });
        // Opens the cash-out screen after only an internet check; no OTP or sign-in check runs
        // here.
        rvCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    Intent i = new Intent(AdsHome.this, CashOutActivits.class);
                    startActivity(i);
                }else {
                    Toast.makeText(AdsHome.this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        logFirebaseEvent("AdsHome", NewOTPActivity.getPREF_PhoneNumber(this));
        // Money-out action. Once OTP is done and a user id is stored, it goes straight to MoneyOut
        // with the balance when no bank is saved, or offers the saved banks through the GetBanks
        // sheet. With OTP done but no user id, neither branch runs and the tap does nothing.
        tvout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean fingerPrint = SharedPreferenceClass.getBooleanValue("fingerprint", false);

                atUserId = SharedPreferenceClass.getValue("atUserId", "");
                String androidId = SharedPreferenceClass.getValue("devices_count", "");
                otps = SharedPreferenceClass.getBooleanValue("otpCheck", false);

                if (isOnline()){
                    if (otps == false){
                        showotp("lock");

                    } else if (atUserId != null && !atUserId.isEmpty()) {
                        if (getbanksList.size() == 0) {
                            Intent i = new Intent(AdsHome.this, MoneyOut.class);
                            i.putExtra("currentbalance", balance);
                            startActivity(i);

                        } else {
                            getBanks = new GetBanks(AdsHome.this, getbanksList);
                            getBanks.show(getSupportFragmentManager(), "GetBanksbottomSheet");
                        }
                    }
                }else {
                    Toast.makeText(AdsHome.this, "Please conncect to internet", Toast.LENGTH_LONG).show();
                }

            }
        });
        imV = findViewById(R.id.imV);
        firstRv = findViewById(R.id.firstRv);
        txSpinnerText = findViewById(R.id.txSpinnerText);
        // The spinner itself is not tapped directly; its surrounding layout forwards taps to open
        // the dropdown.
        spRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });
        // Sign-in or details button. When OTP is done and no user id is stored, it logs a register
        // event and starts the location lookup that leads to CashInRegistration. A stored id
        // instead logs a details event and opens wallet details.
        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                atUserId = SharedPreferenceClass.getValue("atUserId", "");
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (isOnline()) {
                    otps = SharedPreferenceClass.getBooleanValue("otpCheck", false);

                    if (otps == false){
                        showotp("lock");

                    } else {
                        String mNumber = NewOTPActivity.getPREF_PhoneNumber(AdsHome.this);
                        if (atUserId == null || atUserId.isEmpty()) {
                            logFirebaseEvent("dg_cash_register_screen", mNumber);
                            getCurrentLocation();
                        } else {
                            logFirebaseEvent("dg_cash_details_screen", mNumber);
                            Intent i = new Intent(AdsHome.this, WalletDetailActivity.class);
                            startActivity(i);
                        }
                    }
                } else {
                    Toast.makeText(AdsHome.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Status choices for the dropdown; no selection listener is attached here, so picking one
        // does not change the filter field.
        String[] arry = {"All", "Pending", "Running", "Completed", "Rejected"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, arry);
        spinner.setAdapter(adapter);
        rcv = findViewById(R.id.rcv);
        // New-ad button. It needs a connection and isSignedIn; the flag is set to true just before
        // the balance test, so the ad menu opens for any signed-in user.
        addAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    if (isSignedIn) {
                        isBalanceAvailable=true;
                        if (isBalanceAvailable) {
                            Intent in = new Intent(AdsHome.this, AdsMenu.class);
                            startActivity(in);
                        } else {
                            Toast.makeText(AdsHome.this, "You need to have minimum Rs.3000 to run Ad", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AdsHome.this, "Please Sign in first", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AdsHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Reads every ad document under the shop's phone number, newest first, turns each into an
     * AdsModel and shows them in the list. It then calls loadAdStatuses, which only works once
     * these models exist. An empty collection shows the first-run panel instead, and a failed
     * query only shows a toast.
     */
    private void loadAds(){
        adsModelArrayList = new ArrayList<>();
        String number = NewOTPActivity.getPREF_PhoneNumber(AdsHome.this);
        // The collection path is "Business/<phone>/ads". Sorting on created_at is done by
        // Firestore on the stored field value, so a string timestamp is ordered as text.
        db.collection("Business" + "/" + number + "/" + "ads").orderBy("created_at", Query.Direction.DESCENDING)
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> docID = new ArrayList<>();
                    Map<String, Object> dD = new HashMap<>();
                    List<HashMap> dDD = new ArrayList<>();
                    // Document ids and data go into two lists in the same order, so index i in
                    // docID belongs to the map at index i in dDD when the models are built.
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        docID.add(document.getId());
                        dD = document.getData();
                        dDD.add((HashMap) dD);
                    }
                    if (dDD.size() > 0) {
                        for (int i = 0; i < dDD.size(); i++) {
                            AdsModel adsModel = new AdsModel();
                            adsModel.setTitle((String) dDD.get(i).get("title"));
                            adsModel.setDescription((String) dDD.get(i).get("desc"));
                            adsModel.setAdsetId((String) dDD.get(i).get("id"));
                            adsModel.setAdCreativeId((String) dDD.get(i).get("ad_creative"));
                            adsModel.setCost((String) dDD.get(i).get("cost"));
                            adsModel.setProductNewMarketinModels((ArrayList) dDD.get(i).get("products"));
                            adsModel.setCreatedAt((String) dDD.get(i).get("created_at"));
                            adsModel.setDuration((String) dDD.get(i).get("duration"));
                            // The Firestore document id becomes the doc path that the details
                            // screen receives as "id".
                            adsModel.setDocPath(docID.get(i));
                            // Documents without an "ad" field get the marker "No" instead of null.
                            // This keeps getAdId().equals(...) in loadAdStatuses from
                            // dereferencing null when it compares ids.
                            if (dDD.get(i).containsKey("ad")) {
                                adsModel.setAdId((String) dDD.get(i).get("ad"));
                            } else {
                                adsModel.setAdId("No");
                            }
                            // The stored status is the starting value; loadAdStatuses later
                            // overwrites it with the remote status for ads whose ids match.
                            adsModel.setStatus((String) dDD.get(i).get("status"));
                            adsModelArrayList.add(adsModel);
                            AdsModel adsModel1 = new AdsModel();
                        }
                        if (adsModelArrayList.size() > 0) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AdsHome.this, RecyclerView.VERTICAL, false);
                            rcv.setLayoutManager(layoutManager);
                            // Only details is used. A row tap opens adDetails with that ad's cost
                            // as "amount", its current status and its document path as "id".
                            ordersInterface ordersInterface = new ordersInterface() {
                                @Override
                                public void details(int position) {
                                    Intent in = new Intent(AdsHome.this, adDetails.class);
                                    String id = adsModelArrayList.get(position).getDocPath();
                                    String status = adsModelArrayList.get(position).getStatus();
                                    in.putExtra("amount", adsModelArrayList.get(position).getCost());
                                    in.putExtra("status", status);
                                    in.putExtra("id", id);
                                    startActivity(in);
                                }

                                @Override
                                public void acceptOrder(String query) {

                                }

                                @Override
                                public void cancelOrder(int position) {
                                }
                            };
                            // On the first pass isStatusLoaded is false, because onResume reset
                            // it; the adapter built after statuses arrive gets true.
                            adsHomeAdapter = new AdsHomeAdapter(adsModelArrayList, AdsHome.this, filter, ordersInterface, isStatusLoaded);
                            rcv.setAdapter(adsHomeAdapter);
                            rcv.setVisibility(View.VISIBLE);
                            rvWait.setVisibility(View.GONE);
                            firstRv.setVisibility(View.GONE);
                            imV.setVisibility(View.GONE);
                            rvAd.setVisibility(View.GONE);
                            if (adsModelArrayList.size() > 0) {
                                rvAd.setVisibility(View.GONE);
                            } else {
                                rvAd.setVisibility(View.VISIBLE);
                                rvWait.setVisibility(View.GONE);
                                rvWait.setVisibility(View.GONE);
                            }
                        } else {
                            if (anim_left_to_right == null) {
                                anim_left_to_right = AnimationUtils.loadAnimation(AdsHome.this, R.anim.left_to_right);
                                imV.startAnimation(anim_left_to_right);
                                rvAd.setVisibility(View.VISIBLE);
                                rvWait.setVisibility(View.GONE);
                            }
                        }
                        // Statuses are fetched only after the models are in place, since the match
                        // in loadAdStatuses walks adsModelArrayList. Starting it earlier would
                        // find nothing to update.
                        if (isOnline()) {
                            loadAdStatuses();
                        } else {
                            Toast.makeText(AdsHome.this, "Please Connect to internet and relaod screen", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // An empty collection shows the first-run panel and the sliding image
                        // animation, and status loading is skipped.
                        firstRv.setVisibility(View.VISIBLE);
                        rvAd.setVisibility(View.VISIBLE);
                        rvWait.setVisibility(View.GONE);
                        anim_left_to_right =
                                AnimationUtils.loadAnimation(AdsHome.this, R.anim.left_to_right);
                        imV.startAnimation(anim_left_to_right);
                    }
                } else {
                    Toast.makeText(AdsHome.this, "Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Updates the ad count label and picks an empty-state panel. A zero count with a non-zero
     * filter shows the "no ads for this filter" panel with its animation. A zero count with filter
     * 0 shows the first-run panel. Any other count hides both, so a count of 3 gives "Ad (3)" and
     * only the list.
     */
    public void setIdCount(int count) {
        if (count == 0 && filter != 0) {
            adCount.setText("Ad (" + count + ")");
            rvAd.setVisibility(View.VISIBLE);
            rvWait.setVisibility(View.GONE);
            anim_left_to_right = AnimationUtils.loadAnimation(this, R.anim.left_right);
            imV.startAnimation(anim_left_to_right);
            firstRv.setVisibility(View.GONE);
        } else if (count == 0 && filter == 0) {
            firstRv.setVisibility(View.VISIBLE);
            rvAd.setVisibility(View.GONE);
            adCount.setText("Ad (" + count + ")");
        } else {
            firstRv.setVisibility(View.GONE);
            adCount.setText("Ad (" + count + ")");
            rvAd.setVisibility(View.GONE);
        }
    }

    // Fetches the ad statuses from the Graph API and applies them to the loaded ads
    private ArrayList<AdsStatusModel> loadAdStatuses() {
        adsStatusModelArrayList = new ArrayList<>();
        String number = NewOTPActivity.getPREF_PhoneNumber(AdsHome.this);
        // Replaces the calling thread's StrictMode policy with one that permits everything, before
        // the request is queued.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String url = "https://graph.facebook.com/v14.0/act_YOUR_AD_ACCOUNT_ID?access_token=YOUR_ACCESS_TOKEN&fields=name,ads{effective_status}";

        // The request is queued on the shared Volley queue, so the response handler runs later on
        // the main thread, after this method has already returned.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The expected body is an object whose "ads" field holds a "data"
                            // array of entries with "id" and "effective_status". A missing field
                            // throws here, the catch below swallows it, and the ads keep their
                            // stored status.
                            JSONObject jsonOBJ = new JSONObject(response);
                            JSONObject ads = jsonOBJ.getJSONObject("ads");
                            JSONArray jsonArray = ads.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String status = jsonObject.getString("effective_status");
                                AdsStatusModel adsStatusModel = new AdsStatusModel();
                                adsStatusModel.setId(id);
                                adsStatusModel.setStatus(status);
                                adsStatusModelArrayList.add(adsStatusModel);
                                AdsStatusModel adsStatusModel1 = new AdsStatusModel();
                                // Matching starts only after the last array element has been
                                // added, so each pass sees the complete status list.
                                if (i == jsonArray.length() - 1 && adsStatusModelArrayList.size() > 0) {

                                    for (int j = 0; j < adsStatusModelArrayList.size(); j++) {
                                        int k = j;
                                        String id1 = adsStatusModelArrayList.get(k).getId();
                                        for (int p = 0; p < adsModelArrayList.size(); p++) {
                                            // Every status is compared with every ad, so the work
                                            // grows with statuses times ads. Ads without an "ad"
                                            // field carry "No" as their id.
                                            if (adsModelArrayList.get(p).getAdId().equals(id1)) {
                                                // Underscores become spaces for display, so
                                                // "PENDING_REVIEW" is shown as "PENDING REVIEW".
                                                String stat = adsStatusModelArrayList.get(k).getStatus().replace("_", " ");
                                                AdsModel adsModel = new AdsModel();
                                                // The model fetched from the list is updated and put
                                                // back at the same index, so the adapter's list
                                                // reflects the new status.
                                                adsModel = adsModelArrayList.get(p);
                                                adsModel.setStatus(stat);
                                                adsModelArrayList.set(p, adsModel);
                                                isStatusLoaded = true;
                                                // A new adapter is built and set for every match;
                                                // the details callback reads the list at tap time
                                                // and so picks up the updated status.
                                                adsHomeAdapter = new AdsHomeAdapter(adsModelArrayList, AdsHome.this, filter, new ordersInterface() {
                                                    @Override
                                                    public void details(int k) {
                                                        Intent intent = new Intent(AdsHome.this, adDetails.class);
                                                        intent.putExtra("id", adsModelArrayList.get(k).getDocPath());
                                                        String status = adsModelArrayList.get(k).getStatus();
                                                        intent.putExtra("amount", adsModelArrayList.get(k).getCost());
                                                        intent.putExtra("status", status);
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void acceptOrder(String query) {
                                                    }

                                                    @Override
                                                    public void cancelOrder(int position) {
                                                    }
                                                }, isStatusLoaded);
                                                rcv.setAdapter(adsHomeAdapter);
                                                rcv.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // After the last status has been checked, the adapter is
                                        // rebuilt once more with the final list and flag, and the
                                        // no-ads panel is hidden when ads exist.
                                        if (j == adsStatusModelArrayList.size() - 1) {
                                            adsHomeAdapter = new AdsHomeAdapter(adsModelArrayList, AdsHome.this, filter, new ordersInterface() {
                                                @Override
                                                public void details(int k) {
                                                    Intent intent = new Intent(AdsHome.this, adDetails.class);
                                                    String id = adsModelArrayList.get(k).getDocPath();
                                                    String status = adsModelArrayList.get(k).getStatus();
                                                    intent.putExtra("amount", adsModelArrayList.get(k).getCost());
                                                    intent.putExtra("status", status);
                                                    intent.putExtra("id", id);
                                                    startActivity(intent);
                                                }
                                                @Override
                                                public void acceptOrder(String query) {
                                                }
                                                @Override
                                                public void cancelOrder(int position) {
                                                }
                                            }, isStatusLoaded);
                                            rcv.setAdapter(adsHomeAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            if (adsModelArrayList.size() > 0) {
                                                rvAd.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                try {
                    Toast.makeText(AdsHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        // Returns the list created at the top, which is still empty here and fills only when the
        // response arrives. A caller reading it right away sees no entries.
        return adsStatusModelArrayList;
    }
    /**
     * Posts the stored phone number with the bearer token and shows the returned balance. It also
     * records the balance for money-out and sets isBalanceAvailable from the 3000 threshold.
     */
    public void walletBalance(){
        String mNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // The token is read once when the request is built; a token stored later by a login only
        // applies to the next call.
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = "https://api.shopledger.example/api/report/digiBalance?mobile=" + mNumber;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                String returnMessage = jsonObject.getString("message");
                if (code == 200) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    balance = jsonData.getString("digidokaan_balance");
                    // Kept as the wallet home keeps it, for the money-out screen's balance.
                    SharedPreferenceClass.setValue("airtimebalance", balance);
                    isBalanceLoaded = true;
                    // The balance string is parsed as a double and grouped with US separators, so
                    // "12500.5" is shown as "Rs 12,500.5". A non-numeric balance throws, the catch
                    // below swallows it, and the text stays unchanged.
                    double amount = Double.parseDouble(balance);
                    NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
                    String moneyString = formatter.format(amount);
                    tvBalance.setText("Rs " + moneyString);
                    pb.setVisibility(View.GONE);
                    tvBalance.setVisibility(View.VISIBLE);
                    // Exactly 3000 counts as enough: 3000 sets the flag, 2999.99 clears it.
                    if (Double.parseDouble(balance) >= 3000) {
                        isBalanceAvailable=true;
                    } else {
                        isBalanceAvailable=false;
                    }
                } else {
                    isBalanceAvailable=false;
                    pb.setVisibility(View.GONE);
                    tvBalance.setVisibility(View.VISIBLE);
                    tvBalance.setText("Rs 0");
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }, error -> {
            isBalanceAvailable=false;
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Waits up to 150 seconds with no retries, so a slow server leaves the old text on screen
        // until the request times out.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Shows the bank bottom sheet for the given payment type under one fragment tag. Each branch
     * builds BanksBottom with the same type, so "airtime", other values and empty input behave the
     * same way.
     */
    public void OpenBanks(String type) {
        if (isOnline()) {
            if (type != null && !type.isEmpty()) {
                if (type.equals("airtime")) {
                    bankbottomSheet = new BanksBottom(this, type);
                    bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
                } else {
                    bankbottomSheet = new BanksBottom(this, type);
                    bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
                }

            } else {
                bankbottomSheet = new BanksBottom(this, type);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            }

        } else {
            Toast.makeText(this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Callback for the bank sheet. It closes the sheet and opens PayFastTrans with the chosen
     * bank's logo, name, code and digits, always marked as "airtime". The dismiss is wrapped in a
     * try block, so a sheet that was never opened does not stop the navigation.
     */
    public void closeShet(String icon, String banks, String code, String categoryName) {
        try {
            bankbottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(AdsHome.this, PayFastTrans.class);
        intent.putExtra("banklogo", icon);
        intent.putExtra("bankname", banks);
        intent.putExtra("bankCode", code);
        intent.putExtra("digits", categoryName);
        intent.putExtra("type", "airtime");
        startActivity(intent);
    }
    /**
     * Asks the backend to send an OTP to the stored phone number and starts the resend countdown
     * when it succeeds. A 205 reply repeats the request in "resend" mode, and a 409 reply shows
     * the server's error text. The "resend", "send" and "voice" arguments all build the same URL.
     */
    private void sendOTP(String lock, String resend) {
        try {
            // The device id is cached in preferences; only when it is missing is the platform's
            // Settings.Secure.ANDROID_ID read and saved for next time.
            String android_id = SharedPreferenceClass.getValue("androidId", null);
            if (android_id == null || android_id.isEmpty()) {
                android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id != null && !android_id.isEmpty()) {
                    SharedPreferenceClass.setValue("androidId", android_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        //get number
        String number = NewOTPActivity.getPREF_PhoneNumber(AdsHome.this);
        // formatPhone, from ParentClass, adjusts the number; later every non-digit is removed, so
        // "+12 345" is sent as "12345".
        number = formatPhone(number);
        AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
        // The first app signature string is sent so the SMS can carry this app's hash.
        String signature = (String) appSignatureHashHelper.getAppSignatures().get(0);
        // A "+" in a query string is read as a space, so it is removed from the signature before
        // it is put in the URL.
        if (signature.contains("+")) {
            signature = signature.replace("+", "");
        }

        String url = "";
        if (resend.equals("resend")) {
            url = Urls.urls + "api/verification/sendOtpToUsers?mobile= "
                    + number.replaceAll("[^0-9]", "")
                    + "&device_id=" + androidId
                    + "&signature=" + signature;
        } else {
            url = Urls.urls + "api/verification/sendOtpToUsers?mobile= "
                    + number.replaceAll("[^0-9]", "")
                    + "&device_id=" + androidId
                    + "&signature=" + signature;
        }
        // The progress dialog is closed on a 200 or 409 reply and on a network error. A 205 reply
        // leaves it open, because the repeated call reuses it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                int code = object.getInt("code");
                if (code == 200) {
                    String message = object.getString("message");
                    startTimer();
                    Toast.makeText(AdsHome.this, message, Toast.LENGTH_LONG).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (code == 205) {
                    sendOTP("lock", "resend");
                } else if (code == 409) {
                    Toast.makeText(AdsHome.this, object.getString("error"), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AdsHome.this, "" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Waits 60 seconds with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Starts phone-number verification through the platform's phone auth. The number gets a
     * leading plus when it lacks one, and results arrive in mCallbacks within the 60-second
     * timeout.
     */
    private void sendByFireBase(String lock) {
        String number = NewOTPActivity.getPREF_PhoneNumber(this);
        if (!number.contains("+")) {
            number = "+" + number;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(number)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity for callback binding
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }
    /**
     * Builds a credential from the stored verification id and the given code and signs in after a
     * two-second delay. mVerificationId must already be set by onCodeSent.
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
        new Handler().postDelayed(() -> signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(mVerificationId, code)), 2000);
    }
    /**
     * Signs in with the phone credential. On success it marks the terms as accepted and OTP as
     * done, then logs in again for an existing user or starts location-based registration for a
     * new one. On failure it shakes the dialog, vibrates for 500 ms and shows the error. It uses
     * dialogotp and rlmain, so showotp must have run first.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        SharedPreferenceClass.setBooleanValue("isChecked",true);
                        SharedPreferenceClass.setBooleanValue("otpCheck",true);
                        SharedPreferenceClass.setBooleanValue("otpCheck", true);
                        SharedPreferenceClass.setBooleanValue("isChecked",true);
                        // "user_already" picks the path: true calls airtimeLoginagain, from
                        // ParentClass, to refresh the balance; false goes through
                        // getCurrentLocation to CashInRegistration.
                        boolean existing = SharedPreferenceClass.getBooleanValue("user_already", false);
                        if (existing) {
                            airtimeLoginagain(this, "", "balance");
                        } else {
                            getCurrentLocation();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (dialogotp.isShowing()) {
                            dialogotp.dismiss();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SharedPreferenceClass.setBooleanValue("isChecked",false);
                        rlmain.startAnimation(animShake);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            // The one-shot vibration effect is only available from API 26, so
                            // older devices use the plain duration call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //deprecated in API 26
                                vibrator.vibrate(500);
                            }
                        }
                        Toast.makeText(AdsHome.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Sends the six typed digits to the backend. A stored "user_already" flag selects a login
     * request; otherwise a registration request carrying the current coordinates is sent. Success
     * stores the token and user id and sets "otpCheck" in preferences, then refreshes the screen.
     */
    private void verifyByJazz(String otp, String lock) {
        String phone = NewOTPActivity.getPREF_PhoneNumber(this);
        phone = formatPhone(phone);
        boolean existing = SharedPreferenceClass.getBooleanValue("user_already", false);
        if (existing == true) {
            Log.d("userss", "1");
            String androidId = SharedPreferenceClass.getValue("androidId", "");
            String deviceName = Build.MODEL;
            // The login request sends the formatted phone, the cached device id, the device model
            // and the OTP as query parameters.
            String url = Urls.urls + "api/login?mobile=" + phone
                    + "&password=" + phone + "&device_id=" + androidId + "&device_name=" + deviceName
                    + "&otp=" + otp
                    + "&system=DigiDokaan";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        String message = object.getString("message");
                        if (code == 200) {
                            JSONObject object2 = object.getJSONObject("data");
                            String tokenA = object2.getString("token");
                            String user_id = object2.getString("userId");
                            // An empty token does not overwrite the stored one, but the user id is
                            // always replaced with the returned value.
                            if (tokenA != null && tokenA.length() > 0) {
                                SharedPreferenceClass.setValue("atToken", tokenA);
                            }
                            SharedPreferenceClass.setValue("atUserId", user_id);
                            SharedPreferenceClass.setBooleanValue("revoke", false);

                            SharedPreferenceClass.setBooleanValue("otpCheck", true);
                            if (dialogotp.isShowing()) {
                                dialogotp.dismiss();
                            }
                            // The id is read back from preferences so the signed-in view below
                            // uses what was actually stored.
                            atUserId = SharedPreferenceClass.getValue("atUserId", "");
                            if (atUserId == null || atUserId.isEmpty()) {
                                Intent intent = new Intent(AdsHome.this, AdsHome.class);
                                startActivity(intent);
                                finish();
                            } else {
                                addfunds.setText(getString(R.string.add_funds));
                                pb.setVisibility(View.GONE);
                                tvBalance.setVisibility(View.VISIBLE);
                                ivnext.setVisibility(View.GONE);
                                linearReport.setVisibility(View.VISIBLE);
                                if (isOnline()) {
                                    walletBalance();
                                } else {
                                    Toast.makeText(AdsHome.this, "Please connect to internet and reload screen", Toast.LENGTH_LONG).show();
                                }
                                isSignedIn = true;
                            }
                            Toast.makeText(AdsHome.this, "Successfully Verified", Toast.LENGTH_SHORT).show();
                            // Whichever branch ran above, a successful login then relaunches this
                            // screen and finishes the current one, so onCreate and onResume
                            // rebuild everything from the stored id.
                            Intent intent = new Intent(AdsHome.this, AdsHome.class);
                            startActivity(intent);
                            finish();
                            try {
                                if (dialogotp.isShowing()) {
                                    dialogotp.dismiss();
                                }
                                if (dialogotp.isShowing()) {
                                    dialogotp.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Any non-200 login code only shows the server message; the OTP dialog
                            // stays open so another code can be typed.
                            Toast.makeText(AdsHome.this, "" + message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(AdsHome.this, "" + error, Toast.LENGTH_SHORT).show();
                }
            });
            RequestQueue queue = MyApplication.getRequestQueue(this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        } else {
            Log.d("userss", "2");
            // These come from the latitude and longitude doubles, so a registration before any
            // location fix sends "0.0" for both.
            lat = String.valueOf(latitude);
            longi = String.valueOf(longitude);
            if (lat == null || lat.isEmpty()) {
                lat = "0";
            }
            if (longi == null || longi.isEmpty()) {
                longi = "0";
            }
            // The progress dialog is shown only on the registration path; each response branch and
            // the error handler close it.
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            Random random = new Random();
            int m = random.nextInt(999999);
            String androidId = SharedPreferenceClass.getValue("androidId", "");
            String deviceName = Build.MODEL;
            String packagename = MyApplication.phone_without_plus;
            // The value from Dashboard.getPREF_NAME is sent, URL-encoded, as businessName.
            String fcmToken = Dashboard.getPREF_NAME(this);

            if (deviceName == null || deviceName.isEmpty()) {
                deviceName = "empty";
            }
            // Unlike CashInRegistration, this registration sends the literal text "null" for
            // country, region, city and street address, and adds the OTP.
            String url = Urls.urls + "api/register?mobile=" + phone
                    + "&password=" + phone + "&businessName=" + Uri.encode(fcmToken) + "&system=DigiDokaan&device=android&country=null&region=null&city=null&streetAddress=null&longitude=" + longi + "&latitude=" + lat
                    + "&device_id=" + Uri.encode(androidId) + "&device_name=" + Uri.encode(deviceName)
                    + "&otp=" + otp;
            int length = url.length();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        String message = object.getString("message");
                        if (code == 200) {
                            JSONObject object2 = object.getJSONObject("data");
                            String tokenA = object2.getString("token");
                            String user_id = object2.getString("userId");
                            SharedPreferenceClass.setBooleanValue("digiCash", false);
                            Log.d("userss", "registered " + user_id);
                            if (tokenA != null && tokenA.length() > 0) {
                                SharedPreferenceClass.setValue("atToken", tokenA);
                            }
                            SharedPreferenceClass.setValue("atUserId", user_id);
                            SharedPreferenceClass.setBooleanValue("checkbtn", true);
                            SharedPreferenceClass.setBooleanValue("otpCheck", true);
                            SharedPreferenceClass.setBooleanValue("revoke",false);
                            if (dialogotp.isShowing()) {
                                dialogotp.dismiss();
                            }
                            // The field atUserId still holds the value read before this request,
                            // not the id stored above, so this choice of view reflects the earlier
                            // state.
                            if (atUserId == null || atUserId.isEmpty()) {
                                addfunds.setText(R.string.signin);
                                isSignedIn = false;
                                ivnext.setVisibility(View.VISIBLE);
                                linearReport.setVisibility(View.GONE);
                                tvBalance.setVisibility(View.GONE);
                                tvBalance.setText("Rs.0.0");
                                pb.setVisibility(View.GONE);
                            } else {
                                addfunds.setText(getString(R.string.add_funds));
                                pb.setVisibility(View.GONE);
                                tvBalance.setVisibility(View.VISIBLE);
                                ivnext.setVisibility(View.GONE);
                                linearReport.setVisibility(View.VISIBLE);
                                if (isOnline()) {
                                    walletBalance();
                                } else {
                                    Toast.makeText(AdsHome.this, "Please connect to internet and reload screen", Toast.LENGTH_LONG).show();
                                }
                                isSignedIn = true;
                            }

                            // Calling onResume directly re-reads the stored id and reloads
                            // balance, banks and ads with the new registration.
                            onResume();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else if (code == 400) {
                            progressDialog.dismiss();
                            Toast.makeText(AdsHome.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (code == 401) {
                            progressDialog.dismiss();
                            Toast.makeText(AdsHome.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(AdsHome.this, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(AdsHome.this, error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            RequestQueue queue = MyApplication.getRequestQueue(this);
            // Registration waits 30 seconds with no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        }
    }
    /**
     * Builds and shows a new, non-cancelable OTP dialog. The dialog starts with a send button;
     * after sending, it shows six single-digit boxes that move focus forward as digits are typed
     * and back on delete, and the sixth box starts verification. The digit box fields and rlmain
     * are rebound to this dialog's views, so the callbacks always write into the most recent
     * dialog.
     */
    private void showotp(String lock) {
        try {
            // Closes the PIN dialog when it is open; any failure here is printed and ignored so
            // the OTP dialog still opens.
            if (dialogalreadypin.isShowing()) {
                dialogalreadypin.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogotp = new Dialog(AdsHome.this);
        dialogotp.setContentView(R.layout.dialog_digiotp);
        // Back and outside taps cannot close the dialog; only the close button or a successful
        // verification dismisses it.
        dialogotp.setCancelable(false);
        dialogotp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView cross = dialogotp.findViewById(R.id.btncross);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        TextView txtotp = dialogotp.findViewById(R.id.txtotp);
        CheckBox checkbox = dialogotp.findViewById(R.id.checkbox);
        LinearLayout terms = dialogotp.findViewById(R.id.terms);
        TextView txtterms = dialogotp.findViewById(R.id.txtterms);
        ImageView call = dialogotp.findViewById(R.id.ivcall);
        etone=  dialogotp.findViewById(R.id.etone);
        ettwo= dialogotp.findViewById(R.id.ettwo);
        etthree= dialogotp.findViewById(R.id.etthree);
        etfour= dialogotp.findViewById(R.id.etfour);
        etfive= dialogotp.findViewById(R.id.etfive);
        etsix= dialogotp.findViewById(R.id.etsix);
        TextView txtNum = dialogotp.findViewById(R.id.txtnum);
        Button btnSendOtp = dialogotp.findViewById(R.id.btnsendotp);
        rlmain= dialogotp.findViewById(R.id.rlmain);
        LinearLayout linearDes = dialogotp.findViewById(R.id.linearDes);
        RelativeLayout otplayout = dialogotp.findViewById(R.id.otplayout);
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // Focus starts on the first digit box.
        etone.requestFocus();
        try {
            if (lan.equals("ur")) {
                TextView txtOtp = dialogotp.findViewById(R.id.txtotp);
                TextView txtdidn = dialogotp.findViewById(R.id.txtdidnt);
                TextView txtResend = dialogotp.findViewById(R.id.txtresend);
                TextView txttop = dialogotp.findViewById(R.id.txttop);
                TextView txtCash = dialogotp.findViewById(R.id.cash);
                TextView txtEasyload = dialogotp.findViewById(R.id.txteasyload);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String pr = NewOTPActivity.getPREF_PhoneNumber(this);
        // The prompt adds the stored phone number to the localized request and send text.
        txtNum.setText(getString(R.string.please_verify)+" " + getString(R.string.send) + " " + pr);
        // The terms label opens the terms page in a browser.
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://shopledger.example/e-load/tnc"));
                startActivity(intent);

            }
        });

        //components text changed
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A single character moves focus to the next box and rebuilds fullnum from the boxes
            // so far. Pasting "57" into this box keeps only "5". That setText fires this watcher
            // again with one character, which then moves focus to the next box.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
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
        ettwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The same rule for box two: one character moves on to box three, and more than one is
            // cut down to the first character.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same rule for box three; fullnum now joins boxes one to three.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same rule for box four; fullnum now joins boxes one to four.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same rule for box five; fullnum now joins boxes one to five.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The last box rebuilds fullnum from all six boxes and verifies only when it is six
            // characters long. An empty box adds "" rather than a digit, so boxes 1,2,3,4,empty,6
            // give "12346", which has five characters, and no request is sent.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;
                    if (fullnum.length() == 6) {
                        // The Firebase flag does not change the path here; both branches send the
                        // code through verifyByJazz.
                        if (fb_otp) {
                            verifyByJazz(fullnum, lock);
                        } else {
                            verifyByJazz(fullnum, lock);
                        }
                    }
                }
                // Extra characters typed into the last box are cut back to the first one; the
                // setText fires this watcher again with a single character.
                if (s.toString().length() > 1) {
                    etsix.setText(String.valueOf(s.toString().charAt(0)));
                    etsix.setSelection(1);
                }
            }
        });
        // Delete in an empty box moves focus to the box before it and consumes the key; in a box
        // that still holds a digit, the key goes through and erases it.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (ettwo.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etone != null) etone.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Same back-step for box three, moving focus to box two.
        etthree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (etthree.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (ettwo != null) ettwo.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Same back-step for box four, moving focus to box three.
        etfour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (etfour.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etthree != null) etthree.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Same back-step for box five, moving focus to box four.
        etfive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (etfive.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etfour != null) etfour.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Same back-step for box six, moving focus to box five.
        etsix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (etsix.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etfive != null) etfive.requestFocus();
                    return true;
                }
                return false;
            }
        });


        // Once the terms have been accepted, which sign-in success also records, the checkbox and
        // terms row are hidden for later dialogs.
        boolean isChecked = SharedPreferenceClass.getBooleanValue("isChecked",false);
        if (isChecked) {
            checkbox.setChecked(true);
            checkbox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkbox.setChecked(false);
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
        // Stores whether the terms are accepted; unchecking clears the stored flag.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (checkbox.isChecked()) {
                        SharedPreferenceClass.setBooleanValue("isChecked",true);
                    } else {
                        checkbox.requestFocus();
                    }
                } else {
                    SharedPreferenceClass.setBooleanValue("isChecked",false);
                }
            }
        });
        // Closing cancels any running countdown so its onFinish does not update views of a
        // dismissed dialog.
        cross.setOnClickListener(new View.OnClickListener() {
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
        // Resend cancels the current countdown, hides the resend button, clears the code field,
        // and requests a new OTP when internet_connection, from ParentClass, reports a connection.
        // countDownTimer must already exist, and it does once startTimer has run.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                random = 0;
                btnResendCode.setVisibility(View.GONE);
                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP(lock, "resend");
                } else {
                    Toast.makeText(AdsHome.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The call icon requests a code with the "voice" argument, which builds the same URL as
        // the other modes.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendOTP(lock, "voice");
            }
        });

        // With a stored phone number, the code is requested and the digit boxes are shown with the
        // keyboard raised on the first box. Without one, fb_otp is set and the boxes are shown
        // without any request being sent.
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewOTPActivity.getPREF_PhoneNumber(AdsHome.this).length() > 0) {
                    sendOTP(lock, "send");
                    linearDes.setVisibility(View.GONE);
                    otplayout.setVisibility(View.VISIBLE);
                    etone.requestFocus();
                    // showSoftInput alone can be ignored before the window has focus, so the
                    // dialog's soft input mode is also set to visible.
                    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etone, InputMethodManager.SHOW_IMPLICIT);
                    dialogotp.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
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
     * Runs a 30-second countdown that ticks once a second. It hides the resend controls while
     * running and shows them again in onFinish. The label reads about 30 at the start and counts
     * down to 1; English gets "Resend code in N seconds", and the other language codes get their
     * own fixed texts.
     */
    private void startTimer() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        tvCountdown.setVisibility(View.VISIBLE);
        btnResendCode.setVisibility(View.GONE);
        linearsend.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(30000, 1000) {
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
    /**
     * Reloads the saved bank accounts for the signed-in user into the static getbanksList, using
     * the stored bearer token. The list is cleared before the request, so it stays empty until a
     * 200 reply arrives.
     */
    @Override
    public void getRegisterBanks() {
        getbanksList.clear();
        String userId = SharedPreferenceClass.getValue("atUserId","");

        String url = Urls.urls + "api/outlet/getInfo?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&userId=" + userId + "&walletId=2";
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // Bank records sit in a "data" array inside the "data" object. Each one is
                        // copied field by field into a bankModel.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            String bName = object1.getString("bank_name");
                            String bactitle = object1.getString("account_title");
                            String bStatus = object1.getString("status");
                            String bIban = object1.getString("iban_number");
                            String bAcno = object1.getString("account_number");
                            String bPhone = object1.getString("phone");
                            String bCreated = object1.getString("created_at");
                            String bUpdated = object1.getString("updated_at");
                            String bId = object1.getString("bankListId");
                            // getInt throws when a numeric field is missing or not a number. The
                            // catch below then stops the loop, and the banks read before that
                            // entry stay in the list.
                            int bBankcharges = object1.getInt("bank_charges");
                            int bTransferime = object1.getInt("transfer_days");
                            int bOutletId = object1.getInt("outlet_id");
                            int bVerify = object1.getInt("is_verified");
                            int bBan = object1.getInt("is_banned");
                            String bIcon = object1.getString("bank_icon");

                            bankModel b_id=new bankModel();
                            b_id.setBankName(bName);
                            b_id.setAccount_title(bactitle);
                            b_id.setStatus(bStatus);
                            b_id.setIban_number(bIban);
                            b_id.setAccount_number(bAcno);
                            b_id.setPhone(bPhone);
                            b_id.setCreated_at(bCreated);
                            b_id.setUpdated_at(bUpdated);
                            b_id.setOutletId(bOutletId);
                            b_id.setIs_verified(bVerify);
                            b_id.setIs_banned(bBan);
                            b_id.setBankId(bId);
                            b_id.setBank_charges(bBankcharges);
                            b_id.setTransfer_time(bTransferime);
                            b_id.setIcon(bIcon);
                            getbanksList.add(b_id);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(AdsHome.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Waits 150 seconds with no retries; a non-200 code leaves the list empty without a
        // message.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Called by the bank sheet with a row's details. It shows a popup anchored on the row's button
     * whose delete item removes that outlet; only outletId is used by this method.
     */
    public void BankPopUp(int outletId, String bName, String phone, String bactitle, String bStatus, double bBankcharges, String bAcno, String bIban, ImageButton b_move, String bId, double charges, int time) {

        PopupMenu popup = new PopupMenu(AdsHome.this, b_move);
        //inflating menu from xml resource
        popup.inflate(R.menu.del_bank_menu);
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteBank(outletId);
                        return true;
                    default:
                        return false;
                }
            }
        });
        //displaying the popup
        popup.show();

    }
    /**
     * Deletes one saved bank outlet on the server. On a 200 reply it reloads the list, closes the
     * GetBanks sheet and confirms. getBanks must hold the open sheet, which the cash-out click
     * sets. Any other code is ignored without a message.
     */
    public void deleteBank(int outletId){
        String userId=SharedPreferenceClass.getValue("atUserId","");

        String url = Urls.urls + "api/outlet/delete?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&userId=" + userId + "&walletId=2&outletId="+outletId;
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        // The "data" object is read but not used; a reply without it throws and
                        // skips the reload and dismiss below.
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (isOnline()){
                            getRegisterBanks();
                        }else {
                            Toast.makeText(AdsHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                        }

                        getBanks.dismiss();
                        Toast.makeText(AdsHome.this, "Success", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(AdsHome.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Opens MoneyOut for the chosen bank, passing the outlet id, account details, charges,
     * transfer time, bank id and current balance, and closes the bank sheet first.
     */
    public void BankNext(int outletId, String bName, String phone, String bactitle, String bStatus, double bBankcharges, String bAcno, String bIban, ImageButton b_move, String bId, double charges, int time) {
        Intent i = new Intent(this, MoneyOut.class);
        i.putExtra("oId", outletId);
        i.putExtra("b_name",bName);
        i.putExtra("phone",phone);
        i.putExtra("bank_a_title",bactitle);
        i.putExtra("bank_bank_charges", bBankcharges);
        i.putExtra("account_number", bAcno);
        i.putExtra("iban_number", bIban);
        i.putExtra("currentbalance", String.valueOf(balance));
        i.putExtra("charges", charges);
        i.putExtra("time", time);
        i.putExtra("bankId", bId);
        getBanks.dismiss();
        startActivity(i);

    }
    /**
     * Money-out without a chosen bank. The sheet dismiss is guarded so a missing sheet does not
     * block navigation; the balance goes along as "currentbalance".
     */
    public void MoneyOut() {
        try {
            getBanks.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = new Intent(this, MoneyOut.class);
        i.putExtra("currentbalance", balance);
        startActivity(i);
    }
    /**
     * Gets one location fix and hands it to the address service, whose result drives
     * CashInRegistration. Both fine and coarse permission must be granted; otherwise fine location
     * is requested with code 10 and onRequestPermissionsResult continues the flow. With both
     * providers off, GpsUtils asks to turn location on, and the flow stops there until the user
     * tries again.
     */
    private void getCurrentLocation() {
        progressDialog.setMessage("Getting Location");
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
            if (!gps_enabled && !network_enabled) {
                new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
                    @Override
                    public void gpsStatus(boolean isGPSEnable) {
                    }
                });
            } else {
                // The receiver is created once and reused for later lookups.
                if (resultReceiver == null) {
                    resultReceiver = new AddressResultReceiver(new Handler());
                }

                progressDialog.show();
                // High-accuracy updates every 5 s, or 2 s at the fastest. The callback removes
                // itself on its first result, so only one fix is used.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                LocationServices.getFusedLocationProviderClient(this)
                        .requestLocationUpdates(locationRequest, new LocationCallback() {
                            @Override
                            public void onLocationResult(@NonNull LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                LocationServices.getFusedLocationProviderClient(AdsHome.this)
                                        .removeLocationUpdates(this);

                                if (locationResult != null && locationResult.getLocations().size() > 0) {
                                    // A result can batch several fixes; the last one in the list
                                    // is the newest and is the one kept.
                                    int latestLocationIndex = locationResult.getLocations().size() - 1;

                                    latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                    longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                                    // The coordinates are also copied into MyApplication so other
                                    // screens can read the last fix.
                                    MyApplication.latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                    MyApplication.longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                                    Location location = new Location("providerNA");
                                    location.setLatitude(latitude);
                                    location.setLongitude(longitude);

                                    fetchAddressFromLatLng(location);

                                }
                            }
                        }, Looper.getMainLooper());
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    10);
        }
    }
    /**
     * Starts AirtimeAdressService with the receiver and the location under the two extra keys the
     * service reads; the result returns through the receiver.
     */
    private void fetchAddressFromLatLng(Location location) {
        Intent intent = new Intent(this, AirtimeAdressService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }
    /**
     * Receives the address service's result on the handler it was built with, which is the main
     * thread when the lookup started from a click. Result code 1 carries a JSON object of city,
     * country, region and address, and leads to CashInRegistration; any other code shows the
     * service's message. The progress dialog is closed in both cases.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            String city = null;
            String country = null;
            String region = null;
            String address = null;
            if (resultCode == 1) {
                String s = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                String[] array = s.split(",,");

                if (array.length > 0) {
                    try {
                        // Fields are read in order, and the first missing one throws. For JSON
                        // without "region", city and country are kept while region and address
                        // stay null, and CashInRegistration then puts in its defaults.
                        JSONObject jsonObject = new JSONObject(s);
                        city = jsonObject.getString("city");
                        country = jsonObject.getString("country");
                        region = jsonObject.getString("region");
                        address = jsonObject.getString("address");

                    } catch (JSONException e) {
                        // fields that could not be read stay null
                    }
                    // Records in fields whether location permission is held and which providers
                    // are on at the time the address arrives.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        permission = false;
                    } else {
                        permission = true;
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
                    if (isOnline()) {
                        CashInRegistration(country, region, city, address);
                    } else {
                        Toast.makeText(AdsHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                Toast.makeText(AdsHome.this, "Location Error:\n" + resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
    /**
     * Opens the bottom sheet for sharing the given file with header text and a comment.
     */
    public void showWhatsAppSelection(File f,String headerText,String comment){
        WhatsAppSelectionBottomSheet bottomSheet = new WhatsAppSelectionBottomSheet(this, f, headerText, comment);
        bottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
    }
    /**
     * Registers the user with the backend using the last coordinates, the resolved address and
     * device details, with no OTP. A 200 reply stores the token and user id, reloads the balance
     * and hides the sign-in button; other codes show the server message. The progress dialog
     * closes after any response or error.
     */
    private void CashInRegistration(String country, String region, String city, String address) {
        lat = String.valueOf(latitude);
        longi = String.valueOf(longitude);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        Random random = new Random();
        int m = random.nextInt(999999);
        String device_name = Build.MODEL;
        String mNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        //get android id
        try {
            // Same device id caching as in sendOTP: the Settings.Secure id is read and saved only
            // when preferences have none.
            String android_id = SharedPreferenceClass.getValue("androidId", null);
            if (android_id == null || android_id.isEmpty()) {
                android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id != null && !android_id.isEmpty()) {
                    SharedPreferenceClass.setValue("androidId", android_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String android_id = SharedPreferenceClass.getValue("androidId", "");
        String phone_without_plus = MyApplication.phone_without_plus;
        String fcmToken = Dashboard.getPREF_NAME(this);
        if (lat == null || lat.isEmpty()) {
            lat="0";
        }
        if (longi == null || longi.isEmpty()) {
            longi="0";
        }
        // Missing address parts are replaced before encoding: address and city become "empty", and
        // country and region get fixed default names.
        if (address == null || address.isEmpty()) {
            address = "empty";
        }
        if (city == null || city.isEmpty()) {
            city = "empty";
        }
        if (country == null || country.isEmpty()) {
            country = "Pakistan";
        }
        if (region == null || region.isEmpty()) {
            region = "punjab";
        }
        if (device_name == null || device_name.isEmpty()) {
            device_name = "empty";
        }
        String url = "https://api.shopledger.example/api/register?mobile=" + mNumber
                + "&password=" + mNumber + "&businessName=" + Uri.encode(fcmToken) + "&system=DigiDokaan&device=android&country=" + Uri.encode(country) + "&region=" + Uri.encode(region) + "&city=" + Uri.encode(city) + "&streetAddress=" + Uri.encode(address) + "&longitude=" + longi + "&latitude=" + lat
                + "&device_id=" + Uri.encode(android_id) + "&device_name=" + Uri.encode(device_name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        JSONObject object2 = object.getJSONObject("data");
                        String tokenA = object2.getString("token");
                        String user_id = object2.getString("userId");
                        SharedPreferenceClass.setBooleanValue("digiCash", false);

                        // An empty token does not overwrite the stored one; the user id is always
                        // replaced.
                        if (tokenA != null && tokenA.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", tokenA);
                        }
                        SharedPreferenceClass.setValue("atUserId", user_id);
                        SharedPreferenceClass.setBooleanValue("checkbtn", true);
                        walletBalance();

                        ivnext.setVisibility(View.GONE);
                    } else if (code == 400) {
                        Toast.makeText(AdsHome.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else if (code == 401) {
                        Toast.makeText(AdsHome.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AdsHome.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every parsed or failed response, so the dialog closes whatever the
                // reply code.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Registration waits 30 seconds with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Restarts this screen without a transition animation and finishes the current instance, so
     * onCreate and onResume run again from scratch.
     */
    public void refresh() {
        Intent i = new Intent(this, AdsHome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
    }

    /**
     * Handles request code 10, the code used by getCurrentLocation and onActivityResult. A grant
     * repeats the provider check and the one-shot location request from getCurrentLocation. A
     * denial for which the platform no longer shows a rationale, as after "don't ask again", opens
     * a dialog that leads to the app's settings page with request code 1001.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // Only the first result is checked, which is fine location in the single-permission
            // request from getCurrentLocation.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
                if (!gps_enabled && !network_enabled) {
                    new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
                        @Override
                        public void gpsStatus(boolean isGPSEnable) {
                        }
                    });
                } else {
                    if (resultReceiver == null) {
                        resultReceiver = new AddressResultReceiver(new Handler());
                    }
                    progressDialog.show();
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(5000);
                    locationRequest.setFastestInterval(2000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                    LocationServices.getFusedLocationProviderClient(this)
                            .requestLocationUpdates(locationRequest, new LocationCallback() {
                                @Override
                                public void onLocationResult(@NonNull LocationResult locationResult) {
                                    super.onLocationResult(locationResult);
                                    LocationServices.getFusedLocationProviderClient(AdsHome.this)
                                            .removeLocationUpdates(this);

                                    if (locationResult != null && locationResult.getLocations().size() > 0) {
                                        int latestLocationIndex = locationResult.getLocations().size() - 1;
                                        latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                        longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                                        MyApplication.latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                        MyApplication.longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                                        Location location = new Location("providerNA");
                                        location.setLatitude(latitude);
                                        location.setLongitude(longitude);

                                        fetchAddressFromLatLng(location);

                                    }
                                }
                            }, Looper.getMainLooper());
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The dialog cannot be cancelled, so the settings button is the only way out of
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(AdsHome.this);
                builder.setTitle(R.string.prrequired);
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.enavlelocation));
                builder.setPositiveButton(R.string.ser, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 1001);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            return;
        }

    }
    /**
     * On return from the settings page, code 1001, the fine, coarse and background location
     * permissions are requested again with code 10 when all three are still denied. Otherwise
     * getCurrentLocation runs; it asks again on its own if fine or coarse is still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        10);
            }
            else {
                getCurrentLocation();
            }
        }
    }

}

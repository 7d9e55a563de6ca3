/*
 * Shows a wallet's transaction history and commission totals, fetched page by page from the server
 * with Volley into a RecyclerView, and runs a phone OTP check in a dialog. onResume resets paging
 * and calls walletDetails, the scroll listener calls it for later pages while isLoading and
 * isLastPage allow, and each response appends rows to the shared list. showotp binds the dialog
 * views that startTimer, sendOTP and the Firebase callbacks use, so it must run first. Its six
 * digit boxes build fullnum for verifyByJazz or, once fb_otp is set, for Firebase. onTrimMemory
 * and onResume share Lock and Minimize to decide when the lock screen opens.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailAdapter;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.AddAccount;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.WalletNew.bottomsheet.AddBankAccount;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.GetBanks;
import com.eldetec.digidukaan.WalletNew.bottomsheet.KYCBottomsheet;
import com.eldetec.digidukaan.WalletNew.oneBill.GetAllReq;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.payments.ChecqueDetails;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.GpsUtils;
import com.eldetec.digidukaan.utils.LogoutsmsReciver;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three OTPReceiveListener callbacks at the end of the class have empty bodies, so digits
 * reach the six boxes only by typing or through the Firebase onVerificationCompleted callback.
 */
public class WalletDetailActivity extends ParentClass implements LogoutsmsReciver.OTPReceiveListener {

    /**
     * Shown only when the one_bill_active preference contains "1" and a user id is stored; tapping
     * it opens GetAllReq.
     */
    ImageView iv1;
    /**
     * Inline spinner for pages after the first; the first page uses the blocking progressDialog
     * instead, so the two never show for the same request.
     */
    ProgressBar idPBLoading;
    WalletDetailAdapter walletDetailAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to WalletDetailAdapter by reference, so walletDetails only appends to it
     * and calls notifyDataSetChanged. onResume clears it before reloading page 1 so old rows are
     * not kept ahead of the new ones.
     */
    private ArrayList<WalletDetailModel> list;
    ProgressBar progressbar;
    /**
     * totalbalancee holds the last formatted "Rs ..." balance and is forwarded as "currentbalance"
     * to the money-out screens. atUserId is read from preferences in inital and again in onCreate,
     * and AddBank checks it.
     */
    private String totalbalancee,atUserId;
    private TextView totalbalanceee, todaybalance, monthly_balance, tvMonthlyearned, tvtodayDate, tvMonthDate, txViewReport, tvPurchase
            , todaydate, txtcashin, txtcashout, txtdate, txtcashbtn,tvTotalPurchase;
    private String fullnum;
    private ImageButton backB;

    private LinearLayout linearmoneyout, linearGot, reportButton,linearNO;
    private LinearLayout btnResendCode;
    /**
     * etone through etsix each hold one digit of the code; their watchers and key listeners in
     * showotp chain focus forward on input and backward on delete.
     */
    private EditText etone, ettwo, etthree, etfour, etfive, etsix, etCodeotp;
    private ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    /**
     * Set by onTrimMemory when the app UI is hidden and a passcode is enabled; onResume reads it
     * to decide whether to open LockScreenActivty.
     */
    private boolean Lock = false;
    /**
     * onResume sets this true on every pass through its normal branch. Handlers that open another
     * in-app screen or a browser clear it first, so a Lock flagged while that screen is open
     * doesn't open the lock screen on the first return.
     */
    public boolean Minimize;
    GetBanks getBanks;

    public void OpenDebit(String s) {

    }

    /**
     * Chooses where the sixth digit sends fullnum: false goes to verifyByJazz, true to
     * verifyFirebaseCode. It is set true in three places in this class and never set back to
     * false.
     */
    private boolean fb_otp = false;
    /**
     * Verification id from onCodeSent; verifyFirebaseCode pairs it with the typed code, so a code
     * can only be checked after Firebase has reported the code as sent.
     */
    private String mVerificationId;
    private TextView tvCountdown;
    Dialog dialogalreadypin;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Language key from loadLanguage, compared in startTimer to pick the countdown wording.
     */
    private String lan = "";
    /**
     * Kept as a field rather than a per-row local, so a row without card_number gets the value
     * from the nearest earlier row in the same or an earlier page that had one.
     */
    private String cardNumber = "";
    /**
     * num1 through num6 use null to mean an empty slot: onVerificationCompleted puts each
     * auto-retrieved digit into the first slot still null, and the text watchers overwrite them
     * from the boxes.
     */
    private String num1 = null;
    private String num2 = null;
    private String num3 = null;
    private String num4 = null;
    private String num5 = null;
    private String num6 = null;
    private String one_bill_active;
    private boolean resend = false;
    private RelativeLayout rlmain;
    private Dialog dialogotp;
    /**
     * Records which flow ("moneyOut" or "moneyIn") last triggered requestLocationPermission.
     */
    String redirect = "";
    private LinearLayout linearsend;
    private LinearLayout linearMain;

    /**
     * Resend countdown; showotp creates one only when this is still null, and startTimer replaces
     * it on each send or resend.
     */
    CountDownTimer countDownTimer;
    /**
     * page is the next page to request, starting at 1; lastPage is the server's last_page and
     * defaults to 1 when that field is missing.
     */
    private int page = 1, lastPage = 1;
    /**
     * isLoading stops the scroll listener from starting a second request while one is running;
     * isLastPage stops it once page has passed lastPage.
     */
    private boolean isLoading = false, isLastPage = false;
    boolean isFromResume = false;
    /**
     * Makes the first requestLocationPermission call always show the system prompt, even when
     * Android would not ask for a rationale yet.
     */
    private boolean locationPermissionAsked = false;

    /**
     * inital must run before any listener is attached because it binds the views those listeners
     * use; mCallbacks is built here so that sendByFireBase always has callbacks to pass to
     * PhoneAuthOptions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        lan = loadLanguage();
        inital();
        mAuth = FirebaseAuth.getInstance();
        // Firebase reports the phone check here: onVerificationCompleted for auto-retrieval or
        // instant verification, onVerificationFailed for errors, and onCodeSent once an SMS is on
        // its way.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                // An SMS code is present when Firebase read the message itself; a null code means
                // instant verification, which signs in with the credential directly.
                String code = phoneAuthCredential.getSmsCode();
                if (code != null) {
                    // Each of the first six characters goes into the first still-empty slot. For
                    // example, if the user typed 1 and 2 and the code is 987654, 9 and 8 land in
                    // num3 and num4, 7 and 6 fill num5 and num6, and 5 and 4 are dropped.
                    // Verification still uses the full code.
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
                    verifyFirebaseCode(code);
                } else {
                    // With no SMS code to show, the credential Firebase produced is used as is.
                    signInWithPhoneAuthCredential(phoneAuthCredential);

                }
            }


            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Cancelling means onFinish never runs for this timer, so the resend controls are
                // not revealed by it.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // Any exception while dismissing is logged and ignored so the Firebase error toast
                // below still shows.
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                Toast.makeText(WalletDetailActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Stored before anything else so verifyFirebaseCode can build the credential as
                // soon as six digits are entered.
                mVerificationId = s;
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Restarts the 30-second countdown; it touches the dialog's views, so the OTP
                // dialog from showotp must already exist.
                startTimer();

                Toast.makeText(WalletDetailActivity.this, "OTP sent.", Toast.LENGTH_LONG).show();


            }
        };
        one_bill_active = SharedPreferenceClass.getValue("one_bill_active", "");
        atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // Opens GetAllReq; the icon is visible only under the condition set in inital.
        iv1.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Intent intent = new Intent(WalletDetailActivity.this, GetAllReq.class);
                                       startActivity(intent);
                                   }
                               }
        );
        backB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bound here, after inital; walletDetails first runs from onResume, which comes after
        // onCreate, so the spinner is ready by then.
        idPBLoading = findViewById(R.id.idPBLoading);
        // Money out needs the location flag that onResume refreshes. Without saved banks it offers
        // AddBankAccount, whose action calls AddBank. Otherwise it opens GetBanks, kept in
        // getBanks so MoneyOut, BankNext, BankPopUp and deleteBank can dismiss it.
        linearmoneyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceClass.getValue("devices_count", "");

                if (MyApplication.isLocationPermissionExists) {
                    // The cached bank list is replaced with an empty list at the start of each
                    // getRegisterBanks call, so it reads empty until that request's response has
                    // been parsed.
                    if (MyApplication.getbanksList.size() == 0) {
                        AddBankAccount addBankAccount = new AddBankAccount(WalletDetailActivity.this, new SingleClick() {
                            @Override
                            public void action() {
                                AddBank();
                            }
                        });
                        addBankAccount.show(getSupportFragmentManager(), "PayemtLinkBottomSheet");
                    } else {

                        getBanks = new GetBanks(WalletDetailActivity.this, MyApplication.getbanksList, "moneyOut");
                        getBanks.show(getSupportFragmentManager(), "GetBanksbottomSheet");
                    }
                } else {
                    requestLocationPermission("moneyOut");
                }
            }
        });

        // Money in opens a BanksBottom with an empty type held in a local, not in the
        // bankbottomSheet field that OpenBanks fills and closeShet dismisses.
        linearGot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isLocationPermissionExists) {
                    Minimize = false;
                    BanksBottom banksbottom = new BanksBottom(WalletDetailActivity.this, "");
                    banksbottom.show(getSupportFragmentManager(), "BanksbottomSheet");
                } else {
                    requestLocationPermission("moneyIn");
                }


            }
        });

        // Logs the report event with the unsigned phone number before opening the full report.
        linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                logFirebaseEvent("dg_cash_report", MyApplication.phone_without_plus);
                Intent intent = new Intent(WalletDetailActivity.this, WalletReportActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * The first call always prompts, because locationPermissionAsked starts false. Later calls
     * prompt again only when Android says a rationale should be shown. Otherwise, if fine or
     * coarse location is still missing, the user is sent to app settings through
     * showSettingsAlert. Request code 192 is shared with the settings return in onActivityResult.
     */
    private void requestLocationPermission(String redirect) {
        this.redirect = redirect;
        if (ActivityCompat.shouldShowRequestPermissionRationale(WalletDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) || !locationPermissionAsked) {
            locationPermissionAsked = true;
            ActivityCompat.requestPermissions(WalletDetailActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 192);
        } else {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showSettingsAlert(WalletDetailActivity.this);
            }
        }
    }


    /**
     * Binds the screen's views, reads the one-bill flag and user id, attaches the paging scroll
     * listener and fills the static header labels; it runs once, from onCreate.
     */
    private void inital() {
        atUserId = SharedPreferenceClass.getValue("atUserId", "");
        one_bill_active = SharedPreferenceClass.getValue("one_bill_active", "");
        list = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        recyclerView = findViewById(R.id.reyclerView);
        reportButton = findViewById(R.id.reportButton);
        linearGot = findViewById(R.id.linearGot);
        linearMain = findViewById(R.id.linearMain);
        totalbalanceee = findViewById(R.id.tvtoalam);
        todaybalance = findViewById(R.id.amgot);
        iv1 = findViewById(R.id.iv1);
        todaydate = findViewById(R.id.tvGive);
        tvtodayDate = findViewById(R.id.tvtodayDate);
        linearmoneyout = findViewById(R.id.linearmoneyout);
        monthly_balance = findViewById(R.id.amgive);
        tvMonthlyearned = findViewById(R.id.tvGet);
        tvMonthDate = findViewById(R.id.tvMonthDate);
        txViewReport = findViewById(R.id.txViewReport);
        txtdate = findViewById(R.id.txEntries);
        txtcashout = findViewById(R.id.txtGave);
        tvPurchase = findViewById(R.id.tvPurchase);
        txtcashin = findViewById(R.id.txtGot);
        txtcashbtn = findViewById(R.id.txtYouGot);
        backB = findViewById(R.id.backB);
        linearNO = findViewById(R.id.linearNO);
        tvTotalPurchase = findViewById(R.id.tvTotalPurchase);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Loads the next page once the last item is on screen
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                                   @Override
                                                   public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                                       try {

                                                           // The check is skipped while a page is loading or
                                                           // after the last page, so fast scrolling cannot
                                                           // queue duplicate requests for the same page number.
                                                           if (!isLoading && !isLastPage) {
                                                               LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                                                               int visibleItemCount = layoutManager.getChildCount();

                                                               int totalItemCount = layoutManager.getItemCount();
                                                               int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


                                                               // Loads when the last item is visible. For example,
                                                               // 10 visible rows starting at position 15 of 25
                                                               // gives 25 >= 25. findFirstVisibleItemPosition
                                                               // returns -1 when nothing is laid out, which the
                                                               // second test rejects.
                                                               if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                                                                   Log.d("datsdac", "visibleItemCount-" + visibleItemCount);
                                                                   walletDetails();
                                                               }


                                                           }
                                                       } catch (Exception e) {
                                                           e.printStackTrace();
                                                       }
                                                   }
                                               }
        );
        todaydate.setText("Commission earned");
        tvtodayDate.setText(newcurrent_date_time());
        // Non-cancelable, so back cannot dismiss the loading dialog while a request is in flight;
        // each response and error path dismisses it instead.
        progressDialog.setCancelable(false);
        tvMonthDate.setText(current_Month());

        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMM", Locale.getDefault()); // the month abbreviated

        // The commission label is followed by the current month's short name in the device locale.
        tvPurchase.setText(getString(R.string.total_commission) + " " + simpleDateformat.format(new Date()));

        // contains matches any value holding a 1, for example "1" or "10"; an empty user id hides
        // the icon whatever the flag says.
        if (one_bill_active != null && one_bill_active.contains("1") && atUserId != null && !atUserId.isEmpty()) {
            iv1.setVisibility(View.VISIBLE);
        } else {
            iv1.setVisibility(View.GONE);
        }

    }


    /**
     * Runs in this order: a pending goBack closes the screen; a flagged Lock may open the lock
     * screen without reloading; otherwise the list is reloaded from page 1. The location flag is
     * refreshed on every resume, whichever branch ran.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When digiCash is true the screen closes instead of loading; a successful walletDetails
        // response writes it back to false.
        boolean digiCash = SharedPreferenceClass.getBooleanValue("digiCash", false);
        if (MyApplication.goBack) {
            MyApplication.goBack = false;
            finish();
            MyApplication.goBack = false;
        } else {
            if (Lock) {
                // Trace: Lock true and Minimize true from the previous resume opens the lock
                // screen and clears both flags. Lock true and Minimize false, after an in-app
                // screen, only sets Minimize true, so Lock stays set and the next resume opens the
                // lock screen. lockCheck stops a second lock screen from being stacked.
                if (Minimize && !MyApplication.lockCheck) {
                    Intent i = new Intent(WalletDetailActivity.this, LockScreenActivty.class);
                    i.putExtra("call", "other");
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    MyApplication.lockCheck = true;
                    startActivity(i);
                    Lock = false;
                    Minimize = false;
                } else {
                    Minimize = true;
                }
            } else {
                Minimize = true;
                if (!digiCash) {
                    // A missing or empty user id closes the screen, because every request here
                    // sends that id.
                    String authToken = SharedPreferenceClass.getValue("atUserId", "");
                    if (authToken != null && !authToken.isEmpty()) {
                        // Paging is reset and the old rows are cleared and announced before the
                        // request, so page 1 is not appended after rows from an earlier visit.
                        page = 1;
                        isLastPage = false;
                        list.clear();
                        if (walletDetailAdapter != null) {
                            walletDetailAdapter.notifyDataSetChanged();
                        }
                        walletDetails();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }


            }
        }

        // The flag turns false only when both fine and coarse location are denied; having either
        // one is enough for the money-in and money-out handlers.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            MyApplication.isLocationPermissionExists = false;
        } else {
            MyApplication.isLocationPermissionExists = true;
            isFromResume = true;
        }
    }

    /**
     * Requests page "page" of the wallet history, appends each item as a WalletDetailModel to
     * list, advances page, and refreshes the adapter and header totals. Callers must reset page
     * and clear list themselves for a fresh load, as onResume does.
     */
    public void walletDetails() {

        // Set before the request so the scroll listener ignores further scrolls; the success and
        // error paths set it back to false.
        isLoading = true;
        // The first page shows the blocking dialog because the list is empty; later pages show
        // only the inline spinner so the loaded rows stay usable.
        if (page == 1) {
            idPBLoading.setVisibility(View.GONE);
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();
            }
        } else {
            idPBLoading.setVisibility(View.VISIBLE);
        }

        // The stored token is read once here and captured by getHeaders below, so a token
        // refreshed by another response only affects later requests.
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");


        String devicaId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = Build.MODEL;

        String atUserId = SharedPreferenceClass.getValue("atUserId", "");


        // Page, device id, device model, user id and the fixed walletId=1 all go in the query
        // string of a POST that has no body.
        String url = Urls.urls + "api/report/walletDetails?" + "mobile=" + MyApplication.phone_without_plus+ "&device_id=" + devicaId + "&device_name=" + deviceName + "&walletId=1&userId=" + atUserId+ "&page=" + page;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Expected shape: code and message at the top level, and under data a data
                    // array of items plus last_page, token, total_balance, today_commission,
                    // current_month_commission and total_air_time.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        Log.d("datsdac", String.valueOf(jsonArray.length()));
                        try {
                            // When last_page is missing, lastPage becomes 1, so the first page is
                            // also treated as the last one.
                            lastPage = jsonObject1.getInt("last_page");
                            Log.d("datsdac", String.valueOf(lastPage));
                        } catch (Exception e) {

                            lastPage = 1;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            boolean commission = jsonObject2.getBoolean("commission");
                            String date = jsonObject2.getString("date");
                            double value = jsonObject2.getDouble("value");

                            // Defaults to "0" when the item has no checkTransactionId.
                            String checkTransactionId = "0";

                            try {
                                checkTransactionId = jsonObject2.getString("checkTransactionId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String dokaanTransfer = String.valueOf(jsonObject2.getString("dokaanTransfer"));

                            String transactionAmount = jsonObject2.getString("transactionAmount");
                            String type = jsonObject2.getString("type");
                            String transactionType = jsonObject2.getString("transactionType");
                            String mobileNumber = jsonObject2.getString("mobile_number");

                            String icon = jsonObject2.getString("icon");
                            double current_balance = jsonObject2.getDouble("current_balance");
                            String transaction_name = jsonObject2.getString("transaction_name");
                            String cashOut_status = jsonObject2.getString("cashOut_status");
                            String refund_reason = jsonObject2.getString("refund_reason");
                            String bundleName = jsonObject2.getString("bundleName");
                            String accountNumbber = jsonObject2.getString("account_number");
                            String CashInTransactionType = jsonObject2.getString("CashInTransactionType");
                            String transactionName = jsonObject2.getString("transactionName");
                            // Fields tested with has() are optional and default to "" or 0. Every
                            // field read with a bare get* is required: a missing one throws, and
                            // the outer catch ends the response before page is advanced.
                            String reverseRefundStatus = jsonObject2.has("reverseRefundStatus") ? jsonObject2.getString("reverseRefundStatus") : "";
                            String referenceNumber = jsonObject2.has("referenceNumber") ? jsonObject2.getString("referenceNumber") : "";
                            int refundStatus = jsonObject2.has("refundStatus") ? jsonObject2.getInt("refundStatus") : 0;
                            int refundReverseRequestId = jsonObject2.has("refundReverseRequestId") ? jsonObject2.getInt("refundReverseRequestId") : 0;
                            String refundReverseRequestDate = jsonObject2.has("refundReverseRequestDate") ? jsonObject2.getString("refundReverseRequestDate") : "";
                            int requestToPay = jsonObject2.getInt("requestToPay");
                            String transactionId = jsonObject2.getString("transactionId");
                            int requestToPayId = jsonObject2.getInt("requestToPayId");
                            double commissionValue = jsonObject2.getDouble("commissionValue");
                            boolean refund = jsonObject2.getBoolean("refund_transaction");
                            boolean cashout = jsonObject2.getBoolean("cashOut");
                            double totalBalance = jsonObject2.getDouble("totalBalance");
                            double charges = jsonObject2.getDouble("charges");
                            String cashOutRequestId = jsonObject2.getString("cashOutRequestId");
                            Log.d("account_number", accountNumbber);
                            // Only overwritten when the item carries card_number; see the field
                            // for how the value carries across rows.
                            if (jsonObject2.has("card_number")) {
                                cardNumber = jsonObject2.getString("card_number");
                            }
                            String debittrasactionId = "";
                            if (jsonObject2.has("debitTransactionID")) {
                                debittrasactionId = jsonObject2.getString("debitTransactionID");
                            }

                            WalletDetailModel model = new WalletDetailModel();
                            model.setCommission(commission);
                            model.setDebitTransactionID(debittrasactionId);
                            model.setDate(date);
                            model.setCheckTransactionId(checkTransactionId);
                            model.setValue(value);
                            model.setType(type);
                            model.setDokaanTransfer(dokaanTransfer);
                            model.setTransactionType(transactionType);
                            model.setMobile_number(mobileNumber);
                            model.setCurrent_balance(current_balance);
                            model.setTransaction_name(transaction_name);
                            model.setCommissionValue(commissionValue);
                            model.setTotal_balance(totalBalance);
                            model.setRefund(refund);
                            model.setIcon(icon);
                            model.setCashOt(cashout);
                            model.setRefund_reason(refund_reason);
                            model.setReferenceNumber(referenceNumber);
                            model.setCashOut_status(cashOut_status);
                            model.setRequestToPay(requestToPay);
                            model.setRequestToPayId(requestToPayId);
                            model.setCharged(charges);
                            model.setCashOutRequestId(cashOutRequestId);
                            model.setBundleName(bundleName);
                            model.setCardNumber(cardNumber);
                            model.setAccount_number(accountNumbber);
                            model.setTransactionAmount(transactionAmount);
                            model.setTransactionId(transactionId);
                            model.setCashInTransactionType(CashInTransactionType);
                            model.setTransactionName(transactionName);
                            // The reverseRefundStatus value is stored through setMoney_in_status.
                            model.setMoney_in_status(reverseRefundStatus);
                            model.setRefundStatus(refundStatus);
                            model.setRefundReverseRequestDate(refundReverseRequestDate);
                            model.setRefundReverseRequestId(refundReverseRequestId);

                            list.add(model);
                        }
                        // For example, with page 3 and lastPage 3 the increment gives 4 > 3, so
                        // isLastPage becomes true and the scroll listener stops requesting.
                        page++;
                        isLoading = false;
                        if (page > lastPage) {
                            idPBLoading.setVisibility(View.GONE);
                            isLastPage = true;
                        } else {
                            idPBLoading.setVisibility(View.GONE);
                        }
                        // An empty history shows the linearNO placeholder instead of the list.
                        if (list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            linearNO.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            linearNO.setVisibility(View.VISIBLE);
                        }
                        // The adapter is created on the first successful page only; later pages
                        // just notify it, since it already holds the same list.
                        if (walletDetailAdapter == null) {

                            // Row callbacks: selected opens ChecqueDetails with the row's text as
                            // "tr", and adImage opens WalletReportActivity with "dd" set to
                            // "true".
                            walletDetailAdapter = new WalletDetailAdapter(list, WalletDetailActivity.this, new cat_select_interface() {
                                @Override
                                public void selected(String desc) {
                                    try {
                                        Intent intent = new Intent(WalletDetailActivity.this, ChecqueDetails.class);
                                        intent.putExtra("tr", desc);
                                        startActivity(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void adImage(String moblie) {
                                    try {

                                        Intent intent = new Intent(WalletDetailActivity.this, WalletReportActivity.class);
                                        intent.putExtra("dd","true");
                                        startActivity(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            recyclerView.setAdapter(walletDetailAdapter);
                        } else {
                            walletDetailAdapter.notifyDataSetChanged();
                        }
                        // A non-empty token from the server replaces the stored one, which the
                        // next request's authorization header then uses; getString throws if the
                        // field is absent.
                        String atToken = jsonObject1.getString("token");
                        if (atToken != null && atToken.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", atToken);
                        }

                        double total_balance = jsonObject1.getDouble("total_balance");
                        SharedPreferenceClass.setBooleanValue("digiCash", false);
                        String toay_commission = jsonObject1.getString("today_commission");
                        String current_month_commission = jsonObject1.getString("current_month_commission");
                        String total_air_time = jsonObject1.getString("total_air_time");
                        // Commissions are shown without sign, using US grouping and at most three
                        // decimals. For example, -1234.5678 becomes "1,234.568", and today's
                        // figure is prefixed with "Rs ".
                        String current_month_commissions = NumberFormat.getNumberInstance(Locale.US)
                                .format(Math.abs(Double.parseDouble(current_month_commission)));
                        String today_comission = "Rs " + NumberFormat.getNumberInstance(Locale.US)
                                .format(Math.abs(Double.parseDouble(toay_commission)));

                        NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(total_air_time));

                        tvTotalPurchase.setText(current_month_commissions);
                        todaybalance.setText(today_comission);
                        monthly_balance.setText(current_month_commissions);
                        // Unlike the commissions, the total balance keeps its sign before it is
                        // stored for the money-out screens.
                        totalbalancee = "Rs " + NumberFormat.getNumberInstance(Locale.US).format(total_balance);
                        totalbalanceee.setText(totalbalancee);
                    } else if (code == 403) {
                        // Code 403 hands over to otppin with the tag "wd".
                        otppin(WalletDetailActivity.this, "wd");
                    } else {
                        // Any other code shows the server message and still updates the
                        // empty-state view from the rows already loaded.
                        isLoading=false;
                        idPBLoading.setVisibility(View.GONE);
                        if (list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            linearNO.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            linearNO.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(WalletDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every parsed response, including one whose parsing threw, so the
                // page-1 dialog never stays open after a reply.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    isLoading=false;
                    idPBLoading.setVisibility(View.GONE);
                    Log.d("datsdac", error.toString());
                    // Volley errors are sorted by class name in their text: ServerError and
                    // NoConnectionError get their own messages, and anything else gets a generic
                    // one.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(WalletDetailActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(WalletDetailActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WalletDetailActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", atToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // 150-second timeout with zero retries, so a slow server fails once rather than sending
        // the same page request again; caching is off so each page is read fresh.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }


    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when the app's UI leaves the screen; if the passcode
     * preference is the string "true", Lock is set for onResume to act on.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String shouldLock = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (shouldLock.equals("true")) {
                Lock = true;
            }
        }
    }

    /**
     * Closes the OTP dialog; if showotp never ran, dialogotp is null and the resulting exception
     * is caught and logged.
     */
    public void onUpdatepin() {

        try {
            dialogotp.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens BanksBottom with the given type and keeps it in bankbottomSheet so closeShet can
     * dismiss it; when offline it only shows a toast.
     */
    public void OpenBanks(String type) {
        if (isOnline()) {
            if (type != null && !type.isEmpty() && type.equals("airtime")) {
                bankbottomSheet = new BanksBottom(WalletDetailActivity.this, type);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            } else {
                bankbottomSheet = new BanksBottom(WalletDetailActivity.this, type);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            }
        } else {
            Toast.makeText(WalletDetailActivity.this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private BanksBottom bankbottomSheet;

    /**
     * Dismisses the bank sheet, then opens PayFastTrans with the chosen bank's logo, name, code
     * and digits and type "airtime". finish comes before startActivity, so back from the new
     * screen does not return here.
     */
    public void closeShet(String banklogo, String bankname, String bankCode, String digits) {

        try {
            bankbottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(WalletDetailActivity.this, PayFastTrans.class);
        intent.putExtra("banklogo", banklogo);
        intent.putExtra("bankname", bankname);
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("digits", digits);
        intent.putExtra("type", "airtime");
        finish();
        startActivity(intent);

    }

    /**
     * Dismisses the GetBanks sheet, with the exception caught if it was never shown, then opens
     * PayFastBankActivity with the formatted balance and the caller's "from" tag.
     */
    public void MoneyOut(String from) {

        try {
            getBanks.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(WalletDetailActivity.this, PayFastBankActivity.class);
        intent.putExtra("currentbalance", String.valueOf(totalbalancee));
        intent.putExtra("from", from);
        startActivity(intent);

    }

    /**
     * Forwards the selected saved account to the MoneyOut activity; the icon and accountID come
     * from item, the balance from the last successful load, and getBanks is dismissed before the
     * new screen starts.
     */
    public void BankNext(int oId, String b_name, String phone, String bank_a_title, String bank_a_digits, double bank_bank_charges, String
            account_number, String iban_number, ImageButton btnbanksave, String bankId, double charges, int time, String
                                 digits, bankModel item, String from) {
        Intent intent = new Intent(WalletDetailActivity.this, MoneyOut.class);
        intent.putExtra("oId", oId);
        intent.putExtra("b_name", b_name);
        intent.putExtra("phone", phone);
        intent.putExtra("bank_a_title", bank_a_title);
        intent.putExtra("bank_bank_charges", bank_bank_charges);
        intent.putExtra("account_number", account_number);
        intent.putExtra("iban_number", iban_number);
        intent.putExtra("currentbalance", String.valueOf(totalbalancee));
        intent.putExtra("charges", charges);
        intent.putExtra("time", time);
        intent.putExtra("icon", item.getIcon());
        intent.putExtra("accountID", item.getAccountID());
        intent.putExtra("bankId", bankId);
        intent.putExtra("from", from);
        getBanks.dismiss();
        startActivity(intent);
    }

    /**
     * Passes the airtimebalance preference as the balance rather than the formatted wallet total;
     * without a user id it only asks the user to sign in.
     */
    public void AddBank() {
        String atBalance = SharedPreferenceClass.getValue("airtimebalance", "");
        if (atUserId != null && !atUserId.isEmpty()) {
            Intent intent = new Intent(WalletDetailActivity.this, PayFastBankActivity.class);
            intent.putExtra("currentbalance", atBalance);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Sign in first", Toast.LENGTH_SHORT).show();
        }
    }

    public void showotp(String lock) {
        // A send or resend while the code dialog is open keeps that dialog; none is stacked on it.
        if (dialogotp != null && dialogotp.isShowing()) return;
        try {
            // Closes dialogalreadypin if it is open, so only the OTP dialog remains on screen.
            if (dialogalreadypin != null && dialogalreadypin.isShowing()) dialogalreadypin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is rebuilt on every call that gets past the check above, and its views are
        // stored in the class fields that startTimer and the Firebase callbacks write to.
        dialogotp = new Dialog(this);
        dialogotp.setContentView(R.layout.dialog_dc_otp);
        dialogotp.setCancelable(false);
        dialogotp.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView btncross = dialogotp.findViewById(R.id.btncross);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        ImageButton btnBack = dialogotp.findViewById(R.id.btnBack);

        // Back and cross both close the whole activity, so leaving the OTP dialog also leaves the
        // wallet screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogotp.dismiss();
                finish();
            }
        });
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        TextView txtotp = dialogotp.findViewById(R.id.txtotp);
        CheckBox checkBox = dialogotp.findViewById(R.id.checkbox);
        LinearLayout terms = dialogotp.findViewById(R.id.terms);
        TextView txtterms = dialogotp.findViewById(R.id.txtterms);
        LinearLayout btnResendCall = dialogotp.findViewById(R.id.btnResendCall);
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
        RelativeLayout otplayout = dialogotp.findViewById(R.id.otplayout);
        // Only the first dialog starts a countdown here; later dialogs rely on sendOTP or
        // onCodeSent to restart it.
        if (countDownTimer == null) {
            startTimer();
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden first; it is shown explicitly only when the send button is
            // pressed on the server path.
            Objects.requireNonNull(imm).hideSoftInputFromWindow(etone.getWindowToken(), 0);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        etone.requestFocus();

        txtnum.setText(getString(R.string.please_verify) + getString(R.string.send) + " " + MyApplication.phone_without_plus);

        // Opens the terms in a browser; Minimize is cleared so returning from the browser does not
        // open the lock screen on the first resume.
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse("https://wallet-service.example/e-load/tnc"));
                startActivity(browserIntent);
            }
        });

        // Each box keeps one character. Typing 7 into etone stores num1 = "7", sets fullnum to "7"
        // and moves focus to ettwo. Pasting "75" makes setText cut it to "7", which re-enters this
        // watcher with length 1, so the 5 is dropped.
        etone.addTextChangedListener(new TextWatcher() {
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ettwo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    etthree.requestFocus();

                    // Each later watcher rebuilds fullnum from all boxes up to its own, so a digit
                    // changed in an earlier box is picked up.
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    fullnum = num1 + num2;
                }
                if (s.toString().length() > 1) {
                    ettwo.setText(String.valueOf(s.toString().charAt(0)));
                    ettwo.setSelection(1);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        etthree.addTextChangedListener(new TextWatcher() {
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
        etfour.addTextChangedListener(new TextWatcher() {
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        etfive.addTextChangedListener(new TextWatcher() {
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        etsix.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The code is sent only when all six boxes are filled. Digits 1 to 6 give
                // "123456", which is sent; if an earlier box was cleared, fullnum is shorter than
                // six and nothing is sent.
                if (s.length() == 1) {

                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;

                    if (fullnum.length() == 6) {
                        // fb_otp picks the checker: Firebase when the code came through
                        // sendByFireBase, otherwise the server's verify endpoint with the lock tag
                        // this dialog was opened with.
                        if (fb_otp) {
                            verifyFirebaseCode(fullnum);
                        } else {
                            verifyByJazz(fullnum, lock);
                        }
                    }
                }
                if (s.toString().length() > 1) {
                    etsix.setText(String.valueOf(s.toString().charAt(0)));
                    etsix.setSelection(1);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });


        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete in an already empty box moves focus to the previous box and consumes the
                // key; in a filled box the key goes through so the digit is erased normally.
                if ((ettwo.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (etone != null) {
                        etone.requestFocus();
                    }
                    return true;
                } else {
                    return false;
                }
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
                } else {
                    return false;
                }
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
                } else {
                    return false;
                }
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
                } else {
                    return false;
                }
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
                } else {
                    return false;
                }
            }
        });

        // Once the terms were accepted, or a verification succeeded, the checkbox and terms row
        // are hidden. setChecked runs before the listener is attached, so it writes nothing back
        // to preferences.
        boolean isChecked = SharedPreferenceClass.getBooleanValue("isChecked", false);
        if (isChecked) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(false);
        }

        etCodeotp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the box saves the acceptance and unchecking it clears it, so the next
                // dialog reads the latest choice.
                if (b) {
                    if (checkBox.isChecked()) {

                        SharedPreferenceClass.setBooleanValue("isChecked", true);
                    } else {
                        checkBox.requestFocus();
                    }
                } else {
                    SharedPreferenceClass.setBooleanValue("isChecked", false);
                }

            }
        });

        // Clears Minimize, closes the dialog and finishes the activity, the same as the back
        // button apart from the flag.
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                dialogotp.dismiss();
                finish();
            }
        });

        // Hides the resend link and asks for a resend when a connection exists; the old countdown
        // is cancelled right after the request is queued, and the reply or onCodeSent starts a new
        // one.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;

                btnResendCode.setVisibility(View.GONE);
                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP(lock, "resend");
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                } else
                    Toast.makeText(WalletDetailActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();

            }
        });


        // Requests a voice call on the server path; sendOTP still falls back to Firebase for
        // numbers not starting with 92.
        btnResendCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(lock, "voice");
            }
        });

        btnsendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbers starting with 92 go through the server's send endpoint; any other number
                // goes straight to Firebase with fb_otp set, and both paths reveal the digit
                // layout.
                if (MyApplication.phone_without_plus.startsWith("92")) {
                    sendOTP(lock, "send");
                    linearDes.setVisibility(View.GONE);
                    otplayout.setVisibility(View.VISIBLE);
                    etone.requestFocus();
                    InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(etone, InputMethodManager.SHOW_IMPLICIT);
                    dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_VISIBLE);
                } else {
                    fb_otp = true;
                    sendByFireBase(lock);
                    linearDes.setVisibility(View.GONE);
                    otplayout.setVisibility(View.VISIBLE);

                }
            }
        });


        // Replaces the earlier wrap-content height with a full-screen window on a transparent
        // background just before showing.
        dialogotp.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Objects.requireNonNull(dialogotp.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogotp.show();

    }

    /**
     * Hides the resend controls, then counts down 30 seconds, updating the label once per second.
     * onFinish shows the resend link and send row again. It writes to views bound by showotp, so
     * it needs that dialog to exist.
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
                // The remaining seconds, for example 29500 ms / 1000 = 29, are followed by the
                // phrase for the language key; keys other than the five listed fall back to
                // English.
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
     * Shows the sending dialog, then takes the Firebase path for numbers not starting with 92.
     * Otherwise it posts to the server's send, resend or voice endpoint, chosen by type. isLock is
     * passed on to sendByFireBase.
     */
    public void sendOTP(final String isLock, final String type) {
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        final String urlNumber = formatPhone(MyApplication.phone_without_plus);

        if (!urlNumber.startsWith("92")) {
            fb_otp = true;
            sendByFireBase(isLock);
        } else {
            AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
            // The first app signature hash goes in the query with any '+' removed; the voice
            // endpoint is called without it.
            String signature = appSignatureHashHelper.getAppSignatures().get(0);
            if (signature.contains("+")) {
                signature = signature.replace("+", "");
            }
            String otpUrl = "https://wallet-service.example/api/otp/send?number=" + urlNumber.replaceAll("[^0-9]", "") + "&os=1&signature=" + signature + "&dd=true";
            if (type.equals("resend")) {
                otpUrl = "https://wallet-service.example/api/otp/resend/1?number=" + urlNumber.replaceAll("[^0-9]", "") + "&os=1&signature=" + signature + "&dd=true";
            } else if (type.equals("voice")) {
                otpUrl = "https://wallet-service.example/api/otp/voice?number=" + urlNumber.replaceAll("[^0-9]", "") + "&os=1&dd=true";
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, otpUrl,
                    response -> {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // contains("send") is true for "send" and "resend" but not
                                // "voice", so those two open the OTP dialog; showotp returns at
                                // once if it is already showing. Resend and voice restart the
                                // countdown.
                                if (type.contains("send"))
                                    showotp("lock");

                                String msg = jsonObject.getString("msg");
                                if (type.contains("resend") || type.contains("voice")) {
                                    startTimer();
                                }
                                Toast.makeText(WalletDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            } else if (code == 205) {
                                if (type.contains("send"))
                                    showotp("lock");

                                if (type.contains("resend") || type.contains("voice")) {
                                    startTimer();
                                }
                                fb_otp = true;
                                sendByFireBase(isLock);

                            } else if (code == 409) {
                                String error = jsonObject.getString("error");
                                Toast.makeText(WalletDetailActivity.this, error, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    },
                    error -> {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (type.contains("send"))
                                showotp("lock");
                            if (type.contains("resend") || type.contains("voice")) {
                                startTimer();
                            }
                            sendByFireBase(isLock);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            // 60-second timeout and no retries, so one tap never sends a second SMS request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Reads the stored phone, prefixing '+' when absent, and asks Firebase to send a code. The
     * answer arrives asynchronously through mCallbacks, bound to this activity, with a 60-second
     * auto-retrieval timeout.
     */
    private void sendByFireBase(String checkKYC) {
        String phone = SharedPreferenceClass.getValue("phone", "");
        if (!phone.contains("+")) {
            phone = "+" + phone;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }

        PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phone)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build());

    }

    /**
     * Shows a wait dialog, then after two seconds on the current thread's looper builds a
     * credential from mVerificationId and the code and signs in with it.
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
     * On success it marks the OTP as checked and the terms as accepted, then closes the dialogs.
     * On failure it clears the acceptance, so the checkbox shows again next time, and toasts
     * Firebase's error message.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SharedPreferenceClass.setBooleanValue("isChecked", true);
                SharedPreferenceClass.setBooleanValue("otpchecks", true);
                SharedPreferenceClass.getBooleanValue("user_already", false);
                try {
                    if (dialogotp.isShowing()) {
                        dialogotp.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SharedPreferenceClass.setBooleanValue("isChecked", false);
                Toast.makeText(WalletDetailActivity.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void verifyByJazz(String code, String isCheck) {
        try {
            EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // parseInt works as a numeric check: a code such as "12a456" throws
            // NumberFormatException, which is caught below, and no request is made. Six digits fit
            // in an int.
            Integer.parseInt(code);
            // The unsigned phone is formatted and cut to digits, then sent with the code and
            // stored device id as query parameters.
            String url = "https://wallet-service.example/api/otp/verify?uid=" + formatPhone(MyApplication.phone_without_plus).replaceAll("[^0-9]", "") + "&otp=" + code + "&deviceId=" + SharedPreferenceClass.getValue("androidId", "") + "&dd=true";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                try {
                    // Code 200 stores the same flags as a Firebase success and closes both
                    // dialogs; any other code clears the acceptance flag and shows the wrong-OTP
                    // toasts, leaving the dialog open for another try.
                    if (new JSONObject(response).getInt("code") == 200) {
                        SharedPreferenceClass.setBooleanValue("otpchecks", true);
                        SharedPreferenceClass.setBooleanValue("isChecked", true);

                        SharedPreferenceClass.getBooleanValue("user_already", false);
                        Toast.makeText(WalletDetailActivity.this, "Successfully Verified", Toast.LENGTH_SHORT).show();
                        if (dialogotp.isShowing()) {
                            dialogotp.dismiss();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        SharedPreferenceClass.setBooleanValue("isChecked", false);
                        Toast.makeText(WalletDetailActivity.this, "Wrong OTP", Toast.LENGTH_SHORT).show();


                        Toast.makeText(WalletDetailActivity.this, "Wrong Otp", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> Toast.makeText(WalletDetailActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show());
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MyApplication.getRequestQueue(this).add(stringRequest);


        } catch (NumberFormatException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * A cnic_status containing "blocked" or "n/a" opens the KYC bottom sheet; any other status
     * does nothing.
     */
    @Override
    public void CheckKYCs() {
        String checkKYC = SharedPreferenceClass.getValue("cnic_status", "");
        if ((checkKYC != null) && (checkKYC.contains("blocked") || checkKYC.contains("n/a"))) {
            KYCBottomsheet kycBottomsheet = new KYCBottomsheet((WalletDetailActivity.this));
            kycBottomsheet.show(getSupportFragmentManager(), "KYCbottom");
        }
    }

    /**
     * Anchors a popup on the account's button. Delete calls deleteBank. Send dismisses the
     * GetBanks sheet and opens AddAccount with the account's name, title, icon and id from item
     * plus the passed numbers and charges.
     */
    public void BankPopUp(int oId, String b_name, String phone, String bank_a_title, String bank_a_digits, double bank_bank_charges, String
            account_number, String iban_number, ImageButton btnbanksave, String bankId, double charges, int time, bankModel
                                  item) {
        PopupMenu popup = new PopupMenu(WalletDetailActivity.this, btnbanksave);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.product_item_menu_new);
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {

                int itemId = menuItem.getItemId();
                if (itemId == R.id.delete) {
                    deleteBank(oId, item);
                    return true;
                } else if (itemId == R.id.send) {
                    Intent intent = new Intent(WalletDetailActivity.this, AddAccount.class);
                    intent.putExtra("oId", oId);
                    intent.putExtra("b_name", item.getBankName());
                    intent.putExtra("phone", phone);
                    intent.putExtra("bank_a_title", item.getAccount_title());
                    intent.putExtra("bank_bank_charges", bank_bank_charges);
                    intent.putExtra("account_number", account_number);
                    intent.putExtra("iban_number", iban_number);
                    intent.putExtra("currentbalance", String.valueOf(totalbalancee));
                    intent.putExtra("charges", charges);
                    intent.putExtra("time", time);
                    intent.putExtra("bankId", bankId);
                    intent.putExtra("banklogo", item.getIcon());
                    intent.putExtra("requestID", item.getId());
                    getBanks.dismiss();
                    startActivity(intent);

                    return true;
                } else {
                    return false;
                }
            }
        });
        //displaying the popup
        popup.show();
    }

    /**
     * Posts the account's id, bank id and number with walletId 1. On code 200 it reloads the saved
     * banks and dismisses the GetBanks sheet; other codes show the server message.
     */
    @Override
    public void deleteBank(int oId, bankModel item) {
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Urls.urls + "api/bankDetails/deleteBankAccount");
        stringBuilder.append("?");
        stringBuilder.append("id=" + item.getId());
        stringBuilder.append("&");
        stringBuilder.append("userId=" + atUserId);
        stringBuilder.append("&");
        stringBuilder.append("walletId=" + 1);
        stringBuilder.append("&");
        stringBuilder.append("bankId=" + item.getBankId());
        stringBuilder.append("&");
        stringBuilder.append("accountNumber=" + item.getAccount_number());
        String url = stringBuilder.toString();
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        // getRegisterBanks swaps in an empty cached list at once, so the money-out
                        // handler sees no banks until that response arrives.
                        getRegisterBanks();
                        getBanks.dismiss();
                        Toast.makeText(WalletDetailActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WalletDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WalletDetailActivity.this, "" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(WalletDetailActivity.this, "Some thing went wrong", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", atToken);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Starts a new empty shared bank list, then fills it from the active-accounts endpoint on code
     * 200. On a network error the list simply stays empty.
     */
    @Override
    public void getRegisterBanks() {
        MyApplication.getbanksList = new ArrayList<>();
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String url = Urls.urls + "api/bankDetails/getActiveBankAccountDetails?&userId=" + atUserId + "&walletId=1&device_id=" + androidId;
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            int id = jsonObject1.getInt("id");
                            String bankName = jsonObject1.getString("bankName");
                            String accountTitle = jsonObject1.getString("accountTitle");
                            String status = jsonObject1.getString("status");
                            String ibannumber = jsonObject1.has("iban_number") ? jsonObject1.getString("iban_number") : "";
                            String accountNumber = jsonObject1.getString("accountNumber");
                            String phone = jsonObject1.has("phone") ? jsonObject1.getString("phone") : "";
                            String create_t = jsonObject1.has("created_at") ? jsonObject1.getString("created_at") : "";
                            String updatedAt = jsonObject1.has("updated_at") ? jsonObject1.getString("updated_at") : "";
                            String bankId = jsonObject1.getString("bankId");
                            String cnicNumber = jsonObject1.getString("cnicNumber");
                            String isActive = jsonObject1.getString("is_active");
                            // Missing optional fields default to "", 0 or 0.0, except bank_icon,
                            // which becomes null.
                            double bankCharges = jsonObject1.has("bank_charges") ? jsonObject1.getDouble("bank_charges") : 0.0;
                            int transfer_time = jsonObject1.has("transfer_days") ? jsonObject1.getInt("transfer_days") : 0;
                            int outletId = jsonObject1.has("outlet_id") ? jsonObject1.getInt("outlet_id") : 0;
                            int is_verified = jsonObject1.has("is_verified") ? jsonObject1.getInt("is_verified") : 0;
                            int is_banned = jsonObject1.has("is_banned") ? jsonObject1.getInt("is_banned") : 0;
                            String icon = jsonObject1.has("bank_icon") ? jsonObject1.getString("bank_icon") : null;
                            String reason = jsonObject1.has("reason") ? jsonObject1.getString("reason") : "";
                            String accountid = jsonObject1.has("accountID") ? jsonObject1.getString("accountID") : "";

                            bankModel model = new bankModel();
                            model.setBankName(bankName);
                            model.setId(id);
                            model.setAccount_title(accountTitle);
                            model.setStatus(status);
                            model.setIban_number(ibannumber);
                            model.setAccount_number(accountNumber);
                            model.setPhone(phone);
                            model.setCreated_at(create_t);
                            model.setUpdated_at(updatedAt);
                            model.setOutletId(outletId);
                            model.setIs_verified(is_verified);
                            model.setIs_banned(is_banned);
                            model.setBankId(bankId);
                            model.setBank_charges(bankCharges);
                            model.setTransfer_time(transfer_time);
                            model.setIcon(icon);
                            model.setCnicNumber(cnicNumber);
                            model.setIs_active(isActive);
                            model.setReason(reason);
                            model.setAccountID(accountid);

                            MyApplication.getbanksList.add(model);

                        }
                    } else if (code == 403) {
                        // On code 403 the request is repeated only when isUnauth is set, and the
                        // flag is cleared first, so there is at most one repeat per set flag.
                        if (MyApplication.isUnauth) {
                            MyApplication.isUnauth = false;
                            getRegisterBanks();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", atToken);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }


    /**
     * KYC status decides the route: "n/a" or "blocked" shows the KYC sheet, "pending" shows a
     * toast. Otherwise, until depositHistoryChecked is set the history screen opens; after that,
     * depositHistory picks history or a new deposit.
     */
    public void bankDeposit() {
        if (isOnline()) {
            String checkKYC = SharedPreferenceClass.getValue("cnic_status", "");
            Minimize = false;
            if ((checkKYC != null) && (checkKYC.contains("n/a") || checkKYC.contains("blocked"))) {
                KYCBottomsheet kycBottomsheet = new KYCBottomsheet(WalletDetailActivity.this);
                kycBottomsheet.show(getSupportFragmentManager(), "KYCBottom");
            } else if (checkKYC != null && checkKYC.contains("pending")) {
                Toast.makeText(WalletDetailActivity.this, "Customer Verification in review", Toast.LENGTH_SHORT).show();
            } else {

                boolean reviewStatus = SharedPreferenceClass.getBooleanValue("depositHistoryChecked", false);
                if (reviewStatus) {
                    boolean status = SharedPreferenceClass.getBooleanValue("depositHistory", false);
                    if (status) {
                        Intent intent = new Intent(WalletDetailActivity.this, BankDepositHistoryActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(WalletDetailActivity.this, BankDepositActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(WalletDetailActivity.this, BankDepositHistoryActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            Toast.makeText(WalletDetailActivity.this, "No Internet!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Function to show settings alert dialog
     * On pressing Settings button will lauch Settings Options
     */
    public void showSettingsAlert(Context context) {
        // The Settings button opens this app's details page with request code 192, and
        // onActivityResult checks the permission again on return.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Location Permission Required")
                .setMessage("Please grant location permission in app settings to enable location services.")
                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.eldetec.digidukaan", null);
                        intent.setData(uri);
                        startActivityForResult(intent, 192);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either permission lets this through, but getCurrentLocation needs both. With only coarse
        // granted, it falls to its else branch and asks for fine location again.
        if (requestCode == 192) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
    }

    /**
     * With both location permissions held, checks the providers. If GPS and network are both off,
     * it asks GpsUtils to turn GPS on and ignores the answer. Otherwise it requests high-accuracy
     * updates and keeps only the first fix.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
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
                GpsUtils gpsUtils = new GpsUtils(this);
                gpsUtils.turnGPSOn(new GpsUtils.onGpsListener() {
                    @Override
                    public void gpsStatus(boolean isGPSEnable) {
                    }
                });
            } else {
                LocationRequest locationRequest = new LocationRequest();
                // A 5-second interval with a 2-second fastest interval; the callback removes
                // itself on the first result, so at most one batch of locations is used.
                locationRequest.setInterval(5 * 1000);
                locationRequest.setFastestInterval(2 * 1000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        LocationServices.getFusedLocationProviderClient(WalletDetailActivity.this).removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            // The last entry in the batch is the newest; with three locations the
                            // index is 2, and its coordinates are stored in MyApplication for
                            // other screens.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            MyApplication.latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            MyApplication.longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                            Log.i("Lat", String.valueOf(MyApplication.latitude));
                            Log.i("lng", String.valueOf(MyApplication.longitude));
                        }
                    }
                }, Looper.getMainLooper());
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 192);
        }
    }

    private void urduLanguage() {
    }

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

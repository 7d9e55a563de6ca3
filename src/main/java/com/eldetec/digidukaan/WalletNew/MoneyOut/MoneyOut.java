/*
 * Moves money from the user's wallet balance to a chosen bank or mobile-wallet account, covering
 * entry, confirmation, verification and the receipt. onCreate reads the account details from the
 * launching Intent and the balance and limits from SharedPreferenceClass. It also wires text
 * watchers that copy the inputs into shared fields such as accAmount, accNum and acctitle and
 * switch the Next button on or off. Next validates the amount, computes the fee into charges and
 * finalAmount, and opens the confirmation dialog, whose request button calls sendOTP. The server's
 * reply code then opens the six-box code dialog built by showotp or the PIN screen, and either
 * path reaches verifyByJazz, which posts the same transfer parameters plus the code. A 200 reply
 * stores the new token and opens dialogSuccess, whose buttons share a screenshot or a text
 * receipt.
 */
package com.eldetec.digidukaan.WalletNew.MoneyOut;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.NewEnterPin;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WhatsAppSelectionToSendImagesBottomSheet;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.Screenshot;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.CitiesModel;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers such as loadLanguage, isOnline, internet_connection, otppin, remove92, formatPhone,
 * current_date_time, dateFormat_month_eng, logFirebaseValueEvent, appInstalledOrNot and
 * LastDigiTrx are not declared here, so they come from ParentClass or its ancestors, and Banks()
 * overrides a superclass method. Most state sits in package-private fields that several listeners
 * write and the three request builders read, so whatever was written last before a request is what
 * the server receives.
 */
public class MoneyOut extends ParentClass {
    Button btn_next;
    RelativeLayout rlbank;
    EditText etAmount,
            etone, ettwo, etthree, etfour, etfive, etsix;
    EditText etCode;
    ImageView ivback;
    TextView txttop, tvBankName, tvName, tvNumber, tvResend, tvCountdown;
    TextView tvAmountLimit;
    RelativeLayout rlPurpose;
    RelativeLayout rlmain;
    CountDownTimer countDownTimer;
    String currentbalance;
    ArrayList<CitiesModel> provicelists;
    private static int random;
    /**
     * dialogotp keeps the current code-entry dialog so showotp can dismiss an open one before
     * building another, and so sendOTP and verifyByJazz can close it according to their reply
     * codes. dialogSuccess and dialogerror keep the last receipt and error dialogs so that their
     * close buttons can reach them from inside the listeners.
     */
    Dialog dialogalreadypin, dialog, dialogotp, dialogtwo, dialogerror, dialogSuccess;
    String strtext = "airtime";
    String assPurose;
    String icon;
    String staffAmount = "", staffPaymentDate = "", staffDetail = "";
    /**
     * Set to true only by a 200 reply in verifyByJazz; nothing in this class sets it back to
     * false.
     */
    boolean otpVarified = false;
    String screenTitle;
    String staffNumber;
    TextView bankDigit;
    /**
     * Request inputs shared by every watcher and every request builder. accMobile, accAmount,
     * accNum and acctitle are overwritten on each keystroke in any watched field and again by the
     * Next handler. outletId starts as "0" and becomes the Intent's "oId" in onCreate, and accType
     * is recomputed from it before each request: "1" when outletId is "0", "0" otherwise.
     */
    String accMobile, accAmount, accCurBalance, accNum, StafffbId, acctitle = "", outletId = "0", accType = "1", bankID;
    String otp = null,
            staffId = null,
            staffName, staffSalary, staffJoiningDate, staffWorking,
            stafftimePeriod;
    ImageView btnResendCode, accImg;
    ImageView ivClearMobileNum, ivClearAccNum, ivClearAccTitle, ivClearAccAmount;
    LinearLayout linearsend, linearSS;
    boolean Minimize = false;
    ProgressBar progressbar;
    EditText etCodeotp;
    Animation animShake;
    TextView etBank, etPurpose;
    RelativeLayout rlIbans;
    /**
     * Fee in rupees, computed by the Next handler as bankcharges percent of the whole-number
     * amount. For bankcharges 1.5 and amount 1000, charges is 15.0 and finalAmount 1015.0, and
     * both values are sent in the request URLs as bankFee and finalAmount.
     */
    double charges;
    String from, transfer;
    BanksBottom bankbottomSheet;

    EditText ettitle;
    private static final int REQUEST_CODE_NEW = 2001;
    EditText etAccNumber, etMobile;
    private static final int REQUEST_CODE = 200;
    String lan = "", IBAN;
    /**
     * num1 to num6 hold the digits typed into the six code boxes built by showotp, and fullnum
     * holds their concatenation up to the box the user has reached; the sixth box sends fullnum
     * once it is six characters long.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num = null;
    String num6 = null;
    String fullnum;
    /**
     * Content URIs of the receipt screenshot. sendWhatsApp clears the list and adds the new image
     * before each share, so only the latest screenshot is attached.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * Copied from MyApplication's static coordinates in onCreate and again before each request,
     * then sent as the longitude and latitude query parameters; 0.0 goes out if nothing was
     * copied.
     */
    double latitude = 0.0, longitude = 0.0;
    int outlet;
    ProgressDialog progressDialog;
    /**
     * digiAmount is the wallet balance parsed in onCreate and stays 0 when no balance is stored,
     * in which case Next rejects every positive amount as insufficient. maxAmount is the
     * per-transaction ceiling checked by the Next handler after the balance test.
     */
    double digiAmount = 0, maxAmount = 10000.0;
    String bankName, digit;
    int banksId;
    String accountID = "";
    String staffFbId;
    /**
     * bankcharges is a percentage, read from the Intent in onCreate and replaced by closeShet.
     * finalAmount is the amount plus that percentage, shown as the total in the confirmation
     * dialog and sent as finalAmount.
     */
    double bankcharges, finalAmount;
    int transfrtime;
    boolean staffPayment = false;
    String integtok = "";
    private FirebaseAuth mAuth;
    /**
     * Set to true by showotp when the user's number does not start with "92" and by sendOTP on
     * reply code 205; the sixth code box reads it before calling verifyByJazz.
     */
    private boolean fb_otp = false;
    private boolean resend = false;
    /**
     * Static list shared by all instances. Banks() clears it and refills it from the bank-list
     * reply, so a newer load replaces whatever an earlier instance stored.
     */
    public static ArrayList<bankModel> Banklists;
    TextView etCurBalance;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 202) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);
            } else Toast.makeText(this, "permission required", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String cust_id = SharedPreferenceClass.getValue("atUserId", "");
        if (cust_id == null || cust_id.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests tagged with this activity before the superclass teardown. Banks,
        // sendOTP and verifyByJazz tag their requests this way; SendMoney sets no tag, so its
        // request is not cancelled here.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NEW && resultCode == RESULT_OK) {
            try {
                String verifiedPin = data.getStringExtra("result_key");
                if (verifiedPin.length() == 4) {
                    verifyByJazz(verifiedPin, "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_money_out);
        Banklists = new ArrayList<>();
        rlbank = findViewById(R.id.rlbank);
        bankDigit = findViewById(R.id.bankDigit);
        ettitle = findViewById(R.id.ettitle);
        etBank = findViewById(R.id.etBank);
        etPurpose = findViewById(R.id.etPurpose);
        rlIbans = findViewById(R.id.rlIbans);
        etMobile = findViewById(R.id.etMobile);
        rlPurpose = findViewById(R.id.rlPurpose);
        accImg = findViewById(R.id.accImg);
        etAccNumber = findViewById(R.id.etAccNumber);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        txttop = findViewById(R.id.txttop);
        tvBankName = findViewById(R.id.tvBankName);
        ivClearAccAmount = findViewById(R.id.ivClearAccAmount);
        ivClearAccTitle = findViewById(R.id.ivClearAccTitle);
        ivClearAccNum = findViewById(R.id.ivClearAccNum);
        ivClearMobileNum = findViewById(R.id.ivClearMobileNum);

        // The Intent's "currentbalance" is replaced at once by the stored "airtimebalance", so the
        // stored value is the one parsed into digiAmount and shown in etCurBalance. An empty
        // stored value leaves digiAmount at 0; text that is not a number makes Double.parseDouble
        // throw out of onCreate, because this parse sits outside any try.
        currentbalance = getIntent().getStringExtra("currentbalance");
        currentbalance = SharedPreferenceClass.getValue("airtimebalance", "");
        if (currentbalance != null && !currentbalance.isEmpty()) {
            digiAmount = Double.parseDouble(currentbalance);
        }
        try {
            // maxAmount keeps 10000.0 only when the stored value is not a number. A missing key
            // gives the default "10000", the same as the label below.
            maxAmount = Double.parseDouble(SharedPreferenceClass.getValue("perTransactionLimit", "10000"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // MyApplication's static coordinates are read here and again at the start of each request
        // builder, so every URL carries the values current at send time.
        try {
            latitude = MyApplication.latitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            longitude = MyApplication.longitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Shared progress dialog. sendOTP and verifyByJazz replace it with a new instance, so
        // later dismiss calls act on whichever instance was created last.
        progressDialog = new ProgressDialog(MoneyOut.this);
        progressDialog.setCancelable(false);

        etCurBalance = findViewById(R.id.etCurBalance);
        etAmount = findViewById(R.id.etAmount);

        ivback = findViewById(R.id.ivback);
        // Built-in purposes, used only when Dashboard.provicelist is empty; the purpose picker
        // prefers the dashboard's list when it has entries.
        provicelists = new ArrayList<>();
        etPurpose.setText("Purpose Of Remittance");
        provicelists.add(new CitiesModel("Club/Service Fee"));
        provicelists.add(new CitiesModel("Credit Card Bill Payment"));
        provicelists.add(new CitiesModel("Educational Payment"));
        provicelists.add(new CitiesModel("HOme Remittance"));
        provicelists.add(new CitiesModel("Hotel - Room Rent"));
        provicelists.add(new CitiesModel("Medical Payment"));
        provicelists.add(new CitiesModel("Mutul Funds"));
        provicelists.add(new CitiesModel("Online Purchase"));
        provicelists.add(new CitiesModel("Other"));
        btn_next = findViewById(R.id.btnamountenext);
        tvAmountLimit = findViewById(R.id.tvAmountLimit);
        integtok = SharedPreferenceClass.getValue("integTok", "");
        // Both limits come straight from preferences; with the defaults the label reads "Enter
        // amount between Rs.100 and Rs.10000". The Next handler compares against maxAmount, and
        // the stored minimum feeds only this label.
        String min = SharedPreferenceClass.getValue("dailyMinimumLimit", "100");
        String max = SharedPreferenceClass.getValue("perTransactionLimit", "10000");
        tvAmountLimit.setText("Enter amount between Rs." + min + " and Rs." + max);
        // Next starts disabled and dimmed to alpha 55 out of 255; the watchers and the
        // staff-payment prefill restore alpha 255 and enable it.
        btn_next.setEnabled(false);
        btn_next.getBackground().setAlpha(55);
        // Every Intent read sits in one try, so an exception part-way leaves the later fields at
        // their declared defaults while the rest of onCreate still runs.
        try {
            outlet = getIntent().getIntExtra("oId", 0);
            staffPayment = getIntent().getBooleanExtra("staffPayment", false);
            bankName = getIntent().getStringExtra("b_name");
            accMobile = getIntent().getStringExtra("phone");
            etBank.setText(bankName);
            StafffbId = getIntent().getStringExtra("StafffbId");
            from = getIntent().getStringExtra("from");
            staffId = getIntent().getStringExtra("staffId");
            staffAmount = getIntent().getStringExtra("staffAmount");
            staffPaymentDate = getIntent().getStringExtra("staffPaymentDate");
            staffDetail = getIntent().getStringExtra("staffDetail");
            icon = getIntent().getStringExtra("icon");
            acctitle = getIntent().getStringExtra("bank_a_title");
            accountID = getIntent().getStringExtra("accountID");
            accNum = getIntent().getStringExtra("account_number");
            // Two extras both fill bankcharges; the "charges" read comes second and wins, and a
            // missing extra yields 0, meaning no fee.
            bankcharges = getIntent().getDoubleExtra("bank_bank_charges", 0);
            IBAN = getIntent().getStringExtra("iban_number");
            bankID = getIntent().getStringExtra("bankId");
            bankcharges = getIntent().getDoubleExtra("charges", 0);
            transfrtime = getIntent().getIntExtra("time", 0);

            // A non-empty icon URL is loaded into accImg with Glide; otherwise accImg is hidden,
            // though the wallet-name branch below can show it again with a bundled drawable.
            if (icon != null && !icon.isEmpty()) {
                accImg.setVisibility(View.VISIBLE);
                Glide.with(MoneyOut.this).load(icon).into(accImg);
            } else {
                accImg.setVisibility(View.GONE);
            }
            // Only a "from" value of "send" explicitly enables the title, account and mobile
            // fields; any other value leaves them as the layout declares them.
            if (from != null && !from.isEmpty()) {
                if (from.equals("send")) {
                    ettitle.setEnabled(true);
                    ettitle.setClickable(true);
                    etAccNumber.setEnabled(true);
                    etAccNumber.setClickable(true);
                    etMobile.setEnabled(true);
                    etMobile.setClickable(true);
                }
            }
            if (bankName != null && !bankName.isEmpty()) {
                etBank.setText(bankName);
                // A bank name containing "mobilink", compared in lower case, gets a fixed display
                // name in tvBankName; any other name is shown as passed.
                if (bankName != null && bankName.toLowerCase(Locale.ROOT).contains("mobilink")) {
                    tvBankName.setText("Jazz Cash");
                } else {
                    tvBankName.setText(bankName);
                }
                etMobile.setText(accMobile);
                transfer = String.valueOf(transfrtime);
                // For the two wallet names matched here the IBAN row is hidden and the account
                // number goes into etMobile. The phone block below runs afterwards, so a non-empty
                // phone extra replaces that account number in etMobile.
                if (bankName.toLowerCase(Locale.ROOT).equals("easypaisa") || bankName.toLowerCase(Locale.ROOT).contains("mobilink")) {
                    if (bankName.toLowerCase(Locale.ROOT).equals("easypaisa")) {
                        accImg.setVisibility(View.VISIBLE);
                        Glide.with(this).load(R.drawable.easypaisa).into(accImg);
                    } else if (bankName.toLowerCase(Locale.ROOT).contains("mobilink")) {
                        accImg.setVisibility(View.VISIBLE);
                        Glide.with(this).load(R.drawable.jazzcash).into(accImg);
                    }
                    rlIbans.setVisibility(View.GONE);
                    etMobile.setText(accNum);
                }
            } else {
                // An empty string keeps the later toLowerCase and contains calls on bankName, in
                // the Next handler and the dialogs, from failing on null.
                bankName = "";
            }
            if (accNum != null && !accNum.isEmpty()) {
                etAccNumber.setText(accNum);
                tvNumber.setText(accNum);
            } else {
                accNum = "";
            }
            // The phone passed in goes through remove92 and then gets a leading "0" before filling
            // etMobile, with the cursor moved to the end.
            if (accMobile != null && !accMobile.isEmpty()) {
                accMobile = remove92(accMobile);
                accMobile = "0" + accMobile;
                etMobile.setText(accMobile);
                etMobile.setSelection(accMobile.length());
            } else {
                accMobile = "";
            }
            // With no title passed, acctitle becomes an empty string; every watcher requires a
            // non-empty title, so Next stays disabled until one is typed.
            if (acctitle != null && !acctitle.isEmpty()) {
                ettitle.setText(acctitle);
                tvName.setText(acctitle);
            } else {
                acctitle = "";
            }
            if (IBAN != null) {
                if (!IBAN.isEmpty()) {

                }
            }
            // outletId is "0" when no "oId" extra was passed, which makes each request builder
            // send accountType 1.
            outletId = String.valueOf(outlet);

            // A "from" value of "moneyOut" selects the money-out title; any other value, including
            // null, gets the send-money title.
            screenTitle = getIntent().getStringExtra("from");
            if (screenTitle != null && screenTitle.equals("moneyOut")) {
                screenTitle = getString(R.string.money_out);
            } else {
                screenTitle = getString(R.string.send_money);
            }
            txttop.setText(screenTitle);
            // A staff payment with a preset amount fills etAmount and enables Next. Setting the
            // text fires the amount watcher first, which can disable Next; the two lines after it
            // then enable it regardless.
            if (staffAmount != null && !staffAmount.isEmpty() && staffPayment) {
                etAmount.setText(staffAmount);
                btn_next.setEnabled(true);
                btn_next.getBackground().setAlpha(255);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (currentbalance != null && !currentbalance.isEmpty()) {
            etCurBalance.setText(currentbalance);
        }
        // Each clear icon empties its own field and hides itself; emptying the field fires that
        // field's watcher, which re-runs the Next test.
        ivClearMobileNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.setText("");
                ivClearMobileNum.setVisibility(View.GONE);
            }
        });
        ivClearAccNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAccNumber.setText("");
                ivClearAccNum.setVisibility(View.GONE);
            }
        });
        ivClearAccTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ettitle.setText("");
                ivClearAccTitle.setVisibility(View.GONE);
            }
        });
        ivClearAccAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText("");
                ivClearAccAmount.setVisibility(View.GONE);
            }
        });

        // Shows only the amount's clear icon while the amount has text. Unlike the other watchers
        // it reads accMobile from MyApplication.phone_without_plus rather than etMobile. Because
        // getText().toString() never yields null, the inner test reduces to a non-empty title, so
        // Next turns on when that number exceeds ten characters, such as a 12-digit number, and a
        // title exists, even while the amount is still empty.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accMobile = MyApplication.phone_without_plus;
                accAmount = etAmount.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();

                accNum = etAccNumber.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                assPurose = etPurpose.getText().toString().trim();
                acctitle = ettitle.getText().toString().trim();
                if (accAmount != null && !accAmount.isEmpty()) {
                    ivClearAccAmount.setVisibility(View.VISIBLE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearAccTitle.setVisibility(View.GONE);
                } else {
                    ivClearAccAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearAccTitle.setVisibility(View.GONE);
                }
                if (accMobile != null && accMobile.length() > 10) {
                    if (accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                        btn_next.getBackground().setAlpha(255);
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.getBackground().setAlpha(55);
                        btn_next.setEnabled(false);
                    }
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same refresh as the amount watcher, but accMobile comes from etMobile and Next
        // additionally needs a non-empty account number; the account's clear icon is shown only
        // while it has text.
        etAccNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();

                accNum = etAccNumber.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                assPurose = etPurpose.getText().toString().trim();
                acctitle = ettitle.getText().toString().trim();
                if (accNum != null && !accNum.isEmpty()) {
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.VISIBLE);
                    ivClearAccTitle.setVisibility(View.GONE);
                    ivClearAccAmount.setVisibility(View.GONE);
                } else {
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccTitle.setVisibility(View.GONE);
                    ivClearAccAmount.setVisibility(View.GONE);
                }
                if (accMobile != null && accMobile.length() > 10) {
                    if (accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty() && !accNum.isEmpty()) {
                        btn_next.getBackground().setAlpha(255);
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.getBackground().setAlpha(55);
                        btn_next.setEnabled(false);
                    }
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Opens a list dialog of remittance purposes. The search box is hidden, so the list
        // appears unfiltered and the filter watcher only matters if the box is shown.
        // provinceSelect is the public method that writes a chosen purpose into etPurpose.
        etPurpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog = new Dialog(MoneyOut.this);
                dialog.setContentView(R.layout.dialog_province);
                RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
                EditText etSearch = dialog.findViewById(R.id.etSearch);
                recyclerView.setLayoutManager(new LinearLayoutManager(MoneyOut.this));
                etSearch.setVisibility(View.GONE);

                ProvinceAdater citiesAdapter;
                if (Dashboard.provicelist.size() > 0) {
                    citiesAdapter = new ProvinceAdater(Dashboard.provicelist, MoneyOut.this);
                } else {
                    citiesAdapter = new ProvinceAdater(provicelists, MoneyOut.this);
                }
                recyclerView.setAdapter(citiesAdapter);
                etSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        citiesAdapter.getFilter().filter(charSequence);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                dialog.show();
            }
        });
        // Title watcher: same enable rule as the others, with the title's clear icon shown only
        // while the title has text.
        ettitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();

                accNum = etAccNumber.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                assPurose = etPurpose.getText().toString().trim();
                acctitle = ettitle.getText().toString().trim();
                if (!acctitle.isEmpty()) {
                    ivClearAccTitle.setVisibility(View.VISIBLE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccAmount.setVisibility(View.GONE);
                } else {
                    ivClearAccTitle.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccAmount.setVisibility(View.GONE);
                }
                if (accMobile != null && accMobile.length() > 10) {
                    if (accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                        btn_next.getBackground().setAlpha(255);
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.getBackground().setAlpha(55);
                        btn_next.setEnabled(false);
                    }
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Mobile watcher: the enable test uses etMobile's length, so "03001234567" at 11
        // characters passes while a 10-character number keeps Next disabled.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();

                accNum = etAccNumber.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                assPurose = etPurpose.getText().toString().trim();
                acctitle = ettitle.getText().toString().trim();
                if (!accMobile.isEmpty()) {
                    ivClearMobileNum.setVisibility(View.VISIBLE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearAccTitle.setVisibility(View.GONE);
                    ivClearAccAmount.setVisibility(View.GONE);
                } else {
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearAccTitle.setVisibility(View.GONE);
                    ivClearAccAmount.setVisibility(View.GONE);
                }
                if (accMobile != null && accMobile.length() > 10) {
                    if (accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                        btn_next.getBackground().setAlpha(255);
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.getBackground().setAlpha(55);
                        btn_next.setEnabled(false);
                    }
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Purpose watcher, which fires when provinceSelect sets etPurpose; it shows no clear icon
        // and only re-runs the Next test.
        etPurpose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();

                accNum = etAccNumber.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                assPurose = etPurpose.getText().toString().trim();
                acctitle = ettitle.getText().toString().trim();
                if (accMobile != null && accMobile.length() > 10) {
                    if (accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                        btn_next.getBackground().setAlpha(255);
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.getBackground().setAlpha(55);
                        btn_next.setEnabled(false);
                    }
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Hides the keyboard before finishing; a missing input service raises a
        // NullPointerException that is caught, so the screen still closes.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(imm).hideSoftInputFromWindow(etMobile.getWindowToken(), 0);

                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        });
        // Balance watcher; it re-runs the Next test whenever etCurBalance changes after this point
        // in onCreate.
        etCurBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();

                accNum = etAccNumber.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                assPurose = etPurpose.getText().toString().trim();
                acctitle = ettitle.getText().toString().trim();
                if (accMobile != null && accMobile.length() > 10) {
                    if (accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                        btn_next.getBackground().setAlpha(255);
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.getBackground().setAlpha(55);
                        btn_next.setEnabled(false);
                    }
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            // Rebuilds the shared inputs, computes the fee, then validates in a fixed order: phone
            // length, account number, balance, lower bound, maxAmount. Only when every check
            // passes does it open the confirmation dialog; each failure puts an error on one field
            // and stops.
            @Override
            public void onClick(View view) {
                SharedPreferenceClass.getValue("cnic_status", "");

                // Converts the stored international number to local form: "923001234567" becomes
                // "03001234567", 11 characters, which passes the length check below. A number
                // without the "92" prefix is used unchanged, and a null number makes the length
                // check throw.
                accMobile = MyApplication.phone_without_plus;
                if (accMobile != null && accMobile.length() > 0 && accMobile.startsWith("92")) {
                    accMobile = "0" + accMobile.substring(2);
                }
                accAmount = etAmount.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                accNum = etAccNumber.getText().toString().trim();
                accCurBalance = etCurBalance.getText().toString().trim();
                assPurose = etPurpose.getText().toString().trim();
                acctitle = ettitle.getText().toString().trim();
                // For the two wallet names the account number is copied into etMobile; this fires
                // the mobile watcher, which rewrites the shared fields from the inputs.
                if (bankName.toLowerCase(Locale.ROOT).equals("easypaisa") || bankName.toLowerCase(Locale.ROOT).contains("mobilink")) {
                    rlIbans.setVisibility(View.GONE);
                    etMobile.setText(accNum);
                }
                // enteredAmount accepts decimals, but the fee block below uses Integer.parseInt,
                // which takes only whole numbers; a value such as "100.5" is rejected there.
                double enteredAmount = 0.0;
                if (accAmount != null && !accAmount.isEmpty()) {
                    enteredAmount = Double.parseDouble(accAmount);
                }
                if (accAmount != null && !accAmount.isEmpty()) {
                    int amount;
                    try {
                        amount = Integer.parseInt(accAmount);
                    } catch (NumberFormatException ex) {
                        etAmount.setError(getString(R.string.valid));
                        etAmount.requestFocus();
                        return;
                    }
                    // Worked example: bankcharges 2 and amount 500 give percentage 0.02, charges
                    // 10.0 and finalAmount 510.0. An empty amount skips this block and leaves
                    // charges and finalAmount from any earlier press.
                    double percentage = bankcharges / 100.0;
                    charges = percentage * amount;
                    finalAmount = amount + charges;
                }
                // With digiAmount 500: entering 600 reports insufficient balance and entering 0
                // fails the lower bound. The balance test runs before the ceiling, so with a
                // balance of 5000 and maxAmount 10000 an amount of 12000 shows the balance error,
                // not the limit error.
                if (accMobile.length() < 11) {
                    etMobile.setError("Invalid Number");
                    etMobile.requestFocus();
                } else if (accNum != null && !accNum.isEmpty()) {
                    if (enteredAmount > digiAmount) {
                        etAmount.setError("Insufficient Balance");
                        etAmount.requestFocus();
                    } else if (enteredAmount < 1) {
                        etAmount.setError("Amount must be greater than or equal to 100");
                        etAmount.requestFocus();
                    } else if (enteredAmount > maxAmount) {
                        etAmount.setError("Amount must be less than or equal to Rs." + maxAmount);
                        etAmount.requestFocus();
                    } else {
                        dialogMpin();
                    }
                } else {
                    etAccNumber.setError("Enter Account Number");
                    etAccNumber.requestFocus();
                }

            }
        });
        // Focuses the amount and asks for the keyboard, then starts loading the bank list so
        // Banklists is filled while the user types.
        etAmount.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(imm).showSoftInput(etAmount, InputMethodManager.SHOW_IMPLICIT);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Banks();
    }

    /**
     * Submits the transfer without a verification code, using the shared fields as they stand; in
     * this class only fingerprintLock's success callback calls it. Reply 200 stores the returned
     * token, logs a value event and opens the receipt; 403 is handed to otppin; any other code
     * shows the server message in the error dialog.
     */
    public void SendMoney() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String android_id = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");

        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        String SYSTEM = "DigiDokaan";
        String SOURCE = "android";

        String ip = MyApplication.ipAddress;
        try {
            latitude = MyApplication.latitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            longitude = MyApplication.longitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }

        String DESCRIPTION = "Cashout Transfer Request";
        String staffPay = staffPayment ? "staffPayment" : "cashOut";
        // A missing device id or IP is sent as "0", so neither parameter goes out empty.
        if (android_id == null || android_id.isEmpty()) {
            android_id = "0";
        }
        if (outletId.equals("0")) {
            accType = "1";
        } else {
            accType = "0";
        }
        // A non-numeric bankID throws NumberFormatException out of this method; an empty bankID
        // leaves banksId at its previous value, 0 if never set.
        if (bankID != null && !bankID.isEmpty()) {
            banksId = Integer.parseInt(bankID);
        }
        String finalAmt = null;
        if (accAmount != null && !accAmount.isEmpty()) {
            finalAmt = accAmount;
        }
        // requestedAmount is the amount as a whole number; Integer.parseInt accepts only integer
        // text, and 0 is sent when accAmount is empty.
        int min = 0;
        if (finalAmt != null && !finalAmt.isEmpty()) {
            min = Integer.parseInt(accAmount);
        }
        // Every value travels in the query string of a POST with no body. finalAmount and charges
        // are appended as doubles, e.g. "1015.0" and "15.0", and string values pass through
        // Uri.encode.
        String url = Urls.urls + "api/getCrOE?walletId=1" +
                "&userId=" + Uri.encode(userId) +
                "&userMobile=" + Uri.encode(accMobile) +
                "&intToken=" + Uri.encode(integtok) +
                "&requestedAmount=" + min +
                "&description=" + Uri.encode(DESCRIPTION) +
                "&system=" + Uri.encode(SYSTEM) +
                "&source=" + Uri.encode(SOURCE) +
                "&longitude=" + longitude +
                "&latitude=" + latitude +
                "&ip=" + Uri.encode(ip) +
                "&device_id=" + Uri.encode(android_id) +
                "&bankId=" + banksId +
                "&bankName=" + Uri.encode(bankName) +
                "&accountType=" + Uri.encode(accType) +
                "&outletId=" + Uri.encode(outletId) +
                "&accountNumber=" + Uri.encode(accNum) +
                "&finalAmount=" + finalAmount +
                "&bankFee=" + charges +
                "&accountTitle=" + Uri.encode(acctitle) +
                "&paymentFor=" + Uri.encode(staffPay);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String msgcnic = object.getString("message");
                    // Only a 200 reply reads data: availableCash becomes the balance shown on the
                    // receipt, payable (default "0") the amount shown, and a non-empty token
                    // replaces the stored "atToken" used in later Authorization headers.
                    if (code == 200) {
                        JSONObject dataObj = object.getJSONObject("data");
                        String finalBalance = dataObj.getString("availableCash");
                        String payable = "0";
                        if (dataObj.has("payable")) {
                            payable = dataObj.getString("payable");
                        }
                        String token = dataObj.getString("token");
                        String transactionId = "";
                        if (dataObj.has("transaction_id")) {
                            transactionId = dataObj.getString("transaction_id");
                        }
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);

                        }
                        // A failure while logging the event is caught so the receipt still opens.
                        try {
                            if (accAmount != null && !accAmount.isEmpty()) {
                                double am = Double.parseDouble(accAmount);
                                logFirebaseValueEvent("money_out", MyApplication.phone_without_plus, am);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialogSuccess(finalBalance, payable, "Desc", bankName, transactionId);
                    } else if (code == 403) {
                        otppin(MoneyOut.this, "moneyOut");
                    } else {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        prompterror(msgcnic);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed again after the dispatch so the progress dialog closes even when
                // parsing the reply throws.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are told apart by matching class names in the lower-cased
                // error.toString(); only the no-connection case gets its own message, and the
                // progress dialog is closed in every case.
                try {
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(MoneyOut.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(MoneyOut.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MoneyOut.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", token);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(getApplicationContext());
        // A 200000 ms timeout with zero retries: Volley waits up to 200 seconds and does not
        // resend, so one call posts the transfer at most once.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(200000, 0, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    @Override
    public void Banks() {
        Banklists.clear();
        String ip = MyApplication.ipAddress;
        String bankSource = "finja";

        String url = Urls.urls + "api/bank/list?phone=" + Uri.encode(MyApplication.phone_without_plus) +
                "&source=Android" +
                "&ip=" + Uri.encode(ip) +
                "&bank_source=" + Uri.encode(bankSource) +
                "&walletId=1" +
                "&intToken=" + Uri.encode(integtok);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String msgcnic = object.getString("message");
                    if (code == 200) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("data");
                        for (int f = 0; f < jsonArray.length(); f++) {
                            JSONObject objects = jsonArray.getJSONObject(f);
                            String bankName = objects.getString("bank_name");
                            String icon = objects.getString("icon");
                            String bankId = objects.getString("bank_id");
                            int transferTimeLocal = objects.getInt("transfer_time");
                            double bankCharges = objects.getDouble("bank_charges");
                            String digits = objects.getString("bank_hint");
                            bankModel provinceModel = new bankModel();
                            provinceModel.setLogo(icon);
                            provinceModel.setCode(bankId);
                            provinceModel.setName(bankName);
                            provinceModel.setBank_charges(bankCharges);
                            provinceModel.setTransfer_time(transferTimeLocal);
                            provinceModel.setDigits(digits);
                            Banklists.add(provinceModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(MoneyOut.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // The tag lets onDestroy cancel this request; the timeout is 150 seconds with no retry.
        stringRequest.setTag(MoneyOut.this);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(150000, 0, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Applies a bank selection to the screen and the shared fields: the new bankcharges percentage
     * is used by the next press of Next, and transferTime becomes the day count shown in the
     * confirmation dialog, e.g. 2 becomes "2". Any exception from dismissing bankbottomSheet,
     * including when it was never set, is caught and logged.
     */
    public void closeShet(String title, String bankName, String code, double charges, int transferTime, String digits) {
        etBank.setText(bankName);
        bankName.contains("");
        tvBankName.setText(bankName);
        bankID = code;
        this.bankName = bankName;
        bankcharges = charges;
        transfer = String.valueOf(transferTime);
        digit = digits;
        bankDigit.setVisibility(View.GONE);
        Log.d("digits", String.valueOf(digit));
        try {
            bankbottomSheet.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a message in a full-width dialog with a transparent window background; the heading is
     * left as the layout defines it, and the cross button dismisses the dialog and resets
     * Minimize.
     */
    private void prompterror(String msgcnic) {
        dialogerror = new Dialog(MoneyOut.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvErrDescription, tverrHeading;
        tvErrDescription = dialogerror.findViewById(R.id.tverrorDiscription);
        tverrHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogerror.findViewById(R.id.btncross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogerror.dismiss();
                Minimize = false;
            }
        });
        tvErrDescription.setText(msgcnic);
        dialogerror.show();
    }

    /**
     * Builds the non-cancelable receipt; only its cross button closes it, which also finishes the
     * activity. amount is the server's payable value, and finalBalance its availableCash. The
     * accType parameter receives the bank name from both callers.
     */
    private void dialogSuccess(String finalBalance, String amount, String desc, String accType, String transactionId) {
        dialogSuccess = new Dialog(MoneyOut.this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvamount, tvdigiaccont, tvnumber, txtCharges, tvCharges, txtcashin, tvId;
        LinearLayout linearSms, linearId, linearCharges;
        tvamount = dialogSuccess.findViewById(R.id.tvamount);
        tvdigiaccont = dialogSuccess.findViewById(R.id.tvdigiaccount);
        linearCharges = dialogSuccess.findViewById(R.id.linearCharges);
        tvnumber = dialogSuccess.findViewById(R.id.tvnumber);
        txtCharges = dialogSuccess.findViewById(R.id.txtCharges);
        tvCharges = dialogSuccess.findViewById(R.id.tvcharges);
        txtcashin = dialogSuccess.findViewById(R.id.txtcashin);
        tvId = dialogSuccess.findViewById(R.id.tvId);
        linearSms = dialogSuccess.findViewById(R.id.linearsms);
        linearId = dialogSuccess.findViewById(R.id.linearID);
        // The transaction id row is shown only for a non-empty id.
        if (transactionId != null && !transactionId.isEmpty()) {
            linearId.setVisibility(View.VISIBLE);
            tvId.setText(transactionId);
        } else {
            linearId.setVisibility(View.GONE);
        }
        linearSms.setVisibility(View.GONE);
        TextView accTitle = dialogSuccess.findViewById(R.id.accTitle);
        TextView accNumber = dialogSuccess.findViewById(R.id.accNumber);
        ImageView ivILogo = dialogSuccess.findViewById(R.id.ivILogo);
        // Logo order: the two wallet names use bundled drawables, otherwise the Intent's icon URL,
        // otherwise a default bank drawable. accImg on the main screen is also made visible in the
        // wallet cases.
        if (bankName.toLowerCase(Locale.ROOT).equals("easypaisa")) {
            accImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.easypaisa).into(ivILogo);
        } else if (bankName.toLowerCase(Locale.ROOT).contains("mobilink")) {
            accImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.jazzcash).into(ivILogo);
        } else {
            if (icon != null && !icon.isEmpty()) {
                Glide.with(this).load(icon).into(ivILogo);
            } else {
                Glide.with(this).load(getDrawable(R.drawable.ic_bank_orange)).into(ivILogo);
            }
        }
        accTitle.setVisibility(View.VISIBLE);
        accNumber.setVisibility(View.VISIBLE);
        ivILogo.setVisibility(View.VISIBLE);
        // Account number and title are read from the main screen when the receipt is built; tvName
        // is set only from the Intent title in onCreate, so edits typed into ettitle do not reach
        // it.
        accNumber.setText(etAccNumber.getText().toString().trim());
        accTitle.setText(tvName.getText().toString().trim());

        TextView tvdate, tvdone, tvdigiaccount, txtsms, tvNumer, txtsecure;
        ImageView btncross;
        tvdate = dialogSuccess.findViewById(R.id.tvdate);
        tvdone = dialogSuccess.findViewById(R.id.tvdone);
        tvdigiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        txtsms = dialogSuccess.findViewById(R.id.txtsms);
        tvNumer = dialogSuccess.findViewById(R.id.tvsnum);
        txtsecure = dialogSuccess.findViewById(R.id.txtsecure);
        btncross = dialogSuccess.findViewById(R.id.btncross);
        TextView txtnumber = dialogSuccess.findViewById(R.id.txtnumber);
        // Bank names passing this contains check get the immediate-transfer string; every other
        // name marks the status "In Process" with the will-be-transferred string.
        if (bankName.contains("Digi Cash")) {
            txtnumber.setText(R.string.trans_into_reci);
        } else {
            txtcashin.setText("In Process");
            txtnumber.setText(R.string.amout_will_be_transferred);
        }
        TextView tvSmsNum = dialogSuccess.findViewById(R.id.tvsmsnum);
        LinearLayout whatsapp, share;
        whatsapp = dialogSuccess.findViewById(R.id.whatsapp);
        share = dialogSuccess.findViewById(R.id.share);
        linearSS = dialogSuccess.findViewById(R.id.linearSS);
        LastDigiTrx();

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialogSuccess.dismiss();
                finish();
            }
        });
        // finalBalance is shown with two decimals, "1234.5" becoming "Rs 1234.50", and amount with
        // US grouping, "12500" becoming "12,500". Text that is not a number throws
        // NumberFormatException into the caller's response catch, so the receipt is not shown.
        String finalBal = "Rs " + String.format("%.2f", Double.parseDouble(finalBalance));
        tvamount.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount)));
        tvnumber.setText(accMobile);
        String date = current_date_time();
        // Reformats the current time from "yyyy-MM-dd HH:mm:ss" into the receipt pattern; the
        // result is also captured for the share text.
        date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", date);
        tvdate.setText(date);
        tvdigiaccount.setText(finalBal);
        tvSmsNum.setText(" " + MyApplication.phone_without_plus);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendWhatsApp(tvnumber.getText().toString().trim());

            }
        });
        String finalDate = date;
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Normalises the number: "+" and spaces are removed, a leading 0 is replaced by
                // "92" ("0300 1234567" becomes "923001234567"), a leading 3 gets "92" prepended,
                // and anything else is kept. The number must be non-empty, because charAt(0) is
                // read.
                String number = tvnumber.getText().toString().trim();

                number = number.replace("+", "");
                number = number.replace(" ", "");
                String firstDigit = String.valueOf(number.charAt(0));
                if (firstDigit.equals("0")) {
                    number = "92" + number.substring(1);
                } else {
                    firstDigit = String.valueOf(number.charAt(0));
                    if (firstDigit.equals("3")) {
                        number = "92" + number;
                    }
                }
                Share(number, String.valueOf(amount), finalDate, transactionId);
            }
        });
        dialogSuccess.show();
    }

    /**
     * Public entry that stores a chosen purpose; setting etPurpose fires the purpose watcher,
     * which re-runs the Next test.
     */
    public void provinceSelect(String assPurose) {
        this.assPurose = assPurose;
        etPurpose.setText(assPurose);

    }

    /**
     * Shares the receipt as an image. It captures linearSS, which dialogSuccess assigns, so it
     * works only after a receipt was built, writes it as a JPEG at quality 100 to a fixed file in
     * the external cache, overwriting the previous one, and wraps it in a FileProvider URI whose
     * authority must match the provider declared for the app.
     */
    private void sendWhatsApp(String number) {
        Bitmap bitmap;
        bitmap = Screenshot.takeScreenshot(linearSS);
        try {
            final File newFile = new File(getExternalCacheDir(), "logicchip.jpeg");
            final FileOutputStream outputStream1 = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream1);
            outputStream1.flush();
            outputStream1.close();
            Minimize = false;
            files.clear();
            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", newFile);
            files.add(uri);


            // Same number normalisation as the receipt's share button: "+" and spaces removed, a
            // leading 0 or 3 turned into a "92" form.
            number = number.replace("+", "");
            number = number.replace(" ", "");
            String firstDigit = String.valueOf(number.charAt(0));
            if (firstDigit.equals("0")) {
                number = "92" + number.substring(1);
            } else {
                firstDigit = String.valueOf(number.charAt(0));
                if (firstDigit.equals("3")) {
                    number = "92" + number;
                }
            }
            // With both messaging packages installed the user chooses in a bottom sheet; with one,
            // the image goes straight to it; with none, a toast. Any exception, including a failed
            // screenshot or file write, is shown as a toast.
            boolean appInstalled = appInstalledOrNot("com.whatsapp");
            boolean appInstalledwb = appInstalledOrNot("com.whatsapp.w4b");

            if (appInstalled && appInstalledwb) {
                WhatsAppSelectionToSendImagesBottomSheet whatsAppSelectionToSendImagesBottomSheet = new WhatsAppSelectionToSendImagesBottomSheet(MoneyOut.this, files, number, "");
                whatsAppSelectionToSendImagesBottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (appInstalled) {
                shareImageToWhatsapp(number, "com.whatsapp");
            } else if (appInstalledwb) {
                shareImageToWhatsapp(number, "com.whatsapp.w4b");
            } else {
                Toast.makeText(MoneyOut.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(MoneyOut.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Sends the images with ACTION_SEND_MULTIPLE restricted to the given package. The "jid" extra
     * addresses the chat as number plus the fixed suffix, EXTRA_TEXT is the stored "smsLink" or
     * its default, and the read-URI flag lets the receiving app open the FileProvider URIs in
     * files.
     */
    private void shareImageToWhatsapp(String number, String whatsappPackage) {
        String link = SharedPreferenceClass.getValue("smsLink", " https://shoplink.example/");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("jid", number + "@s.whatsapp.net"); //phone number without "+" prefix
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(whatsappPackage);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(intent);
    }

    /**
     * Shares a plain-text receipt through the system chooser. The text uses the accNum and
     * bankName fields, picks one of two wordings by the same bank-name check as the receipt, and
     * includes the payable amount, the transaction id and the formatted date.
     */
    private void Share(String number, String amount, String date, String transactionId) {
        try {
            String text;
            if (bankName.contains("Digi Cash")) {
                text = "Rs. " + amount + " has been Successfully Transferred into recipient " + accNum + " Digi Cash Account. Your Transaction ID: " + transactionId + "\nDate:" + date;
            } else {
                text = "Rs. " + amount + " Amount will be Transferred into recipient " + accNum + " " + bankName + " Accountwithin 24 hours. Your Transaction ID: " + transactionId + "\nDate: " + date;
            }
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sendIntent, "Select"));
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the non-cancelable confirmation summary; Cancel and the cross close it without sending
     * anything. Its request button, when online, disables itself, closes the dialog and calls
     * sendOTP("lock", "first") if a user id is stored, or finishes the activity if not, and then
     * re-enables itself.
     */
    private void dialogMpin() {
        Dialog dialogtwo = new Dialog(MoneyOut.this);
        dialogtwo.setContentView(R.layout.dialog_money_out);
        dialogtwo.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogtwo.setCancelable(false);
        {
            TextView tvAmount, tvreq, tvConfirm, txtEload, tvBank, accNumber, tvCharges;
            ImageView ivSource, ivSources, btnCross;
            tvAmount = dialogtwo.findViewById(R.id.tvAmount);
            tvConfirm = dialogtwo.findViewById(R.id.tvConfirm);
            txtEload = dialogtwo.findViewById(R.id.txteload);
            tvBank = dialogtwo.findViewById(R.id.tvBank);
            accNumber = dialogtwo.findViewById(R.id.accNumber);
            tvCharges = dialogtwo.findViewById(R.id.tvcharges);

            TextView tvProcess = dialogtwo.findViewById(R.id.tvProcess);
            TextView tvTotalAmount = dialogtwo.findViewById(R.id.tvtotalAmount);
            TextView tvProcess2 = dialogtwo.findViewById(R.id.tvProcess2);
            TextView txtTotal = dialogtwo.findViewById(R.id.txttotal);
            LinearLayout linearProcess = dialogtwo.findViewById(R.id.linearProcess);
            LinearLayout linearProcess2 = dialogtwo.findViewById(R.id.linearProcess2);

            ImageView ivSource2 = dialogtwo.findViewById(R.id.ivsource2);
            ivSource2.setVisibility(View.VISIBLE);
            if (bankName.toLowerCase(Locale.ROOT).equals("easypaisa")) {
                accImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.easypaisa).into(ivSource2);
            } else if (bankName.toLowerCase(Locale.ROOT).contains("mobilink")) {
                accImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.jazzcash).into(ivSource2);
            } else {
                if (icon != null && !icon.isEmpty()) {
                    Glide.with(this).load(icon).into(ivSource2);
                } else {
                    Glide.with(this).load(getDrawable(R.drawable.ic_bank_orange)).into(ivSource2);
                }
            }
            TextView txtNetwork = dialogtwo.findViewById(R.id.txtenewtwork);
            tvreq = dialogtwo.findViewById(R.id.tvReqMPIN);
            // The entered amount is shown with US grouping, "1500" becoming "Rs. 1,500"; the total
            // below uses String.valueOf(finalAmount), so 1515.0 appears as "Rs. 1515.0" without
            // grouping.
            String amount = "Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(accAmount));
            tvAmount.setText(amount);
            ivSource = dialogtwo.findViewById(R.id.ivsource);
            ivSources = dialogtwo.findViewById(R.id.ivsources);
            btnCross = dialogtwo.findViewById(R.id.btncross);
            TextView tvCancel = dialogtwo.findViewById(R.id.tvCancel);

            TextView txtCharges = dialogtwo.findViewById(R.id.txtcharges);
            TextView txtBank = dialogtwo.findViewById(R.id.txtBank);
            TextView txtProcess = dialogtwo.findViewById(R.id.txtProcess);
            try {
                // Right-to-left text direction for the language codes "urdu", "ps", "fa" and "sd";
                // any other code keeps the layout's direction.
                if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                    tvAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                    tvCharges.setTextDirection(View.TEXT_DIRECTION_RTL);
                    tvTotalAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                    tvBank.setTextDirection(View.TEXT_DIRECTION_RTL);
                    accNumber.setTextDirection(View.TEXT_DIRECTION_RTL);
                    tvProcess.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogtwo.dismiss();
                }
            });
            amount = "Rs. " + String.valueOf(finalAmount);
            tvTotalAmount.setText(amount);
            btnCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogtwo.dismiss();
                }
            });
            tvreq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isOnline()) {
                        String txt = "No internet connection found!\nPlease connect to internet";
                        Toast.makeText(MoneyOut.this, txt, Toast.LENGTH_SHORT).show();
                    } else {
                        tvreq.setClickable(false);

                        dialogtwo.dismiss();
                        String cust_id = SharedPreferenceClass.getValue("atUserId", "");
                        if (cust_id != null && !cust_id.isEmpty()) {
                            sendOTP("lock", "first");
                            tvreq.setClickable(true);
                        } else {
                            finish();
                            tvreq.setClickable(true);
                        }
                    }
                }
            });
            // For names containing "mobilink" the logo is reloaded with the bundled drawable and
            // the fixed display name replaces the raw bank name.
            if (bankName != null && bankName.toLowerCase(Locale.ROOT).contains("mobilink")) {
                Glide.with(this).load(R.drawable.jazzcash).into(ivSource2);
                tvBank.setText("Jazz Cash");
            } else {
                tvBank.setText(bankName);
            }
            accNumber.setText(accNum);
            tvCharges.setText("Rs. " + String.valueOf(charges));
            tvProcess.setText(acctitle);
            // transfer is the day count as text, e.g. "1" shows "1 Day".
            tvProcess2.setText(transfer + " Day");
        }
        dialogtwo.show();
    }

    /**
     * Asks for biometric confirmation with a cancel button. Success dismisses dialogtwo if it is
     * showing and calls SendMoney; a lockout error shows its message and other errors and failed
     * attempts show nothing. When no biometric is enrolled, the "fingerprint" preference is set to
     * false and no prompt appears, so SendMoney is not called; any other canAuthenticate result
     * still prompts.
     */
    private void fingerprintLock() {
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    Toast.makeText(MoneyOut.this, errString.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (dialogtwo.isShowing()) {
                    dialogtwo.dismiss();
                }
                SendMoney();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("DigiKhata")
                .setDescription(getString(R.string.lockedwallet))
                .setNegativeButtonText(getString(R.string.cancel))
                .build();
        BiometricManager biometricManager = BiometricManager.from(this);
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            SharedPreferenceClass.setBooleanValue("fingerprint", false);
        } else {
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * Shows a non-cancelable dialog with a 90-second countdown in minutes and seconds without zero
     * padding: 75000 ms reads "1:15" and 65000 ms reads "1:5". The cross button's handler is
     * empty. The countDownTimer field is shared with startTimer, so starting one replaces the
     * other's reference.
     */
    public void timeDialog(String phone) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_verify_mpin);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView tvCountdown, resend, tvDeposit;
        ImageView btnCross;

        tvCountdown = dialog.findViewById(R.id.tvcount);
        resend = dialog.findViewById(R.id.resend);
        tvDeposit = dialog.findViewById(R.id.tvdeposite);

        btnCross = dialog.findViewById(R.id.btncross);

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        resend.setVisibility(View.INVISIBLE);
        tvCountdown.setVisibility(View.VISIBLE);

        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long l) {
                // Each listed language code gets its own suffix text after the time; any other
                // code gets the English "Waiting for MPIN" form.
                if (lan.equals("ur")) {
                    tvCountdown.setText(((l / 60000)) + ":" + ((l % 60000) / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");
                } else if (lan.equals("as")) {
                    String txtTest = "seconds mein code dobara bhejein";
                    tvCountdown.setText(((l / 60000)) + ":" + ((l % 60000) / 1000) + " " + txtTest);
                } else if (lan.equals("sd")) {
                    tvCountdown.setText(((l / 60000)) + ":" + ((l % 60000) / 1000) + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");
                } else if (lan.equals("ps")) {
                    tvCountdown.setText(((l / 60000)) + ":" + ((l % 60000) / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");
                } else if (lan.equals("fa")) {
                    tvCountdown.setText(((l / 60000)) + ":" + ((l % 60000) / 1000) + " MPIN \u06a9\u0627 \u0627\u0646\u062a\u0638\u0627\u0631 \u06c1\u06d2\u06d4 ");
                } else {
                    tvCountdown.setText("Waiting for MPIN " + ((l / 60000)) + ":" + ((l % 60000) / 1000));
                }
            }

            @Override
            public void onFinish() {
                tvCountdown.setVisibility(View.INVISIBLE);
                resend.setVisibility(View.VISIBLE);
            }
        }.start();

        // Resend cancels and restarts the same timer from 90 seconds, showing the countdown again
        // and hiding itself.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                countDownTimer.start();

                tvCountdown.setVisibility(View.VISIBLE);
                resend.setVisibility(View.GONE);
            }
        });
        dialog.show();

    }

    /**
     * Builds and shows the six-box code dialog. message is an email address from sendOTP's 201
     * reply or "". It assigns tvCountdown, btnResendCode, linearsend and progressbar, which
     * startTimer uses, so sendOTP calls it before startTimer. Any open PIN or code dialog is
     * dismissed first so only one code dialog exists.
     */
    private void showotp(String message) {
        try {
            if (dialogalreadypin != null) {
                if (dialogalreadypin.isShowing()) {
                    dialogalreadypin.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (dialogotp != null && dialogotp.isShowing()) {
            dialogotp.dismiss();
        }
        dialogotp = new Dialog(MoneyOut.this);
        dialogotp.setContentView(R.layout.dialog_digiotp);
        dialogotp.setCancelable(false);
        dialogotp.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView btnCross = dialogotp.findViewById(R.id.btncross);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        TextView txtotp = dialogotp.findViewById(R.id.txtotp);
        CheckBox checkBox = dialogotp.findViewById(R.id.checkbox);
        LinearLayout terms = dialogotp.findViewById(R.id.terms);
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
        RelativeLayout otplayout = dialogotp.findViewById(R.id.otplayout);
        animShake = AnimationUtils.loadAnimation(MoneyOut.this, R.anim.shake);
        etone.requestFocus();
        // For numbers starting with "92" a progress dialog and the keyboard are requested; the
        // startTimer call that sendOTP makes right after this method dismisses that progress
        // dialog. Other numbers set fb_otp to true. Both paths show the code boxes and hide the
        // description.
        if (MyApplication.phone_without_plus.startsWith("92")) {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            linearDes.setVisibility(View.GONE);
            otplayout.setVisibility(View.VISIBLE);
            etone.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etone, InputMethodManager.SHOW_IMPLICIT);

            dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            fb_otp = true;
            linearDes.setVisibility(View.GONE);
            otplayout.setVisibility(View.VISIBLE);
        }
        String num = NewOTPActivity.getPREF_PhoneNumber(MoneyOut.this);
        if (message != null) {
            // A message containing "@" is treated as an email: the email and the user's number are
            // coloured red and bolded at the positions indexOf finds. If either is not found,
            // indexOf gives -1, setSpan throws, and the catch falls back to the same text
            // unstyled; otherwise the stored phone from NewOTPActivity is shown through
            // formatPhone.
            if (message.length() > 0 && message.contains("@")) {
                try {
                    String message1 = "Please enter a verification code sent to both " + message + " & " + MyApplication.phone_without_plus;
                    SpannableString styledMessage = new SpannableString(message1);
                    int start1 = message1.indexOf(message);
                    int end1 = start1 + message.length();
                    int start2 = message1.indexOf(MyApplication.phone_without_plus);
                    int end2 = start2 + MyApplication.phone_without_plus.length();
                    styledMessage.setSpan(new ForegroundColorSpan(Color.RED), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledMessage.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledMessage.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledMessage.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtnum.setText(styledMessage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    txtnum.setText("Please enter a verification code sent to both " + message + " & " + MyApplication.phone_without_plus);
                }
            } else
                txtnum.setText(getString(R.string.please_verify) + " " + getString(R.string.send) + " " + formatPhone(num));
        } else
            txtnum.setText(getString(R.string.please_verify) + " " + getString(R.string.send) + " " + formatPhone(num));

        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://termsapp.example/e-load/tnc"));
                startActivity(intent);
            }
        });
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each box keeps one digit: a single character moves focus to the next box and
                // rebuilds fullnum from the boxes so far. A longer entry, such as a pasted "12",
                // is cut to its first character, and that setText fires the watcher again with
                // length 1.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the sixth box gets a digit, fullnum is rebuilt from all six boxes;
                // verification starts only if the result is six characters, so an empty earlier
                // box (e.g. "12 456" giving "12456") sends nothing. Both fb_otp branches call
                // verifyByJazz with the code and the message passed to showotp.
                if (s.length() == 1) {
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();
                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;
                    if (fullnum.length() == 6) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.setMessage("Verifying");
                        }
                        if (fb_otp) {
                            verifyByJazz(fullnum, message);
                        } else {
                            verifyByJazz(fullnum, message);
                        }
                    }
                }
                if (s.toString().length() > 1) {
                    etsix.setText(String.valueOf(s.toString().charAt(0)));
                    etsix.setSelection(1);
                }
            }
        });
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Delete pressed on an empty box moves focus to the previous box and consumes the
                // key; in every other case the key is passed on.
                if (ettwo.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etone != null)
                        etone.requestFocus();
                    return true;
                }
                return false;
            }
        });
        etthree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etthree.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (ettwo != null)
                        ettwo.requestFocus();
                    return true;
                }
                return false;
            }
        });
        etfour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etfour.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etthree != null)
                        etthree.requestFocus();
                    return true;
                }
                return false;
            }
        });
        etfive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etfive.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etfour != null)
                        etfour.requestFocus();
                    return true;
                }
                return false;
            }
        });
        etsix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etsix.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etfive != null)
                        etfive.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Terms acceptance is remembered in the "isChecked" preference: once accepted, the
        // checkbox and terms row are hidden; unchecking writes false back.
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

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialogotp.dismiss();
                finish();
            }
        });
        TextView txtresend = dialogotp.findViewById(R.id.txtresend);
        txtresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnResendCode.performClick();
            }
        });
        // Resend clears the single code field, hides itself and calls sendOTP with this dialog's
        // message when a connection exists; otherwise it shows a toast. The text label forwards to
        // it through performClick.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                random = 0;
                btnResendCode.setVisibility(View.GONE);
                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP(message, "resend");
                } else {
                    Toast.makeText(MoneyOut.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        ivcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call icon asks sendOTP for another code with "voice" as its second argument.
                sendOTP(message, "voice");
            }
        });
        Handler handler = new Handler();
        // The dialog appears 2000 ms later through a Handler on the current looper, so startTimer,
        // called right after this method returns, has already started the countdown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogotp.show();
            }
        }, 2000);
    }

    /**
     * Posts the transfer together with the entered code: a four-digit PIN from onActivityResult or
     * a six-digit code from the code boxes. It replaces the shared progress dialog with a new one.
     * A NumberFormatException from parsing bankID or the amount ends the method before any request
     * is queued.
     */
    private void verifyByJazz(String num, String email) {
        try {
            progressDialog = new ProgressDialog(MoneyOut.this);
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            String android_id = SharedPreferenceClass.getValue("androidId", "");
            String model = Build.MODEL;
            progressDialog.setCancelable(false);
            String userId = SharedPreferenceClass.getValue("atUserId", "");

            String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

            String SYSTEM = "DigiDokaan";
            String SOURCE = "android";

            String ip = MyApplication.ipAddress;
            try {
                latitude = MyApplication.latitude;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                longitude = MyApplication.longitude;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
                ip = "0";
            }

            String DESCRIPTION = "Cashout Transfer Request";
            String staffPay = staffPayment ? "staffPayment" : "cashOut";
            if (android_id == null || android_id.isEmpty()) {
                android_id = "0";
            }
            if (outletId.equals("0")) {
                accType = "1";
            } else {
                accType = "0";
            }
            if (bankID != null && !bankID.isEmpty()) {
                banksId = Integer.parseInt(bankID);
            }
            String finalAmt = null;
            if (accAmount != null && !accAmount.isEmpty()) {
                finalAmt = accAmount;
            }
            int min = 0;
            if (finalAmt != null && !finalAmt.isEmpty()) {
                min = Integer.parseInt(accAmount);
            }
            // Sends the first entry of AppSignatureHashHelper's list with every "+" removed; an
            // empty list makes get(0) throw IndexOutOfBoundsException, which the
            // NumberFormatException catch does not handle.
            String signature = new AppSignatureHashHelper(this).getAppSignatures().get(0);
            if (signature.contains("+")) {
                signature = signature.replace("+", "");
            }
            // Same parameters as SendMoney plus version, the code under otp, and signature.
            String url = Urls.urls + "api/getCrOE?walletId=1" +
                    "&userId=" + Uri.encode(userId) +
                    "&userMobile=" + Uri.encode(accMobile) +
                    "&intToken=" + Uri.encode(integtok) +
                    "&version=4.5.5" +
                    "&requestedAmount=" + min +
                    "&description=" + Uri.encode(DESCRIPTION) +
                    "&system=" + Uri.encode(SYSTEM) +
                    "&source=" + Uri.encode(SOURCE) +
                    "&longitude=" + longitude +
                    "&latitude=" + latitude +
                    "&ip=" + Uri.encode(ip) +
                    "&device_id=" + Uri.encode(android_id) +
                    "&bankId=" + banksId +
                    "&bankName=" + Uri.encode(bankName) +
                    "&accountType=" + Uri.encode(accType) +
                    "&outletId=" + Uri.encode(outletId) +
                    "&accountNumber=" + Uri.encode(accNum) +
                    "&finalAmount=" + finalAmount +
                    "&bankFee=" + charges +
                    "&accountTitle=" + Uri.encode(acctitle) +
                    "&paymentFor=" + Uri.encode(staffPay) +
                    "&otp=" + Uri.encode(num) +
                    "&signature=" + Uri.encode(signature);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing code leaves 0 and a missing "msg" leaves "", so such a reply
                        // reaches the final branch and shows an empty error dialog; this reply
                        // reads "msg", where sendOTP reads "message".
                        int code = 0;
                        if (object.has("code"))
                            code = object.getInt("code");
                        String msg = "";
                        if (object.has("msg"))
                            msg = object.getString("msg");
                        // On 200 it closes the code dialog, marks the code verified, hides the
                        // keyboard, then follows the same steps as SendMoney: new token stored,
                        // event logged, receipt shown.
                        if (code == 200) {
                            try {
                                if (dialogotp.isShowing()) {
                                    dialogotp.dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            otpVarified = true;
                            progressDialog.dismiss();
                            try {
                                View view = getCurrentFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            JSONObject dataObj = object.getJSONObject("data");
                            String finalBalance = dataObj.getString("availableCash");
                            String payable = "0";
                            if (dataObj.has("payable")) {
                                payable = dataObj.getString("payable");
                            }
                            String token = dataObj.getString("token");
                            String transactionId = "";
                            if (dataObj.has("transaction_id")) {
                                transactionId = dataObj.getString("transaction_id");
                            }
                            if (token != null && token.length() > 0) {
                                SharedPreferenceClass.setValue("atToken", token);
                            }
                            try {
                                if (accAmount != null && !accAmount.isEmpty()) {
                                    double am = Double.parseDouble(accAmount);
                                    logFirebaseValueEvent("money_out", MyApplication.phone_without_plus, am);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            dialogSuccess(finalBalance, payable, "Desc", bankName, transactionId);
                        } else if (code == 403) {
                            // 403 hands control to otppin with this activity and "moneyOut".
                            otppin(MoneyOut.this, "moneyOut");
                        } else if (code == 404) {
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // a 4-digit code is an MPIN, a 6-digit one an OTP
                            if (num != null && num.length() == 4) {
                                // A wrong PIN reopens NewEnterPin under REQUEST_CODE_NEW, and its
                                // result comes back through onActivityResult to this method, so
                                // the PIN loop repeats until it succeeds or the user leaves; a
                                // wrong six-digit code only shows a toast and keeps the code
                                // dialog open.
                                Toast.makeText(MoneyOut.this, "Wrong PIN", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(MoneyOut.this, NewEnterPin.class);
                                intent.putExtra("isReauestFromVerify", "true");
                                startActivityForResult(intent, REQUEST_CODE_NEW);
                            } else {
                                Toast.makeText(MoneyOut.this, "Wrong Otp", Toast.LENGTH_LONG).show();
                            }
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            prompterror(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(MoneyOut.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", token);
                    return params;
                }
            };
            RequestQueue queue = MyApplication.getRequestQueue(this);
            stringRequest.setTag(MoneyOut.this);
            // 60-second timeout with no retry; the tag lets onDestroy cancel the request.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1.0f);
            stringRequest.setRetryPolicy(retryPolicy);
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts verification by posting the transfer parameters with otp=0. The reply code decides
     * the next step: 200 or 201 open the code dialog and start the resend timer, 202 opens the PIN
     * screen, 205 sets fb_otp and closes the code dialog, 409 toasts the "error" text, and 400,
     * 404 or any other code close the code dialog and show the server message. Its two parameters
     * do not enter the URL.
     */
    private void sendOTP(String message, String from) {
        progressDialog = new ProgressDialog(MoneyOut.this);
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String android_id = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");

        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        String SYSTEM = "DigiDokaan";
        String SOURCE = "android";

        String ip = MyApplication.ipAddress;
        try {
            latitude = MyApplication.latitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            longitude = MyApplication.longitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }

        String DESCRIPTION = "Cashout Transfer Request";
        String staffPay = staffPayment ? "staffPayment" : "cashOut";
        if (android_id == null || android_id.isEmpty()) {
            android_id = "0";
        }
        if (outletId.equals("0")) {
            accType = "1";
        } else {
            accType = "0";
        }
        if (bankID != null && !bankID.isEmpty()) {
            banksId = Integer.parseInt(bankID);
        }
        String finalAmt = null;
        if (accAmount != null && !accAmount.isEmpty()) {
            finalAmt = accAmount;
        }
        int min = 0;
        if (finalAmt != null && !finalAmt.isEmpty()) {
            min = Integer.parseInt(accAmount);
        }
        String signature = new AppSignatureHashHelper(this).getAppSignatures().get(0);
        if (signature.contains("+")) {
            signature = signature.replace("+", "");
        }
        String url = Urls.urls + "api/getCrOE?walletId=1" +
                "&userId=" + Uri.encode(userId) +
                "&userMobile=" + Uri.encode(accMobile) +
                "&intToken=" + Uri.encode(integtok) +
                "&requestedAmount=" + min +
                "&description=" + Uri.encode(DESCRIPTION) +
                "&system=" + Uri.encode(SYSTEM) +
                "&source=" + Uri.encode(SOURCE) +
                "&longitude=" + longitude +
                "&latitude=" + latitude +
                "&ip=" + Uri.encode(ip) +
                "&version=4.5.5" +
                "&device_id=" + Uri.encode(android_id) +
                "&bankId=" + banksId +
                "&bankName=" + Uri.encode(bankName) +
                "&accountType=" + Uri.encode(accType) +
                "&outletId=" + Uri.encode(outletId) +
                "&accountNumber=" + Uri.encode(accNum) +
                "&finalAmount=" + finalAmount +
                "&bankFee=" + charges +
                "&accountTitle=" + Uri.encode(acctitle) +
                "&paymentFor=" + Uri.encode(staffPay) +
                "&otp=0" +
                "&signature=" + Uri.encode(signature);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The progress dialog is closed before parsing, so every reply code, including
                    // the ones that open nothing new, leaves it dismissed.
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // showotp must run before startTimer, because startTimer uses the countdown
                    // and resend views that showotp assigns.
                    if (code == 200) {
                        showotp("");
                        String msg = object.getString("message");
                        startTimer();
                        Toast.makeText(MoneyOut.this, msg, Toast.LENGTH_LONG).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (code == 202) {
                        Intent intent = new Intent(MoneyOut.this, NewEnterPin.class);
                        intent.putExtra("isReauestFromVerify", "true");
                        startActivityForResult(intent, REQUEST_CODE_NEW);
                    } else if (code == 201) {
                        try {
                            if (object.has("data")) {
                                JSONObject data = object.getJSONObject("data");
                                if (data.has("email")) {
                                    String email = data.getString("email");
                                    showotp(email);
                                    String msg = object.getString("message");
                                    startTimer();
                                    Toast.makeText(MoneyOut.this, msg, Toast.LENGTH_LONG).show();
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            } else {
                                showotp("");
                                String msg = object.getString("message");
                                startTimer();
                                Toast.makeText(MoneyOut.this, msg, Toast.LENGTH_LONG).show();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (code == 205) {
                        fb_otp = true;
                        dialogotp.dismiss();
                    } else if (code == 409) {
                        String msg = object.getString("error");
                        Toast.makeText(MoneyOut.this, msg, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else if (code == 400) {
                        try {
                            dialogotp.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        String msg = "Something went wrong please try again later";
                        try {
                            msg = String.valueOf(object.get("message"));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        prompterror(msg);
                    } else if (code == 404) {
                        try {
                            dialogotp.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        String msg = "Something went wrong please try again later";
                        try {
                            msg = String.valueOf(object.get("message"));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        prompterror(msg);
                    } else {
                        try {
                            dialogotp.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        String msg = "Something went wrong please try again later";
                        try {
                            msg = String.valueOf(object.get("message"));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        prompterror(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", token);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        stringRequest.setTag(MoneyOut.this);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Starts the 30-second resend countdown in the code dialog, cancelling any running timer
     * first, including one from timeDialog. The countdown shows whole seconds, 29500 ms reading
     * 29; when it ends the countdown and progress bar are hidden and both resend controls appear.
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
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                // Each listed language code gets its own suffix after the seconds; any other code
                // gets the English "Resend code in" text.
                if (lan.equals("ur")) {
                    tvCountdown.setText((l / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");
                } else if (lan.equals("as")) {
                    String txtTest = "seconds mein code dobara bhejein";
                    tvCountdown.setText((l / 1000) + " " + txtTest);
                } else if (lan.equals("sd")) {
                    tvCountdown.setText((l / 1000) + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");
                } else if (lan.equals("ps")) {
                    tvCountdown.setText((l / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");
                } else if (lan.equals("fa")) {
                    tvCountdown.setText((l / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0641\u0631\u0633\u062a\u0627\u062f \u062f\u0648\u06cc \u0628\u0627\u0631 ");
                } else {
                    tvCountdown.setText("Resend code in " + (l / 1000) + " seconds");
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
}

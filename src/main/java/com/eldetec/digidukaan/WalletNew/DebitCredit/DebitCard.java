/*
 * Runs a card top-up screen where the user enters card number, expiry, CVV, amount, mobile number
 * and email, and the confirm button unlocks only when the field checks pass. On confirm, a
 * percentage service charge is added and a confirmation dialog is shown, after which Transaction
 * sends the card details to a validation endpoint. A reply carrying 3-D Secure HTML opens that
 * page in the WebView, and myReceiver later delivers the result by a local broadcast. Otherwise a
 * card number starting with 6 gets a six-box OTP dialog before TransactionSuccess, other cards go
 * straight to TransactionSuccess, and a reply without the HTML key counts as already paid. Steps
 * share state only through fields: the acc* snapshots refreshed by the text watchers, charges and
 * finalAmount set by the button, and orderTransactionId plus the bearer token taken from each
 * reply.
 */
package com.eldetec.digidukaan.WalletNew.DebitCredit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.SelectandAddbottomsheet;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.WalletNew.WhatsAppSelectionToSendImagesBottomSheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.Screenshot;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The whole flow lives in mutable fields shared by UI listeners, dialogs and Volley callbacks. All
 * of these run on the main thread, because Android delivers UI events there and Volley posts
 * responses there by default, so the fields are read and written without locking.
 */
public class DebitCard extends ParentClass {
    /**
     * The radio listeners set these so that at most one is true; they record only the card brand
     * checked last.
     */
    boolean rmaster, rvisa;
    RadioButton radioMaster, radioVisa;
    EditText etCnic, etAccNumber, etCvv, etAmount, etMobile;
    TextView etMonth;
    /**
     * accNum, accCnic, accCvv, accMonth and the acc* fields on the next line are snapshots of the
     * form boxes. The text watchers rewrite them, and the confirm button, the dialogs and both
     * request builders read them. Each stays null until a watcher first fires, except accCnic,
     * which onCreate sets directly.
     */
    String img, bank_Name, bankCode, num, otp, newToken, accNum, accCnic, accCvv, accMonth, amount, reqMobileNum, reqAmount, req_from_name, digits, type;
    String accAmount, accMobile, accEmail;
    ImageView btn_back, btn_backWeb, accImg, ivClearAccNum, ivClearAmount, ivClearCnic, ivClearEmail, ivClearMobileNum;
    WebView web_view;
    LinearLayout linearWeb;
    Button btnnext;
    String visa, master, cardName;
    /**
     * Appended as the longitude and latitude query values of both card request URLs by plain
     * string concatenation, so 0.0 goes out as "0.0".
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * onTrimMemory sets this to true when the UI is hidden and the passcode preference reads
     * "true".
     */
    private boolean Lock = false;
    String cid, reqId, id, UserMobile, phone;
    SelectandAddbottomsheet bottomSheet;
    /**
     * The error and success dialogs are built fresh on each call. The fields keep the latest
     * instance so that its own close button can dismiss it.
     */
    private Dialog dialogSuccess, dialogerror;
    TextView txtview;
    ProgressDialog progressDialog;
    /**
     * The OTP dialog built by otpPayFast. Keeping it in a field lets a later call dismiss the
     * previous dialog, and lets the sixth digit box close it before submitting.
     */
    Dialog dialogtwo;
    /**
     * Content URIs of the receipt image handed to the share intent. sendWhatsApp clears the list
     * before each share, so it holds at most one entry.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * 3-D Secure page HTML from the validation reply. An empty value or the literal text "null" is
     * treated as no page.
     */
    String data_3ds_html;
    /**
     * Order id parsed from the validation reply and appended as orderTransactionId to every
     * cardTransaction request that follows.
     */
    int orderTransactionId;
    /**
     * Expiry parts split from accMonth by both request builders; for example "03 / 2027" gives
     * "03" and "2027". cardCvv copies accCvv just before each request.
     */
    String cardExpiryYear, cardExpiryMonth, cardCvv;
    public boolean Minimize;
    /**
     * Entries that dialogSuccess reads to decide whether the add-record row is shown and what the
     * row opens. onCreate creates the list empty.
     */
    private ArrayList<CommonModel> arrayList;
    TextView txtTopWeb, txtTop;
    String lan = "";
    ProgressBar linearProgress;
    LinearLayout linearSS;
    /**
     * True while the 3-D Secure web view is on screen, so the first back press closes that view
     * instead of the activity.
     */
    boolean onback = false;
    int mon = 0, yearn = 0;
    /**
     * Percentage read from the "debit_credit_charges" preference. Both "2.5%" and "2.5" give 2.5,
     * and an empty preference leaves it at 0, so no charge is added.
     */
    double serviceCharge = 0;
    /**
     * charges and finalAmount are recomputed by the confirm button from accAmount and then shown
     * in the confirmation dialog. For example, serviceCharge 2.5 and amount 1000 give charges 25.0
     * and finalAmount 1025.0.
     */
    double charges = 0.0;
    double finalAmount = 0;
    int value;
    /**
     * One OTP digit per box. They start null and nothing in this class resets them, so a box that
     * was never filled adds the text "null" to num.
     */
    String num1 = null, num2 = null, num3 = null, num4 = null, num5 = null, num6 = null;


    /**
     * Zero-padded day and month strings built by the date picker; for example day 5 becomes "05".
     */
    private String selectedDay, selectedMonth;
    /**
     * Initial day, month and year for the picker: taken from startDate when it parses, otherwise
     * from today.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * startDate holds the last picked date as yyyy-MM-dd and seeds the picker the next time it
     * opens. endDate, when set and parseable, becomes the picker's maximum date.
     */
    public String startDate = "", endDate = "";

    // Receives the result of the 3-D Secure card payment
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // Receives the outcome broadcast with action "PF-CC" once Transaction has registered this
        // receiver for a 3-D Secure payment.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters before anything else, so one registration yields one
            // result. onDestroy then finds it already unregistered and swallows the
            // IllegalArgumentException. The next 3-D Secure reply registers it again.
            DebitCard.this.unregisterReceiver(DebitCard.this.myReceiver);
            // action, code, msg and availableCash all arrive as string extras. A broadcast without
            // an action extra is ignored completely and shows nothing.
            String action = intent.getStringExtra("action");
            String code = intent.getStringExtra("code");
            String msg = intent.getStringExtra("msg");
            String availableCash = intent.getStringExtra("availableCash");
            if (action != null && !action.isEmpty()) {
                // Only the string "200" counts as success. Any other code, or no code at all,
                // shows msg in the error dialog.
                if (code != null && code.equals("200")) {
                    // Closes the web view and restores the back button, the same steps
                    // onBackPressed takes, before the receipt dialog appears over the form.
                    web_view.setVisibility(View.INVISIBLE);
                    linearWeb.setVisibility(View.INVISIBLE);
                    btn_back.setVisibility(View.VISIBLE);
                    onback = false;
                    dialogSuccess(availableCash, accAmount, msg, cardName + " Card");
                    try {
                        // The analytics value comes from accAmount. A non-numeric value makes
                        // parseDouble throw, and the catch below absorbs it so the receipt still
                        // appears.
                        if (accAmount != null && !accAmount.isEmpty()) {
                            logFirebaseValueEvent("dg_cash_card_in", MyApplication.phone_without_plus, Double.parseDouble(accAmount));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    prompterror(msg);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debit_card);
        // lan keeps the language code returned by loadLanguage. All request context below comes
        // from string extras of the launching Intent, and any of them may be null.
        lan = loadLanguage();
        this.img = getIntent().getStringExtra("banklogo");
        this.bank_Name = getIntent().getStringExtra("bankname");
        this.bankCode = getIntent().getStringExtra("bankCode");
        this.type = getIntent().getStringExtra("type");
        // reqAmount is read from the "reqMobileNum" extra, and reqMobileNum from the "reqAmount"
        // extra a few lines below. Later code uses reqAmount to pre-fill the amount box and
        // reqMobileNum as the payer number that picks the screen titles.
        this.reqAmount = getIntent().getStringExtra("reqMobileNum");
        this.req_from_name = getIntent().getStringExtra("req_from_name");
        this.UserMobile = getIntent().getStringExtra("userMobile");
        this.arrayList = new ArrayList<>();
        this.cid = getIntent().getStringExtra("cid");
        this.reqMobileNum = getIntent().getStringExtra("reqAmount");
        // A non-empty value other than "0" goes through remove92 and then gets a leading "0",
        // which gives the local form that the confirm button's "03" prefix check expects.
        if (this.reqMobileNum != null && !this.reqMobileNum.isEmpty()) {
            if (!this.reqMobileNum.equals("0")) {
                this.reqMobileNum = remove92(this.reqMobileNum);
                this.reqMobileNum = "0" + this.reqMobileNum;
            }
        }
        linearProgress = findViewById(R.id.linearProgress);
        this.reqId = getIntent().getStringExtra("reqId");
        this.id = getIntent().getStringExtra("Id");
        this.digits = getIntent().getStringExtra("digits");
        TextView banklimit = findViewById(R.id.banklimit);
        this.progressDialog = new ProgressDialog(this);
        accImg = findViewById(R.id.accImg);
        web_view = findViewById(R.id.web_view);
        txtTop = findViewById(R.id.top);
        txtTopWeb = findViewById(R.id.topWeb);
        radioMaster = findViewById(R.id.radioMaster);
        txtview = findViewById(R.id.txtview);
        radioVisa = findViewById(R.id.radipVisa);
        etCnic = findViewById(R.id.etCnic);
        etCvv = findViewById(R.id.etCvv);
        linearWeb = findViewById(R.id.linearWeb);
        etAmount = findViewById(R.id.etAmount);
        etMonth = findViewById(R.id.etMonth);
        btnnext = findViewById(R.id.btnamountenext);
        etAccNumber = findViewById(R.id.etAccNumber);
        btn_backWeb = findViewById(R.id.btn_backWeb);
        btn_back = findViewById(R.id.btn_back);
        etemail = findViewById(R.id.etemail);
        etMobile = findViewById(R.id.etMobile);
        ivClearAccNum = findViewById(R.id.ivClearAccNum);
        ivClearAmount = findViewById(R.id.ivClearAmount);
        ivClearCnic = findViewById(R.id.ivClearCnic);
        ivClearEmail = findViewById(R.id.ivClearEmail);
        ivClearMobileNum = findViewById(R.id.ivClearMobileNum);
        // Pre-fills both the CNIC box and accCnic. The enable checks in the watchers need more
        // than 12 characters there, so this value already meets that rule until the user shortens
        // it.
        etCnic.setText("123456789999764333");
        accCnic = "1234560000000000000";
        final TextView tvTop = findViewById(R.id.top);
        // The confirm button starts disabled and faded to alpha 50 out of 255. It stays that way
        // until a watcher finds every required field filled.
        btnnext.setEnabled(false);
        btnnext.getBackground().setAlpha(50);

        btn_backWeb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.finish();
            }
        });
        // The charge preference may carry a percent sign, which is stripped before parsing.
        String getCharges = SharedPreferenceClass.getValue("debit_credit_charges", "");
        if (getCharges != null && !getCharges.isEmpty()) {
            if (getCharges.contains("%")) {
                String strtValue = getCharges.replaceAll("%", "");
                // If the value is still not numeric after the % is removed, parseDouble throws an
                // uncaught NumberFormatException here and onCreate fails.
                serviceCharge = Double.parseDouble(strtValue);
            } else {
                serviceCharge = Double.parseDouble(getCharges);
            }

        }
        // A missing or "0" payer number means a plain top-up and gets the money-in title. Any
        // other value means a request is being paid and gets the payment-details title.
        if (this.reqMobileNum == null || this.reqMobileNum.equals("0")) {
            txtTopWeb.setText(R.string.money_in);
        } else {
            txtTop.setText(R.string.payment_details);
            txtTopWeb.setText(R.string.payment_details);
        }
        // Each listener acts only when its own radio becomes checked and then unchecks the other.
        // The two radios therefore behave as one group, and rmaster and rvisa stay opposite.
        radioMaster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                       if (isChecked) {
                                                           DebitCard.this.rmaster = true;
                                                           DebitCard.this.rvisa = false;
                                                           DebitCard.this.radioMaster.setChecked(true);
                                                           DebitCard.this.radioVisa.setChecked(false);
                                                       }
                                                   }
                                               }
        );
        radioVisa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                     if (isChecked) {
                                                         DebitCard.this.rvisa = true;
                                                         DebitCard.this.rmaster = false;
                                                         DebitCard.this.radioMaster.setChecked(false);
                                                         DebitCard.this.radioVisa.setChecked(true);
                                                     }
                                                 }
                                             }
        );
        // A request amount is truncated to whole units before it fills the box; for example
        // "150.75" becomes 150 and the box shows "150". Text that is not numeric throws here.
        if (!(this.reqAmount == null || this.reqAmount.isEmpty() || this.reqAmount.equals("0"))) {
            this.value = (int) Double.parseDouble(this.reqAmount);
            this.reqAmount = String.valueOf(this.value);
            this.etAmount.setText(this.reqAmount);
        }
        if (!(this.reqMobileNum == null || this.reqMobileNum.isEmpty() || this.reqMobileNum.equals("0"))) {
            this.etMobile.setText(this.reqMobileNum);
        }
        // id defaults to "0", which is the value sent as requestToPayID when no request is being
        // paid.
        if (this.id == null) {
            this.id = "0";
        }
        // The token call runs once per onCreate and only when online. A 403 reply opens the
        // session-expired sheet, and other failures show a toast.
        if (isOnline()) {
            token();
        }
        // Length limit for the card number: 16 by default, otherwise the digits extra parsed as a
        // double and truncated, so "19.0" allows 19 characters. The enable checks still require at
        // least 16.
        if (this.digits == null || this.digits.isEmpty()) {
            this.etAccNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else {
            this.etAccNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) Double.parseDouble(this.digits))});
        }
        if (this.reqMobileNum == null || this.reqMobileNum.equals("0")) {
            tvTop.setText(R.string.money_in);
        } else {
            tvTop.setText(R.string.payment_details);
        }
        // Glide loads the bank logo only when a non-empty URL extra was passed; otherwise the
        // layout's own image stays.
        if (!(this.img == null || this.img.isEmpty())) {
            Glide.with(this).load(this.img).into(this.accImg);
        }
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.finish();
            }
        });
        // Each clear icon empties its own box and hides itself. Emptying the box also re-runs that
        // box's watcher, which re-checks and usually disables the confirm button.
        this.ivClearAccNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.etAccNumber.setText("");
                DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
            }
        });
        this.ivClearMobileNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.etMobile.setText("");
                DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
            }
        });
        this.ivClearEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.etemail.setText("");
                DebitCard.this.ivClearEmail.setVisibility(View.GONE);
            }
        });
        this.ivClearCnic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.etCnic.setText("");
                DebitCard.this.ivClearCnic.setVisibility(View.GONE);
            }
        });
        this.ivClearAmount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.etAmount.setText("");
                DebitCard.this.ivClearAmount.setVisibility(View.GONE);
            }
        });
        // Every field watcher refreshes the acc* snapshots from all the boxes it checks, not only
        // from its own box, so the enable check sees current values no matter which field changed
        // last.
        etAccNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.accNum = DebitCard.this.etAccNumber.getText().toString().trim();
                DebitCard.this.accMobile = DebitCard.this.etMobile.getText().toString().trim();
                DebitCard.this.accAmount = DebitCard.this.etAmount.getText().toString().trim();
                DebitCard.this.accCnic = DebitCard.this.etCnic.getText().toString().trim();
                DebitCard.this.accEmail = DebitCard.this.etemail.getText().toString().trim();
                // Only the clear icon of the box being edited can show, and only while that box
                // has text; the other icons are hidden so at most one is visible.
                if (DebitCard.this.accNum == null || DebitCard.this.accNum.isEmpty()) {
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                } else {
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.VISIBLE);
                }
                // Enables the button when the card number has at least 16 characters, amount,
                // mobile and email are non-empty, and the CNIC is longer than 12 characters. The &
                // operators evaluate every operand, which cannot throw because
                // getText().toString() does not return null. This watcher and the CNIC one skip
                // CVV and expiry, and the click handler rejects those when empty.
                if ((DebitCard.this.accNum == null || DebitCard.this.accNum.length() <= 15) ? false : !DebitCard.this.accAmount.isEmpty() & !DebitCard.this.accMobile.isEmpty() & (DebitCard.this.accCnic.length() > 12) & !DebitCard.this.accEmail.isEmpty()) {
                    DebitCard.this.btnnext.setEnabled(true);
                    DebitCard.this.btnnext.getBackground().setAlpha(255);
                    return;
                }
                DebitCard.this.btnnext.setEnabled(false);
                DebitCard.this.btnnext.getBackground().setAlpha(55);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Uses the same enable rule as the card-number watcher; the CNIC clear icon shows whenever
        // the CNIC box has text.
        etCnic.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.accNum = DebitCard.this.etAccNumber.getText().toString().trim();
                DebitCard.this.accMobile = DebitCard.this.etMobile.getText().toString().trim();
                DebitCard.this.accAmount = DebitCard.this.etAmount.getText().toString().trim();
                DebitCard.this.accCnic = DebitCard.this.etCnic.getText().toString().trim();
                DebitCard.this.accEmail = DebitCard.this.etemail.getText().toString().trim();
                if (DebitCard.this.accCnic == null || DebitCard.this.accCnic.isEmpty()) {
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                } else {
                    DebitCard.this.ivClearCnic.setVisibility(View.VISIBLE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                }
                if ((DebitCard.this.accNum == null || DebitCard.this.accNum.length() <= 15) ? false : !DebitCard.this.accAmount.isEmpty() & !DebitCard.this.accMobile.isEmpty() & (DebitCard.this.accCnic.length() > 12) & !DebitCard.this.accEmail.isEmpty()) {
                    DebitCard.this.btnnext.setEnabled(true);
                    DebitCard.this.btnnext.getBackground().setAlpha(255);
                    return;
                }
                DebitCard.this.btnnext.setEnabled(false);
                DebitCard.this.btnnext.getBackground().setAlpha(55);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // From this watcher on, CVV and expiry are also read, and the button is enabled only when
        // both are non-empty on top of the base rule.
        etemail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.accNum = DebitCard.this.etAccNumber.getText().toString().trim();
                DebitCard.this.accMobile = DebitCard.this.etMobile.getText().toString().trim();
                DebitCard.this.accAmount = DebitCard.this.etAmount.getText().toString().trim();
                DebitCard.this.accCnic = DebitCard.this.etCnic.getText().toString().trim();
                DebitCard.this.accEmail = DebitCard.this.etemail.getText().toString().trim();
                DebitCard.this.accCvv = DebitCard.this.etCvv.getText().toString().trim();
                DebitCard.this.accMonth = DebitCard.this.etMonth.getText().toString().trim();
                if (DebitCard.this.accEmail == null || DebitCard.this.accEmail.isEmpty()) {
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                } else {
                    DebitCard.this.ivClearEmail.setVisibility(View.VISIBLE);
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                }
                if ((DebitCard.this.accNum == null || DebitCard.this.accNum.length() <= 15) ? false : !DebitCard.this.accAmount.isEmpty() & !DebitCard.this.accMobile.isEmpty() & (DebitCard.this.accCnic.length() > 12) & !DebitCard.this.accEmail.isEmpty()) {
                    if (DebitCard.this.accCvv != null && !DebitCard.this.accCvv.isEmpty()) {
                        if (DebitCard.this.accMonth != null && !DebitCard.this.accMonth.isEmpty()) {
                            DebitCard.this.btnnext.setEnabled(true);
                            DebitCard.this.btnnext.getBackground().setAlpha(255);
                            return;
                        }
                    }
                }
                DebitCard.this.btnnext.setEnabled(false);
                DebitCard.this.btnnext.getBackground().setAlpha(55);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Mobile-number watcher: same combined rule as the email watcher, with the mobile clear
        // icon shown while the box has text.
        etMobile.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.accNum = DebitCard.this.etAccNumber.getText().toString().trim();
                DebitCard.this.accMobile = DebitCard.this.etMobile.getText().toString().trim();
                DebitCard.this.accAmount = DebitCard.this.etAmount.getText().toString().trim();
                DebitCard.this.accCnic = DebitCard.this.etCnic.getText().toString().trim();
                DebitCard.this.accEmail = DebitCard.this.etemail.getText().toString().trim();
                DebitCard.this.accCvv = DebitCard.this.etCvv.getText().toString().trim();
                DebitCard.this.accMonth = DebitCard.this.etMonth.getText().toString().trim();
                if (DebitCard.this.accMobile == null || DebitCard.this.accMobile.isEmpty()) {
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                } else {
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.VISIBLE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                }
                if ((DebitCard.this.accNum == null || DebitCard.this.accNum.length() <= 15) ? false : !DebitCard.this.accAmount.isEmpty() & !DebitCard.this.accMobile.isEmpty() & (DebitCard.this.accCnic.length() > 12) & !DebitCard.this.accEmail.isEmpty()) {
                    if (DebitCard.this.accCvv != null && !DebitCard.this.accCvv.isEmpty()) {
                        if (DebitCard.this.accMonth != null && !DebitCard.this.accMonth.isEmpty()) {
                            DebitCard.this.btnnext.setEnabled(true);
                            DebitCard.this.btnnext.getBackground().setAlpha(255);
                            return;
                        }
                    }
                }
                DebitCard.this.btnnext.setEnabled(false);
                DebitCard.this.btnnext.getBackground().setAlpha(55);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Amount watcher: same combined rule. Typing a decimal here is allowed, but the click
        // handler's Integer.parseInt accepts only whole numbers.
        etAmount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.accNum = DebitCard.this.etAccNumber.getText().toString().trim();
                DebitCard.this.accMobile = DebitCard.this.etMobile.getText().toString().trim();
                DebitCard.this.accAmount = DebitCard.this.etAmount.getText().toString().trim();
                DebitCard.this.accCnic = DebitCard.this.etCnic.getText().toString().trim();
                DebitCard.this.accEmail = DebitCard.this.etemail.getText().toString().trim();
                DebitCard.this.accCvv = DebitCard.this.etCvv.getText().toString().trim();
                DebitCard.this.accMonth = DebitCard.this.etMonth.getText().toString().trim();
                if (DebitCard.this.accAmount == null || DebitCard.this.accAmount.isEmpty()) {
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                } else {
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.VISIBLE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                }
                if ((DebitCard.this.accNum == null || DebitCard.this.accNum.length() <= 15) ? false : !DebitCard.this.accAmount.isEmpty() & !DebitCard.this.accMobile.isEmpty() & (DebitCard.this.accCnic.length() > 12) & !DebitCard.this.accEmail.isEmpty()) {
                    if (DebitCard.this.accCvv != null && !DebitCard.this.accCvv.isEmpty()) {
                        if (DebitCard.this.accMonth != null && !DebitCard.this.accMonth.isEmpty()) {
                            DebitCard.this.btnnext.setEnabled(true);
                            DebitCard.this.btnnext.getBackground().setAlpha(255);
                            return;
                        }
                    }
                }
                DebitCard.this.btnnext.setEnabled(false);
                DebitCard.this.btnnext.getBackground().setAlpha(55);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The CVV box has no clear icon of its own, so typing here hides every icon and only
        // re-evaluates the button.
        etCvv.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.accNum = DebitCard.this.etAccNumber.getText().toString().trim();
                DebitCard.this.accMobile = DebitCard.this.etMobile.getText().toString().trim();
                DebitCard.this.accAmount = DebitCard.this.etAmount.getText().toString().trim();
                DebitCard.this.accCnic = DebitCard.this.etCnic.getText().toString().trim();
                DebitCard.this.accEmail = DebitCard.this.etemail.getText().toString().trim();
                DebitCard.this.accCvv = DebitCard.this.etCvv.getText().toString().trim();
                DebitCard.this.accMonth = DebitCard.this.etMonth.getText().toString().trim();
                DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                if ((DebitCard.this.accNum == null || DebitCard.this.accNum.length() <= 15) ? false : !DebitCard.this.accAmount.isEmpty() & !DebitCard.this.accMobile.isEmpty() & (DebitCard.this.accCnic.length() > 12) & !DebitCard.this.accEmail.isEmpty()) {
                    if (DebitCard.this.accCvv != null && !DebitCard.this.accCvv.isEmpty()) {
                        if (DebitCard.this.accMonth != null && !DebitCard.this.accMonth.isEmpty()) {
                            DebitCard.this.btnnext.setEnabled(true);
                            DebitCard.this.btnnext.getBackground().setAlpha(255);
                            return;
                        }
                    }
                }
                DebitCard.this.btnnext.setEnabled(false);
                DebitCard.this.btnnext.getBackground().setAlpha(55);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The expiry box is a TextView filled only by the date picker. Its watcher therefore fires
        // when a date is picked or removed, not on typing.
        etMonth.setOnClickListener(v -> chooseDateStart());
        etMonth.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.accNum = DebitCard.this.etAccNumber.getText().toString().trim();
                DebitCard.this.accMobile = DebitCard.this.etMobile.getText().toString().trim();
                DebitCard.this.accAmount = DebitCard.this.etAmount.getText().toString().trim();
                DebitCard.this.accCnic = DebitCard.this.etCnic.getText().toString().trim();
                DebitCard.this.accEmail = DebitCard.this.etemail.getText().toString().trim();
                DebitCard.this.accCvv = DebitCard.this.etCvv.getText().toString().trim();
                DebitCard.this.accMonth = DebitCard.this.etMonth.getText().toString().trim();
                if (DebitCard.this.accEmail == null || DebitCard.this.accEmail.isEmpty()) {
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearEmail.setVisibility(View.GONE);
                } else {
                    DebitCard.this.ivClearEmail.setVisibility(View.VISIBLE);
                    DebitCard.this.ivClearCnic.setVisibility(View.GONE);
                    DebitCard.this.ivClearAmount.setVisibility(View.GONE);
                    DebitCard.this.ivClearMobileNum.setVisibility(View.GONE);
                    DebitCard.this.ivClearAccNum.setVisibility(View.GONE);
                }
                if ((DebitCard.this.accNum == null || DebitCard.this.accNum.length() <= 15) ? false : !DebitCard.this.accAmount.isEmpty() & !DebitCard.this.accMobile.isEmpty() & (DebitCard.this.accCnic.length() > 12) & !DebitCard.this.accEmail.isEmpty()) {
                    if (DebitCard.this.accCvv != null && !DebitCard.this.accCvv.isEmpty()) {
                        if (DebitCard.this.accMonth != null && !DebitCard.this.accMonth.isEmpty()) {
                            DebitCard.this.btnnext.setEnabled(true);
                            DebitCard.this.btnnext.getBackground().setAlpha(255);
                            return;
                        }
                    }
                }
                DebitCard.this.btnnext.setEnabled(false);
                DebitCard.this.btnnext.getBackground().setAlpha(55);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Runs the checks in a fixed order and stops at the first failure, putting the error on
        // that field. Only when all checks pass and the device is online does it open the
        // confirmation dialog.
        this.btnnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // strMinAmount stays 0.0 when the amount is empty, which then fails the
                // minimum-of-100 check further down.
                double strMinAmount = 0.0;
                if (!(DebitCard.this.accAmount == null || DebitCard.this.accAmount.isEmpty())) {
                    strMinAmount = Double.parseDouble(DebitCard.this.accAmount);
                }
                if (!(DebitCard.this.accAmount == null || DebitCard.this.accAmount.isEmpty())) {
                    Double.parseDouble(DebitCard.this.accAmount);
                }
                if (!(DebitCard.this.accAmount == null || DebitCard.this.accAmount.isEmpty())) {
                    // Integer.parseInt rejects decimals, so an amount such as "100.5" throws an
                    // uncaught NumberFormatException here, before any field message appears. For
                    // example, 1000 with serviceCharge 2.5 gives charges 25.0 and finalAmount
                    // 1025.0.
                    int wholeAmount = Integer.parseInt(DebitCard.this.accAmount);
                    DebitCard.this.charges = (DebitCard.this.serviceCharge / 100) * wholeAmount;
                    DebitCard.this.finalAmount = wholeAmount + DebitCard.this.charges;
                }
                if (!(DebitCard.this.selectedMonth == null || DebitCard.this.selectedMonth.isEmpty())) {
                    Integer.parseInt(DebitCard.this.selectedMonth);
                }
                // accMobile is not null here because the button becomes enabled only after a
                // watcher has filled it. Numbers shorter than 11 characters are rejected first.
                if (DebitCard.this.accMobile.length() < 11) {
                    DebitCard.this.etMobile.requestFocus();
                    DebitCard.this.etMobile.setError("Enter a valid number");
                    return;
                }
                // Expiry must have been picked; the box is empty again after the picker's remove
                // button is used.
                if (DebitCard.this.accMonth == null || DebitCard.this.accMonth.isEmpty()) {
                    DebitCard.this.etMonth.requestFocus();
                    DebitCard.this.etMonth.setError("Select Expiry Date of the card");
                    return;
                }
                // CVV must be present and at least 3 characters long. Its length has no upper
                // limit in this check.
                if (DebitCard.this.accCvv == null || DebitCard.this.accCvv.isEmpty()) {
                    DebitCard.this.etCvv.requestFocus();
                    DebitCard.this.etCvv.setError("Enter a CVV number");
                } else if (DebitCard.this.accCvv.length() < 3) {
                    DebitCard.this.etCvv.requestFocus();
                    DebitCard.this.etCvv.setError("Cvv should be equal or greater than 3 digits");
                } else if (strMinAmount < 100.0) {
                    DebitCard.this.etAmount.setError("Amount should be greater than or equal to 100");
                    DebitCard.this.etAmount.requestFocus();
                } else if (!DebitCard.this.accMobile.startsWith("03")) {
                    DebitCard.this.etMobile.requestFocus();
                    DebitCard.this.etMobile.setError("Enter a Valid Number");
                } else {
                    if (!(DebitCard.this.accEmail == null || DebitCard.this.accEmail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+"))) {
                        DebitCard.this.etemail.requestFocus();
                        DebitCard.this.etemail.setError("Please enter a valid email");
                    } else if (DebitCard.this.isOnline()) {
                        DebitCard.this.dialogMpin();
                    } else {
                        Toast.makeText(DebitCard.this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Posts to the token endpoint with the stored bearer token. On code 200 it reads the data
     * object, and a missing object throws into the catch; on 403 it shows the session-expired
     * sheet; on other codes it shows the server message.
     */
    public void token() {
        // The header value is "Bearer " followed by the access token from preferences, which the
        // card replies later replace.
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/payFast/token?" + "phone=" + MyApplication.phone_without_plus + "&source=android&walletId=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                    } else {
                        if (code == 403) {
                            showLoginAgainSessionOutBottomSheet(DebitCard.this);
                        } else {
                            Toast.makeText(DebitCard.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(DebitCard.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", token);
                return headers;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // Timeout of 200000 ms, zero retries and backoff multiplier 1: a slow reply is awaited for
        // up to 200 seconds and a failed one is not sent again. Each call also builds a new
        // request queue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        // Caching is off, so every call reaches the server.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * First payment step: asks the server to validate the card. It is reached from the
     * confirmation dialog, and it checks the email again before sending anything.
     */
    public void Transaction() {
        if (!accEmail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
            etemail.setError("Enter a Valid Email");
            etemail.requestFocus();
        } else {
            // The progress dialog cannot be cancelled by the user; every branch of the response
            // handler dismisses it.
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The device id from preferences and the IP from MyApplication fall back to "0" when
            // empty, so the URL carries "0" rather than "null" for them.
            String encodedimage = SharedPreferenceClass.getValue("androidId", "");
            String model = Build.MODEL;
            String ipAddress = MyApplication.ipAddress;

            if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
                ipAddress = "0";
            }
            if (encodedimage == null || encodedimage.isEmpty()) {
                encodedimage = "0";
            }
            if (model == null || model.isEmpty()) {
                model = "";
            }

            // reqId and id default to "0"; they are sent as requestToPayKey and requestToPayID.
            if (reqId == null || reqId.isEmpty()) {
                reqId = "0";
            }
            if (id == null || id.isEmpty()) {
                id = "0";
            }

            // Splits the picker text "MM / yyyy" on "/" and trims both halves, so "03 / 2027"
            // gives month "03" and year "2027". Text of any other shape leaves the previous values
            // in place.
            if (accMonth != null && !accMonth.isEmpty()) {
                String[] parts = accMonth.split("/");
                if (parts.length == 2) {
                    cardExpiryMonth = parts[0];
                    cardExpiryYear = parts[1];
                    cardExpiryMonth = cardExpiryMonth.trim();
                    cardExpiryYear = cardExpiryYear.trim();
                }
            }
            cardCvv = accCvv;
            cardName = "";

            // If no FCM token is stored, one is fetched asynchronously. The URL below is built at
            // once with the stored value, so the fetched token is saved only for later requests.
            newToken = SharedPreferenceClass.getValue("fcmToken", "");
            if (newToken == null || newToken.length() == 0) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                newToken = s;
                                SharedPreferenceClass.setValue("fcmToken", newToken);
                            }
                        });
            }
            String data = String.valueOf(finalAmount);
            String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
            // All data travels in the query string. Mobile, card number, email and CVV go through
            // Uri.encode, while the amount, expiry parts and FCM token are concatenated as they
            // are.
            String url = Urls.urls + "api/payFast/customerCardValidate?transactionAmount=" + accAmount + "&customerNumber=" + Uri.encode(accMobile) + "&accountTypeId=1&cardNumber=" + Uri.encode(accNum) + "&phone=" + MyApplication.phone_without_plus + "&email=" + Uri.encode(accEmail) + "&cardExpiryMonth=" + cardExpiryMonth + "&cardExpiryYear=" + cardExpiryYear + "&fcmToken=" + newToken + "&cardCvv=" + Uri.encode(cardCvv) + "&source=android&walletId=1&longitude=" + longitude + "&latitude=" + latitude + "&deviceId=" + encodedimage + "&ip=" + ipAddress + "&system=DigiDokaan&requestToPayID=" + id + "&requestToPayKey=" + reqId;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String string = jsonObject.getString("message");
                        // On 200 the data object supplies the next bearer token, a transaction id
                        // and the order id that TransactionSuccess sends next. A missing field
                        // throws into the catch.
                        if (code == 200) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            String token = jsonObject2.getString("token");
                            String type = jsonObject2.getString("transaction_id");
                            orderTransactionId = jsonObject2.getInt("order_transaction_id");
                            if (jsonObject2.has("data_3ds_html")) {
                                data_3ds_html = jsonObject2.getString("data_3ds_html");

                                // Non-empty HTML other than "null" means the card needs 3-D
                                // Secure: the page runs in the WebView, and the result comes back
                                // through myReceiver.
                                if (data_3ds_html != null && !data_3ds_html.isEmpty() && !data_3ds_html.equals("null")) {
                                    Log.d("data_3ds_html", data_3ds_html);

                                    // Only this branch stores the new token before waiting. The
                                    // non-3-D Secure branch leaves the previously stored token in
                                    // use.
                                    if (token != null && token.length() > 0) {
                                        SharedPreferenceClass.setValue("atToken", token);
                                    }
                                    web_view.setVisibility(View.VISIBLE);
                                    linearWeb.setVisibility(View.VISIBLE);
                                    btn_back.setVisibility(View.GONE);
                                    onback = true;
                                    web_view.getSettings().setLightTouchEnabled(true);
                                    // JavaScript is enabled before the page is loaded into the
                                    // view.
                                    web_view.getSettings().setJavaScriptEnabled(true);
                                    web_view.getSettings().setGeolocationEnabled(true);
                                    web_view.setSoundEffectsEnabled(true);
                                    // The receiver is registered before the page loads, so a
                                    // result broadcast cannot arrive with nobody listening.
                                    // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
                                    ContextCompat.registerReceiver(DebitCard.this, myReceiver, new IntentFilter("PF-CC"), ContextCompat.RECEIVER_NOT_EXPORTED);
                                    // With a null base URL, the HTML loads as a standalone data
                                    // page in UTF-8.
                                    web_view.loadDataWithBaseURL(null, data_3ds_html, "text/html", "UTF-8", null);
                                    // Track when the page starts loading.
                                    web_view.setWebViewClient(new WebViewClient() {
                                        // The progress bar shows on every page start and hides on
                                        // every finish, which includes redirects inside the 3-D
                                        // Secure flow.
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                            linearProgress.setVisibility(View.VISIBLE);
                                        }

                                        public void onPageFinished(WebView view, String url) {
                                            try {
                                                linearProgress.setVisibility(View.GONE);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    // Without HTML, a card number starting with "6" goes to the
                                    // OTP dialog with status "0", meaning the typed OTP will be
                                    // sent. Any other card goes straight to TransactionSuccess
                                    // with "1".
                                    if (accNum != null && accNum.startsWith("6")) {
                                        otpPayFast("0");
                                    } else {
                                        TransactionSuccess("1");
                                    }
                                    progressDialog.dismiss();
                                }
                            } else {
                                // A 200 reply without the data_3ds_html key is handled as a
                                // finished payment: balance, credited amount and token are read
                                // from the same data object.
                                if (code == 200) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    String transactionId = jsonObject1.getString("transaction_id");
                                    String availableCash = jsonObject1.getString("availableCash");
                                    // The key really is "credit Amount" with a space; a reply
                                    // without that key throws into the catch.
                                    String creditAmount = jsonObject1.getString("credit Amount");
                                    String token1 = jsonObject1.getString("token");

                                    SharedPreferenceClass.setValue("atToken", token1);
                                    progressDialog.dismiss();
                                    dialogSuccess(availableCash, creditAmount, "", "Debit");

                                    try {
                                        if (accAmount != null && !accAmount.isEmpty()) {
                                            logFirebaseValueEvent("dg_cash_card_in", MyApplication.phone_without_plus, Double.parseDouble(accAmount));
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    prompterror(string);
                                }


                            }
                            try {
                                if (accAmount != null && !accAmount.isEmpty()) {

                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        } else {
                            // Session Expire
                            if (code == 403) {
                                // 403 dismisses the progress dialog and starts the PIN re-entry
                                // flow through otppin.
                                progressDialog.dismiss();
                                otppin(DebitCard.this, "");
                            } else {
                                progressDialog.dismiss();
                                prompterror(string);
                            }
                        }
                    } catch (Exception e) {
                        // Bad JSON or missing keys end up here: the progress dialog is dismissed
                        // and a generic message is shown.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(DebitCard.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Network failures and timeouts show the Volley error text.
                        Toast.makeText(DebitCard.this, error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", token);
                    return headers;
                }
            };
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        }
    }

    /**
     * Opens a date picker seeded with startDate, or with today when startDate is empty or does not
     * parse. The chosen date shows as "MM / yyyy" in the expiry box.
     */
    private void chooseDateStart() {
        calenderLanguage();
        final Calendar c = Calendar.getInstance();
        if (!(this.startDate == null || this.startDate.isEmpty())) {
            Date strDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                strDate = sdf.parse(this.startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strDate != null) {
                c.setTime(strDate);
            }
        }
        this.mYear = c.get(Calendar.YEAR);
        this.mMonth = c.get(Calendar.MONTH);
        this.mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // dayOfMonth 5 becomes "05", and month index 6 (counted from 0) becomes
                // monthNumber 7 and then "07". startDate is then year + "-07-05".
                if (dayOfMonth < 10) {
                    DebitCard.this.selectedDay = String.valueOf(dayOfMonth);
                    DebitCard.this.selectedDay = "0" + DebitCard.this.selectedDay;
                } else {
                    DebitCard.this.selectedDay = String.valueOf(dayOfMonth);
                }
                int monthNumber = month + 1;
                if (monthNumber < 10) {
                    DebitCard.this.selectedMonth = String.valueOf(monthNumber);
                    DebitCard.this.selectedMonth = "0" + DebitCard.this.selectedMonth;
                } else {
                    DebitCard.this.selectedMonth = String.valueOf(monthNumber);
                }
                DebitCard.this.startDate = year + "-" + DebitCard.this.selectedMonth + "-" + DebitCard.this.selectedDay;
                // The day is dropped for display, so the box shows "07 / " followed by the year,
                // which is the form Transaction later splits on "/".
                DebitCard.this.etMonth.setText(DebitCard.this.dateFormat_month_eng("yyyy-MM-dd", "MM / yyyy", DebitCard.this.startDate));
            }
        }, this.mYear, this.mMonth, this.mDay);
        // If endDate is set and parses, it caps the newest date that can be picked.
        if (!(this.endDate == null || this.endDate.isEmpty())) {
            Date maxDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                maxDate = sdf.parse(this.endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (maxDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
        }
        // The neutral remove button clears startDate and the box. Clearing the box fires the
        // expiry watcher, which disables the confirm button.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DebitCard.this.startDate = "";
                DebitCard.this.etMonth.setText("");
            }
        });
        // Fixed earliest selectable date, given in epoch milliseconds.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Builds and shows the receipt dialog, which cannot be cancelled. Both availableCash and
     * amount must parse as doubles; otherwise the method throws before the dialog shows.
     */
    private void dialogSuccess(String availableCash, String creditAmount, String message, String cardType) {
        // amount is set only here, from the amount box, and the add-record sheet reuses it.
        if (amount == null || amount.isEmpty()) {
            amount = etAmount.getText().toString();
        }
        // Re-enables the confirm button after a payment.
        btnnext.setEnabled(true);
        // A reqId other than "0" marks a paid request: the payer number is formatted, the name
        // falls back to the stored username, and a request-paid analytics event is logged.
        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            String date1 = current_date_time();
            final String username = SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus);
            phone = formatPhone(reqMobileNum);
            if (req_from_name != null && !req_from_name.equals("null")) {
                req_from_name = req_from_name;
            } else {
                req_from_name = username;
            }
            if (UserMobile == null || UserMobile.equals("null")) {
                formatPhone(MyApplication.phone_without_plus);
            } else {
                formatPhone(UserMobile);
            }
            try {
                if (accAmount != null && !accAmount.isEmpty()) {
                    logFirebaseValueEvent("req_money_card_success", MyApplication.phone_without_plus, Double.parseDouble(accAmount));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            String Mobile = remove92(phone);
        }

        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView topup = dialogSuccess.findViewById(R.id.tvamount);
        TextView digicash = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView number = dialogSuccess.findViewById(R.id.tvnumber);
        TextView date2 = dialogSuccess.findViewById(R.id.tvdate);
        TextView txxdone = dialogSuccess.findViewById(R.id.tvdone);
        final TextView tvdigiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        final TextView smsBox = dialogSuccess.findViewById(R.id.txtsms);
        final TextView smsnum = dialogSuccess.findViewById(R.id.tvsmsnum);
        final TextView txtsecurelybackup = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView btncross = dialogSuccess.findViewById(R.id.btncross);
        final TextView tvblnce = dialogSuccess.findViewById(R.id.tvsmsnum);
        final TextView txtcash = dialogSuccess.findViewById(R.id.txtnumber);
        linearSS = dialogSuccess.findViewById(R.id.linearSS);
        LinearLayout balnce = dialogSuccess.findViewById(R.id.linearBalance);
        LinearLayout whatsapp = dialogSuccess.findViewById(R.id.whatsapp);
        LinearLayout share = dialogSuccess.findViewById(R.id.share);
        LinearLayout linearAdd = dialogSuccess.findViewById(R.id.linearAdd);
        String dateTime = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", current_date_time());
        // The balance row shows only for plain top-ups, not for paid requests.
        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            balnce.setVisibility(View.GONE);
        } else {
            balnce.setVisibility(View.VISIBLE);
        }

        // The cross button closes the receipt and the screen. When type is "airtime" it also opens
        // WalletDetailActivity.
        btncross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.dialogSuccess.dismiss();
                DebitCard.this.Minimize = false;
                MyApplication.goBack = true;
                DebitCard.this.dialogSuccess.dismiss();
                if (DebitCard.this.type != null && !DebitCard.this.type.isEmpty() && DebitCard.this.type.equals("airtime")) {
                    Intent intent = new Intent(DebitCard.this, WalletDetailActivity.class);
                    DebitCard.this.finish();
                    DebitCard.this.startActivity(intent);
                    return;
                }
                DebitCard.this.finish();
            }
        });

        LastDigiTrx();
        // For a request payment, the add-record row shows unless arrayList holds exactly one
        // entry. The loop only reads each entry's fields.
        if (!(this.reqId == null || this.reqId.isEmpty() || this.reqId.equals("0"))) {
            int i = 0;
            while (i < this.arrayList.size()) {
                CommonModel model = this.arrayList.get(i);
                String first_name2 = model.getFb_id();
                String phone2 = model.getCustomer_id();
                String id2 = model.getId();
                String user_id = model.getUser_id();
                i++;
            }
            if (this.arrayList.size() == 1) {
                linearAdd.setVisibility(View.GONE);
            } else {
                linearAdd.setVisibility(View.VISIBLE);
            }
        } else {
            linearAdd.setVisibility(View.GONE);
        }

        // Acts only for request payments. It opens one selection sheet for each stored entry; when
        // there are no entries, it builds a CommonModel from the payer phone instead.
        linearAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!(DebitCard.this.reqId == null || DebitCard.this.reqId.isEmpty() || DebitCard.this.reqId.equals("0"))) {


                    if (DebitCard.this.arrayList.size() != 0) {
                        for (int i = 0; i < DebitCard.this.arrayList.size(); i++) {
                            CommonModel model = DebitCard.this.arrayList.get(i);
                            DebitCard.this.bottomSheet = new SelectandAddbottomsheet(DebitCard.this, model, DebitCard.this.amount, "You Gave");
                            DebitCard.this.bottomSheet.show(DebitCard.this.getSupportFragmentManager(), "SelectandAddbottomsheet");
                        }
                        return;
                    }

                    CommonModel model2 = new CommonModel();
                    if (DebitCard.this.phone != null && DebitCard.this.phone.contains("+")) {
                        DebitCard.this.phone = DebitCard.this.phone.replace("+", "");
                    }
                    model2.setName("+" + DebitCard.this.formatPhone(DebitCard.this.phone));
                    model2.setPhone("+" + DebitCard.this.formatPhone(DebitCard.this.phone));
                    try {
                        StringBuilder chars = new StringBuilder();
                        String[] nameParts = DebitCard.this.formatPhone(DebitCard.this.phone).split(" ");
                        if (nameParts.length > 0) {
                            // append(s, 0, 1) copies the first character as the initial. An empty
                            // formatted phone throws here and is caught, which leaves the initial
                            // unset.
                            chars.append(nameParts[0], 0, 1);
                        }
                        model2.setFirst(chars.toString().toUpperCase());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    DebitCard.this.bottomSheet = new SelectandAddbottomsheet(DebitCard.this, model2, DebitCard.this.amount, "You Gave");
                    DebitCard.this.bottomSheet.show(DebitCard.this.getSupportFragmentManager(), "SelectandAddbottomsheet");
                }
            }

        });


        // Sends the receipt screenshot to the number typed in the mobile box.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.sendWhatsApp(DebitCard.this.etMobile.getText().toString().trim());
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Converts to international form: a leading "0" is replaced by "92", a leading "3"
                // gets "92" in front, and other numbers stay as they are.
                String num = DebitCard.this.etMobile.getText().toString().trim().replace("+", "").replace(" ", "");
                if (String.valueOf(num.charAt(0)).equals("0")) {
                    num = "92" + num.substring(1);
                } else if (String.valueOf(num.charAt(0)).equals("3")) {
                    num = "92" + num;
                }
                DebitCard.this.Share(num, String.valueOf(creditAmount), dateTime, number.getText().toString());
            }
        });

        // availableCash "1234.5" shows as "Rs 1234.50", and amount "1500" shows as "1,500" with US
        // grouping.
        String strdigicash = "Rs " + String.format("%.2f", Double.parseDouble(availableCash));
        String formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount));
        if (this.reqId == null || this.reqId.isEmpty() || this.reqId.equals("0")) {
            txtcash.setText(getString(R.string.successfully_transferred_to_your_ndigicash_account));
        } else {
            // Request payments name the payer number in the success text instead of the user's own
            // account.
            txtcash.setText("Successfully transferred to " + this.reqMobileNum + " \nDigi Cash Account");
        }
        topup.setText(formattedAmount);
        // Only the last four card digits are shown. accNum has at least 16 characters because the
        // button required that.
        number.setText("**** **** **** " + this.accNum.substring(this.accNum.length() - 4));
        date2.setText(dateTime);
        tvdigiaccount.setText(strdigicash);
        tvblnce.setText(" " + MyApplication.phone_without_plus);
        dialogSuccess.show();

    }

    /**
     * Captures the receipt layout as a bitmap, saves it as a JPEG in the external cache and shares
     * it through a FileProvider URI. When both WhatsApp packages are installed, the user picks
     * one.
     */
    private void sendWhatsApp(String phone) {
        Bitmap bitmap = Screenshot.takeScreenshot(linearSS);

        File cachePath;
        try {
            // The file name is fixed, so each receipt overwrites the previous one.
            cachePath = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fileOutputStream = new FileOutputStream(cachePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri uri;
            String toNumber;
            boolean isWhatsAppInstalled;
            boolean isWhatsApp4BInstalled;
            Minimize = false;
            // Clearing first keeps only the newest image in files.
            files.clear();
            // The authority string must match the FileProvider declared for the app; otherwise
            // getUriForFile throws and the catch shows a toast.
            uri = FileProvider.getUriForFile(DebitCard.this, "com.eldetec.digidukaan.fileprovider", cachePath);
            files.add(uri);
            // Same normalisation as the share button: "0" followed by the rest becomes "92"
            // followed by the rest, and a leading "3" gets "92" in front. An empty number throws
            // in charAt and lands in the catch.
            toNumber = phone.replace("+", "").replace(" ", "");
            if (String.valueOf(toNumber.charAt(0)).equals("0")) {
                toNumber = "92" + toNumber.substring(1);
            } else if (String.valueOf(toNumber.charAt(0)).equals("3")) {
                toNumber = "92" + toNumber;
            }

            // Check the Whatsapp app status whether it is installed or not
            isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
            isWhatsApp4BInstalled = appInstalledOrNot("com.whatsapp.w4b");
            // Both packages present opens a chooser sheet, one package shares straight to it, and
            // none shows a toast.
            if (isWhatsAppInstalled && isWhatsApp4BInstalled) {
                WhatsAppSelectionToSendImagesBottomSheet bottomSheet = new WhatsAppSelectionToSendImagesBottomSheet(DebitCard.this, files, toNumber, "");
                bottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (isWhatsAppInstalled) {
                shareImageToWhatsapp(toNumber, "com.whatsapp");
            } else if (isWhatsApp4BInstalled) {
                shareImageToWhatsapp(toNumber, "com.whatsapp.w4b");
            } else {
                Toast.makeText(DebitCard.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            // Screenshot, file or share errors show their message as a toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImageToWhatsapp(String toNumber, String packageName) {
        String urlShare = SharedPreferenceClass.getValue("smsLink", "https://app.example/install");
        Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
        whatsappIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
        whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, urlShare);
        // setAction replaces the ACTION_MAIN given to the constructor, so the intent that is sent
        // is ACTION_SEND_MULTIPLE.
        whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        whatsappIntent.setPackage(packageName);
        whatsappIntent.setType("image/jpeg");
        // The read grant lets the receiving app open the FileProvider URIs in EXTRA_STREAM.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(whatsappIntent);
    }

    /**
     * Shares a plain-text note of the credited amount and time through the system chooser; the
     * number and accountNum arguments are not part of the text.
     */
    private void Share(String number, String transaction, String dateTime, String accountNum) {
        try {
            String message = "You have successfully added Rs. " + transaction + " into your DigiCash account " + '\n' + dateTime;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Select"));

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when the app's UI leaves the screen. If the passcode
     * preference reads "true", Lock is set.
     */
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String passCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (passCodeEnabled.equals("true")) {
                this.Lock = true;
            }
        }
    }

    // Shows an error dialog with the given message
    private void prompterror(String message) {
        // Re-enables the confirm button so the user can try again. The close icon dismisses the
        // dialog and clears Minimize.
        btnnext.setEnabled(true);
        dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textdscrptn = dialogerror.findViewById(R.id.tverrorDiscription);
        TextView textview = dialogerror.findViewById(R.id.tverrrorHeading);
        // A transparent window background lets the layout's own shape show around the content.
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        btncross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.dialogerror.dismiss();
                DebitCard.this.Minimize = false;
            }

        });
        textdscrptn.setText(message);
        dialogerror.show();
    }

    /**
     * Closes the screen; none of the arguments are read.
     */
    public void goToNextScreen(String cid1, String phone1, String network, double DENOPrice, String mpin, String type2, String img1, String reqMobileNum1, String reqFrom, String reqID, double transactionLimitValue) {

        finish();

    }

    @Override
    public void onDestroy() {
        try {
            // Throws IllegalArgumentException when the receiver was never registered, or was
            // already unregistered by onReceive, so the exception is caught.
            unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * While the 3-D Secure view is open, back only hides it and restores the back button.
     * myReceiver stays registered, so a result that arrives later still shows the receipt or the
     * error.
     */
    public void onBackPressed() {
        if (this.onback) {
            this.linearWeb.setVisibility(View.INVISIBLE);
            this.web_view.setVisibility(View.INVISIBLE);
            this.btn_back.setVisibility(View.VISIBLE);
            this.onback = false;
            return;
        }
        // finish() runs before the default back handling, which then has nothing more to close.
        finish();
        super.onBackPressed();
    }

    /**
     * Email box, bound in onCreate together with the other fields.
     */
    EditText etemail;

    /**
     * Shows a confirmation with amount, charge, total and masked card number. Confirm runs
     * Transaction, while cancel or cross only close it. The dialog is a local variable, separate
     * from the dialogtwo field that otpPayFast manages.
     */
    private void dialogMpin() {
        Dialog dialogtwo = new Dialog(this);
        dialogtwo.setContentView(R.layout.dialog_confirm_debit_credit);
        dialogtwo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogtwo.setCancelable(false);
        TextView tvamount = dialogtwo.findViewById(R.id.tvAmount);
        TextView accNumber = dialogtwo.findViewById(R.id.accNumber);
        TextView tvConfirm = dialogtwo.findViewById(R.id.tvConfirm);
        TextView txteload = dialogtwo.findViewById(R.id.txteload);
        TextView txttotaltext = dialogtwo.findViewById(R.id.txttotal);
        TextView txttotal = dialogtwo.findViewById(R.id.tvtotal);
        TextView txtnetworktext = dialogtwo.findViewById(R.id.txtenewtwork);
        TextView txtNetokjework = dialogtwo.findViewById(R.id.txtenewtwork);
        TextView tvReqMpin = dialogtwo.findViewById(R.id.tvReqMPIN);
        TextView txtcharges = dialogtwo.findViewById(R.id.txtcharges);
        // accAmount already passed the click handler's numeric checks, so parseDouble succeeds
        // here.
        tvamount.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(accAmount)));
        ImageView ivsource = dialogtwo.findViewById(R.id.ivsource);
        ImageView ivsources = dialogtwo.findViewById(R.id.ivsources);
        final ImageView btncross = dialogtwo.findViewById(R.id.btncross);
        TextView tvCancel = dialogtwo.findViewById(R.id.tvCancel);
        TextView tvCharges = dialogtwo.findViewById(R.id.tvCharges);


        if (reqMobileNum == null || reqMobileNum.equals("0")) {
            txteload.setText(getString(R.string.money_amount));
        } else {
            txteload.setText(R.string.pay_amouny);
        }
        // The US format drops trailing zeros: charges 25.0 shows "Rs. 25" and finalAmount 1025.0
        // shows "Rs. 1,025".
        String chargesText = "Rs. " + NumberFormat.getNumberInstance(Locale.US).format(charges);
        txttotal.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(finalAmount));
        tvCharges.setText(chargesText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnnext.setEnabled(true);
                dialogtwo.dismiss();
            }
        });
        btncross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnnext.setEnabled(true);
                dialogtwo.dismiss();
            }
        });

        // Confirm first requires a connection, and the dialog stays open while offline.
        tvReqMpin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isOnline()) {
                    Toast.makeText(DebitCard.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogtwo.dismiss();
                String atUserId = SharedPreferenceClass.getValue("atUserId", "");
                // With no stored user id the screen closes instead of charging the card.
                if (atUserId == null || atUserId.isEmpty()) {
                    DebitCard.this.finish();
                    return;
                }
                // The button is re-enabled before the request so it can be used again after an
                // error dialog.
                DebitCard.this.btnnext.setEnabled(true);
                if (DebitCard.this.isOnline()) {
                    DebitCard.this.Transaction();
                }
            }
        });
        String accNumbers = this.etAccNumber.getText().toString();
        // Masks all but the last four characters of the card number box.
        accNumber.setText("**** **** **** " + accNumbers.substring(accNumbers.length() - 4));
        dialogtwo.show();
    }

    /**
     * Shows a six-box OTP dialog. Filling the sixth box submits TransactionSuccess with the given
     * status, and a separate code box plus the terms checkbox compare a PIN against the stored
     * value.
     */
    public void otpPayFast(String status) {
        try {
            // A dialog still open from an earlier call is dismissed before the field is replaced.
            if (dialogtwo != null && dialogtwo.isShowing()) {
                dialogtwo.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        dialogtwo = new Dialog(this);
        dialogtwo.setContentView(R.layout.pay_fast_otp);
        dialogtwo.setCancelable(false);
        loadLanguage();
        dialogtwo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText etCode = dialogtwo.findViewById(R.id.etotp);
        TextView newpass = dialogtwo.findViewById(R.id.tvfinger);
        ImageView btncross = dialogtwo.findViewById(R.id.btncross);
        ImageView imageView = dialogtwo.findViewById(R.id.ivFinger);
        TextView text = dialogtwo.findViewById(R.id.txtotp);
        TextView etdesc = dialogtwo.findViewById(R.id.txt);
        TextView txtterms = dialogtwo.findViewById(R.id.txtterms);
        TextView txtforgot = dialogtwo.findViewById(R.id.txtforgot);
        AnimationUtils.loadAnimation(this, R.anim.shake);
        LinearLayout linearotp = dialogtwo.findViewById(R.id.linearotp);
        RelativeLayout vibrate = dialogtwo.findViewById(R.id.vibrate);
        CheckBox checkbox = dialogtwo.findViewById(R.id.checkbox);
        LinearLayout terms = dialogtwo.findViewById(R.id.terms);
        // The description ends with the mobile number the OTP is sent to.
        etdesc.setText(getString(R.string.please_verify) + getString(R.string.send) + accMobile);
        EditText etone = dialogtwo.findViewById(R.id.etone);
        EditText ettwo = dialogtwo.findViewById(R.id.ettwo);
        EditText etthree = dialogtwo.findViewById(R.id.etthree);
        EditText etfour = dialogtwo.findViewById(R.id.etfour);
        EditText etfive = dialogtwo.findViewById(R.id.etfive);
        EditText etsix = dialogtwo.findViewById(R.id.etsix);
        txtterms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String uri = "https://app.example/e-load/tnc";
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(uri));
                startActivity(i);
            }
        });
        // Each box keeps one digit: a filled box stores its digit, adds it to num and moves focus
        // to the next box.
        etone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.num1 = etone.getText().toString().trim();
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    DebitCard.this.num1 = etone.getText().toString().trim();
                    DebitCard.this.num = DebitCard.this.num1;
                    ettwo.requestFocus();
                }
                // Text longer than one character is cut back to its first character. That setText
                // fires the watcher again with length 1, which stores the digit and moves focus.
                if (s.toString().length() > 1) {
                    etone.setText(String.valueOf(s.toString().charAt(0)));
                    etone.setSelection(1);
                }
            }
        });


        ettwo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.num2 = ettwo.getText().toString().trim();
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    etthree.requestFocus();
                    DebitCard.this.num2 = ettwo.getText().toString().trim();
                    DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2;
                }
                if (s.toString().length() > 1) {
                    ettwo.setText(String.valueOf(s.toString().charAt(0)));
                    ettwo.setSelection(1);
                }
            }
        });
        etthree.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.num3 = etthree.getText().toString().trim();
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    DebitCard.this.num3 = etthree.getText().toString().trim();
                    DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3;
                    etfour.requestFocus();
                }
                if (s.toString().length() > 1) {
                    etthree.setText(String.valueOf(s.toString().charAt(0)));
                    etthree.setSelection(1);
                }
            }
        });
        etfour.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The fourth box does the same work in both callbacks, so its digit is stored and
            // focus moves on whichever callback runs.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 1) {
                    DebitCard.this.num4 = etfour.getText().toString().trim();
                    DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3 + DebitCard.this.num4;
                    etfive.requestFocus();
                }
                if (s.toString().length() > 1) {
                    etfour.setText(String.valueOf(s.toString().charAt(0)));
                    etfour.setSelection(1);
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    DebitCard.this.num4 = etfour.getText().toString().trim();
                    DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3 + DebitCard.this.num4;
                    etfive.requestFocus();
                }
                if (s.toString().length() > 1) {
                    etfour.setText(String.valueOf(s.toString().charAt(0)));
                    etfour.setSelection(1);
                }
            }
        });
        etfive.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The fifth box works only in afterTextChanged; its onTextChanged is empty.
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    DebitCard.this.num5 = etfive.getText().toString().trim();
                    DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3 + DebitCard.this.num4 + DebitCard.this.num5;
                    etsix.requestFocus();
                }
                if (s.toString().length() > 1) {
                    etfive.setText(String.valueOf(s.toString().charAt(0)));
                    etfive.setSelection(1);
                }
            }
        });
        etsix.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The sixth box submits. num joins all six stored digits, and when it is exactly six
            // characters long the dialog closes and TransactionSuccess runs with the caller's
            // status. Digits 1 to 6 give "123456" and submit. If the third box was skipped, num
            // reads "12null456", nine characters, so nothing is sent.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebitCard.this.num6 = etsix.getText().toString().trim();
                DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3 + DebitCard.this.num4 + DebitCard.this.num5 + DebitCard.this.num6;
                if (DebitCard.this.num.length() >= 6) {
                    DebitCard.this.otp = DebitCard.this.num;
                    EnablePassCodeActivty.getPREF_PassCode(DebitCard.this);
                    // Only an exact length of 6 submits, so text such as "null" from an unfilled
                    // box stops submission.
                    if (DebitCard.this.otp.length() == 6) {
                        if (DebitCard.this.dialogtwo.isShowing()) {
                            DebitCard.this.dialogtwo.dismiss();
                        }
                        DebitCard.this.TransactionSuccess(status);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Delete in an empty box moves focus back and trims num to the earlier digits. The stored
        // digit of the box left behind keeps its old value until it is typed again.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!ettwo.getText().toString().trim().equals("") || keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                if (etone == null) {
                    return true;
                }
                etone.requestFocus();
                DebitCard.this.num = DebitCard.this.num1;
                return true;
            }
        });
        etthree.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!etthree.getText().toString().trim().equals("") || keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                if (ettwo == null) {
                    return true;
                }
                ettwo.requestFocus();
                DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2;
                return true;
            }
        });
        etfour.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!etfour.getText().toString().trim().equals("") || keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                if (etthree == null) {
                    return true;
                }
                etthree.requestFocus();
                DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3;
                return true;
            }
        });
        etfive.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!etfive.getText().toString().trim().equals("") || keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                if (etfour == null) {
                    return true;
                }
                etfour.requestFocus();
                DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3 + DebitCard.this.num4;
                return true;
            }
        });
        etsix.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!etsix.getText().toString().trim().equals("") || keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                if (etfive == null) {
                    return true;
                }
                etfive.requestFocus();
                DebitCard.this.num = DebitCard.this.num1 + DebitCard.this.num2 + DebitCard.this.num3 + DebitCard.this.num4 + DebitCard.this.num5;
                return true;
            }
        });
        try {
            SharedPreferenceClass.getValue("language", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Check the status of checkbox
        checkbox.setChecked(SharedPreferenceClass.getBooleanValue("isChecked", false));
        // Once the terms were accepted on an earlier dialog, the checkbox and terms row are
        // hidden.
        if (checkbox.isChecked()) {
            checkbox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkbox.setChecked(false);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        btncross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebitCard.this.dialogtwo.dismiss();
            }
        });
        dialogtwo.setCancelable(false);
        newpass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view1) {
            }
        });
        txtterms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String uri = "https://app.example/e-load/tnc";
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(uri));
                startActivity(i);
            }
        });
        // The PIN stored under "digipinvalue", read once when the dialog is built.
        final String Userpin = SharedPreferenceClass.getValue("digipinvalue", "");
        // Checking the box with six characters in the code box saves acceptance. A code equal to
        // the stored PIN calls airtimeLoginagain with the same status; otherwise the code box
        // shows an error.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebitCard.this.otp = etCode.getText().toString().trim();
                if (isChecked) {
                    if (DebitCard.this.otp.length() == 6) {
                        if (checkbox.isChecked()) {
                            SharedPreferenceClass.setBooleanValue("isChecked", true);
                            if (Userpin.equals(DebitCard.this.otp)) {
                                DebitCard.this.airtimeLoginagain(DebitCard.this, MyApplication.phone_without_plus, status);
                            } else {
                                etCode.requestFocus();
                                etCode.setError("Wrong");
                            }
                        } else {
                            checkbox.requestFocus();
                        }
                    }
                } else {
                    // Unchecking clears the saved acceptance, so the terms show again on the next
                    // dialog.
                    SharedPreferenceClass.setBooleanValue("isChecked", false);
                }
            }
        });

        // Show is guarded and wrapped, so a repeat call or a closing activity does not crash here.
        try {
            if (!dialogtwo.isShowing()) {
                dialogtwo.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Second payment step: posts the card details and the order id from Transaction to the card
     * transaction endpoint. The pin argument is the status chosen by the caller, and "0" adds the
     * typed OTP.
     */
    private void TransactionSuccess(String pin) {
        // The progress dialog cannot be cancelled; the response and error handlers dismiss it.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String encodedimage = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        String ipAddress = MyApplication.ipAddress;

        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ipAddress = "0";
        }
        if (encodedimage == null || encodedimage.isEmpty()) {
            encodedimage = "0";
        }
        if (model == null || model.isEmpty()) {
            model = "";
        }

        if (reqId == null || reqId.isEmpty()) {
            reqId = "0";
        }
        if (id == null || id.isEmpty()) {
            id = "0";
        }

        // Repeats Transaction's split of "MM / yyyy" so the expiry parts are current even if the
        // date was picked again.
        if (accMonth != null && !accMonth.isEmpty()) {
            String[] parts = accMonth.split("/");
            if (parts.length == 2) {
                cardExpiryMonth = parts[0];
                cardExpiryYear = parts[1];
                cardExpiryMonth = cardExpiryMonth.trim();
                cardExpiryYear = cardExpiryYear.trim();
            }
        }
        cardCvv = accCvv;
        cardName = "";

        // As in Transaction, a missing FCM token is fetched asynchronously, and only later
        // requests receive it.
        newToken = SharedPreferenceClass.getValue("fcmToken", "");
        if (newToken == null || newToken.length() == 0) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            newToken = s;
                            SharedPreferenceClass.setValue("fcmToken", newToken);
                        }
                    });
        }
        String data = String.valueOf(finalAmount);
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = "";
        // Status "0" comes from the OTP path and appends the encoded OTP. Any other status sends
        // the same URL without it.
        if (pin.equals("0")) {
            url = Urls.urls + "api/payFast/cardTransaction?transactionAmount=" + accAmount + "&customerNumber=" + Uri.encode(accMobile) + "&accountTypeId=1&cardNumber=" + Uri.encode(accNum) + "&phone=" + MyApplication.phone_without_plus + "&email=" + Uri.encode(accEmail) + "&cardExpiryMonth=" + cardExpiryMonth + "&cardExpiryYear=" + cardExpiryYear + "&fcmToken=" + newToken + "&cardCvv=" + Uri.encode(cardCvv) + "&source=android&walletId=1&longitude=" + longitude + "&latitude=" + latitude + "&deviceId=" + encodedimage + "&ip=" + ipAddress + "&system=DigiDokaan&requestToPayID=" + id + "&requestToPayKey=" + reqId + "&orderTransactionId=" + orderTransactionId + "&otp=" + Uri.encode(otp);
        } else {
            url = Urls.urls + "api/payFast/cardTransaction?transactionAmount=" + accAmount + "&customerNumber=" + Uri.encode(accMobile) + "&accountTypeId=1&cardNumber=" + Uri.encode(accNum) + "&phone=" + MyApplication.phone_without_plus + "&email=" + Uri.encode(accEmail) + "&cardExpiryMonth=" + cardExpiryMonth + "&cardExpiryYear=" + cardExpiryYear + "&fcmToken=" + newToken + "&cardCvv=" + Uri.encode(cardCvv) + "&source=android&walletId=1&longitude=" + longitude + "&latitude=" + latitude + "&deviceId=" + encodedimage + "&ip=" + ipAddress + "&system=DigiDokaan&requestToPayID=" + id + "&requestToPayKey=" + reqId + "&orderTransactionId=" + orderTransactionId;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String string = jsonObject.getString("message");
                    // On 200 the reply must hold token, availableCash and "credit Amount"; a
                    // missing key throws into the catch below.
                    if (code == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String token = jsonObject1.getString("token");
                        String availableCash = jsonObject1.getString("availableCash");
                        String creditAmount = jsonObject1.getString("credit Amount");

                        // A new token is stored only when non-empty, so the previous token remains
                        // if the reply has none.
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }
                        progressDialog.dismiss();
                        dialogSuccess(availableCash, creditAmount, "", "Debit");
                        try {
                            if (accAmount != null && !accAmount.isEmpty()) {
                                logFirebaseValueEvent("dg_cash_card_in", MyApplication.phone_without_plus, Double.parseDouble(accAmount));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        // Session Expire
                        if (code == 403) {
                            // 403 dismisses the progress dialog and starts PIN re-entry through
                            // otppin.
                            progressDialog.dismiss();
                            otppin(DebitCard.this, "");
                        } else {
                            progressDialog.dismiss();
                            prompterror(string);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged here.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network failures show the Volley error and close the progress dialog.
                    Toast.makeText(DebitCard.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", token);
                return headers;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

}

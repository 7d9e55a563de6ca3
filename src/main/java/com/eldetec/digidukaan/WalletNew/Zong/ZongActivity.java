/*
 * Runs a mobile top-up screen with two tabs, a load form and a bundle list, both held in a
 * ViewPager. The load path goes number and amount input, then next() for validation, then a
 * confirm dialog, then a Volley POST with a bearer token, then a receipt. The response code
 * chooses the branch. 200 shows success and stores a refreshed token, 403 opens the OTP/PIN
 * prompt, 550 starts a loan eligibility check that can lead to registration and a loan-backed
 * load, and any other code shows an error dialog. Mutable fields such as nums, amount, amounts,
 * the paid/unpaid flags and the chosen party carry state between these steps, so next() must run
 * before the load or loan calls. Contact picking, a party dialog with a country-code picker, one
 * location fix and screenshot sharing support the flow.
 */
package com.eldetec.digidukaan.WalletNew.Zong;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Adapters.PartySelectionAdapter;
import com.eldetec.digidukaan.Adapters.TrashViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.Bundle_Model;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BuyPackageActivity;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.WalletNew.WebLedger;
import com.eldetec.digidukaan.WalletNew.WhatsAppSelectionToSendImagesBottomSheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.model.CurrencyModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.Screenshot;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers such as loadLanguage, isOnline, otppin, SendMsg, formatPhone, remove92,
 * current_date_time and lockCheck are not defined here and come from ParentClass or its ancestors.
 */
public class ZongActivity extends ParentClass {
    /**
     * Holds the customer number. The text watchers and next() overwrite it. telenorEasyLoadApi
     * strips its leading zero before the request, and dialogSuccess adds the zero back for
     * display, so its form depends on how far the flow has run.
     */
    String nums;
    /**
     * Holds the trimmed amount text as typed. dialogSuccess formats its receipt amount from this
     * value, not from the normalised amounts.
     */
    String amount;
    EditText etnumber, etamount;
    Button btn_next;
    ImageButton btnBack;
    ImageButton ivcontact;
    /**
     * Request code for the contact picker. Permission requests reuse it with offsets: 202 means
     * open the picker after the grant, and 203 means open the party dialog.
     */
    private final static int REQUEST_CODE = 200;
    /**
     * Records which ledger toggle is active. dialogSuccess reads these flags to decide between
     * recording cash and recording a client entry.
     */
    boolean btnpaid, btnun_paid;
    private TextView tvCode;
    private ImageView ivFlag;
    private Dialog countryCodeDialog;
    private RelativeLayout rlAddNew, rlNumber;
    private EditText etNumber, etSearch, etInvisible;
    private ImageView ivClear;
    /**
     * Country entries for the code picker. onCreate fills the list, and rlCountryCode reloads it
     * if it is empty before currencyDialog shows it.
     */
    private ArrayList<CurrencyModel> countryCodeList;
    private Button btnContinue;
    private ImageView ivDigiKhata;
    private RelativeLayout rlOpenBook;
    private TextView tvCountryCode;


    /**
     * Dialogs kept as fields so other methods can reach them. dialog is the confirm dialog,
     * curDialog is the country picker closed by countrySelected, and dialogs is closed by
     * UserSelected.
     */
    Dialog dialog;
    Dialog curDialog;
    Dialog dialogs;
    AllUserCashAdapter cashAdapter;
    private Easyload_Contact adapter;
    private ArrayList<ContactsModel> clientsList;
    private ArrayList<ContactsModel> phoneList;
    private RelativeLayout linearUsers;
    private TextView UserNAme;
    Button btn_paid, btn_un_paid;
    LinearLayout linearPaid;
    Animation animShake;
    /**
     * Set by onTrimMemory when the passcode preference is on. onResume consumes it to decide
     * whether to show the lock screen.
     */
    private boolean Lock = false;

    Dialog dialogtwo;
    Dialog dialogotp;
    Dialog dialogpin;
    Dialog partyDialog;
    EditText etCode, etCodeotp;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The two tab fragments. save() writes straight into easyLoad's views, and filter and
     * GetZongBundle delegate to bundelsActivity.
     */
    private ZongLoad easyLoad;
    private ZongBundles bundelsActivity;
    private TrashViewPagerAdapter viewPagerAdapter;
    private ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    private PartySelectionAdapter partySelectionAdapter;

    private LinearLayout linearContacts;
    boolean gps_enabled;
    boolean network_enabled;
    boolean permission = false;
    String switchid;
    String names;
    String phones;
    /**
     * Percentage strings read from preferences. onCreate strips the percent sign and parses them
     * into z_charges and z_bonus.
     */
    String zong_bounas;

    String Telenorcharges;
    int types;

    /**
     * True after any resume, and set to false just before the screen's own actions open a picker,
     * a share sheet or another screen. When such an action brings the user back, onResume then
     * does not treat the return as a return from the background.
     */
    public boolean Minimize;
    String lan = "";
    private boolean fb_otp = false;
    private boolean resend = false;
    String otp = null;

    /**
     * Stay at 0.0 until getCurrentLocation gets a fix. telenorEasyLoadApi then reloads them from
     * MyApplication before building its URL.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    String lat;
    String longi;
    String city = null;
    String region = null;
    String country = null;
    String adress = null;
    private final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for a screen whose result carries a "keyName" extra, handled in
     * onActivityResult.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 5;
    private ResultReceiver resultReceiver;
    private int clientCount = -1;
    private int clientType = 0;
    /**
     * Set when "Add new" is tapped in the party dialog. holdNumberLayout stops toggling the
     * add-new and number rows after that.
     */
    private boolean isAddNewClicked = false;

    /**
     * Content URIs for the image share. sendWhatsApp clears the list and adds one screenshot URI
     * before each share, and shareImageToWhatsapp passes the whole list as EXTRA_STREAM.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    private Dialog settingsDialog;

    boolean search = false;
    LinearLayout linearSS;
    LinearLayout linearSSs;
    String fb = "";
    TextView tvconfirm;
    /**
     * Commission in rupees, computed by showDialogKunda from totalCharges and amounts and shown
     * again by showDialogKundaAvail. It keeps its previous value if the amount cannot be parsed.
     */
    double chargess = 0.0;

    private RecyclerView recyclerView;
    private ArrayList<CommonModel> recyclerList;
    /**
     * Party mode set by the dialog callbacks. UserSelected sets paid, and save() sets unPaid.
     * dialogSuccess records a client entry only while unPaid is true.
     */
    boolean paid = false;
    boolean unPaid = false;
    /**
     * Holds the loan model from the latest eligibility or loan response. CheckEligibility and
     * AvailOffer clear it first, and CheckLimitbalanceNonReg reads element 0, which depends on
     * CheckEligibility having just added it.
     */
    private ArrayList<CommonModel> KundaList;
    /**
     * Tracks the loan terms checkbox in the loan details dialog. btnComplete only calls AvailOffer
     * while this is true.
     */
    boolean checked = false;
    private TextView tvAddNew;
    /**
     * The normalised amount produced by next(). The load URL, the eligibility URL, the loan URL
     * and the commission calculation all use this value, not the raw amount.
     */
    String amounts = "";
    double z_bonus;
    double z_charges;
    /**
     * The sum of the charge and bonus percentages, treated as one commission rate by
     * showDialogKunda.
     */
    double totalCharges;

    /**
     * Static flag checked and reset when a SECOND_ACTIVITY_REQUEST_CODE result arrives. The
     * finish-on-missing-user rule runs only while it is set.
     */
    public static boolean ZongEasyLoad = false;

    String num, num1, num2, num3, num4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zong);

        // Saved language code. next() and the loan dialogs compare it with right-to-left languages
        // to flip text direction.
        lan = loadLanguage();


        btn_next = findViewById(R.id.btn_next);
        KundaList = new ArrayList<>();

        etnumber = findViewById(R.id.etNumber);
        etamount = findViewById(R.id.etamount);
        btnBack = findViewById(R.id.btnBack);
        ivcontact = findViewById(R.id.ivcontact);

        btn_un_paid = findViewById(R.id.btn_un_paid);
        btn_paid = findViewById(R.id.btn_paid);
        linearPaid = findViewById(R.id.linearPaid);
        linearUsers = findViewById(R.id.linearUsers);
        UserNAme = findViewById(R.id.UserNAme);
        ivClear = findViewById(R.id.ivClear);
        tabLayout = findViewById(R.id.tabLayout);


        // Initialises the preference helper before the getValue and setValue calls that follow and
        // those made later in the screen.
        SharedPreferenceClass.getInstance(getApplicationContext());
        // Next starts disabled and dimmed. The two text watchers enable it once the number and
        // amount look complete.
        btn_next.setEnabled(false);

        progressDialog = new ProgressDialog(this);
        mAuth = FirebaseAuth.getInstance();

        recyclerList = new ArrayList<>();
        phoneList = new ArrayList<>();
        clientsList = new ArrayList<>();

        countryCodeList = new ArrayList<>();
        countryCodeList = countryCodeList();

        viewPager = findViewById(R.id.viewPager);
        // The bundles fragment receives this activity, while the load fragment is created without
        // arguments.
        bundelsActivity = new ZongBundles(this);
        easyLoad = new ZongLoad();


        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add(getString(R.string.easy_load));
        tabNames.add(getString(R.string.mobile_packages));

        // The percentages are parsed only when both strings are present. For example, "2.5%" and
        // "1%" become 2.5 and 1.0, so totalCharges is 3.5. If a string is missing or not numeric,
        // all three values stay 0.0, and the catch only logs a parse failure.
        Telenorcharges = SharedPreferenceClass.getValue("Zongcharges", "");
        zong_bounas = SharedPreferenceClass.getValue("Zongbounas", "");

        try {
            if (Telenorcharges != null && !Telenorcharges.isEmpty() && zong_bounas != null && !zong_bounas.isEmpty()) {
                Telenorcharges = Telenorcharges.replace("%", "");
                zong_bounas = zong_bounas.replace("%", "");
                z_charges = Double.parseDouble(Telenorcharges);
                z_bonus = Double.parseDouble(zong_bounas);
                totalCharges = z_charges + z_bonus;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(easyLoad);
        fragmentArrayList.add(bundelsActivity);
        // Tab titles and fragments are matched by position, so the load tab must be first in both
        // lists.
        viewPagerAdapter = new TrashViewPagerAdapter(getSupportFragmentManager(), 0, tabNames, fragmentArrayList);

        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 keeps both pages attached, so save() can reach easyLoad's views even while
        // the bundles tab is showing.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);

        // Alpha 50 of 255 dims the disabled button. The watchers restore it to 255 when they
        // enable it.
        btn_next.getBackground().setAlpha(50);


        // Opens the phone-number contact picker when READ_CONTACTS is already granted. Otherwise
        // it requests the permission with code 202, and onRequestPermissionsResult opens the
        // picker after a grant.
        ivcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                etnumber.setError(null);
                if (ContextCompat.checkSelfPermission(ZongActivity.this,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Uri uri = Uri.parse("content://contacts");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(ZongActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE + 2);
                }
            }
        });

        try {
            clientCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks once for a location fix at startup, so coordinates are likely to be in
        // MyApplication by the time a load is sent.
        getCurrentLocation();
        // Selects the paid mode: it highlights the left half and hides the party row, since a cash
        // sale needs no party.
        btn_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_paid.setBackground(getResources().getDrawable(R.drawable.left_orange));
                btn_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
                btnpaid = true;
                btnun_paid = false;
                linearUsers.setVisibility(View.INVISIBLE);

            }
        });

        // Selects the unpaid mode and opens the party dialog. Without READ_CONTACTS it asks first
        // with code 203, and the result handler opens the dialog whatever the grant result.
        btn_un_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setBackground(getResources().getDrawable(R.drawable.right_orange));
                btn_un_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
                btnpaid = false;
                btnun_paid = true;

                if (ContextCompat.checkSelfPermission(ZongActivity.this,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    partyDialog();
                } else {
                    ActivityCompat.requestPermissions(ZongActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE + 3);
                }
            }
        });
        // Tapping the chosen party row runs the unpaid toggle again, which reopens the party
        // dialog to change the selection.
        linearUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_un_paid.performClick();
            }
        });

        // Clears both toggles, so dialogSuccess records neither cash nor a client entry for the
        // next load.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnpaid = false;
                btnun_paid = false;
                btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                linearUsers.setVisibility(View.INVISIBLE);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                finish();
            }
        });


        // Enables Next when the number has at least 10 characters and the amount is not empty. For
        // example, "0300123456" with "100" enables it. next() still applies its own stricter
        // checks on submit.
        etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();
                if (nums.length() < 10 || amount.isEmpty()) {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                } else {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the number watcher, so editing either field re-evaluates the same rule.
        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();
                if (nums.length() < 10 || amount.isEmpty()) {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                } else {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Passes the current field text and the field views themselves, because next() rebinds its
        // EditText fields to whatever views it is given.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                next(etnumber.getText().toString().trim(), etamount.getText().toString().trim(), etnumber, etamount);
            }
        });


    }

    /**
     * Called with the picked dialling code and flag drawable. It writes into tvCode and ivFlag,
     * which partyDialog assigns, so it only works once the party dialog has been built.
     */
    public void countrySelected(String code, int pic) {
        tvCode.setText(code);
        ivFlag.setImageResource(pic);
        if (curDialog != null) {
            curDialog.dismiss();
        }
    }


    /**
     * Called from Next with the number and amount fields. It rebinds the activity's etnumber and
     * etamount to the views passed, so later error and success handling writes into them.
     * Checks run in this order: connection, stored user id (the activity finishes without one),
     * amount normalisation, then number length, the "03" prefix and a non-empty amount. Only when
     * all pass does the confirm dialog open.
     */
    public void next(String nums, String amount, EditText etnumber, EditText etamount) {
        this.etamount = etamount;
        this.etnumber = etnumber;
        this.nums = nums;
        this.amount = amount;
        // Starts equal to the raw amount and is replaced by the normalised form below when parsing
        // succeeds.
        amounts = amount;


        // Stops before any field is touched, so an offline tap leaves the inputs exactly as typed.
        if (!isOnline()) {
            Toast.makeText(ZongActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing stored user id closes the screen, because every request below puts that id in
        // its URL.
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        if (atUserId == null || atUserId.isEmpty()) {
            finish();
            return;
        }
        if (this.amount.length() > 0) {
            // Normalises the amount through the US number format and removes grouping commas. For
            // example, "1500.50" formats as "1,500.5" and becomes "1500.5". At most three fraction
            // digits survive, so "12.3456" becomes "12.346". A value that is not numeric marks
            // the field and stops here.
            try {
                this.amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(this.amount)).replace(",", "");
            } catch (NumberFormatException e) {
                this.etamount.requestFocus();
                this.etamount.setError(getString(R.string.e_amount));
                return;
            }
            // Writes the normalised amount back into the field and moves the cursor to its end, so
            // the user sees the value that will be sent.
            this.etamount.setText(amounts);
            this.etamount.setSelection(amounts.length());
        } else {
            // The empty-amount error is set here and again in the chain below, which stops the
            // dialog from opening.
            this.etamount.requestFocus();
            this.etamount.setError("Enter amount");
        }

        // Only the first failing check is shown. For example, "3001234567" fails the length test,
        // "04001234567" fails the prefix test, and "03001234567" passes both.
        if (this.nums.length() < 11) {
            this.etnumber.requestFocus();
            this.etnumber.setError("Incorrect Number");
        } else if (!this.nums.startsWith("03")) {
            this.etnumber.requestFocus();
            this.etnumber.setError("Number should be start with 03");
        } else if (this.amount.length() == 0) {
            this.etamount.requestFocus();
            this.etamount.setError("Enter amount");
        } else {

            if (this.nums.charAt(0) != '0') {
                this.nums = "0" + this.nums;
            }
            // Builds a new confirm dialog on each valid submit and keeps it in the field dialog,
            // so the confirm and cancel listeners close this instance.
            dialog = new Dialog(ZongActivity.this);
            dialog.setContentView(R.layout.dialog_confirm_load);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            tvconfirm = dialog.findViewById(R.id.tvconfirm);
            TextView txtnumber = dialog.findViewById(R.id.tvnumber);
            TextView txtcancel = dialog.findViewById(R.id.tvcancek);
            TextView txteamount = dialog.findViewById(R.id.txteamount);
            TextView txtnetwork = dialog.findViewById(R.id.tvnetwork);
            ImageView ivcross = dialog.findViewById(R.id.btncross);
            ImageView ivNetwork = dialog.findViewById(R.id.ivnetwork);

            try {
                // Right-to-left languages get RTL text direction on the amount line so the
                // currency label reads in the right order.
                if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                    txteamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivNetwork.setBackground(getResources().getDrawable(R.drawable.ic_icon_zong));
            ivcross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The confirm dialog shows the normalised amounts value, the same value the request
            // will send.
            txteamount.setText("Rs. " + amounts);

            txtnumber.setText(this.nums);
            tvconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disables the confirm button on the first tap, so a fast second tap cannot
                    // start another load request. Only an offline tap enables it again on this
                    // dialog instance. next() builds a new dialog each time.
                    tvconfirm.setEnabled(false);
                    tvconfirm.setClickable(false);
                    Minimize = false;
                    if (!isOnline()) {
                        Toast.makeText(ZongActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                        tvconfirm.setEnabled(true);
                        tvconfirm.setClickable(true);
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Starts the load request. The confirm dialog is already dismissed, so the
                        // progress dialog shown by that method is the only visible feedback.
                        telenorEasyLoadApi();

                    }
                }
            });
            txtcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Minimize = false;
                    dialog.dismiss();
                }
            });
            dialog.show();


        }

    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is delivered when the screen's UI leaves view. If the stored
        // passcode flag is the string "true", Lock is set so the next onResume can demand the lock
        // screen.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String att = EnablePassCodeActivty.getPREF_PassCodeEnabled(ZongActivity.this);
            boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (att.equals("true")) {
                Lock = true;
            }
        }
    }

    public void telenorEasyLoadApi() {
        // Keeps the confirm button disabled for the whole request. A later next() call builds a
        // new dialog for another attempt.
        tvconfirm.setEnabled(false);
        tvconfirm.setClickable(false);

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        // Device details go into the URL, with "0" or "Empty" sent when a value is missing.
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = android.os.Build.MODEL;
        progressDialog.setCancelable(false);
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        String authorization = "Bearer " + atToken;

        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }

        if (androidId == null || androidId.isEmpty()) {
            androidId = "0";
        }
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = "Empty";
        }

        // Drops the leading zero, so "03001234567" is sent as "3001234567". AvailOffer later sends
        // this same stripped form.
        if (nums != null && nums.charAt(0) == '0') {
            nums = nums.substring(1);
        }

        // Coordinates come from MyApplication, which getCurrentLocation updates when its fix
        // arrives. They stay 0.0 if no fix has come in yet.
        try {
            latitude = MyApplication.latitude;
            longitude = MyApplication.longitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every parameter travels in the query string of a POST, and walletId is fixed at 1. The
        // same user id and bearer token also identify the caller in the header.
        String url = Urls.urls + "api/zong/zongEasyload?walletId=" + 1
                + "&userId=" + atUserId
                + "&customerNumber=" + nums
                + "&requestedAmount=" + amounts
                + "&description=" + "EasyLoad Transfer"
                + "&system=" + "DigiDokaan"
                + "&source=" + "android"
                + "&longitude=" + longitude
                + "&latitude=" + latitude
                + "&ip=" + ip
                + "&device_id=" + androidId
                + "&device_name=" + deviceName;

        // The JSON body's "code" field, not the HTTP status, chooses the branch. A body without
        // code or message falls into the catch and shows a generic toast.
        StringRequest easyLoadRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {

                        JSONObject openingBalObj = jsonObject.getJSONObject("data");
                        String availOpeningBal = openingBalObj.getString("availableCash");
                        String token = openingBalObj.getString("token");

                        // The server may rotate the bearer token. A non-empty token replaces the
                        // stored one, so later requests authenticate with the new value.
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }

                        // Shows the receipt first. Analytics logging follows inside its own try,
                        // so a logging failure cannot hide the receipt.
                        dialogSuccess(message, availOpeningBal);

                        try {

                            // Logs an analytics value event with the amount, plus a
                            // transacting-user event, both tagged with the user's phone.
                            if (amounts != null && !amounts.isEmpty()) {
                                logFirebaseValueEvent("dg_cash_zong_easyload", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                                logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else if (code == 403) {
                        // A 403 means a verification step is needed. The progress dialog is closed
                        // and otppin shows the OTP/PIN flow, passing a tag for this load type.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(ZongActivity.this, "Zongs");
                    } else if (code == 550) {
                        // Code 550 hands off to the loan eligibility check while the progress
                        // dialog stays open. Each outcome of that check closes it, and the message
                        // is kept as the fallback error text.
                        CheckEligibility(message);
                    } else {
                        // Any other code shows the server's message in the error dialog.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(message);
                    }

                } catch (Exception e) {
                    // A malformed body or a failure inside dialogSuccess ends here, with the
                    // spinner closed and a generic toast.
                    e.printStackTrace();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ZongActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            // Transport failures show Volley's error text. The confirm button stays disabled, so
            // retrying means submitting the form again.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ZongActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Sends the bearer token under a lowercase "authorization" header key.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", authorization);

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(ZongActivity.this);
        // Uses a 150-second timeout with zero retries and a backoff of 1, so Volley never resends
        // a slow top-up on its own.
        easyLoadRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, 1f));
        requestQueue.add(easyLoadRequest);
    }

    /**
     * Shows a server or local error message. It is also used for the loan branches, where it
     * closes any open dialogtwo and returns focus to the number field.
     */
    private void dialogerror(String msg) {
        Dialog dialogerror = new Dialog(ZongActivity.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tverrrorHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        ImageView cross = dialogerror.findViewById(R.id.btncross);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialogerror.dismiss();
            }
        });
        tverrorDiscription.setText(msg);
        // show() runs first. The dialogtwo check sits in the same try, so any failure there is
        // only logged and the error dialog stays visible.
        try {
            dialogerror.show();
            if (dialogtwo.isShowing()) {
                dialogtwo.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        etnumber.requestFocus();

    }

    /**
     * Handles a successful load. It sends an SMS receipt payload, records the ledger entry for the
     * chosen mode and shows a non-cancelable receipt dialog. telenorEasyLoadApi closes the
     * progress dialog shown here after this method returns.
     */
    private void dialogSuccess(String msg, String availOpeningBal) {

        // Two-decimal US strings. For example, amount "1500.5" becomes "1500.50" and availableCash
        // "2300" becomes "2300.00". A non-numeric availableCash throws before anything is sent.
        String sentAmount = String.format(Locale.US, "%.2f", Double.parseDouble(amount));
        String currentBal = String.format(Locale.US, "%.2f", Double.parseDouble(availOpeningBal));


        JSONObject bodyObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            // Strips everything except digits and dots before parsing, so the payload carries
            // plain numbers.
            dataObject.put("curr_bal", Double.parseDouble(currentBal.replaceAll("[^0-9.]", "")));
            // Numbers are stored as longs. The parse throws if formatPhone returns anything but
            // digits, and the catch then leaves the payload partly filled.
            dataObject.put("load_num", Long.parseLong(formatPhone(nums)));
            dataObject.put("amount", Double.parseDouble(sentAmount.replaceAll("[^0-9.]", "")));
            dataObject.put("sentTo", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            dataObject.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            dataObject.put("ver", "");
            bodyObject.put("data", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sends the payload to the "sms/easyload" endpoint through the inherited SendMsg.
        SendMsg(bodyObject, "sms/easyload");


        // Unpaid mode records a client entry only if a new party came from save(). Paid mode
        // records the sent amount as cash. With neither toggle set, nothing is recorded.
        if (btnun_paid) {

            if (unPaid) {
                saveClient(switchid, 0, names, phones, sentAmount);
            }
        } else if (btnpaid) {
            saveCash(Double.parseDouble(sentAmount));
        }

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The receipt cannot be dismissed by back or outside taps. Only the cross closes it, and
        // the cross also opens the wallet details screen and finishes this one.
        Dialog dialog = new Dialog(ZongActivity.this);
        dialog.setContentView(R.layout.dialog_airtime_success);
        dialog.setCancelable(false);

        TextView tvAmount = dialog.findViewById(R.id.tvamount);
        TextView tvphone = dialog.findViewById(R.id.tvnumber);

        TextView tvDate = dialog.findViewById(R.id.tvdate);
        TextView tvDone = dialog.findViewById(R.id.tvdone);

        TextView tvDigiAccount = dialog.findViewById(R.id.tvdigiaccount);
        TextView tvSms = dialog.findViewById(R.id.txtsms);
        TextView tvsnum = dialog.findViewById(R.id.tvsnum);
        TextView tvSecure = dialog.findViewById(R.id.txtsecure);
        ImageView imageNumber = dialog.findViewById(R.id.txtnumber);
        ImageView cross = dialog.findViewById(R.id.btncross);

        TextView tvsnums = dialog.findViewById(R.id.tvsnum);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        LinearLayout share = dialog.findViewById(R.id.share);
        // linearSS is the layout captured as the screenshot when the receipt is shared to
        // WhatsApp.
        linearSS = dialog.findViewById(R.id.linearSS);
        LastDigiTrx();

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialog.dismiss();
                Intent intent = new Intent(ZongActivity.this, WalletDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Shares the receipt image with the number shown on the receipt.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendWhatsApp(tvphone.getText().toString().trim(), "load");
            }
        });
        // Reformats the current timestamp from the "yyyy-MM-dd HH:mm:ss" pattern to a short
        // weekday, day, month and 12-hour form for the receipt and the share text.
        String dateTime = current_date_time();
        String format = "yyyy-MM-dd HH:mm:ss";
        String toFormat = "EEE, dd MMM yy \u2022 hh:mm aa";
        dateTime = dateFormat_month_eng(format, toFormat, dateTime);
        String finalDateTime = dateTime;
        // Turns the shown number into the 92 country-code form. For example, "03001234567" and
        // "3001234567" both become "923001234567", and other starts pass unchanged.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = tvphone.getText().toString().trim();
                phone = phone.replace("+", "").replace(" ", "");
                if (String.valueOf(phone.charAt(0)).equals("0")) {
                    phone = phone.substring(1);
                    phone = "92" + phone;
                } else if (String.valueOf(phone.charAt(0)).equals("3")) {
                    phone = "92" + phone;
                }
                Share(phone, sentAmount, finalDateTime, tvsnums.getText().toString());
            }
        });
        TextView balanceTv = dialog.findViewById(R.id.tvdigiaccount);
        // The balance label is formatted with the default locale, unlike the US-locale values in
        // the SMS payload.
        String digiAcName = "Rs " + String.format("%.2f", Double.parseDouble(availOpeningBal));
        String enamount = " " + amount;
        // The local nums shadows the field and adds back the zero that telenorEasyLoadApi removed,
        // so "3001234567" shows as "03001234567".
        String nums = "0" + this.nums;
        tvAmount.setText(enamount);
        tvphone.setText(nums);
        imageNumber.setBackground(getResources().getDrawable(R.drawable.zongname));
        tvDate.setText(finalDateTime);
        balanceTv.setText(digiAcName);
        tvsnums.setText(MyApplication.phone_without_plus);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Clearing both inputs makes their watchers disable Next again for the next load.
        etamount.setText("");
        etnumber.setText("");
    }

    /**
     * Captures a screenshot, shares it as an image and routes it to whichever WhatsApp variants
     * are installed. The "loan" type captures the loan receipt's linearSSs, and any other type
     * captures linearSS.
     */
    private void sendWhatsApp(String phone, String type) {
        Bitmap bitmap;
        if (type.equals("loan")) {
            bitmap = Screenshot.takeScreenshot(linearSSs);
        } else {
            bitmap = Screenshot.takeScreenshot(linearSS);
        }
        try {
            // Uses one fixed file name in the external cache, so each share overwrites the last
            // image. JPEG quality 100 keeps the receipt sharp.
            File file = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            Minimize = false;
            files.clear();
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch shows its message.
            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", file);
            files.add(uri);

            // Uses the same 92-prefix rule as the receipt share, and the result addresses the
            // chat.
            phone = phone.replace("+", "").replace(" ", "");
            if (String.valueOf(phone.charAt(0)).equals("0")) {
                phone = phone.substring(1);
                phone = "92" + phone;
            } else if (String.valueOf(phone.charAt(0)).equals("3")) {
                phone = "92" + phone;
            }
            // With both the consumer and business apps installed, a bottom sheet lets the user
            // pick one. With only one installed, it is targeted directly. With neither, a toast is
            // shown.
            boolean selectApp = false;
            boolean whatsapp = appInstalledOrNot("com.whatsapp");
            boolean businessapp = appInstalledOrNot("com.whatsapp.w4b");

            if (whatsapp && businessapp) {
                selectApp = true;
            }
            if (selectApp) {

                WhatsAppSelectionToSendImagesBottomSheet whatsAppSelectionBottomSheet = new WhatsAppSelectionToSendImagesBottomSheet(this, files, phone, "");
                whatsAppSelectionBottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");

            } else {
                if (whatsapp) {
                    shareImageToWhatsapp(phone, "com.whatsapp");
                } else if (businessapp) {
                    shareImageToWhatsapp(phone, "com.whatsapp.w4b");
                } else {
                    Toast.makeText(ZongActivity.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any failure in capturing, writing or sharing is shown as a toast with the exception
            // message.
            Toast.makeText(ZongActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the screenshot with a stored promotional text to one chat in the given package. The
     * text falls back to a default string when no "smsLink" preference is set.
     */
    private void shareImageToWhatsapp(String phone, String app) {
        String message = SharedPreferenceClass.getValue("smsLink", " https://shop.example/");

        // Create the share intent
        Intent shareIntent = new Intent(Intent.ACTION_MAIN);
        shareIntent.putExtra("jid", "" + phone + "@s.whatsapp.net");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The intent starts as ACTION_MAIN and is switched to ACTION_SEND_MULTIPLE, which is the
        // action that carries the EXTRA_STREAM list of URIs below.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setPackage(app);

        shareIntent.setType("image/jpeg");
        // Grants the receiving app read access to the FileProvider URI, without which it cannot
        // open the image.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(shareIntent);
    }

    /**
     * Offers a plain-text receipt through the system chooser. The message carries only the amount
     * and the formatted date, and failures show as a toast.
     */
    private void Share(String phone, String sentAmount, String finalDateTime, String merchantName) {
        try {

            String message = "Apko Rs" + sentAmount + " ka balance masool hua hy \n" + finalDateTime;

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Select"));
        } catch (Exception e) {
            Toast.makeText(ZongActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    Uri uri = data.getData();
                    String name = "", phoneNo = null;
                    if (uri != null) {

                        // Reads the number and display name from the picked phone row, using only
                        // the first row of the cursor.
                        Cursor c = getContentResolver().query(uri, new String[]{
                                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                                null, null, null);
                        if (c != null) {
                            if (c.getCount() > 0) {
                                c.moveToFirst();
                                phoneNo = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            }
                            c.close();
                        }
                        // Normalises the picked number through remove92 and adds a leading zero,
                        // matching the "03" form that next() expects.
                        phoneNo = "0" + remove92(phoneNo);

                        etnumber.setText(phoneNo);
                        etnumber.setSelection(phoneNo.length());
                        etamount.requestFocus();
                        // Enables Next on number length alone (more than 10 characters). next()
                        // still rejects an empty amount.
                        if (phoneNo.length() > 10) {
                            btn_next.setEnabled(true);
                            btn_next.getBackground().setAlpha(255);
                        } else {
                            btn_next.setEnabled(false);
                            btn_next.getBackground().setAlpha(50);
                        }
                    } else {
                        Toast.makeText(this, "Something wrong!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Something wrong!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            String sharedId = SharedPreferenceClass.getValue("atUserId", "");
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("keyName");
                // Only acts while the static flag is set, and clears it. A result containing "ok"
                // closes the screen when no user id is stored.
                if (ZongEasyLoad) {
                    ZongEasyLoad = false;
                    if (result != null && result.contains("ok")) {
                        if (sharedId == null || sharedId.isEmpty()) {
                            finish();
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows a biometric prompt whose success closes dialogtwo. If no biometric is enrolled, it
     * switches the stored "fingerprint" preference off instead of prompting.
     */
    private void fingerprintLock() {
        Executor executor = ContextCompat.getMainExecutor(this);
        final BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Only error code 7 surfaces a toast. Every other error closes the prompt
                // silently.
                if (errorCode == 7) {
                    Toast.makeText(ZongActivity.this, errString.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (dialogtwo.isShowing()) {
                    dialogtwo.dismiss();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });

        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("DigiKhata")
                .setDescription(getString(R.string.lockedwallet))
                .setNegativeButtonText(getString(R.string.cancel))
                .build();


        // canAuthenticate() returns BIOMETRIC_ERROR_NONE_ENROLLED when no biometric is set up, and
        // that result turns the stored fingerprint flag off.
        if (androidx.biometric.BiometricManager.from(ZongActivity.this).canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED){
            SharedPreferenceClass.setBooleanValue("fingerprint", false);
        }
        else
        biometricPrompt.authenticate(promptInfo);

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 202 came from the contact icon. The picker opens only if the permission was
        // granted, otherwise a toast explains why it is needed.
        if (requestCode == REQUEST_CODE + 2) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(this, "Contacts permission required", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE + 3) {
            // Code 203 came from the unpaid toggle. The party dialog opens whatever the grant
            // result, and getPhoneContacts then works with whatever access exists.
            partyDialog();
        }
    }


    /**
     * Closes both the OTP and the PIN dialogs. The try covers the case where either one has not
     * been created.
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
     * Requests one high-accuracy fix when both location permissions are granted and a GPS or
     * network provider is on. The result goes to the fields and to MyApplication for later request
     * URLs.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Locals shadow the gps_enabled and network_enabled fields, so this check leaves those
            // fields untouched.
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            } catch (Exception e) {
                e
                        .printStackTrace();
            }
            if (gps_enabled || network_enabled) {
                // Asks for updates every 5 s (fastest 2 s) at high accuracy, though the callback
                // stops them after the first result.
                com.google.android.gms.location.LocationRequest locationRequest = new com.google.android.gms.location.LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);

                LocationServices.getFusedLocationProviderClient(ZongActivity.this)
                        .requestLocationUpdates(locationRequest, new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                // Removing the callback on the first result turns the request into
                                // a single fix.
                                LocationServices.getFusedLocationProviderClient(ZongActivity.this)
                                        .removeLocationUpdates(this);
                                if (locationResult != null && locationResult.getLocations().size() > 0) {
                                    // Takes the newest location, the last in the batch. For
                                    // example, a batch of 3 uses index 2.
                                    int latestlocationIndex = locationResult.getLocations().size() - 1;
                                    latitude = locationResult.getLocations().get(latestlocationIndex).getLatitude();
                                    longitude = locationResult.getLocations().get(latestlocationIndex).getLongitude();
                                    MyApplication.latitude = locationResult.getLocations().get(latestlocationIndex).getLatitude();
                                    MyApplication.longitude = locationResult.getLocations().get(latestlocationIndex).getLongitude();

                                    Location location = new Location("providerNA");
                                    location.setLatitude(latitude);
                                    location.setLongitude(longitude);
                                }
                            }
                        }, Looper.getMainLooper());

            }

        }
    }


    /**
     * Picks an existing party: it sets paid true and unPaid false, stores the party details and
     * closes dialogs. dialogSuccess will then not record a new client entry.
     */
    public void UserSelected(String name, String switchid, String photo, String phone) {
        this.paid = true;
        this.unPaid = false;
        this.switchid = switchid;
        this.fb = photo;
        this.names = name;
        this.phones = phone;

        if (dialogs != null && dialogs.isShowing()) {
            dialogs.dismiss();
        }
    }

    /**
     * Records a party for unpaid mode, setting unPaid true and storing its details. It shows the
     * party in the load fragment's row and highlights that fragment's unpaid half, then closes the
     * party dialog.
     */
    public void save(String switchid, int clientType, String fullname, String phone, String userDp) {
        this.paid = false;
        this.unPaid = true;
        this.switchid = switchid;
        this.types = clientType;
        this.names = fullname;
        this.phones = phone;
        this.fb = userDp;


        // Writes into easyLoad's views, so this fragment's view must exist when the party dialog
        // calls back.
        easyLoad.UserNAme.setText(fullname);
        easyLoad.linearUsers.setVisibility(View.VISIBLE);
        easyLoad.btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
        easyLoad.btn_un_paid.setBackground(getResources().getDrawable(R.drawable.right_orange));
        easyLoad.btn_un_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
        easyLoad.btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));

        if (partyDialog.isShowing()) {
            partyDialog.dismiss();
        }
    }

    /**
     * Passes its arguments straight to Entry in the same order.
     */
    private void goToNextScreen(String clientId, int clientType, String clientName, String clientContact, String amount, String clientDpImage) {
        Entry(clientId, clientType, clientName, clientContact, amount, clientDpImage);
    }

    /**
     * Derives credit and debit strings from amount and a timestamp, and returns when no phone is
     * stored. amount must be numeric, or Double.parseDouble throws.
     */
    public void Entry(String client_id, int client_type, String name, String contact, String amount, String dp_image) {
        String current_date = "";
        String business_id = MyApplication.business_id;
        String decryptAmount = amount;
        double con_amount = Double.parseDouble(decryptAmount);

        String creditAmount = String.valueOf(con_amount);
        current_date = current_date_time();
        String time = current_date;
        // Falls back to formatting the current time when current_date_time returns an empty
        // string.
        if (time.length() < 1) {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = new Date();
            time = format1.format(date);
        }
        // Formats with US grouping and then strips commas. For example, 1234.5 gives "1234.5", and
        // -250 gives "-250".
        String debitAmount = "0.0";
        if (con_amount < 0) {
            debitAmount = NumberFormat.getNumberInstance(Locale.US).format(con_amount).replaceAll(",", "");

        } else {
            debitAmount = NumberFormat.getNumberInstance(Locale.US).format(con_amount).replaceAll(",", "");
            if (debitAmount.contains("-")) {
                debitAmount.replace("-", "");
            }
        }
        String finalTime = time;
        String phone = MyApplication.phone_without_plus;
        if (phone == null || phone.isEmpty()) {
            return;
        }
    }


    /**
     * Passes everything except clientId to syncNewTransactions. finalTime fills its date slot,
     * current_date fills its time slot and summaryKey fills clientPostSyncStatus.
     */
    private void completeTrx(String phone, String clientId, String creditAmount, String debitAmount, String businessId,
                             String clientType, String finalTime, String current_date, String summaryKey) {
        syncNewTransactions(phone, creditAmount, debitAmount, businessId, clientType, finalTime, current_date, summaryKey);
    }

    /**
     * Its only action is a call to current_date_time.
     */
    private void syncNewTransactions(String phone, String creditAmount,
                                     String debitAmount, String businessId, String clientType,
                                     String date, String time, String clientPostSyncStatus) {
        current_date_time();
    }


    /**
     * Returns when no phone is stored, and otherwise reads the business id and the current time.
     */
    private void saveCash(double cash) {
        String phone = MyApplication.phone_without_plus;
        if (phone == null || phone.isEmpty()) {
            return;
        }
        String businessid = MyApplication.business_id;
        current_date_time();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from this screen's own picker or share finds Minimize false, so the first
        // branch is skipped and the flag is only re-armed.
        if (Lock) {
            if (Minimize && !lockCheck) {
                Intent lock = new Intent(this, LockScreenActivty.class);
                lock.putExtra("call", "other");
                startActivity(lock);
                lockCheck = true;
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
     * Builds the full-screen party dialog. It first lists saved clients, switches to phone
     * contacts on "Add new", and a name plus an optional number then reaches save(). It is also
     * used as the return point for holdNumberLayout and countrySelected.
     */
    public void partyDialog() {
        // Phone contacts are loaded only the first time, and getPhoneContacts also receives
        // clientsList.
        if (phoneList.size() == 0) {
            phoneList = getPhoneContacts(clientsList);
        }
        // Sorts by lower-cased name, so "alice" and "Bob" order as a human would expect. A contact
        // with a null name would throw here.
        Collections.sort(phoneList, (o1, o2) -> o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase()));

        isAddNewClicked = false;
        partyDialog = new Dialog(this);
        partyDialog.setContentView(R.layout.dialog_party_selection);
        EditText etSearch = partyDialog.findViewById(R.id.etSearch);
        EditText etInvisible = partyDialog.findViewById(R.id.etInvisible);
        ImageView ivClear = partyDialog.findViewById(R.id.ivClear);
        rlAddNew = partyDialog.findViewById(R.id.rlAddNew);
        TextView tvAddNew = partyDialog.findViewById(R.id.tvAddNew);

        rlNumber = partyDialog.findViewById(R.id.rlNumber);
        RelativeLayout rlCountryCode = partyDialog.findViewById(R.id.rlCountryCode);
        ivFlag = partyDialog.findViewById(R.id.ivFlag);
        tvCode = partyDialog.findViewById(R.id.tvCode);
        EditText etNumber = partyDialog.findViewById(R.id.etNumber);
        Button btnContinue = partyDialog.findViewById(R.id.btnContinue);
        RecyclerView recyclerView = partyDialog.findViewById(R.id.recyclerView);

        SharedPreferenceClass.getValue("language", "").equals("ur");

        // Continue stays disabled until a name is typed, and the number field is either empty or
        // long enough.
        btnContinue.getBackground().setAlpha(50);
        btnContinue.setEnabled(false);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        partySelectionAdapter = new PartySelectionAdapter(ZongActivity.this, clientsList);
        recyclerView.setAdapter(partySelectionAdapter);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                etSearch.setText("");
            }
        });

        // With a name present, Continue is allowed for an empty number or one of 6 or more
        // characters. For example, "12345" disables it, while "" or "123456" enables it.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etSearch.getText().toString().trim().isEmpty()) {
                    if (s.length() == 0 || s.length() >= 6) {
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    } else {
                        btnContinue.getBackground().setAlpha(50);
                        btnContinue.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextWatcher searchWatcher;
        // Each keystroke filters the current adapter and updates the "Add" label with the typed
        // name. Continue is enabled when the number rule also holds.
        etSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                partySelectionAdapter.getFilter().filter(s);
                String number = etNumber.getText().toString().trim();
                if (s.length() == 0) {
                    tvAddNew.setText(getString(R.string.add_new_customer));
                    btnContinue.getBackground().setAlpha(50);
                    btnContinue.setEnabled(false);
                } else {
                    tvAddNew.setText(getString(R.string.add) + " '" + s + "' ");
                    ivClear.setVisibility(View.VISIBLE);
                    if (number.length() == 0 || number.length() >= 6) {
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    }
                }
                etSearch.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gaining focus shows the clear icon and asks for the soft keyboard.
        etSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ivClear.setVisibility(View.VISIBLE);
                try {
                    Objects.requireNonNull((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Replaces the earlier click listener on ivClear, since a view keeps only one. This one
        // also resets the add-new label, hides the icon and moves focus to the invisible field to
        // close the keyboard.
        ivClear.setOnClickListener(view -> {
            etSearch.setText("");
            etSearch.clearFocus();
            etInvisible.requestFocus();
            tvAddNew.setText(getString(R.string.add_new_customer));
            ivClear.setVisibility(View.INVISIBLE);
            try {
                Objects.requireNonNull((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInvisible.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Switches the list from saved clients to phone contacts and shows the number row. The
        // current search text is reapplied as a filter on the new adapter.
        rlAddNew.setOnClickListener(view -> {
            isAddNewClicked = true;
            rlAddNew.setVisibility(View.GONE);
            rlNumber.setVisibility(View.VISIBLE);
            partySelectionAdapter = new PartySelectionAdapter(ZongActivity.this, phoneList);
            recyclerView.setAdapter(partySelectionAdapter);
            partySelectionAdapter.getFilter().filter(etSearch.getText().toString().trim());
        });

        // Saves a new party with an empty id. A non-empty number is stored as code, a dash, then
        // the remove92 result, for example "+92-" followed by the digits. An empty name only sets
        // an error.
        btnContinue.setOnClickListener(view -> {
            String clientName = etSearch.getText().toString().trim();
            String phone = etNumber.getText().toString().trim();

            String countryCode = tvCode.getText().toString();
            if (!clientName.isEmpty()) {
                if (!phone.isEmpty()) {
                    phone = remove92(phone);
                    if (phone != null && !phone.isEmpty()) {
                        phone = countryCode + "-" + phone;
                    }
                }
                save("", 0, clientName, phone, "");
            } else {
                etSearch.setError("Name required!");
            }
        });

        // Reloads the country list when it is empty, then opens the picker, which reports back
        // through countrySelected.
        rlCountryCode.setOnClickListener(view -> {
            if (countryCodeList.size() == 0) {
                countryCodeList = countryCodeList();
            }
            currencyDialog();
        });

        // A transparent window background lets the layout's own shape show, and MATCH_PARENT on
        // both axes fills the screen.
        Objects.requireNonNull(partyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        partyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        partyDialog.show();
    }


    /**
     * Lets a caller swap the add-new row and the number row while the dialog is in client mode.
     * After "Add new" it does nothing, and the try absorbs calls made before partyDialog has
     * assigned the rows.
     */
    public void holdNumberLayout(int rlAddNewVisibility, int rlNumbersVisibility) {
        try {
            if (!isAddNewClicked) {
                rlAddNew.setVisibility(rlAddNewVisibility);
                rlNumber.setVisibility(rlNumbersVisibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the country code picker with a live search. countrySelected closes it through
     * curDialog after a pick.
     */
    public void currencyDialog() {
        curDialog = new Dialog(ZongActivity.this);
        curDialog.setContentView(R.layout.dialog_currency_picker);

        EditText etSearch = curDialog.findViewById(R.id.etSearch);
        RecyclerView recyclerCurrency = curDialog.findViewById(R.id.recyclerView);
        recyclerCurrency.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CoutryCodeadapter adapter = new CoutryCodeadapter(this, countryCodeList);
        recyclerCurrency.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Objects.requireNonNull(curDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        curDialog.show();
    }


    /**
     * Opens the package purchase screen with string extras. validity is sent as "bundletype",
     * freeMessages as "promo1", successRate as "promo2", whatsApp as "type", and "UfonebundleId"
     * is empty.
     */
    public void nextIntent(int id, String planname, String validity, int price, String description, String whatsApp, int freeMessages, int successRate, Bundle_Model model) {
        Intent intent = new Intent(ZongActivity.this, BuyPackageActivity.class);
        intent.putExtra("bundleId", String.valueOf(id));
        intent.putExtra("bundlename", planname);
        intent.putExtra("bundletype", validity);
        intent.putExtra("promo1", String.valueOf(freeMessages));
        intent.putExtra("promo2", String.valueOf(successRate));
        intent.putExtra("bundlePrice", String.valueOf(price));
        intent.putExtra("type", whatsApp);
        intent.putExtra("UfonebundleId", "");

        startActivity(intent);
    }


    /**
     * Fetches loan details for the load amount after the server answered 550. optin 0 with
     * eligibility leads to the registration offer, optin 0 without it gives an error, and any
     * other optin opens the loan details dialog. message is the fallback error text.
     */
    public void CheckEligibility(String message) {
        KundaList.clear();
        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String tranamount = amounts;
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        String authorization = "Bearer " + atToken;

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = android.os.Build.MODEL;


        // GET with the amounts value and fixed zero coordinates, and loanType set in the query.
        String url = Urls.urls + "api/kunda/getLoanInfo?walletId=" + 1
                + "&transactionAmount=" + tranamount
                + "&description=" + "Loan Request"
                + "&system=" + "DigiDokaan"
                + "&source=" + "android"
                + "&latitude=" + 0
                + "&longitude=" + 0
                + "&ip=" + ip
                + "&device_id=" + androidId
                + "&userId=" + userId
                + "&loanType=" + "zong";

        // The response code comes from the JSON body. A parse failure only closes the spinner and
        // logs, without telling the user.
        StringRequest getEligibility = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");

                    if (code == 200) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        double walletBalance = jsonObject1.getDouble("walletBalance");
                        String loanAmount = jsonObject1.getString("loanAmount");
                        String transactionAmount = jsonObject1.getString("transactionAmount");
                        String currCode = jsonObject1.getString("currCode");
                        String availableForLoan = jsonObject1.getString("availableForLoan");
                        String eligibleAmount = jsonObject1.getString("eligibleAmount");
                        String optInDate = jsonObject1.getString("optInDate");
                        String feeResellerTotal = jsonObject1.getString("feeResellerTotal");
                        String maxConsumerFees = jsonObject1.getString("maxConsumerFees");
                        String fixedFeeConsumerReseller = jsonObject1.getString("fixedFeeConsumerReseller");
                        String loanDueDate = jsonObject1.getString("loanDueDate");
                        boolean isEligible = jsonObject1.getBoolean("is_eligible");
                        String sms_body = jsonObject1.getString("status");
                        int optin = jsonObject1.getInt("optin");

                        CommonModel model = new CommonModel();
                        model.setWalletBalance(walletBalance);
                        model.setLoanAmount(loanAmount);
                        model.setTransactionAmount(transactionAmount);
                        model.setCurrCode(currCode);
                        model.setAvailableForLoan(availableForLoan);
                        model.setEligibleAmount(eligibleAmount);
                        model.setOptInDate(optInDate);
                        model.setFeeResellerTotal(feeResellerTotal);
                        model.setMaxConsumerFees(maxConsumerFees);
                        model.setFixedFeeConsumerReseller(fixedFeeConsumerReseller);
                        model.setLoanDueDate(loanDueDate);

                        KundaList.add(model);

                        // Records the registration state in "check_kunda_reg", false for optin 0
                        // and true otherwise, for code elsewhere that reads it.
                        if (optin == 0) {
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", false);
                            if (isEligible) {
                                CheckLimitbalanceNonReg();
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                dialogerror("Insufficient Balance");
                            }
                        } else {
                            // A user who has already opted in goes straight to the loan details
                            // and commission dialog.
                            showDialogKunda(model);
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", true);
                        }


                    } else if (code == 403) {
                        // 403 closes the spinner and asks for OTP/PIN verification under the loan
                        // tag.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(ZongActivity.this, "Kunda");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(message);
                    }
                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Tells Volley's error types apart by their toString text: "servererror",
                    // "noconnectionerror" and everything else get different toasts.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(ZongActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(ZongActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ZongActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                params.put("authorization", authorization);

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(ZongActivity.this);
        getEligibility.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, 1f));
        // Caching is turned off, so each eligibility check reaches the server with the current
        // amount.
        getEligibility.setShouldCache(false);
        requestQueue.add(getEligibility);
    }

    /**
     * Shows the registration offer for an unregistered user. The stored terms acceptance must be
     * true before Register proceeds to checkUserReg.
     */
    private void CheckLimitbalanceNonReg() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(ZongActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda_eligibility);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView btnTakeZong = dialog.findViewById(R.id.tvamount);
        Button btnReg = dialog.findViewById(R.id.reg);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        CheckBox checkBox = dialog.findViewById(R.id.checkbox);
        TextView txtValue = dialog.findViewById(R.id.txtValue);
        TextView txtinsufficent2 = dialog.findViewById(R.id.txtinsufficent);
        txtinsufficent2.setVisibility(View.VISIBLE);

        String value = SharedPreferenceClass.getValue("sharedValue", "");
        boolean sharedValue = SharedPreferenceClass.getBooleanValue("loanTerms", false);

        // Users who already accepted the terms do not see the checkbox, and the Register check
        // passes at once.
        if (sharedValue) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
        // The terms text is hidden when the "sharedValue" link contains "0", or when the terms
        // were already accepted.
        if (value.contains("0") || sharedValue) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceClass.setBooleanValue("loanTerms", true);
                } else {
                    SharedPreferenceClass.setBooleanValue("loanTerms", false);
                }
            }
        });

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferenceClass.getBooleanValue("loanTerms", false)) {
                    dialog.dismiss();
                    checkUserReg();
                } else {
                    Toast.makeText(ZongActivity.this, "Please accept terms & conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the eligible amount from the model that CheckEligibility just added as element 0.
        String amount = KundaList.get(0).getEligibleAmount();
        txtValue.setText(getString(R.string.eligib) + " " + amount + " " + getString(R.string.amount_airtime_loan));
        dialog.show();
    }

    /**
     * Registers the user for loans, then runs CheckEligibility again so the now opted-in user
     * reaches the loan details dialog.
     */
    private void checkUserReg() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        String authorization = "Bearer " + atToken;

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = android.os.Build.MODEL;


        // POST with the user's phone and fixed zero coordinates, and no amount.
        String url = Urls.urls + "api/kunda/loanRegisterRequest?walletId=" + 1
                + "&description=" + "Loan Request"
                + "&system=" + "DigiDokaan"
                + "&source=" + "android"
                + "&latitude=" + 0
                + "&longitude=" + 0
                + "&ip=" + ip
                + "&device_id=" + androidId
                + "&userId=" + userId
                + "&userMobile=" + MyApplication.phone_without_plus;

        StringRequest userReg = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("status");
                    if (code == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Passes an empty fallback message, so a later unexpected code in that
                        // check shows an empty error dialog.
                        CheckEligibility("");
                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(ZongActivity.this, "Kunda");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(message);
                    }

                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(ZongActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(ZongActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ZongActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                params.put("authorization", authorization);

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(ZongActivity.this);
        userReg.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, 1f));
        userReg.setShouldCache(false);
        requestQueue.add(userReg);
    }

    /**
     * Shows loan details and the commission for a user who has opted in. It closes the spinner
     * left from the load request, and Complete calls AvailOffer only when the terms are accepted.
     */
    private void showDialogKunda(CommonModel model) {
        Dialog dialog = new Dialog(ZongActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda);
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView dgBalance = dialog.findViewById(R.id.dgBalance);
        TextView loadam = dialog.findViewById(R.id.loadam);
        TextView loanReq = dialog.findViewById(R.id.loanReq);
        TextView cmReq = dialog.findViewById(R.id.cmReq);
        TextView loanfee = dialog.findViewById(R.id.loanfee);
        TextView repayDate = dialog.findViewById(R.id.repayDate);

        TextView btnComplete = dialog.findViewById(R.id.btnComplete);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        String terms = SharedPreferenceClass.getValue("sharedValue", "");
        boolean sharedValue = SharedPreferenceClass.getBooleanValue("loanTerms", false);

        // Opens the terms link from "sharedValue" in the in-app web screen.
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZongActivity.this, WebLedger.class);
                intent.putExtra("url", terms);
                intent.putExtra("title", getString(R.string.terms_conditions));
                startActivity(intent);
            }
        });
        // The same rule as the registration dialog: a link containing "0" hides the terms text.
        if (terms.contains("0")) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);
        }
        TextView btnskip = dialog.findViewById(R.id.btnskip);
        String repaydate = model.getLoanDueDate();
        LinearLayout terms1 = dialog.findViewById(R.id.terms);
        CheckBox checkBox = dialog.findViewById(R.id.checkbox);
        // Prior acceptance pre-sets checked and hides the checkbox. Otherwise the checkbox both
        // sets checked and saves the preference.
        if (sharedValue) {
            checked = true;
            checkBox.setVisibility(View.GONE);
            terms1.setVisibility(View.GONE);
        } else {
            checked = false;
            checkBox.setVisibility(View.VISIBLE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checked = true;
                    SharedPreferenceClass.setBooleanValue("loanTerms", true);
                } else {
                    checked = false;
                    SharedPreferenceClass.setBooleanValue("loanTerms", false);
                }
            }
        });
        // Closes the dialog only after starting the loan request. An unchecked state shows a toast
        // and keeps the dialog open.
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checked) {
                    AvailOffer();
                    dialog.dismiss();
                } else {
                    Toast.makeText(ZongActivity.this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dgBalance.setText("Rs. " + String.valueOf(model.getWalletBalance()));
        loadam.setText("Rs. " + amounts);
        loanReq.setText("Rs. " + model.getLoanAmount());
        // Treats totalCharges as a percentage of the amount. For example, 3.5 on "500" gives 17.5
        // and 3.5 on "1000" gives 35.0.
        try {
            double queryPrice = Double.parseDouble(amounts);
            chargess = totalCharges * (queryPrice / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "##.##" keeps at most two decimals and drops trailing zeros, so 35.0 shows as "35" and
        // 17.5 as "17.5".
        DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        String chargesText = format.format(chargess);
        cmReq.setText("Rs. " + chargesText);
        loanfee.setText("Rs. " + model.getFeeResellerTotal());
        repayDate.setText(repaydate);

        // The loan branch opened no new spinner, so this closes the one from telenorEasyLoadApi.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                dgBalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadam.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                cmReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanfee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repayDate.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Shows the receipt for a loan-backed load, reusing the commission from showDialogKunda. Share
     * and WhatsApp use the loan screenshot area, Complete and Skip only close the dialog, and the
     * cross finishes the screen.
     */
    private void showDialogKundaAvail(CommonModel model) {
        Dialog dialog = new Dialog(ZongActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda_avail);
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView dgBalance = dialog.findViewById(R.id.dgBalance);
        TextView loadam = dialog.findViewById(R.id.loadam);
        TextView loanReq = dialog.findViewById(R.id.loanReq);
        TextView cmReq = dialog.findViewById(R.id.cmReq);
        TextView loanfee = dialog.findViewById(R.id.loanfee);
        TextView repayDate = dialog.findViewById(R.id.repayDate);

        TextView btnComplete = dialog.findViewById(R.id.btnComplete);
        TextView btnskip = dialog.findViewById(R.id.btnskip);
        ImageView btncross = dialog.findViewById(R.id.btncross);
        TextView txtcharges = dialog.findViewById(R.id.charges);
        // linearSSs is the area sendWhatsApp captures when called with the "loan" type.
        linearSSs = dialog.findViewById(R.id.linearSSs);
        LinearLayout share = dialog.findViewById(R.id.share);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        TextView tveload = dialog.findViewById(R.id.tveload);
        TextView tvcommission = dialog.findViewById(R.id.tvcommission);


        // Shows the normalised amount and the commission that showDialogKunda computed.
        tveload.setText(String.valueOf(amounts));
        DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        String chargesText = format.format(chargess);
        tvcommission.setText("Rs. " + chargesText);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendWhatsApp(formatPhone(nums), "loan");
            }
        });
        String dateTime = current_date_time();
        String fromFormat = "yyyy-MM-dd HH:mm:ss";
        String toFormat = "EEE, dd MMM yy \u2022 hh:mm aa";
        dateTime = dateFormat_month_eng(fromFormat, toFormat, dateTime);
        String finalDateTime = dateTime;
        // Builds the 92-prefixed number from formatPhone(nums). For example, "3001234567" becomes
        // "923001234567".
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = formatPhone(nums);
                phone = phone.replace("+", "").replace(" ", "");
                if (String.valueOf(phone.charAt(0)).equals("0")) {
                    phone = phone.substring(1);
                    phone = "92" + phone;
                } else if (String.valueOf(phone.charAt(0)).equals("3")) {
                    phone = "92" + phone;
                }


                Share(phone, String.valueOf(amounts), finalDateTime, "");
            }
        });
        // The fee shown is the post-tax figure from the loan response.
        txtcharges.setText("Rs. " + model.getLoanfeesposttax());


        String repaydate = model.getLoanDueDate();

        CheckBox checkBox = dialog.findViewById(R.id.checkbox);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checked = true;
                } else {
                    checked = true;
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // The cross closes the whole screen, unlike Complete and Skip.
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dgBalance.setText("Rs. " + String.valueOf(model.getWalletBalance()));
        loadam.setText("Rs. " + model.getAvailableforloan());
        loanReq.setText("Rs. " + model.getLoanAmount());
        loanfee.setText("Rs. " + model.getFeeResellerTotal());
        repayDate.setText(repaydate);
        try {
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                tveload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvcommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadam.setTextDirection(View.TEXT_DIRECTION_RTL);
                txtcharges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repayDate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgBalance.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Requests the loan-backed load with the customer number, amount and current coordinates, then
     * shows the loan receipt. The spinner is closed after every response outcome.
     */
    public void AvailOffer() {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String tranamt = amounts;
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        String authorization = "Bearer " + atToken;

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = android.os.Build.MODEL;

        // Coordinates are read from MyApplication as strings, so they stay "0.0" without a fix.
        try {
            lat = String.valueOf(MyApplication.latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            longi = String.valueOf(MyApplication.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // nums is the zero-stripped form left by telenorEasyLoadApi, matching what the direct load
        // sent.
        String url = Urls.urls + "api/kunda/loanRequest?walletId=" + 1
                + "&transactionAmount=" + tranamt
                + "&description=" + "Loan Request"
                + "&system=" + "DigiDokaan"
                + "&source=" + "android"
                + "&latitude=" + lat
                + "&longitude=" + longi
                + "&ip=" + ip
                + "&device_id=" + androidId
                + "&userId=" + userId
                + "&easyLoadtype=" + "zong/zongEasyload"
                + "&customerNumber=" + nums
                + "&requestedAmount=" + amounts;

        StringRequest availSoff = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");


                    // Only 200 builds the model and shows the receipt. 403 asks for verification,
                    // and other codes show the server message.
                    if (code == 200) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        double walletBalance = jsonObject1.getDouble("walletBalance");
                        String loanAmount = jsonObject1.getString("loanamount");
                        String msg = "";
                        String errorNo = "";
                        String currcode = "";
                        String eligibleamount = "";
                        String availableforloan = "";
                        String loantype = "";
                        String loanamount = "";
                        String loanforfeecacu = "";
                        // These keys may be absent, so each is read only when present and defaults
                        // to an empty string. The keys read below with getString are required, and
                        // a missing one jumps to the catch.
                        if (jsonObject1.has("msg")) {
                            msg = jsonObject1.getString("msg");
                        }
                        if (jsonObject1.has("errorNo")) {
                            errorNo = jsonObject1.getString("errorNo");
                        }
                        if (jsonObject1.has("currcode")) {
                            currcode = jsonObject1.getString("currcode");
                        }
                        if (jsonObject1.has("eligibleamount")) {
                            eligibleamount = jsonObject1.getString("eligibleamount");
                        }
                        if (jsonObject1.has("availableforloan")) {
                            availableforloan = jsonObject1.getString("availableforloan");
                        }
                        if (jsonObject1.has("loantype")) {
                            loantype = jsonObject1.getString("loantype");
                        }

                        loanamount = jsonObject1.getString("loanamount");
                        String loanduedate = jsonObject1.getString("loanduedate");
                        String loadAmount = jsonObject1.getString("loadAmount");
                        String charges = jsonObject1.getString("charges");
                        String currencycode = jsonObject1.getString("currencycode");
                        String maxconsumerfees = jsonObject1.getString("maxconsumerfees");
                        String loanfeespretax = jsonObject1.getString("loanfeespretax");
                        String feetaxpercentage = jsonObject1.getString("feetaxpercentage");
                        String feetaxamount = jsonObject1.getString("feetaxamount");
                        String loanfeesposttax = jsonObject1.getString("loanfeesposttax");


                        CommonModel model = new CommonModel();
                        model.setWalletBalance(walletBalance);
                        model.setLoanAmount(loanAmount);
                        model.setMsg(msg);
                        model.setErrorNo(errorNo);
                        model.setCurrCode(currcode);
                        model.setEligibleAmount(eligibleamount);
                        model.setAvailableforloan(availableforloan);
                        model.setLoantype(loantype);
                        model.setLoanamount(loanamount);
                        model.setLoanDueDate(loanduedate);
                        model.setLoanamountforfeecalculation(loanforfeecacu);
                        model.setFeetaxpercentage(feetaxpercentage);
                        model.setFeetaxamount(feetaxamount);
                        model.setLoanfeesposttax(loanfeesposttax);

                        KundaList.add(model);

                        showDialogKundaAvail(model);


                    } else if (code == 403) {
                        otppin(ZongActivity.this, "Kunda");
                    } else {
                        dialogerror(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try as well as the catch, so the spinner closes whether the body
                // parsed or not.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(ZongActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(ZongActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ZongActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                params.put("authorization", authorization);

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(ZongActivity.this);
        // Same 150-second, no-retry policy as the direct load, so a slow loan request is never
        // sent twice.
        availSoff.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, 1f));
        availSoff.setShouldCache(false);
        requestQueue.add(availSoff);
    }

    private void getUsers() {
    }


    public void saveClient(String name, int id, String str, String phone, String bal) {
    }


    /**
     * Forwards the search text to the bundles fragment.
     */
    public void filter(String string) {
        bundelsActivity.filters(string);
    }

    /**
     * Asks the bundles fragment to load its list, skipping the call when the fragment is null.
     */
    public void GetZongBundle() {
        if (bundelsActivity!=null){
            bundelsActivity.getBundles();
        }
    }

    /**
     * Receives an address lookup result on the given handler. Code 1 carries a JSON payload that
     * is parsed into city, country, region and address, and the permission and provider flags are
     * then refreshed.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only code 1 is treated as success. Any other code shows the returned text in a
            // toast.
            if (resultCode == 1) {
                String receive = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                String[] parts = receive.split(",,");
                if (parts.length > 0) {
                    try {
                        // A payload that is not valid JSON leaves the four address fields as they
                        // were.
                        JSONObject jsonObject = new JSONObject(receive);
                        city = jsonObject.getString("city");
                        country = jsonObject.getString("country");
                        region = jsonObject.getString("region");
                        adress = jsonObject.getString("address");
                    } catch (JSONException e) {
                    }
                    // permission becomes false only when both fine and coarse location are denied.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        permission = false;

                    } else {
                        permission = true;
                    }
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    try {
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Shows the lookup's error text from the same result key used for success.
                Toast.makeText(ZongActivity.this, "Location Error:\n" + resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();
            }
        }
    }

}

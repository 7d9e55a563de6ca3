/*
 * Drives a mobile recharge screen: the user types or picks a number and an amount, confirms in a
 * dialog, and the activity posts the recharge to the backend with the stored bearer token, then
 * shows a receipt that can be shared as text or as a screenshot image. A server code 550 on the
 * recharge leads into a loan flow: CheckEligibility fetches loan info, then either a
 * terms-and-registration dialog (checkUserReg, which re-runs CheckEligibility) or an offer dialog
 * whose confirm calls AvailOffer and shows the loan result. Code 403 on any of these calls hands
 * off to otppin with a tag naming the flow. The steps share activity fields, chiefly nums and
 * amounts set in next(), plus KundaList and chargess, so the loan methods depend on next() and
 * showDialogKunda having run first. Lock and Minimize, driven by onTrimMemory and onResume, decide
 * when LockScreenActivty is shown on return.
 */
package com.eldetec.digidukaan.WalletNew.Ufone;

import android.Manifest;
import android.app.Activity;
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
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
import com.eldetec.digidukaan.Screenshot;
import com.eldetec.digidukaan.WalletNew.Models.Bundle_Model;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BuyPackageActivity;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.WalletNew.WebLedger;
import com.eldetec.digidukaan.WalletNew.WhatsAppSelectionToSendImagesBottomSheet;
import com.eldetec.digidukaan.WalletNew.Zong.CoutryCodeadapter;
import com.eldetec.digidukaan.WalletNew.Zong.Easyload_Contact;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.model.CurrencyModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digikhata.activity.wallet.Ufone.UfoneBundle;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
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

public class UfoneActivity extends ParentClass {
    /**
     * Request code for the contact picker; onActivityResult matches it to fill the number field
     * from the chosen contact.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * nums, amount and amounts hold the target number, the raw amount text and its normalized form
     * from next(). The recharge, eligibility and loan requests all read these fields rather than
     * the input views, so next() must run before any of them.
     */
    String names, phones, amounts = "", amount, num1 = null, num2 = null, num3 = null, num4 = null;
    boolean gps_enabled, network_enabled;
    /**
     * Request code checked in onActivityResult; that branch reads the keyName extra and acts only
     * while UfoneEasyLoad is set.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 4;
    ImageButton btnBack, ivcontact;
    Dialog dialog;
    private Button btnContinue;
    private EditText etInvisible, etNumber, etSearch;
    private ArrayList<ContactsModel> clientsList;
    private ArrayList<ContactsModel> phoneList;
    /**
     * btnpaid and btnun_paid mirror the paid/unpaid toggle. dialogSuccess reads them to choose
     * saveCash or saveClient after a successful recharge, and with both false it records neither.
     */
    boolean btnpaid, btnun_paid;

    Button btn_un_paid, btn_paid, btn_next;
    LinearLayout linearPaid;
    private ProgressDialog progressDialog;
    private int clientType = 0;
    TextView tvconfirm;
    Dialog dialogtwo;
    Dialog dialogpin;
    Dialog dialogotp;
    private RelativeLayout rlNumber, linearUsers, rlAddNew, rlOpenBook;
    EditText etCode, etCodeotp;
    Animation animShake;
    private boolean isAddNewClicked = false;
    private LinearLayout linearContacts;
    public static boolean UfoneEasyLoad;
    private Dialog settingsDialog;
    /**
     * Start at 0.0 and are overwritten in telenorEasyLoadApi from the MyApplication statics and in
     * getCurrentLocation from a fresh fix.
     */
    double latitude = 0.00, longitude = 0.00;
    String city = null, region = null, country = null, adress = null, switchid, fb = "";
    private RecyclerView recyclerView;
    private PartySelectionAdapter partySelectionAdapter;
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    EditText etamount, etnumber;
    private int clientCount = -1;
    private ResultReceiver resultReceiver;
    private TextView UserNAme;
    /**
     * Content URIs handed to the image share intent; sendWhatsApp clears it before adding, so a
     * share carries one image.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    TextView txtmin_amount;
    /**
     * Lower bound for the amount, read from the UfoneMinAmount preference in onCreate and 50 when
     * that preference is empty.
     */
    int minAm;
    /**
     * Raised by onTrimMemory when the app UI is hidden and a passcode is enabled; onResume
     * consumes it and clears it once the lock screen opens.
     */
    private boolean Lock = false;
    /**
     * Cleared before in-app actions such as the contact picker and dialog buttons, and set true by
     * onResume, so a return from those actions is not taken as a return from the background.
     */
    public boolean Minimize;
    Dialog partyDialog, dialogs, curDialog;
    boolean permission = false;
    String lan = "", nums;
    boolean search = false;
    private boolean fb_otp = false;
    private boolean resend = false;
    String otp = null;
    /**
     * paid and unPaid record how the party was chosen: UserSelected sets paid, save sets unPaid.
     * dialogSuccess calls saveClient only when unPaid is set and the unpaid toggle is on.
     */
    boolean paid = false;
    boolean unPaid = false;
    int types;
    private ImageView ivClear;
    ImageView ivClearNum;
    ImageView ivClearAmount;
    String maxAmount;
    String minAmount;
    String Telenorcharges;
    String zong_bounas;
    /**
     * Upper bound for the amount, read from UfoneMaxAmount in onCreate and 1000 when that
     * preference is empty.
     */
    int maxAm = 0;
    private ArrayList<CurrencyModel> countryCodeList;
    private Dialog countryCodeDialog;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TrashViewPagerAdapter viewPagerAdapter;
    private UfoneBundle bundelsActivity;
    private UfoneLoad easyLoad;
    private Easyload_Contact adapter;
    private FirebaseAuth mAuth;
    String num;
    /**
     * Cleared before each loan-info or loan request and filled with one model on success, so index
     * 0 always holds the latest response; CheckLimitbalanceNonReg reads that entry.
     */
    private ArrayList<CommonModel> KundaList;
    private ArrayList<CommonModel> recyclerList;
    double z_charges, z_bonus;
    /**
     * Sum of the charge and bonus percentages parsed in onCreate; stays 0.0 when either preference
     * is empty or fails to parse.
     */
    double totalCharges;
    private TextView tvCountryCode, tvCode, tvAddNew;
    private ImageView ivDigiKhata, ivFlag;
    /**
     * Screenshot roots: linearSS is bound in dialogSuccess and linearSSs in showDialogKundaAvail.
     * sendWhatsApp picks one by its callingFrom argument, and each is bound before its dialog's
     * share button can be tapped.
     */
    LinearLayout linearSS, linearSSs;
    private UfoneBundle ufoneBundle;
    /**
     * Commission amount computed in showDialogKunda and shown again in showDialogKundaAvail; it
     * stays 0.0 if showDialogKunda has not run or amounts did not parse.
     */
    double chargess = 0.0;
    /**
     * Mirrors the loanTerms preference while the offer dialog is open; the Complete button in
     * showDialogKunda proceeds only when it is true.
     */
    boolean checked = false;
    /**
     * String forms of the stored coordinates, filled just before the AvailOffer URL is built.
     */
    String lat, longi;


    /**
     * Binds views, loads the language and amount limits from SharedPreferenceClass, builds a
     * two-tab pager with the load and bundle fragments, parses the charge percentages and wires
     * every listener. The next button starts disabled and only the two text watchers or the
     * contact result enable it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ufone);
        btn_next = findViewById(R.id.btn_next);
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

        ivClearNum = findViewById(R.id.ivClearNum);
        ivClearAmount = findViewById(R.id.ivClearAmount);


        txtmin_amount = findViewById(R.id.txtmin_amount);
        tabLayout = findViewById(R.id.tabLayout);

        // Called before the static getValue calls below; the returned instance is not kept.
        SharedPreferenceClass.getInstance(getApplicationContext());
        lan = SharedPreferenceClass.getValue("language", "");
        // Stays disabled until both watchers see at least 10 number characters and a non-empty
        // amount.
        btn_next.setEnabled(false);

        progressDialog = new ProgressDialog(UfoneActivity.this);
        recyclerList = new ArrayList<>();

        phoneList = new ArrayList<>();
        clientsList = new ArrayList<>();


        KundaList = new ArrayList<>();

        // maxAmount is still null here, so it is also the fallback passed to getValue; a null or
        // empty result selects 1000 below.
        maxAmount = SharedPreferenceClass.getValue("UfoneMaxAmount", maxAmount);

        minAmount = SharedPreferenceClass.getValue("UfoneMinAmount", minAmount);

        viewPager = findViewById(R.id.viewPager);
        bundelsActivity = new UfoneBundle(this);
        easyLoad = new UfoneLoad();
        ArrayList<String> ViewPagerTitles = new ArrayList<>();
        ViewPagerTitles.add(getString(R.string.easy_load));
        ViewPagerTitles.add(getString(R.string.mobile_packages));
        ArrayList<Fragment> ViewPagerItemsList = new ArrayList<>();
        ViewPagerItemsList.add(easyLoad);
        ViewPagerItemsList.add(bundelsActivity);
        // Titles and fragments are matched by list position, easy load first and bundles second;
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the visibility-hint callbacks for both fragments.
        viewPagerAdapter = new TrashViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, ViewPagerTitles, ViewPagerItemsList);

        viewPager.setAdapter(viewPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        Telenorcharges = SharedPreferenceClass.getValue("Ufonecharges", "");
        zong_bounas = SharedPreferenceClass.getValue("Ufonebounas", "");


        // Both percentages must be non-empty, and the % sign is stripped before parsing. Example:
        // 2.5% and 0.5% give z_charges 2.5, z_bonus 0.5 and totalCharges 3.0. A non-numeric value
        // throws before the sum, is logged, and leaves totalCharges at 0.0.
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


        // The stored limit must be a whole-number string for parseInt; a missing or empty one
        // falls back to 1000 here and to 50 for the minimum below.
        if (maxAmount != null && !maxAmount.isEmpty()) {
            maxAm = Integer.parseInt(maxAmount);
        } else {
            maxAm = 1000;
        }
        if (minAmount != null && !minAmount.isEmpty()) {
            minAm = Integer.parseInt(minAmount);
        } else {
            minAm = 50;
        }


        // The label ends with the resolved minimum, for example Rs. 50 when no limit is stored.
        txtmin_amount.setText(getString(R.string.minimum_recharge_amount_limit_is_rs_50) + " Rs. " + String.valueOf(minAm));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Alpha 50 of 255 dims the button to mark it disabled; the watchers switch it between 50
        // and 255 along with setEnabled.
        btn_next.getBackground().setAlpha(50);

        ivcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the return from the contact picker is not treated as a return from
                // the background in onResume.
                Minimize = false;
                etnumber.setError(null);
                // With READ_CONTACTS granted the picker opens at once; otherwise request 202 is
                // raised and onRequestPermissionsResult opens the picker on a grant.
                if (ContextCompat.checkSelfPermission(UfoneActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Uri uri = Uri.parse("content://contacts");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE);


                } else {
                    ActivityCompat.requestPermissions(UfoneActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 202);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Paid mode highlights the left half, hides the chosen-party row and makes dialogSuccess
        // call saveCash after a recharge.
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

        // Unpaid mode opens the party dialog, asking for READ_CONTACTS under request 203 first
        // when needed, because partyDialog loads phone contacts.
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
                if (ContextCompat.checkSelfPermission(UfoneActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    partyDialog();
                } else {
                    ActivityCompat.requestPermissions(UfoneActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 203);
                }
            }
        });
        ivClearAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivClearAmount.setVisibility(View.GONE);
                etamount.setText("");
            }
        });
        ivClearNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivClearNum.setVisibility(View.GONE);
                etnumber.setText("");
                ivcontact.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the shown party reruns the unpaid handler, which reopens the party dialog.
        linearUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_un_paid.performClick();
            }
        });

        // Clears both modes and their styling, so dialogSuccess records nothing after the next
        // recharge.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnpaid = false;
                btnun_paid = false;
                btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                btnun_paid = false;
                btnpaid = false;
                linearUsers.setVisibility(View.INVISIBLE);
            }
        });

        // Recomputed on each keystroke: the contact icon shows only while the number is empty, and
        // the next button enables at 10 or more number characters plus a non-empty amount.
        // Example: 10 digits with amount 100 enable it, yet next() still rejects that number
        // because it needs at least 11.
        etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();

                if (!nums.isEmpty()) {
                    ivcontact.setVisibility(View.GONE);
                    ivClearNum.setVisibility(View.VISIBLE);
                    ivClearAmount.setVisibility(View.GONE);
                } else {
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearNum.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                }

                if (nums.length() >= 10 && !amount.isEmpty()) {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                } else {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same enabling rule as the number watcher; in addition the amount clear icon tracks
        // whether the amount is empty, and while a number is present both the contact icon and the
        // number clear icon are hidden.
        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();

                if (!nums.isEmpty()) {
                    ivClearNum.setVisibility(View.GONE);
                    ivcontact.setVisibility(View.GONE);
                } else {
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearNum.setVisibility(View.GONE);
                }
                ivClearAmount.setVisibility(amount.isEmpty() ? View.GONE : View.VISIBLE);
                if (nums.length() >= 10 && !amount.isEmpty()) {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                } else {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked here and again in next(); the trimmed texts are passed
                // along so next() validates exactly what was typed.
                if (isOnline()) {
                    Minimize = false;
                    String forOnline, forOnlineAmount;
                    forOnline = etnumber.getText().toString().trim();
                    forOnlineAmount = etamount.getText().toString().trim();

                    next(forOnline, forOnlineAmount, etnumber, etamount);
                } else {

                    Toast.makeText(UfoneActivity.this, "Please check internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Callback for the country-code list; tvCode and ivFlag are bound in partyDialog, so it relies
     * on that dialog having been built, and it closes curDialog if one was opened.
     */
    public void countrySelected(String getCode, int getFlag){
        tvCode.setText(getCode);
        ivFlag.setImageResource(getFlag);
        if (curDialog!= null){
            curDialog.dismiss();
        }
    }
    /**
     * Validates the entry and opens the confirmation dialog; a missing atUserId finishes the
     * activity instead. Checks run in order: at least 11 characters, a 03 prefix, a non-empty
     * amount, then the amount within minAm and maxAm. The first failure puts an error on its field
     * and focuses it, and only when all pass is the dialog built.
     */
    public void next(String forOnline, String forOnlineAmount, EditText etnumber, EditText etamount) {
        // Stores the passed views in the fields so dialogerror and dialogSuccess act on the same
        // inputs.
        this.etamount = etamount;
        this.etnumber = etnumber;
        nums = forOnline;
        amount = forOnlineAmount;
        amounts = forOnlineAmount;

        if (!isOnline()) {
            Toast.makeText(this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
        } else {
            String userId = SharedPreferenceClass.getValue("atUserId", "");

            if (userId != null && !userId.isEmpty()) {

                if (amount.length() > 0) {
                    try {
                        // NumberFormat keeps at most three fraction digits and adds grouping,
                        // which is then stripped. Example: 1500 becomes 1,500 then 1500, and
                        // 12.3456 becomes 12.346. Non-numeric text throws, shows the amount error
                        // and returns before any number check.
                        amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount)).replaceAll(",", "");
                    } catch (NumberFormatException e) {
                        etamount.requestFocus();
                        etamount.setError(getString(R.string.e_amount));
                        return;
                    }
                    // Writing back the normalized text fires the amount watcher again; the cursor
                    // is then moved to the end.
                    etamount.setText(amounts);
                    etamount.setSelection(amounts.length());
                } else {
                    etamount.requestFocus();
                    etamount.setError("Enter amount");
                }
                if (nums.length() < 11) {
                    etnumber.requestFocus();
                    etnumber.setError("Incorrect Number");
                } else if (!nums.startsWith("03")) {
                    etnumber.requestFocus();
                    etnumber.setError("Number should be start with 03");
                } else if (amount.length() == 0) {
                    etamount.requestFocus();
                    etamount.setError("Enter amount");
                } else if (Double.parseDouble(amounts) < minAm) {
                    etamount.requestFocus();
                    etamount.setError("Amount should be greater than or equal to " + String.valueOf(minAm));
                } else if (Double.parseDouble(amounts) > maxAm) {
                    etamount.requestFocus();
                    etamount.setError("Amount should be less than or equal to " + String.valueOf(maxAm));
                } else {
                    if (nums.charAt(0) != '0') {
                        nums = '0' + nums;
                    }

                    // Kept in the dialog field so the confirm handler can dismiss it before the
                    // request starts.
                    dialog = new Dialog(UfoneActivity.this);
                    dialog.setContentView(R.layout.dialog_confirm_load);

                    WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                    lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setLayout(lWindowParams.width, lWindowParams.height);

                    tvconfirm = dialog.findViewById(R.id.tvconfirm);
                    TextView tvAmount = dialog.findViewById(R.id.tvnumber);
                    TextView tvCancle = dialog.findViewById(R.id.tvcancek);

                    TextView txtamounttt = dialog.findViewById(R.id.txteamount);
                    TextView tv = dialog.findViewById(R.id.tvnetwork);
                    ImageView btnCross = dialog.findViewById(R.id.btncross);
                    ImageView iv = dialog.findViewById(R.id.ivnetwork);

                    try {
                        // The amount label switches to right-to-left when the saved language is
                        // one of the listed codes.
                        if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                            txtamounttt.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    iv.setBackground(getResources().getDrawable(R.drawable.ic_ufone_6355));
                    btnCross.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    txtamounttt.setText("Rs. " + amounts);
                    tvAmount.setText(nums);

                    tvconfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirm view is disabled at once so a second tap cannot start
                            // another recharge. If the device is offline it is enabled again, so
                            // the user can retry once connected.
                            tvconfirm.setClickable(false);
                            tvconfirm.setEnabled(false);
                            Minimize = false;
                            if (!isOnline()) {
                                Toast.makeText(UfoneActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                                tvconfirm.setClickable(true);
                                tvconfirm.setEnabled(true);
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                telenorEasyLoadApi();
                            }
                        }
                    });
                    tvCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Minimize = false;
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }


            } else {
                finish();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String password = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (password.equals("true")) {
                Lock = true;
            }
        }
    }

    /**
     * Posts the recharge with all values in the query string and the bearer token in a header. The
     * code in the JSON reply picks the path: 200 stores any fresh token and shows the receipt, 550
     * starts the loan check with the server message, 403 hands over to otppin tagged Ufone, and
     * anything else shows the message in the error dialog. A malformed reply shows a generic
     * toast.
     */
    public void telenorEasyLoadApi() {

        // Re-enables the confirm view that its click handler disabled; the non-cancelable spinner
        // shown below blocks further taps until a reply arrives.
        tvconfirm.setClickable(true);
        tvconfirm.setEnabled(true);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String getId = SharedPreferenceClass.getValue("androidId", "");
        String modelName = android.os.Build.MODEL;

        progressDialog.setCancelable(false);

        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String token = SharedPreferenceClass.getValue("atToken", "");


        String tokenn = "Bearer " + token;

        String ipAddressF = MyApplication.ipAddress;
        // Empty device values are sent as 0 so the ip and device_id parameters never go out empty.
        if (ipAddressF == null || ipAddressF.isEmpty()) {
            ipAddressF = "0";
        }
        if (getId == null || getId.isEmpty()) {
            getId = "0";
        }
        if (modelName == null || modelName.isEmpty()) {
            modelName = "";
        }

        // Coordinates are read from the static MyApplication fields, the same ones
        // getCurrentLocation writes.
        try {
            latitude = MyApplication.latitude;

            longitude = MyApplication.longitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // walletId is fixed at 1, and nums and amounts are the values validated and normalized in
        // next().
        String url = Urls.urls + "api/ufone/rechargeUfoneApi?"
                + "walletId=" + 1 + "&userId=" + userId + "&customerNumber=" + nums + "&requestedAmount=" + amounts + "&description=EasyLoad Transfer&system=DigiDokaan&source=android&longitude="
                + longitude + "&latitude=" + latitude + "&ip=" + ipAddressF + "&device_id=" + getId;

        Log.d("urlss,", url);

        StringRequest setpinRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String status = jsonObject.getString("message");

                    if (code == 200) {
                        JSONObject jsonObject_jsonObject = jsonObject.getJSONObject("data");
                        String availableCash = jsonObject_jsonObject.getString("availableCash");
                        String atToken = jsonObject_jsonObject.getString("token");
                        // Only a non-empty token replaces the stored atToken, so later requests
                        // send the refreshed bearer value.
                        if (atToken != null && atToken.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", atToken);
                        }
                        dialogSuccess(status, availableCash);

                        // Analytics use the normalized amount; a failure here is logged and does
                        // not affect the receipt already shown.
                        try {
                            if (amounts != null && !amounts.isEmpty()) {
                                logFirebaseValueEvent("dg_cash_ufone_easyload", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                                logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (code == 550) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        CheckEligibility(status);
                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(UfoneActivity.this, "Ufone");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(status);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(UfoneActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {

                    // Volley error types are told apart by their class names in the lower-cased
                    // toString text: ServerError, NoConnectionError, or anything else.
                    if (error.toString().toLowerCase().contains(("servererror").toLowerCase())) {
                        Toast.makeText(UfoneActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains(("noconnectionerror").toLowerCase())) {
                        Toast.makeText(UfoneActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UfoneActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }) {
            // The token is read once when the request is built and sent under the authorization
            // key with the Bearer prefix.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("authorization", tokenn);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(UfoneActivity.this);
        // A 150-second timeout with zero retries, so Volley sends the recharge request only once.
        setpinRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(setpinRequest);
    }

    /**
     * Shows msg in a full-width error dialog on a transparent window, then closes dialogtwo if it
     * is showing and returns focus to the number field. If dialogtwo is null, the exception is
     * caught after show() has already run.
     */
    private void dialogerror(String msg) {

        Dialog dialog = new Dialog(UfoneActivity.this);
        dialog.setContentView(R.layout.dialog_airtime_error);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setLayout(lWindowParams.width, lWindowParams.height);

        TextView tvnumber = dialog.findViewById(R.id.tverrrorHeading);
        TextView tverrorDiscription = dialog.findViewById(R.id.tverrorDiscription);

        ImageView btnCross = dialog.findViewById(R.id.btncross);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialog.dismiss();
            }
        });

        tverrorDiscription.setText(msg);

        try {
            dialog.show();
            if (dialogtwo.isShowing()) {
                dialogtwo.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        etnumber.requestFocus();
    }

    /**
     * Runs after a 200 recharge reply. It formats amount and balance to two decimals (150 becomes
     * 150.00), sends a JSON payload to SendMsg under sms/easyload, records the party or cash entry
     * according to the paid toggle, then shows a non-cancelable receipt with share options and
     * clears both inputs.
     */
    private void dialogSuccess(String msg, String balance) {

        String doubleValue = String.format(Locale.US, "%.2f", Double.parseDouble(amount));
        String curBal = String.format(Locale.US, "%.2f", Double.parseDouble(balance));


        JSONObject json = new JSONObject();
        JSONObject jsonArray = new JSONObject();


        try {
            // Non-numeric characters are stripped before parsing so Long and Double parsing see
            // only digits and dots; the object is nested under the data key.
            jsonArray.put("curr_bal", Double.parseDouble(curBal.replaceAll("[^0-9.]", "")));
            jsonArray.put("load_num", Long.parseLong(formatPhone(nums)));
            jsonArray.put("amount", Double.parseDouble(doubleValue.replaceAll("[^0-9.]", "")));
            jsonArray.put("sentTo", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            jsonArray.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            jsonArray.put("ver", "");
            json.put("data", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        SendMsg(json, "sms/easyload");

        // btnun_paid together with unPaid means a party was picked through save(); a party from
        // UserSelected sets paid instead, and nothing is recorded for it here.
        if (btnun_paid) {
            if (unPaid) {
                saveClient(switchid, 0, names, phones, doubleValue);
            }
        } else if (btnpaid) {
            saveCash(Double.parseDouble(doubleValue));
        }

        // The spinner is reopened, non-cancelable, while the receipt is built and LastDigiTrx
        // runs.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        Dialog dialogAirtime = new Dialog(UfoneActivity.this);
        dialogAirtime.setContentView(R.layout.dialog_airtime_success);
        dialogAirtime.setCancelable(false);

        TextView tvAmount = dialogAirtime.findViewById(R.id.tvamount);
        TextView tvphone = dialogAirtime.findViewById(R.id.tvnumber);
        TextView tvdate = dialogAirtime.findViewById(R.id.tvdate);
        TextView tvDone = dialogAirtime.findViewById(R.id.tvdone);
        TextView tvdg = dialogAirtime.findViewById(R.id.tvdigiaccount);

        TextView txtsms = dialogAirtime.findViewById(R.id.txtsms);
        TextView txtsnum = dialogAirtime.findViewById(R.id.tvsnum);
        TextView txtocashlimit = dialogAirtime.findViewById(R.id.txtsecure);

        ImageView txtnumber = dialogAirtime.findViewById(R.id.txtnumber);
        ImageView btnCross = dialogAirtime.findViewById(R.id.btncross);

        TextView tvsnum = dialogAirtime.findViewById(R.id.tvsnum);

        LinearLayout whatsapp = dialogAirtime.findViewById(R.id.whatsapp);
        LinearLayout share = dialogAirtime.findViewById(R.id.share);
        linearSS = dialogAirtime.findViewById(R.id.linearSS);
        LastDigiTrx();

        // Closing the receipt opens WalletDetailActivity and finishes this screen, so a new
        // recharge starts from a fresh activity.
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;

                dialogAirtime.dismiss();
                Intent intent = new Intent(UfoneActivity.this, WalletDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msisdn_value = tvphone.getText().toString().trim();
                String callingFrom = "load";
                sendWhatsApp(msisdn_value, callingFrom);
            }
        });

        // The date is formatted once when the receipt opens and reused by the text share.
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", current_date_time());

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the shown number to the 92 form: 03001234567 becomes 923001234567, and
                // 3001234567 also becomes 923001234567; numbers starting with any other digit are
                // left as they are.
                String san = tvphone.getText().toString().trim();
                san = san.replace("+", "");
                san = san.replace(" ", "");

                boolean startsWithZero = String.valueOf(san.charAt(0)).equals("0");
                if (startsWithZero) {
                    san = "92" + san.substring(1);
                } else if (String.valueOf(san.charAt(0)).equals("3")) {
                    san = "92" + san;
                }

                Share(san, doubleValue, date, txtsnum.getText().toString());


            }
        });

        TextView tvdigiaccount = dialogAirtime.findViewById(R.id.tvdigiaccount);
        // This local names shadows the field and holds the balance text, for example Rs 1234.50
        // for a balance of 1234.5.
        String names = "Rs " + String.format("%.2f", Double.parseDouble(balance));


        tvAmount.setText(" " + amount);
        tvphone.setText(nums);
        txtnumber.setBackground(getResources().getDrawable(R.drawable.ic_ufone_6355));
        tvdate.setText(date);
        tvdigiaccount.setText(names);
        tvsnum.setText(MyApplication.phone_without_plus);


        dialogAirtime.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialogAirtime.show();

        // Clearing both fields fires the watchers, which disable the next button again.
        etamount.setText("");
        etnumber.setText("");


    }

    /**
     * Captures the receipt, or the loan dialog when callingFrom is loan, as a bitmap and writes it
     * at full JPEG quality to logicchip.jpeg in the external cache, replacing any earlier file.
     * The file is exposed through the FileProvider authority and the number is turned into the 92
     * form. With both messaging packages installed the user chooses in a bottom sheet; with one
     * the share goes straight to it; with none a toast says so. Any failure shows its message in a
     * toast.
     */
    private void sendWhatsApp(String msisdn_value, String callingFrom) {
        Bitmap bitmap;
        if (callingFrom.equals("loan")) {
            bitmap = Screenshot.takeScreenshot(linearSSs);
        } else {
            bitmap = Screenshot.takeScreenshot(linearSS);
        }
        try {
            File imagePath = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fos = new FileOutputStream(imagePath);

            // Set the quality of the saved bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Minimize = false;
            // Cleared so the share carries only this image.
            files.clear();

            String appName = "com.eldetec.digidukaan.fileprovider";
            Uri path = FileProvider.getUriForFile(this, appName, imagePath);
            files.add(path);
            msisdn_value = msisdn_value.replace("+", "");
            msisdn_value = msisdn_value.replace(" ", "");
            boolean startsWithZero = String.valueOf(msisdn_value.charAt(0)).equals("0");
            if (startsWithZero) {
                msisdn_value = "92" + msisdn_value.substring(1);
            } else if (String.valueOf(msisdn_value.charAt(0)).equals("3")) {
                msisdn_value = "92" + msisdn_value;
            }
            boolean whatsappInstalled = appInstalledOrNot("com.whatsapp");
            boolean whatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");
            if (whatsappInstalled && whatsappBusinessInstalled) {
                WhatsAppSelectionToSendImagesBottomSheet whatsAppSelectionToSendImagesBottomSheet = new WhatsAppSelectionToSendImagesBottomSheet(UfoneActivity.this, files, msisdn_value, "");
                whatsAppSelectionToSendImagesBottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (whatsappInstalled) {
                shareImageToWhatsapp(msisdn_value, "com.whatsapp");
            } else if (whatsappBusinessInstalled) {
                shareImageToWhatsapp(msisdn_value, "com.whatsapp.w4b");

            } else {
                Toast.makeText(UfoneActivity.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(UfoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The action is set twice and the later ACTION_SEND_MULTIPLE is the one sent. The jid extra
     * addresses the chat by number, the text comes from the smsLink preference with a default, and
     * the read grant lets the target open the FileProvider URI held in files.
     */
    private void shareImageToWhatsapp(String msisdn_value, String app) {
        String msg = SharedPreferenceClass.getValue("smsLink", " https://app.example/");

        Intent waIntent = new Intent();
        waIntent.setAction(Intent.ACTION_MAIN);
        waIntent.putExtra("jid", msisdn_value + "@s" + ".whatsapp.net");
        waIntent.putExtra(Intent.EXTRA_TEXT, msg);
        waIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        waIntent.setPackage(app);
        waIntent.setType("image/jpeg");
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        waIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(waIntent);

    }

    /**
     * Sends a plain-text message built from the amount ss and the date through the system chooser;
     * no image is attached. Example: ss 150.00 yields the fixed phrase with Rs150.00 followed by a
     * newline and the date.
     */
    private void Share(String san, String ss, String date, String isEnabled) {
        try {

            String salam = "Apko Rs" + ss + " ka balance masool hua hy \n" + date;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, salam);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Select"));

        } catch (Exception
                e) {
            Toast.makeText(UfoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the contact picker under REQUEST_CODE and the EasyLoad return under
     * SECOND_ACTIVITY_REQUEST_CODE; other codes only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String name = "", number = null;
                try {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {

                            // Only the first row is read; it supplies the phone number and the
                            // display name.
                            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};

                            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    int indexNumber = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                    number = cursor.getString(indexNumber);
                                    int indexName = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                                    name = cursor.getString(indexName);
                                }
                                cursor.close();
                            }

                            // The picked number is given a leading 0 after remove92. Setting the
                            // text fires the number watcher first, and this block then has the
                            // last word: more than 10 characters, such as 03001234567 with 11,
                            // enables the next button.
                            number = "0" + remove92(number);
                            etnumber.setText(number);
                            etnumber.setSelection(number.length());
                            etamount.requestFocus();
                            if (number.length() > 10) {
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
        }
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String loginData = SharedPreferenceClass.getValue("atUserId", "");

                // Get data from the intent
                String resul = data.getStringExtra("keyName");
                if (UfoneEasyLoad) {
                    UfoneEasyLoad = false;
                    // Only handled once per pending EasyLoad request
                    if (resul != null && resul.contains("ok")) {
                        // A result containing ok while no atUserId is stored closes this screen.
                        if (loginData == null || loginData.isEmpty()) {
                            finish();
                        }

                    }
                }
            }
        }
    }


    /**
     * Shows a biometric prompt on the main-thread executor; when no biometric is enrolled it
     * stores fingerprint false instead of prompting. Success dismisses dialogtwo if it is showing,
     * and among errors only code 7 shows its text to the user.
     */
    private void fingerprintLock() {
        Executor executor = ContextCompat.getMainExecutor(this);

        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (errorCode == 7)
                    Toast.makeText(UfoneActivity.this, errString.toString(), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 202 comes from the contact icon, and a grant here
        // always opens the contact picker.
        if (requestCode == 202) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(UfoneActivity.this, "Contacts permission required", Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == 203) {
            // Request 203 opens the party dialog once the user answers the permission prompt,
            // whatever the answer.
            partyDialog();
        }
    }

    /**
     * Closes the OTP dialog, then the PIN dialog; if dialogotp is null the exception is caught and
     * dialogpin stays open.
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
     * Acts only with both fine and coarse location granted and the GPS or network provider on. It
     * requests high-accuracy updates at a 5-second interval and 2-second fastest rate, and removes
     * the callback on the first result, so it yields a single fix.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isLocationEnabled = false;
            try {
                isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isNetworkEnabled = false;
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (isLocationEnabled || isNetworkEnabled) {
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                LocationServices.getFusedLocationProviderClient(UfoneActivity.this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        LocationServices.getFusedLocationProviderClient(UfoneActivity.this).removeLocationUpdates(this);

                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            // The last entry of a batch is the newest fix; it is copied to the
                            // fields and to MyApplication, where telenorEasyLoadApi and AvailOffer
                            // read it.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                            MyApplication.latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            MyApplication.longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();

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
     * Records a party chosen as paid; because unPaid becomes false, dialogSuccess will not call
     * saveClient for it.
     */
    public void UserSelected(String n, String id, String fbb, String p) {
        paid = true;
        unPaid = false;
        switchid = id;
        fb = fbb;
        names = n;
        phones = p;

        // dialogs is never assigned, so it is checked for null before isShowing.
        if (dialogs != null && dialogs.isShowing()) {
            dialogs.dismiss();
        }
    }

    /**
     * Records a party for the unpaid flow, shows its name in linearUsers and closes partyDialog.
     * partyDialog must already exist, which holds when this is called from that dialog's Continue
     * button.
     */
    public void save(String switchid, int type, String n, String p, String fbb) {
        paid = false;
        unPaid = true;
        this.switchid = switchid;
        types = type;
        names = n;
        phones = p;
        fb = fbb;
        UserNAme.setText(names);
        linearUsers.setVisibility(View.VISIBLE);
        if (partyDialog.isShowing()) {
            partyDialog.dismiss();
        }
    }

    /**
     * Forwards its arguments to Entry unchanged.
     */
    private void goToNextScreen(String switchId, int type, String n, String number, String amount, String fbId) {
        Entry(switchId, type, n, number, amount, fbId);

    }

    /**
     * Builds a timestamp, falling back to yyyy-MM-dd HH:mm:ss from the device clock when
     * current_date_time returns empty, and formats the amount with US rules and no grouping.
     * Example: 1500.5 becomes 1500.5 and -20 stays -20. A non-numeric amount throws
     * NumberFormatException from parseDouble.
     */
    public void Entry(String id, int type, String n, String p, String amount, String fbId) {
        String time = current_date_time();
        String userId = MyApplication.business_id;
        double amounts = Double.parseDouble(amount);
        time = current_date_time();
        String value = String.valueOf(amounts);
        if (time.length() < 1) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = new Date();
            time = dateFormat.format(date);
        }

        String formattedAmount;
        if (amounts < 0) {
            formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(amounts).replaceAll(",", "");
        } else {
            formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(amounts).replaceAll(",", "");
            if (formattedAmount.contains("-")) {
                formattedAmount = formattedAmount.replace("-", "");
            }
        }


        if (MyApplication.phone_without_plus != null && !MyApplication.phone_without_plus.isEmpty()) {
        }

    }

    /**
     * Passes its arguments on to syncNewTransactions; url is not forwarded.
     */
    private void completeTrx(String id, String url, String trx_amount_new, String amounts, String timee, String name, String business_id, String current_time, String url1) {

        syncNewTransactions(id, trx_amount_new, amounts, timee, name, business_id, current_time, url1);
    }

    /**
     * When a phone is set, builds the field map for a transaction: amounts stripped to digits and
     * dots, date from current_date_time, created and updated times from timee, ref EasyLoad, and
     * notes and bill split from reason.
     */
    private void syncNewTransactions(String clientId, String trx_amountnew, String amounts, String name, String reason, String business_id, String current_time, String timee) {

        String dates = current_date_time();
        if (MyApplication.phone_without_plus != null && !MyApplication.phone_without_plus.isEmpty()) {
            try {

                trx_amountnew = trx_amountnew.replaceAll("[^0-9.]", "");
                amounts = amounts.replaceAll("[^0-9.]", "");
            } catch (Exception e) {
                e.printStackTrace();

            }

            Map<String, String> map = new HashMap<>();
            map.put("amount", trx_amountnew);
            map.put("subamount", amounts);
            map.put("date", dates);

            map.put("created_at", timee);
            map.put("updated_at", timee);
            map.put("ref", "EasyLoad");

            String note = null, bill = null;

            // The reason may carry a bill id after the "_bill_" marker
            if (reason != null && !reason.isEmpty()) {
                // Examples: rent_bill_42 gives note rent and bill 42; _bill_42 gives no note and
                // bill 42; rent_bill_ splits into one part because split drops trailing empty
                // strings, so note is rent and bill stays null; text without the marker is kept
                // whole as the note.
                if (reason.contains("_bill_")) {

                    if (reason.startsWith("_bill_")) {
                        note = null;
                        bill = reason.replace("_bill_", "");
                    } else {
                        try {
                            String[] split = reason.split("_bill_");

                            if (split.length > 1) {
                                note = split[0];
                                bill = split[1];
                            } else {
                                reason = reason.replace("_bill_", "");
                                note = reason;
                                bill = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    note = reason;
                }
            } else {
                note = null;
            }
            map.put("notes", note);
            map.put("bill", bill);


        }


    }


    /**
     * Forwards the search text to the bundles fragment created in onCreate.
     */
    public void filter(String text) {
        bundelsActivity.filters(text);

    }

    private void saveCash(double cash) {
        if (MyApplication.phone_without_plus != null && !MyApplication.phone_without_plus.isEmpty()) {
            String userId = MyApplication.business_id;

        }
    }

    /**
     * Decides whether to show the lock screen. Only with Lock set, Minimize still true from an
     * earlier resume and lockCheck unset does it open LockScreenActivty, then set lockCheck and
     * clear Lock and Minimize; every other path sets Minimize true. Example: resume, app hidden so
     * onTrimMemory sets Lock, resume again shows the lock; picking a contact first clears
     * Minimize, so that return does not.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Lock) {
            if (Minimize && !lockCheck) {
                Intent intent = new Intent(this, LockScreenActivty.class);
                intent.putExtra("call", "other");
                startActivity(intent);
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
     * Receives an address result on the given handler. Code 1 carries JSON under the
     * RESULT_DATA_KEY extra, from which city, country, region and address are read, and a JSON
     * error leaves the earlier values; the permission and provider flags are refreshed too. Any
     * other code shows the extra in a location-error toast.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            if (resultCode == 1) {

                String datamine = resultData.getString("com.eldetec.digikhata" + ".RESULT_DATA_KEY");
                String[] info = datamine.split(",,");
                if (info.length > 0) {

                    try {
                        JSONObject iparray = new JSONObject(datamine);
                        city = iparray.getString("city");
                        country = iparray.getString("country");
                        region = iparray.getString("region");
                        adress = iparray.getString("address");
                    } catch (JSONException e) {
                    }


                    // permission ends false only when both fine and coarse location are denied;
                    // either grant makes it true.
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


                }
            } else {
                Toast.makeText(UfoneActivity.this, "Location Error:\n" + resultData.getString("com.eldetec.digikhata" + ".RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Builds the full-screen party picker. The list first shows clientsList, and Add New swaps it
     * to phoneList while keeping the current search. Continue needs a name and passes it to save()
     * with any number written as the selected code, a dash and the number.
     */
    public void partyDialog() {

        // getPhoneContacts runs only while phoneList is empty, so later openings reuse the first
        // load.
        if (phoneList.size() == 0) {
            phoneList = getPhoneContacts(clientsList);
        }
        // Comparing lower-cased names orders contacts without regard to letter case.
        Collections.sort(phoneList, (contact1, contact2) -> contact1.getName().toLowerCase().compareTo(contact2.getName().toLowerCase()));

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


        btnContinue.getBackground().setAlpha(50);
        btnContinue.setEnabled(false);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(UfoneActivity.this, RecyclerView.VERTICAL, false));
        partySelectionAdapter = new PartySelectionAdapter(UfoneActivity.this, clientsList);
        recyclerView.setAdapter(partySelectionAdapter);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) UfoneActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                etSearch.setText("");
            }
        });
        // With a name typed, Continue stays disabled while the number has 1 to 5 characters and
        // enables when the number is empty or has 6 or more. Example: number 123 disables it,
        // 123456 enables it. With no name this watcher changes nothing.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = etSearch.getText().toString().trim();
                if (!name.isEmpty()) {
                    if (s.length() != 0 && s.length() < 6) {
                        btnContinue.getBackground().setAlpha(50);
                        btnContinue.setEnabled(false);

                    } else {
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextWatcher txtWatcher;
        // Each keystroke filters the adapter. An empty search resets the Add New label and
        // disables Continue; otherwise the label reads Add 'text' and Continue enables when the
        // number is empty or has at least 6 characters.
        etSearch.addTextChangedListener(txtWatcher = new TextWatcher() {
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
                    String name;
                    name = getString(R.string.add) + " " + "'" + s + "' ";
                    tvAddNew.setText(name);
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
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ivClear.setVisibility(View.VISIBLE);
                try {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(mgr).showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // This second listener replaces the one set on ivClear above, so a tap clears and
        // unfocuses the search, moves focus to the hidden field and hides the keyboard.
        ivClear.setOnClickListener(v -> {
            etSearch.setText("");
            etSearch.clearFocus();
            etInvisible.requestFocus();
            tvAddNew.setText(getString(R.string.add_new_customer));
            ivClear.setVisibility(View.INVISIBLE);
            try {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(mgr).hideSoftInputFromWindow(etInvisible.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Once Add New is tapped, isAddNewClicked stops holdNumberLayout from changing the Add New
        // and number rows again.
        rlAddNew.setOnClickListener(v -> {
            isAddNewClicked = true;
            rlAddNew.setVisibility(View.GONE);
            rlNumber.setVisibility(View.VISIBLE);


            partySelectionAdapter = new PartySelectionAdapter(UfoneActivity.this, phoneList);
            recyclerView.setAdapter(partySelectionAdapter);
            partySelectionAdapter.getFilter().filter(etSearch.getText().toString().trim());

        });
        // The number part is the result of remove92, joined to the shown code with a dash; an
        // empty number is saved as empty, and a missing name only shows an error on the search
        // field.
        btnContinue.setOnClickListener(v -> {
            String n = etSearch.getText().toString().trim();
            String num = etNumber.getText().toString().trim();
            String code = tvCode.getText().toString();

            if (!n.isEmpty()) {
                if (!num.isEmpty()) {
                    String withoutCode = remove92(num);

                    if (withoutCode != null && !withoutCode.isEmpty()) {
                        num = code + "-" + withoutCode;
                    }
                }
                save("", 0, n, num, "");
            } else {
                etSearch.setError("Name required!");
            }

        });
        // The country list is built once and reused by each currencyDialog.
        rlCountryCode.setOnClickListener(v -> {
            if (countryCodeList == null || countryCodeList.size() == 0) {
                countryCodeList = countryCodeList();
            }
            currencyDialog();
        });
        Objects.requireNonNull(partyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        partyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        partyDialog.show();
    }

    /**
     * Applies the given visibility values to the Add New and number rows until Add New has been
     * tapped; before partyDialog has bound those rows the resulting exception is caught.
     */
    public void holdNumberLayout(int add, int number) {
        try {

            if (!isAddNewClicked) {
                rlAddNew.setVisibility(add);
                rlNumber.setVisibility(number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the country-code list from countryCodeList with a filter applied on each keystroke;
     * countrySelected closes it through curDialog.
     */
    public void currencyDialog() {
        curDialog = new Dialog(this);
        curDialog.setContentView(R.layout.dialog_currency_picker);

        EditText etSearch = curDialog.findViewById(R.id.etSearch);
        RecyclerView rvCountries = curDialog.findViewById(R.id.recyclerView);

        rvCountries.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CoutryCodeadapter coutryCodeadapter = new CoutryCodeadapter(UfoneActivity.this, countryCodeList);
        rvCountries.setAdapter(coutryCodeadapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                coutryCodeadapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Objects.requireNonNull(curDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        curDialog.show();

    }

    /**
     * Opens BuyPackageActivity with the bundle details as string extras; the price a, smsOn and
     * category go through String.valueOf, and model supplies the bundle id.
     */
    public void nextIntent(int id, String name, String type, int a, String amount, String bundless, int smsOn, int category, Bundle_Model model) {

        Intent intent = new Intent(this, BuyPackageActivity.class);
        intent.putExtra("bundleId", String.valueOf(id));
        intent.putExtra("bundlename", name);
        intent.putExtra("bundletype", type);
        intent.putExtra("promo1", String.valueOf(smsOn));
        intent.putExtra("promo2", String.valueOf(category));
        intent.putExtra("bundlePrice", String.valueOf(a));
        intent.putExtra("type", bundless);
        intent.putExtra("UfonebundleId", String.valueOf(model.getBundleId()));

        startActivity(intent);

    }

    /**
     * Fetches loan info for the current amounts. On 200 it stores the data in one CommonModel in
     * KundaList and branches on optin and is_eligible; 403 goes to otppin tagged Kunda; any other
     * code shows msg. A parse failure only dismisses the spinner.
     */
    public void CheckEligibility(String msg) {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String ipAddressF = MyApplication.ipAddress;

        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ipAddressF = "0";
        }

        String userId = SharedPreferenceClass.getValue("atUserId", "");

        String token = SharedPreferenceClass.getValue("atToken", "");
        String tokenn = "Bearer " + token;

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String modelName = android.os.Build.MODEL;


        // A GET with the normalized amounts from next(), fixed zero coordinates and loanType
        // ufone.
        String url = Urls.urls + "api/kunda/getLoanInfo?"
                + "walletId=" + 1 + "&transactionAmount=" + amounts + "&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip=" + ipAddressF + "&device_id=" + androidId + "&userId=" + userId + "&loanType=" + "ufone";


        StringRequest setpinRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {


                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");


                    if (code == 200) {

                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        double walletBalance = jsonData.getDouble("walletBalance");
                        String loanAmount = jsonData.getString("loanAmount");
                        String transactionAmount = jsonData.getString("transactionAmount");
                        String currCode = jsonData.getString("currCode");
                        String availableForLoan = jsonData.getString("availableForLoan");
                        String eligibleAmount = jsonData.getString("eligibleAmount");
                        String optInDate = jsonData.getString("optInDate");
                        String feeResellerTotal = jsonData.getString("feeResellerTotal");
                        String maxConsumerFees = jsonData.getString("maxConsumerFees");
                        String fixedFeeConsumerReseller = jsonData.getString("fixedFeeConsumerReseller");
                        String loanDueDate = jsonData.getString("loanDueDate");
                        // is_eligible and optin are required; a missing key throws into the catch,
                        // which only dismisses the spinner.
                        boolean isEligible = jsonData.getBoolean("is_eligible");
                        jsonData.getString("status");
                        int optin = jsonData.getInt("optin");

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

                        // optin 0 stores check_kunda_reg false, then an eligible user gets the
                        // terms dialog and others see Insufficient Balance; any other optin stores
                        // true and shows the offer dialog.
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

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showDialogKunda(model);
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", true);
                        }
                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(UfoneActivity.this, "Kunda");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // msg is the text passed in: the server's 550 message on the recharge
                        // path, or an empty string when called from checkUserReg.
                        dialogerror(msg);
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
                    Toast.makeText(UfoneActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("authorization", tokenn);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(UfoneActivity.this);

        setpinRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each check reaches the server; the same 150-second, no-retry policy as
        // the recharge applies.
        setpinRequest.setShouldCache(false);
        requestQueue.add(setpinRequest);

    }

    /**
     * Shows the eligibility-and-terms dialog for an unregistered user, with the eligible amount
     * from KundaList index 0. Register proceeds only when loanTerms is true, then closes the
     * dialog and calls checkUserReg.
     */
    private void CheckLimitbalanceNonReg() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_kunnda_eligibility);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(lWindowParams.width, lWindowParams.height);

        TextView tvamount = dialog.findViewById(R.id.tvamount);
        Button reg = dialog.findViewById(R.id.reg);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);

        TextView txtValue = dialog.findViewById(R.id.txtValue);
        TextView txtinsufficent = dialog.findViewById(R.id.txtinsufficent);

        txtinsufficent.setVisibility(View.VISIBLE);

        LinearLayout terms = dialog.findViewById(R.id.terms);

        String terms_condition = SharedPreferenceClass.getValue("sharedValue", "");

        // Once terms were accepted the checkbox and terms row stay hidden; otherwise the checkbox
        // writes loanTerms on every change, so unticking stores false.
        if (SharedPreferenceClass.getBooleanValue("loanTerms", false)) {
            checkbox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
        }

        // A sharedValue containing the digit 0 anywhere hides the terms text.
        if (terms_condition.contains("0")) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);
        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SharedPreferenceClass.setBooleanValue("loanTerms", true);
                } else {
                    SharedPreferenceClass.setBooleanValue("loanTerms", false);
                }
            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = SharedPreferenceClass.getBooleanValue("loanTerms", false);
                if (checked) {
                    dialog.dismiss();
                    checkUserReg();
                } else {
                    Toast.makeText(UfoneActivity.this, "Please accept terms & conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String eligibleAmount = KundaList.get(0).getEligibleAmount();

        txtValue.setText(getString(R.string.eligib) + " " + eligibleAmount + " " + getString(R.string.amount_airtime_loan));

        dialog.show();
        Log.d("dialogshow", "true");
    }

    /**
     * Posts a loan registration for the user's phone. On 200 it reruns CheckEligibility with an
     * empty message so the new optin value picks the next dialog; 403 goes to otppin tagged Kunda;
     * other codes show the status text.
     */
    private void checkUserReg() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String ipAddressF = MyApplication.ipAddress;

        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ipAddressF = "0";
        }

        String userId = SharedPreferenceClass.getValue("atUserId", "");

        String token = SharedPreferenceClass.getValue("atToken", "");
        String tokenn = "Bearer " + token;

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String modelName = android.os.Build.MODEL;

        String url = Urls.urls + "api/kunda/loanRegisterRequest?"
                + "walletId=" + 1 + "&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip=" + ipAddressF + "&device_id=" + androidId + "&userId=" + userId + "&userMobile=" + MyApplication.phone_without_plus;


        StringRequest setpinRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {


                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");


                    if (code == 200) {

                        JSONObject jsonData = jsonObject.getJSONObject("data");

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        CheckEligibility("");
                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(UfoneActivity.this, "Kunda");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(status);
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
                    // The error toast shows the raw Volley error string.
                    Toast.makeText(UfoneActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("authorization", tokenn);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(UfoneActivity.this);
        setpinRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setpinRequest.setShouldCache(false);
        requestQueue.add(setpinRequest);
    }

    /**
     * Non-cancelable offer dialog for a registered user. It fills balance, load amount, loan
     * amount, fee and due date from the model and computes the commission into chargess. Complete
     * needs accepted terms, calls AvailOffer, then dismisses; Skip only dismisses.
     */
    private void showDialogKunda(CommonModel model) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_kunnda);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(lWindowParams.width, lWindowParams.height);

        TextView digibal = dialog.findViewById(R.id.dgBalance);
        TextView loadamount = dialog.findViewById(R.id.loadam);
        TextView loadrequest = dialog.findViewById(R.id.loanReq);
        TextView cmrequest = dialog.findViewById(R.id.cmReq);
        TextView loanfee = dialog.findViewById(R.id.loanfee);
        TextView repaymentDate = dialog.findViewById(R.id.repayDate);
        TextView btnComplete = dialog.findViewById(R.id.btnComplete);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        String txtterm = SharedPreferenceClass.getValue("sharedValue", "");
        boolean checked = SharedPreferenceClass.getBooleanValue("loanTerms", false);

        if (txtterm.contains("0")) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);
        }


        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms link opens WebLedger with sharedValue as its url.
                Intent intent = new Intent(UfoneActivity.this, WebLedger.class);
                intent.putExtra("url", txtterm);
                intent.putExtra("title", getString(R.string.terms_conditions));
                startActivity(intent);
            }
        });

        TextView btnSkip = dialog.findViewById(R.id.btnskip);

        String lastDuedate = "";
        lastDuedate = model.getLoanDueDate();

        CheckBox checkbox = dialog.findViewById(R.id.checkbox);

        // The field checked starts from the stored loanTerms; when terms were already accepted the
        // checkbox and terms link are hidden and Complete works at once.
        if (checked) {
            this.checked = true;
            checkbox.setVisibility(View.GONE);
            txtterms.setVisibility(View.GONE);
        } else {
            this.checked = false;
            checkbox.setVisibility(View.VISIBLE);
        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    UfoneActivity.this.checked = true;
                    SharedPreferenceClass.setBooleanValue("loanTerms", true);
                } else {
                    UfoneActivity.this.checked = false;
                    SharedPreferenceClass.setBooleanValue("loanTerms", false);
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UfoneActivity.this.checked) {
                    // AvailOffer only queues its request, so the dialog closes while the spinner
                    // shows and showDialogKundaAvail appears when the reply arrives.
                    AvailOffer();
                    dialog.dismiss();
                } else {
                    Toast.makeText(UfoneActivity.this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });


        digibal.setText("Rs. " + String.valueOf(model.getWalletBalance()));
        loadamount.setText("Rs. " + amounts);
        loadrequest.setText("Rs. " + model.getLoanAmount());

        // Commission is totalCharges percent of the amount. Example: totalCharges 3.0 with amounts
        // 200 gives 6.0, shown by ##.## as 6; 2.5 with 150 gives 3.75. A non-numeric amounts
        // leaves chargess as it was.
        try {
            double cmreq = Double.parseDouble(amounts);
            chargess = totalCharges * (cmreq / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat decimalFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        String formate = decimalFormat.format(chargess);
        cmrequest.setText("Rs. " + formate);
        loanfee.setText("Rs. " + model.getFeeResellerTotal());
        repaymentDate.setText(lastDuedate);

        dialog.show();
    }

    /**
     * Shows the loan result from AvailOffer: balance, available-for-loan amount, loan amount, fee,
     * post-tax charges and due date, plus the commission kept in chargess by showDialogKunda. It
     * binds linearSSs for the image share and offers a text share; the cross finishes the activity
     * while Complete and Skip only dismiss.
     */
    private void showDialogKundaAvail(CommonModel model) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_kunnda_avail);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(lWindowParams.width, lWindowParams.height);

        TextView digibal = dialog.findViewById(R.id.dgBalance);
        TextView loadamount = dialog.findViewById(R.id.loadam);
        TextView loadrequest = dialog.findViewById(R.id.loanReq);
        TextView cmrequest = dialog.findViewById(R.id.cmReq);
        TextView loanfee = dialog.findViewById(R.id.loanfee);
        TextView repaymentDate = dialog.findViewById(R.id.repayDate);
        TextView btnComplete = dialog.findViewById(R.id.btnComplete);
        TextView btnSkip = dialog.findViewById(R.id.btnskip);
        ImageView btncross = dialog.findViewById(R.id.btncross);
        TextView charges = dialog.findViewById(R.id.charges);
        LinearLayout share = dialog.findViewById(R.id.share);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);

        TextView txteload = dialog.findViewById(R.id.tveload);
        TextView tvcommission = dialog.findViewById(R.id.tvcommission);

        txteload.setText(String.valueOf(amounts));
        DecimalFormat decimalFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        String chargesss = decimalFormat.format(chargess);
        tvcommission.setText("Rs. " + chargesss);


        linearSSs = dialog.findViewById(R.id.linearSSs);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String callingFrom = "loan";
                // callingFrom loan makes sendWhatsApp capture linearSSs instead of the receipt.
                sendWhatsApp(formatPhone(nums), callingFrom);
            }
        });

        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", current_date_time());

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 92 conversion as the receipt share, applied to the result of formatPhone.
                String san = formatPhone(nums);
                san = san.replace("+", "");
                san = san.replace(" ", "");

                boolean a = String.valueOf(san.charAt(0)).equals("0");
                if (a) {
                    san = "92" + san.substring(1);
                } else if (String.valueOf(san.charAt(0)).equals("3")) {
                    san = "92" + san;
                }

                Share(san, String.valueOf(amounts), date, "");

            }
        });

        String ch = "";
        ch = model.getLoanfeesposttax();

        charges.setText("Rs. " + ch);

        String lastDuedate = "";
        lastDuedate = model.getLoanDueDate();

        CheckBox checkbox = dialog.findViewById(R.id.checkbox);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    UfoneActivity.this.checked = true;
                } else {
                    UfoneActivity.this.checked = true;
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        digibal.setText("Rs. " + String.valueOf(model.getWalletBalance()));
        loadamount.setText("Rs. " + model.getAvailableforloan());
        loadrequest.setText("Rs. " + model.getLoanAmount());
        loanfee.setText("Rs. " + model.getFeeResellerTotal());
        repaymentDate.setText(lastDuedate);

        dialog.show();
    }


    /**
     * Posts the loan request with the normalized amount, the target number and the stored
     * coordinates; easyLoadtype names the recharge endpoint. On 200 the data fields fill a
     * CommonModel shown by showDialogKundaAvail; 403 goes to otppin tagged KundaUfoneAvail; other
     * codes show the top-level message.
     */
    public void AvailOffer() {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String ipAddressF = MyApplication.ipAddress;

        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ipAddressF = "0";
        }

        String userId = SharedPreferenceClass.getValue("atUserId", "");

        String token = SharedPreferenceClass.getValue("atToken", "");
        String tokenn = "Bearer " + token;

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String modelName = android.os.Build.MODEL;

        try {
            // Coordinates are captured as strings when the request is built.
            lat = String.valueOf(MyApplication.latitude);
            longi = String.valueOf(MyApplication.longitude);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        String url = Urls.urls + "api/kunda/loanRequest?"
                + "walletId=" + 1 + "&transactionAmount=" + amounts + "&description=Loan Request&system=DigiKhata&source=android&latitude=" + lat + "&longitude=" + longi + "&ip=" + ipAddressF + "&device_id=" + androidId + "&userId=" + userId + "&easyLoadtype=" + "ufone/rechargeUfoneApi" + "&customerNumber=" + nums + "&requestedAmount=" + amounts;


        StringRequest setpinRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");


                    if (code == 200) {

                        JSONObject jsonData = jsonObject.getJSONObject("data");

                        double walletBalance = jsonData.getDouble("walletBalance");
                        String loanAmount = jsonData.getString("loanamount");

                        // msg, errorNo, currcode, eligibleamount, availableforloan and loantype
                        // are optional and default to empty; the keys read later with getString
                        // are required, and a missing one throws into the catch with no dialog
                        // shown.
                        if (jsonData.has("msg")) {
                            msg = jsonData.getString("msg");
                        } else {
                            msg = "";
                        }

                        String errorNo = "";
                        if (jsonData.has("errorNo")) {
                            errorNo = jsonData.getString("errorNo");
                        }

                        String currCode = "";
                        if (jsonData.has("currcode")) {
                            currCode = jsonData.getString("currcode");
                        }

                        String eligibleamount = "";
                        if (jsonData.has("eligibleamount")) {
                            eligibleamount = jsonData.getString("eligibleamount");
                        }

                        String availableforloan = "";
                        if (jsonData.has("availableforloan")) {
                            availableforloan = jsonData.getString("availableforloan");
                        }

                        String loantype = "";
                        if (jsonData.has("loantype")) {
                            loantype = jsonData.getString("loantype");
                        }

                        String loanamount = jsonData.getString("loanamount");
                        String loanduedate = jsonData.getString("loanduedate");
                        String loadamount = jsonData.getString("loadAmount");
                        String charges = jsonData.getString("charges");
                        String currencycode = jsonData.getString("currencycode");
                        String maxconsumerfees = jsonData.getString("maxconsumerfees");
                        String loanfeespretax = jsonData.getString("loanfeespretax");
                        String feetaxpercentage = jsonData.getString("feetaxpercentage");
                        String feetaxamount = jsonData.getString("feetaxamount");
                        String loanfeesposttax = jsonData.getString("loanfeesposttax");


                        CommonModel model = new CommonModel();
                        model.setWalletBalance(walletBalance);
                        model.setLoanAmount(loanAmount);
                        model.setMsg(msg);
                        model.setErrorNo(errorNo);
                        model.setCurrCode(currCode);
                        model.setEligibleAmount(eligibleamount);
                        model.setAvailableforloan(availableforloan);
                        model.setLoantype(loantype);
                        model.setLoanamount(loanamount);
                        model.setLoanDueDate(loanduedate);
                        model.setLoanamountforfeecalculation("");

                        model.setFeetaxpercentage(feetaxpercentage);
                        model.setFeetaxamount(feetaxamount);
                        model.setLoanfeesposttax(loanfeesposttax);

                        KundaList.add(model);

                        showDialogKundaAvail(model);


                    } else if (code == 403) {
                        otppin(UfoneActivity.this, "KundaUfoneAvail");
                    } else {
                        dialogerror(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The spinner is dismissed after every reply, whether or not it parsed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(UfoneActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("authorization", tokenn);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(UfoneActivity.this);
        setpinRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setpinRequest.setShouldCache(false);
        requestQueue.add(setpinRequest);

    }


    /**
     * Asks ufoneBundle to load its bundles and does nothing while that field is null; it is a
     * separate field from bundelsActivity, which filter uses.
     */
    public void GetUfoneBundle() {
        if (ufoneBundle != null) {
            ufoneBundle.getBundles();
        }

    }


    /**
     * Called by dialogSuccess in the unpaid flow with switchid, type 0, the party name and phone,
     * and the two-decimal amount.
     */
    public void saveClient(String idd, int type, String name, String number, String amount) {

    }

}

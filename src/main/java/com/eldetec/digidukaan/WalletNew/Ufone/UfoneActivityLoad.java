/*
 * Sends a mobile airtime recharge. A number and an amount are checked against limits stored in
 * preferences, confirmed in a dialog, and unlocked by PIN or biometric prompt before
 * telenorEasyLoadApi posts the request. The reply code picks the next step: a shareable receipt,
 * an OTP flow on 403, an error dialog, or on 550 a loan chain of CheckEligibility, optional
 * registration, showDialogKunda and AvailOffer. next() fills the shared fields nums, amount and
 * amounts, which every later request and dialog reads, so it must run first. onTrimMemory and
 * onResume show the lock screen after a return from the background.
 */
package com.eldetec.digidukaan.WalletNew.Ufone;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Adapters.PartySelectionAdapter;
import com.eldetec.digidukaan.Adapters.TrashViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BuyPackageActivity;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.WalletNew.WhatsAppSelectionToSendImagesBottomSheet;
import com.eldetec.digidukaan.WalletNew.Zong.AllUserCashAdapter;
import com.eldetec.digidukaan.WalletNew.Zong.CoutryCodeadapter;
import com.eldetec.digidukaan.WalletNew.Zong.Easyload_Contact;
import com.eldetec.digidukaan.WalletNew.Zong.ZongBundles;
import com.eldetec.digidukaan.WalletNew.Zong.ZongLoad;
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
import com.google.android.gms.location.FusedLocationProviderClient;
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
 * One screen holds all state for a single recharge attempt. The form fields, the chosen party, the
 * PIN digits and the loan data are instance fields read across many callbacks rather than passed
 * as parameters, so a field written in one dialog's listener is what a later network callback
 * sees.
 */
public class UfoneActivityLoad extends ParentClass {

    Button btn_next;
    private ProgressDialog progressDialog;
    EditText etnumber, etamount;
    ImageButton btnBack, ivcontact;
    /**
     * Request code for the contact-picker activity. onActivityResult matches it to read the picked
     * number. It is kept apart from the permission request codes 202 and 203, which
     * onRequestPermissionsResult handles instead.
     */
    private static final int REQUEST_CODE = 200;
    private Dialog settingsDialog;
    /**
     * Both text watchers overwrite these on every keystroke, and next() sets them again. nums may
     * then gain a leading zero, and amount keeps the raw typed text. dialogSuccess formats amount
     * and telenorEasyLoadApi sends nums, so editing the form after confirming changes what later
     * steps use.
     */
    String nums, amount;
    /**
     * Each in-app action that leaves or covers the screen (contact picker, dialogs, fingerprint
     * prompt, share) first sets this to false. onResume then skips the lock screen for that return
     * and sets it back to true.
     */
    public boolean Minimize;
    Dialog dialog, dialogotp, dialogs, dialogpin, dialogtwo;
    /**
     * Percentages parsed in onCreate from the Ufonecharges and Ufonebounas preferences, after
     * their percent signs are removed. Their sum becomes totalCharges.
     */
    double z_charges, z_bonus;
    EditText etCode, etCodeotp;
    private ResultReceiver resultReceiver;
    /**
     * Stays 0 until telenorEasyLoadApi copies MyApplication.latitude into it or a location
     * callback writes it. Whatever value it holds at request time is sent in the recharge URL.
     */
    double latitude = 0;
    private Easyload_Contact adapter;
    private ZongBundles bundelsActivity;
    AllUserCashAdapter cashAdapter;
    String zong_bounas;
    String Telenorcharges;
    String maxAmount, minAmount;
    TextView txtmin_amount;
    /**
     * Integer bounds used by next(). They are parsed from the UfoneMaxAmount and UfoneMinAmount
     * preferences, or default to 1000 and 50 when a preference is absent or empty.
     */
    int maxAm, minAm;
    double longitude = 0;
    String city = null;
    Button btn_un_paid, btn_paid;
    String region = null;
    String country = null;
    String adress = null;
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // vars
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * Set in onTrimMemory when the whole UI is hidden and the passcode is on. onResume reads it to
     * decide whether to launch the lock screen, then clears it once the screen has been shown.
     */
    private boolean Lock = false;
    boolean permission = false, gps_enabled, network_enabled;

    private ArrayList<CurrencyModel> countryCodeList;
    private ArrayList<ContactsModel> clientsList, phoneList;
    private ArrayList<CommonModel> recyclerList, KundaList;
    Dialog partyDialog, curDialog;
    private RelativeLayout linearUsers;
    ImageView ivClearNum, ivClearAmount;
    /**
     * Record which toggle the user chose. dialogSuccess reads them after a successful recharge:
     * btnun_paid leads to saveClient, btnpaid leads to saveCash, and both false, after ivClear,
     * records nothing.
     */
    boolean btnpaid, btnun_paid;
    Animation animShake;
    private LinearLayout linearContacts;
    private RelativeLayout rlAddNew, rlOpenBook, rlNumber;
    private TextView tvCode, tvAddNew, UserNAme;
    private ImageView ivFlag, ivClear;
    private EditText etInvisible, etSearch, etNumber;
    private ZongLoad easyLoad;
    private Dialog countryCodeDialog;
    private RecyclerView recyclerView;
    private PartySelectionAdapter partySelectionAdapter;
    private TrashViewPagerAdapter viewPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FirebaseAuth mAuth;
    private TextView tvCountryCode;
    private ImageView ivDigiKhata;
    private Button btnContinue;
    String lat, longi;
    private int clientCount = -1;
    private int clientType = 0;
    /**
     * Becomes true once the add-new row is tapped in partyDialog. From then on holdNumberLayout
     * stops changing the add-new and number rows, so adapter callbacks cannot hide the number
     * entry the user opened.
     */
    private boolean isAddNewClicked = false;
    String lan = "";

    String names, num;
    boolean search = false;
    private boolean fb_otp = false, resend = false;

    String otp = null;
    /**
     * Normalised amount text with grouping commas removed. It is sent in the recharge and loan
     * URLs and shown in the confirmation and loan dialogs. It starts empty and is only meaningful
     * after next() has parsed the typed amount.
     */
    String amounts = "";
    /**
     * One PIN digit per box, written by each box's watcher. They are joined into num, and the
     * fourth box compares that join with the stored passcode once it reaches four characters.
     */
    String num1 = null, num2 = null, num3 = null, num4 = null;
    LinearLayout linearSS, linearSSs, linearPaid;
    String phones, switchid, fb = "";
    /**
     * paid is set by UserSelected and unPaid by save. dialogSuccess calls saveClient only when the
     * unpaid toggle is on and unPaid is true, so a party picked through save is required for that
     * path.
     */
    boolean paid = false, unPaid = false;
    /**
     * Commission shown in the loan dialogs. showDialogKunda computes it from totalCharges and
     * amounts, and showDialogKundaAvail reuses the stored value, so the second dialog shows
     * whatever the first one last computed.
     */
    double chargess = 0;
    /**
     * Sum of z_charges and z_bonus, as a percentage. It stays 0 if either preference is missing,
     * empty or unparsable, which makes the commission in showDialogKunda 0.
     */
    double totalCharges;
    int types;
    /**
     * Whether loan terms are accepted in showDialogKunda. It is set true up front when the
     * loanTerms preference is already true, so Complete works without ticking the box again.
     */
    boolean checked = false;

    /**
     * Builds the form, reads the amount limits and charge percentages from preferences, and wires
     * the listeners. Next starts disabled, and the two text watchers enable it once the number has
     * at least ten characters and the amount is non-empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ufone_layout_load);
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
        // Runs before the preference reads in this method, which all use static getValue calls on
        // the same class.
        SharedPreferenceClass.getInstance(getApplicationContext());
        lan = SharedPreferenceClass.getValue("language", "");
        btn_next.setEnabled(false);
        progressDialog = new ProgressDialog(this);
        recyclerList = new ArrayList<>();
        phoneList = new ArrayList<>();
        clientsList = new ArrayList<>();
        KundaList = new ArrayList<>();

        // The current field value, still null at this point, is passed as the default, so a
        // missing key leaves the string null and the branch below falls back to the fixed limit.
        maxAmount = SharedPreferenceClass.getValue("UfoneMaxAmount", maxAmount);
        minAmount = SharedPreferenceClass.getValue("UfoneMinAmount", minAmount);
        // Example: a stored "2000" makes maxAm 2000; an absent or empty value makes it 1000. The
        // same rule gives minAm 50 when no minimum is stored.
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

        txtmin_amount.setText(getString(R.string.minimum_recharge_amount_limit_is_rs_50) + " Rs. " + String.valueOf(minAm));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Alpha 50 is the dimmed look used everywhere for a disabled button; 255 restores full
        // opacity when the button is enabled.
        btn_next.getBackground().setAlpha(50);

        // With contacts permission, opens the phone-number contact picker, whose result returns to
        // onActivityResult under REQUEST_CODE. Without it, asks for permission with code 202;
        // onRequestPermissionsResult then opens the same picker after a grant. Minimize is cleared
        // so returning from the picker does not lock the app.
        ivcontact.setOnClickListener(v -> {
            Minimize = false;
            etnumber.setError(null);
            if (ContextCompat.checkSelfPermission(UfoneActivityLoad.this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                Uri uriContact = Uri.parse("content://contacts");
                Intent intentPickContact = new Intent(Intent.ACTION_PICK);
                intentPickContact.setDataAndType(uriContact, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intentPickContact, REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 202);
            }
        });

        btnBack.setOnClickListener(view -> finish());

        // Marks the sale as paid. It styles the left half as selected, clears the unpaid flag and
        // hides the selected-party row, so dialogSuccess records cash instead of a party entry.
        btn_paid.setOnClickListener(view -> {
            btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_paid.setBackground(getResources().getDrawable(R.drawable.left_orange));
            btn_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
            btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
            btnpaid = true;
            btnun_paid = false;
            linearUsers.setVisibility(View.INVISIBLE);
        });

        // Marks the sale as unpaid and opens the party picker. Without contacts permission it asks
        // first, using code 203, and onRequestPermissionsResult opens partyDialog after the
        // answer.
        btn_un_paid.setOnClickListener(view -> {
            btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_un_paid.setBackground(getResources().getDrawable(R.drawable.right_orange));
            btn_un_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
            btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
            btnpaid = false;
            btnun_paid = true;
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                partyDialog();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 203);
            }
        });

        ivClearAmount.setOnClickListener(view -> {
            ivClearAmount.setVisibility(View.GONE);
            etamount.setText("");
        });

        ivClearNum.setOnClickListener(view -> {
            ivClearNum.setVisibility(View.GONE);
            etnumber.setText("");
            ivcontact.setVisibility(View.VISIBLE);
        });

        // Tapping the chosen party's row reopens the party picker by replaying the unpaid button's
        // click handler.
        linearUsers.setOnClickListener(view -> btn_un_paid.performClick());

        // Resets both toggles to unselected styling and clears both flags, so a later success
        // records neither cash nor a party entry.
        ivClear.setOnClickListener(view -> {
            btnpaid = false;
            btnun_paid = false;
            btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            btnun_paid = false;
            btnpaid = false;
            linearUsers.setVisibility(View.INVISIBLE);
        });

        // Keeps the number-side icons and the Next button in step with the text. A non-empty
        // number swaps the contact icon for a clear icon. Next is enabled at ten or more
        // characters with any amount, although next() later still demands eleven.
        etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same enabling rule as the number watcher, reading both fields fresh. Here the
        // clear-amount icon tracks whether the amount is empty.
        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
            public void afterTextChanged(Editable editable) {

            }
        });

        // Reads the fields again at click time instead of relying on the watcher copies, then
        // hands both views to next(), which validates and starts the confirm and PIN sequence.
        btn_next.setOnClickListener(view -> {
            if (isOnline()) {
                Minimize = false;
                String num = etnumber.getText().toString().trim();
                String amount = etamount.getText().toString().trim();
                next(num, amount, etnumber, etamount);

            } else {
                Toast.makeText(UfoneActivityLoad.this, "Please check internet connection!", Toast.LENGTH_SHORT).show();
            }
        });

        // Percent strings such as "2%" and "0.5%" lose the percent sign and parse to 2.0 and 0.5,
        // giving totalCharges 2.5. Both must be present for either to be used.
        Telenorcharges = SharedPreferenceClass.getValue("Ufonecharges", "");
        zong_bounas = SharedPreferenceClass.getValue("Ufonebounas", "");


        // A parse failure is only logged. totalCharges then keeps its earlier value of 0, even if
        // z_charges was already parsed.
        try {
            if (Telenorcharges != null && !Telenorcharges.isEmpty()) {
                if (zong_bounas != null && !zong_bounas.isEmpty()) {
                    Telenorcharges = Telenorcharges.replace("%", "");
                    zong_bounas = zong_bounas.replace("%", "");
                    z_charges = Double.parseDouble(Telenorcharges);
                    z_bonus = Double.parseDouble(zong_bounas);
                    totalCharges = z_charges + z_bonus;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the chosen dialing code and flag on the party dialog's country row and closes the
     * picker. tvCode and ivFlag are assigned only in partyDialog, so this must come after that
     * dialog has been built.
     */
    public void countrySelected(String code, int flag) {
        tvCode.setText(code);
        ivFlag.setImageResource(flag);

        if (curDialog != null) {
            curDialog.dismiss();
        }
    }

    /**
     * Validates the number and amount, then shows the confirmation dialog. Its confirm button
     * opens the PIN or fingerprint dialog, and a matching PIN or a successful biometric calls
     * telenorEasyLoadApi. The parameters replace the shared fields so every later step reads these
     * values.
     */
    public void next(String number, String amount, EditText etnumber, EditText etamount) {
        this.etamount = etamount;
        this.etnumber = etnumber;
        nums = number;
        this.amount = amount;
        amounts = amount;

        if (!isOnline()) {
            Toast.makeText(UfoneActivityLoad.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
        } else {
            String userId = SharedPreferenceClass.getValue("atUserId", "");
            // Without a stored user id there is no one to charge, so the screen closes instead of
            // validating.
            if (userId == null || userId.isEmpty()) {
                finish();
            } else {
                // Normalises the amount through US number formatting and strips the grouping
                // commas. For example "1200.00" formats as "1,200" and becomes "1200", and
                // "1500.5" becomes "1500.5". Unparsable text such as "1,234" throws, marks the
                // field and stops.
                if ((amount.length() > 0)) {
                    try {
                        amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount)).replace(",", "");
                    } catch (NumberFormatException e) {
                        this.etamount.requestFocus();
                        this.etamount.setError(getString(R.string.e_amount));
                        return;
                    }
                    this.etamount.setText(amounts);
                    this.etamount.setSelection(amounts.length());
                } else {
                    this.etamount.requestFocus();
                    this.etamount.setError("Enter amount");
                }
                // The first failing check wins: length under eleven, then a missing 03 prefix,
                // then an empty amount, then the limits. With the defaults 50 and 1000, an amount
                // of 40 or 1000.5 is rejected and 1000 is accepted.
                if (nums.length() < 11) {
                    this.etnumber.requestFocus();
                    this.etnumber.setError("Incorrect Number");
                } else if (!nums.startsWith("03")) {
                    this.etnumber.requestFocus();
                    this.etnumber.setError("Number should be start with 03");

                } else if (amount.length() == 0) {
                    etamount.requestFocus();
                    etamount.setError("Enter amount");
                } else if ((Double.parseDouble(amounts) < minAm)) {
                    etamount.requestFocus();
                    etamount.setError("Amount should be greater than or equal to " + String.valueOf(minAm));
                } else if ((Double.parseDouble(amounts) > maxAm)) {
                    etamount.requestFocus();
                    etamount.setError("Amount should be less than or equal to " + String.valueOf(maxAm));
                } else {
                    if (nums.charAt(0) != '0') {
                        nums = "0" + nums;
                    }

                    // The confirmation dialog shows the number, the amount and the network icon.
                    // Its confirm action builds the PIN dialog, and its cancel and cross actions
                    // only close it.
                    dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_confirm_load);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView tvConfirm = dialog.findViewById(R.id.tvconfirm);
                    TextView tvNumber = dialog.findViewById(R.id.tvnumber);
                    TextView tvCancel = dialog.findViewById(R.id.tvcancek);
                    TextView tvAmount = dialog.findViewById(R.id.txteamount);
                    TextView tvNetwork = dialog.findViewById(R.id.tvnetwork);
                    ImageView btnCross = dialog.findViewById(R.id.btncross);
                    ImageView ivNetwork = dialog.findViewById(R.id.ivnetwork);

                    try {
                        // Right-to-left language codes flip the amount's text direction so "Rs."
                        // and the digits read correctly.
                        if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                            tvAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ivNetwork.setBackground(getResources().getDrawable(R.drawable.ic_ufone_6355));
                    btnCross.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tvAmount.setText("Rs. " + amounts);
                    tvNumber.setText(nums);
                    // Confirm checks connectivity again, because time may have passed, and then
                    // builds the four-box PIN dialog, chosen by the passcode and fingerprint
                    // settings.
                    tvConfirm.setOnClickListener(view -> {
                        Minimize = false;
                        if (!isOnline()) {
                            Toast.makeText(UfoneActivityLoad.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                        } else {
                            dialogtwo = new Dialog(UfoneActivityLoad.this);
                            dialogtwo.setContentView(R.layout.easyload_pin);
                            // Not cancellable, so back and outside taps are ignored. Only the
                            // cross button, a correct PIN or a successful fingerprint closes it.
                            dialogtwo.setCancelable(false);

                            // The shake animation and the 500 ms vibration below are the only
                            // feedback for a wrong PIN; the boxes keep their digits.
                            animShake = AnimationUtils.loadAnimation(this, R.anim.shake);


                            dialogtwo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                            etCode = dialogtwo.findViewById(R.id.etotp);
                            TextView tvFinger = dialogtwo.findViewById(R.id.tvfinger);
                            ImageView btnPinCross = dialogtwo.findViewById(R.id.btncross);
                            LinearLayout termsLayout = dialogtwo.findViewById(R.id.terms);

                            ImageView ivFinger = dialogtwo.findViewById(R.id.ivFinger);
                            RelativeLayout linearmain = dialogtwo.findViewById(R.id.linearmain);
                            TextView txtOtp = dialogtwo.findViewById(R.id.txtotp);
                            TextView txtTerms = dialogtwo.findViewById(R.id.txtterms);
                            TextView txtForgot = dialogtwo.findViewById(R.id.txtforgot);
                            CheckBox checkbox = dialogtwo.findViewById(R.id.checkbox);
                            // The loan-terms row in this shared layout does not apply to a plain
                            // recharge.
                            termsLayout.setVisibility(View.GONE);
                            final EditText etone = dialogtwo.findViewById(R.id.etone);
                            final EditText ettwo = dialogtwo.findViewById(R.id.ettwo);
                            final EditText etthree = dialogtwo.findViewById(R.id.etthree);
                            final EditText etfour = dialogtwo.findViewById(R.id.etfour);
                            etone.requestFocus();

                            dialogtwo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            // Each PIN box holds one digit and moves focus to the next one
                            etone.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                                    num1 = etone.getText().toString().trim();

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // After one digit, num is rebuilt from the boxes so far and
                                    // focus moves on. A second character from a paste or fast
                                    // typing is cut back to the first by setText, which fires this
                                    // watcher again with length 1.
                                    if (s.toString().length() == 1) {
                                        num1 = etone.getText().toString().trim();
                                        num = num1;
                                        ettwo.requestFocus();
                                    }
                                    if (s.toString().length() > 1) {
                                        etone.setText(String.valueOf(s.toString().charAt(0)));
                                        etone.setSelection(1);
                                    }
                                }
                            });

                            ettwo.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                                    num2 = ettwo.getText().toString().trim();

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s.toString().length() == 1) {
                                        etthree.requestFocus();
                                        num2 = ettwo.getText().toString().trim();
                                        num = num1 + num2;
                                    }
                                    if (s.toString().length() > 1) {
                                        ettwo.setText(String.valueOf(s.toString().charAt(0)));
                                        ettwo.setSelection(1);
                                    }
                                }


                            });

                            etthree.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                                    num3 = etthree.getText().toString().trim();


                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s.toString().length() == 1) {
                                        num3 = etthree.getText().toString().trim();
                                        num = num1 + num2 + num3;
                                        etfour.requestFocus();
                                    }
                                    if (s.toString().length() > 1) {
                                        etthree.setText(String.valueOf(s.toString().charAt(0)));
                                        etthree.setSelection(1);
                                    }
                                }


                            });
                            etfour.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                                    // The PIN is checked here, in the fourth box's onTextChanged,
                                    // as soon as the joined digits reach four characters. It is
                                    // compared with the value
                                    // EnablePassCodeActivty.getPREF_PassCode returns. A match
                                    // closes the dialog, clears the boxes and calls the recharge;
                                    // a mismatch shakes and vibrates.
                                    num4 = etfour.getText().toString().trim();
                                    num = num1 + num2 + num3 + num4;
                                    if ((num.length() >= 4)) {
                                        otp = num;
                                        if (EnablePassCodeActivty.getPREF_PassCode(UfoneActivityLoad.this).equals(otp)) {
                                            if (dialogtwo.isShowing()) {
                                                dialogtwo.dismiss();
                                            }
                                            // Clearing the boxes fires their watchers with empty
                                            // text. Their length checks skip empty input, so the
                                            // clearing does not trigger another PIN check or move
                                            // focus.
                                            etone.setText("");
                                            ettwo.setText("");
                                            etthree.setText("");
                                            etfour.setText("");
                                            String userIds = SharedPreferenceClass.getValue("atUserId", "");
                                            // The user id is read again at submit time. If it has
                                            // disappeared since validation, the screen closes
                                            // instead of sending a request without an owner.
                                            if (userIds == null || userIds.isEmpty()) {
                                                finish();
                                            } else {
                                                telenorEasyLoadApi();
                                            }
                                        } else {
                                            linearmain.startAnimation(animShake);
                                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                            if (v != null) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                                } else {
                                                    v.vibrate(500);
                                                }
                                            }
                                            Toast.makeText(UfoneActivityLoad.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                                        }

                                    }


                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s.toString().length() == 1) {
                                        num4 = etfour.getText().toString().trim();
                                        num = num1 + num2 + num3 + num4;

                                    }

                                    // Repeats the match check only to close the dialog. The
                                    // recharge call itself happens in onTextChanged, so a correct
                                    // PIN sends exactly one request from this box.
                                    if (num.length() >= 4) {

                                        otp = num;
                                        if (EnablePassCodeActivty.getPREF_PassCode(UfoneActivityLoad.this).equals(otp)) {
                                            if (dialogtwo.isShowing()) {
                                                dialogtwo.dismiss();
                                            }
                                        }
                                    }

                                    if (s.toString().length() > 1) {
                                        etfour.setText(String.valueOf(s.toString().charAt(0)));
                                        etfour.setSelection(1);
                                    }
                                }


                            });

                            // Backspace on an empty box moves focus back to the previous one
                            ettwo.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    if (ettwo.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
                                        if (etone != null) {
                                            etone.requestFocus();
                                            // num is reset to the digits before the box that gets
                                            // focus, so typing again rebuilds the PIN from that
                                            // position.
                                            num = num1;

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
                                    if (etthree.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
                                        if (ettwo != null) {

                                            ettwo.requestFocus();
                                            num = num1 + num2;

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
                                    if (etfour.getText().toString().trim().equals("") && (keyCode == KeyEvent.KEYCODE_DEL)) {
                                        if (etthree != null) {
                                            etthree.requestFocus();
                                            num = num1 + num2 + num3;

                                        }
                                        return true;

                                    } else {
                                        return false;
                                    }
                                }
                            });


                            // Chooses the unlock mode. Passcode "true" together with the
                            // fingerprint flag shows both inputs and opens the biometric prompt at
                            // once. Passcode alone shows only the PIN, and fingerprint alone shows
                            // only the fingerprint and prompts at once. With neither, the layout's
                            // default views remain.
                            String passCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(UfoneActivityLoad.this);
                            boolean fingers_status = SharedPreferenceClass.getBooleanValue("fingerprint", false);


                            if (passCodeEnabled.equals("true") && fingers_status) {
                                etCode.setVisibility(View.VISIBLE);
                                ivFinger.setVisibility(View.VISIBLE);
                                ivFinger.setVisibility(View.VISIBLE);
                                txtOtp.setText(R.string.enter_pin_or_finger);
                                fingerprintLock();

                            } else if (passCodeEnabled.equals("true")) {
                                etCode.setVisibility(View.VISIBLE);
                                ivFinger.setVisibility(View.GONE);
                                tvFinger.setVisibility(View.GONE);
                                txtOtp.setText(R.string.enter_digikhata_pin);

                            } else if (fingers_status) {
                                tvFinger.setVisibility(View.VISIBLE);
                                etCode.setVisibility(View.GONE);
                                ivFinger.setVisibility(View.VISIBLE);
                                txtOtp.setText(R.string.use_fingerprint);

                                fingerprintLock();

                            }

                            // The fingerprint icon and its label both reopen the biometric prompt,
                            // for example after the user cancelled the first one.
                            ivFinger.setOnClickListener(view13 -> {
                                Minimize = false;
                                fingerprintLock();
                            });
                            btnPinCross.setOnClickListener(view12 -> {
                                Minimize = false;
                                dialogtwo.dismiss();
                            });


                            dialogtwo.setCancelable(false);

                            tvFinger.setOnClickListener(view1 -> {
                                Minimize = false;
                                fingerprintLock();
                            });

                            txtTerms.setOnClickListener(view19 -> Minimize = false);


                            String mpinvalue = SharedPreferenceClass.getValue("digipinvalue", "");
                            txtForgot.setOnClickListener(view14 -> {

                            });
                            // The PIN dialog is shown before the confirmation dialog is closed, so
                            // there is never a moment with no dialog on screen.
                            dialogtwo.show();
                            dialog.dismiss();
                        }
                    });

                    tvCancel.setOnClickListener(view14 -> {
                        Minimize = false;
                        dialog.dismiss();
                    });
                    dialog.show();

                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's whole UI leaves the screen. Arming Lock
        // here, only if the passcode is enabled, lets onResume require the lock screen on return.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String passCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(UfoneActivityLoad.this);
            boolean fingers_status = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (passCodeEnabled.equals("true")) {
                Lock = true;
            }
        }

    }

    /**
     * Posts the recharge, with all data in the query string and the bearer token in an
     * authorization header. Code 200 refreshes the token and shows the receipt. 550 starts the
     * loan check with the server message, 403 hands over to otppin, and any other code shows the
     * message. The progress dialog stays up into CheckEligibility.
     */
    public void telenorEasyLoadApi() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        // Empty or missing IP address and device id are sent as "0", so the parameters are never
        // blank.
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        if (androidId == null || androidId.isEmpty()) {
            androidId = "0";
        }

        try {
            longitude = MyApplication.longitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            latitude = MyApplication.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends nums and amounts as next() left them. Any later edit to the form fields does not
        // change this request unless next() runs again.
        String url = Urls.urls + "api/ufone/rechargeUfoneApi?walletId=1&userId=" + userId + "&customerNumber=" + nums + "&requestedAmount=" + amounts + "&description=EasyLoad Transfer&system=DigiDokaan&source=android&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + ip + "&device_id=" + androidId;

        Log.d("urlss,", url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    int code = reply.getInt("code");
                    String message = reply.getString("message");
                    if (code == 200) {
                        JSONObject jsonData = reply.getJSONObject("data");
                        String availableCash = jsonData.getString("availableCash");
                        String tokens = jsonData.getString("token");
                        // A non-empty token in the reply replaces the stored atToken, so the next
                        // request's authorization header uses the refreshed value.
                        if (tokens != null && tokens.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", tokens);
                        }
                        // The receipt is built before the analytics calls, so a failure while
                        // logging cannot stop the user from seeing the success.
                        dialogSuccess(message, availableCash);

                        try {
                            if (amounts != null && !amounts.isEmpty()) {
                                // Records a value event carrying the recharged amount, plus a
                                // plain transacting-user event. A parse failure on amounts is only
                                // logged.
                                logFirebaseValueEvent("dg_cash_ufone_easyload", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                                logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // dialogSuccess shows the progress dialog again, and this dismissal closes
                        // it right after the receipt appears.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (code == 550) {
                        // Balance too low: offer a loan instead
                        CheckEligibility(message);

                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(UfoneActivityLoad.this, "Ufone");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(UfoneActivityLoad.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Network and timeout failures show the raw Volley error text. No dialog
                    // change follows, so the user stays on the PIN-dismissed form.
                    Toast.makeText(UfoneActivityLoad.this, error.toString(), Toast.LENGTH_LONG).show();

                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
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

        RequestQueue queue = MyApplication.getRequestQueue(UfoneActivityLoad.this);
        // Timeout is 150000 ms, that is 150 seconds. Zero retries means a slow recharge POST is
        // not sent a second time by Volley.
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);


    }

    /**
     * Shows a message in the error layout and closes the PIN dialog if it is still open. The try
     * also absorbs the case where dialogtwo was never created, as on loan paths reached without
     * the PIN dialog. Focus goes back to the number field for a retry.
     */
    private void dialogerror(String msg) {
        final Dialog dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        TextView tvDescription = dialogerror.findViewById(R.id.tverrorDiscription);
        ImageView btnCross = dialogerror.findViewById(R.id.btncross);

        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btnCross.setOnClickListener(view -> {
            Minimize = false;
            dialogerror.dismiss();
        });
        tvDescription.setText(msg);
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
     * Runs after a successful recharge. It formats the amounts to two decimals, sends a delta-sync
     * message, records the sale according to the paid or unpaid toggle, and shows the receipt with
     * sharing actions. Finally it clears the form, which through the text watchers disables Next
     * again.
     */
    private void dialogSuccess(String message, String availableCash) {
        // amount is the raw typed text, so "1200" becomes "1200.00". availableCash comes from the
        // server reply and is formatted the same way.
        String balance = String.format(Locale.US, "%.2f", Double.parseDouble(amount));
        String availableBalance = String.format(Locale.US, "%.2f", Double.parseDouble(availableCash));
        JSONObject deltaSyncInfo = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // Every character except digits and the decimal point is stripped before parsing. A
            // phone number that formatPhone leaves non-numeric throws, is caught and logged, and
            // the remaining keys are then missing from data.
            data.put("curr_bal", Double.parseDouble(availableBalance.replaceAll("[^0-9.]", "")));
            data.put("load_num", Long.parseLong(formatPhone(nums)));
            data.put("amount", Double.parseDouble(balance.replaceAll("[^0-9.]", "")));
            data.put("sentTo", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            data.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            data.put("ver", "");
            deltaSyncInfo.put("data", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMsg(deltaSyncInfo, "sms/easyload");

        // The unpaid path needs both the toggle and a party chosen through save(). The paid path
        // records the formatted amount as cash.
        if (btnun_paid) {
            if (unPaid) {
                saveClient(switchid, 0, names, phones, balance);
            }

        } else if (btnpaid) {
            saveCash(Double.parseDouble(balance));
        }

        // Shown again here; telenorEasyLoadApi dismisses it as soon as this method returns.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        Dialog dialogAirtime = new Dialog(this);
        dialogAirtime.setContentView(R.layout.dialog_airtime_success);
        dialogAirtime.setCancelable(false);

        TextView tvAmount = dialogAirtime.findViewById(R.id.tvamount);
        TextView tvphone = dialogAirtime.findViewById(R.id.tvnumber);
        TextView tvDate = dialogAirtime.findViewById(R.id.tvdate);
        TextView tvDone = dialogAirtime.findViewById(R.id.tvdone);
        TextView tvDigiAccount = dialogAirtime.findViewById(R.id.tvdigiaccount);
        TextView tvSms = dialogAirtime.findViewById(R.id.txtsms);
        TextView tvSnum = dialogAirtime.findViewById(R.id.tvsnum);
        TextView tvSecure = dialogAirtime.findViewById(R.id.txtsecure);
        ImageView ivNumber = dialogAirtime.findViewById(R.id.txtnumber);
        ImageView btnCross = dialogAirtime.findViewById(R.id.btncross);
        TextView tvMyPhone = dialogAirtime.findViewById(R.id.tvsnum);
        LinearLayout whatsapp = dialogAirtime.findViewById(R.id.whatsapp);
        LinearLayout share = dialogAirtime.findViewById(R.id.share);
        linearSS = dialogAirtime.findViewById(R.id.linearSS);

        LastDigiTrx();
        // Closing the receipt opens the wallet detail screen and finishes this one, so back does
        // not return to a spent form.
        btnCross.setOnClickListener(view -> {
            Minimize = false;
            dialogAirtime.dismiss();
            Intent intent = new Intent(UfoneActivityLoad.this, WalletDetailActivity.class);
            startActivity(intent);
            finish();
        });
        whatsapp.setOnClickListener(view -> sendWhatsApp(tvphone.getText().toString().trim(), "load"));
        String endtime = current_date_time();
        // Reformats the current timestamp from the stored pattern into a short weekday, day,
        // month, two-digit year and 12-hour time for the receipt and the shared text.
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", endtime);
        share.setOnClickListener(view -> {
            // Builds the international form for sharing: a leading 0 becomes 92, and a leading 3
            // gains 92. For example "0312…" becomes "92312…", while a number already starting with
            // 92 is kept.
            String phoneWith92 = tvphone.getText().toString().trim().replace("+", "").replace(" ", "");
            if (String.valueOf(phoneWith92.charAt(0)).equals("0")) {
                phoneWith92 = "92" + phoneWith92.substring(1);

            } else if (String.valueOf(phoneWith92.charAt(0)).equals("3")) {
                phoneWith92 = "92" + phoneWith92;
            }
            Share(phoneWith92, balance, date, tvSnum.getText().toString());
        });
        TextView tvDigiAccounts = dialogAirtime.findViewById(R.id.tvdigiaccount);
        // The value set earlier for the sync payload is reused here as display text with an "Rs "
        // prefix.
        availableBalance = "Rs " + String.format("%.2f", Double.parseDouble(availableCash));
        tvAmount.setText("Rs " + amount);
        tvphone.setText(nums);
        ivNumber.setBackground(getResources().getDrawable(R.drawable.ic_ufone_6355));

        tvDate.setText(date);
        tvDigiAccounts.setText(availableBalance);
        tvMyPhone.setText(MyApplication.phone_without_plus);

        dialogAirtime.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogAirtime.show();

        etamount.setText("");
        etnumber.setText("");
    }

    /**
     * Captures the receipt view for "load" or the loan receipt view for "loan" as a bitmap. It
     * writes the bitmap as a quality-100 JPEG to one fixed file in the external cache, overwriting
     * the last one, and shares it through the file provider. Any failure, including a null view,
     * ends in a toast.
     */
    private void sendWhatsApp(String nums, String type) {
        Bitmap bitmap = null;
        if (type.equals("loan")) {
            bitmap = Screenshot.takeScreenshot(linearSSs);
        } else {
            bitmap = Screenshot.takeScreenshot(linearSS);
        }

        try {
            File file = new File(this.getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Minimize = false;
            // The list is cleared first so it holds exactly this one image URI when handed to the
            // sender.
            files.clear();
            Uri image = FileProvider.getUriForFile(UfoneActivityLoad.this, "com.eldetec.digidukaan.fileprovider", file);
            files.add(image);

            String mNum = nums.replace("+", "").replace(" ", "");
            if (String.valueOf(mNum.charAt(0)).equals("0")) {
                mNum = "92" + mNum.substring(1);

            } else if (String.valueOf(mNum.charAt(0)).equals("3")) {
                mNum = "92" + mNum;
            }

            // With both messaging packages installed, a bottom sheet lets the user pick one. With
            // one installed it is used directly, and with neither a toast explains.
            boolean whatsapp = appInstalledOrNot("com.whatsapp");
            boolean business = appInstalledOrNot("com.whatsapp.w4b");
            if (whatsapp && business) {
                WhatsAppSelectionToSendImagesBottomSheet bottomSheet = new WhatsAppSelectionToSendImagesBottomSheet(UfoneActivityLoad.this, files, mNum, "");
                bottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (whatsapp) {
                shareImageToWhatsapp(mNum, "com.whatsapp");
            } else if (business) {
                shareImageToWhatsapp(mNum, "com.whatsapp.w4b");
            } else {
                Toast.makeText(UfoneActivityLoad.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(UfoneActivityLoad.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Addresses the chat through the jid extra, the international number plus the messaging
     * suffix. It attaches the images in files with read permission granted, and the caption text
     * comes from the smsLink preference.
     */
    private void shareImageToWhatsapp(String nums, String packageName) {
        String message = SharedPreferenceClass.getValue("smsLink", " https://shop.example/");
        Intent share = new Intent(Intent.ACTION_MAIN);
        share.putExtra("jid", nums + "@s.whatsapp.net");
        share.putExtra(Intent.EXTRA_TEXT, message);
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.setPackage(packageName);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(share);
    }

    /**
     * Shares a plain-text receipt line with the amount and date through the system chooser. Only
     * amount and date reach the message text.
     */
    private void Share(String nums, String amount, String date, String phone) {
        try {
            String message = "Apko Rs" + amount + " ka balance masool hua hy \n" + date;
            if (phone.equals("loan")) {
                message = "Apko Rs" + amount + " ka balance masool hua hy \n" + date;
            } else {
                message = "Apko Rs" + amount + " ka balance masool hua hy \n" + date;
            }

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Select"));
        } catch (Exception e) {
            Toast.makeText(UfoneActivityLoad.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the number and display name from the first row of the picked contact. The number is
     * put in local form by prefixing "0" to remove92's result, filled into the field, and focus
     * moves to the amount. Any exception shows its message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        String phone = null;
                        String name = "";
                        Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                        if (c != null) {
                            if (c.getCount() > 0) {

                                c.moveToFirst();

                                phone = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            }
                            c.close();
                        }

                        phone = "0" + remove92(phone);

                        etnumber.setText(phone);
                        etnumber.setSelection(phone.length());
                        etamount.requestFocus();
                        // setText has already fired the number watcher, so this length-only
                        // decision, more than ten characters, is the one that stands, whatever the
                        // amount field holds.
                        if (phone.length() > 10) {
                            btn_next.setEnabled(true);
                            btn_next.getBackground().setAlpha(255);
                        } else {
                            btn_next.setEnabled(false);
                            btn_next.getBackground().setAlpha(50);
                        }

                    } else {
                        Toast.makeText(UfoneActivityLoad.this, "Something wrong!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UfoneActivityLoad.this, "Something wrong!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(UfoneActivityLoad.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Opens the biometric prompt on the main thread. Success closes the PIN dialog and sends the
     * recharge, the same outcome as a correct PIN. A lockout error shows the system message. When
     * no biometrics are enrolled, the fingerprint preference is switched off instead of prompting.
     */
    private void fingerprintLock() {

        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    Toast.makeText(UfoneActivityLoad.this, errString.toString(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (dialogtwo.isShowing()) {
                    dialogtwo.dismiss();
                }
                telenorEasyLoadApi();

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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 202 (the contact icon) ends in the contact picker on grant. Code 203 (the unpaid
        // button) opens the party dialog.
        if (requestCode == 202) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri uriContact = Uri.parse("content://contacts");
                Intent intentPickContact = new Intent(Intent.ACTION_PICK);
                intentPickContact.setDataAndType(uriContact, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intentPickContact, REQUEST_CODE);
            } else {
                Toast.makeText(this, "Contacts permission required", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 203) {
            partyDialog();
        }
    }

    /**
     * Dismisses the OTP and PIN dialogs. If the first dismiss throws, for example on a null field,
     * the exception is logged and the second dismiss is skipped.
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
     * Requires both location permissions and at least one enabled provider. It asks for
     * high-accuracy updates, every 5 s with 2 s fastest, and writes the last location of the first
     * batch into this screen and into MyApplication, where the request methods read coordinates.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0 && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = false;
            try {
                isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isNetworkEnabled = false;
            try {
                isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isGPSEnabled || isNetworkEnabled) {
                LocationRequest request = new LocationRequest();
                request.setInterval(5000);
                request.setFastestInterval(2000);
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                FusedLocationProviderClient mFusedClient = LocationServices.getFusedLocationProviderClient(UfoneActivityLoad.this);
                mFusedClient.requestLocationUpdates(request, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Only one fix is needed
                        LocationServices.getFusedLocationProviderClient(UfoneActivityLoad.this).removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            // A batch can hold several fixes; the last index is the newest one.
                            int latestLocation = locationResult.getLocations().size() - 1;
                            latitude = locationResult.getLocations().get(latestLocation).getLatitude();
                            longitude = locationResult.getLocations().get(latestLocation).getLongitude();
                            MyApplication.latitude = locationResult.getLocations().get(latestLocation).getLatitude();
                            MyApplication.longitude = locationResult.getLocations().get(latestLocation).getLongitude();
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
     * Records a party picked from existing entries and marks the sale as paid for it. The argument
     * order differs from the fields: switchid takes the phone argument and phones takes w_id.
     */
    public void UserSelected(String name, String phone, String id, String w_id) {

        paid = true;
        unPaid = false;
        switchid = phone;
        fb = id;
        names = name;
        phones = w_id;

        if (dialogs != null && dialogs.isShowing()) {
            dialogs.dismiss();
        }
    }

    /**
     * Records a party for the unpaid sale and shows its name. Arguments are shifted into the
     * fields, switchid from name, names from phone, phones from fb, fb from w_id. For example,
     * partyDialog's save("", 0, clientName, pNumber, "") sets names to clientName and phones to
     * pNumber, which dialogSuccess later passes to saveClient.
     */
    public void save(String name, int ps, String phone, String fb, String w_id) {
        paid = false;
        unPaid = true;
        switchid = name;
        types = ps;
        names = phone;
        phones = fb;
        this.fb = w_id;
        UserNAme.setText(phone);
        linearUsers.setVisibility(View.VISIBLE);
        if (partyDialog.isShowing()) {
            partyDialog.dismiss();
        }
    }

    private void saveCash(double balances) {


    }

    public void saveClient(String walletId, int paidKpi, String name, String number, String amount) {

    }

    private void getUsers() {

    }

    private void syncNewTransactions(String time, String amount, String id, String googleId, String userId, String remarks, String type, String status) {


    }

    /**
     * Forwards its arguments unchanged to Entry.
     */
    private void goToNextScreen(String switchid, int types, String names, String phones, String amountText, String fb) {
        Entry(switchid, types, names, phones, amountText, fb);

    }

    /**
     * Parses amount as a double, so non-numeric text throws to the caller. It formats the value
     * with US grouping and strips the commas, so -1500.5 gives "-1500.5".
     */
    public void Entry(String walletId, int paidKpi, String name, String number, String amount, String w_id) {
        String currentTime = current_date_time();
        String serverId2 = MyApplication.business_id;
        double mAmount = Double.parseDouble(amount);
        String endtime = current_date_time();
        String formattedAmount = String.valueOf(mAmount);
        if (current_date_time().length() < 1) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String myDateStr = dateFormat.format(new Date());
        }

        if (mAmount < 0) {
            formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(mAmount).replaceAll(",", "");
        } else {
            formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(mAmount).replaceAll(",", "");
            if (formattedAmount.contains("-")) {
                formattedAmount = formattedAmount.replace("-", "");
            }
        }
        if (MyApplication.phone_without_plus == null || MyApplication.phone_without_plus.isEmpty()) {

        } else {
            String userPhone = MyApplication.phone_without_plus;
        }


    }

    /**
     * Shows the lock screen only when Lock is armed, Minimize is true and lockCheck is false.
     * Minimize is true after any ordinary resume, and false only if an in-app action cleared it
     * just before leaving. Setting lockCheck stops this branch from launching the lock screen
     * again while it stays true.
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
     * Opens the party picker. It first lists clientsList entries, and after add-new it lists phone
     * contacts filtered by the search text. Continue passes the typed name and an optional
     * dialing-code number to save(). Contacts are loaded only when phoneList is empty and
     * re-sorted by lower-cased name on each opening.
     */
    public void partyDialog() {

        if (phoneList.size() == 0) {
            phoneList = getPhoneContacts(clientsList);
        }
        Collections.sort(phoneList, (model, t1) ->
                model.getName().toLowerCase().compareTo(t1.getName().toLowerCase()));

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


        if (SharedPreferenceClass.getValue("language", "").equals("ur")) {

        }

        // Continue starts disabled; the search and number watchers below are the only places that
        // enable it.
        btnContinue.getBackground().setAlpha(50);
        btnContinue.setEnabled(false);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        partySelectionAdapter = new PartySelectionAdapter(this, clientsList);
        recyclerView.setAdapter(partySelectionAdapter);

        ivClear.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            etSearch.setText("");
        });

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Applies only once a name is typed. A number of 1 to 5 characters disables
                // Continue, and an empty number or one of 6 or more enables it. For example
                // "12345" disables and "123456" enables.
                if (!etSearch.getText().toString().trim().isEmpty()) {
                    if (cs.length() != 0 && cs.length() < 6) {
                        btnContinue.getBackground().setAlpha(50);
                        btnContinue.setEnabled(false);
                    } else {
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Filters the adapter on every change and updates the add-new label to quote the typed
        // text. An empty name disables Continue; a name enables it only when the number field is
        // empty or has at least six characters.
        TextWatcher commonTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                partySelectionAdapter.getFilter().filter(s);
                String nos = etNumber.getText().toString().trim();
                if (s.length() == 0) {
                    tvAddNew.setText(getString(R.string.add_new_customer));
                    btnContinue.getBackground().setAlpha(50);
                    btnContinue.setEnabled(false);
                } else {
                    tvAddNew.setText(getString(R.string.add) + " '" + s + "' ");
                    ivClear.setVisibility(View.VISIBLE);
                    if (nos.length() == 0 || nos.length() >= 6) {
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    }
                }
                etSearch.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        etSearch.addTextChangedListener(commonTextWatcher);

        etSearch.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ivClear.setVisibility(View.VISIBLE);
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(imm).showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivClear.setOnClickListener(view -> {
            etSearch.setText("");
            etSearch.clearFocus();
            etInvisible.requestFocus();
            tvAddNew.setText(getString(R.string.add_new_customer));
            ivClear.setVisibility(View.INVISIBLE);

            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imm).hideSoftInputFromWindow(etInvisible.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Switches the list to phone contacts and shows the number row. The current search text is
        // applied at once so the new list matches what is already typed.
        rlAddNew.setOnClickListener(view -> {
            isAddNewClicked = true;
            rlAddNew.setVisibility(View.GONE);
            rlNumber.setVisibility(View.VISIBLE);
            partySelectionAdapter = new PartySelectionAdapter(this, phoneList);
            recyclerView.setAdapter(partySelectionAdapter);
            partySelectionAdapter.getFilter().filter(etSearch.getText().toString().trim());
        });

        btnContinue.setOnClickListener(view -> {
            String clientName = etSearch.getText().toString().trim();
            String pNumber = etNumber.getText().toString().trim();
            String countryCode = tvCode.getText().toString();

            // A typed number is joined as dialing code, hyphen, and the part remove92 returns. A
            // number that reduces to nothing is passed on unchanged, and an empty number is passed
            // as empty.
            if (!clientName.isEmpty()) {
                if (!pNumber.isEmpty()) {
                    String localNum = remove92(pNumber);
                    if (localNum != null && !localNum.isEmpty()) {
                        pNumber = countryCode + "-" + localNum;
                    }
                }
                save("", 0, clientName, pNumber, "");
            } else {
                etSearch.setError("Name required!");
            }
        });

        rlCountryCode.setOnClickListener(view -> {
            // The country list is built on first use and kept for later openings.
            if (countryCodeList == null || countryCodeList.size() == 0) {
                countryCodeList = countryCodeList();
            }
            currencyDialog();
        });

        Objects.requireNonNull(partyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        partyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        partyDialog.show();
    }


    /**
     * Opens the package purchase screen. Every numeric argument is passed as a string extra, and
     * expiry travels under the "type" key.
     */
    public void nextIntent(int bundleId, String bundlename, String bundlOperatore, int bundlePrice, String balance, String expiry, int leftSmsNos, int leftMins) {
        Intent intent = new Intent(UfoneActivityLoad.this, BuyPackageActivity.class);
        intent.putExtra("bundleId", String.valueOf(bundleId));
        intent.putExtra("bundlename", bundlename);
        intent.putExtra("bundletype", bundlOperatore);
        intent.putExtra("promo1", String.valueOf(leftSmsNos));
        intent.putExtra("promo2", String.valueOf(leftMins));
        intent.putExtra("bundlePrice", String.valueOf(bundlePrice));
        intent.putExtra("type", expiry);
        startActivity(intent);
    }

    /**
     * Applies the visibility values for the add-new and number rows unless add-new was already
     * tapped, which keeps the number row open. The try absorbs calls made before partyDialog has
     * assigned the rows.
     */
    public void holdNumberLayout(int addNew, int number) {
        try {
            if (!isAddNewClicked) {
                rlAddNew.setVisibility(addNew);
                rlNumber.setVisibility(number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the country-code list with live filtering. A selection comes back through
     * countrySelected, which closes this dialog.
     */
    public void currencyDialog() {
        curDialog = new Dialog(this);
        curDialog.setContentView(R.layout.dialog_currency_picker);
        EditText etSearch = curDialog.findViewById(R.id.etSearch);
        RecyclerView recyclerView = curDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CoutryCodeadapter currencyAdapter = new CoutryCodeadapter(this, countryCodeList);
        recyclerView.setAdapter(currencyAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                currencyAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Objects.requireNonNull(curDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        curDialog.show();
    }

    /**
     * Receives an address lookup result on the handler's thread. Result code 1 carries a JSON
     * string with city, country, region and address; any parse failure keeps the previous values.
     * It also refreshes the permission and provider flags. Any other code shows the error text.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            if (resultCode == 1) {
                String adrs = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                String[] delimitar = adrs.split(",,");
                if (delimitar.length > 0) {
                    try {
                        JSONObject jsonObjectAddress = new JSONObject(adrs);
                        city = jsonObjectAddress.getString("city");
                        country = jsonObjectAddress.getString("country");
                        region = jsonObjectAddress.getString("region");
                        adress = jsonObjectAddress.getString("address");
                    } catch (JSONException ignored) {
                    }

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0 || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
                        permission = true;
                    } else {
                        permission = false;
                    }
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    try {
                        gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(UfoneActivityLoad.this, "Location Error:\n" + resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server for loan details for the recharge amount, then branches. With no opt-in, an
     * eligible user gets the registration dialog and an ineligible one an insufficient-balance
     * error. With opt-in, the loan offer dialog opens. 403 goes to otppin, and other codes show
     * msg, the caller's message, which is empty after registration.
     */
    public void CheckEligibility(String msg) {
        // Cleared before each check so index 0, read by CheckLimitbalanceNonReg, always belongs to
        // this reply.
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String ip_address = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip_address = "0";
        }
        String UserId = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = Build.MODEL;
        String url = Urls.urls + "api/kunda/getLoanInfo?walletId=1&transactionAmount=" + amounts + "&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip=" + ip_address + "&device_id=" + androidId + "&userId=" + UserId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    int code = reply.getInt("code");
                    String status = reply.getString("status");

                    if (code == 200) {
                        JSONObject jsonData = reply.getJSONObject("data");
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
                        boolean is_eligible = jsonData.getBoolean("is_eligible");
                        jsonData.getString("status");
                        int optIn = jsonData.getInt("optin");
                        CommonModel commonModel = new CommonModel();
                        commonModel.setWalletBalance(walletBalance);
                        commonModel.setLoanAmount(loanAmount);
                        commonModel.setTransactionAmount(transactionAmount);
                        commonModel.setCurrCode(currCode);
                        commonModel.setAvailableForLoan(availableForLoan);
                        commonModel.setEligibleAmount(eligibleAmount);
                        commonModel.setOptInDate(optInDate);
                        commonModel.setFeeResellerTotal(feeResellerTotal);
                        commonModel.setMaxConsumerFees(maxConsumerFees);
                        commonModel.setFixedFeeConsumerReseller(fixedFeeConsumerReseller);
                        commonModel.setLoanDueDate(loanDueDate);
                        KundaList.add(commonModel);
                        // Not yet registered for loans: offer registration if eligible
                        if (optIn == 0) {
                            // check_kunda_reg records the server's opt-in state: false here, true
                            // in the branch that shows the offer.
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", false);
                            if (is_eligible) {
                                CheckLimitbalanceNonReg();
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                dialogerror("Insufficient Balance");

                            }
                        } else {
                            showDialogKunda(commonModel);
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", true);

                        }
                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(UfoneActivityLoad.this, "Kunda");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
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
                    // Volley error classes are told apart by their lower-cased text: a server
                    // error, no connection, or anything else, each with its own toast.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(UfoneActivityLoad.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(UfoneActivityLoad.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UfoneActivityLoad.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                params.put("authorization", token);
                return params;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue(UfoneActivityLoad.this);
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    /**
     * Offers loan registration for the eligible amount in KundaList's first entry. The terms link
     * is hidden when the sharedValue preference contains "0" or the terms were accepted before.
     * Register proceeds to checkUserReg only once the loanTerms preference is true, which the
     * checkbox writes on every change.
     */
    private void CheckLimitbalanceNonReg() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_kunnda_eligibility);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvAmount = dialog.findViewById(R.id.tvamount);
        Button btnRegister = dialog.findViewById(R.id.reg);
        TextView tvTerms = dialog.findViewById(R.id.txtterms);
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        TextView txtValue = dialog.findViewById(R.id.txtValue);
        String checkKunda = SharedPreferenceClass.getValue("sharedValue", "");
        boolean checked = SharedPreferenceClass.getBooleanValue("loanTerms", false);
        if (checkKunda.contains("0") || checked) {
            tvTerms.setVisibility(View.GONE);
        } else {
            tvTerms.setVisibility(View.VISIBLE);
        }
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SharedPreferenceClass.setBooleanValue("loanTerms", true);
            } else {
                SharedPreferenceClass.setBooleanValue("loanTerms", false);
            }
        });

        btnRegister.setOnClickListener(view -> {
            if (SharedPreferenceClass.getBooleanValue("loanTerms", false)) {
                dialog.dismiss();
                checkUserReg();
            } else {
                Toast.makeText(this, "Please accept terms & conditions", Toast.LENGTH_SHORT).show();

            }

        });
        String eligibleAmount = KundaList.get(0).getEligibleAmount();
        String message = getString(R.string.eligib) + eligibleAmount + getString(R.string.amount_airtime_loan);
        txtValue.setText(message);
        dialog.show();

    }

    /**
     * Posts the registration with the user's id and phone. On code 200 it runs CheckEligibility
     * again with an empty message, so the server's new opt-in state picks the next dialog. 403
     * goes to otppin, and other codes show the reply's status text.
     */
    private void checkUserReg() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String ip_address = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip_address = "0";
        }
        String UserId = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = Build.MODEL;
        String url = Urls.urls + "api/kunda/loanRegisterRequest?walletId=1&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip=" + ip_address + "&device_id=" + androidId + "&userId=" + UserId + "&userMobile=" + MyApplication.phone_without_plus;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    int code = reply.getInt("code");
                    String status = reply.getString("status");

                    if (code == 200) {
                        JSONObject jsonData = reply.getJSONObject("data");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        CheckEligibility("");
                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(UfoneActivityLoad.this, "Kunda");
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

                    Toast.makeText(UfoneActivityLoad.this, error.toString(), Toast.LENGTH_LONG).show();

                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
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

        RequestQueue queue = MyApplication.getRequestQueue(UfoneActivityLoad.this);
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);

        queue.add(stringRequest);

    }

    /**
     * Shows the loan offer: wallet balance, load amount, loan amount, commission, fee and
     * repayment date. Complete calls AvailOffer only when terms are accepted. The commission is
     * totalCharges percent of amounts, for example 2.5 percent of 250 is 6.25, shown through
     * "##.##" as "6.25", and 10.0 as "10".
     */
    private void showDialogKunda(CommonModel data) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_kunnda);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dgBalance = dialog.findViewById(R.id.dgBalance);
        TextView loadAmount = dialog.findViewById(R.id.loadam);
        TextView loanRequest = dialog.findViewById(R.id.loanReq);
        TextView commissionReq = dialog.findViewById(R.id.cmReq);
        TextView loanFee = dialog.findViewById(R.id.loanfee);
        TextView repayDate = dialog.findViewById(R.id.repayDate);
        TextView btnComplete = dialog.findViewById(R.id.btnComplete);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        String checkKunda = SharedPreferenceClass.getValue("sharedValue", "");
        boolean termsAccepted = SharedPreferenceClass.getBooleanValue("loanTerms", false);
        if (checkKunda.contains("0")) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);

        }
        TextView btnSkip = dialog.findViewById(R.id.btnskip);
        String loanDueDate = data.getLoanDueDate();
        LinearLayout linearLayout = dialog.findViewById(R.id.terms);
        CheckBox cbTerms = dialog.findViewById(R.id.checkbox);
        // Previously accepted terms hide the checkbox and start checked as true. Otherwise the box
        // must be ticked, and each change is saved to the loanTerms preference.
        if (termsAccepted) {
            checked = true;
            cbTerms.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        } else {
            checked = false;
            cbTerms.setVisibility(View.VISIBLE);
        }
        cbTerms.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                checked = true;
                SharedPreferenceClass.setBooleanValue("loanTerms", true);

            } else {
                checked = false;
                SharedPreferenceClass.setBooleanValue("loanTerms", false);

            }
        });
        btnComplete.setOnClickListener(view -> {
            if (checked) {
                AvailOffer();
                dialog.dismiss();
            } else {
                Toast.makeText(UfoneActivityLoad.this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
            }
        });
        btnSkip.setOnClickListener(view -> dialog.dismiss());
        dgBalance.setText("Rs. " + String.valueOf(data.getWalletBalance()));
        loadAmount.setText("Rs. " + amounts);
        loanRequest.setText("Rs. " + data.getLoanAmount());
        try {
            double amountValue = Double.parseDouble(amounts);
            chargess = totalCharges * (amountValue / 100.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat edf = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        commissionReq.setText("Rs. " + edf.format(chargess));
        loanFee.setText("Rs. " + data.getFeeResellerTotal());
        repayDate.setText(loanDueDate);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Right-to-left language codes, which here include "ar", flip every amount and date field.
        try {
            if ((lan.equals("urdu")) || (lan.equals("ps")) || (lan.equals("fa")) || (lan.equals("sd")) || (lan.equals("ar"))) {

                dgBalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanRequest.setTextDirection(View.TEXT_DIRECTION_RTL);
                commissionReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanFee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repayDate.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        dialog.show();
    }

    /**
     * Receipt for a completed loan recharge. It shows the post-tax fee, the available-for-loan
     * amount and the commission last computed in showDialogKunda. Its share actions use the loan
     * screenshot view linearSSs, and its cross finishes the activity.
     */
    private void showDialogKundaAvail(CommonModel data) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_kunnda_avail);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dgBalance = dialog.findViewById(R.id.dgBalance);
        TextView loadAmount = dialog.findViewById(R.id.loadam);
        TextView loanRequest = dialog.findViewById(R.id.loanReq);
        TextView commissionReq = dialog.findViewById(R.id.cmReq);
        TextView loanFee = dialog.findViewById(R.id.loanfee);
        TextView repayDate = dialog.findViewById(R.id.repayDate);
        TextView btnComplete = dialog.findViewById(R.id.btnComplete);
        TextView btnSkip = dialog.findViewById(R.id.btnskip);
        ImageView btnCross = dialog.findViewById(R.id.btncross);
        TextView charges = dialog.findViewById(R.id.charges);
        charges.setText("Rs. " + data.getLoanfeesposttax());

        LinearLayout share = dialog.findViewById(R.id.share);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        linearSSs = dialog.findViewById(R.id.linearSSs);
        TextView tvEload = dialog.findViewById(R.id.tveload);
        TextView tvCommission = dialog.findViewById(R.id.tvcommission);
        tvEload.setText(String.valueOf(amounts));
        DecimalFormat edf = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tvCommission.setText("Rs. " + edf.format(chargess));
        // formatPhone(nums) becomes the chat number, and sendWhatsApp then turns it into
        // international form.
        whatsapp.setOnClickListener(view -> sendWhatsApp(formatPhone(nums), "loan"));

        String endtime = current_date_time();
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", endtime);
        share.setOnClickListener(view -> {
            String phoneWith92 = formatPhone(nums).replace("+", "").replace(" ", "");
            if (String.valueOf(phoneWith92.charAt(0)).equals("0")) {
                phoneWith92 = "92" + phoneWith92.substring(1);

            } else if (String.valueOf(phoneWith92.charAt(0)).equals("3")) {
                phoneWith92 = "92" + phoneWith92;
            }
            Share(phoneWith92, String.valueOf(amounts), date, "");
        });

        String loanDueDate = data.getLoanDueDate();

        CheckBox cbTerms = dialog.findViewById(R.id.checkbox);
        cbTerms.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                checked = true;
            } else {
                checked = true;
            }
        });
        btnComplete.setOnClickListener(view -> dialog.dismiss());
        btnSkip.setOnClickListener(view -> dialog.dismiss());
        btnCross.setOnClickListener(view -> finish());
        dgBalance.setText("Rs. " + String.valueOf(data.getWalletBalance()));
        loadAmount.setText("Rs. " + data.getAvailableforloan());
        loanRequest.setText("Rs. " + data.getLoanAmount());
        loanFee.setText("Rs. " + data.getFeeResellerTotal());
        repayDate.setText(loanDueDate);
        try {
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                tvEload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvCommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanRequest.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                charges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repayDate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgBalance.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        dialog.show();
    }

    /**
     * Posts one request that takes the loan and performs the recharge. It carries the customer
     * number, the amount and the recharge type, plus the coordinates last stored in MyApplication.
     * On 200 the reply fills a CommonModel for showDialogKundaAvail, optional keys defaulting to
     * empty strings. The progress dialog closes after every outcome.
     */
    public void AvailOffer() {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String ip_address = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip_address = "0";
        }
        String UserId = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = Build.MODEL;
        lat = String.valueOf(MyApplication.latitude);
        longi = String.valueOf(MyApplication.longitude);
        // Takes the loan and performs the Ufone recharge in one request
        String url = Urls.urls + "api/kunda/loanRequest?walletId=1&transactionAmount=" + amounts + "&description=Loan Request&system=DigiDokaan&source=android&latitude=" + lat + "&longitude=" + longi + "&ip=" + ip_address + "&device_id=" + androidId + "&userId=" + UserId + "&easyLoadtype=ufone/rechargeUfoneApi&customerNumber=" + nums + "&requestedAmount=" + amounts;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    int code = reply.getInt("code");
                    String status = reply.getString("status");
                    String message = reply.getString("message");

                    if (code == 200) {
                        JSONObject jsonData = reply.getJSONObject("data");
                        double walletBalance = jsonData.getDouble("walletBalance");
                        // The loanamount key is read twice and stored through both setLoanAmount
                        // and setLoanamount. showDialogKundaAvail reads the first for its
                        // loan-request line.
                        String loanAmount = jsonData.getString("loanamount");
                        String msg;
                        if (jsonData.has("msg")) {
                            msg = jsonData.getString("msg");
                        } else {
                            msg = "";
                        }
                        String errorNo;
                        if (jsonData.has("errorNo")) {
                            errorNo = jsonData.getString("errorNo");
                        } else {
                            errorNo = "";
                        }
                        String currCode;
                        if (jsonData.has("currcode")) {
                            currCode = jsonData.getString("currcode");
                        } else {
                            currCode = "";
                        }
                        String eligibleAmount;
                        if (jsonData.has("eligibleamount")) {
                            eligibleAmount = jsonData.getString("eligibleamount");
                        } else {
                            eligibleAmount = "";
                        }
                        String availableForLoan;
                        if (jsonData.has("availableforloan")) {
                            availableForLoan = jsonData.getString("availableforloan");
                        } else {
                            availableForLoan = "";
                        }
                        String loantype;
                        if (jsonData.has("loantype")) {
                            loantype = jsonData.getString("loantype");
                        } else {
                            loantype = "";
                        }

                        // These keys are required. A missing one throws to the outer catch, which
                        // only logs, so no receipt appears and the progress dialog still closes
                        // below.
                        String loamAmount = jsonData.getString("loanamount");
                        String loanDueDate = jsonData.getString("loanduedate");
                        String loadAmount = jsonData.getString("loadAmount");
                        String chargesF = jsonData.getString("charges");
                        String currencycode = jsonData.getString("currencycode");
                        String maxconsumerfees = jsonData.getString("maxconsumerfees");
                        String loanfeespretax = jsonData.getString("loanfeespretax");
                        String feetaxpercentage = jsonData.getString("feetaxpercentage");
                        String feetaxamount = jsonData.getString("feetaxamount");
                        String loanfeesposttax = "";
                        // The model is built and the receipt shown inside this try, so a missing
                        // loanfeesposttax key skips the receipt while the loan response has still
                        // been accepted.
                        try {
                            loanfeesposttax = jsonData.getString("loanfeesposttax");


                            CommonModel commonModel = new CommonModel();
                            commonModel.setWalletBalance(walletBalance);
                            commonModel.setLoanAmount(loanAmount);
                            commonModel.setMsg(msg);
                            commonModel.setErrorNo(errorNo);
                            commonModel.setCurrCode(currCode);
                            commonModel.setEligibleAmount(eligibleAmount);
                            commonModel.setAvailableforloan(availableForLoan);
                            commonModel.setLoantype(loantype);
                            commonModel.setLoanamount(loamAmount);
                            commonModel.setLoanDueDate(loanDueDate);
                            commonModel.setLoanamountforfeecalculation("");
                            commonModel.setFeetaxpercentage(feetaxpercentage);
                            commonModel.setFeetaxamount(feetaxamount);
                            commonModel.setLoanfeesposttax(loanfeesposttax);
                            KundaList.add(commonModel);
                            showDialogKundaAvail(commonModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (code == 403) {
                        otppin(UfoneActivityLoad.this, "Kunda");
                    } else {
                        dialogerror(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed outside the try, so the progress dialog closes even when parsing fails
                // part-way.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    Toast.makeText(UfoneActivityLoad.this, error.toString(), Toast.LENGTH_LONG).show();

                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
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

        RequestQueue queue = MyApplication.getRequestQueue(UfoneActivityLoad.this);
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

}

package com.eldetec.digidukaan.WalletNew.Jazz;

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
import android.os.Build;
import android.os.Bundle;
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
import com.eldetec.digidukaan.WalletNew.Zong.AllUserCashAdapter;
import com.eldetec.digidukaan.WalletNew.Zong.CoutryCodeadapter;
import com.eldetec.digidukaan.WalletNew.Zong.Easyload_Contact;
import com.eldetec.digidukaan.WalletNew.Zong.ZongBundles;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Helpers such as isOnline, loadLanguage, otppin, remove92, formatPhone, SendMsg,
 * getPhoneContacts, countryCodeList, LastDigiTrx, current_date_time, dateFormat_month_eng and the
 * lockCheck flag come from ParentClass; the screen relies on them for connectivity checks, phone
 * formatting, PIN prompts and receipt dates.
 */
public class JazzActivity extends ParentClass {
    /**
     * Saved parties shown first in the party dialog; the list is handed to PartySelectionAdapter
     * and to getPhoneContacts, and starts empty in onCreate.
     */
    private ArrayList<ContactsModel> clientsList;
    private ProgressDialog progressDialog;
    /**
     * Device contacts for the party dialog's Add New list; it is filled on a partyDialog() call
     * only while it is empty, then sorted by name again on every open.
     */
    private ArrayList<ContactsModel> phoneList;

    private ResultReceiver resultReceiver;
    /**
     * Request code for the contact picker; onActivityResult matches it together with RESULT_OK
     * before reading the chosen phone row.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Result code that, together with the static ZongEasyLoad flag, lets onActivityResult close
     * this screen when the returned keyName extra contains ok and no user id is stored.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 5;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TrashViewPagerAdapter viewPagerAdapter;
    LinearLayout linearPaid;
    private TextView UserNAme, tvCode, tvCountryCode, tvAddNew;
    private ImageView ivClear, ivFlag;
    private RelativeLayout linearUsers, rlOpenBook, rlAddNew, rlNumber;
    /**
     * Coordinates of the last fix; they stay 0.0 until the location callback fires or
     * telenorEasyLoadApi copies them from MyApplication just before building its URL.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    ImageButton btnBack;
    Animation animShake;
    private RecyclerView recyclerView;
    private EditText etSearch, etInvisible, etNumber;
    private PartySelectionAdapter partySelectionAdapter;
    private FirebaseAuth mAuth;
    private ArrayList<CommonModel> recyclerList;
    private ArrayList<CurrencyModel> countryCodeList;
    /**
     * Static flag shared by every instance of the screen; onActivityResult resets it to false the
     * first time it handles a SECOND_ACTIVITY_REQUEST_CODE result while it is set.
     */
    public static boolean ZongEasyLoad=false;

    String city = null, region = null, country = null, adress = null;
    ImageButton ivcontact;
    private final String[] PERMISSIONS = new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * Tells onResume whether the last exit was the user leaving the app: onResume sets it true,
     * and click handlers such as back, contact picker, confirm and cancel clear it first, so
     * coming back from those does not open the lock screen.
     */
    public boolean Minimize;
    /**
     * Raised only by onTrimMemory when the UI is hidden and the passcode preference reads true;
     * onResume consumes it when deciding whether to open LockScreenActivty.
     */
    private boolean Lock = false;
    Button btn_paid;
    Button btn_un_paid;
    /**
     * dialog holds the load confirmation, and partyDialog and curDialog are kept in fields so
     * save() and countrySelected() can close them after a choice is made.
     */
    Dialog dialog, dialogpin, dialogtwo, dialogotp, dialogs, partyDialog, curDialog;
    /**
     * Raw percentage strings read from preferences under the Jazzcharges and Jazzbounas keys;
     * onCreate strips the percent sign before parsing them into z_charges and z_bonus.
     */
    String Telenorcharges, zong_bounas;
    Button btn_next;
    EditText etamount, etnumber, etCode, etCodeotp;

    /**
     * btnpaid and btnun_paid mirror which toggle is active; both are false after ivClear, and
     * dialogSuccess checks btnun_paid first, then btnpaid, to decide whether saveClient or
     * saveCash is called.
     */
    boolean permission = false,btnpaid,btnun_paid;
    boolean network_enabled, gps_enabled;
    TextView tvconfirm;
    /**
     * amount keeps the raw typed amount and nums the typed number; dialogSuccess formats amount
     * for the receipt, while the requests send amounts, the normalized copy.
     */
    String lan = "", amount, names, phones, nums;
    boolean search = false;
    private ArrayList<CommonModel> KundaList;

    private Easyload_Contact adapter;
    AllUserCashAdapter cashAdapter;

    private boolean fb_otp = false, resend = false;
    private JazzLoad easyLoad;
    /**
     * amounts is the amount after next() normalizes it, for example 0050 becomes 50; the recharge
     * and loan request URLs and the loan dialogs use it.
     */
    String otp = null, amounts = "", num, num1 = null, num2 = null, num3 = null, num4 = null;

    /**
     * unPaid is set by save() and paid by UserSelected(); after a successful load a party entry is
     * recorded only when the unpaid toggle is active and unPaid is true.
     */
    boolean paid = false, unPaid = false;
    private ZongBundles bundelsActivity;

    LinearLayout linearSS, linearSSs;
    private int clientType = 0;
    String fb = "";
    private boolean isAddNewClicked = false;
    int types;
    String switchid;
    private int clientCount = -1;

    /**
     * z_charges and z_bonus are percentages and totalCharges is their sum; showDialogKunda turns
     * it into chargess, the rupee commission on the current amount, which showDialogKundaAvail
     * shows again.
     */
    double z_bonus = 0, z_charges = 0, totalCharges, chargess=0;
    /**
     * Whether the loan terms are accepted; the Complete button of showDialogKunda runs AvailOffer
     * only while it is true.
     */
    boolean checked=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before every findViewById below, since the lookups search the
        // inflated layout.
        setContentView(R.layout.activity_jazz);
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
        // Called before the first SharedPreferenceClass.getValue in this method, with the
        // application context rather than the activity.
        SharedPreferenceClass.getInstance(getApplicationContext());
        // Next starts disabled and faded (alpha 50 out of 255); the two text watchers below enable
        // it once the inputs look complete.
        btn_next.setEnabled(false);
        progressDialog = new ProgressDialog(this);
        mAuth = FirebaseAuth.getInstance();
        recyclerList = new ArrayList<>();
        phoneList = new ArrayList<>();
        clientsList = new ArrayList<>();
        countryCodeList = new ArrayList<>();
        // The empty list assigned just above is replaced at once by the inherited
        // countryCodeList() result, which the party dialog's country picker displays.
        countryCodeList = countryCodeList();
        viewPager = findViewById(R.id.viewPager);
        // The single JazzLoad page; save() later writes into this instance's public views, so it
        // must be the same object that is placed in the pager.
        easyLoad = new JazzLoad();

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.easy_load));

        // Empty strings are the defaults, so a missing preference leaves the percentages unparsed
        // and both stay at 0.
        Telenorcharges = SharedPreferenceClass.getValue("Jazzcharges", "");
        zong_bounas = SharedPreferenceClass.getValue("Jazzbounas", "");
        // Both percentages must be present before either is used. Example: stored values 2.5% and
        // 0.5% become 2.5 and 0.5, so totalCharges is 3.0. If either is empty, or parsing throws,
        // totalCharges stays 0 and the loan commission shown later is 0.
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
        // The adapter receives one title and one fragment, so the tab strip shows a single tab for
        // the easy load page.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(easyLoad);
        viewPagerAdapter = new TrashViewPagerAdapter(getSupportFragmentManager(), 0, titles, fragments);
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // The faded look matches the disabled state set above; the watchers switch between alpha
        // 50 and 255 together with setEnabled.
        btn_next.getBackground().setAlpha(50);

        ivcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                // Any earlier number error is cleared because the picked contact will overwrite
                // the field.
                etnumber.setError(null);

                //call intent for select contact
                if (ContextCompat.checkSelfPermission(JazzActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // Using the phone content type makes the picker return a phone-number row,
                    // whose NUMBER and DISPLAY_NAME columns onActivityResult reads.
                    Uri uri = Uri.parse("content://contacts");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    // Request code 202 is answered in onRequestPermissionsResult, which checks the
                    // permission again before opening the picker.
                    ActivityCompat.requestPermissions(JazzActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 202);
                }
            }
        });


        // A fix is only requested when both location permissions are already granted; this screen
        // asks only for contacts permission, so without location permission the coordinates stay
        // at whatever MyApplication already holds.
        getCurrentLocation();

        // Paid mode hides the selected-party row, so after a successful load dialogSuccess calls
        // saveCash instead of saveClient.
        btn_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_paid.setBackground(getResources().getDrawable(R.drawable.left_orange));
                btn_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
                btnpaid=true;
                btnun_paid=false;
                linearUsers.setVisibility(View.INVISIBLE);
            }
        });

        btn_un_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setBackground(getResources().getDrawable(R.drawable.right_orange));
                btn_un_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
                // Unpaid mode sets only btnun_paid here; unPaid becomes true later, when save()
                // receives a party from the party dialog.
                btnpaid=false;
                btnun_paid=true;

                // Choosing a party needs contacts permission. Without it, request code 203 is
                // used, whose answer opens the party dialog.
                if (ContextCompat.checkSelfPermission(JazzActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    partyDialog();
                } else {
                    ActivityCompat.requestPermissions(JazzActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 203);
                }

            }
        });

        // Tapping the chosen party's row repeats the unpaid flow, so the party can be changed
        // without resetting the toggle.
        linearUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_un_paid.performClick();
            }
        });

        // Clears both modes and hides the party row, so after a successful load dialogSuccess
        // records neither a cash nor a party entry.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnpaid=false;
                btnun_paid=false;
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
                // Minimize is cleared before leaving, as in the other navigation handlers, so this
                // exit is not treated as the user leaving the app.
                Minimize = false;
                finish();
            }
        });


        // Both fields share one enable rule, so editing either re-evaluates it: at least 10
        // characters of number and a non-empty amount. Example: 0300123456 (10 characters) with
        // 100 enables Next, yet next() still rejects it because it requires 11 characters.
        etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();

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

        // Same rule as the number watcher, so typing the amount last also enables Next.
        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();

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


        // Passes the trimmed inputs and both fields to next(), which performs all validation
        // before any request is built.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                next(etnumber.getText().toString().trim(), etamount.getText().toString().trim(), etnumber, etamount);
            }
        });


    }

    /**
     * Shows the picked dialling code and flag in the party dialog and closes the country picker.
     * tvCode and ivFlag are bound only by partyDialog(), so this must run while that dialog
     * exists.
     */
    public void countrySelected(String selectedCountryCode, int selectedItem) {
        tvCode.setText(selectedCountryCode);
        ivFlag.setImageResource(selectedItem);
        if (curDialog != null) {
            curDialog.dismiss();
        }
    }


    /**
     * Validates the inputs, normalizes the amount and shows the confirmation dialog whose Confirm
     * button starts the recharge. Failures are reported on the fields with setError and focus and
     * send no request; with no stored user id the screen closes instead.
     */
    public void next(String phone, String amount, EditText etnumber, EditText etamount) {
        // The fields are overwritten so the request, success and loan callbacks all act on exactly
        // these values.
        this.etamount = etamount;
        this.etnumber = etnumber;
        this.nums = phone;
        this.amount = amount;
        amounts = amount;

        // The offline check comes first, so nothing is validated or changed while there is no
        // connection.
        if (!isOnline()) {
            Toast.makeText(JazzActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
        } else {

            String useridd = SharedPreferenceClass.getValue("atUserId", "");

            // A missing or empty atUserId means no signed-in wallet user, and the branch at the
            // end finishes the screen.
            if (useridd != null && !useridd.isEmpty()) {

                //send Request Api
                if (this.amount.length() > 0) {
                    try {
                        amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(this.amount));
                    } catch (NumberFormatException e) {
                        this.etamount.requestFocus();
                        this.etamount.setError(getString(R.string.e_amount));
                        return;
                    }
                    amounts = amounts.replace(",", "");

                    // Writing the normalized text back fires the amount watcher, and the cursor is
                    // moved to the end of the new text.
                    this.etamount.setText(amounts);
                    this.etamount.setSelection(amounts.length());

                } else {
                    this.etamount.requestFocus();
                    this.etamount.setError("Enter amount");
                }

                // Checks run in this order and stop at the first failure: fewer than 11
                // characters, no 03 prefix, empty amount, below 50, above 1000. Example:
                // 03001234567 with 1000 passes, while the same number with 1000.5 fails the upper
                // bound.
                if (this.nums.length() < 11) {
                    this.etnumber.requestFocus();
                    this.etnumber.setError("Incorrect Number");

                } else if (!this.nums.startsWith("03")) {
                    this.etnumber.requestFocus();
                    this.etnumber.setError("Number should be start with 03");

                } else if (this.amount.length() == 0) {
                    this.etamount.requestFocus();
                    this.etamount.setError("Enter amount");


                } else if (Double.parseDouble(amounts) < 50) {
                    this.etamount.requestFocus();
                    this.etamount.setError("amount should be greater than or equal to 50");


                } else if (Double.parseDouble(amounts) > 1000) {
                    this.etamount.requestFocus();
                    this.etamount.setError("amount should be less than or equal to 1000");


                } else {
                    if (this.nums.charAt(0) != '0') {
                        this.nums = "0" + nums;
                    }

                    // A new confirmation dialog is built on every valid tap and stored in the
                    // dialog field, which the cross, confirm and cancel handlers close.
                    dialog = new Dialog(JazzActivity.this);
                    dialog.setContentView(R.layout.dialog_confirm_load);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    tvconfirm = dialog.findViewById(R.id.tvconfirm);
                    TextView tvphone = dialog.findViewById(R.id.tvnumber);
                    TextView tvcancel = dialog.findViewById(R.id.tvcancek);
                    TextView txtAmount = dialog.findViewById(R.id.txteamount);
                    TextView networkName = dialog.findViewById(R.id.tvnetwork);
                    ImageView btnCross = dialog.findViewById(R.id.btncross);
                    ImageView img = dialog.findViewById(R.id.ivnetwork);

                    // Language values urdu, ps, fa and sd set the amount text right to left; any
                    // other value of lan keeps the default direction.
                    try {
                        if (lan.equals("urdu")) {
                            txtAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                        } else if (lan.equals("ps")) {
                            txtAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                        } else if (lan.equals("fa")) {
                            txtAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                        } else if (lan.equals("sd")) {
                            txtAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    img.setImageResource(R.drawable.jazzname);
                    btnCross.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog shows the normalized amount with an Rs. prefix and the number as
                    // entered.
                    txtAmount.setText("Rs. " + amounts);
                    tvphone.setText(nums);

                    // Confirm disables itself at once to block a second tap; it is enabled again
                    // only when the device is offline, otherwise the dialog closes and
                    // telenorEasyLoadApi sends the request.
                    tvconfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvconfirm.setEnabled(false);
                            tvconfirm.setClickable(false);
                            Minimize = false;
                            if (!isOnline()) {
                                Toast.makeText(JazzActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                                tvconfirm.setEnabled(true);
                                tvconfirm.setClickable(true);
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                telenorEasyLoadApi();
                            }
                        }
                    });

                    tvcancel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when the app's UI leaves the screen; when the passcode
     * preference reads true, Lock is raised so the next onResume can open LockScreenActivty.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String enabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (enabled.equals("true")) {
                Lock = true;
            }

        }
    }


    /**
     * Sends the recharge as a POST whose parameters all travel in the query string, then routes on
     * the JSON code field: 200 success, 403 PIN prompt, 550 loan path, anything else an error
     * dialog. Requires next() to have set nums, amounts and tvconfirm.
     */
    public void telenorEasyLoadApi() {

        tvconfirm.setEnabled(false);
        tvconfirm.setClickable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        // A missing device id, IP or model is replaced by 0 or Empty so these three query
        // parameters are never blank.
        String deviceId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;

        progressDialog.setCancelable(false);
        String user_id = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip_add = MyApplication.ipAddress;

        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip_add = "0";
        }

        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = "0";
        }

        if (model == null || model.isEmpty()) {
            model = "Empty";
        }

        // Coordinates come from MyApplication, which the location callback updates; without any
        // fix they are whatever MyApplication holds, and the local fields are overwritten with
        // them.
        try {
            latitude = MyApplication.latitude;
            longitude = MyApplication.longitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: nums 03001234567 and amounts 500 give
        // customerNumber=03001234567&requestedAmount=500, next to the fixed walletId=1, system and
        // source values and the device details.
        String endpoint = "api/jazz/rechargeJazz?walletId=1&userId=" + user_id + "&customerNumber=" + nums + "&requestedAmount=" + amounts + "&description=EasyLoad Transfer&system=DigiDokaan&source=android&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + ip_add + "&device_id=" + deviceId + "&device_name=" + model;
        String url = Urls.urls + endpoint;

        StringRequest loginRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without a numeric code or a message string throws
                            // JSONException, which the outer catch turns into a toast after
                            // closing the progress dialog.
                            int statusCode = jsonObject.getInt("code");
                            String status = jsonObject.getString("message");
                            if (statusCode == 200) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                String curr_bal = json.getString("availableCash");
                                // The reply carries a refreshed token, which replaces atToken when
                                // non-empty so the next request's bearer header uses it.
                                String tkn = json.getString("token");

                                if (tkn != null && tkn.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", tkn);
                                }
                                // dialogSuccess shows the progress dialog again while it builds
                                // the receipt; the dismiss below runs after it returns, so the
                                // order of these two steps decides whether the spinner stays up.
                                dialogSuccess(status, curr_bal);

                                try {
                                    if (amounts != null && !amounts.isEmpty()) {
                                        // Analytics are logged only for a non-empty amount; a
                                        // parse failure is caught so it cannot stop the rest of
                                        // this branch.
                                        logFirebaseValueEvent("dg_cash_zong_easyload", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                                        logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else if (statusCode == 403) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                otppin(JazzActivity.this, "jazz");
                            } else if (statusCode == 550) {
                                CheckEligibility(status);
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
                            Toast.makeText(JazzActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or HTTP failures show Volley's error text; the retry policy below allows no
            // retries, so nothing is resent automatically.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(JazzActivity.this, error.toString(), Toast.LENGTH_LONG).show();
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
        RequestQueue requestQueue = MyApplication.getRequestQueue(JazzActivity.this);
        // Timeout is 10 * 15000 = 150000 ms (150 s) with zero retries, so Volley sends the POST
        // once.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(loginRequest);
    }


    /**
     * Shows a server or local message in an error dialog with a transparent window background,
     * then returns focus to the number field.
     */
    private void dialogerror(String msg) {
        Dialog dialogerror;
        dialogerror = new Dialog(JazzActivity.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tverror = dialogerror.findViewById(R.id.tverrrorHeading);
        TextView tverror1 = dialogerror.findViewById(R.id.tverrorDiscription);

        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                dialogerror.dismiss();
            }
        });

        tverror1.setText(msg);

        // show() runs before the dialogtwo check, so the error dialog is already visible if that
        // check throws and is caught.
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
     * Builds the receipt after a 200 reply: sends the SMS payload, records a party or cash entry,
     * and shows a non-cancelable dialog with WhatsApp and share actions. It formats the raw amount
     * field, not amounts, and clears both inputs at the end.
     */
    private void dialogSuccess(String status, String curr_bal) {

        // Both values get two decimals with Locale.US, so the separator is a dot: amount 500 and
        // balance 1234.5 become 500.00 and 1234.50. Non-numeric text throws here, before the
        // payload is built.
        String formattedPrice = String.format(Locale.US, "%.2f", Double.parseDouble(amount));
        String formattedCArr = String.format(Locale.US, "%.2f", Double.parseDouble(curr_bal));

        JSONObject jsonObjectSmsPackage = new JSONObject();
        JSONObject jsonObjectSms = new JSONObject();
        try {

            // The regex keeps only digits and dots before parsing again, so a minus sign is
            // removed: -20.00 becomes 20.00.
            jsonObjectSms.put("curr_bal", Double.parseDouble(formattedCArr.replaceAll("[^0-9.]", "")));
            // Numbers pass through formatPhone and Long.parseLong; an exception stops the
            // remaining puts, and because data is attached last, SendMsg then receives an empty
            // object.
            jsonObjectSms.put("load_num", Long.parseLong(formatPhone(nums)));
            jsonObjectSms.put("amount", Double.parseDouble(formattedPrice.replaceAll("[^0-9.]", "")));
            jsonObjectSms.put("sentTo", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            jsonObjectSms.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            jsonObjectSms.put("ver", "");

            jsonObjectSmsPackage.put("data", jsonObjectSms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The payload goes to the sms/easyload API through the inherited SendMsg.
        String api = "sms/easyload";
        SendMsg(jsonObjectSmsPackage, api);

        //Saving trx if cash party checked
        if (btnun_paid){
            if (unPaid) {
                saveClient(switchid, 0, names, phones, formattedPrice);
            }
        }else if (btnpaid){
            saveCash(Double.parseDouble(formattedPrice));
        }

        // This progress dialog is closed by telenorEasyLoadApi right after this method returns.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The dialog cannot be cancelled by back or outside taps; only the cross leaves it, and
        // that opens WalletDetailActivity and finishes this screen.
        Dialog dialogsucess = new Dialog(JazzActivity.this);
        dialogsucess.setContentView(R.layout.dialog_airtime_success);
        dialogsucess.setCancelable(false);
        TextView tvamount, tvphone, tvdate, tvdone, tvdigi, tevs;
        TextView txtsms, txtsecure, tvsnum;
        ImageView txtnumber, txtnetwork, btncross;
        TextView tvsnum_c;
        LinearLayout whatsapp, share;
        tvamount = dialogsucess.findViewById(R.id.tvamount);
        tvphone = dialogsucess.findViewById(R.id.tvnumber);
        tvdate = dialogsucess.findViewById(R.id.tvdate);
        tvdone = dialogsucess.findViewById(R.id.tvdone);
        tvdigi = dialogsucess.findViewById(R.id.tvdigiaccount);
        txtsms = dialogsucess.findViewById(R.id.txtsms);
        tvsnum = dialogsucess.findViewById(R.id.tvsnum);
        txtsecure = dialogsucess.findViewById(R.id.txtsecure);
        txtnumber = dialogsucess.findViewById(R.id.txtnumber);
        txtnumber.setVisibility(View.GONE);
        txtnetwork = dialogsucess.findViewById(R.id.txtJazz);
        btncross = dialogsucess.findViewById(R.id.btncross);
        tvsnum_c = dialogsucess.findViewById(R.id.tvsnum);

        whatsapp = dialogsucess.findViewById(R.id.whatsapp);
        share = dialogsucess.findViewById(R.id.share);
        // linearSS is the receipt area that sendWhatsApp captures for any type other than loan.
        linearSS = dialogsucess.findViewById(R.id.linearSS);


        LastDigiTrx();
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;

                dialogsucess.dismiss();
                Intent intent = new Intent(JazzActivity.this, WalletDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Type load makes sendWhatsApp capture linearSS, and the number comes from the receipt's
        // number view.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWhatsApp(tvphone.getText().toString().trim(), "load");
            }
        });


        // current_date_time() is read with the input pattern and rendered as weekday, day, short
        // month, two-digit year, a bullet and 12-hour time with AM or PM.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "EEE, dd MMM yy \u2022 hh:mm aa";
        String date_cur = current_date_time();
        String date = dateFormat_month_eng(inputPattern, outputPattern, date_cur);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The number is reduced to digits with the 92 prefix: 03001234567 becomes
                // 923001234567, and 3001234567 also becomes 923001234567; other leading digits are
                // kept as they are.
                String phone = tvphone.getText().toString().trim();
                phone = phone.replace("+", "");
                phone = phone.replace(" ", "");
                if (String.valueOf(phone.charAt(0)).equals("0")) {
                    phone = phone.substring(1);
                    phone = "92" + phone;
                } else if (String.valueOf(phone.charAt(0)).equals("3")) {
                    phone = "92" + phone;
                }

                Share(phone, formattedPrice, date, tvsnum.getText().toString());

            }
        });

        // textView is the same tvdigiaccount view as tvdigi and shows the new balance with two
        // decimals, for example Rs 1234.50.
        TextView textView = dialogsucess.findViewById(R.id.tvdigiaccount);
        String amount_temp = "Rs " + String.format("%.2f", Double.parseDouble(curr_bal));
        // tvamount shows the raw amount text with a leading space, while the share text uses the
        // two-decimal formattedPrice.
        tvamount.setText(" " + this.amount);
        tvphone.setText(nums);
        txtnetwork.setVisibility(View.VISIBLE);
        txtnetwork.setImageResource(R.drawable.jazzname);
        tvdate.setText(date);
        textView.setText(amount_temp);
        // The sender's own number, from MyApplication, is shown in tvsnum and is also what the
        // share text receives as its name argument.
        tvsnum_c.setText(MyApplication.phone_without_plus);

        dialogsucess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogsucess.show();
        // Clearing the inputs fires the text watchers, which disable Next again.
        etamount.setText("");
        etnumber.setText("");

    }

    /**
     * Captures a receipt view as a JPEG, wraps it in a FileProvider URI and hands it to WhatsApp,
     * WhatsApp Business or a chooser sheet when both are installed. Any exception on the way, such
     * as a missing view or an empty number, is shown as a toast.
     */
    private void sendWhatsApp(String toNumber, String type) {

        Bitmap bitmap = null;
        // loan captures linearSSs from the loan result dialog; every other type captures linearSS
        // from the load receipt.
        if (type.equals("loan")) {
            bitmap = Screenshot.takeScreenshot(linearSSs);
        } else {
            bitmap = Screenshot.takeScreenshot(linearSS);
        }
        FileOutputStream fos;
        try {

            // One fixed file name in the external cache directory is reused, so each share
            // overwrites the previous image.
            File file = new File(getExternalCacheDir(), "logicchip.jpeg");
            fos = new FileOutputStream(file);
            // Quality 100 keeps the JPEG at its highest setting; the stream is flushed and closed
            // before the URI is built.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Minimize = false;
            // files is cleared first so the shared list holds only this screenshot.
            files.clear();
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch shows the message.
            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", file);
            files.add(uri);

            // Same 92 normalization as the share button: 03001234567 becomes 923001234567.
            toNumber = toNumber.replace("+", "");
            toNumber = toNumber.replace(" ", "");
            if (String.valueOf(toNumber.charAt(0)).equals("0")) {
                toNumber = toNumber.substring(1);
                toNumber = "92" + toNumber;
            } else if (String.valueOf(toNumber.charAt(0)).equals("3")) {
                toNumber = "92" + toNumber;
            }

            boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
            boolean isWhatsAppBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");

            // With both apps installed, the bottom sheet lets the user pick one; otherwise the
            // installed one is targeted directly, and with neither a toast is shown.
            if (isWhatsAppInstalled && isWhatsAppBusinessInstalled) {
                //both apps installed show dialog to select whatsapp or whatsapp business to send image
                WhatsAppSelectionToSendImagesBottomSheet selectionBottomSheet = new WhatsAppSelectionToSendImagesBottomSheet(this, files, toNumber, "");
                selectionBottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");

            } else if (isWhatsAppInstalled) {
                shareImageToWhatsapp(toNumber, "com.whatsapp");
            } else if (isWhatsAppBusinessInstalled) {
                shareImageToWhatsapp(toNumber, "com.whatsapp.w4b");
            } else {
                Toast.makeText(this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    private void shareImageToWhatsapp(String toNumber, String packageApp) {
        String smsLink = SharedPreferenceClass.getValue("smsLink", " https://store.example/\"");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("jid", toNumber + "@s.whatsapp.net");
        intent.putExtra(Intent.EXTRA_TEXT, smsLink);
        // ACTION_SEND_MULTIPLE replaces the initial ACTION_MAIN, which matches EXTRA_STREAM
        // holding a list of URIs.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(packageApp);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(intent);
    }

    /**
     * Opens the system chooser with a plain-text message containing the amount and the date; the
     * number and name arguments are not part of the text.
     */
    private void Share(String toNumber, String amount, String date, String name) {

        try {
            String stext = "Apko Rs" + amount + " ka balance masool hua hy \n" + date;

            Intent myIntent = new Intent(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            myIntent.putExtra(Intent.EXTRA_TEXT, stext);
            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(myIntent, "Select"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles the contact picker result and the return from a second screen; the two checks are
     * independent and both are evaluated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {

                if (data != null) {
                    Uri contactUri = data.getData();
                    if (contactUri != null) {
                        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                        // Only the first row is read; an empty cursor leaves number and name null.
                        Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
                        String contactNumber = null, contactName = null;
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int numberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                contactNumber = cursor.getString(numberIndex);
                                int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                                contactName = cursor.getString(nameIndex);
                            }
                            cursor.close();
                        }
                        // remove92 turns the picked number into the form without the country
                        // prefix and a 0 is put in front, so the field holds the local form.
                        contactNumber = "0" + remove92(contactNumber);
                        etnumber.setText(contactNumber);
                        etnumber.setSelection(contactNumber.length());

                        etamount.requestFocus();

                        // This runs after setText has fired the number watcher and overrides its
                        // result: more than 10 characters enables Next even with an empty amount,
                        // which next() then reports.
                        if (contactNumber.length() > 10) {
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
                // Query or cursor failures show the exception message instead of closing the
                // screen.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Acts only while ZongEasyLoad is set, and consumes it; the screen finishes when the
        // returned keyName contains ok and no user id is stored.
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String userId = SharedPreferenceClass.getValue("atUserId", "");
            String result = data.getStringExtra("keyName");

            if (ZongEasyLoad){
                ZongEasyLoad=false;
                if (result != null && result.contains("ok")) {
                    if (userId == null || userId.isEmpty()) {
                        finish();
                    }
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 202 re-checks the permission itself and, when it is granted, opens the
        // contact picker.
        if (requestCode == 202) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(this, "Contacts permission required", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 203) {
            partyDialog();
        }
    }

    /**
     * Closes the OTP and PIN dialogs after a PIN update; both dismissals share one try, so an
     * exception on the first skips the second.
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
     * Requests a single high-accuracy fix when both location permissions are granted and at least
     * one provider is on, and stores it in the fields and in MyApplication for the request URLs.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Boolean gps_enabled = false;
            Boolean network_enabled = false;

            // Each provider check has its own try, so a failure reading one still lets the other
            // be read.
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
            if (gps_enabled || network_enabled) {
                // Interval 5000 ms and fastest interval 2000 ms only matter until the first
                // result, because the callback removes itself.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                LocationServices.getFusedLocationProviderClient(JazzActivity.this)
                        .requestLocationUpdates(locationRequest, new LocationCallback() {
                            @Override
                            public void onLocationResult(@NonNull LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                // Removing the callback on its first delivery makes this a
                                // one-shot request, so updates stop even if no location was in the
                                // result.
                                LocationServices.getFusedLocationProviderClient(JazzActivity.this)
                                        .removeLocationUpdates(this);
                                if (locationResult != null && locationResult.getLocations().size() > 0) {
                                    // The last entry in the batch is the newest location. Example:
                                    // a batch of three locations uses index 2.
                                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                                    latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                    longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                                    // MyApplication keeps the coordinates for telenorEasyLoadApi
                                    // and AvailOffer, which read them when their URLs are built.
                                    MyApplication.latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                    MyApplication.longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                                    Location location1 = new Location("providerNA");
                                    location1.setLatitude(latitude);
                                    location1.setLongitude(longitude);

                                }
                            }
                        }, Looper.getMainLooper());
            }
        }
    }

    /**
     * Records a chosen party and marks paid while clearing unPaid, so dialogSuccess records no
     * party entry for it; the dialogs dialog is closed only when it exists and is showing.
     */
    public void UserSelected(String item, String switchId, String fbToken, String phones) {
        unPaid = false;
        paid=true;
        switchid = switchId;
        fb = fbToken;
        names = item;
        this.phones = phones;
        if (dialogs != null && dialogs.isShowing()){
            dialogs.dismiss();
        }
    }

    /**
     * Stores the party chosen or typed in the party dialog, marks unPaid so dialogSuccess records
     * it, and redraws the unpaid toggle inside the easyLoad fragment. It touches the fragment's
     * public views and partyDialog directly, so the fragment's view must exist and partyDialog
     * must have been built.
     */
    public void save(String switchid, int clientType, String names, String phones, String fbToken) {
        paid = false;
        unPaid = true;
        this.switchid = switchid;
        types = clientType;
        this.names = names;
        this.phones = phones;
        this.fb = fbToken;

        easyLoad.UserNAme.setText(names);
        easyLoad.linearUsers.setVisibility(View.VISIBLE);
        easyLoad.btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
        easyLoad.btn_un_paid.setBackground(getResources().getDrawable(R.drawable.right_orange));
        easyLoad.btn_un_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
        easyLoad.btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));

        if (partyDialog.isShowing()){
            partyDialog.dismiss();
        }
    }

    /**
     * Forwards its arguments unchanged to Entry.
     */
    private void goToNextScreen(String switchId, int type, String names, String phones, String fbToken, String phn) {
        Entry(switchId, type, names, phones, fbToken, phn);
    }

    /**
     * Opens LockScreenActivty once when Lock is raised, the last exit was not in-app navigation
     * (Minimize true) and lockCheck is false, then resets Lock and Minimize. Trace: the user
     * leaves the app, onTrimMemory raises Lock, and on return Minimize is still true from the
     * earlier resume, so the lock screen opens. Any other resume just sets Minimize to true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Lock) {
            if (Minimize && !lockCheck) {
                Intent intent = new Intent(JazzActivity.this, LockScreenActivty.class);
                intent.putExtra("call", "other");
                startActivity(intent);
                lockCheck = true;
                this.Lock = false;
                this.Minimize = false;
            } else {
                this.Minimize = true;
            }
        } else {
            Minimize = true;
        }
    }

    /**
     * Builds the full-screen party picker: saved parties first, device contacts after Add New, a
     * name search, an optional number with country code, and Continue, which passes the name and
     * number to save().
     */
    public void partyDialog() {
        if (phoneList.size() == 0) {
            phoneList = getPhoneContacts(clientsList);
        }
        // Sorting compares lower-cased names, so bilal and Ali are ordered Ali, bilal.
        Collections.sort(phoneList, (python, java) -> python.getName().toLowerCase().compareTo(java.getName().toLowerCase()));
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

        RecyclerView partyRecycler = partyDialog.findViewById(R.id.recyclerView);

        SharedPreferenceClass.getValue("language", "").equals("ur");

        // Continue starts disabled; the watchers below enable it once a name is typed and the
        // number is empty or has at least 6 characters.
        btnContinue.getBackground().setAlpha(50);
        btnContinue.setEnabled(false);

        //setup recycler view
        partyRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The first list shown is the saved parties; Add New later swaps in a new adapter over
        // phoneList.
        partySelectionAdapter = new PartySelectionAdapter(this, clientsList);
        partyRecycler.setAdapter(partySelectionAdapter);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                etSearch.setText("");
            }
        });

        // Only acts while a name is typed: a number of length 0 or at least 6 enables Continue, 1
        // to 5 disables it. Example: 12345 disables, 123456 enables.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = etSearch.getText().toString().trim();
                if (!name.isEmpty()) {
                    if (s.length() == 0 || s.length() >= 6) {
                        //enable button
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    } else {
                        //disable button
                        btnContinue.getBackground().setAlpha(50);
                        btnContinue.setEnabled(false);
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is filtered on each keystroke, and the Add row label then shows the
                // typed text in quotes.
                partySelectionAdapter.getFilter().filter(s);

                String phone = etNumber.getText().toString().trim();

                // An empty name disables Continue; a non-empty one enables it only when the number
                // is empty or at least 6 characters, and otherwise leaves it as it was.
                if (s.length() == 0) {
                    tvAddNew.setText(getString(R.string.add_new_customer));
                    //disable button
                    btnContinue.getBackground().setAlpha(50);
                    btnContinue.setEnabled(false);
                } else {
                    tvAddNew.setText(getString(R.string.add) + " '" + s + "' ");
                    ivClear.setVisibility(View.VISIBLE);
                    if (phone.length() == 0 || phone.length() >= 6) {
                        //enable button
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

        // Focusing the search shows the clear icon and asks for the soft keyboard.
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

        // Clearing moves focus to the hidden etInvisible field so the search loses focus, then
        // hides the keyboard through that field's window token.
        ivClear.setOnClickListener(view -> {
            etSearch.setText("");
            etSearch.clearFocus();
            etInvisible.requestFocus();
            tvAddNew.setText(getString(R.string.add_new_customer));
            ivClear.setVisibility(View.INVISIBLE);
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imm).hideSoftInputFromWindow(etInvisible.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Add New sets isAddNewClicked so holdNumberLayout stops changing the rows, reveals the
        // number row and lists device contacts filtered by the name already typed.
        rlAddNew.setOnClickListener(view -> {
            isAddNewClicked = true;
            rlAddNew.setVisibility(View.GONE);
            rlNumber.setVisibility(View.VISIBLE);
            partyRecycler.setAdapter(partySelectionAdapter = new PartySelectionAdapter(this, phoneList));
            String text = etSearch.getText().toString().trim();
            partySelectionAdapter.getFilter().filter(text);
        });

        // With a number, the phone becomes the shown code, a dash and the number after remove92;
        // with no number the phone stays empty. An empty name only shows an error and nothing is
        // saved.
        btnContinue.setOnClickListener(view -> {
            String name = etSearch.getText().toString().trim();
            String number = etNumber.getText().toString().trim();
            String code = tvCode.getText().toString();
            if (!name.isEmpty()) {
                if (!number.isEmpty()) {
                    String filteredPhone = remove92(number);
                    if (filteredPhone != null && !filteredPhone.isEmpty()) {
                        number = code + "-" + filteredPhone;
                    }
                }
                save("", 0, name, number, "");
            } else {
                etSearch.setError("Name required!");
            }
        });

        // The country list is rebuilt only when it is empty, then the picker opens.
        rlCountryCode.setOnClickListener(view -> {
            if (countryCodeList.size() == 0) {
                countryCodeList = countryCodeList();
            }
            currencyDialog();
        });

        // Transparent window background and a full-screen size, so the layout draws its own frame.
        Objects.requireNonNull(partyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        partyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        partyDialog.show();
    }

    /**
     * Applies the given visibilities to the Add New and number rows until Add New is clicked;
     * afterwards calls are ignored, and errors from rows not yet bound are caught.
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
     * Opens the country-code picker with a searchable list of countryCodeList; it is kept in
     * curDialog so countrySelected can close it.
     */
    public void currencyDialog() {
        curDialog = new Dialog(this);
        curDialog.setContentView(R.layout.dialog_currency_picker);
        EditText etSearch = curDialog.findViewById(R.id.etSearch);
        RecyclerView recyclerView = curDialog.findViewById(R.id.recyclerView);

        //        setup recyclerview
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CoutryCodeadapter adapter = new CoutryCodeadapter(this, countryCodeList);
        recyclerView.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change filters the adapter with the full current text.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        Objects.requireNonNull(curDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        curDialog.show();
    }

    /**
     * Asks bundelsActivity to load bundles only when it is set.
     */
    public void GetZongBundle() {
        if (bundelsActivity != null) {
            bundelsActivity.getBundles();
        }
    }

    private void saveCash(double amount) {
    }

    public void Entry(String clientId, int types, String name, String phone, String fbToken, String phn) {

    }

    public void saveClient(String clientId, int type, String name, String phone, String balance) {

    }

    /**
     * Passes the search text to bundelsActivity, which must be set before this is called.
     */
    public void filter(String text) {
        bundelsActivity.filters(text);
    }

    /**
     * Opens BuyPackageActivity with the bundle details as strings: the id, price and both promo
     * ids go through String.valueOf, bundletype receives the zongBundleid argument, type receives
     * zongBundletype and UfonebundleId is empty.
     */
    public void nextIntent(int zongBundleId, String zongBundlename, String zongBundleid, int zongBundlePrice, String zongBundleName, String zongBundletype, int promoId1, int promoId2, Bundle_Model mBundle) {
        Intent intent = new Intent(JazzActivity.this, BuyPackageActivity.class);
        intent.putExtra("bundleId", String.valueOf(zongBundleId));
        intent.putExtra("bundlename", zongBundlename);
        intent.putExtra("bundletype", zongBundleid);
        intent.putExtra("promo1", String.valueOf(promoId1));
        intent.putExtra("promo2", String.valueOf(promoId2));
        intent.putExtra("bundlePrice", String.valueOf(zongBundlePrice));
        intent.putExtra("type", zongBundletype);
        intent.putExtra("UfonebundleId", "");
        startActivity(intent);
    }

    //Kunda
    public void CheckEligibility(String status) {
        // Queries loan information for amounts with a GET and routes on it: not opted in and
        // eligible leads to the registration dialog, not eligible to an Insufficient Balance
        // error, opted in to the loan summary, 403 to the PIN prompt, other codes to an error
        // showing the status argument. Clearing KundaList first keeps index 0 for this response,
        // which CheckLimitbalanceNonReg reads.
        KundaList.clear();
        String ip_add = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip_add = "0";
        }
        String useridd = SharedPreferenceClass.getValue("atUserId", "");
        String amount = amounts;
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String deviceId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;

        // The loan query sends latitude and longitude as 0 and loanType=jazz, and uses the
        // normalized amounts as the transaction amount.
        String endpoint = "api/kunda/getLoanInfo?walletId=1&transactionAmount=" + amount + "&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip=" + ip_add + "&device_id=" + deviceId + "&userId=" + useridd+ "&loanType=jazz";
        String url = Urls.urls + endpoint;

        StringRequest loginRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("code");
                            String sts = jsonObject.getString("status");
                            // Every field below is read with a getter that throws when the key is
                            // missing, so a partial reply falls into the catch, which only closes
                            // the progress dialog.
                            if (statusCode == 200) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                double walletBalance = json.getDouble("walletBalance");
                                String loanaamount = json.getString("loanAmount");
                                String transactionAmount = json.getString("transactionAmount");
                                String currcode = json.getString("currCode");
                                String availableforloan = json.getString("availableForLoan");
                                String eligibleamount = json.getString("eligibleAmount");
                                String optinDate = json.getString("optInDate");
                                String feeResellerTotal = json.getString("feeResellerTotal");
                                String maxConsumerFee = json.getString("maxConsumerFees");
                                String fixedFeeConsumerReseller = json.getString("fixedFeeConsumerReseller");
                                String loanDueDate = json.getString("loanDueDate");
                                boolean is_eligible = json.getBoolean("is_eligible");
                                String msg = json.getString("status");

                                int optin = json.getInt("optin");


                                CommonModel allDetailsModel = new CommonModel();
                                allDetailsModel.setWalletBalance(walletBalance);
                                allDetailsModel.setLoanAmount(loanaamount);
                                allDetailsModel.setTransactionAmount(transactionAmount);
                                allDetailsModel.setCurrCode(currcode);
                                allDetailsModel.setAvailableForLoan(availableforloan);
                                allDetailsModel.setEligibleAmount(eligibleamount);
                                allDetailsModel.setOptInDate(optinDate);
                                allDetailsModel.setFeeResellerTotal(feeResellerTotal);
                                allDetailsModel.setMaxConsumerFees(maxConsumerFee);
                                allDetailsModel.setFixedFeeConsumerReseller(fixedFeeConsumerReseller);
                                allDetailsModel.setLoanDueDate(loanDueDate);
                                KundaList.add(allDetailsModel);

                                // optin 0 means the user has not joined the loan service; the
                                // check_kunda_reg preference stores the outcome as false here and
                                // true in the other branch.
                                if (optin == 0) {
                                    SharedPreferenceClass.setBooleanValue("check_kunda_reg", false);
                                    if (is_eligible) {
                                        CheckLimitbalanceNonReg();
                                    } else {
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        dialogerror("Insufficient Balance");
                                    }
                                } else {
                                    // Opted-in users go straight to the loan summary with this
                                    // response's values, and that dialog closes the progress
                                    // spinner.
                                    showDialogKunda(allDetailsModel);
                                    SharedPreferenceClass.setBooleanValue("check_kunda_reg", true);
                                }

                            } else if (statusCode == 403) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                otppin(JazzActivity.this, "Kunda");
                            } else {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                dialogerror(status);

                            }


                        } catch (Exception e) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Volley errors are told apart by their toString text, which includes the
                    // class name such as ServerError or NoConnectionError.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(JazzActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(JazzActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(JazzActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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

        RequestQueue requestQueue = MyApplication.getRequestQueue(JazzActivity.this);
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each check reaches the server and reflects a fresh registration.
        loginRequest.setShouldCache(false);
        requestQueue.add(loginRequest);
    }

    /**
     * Shows the eligibility offer to a user who has not opted in: the insufficient-balance note,
     * the eligible amount from KundaList index 0, and a Register button that needs the terms
     * preference. KundaList must have been filled by CheckEligibility, or get(0) throws.
     */
    private void CheckLimitbalanceNonReg() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        Dialog dialog = new Dialog(JazzActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda_eligibility);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView eloadamount = dialog.findViewById(R.id.tvamount);
        Button reg = dialog.findViewById(R.id.reg);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        TextView txtvalue = dialog.findViewById(R.id.txtValue);
        TextView txtInsufficent = dialog.findViewById(R.id.txtinsufficent);
        txtInsufficent.setVisibility(View.VISIBLE);
        String link = SharedPreferenceClass.getValue("sharedValue", "");
        boolean terms = SharedPreferenceClass.getBooleanValue("loanTerms", false);

        // Once terms are accepted the checkbox is hidden; the terms text is also hidden when the
        // stored sharedValue text contains the character 0.
        if (terms) {
            checkbox.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
        }

        if (link.contains("0") || terms) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);
        }

        // The checkbox writes the loanTerms preference directly, so acceptance carries over to
        // later dialogs.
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

                // Register reads the preference rather than the checkbox, so acceptance in an
                // earlier dialog also counts.
                if (SharedPreferenceClass.getBooleanValue("loanTerms", false)) {
                    dialog.dismiss();
                    checkUserReg();
                } else {
                    Toast.makeText(JazzActivity.this, "Please accept terms & conditions", Toast.LENGTH_SHORT).show();
                }

            }
        });

        String eligibleAmt = KundaList.get(0).getEligibleAmount();
        // The eligible amount is shown as text from the reply without reformatting.
        txtvalue.setText(getString(R.string.eligib) + " " + eligibleAmt + " " + getString(R.string.amount_airtime_loan));
        dialog.show();
    }

    /**
     * Registers the user for loans with a POST carrying userMobile; on 200 it calls
     * CheckEligibility again so the new registration state picks the next dialog, while 403 leads
     * to the PIN prompt and other codes to an error dialog.
     */
    private void checkUserReg() {

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String ip_add = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip_add = "0";
        }
        String useridd = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String deviceId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;

        String endpoint = "api/kunda/loanRegisterRequest?walletId=1&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip=" + ip_add + "&device_id=" + deviceId + "&userId=" + useridd + "&userMobile=" + MyApplication.phone_without_plus;
        String url = Urls.urls + endpoint;

        StringRequest loginRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int statusCode = jsonObject.getInt("code");
                            String status = jsonObject.getString("status");

                            if (statusCode == 200) {

                                // The data object must be present, or the catch closes the
                                // progress dialog and the eligibility check is not repeated.
                                JSONObject json = jsonObject.getJSONObject("data");


                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                                //Get Limit again
                                CheckEligibility("");

                            } else if (statusCode == 403) {

                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                otppin(JazzActivity.this, "Kunda");
                            } else {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                dialogerror(status);
                            }


                        } catch (Exception e) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(JazzActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(JazzActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(JazzActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing())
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
        RequestQueue requestQueue = MyApplication.getRequestQueue(JazzActivity.this);
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        loginRequest.setShouldCache(false);
        requestQueue.add(loginRequest);
    }

    /**
     * Shows the loan summary to an opted-in user: balance, load amount, loan amount, commission on
     * this load, fee and due date. Complete runs AvailOffer only once terms are accepted, Skip
     * just closes, and the progress dialog left open by the loan query is closed here.
     */
    private void showDialogKunda(CommonModel data) {
        Dialog dialog = new Dialog(JazzActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dgbalance = dialog.findViewById(R.id.dgBalance);
        TextView loadamount = dialog.findViewById(R.id.loadam);
        TextView loanamount = dialog.findViewById(R.id.loanReq);
        TextView cmamount = dialog.findViewById(R.id.cmReq);
        TextView loanfee = dialog.findViewById(R.id.loanfee);
        TextView repaydate = dialog.findViewById(R.id.repayDate);
        TextView btncomplete = dialog.findViewById(R.id.btnComplete);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        String link = SharedPreferenceClass.getValue("sharedValue", "");
        boolean terms = SharedPreferenceClass.getBooleanValue("loanTerms", false);

        // The terms text opens WebLedger with the stored sharedValue link and a terms title.
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JazzActivity.this, WebLedger.class);
                intent.putExtra("url", link);
                intent.putExtra("title", getString(R.string.terms_conditions));
                startActivity(intent);
            }
        });

        if (link.contains("0")) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);
        }

        TextView skip = dialog.findViewById(R.id.btnskip);
        // walletBalance is a double, so concatenation prints values such as 1234.5 or 100.0.
        String remainbal = data.getWalletBalance() + "";
        String endDate_birth = data.getLoanDueDate();
        LinearLayout linearLayout = dialog.findViewById(R.id.terms);
        CheckBox checkBox = dialog.findViewById(R.id.checkbox);

        // With terms accepted earlier, checked starts true and both the checkbox and the terms row
        // are hidden.
        if (terms) {
            checked = true;
            checkBox.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        } else {
            checked = false;
            checkBox.setVisibility(View.VISIBLE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checked = true;
                    SharedPreferenceClass.setBooleanValue("loanTerms", true);
                } else {
                    checked = false;
                    SharedPreferenceClass.setBooleanValue("loanTerms", false);
                }
            }
        });


        btncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checked) {
                    AvailOffer();
                    dialog.dismiss();
                } else {
                    Toast.makeText(JazzActivity.this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dgbalance.setText("Rs. " + remainbal);
        loadamount.setText("Rs. " + amounts);
        loanamount.setText("Rs. " + data.getLoanAmount());
        try {
            // Commission is amount / 100 * totalCharges. Example: 500 with totalCharges 3.0 gives
            // 15.0, and with 2.5 gives 12.5. If amounts does not parse, chargess keeps its
            // previous value.
            double amount = Double.parseDouble(amounts);
            chargess = (amount / 100) * totalCharges;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DecimalFormat ##.## drops trailing zeros and keeps at most two decimals, with a dot
        // separator from Locale.US: 15.0 shows as 15.
        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        cmamount.setText("Rs. " + df.format(chargess));
        loanfee.setText("Rs. " + data.getFeeResellerTotal());
        repaydate.setText(endDate_birth);
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        try {
            // lan values urdu, ps, fa, sd and ar set all six values right to left; this list
            // includes ar, unlike the confirmation dialog.
            if (lan.equals("urdu")) {
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                cmamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanfee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else if (lan.equals("ps")) {
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                cmamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanfee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else if (lan.equals("fa")) {
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                cmamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanfee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else if (lan.equals("sd")) {
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                cmamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanfee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else if (lan.equals("ar")) {
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                cmamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanfee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Shows the loan result and a shareable receipt: load amount, commission from chargess,
     * post-tax fee, balance, available amount and due date. WhatsApp shares a screenshot of
     * linearSSs, share sends text, Complete and Skip close the dialog and the cross finishes the
     * screen.
     */
    private void showDialogKundaAvail(CommonModel data) {
        Dialog dialog = new Dialog(JazzActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda_avail);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dgbalance = dialog.findViewById(R.id.dgBalance);
        TextView loadamount = dialog.findViewById(R.id.loadam);
        TextView loanamount = dialog.findViewById(R.id.loanReq);
        TextView cmamount = dialog.findViewById(R.id.cmReq);
        TextView loanfee = dialog.findViewById(R.id.loanfee);
        TextView repaydate = dialog.findViewById(R.id.repayDate);
        TextView btncomplete = dialog.findViewById(R.id.btnComplete);
        TextView skip = dialog.findViewById(R.id.btnskip);
        ImageView cross = dialog.findViewById(R.id.btncross);
        TextView charges = dialog.findViewById(R.id.charges);
        // linearSSs is the area sendWhatsApp captures for type loan.
        linearSSs = dialog.findViewById(R.id.linearSSs);
        LinearLayout share = dialog.findViewById(R.id.share);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        TextView tveload = dialog.findViewById(R.id.tveload);
        TextView tvcommission = dialog.findViewById(R.id.tvcommission);

        tveload.setText(String.valueOf(amounts));
        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        // chargess was computed in showDialogKunda for the same amount, so both dialogs show the
        // same commission.
        tvcommission.setText("Rs. " + df.format(chargess));

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // formatPhone runs first, then sendWhatsApp applies the 92 normalization.
                sendWhatsApp(formatPhone(nums), "loan");
            }
        });

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "EEE, dd MMM yy \u2022 hh:mm aa";
        String date_cur = current_date_time();
        String date = dateFormat_month_eng(inputPattern, outputPattern, date_cur);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same 92 normalization as the load receipt before the text share; the share text
                // itself uses only the amount and date.
                String phone = formatPhone(nums);
                phone = phone.replace("+", "");
                phone = phone.replace(" ", "");
                if (String.valueOf(phone.charAt(0)).equals("0")) {
                    phone = phone.substring(1);
                    phone = "92" + phone;
                } else if (String.valueOf(phone.charAt(0)).equals("3")) {
                    phone = "92" + phone;
                }

                Share(phone, String.valueOf(amounts), date, "");

            }
        });

        // The fee shown is the post-tax value that AvailOffer stored in the model.
        charges.setText("Rs. " + data.getLoanfeesposttax());
        String endDate_birth = data.getLoanDueDate();

        CheckBox checkbox = dialog.findViewById(R.id.checkbox);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checked = true;
                } else {
                    checked = true;
                }
            }
        });

        btncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        dgbalance.setText("Rs. " + String.valueOf(data.getWalletBalance()));
        // The load-amount row shows the available-for-loan value from the reply rather than the
        // requested amount.
        loadamount.setText("Rs. " + data.getAvailableforloan());
        loanamount.setText("Rs. " + data.getLoanAmount());
        loanfee.setText("Rs. " + data.getFeeResellerTotal());
        repaydate.setText(endDate_birth);

        try {
            // Same right-to-left language list as the loan summary, applied to all seven values.
            if (lan.equals("urdu")) {
                tveload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvcommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                charges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);

            } else if (lan.equals("ps")) {
                tveload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvcommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                charges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else if (lan.equals("fa")) {
                tveload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvcommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                charges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else if (lan.equals("sd")) {
                tveload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvcommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                charges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else if (lan.equals("ar")) {
                tveload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvcommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                charges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repaydate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgbalance.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Requests the loan and the load together with a POST: transactionAmount and requestedAmount
     * are both amounts, customerNumber is nums and easyLoadtype names the recharge endpoint. On
     * 200 it builds a CommonModel from the reply and shows showDialogKundaAvail; 403 asks for the
     * PIN and other codes show the message.
     */
    public void AvailOffer() {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String ip_add = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip_add = "0";
        }
        String useridd = SharedPreferenceClass.getValue("atUserId", "");
        String amount = amounts;
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String deviceId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;

        // Unlike the eligibility query, this request sends the coordinates held in MyApplication.
        String endpoint = "api/kunda/loanRequest?walletId=1&transactionAmount=" + amount + "&description=Loan Request&system=DigiDokaan&source=android&latitude=" + MyApplication.latitude + "&longitude=" + MyApplication.longitude + "&ip=" + ip_add + "&device_id=" + deviceId + "&userId=" + useridd + "&easyLoadtype=jazz/rechargeJazz&customerNumber=" + nums+"&requestedAmount=" + amounts;
        String url = Urls.urls + endpoint;

        StringRequest loginRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int statusCode = jsonObject.getInt("code");
                            String sts = jsonObject.getString("status");
                            String msg = jsonObject.getString("message");


                            if (statusCode == 200) {

                                JSONObject json = jsonObject.getJSONObject("data");


                                double walletBalance = json.getDouble("walletBalance");
                                String loanAmmount = json.getString("loanamount");
                                String mssg = "";
                                // Keys read through has() are optional and default to an empty
                                // string; the others throw when missing and the catch closes the
                                // progress dialog.
                                if (json.has("msg")) {
                                    mssg = json.getString("msg");
                                }
                                String errorNo = "";
                                if (json.has("errorNo")) {
                                    errorNo = json.getString("errorNo");
                                }

                                String currcode = "";
                                if (json.has("currcode")) {
                                    currcode = json.getString("currcode");
                                }
                                String eligibleamount = "";
                                if (json.has("eligibleamount")) {
                                    eligibleamount = json.getString("eligibleamount");
                                }
                                String availableforloan = "";
                                if (json.has("availableforloan")) {
                                    availableforloan = json.getString("availableforloan");
                                }
                                String loantype = "";
                                if (json.has("loantype")) {
                                    loantype = json.getString("loantype");
                                }
                                String loanamount = json.getString("loanamount");
                                String loanduedate = json.getString("loanduedate");
                                String loadAmount = json.getString("loadAmount");
                                String charges = json.getString("charges");
                                String currencycode = json.getString("currencycode");
                                String maxconsumerfees = json.getString("maxconsumerfees");
                                String loanfeespretax = json.getString("loanfeespretax");
                                String feetaxpercentage = json.getString("feetaxpercentage");
                                String feetaxamount = json.getString("feetaxamount");
                                String loanfeesposttax = json.getString("loanfeesposttax");


                                CommonModel allDetailsModel = new CommonModel();
                                allDetailsModel.setWalletBalance(walletBalance);
                                allDetailsModel.setLoanAmount(loanAmmount);
                                allDetailsModel.setMsg(mssg);
                                allDetailsModel.setErrorNo(errorNo);
                                allDetailsModel.setCurrCode(currcode);
                                allDetailsModel.setEligibleAmount(eligibleamount);
                                allDetailsModel.setAvailableforloan(availableforloan);
                                allDetailsModel.setLoantype(loantype);
                                allDetailsModel.setLoanamount(loanamount);
                                allDetailsModel.setLoanDueDate(loanduedate);
                                allDetailsModel.setLoanamountforfeecalculation("");
                                allDetailsModel.setFeetaxpercentage(feetaxpercentage);
                                allDetailsModel.setFeetaxamount(feetaxamount);
                                allDetailsModel.setLoanfeesposttax(loanfeesposttax);
                                // The model is also kept in KundaList, which was cleared at the
                                // start so it holds only this reply.
                                KundaList.add(allDetailsModel);
                                showDialogKundaAvail(allDetailsModel);


                            } else if (statusCode == 403) {
                                otppin(JazzActivity.this, "Kunda");
                            } else {
                                dialogerror(msg);
                            }


                        } catch (Exception e) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            e.printStackTrace();

                        }
                        // This dismiss runs after every reply that reaches the listener, including
                        // the 403 and error branches that do not close the dialog themselves.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Errors are told apart by the class name in their toString text, as in the
                    // other loan requests.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(JazzActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(JazzActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(JazzActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing())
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
        RequestQueue requestQueue = MyApplication.getRequestQueue(JazzActivity.this);
        // Same single-attempt 150 s policy as the recharge request, so Volley does not resend the
        // loan POST.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        loginRequest.setShouldCache(false);
        requestQueue.add(loginRequest);
    }


}

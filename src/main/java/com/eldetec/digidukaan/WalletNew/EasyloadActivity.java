/*
 * Runs the mobile load screen: a two-tab pager holds the easy-load and packages fragments, and the
 * easy-load fragment passes number and amount to next(), which confirms them before
 * telenorEasyLoadApi posts the request. A 200 reply stores the new token and opens the
 * dialogSuccess receipt; 403 goes to otppin; 550 starts the loan chain through CheckEligibility,
 * registration or showDialogKunda, then AvailOffer and showDialogKundaAvail. The activity writes
 * straight into the fragments' public widgets and flags, and party choices from partyDialog land
 * in shared fields read later. Lock and Minimize, set in onTrimMemory and onResume, decide when
 * the lock screen opens.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.eldetec.digidukaan.WalletNew.Interface.DigiCash;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BundelsActivity;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BuyPackageActivity;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.EasyLoad;
import com.eldetec.digidukaan.WalletNew.Zong.CoutryCodeadapter;
import com.eldetec.digidukaan.WalletNew.items.EasyLoadReqjson;
import com.eldetec.digidukaan.WalletNew.items.PkgResponse;
import com.eldetec.digidukaan.WalletNew.items.SendMsgItem;
import com.eldetec.digidukaan.WalletNew.items.SendSmsresponse;
import com.eldetec.digidukaan.WalletNew.items.ServiceGenerator;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.model.CurrencyModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.Screenshot;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.AirtimeAdressService;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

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

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The screen is mostly state shared between dialogs, network callbacks and the two fragments. Most
 * methods read fields that an earlier step filled in. nums, amount, amounts, etnumber and etamount
 * come from next(). The party fields come from save or UserSelected, and KundaList comes from
 * CheckEligibility or AvailOffer. Calling a later step on its own finds those fields empty or
 * null.
 */
public class EasyloadActivity extends ParentClass {
    /**
     * Static, so one value is shared by every instance and outlives this activity.
     * onActivityResult only reads it for SECOND_ACTIVITY_REQUEST_CODE and resets it to false after
     * one result.
     */
    public static boolean TelenorEasyLoad;
    /**
     * Tells onResume whether the activity came back from the background (true) or from an in-app
     * action (false). onResume sets it to true, and each in-app exit or dialog button sets it back
     * to false. A later resume with Lock set then opens the lock screen only if the user really
     * left the app.
     */
    public boolean Minimize;
    Dialog dialog;
    Dialog dialogtwo;
    Dialog dialogotp;
    /**
     * The country-code picker from currencyDialog. countrySelected closes it, and tolerates null
     * in case the picker was never opened.
     */
    Dialog curDialog;
    /**
     * t_charges and t_bonus hold the two stored percentage strings once parsed. totalCharges is
     * their sum. showDialogKunda uses it as a percentage of the load amount to work out the
     * commission.
     */
    double t_charges;
    double totalCharges;
    double t_bonus;
    String t_bounas;
    Dialog dialogs;
    /**
     * Built in partyDialog(). save() calls isShowing() on it without a null check, so
     * partyDialog() must run before save.
     */
    Dialog partyDialog;
    ImageButton btnBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TrashViewPagerAdapter viewPagerAdapter;
    private EasyLoad easyLoad;
    private BundelsActivity bundelsActivity;
    boolean gps_enabled;
    boolean network_enabled;
    /**
     * String copies of the global coordinates. AvailOffer builds them just before it puts them
     * into its loan-request query.
     */
    private String lat, longi;
    /**
     * Filled from the JSON that AddressResultReceiver gets back. A JSON failure leaves the
     * previous values, or null, in place.
     */
    private String city = null;
    private String region = null;
    private String country = null;
    private String adress = null;
    /**
     * Language code from loadLanguage(). Several dialogs compare it with a fixed list of codes and
     * set right-to-left text direction on their amount views when it matches.
     */
    private String lan = "";
    private String otp = null;
    private String num;
    private String num1 = null;
    private String num2 = null;
    private String num3 = null;
    private String num4 = null;
    /**
     * Starts at 0.0. telenorEasyLoadApi copies the values from MyApplication before each request,
     * and the location callback also updates them, so requests never see an unset coordinate.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * One progress dialog shared by every request in this class. Each response path dismisses it
     * only if it is showing, so a second dismiss is harmless. CheckEligibility calls show() on it
     * again while it is already up on the 550 path.
     */
    private ProgressDialog progressDialog, dialogpin;
    /**
     * Created lazily in getCurrentLocation and reused for every address lookup. The address
     * service returns its result through it.
     */
    private ResultReceiver resultReceiver;
    private FirebaseAuth mAuth;
    /**
     * Details of the chosen party, set by save or UserSelected. dialogSuccess passes phones and
     * names to saveClient once an unpaid load succeeds.
     */
    private String phones;
    private String names;
    private String fb = "";
    int types;
    /**
     * Key of the chosen party. save stores an empty string when the party is created from the
     * typed name instead of picked from the list.
     */
    private String switchid;
    private final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the content URIs for the image share. sendWhatsApp clears it first, so it never holds
     * more than the one image just captured.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * Set in onTrimMemory when the passcode preference is "true". onResume consumes it: it opens
     * the lock screen once and then resets it.
     */
    private boolean Lock = false;
    /**
     * Request code for the contact picker. onRequestPermissionsResult starts the picker with it
     * and onActivityResult matches it.
     */
    private static final int REQUEST_CODE = 200;
    boolean permission = false;
    ImageButton ivcontact;
    LinearLayout linearSS;
    LinearLayout linearSSs;
    LinearLayout linearPaid;
    private RelativeLayout linearUsers;
    /**
     * These are the easy-load fragment's own input fields, handed over by next(). dialogSuccess
     * empties them after a successful load, and the contact picker result writes the chosen number
     * into etnumber.
     */
    private EditText etnumber, etamount;
    /**
     * nums is the number as typed, with a leading "0" added by next() if missing. amount is the
     * raw amount string and dialogSuccess parses it for the receipt.
     */
    private String nums, amount;
    boolean paid = false;
    boolean unPaid = false;
    private ArrayList<CurrencyModel> countryCodeList;
    private ArrayList<ContactsModel> phoneList;
    private ArrayList<ContactsModel> clientsList;
    private ArrayList<CommonModel> recyclerList;
    private TextView UserNAme, tvAddNew, tvconfirm, tvCode, tvCountryCode;
    private RelativeLayout rlOpenBook, rlAddNew, rlNumber;
    private EditText etCode;
    private ImageView ivClear, ivDigiKhata, ivFlag;
    private PartySelectionAdapter partySelectionAdapter;
    private int clientCount = -1;
    private int clientType = 0;
    /**
     * Becomes true once the user taps Add New in the party dialog. From then on holdNumberLayout
     * no longer swaps the add-new row and the number row, so the number field stays visible. Each
     * new partyDialog() call resets it.
     */
    private boolean isAddNewClicked = false;
    String Telenorcharges;
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 3;
    /**
     * Commission worked out in showDialogKunda. showDialogKundaAvail shows it again, so it keeps
     * the value from the last offer dialog.
     */
    double chargess = 0.0;
    /**
     * Copy of the amount that goes into the load, eligibility and loan-request URLs and into the
     * loan dialogs.
     */
    private String amounts = "";
    /**
     * Mirrors the loanTerms preference while the loan dialogs are open. Its checkbox listeners
     * keep the two in step.
     */
    boolean checked = false;
    /**
     * Holds the model from the latest eligibility or loan reply. CheckEligibility and AvailOffer
     * clear it before their requests, and CheckLimitbalanceNonReg reads index 0, so it needs a
     * successful CheckEligibility first.
     */
    private ArrayList<CommonModel> KundaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easyload);

        // The preference helper is set up with the application context before the getValue reads
        // further down in onCreate.
        SharedPreferenceClass.getInstance(getApplicationContext());
        lan = loadLanguage();
        btnBack = findViewById(R.id.btnBack);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        ivcontact = findViewById(R.id.ivcontact);
        linearPaid = findViewById(R.id.linearPaid);
        linearUsers = findViewById(R.id.linearUsers);
        UserNAme = findViewById(R.id.UserNAme);
        ivClear = findViewById(R.id.ivClear);
        // Both fragments are kept in fields and not only handed to the adapter. Later code reaches
        // into them directly, for example easyLoad.btn_next or bundelsActivity.filters.
        bundelsActivity = new BundelsActivity(this);
        easyLoad = new EasyLoad();
        // Titles and fragments are built as two parallel lists: easy load first, packages second.
        // Reordering one list without the other would put the wrong title on a tab.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.easy_load));
        list.add(getString(R.string.mobile_packages));
        ArrayList<Fragment> listFragments = new ArrayList<>();
        listFragments.add(easyLoad);
        listFragments.add(bundelsActivity);
        viewPagerAdapter = new TrashViewPagerAdapter(getSupportFragmentManager(), 0, list, listFragments);
        viewPager.setAdapter(viewPagerAdapter);
        // ViewPager keeps this many pages alive on each side of the current one. With two tabs,
        // both fragments keep their views. This keeps the direct widget references used by next(),
        // save and UserSelected valid while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        SharedPreferenceClass.getInstance(getApplicationContext());
        Telenorcharges = SharedPreferenceClass.getValue("Telenorcharges", "");
        t_bounas = SharedPreferenceClass.getValue("Telenorbounas", "");

        try {
            // The total is computed only when both stored strings are non-empty, after their "%"
            // signs are stripped. For example, "2.5%" and "0.5%" give totalCharges 3.0. A parse
            // failure is printed and leaves the totals at 0.0, so the loan dialog then shows a
            // zero commission.
            if (Telenorcharges != null && !Telenorcharges.isEmpty())
                if (t_bounas != null && !t_bounas.isEmpty()) {
                    Telenorcharges = Telenorcharges.replace("%", "");
                    t_bounas = t_bounas.replace("%", "");
                    t_charges = Double.parseDouble(Telenorcharges);
                    t_bonus = Double.parseDouble(t_bounas);
                    totalCharges = t_charges + t_bonus;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initialize progress dialog, firebase and lists
        progressDialog = new ProgressDialog(this);
        mAuth = FirebaseAuth.getInstance();
        recyclerList = new ArrayList<>();
        phoneList = new ArrayList<>();
        clientsList = new ArrayList<>();
        countryCodeList = new ArrayList<>();
        KundaList = new ArrayList<>();

        // Replaces the empty list made above with the country list from countryCodeList().
        // partyDialog reloads it if it ever comes back empty.
        countryCodeList = countryCodeList();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In-app exits clear Minimize so this exit is not taken for the app going to the
                // background.
                Minimize = false;
                finish();
            }
        });

        getData();
    }

    // select item from country code list
    public void countrySelected(String code, int flag) {
        tvCode.setText(code);
        ivFlag.setImageResource(flag);
        if (curDialog != null)
            curDialog.dismiss();
    }

    /**
     * Entry point from the easy-load fragment. It keeps the caller's fields and values, stops with
     * a toast when offline, and finishes the screen when no user id is stored. Otherwise it shows
     * a confirmation dialog whose confirm button starts telenorEasyLoadApi. charAt(0) needs a
     * non-empty number from the caller.
     */
    @SuppressLint("MissingPermission")
    public void next(String nums, String amount, EditText etnumber, EditText etamount) {

        this.etamount = etamount;
        this.etnumber = etnumber;
        this.nums = nums;
        this.amount = amount;
        amounts = amount;
        if (!isOnline())
            Toast.makeText(this, "No internet connection found!\n" +
                    "Please connect to internet", Toast.LENGTH_SHORT).show();
        else {
            String userId = SharedPreferenceClass.getValue("atUserId", "");
            if (userId == null || userId.isEmpty()) {
                finish();
            } else {
                // Makes the number start with 0. For example, "3xxxxxxxxx" becomes "03xxxxxxxxx",
                // while a number that already starts with "0" is left as it is.
                if (this.nums.charAt(0) != '0') {
                    this.nums = "0" + this.nums;
                }

                dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_confirm_load);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                tvconfirm = dialog.findViewById(R.id.tvconfirm);
                TextView tvnumber = dialog.findViewById(R.id.tvnumber);
                TextView tvcancek = dialog.findViewById(R.id.tvcancek);
                TextView txtamount = dialog.findViewById(R.id.txteamount);
                TextView tvnetwork = dialog.findViewById(R.id.tvnetwork);
                ImageView btncross = dialog.findViewById(R.id.btncross);
                ImageView ivnetwork = dialog.findViewById(R.id.ivnetwork);
                ivnetwork.setBackground(getResources().getDrawable(R.drawable.ic_telenor_home));
                try {
                    // Re-enables the fragment's next button now that the dialog has taken over.
                    // The try keeps a missing fragment view from stopping the dialog.
                    easyLoad.btn_next.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only the amount line switches to right-to-left for these language codes.
                    if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                        txtamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btncross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txtamount.setText("Rs. " + amounts);
                tvnumber.setText(this.nums);
                tvconfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm is disabled at once so a quick second tap cannot fire two load
                        // requests. It is enabled again only when the offline check fails and
                        // nothing was sent.
                        tvconfirm.setClickable(false);
                        tvconfirm.setEnabled(false);
                        Minimize = false;
                        if (!isOnline()) {
                            Toast.makeText(EasyloadActivity.this, "No internet connection found!\n" +
                                    "Please connect to internet", Toast.LENGTH_SHORT).show();
                            tvconfirm.setClickable(true);
                            tvconfirm.setEnabled(true);
                        } else {
                            // The confirmation dialog closes before the request starts. Only the
                            // progress dialog shows while the request is in flight.
                            if (dialog.isShowing())
                                dialog.dismiss();
                            telenorEasyLoadApi();
                        }
                    }
                });
                tvcancek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Minimize = false;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

    }


    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when the whole UI of the app has gone out of view. This is
     * where Lock is armed, so the next onResume can ask for the passcode. Other trim levels are
     * ignored.
     */
    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                // handle UI Hidden
                String passCode = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
                boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
                if (passCode.equals("true")) {
                    Lock = true;
                }
                break;
        }
    }

    /**
     * Posts the load request with every value in the query string and the stored bearer token as a
     * header. The reply's "code" field picks the branch: 200 success, 403 otppin, 550 the loan
     * eligibility path, and anything else an error dialog with the server message. A body that
     * fails to parse ends in a toast.
     */
    public void telenorEasyLoadApi() {
        tvconfirm.setClickable(true);
        tvconfirm.setEnabled(true);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String device_name = Build.MODEL;
        progressDialog.setCancelable(false);
        String id = SharedPreferenceClass.getValue("atUserId", "");
        String auth_token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        // Empty values are replaced ("0" for ip and device id, "Empty" for the model) so no query
        // parameter is sent blank.
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        if (device_id == null || device_id.isEmpty()) {
            device_id = "0";
        }
        if (device_name == null || device_name.isEmpty()) {
            device_name = "Empty";
        }
        // Coordinates are taken from the application-wide values that the location callback keeps
        // up to date.
        longitude = MyApplication.longitude;
        latitude = MyApplication.latitude;

        String url = Urls.urls + "api/telenorEasyLoadApi?walletId=1&userId=" + id + "&customerNumber=" + nums + "&requestedAmount=" + amounts + "&description=EasyLoad Transfer&system=DigiDokaan&source=android&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + ip + "&device_id=" + device_id + "&device_name=" + device_name;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");


                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        String availableCash = data.getString("availableCash");
                        String token = data.getString("token");

                        // The reply carries a new token. It is saved only when non-empty, so an
                        // empty token never overwrites a working one for later requests.
                        if (token != null && token.length() > 0)
                            SharedPreferenceClass.setValue("atToken", token);

                        // dialogSuccess runs before the dismissals below. The progress dialog it
                        // shows again is closed a few lines later in this same callback.
                        dialogSuccess(message, availableCash);

                        try {
                            if (amounts != null && !amounts.isEmpty()) {
                                // Analytics logging is wrapped on its own, so a bad amount string
                                // cannot stop the success handling.
                                logFirebaseValueEvent("dg_cash_telenor_easyload", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                                logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            easyLoad.btn_next.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else if (code == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Passes the tag "telenorEasyLoad" to otppin after taking down the
                        // progress dialog.
                        otppin(EasyloadActivity.this, "telenorEasyLoad");
                    } else if (code == 550) {
                        // The progress dialog is left open on purpose. CheckEligibility shows it
                        // again and its own callbacks close it. The server message is passed on as
                        // the text to show if the eligibility check itself fails.
                        CheckEligibility(message);
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(message);
                        try {
                            easyLoad.btn_next.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EasyloadActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Volley errors are sorted by their toString(), which includes the class name.
                    // For example, a NoConnectionError lower-cased contains "noconnectionerror"
                    // and gets the "No internet!" toast.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(EasyloadActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(EasyloadActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(EasyloadActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The header key is sent in lower case with the "Bearer " prefix built earlier.
                params.put("authorization", auth_token);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(EasyloadActivity.this);
        // 150 000 ms timeout, zero retries and backoff multiplier 1. Volley therefore never sends
        // the load request a second time on its own after a slow reply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the server message in a dismissible dialog. Closing it with the cross clears Minimize
     * like the other in-app buttons.
     */
    private void dialogerror(String msg) {
        final Dialog dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txterror = dialogerror.findViewById(R.id.tverrrorHeading);
        TextView tverror = dialogerror.findViewById(R.id.tverrorDiscription);
        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Minimize = false;
                dialogerror.dismiss();
            }
        });
        tverror.setText(msg);
        try {
            dialogerror.show();
            // The dialogtwo check sits after show() inside the same try. A null or failing
            // dialogtwo is printed and cannot stop the error dialog from appearing.
            if (dialogtwo.isShowing()) {
                dialogtwo.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the receipt after a successful load. It formats the amount and the new balance to two
     * decimals with Locale.US, so the decimal mark is "." on any device; for example "100" becomes
     * "100.00" and "1234.5" becomes "1234.50". It also sends a JSON payload through SendMsg,
     * records the ledger entry for the paid or unpaid choice, and shows a dialog that cannot be
     * cancelled.
     */
    @SuppressLint("SetTextI18n")
    private void dialogSuccess(String message, String cash) {


        double amountd = Double.parseDouble(amount);
        String formattedamount = String.format(Locale.US, "%.2f", amountd);
        double curr_bal = Double.parseDouble(cash);
        String formattedcash = String.format(Locale.US, "%.2f", curr_bal);


        JSONObject ss = new JSONObject();
        JSONObject dd = new JSONObject();
        try {
            String curr_bl = formattedcash;
            // Keeps only digits and dots before parsing, so the value handed to the JSON payload
            // is a plain number.
            curr_bl = curr_bl.replaceAll("[^0-9.]", "");


            dd.put("curr_bal", Double.parseDouble(curr_bl));
            // formatPhone output must parse as a long. If any parse fails, the exception is
            // printed and ss never gets its data key, because ss.put comes last. SendMsg still
            // runs below with that object.
            dd.put("load_num", Long.parseLong(formatPhone(nums)));
            dd.put("amount", Double.parseDouble(formattedamount.replaceAll("[^0-9.]", "")));
            dd.put("sentTo", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            dd.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            dd.put("ver", "");
            ss.put("data", dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMsg(ss, "sms/easyload");

        // The fragment's toggle decides the ledger action. Unpaid needs both btnun_paid and the
        // unPaid flag set by save before saveClient runs. The paid toggle alone leads to saveCash.
        if (easyLoad.btnun_paid) {
            if (easyLoad.unPaid) {
                saveClient(switchid, 0, names, phones, formattedamount);
            }
        } else if (easyLoad.btnpaid) {
            saveCash(Double.parseDouble(formattedamount));
        }

        // Both callers dismiss progressDialog right after this method returns.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        Dialog dialog = new Dialog(EasyloadActivity.this);
        dialog.setContentView(R.layout.dialog_airtime_success);
        // Not cancellable, so the only way out is the cross, which opens WalletDetailActivity and
        // finishes this screen. The user cannot return to a form that was already used.
        dialog.setCancelable(false);
        TextView tvamount = dialog.findViewById(R.id.tvamount);
        TextView tvnumber = dialog.findViewById(R.id.tvnumber);
        TextView tvdate = dialog.findViewById(R.id.tvdate);
        TextView tvdone = dialog.findViewById(R.id.tvdone);
        TextView tvdigiaccount = dialog.findViewById(R.id.tvdigiaccount);
        TextView txtsms = dialog.findViewById(R.id.txtsms);
        TextView tvsnum = dialog.findViewById(R.id.tvsnum);
        TextView txtsecure = dialog.findViewById(R.id.txtsecure);
        ImageView btncross = dialog.findViewById(R.id.btncross);
        TextView tv=dialog.findViewById(R.id.tvsnum);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);

        LinearLayout share = dialog.findViewById(R.id.share);

        linearSS = dialog.findViewById(R.id.linearSS);
        ImageView txtnumber = dialog.findViewById(R.id.txtnumber);



        LastDigiTrx();

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                dialog.dismiss();
                Intent i = new Intent(EasyloadActivity.this, WalletDetailActivity.class);
                startActivity(i);
                finish();
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "load" tag makes sendWhatsApp capture linearSS, the receipt layout assigned
                // above.
                sendWhatsApp(tvnumber.getText().toString().trim(), "load");
            }
        });

        String format;

        String from = current_date_time();
        // Turns the current 24-hour timestamp into a weekday, day, short month, two-digit year and
        // 12-hour time for the receipt and the share text.
        format = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", from);
        String finalFormat = format;
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = tvnumber.getText().toString().trim();
                // Strips "+" and spaces, then adds the country prefix. A leading "0" is replaced,
                // so "03xxxxxxxxx" becomes "923xxxxxxxxx". A leading "3" gets "92" added in front.
                // Any other first digit is left as typed.
                num = num.replace("+", "").replace(" ", "");
                if (String.valueOf(num.charAt(0)).equals("0")) {
                    num = "92" + num.substring(1);
                } else if (String.valueOf(num.charAt(0)).equals("3")) {
                    num = "92" + num;
                }
                Share(num, formattedamount, finalFormat, tvsnum.getText().toString());
            }
        });

        TextView dgcash = dialog.findViewById(R.id.tvdigiaccount);
          String sd="Rs "+formattedcash;

        // The amount line shows the raw amount string, while the share text uses formattedamount.
        tvamount.setText(" "+amount);
        tvnumber.setText(nums);
        txtnumber.setBackground(getResources().getDrawable(R.drawable.telenoeiv));
        tvdate.setText(finalFormat);
        dgcash.setText(sd);
        tvsnum.setText(MyApplication.phone_without_plus);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
        // The fragment's inputs are emptied only once the receipt is on screen, so the next load
        // starts from a blank form.
        etamount.setText("");
        etnumber.setText("");
    }

    /**
     * Captures the receipt ("load") or the loan receipt ("loan") as a bitmap and saves it as a
     * JPEG in the external cache, overwriting one fixed file name. It wraps the file as a
     * FileProvider URI and offers it to whichever of the two messaging packages is installed. Any
     * exception, such as a null layout or a failed write, becomes a toast with its message.
     */
    private void sendWhatsApp(String number, String what) {
        Bitmap bitmap;
        if (what.equals("loan")) {
            bitmap = Screenshot.takeScreenshot(linearSSs);
        } else {
            bitmap = Screenshot.takeScreenshot(linearSS);
        }
        FileOutputStream fOut;
        try {
            File sd = getExternalCacheDir();
            String filename = "logicchip" + ".jpeg";

            File dest = new File(sd, filename);

            fOut = new FileOutputStream(dest);
            // Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
            // file is shared.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Minimize = false;

            files.clear();
            // The authority string must match the provider declared for the app. The receiving app
            // can read the image only through this content URI and the read grant added to the
            // intent.
            Uri imageUri = FileProvider.getUriForFile(EasyloadActivity.this, "com.eldetec.digidukaan.fileprovider", dest);
            files.add(imageUri);


            number = number.replace("+", "").replace(" ", "");

            // Same prefix rule as the receipt's share button: "0…" becomes "92…" without the zero,
            // and "3…" becomes "92" + "3…".
            if (String.valueOf(number.charAt(0)).equals("0")) {
                number = "92" + number.substring(1);
            } else if (String.valueOf(number.charAt(0)).equals("3")) {
                number = "92" + number;
            }

            boolean installed = appInstalledOrNot("com.whatsapp");

            boolean whatsappb = appInstalledOrNot("com.whatsapp.w4b");

            // With both packages installed the user picks one in a bottom sheet. With one
            // installed it is targeted directly, and with neither a toast explains why nothing
            // happens.
            if (installed && whatsappb) {
                WhatsAppSelectionToSendImagesBottomSheet bottomSheetDialog = new WhatsAppSelectionToSendImagesBottomSheet(EasyloadActivity.this, files, number, "");
                bottomSheetDialog.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (installed) {
                shareImageToWhatsapp(number, "com.whatsapp");
            } else if (whatsappb) {
                shareImageToWhatsapp(number, "com.whatsapp.w4b");
            } else {

                Toast.makeText(this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * setAction replaces the MAIN action given to the constructor, so the intent goes out as
     * ACTION_SEND_MULTIPLE to the named package. It carries the jid extra (number plus the suffix
     * shown), the JPEG list and a read grant for the URIs.
     */
    private void shareImageToWhatsapp(String number, String packages) {
        Intent sendIntent = new Intent("android.intent.action.MAIN");
        sendIntent.putExtra("jid", number + "@s.whatsapp.net");
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setPackage(packages);
        sendIntent.setType("image/jpeg");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(sendIntent);
    }

    /**
     * Shares a fixed plain-text template filled with the formatted amount and date through the
     * system chooser. A failure to start the chooser is shown as a toast.
     */
    private void Share(String num, String formattedamount, String finalFormat, String sb) {
        try {
            String text = "Apko Rs" + formattedamount + " ka balance masool hua hy " + finalFormat;


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(shareIntent, "Select");
            startActivity(chooser);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles two request codes. REQUEST_CODE comes back from the contact picker.
     * SECOND_ACTIVITY_REQUEST_CODE finishes the screen only when TelenorEasyLoad was set, the
     * "keyName" reply contains "ok" and no user id is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE: {
                if (resultCode == RESULT_OK) {

                    try {
                        if (data != null) {

                            Uri contactData = data.getData();
                            if (contactData != null) {
                                String phone = null;
                                String name = "";

                                // Asks only for the number and display name. The first row of the
                                // result is used and the cursor is closed whether or not it had
                                // rows.
                                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};

                                Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
                                if (cursor != null) {
                                    // If the cursor returned is valid, get the phone number
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();

                                        int numberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                        phone = cursor.getString(numberIndex);

                                        int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                                        name = cursor.getString(nameIndex);
                                    }
                                    cursor.close();
                                }


                                // The picked number goes through remove92 and gets a leading "0",
                                // the same local form next() expects. The cursor is placed at the
                                // end and focus moves to the amount field.
                                phone = "0" + remove92(phone);
                                etnumber.setText(phone);
                                etnumber.setSelection(phone.length());
                                etamount.requestFocus();

                            } else {
                                Toast.makeText(this, "Something wrong!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Something wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception in the picker handling, from the query to writing into
                        // etnumber, becomes a toast with its message.
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            }
        }
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            String userId = SharedPreferenceClass.getValue("atUserId", "");

            String response = data.getStringExtra("keyName");
            if (TelenorEasyLoad) {
                // The flag is cleared before the reply is checked, so one result consumes it
                // whatever the reply says.
                TelenorEasyLoad = false;
                if (response != null && response.contains("ok")) {
                    if (userId == null || userId.isEmpty()) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Shows the biometric prompt on the main-thread executor. Success closes dialogtwo if it is
     * showing, and only error code 7 is surfaced as a toast. If the device has no enrolled
     * biometrics, the fingerprint preference is switched off and no prompt is shown.
     */
    public void fingerprintLock() {
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                if (errorCode == 7) {
                    Toast.makeText(EasyloadActivity.this, errString.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (dialogtwo.isShowing())
                    dialogtwo.dismiss();

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

            }
        });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("DigiKhata")
                .setDescription(getString(R.string.lockedwallet))
                .setNegativeButtonText(getString(R.string.cancel)).build();

        int auth = BiometricManager.from(this).canAuthenticate();

        // canAuthenticate() is checked before authenticate(), so a device with nothing enrolled
        // never sees a prompt that cannot succeed.
        if (auth == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            SharedPreferenceClass.setBooleanValue("fingerprint", false);
        } else {
            biometricPrompt.authenticate(promptInfo);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Case 202 checks the current READ_CONTACTS state instead of grantResults. The picker
        // opens whenever the permission is now held and is limited to phone entries. Its result
        // comes back as REQUEST_CODE.
        switch (requestCode) {
            case 202:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {


                    Uri uri = Uri.parse("content://contacts");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(this, "Contacts permission required", Toast.LENGTH_SHORT).show();
                }
                break;
            // 203 is the unpaid button's request (the EasyLoad fragment asks through this activity).
            case 203:
                // Opens the party dialog whatever the permission outcome. getPhoneContacts is left
                // to deal with a denied contacts permission.
                partyDialog();
                break;
        }
    }

    /**
     * Closes the OTP and PIN dialogs. The try covers the case where either was never created.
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
     * use to get address according to current location
     */
    @SuppressLint("MissingPermission")
    private void getCurrentLocation() {
        // Both fine and coarse location must be granted. Otherwise it asks for both with request
        // code 1 and reads no location on this call.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // These locals are separate from the fields of the same names, which
            // AddressResultReceiver sets.
            boolean gps_enabled = false;
            boolean network_enabled = false;

            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With no provider enabled, nothing is requested and the stored coordinates stay as
            // they were.
            if (gps_enabled || network_enabled) {
                if (resultReceiver == null) {
                    resultReceiver = new EasyloadActivity.AddressResultReceiver(new Handler());
                }

                // A 5 s interval with a 2 s fastest interval at high accuracy. The callback
                // removes itself on the first result, so in practice this is a single fix.
                final LocationRequest locationrequest = new LocationRequest();
                locationrequest.setInterval(5000);
                locationrequest.setFastestInterval(2000);
                locationrequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(EasyloadActivity.this)
                        .requestLocationUpdates(locationrequest, new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                                super.onLocationResult(locationResult);

                                // Unregistering first means later batches never reach this
                                // callback, and the address service is started at most once per
                                // getCurrentLocation call.
                                LocationServices.getFusedLocationProviderClient(EasyloadActivity.this)
                                        .removeLocationUpdates(this);

                                if (locationResult != null && locationResult.getLocations().size() > 0) {
                                    // Takes the last location in the batch, the most recent fix.
                                    // It is written both to this activity and to the
                                    // application-wide values that telenorEasyLoadApi and
                                    // AvailOffer read.
                                    int index = locationResult.getLocations().size() - 1;
                                    latitude = locationResult.getLocations().get(index).getLatitude();
                                    longitude = locationResult.getLocations().get(index).getLongitude();
                                    MyApplication.latitude = locationResult.getLocations().get(index).getLatitude();
                                    MyApplication.longitude = locationResult.getLocations().get(index).getLongitude();

                                    // Only the latitude and longitude are copied into the Location
                                    // handed to the address service.
                                    Location location = new Location("providerNA");
                                    location.setLatitude(latitude);
                                    location.setLongitude(longitude);
                                    fetchAddressFromLatLng(location);
                                }
                            }
                        }, Looper.getMainLooper());
            }
        } else {
            ActivityCompat.requestPermissions(EasyloadActivity.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /**
     * use to fetch address according to current location
     */
    private void fetchAddressFromLatLng(Location location) {
        // Starts AirtimeAdressService with the shared receiver and the location under two extra
        // keys. The answer comes back asynchronously through
        // AddressResultReceiver.onReceiveResult.
        Intent intent = new Intent(EasyloadActivity.this, AirtimeAdressService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    /**
     * use to get address results
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * use to receive address results
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Runs on the handler given at construction. The result string is parsed as JSON with
            // city, country, region and address keys. A JSON error is swallowed and leaves the
            // earlier values in place. Any other result code shows the string as a location error
            // toast.
            super.onReceiveResult(resultCode, resultData);

            // 1 marks a successful address lookup
            if (resultCode == 1) {

                String results = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                String[] strings = results.split(",,");

                if (strings.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(results);

                        city = jsonObject.getString("city");
                        country = jsonObject.getString("country");
                        region = jsonObject.getString("region");
                        adress = jsonObject.getString("address");
                    } catch (JSONException e) {
                    }

                    // Records whether either location permission is held, and after it which
                    // providers are enabled, in the activity's fields.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        permission = true;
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

                }

            } else {
                Toast.makeText(EasyloadActivity.this, "Location Error:\n" +
                                resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"),
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    // Select user
    public void UserSelected(String name, String key, String fb, String phone) {
        // Marks an existing party as chosen. It stores the key, balance string, name and phone in
        // the shared fields and styles the fragment's toggle with unpaid highlighted. It also
        // closes the selection dialog if one is showing. easyLoad.unPaid is set false here, while
        // save sets it true.
        paid = true;
        easyLoad.unPaid = false;
        switchid = key;
        this.fb = fb;
        names = name;
        phones = phone;
        easyLoad.btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
        easyLoad.btn_un_paid.setBackground(getResources().getDrawable(R.drawable.right_orange));
        easyLoad.btn_un_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
        easyLoad.btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
        linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
        if (dialogs != null && dialogs.isShowing()) {
            dialogs.dismiss();
        }
    }

    /**
     * Swaps the add-new row and the number row. Once Add New has been tapped it does nothing, so
     * the typed number stays visible. The try covers calls made before partyDialog() has created
     * the rows.
     */
    public void holdNumberLayout(int visibility, int visible) {
        try {
            if (!isAddNewClicked) {
                rlAddNew.setVisibility(visibility);
                rlNumber.setVisibility(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the chosen or newly typed party and flags the load as unpaid, so dialogSuccess will
     * call saveClient. It puts the name into the fragment, shows its user row and closes the party
     * dialog. The last argument lands in the fb field.
     */
    public void save(String key, int s, String name, String number, String bal) {
        paid = false;
        easyLoad.unPaid = true;
        switchid = key;
        types = s;
        names = name;
        phones = number;
        fb = bal;
        easyLoad.UserNAme.setText(name);
        easyLoad.btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
        easyLoad.btn_un_paid.setBackground(getResources().getDrawable(R.drawable.right_orange));
        easyLoad.btn_un_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
        easyLoad.btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
        easyLoad.linearUsers.setVisibility(View.VISIBLE);
        if (partyDialog.isShowing()) {
            partyDialog.dismiss();
        }

    }

    /**
     * Forwards every argument unchanged to Entry.
     */
    private void goToNextScreen(String key, int s, String name, String number, String bal, String fb) {
        Entry(key, s, name, number, bal, fb);
    }

    public void Entry(String key, int s, String name, String number, String bal, String fb) {
        String date = current_date_time();
        String business_id = MyApplication.business_id;
        double longValue = Double.parseDouble(bal);
        bal = String.valueOf(longValue);
        String date2 = current_date_time();
        if (date2.length() < 1) {
            DateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            date2 = currentDate.format(new Date());
        }
        String formattedBalance = "";
        if (longValue < 0) {
            /// long negative
            formattedBalance = NumberFormat.getNumberInstance(Locale.US).format(longValue).replaceAll(",", "");
        } else {
            /// long positive
            formattedBalance = NumberFormat.getNumberInstance(Locale.US).format(longValue).replaceAll(",", "");
            if (formattedBalance.contains("-")) {
                formattedBalance = formattedBalance.replace("-", "");
            }
        }

        String phone = "";
        if (MyApplication.phone_without_plus != null && !MyApplication.phone_without_plus.isEmpty()) {
            phone = MyApplication.phone_without_plus;
        }
    }

    // navigate to corresponding detail screen on clicking airtime packages
    public void nextIntent(int price, String title, String icon, int id, String type, String typespinner) {
        // Hands the package choice to BuyPackageActivity. The numbers travel as strings, and the
        // UfonebundleId extra is always empty from this screen.
        Intent intent = new Intent(this, BuyPackageActivity.class);
        intent.putExtra("bundleId", String.valueOf(price));
        intent.putExtra("bundlename", title);
        intent.putExtra("bundletype", icon);
        intent.putExtra("bundlePrice", String.valueOf(id));
        intent.putExtra("type", typespinner);
        intent.putExtra("UfonebundleId", "");
        startActivity(intent);

    }

    // filter packages
    public void filter(String filter) {
        // Passes the filter text straight to the packages fragment.
        bundelsActivity.filters(filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A global request to unwind: the screen finishes and resets the flag so later screens do
        // not also close.
        if (MyApplication.goBacks) {
            finish();
            MyApplication.goBacks = false;
        }
        // The lock screen opens only when three things hold: Lock was armed by onTrimMemory,
        // Minimize is still true (the user left the app rather than leaving through a button
        // here), and lockCheck is not set. Both flags are then reset. In every other case Minimize
        // is set to true, ready for the next background trip.
        if (Lock) {
            if (Minimize && !lockCheck) {
                Intent intent = new Intent(EasyloadActivity.this, LockScreenActivty.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("call", "other");
                startActivity(intent);
                // Setting the shared flag makes the !lockCheck test fail on later resumes until
                // something else clears it.
                MyApplication.lockCheck = true;


                Lock = false;
                Minimize = false;
            } else {
                Minimize = true;
            }
        } else {
            Minimize = true;
        }

    }

    // show dialog to select an existing party or add a new one
    public void partyDialog() {
        // Phone contacts are loaded only on the first open and then reused. The sort runs on every
        // open and compares lower-cased names, so "apple" and "Apple" sort together.
        if (phoneList.size() == 0) {
            phoneList = getPhoneContacts(clientsList);
        }

        Collections.sort(phoneList, (model, model1) ->
                model.getName().toLowerCase().compareTo(model1.getName().toLowerCase()));

        // Each open starts in list mode, with the client list in the adapter and Add New not yet
        // tapped.
        isAddNewClicked = false;
        partyDialog = new Dialog(EasyloadActivity.this);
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
        String language = SharedPreferenceClass.getValue("language", "");
        // Alpha 50 out of 255 dims the disabled Continue button. Full alpha is set back whenever
        // the input rules allow continuing.
        btnContinue.getBackground().setAlpha(50);
        btnContinue.setEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        partySelectionAdapter = new PartySelectionAdapter(EasyloadActivity.this, clientsList);
        recyclerView.setAdapter(partySelectionAdapter);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                etSearch.setText("");

            }
        });

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With a name typed, Continue stays disabled while the number has 1 to 5
                // characters. An empty number or six or more characters enables it. For example,
                // "0300" blocks and "030012" allows. Without a name this watcher changes nothing.
                String search = etSearch.getText().toString().trim();
                if (!search.isEmpty()) {
                    if (charSequence.length() != 0 && charSequence.length() < 6) {
                        btnContinue.getBackground().setAlpha(50);
                        btnContinue.setEnabled(false);
                    } else {
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The search text filters the current adapter on every keystroke. After Add New it
                // filters phone contacts instead of clients.
                partySelectionAdapter.getFilter().filter(charSequence);
                String typedNumber = etNumber.getText().toString().trim();
                if (charSequence.length() == 0) {
                    tvAddNew.setText(getString(R.string.add_new_customer));
                    btnContinue.getBackground().setAlpha(50);
                    btnContinue.setEnabled(false);
                } else {
                    // The add row echoes the typed name. Continue is enabled only if the number
                    // field is empty or already has at least six characters, the same rule as the
                    // number watcher.
                    tvAddNew.setText(getString(R.string.add) + " '" + charSequence + "' ");
                    ivClear.setVisibility(View.VISIBLE);
                    if (typedNumber.length() == 0 || typedNumber.length() >= 6) {
                        btnContinue.getBackground().setAlpha(255);
                        btnContinue.setEnabled(true);
                    }
                }
                // Clears the "Name required!" error that Continue sets, as soon as the user types.
                etSearch.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ivClear.setVisibility(View.VISIBLE);
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Clears the search, moves focus to a hidden field so the keyboard can be closed against
        // its window, and resets the add row label.
        ivClear.setOnClickListener(view -> {
            etSearch.setText("");
            etSearch.clearFocus();
            etInvisible.requestFocus();
            tvAddNew.setText(getString(R.string.add_new_customer));
            ivClear.setVisibility(View.INVISIBLE);
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInvisible.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Switches to add-new mode: the number row appears and the list shows phone contacts
        // filtered by whatever name is already typed.
        rlAddNew.setOnClickListener(view -> {
            isAddNewClicked = true;
            rlAddNew.setVisibility(View.GONE);
            rlNumber.setVisibility(View.VISIBLE);
            partySelectionAdapter = new PartySelectionAdapter(EasyloadActivity.this, phoneList);
            recyclerView.setAdapter(partySelectionAdapter);
            partySelectionAdapter.getFilter().filter(etSearch.getText().toString().trim());
        });

        // A name is required. When remove92 leaves a non-empty number, the phone is stored as code
        // + "-" + number; for example, code "+92" and a result "3xxxxxxxxx" give "+92-3xxxxxxxxx".
        // Otherwise the raw phone, possibly empty, is stored. Every path calls save with an empty
        // key, which marks the party as new.
        btnContinue.setOnClickListener(view -> {
            String name = etSearch.getText().toString().trim(), fb = "";
            String phone = etNumber.getText().toString().trim();
            String countryCode = tvCode.getText().toString();
            if (!name.isEmpty()) {
                if (!phone.isEmpty()) {
                    String num = remove92(phone);
                    if (num != null && !num.isEmpty()) {
                        save("", 0, name, countryCode + "-" + num, fb);
                    } else {
                        save("", 0, name, phone, "");
                    }
                } else {
                    save("", 0, name, phone, "");
                }
            } else {
                etSearch.setError("Name required!");
            }
        });

        // The country list is rebuilt only if empty before the picker opens, so the picker is
        // never shown with no entries.
        rlCountryCode.setOnClickListener(view -> {
            if (countryCodeList.size() == 0) {
                countryCodeList = countryCodeList();
            }
            currencyDialog();
        });

        // Transparent window background and full-screen layout, so the dialog's own layout sets
        // its shape.
        Objects.requireNonNull(partyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        partyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        partyDialog.show();
    }

    // show country code list
    public void currencyDialog() {
        // Each call builds a new picker and stores it in curDialog, so countrySelected closes the
        // one most recently opened. Typing in its search box filters the adapter.
        curDialog = new Dialog(EasyloadActivity.this);
        curDialog.setContentView(R.layout.dialog_currency_picker);
        EditText etSearch = curDialog.findViewById(R.id.etSearch);
        RecyclerView recyclerView = curDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        CoutryCodeadapter ratesAdapter = new CoutryCodeadapter(EasyloadActivity.this, countryCodeList);
        recyclerView.setAdapter(ratesAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ratesAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        Objects.requireNonNull(curDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        curDialog.show();
    }

    public void saveClient(String key, int s, String name, String phone, String amount) {
    }

    private void getData() {
    }

    private void saveCash(double amount) {
    }

    /////CHECK ELIGIBILITY ON FAIL TRANSACTION

    public void CheckEligibility(String msg) {
        // Asks the server for loan eligibility on the current amount. Code 200 branches on optin:
        // 0 means not registered, leading to the registration dialog when eligible or
        // "Insufficient Balance" otherwise; any other value opens the loan offer. 403 goes to
        // otppin, other codes show msg. A missing key only closes the progress dialog and shows
        // nothing.
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        String id = SharedPreferenceClass.getValue("atUserId", "");
        String auth_token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String device_name = Build.MODEL;

        // This query sends latitude and longitude as literal zeros, unlike AvailOffer, which sends
        // the stored coordinates.
        String url = Urls.urls + "api/kunda/getLoanInfo?walletId=1&transactionAmount=" + amounts + "&description=Loan Request&system=DigiDokaan&source=android" +
                "&latitude=0&longitude=0&ip=" + ip + "&device_id=" + device_id + "&userId=" + id + "&loanType=telenor";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("status");

                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        double walletBalance = data.getDouble("walletBalance");
                        String loanAmount = data.getString("loanAmount");
                        String transactionAmount = data.getString("transactionAmount");
                        String currCode = data.getString("currCode");
                        String availableForLoan = data.getString("availableForLoan");
                        String eligibleAmount = data.getString("eligibleAmount");
                        String optInDate = data.getString("optInDate");
                        String feeResellerTotal = data.getString("feeResellerTotal");
                        String maxConsumerFees = data.getString("maxConsumerFees");
                        String fixedFeeConsumerReseller = data.getString("fixedFeeConsumerReseller");
                        String loanDueDate = data.getString("loanDueDate");
                        boolean is_eligible = data.getBoolean("is_eligible");
                        String status = data.getString("status");
                        int optIn = data.getInt("optin");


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
                        // The model is stored at index 0 for CheckLimitbalanceNonReg, which reads
                        // it back from there.
                        KundaList.add(commonModel);
                        if (optIn == 0) {
                            // The stored check_kunda_reg flag records the registration state seen
                            // in this reply: false on the optin 0 branch, true when the offer
                            // dialog opens.
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", false);
                            if (is_eligible) {
                                CheckLimitbalanceNonReg();
                            } else {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                dialogerror("Insufficient Balance");
                            }
                        } else {

                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            showDialogKunda(commonModel);
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", true);
                        }

                    } else if (code == 403) {

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        otppin(EasyloadActivity.this, "Kunda");

                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        dialogerror(msg);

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
                        Toast.makeText(EasyloadActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(EasyloadActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(EasyloadActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("authorization", auth_token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(EasyloadActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        // Caching is turned off so this GET always reaches the server and does not return an
        // earlier eligibility reply for a different amount.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /// kunda
    private void CheckLimitbalanceNonReg() {
        // Registration dialog for users not yet registered. The checkbox is hidden once loanTerms
        // is accepted. The terms text shows only when terms are not accepted and the stored
        // sharedValue has no "0". Register goes on to checkUserReg only with loanTerms set. The
        // eligible amount comes from KundaList index 0.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final Dialog dialog = new Dialog(EasyloadActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda_eligibility);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvamount = dialog.findViewById(R.id.tvamount);
        Button reg = dialog.findViewById(R.id.reg);
        TextView txtTerms = dialog.findViewById(R.id.txtterms);
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        TextView txtValue = dialog.findViewById(R.id.txtValue);
        TextView txtinsufficent = dialog.findViewById(R.id.txtinsufficent);
        txtinsufficent.setVisibility(View.VISIBLE);
        String terms = SharedPreferenceClass.getValue("sharedValue", "");
        boolean chk = SharedPreferenceClass.getBooleanValue("loanTerms", false);
        if (chk) {
            checkbox.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
        }
        if (terms.contains("0")) {
            if (chk) {
                txtTerms.setVisibility(View.GONE);
            } else {
                txtTerms.setVisibility(View.GONE);
            }
        } else {
            if (chk) {
                txtTerms.setVisibility(View.GONE);
            } else {
                txtTerms.setVisibility(View.VISIBLE);
            }
        }
        // Every tick or untick writes the loanTerms preference at once. The Register button reads
        // that preference, not the checkbox.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SharedPreferenceClass.setBooleanValue("loanTerms", true);

            } else {
                SharedPreferenceClass.setBooleanValue("loanTerms", false);

            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceClass.getBooleanValue("loanTerms", false)) {
                    dialog.dismiss();
                    checkUserReg();
                } else {
                    Toast.makeText(EasyloadActivity.this, "Please accept terms & conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String eligibility = KundaList.get(0).getEligibleAmount();
        txtValue.setText(getString(R.string.eligib) + " " + eligibility + " " + getString(R.string.amount_airtime_loan));
        dialog.show();
    }     ///Registered user

    /**
     * Posts the loan registration request. On 200 it runs CheckEligibility again with an empty
     * fallback message, so the next dialog depends on the fresh eligibility reply. 403 goes to
     * otppin with the "Kunda" tag, and any other code shows the reply's status text.
     */
    private void checkUserReg() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        String id = SharedPreferenceClass.getValue("atUserId", "");
        String auth_token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String device_name = Build.MODEL;

        String url = Urls.urls + "api/kunda/loanRegisterRequest?walletId=1&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip=" + ip + "&device_id=" + device_id + "&userId=" + id + "&userMobile=" + MyApplication.phone_without_plus;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("status");

                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        CheckEligibility("");


                    } else if (code == 403) {

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        otppin(EasyloadActivity.this, "Kunda");

                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        dialogerror(message);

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
                    // Unlike the other requests, a network error here shows the raw Volley error
                    // string.
                    Toast.makeText(EasyloadActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("authorization", auth_token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(EasyloadActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Loan offer dialog for registered users. It shows balance, load amount, loan amount,
     * commission, fee and due date. Complete calls AvailOffer only when loanTerms is accepted,
     * while skip just closes the dialog. The terms link opens WebLedger with the stored
     * sharedValue as its url extra.
     */
    private void showDialogKunda(CommonModel commonModel) {
        Dialog dialog = new Dialog(this);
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
        TextView txtTerms = dialog.findViewById(R.id.txtterms);
        String terms = SharedPreferenceClass.getValue("sharedValue", "");
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EasyloadActivity.this, WebLedger.class);
                intent.putExtra("url", terms);
                intent.putExtra("title", getString(R.string.terms_conditions));
                startActivity(intent);
            }
        });
        LinearLayout ll = dialog.findViewById(R.id.terms);
        boolean chk = SharedPreferenceClass.getBooleanValue("loanTerms", false);
        if (terms.contains("0")) {
            if (chk) {
                txtTerms.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
            } else {
                txtTerms.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
            }
        } else {
            if (chk) {
                txtTerms.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
            } else {
                txtTerms.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
            }
        }
        TextView btnskip = dialog.findViewById(R.id.btnskip);
        String follow = commonModel.getLoanDueDate();
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        // checked is set to match loanTerms. Accepted terms hide the checkbox and the terms row,
        // and unaccepted terms show the checkbox.
        if (checked) {
            if (chk) {
                checked = chk;
                checkbox.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
            } else {
                checked = false;
                checkbox.setVisibility(View.VISIBLE);
            }
        } else {
            if (chk) {
                checked = chk;
                checkbox.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
            } else {
                checked = false;
                checkbox.setVisibility(View.VISIBLE);
            }
        }
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checked = true;
                SharedPreferenceClass.setBooleanValue("loanTerms", true);

            } else {
                checked = false;
                SharedPreferenceClass.setBooleanValue("loanTerms", false);

            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceClass.getBooleanValue("loanTerms", false)) {
                    AvailOffer();
                    dialog.dismiss();
                } else {
                    Toast.makeText(EasyloadActivity.this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dgBalance.setText("Rs. " + String.valueOf(commonModel.getWalletBalance()));
        loadam.setText("Rs. " + String.valueOf(amounts));
        loanReq.setText("Rs. " + String.valueOf(commonModel.getLoanAmount()));

        try {
            // The commission is totalCharges percent of the amount. For example, 200 with
            // totalCharges 3.0 gives 6.0. If the amount does not parse, chargess keeps its value
            // from the previous call.
            double transactionAmount = Double.parseDouble(amounts);
            double cmssVal = transactionAmount;
            cmssVal = (totalCharges * (cmssVal / 100));
            chargess = cmssVal;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "##.##" with US symbols keeps at most two decimals and drops trailing zeros. For
        // example, 6.0 shows as "6" and 6.125 shows as "6.12" under the default half-even
        // rounding.
        String formattedDouble = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(chargess);
        cmReq.setText("Rs. " + formattedDouble);
        loanfee.setText("Rs. " + String.valueOf(commonModel.getFeeResellerTotal()));
        repayDate.setText(follow);
        try {
            if (lan.equals("urdu") || lan.equals("ur") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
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
     * Loan receipt shown after AvailOffer succeeds. It reuses chargess for the commission and
     * captures linearSSs for image sharing. Complete and skip only close the dialog, while the
     * cross finishes the whole screen.
     */
    private void showDialogKundaAvail(CommonModel commonModel) {
        Dialog dialog = new Dialog(this);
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
        TextView charges = dialog.findViewById(R.id.charges);
        LinearLayout share = dialog.findViewById(R.id.share);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        linearSSs = dialog.findViewById(R.id.linearSSs);
        TextView tveload = dialog.findViewById(R.id.tveload);
        TextView tvcommission = dialog.findViewById(R.id.tvcommission);
        tveload.setText(String.valueOf(amounts));
        tvcommission.setText("Rs. " + new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(chargess));

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // formatPhone(nums) feeds sendWhatsApp, which adds the country prefix itself,
                // while the share button below adds the prefix here first.
                String num = formatPhone(nums);
                sendWhatsApp(num, "loan");
            }
        });

        String format;

        String from = current_date_time();
        format = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", from);
        String finalFormat = format;
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = formatPhone(nums);
                num = num.replace("+", "").replace(" ", "");
                if (String.valueOf(num.charAt(0)).equals("0")) {
                    num = "92" + num.substring(1);
                } else if (String.valueOf(num.charAt(0)).equals("3")) {
                    num = "92" + num;
                }
                Share(num, String.valueOf(amounts), finalFormat, "");
            }
        });


        charges.setText("Rs. " + String.valueOf(commonModel.getLoanfeesposttax()));
        String follow = commonModel.getLoanDueDate();
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checked = true;
            } else {
                checked = true;
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dgBalance.setText("Rs. " + String.valueOf(commonModel.getWalletBalance()));
        loadam.setText("Rs. " + String.valueOf(commonModel.getAvailableforloan()));

        loanReq.setText("Rs. " + String.valueOf(commonModel.getLoanAmount()));
        loanfee.setText("Rs. " + String.valueOf(commonModel.getFeeResellerTotal()));
        repayDate.setText(follow);
        try {
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                tveload.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvcommission.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadam.setTextDirection(View.TEXT_DIRECTION_RTL);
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
     * Posts the loan request together with the load details (customer number and amount), using
     * the stored coordinates and token. On 200 it builds a CommonModel and opens
     * showDialogKundaAvail. 403 goes to otppin, and other codes show the reply's message text.
     */
    public void AvailOffer() {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        lat = String.valueOf(MyApplication.latitude);
        longi = String.valueOf(MyApplication.longitude);
        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        String id = SharedPreferenceClass.getValue("atUserId", "");
        String auth_token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String device_name = Build.MODEL;

        String url = Urls.urls + "api/kunda/loanRequest?walletId=1&transactionAmount=" + amounts + "&description=Loan Request&system=Digidokaan&source=android&latitude=" + lat + "&longitude=" + longi + "&ip=" + ip + "&device_id=" + device_id + "&userId=" +
                id + "&easyLoadtype=telenorEasyLoadApi&customerNumber=" + nums + "&requestedAmount=" + amounts;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");

                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        double walletBalance = data.getDouble("walletBalance");
                        String loanAmount = data.getString("loanamount");
                        String messages;
                        String errorNo;
                        String currcode;
                        String eligibleamount;
                        String availableforloan;
                        String loantype;
                        String loanamount;
                        String loanduedate;
                        String feetaxpercentage;
                        String feetaxamount;
                        String loanfeesposttax;

                        // These keys are optional and default to an empty string when absent.
                        if (data.has("msg"))
                            messages = data.getString("msg");
                        else
                            messages = "";
                        if (data.has("errorNo"))
                            errorNo = data.getString("errorNo");
                        else
                            errorNo = "";
                        if (data.has("currcode"))
                            currcode = data.getString("currcode");
                        else
                            currcode = "";
                        if (data.has("eligibleamount"))
                            eligibleamount = data.getString("eligibleamount");
                        else
                            eligibleamount = "";
                        if (data.has("availableforloan"))
                            availableforloan = data.getString("availableforloan");
                        else
                            availableforloan = "";
                        if (data.has("loantype"))
                            loantype = data.getString("loantype");
                        else
                            loantype = "";
                        // These keys use plain getString, so a missing one throws, and the catch
                        // below skips the receipt.
                        loanamount = data.getString("loanamount");
                        loanduedate = data.getString("loanduedate");
                        String loadAmount = data.getString("loadAmount");
                        String charges = data.getString("charges");
                        String currencycode = data.getString("currencycode");
                        String maxconsumerfees = data.getString("maxconsumerfees");
                        String loanfeesprTax = data.getString("loanfeespretax");
                        feetaxpercentage = data.getString("feetaxpercentage");
                        feetaxamount = data.getString("feetaxamount");
                        loanfeesposttax = data.getString("loanfeesposttax");

                        CommonModel commonModel = new CommonModel();
                        commonModel.setWalletBalance(walletBalance);
                        commonModel.setLoanAmount(loanAmount);
                        commonModel.setMsg(messages);
                        commonModel.setErrorNo(errorNo);
                        commonModel.setCurrCode(currcode);
                        commonModel.setEligibleAmount(eligibleamount);
                        commonModel.setAvailableforloan(availableforloan);
                        commonModel.setLoantype(loantype);
                        commonModel.setLoanamount(loanamount);
                        commonModel.setLoanDueDate(loanduedate);
                        // The fee-calculation field is always stored empty here.
                        commonModel.setLoanamountforfeecalculation("");
                        commonModel.setFeetaxpercentage(feetaxpercentage);
                        commonModel.setFeetaxamount(feetaxamount);
                        commonModel.setLoanfeesposttax(loanfeesposttax);
                        KundaList.add(commonModel);
                        showDialogKundaAvail(commonModel);
                    } else if (code == 403) {


                        otppin(EasyloadActivity.this, "Kunda");

                    } else {

                        dialogerror(msg);

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }
                // Unlike the other callbacks, this one has a single dismissal point after the try,
                // so the progress dialog closes on every branch, including a parse failure.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(EasyloadActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(EasyloadActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(EasyloadActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("authorization", auth_token);
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(EasyloadActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Sends the same load request as telenorEasyLoadApi, but through Retrofit with a JSON body
     * built in EasyLoadReqjson. It uses the latitude and longitude fields as they stand, without
     * first copying them from MyApplication. The response handling matches: 200 success, 403
     * otppin, otherwise an error dialog.
     */
    public void telenorEasyLoadApiRetro() {

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String device_name = Build.MODEL;
        progressDialog.setCancelable(false);
        String id = SharedPreferenceClass.getValue("atUserId", "");
        String auth_token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        if (device_id == null || device_id.isEmpty()) {
            device_id = "0";
        }
        if (device_name == null || device_name.isEmpty()) {
            device_name = "Empty";
        }



        EasyLoadReqjson easyLoadReqjson = new EasyLoadReqjson();
        easyLoadReqjson.setCustomerNumber(nums);
        easyLoadReqjson.setWalletId("1");
        easyLoadReqjson.setUserId(id);
        easyLoadReqjson.setRequestedAmount(amounts);
        easyLoadReqjson.setDescription("EasyLoad Transfer");
        easyLoadReqjson.setSystem("DigiKhata");
        easyLoadReqjson.setSource("android");
        easyLoadReqjson.setLatitude(latitude);
        easyLoadReqjson.setLongitude(longitude);
        easyLoadReqjson.setDevice_name(device_name);
        easyLoadReqjson.setDevice_id(device_id);


        DigiCash digiCash = ServiceGenerator.createService(DigiCash.class, auth_token);
        Call<PkgResponse> call = digiCash.telenorload(easyLoadReqjson);
        call.enqueue(new Callback<PkgResponse>() {
            @Override
            public void onResponse(Call<PkgResponse> call, retrofit2.Response<PkgResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 200) {
                        JsonObject data = response.body().getData();
                        String cash = null;

                        try {

                            // String concatenation turns the Gson JsonObject into JSON text so
                            // org.json can read it. If that fails, cash stays null when
                            // dialogSuccess is called.
                            JSONObject ONE = new JSONObject(data + "");
                            cash = ONE.getString("availableCash");
                            String token = ONE.getString("token");

                            if (token != null && token.length() > 0)
                                SharedPreferenceClass.setValue("atToken", token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (amounts != null && !amounts.isEmpty()) {
                                logFirebaseValueEvent("dg_cash_telenor_easyload", MyApplication.phone_without_plus, Double.parseDouble(amounts));
                                logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialogSuccess(response.body().getMessage(), cash);
                        try {
                            easyLoad.btn_next.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else if (response.body().getCode() == 403) {
                        otppin(EasyloadActivity.this, "telenorEasyLoad");
                    } else {
                        dialogerror(response.body().getMessage());
                        try {
                            easyLoad.btn_next.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any non-2xx HTTP status shows the HTTP reason phrase instead of a server
                    // message.
                    dialogerror(response.message());
                    try {
                        easyLoad.btn_next.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closes the progress dialog on every response branch. onFailure does the same for
                // transport errors.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PkgResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(EasyloadActivity.this, "" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void semndss() {

        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String device_name = Build.MODEL;
        String id = SharedPreferenceClass.getValue("atUserId", "");
        String auth_token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }
        if (device_id == null || device_id.isEmpty()) {
            device_id = "0";
        }
        if (device_name == null || device_name.isEmpty()) {
            device_name = "Empty";
        }


        JSONObject dd = new JSONObject();
        try {
            dd.put("isCustomer", "0");
            dd.put("lang", "as");
            dd.put("currency", "Rs");
            dd.put("amount", "99");
            dd.put("isGave", "1");
            dd.put("detail", "Test");
            dd.put("balance", -5543);
            dd.put("bName", "Check");
            dd.put("bNumber", "(03000000000)");
            dd.put("sentTo", "923000000000");
            dd.put("ledger", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendMsgItem sendMsg = new SendMsgItem();
        sendMsg.setData(dd);

        DigiCash digiCash = ServiceGenerator.createService(DigiCash.class, auth_token);
        Call<SendSmsresponse> call = digiCash.SendSms(sendMsg);
        // A successful reply is read but nothing is done with it. An HTTP error shows the whole
        // Response in a toast, and a transport failure shows its message.
        call.enqueue(new Callback<SendSmsresponse>() {
            @Override
            public void onResponse(Call<SendSmsresponse> call, retrofit2.Response<SendSmsresponse> response) {
                if (response.isSuccessful()) {
                    response.body().getCode();
                } else {
                    Toast.makeText(EasyloadActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendSmsresponse> call, Throwable t) {
                Toast.makeText(EasyloadActivity.this, "" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void GetTelenorBundle() {
        // Reloads the three lists of the packages fragment, only if that fragment was created in
        // onCreate.
        if (bundelsActivity != null) {
            bundelsActivity.getBundles();
            bundelsActivity.getBundlesFu();
            bundelsActivity.getBundlesCards();
        }
    }
}

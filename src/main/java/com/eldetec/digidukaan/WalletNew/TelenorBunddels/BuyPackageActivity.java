/*
 * Sells a mobile bundle to a phone number that is typed in or picked from contacts, then shows a
 * receipt that can be shared. The bundle name, price, ids and network type arrive as intent
 * extras. onCreate checks the number, Mpin asks for confirmation, and the confirm tap routes by
 * type to buyPkg, buyPkgZong or buyPkgUfone, which POST to the wallet server. Reply code 200 opens
 * dialogSuccess, 403 goes to otppin, and 550 leads into the loan path: CheckEligibility, then
 * registration or an offer dialog, then AvailOffer. Fields such as mobile, price, totalCharges and
 * the three network flags carry state between these asynchronous steps.
 */
package com.eldetec.digidukaan.WalletNew.TelenorBunddels;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Interface.DigiCash;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.WalletNew.WhatsAppSelectionToSendImagesBottomSheet;
import com.eldetec.digidukaan.WalletNew.items.EasyLoad;
import com.eldetec.digidukaan.WalletNew.items.PkgResponse;
import com.eldetec.digidukaan.WalletNew.items.ServiceGenerator;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.Screenshot;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends ParentClass, through which it inherits the helpers it calls without defining them here:
 * isOnline, loadLanguage, otppin, SendMsg, LastDigiTrx, formatPhone, remove92, appInstalledOrNot,
 * current_date_time, dateFormat_month_eng and the event-logging calls.
 */
public class BuyPackageActivity extends ParentClass {

    /**
     * bName is the bundle label from the intent extras. lan is the value returned by loadLanguage;
     * it is compared with a fixed set of language codes to switch chosen text views to
     * right-to-left.
     */
    String bName,lan;
    /**
     * Arrives as an intent extra string and is replaced in onCreate by its two-decimal form, so
     * "150" becomes "150.00". Each purchase method and both loan request methods parse it again,
     * so it has to stay numeric text.
     */
    String bPrice;
    DigiCash apiInterface;
    /**
     * A single progress dialog is shared by every network call in this activity. It is made
     * non-cancelable so the user cannot act while a request is running, and each response path
     * dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * The bundleId extra, sent as bundleID to each purchase endpoint and to the loan request.
     */
    String id;
    /**
     * Copy of the trimmed etMobile text, refreshed on every text change. Requests and dialogs read
     * this field, not the EditText, so it must be updated before any click handler runs.
     */
    String mobile;
    EditText etMobile;
    TextView tvamount;
    TextView tvBName;
    TextView tvTotal;
    /**
     * Whole-rupee amount recomputed from bPrice before each request by casting the parsed double,
     * which truncates: "149.99" gives 149.
     */
    int price;
    ImageView ivnetwork;
    Button btn_next;
    boolean Minimize = false;
    /**
     * The coordinates start at 0. They are filled by the first fix in getCurrentLocation, and the
     * Volley purchase methods reload them from MyApplication just before building their URLs.
     */
    double longitude = 0;
    double latitude = 0;
    /**
     * Loan type sent to the loan endpoints. CheckEligibility and AvailOffer set it from the
     * network flags; it starts empty.
     */
    String pkgType = "";
    String type;
    ImageButton ivcontact,btnBack;
    ImageView ivClearNum;
    /**
     * Request code for the contact picker, matched in onActivityResult. The permission request
     * uses the separate code 202, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Holds the confirmation dialog built by Mpin, so the click and dismiss listeners inside that
     * dialog can reach it.
     */
    Dialog dialog;
    /**
     * The two receipt layouts that sendWhatsApp captures. dialogSuccess sets linearSS for the
     * bundle receipt, and showDialogKundaAvail sets linearSSs for the loan receipt, so each is
     * null until its dialog has been built.
     */
    LinearLayout linearSS,linearSSs;
    /**
     * Holds the parsed loan data. CheckEligibility and AvailOffer clear it and then add a single
     * entry, which lets CheckLimitbalanceNonReg read index 0.
     */
    private ArrayList<CommonModel> KundaList;
    /**
     * URIs passed to the WhatsApp share. sendWhatsApp clears the list before adding the one
     * receipt image, so it holds at most one URI.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    /**
     * All three flags start false. The 550 branch of a purchase method sets its own flag true and
     * the other two false, so at most one is true. CheckEligibility and AvailOffer read the flags
     * to pick the loan type and the purchase path.
     */
    boolean telenor = false;
    boolean zong = false;
    boolean ufone = false;

    /**
     * Percent strings read from shared preferences, plus the promo and third-network bundle ids
     * from the intent. The 550 branch strips '%' from the percent strings in place, so a stored
     * "1.5%" becomes "1.5" before parsing; stripping again has no further effect.
     */
    String t_bounas,Telenorcharges,zongcharges,ufonecharges,u_bounas,z_bounas,pro1,pro2,UfonebundleId;
    /**
     * Parsed fee and bonus percentages. totalCharges is their sum for the network that returned
     * 550. It stays 0 on a fresh screen if either preference string was empty.
     */
    double t_bonus,t_charges,totalCharges,z_bonus,z_chatges,u_bonus,u_charges;
    /**
     * Commission amount that showDialogKunda computes as totalCharges percent of bPrice;
     * showDialogKundaAvail later displays the same value.
     */
    double chargess = 0;
    /**
     * Tracks the loanTerms preference for the loan dialogs. btnComplete reads the preference again
     * before acting, so this field alone never allows the loan request.
     */
    boolean checked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_package);
        // Resizes the layout when the keyboard opens and asks for the keyboard to show on entry,
        // since the phone number is the first input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        lan = loadLanguage();

        // Missing extras leave these fields null. The null checks below keep the price format and
        // the icon choice from failing, and pro1 and pro2 are replaced by "0" later when empty.
        bName = getIntent().getStringExtra("bundlename");
        bPrice = getIntent().getStringExtra("bundlePrice");
        id = getIntent().getStringExtra("bundleId");
        type = getIntent().getStringExtra("type");
        pro1 = getIntent().getStringExtra("promo1");
        pro2 = getIntent().getStringExtra("promo2");
        UfonebundleId = getIntent().getStringExtra("UfonebundleId");

        progressDialog = new ProgressDialog(BuyPackageActivity.this);
        progressDialog.setCancelable(false);
        tvamount = findViewById(R.id.tvamount);
        tvBName = findViewById(R.id.tvnumber);
        tvTotal = findViewById(R.id.tvamounts);

        etMobile = findViewById(R.id.etMobile);
        ivnetwork = findViewById(R.id.ivnetwork);
        btn_next = findViewById(R.id.btn_next);
        ivcontact = findViewById(R.id.ivcontact);
        btnBack = findViewById(R.id.btnBack);
        ivClearNum = findViewById(R.id.ivClearNum);

        // Next starts disabled with the gray background. Only onTextChanged or a picked contact of
        // enough length enables it.
        btn_next.setEnabled(false);
        KundaList = new ArrayList<>();

        // Starts a single location request if location permission is already granted. Nothing asks
        // for the permission here, so without it the coordinates keep their earlier values.
        getCurrentLocation();
        btn_next.setBackground(getResources().getDrawable(R.drawable.filter_gray));

        if (bPrice!=null && !bPrice.isEmpty()){
            // US symbols force a dot as the decimal separator whatever the device locale. The
            // pattern always gives two decimals and no forced integer digit, so "150" becomes
            // "150.00" and "0.5" becomes ".50". bPrice itself is overwritten so later parsing and
            // display use the same text.
            String formattedAmount =  new DecimalFormat("##.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(bPrice));
            bPrice = formattedAmount;
            tvamount.setText(formattedAmount);
            tvTotal.setText("Rs. "+bPrice);
        }

        if (bName!=null && !bName.isEmpty()){
            tvBName.setText(bName);
        }

        // Any type other than the two values tested, including null, falls to the third icon. Mpin
        // and dialogSuccess use the same fallback, and Mpin's confirm sends such types to
        // buyPkgZong.
        if (type!=null && type.equals("telenor")){
            ivnetwork.setImageResource(R.drawable.ic_telenor_home);
        }else if (type!=null && type.equals("ufone")) {
            ivnetwork.setImageResource(R.drawable.ic_ufone_6355);
        }
        else {
            ivnetwork.setImageResource(R.drawable.zongname);
        }

        // Read once here with empty-string defaults. They matter only if a purchase returns 550,
        // and an empty value makes that branch skip the fee sum.
        t_bounas = SharedPreferenceClass.getValue("Telenorbounas","");
        u_bounas  = SharedPreferenceClass.getValue("Ufonebounas","");
        z_bounas = SharedPreferenceClass.getValue("Zongbounas","");
        Telenorcharges = SharedPreferenceClass.getValue("Telenorcharges","");
        zongcharges = SharedPreferenceClass.getValue("Zongcharges","");
        ufonecharges = SharedPreferenceClass.getValue("Ufonecharges","");

        // Clearing the text also fires onTextChanged, which hides the clear icon again and
        // disables Next.
        ivClearNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivClearNum.setVisibility(View.GONE);
                etMobile.setText("");
                ivcontact.setVisibility(View.VISIBLE);
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs on every edit, so mobile always matches the field before any click handler
                // reads it.
                mobile=etMobile.getText().toString().trim();

                // Only one of the two trailing icons is visible at a time: the contacts icon when
                // the field is empty, the clear icon otherwise.
                if (!mobile.isEmpty()){
                    ivcontact.setVisibility(View.GONE);
                    ivClearNum.setVisibility(View.VISIBLE);
                }else {
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearNum.setVisibility(View.GONE);
                }
                // Enables Next at 11 or more characters, for example "03" followed by nine digits.
                // The "03" prefix itself is checked only on click.
                if (!mobile.isEmpty() && mobile.length() > 10) {
                    btn_next.setEnabled(true);
                    btn_next.setBackground(getResources().getDrawable(R.drawable.btn_get_pin));
                }
                else {
                    btn_next.setEnabled(false);
                    btn_next.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {

            TextView txtphone = findViewById(R.id.txtphone);
            TextView tvamounts = findViewById(R.id.tvamounts);
            // These language codes flip the bundle name and amount to right-to-left. If lan is
            // null, equals throws and the catch only logs it.
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                tvBName.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvamounts.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // When READ_CONTACTS is granted, opens the contacts picker filtered to phone entries.
        // Otherwise it requests the permission with code 202, and onRequestPermissionsResult opens
        // the picker once it is granted.
        ivcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                etMobile.setError(null);
                int checkContactPermission = ContextCompat.checkSelfPermission(BuyPackageActivity.this, Manifest.permission.READ_CONTACTS);
                if (checkContactPermission == PackageManager.PERMISSION_GRANTED) {
                    Uri contacts = Uri.parse("content://contacts");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(contacts, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(BuyPackageActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 202);
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    // Disabled before the checks so a double tap cannot open two confirmations. If
                    // the number fails the "03" test, Next stays disabled until the text changes,
                    // because onTextChanged is what enables it again. Once Mpin runs, its dismiss
                    // listener enables it.
                    btn_next.setEnabled(false);
                    if (!mobile.isEmpty()){
                        if (!mobile.startsWith("03")){
                            etMobile.requestFocus();
                            // Shows the message on the field itself and moves focus there, so the
                            // user sees which input to correct.
                            etMobile.setError("Number should be start with 03");
                        }
                        else {
                            // Waits 500 ms before building the confirmation dialog. A Handler made
                            // without arguments uses the current thread's looper, here the main
                            // thread, so Mpin runs on the UI thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Mpin();
                                }
                            },500);
                        }
                    }
                }else {
                    Toast.makeText(BuyPackageActivity.this, "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Retrofit version of the first-network purchase. It sends an EasyLoad body through createPost
     * instead of query parameters and handles codes 200, 403 and others like buyPkg, but has no
     * 550 loan branch and logs no events. It uses the latitude and longitude fields as they are,
     * without reloading them from MyApplication.
     */
    private void loginRetrofit2Api() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        // An empty device id or IP is sent as "0", so the server always receives a value for both.
        String androidId = SharedPreferenceClass.getValue("androidId","");
        String deviceModel = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        if (androidId == null || androidId.isEmpty())
            androidId = "0";

        if (deviceModel == null || deviceModel.isEmpty()) {

        }
        // price is refreshed here because the body below takes the integer amount, not the
        // formatted string.
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }

        // The body has the same fields as the Volley query string: wallet 1, user, customer number
        // with its leading 0, amount, bundle id, device, coordinates and IP.
        EasyLoad easyLoad = new EasyLoad();
        easyLoad.setUserId(userId);
        easyLoad.setWalletId("1");
        easyLoad.setCustomerNumber(mobile);
        easyLoad.setRequestedAmount(price);
        easyLoad.setSource("android");
        easyLoad.setBundleID(id);

        easyLoad.setDevice_id(androidId);
        easyLoad.setLongitude(longitude);
        easyLoad.setLatitude(latitude);
        easyLoad.setSystem("DigiKhata");
        easyLoad.setDescription("Bunddle Subscription");
        easyLoad.setIp(ip);

        // ServiceGenerator receives the bearer token read just above, so a token saved by an
        // earlier reply is the one used for this call.
        DigiCash api = ServiceGenerator.createService(DigiCash.class, atToken);
        Call<PkgResponse> call = api.createPost(easyLoad);
        // Enqueue Callback will be call when get response...
        call.enqueue(new Callback<PkgResponse>() {
            @Override
            public void onResponse(Call<PkgResponse> call, Response<PkgResponse> response) {

                // isSuccessful covers HTTP 2xx only; the wallet's own result is the code inside
                // the body. A non-2xx reply shows only a short "error" toast.
                if (response.isSuccessful()) {

                    if (response.body().getCode() == 200) {
                        JsonObject data = response.body().getData();
                        JSONObject dataJson = null;
                        String availableCash = null;
                        try {
                            dataJson = new JSONObject(String.valueOf(data));
                            // If the reply has no availableCash, availableCash stays null when it reaches
                            // dialogSuccess.
                            availableCash = dataJson.getString("availableCash");

                            // A token in the reply replaces the stored atToken, so later calls
                            // authenticate with it. An empty token leaves the old one in place.
                            String token = dataJson.getString("token");
                            if (token != null && token.length() > 0) {
                                SharedPreferenceClass.setValue("atToken", token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // dialogSuccess shows the progress dialog again while it builds the
                        // receipt, so the dismissal has to follow this call.
                        dialogSuccess(response.body().getMessage(),availableCash);
                        btn_next.setEnabled(true);
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    } else if (response.body().getCode() == 403) {
                        btn_next.setEnabled(true);
                        // Code 403 passes control to otppin with an empty tag and enables Next
                        // again for a retry.
                        otppin(BuyPackageActivity.this, "");
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } else {
                        btn_next.setEnabled(true);
                        // Any code other than 200 or 403 shows the server message twice, in the
                        // error dialog and as a toast.
                        dialogerror(response.body().getMessage());
                        Toast.makeText(BuyPackageActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    Toast.makeText(BuyPackageActivity.this, "error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PkgResponse> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(BuyPackageActivity.this, "" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Volley purchase for the first network. Every parameter goes into the query string of a POST,
     * with the bearer token in an authorization header. Code 200 shows the receipt and logs
     * events; 550 computes this network's fee percentage and enters the loan flow through
     * CheckEligibility; 403 calls otppin with "BuyPkg"; any other code shows the server message in
     * dialogerror.
     */
    public void buyPkg() {

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        // Same fallbacks as the other request builders: an empty device id or IP becomes "0".
        String androidId = SharedPreferenceClass.getValue("androidId","");
        String deviceModel = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        if (androidId == null || androidId.isEmpty())
            androidId = "0";

        if (deviceModel == null || deviceModel.isEmpty()) {

        }
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }

        // Reloads the coordinates from MyApplication, which getCurrentLocation also writes, so a
        // fix that arrives after the screen opened is still sent.
        try {
            latitude = MyApplication.latitude;
            longitude = MyApplication.longitude;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Values are joined into the URL as they are. For this network the number keeps its
        // leading 0, unlike buyPkgZong and buyPkgUfone.
        String url = Urls.urls + "api/telenorRechargeBundle?walletId=1&userId="+userId+"&customerNumber=" + mobile +
                "&requestedAmount=" + price + "&description=EasyLoad Transfer&system=DigiDokaan&source=android&" +
                "longitude="+longitude +"&latitude="+latitude+"&ip="+ip+"&device_id="+androidId+
                "&bundleID="+id;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON, or that lacks code or message, throws into
                            // the outer catch, which only dismisses the progress dialog.
                            JSONObject obj = new JSONObject(response);
                            String availableCash = null;
                            int success = obj.getInt("code");
                            String message  = obj.getString("message");
                            if (success == 200) {
                                // On 200, data must contain both availableCash and token. A
                                // missing key throws before dialogSuccess runs, so no receipt
                                // appears.
                                obj = obj.getJSONObject("data");
                                availableCash = obj.getString("availableCash");

                                String token = obj.getString("token");
                                if (token!=null && token.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", token);
                                }
                                dialogSuccess(message,availableCash);
                                btn_next.setEnabled(true);

                                // Event logging has its own try, so a failure there does not skip
                                // the progress dialog dismissal that follows.
                                try {
                                    if (bPrice != null && !bPrice.isEmpty()) {
                                        double amount = Double.parseDouble(bPrice);

                                        // The event value is the bundle price as a double, keyed
                                        // by the user's phone number from MyApplication.
                                        logFirebaseValueEvent("dg_cash_telenor_bundle", MyApplication.phone_without_plus, amount);
                                        logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }else if (success == 550) {

                                try {
                                    // Example: Telenorcharges "1.5%" and t_bounas "1%" give 1.5 +
                                    // 1 = 2.5 for totalCharges. If either string is empty the sum
                                    // is skipped and totalCharges keeps its previous value.
                                    if (Telenorcharges != null && !Telenorcharges.isEmpty() && t_bounas!=null && !t_bounas.isEmpty()) {

                                    Telenorcharges = Telenorcharges.replace("%", "");
                                    t_bounas = t_bounas.replace("%", "");
                                    t_charges = Double.parseDouble(Telenorcharges);
                                    t_bonus = Double.parseDouble(t_bounas);
                                    totalCharges = t_charges + t_bonus;

                                }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The flags are set after the fee step and before
                                // CheckEligibility, which reads them to choose loanType.
                                // AvailOffer reads them again later to choose the purchase path.
                                telenor = true;
                                zong = false;
                                ufone = false;
                                // The progress dialog is left showing because CheckEligibility
                                // shows it again at once. The reply message is passed on and
                                // appears only if the loan-info call returns a code other than 200
                                // or 403.
                                CheckEligibility(message);

                            } else if (success == 403) {
                                btn_next.setEnabled(true);
                                otppin(BuyPackageActivity.this, "BuyPkg");
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                dialogerror(message);
                                btn_next.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            btn_next.setEnabled(true);

                            Toast.makeText(BuyPackageActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        // Each call creates its own RequestQueue from the application context, which means the
        // queue does not hold a reference to the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The DefaultRetryPolicy arguments are timeout in ms, retry count and backoff multiplier:
        // 30 * 5000 = 150000 ms, or 150 seconds, with 0 retries, so the purchase POST is sent
        // once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Same request and reply handling as buyPkg, but on this network's bundlesSubscription path.
     * It adds both promo ids and sends the number without its leading 0. A 550 reply uses the zong
     * fee preferences and sets the zong flag; a 403 reply calls otppin with "BuyPkgZong".
     */
    public void buyPkgZong() {

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String androidId = SharedPreferenceClass.getValue("androidId","");
        String deviceModel = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        if (androidId == null || androidId.isEmpty())
            androidId = "0";

        if (deviceModel == null || deviceModel.isEmpty()) {

        }
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }
        // Empty promo ids become "0" so the query always carries both keys. The fields themselves
        // are overwritten, so AvailOffer later sends "0" as well.
        if (pro1 == null || pro1.isEmpty()){
            pro1 = "0";
        }
        if (pro2 == null || pro2.isEmpty()){
            pro2 = "0";
        }
        // Drops one leading 0, so "03XXXXXXXXX" is sent as "3XXXXXXXXX". charAt(0) needs mobile to
        // be non-empty, which the length rule on Next ensures.
        String num = mobile;
        if (mobile != null) {
            char c = mobile.charAt(0);
            if (c == '0') {
                num = mobile.substring(1);
            }
        }
        // Each coordinate is read in its own try, so a failure reading one still lets the other
        // update.
        try {
            longitude = MyApplication.longitude;
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            latitude = MyApplication.latitude;
        }catch (Exception e){
            e.printStackTrace();
        }

        // The promo ids are added after bundleID; the rest of the query matches buyPkg, apart from
        // the description text and the trimmed number.
        String url = Urls.urls + "api/zong/bundlesSubscription?walletId=1&userId="+userId+"&customerNumber=" + num +
                "&requestedAmount=" + price + "&description=Bunddle Subscription&system=DigiDokaan&source=android&" +
                "longitude="+longitude+"&latitude="+latitude+"&ip="+ip+"&device_id="+androidId+
                "&bundleID="+id+"&promoID1="+pro1+"&promoID2="+pro2;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String availableCash = null;
                            int success = obj.getInt("code");
                            String message  = obj.getString("message");
                            // Handling for 200 matches buyPkg, except for the event name logged
                            // below.
                            if (success == 200) {
                                obj = obj.getJSONObject("data");
                                availableCash = obj.getString("availableCash");

                                String token = obj.getString("token");
                                if (token!=null && token.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", token);
                                }
                                dialogSuccess(message,availableCash);
                                btn_next.setEnabled(true);

                                try {
                                    if (bPrice != null && !bPrice.isEmpty()) {
                                        double amount = Double.parseDouble(bPrice);

                                        logFirebaseValueEvent("dg_cash_Zong_bundle", MyApplication.phone_without_plus, amount);
                                        logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }

                            }else if (success == 550) {

                                try {
                                    // Example: zongcharges "2%" and z_bounas "0.5%" give
                                    // totalCharges 2.5. Empty preferences leave it unchanged.
                                    if (zongcharges != null && !zongcharges.isEmpty() && z_bounas!=null && !z_bounas.isEmpty()) {

                                    zongcharges = zongcharges.replace("%", "");
                                    z_bounas = z_bounas.replace("%", "");
                                    z_chatges = Double.parseDouble(zongcharges);
                                    z_bonus = Double.parseDouble(z_bounas);
                                    totalCharges =   z_chatges+z_bonus;

                                }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // Only the zong flag is set, so CheckEligibility sends loanType
                                // zong and AvailOffer chooses the zong subscription path.
                                telenor = false;
                                zong = true;
                                ufone = false;
                                CheckEligibility(message);

                            } else if (success == 403) {
                                btn_next.setEnabled(true);
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                otppin(BuyPackageActivity.this, "BuyPkgZong");
                            } else {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                dialogerror(message);
                                btn_next.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            btn_next.setEnabled(true);

                            Toast.makeText(BuyPackageActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow as buyPkgZong, but on this network's bundlesSubscription path. It also sends
     * UfonebundleID, taken directly from the intent extras. A 550 reply uses the ufone fee
     * preferences and sets the ufone flag.
     */
    public void buyPkgUfone() {

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String androidId = SharedPreferenceClass.getValue("androidId","");
        String deviceModel = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        if (androidId == null || androidId.isEmpty())
            androidId = "0";

        if (deviceModel == null || deviceModel.isEmpty()) {

        }
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }
        // The promo ids are normalised here as well, even though this URL does not send them;
        // AvailOffer reuses the fields later.
        if (pro1 == null || pro1.isEmpty()){
            pro1 = "0";
        }
        if (pro2 == null || pro2.isEmpty()){
            pro2 = "0";
        }
        // Drops a leading 0 from the number in the same way as buyPkgZong.
        String num = mobile;
        if (mobile != null) {
            char c = mobile.charAt(0);
            if (c == '0') {
                num = mobile.substring(1);
            }
        }
        // Coordinates are refreshed from MyApplication, each in its own try.
        try {
            longitude = MyApplication.longitude;
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            latitude = MyApplication.latitude;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Unlike the other two paths, the third network's own bundle id is appended after
        // bundleID.
        String url = Urls.urls + "api/ufone/bundlesSubscription?walletId=1&userId="+userId+"&customerNumber=" + num +
                "&requestedAmount=" + price + "&description=Bunddle Subscription&system=DigiDokaan&source=android&" +
                "longitude="+longitude+"&latitude="+latitude+"&ip="+ip+"&device_id="+androidId+
                "&bundleID="+id+"&UfonebundleID="+UfonebundleId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String availableCash = null;
                            int success = obj.getInt("code");
                            String message  = obj.getString("message");
                            if (success == 200) {
                                obj = obj.getJSONObject("data");
                                availableCash = obj.getString("availableCash");

                                String token = obj.getString("token");
                                if (token!=null && token.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", token);
                                }
                                dialogSuccess(message,availableCash);
                                btn_next.setEnabled(true);

                                try {
                                    if (bPrice != null && !bPrice.isEmpty()) {
                                        // Logs the purchase under this network's event name, with
                                        // the bundle price as the value.
                                        double kamount = Double.parseDouble(bPrice);

                                        logFirebaseValueEvent("dg_cash_ufone_bundle", MyApplication.phone_without_plus, kamount);
                                        logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }

                            }else if (success == 550) {

                                try {
                                    // Example: ufonecharges "3%" and u_bonus "1%" give
                                    // totalCharges 4.0. Empty preferences leave it unchanged.
                                    if (ufonecharges != null && !ufonecharges.isEmpty() && u_bounas!=null && !u_bounas.isEmpty()) {

                                    ufonecharges = ufonecharges.replace("%", "");
                                    u_bounas = u_bounas.replace("%", "");
                                    u_charges = Double.parseDouble(ufonecharges);
                                    u_bonus = Double.parseDouble(u_bounas);
                                    totalCharges = u_charges+u_bonus;

                                }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // Only the ufone flag is set, which sends loanType ufone and
                                // selects the ufone subscription path in AvailOffer.
                                telenor = false;
                                zong = false;
                                ufone = true;
                                CheckEligibility(message);

                            } else if (success == 403) {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                btn_next.setEnabled(true);
                                otppin(BuyPackageActivity.this, "BuyPkgZong");
                            } else {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                dialogerror(message);
                                btn_next.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            btn_next.setEnabled(true);

                            Toast.makeText(BuyPackageActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Retrofit version of the second-network purchase. It sends an EasyLoad body with both promo
     * ids through createZong. On 200 it logs the bundle event before showing the receipt. There is
     * no 550 loan branch, and the coordinate fields are used without reloading.
     */
    public void buyPkgZongRet() {

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String androidId = SharedPreferenceClass.getValue("androidId","");
        String deviceModel = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        if (androidId == null || androidId.isEmpty())
            androidId = "0";

        if (deviceModel == null || deviceModel.isEmpty()) {

        }
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }
        if (pro1 == null || pro1.isEmpty()){
            pro1 = "0";
        }
        if (pro2 == null || pro2.isEmpty()){
            pro2 = "0";
        }
        String num = mobile;
        if (mobile != null) {
            char c = mobile.charAt(0);
            if (c == '0') {
                num = mobile.substring(1);
            }
        }


        // The customer number in this body is mobile as typed, with its leading 0.
        EasyLoad easyLoad = new EasyLoad();
        easyLoad.setUserId(userId);
        easyLoad.setWalletId("1");
        easyLoad.setCustomerNumber(mobile);
        easyLoad.setRequestedAmount(price);
        easyLoad.setSource("android");
        easyLoad.setBundleID(id);

        easyLoad.setDevice_id(androidId);
        easyLoad.setLongitude(longitude);
        easyLoad.setLatitude(latitude);
        easyLoad.setSystem("DigiKhata");
        easyLoad.setDescription("Bunddle Subscription");
        easyLoad.setIp(ip);
        easyLoad.setPromoID1(pro1);
        easyLoad.setPromoID2(pro2);


        DigiCash api = ServiceGenerator.createService(DigiCash.class, atToken);
        Call<PkgResponse> call = api.createZong(easyLoad);
        // Enqueue Callback will be call when get response...
        call.enqueue(new Callback<PkgResponse>() {
            @Override
            public void onResponse(Call<PkgResponse> call, Response<PkgResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body().getCode() == 200) {
                        JsonObject data = response.body().getData();
                        JSONObject dataJson = null;
                        String availableCash = null;
                        try {
                            dataJson = new JSONObject(String.valueOf(data));
                            availableCash = dataJson.getString("availableCash");

                            String token = dataJson.getString("token");
                            if (token != null && token.length() > 0) {
                                SharedPreferenceClass.setValue("atToken", token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Logging runs before dialogSuccess here, the reverse of the Volley
                        // methods. Its own try means a logging failure still lets the receipt
                        // show.
                        try {
                            if (bPrice != null && !bPrice.isEmpty()) {
                                double amount = Double.parseDouble(bPrice);

                                logFirebaseValueEvent("dg_cash_Zong_bundle", MyApplication.phone_without_plus, amount);
                                logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogSuccess(response.body().getMessage(),availableCash);
                        btn_next.setEnabled(true);
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } else if (response.body().getCode() == 403) {
                        btn_next.setEnabled(true);
                        // Code 403 calls otppin with an empty tag, as the other Retrofit paths do.
                        otppin(BuyPackageActivity.this, "");
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } else {
                        btn_next.setEnabled(true);
                        dialogerror(response.body().getMessage());
                        Toast.makeText(BuyPackageActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    Toast.makeText(BuyPackageActivity.this, "error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PkgResponse> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(BuyPackageActivity.this, "" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Retrofit version of the first-network purchase. It matches loginRetrofit2Api and also logs
     * the bundle event on 200 before showing the receipt. The body goes through createPost, and
     * the number keeps its leading 0.
     */
    public void buyPkgTelenorRet() {

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String androidId = SharedPreferenceClass.getValue("androidId","");
        String deviceModel = Build.MODEL;
        progressDialog.setCancelable(false);
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        if (androidId == null || androidId.isEmpty())
            androidId = "0";

        if (deviceModel == null || deviceModel.isEmpty()) {

        }
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }


        // The body fields are identical to loginRetrofit2Api's; there are no promo ids for this
        // network.
        EasyLoad easyLoad = new EasyLoad();
        easyLoad.setUserId(userId);
        easyLoad.setWalletId("1");
        easyLoad.setCustomerNumber(mobile);
        easyLoad.setRequestedAmount(price);
        easyLoad.setSource("android");
        easyLoad.setBundleID(id);

        easyLoad.setDevice_id(androidId);
        easyLoad.setLongitude(longitude);
        easyLoad.setLatitude(latitude);
        easyLoad.setSystem("DigiKhata");
        easyLoad.setDescription("Bunddle Subscription");
        easyLoad.setIp(ip);


        DigiCash api = ServiceGenerator.createService(DigiCash.class, atToken);
        Call<PkgResponse> call = api.createPost(easyLoad);
        // Enqueue Callback will be call when get response...
        call.enqueue(new Callback<PkgResponse>() {
            @Override
            public void onResponse(Call<PkgResponse> call, Response<PkgResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body().getCode() == 200) {
                        JsonObject data = response.body().getData();
                        JSONObject dataJson = null;
                        String availableCash = null;
                        try {
                            dataJson = new JSONObject(String.valueOf(data));
                            availableCash = dataJson.getString("availableCash");

                            String token = dataJson.getString("token");
                            if (token != null && token.length() > 0) {
                                SharedPreferenceClass.setValue("atToken", token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (bPrice != null && !bPrice.isEmpty()) {
                                double amount = Double.parseDouble(bPrice);

                                logFirebaseValueEvent("dg_cash_telenor_bundle", MyApplication.phone_without_plus, amount);
                                logFirebaseEvent("trx_users", MyApplication.phone_without_plus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogSuccess(response.body().getMessage(),availableCash);
                        btn_next.setEnabled(true);
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } else if (response.body().getCode() == 403) {
                        btn_next.setEnabled(true);
                        otppin(BuyPackageActivity.this, "");
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } else {
                        btn_next.setEnabled(true);
                        dialogerror(response.body().getMessage());
                        Toast.makeText(BuyPackageActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    Toast.makeText(BuyPackageActivity.this, "error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PkgResponse> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(BuyPackageActivity.this, "" + t.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Shows a dismissible error dialog whose description is the given text; the heading keeps the
     * text from its layout. It also enables Next so the user can try again.
     */
    private void dialogerror(String messagee) {

        Dialog dialogaierror = new Dialog(BuyPackageActivity.this);
        dialogaierror.setContentView(R.layout.dialog_airtime_error);
        dialogaierror.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tverheading = dialogaierror.findViewById(R.id.tverrrorHeading);
        TextView tverdiscription = dialogaierror.findViewById(R.id.tverrorDiscription);
        ImageView btncross = dialogaierror.findViewById(R.id.btncross);
        btn_next.setEnabled(true);

        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialogaierror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialogaierror.dismiss();

            }
        });

        String msg = messagee;
        tverdiscription.setText(msg);
        // show() sits in a try so that an exception, such as a window error after the activity has
        // stopped running, is logged instead of ending the app.
        try {
            dialogaierror.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the purchase receipt. It formats the price and the new balance, sends an SMS payload
     * through SendMsg, calls LastDigiTrx, and shows a non-cancelable dialog whose close button
     * goes to WalletDetailActivity. avilCash must be numeric text; callers pass data.availableCash
     * from the reply.
     */
    private void dialogSuccess(String message,String avilCash) {
        btn_next.setEnabled(true);
        MyApplication.goBacks = true;

        // Formats the price to two decimals, e.g. "150.00". The share button later sends this
        // value as the amount.
        String balance = String.format("%.2f", Double.parseDouble(bPrice));

        String availableCash  = String.format("%.2f", Double.parseDouble(avilCash));

        // jsonObject is placed under "data" in params only when every value parses. A failure at
        // any step, such as a mobile that is not all digits, leaves params empty, and SendMsg
        // still runs with it.
        JSONObject params = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {

            // Removes every character except digits and dots before parsing the balance, so only
            // the number is put into curr_bal.
            double currentBalance = Double.parseDouble(availableCash.replaceAll("[^0-9.]", ""));
            jsonObject.put("curr_bal", currentBalance);

            // load_num, sentTo and number are sent as JSON numbers, so leading zeros are lost:
            // "03XXXXXXXXX" becomes 3XXXXXXXXX.
            long loadNumber = Long.parseLong(mobile);
            jsonObject.put("load_num", loadNumber);

            double bundleAmount = Double.parseDouble(balance.replaceAll("[^0-9.]", ""));
            jsonObject.put("amount", bundleAmount);

            long sentTo = Long.parseLong(MyApplication.phone_without_plus);
            jsonObject.put("sentTo", sentTo);

            long number = Long.parseLong(MyApplication.phone_without_plus);
            jsonObject.put("number", number);

            jsonObject.put("ver", "");

            params.put("data", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the payload built above under the "sms/easyload" key, whether or not the JSON
        // build succeeded.
        SendMsg(params,"sms/easyload");

        // The purchase callback dismisses this progress dialog once this method returns.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        Dialog dialogairtime = new Dialog(BuyPackageActivity.this);
        dialogairtime.setContentView(R.layout.dialog_bundle_success);
        dialogairtime.setCancelable(false);
        TextView tvamount = dialogairtime.findViewById(R.id.tvamount);
        TextView tvnumber = dialogairtime.findViewById(R.id.tvnumber);
        TextView tvdate = dialogairtime.findViewById(R.id.tvdate);
        TextView tvdone = dialogairtime.findViewById(R.id.tvdone);
        TextView tvdigiaccount = dialogairtime.findViewById(R.id.tvdigiaccount);
        TextView txtsms = dialogairtime.findViewById(R.id.txtsms);
        TextView tvsnum = dialogairtime.findViewById(R.id.tvsnum);
        TextView txtsecure = dialogairtime.findViewById(R.id.txtsecure);
        ImageView btncross = dialogairtime.findViewById(R.id.btncross);
        // Looks up the same view as tvsnum. It is later set to the user's phone number, and the
        // share button reads it as its last argument.
        TextView tvroman3 = dialogairtime.findViewById(R.id.tvsnum);
        LinearLayout whatsapp = dialogairtime.findViewById(R.id.whatsapp);
        LinearLayout share = dialogairtime.findViewById(R.id.share);
        TextView txtpkg = dialogairtime.findViewById(R.id.txtpkg);
        TextView tvPkg = dialogairtime.findViewById(R.id.tvPkg);
        ImageView txtnumber = dialogairtime.findViewById(R.id.txtnumber);
        // Stored in a field so that sendWhatsApp can capture this receipt later.
        linearSS = dialogairtime.findViewById(R.id.linearSS);

        LastDigiTrx();

        // Uses the same type fallback as onCreate, but a different drawable for the first network.
        if (type!=null && type.equals("telenor")){
            txtnumber.setImageResource(R.drawable.telenoeiv);
        }else if (type!=null && type.equals("ufone")) {
            txtnumber.setImageResource(R.drawable.ic_ufone_6355);
        }else {
            txtnumber.setImageResource(R.drawable.zongname);
        }

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;

                dialogairtime.dismiss();
                // Closing the receipt opens WalletDetailActivity and finishes this screen, so Back
                // does not return to the purchase form.
                Intent i = new Intent(BuyPackageActivity.this, WalletDetailActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();

            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any receiptType other than "loan" makes sendWhatsApp capture linearSS, the
                // receipt built here.
                sendWhatsApp(mobile,"bundele");
            }
        });

        String inputDateString = (current_date_time());
        String inputDateFormat = "yyyy-MM-dd HH:mm:ss";
        // Converts the yyyy-MM-dd HH:mm:ss timestamp from current_date_time into weekday, day,
        // month, two-digit year, a bullet and 12-hour time with AM/PM, by calling
        // dateFormat_month_eng.
        String outputDateFormat = "EEE, dd MMM yy \u2022 hh:mm aa";

        String finalDate = dateFormat_month_eng(inputDateFormat,outputDateFormat,inputDateString);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Adds the country prefix: a leading 0 is replaced by 92, and a leading 3 gets 92
                // in front. Both "03XXXXXXXXX" and "3XXXXXXXXX" become "923XXXXXXXXX"; any other
                // first character is left as it is.
                String num = mobile.replace("+", "").replace(" ", "");
                char c = num.charAt(0);
                if (String.valueOf(c).equals("0")) {
                    num = "92" + num.substring(1);
                } else if (String.valueOf(c).equals("3")) {
                    num = "92" + num;
                }
                Share(num,balance,finalDate,tvroman3.getText().toString());
            }
        });


        tvPkg.setText(bName);
        tvnumber.setText(mobile);
        TextView tvdigiaccounts = dialogairtime.findViewById(R.id.tvdigiaccount);
        try {
            // RTL languages flip the date, number, amount and package views; the catch only logs a
            // failure.
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                TextView tvnumbers = dialogairtime.findViewById(R.id.tvnumber);
                tvdate.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvnumber.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvamount.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvnumbers.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvPkg.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // Shows the new balance to two decimals in the default locale, while the bundle amount
        // below uses US symbols with the ##.00 pattern.
        String avi = "Rs "+ String.format("%.2f", Double.parseDouble(avilCash));
        DecimalFormat decimalFormat = new DecimalFormat("##.00", new DecimalFormatSymbols(Locale.US));
        String formattedAmount = decimalFormat.format(Double.parseDouble(bPrice));
        tvamount.setText("Rs "+formattedAmount);
        tvnumber.setText(mobile);
        tvdate.setText(finalDate);
        tvdigiaccounts.setText(avi);
        // Writes the user's own phone number into the view that the share button reads.
        tvroman3.setText(MyApplication.phone_without_plus);
        dialogairtime.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogairtime.show();


    }
    /**
     * Captures the chosen receipt layout as a bitmap, saves it as a JPEG in the external cache,
     * exposes it through FileProvider and sends it to the WhatsApp app that is installed. When
     * both apps are installed, a bottom sheet lets the user choose between them.
     */
    private void sendWhatsApp(String mobile, String receiptType) {
        Bitmap bitmap;
        if (receiptType.equals("loan")){
            bitmap = Screenshot.takeScreenshot(linearSSs);
        }
        else {
            bitmap = Screenshot.takeScreenshot(linearSS);
        }

        try {
            // The file name is fixed, so each share overwrites the previous image. JPEG quality
            // 100 keeps the receipt text sharp.
            File file = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();


            Minimize = false;
            files.clear();
            // getUriForFile throws IllegalArgumentException if the authority or the cache path is
            // not configured for the app's FileProvider. The catch below turns that into a toast.
            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", file);

            files.add(uri);
            // Uses the same 92-prefix rule as the share button, so "03…" and "3…" inputs both
            // reach WhatsApp as "923…".
            String num = mobile.replace("+", "").replace(" ", "");
            char c = num.charAt(0);
            if (String.valueOf(c).equals("0")) {
                num = "92" + num.substring(1);
            } else if (String.valueOf(c).equals("3")) {
                num = "92" + num;
            }
            boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
            boolean isBWhatsAppInstalled = appInstalledOrNot("com.whatsapp.w4b");
            // With both apps installed the user chooses in the bottom sheet; with one, that
            // package is targeted directly; with neither, only a toast is shown.
            if (isWhatsAppInstalled && isBWhatsAppInstalled) {
                new WhatsAppSelectionToSendImagesBottomSheet(this, files, num, "").show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (isWhatsAppInstalled) {
                shareImageToWhatsapp(num, "com.whatsapp");
            } else if (isBWhatsAppInstalled) {
                shareImageToWhatsapp(num, "com.whatsapp.w4b");
            } else {
                Toast.makeText(this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_MAIN is replaced by ACTION_SEND_MULTIPLE before launch. setPackage sends the intent
     * to the chosen app, the jid extra carries the number, and the read-URI grant lets that app
     * open the URIs in files.
     */
    private void shareImageToWhatsapp(String toNumber, String appName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("jid", toNumber + "@s.whatsapp.net");
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(appName);

        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(intent);

    }
    /**
     * Opens the system chooser with a plain-text message built from the text in etMobile, the
     * amount, bName, the formatted date and the smsLink preference or its default.
     */
    private void Share(String num, String finalBalance, String finalDate, String name) {

        try {



            String shareBody = "Ap kay number " + etMobile.getText().toString().trim() + "py " + finalBalance + " amount ka Package (" + bName + ") activate kr dia gya hy \n" + finalDate + "\\n" + SharedPreferenceClass.getValue("smsLink"," https://app.example/");

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Select"));

        }catch (Exception e){

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Handles only a successful return from the contact picker; a cancelled pick or any other
        // request code is ignored.
        if (reqCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    Uri returnUri = data.getData();
                    if (returnUri != null) {
                        String contactNo = null;
                        String contactName = null;


                        // Asks for just the phone number and display name of the picked row.
                        final String[] PROJECTION = new String[]{
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        };

                        Cursor cursor = getContentResolver()
                                .query(returnUri, PROJECTION, null, null, null);

                        // Only the first row is read, and the cursor is closed either way. An
                        // empty cursor leaves contactNo null, and that null is still passed to
                        // remove92.
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int columnNumberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                contactNo = cursor.getString(columnNumberIndex);

                                int columnNameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                                contactName = cursor.getString(columnNameIndex);
                            }
                            cursor.close();
                        }

                        // Puts "0" in front of whatever remove92 returns. setText fires
                        // onTextChanged, which updates mobile and the button background before the
                        // alpha below is applied.
                        String num = "0" + remove92(contactNo);
                        etMobile.setText(num);
                        etMobile.setSelection(num.length());
                        etMobile.requestFocus();
                        // Uses the same 11-character rule as onTextChanged, but shows the state by
                        // changing the alpha of the current background: 255 fully opaque, 50
                        // faded.
                        if (num.length() > 10) {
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

            }
        }
    }

    /**
     * Requests high-accuracy location updates only when both location permissions are granted and
     * either the GPS or the network provider is on. The callback removes itself on its first
     * result, so the request yields a single fix, written to the fields and to MyApplication.
     */
    private void getCurrentLocation() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = false, isNetworkEnabled = false;

            try {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (isGPSEnabled || isNetworkEnabled) {

                // Asks for updates every 5000 ms, accepts them as often as every 2000 ms, and sets
                // high accuracy. Only the first delivery is used.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(BuyPackageActivity.this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Removing the callback inside itself stops the updates after one
                        // delivery, so location is not tracked for the life of the screen.
                        LocationServices.getFusedLocationProviderClient(BuyPackageActivity.this).removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {

                            // A result can carry several locations in time order; the last index
                            // is the newest, and that one is stored.
                            int index = locationResult.getLocations().size() - 1;
                            latitude = locationResult.getLocations().get(index).getLatitude();
                            longitude = locationResult.getLocations().get(index).getLongitude();
                            MyApplication.latitude = locationResult.getLocations().get(index).getLatitude();
                            MyApplication.longitude = locationResult.getLocations().get(index).getLongitude();

                            Location location1 = new Location("providerNA");
                            location1.setLatitude(latitude);
                            location1.setLongitude(longitude);
                        }
                    }
                }, Looper.getMainLooper());

            }

        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 202) {
            // Checks the permission again instead of reading grantResults, then opens the same
            // phone-filtered picker as the contacts button.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri contacts = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(contacts, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(this, "Contact  permission required", Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Shows the confirmation dialog with the whole-rupee price and the number. Confirming closes
     * it and, if the device is online, routes by type to one of the three Volley purchase methods.
     */
    private void Mpin() {
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }

        dialog = new Dialog(BuyPackageActivity.this);
        dialog.setContentView(R.layout.dialog_confirm_load);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvconfirm = dialog.findViewById(R.id.tvconfirm);
        TextView tvnumber = dialog.findViewById(R.id.tvnumber);
        TextView tvcancek = dialog.findViewById(R.id.tvcancek);
        TextView txteamount = dialog.findViewById(R.id.txteamount);
        TextView tvnetwork = dialog.findViewById(R.id.tvnetwork);
        ImageView btncross = dialog.findViewById(R.id.btncross);
        ImageView ivnetwork = dialog.findViewById(R.id.ivnetwork);
        TextView txteload = dialog.findViewById(R.id.txteload);
        // Relabels the amount row with the bundle price string, because this dialog layout is
        // shared with load confirmation.
        txteload.setText(getString(R.string.bundle_price));

        try {
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                txteamount.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        if (type!=null && type.equals("telenor")){
            ivnetwork.setImageResource(R.drawable.telenoeiv);
        }else if (type!=null && type.equals("ufone")) {
            ivnetwork.setImageResource(R.drawable.ic_ufone_6355);
        }
        else {
            ivnetwork.setImageResource(R.drawable.zongname);
        }

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Shows price, the truncated integer, so "149.99" appears as "Rs. 149" here while the
        // receipt shows two decimals.
        txteamount.setText("Rs. " + String.valueOf(price));
        tvnumber.setText(mobile);

        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Minimize = false;
                // Confirm is disabled at once so a second tap cannot send a second purchase. The
                // dismiss listener enables it again.
                tvconfirm.setEnabled(false);
                tvconfirm.setClickable(false);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (isOnline()) {
                    // Routing matches the icon choice: a null or unmatched type goes to
                    // buyPkgZong.
                    if (type!=null && type.equals("telenor")){
                        buyPkg();
                    }else if (type!=null && type.equals("ufone")) {
                        buyPkgUfone();
                    }
                    else {
                        buyPkgZong();
                    }
                } else {
                    Toast.makeText(BuyPackageActivity.this, "No internet connection found!\n" +
                            "Please connect to internet", Toast.LENGTH_SHORT).show();

                }
            }

        });

        tvcancek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialog.dismiss();


            }
        });


            dialog.show();
            // Registered after show() but still called on every later dismiss, whether by confirm,
            // cancel, cross or back. Next is enabled again while the purchase request runs under
            // the non-cancelable progress dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    btn_next.setEnabled(true);
                    tvconfirm.setEnabled(true);
                    tvconfirm.setClickable(true);
                }
            });

        }

    /**
     * Asks the loan-info endpoint whether the user can borrow the bundle price for the flagged
     * network. On code 200 it stores one CommonModel. With optin 0 it records check_kunda_reg
     * false and opens CheckLimitbalanceNonReg if is_eligible, or shows "Insufficient Balance" if
     * not. Any other optin records true and opens showDialogKunda. The message argument is shown
     * only for codes other than 200 and 403.
     */
    public void CheckEligibility(String message) {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        String userId = SharedPreferenceClass.getValue("atUserId", "");
        // The amount is truncated the same way as price: "149.99" is sent as 149.
        double bundlePrice = Double.parseDouble(bPrice);
        int amount = (int) bundlePrice;



        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceModel = Build.MODEL;
        // The flags are tested in the order zong, ufone, telenor. If none is set, pkgType keeps
        // its previous value, which starts empty.
        if (zong){
            pkgType = "zong";
        }else if (ufone){
            pkgType = "ufone";
        } else if (telenor) {
            pkgType = "telenor";
        }

        // Coordinates are sent as fixed zeros here, unlike in AvailOffer, which sends the stored
        // fields.
        String url = Urls.urls + "api/kunda/getLoanInfo?walletId=1&transactionAmount="+amount+"" +
                "&description=Loan Request&system=DigiDokaan&source=android&latitude=0&longitude=0&ip="+
                ip+"&device_id="+androidId+"&userId="+userId+"&loanType="+pkgType;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            String status  = obj.getString("status");

                            if (code == 200) {

                                obj = obj.getJSONObject("data");

                                double walletBalance;
                                String loanAmount;
                                String transactionAmount;
                                String currCode;
                                String availableForLoan;
                                String eligibleAmount;
                                String optInDate;
                                String feeResellerTotal;
                                String maxConsumerFees;
                                String fixedFeeConsumerReseller;
                                boolean is_eligible;
                                String loanDueDate;


                                // Each of these keys is required: getDouble, getString, getBoolean
                                // and getInt throw if one is missing, and the catch only dismisses
                                // the progress dialog without any message.
                                walletBalance = obj.getDouble("walletBalance");
                                loanAmount = obj.getString("loanAmount");
                                transactionAmount = obj.getString("transactionAmount");
                                currCode = obj.getString("currCode");
                                availableForLoan = obj.getString("availableForLoan");
                                eligibleAmount = obj.getString("eligibleAmount");
                                optInDate = obj.getString("optInDate");
                                feeResellerTotal = obj.getString("feeResellerTotal");
                                maxConsumerFees = obj.getString("maxConsumerFees");
                                fixedFeeConsumerReseller = obj.getString("fixedFeeConsumerReseller");
                                loanDueDate = obj.getString("loanDueDate");
                                is_eligible = obj.getBoolean("is_eligible");
                                status = obj.getString("status");
                                int optin = obj.getInt("optin");


                                CommonModel list = new CommonModel();
                                list.setWalletBalance(walletBalance);
                                list.setLoanAmount(loanAmount);
                                list.setTransactionAmount(transactionAmount);
                                list.setCurrCode(currCode);
                                list.setAvailableForLoan(availableForLoan);
                                list.setEligibleAmount(eligibleAmount);
                                list.setOptInDate(optInDate);
                                list.setFeeResellerTotal(feeResellerTotal);
                                list.setMaxConsumerFees(maxConsumerFees);
                                list.setFixedFeeConsumerReseller(fixedFeeConsumerReseller);
                                list.setLoanDueDate(loanDueDate);

                                // The list was cleared at the start of this call, so this entry is
                                // the only one and sits at index 0.
                                KundaList.add(list);

                                if (optin == 0){
                                    SharedPreferenceClass.setBooleanValue("check_kunda_reg",false);
                                    if (is_eligible){
                                        CheckLimitbalanceNonReg();
                                    }
                                    else {
                                        if (progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        dialogerror("Insufficient Balance");
                                    }

                                }
                                else {
                                    if (progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    // The progress dialog is dismissed before the offer opens, and
                                    // the registration flag is saved after the dialog is shown.
                                    showDialogKunda(list);
                                    SharedPreferenceClass.setBooleanValue("check_kunda_reg",true);
                                }

                            }
                            else if (code == 403) {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                // A 403 reply calls otppin with the "Kunda" tag, which
                                // checkUserReg and AvailOffer also use.
                                otppin(BuyPackageActivity.this, "Kunda");
                            }
                            else {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                dialogerror(message);
                            }
                        } catch (Exception e) {

                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            Toast.makeText(BuyPackageActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley caches responses by default. Turning caching off makes every eligibility check
        // reach the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Shown when the user is eligible but has optin 0. It displays the eligible amount from
     * KundaList index 0 and a terms checkbox tied to the loanTerms preference. The register button
     * calls checkUserReg only after the terms are accepted.
     */
    private void CheckLimitbalanceNonReg() {

        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        Dialog dialog = new Dialog(BuyPackageActivity.this);
        dialog.setContentView(R.layout.dialog_kunnda_eligibility);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvamount = dialog.findViewById(R.id.tvamount);
        Button reg = dialog.findViewById(R.id.reg);
        TextView txtterms = dialog.findViewById(R.id.txtterms);
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        TextView txtvalue = dialog.findViewById(R.id.txtValue);

        TextView txtinsufficent = dialog.findViewById(R.id.txtinsufficent);
        txtinsufficent.setVisibility(View.VISIBLE);
        LinearLayout terms = dialog.findViewById(R.id.terms);

        String percent = SharedPreferenceClass.getValue("sharedValue", "");
        boolean check = SharedPreferenceClass.getBooleanValue("loanTerms",false);

        // Terms accepted before, saved in loanTerms, hide the checkbox and the terms row;
        // otherwise the checkbox is shown.
        if (check) {
            checkbox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        }else {
            checkbox.setVisibility(View.VISIBLE);
        }

        // txtterms is hidden whenever the stored sharedValue string contains the character 0, and
        // shown otherwise.
        if (percent.contains("0")) {
            txtterms.setVisibility(View.GONE);
        }
        else {
            txtterms.setVisibility(View.VISIBLE);
        }

        // The checkbox writes loanTerms directly, so acceptance here also counts in
        // showDialogKunda.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceClass.setBooleanValue("loanTerms",true);
                } else {
                    SharedPreferenceClass.setBooleanValue("loanTerms",false);
                }            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // terms may have been accepted after the dialog opened
                if (SharedPreferenceClass.getBooleanValue("loanTerms",false)){
                    dialog.dismiss();
                   checkUserReg();
                }else {
                    Toast.makeText(BuyPackageActivity.this, "Please accept terms & conditions", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Needs the entry that CheckEligibility added just before this call. If KundaList were
        // empty, get(0) would throw before the dialog is shown.
        String msg = KundaList.get(0).getEligibleAmount();
        txtvalue.setText(getString(R.string.eligib)+" " + msg + " "+getString(R.string.amount_airtime_loan));
        dialog.show();
        Log.d("dialogshow","true");
    }


    /**
     * POSTs the loan registration with the user's own phone number. On 200 it runs
     * CheckEligibility again with an empty message, so the updated registration decides which
     * dialog comes next; 403 goes to otppin and other codes show the status text.
     */
    private void checkUserReg() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";

        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceModel = Build.MODEL;

        // Like CheckEligibility, this call sends fixed zero coordinates and no amount; the user is
        // identified by userId and userMobile.
        String url = Urls.urls+"api/kunda/loanRegisterRequest?walletId=1&description=Loan Request&" +
                "system=DigiDokaan&source=android&latitude=0&longitude=0&ip="+ip+"&device_id="
                +androidId+"&userId="+userId+"&userMobile="+MyApplication.phone_without_plus;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int success = obj.getInt("code");
                            String message  = obj.getString("status");
                            if (success == 200) {
                                obj = obj.getJSONObject("data");
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }

                                // With an empty message, a later unexpected code in
                                // CheckEligibility shows an empty error dialog.
                                CheckEligibility("");
                            }
                            else if (success == 403) {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                otppin(BuyPackageActivity.this, "Kunda");
                            }
                            else {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                dialogerror(message);
                            }
                        } catch (Exception e) {
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            Toast.makeText(BuyPackageActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Loan summary for a registered user: wallet balance, bundle price, loan amount, commission,
     * fee and due date. btnComplete calls AvailOffer only when loanTerms is true in preferences;
     * skip just closes the dialog, which cannot be cancelled otherwise.
     */
    private void showDialogKunda(CommonModel data) {

        Dialog dialog = new Dialog(BuyPackageActivity.this);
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
        TextView t4 = dialog.findViewById(R.id.t4);
        t4.setText(R.string.bundle_price);

        String percent = SharedPreferenceClass.getValue("sharedValue", "");
        checked = SharedPreferenceClass.getBooleanValue("loanTerms",false);

        // Uses the same substring test on sharedValue as CheckLimitbalanceNonReg.
        if (percent.contains("0")) {
            txtterms.setVisibility(View.GONE);
        } else {
            txtterms.setVisibility(View.VISIBLE);
        }


        TextView btnskip = dialog.findViewById(R.id.btnskip);
        String date = data.getLoanDueDate();
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);

        // Terms accepted earlier hide both the checkbox and the terms text.
        if (checked) {
            checked = true;
            checkbox.setVisibility(View.GONE);
            txtterms.setVisibility(View.GONE);
        } else {
            checked = false;
            checkbox.setVisibility(View.VISIBLE);
        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checked = true;
                    SharedPreferenceClass.setBooleanValue("loanTerms",true);

                } else {
                    checked = false;
                    SharedPreferenceClass.setBooleanValue("loanTerms",false);
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the preference again so that acceptance given in CheckLimitbalanceNonReg
                // also counts.
                checked = SharedPreferenceClass.getBooleanValue("loanTerms",false);

                if (checked){
                    // AvailOffer runs before the dialog closes, and it shows its own progress
                    // dialog at once.
                    AvailOffer();
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(BuyPackageActivity.this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dgBalance.setText("Rs. " + String.valueOf(data.getWalletBalance()));
        loadam.setText("Rs. " + bPrice);
        loanReq.setText("Rs. " + data.getLoanAmount());

        // Example: totalCharges 2.5 and bPrice "200.00" give 2.5 * (200 / 100) = 5.0, shown as
        // "Rs. 5" because ##.## drops trailing zeros; 2.25 would show as "2.25". If parsing fails,
        // chargess keeps its previous value.
        try {
            double loanChargess = Double.parseDouble(bPrice);
            chargess = totalCharges * (loanChargess / 100.0);
        }catch (Exception e){
            e.printStackTrace();

        }
        cmReq.setText("Rs. " + new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(chargess));
        loanfee.setText("Rs. " +  data.getFeeResellerTotal());
        repayDate.setText(date);
        try {
            // This list also includes "ar", which the other RTL checks in this activity leave out.
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                dgBalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadam.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                cmReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanfee.setTextDirection(View.TEXT_DIRECTION_RTL);
                repayDate.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();

    }
    /**
     * Shows the loan result from AvailOffer: balance, amount available for loan, loan amount,
     * post-tax fee, due date, bundle price and the chargess commission computed in
     * showDialogKunda, with WhatsApp and text sharing. The cross button finishes the activity;
     * complete and skip only close the dialog.
     */
    private void showDialogKundaAvail(CommonModel data) {

        Dialog dialog = new Dialog(BuyPackageActivity.this);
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
        TextView Charges = dialog.findViewById(R.id.charges);
        // The charges row shows the post-tax loan fee from the loan request reply.
        Charges.setText("Rs. " + data.getLoanfeesposttax());
        LinearLayout share = dialog.findViewById(R.id.share);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        TextView t2 = dialog.findViewById(R.id.t2);
        t2.setText(R.string.bundle_price);
        // Stored so that sendWhatsApp with receiptType "loan" captures this dialog's layout.
        linearSSs = dialog.findViewById(R.id.linearSSs);

        TextView textet = dialog.findViewById(R.id.tveload);
        TextView textcommi = dialog.findViewById(R.id.tvcommission);

        textet.setText("Rs. " + bPrice);
        textcommi.setText("Rs. " + new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(chargess));


        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // formatPhone runs first, and sendWhatsApp then applies its own 92-prefix rule to
                // the result.
                String num = formatPhone(mobile);

                sendWhatsApp(num,"loan");

            }
        });
        String inputDateString = (current_date_time());
        String inputDateFormat = "yyyy-MM-dd HH:mm:ss";
        String outputDateFormat = "EEE, dd MMM yy \u2022 hh:mm aa";

        String finalDate = dateFormat_month_eng(inputDateFormat,outputDateFormat,inputDateString);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = formatPhone(mobile);

                // Applies the same 92-prefix normalisation as the bundle receipt's share button.
                String num2 = num.replace("+", "").replace(" ", "");
                char c = num2.charAt(0);
                if (String.valueOf(c).equals("0")) {
                    num2 = "92" + num2.substring(1);
                } else if (String.valueOf(c).equals("3")) {
                    num2 = "92" + num2;
                }

                // Passes bPrice, already in two-decimal form, as the amount, with an empty name.
                Share(num2,String.valueOf(bPrice),finalDate,"");
            }
        });
        String date = data.getLoanDueDate();
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // In this dialog the loadam row shows the available-for-loan value, not the bundle price
        // as in showDialogKunda.
        dgBalance.setText("Rs. " + String.valueOf(data.getWalletBalance()));
        loadam.setText("Rs. " + data.getAvailableforloan());
        loanReq.setText("Rs. " + data.getLoanAmount());
        loanfee.setText("Rs. " +  data.getFeeResellerTotal());
        repayDate.setText(date);
        try {
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                textet.setTextDirection(View.TEXT_DIRECTION_RTL);
                textcommi.setTextDirection(View.TEXT_DIRECTION_RTL);
                loanReq.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadam.setTextDirection(View.TEXT_DIRECTION_RTL);
                Charges.setTextDirection(View.TEXT_DIRECTION_RTL);
                repayDate.setTextDirection(View.TEXT_DIRECTION_RTL);
                dgBalance.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();

    }

    /**
     * POSTs the loan request, which also carries the purchase: number, price, bundle id, promo ids
     * and UfonebundleId, plus easyLoadtype naming the purchase path for the network flagged by the
     * 550 branch. Code 200 parses the result into one CommonModel and opens showDialogKundaAvail;
     * 403 calls otppin with "Kunda"; any other code shows the server message.
     */
    public void AvailOffer() {
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String ip = MyApplication.ipAddress;
        if (ip == null || ip.isEmpty())
            ip = "0";
        String userId = SharedPreferenceClass.getValue("atUserId", "");

        // price is refreshed for requestedAmount, while amount, truncated the same way, goes into
        // transactionAmount.
        if (bPrice!=null && !bPrice.isEmpty()){
            price  = (int) Double.parseDouble(bPrice);
        }

        double bundlePrice = Double.parseDouble(bPrice);
        int amount = (int) bundlePrice;

        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceModel = Build.MODEL;
        String EasyLoadType = null;
        // Each flag maps to the same path its purchase method calls directly, so the server can
        // complete the bundle purchase as part of the loan.
        if (zong){
            pkgType = "zong";
            EasyLoadType = "zong/bundlesSubscription";
        }else if (ufone){
            pkgType = "ufone";
            EasyLoadType = "ufone/bundlesSubscription";
        } else if (telenor) {
            pkgType = "telenor";
            EasyLoadType = "telenorRechargeBundle";
        }

        if (pro1 == null || pro1.isEmpty()){
            pro1 = "0";
        }
        if (pro2 == null || pro2.isEmpty()){
            pro2 = "0";
        }

        // The number is sent as typed, with its leading 0, and the coordinates are the stored
        // fields without a reload.
        String url = Urls.urls+"api/kunda/loanRequest?walletId=1&transactionAmount="+amount+"&" +
               "description=Loan Request&system=DigiDokaan&source=android&latitude="+latitude+"&longitude="+longitude+"" +
                "&ip="+ip+"&device_id="+androidId+"&userId="+userId+"&easyLoadtype="+EasyLoadType+
                "&customerNumber="+mobile+"&requestedAmount="+price+"&bundleID="+id+"&promoID1="+pro1+"&promoID2="+pro2+"&UfonebundleID="+UfonebundleId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            String status  = obj.getString("status");
                            String message = obj.getString("message");


                            if (code == 200) {

                                obj = obj.getJSONObject("data");

                                double walletBalance;
                                String loanAmount;
                                String msg;
                                String errorNo;
                                String currCode;
                                String eligibleAmount;
                                String availableForLoan;
                                String loanType;
                                String loanduedate;
                                String loadAmount;
                                String charges;
                                String loanamount;
                                String currencycode;
                                String maxconsumerfees;
                                String loanfeespretax;
                                String feetaxpercentage;
                                String feetaxamount;
                                String loanfeesposttax;


                                // walletBalance, loanamount, loanduedate, loadAmount, charges,
                                // currencycode, maxconsumerfees, loanfeespretax, feetaxpercentage,
                                // feetaxamount and loanfeesposttax must be present or parsing
                                // stops in the catch. The keys guarded by has() default to an
                                // empty string.
                                walletBalance = obj.getDouble("walletBalance");
                                loanAmount = obj.getString("loanamount");
                                if (obj.has("msg")){
                                    msg = obj.getString("msg");
                                }
                                else {
                                    msg = "";
                                }

                                if (obj.has("errorNo")){
                                    errorNo = obj.getString("errorNo");
                                }
                                else {
                                    errorNo = "";
                                }

                                if (obj.has("currcode")){
                                    currCode = obj.getString("currcode");
                                }
                                else {
                                    currCode = "";
                                }
                                if (obj.has("eligibleamount")){
                                    eligibleAmount = obj.getString("eligibleamount");
                                }
                                else {
                                    eligibleAmount = "";
                                }

                                if (obj.has("availableforloan")){
                                    availableForLoan = obj.getString("availableforloan");
                                }
                                else {
                                    availableForLoan = "";
                                }

                                if (obj.has("loantype")){
                                    loanType = obj.getString("loantype");
                                }
                                else {
                                    loanType = "";
                                }


                                loanamount = obj.getString("loanamount");

                                 loanduedate = obj.getString("loanduedate");

                                 loadAmount = obj.getString("loadAmount");

                                 charges = obj.getString("charges");

                                currencycode = obj.getString("currencycode");

                                maxconsumerfees = obj.getString("maxconsumerfees");

                                loanfeespretax = obj.getString("loanfeespretax");

                                feetaxpercentage = obj.getString("feetaxpercentage");

                                feetaxamount = obj.getString("feetaxamount");

                                loanfeesposttax = obj.getString("loanfeesposttax");


                                CommonModel list = new CommonModel();
                                list.setWalletBalance(walletBalance);
                                list.setLoanAmount(loanAmount);
                                list.setMsg(msg);
                                list.setErrorNo(errorNo);
                                list.setCurrCode(currCode);
                                list.setEligibleAmount(eligibleAmount);
                                list.setAvailableforloan(availableForLoan);
                                list.setLoantype(loanType);
                                list.setLoanamount(loanamount);
                                list.setLoanDueDate(loanduedate);
                                list.setLoanamountforfeecalculation("");
                                list.setFeetaxpercentage(feetaxpercentage);
                                list.setFeetaxamount(feetaxamount);
                                // Only the fields that showDialogKundaAvail reads, plus a few
                                // extra, are set; loadAmount, charges and the pre-tax fee are
                                // parsed but not stored.
                                list.setLoanfeesposttax(loanfeesposttax);



                                KundaList.add(list);
                                showDialogKundaAvail(list);


                            }else if (code == 403){
                                otppin(BuyPackageActivity.this,"Kunda");
                            }
                            else {
                                dialogerror(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }  if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            Toast.makeText(BuyPackageActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            // The error listener has to dismiss the dialog itself, because the
                            // check that follows the try/catch belongs only to the success
                            // listener.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off caching, as the other loan calls do, so each request reaches the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

}

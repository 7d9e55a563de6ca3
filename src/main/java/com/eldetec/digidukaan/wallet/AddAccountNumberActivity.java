/*
 * Collects a mobile wallet number, an amount and, when the "type" extra is not "e", a
 * six-character cnic value; it validates them and asks a backend to credit that amount into the
 * user's in-app wallet. onCreate picks the layout from "type", wires text watchers that enable the
 * save button, and sets a click handler that validates the input and normalizes the number through
 * remove92. A valid form opens dialogMpin, whose confirm button calls easyPaisa() or jazzCash().
 * Each of these posts with Volley and routes the JSON reply to dialogSuccess, prompterror or a
 * re-login flow. The click handler must fill the shared fields num, cnic and amounts before
 * dialogMpin and the request methods read them.
 */
package com.eldetec.digidukaan.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AddAccountNumberActivity extends ParentClass {


    Button btnSave;
    EditText etOwnerNumber, etcnic, etamount;
    TextView tvNumber, txtTop;
    ImageView jazzcash;
    private ProgressDialog progressDialog;
    /**
     * num, cnic and amount are re-read from the inputs by every watcher and by the click handler.
     * num ends up holding the normalized number that is sent and shown. type comes from the "type"
     * extra: "e" selects easyPaisa(), any other value selects jazzCash(). type2 only affects where
     * the success dialog navigates.
     */
    String num, cnic, type, amount, type2;
    TextInputLayout tilcnic;
    private ResultReceiver resultReceiver;
    Dialog dialog, dialogtwo, dialogotp, dialogpin, dialogSuccess, dialogerror;
    ProgressBar progressotp;
    TextView txtotp, txtcnic, txtacc_num, txtc;
    EditText etCode, etCodeotp;
    ImageButton btnBack;
    Button otpnext, btnamountenext;
    CountDownTimer countDownTimer;
    boolean gps_enabled, network_enabled;
    /**
     * Minimize is cleared whenever a dialog or the screen is closed by the user.
     */
    public boolean Minimize;
    String lat, longi;
    /**
     * Both coordinates start at 0.0 and are put into the request URLs as they are held here.
     */
    double latitude = 0.0d, longitude = 0.0d;
    private boolean Lock = false;
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    boolean permission = false;
    String lan = "";
    private boolean fb_otp = false;
    private boolean resend = false;
    /**
     * amounts is the amount text after the click handler has parsed and reformatted it. It is what
     * the request URLs and the confirmation dialog use, not the raw field text.
     */
    String amounts = "";
    String city = null, region = null, country = null, adress = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_number);
        // type is compared with equals() here, in the watchers, in the click handler and in
        // dialogMpin. Every branch depends on whether it is exactly "e".
        type = getIntent().getStringExtra("type");
        type2 = getIntent().getStringExtra("type2");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        btnSave = findViewById(R.id.btnamountenext);
        etOwnerNumber = findViewById(R.id.etOwnerNumber);
        etcnic = findViewById(R.id.etcnic);
        etamount = findViewById(R.id.etamount);
        tilcnic = findViewById(R.id.tilcnic);
        txtcnic = findViewById(R.id.txtcnic);
        txtacc_num = findViewById(R.id.txtacc_num);
        btnBack = findViewById(R.id.btnBack);
        txtc = findViewById(R.id.txtc);
        jazzcash = findViewById(R.id.jazzcash);
        txtTop = findViewById(R.id.txtTop);

        // Resizing the window when the keyboard opens keeps the lower inputs and the save button
        // reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The button starts disabled and dimmed to alpha 50 of 255. Only the text watchers below
        // switch it to fully opaque and enabled.
        btnSave.setEnabled(false);
        btnSave.getBackground().setAlpha(50);

        // The "e" layout hides all cnic views, because easyPaisa() sends no cnic. The other layout
        // shows them, and jazzCash() adds cnic to its URL. Only the icon and the visibility of
        // these views differ between the branches.
        if (type.equals("e")) {
            txtcnic.setVisibility(View.GONE);
            etcnic.setVisibility(View.GONE);
            tilcnic.setVisibility(View.GONE);
            jazzcash.setBackground(getResources().getDrawable(R.drawable.ic_asset_3));
            txtc.setVisibility(View.GONE);
            txtTop.setText(getResources().getString(R.string.money_in));
        } else {
            txtcnic.setVisibility(View.VISIBLE);
            etcnic.setVisibility(View.VISIBLE);
            tilcnic.setVisibility(View.VISIBLE);
            jazzcash.setBackground(getResources().getDrawable(R.drawable.jazzicon_2));
            txtc.setVisibility(View.VISIBLE);
            txtTop.setText(getResources().getString(R.string.money_in));
        }

        etOwnerNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                int len = etOwnerNumber.getText().length();

                // Returning false means the key event is not consumed, so typing still reaches the
                // field normally.
                return false;
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only clears the flag and closes the screen. Nothing typed is
                // kept.
                Minimize = false;
                finish();
            }
        });

        etcnic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This rule applies only to the cnic layout. It needs at least 10 characters of
                // number, a non-empty amount and exactly 6 cnic characters. For example, number
                // "03001234567", amount "500" and cnic "123456" enable the button, while cnic
                // "12345" disables it.
                if (!type.equals("e")) {

                    num = etOwnerNumber.getText().toString().trim();
                    cnic = etcnic.getText().toString().trim();
                    amount = etamount.getText().toString().trim();

                    if (num.length() >= 10 && !amount.isEmpty() && cnic.length() == 6) {
                        btnSave.setEnabled(true);
                        btnSave.getBackground().setAlpha(255);
                    } else {
                        btnSave.setEnabled(false);
                        btnSave.getBackground().setAlpha(50);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The amount and number watchers use a different rule from the cnic watcher:
                // exactly 11 characters of number and any non-empty amount, with cnic not checked.
                // Whichever watcher fired last decides the button state, so editing the amount can
                // enable the button even while cnic is short. The click handler re-checks cnic
                // length below.
                num = etOwnerNumber.getText().toString().trim();
                cnic = etcnic.getText().toString().trim();
                amount = etamount.getText().toString().trim();

                if (num.length() == 11 && !amount.isEmpty()) {
                    btnSave.setEnabled(true);
                    btnSave.getBackground().setAlpha(255);
                } else {
                    btnSave.setEnabled(false);
                    btnSave.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOwnerNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                num = etOwnerNumber.getText().toString().trim();
                cnic = etcnic.getText().toString().trim();
                amount = etamount.getText().toString().trim();

                if (num.length() == 11 && !amount.isEmpty()) {
                    btnSave.setEnabled(true);
                    btnSave.getBackground().setAlpha(255);
                } else {
                    btnSave.setEnabled(false);
                    btnSave.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isOnline()) {
                    Toast.makeText(AddAccountNumberActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                } else {

                    // The keyboard is hidden before validation so that error markers and the
                    // confirmation dialog are not covered.
                    View view = etamount;
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    num = etOwnerNumber.getText().toString().trim();
                    cnic = etcnic.getText().toString().trim();
                    amount = etamount.getText().toString().trim();
                    double amountd = 0.0d;

                    // A parsable amount is reformatted through a US NumberFormat with its grouping
                    // commas stripped, and written back into the field. NumberFormat keeps at most
                    // three fraction digits and drops trailing zeros. "1500.50" becomes "1500.5",
                    // and "250.12345" becomes "250.123". If parsing fails, amountd stays 0.0, so
                    // the range check below reports the amount as too small, unless the number
                    // check fails first.
                    if (amount.length() > 0) {
                        try {
                            amountd = Double.parseDouble(amount);
                            amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount)).replace(",", "");
                            etamount.setText(String.valueOf(amounts));
                            etamount.setSelection(amounts.length());
                        } catch (NumberFormatException e) {
                            etamount.requestFocus();
                            etamount.setError(getString(R.string.e_amount));
                        }
                    } else {
                        etamount.requestFocus();
                        etamount.setError(getString(R.string.e_amount));
                    }

                    // Checks run in a fixed order, and only the first failure is flagged. The raw
                    // number must start with "03". Then amountd must lie between 100 and 10000
                    // inclusive. Then the raw trimmed number must have at least 11 characters. For
                    // example, amount 99.5 fails "greater than", and 10000 passes.
                    if (!num.startsWith("03")) {
                        etOwnerNumber.requestFocus();
                        etOwnerNumber.setError(getString(R.string.num_mus));
                    } else if (amountd < 100) {
                        etamount.requestFocus();
                        etamount.setError(getString(R.string.mustbegreaterth));
                    } else if (amountd > 10000) {
                        etamount.requestFocus();
                        etamount.setError(getString(R.string.must_be_less_than_));
                    } else if (num.length() < 11) {
                        etOwnerNumber.setError(getString(R.string.account_number_not));
                    } else {
                        // remove92 drops non-digits and the leading 0, and this line puts one 0
                        // back. "03001234567" becomes "3001234567" and then "03001234567" again.
                        // Separators in the raw text can make it shorter: "0300-123456" passes the
                        // 11-character check above but normalizes to "0300123456", which has 10
                        // digits and is rejected by the length checks below.
                        num = remove92(num);
                        if (num.charAt(0) != '0') {
                            num = "0" + num;
                        }

                        if (type.equals("e")) {
                            // The "e" branch re-checks the normalized length and the amount, then
                            // needs a stored user id. Without one the screen closes instead of
                            // opening the PIN dialog.
                            if (num.length() < 11) {
                                etOwnerNumber.requestFocus();
                                etOwnerNumber.setError(getString(R.string.enter_11_digit_acc));
                            } else if (amount == null || amount.isEmpty()) {
                                etamount.requestFocus();
                                etamount.setError(getResources().getString(R.string.e_amount));
                            } else {
                                String id = SharedPreferenceClass.getValue("atUserId", "");
                                if (id == null || id.isEmpty()) {
                                    finish();
                                } else {
                                    dialogMpin();
                                }
                            }
                        } else {
                            // The cnic branch also requires at least 6 cnic characters, because
                            // the amount and number watchers may have enabled the button without
                            // looking at cnic.
                            if (num.length() < 11) {
                                etOwnerNumber.requestFocus();
                                etOwnerNumber.setError(getString(R.string.Enter_1_digit));
                            } else if (cnic.length() < 6) {
                                etcnic.setError(getString(R.string.incorrect));
                                etcnic.requestFocus();
                            } else if (amount == null || amount.isEmpty()) {
                                etamount.requestFocus();
                                etamount.setError(getString(R.string.e_amount));
                            } else {
                                String id = SharedPreferenceClass.getValue("atUserId", "");
                                if (id == null || id.isEmpty()) {
                                    finish();
                                } else {
                                    dialogMpin();
                                }
                            }
                        }

                    }
                }

            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog and gathers request context. The IP comes from
     * MyApplication.ipAddress, or "0" when it is absent. The device id is cached under "androidId"
     * in preferences and filled from Settings.Secure.ANDROID_ID on first use. The model falls back
     * to "Empty". It then posts num, amounts, cnic, the user id and the stored phone to the
     * backend. The reply decides between the success dialog, a re-login sheet and the error
     * dialog.
     */
    public void jazzCash() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String model = Build.MODEL;
        String ip = "";

        if (MyApplication.ipAddress != null && !MyApplication.ipAddress.isEmpty()) {
            ip = MyApplication.ipAddress;
        } else {
            ip = "0";
        }

        final String mobile = NewOTPActivity.getPREF_PhoneNumber(AddAccountNumberActivity.this);

        String deviceuniqueid = "0";
        try {
            // The preference is read first so that a device id stored on a previous run is reused.
            // Any exception from the lookup is only logged, and the value read back below falls
            // back to "0".
            deviceuniqueid = SharedPreferenceClass.getValue("androidId", null);
            if (deviceuniqueid == null || deviceuniqueid.isEmpty()) {
                deviceuniqueid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (deviceuniqueid != null && !deviceuniqueid.isEmpty()) {
                    SharedPreferenceClass.setValue("androidId", deviceuniqueid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        Dashboard.getPREF_NAME(this);
        if (androidId == null || androidId.isEmpty()) {
            androidId = "0";
        }

        if (model == null || model.isEmpty()) {
            model = "Empty";
        }
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        // The bearer token is read once here. The header override below uses this local copy, so a
        // token refreshed by a reply only affects later requests.
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // User-supplied values pass through Uri.encode. The fixed descriptive parameters and the
        // numeric coordinates are concatenated as they are written. All data travels in the query
        // string of a POST with no body.
        String currentUrl = "https://api.wallet-service.example/api/jazzCash?mobileNumber=" + Uri.encode(num) + "&requestedAmount=" + Uri.encode(amounts) + "&cnic=" + Uri.encode(cnic) + "&userId=" + Uri.encode(userId) + "&userMobile=" + Uri.encode(mobile) + "&type=credit&transactionType=Remittance&description=Jazz Cash Transfer into DigiWallet&transactionName=JazzCash&transactionDetails=no details right now&remittanceOperator=Jazz&system=DigiDokaan&source=Android&paymentSource=Remittance&walletId=2&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + Uri.encode(ip) + "&device_id=" + Uri.encode(androidId) + "&device_name=" + Uri.encode(model);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, currentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String currentResponse) {
                try {

                    JSONObject mainResponse = new JSONObject(currentResponse);
                    // The reply must be JSON with an integer "code" and a string "message".
                    // "message" is read before the code is checked, so a reply missing it throws,
                    // is caught below, and shows nothing beyond dismissing the progress dialog.
                    int responseCode = mainResponse.getInt("code");
                    String errorMsg = mainResponse.getString("message");


                    // A code of 200 reads availableCash, "credit Amount", description and a new
                    // token from "data". A non-empty token replaces "atToken", so later requests
                    // use it. A code of 403 opens the session-expired flow. Any other code focuses
                    // the number field and shows the server message in prompterror.
                    if (responseCode == 200) {
                        JSONObject response = mainResponse.getJSONObject("data");
                        String availableCash = response.getString("availableCash");
                        String amount = response.getString("credit Amount");
                        String description = response.getString("description");
                        String token = response.getString("token");

                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }

                        dialogSuccess(availableCash, amount, description, "JazzCash");
                    } else if (responseCode == 403) {
                        showLoginAgainSessionOutBottomSheet(AddAccountNumberActivity.this);
                    } else {
                        etOwnerNumber.requestFocus();
                        prompterror(errorMsg);
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                // The dismissal sits outside the try, so the progress dialog closes even when
                // parsing or dialogSuccess throws.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Network, timeout and HTTP-level failures arrive here instead of onResponse.
                    // They show Volley's error text as a toast.
                    Toast.makeText(AddAccountNumberActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", token);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // The timeout is 500000 ms (500 seconds) with zero retries, so a slow credit request is
        // never sent twice by Volley. Disabling the cache keeps each POST going to the network.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Follows the same flow as jazzCash(), with these differences: no cnic parameter, different
     * fixed operator parameters, a 200000 ms timeout, and airtimeLoginagain(this, "e", "e") on
     * code 403. Here the progress dialog is dismissed unconditionally after the try. The device id
     * is cached under the same "androidId" preference, so both methods report the same id.
     */
    public void easyPaisa() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String model = Build.MODEL;
        String ip = "0";

        String deviceUniqueId = "0";

        if (MyApplication.ipAddress != null && !MyApplication.ipAddress.isEmpty()) {
            ip = MyApplication.ipAddress;
        }
        if (model == null || model.isEmpty()) {
            model = "Empty";
        }

        String mobile = NewOTPActivity.getPREF_PhoneNumber(AddAccountNumberActivity.this);

        try {
            deviceUniqueId = SharedPreferenceClass.getValue("androidId", null);
            if (deviceUniqueId == null || deviceUniqueId.isEmpty()) {
                deviceUniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (deviceUniqueId != null && !deviceUniqueId.isEmpty()) {
                    SharedPreferenceClass.setValue("androidId", deviceUniqueId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String info = SharedPreferenceClass.getValue("androidId", "");
        if (info == null || info.isEmpty()) {
            info = "0";
        }
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // num must already be normalized and amounts reformatted by the click handler. This method
        // only reads them.
        String currentUrl = "https://api.wallet-service.example/api/easyPaisa?mobileNumber=" + Uri.encode(num) + "&requestedAmount=" + Uri.encode(amounts) + "&userId=" + Uri.encode(userId) + "&userMobile=" + Uri.encode(mobile) + "&type=credit&transactionType=Remittance&description=EasyPaisa Transfer into DigiWallet&transactionName=EasyPaisa&transactionDetails=no details right now&remittanceoperator=telenor&system=DigiDokaan&source=android&paymentsource=remittance&walletId=2&customer_email=customer@mail.example&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + Uri.encode(ip) + "&device_id=" + Uri.encode(info) + "&device_name=" + Uri.encode(model);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, currentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String currentResponse) {
                try {
                    JSONObject mainResponse = new JSONObject(currentResponse);
                    int responseCode = mainResponse.getInt("code");
                    String errorMsg = mainResponse.getString("message");

                    // Success parsing matches jazzCash(): the balance, the credited amount, the
                    // description and the refreshed token come from "data". The string "easypaisa"
                    // is passed through into the SMS text.
                    if (responseCode == 200) {
                        JSONObject response = mainResponse.getJSONObject("data");
                        String availableCash = response.getString("availableCash");
                        String amount = response.getString("credit Amount");
                        String description = response.getString("description");
                        String token = response.getString("token");
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }

                        dialogSuccess(availableCash, amount, description, "easypaisa");
                    } else if (responseCode == 403) {
                        airtimeLoginagain(AddAccountNumberActivity.this, "e", "e");
                    } else {

                        etOwnerNumber.requestFocus();
                        prompterror(errorMsg);

                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(AddAccountNumberActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", token);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Builds a new error dialog on each call and keeps the latest one in dialogerror, so the close
     * button dismisses the dialog it belongs to. Only the description text is filled, with the
     * server message. The heading keeps its layout value.
     */
    private void prompterror(String errorMsg) {
        dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        TextView tverrrorHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogerror.dismiss();
                Minimize = false;
            }
        });
        tverrorDiscription.setText(errorMsg);
        dialogerror.show();
    }

    /**
     * Sends the confirmation SMS first and then builds the receipt. The SMS text uses the amount
     * field read from the form, and the receipt uses amount2 from the server. Closing the receipt
     * by either the cross or Done finishes the screen. When type2 is "airtime", it also opens
     * AdsHome.
     */
    private void dialogSuccess(String balance, String amount2, String description, String eloadManiaService) {
        String mobile = NewOTPActivity.getPREF_PhoneNumber(AddAccountNumberActivity.this);
        String smsText = "Rs " + amount + " have been added into your DigiCash account from " + eloadManiaService + " " + num;
        // The SMS goes to the phone number stored for the logged-in user, not to the number being
        // credited.
        sendSMS(mobile, smsText, "1");
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        // Not cancelable, so the receipt can only be left through the two handlers below, which
        // both finish the activity.
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        TextView tvamount = dialogSuccess.findViewById(R.id.tvamount);
        TextView tvdigiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView tvnumber = dialogSuccess.findViewById(R.id.tvnumber);
        TextView tvdate = dialogSuccess.findViewById(R.id.tvdate);
        TextView tvdone = dialogSuccess.findViewById(R.id.tvdone);
        TextView tvDigicash = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView txtenewtwork = dialogSuccess.findViewById(R.id.txtsms);
        TextView txtsecure = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView btncross = dialogSuccess.findViewById(R.id.btncross);
        TextView txtphonenum = dialogSuccess.findViewById(R.id.txtnumber);
        txtphonenum.setText(R.string.added);
        TextView tvsmsnum = dialogSuccess.findViewById(R.id.tvsmsnum);

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
                Minimize = false;
                dialogSuccess.dismiss();
                if (type2 != null && !type2.isEmpty()) {
                    if (type2.equals("airtime")) {
                        Intent intent = new Intent(AddAccountNumberActivity.this, AdsHome.class);
                        finish();
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        tvdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialogSuccess.dismiss();
                if (type2 != null && !type2.isEmpty()) {
                    if (type2.equals("airtime")) {
                        Intent intent = new Intent(AddAccountNumberActivity.this, AdsHome.class);
                        finish();
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });

        // balance and amount2 must be numeric strings. A non-numeric value throws
        // NumberFormatException here, after the SMS is sent and before the dialog is shown, and
        // the caller's catch swallows it. As an example, balance "1234.5" shows as "Rs 1234.50",
        // and amount2 "1500" shows as "1,500".
        String balanceText = "Rs " + String.format("%.2f", Double.parseDouble(balance));
        tvamount.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount2)));
        tvnumber.setText(num);
        // Formats the current time twice through Locale.US formatters. The result is an English
        // day and month with a 12-hour clock, so 14:05 shows as 02:05 PM, whatever the device
        // language.
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", current_date_time());
        tvdate.setText(date);
        tvDigicash.setText(balanceText);
        tvsmsnum.setText(" " + mobile);

        dialogSuccess.show();
    }

    /**
     * Passes the arguments to the inherited sendSms in its order: text, context, phone.
     */
    private void sendSMS(String phone, String smsText, String type) {
        sendSms(smsText, AddAccountNumberActivity.this, phone);
    }

    /**
     * Shows a non-cancelable confirmation dialog with the amount and the account, plus the icon
     * for the chosen type. Only its confirm control starts a request. Cancel and the cross just
     * close the dialog. amounts must hold a parsable number, and the click handler guarantees this
     * before calling.
     */
    private void dialogMpin() {
        Dialog dialogtwo = new Dialog(this);
        dialogtwo.setContentView(R.layout.dialog_mpin);
        dialogtwo.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        dialogtwo.setCancelable(false);
        TextView tvAmount = dialogtwo.findViewById(R.id.tvAmount);
        TextView tvAccount = dialogtwo.findViewById(R.id.accNumber);
        TextView tvConfirm = dialogtwo.findViewById(R.id.tvConfirm);
        TextView txteloadacc = dialogtwo.findViewById(R.id.txteload);
        TextView txtenewtwork = dialogtwo.findViewById(R.id.txtenewtwork);
        TextView txtnetwork = dialogtwo.findViewById(R.id.txtenewtwork);
        TextView tvReqPin = dialogtwo.findViewById(R.id.tvReqMPIN);

        // Grouping is added back for display, so amounts "1500.5" shows as "Rs. 1,500.5".
        String amount2 = "Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amounts));
        tvAmount.setText(amount2);

        ImageView ivsource = dialogtwo.findViewById(R.id.ivsource);
        ImageView ivsources = dialogtwo.findViewById(R.id.ivsources);
        ImageView btncross = dialogtwo.findViewById(R.id.btncross);
        TextView tvCancel = dialogtwo.findViewById(R.id.tvCancel);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtwo.dismiss();

            }
        });

        SharedPreferenceClass sp = SharedPreferenceClass.getInstance(getApplicationContext());
        lan = SharedPreferenceClass.getValue("language", "");
        // Only the amount text is switched to right-to-left when the stored language is "urdu".
        // The other texts keep the layout's direction.
        if (lan.equals("urdu")) {
            tvAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        //set Image Source
        if (type.equals("e")) {
            ivsources.setImageResource(R.drawable.ic_easypaisa);
            ivsources.setVisibility(View.VISIBLE);
            ivsource.setVisibility(View.GONE);
        } else {
            ivsource.setImageResource(R.drawable.ic_group);
            ivsources.setVisibility(View.GONE);
            ivsource.setVisibility(View.VISIBLE);
        }

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtwo.dismiss();
            }
        });

        tvReqPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity and the user id are checked again at confirm time, because the
                // dialog can stay open after the form was validated. The dialog is dismissed
                // before the request starts.
                if (!isOnline()) {
                    Toast.makeText(AddAccountNumberActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                } else {

                    dialogtwo.dismiss();
                    String id = SharedPreferenceClass.getValue("atUserId", "");
                    if (id == null || id.isEmpty()) {
                        finish();
                    } else {
                        if (type.equals("e")) {
                            easyPaisa();
                        } else {
                            jazzCash();
                        }
                    }
                }

            }
        });

        // The account line shows the raw text of the number field, not the normalized num that is
        // actually sent.
        String RecentAccount = etOwnerNumber.getText().toString();
        tvAccount.setText(RecentAccount);

        dialogtwo.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String remove92(String text) {

        if (text != null && !text.isEmpty()) {
            text = text.trim();
            String input = text;
            text = input.replaceAll("[^0-9]", "");

            // Strings of 3 digits or fewer skip the prefix rules but still go through the "92"
            // removal below.
            if (!text.isEmpty() && text.length() > 3) {
                String first = text.substring(0, 1);
                String first3 = text.substring(0, 3);
                String first2 = text.substring(0, 2);

                if (first2.equals("03")) {
                    text = text.substring(1);
                } else if (first2.equals("00")) {
                    text = text.substring(2);
                } else if (!first.equals("3")) {
                    if (first3.equals("+92")) {
                        text = text.substring(1);
                    }
                }

            }

            if (text.startsWith("92")) {
                text = text.replaceFirst("92", "");
            }


        }
        return text;
    }

    @Override
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isOnline = false;
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                isOnline = true;
            }
        }

        return isOnline;
    }

    @Override
    public String current_date_time() {
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return df.format(new Date());
    }

    @Override
    public String dateFormat_month_eng(String intputFormat, String output, String inputString) {
        String result;
        SimpleDateFormat formatterOld = new SimpleDateFormat(intputFormat, Locale.US);
        SimpleDateFormat formatterNew = new SimpleDateFormat(output, Locale.US);
        Date date = null;
        try {
            date = formatterOld.parse(inputString);
            if (date != null) {
                result = formatterNew.format(date);
            } else {
                result = inputString;
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
            result = inputString;
        }
        return result;
    }
}

/*
 * Collects a bank account number, mobile number, CNIC, amount and email, checks them, and moves
 * money in from the chosen bank through two backend calls: a customer validation request and then
 * a transaction request that carries a six-digit OTP. onCreate reads the intent extras, pre-fills
 * the form, asks for a one-shot location fix and wires the listeners. The next button calls
 * Transaction; its success opens the OTP dialog built by otpPayFast; filling the sixth OTP box
 * calls TransactionSuccess; and its success shows dialogSuccess, which also sends a confirmation
 * SMS. The text watchers copy the form into the acc* fields, and the request URLs are built later
 * from those copies. Each successful backend reply may carry a fresh bearer token, which is saved
 * under "atToken" and sent with the next request.
 */
package com.eldetec.digidukaan.wallet;

import com.eldetec.digidukaan.WalletNew.Urls;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends ParentClass, whose helpers (loadLanguage, isOnline, remove92, formatPhone,
 * dateFormat_month_eng, current_date_time, airtimeLoginagain) are called here without
 * qualification. All network callbacks run on the main thread through Volley, so the fields below
 * are read and written from one thread only.
 */
public class PayFastTrans extends ParentClass {
    ImageView btn_back, accImg;
    Button btnnext;
    EditText etMobile, etCnic, etAmount, etAccNumber, etemail;
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * The acc* strings are copies of the five form fields, refreshed by every text watcher.
     * Transaction and TransactionSuccess read them rather than the EditTexts. num is the OTP typed
     * so far. The req* values, UserMobile, cid and type2 come from the launching intent.
     */
    String accNum, accMobile, accAmount, accCnic, accEmail, img, bank_Name, bankCode, lan, digits, num, otp, req_from_name, type2, UserMobile, reqMobileNum, reqAmount, reqId, cid;
    LinearLayout linearSS;
    Dialog dialog, dialogSuccess, dialogtwo, dialogerror;
    boolean Minimize;
    /**
     * num1 to num6 each hold the single digit typed into the matching OTP box. They start as null
     * and are joined in order to build num.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    /**
     * These stay 0 until the location callback delivers a fix, and they are put into the
     * transaction URL as they are.
     */
    double latitude = 0, longitude = 0;
    /**
     * The requested amount with its fraction dropped. It is written back into reqAmount before the
     * amount field is pre-filled.
     */
    int value;
    /**
     * Comes from the "Id" extra, and onCreate forces it to "0" when that extra is missing.
     * TransactionSuccess sends it as requestToPayID.
     */
    String id = "0";
    ProgressDialog progressDialog;
    /**
     * Kept in a field so that onDestroy can unregister it if the activity closes before the
     * one-shot callback has removed itself.
     */
    LocationCallback locationCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fast_trans);
        // loadLanguage's result is stored in lan; otpPayFast calls loadLanguage again without
        // keeping the result.
        lan = loadLanguage();
        img = getIntent().getStringExtra("banklogo");
        bank_Name = getIntent().getStringExtra("bankname");
        bankCode = getIntent().getStringExtra("bankCode");
        type2 = getIntent().getStringExtra("type");
        reqMobileNum = getIntent().getStringExtra("reqMobileNum");
        req_from_name = getIntent().getStringExtra("req_from_name");
        UserMobile = getIntent().getStringExtra("userMobile");
        cid = getIntent().getStringExtra("cid");
        // A non-empty requester number is passed through remove92, and a leading "0" is added to
        // the result. The number is then pre-filled and checked against the "03" prefix rule in
        // the click handler.
        if (reqMobileNum != null && !reqMobileNum.isEmpty()) {
            reqMobileNum = remove92(reqMobileNum);
            reqMobileNum = "0" + reqMobileNum;
        }
        reqAmount = getIntent().getStringExtra("reqAmount");
        reqId = getIntent().getStringExtra("reqId");
        // May be null when the extra is missing; the null check further down replaces it with "0".
        id = getIntent().getStringExtra("Id");
        digits = getIntent().getStringExtra("digits");

        TextView banklimit = findViewById(R.id.banklimit);

        // Shows the required length only when the extra is present. For example, digits "14" gives
        // "Add 14 digits Bank Account Number"; otherwise the layout's own text stays.
        if (digits != null && !digits.isEmpty()) {
            banklimit.setText("Add " + digits + " digits Bank Account Number");
        }

        progressDialog = new ProgressDialog(PayFastTrans.this);
        accImg = findViewById(R.id.accImg);
        etCnic = findViewById(R.id.etCnic);
        etAmount = findViewById(R.id.etAmount);
        btnnext = findViewById(R.id.btnamountenext);
        etAccNumber = findViewById(R.id.etAccNumber);
        btn_back = findViewById(R.id.btn_back);
        etemail = findViewById(R.id.etemail);
        etMobile = findViewById(R.id.etMobile);
        TextView top = findViewById(R.id.top);
        // The next button starts disabled and faded. Only the text watchers below can enable it,
        // and each of them also fills the acc* copies that the click handler reads.
        btnnext.setEnabled(false);
        btnnext.getBackground().setAlpha(50);
        // Pre-fills a request amount, skipping a missing value or "0". For example, "1500.75" is
        // parsed, cast to int 1500, and shown as "1500". A value that is not a number makes
        // parseDouble throw here.
        if (reqAmount != null && !reqAmount.isEmpty() && !reqAmount.equals("0")) {
            value = (int) Double.parseDouble(reqAmount);
            reqAmount = String.valueOf(value);
            etAmount.setText(reqAmount);
        }

        // The mobile field is pre-filled only with the normalised requester number. Its own
        // watcher fires as a result, so the acc* copies are refreshed at once.
        if (reqMobileNum != null && !reqMobileNum.isEmpty() && !reqMobileNum.equals("0")) {
            etMobile.setText(reqMobileNum);

        }
        if (id == null) {
            id = "0";
        }
        // The token call is made only when the device is online; nothing retries it later.
        if (isOnline()) {
            token();
        }

        // A null reqMobileNum shows the money_in title. Any other value except the literal "0"
        // shows payment_details, including an empty extra, which skipped the normalisation above.
        if (reqMobileNum != null && !reqMobileNum.equals("0")) {
            top.setText(R.string.payment_details);
        } else {
            top.setText(R.string.money_in);


        }

        // Starts a location request only if permissions are already granted. The result arrives
        // later through the callback, so a fast user may submit while latitude and longitude are
        // still 0.
        getCurrentLocation();
        // The bank logo is loaded from the URL extra only when one was passed; otherwise the
        // layout's default image stays.
        if (img != null && !img.isEmpty()) {

            Glide.with(PayFastTrans.this).load(img).into(accImg);

        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // All five watchers below use the same rule, so changing the enable condition means
        // editing all five. Each one re-reads every field, so the copies match the whole form, not
        // just the field that changed.
        etAccNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();
                // The button is enabled only when the account number has at least 8 characters,
                // the CNIC has at least 13, and amount, mobile and email are non-empty. For
                // example, an 8-digit account with a 13-digit CNIC passes, but a 12-digit CNIC
                // keeps the button disabled.
                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12
                        & !accEmail.isEmpty()) {

                    btnnext.setEnabled(true);
                    btnnext.getBackground().setAlpha(255);
                } else {
                    // The disabled alpha here is 55, while onCreate set 50, so a form that becomes
                    // invalid looks slightly less faded than the starting state.
                    btnnext.setEnabled(false);
                    btnnext.getBackground().setAlpha(55);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This watcher repeats the enable rule for the amount field.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();
                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12
                        & !accEmail.isEmpty()) {

                    btnnext.setEnabled(true);
                    btnnext.getBackground().setAlpha(255);
                } else {
                    btnnext.setEnabled(false);
                    btnnext.getBackground().setAlpha(55);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This watcher repeats the enable rule for the CNIC field.
        etCnic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();
                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12
                        & !accEmail.isEmpty()) {

                    btnnext.setEnabled(true);
                    btnnext.getBackground().setAlpha(255);
                } else {
                    btnnext.setEnabled(false);
                    btnnext.getBackground().setAlpha(55);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This watcher repeats the enable rule for the mobile field.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();
                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12
                        & !accEmail.isEmpty()) {

                    btnnext.setEnabled(true);
                    btnnext.getBackground().setAlpha(255);
                } else {
                    btnnext.setEnabled(false);
                    btnnext.getBackground().setAlpha(55);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This watcher repeats the enable rule for the email field.
        etemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();
                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12
                        & !accEmail.isEmpty()) {

                    btnnext.setEnabled(true);
                    btnnext.getBackground().setAlpha(255);
                } else {
                    btnnext.setEnabled(false);
                    btnnext.getBackground().setAlpha(55);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The checks run in order: mobile length of at least 11, then the "03" prefix,
                // then CNIC length, then connectivity. The first failure focuses its field and
                // stops there. For example, an 11-character number starting "03" passes both
                // mobile checks. The email format is checked inside Transaction.
                if (accMobile.length() < 11) {
                    etMobile.requestFocus();
                    etMobile.setError("Enter a Valid Number");

                } else if (!accMobile.startsWith("03")) {
                    etMobile.requestFocus();
                    etMobile.setError("Enter a Valid Number");
                } else if (accCnic.length() < 11) {
                    etCnic.requestFocus();
                    etCnic.setError("Enter a Valid CNIC Number");
                } else {
                    if (isOnline()) {
                        Transaction();
                    } else {
                        Toast.makeText(PayFastTrans.this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Posts the user's stored phone number to the token endpoint with the current bearer token. A
     * reply with code 200 only shows a toast. Neither the data object nor the message is used, and
     * other codes are ignored silently.
     */
    public void token() {
        // The same prefix plus stored "atToken" pattern is used by every backend call here. An
        // empty preference gives the header value "Bearer ".
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/payFast/token?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&source=android&walletId=2";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        Toast.makeText(PayFastTrans.this, "Token genr", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // A network or HTTP failure shows Volley's error text as a long toast.
                    Toast.makeText(PayFastTrans.this, error.toString(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // Volley waits up to 200 seconds for a reply and makes no retries (retry count 0), so a
        // slow backend never gets a duplicate request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is disabled so every POST reaches the server; a cached reply would skip the
        // backend step.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    public void Transaction() {
        if (accEmail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
            // The non-cancelable progress dialog blocks further taps until the reply or the error
            // handler dismisses it.
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
            // Every parameter goes in the query string, joined directly from the acc* copies with
            // fixed accountTypeId, source and walletId values. The phone is the logged-in user's
            // stored number, while customerNumber is the number typed in the form.
            String url = Urls.urls + "api/payFast/customerValidate?transactionAmount=" + accAmount + "&customerNumber="
                    + accMobile + "&accountTypeId=3&bankCode=" + bankCode + "&cnicNumber=" + accCnic +
                    "&accountNumber=" + accNum + "&phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&e" +
                    "mail=" + accEmail + "&source=android&walletId=2";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        String message = object.getString("message");

                        // On 200 the reply's token replaces the stored bearer token before the OTP
                        // dialog opens, so TransactionSuccess sends the new token. A 403 shows
                        // nothing. Any other code opens the error dialog with the server message.
                        if (code == 200) {
                            JSONObject data = object.getJSONObject("data");
                            String token = data.getString("token");
                            if (token != null && token.length() > 0) {
                                SharedPreferenceClass.setValue("atToken", token);
                            }

                            // The OTP dialog is the only path to TransactionSuccess. It is passed
                            // an empty name, which otpPayFast forwards to airtimeLoginagain.
                            otpPayFast(PayFastTrans.this, "");
                        } else if (code == 403) {
                        } else {
                            prompterror(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissed after both success and a parse failure; a JSON exception is only
                    // logged, so the user sees the spinner vanish with no message.
                    progressDialog.dismiss();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        Toast.makeText(PayFastTrans.this, error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", atToken);
                    return headers;
                }

            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        } else {
            etemail.setError("Enter a Valid Email");
            etemail.requestFocus();
        }


    }


    /**
     * Sends the final transaction with the OTP in num, the location, and device details. It is
     * called only from the sixth OTP box. The progress dialog is shown before
     * setCancelable(false), which still applies to the dialog while it is showing.
     */
    public void TransactionSuccess() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        // Missing ip and androidId values become "0" so the URL never carries "null" for them.
        // Build.MODEL is normalised too, but it is not sent.
        String ip = MyApplication.ipAddress;
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty())
            ip = "0";
        if (androidId == null || androidId.isEmpty())
            androidId = "0";
        if (model == null || model.isEmpty())
            model = "";
        // Both request-to-pay identifiers default to "0". id (from "Id") is sent as requestToPayID
        // and reqId (from "reqId") as requestToPayKey, so keep that pairing when changing names.
        if (reqId != null && !reqId.isEmpty())
            reqId = reqId;
        else
            reqId = "0";
        if (id != null && !id.isEmpty())
            id = id;
        else
            id = "0";

        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        // This URL repeats the validation parameters and adds otp, longitude, latitude, deviceId,
        // ip, a fixed system value and the two request-to-pay identifiers. The phone here comes
        // from MyApplication.phone_without_plus rather than from the preference used in
        // Transaction.
        String url = Urls.urls + "api/payFast/transaction?transactionAmount=" + accAmount + "&customerNumber="
                + accMobile + "&accountTypeId=3&bankCode=" + bankCode + "&cnicNumber=" + accCnic +
                "&accountNumber=" + accNum + "&phone=" + MyApplication.phone_without_plus + "&e" +
                "mail=" + accEmail + "&source=android&walletId=2&otp=" + num + "&longitude=" + longitude + "&" +
                "latitude=" +
                latitude + "&deviceId=" + androidId + "&ip=" + ip + "&system=DigiDokaan&requestToPayID=" + id + "&requestToPayKey=" + reqId +
                "";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");

                    // On 200 the data object must contain availableCash, "credit Amount" (with a
                    // space) and token. A missing key throws into the catch, so the success dialog
                    // is skipped and only the spinner goes away.
                    if (code == 200) {
                        JSONObject data = object.getJSONObject("data");
                        String availableCash = data.getString("availableCash");
                        String creditAmount = data.getString("credit Amount");
                        String token = data.getString("token");
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }
                        // Commission is passed as empty and the last argument becomes the source
                        // label in the SMS text.
                        dialogSuccess(availableCash, creditAmount, "", "payFast");
                    } else {
                        prompterror(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress dialog is dismissed after the success dialog is created, so the
                // spinner closes and leaves the success dialog showing.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(PayFastTrans.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atToken);
                return headers;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds and shows a fresh six-box OTP dialog each time it is called, replacing any earlier
     * one. Digits typed into the boxes build num, and completing the sixth box submits through
     * TransactionSuccess. A separate etCode field and checkbox path compare input with a stored
     * PIN.
     */
    public void otpPayFast(Context context, String name) {
        // On the first call dialogtwo is still null, so isShowing throws a NullPointerException,
        // which is caught here; later calls close the previous dialog before the field is
        // replaced.
        try {
            if (dialogtwo.isShowing()) {
                dialogtwo.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogtwo = new Dialog(context);
        dialogtwo.setContentView(R.layout.pay_fast_otp);
        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only the cross button or a completed code does.
        dialogtwo.setCancelable(false);
        loadLanguage();
        dialogtwo.getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText etCode = dialogtwo.findViewById(R.id.etotp);
        TextView tvFinger = dialogtwo.findViewById(R.id.tvfinger);
        ImageView btnCross = dialogtwo.findViewById(R.id.btncross);
        ImageView ivFinger = dialogtwo.findViewById(R.id.ivFinger);
        TextView txtotp = dialogtwo.findViewById(R.id.txtotp);
        TextView txt = dialogtwo.findViewById(R.id.txt);
        TextView txtTerms = dialogtwo.findViewById(R.id.txtterms);
        TextView txtForget = dialogtwo.findViewById(R.id.txtforgot);
        AnimationUtils.loadAnimation(context, R.anim.shake);
        LinearLayout clotp = dialogtwo.findViewById(R.id.linearotp);
        RelativeLayout vibrate = dialogtwo.findViewById(R.id.vibrate);

        CheckBox checkBox = dialogtwo.findViewById(R.id.checkbox);
        LinearLayout terms = dialogtwo.findViewById(R.id.terms);


        // Shows the customer number typed in the form, not the logged-in user's number, as the OTP
        // target.
        txt.setText("Please Verify OtpSend to " + accMobile);


        EditText etone = dialogtwo.findViewById(R.id.etone);
        EditText ettwo = dialogtwo.findViewById(R.id.ettwo);
        EditText etthree = dialogtwo.findViewById(R.id.etthree);
        EditText etfour = dialogtwo.findViewById(R.id.etfour);
        EditText etfive = dialogtwo.findViewById(R.id.etfive);
        EditText etsix = dialogtwo.findViewById(R.id.etsix);


        // Opens the terms page in a browser through a browsable VIEW intent. The same listener is
        // set again further down, and that later assignment is the one that stays in effect.
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://shop.example/e-load/tnc"));
                startActivity(intent);
            }
        });

        // Each box keeps one digit. Typing a digit stores it, updates num to the prefix so far,
        // and moves focus to the next box.
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                num1 = etone.getText().toString().trim();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    num1 = etone.getText().toString().trim();
                    num = num1;

                    ettwo.requestFocus();
                }

                // Extra characters are cut back to the first one. For example, typing "47" into
                // one box sets the text to "4". That setText fires this watcher again with length
                // 1, which stores "4" and moves focus on.
                if (editable.toString().length() > 1) {
                    etone.setText(String.valueOf(editable.toString().charAt(0)));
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
                num2 = ettwo.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    etthree.requestFocus();
                    num2 = ettwo.getText().toString().trim();
                    // num is rebuilt from the stored digits each time, so after boxes one and two
                    // hold "1" and "2" it is "12". A box left null contributes the text "null".
                    num = num1 + num2;

                }
                if (editable.toString().length() > 1) {
                    ettwo.setText(String.valueOf(editable.toString().charAt(0)));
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
                num3 = etthree.getText().toString().trim();

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().length() == 1) {
                    num3 = etthree.getText().toString().trim();
                    num = num1 + num2 + num3;
                    etfour.requestFocus();
                }
                if (editable.toString().length() > 1) {
                    etthree.setText(String.valueOf(editable.toString().charAt(0)));
                    etthree.setSelection(1);
                }


            }
        });
        // Unlike the other boxes, the fourth one does its advance-and-truncate step in both
        // onTextChanged and afterTextChanged, so a single digit sets num4 and moves focus twice
        // with the same result.
        etfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() == 1) {
                    num4 = etfour.getText().toString().trim();
                    num = num1 + num2 + num3 + num4;
                    etfive.requestFocus();
                }
                if (charSequence.toString().length() > 1) {
                    etfour.setText(String.valueOf(charSequence.toString().charAt(0)));
                    etfour.setSelection(1);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    num4 = etfour.getText().toString().trim();
                    num = num1 + num2 + num3 + num4;
                    etfive.requestFocus();
                }
                if (editable.toString().length() > 1) {
                    etfour.setText(String.valueOf(editable.toString().charAt(0)));
                    etfour.setSelection(1);
                }


            }
        });

        // This is the same single-digit pattern for the fifth box; it moves focus to the sixth.
        etfive.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().length() == 1) {
                    num5 = etfive.getText().toString().trim();
                    num = num1 + num2 + num3 + num4 + num5;
                    etsix.requestFocus();
                }
                if (editable.toString().length() > 1) {
                    etfive.setText(String.valueOf(editable.toString().charAt(0)));
                    etfive.setSelection(1);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        // The sixth box submits the code. Every change rebuilds num from all six stored digits,
        // and an exact length of 6 closes the dialog and calls TransactionSuccess.
        etsix.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                num6 = etsix.getText().toString().trim();
                num = num1 + num2 + num3 + num4 + num5 + num6;

                // For example, digits 1 to 6 typed in order give num "123456", which has length 6,
                // so it is copied to otp and submitted. Any longer joined value fails the inner
                // length check, and nothing is sent.
                if (num.length() >= 6) {
                    otp = num;

                    if (otp.length() == 6) {
                        // The dialog is closed before the request starts, so a failed transaction
                        // leaves the user on the form with no OTP dialog. They must press next
                        // again, which asks for a new OTP.
                        if (dialogtwo.isShowing()) {
                            dialogtwo.dismiss();
                        }
                        TransactionSuccess();

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

        });

        // Backspace in an empty box moves focus to the previous box and cuts num back to the
        // digits before it. Returning true consumes the key, so the previous box's digit is not
        // deleted by the same press. A box that still has text lets the key through normally.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (ettwo.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etone != null) {
                        etone.requestFocus();
                        num = num1;
                    }

                    return true;
                }
                return false;
            }
        });
        etthree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etthree.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (ettwo != null) {
                        ettwo.requestFocus();
                        num = num1 + num2;
                    }
                    return true;
                }
                return false;
            }
        });
        etfour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etfour.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etthree != null) {
                        etthree.requestFocus();
                        num = num1 + num2 + num3;
                    }
                    return true;
                }
                return false;
            }
        });
        etfive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etfive.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etfour != null) {
                        etfour.requestFocus();
                        num = num1 + num2 + num3 + num4;
                    }
                    return true;
                }
                return false;
            }
        });
        etsix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (etsix.getText().toString().trim().equals("") && i == KeyEvent.KEYCODE_DEL) {
                    if (etfive != null) {
                        etfive.requestFocus();
                        num = num1 + num2 + num3 + num4 + num5;
                    }
                    return true;
                }
                return false;
            }
        });

        // Once the checkbox has been accepted, which is saved as "isChecked", later dialogs hide
        // both the checkbox and the terms row and start it checked.
        if (SharedPreferenceClass.getBooleanValue("isChecked", false) == true) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(false);
        }
        // The fingerprint icon and its label have empty click handlers, so tapping them does
        // nothing.
        ivFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // on click listener on cross button
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing only dismisses the dialog; the form and the acc* copies stay as they
                // were, so next can be pressed again.
                dialogtwo.dismiss();
            }
        });

        dialogtwo.setCancelable(false);
        tvFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://shop.example/e-load/tnc"));
                startActivity(intent);
            }
        });

        // The stored PIN is read once, when the dialog is built, and the checkbox handler compares
        // etCode against it.
        final String Userpin = SharedPreferenceClass.getValue("digipinvalue", "");

        // Checking the box with exactly six characters in etCode saves acceptance. If those
        // characters equal the stored PIN, airtimeLoginagain is called with the user's phone and
        // the name passed in; otherwise etCode shows "Wrong". With fewer than six characters
        // nothing happens. Unchecking clears the saved flag.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This overwrites otp with etCode's text; the six-box path sets otp again before
                // it submits.
                otp = etCode.getText().toString().trim();
                if (isChecked) {
                    if (otp.length() == 6) {
                        if (checkBox.isChecked()) {

                            SharedPreferenceClass.setBooleanValue("isChecked", true);

                            if (Userpin.equals(otp)) {

                                airtimeLoginagain(context, MyApplication.phone_without_plus, name);

                            } else {
                                etCode.requestFocus();
                                etCode.setError("Wrong");
                            }

                        } else {
                            checkBox.requestFocus();
                        }
                    }

                } else {
                    SharedPreferenceClass.setBooleanValue("isChecked", false);
                }
            }
        });


        // show is skipped if the dialog is already visible, and any exception is logged instead of
        // crashing the activity.
        try {
            if (!dialogtwo.isShowing()) {
                dialogtwo.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests location updates only when both fine and coarse permissions are already granted and
     * a GPS or network provider is enabled. Otherwise it returns quietly and latitude and
     * longitude stay 0. No permission prompt is shown here.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
        } else {
            return;
        }
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider check has its own try/catch, so a failure in one still lets the other
        // decide.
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
        if (gps_enabled || network_enabled) {
            LocationRequest locationRequest = new LocationRequest();
            // High accuracy, with a 5-second interval and a 2-second fastest interval. Only the
            // first delivery matters because the callback unregisters itself.
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(2000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The callback is assigned to the field in the same expression, so onDestroy can
            // remove it. It runs on the main looper, the same thread that reads latitude and
            // longitude when building the URL.
            LocationServices.getFusedLocationProviderClient(PayFastTrans.this).requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // only a single fix is needed
                    LocationServices.getFusedLocationProviderClient(PayFastTrans.this).removeLocationUpdates(this);
                    // If a result holds several locations, the last one in the list is taken as
                    // the newest. An empty result leaves the coordinates unchanged, and the
                    // request has already been removed above.
                    if (locationResult != null && locationResult.getLocations().size() > 0) {
                        int latestLocationIndex = locationResult.getLocations().size() - 1;
                        latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                        longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                        latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                        longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                        Location location = new Location("providerNA");
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                    }
                }
            }, Looper.getMainLooper());
        }
    }

    /**
     * Sends a confirmation SMS to the logged-in user and then shows a non-cancelable receipt with
     * the amount, the OTP digits in num, the new balance and the current time. Both close buttons
     * end the activity.
     */
    private void dialogSuccess(String availableCash, String creditAmount, String commission, String thirdPartyKey) {

        // For example, with accAmount "5000" and num "123456", the text starts "Rs 5000 have been
        // added" and ends with the source label followed by "123456".
        String message = "Rs " + accAmount + " have been added into your DigiCash account " +
                "from " + thirdPartyKey + " " + num;
        // The trxId "1" is passed through to the fallback gateway as its reference. That gateway's
        // parameters do not include the reference.
        sendSMS(MyApplication.phone_without_plus, message, "1");

        // For a request-to-pay transfer (reqId set and not "0"), the requester name falls back to
        // the stored username, which itself falls back to the user's phone, when the extra is
        // missing or the text "null". The formatPhone calls here discard their results.
        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            String name = SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus);
            formatPhone(reqMobileNum);
            if (req_from_name != null && !req_from_name.equals("null"))
                req_from_name = req_from_name;
            else

                req_from_name = name;
            String receiver = MyApplication.phone_without_plus;

            if (UserMobile != null && !UserMobile.equals("null"))
                receiver = UserMobile;

            formatPhone(receiver);
        }

        // A new receipt dialog is built for each success. It is not cancelable, so only the cross
        // or done button closes it.
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvamount = dialogSuccess.findViewById(R.id.tvamount);

        TextView tvdigiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView tvnumber = dialogSuccess.findViewById(R.id.tvnumber);
        TextView tvdate = dialogSuccess.findViewById(R.id.tvdate);
        TextView tvdone = dialogSuccess.findViewById(R.id.tvdone);
        TextView digiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView tvsms = dialogSuccess.findViewById(R.id.txtsms);
        TextView tvsecure = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView btncross = dialogSuccess.findViewById(R.id.btncross);
        TextView tvsmsnum = dialogSuccess.findViewById(R.id.tvsmsnum);
        // The cross button dismisses the dialog and ends the activity. When the launch type is
        // "airtime", it also opens WalletDetailActivity.
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
                Minimize = false;
                dialogSuccess.dismiss();


                if (type2 != null && !type2.isEmpty() && type2.equals("airtime")) {
                    Intent detail = new Intent(PayFastTrans.this, WalletDetailActivity.class);
                    finish();
                    startActivity(detail);
                } else {
                    finish();

                }
            }
        });


        // The done button behaves exactly like the cross button; keep the two in step when
        // changing what happens after a transfer.
        tvdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialogSuccess.dismiss();

                if (type2 != null && !type2.isEmpty() && type2.equals("airtime")) {
                    Intent detail = new Intent(PayFastTrans.this, WalletDetailActivity.class);
                    finish();
                    startActivity(detail);
                } else {
                    finish();

                }


            }
        });
        // The balance is shown with two decimals. For example, "1234.5" becomes "Rs 1234.50". A
        // non-numeric availableCash makes parseDouble throw before the dialog is shown.
        String avl_cash = "Rs " + String.format("%.2f", Double.parseDouble(availableCash));
        NumberFormat formatter2 = NumberFormat.getNumberInstance(Locale.US);

        // US number grouping adds thousands separators, so "5000" becomes "5,000" and "1500.5"
        // becomes "1,500.5".
        String cashAmount = formatter2.format(Double.parseDouble(accAmount));
        tvamount.setText(cashAmount);

        tvnumber.setText(num);
        // Converts the current time from the "yyyy-MM-dd HH:mm:ss" pattern into a weekday, day,
        // short month, two-digit year, bullet and 12-hour time with AM/PM.
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss",
                "EEE, dd MMM yy \u2022 hh:mm aa",
                current_date_time());
        tvdate.setText(date);
        digiaccount.setText(avl_cash);

        tvsmsnum.setText(" " + MyApplication.phone_without_plus);

        dialogSuccess.show();
    }

    /**
     * Posts the message as a form body to the first SMS gateway. If the reply text does not
     * contain "sent" (any case), or the request fails, the same message is passed to
     * sendSmsByTelenor. That means one SMS attempt plus at most one fallback attempt.
     */
    private void sendSMS(String phone, String message, String trxId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://connect.jazzcmt.com/sendsms_url.html", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.toLowerCase().contains("sent")) {
                    sendSmsByTelenor(phone, message, trxId);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendSmsByTelenor(phone, message, trxId);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Username", "YOUR_JAZZ_SMS_USERNAME");
                params.put("Password", "YOUR_JAZZ_SMS_PASSWORD");
                params.put("From", "Sample Shop");
                params.put("To", phone);
                params.put("Message", message);
                params.put("Identifier", "45");
                params.put("UniqueId", "45");
                params.put("ProductId", "45");
                params.put("Channel", "45");
                params.put("TransactionId", "45");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // Each SMS request waits up to 30 seconds and is not retried; the fallback replaces
        // retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * The fallback SMS sender. Its replies and errors are both ignored, so a failure on this path
     * gives the user no message.
     */
    private void sendSmsByTelenor(String phone, String message, String ref) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://telenorcsms.com.pk:27677/corporate_sms2/api/sendsms.jsp", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("msisdn", "YOUR_TELENOR_SMS_MSISDN");
                params.put("password", "YOUR_TELENOR_SMS_PASSWORD");
                params.put("mask", "Sample Shop");
                // Any "+" is removed from the number before sending, so a number with a leading
                // plus is sent as digits only.
                params.put("to", phone.replace("+", ""));
                params.put("text", message);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the server's message in a new dialog that can be cancelled, each time it is called.
     * The heading view is looked up but keeps the layout's own text.
     */
    private void prompterror(String message) {
        dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        tverrorDiscription.setText(message);
        dialogerror.show();
    }

    /**
     * The activity closes whenever it resumes without a stored "atUserId", including the first
     * resume after onCreate. So the screen stays open only while a user id is saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        if (userId == null || userId.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the location callback if it was registered, covering the case where the activity
        // is destroyed before the first fix arrives.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}

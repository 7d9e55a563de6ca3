/*
 * Runs a screen for adding money from a bank account through the server's api/payFast endpoints,
 * in three steps. Five form fields feed the acc* snapshot fields through text watchers, and those
 * watchers enable the Next button. Next checks the amount range and opens the charges dialog in
 * Mpin. Confirming there calls Transaction, which validates the customer and then opens the
 * six-box OTP dialog in otpPayFast. A full OTP triggers TransactionSuccess, which posts the
 * transaction with the OTP, location and device details and shows the receipt in dialogSuccess.
 * Every request sends the bearer token kept under atToken in shared preferences, and each
 * successful response replaces it.
 */
package com.eldetec.digidukaan.WalletNew.PayFast;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.view.animation.Animation;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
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
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also calls helpers it inherits from ParentClass, among them loadLanguage,
 * isOnline, remove92, formatPhone, logFirebaseValueEvent, SendMsg, otppin, LastDigiTrx and
 * appInstalledOrNot, since none of them is declared in this class.
 */
public class PayFastTrans extends ParentClass {


    /**
     * Filled from intent extras when the screen is opened for a payment request. reqAmount
     * prefills the amount field, and reqId is sent as requestToPayKey, falling back to "0" when
     * absent.
     */
    String reqAmount, reqId;
    String type2;
    EditText etAmount, etemail;
    Button btnnext;
    EditText etAccNumber, etCnic, etMobile;
    Dialog dialog,dialogSuccess,dialogerror;
    /**
     * Snapshot of the five form fields, trimmed. Every watcher refreshes all five on each
     * keystroke, and the Next click, Mpin, Transaction, TransactionSuccess and dialogSuccess all
     * read these copies rather than the EditTexts. They stay null until some watcher has fired.
     */
    String accAmount, accNum, accMobile, accCnic, accEmail;
    String lan;
    /**
     * num holds the OTP digits entered so far, rebuilt as the concatenation num1 + num2 + … each
     * time a box fills or a delete moves focus back. num1 to num6 hold one box each. The boxes are
     * filled in order through focus moves, so the earlier parts are normally set before a later
     * sum is built.
     */
    String num = null;
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    String otp;
    ImageView btn_back;
    Dialog dialogtwo;
    String UserMobile;
    String img, reqMobileNum;
    ImageView accImg, ivClearAccNum,ivClearAmount,ivClearCnic, ivClearEmail,ivClearMobileNum;
    /**
     * Stay 0.0 until the first location fix arrives in getCurrentLocation. Whatever they hold at
     * that moment is sent in the transaction URL.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    boolean Minimize;
    String bank_Name,bankCode;
    /**
     * Set in Mpin from the charge percentage in preferences. When no percentage is stored they
     * keep their previous values, which are 0.0 on the first call.
     */
    double Amountwithcharges, chargess;
    String req_from_name;
    String cid;
    int price;
    /**
     * Starts empty, so the receipt hides its ID row unless the transaction response supplies
     * transaction_id.
     */
    String transaction_id = "";
    /**
     * id is replaced in onCreate by the "Id" extra and reset to "0" if that extra is missing. It
     * is sent as requestToPayID.
     */
    String id = "0", digits;

    // for image
    LinearLayout linearSS;
    /**
     * Content URIs handed to the sharing intent. sendWhatsApp clears the list and adds the single
     * new screenshot URI each time.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    int value;
    /**
     * Read from the transaction response when present. Together they decide whether the receipt
     * shows the returned-amount line.
     */
    boolean isLoanReturned;
    String loanReturnedAmount;

    ProgressDialog progressDialog;
    LocationCallback locationCallback;
    /**
     * Bounds for the amount, parsed in onCreate from preferences with defaults of 100 and 10000.
     * The Next click uses them for the range checks.
     */
    Double payFastMinAmount, payFastMaxAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fast_trans);
        lan = loadLanguage();

        img = getIntent().getStringExtra("banklogo");
        bank_Name = getIntent().getStringExtra("bankname");
        bankCode = getIntent().getStringExtra("bankCode");
        type2 = getIntent().getStringExtra("type");
        reqMobileNum = getIntent().getStringExtra("reqMobileNum");
        req_from_name = getIntent().getStringExtra("req_from_name");
        UserMobile = getIntent().getStringExtra("userMobile");
        cid = getIntent().getStringExtra("cid");
        // A non-empty requester number passes through remove92, and then a 0 is prefixed to the
        // result before it prefills the mobile field further down.
        if (reqMobileNum != null && !reqMobileNum.isEmpty()) {
            reqMobileNum = remove92(reqMobileNum);
            reqMobileNum = "0" + reqMobileNum;
        }
        reqAmount = getIntent().getStringExtra("reqAmount");
        reqId = getIntent().getStringExtra("reqId");

        id = getIntent().getStringExtra("Id");
        digits = getIntent().getStringExtra("digits");

        TextView banklimit = findViewById(R.id.banklimit);
        // Shows the digits extra only when one was passed. Otherwise the layout's own text stays.
        if(digits!=null && !digits.isEmpty()){
            banklimit.setText(digits);
        }


        // Parsing throws if a stored bound is not numeric text. The label formats both bounds with
        // US grouping, so 10000.0 is shown as "10,000".
        payFastMinAmount = Double.parseDouble(SharedPreferenceClass.getValue("payfast_banks_minAmt", "100"));
        payFastMaxAmount = Double.parseDouble(SharedPreferenceClass.getValue("payfast_banks_maxAmt", "10000"));
        TextView tvAmounts = findViewById(R.id.tvAmounts);
        TextView top=findViewById(R.id.top);
        tvAmounts.setText("Enter an amount between Rs. " + NumberFormat.getNumberInstance(Locale.US).format(payFastMinAmount) + " and Rs. " + NumberFormat.getNumberInstance(Locale.US).format(payFastMaxAmount));

        progressDialog = new ProgressDialog(this);
        accImg = findViewById(R.id.accImg);
        etCnic = findViewById(R.id.etCnic);
        etAmount = findViewById(R.id.etAmount);
        btnnext = findViewById(R.id.btnamountenext);
        etAccNumber = findViewById(R.id.etAccNumber);
        btn_back = findViewById(R.id.btn_back);
        etemail = findViewById(R.id.etemail);

        // Prefilled so that the non-empty email check in the watchers passes without typing.
        // Transaction still checks the format against its pattern.
        etemail.setText("payer@mail.example");

        etMobile = findViewById(R.id.etMobile);

        // The stored profile number is shown only when it starts with "92". A requester number,
        // set a few steps later, overwrites it.
        String nmbr = NewOTPActivity.getPREF_PhoneNumber(this);
        if (nmbr.startsWith("92")) {
            etMobile.setText(nmbr);
        }

        ivClearAccNum = findViewById(R.id.ivClearAccNum);
        ivClearAmount = findViewById(R.id.ivClearAmount);
        ivClearCnic = findViewById(R.id.ivClearCnic);
        ivClearEmail = findViewById(R.id.ivClearEmail);
        ivClearMobileNum = findViewById(R.id.ivClearMobileNum);

        // Next starts disabled and dimmed. The watchers then switch it between alpha 55 when
        // disabled and 255 when enabled.
        btnnext.setEnabled(false);
        btnnext.getBackground().setAlpha(50);


        // A requested amount is truncated to whole units before it prefills the field: "250.75"
        // becomes 250 and then "250". An amount of "0" leaves the field empty.
        if (reqAmount != null && !reqAmount.isEmpty() && !reqAmount.equals("0")) {
            value = (int) Double.parseDouble(reqAmount);
            reqAmount = String.valueOf(value);
            etAmount.setText(reqAmount);
        }
        if (reqMobileNum != null && !reqMobileNum.isEmpty() && !reqMobileNum.equals("0")) {
            etMobile.setText(reqMobileNum);
        }

        if (id == null) {
            id = "0";
        }


        // Later requests read the bearer token from preferences whether or not this call ran. It
        // is skipped when offline.
        if (isOnline()) {
            token();
        }


        // A null requester number, or one equal to "0", gives the money-in heading. Any other
        // value, including an empty string, gives the payment-details heading.
        if (reqMobileNum != null && !reqMobileNum.equals("0")) {
            top.setText(R.string.payment_details);
        } else {
            top.setText(R.string.money_in);
        }

        // Asks for a single location fix; see getCurrentLocation for when nothing is requested.
        getCurrentLocation();


        if (img != null && !img.isEmpty()) {
            Glide.with(this).load(img).into(accImg);
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayFastTrans.this.finish();
            }
        });


        ivClearAccNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAccNumber.setText("");
                ivClearAccNum.setVisibility(View.GONE);
            }
        });

        ivClearMobileNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.setText("");
                ivClearMobileNum.setVisibility(View.GONE);
            }
        });


        ivClearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etemail.setText("");
                ivClearEmail.setVisibility(View.GONE);
            }
        });
        ivClearCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCnic.setText("");
                ivClearCnic.setVisibility(View.GONE);
            }
        });
        ivClearAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText("");
                ivClearAmount.setVisibility(View.GONE);
            }
        });

        // All five watchers share one pattern. Each copies all five fields into the acc* snapshot,
        // shows only its own field's clear icon, and re-runs the same enable rule. They are
        // attached after the prefills above, so those setText calls do not run the rule: Next
        // stays disabled until the first keystroke in any field.
        etAccNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();

                if (accNum != null && !accNum.isEmpty()) {
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.VISIBLE);
                } else {
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                }

                // Enable rule: account longer than 7 characters, amount non-empty, mobile
                // non-empty, CNIC longer than 12 characters, email non-empty. For example a
                // 13-digit CNIC passes while a 12-digit one keeps Next disabled.
                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12 & !accEmail.isEmpty()) {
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


        // The amount watcher applies the same refresh and the same enable rule, showing only the
        // amount's clear icon while that field has text.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();

                if (accAmount != null && !accAmount.isEmpty()) {
                    ivClearAmount.setVisibility(View.VISIBLE);
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                } else {
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                }

                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12 & !accEmail.isEmpty()) {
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


        // The CNIC watcher follows the same pattern. The CNIC part of the enable rule needs at
        // least 13 characters, which is stricter than the 11-character check made when Next is
        // clicked.
        etCnic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();

                if (accCnic != null && !accCnic.isEmpty()) {
                    ivClearCnic.setVisibility(View.VISIBLE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                } else {
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearCnic.setVisibility(View.GONE);
                }

                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12 & !accEmail.isEmpty()) {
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

        // The mobile watcher applies the same pattern. Here the enable rule only needs the number
        // to be non-empty, and the length check happens when Next is clicked.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();

                if (accMobile != null && !accMobile.isEmpty()) {
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.VISIBLE);
                } else {
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                }

                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12 & !accEmail.isEmpty()) {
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


        // The email watcher follows the same pattern. Clearing the placeholder email disables Next
        // until something is typed again.
        etemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
                accCnic = etCnic.getText().toString().trim();
                accEmail = etemail.getText().toString().trim();

                if (accEmail != null && !accEmail.isEmpty()) {
                    ivClearEmail.setVisibility(View.VISIBLE);
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                } else {
                    ivClearCnic.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearMobileNum.setVisibility(View.GONE);
                    ivClearAccNum.setVisibility(View.GONE);
                    ivClearEmail.setVisibility(View.GONE);
                }

                if (accNum != null && accNum.length() > 7 && !accAmount.isEmpty() && !accMobile.isEmpty() & accCnic.length() > 12 & !accEmail.isEmpty()) {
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

        // Final checks before the charges dialog. Mpin is reached only when every check passes and
        // the device is online.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double Amount;

                // Text that does not parse falls back to 250000. With the default bounds, "abc" is
                // at least 3 characters and not below 100, so it fails the maximum check and shows
                // that error.
                String Amount1 = etAmount.getText().toString();
                try {
                    Amount = Double.parseDouble(Amount1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Amount = 250000;
                }

                // Checks run in this order, and only the first failing one sets an error: mobile
                // of at least 11 characters, CNIC of at least 11 characters, amount text of at
                // least 3 characters and not below payFastMinAmount, then amount not above
                // payFastMaxAmount. The acc* fields are
                // non-null here because the button is enabled only from inside a watcher, which
                // sets them first.
                if (accMobile.length() < 11) {
                    etMobile.requestFocus();
                    etMobile.setError("Enter a Valid Number");
                } else if (accCnic.length() < 11) {
                    etCnic.requestFocus();
                    etCnic.setError("Enter a Valid CNIC Number");
                } else if (Amount1 != null && (Amount1.length() < 3 || Amount < payFastMinAmount)) {
                    etAmount.setError("Please enter a number between 100 and 10,000");
                } else if (Amount1 != null && Amount > payFastMaxAmount) {
                    etAmount.setError("Please enter a number between " + payFastMinAmount + " and " + payFastMaxAmount);
                } else {
                    if (isOnline()) {
                        Mpin();
                    } else {
                        Toast.makeText(PayFastTrans.this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Puts the cursor in the account field, the first field of the enable rule.
        etAccNumber.requestFocus();

    }

    /**
     * Posts to the token endpoint with the stored bearer token as the authorization header. On
     * code 200 the handler reads the data object; every other outcome either does nothing or shows
     * a toast.
     */
    public void token(){
        String token =  SharedPreferenceClass.getValue("atToken", "");
        String mAuthToken="Bearer "+token;

        String url = Urls.urls + "api/payFast/token?";
        url+="phone="+MyApplication.phone_without_plus+"&source=android&walletId=1";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Errors are classified by the lower-cased text of the Volley error, whose
                    // toString starts with the error class name. ServerError and NoConnectionError
                    // get their own messages, and every other error gets a generic one.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(PayFastTrans.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(PayFastTrans.this, "No internet!", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(PayFastTrans.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("authorization", mAuthToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // Volley policy: a 200000 ms (200 s) timeout, no retries and no caching. A POST that times
        // out is therefore not sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Validates the customer before any OTP is asked for. The email must match the pattern;
     * otherwise the email field gets an error and no request is sent.
     */
    public void Transaction() {

            if (accEmail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();

                String token =  SharedPreferenceClass.getValue("atToken", "");

                String mAuthToken="Bearer "+token;

                String url = Urls.urls + "api/payFast/customerValidate?";
                // Values are appended to the URL as they stand. By this point accAmount holds the
                // whole-unit text set in Mpin, such as "1500".
                url+="transactionAmount="+accAmount+"&customerNumber="+accMobile+"&accountTypeId=3&bankCode="+bankCode+"&cnicNumber="+accCnic+"&accountNumber="+accNum+"&phone="+MyApplication.phone_without_plus+"&email="+accEmail+"&source=android&walletId=1";

                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // Code 200 means validation passed. The new token is stored only when
                            // it is non-empty, the event is logged, and then the OTP dialog opens.
                            if (code == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String token = data.getString("token");
                                if (token != null && token.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", token);
                                }
                                try {
                                    if (accAmount != null && !accAmount.isEmpty()) {
                                        logFirebaseValueEvent("dg_cash_payfast_otp", MyApplication.phone_without_plus, Double.parseDouble(accAmount));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                otpPayFast(PayFastTrans.this, "");
                            } else if (code == 403) {
                                // Code 403 hands over to the inherited otppin with the tag
                                // "trans1". The transaction step uses "trans2" for the same code.
                                otppin(PayFastTrans.this, "trans1");

                            } else {
                                // Error message
                                prompterror(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every branch, including when JSON parsing threw, so the
                        // spinner never stays up after a response.
                        progressDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (error.toString().toLowerCase().contains("servererror")) {
                                Toast.makeText(PayFastTrans.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                            } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                                Toast.makeText(PayFastTrans.this, "No internet!", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(PayFastTrans.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                        Map<String, String> params = new HashMap<>();
                        params.put("authorization", mAuthToken);
                        return params;
                    }
                };
                RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);

            }else{
                etemail.setError("Enter a Valid Email");
                etemail.requestFocus();
            }

    }

    /**
     * Posts the actual transaction using the OTP collected in num, the last location fix, and the
     * device ID and IP. Empty or missing values are replaced by "0".
     */
    public void TransactionSuccess() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String uid = SharedPreferenceClass.getValue("androidId", "");
        String serialNumber = Build.MODEL;
        String ip = "0";
        if (MyApplication.ipAddress != null && !MyApplication.ipAddress.isEmpty()) {
            ip = MyApplication.ipAddress;
        }
        if (uid == null || uid.isEmpty()) {
            uid = "0";
        }
        if (serialNumber == null || serialNumber.isEmpty()) {
            serialNumber = "0";
        }
        // Guarantees the request parameters never carry null or empty text, so a plain top-up
        // sends "0" for both requestToPayID and requestToPayKey.
        if (reqId != null && !reqId.isEmpty()) {
            reqId = reqId;
        } else {
            reqId = "0";
        }
        if (id != null && !id.isEmpty()) {
            id = id;
        } else {
            id = "0";
        }

        String token =  SharedPreferenceClass.getValue("atToken", "");
        String mAuthToken="Bearer "+token;

        String url = Urls.urls + "api/payFast/transaction?";

        // otp carries num as built by the six boxes. latitude and longitude are still 0.0 if no
        // location fix arrived.
        url+="transactionAmount="+accAmount+"&customerNumber="+accMobile+"&accountTypeId=3&bankCode="+bankCode+"&cnicNumber="+accCnic+"&accountNumber="+accNum+"&phone="+MyApplication.phone_without_plus+"&email="+accEmail+"&source=android&walletId=1&otp="+num+"&longitude="+longitude+"&latitude="+latitude+"&deviceId="+uid+"&ip="+ip+"&system=DigiDokaan"+"&requestToPayID="+id+"&requestToPayKey="+reqId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // availableCash and the key "credit Amount" (with a space) are read with
                        // getString. If either is missing, the catch block swallows the exception,
                        // no receipt appears, and only the spinner is dismissed.
                        String availableCash = data.getString("availableCash");
                        String creditAmount = data.getString("credit Amount");
                        String token = data.getString("token");
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }
                        // Optional fields are read only when present. Otherwise these instance
                        // fields keep whatever an earlier response in this screen left in them.
                        if (data.has("isLoanReturned")) {
                            isLoanReturned = data.getBoolean("isLoanReturned");
                        }
                        if (data.has("transaction_id")) {
                            transaction_id = data.getString("transaction_id");
                        }
                        if (data.has("loanReturnedAmount")) {
                            loanReturnedAmount = data.getString("loanReturnedAmount");
                        }

                        try {
                            if (accAmount != null && !accAmount.isEmpty()) {
                                logFirebaseValueEvent("dg_cash_payfast_in", MyApplication.phone_without_plus,Double.parseDouble(accAmount));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // dialogSuccess runs inside this try. If it throws, for example on a
                        // non-numeric availableCash, the receipt is not shown but the spinner is
                        // still dismissed below.
                        dialogSuccess(availableCash, creditAmount, "", "payFast", transaction_id);

                    } else if (code == 403) {
                        otppin(PayFastTrans.this, "trans2");
                    } else {
                        // Error message
                        prompterror(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(PayFastTrans.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(PayFastTrans.this, "No internet!", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(PayFastTrans.this, "Something went wrong.", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("authorization", mAuthToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Builds the OTP dialog. Six one-character boxes chain focus forward as digits are typed and
     * backward on delete, and filling the last box submits through TransactionSuccess.
     */
    public void otpPayFast(Context context, String name) {


        // On the first call dialogtwo is still null. The exception that follows is caught and
        // printed, and a fresh dialog is built either way.
        try {
            if (dialogtwo.isShowing()) {
                dialogtwo.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogtwo = new Dialog(context);
        dialogtwo.setContentView(R.layout.pay_fast_otp);
        dialogtwo.setCancelable(false);
        loadLanguage();
        dialogtwo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        EditText btnCode = dialogtwo.findViewById(R.id.etotp);
        final ImageView btnCross = dialogtwo.findViewById(R.id.btncross);
        final TextView tvfinger = dialogtwo.findViewById(R.id.tvfinger);
        ImageView btnCrossAgain = dialogtwo.findViewById(R.id.btncross);
        ImageView ivFinger= dialogtwo.findViewById(R.id.ivFinger);
        TextView tvOtp = dialogtwo.findViewById(R.id.txtotp);
        TextView txt = dialogtwo.findViewById(R.id.txt);
        TextView tvTerms = dialogtwo.findViewById(R.id.txtterms);

        TextView tvforgot = dialogtwo.findViewById(R.id.txtforgot);
        try {
            btnCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogtwo.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        LinearLayout shakeLayout = dialogtwo.findViewById(R.id.linearotp);
        RelativeLayout linear = dialogtwo.findViewById(R.id.vibrate);
        CheckBox checkBox = dialogtwo.findViewById(R.id.checkbox);
        LinearLayout term = dialogtwo.findViewById(R.id.terms);
        EditText editTextone = dialogtwo.findViewById(R.id.etone);
        EditText editTexttwo = dialogtwo.findViewById(R.id.ettwo);
        EditText editTextthree = dialogtwo.findViewById(R.id.etthree);
        EditText editTextfour = dialogtwo.findViewById(R.id.etfour);
        EditText editTextfive = dialogtwo.findViewById(R.id.etfive);
        EditText editTextsix = dialogtwo.findViewById(R.id.etsix);

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://app-terms.example/e-load/tnc"));
                startActivity(intent);
            }
        });

        editTextone.requestFocus();

        // Pattern for the boxes: once a box holds exactly one character its digit is saved, num
        // becomes the prefix up to that box, and focus moves on. If more than one character
        // arrives, for example pasting "47", the box is reset to "4", which fires the watcher
        // again with length 1.
        editTextone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                num1 = editTextone.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    num1 = editTextone.getText().toString().trim();
                    num = num1;
                    editTexttwo.requestFocus();
                }
                if (editable.toString().length() > 1) //size as per your requirement
                {
                    editTextone.setText(String.valueOf(editable.toString().charAt(0)));
                    editTextone.setSelection(1);
                }
            }
        });

        editTexttwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                num2 = editTexttwo.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    editTextthree.requestFocus();
                    num2 = editTexttwo.getText().toString().trim();
                    num = num1 + num2;
                }
                if (editable.toString().length() > 1) //size as per your requirement
                {
                    editTexttwo.setText(String.valueOf(editable.toString().charAt(0)));
                    editTexttwo.setSelection(1);
                }


            }
        });

        editTextthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                num3 = editTextthree.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    num3 = editTextthree.getText().toString().trim();
                    num = num1 + num2 + num3;
                    editTextfour.requestFocus();
                }
                if (editable.toString().length() > 1) //size as per your requirement
                {
                    editTextthree.setText(String.valueOf(editable.toString().charAt(0)));
                    editTextthree.setSelection(1);
                }

            }
        });

        editTextfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Unlike the other boxes, box four also does the save-and-advance step in
                // onTextChanged, so both callbacks run the same logic on each edit.
                if (s.toString().length() == 1) {
                    num4 = editTextfour.getText().toString().trim();
                    num = num1 + num2 + num3 + num4;
                    editTextfive.requestFocus();
                }
                if (s.toString().length() > 1) //size as per your requirement
                {
                    editTextfour.setText(String.valueOf(s.toString().charAt(0)));
                    editTextfour.setSelection(1);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    num4 = editTextfour.getText().toString().trim();
                    num = num1 + num2 + num3 + num4;
                    editTextfive.requestFocus();
                }
                if (editable.toString().length() > 1) //size as per your requirement
                {
                    editTextfour.setText(String.valueOf(editable.toString().charAt(0)));
                    editTextfour.setSelection(1);
                }
            }


        });

        editTextfive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    num5 = editTextfive.getText().toString().trim();
                    num = num1 + num2 + num3 + num4 + num5;
                    editTextsix.requestFocus();
                }
                if (editable.toString().length() > 1) //size as per your requirement
                {
                    editTextfive.setText(String.valueOf(editable.toString().charAt(0)));
                    editTextfive.setSelection(1);
                }
            }
        });

        editTextsix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            // Submission happens here rather than in afterTextChanged. The dialog closes and
            // TransactionSuccess runs only when the combined text is exactly six characters, for
            // example "123456".
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                num6 = editTextsix.getText().toString().trim();
                num = num1 + num2 + num3 + num4 + num5 + num6;
                if (num.length() >= 6) {
                    otp = num;

                    String userPin = EnablePassCodeActivty.getPREF_PassCode(context);
                    if (otp.length() == 6) {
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
        });

        // Delete pressed in an empty box moves focus back one box and shortens num to the digits
        // before it. Returning true consumes the key.
        editTexttwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // You can identify which key pressed buy checking keyCode value with KeyEvent.KEYCODE_
                if (editTexttwo.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editTextone != null) {
                        editTextone.requestFocus();
                        num = num1;
                    }
                    return true;
                }
                return false;
            }
        });

        editTextthree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (editTextthree.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editTexttwo != null) {
                        editTexttwo.requestFocus();
                        num = num1 + num2;
                    }
                    return true;
                }
                return false;
            }
        });


        editTextfour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // You can identify which key pressed buy checking keyCode value with KeyEvent.KEYCODE_

                if (editTextfour.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editTextthree != null) {
                        editTextthree.requestFocus();
                        num = num1 + num2 + num3;
                    }
                    return true;
                }
                return false;
            }
        });

        editTextfive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // You can identify which key pressed buy checking keyCode value with KeyEvent.KEYCODE_

                if (editTextfive.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editTextfour != null) {
                        editTextfour.requestFocus();
                        num = num1 + num2 + num3 + num4;
                    }
                    return true;
                }
                return false;
            }
        });

        editTextsix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // You can identify which key pressed buy checking keyCode value with KeyEvent.KEYCODE_

                if (editTextsix.getText().toString().trim().equals("") && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editTextfive != null) {
                        editTextfive.requestFocus();
                        num = num1 + num2 + num3 + num4 + num5;
                    }
                    return true;
                }
                return false;
            }
        });

        String lan = "en";
        try {
            lan = SharedPreferenceClass.getValue("language", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once the terms were accepted, the stored flag hides both the checkbox and the terms row
        // in later dialogs.
        boolean ischeck = SharedPreferenceClass.getBooleanValue("isChecked", false);
        if (ischeck) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
            term.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(false);
        }


        ivFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnCrossAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtwo.dismiss();
            }
        });
        dialogtwo.setCancelable(false);

        tvfinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://app-terms.example/e-load/tnc"));
                startActivity(intent);
            }
        });
        // Ticking the box reads the separate etotp field. When it holds six characters it is
        // compared with the stored digipinvalue: a match calls the inherited airtimeLoginagain, a
        // mismatch marks the field "Wrong". Unticking clears the stored acceptance flag.
        final String Userpin = SharedPreferenceClass.getValue("digipinvalue", "");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                otp = btnCode.getText().toString().trim();
                if (b) {
                    if (otp.length() == 6) {
                        if (checkBox.isChecked()) {
                            SharedPreferenceClass.setBooleanValue("isChecked", true);
                            if (Userpin.equals(otp)) {
                                airtimeLoginagain(context, MyApplication.phone_without_plus, name);
                            } else {
                                btnCode.requestFocus();
                                btnCode.setError("Wrong");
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
        // The dialog is shown only when not already visible. Any failure while showing is caught
        // and printed.
        try {
            if (!dialogtwo.isShowing()) {
                dialogtwo.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests one high-accuracy fix for the transaction's coordinates. Nothing is requested
     * unless both location permissions are granted and the GPS or network provider is enabled.
     */
    private void getCurrentLocation() {

        if (ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {


            boolean isGPSEnabled = false;
            boolean isNetworkEnabled = false;

            LocationManager locationManager =
                    (LocationManager) getSystemService(Context.LOCATION_SERVICE);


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
                // Updates are asked every 5000 ms, or as often as 2000 ms when available, and
                // delivered on the main looper so the fields are written on the UI thread.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(this)
                        .requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                            @Override
                            public void onLocationResult(@NonNull LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                // The callback unregisters itself on its first result, so at most
                                // one fix is stored. It is also kept in locationCallback so that
                                // onDestroy can remove it if no result ever arrived.
                                LocationServices.getFusedLocationProviderClient(PayFastTrans.this)
                                        .removeLocationUpdates(this);
                                if (locationResult != null && locationResult.getLocations().size() > 0) {

                                    // Takes the newest location in the batch: with three locations
                                    // the index is 2.
                                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                                    latitude =
                                            locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                    longitude =
                                            locationResult.getLocations().get(latestLocationIndex).getLongitude();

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

    }


    public void senred(String userMobile, String amountCredit, String nameOfSender, String type, String phone, String key1, String key2, String key3) {
    }

    /**
     * Sends the money-in message payload, runs the payment-request follow-up when reqId is a real
     * ID, and then builds and shows the receipt dialog with its share actions.
     */
    private void dialogSuccess(String availableCash, String creditCash, String firebaseTransaction, String via, String transaction_id) {

        String messageText = "Rs " + accAmount + " have been added into your DigiCash account from " + via + " " + accNum;
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("bank", via);
            data.put("account_num", accNum);
            // Everything except digits and dots is stripped before parsing, so "1,500" becomes
            // 1500.0.
            data.put("amount", Double.parseDouble(accAmount.replaceAll("[^0-9.]", "")));
            // If a formatted phone number does not parse as a long, the exception skips the
            // remaining puts and the put of data, so SendMsg receives an empty JSON object.
            data.put("sentTo", Long.parseLong(formatPhone(etMobile.getText().toString())));
            data.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            try {
                data.put("ver", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMsg(json, "sms/money_in");

        // TransactionSuccess has already replaced a missing reqId with "0", so this branch runs
        // only for screens opened from a payment request.
        if (reqId != null && !reqId.isEmpty() && !reqId.equals("0")) {
            String userName = SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus);
            String phoneFormatted = formatPhone(reqMobileNum);

            // A missing requester name, or the text "null", falls back to the stored username,
            // whose default is the user's own phone number.
            if (req_from_name != null && !req_from_name.equals("null")) {
                req_from_name = req_from_name;
            } else {
                req_from_name = userName;
            }
            String userMob = "";
            if (UserMobile != null && !UserMobile.equals("null")) {
                userMob = UserMobile;
            } else {
                userMob = formatPhone(etMobile.getText().toString());
            }
            String userMobile = formatPhone(userMob);
            try {
                if (accAmount != null && !accAmount.isEmpty()) {
                    logFirebaseValueEvent("req_money_pmt_success", MyApplication.phone_without_plus, Double.parseDouble(accAmount));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            senred(userMobile, String.valueOf(creditCash), req_from_name, messageText, "", cid, bank_Name, accNum);
        }

        dialogSuccess = new Dialog(PayFastTrans.this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvBalRemain = dialogSuccess.findViewById(R.id.tvamount);
        TextView title = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView mobileNum = dialogSuccess.findViewById(R.id.tvnumber);
        TextView tvdate = dialogSuccess.findViewById(R.id.tvdate);
        TextView tvDone = dialogSuccess.findViewById(R.id.tvdone);
        TextView tvDigi = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView txtsmsnum = dialogSuccess.findViewById(R.id.txtsms);
        TextView tvsnum = dialogSuccess.findViewById(R.id.tvsnum);
        TextView txtsecure = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView btnCross = dialogSuccess.findViewById(R.id.btncross);
        TextView tvSmsNum = dialogSuccess.findViewById(R.id.tvsmsnum);
        TextView tvId = dialogSuccess.findViewById(R.id.tvId);
        LinearLayout whatsApp = dialogSuccess.findViewById(R.id.whatsapp);
        LinearLayout linearId = dialogSuccess.findViewById(R.id.linearID);
        // The ID row appears only when a transaction_id was received.
        if (transaction_id != null && !transaction_id.isEmpty()) {
            linearId.setVisibility(View.VISIBLE);
            tvId.setText(transaction_id);
        } else {
            linearId.setVisibility(View.GONE);
        }

        LinearLayout share = dialogSuccess.findViewById(R.id.share);
        linearSS = dialogSuccess.findViewById(R.id.linearSS);
        LastDigiTrx();
        TextView tvReturnedAmount = dialogSuccess.findViewById(R.id.txtreturnamount);
        // The returned-amount line needs the flag to be true and an amount that is not empty,
        // "null" or "0".
        if (isLoanReturned && loanReturnedAmount != null && !loanReturnedAmount.isEmpty() && !loanReturnedAmount.equals("null") && !loanReturnedAmount.equals("0")) {
            tvReturnedAmount.setText("Easyload Advance returned amount: Rs. " + loanReturnedAmount);
            tvReturnedAmount.setVisibility(View.VISIBLE);

        }
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSuccess.dismiss();
                Minimize = false;
                MyApplication.goBack = true;

                dialogSuccess.dismiss();
                // Closing the receipt opens the wallet detail screen only when the screen was
                // started with type "airtime". Otherwise the screen simply finishes.
                if (type2 != null && !type2.isEmpty() && type2.equals("airtime")) {
                    // for airtime
                    Intent walletIntent = new Intent(PayFastTrans.this, WalletDetailActivity.class);

                    finish();
                    startActivity(walletIntent);

                } else {
                    finish();

                }

            }
        });
        // Formats the balance to two decimals, so "1234.5" becomes "Rs 1234.50". The amount line
        // below uses US grouping, so 1500 becomes "1,500".
        availableCash = "Rs " + String.format("%.2f", Double.parseDouble(availableCash));
        tvBalRemain.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(accAmount)));
        mobileNum.setText(accNum);
        String currentDate =
                dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", current_date_time());
        tvdate.setText(currentDate);
        tvDigi.setText(availableCash);
        tvSmsNum.setText(" " + etMobile.getText().toString());

        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendWhatsApp(accMobile.trim());
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share(transaction_id, String.valueOf(creditCash), currentDate, "");

            }
        });


        dialogSuccess.show();

    }


    /**
     * Captures the receipt layout as a JPEG at quality 100, written under one fixed name in the
     * external cache so each share overwrites the last. It then exposes the file through the
     * FileProvider authority and sends it to the payer's number. Any failure, such as an empty
     * number, ends in a toast with the exception message.
     */
    private void sendWhatsApp(String num) {

        Bitmap imgBitmap = Screenshot.takeScreenshot(linearSS);
        try {
            File shareCodeFile = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream outputStream = new FileOutputStream(shareCodeFile);
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Minimize = false;
            files.clear();

            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", shareCodeFile);
            files.add(uri);
            // The number is normalised to the 92 form: "+92 300…" and "0300…" both become
            // "92300…", and "300…" gets 92 prefixed.
            String phoneNumberWithCountryCode = num.replace("+", "").replace(" ", "");
            String first = String.valueOf(phoneNumberWithCountryCode.charAt(0));
            if (first.equals("0")) {
                phoneNumberWithCountryCode = "92" + phoneNumberWithCountryCode.substring(1);
            } else if (first.equals("3")) {
                phoneNumberWithCountryCode = "92" + phoneNumberWithCountryCode;
            }
            boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
            boolean isWhatsAppInstalledW4B = appInstalledOrNot("com.whatsapp.w4b");

            // With both WhatsApp packages installed, the user picks one in the bottom sheet; with
            // only one installed, the image goes straight to it.
            if (isWhatsAppInstalled && isWhatsAppInstalledW4B) {
                new WhatsAppSelectionToSendImagesBottomSheet(this, files, phoneNumberWithCountryCode, "")
                        .show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (isWhatsAppInstalled) {
                shareImageToWhatsapp(phoneNumberWithCountryCode, "com.whatsapp");
            } else if (isWhatsAppInstalledW4B) {
                shareImageToWhatsapp(phoneNumberWithCountryCode, "com.whatsapp.w4b");
            } else {
                Toast.makeText(this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the screenshot URIs from files to one chat. The jid extra targets the number, the text
     * is the stored smsLink value, and the read-permission flag lets the receiving app open the
     * content URIs.
     */
    private void shareImageToWhatsapp(String phoneNumberWithCountryCode, String packageName) {
        String dwUrl = SharedPreferenceClass.getValue("smsLink", " https://app-link.example/");
        Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
        whatsappIntent.putExtra("jid", phoneNumberWithCountryCode + "@s.whatsapp.net");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, dwUrl);
        whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        whatsappIntent.setPackage(packageName);
        whatsappIntent.setType("image/jpeg");
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(whatsappIntent);
    }


    /**
     * Shares a plain-text message built from the credited amount and the receipt date through the
     * system chooser. A failure to start it shows the exception message.
     */
    private void Share(String text1, String refAmount, String firebaseTransaction, String via) {
        Intent shareIntent;
        try {
            String msg = "You have successfully added Rs. " + refAmount + " into your DigiCash account \n" + firebaseTransaction;
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Select"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Builds a new error dialog on every call, with the server message as its description and a
     * transparent window background.
     */
    private void prompterror(String message) {

        dialogerror = new Dialog(PayFastTrans.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        TextView tverror = dialogerror.findViewById(R.id.tverrrorHeading);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView btnCross = dialogerror.findViewById(R.id.btncross);

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();
                Minimize = false;

            }
        });

        tverrorDiscription.setText(message);

        dialogerror.show();


    }


    /**
     * Closes the screen whenever it returns to the foreground without a stored atUserId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        if(atUserId==null || atUserId.isEmpty()){
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the location callback in case it was registered but never received a fix.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Shows the confirmation dialog with charges. Confirming it dismisses the dialog and, when
     * online, calls Transaction.
     */
    private void Mpin() {
        // The amount is truncated to whole units, and accAmount is rewritten to match: "1500.9"
        // becomes price 1500 and the text "1500".
        if (accAmount != null && !accAmount.isEmpty()) {
            price = (int) Double.parseDouble(accAmount);
            accAmount = String.valueOf(price);
        }

        double charges=0;
        String chargesFromServer= SharedPreferenceClass.getValue("payfast_bankscharges", "");

        // The stored charge is a percentage, with an optional % sign: "1.5%" gives 0.015 × 1500 =
        // 22.5 in charges and 1522.5 in total. Parsing throws if the stored text is not numeric.
        if(chargesFromServer!=null && !chargesFromServer.isEmpty()){
            if(chargesFromServer.contains("%")){
                chargesFromServer=chargesFromServer.replaceAll("%","");
            }
            charges=Double.parseDouble(chargesFromServer);
            charges = charges / 100;
            this.chargess = (charges * price);
            this.Amountwithcharges = this.chargess + price;
        }


        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_confirm_load);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvconfirm = dialog.findViewById(R.id.tvconfirm);
        final TextView number = dialog.findViewById(R.id.tvnumber);
        TextView tvcancel = dialog.findViewById(R.id.tvcancek);
        TextView eload = dialog.findViewById(R.id.txteamount);
        TextView network = dialog.findViewById(R.id.tvnetwork);
        ImageView btnCross = dialog.findViewById(R.id.btncross);
        ImageView ivnetwork = dialog.findViewById(R.id.ivnetwork2);
        ivnetwork.setVisibility(View.VISIBLE);
        ImageView ivnetworkone = dialog.findViewById(R.id.ivnetwork);
        ivnetworkone.setVisibility(View.GONE);
        TextView txteload = dialog.findViewById(R.id.txteload);
        TextView txtcharges = dialog.findViewById(R.id.txtcharges);
        TextView txtphone = dialog.findViewById(R.id.txtphone);
        TextView txTAmount = dialog.findViewById(R.id.txTAmount);
        txtphone.setText(getString(R.string.account_number__));
        txteload.setText(getString(R.string.money_amount));
        LinearLayout Charges = dialog.findViewById(R.id.linearCharges);
        LinearLayout TotalAmount = dialog.findViewById(R.id.linearTotalAmount);
        Charges.setVisibility(View.VISIBLE);
        TotalAmount.setVisibility(View.VISIBLE);
        // The "##.##" pattern has no grouping and at most two decimals, so 22.5 shows as "Rs.
        // 22.5" and 1522.5 as "Rs. 1522.5".
        txtcharges.setText("Rs. " + new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(chargess));
        txTAmount.setText("Rs. " + new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(Amountwithcharges));

        try {
            // These stored language codes switch the amount lines to right-to-left direction.
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd")) {
                eload.setTextDirection(View.TEXT_DIRECTION_RTL);
                txtcharges.setTextDirection(View.TEXT_DIRECTION_RTL);
                txTAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (img != null && !img.isEmpty()) {
            Glide.with(this).load(img).into(ivnetwork);
        }

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        eload.setText("Rs. " + price);
        number.setText(accNum);

        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                // Disabling confirm before anything else stops a second tap from starting a second
                // Transaction while the first is in flight.
                tvconfirm.setEnabled(false);
                tvconfirm.setClickable(false);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!isOnline()) {
                    Toast.makeText(PayFastTrans.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                } else {
                    Transaction();
                }


            }
        });

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                dialog.dismiss();

            }
        });

        dialog.show();

        // Runs on every dismissal, whether by confirm, cancel or the cross. It re-enables Next and
        // the confirm button regardless of the current field contents.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                btnnext.setEnabled(true);
                tvconfirm.setEnabled(true);
                tvconfirm.setClickable(true);


            }
        });
    }


}

/*
 * Runs a wallet cash-out screen that sends money from the user's wallet balance to a bank account.
 * onCreate fills the form from intent extras, wires the text watchers and buttons, and calls
 * Banks() to load the bank list into the static Banklists. A bank picked in the BanksBottom sheet
 * comes back through closeShet, which sets the bank id, name and fee percentage. The Next button
 * checks the input and computes charges and finalAmount, then dialogMpin shows them for
 * confirmation. Confirming calls SendMoney, and its response opens either dialogSuccess or
 * prompterror. These steps share the activity's fields, so the Next handler must run before
 * dialogMpin and SendMoney read them.
 */
package com.eldetec.digidukaan.wallet;

import com.eldetec.digidukaan.WalletNew.Urls;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.BottomSheet.BanksBottom;
import com.eldetec.digidukaan.wallet.Model.CitiesModel;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.eldetec.digidukaan.wallet.Model.bankModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyOut extends ParentClass {
    BanksBottom bankbottomSheet;
    /**
     * bankID holds the selected bank's id as text, and SendMoney parses it into banksId. accType
     * starts as "1" but is set again from outletId on every SendMoney call.
     */
    String currentbalance, bankID, bankName,accType = "1";
    /**
     * bankcharges is a fee percentage, taken from the extras or from closeShet. charges is the fee
     * in rupees that the Next handler derives from it.
     */
    double charges, bankcharges;
    TextView etBank, etCurBalance ,bankDigit ,etPurpose;
    EditText etAmount, etAccNumber, etCode,etMobile,ettitle;
    ImageView ivback;
    int banksId;
    int outlet;
    LinearLayout linearSS;
    ProgressDialog progressDialog;
    RelativeLayout rlbank;
    Dialog dialog, dialogSuccess, dialogerror,dialogtwo;
    Button btn_next;
    String digit;
    ArrayList<CitiesModel> provicelists ;
    RelativeLayout rlPurpose;
    String strtext = "airtime";
    String acctitle = "";
    double longitude = 0.0;
    double latitude = 0.0;
    /**
     * These strings hold trimmed copies of the form fields. Every text watcher and the Next
     * handler refresh them, and dialogMpin, SendMoney and dialogSuccess read them later. outletId
     * starts as "0" and is replaced by the "oId" extra in onCreate.
     */
    String accMobile, accAmount, accCurBalance, accNum,assPurose,transfer,outletId="0",IBAN;
    int transfrtime;
    /**
     * finalAmount is the amount plus the fee. The Next handler sets it, the confirmation dialog
     * shows it, and SendMoney sends it.
     */
    double finalAmount;
    Animation animShake;
    String otp = null;
    boolean Minimize = false;
    /**
     * onCreate replaces this static list with an empty one, and Banks() clears it and refills it
     * from the server's bank list.
     */
    public static ArrayList<bankModel> Banklists;
    String lan = "";
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num = null;

    private static final int REQUEST_CODE = 200;
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * digiAmount is the wallet balance parsed from the "currentbalance" extra, and Next uses it as
     * the upper limit for the amount. If the extra is missing it stays 0, so any amount of 100 or
     * more fails with "Insufficient Balance".
     */
    double digiAmount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lan= loadLanguage();
        setContentView(R.layout.activity_money_out);
        Banklists = new ArrayList<>();
        rlbank = findViewById(R.id.rlbank);
        bankDigit =findViewById(R.id.bankDigit);
        ettitle =findViewById(R.id.ettitle);
        etBank =findViewById(R.id.etBank);
        etPurpose=findViewById(R.id.etPurpose);
        etMobile=findViewById(R.id.etMobile);
        rlPurpose =findViewById(R.id.rlPurpose);
        etAccNumber =findViewById(R.id.etAccNumber);
        // The balance is only parsed when the extra is present and non-empty. It is also shown in
        // etCurBalance further down.
        currentbalance =getIntent().getStringExtra("currentbalance");
        if(currentbalance != null && !currentbalance.isEmpty()){
            digiAmount=Double.parseDouble(currentbalance);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        etCurBalance =findViewById(R.id.etCurBalance);
        etAmount =findViewById(R.id.etAmount);
        ivback = findViewById(R.id.back);
        provicelists= new ArrayList<>();
        // These are the purpose-of-remittance choices. provinceSelect writes the chosen label back
        // into etPurpose.
        etPurpose.setText("Purpose Of Remittance");
        provicelists.add(new CitiesModel("Club/Service Fee"));
        provicelists.add(new CitiesModel("Credit Card Bill Payment"));
        provicelists.add(new CitiesModel("Educational Payment"));
        provicelists.add(new CitiesModel("HOme Remittance"));
        provicelists.add(new CitiesModel("Hotel - Room Rent"));
        provicelists.add(new CitiesModel("Medical Payment"));
        provicelists.add(new CitiesModel("Mutul Funds"));
        provicelists.add(new CitiesModel("Online Purchase"));
        provicelists.add(new CitiesModel("Other"));
        btn_next =findViewById(R.id.btnamountenext);
        // Next starts disabled and dimmed to alpha 55 out of 255. The watchers below enable it
        // once the form is complete.
        btn_next.setEnabled(false);
        btn_next.getBackground().setAlpha(55);
        // If any extra lookup below throws, the trace is printed and the remaining fields keep
        // their defaults. For example, outletId stays "0".
        try {
            outlet= getIntent().getIntExtra("oId", 0);
            bankName =getIntent().getStringExtra("b_name");
            accMobile=getIntent().getStringExtra("phone");
            acctitle=getIntent().getStringExtra("bank_a_title");
            accNum=getIntent().getStringExtra("account_number");
            bankcharges=getIntent().getIntExtra("bank_bank_charges", 0);
            IBAN=getIntent().getStringExtra("iban_number");
            bankID=getIntent().getStringExtra("bankId");
            // This read overwrites the one above, so bankcharges ends up as the "charges" extra
            // widened to a double. It is 0 when that extra is absent.
            bankcharges=getIntent().getIntExtra("charges", 0);
            transfrtime=getIntent().getIntExtra("time", 0);

            // The transfer time text is only set here when a bank name arrived. Otherwise
            // closeShet sets it when a bank is picked.
            if(bankName!=null&&!bankName.isEmpty()){

                etBank.setText(bankName);
                etMobile.setText(accMobile);
                transfer= String.valueOf(transfrtime);
            }
            else {
                bankName="";
            }

            if(accNum!=null&&!accNum.isEmpty()){

                etAccNumber.setText(accNum);
            }
            else {
                accNum="";
            }

            // The number returned by remove92 gets a leading "0" so that it can pass the "03"
            // prefix check in the Next handler. The cursor is then moved to the end of the field.
            if(accMobile!=null&&!accMobile.isEmpty()){
                accMobile  =remove92(accMobile);
                accMobile ="0"+accMobile;
                etMobile.setText(accMobile);
                etMobile.setSelection(accMobile.length());
            }
            else {
                accMobile="";
            }


            if (acctitle != null && !acctitle.isEmpty())
            {
                ettitle.setText(acctitle);
            }
            else {
                acctitle="";
            }
            if (IBAN != null) {
                IBAN.isEmpty();
            }
            // outletId later decides accType in SendMoney: "0" gives accType "1", and any other
            // value gives "0".
            outletId= String.valueOf(outlet);

        } catch (Exception e) {
            e.printStackTrace();
        }




        // Tapping the bank row opens the bank picker and keeps a reference to it, so closeShet can
        // dismiss it after a choice.
        rlbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankbottomSheet = new BanksBottom(MoneyOut.this,strtext);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            }
        });

        if(currentbalance!=null&&!currentbalance.isEmpty()){

            etCurBalance.setText(currentbalance);

        }

        // Every watcher re-reads all fields and repeats the same enable test. The mobile number
        // must be longer than 10 characters and the title must be non-empty. For example,
        // "03001234567" has 11 characters and passes the length test.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                accMobile=etMobile.getText().toString().trim();
                accAmount=etAmount.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                accNum=etAccNumber.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                assPurose=etPurpose.getText().toString().trim();
                acctitle=ettitle.getText().toString().trim();


                if ((accMobile != null && accMobile.length() > 10) && accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                    btn_next.getBackground().setAlpha(255);
                    btn_next.setEnabled(true);
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etAccNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                accMobile=etMobile.getText().toString().trim();
                accAmount=etAmount.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                accNum=etAccNumber.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                assPurose=etPurpose.getText().toString().trim();
                acctitle=ettitle.getText().toString().trim();


                // Unlike the other watchers, the account-number watcher also requires a non-empty
                // account number before enabling Next.
                if ((accMobile != null && accMobile.length() > 10) && accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty() && !accNum.isEmpty()) {
                    btn_next.getBackground().setAlpha(255);
                    btn_next.setEnabled(true);
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ettitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                accMobile=etMobile.getText().toString().trim();
                accAmount=etAmount.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                accNum=etAccNumber.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                assPurose=etPurpose.getText().toString().trim();
                acctitle=ettitle.getText().toString().trim();


                if ((accMobile != null && accMobile.length() > 10) && accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                    btn_next.getBackground().setAlpha(255);
                    btn_next.setEnabled(true);
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                accMobile=etMobile.getText().toString().trim();
                accAmount=etAmount.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                accNum=etAccNumber.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                assPurose=etPurpose.getText().toString().trim();
                acctitle=ettitle.getText().toString().trim();


                if ((accMobile != null && accMobile.length() > 10) && accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                    btn_next.getBackground().setAlpha(255);
                    btn_next.setEnabled(true);
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPurpose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                accMobile=etMobile.getText().toString().trim();
                accAmount=etAmount.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                accNum=etAccNumber.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                assPurose=etPurpose.getText().toString().trim();
                acctitle=ettitle.getText().toString().trim();


                if ((accMobile != null && accMobile.length() > 10) && accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                    btn_next.getBackground().setAlpha(255);
                    btn_next.setEnabled(true);
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The soft keyboard is hidden before the screen closes. A missing input manager throws
        // NullPointerException, which is caught so finish() still runs.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getApplication()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    Objects.requireNonNull(inputManager).hideSoftInputFromWindow(etMobile.getWindowToken(), 0);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                finish();



            }
        });

        etCurBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                accMobile=etMobile.getText().toString().trim();
                accAmount=etAmount.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                accNum=etAccNumber.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                assPurose=etPurpose.getText().toString().trim();
                acctitle=ettitle.getText().toString().trim();


                if ((accMobile != null && accMobile.length() > 10) && accAmount != null && accNum != null && accCurBalance != null && !acctitle.isEmpty()) {
                    btn_next.getBackground().setAlpha(255);
                    btn_next.setEnabled(true);
                } else {
                    btn_next.getBackground().setAlpha(55);
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The Next handler copies the fields again, because the button can be pressed without any
        // watcher having fired since the last edit.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accMobile=etMobile.getText().toString().trim();
                accAmount=etAmount.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                accNum=etAccNumber.getText().toString().trim();
                accCurBalance=etCurBalance.getText().toString().trim();
                assPurose=etPurpose.getText().toString().trim();
                acctitle=ettitle.getText().toString().trim();
                // enterAmount stays 0 when the amount field is empty, so an empty amount fails the
                // 100 minimum check.
                double enterAmount=0;
                if (accAmount != null && !accAmount.isEmpty()) {
                    enterAmount= Double.parseDouble(accAmount);

                }


                if (accAmount != null && !accAmount.isEmpty()) {
                    // The fee is a percentage of the whole-rupee amount. For example, bankcharges
                    // 2 and amount 500 give 0.02 × 500 = 10 in charges and a finalAmount of 510.
                    int amount= Integer.parseInt(accAmount);


                    // bank charges are a percentage of the amount
                    double bankcharge= bankcharges/100;
                    charges =bankcharge *amount;

                    finalAmount= charges+amount;

                }

                // Only the first failing check is reported. The order is: mobile length at least
                // 11, account number, balance, minimum 100, maximum 10000, "03" prefix, then a
                // selected bank. For example, 50 against a balance of 1000 gives the
                // minimum-amount error.
                if (accMobile.length()< 11)
                {
                    etMobile.setError("Invalid Number");
                    etMobile.requestFocus();
                }
                else if(accNum==null||accNum.isEmpty()){
                    etAccNumber.setError("Enter Account Number");
                    etAccNumber.requestFocus();
                }

                else if(enterAmount > digiAmount)
                {
                    etAmount.setError("Insufficient Balance");
                    etAmount.requestFocus();
                }
                else if(enterAmount < 100)
                {
                    etAmount.setError("Amount must be greater than or equal to 100");
                    etAmount.requestFocus();
                }
                else if(enterAmount > 10000)
                {
                    etAmount.setError("Amount must be less than or equal to 10000");
                    etAmount.requestFocus();
                }
                else if(!accMobile.startsWith("03"))
                {
                    etMobile.setError("Mobile number must be start with 03");
                    etMobile.requestFocus();
                }

               else if(etBank.getText().toString().isEmpty()){
                    etBank.setError("Please Select Bank");
                    etBank.requestFocus();
                }

                else {
                    // Passing every check opens the confirmation dialog rather than sending money
                    // right away.
                    dialogMpin();
                }
            }
        });

        Banks();
    }

    /**
     * SendMoney posts the cash-out request with all values in the query string and shows a
     * blocking progress dialog until a response or error arrives. It depends on accAmount, charges
     * and finalAmount having been set by the Next handler.
     */
    public void SendMoney() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String devices_device_id = SharedPreferenceClass.getValue("androidId", "");
        String devices_model = Build.MODEL;
        progressDialog.setCancelable(false);
        // The user id goes into the query string. The stored token goes into the authorization
        // header through getHeaders below.
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String authorization = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String ip = MyApplication.ipAddress;
        // A null or empty IP address is sent as "0", and so is a missing device id below.
        if (MyApplication.ipAddress == null) {
             ip = "0";
        }
        else {
            if (MyApplication.ipAddress.isEmpty()) {
                ip = "0";
            }
        }

        if (devices_device_id == null || devices_device_id.isEmpty())
        {
            devices_device_id = "0";
        }

        // A request with no outlet ("0") is sent as account type 1. Any other outlet sends account
        // type 0.
        if (outletId.equals("0"))
        {
            accType="1";
        }
        else {
            accType="0";
        }

        // banksId keeps its previous value, which starts at 0, when no bank id is set. Text that
        // is not numeric would throw here, before any request is queued.
        if (bankID != null && !bankID.isEmpty()) {

            banksId=Integer.parseInt(bankID);
        }
        // The requested amount is sent as an integer. finalAmount and bankFee are appended as
        // doubles, so 510 appears as "510.0".
        int ccc=0;
        if (accAmount != null && !accAmount.isEmpty()) {
             ccc=Integer.parseInt(accAmount);

        }

        // The free-text values (mobile, bank name, account number, title) pass through Uri.encode.
        // Numbers and ids are appended as they are.
        String url = Urls.urls+"api/getCrOE?walletId=2&userId=" + userId + "&userMobile=" + Uri.encode(accMobile) + "&requestedAmount=" + ccc + "&description=Cashout Transfer Request&system=DigiDokaan&source=android&longitude=" + longitude + "&latitude=" + latitude + "&ip=" + ip + "&device_id=" + devices_device_id + "&bankId=" + banksId + "&bankName=" + Uri.encode(bankName) + "&accountType=" + accType + "&outletId=" + outletId + "&accountNumber=" + Uri.encode(accNum) + "&finalAmount=" + finalAmount + "&bankFee=" + charges + "&accountTitle=" + Uri.encode(acctitle)+"";
        // On code 200 the handler reads data.availableCash, data."debit Amount" and data.token,
        // and stores a non-empty token for later requests. Code 403 shows the session-expired
        // sheet. Any other code shows the server message in an error dialog.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.getInt("code");
                    String message = jObject.getString("message");
                    if (status == 200) {
                        JSONObject jsonObject1 = jObject.getJSONObject("data");
                        String availableCash = jsonObject1.getString("availableCash");
                        String changeBal = jsonObject1.getString("debit Amount");
                        String token = jsonObject1.getString("token");
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }
                        String desc = "Desc";
                        dialogSuccess(availableCash, changeBal, desc, bankName);

                    } else if (status == 403) {
                        showLoginAgainSessionOutBottomSheet(MoneyOut.this);
                    } else {
                        prompterror(message);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The dismiss sits after the try/catch, so the progress dialog closes even when
                // the JSON cannot be parsed.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {

                    // A network or HTTP failure shows the Volley error text and closes the
                    // progress dialog.
                    Toast.makeText(MoneyOut.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header map holds only the bearer token built before the request was queued.
                Map<String, String> params = new HashMap<>();
                params.put("authorization", authorization);
                return params;
            }



        };
        // One shared queue serves every call. The timeout is 200000 ms (200 s) with 0 retries,
        // so Volley never resends a transfer that timed out.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Caching is turned off so the request is not served from Volley's cache.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Banks() reloads the bank list: it clears Banklists and then refills it from the server
     * response. The bank picker's entries come from this list through the bankModel setters.
     */
    @Override
    public void Banks() {
        Banklists.clear();
        // The phone number comes from NewOTPActivity's stored preference, and the IP address is
        // appended without encoding.
        String url = Urls.urls+"api/bank/list?phone=" + NewOTPActivity.getPREF_PhoneNumber(MoneyOut.this) + "&source=" + "Android" + "&ip=" + MyApplication.ipAddress + "&bank_source=finja&walletId=2";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    int code = object.getInt("code");
                    object.getString("message");


                    // Each entry of data.data becomes one bankModel. bank_id is stored as the
                    // code, and bank_charges as the fee percentage. A missing key throws and ends
                    // the loop, but entries added before it stay in the list.
                    if (code == 200) {
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray jsonObject1 = dataObject.getJSONArray("data");

                        for (int i = 0; i < jsonObject1.length(); i++) {
                            JSONObject array = jsonObject1.getJSONObject(i);

                            String bank_name = array.getString("bank_name");
                            String icon = array.getString("icon");
                            String b_id = array.getString("bank_id");
                            int transfertime = array.getInt("transfer_time");

                            double charges = array.getDouble("bank_charges");
                            String digits = array.getString("bank_hint");

                            bankModel bankModels = new bankModel();
                            bankModels.setLogo(icon);
                            bankModels.setCode(b_id);
                            bankModels.setName(bank_name);
                            bankModels.setBank_charges(charges);
                            bankModels.setTransfer_time(transfertime);
                            bankModels.setDigits(digits);

                            Banklists.add(bankModels);


                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {

                    // On failure the list stays empty and only a toast reports the error.
                    Toast.makeText(MoneyOut.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
        );
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // The timeout is 150 s with no retries, so a slow bank-list request is not resent.
        int socketTimeout = 150000;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        requestQueue.add(request);
    }


    /**
     * closeShet is called back with the chosen bank. The value passed as image becomes bankID,
     * which SendMoney parses as the numeric bankId, and charges becomes the fee percentage used in
     * the next Next calculation.
     */
    public void closeShet(String code, String name, String image, double charges, int transferTime, String digits) {
        etBank.setText(name);
        bankID = image;
        bankName = name;
        bankcharges = charges;
        transfer = String.valueOf(transferTime);
        digit=digits;
        // digits is only logged, and the hint view is hidden.
        bankDigit.setVisibility(View.GONE);

        Log.d("digits", String.valueOf(this.digit));

        // dismiss() is wrapped in try/catch because bankbottomSheet may be null or already
        // detached, and that exception is only printed.
        try {
            bankbottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * prompterror shows the server's message in a dismissable error dialog. Closing it clears the
     * Minimize flag.
     */
    private void prompterror(String message) {
        dialogerror = new Dialog(MoneyOut.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);

        Objects.requireNonNull(dialogerror.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvdesc = dialogerror.findViewById(R.id.tverrorDiscription);
        TextView tvHeading = dialogerror.findViewById(R.id.tverrrorHeading);

        ImageView ivCross = dialogerror.findViewById(R.id.btncross);

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();
                Minimize = false;

            }
        });
        tvdesc.setText(message);
        dialogerror.show();

    }

    /**
     * dialogSuccess receives availableCash as amount and shows it with two decimals. For example,
     * "1234.5" becomes "Rs 1234.50". Text that is not numeric throws, and SendMoney's catch prints
     * the exception.
     */
    private void dialogSuccess(String amount, String set, String desc, String hint) {
        double myamount = Double.parseDouble(amount);
        String required = "Rs " + String.format("%.2f", myamount);
        dialogSuccess = new Dialog(MoneyOut.this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        // The dialog cannot be cancelled with Back, so the cross button is the only way out, and
        // it closes the activity.
        dialogSuccess.setCancelable(false);
        Objects.requireNonNull(dialogSuccess.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvamount = dialogSuccess.findViewById(R.id.tvamount);
        TextView tvdigiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView tvnumber = dialogSuccess.findViewById(R.id.tvnumber);
        TextView tvdate = dialogSuccess.findViewById(R.id.tvdate);
        TextView tvdone = dialogSuccess.findViewById(R.id.tvdone);
        TextView digiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);

        TextView srnew = dialogSuccess.findViewById(R.id.txtsms);
        TextView txtsecure = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView cross = dialogSuccess.findViewById(R.id.btncross);
        TextView txtwithdraw = dialogSuccess.findViewById(R.id.txtnumber);
        txtwithdraw.setText(R.string.money_out_req_su);

        TextView tvsmsNum = dialogSuccess.findViewById(R.id.tvsmsnum);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSuccess.dismiss();
                Minimize = false;
                dialogSuccess.dismiss();
                finish();
            }
        });


        // The entered amount is shown with US grouping, so "2500" becomes "2,500".
        tvamount.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(accAmount)));
        tvnumber.setText(accMobile);

        String currentDateTime = current_date_time();

        // The current time string is converted from the "yyyy-MM-dd HH:mm:ss" pattern into the
        // shorter weekday display pattern.
        String dateFormat = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", currentDateTime);
        tvdate.setText(dateFormat);
        tvdigiaccount.setText(required);
        // The leading space separates the stored user phone number from the label in front of it.
        tvsmsNum.setText(" " + NewOTPActivity.getPREF_PhoneNumber(this));

        dialogSuccess.show();
    }
    /**
     * provinceSelect stores the chosen purpose and shows it. Setting the text fires the etPurpose
     * watcher, which re-evaluates the Next button.
     */
    public void provinceSelect(String message) {
        assPurose=message;
        etPurpose.setText(message);

    }


    /**
     * dialogMpin shows the amount, fee, total, bank, account number and transfer days for
     * confirmation. All of these come from fields set earlier, so it must only be opened after the
     * Next handler has computed charges and finalAmount.
     */
    private void dialogMpin() {

        Dialog dialogtwo = new Dialog(MoneyOut.this);
        dialogtwo.setContentView(R.layout.dialog_money_out);
        Objects.requireNonNull(dialogtwo.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogtwo.setCancelable(false);




        TextView tvAmount =dialogtwo.findViewById(R.id.tvAmount);
        TextView tvConfirm =dialogtwo.findViewById(R.id.tvConfirm);
        TextView eLoad =dialogtwo.findViewById(R.id.txteload);
        TextView tvBank =dialogtwo.findViewById(R.id.tvBank);
        TextView accNumber =dialogtwo.findViewById(R.id.accNumber);
        TextView tvcharges =dialogtwo.findViewById(R.id.tvcharges);
        TextView tvProcess =dialogtwo.findViewById(R.id.tvProcess);
        TextView tvtotalAmount =dialogtwo.findViewById(R.id.tvtotalAmount);
        TextView total =dialogtwo.findViewById(R.id.txttotal);
        TextView txtenewtwork =dialogtwo.findViewById(R.id.txtenewtwork);
        TextView tvReqMPIN =dialogtwo.findViewById(R.id.tvReqMPIN);

        // accAmount has already passed Next's checks here, so it is parsed and shown with US digit
        // grouping.
        tvAmount.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(accAmount)));


        ImageView ivsource =dialogtwo.findViewById(R.id.ivsource);
        ImageView ivsources =dialogtwo.findViewById(R.id.ivsources);

        ImageView btncross =dialogtwo.findViewById(R.id.btncross);
        TextView tvCancel =dialogtwo.findViewById(R.id.tvCancel);
        TextView txtcharges =dialogtwo.findViewById(R.id.txtcharges);
        TextView txtBank =dialogtwo.findViewById(R.id.txtBank);
        TextView txtProcess =dialogtwo.findViewById(R.id.txtProcess);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtwo.dismiss();


            }
        });

        // finalAmount is printed with String.valueOf, so a total of 510 reads "Rs. 510.0".
        tvtotalAmount.setText("Rs. "+String.valueOf(finalAmount));



        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtwo.dismiss();


            }
        });

        // Confirming first checks connectivity and keeps the dialog open when offline. Otherwise
        // it sends the transfer if a user id is stored, and closes the screen if not.
        tvReqMPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOnline()) {
                    Toast.makeText(MoneyOut.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                }
                else {
                    dialogtwo.dismiss();
                    String authorizeId = SharedPreferenceClass.getValue("atUserId", "");
                    if (authorizeId != null && !authorizeId.isEmpty()) {
                        SendMoney();
                    }
                    else {
                        finish();
                    }
                }

            }
        });

        tvBank.setText(bankName);
        accNumber.setText(accNum);
        tvcharges.setText("Rs. "+String.valueOf(charges));

        // transfer holds a day count as text, taken from the extras or from closeShet.
        tvProcess.setText(transfer+" Days");



        dialogtwo.show();
    }

    /**
     * For request 202, a granted READ_CONTACTS permission opens the phone-contact picker under
     * request code 200. A denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 202) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri contactData = Uri.parse("content://contacts");
                Intent pickcontacts = new Intent(Intent.ACTION_PICK);

                pickcontacts.setDataAndType(contactData, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(pickcontacts, 200);
            } else {
                Toast.makeText(this, "permission required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each time the screen resumes, it closes itself if no user id is stored, for example after
     * the user has logged out elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String authorizeId = SharedPreferenceClass.getValue("atUserId", "");

        if (authorizeId == null || authorizeId.isEmpty()) {
            finish();
        }
    }
}

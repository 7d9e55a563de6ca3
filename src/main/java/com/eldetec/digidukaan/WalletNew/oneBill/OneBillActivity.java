/*
 * Runs the bill-invoice screen: the user enters an amount, customer mobile and email (CNIC and
 * account number fields only have clear buttons), and the Next button unlocks once amount, mobile
 * and email are non-empty. In the background, payFastSlabs fills list with charge slabs. On Next,
 * the mobile prefix and a minimum of 100 are checked, and dialogMpin shows a confirmation with the
 * slab charge and the total. Confirm leads to OneBill, which POSTs the invoice request; a 200
 * reply opens dialogSuccess, which queues an SMS payload and offers WhatsApp or plain-text sharing
 * of the invoice message. Most steps pass data through the acc* string fields, which the text
 * watchers keep current.
 */
package com.eldetec.digidukaan.WalletNew.oneBill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.SlabsAdapter;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.bottom.WhatsAppSelectionBottomSheet;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.Screenshot;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneBillActivity extends ParentClass {

    ImageView btn_back, accImg, ivClearAccNum, ivClearMobileNum, ivClearAmount, ivClearCnic, ivClearEmail;
    EditText etAccNumber, etMobile, etAmount, etemail,etCnic;
    /**
     * Copies of the trimmed field texts, refreshed by the text watchers and read later by the Next
     * click, dialogMpin, OneBill and dialogSuccess; each stays null until a watcher that reads it
     * has run.
     */
    String accEmail, accMobile, accAmount, accNum, accCnic, type2;
    Button btnnext;
    Dialog dialogerror, dialogSuccess,dialog;
    LinearLayout linearSS;
    boolean Minimize;
    /**
     * Holds at most one content URI, the latest screenshot written by sendWhatsApp;
     * shareImageToWhatsapp streams this list.
     */
    private ArrayList<Uri> files = new ArrayList<>();
    String img, lan;
    ProgressDialog progressDialog;
    RelativeLayout emails;
    private String email_required;
    /**
     * Customer charge picked from the slabs in dialogMpin (or calcluatetax); starts at 0 and is
     * only overwritten when a slab matches.
     */
    double charges;
    ImageButton ibSettings;
    /**
     * Slabs appended by payFastSlabs when its response arrives; empty until then, so charge
     * lookups and the slab dialog see no rows before that.
     */
    ArrayList<bankModel>list;
    ArrayList<bankModel>recyclerlist;
    CheckBox btnpartial;
    /**
     * Sent as the partial_payment query value: "1" while the checkbox is ticked, "0" otherwise.
     */
    String partialPayment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any dialog is built; dialogMpin compares it to decide right-to-left text
        // direction.
        lan = loadLanguage();
        setContentView(R.layout.activity_one_bill);
        // Created once and reused by every OneBill call, which shows it before the request and
        // dismisses it in both callbacks.
        progressDialog = new ProgressDialog(this);

        accImg = findViewById(R.id.accImg);
        etCnic = findViewById(R.id.etCnic);
        etAmount = findViewById(R.id.etAmount);
        ibSettings = findViewById(R.id.ibSettings);
        emails = findViewById(R.id.emails);
        btnnext = findViewById(R.id.btnamountenext);
        etAccNumber = findViewById(R.id.etAccNumber);
        btn_back = findViewById(R.id.btn_back);
        etemail = findViewById(R.id.etemail);
        etMobile = findViewById(R.id.etMobile);
        btnpartial = findViewById(R.id.btnpartial);
        ivClearAccNum = findViewById(R.id.ivClearAccNum);
        ivClearAmount = findViewById(R.id.ivClearAmount);
        ivClearCnic = findViewById(R.id.ivClearCnic);
        ivClearEmail = findViewById(R.id.ivClearEmail);
        ivClearMobileNum = findViewById(R.id.ivClearMobileNum);
        TextView top = findViewById(R.id.top);

        email_required = SharedPreferenceClass.getValue("email_required", "");
        if(email_required!=null&&!email_required.isEmpty()&& !email_required.contains("0")){
            emails.setVisibility(View.GONE);
            etemail.setText(email_required);
        }
        else{
            emails.setVisibility(View.VISIBLE);
        }

        // "airtime" here makes the success dialog's close button open WalletDetailActivity instead
        // of just finishing.
        type2 = getIntent().getStringExtra("type");
        list=new ArrayList<>();
        recyclerlist=new ArrayList<>();
        // Asynchronous: list stays empty until the response is parsed, so a confirmation opened
        // earlier finds no slab and keeps charges at its current value.
        payFastSlabs();

        // Stays disabled until a text watcher finds amount, mobile and email all non-empty.
        btnnext.setEnabled(false);
        partialPayment="0";

        // Lists the slabs payFastSlabs (called above) has added to list; before they arrive the
        // dialog opens with no rows.
        ibSettings.setOnClickListener(view -> slabsDialog(OneBillActivity.this, list));

        btnpartial.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                partialPayment="1";
            }
            else {
                partialPayment="0";
            }
        });



        btn_back.setOnClickListener(view -> finish());
        // Each clear icon empties its own field and hides itself; the watchers show it again once
        // that field has text.
        ivClearAccNum.setOnClickListener(view -> {
            etAccNumber.setText("");
            ivClearAccNum.setVisibility(View.GONE);
        });
        ivClearMobileNum.setOnClickListener(view -> {
            etMobile.setText("");
            ivClearMobileNum.setVisibility(View.GONE);
        });
        ivClearEmail.setOnClickListener(view -> {
            etemail.setText("");
            ivClearEmail.setVisibility(View.GONE);
        });
        ivClearCnic.setOnClickListener(view -> {
            etCnic.setText("");
            ivClearCnic.setVisibility(View.GONE);
        });
        ivClearAmount.setOnClickListener(view -> {
            etAmount.setText("");
            ivClearAmount.setVisibility(View.GONE);
        });
        // Each watcher shows only the clear icon of its own field and hides all the others, so at
        // most one clear icon is visible at a time, the one for the field last typed in.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads all three required fields, not just the amount, because the Next button
                // depends on all of them together.
                accMobile = etMobile.getText().toString().trim();
                accAmount = etAmount.getText().toString().trim();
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

                // Full opacity (255) marks the enabled button and 55 the disabled one; this check
                // is repeated in the mobile and email watchers so typing in any order reaches the
                // same state.
                if (!accAmount.isEmpty() && !accMobile.isEmpty() && !accEmail.isEmpty()) {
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


        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // accNum and accCnic are refreshed here too, but only amount, mobile and email
                // decide the button.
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

                if (!accAmount.isEmpty() && !accMobile.isEmpty() && !accEmail.isEmpty()) {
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


        etemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accNum = etAccNumber.getText().toString().trim();
                accMobile = etMobile.getText().toString().trim();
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


                // accAmount is still unset when the email is typed before the amount
                if (accAmount != null && !accAmount.isEmpty() && !accMobile.isEmpty() && !accEmail.isEmpty()) {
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

        // Validation runs in order and stops at the first failure: the mobile prefix first, then
        // the amount floor, and only then the confirmation dialog.
        btnnext.setOnClickListener(view -> {
            double maxAmount = 0;

            // An empty amount leaves maxAmount at 0, which then fails the 100 check below.
            if (accAmount != null && !accAmount.isEmpty()) {
                maxAmount = Integer.parseInt(accAmount);
            }

            // A mobile such as "03001234567" passes; "923001234567" or "3001234567" sets the error
            // and keeps focus on the field.
            if (accMobile != null && !accMobile.startsWith("03")) {
                etMobile.setError("Mobile number must be start with 03");
                etMobile.requestFocus();

            } else if (maxAmount < 100) {
                // 100 itself is accepted; 99 is rejected.
                etAmount.setError("Amount should be greater than or equal to 100");
                etAmount.requestFocus();
            } else {
                dialogMpin();
            }
        });



    }

    /**
     * Builds the confirmation dialog from the current field values: looks up the slab charge for
     * the amount, shows amount, charge and total, and on Confirm checks connectivity and the
     * stored atUserId before calling OneBill.
     */
    private void dialogMpin() {
        final Dialog dialogtwo = new Dialog(this);
        dialogtwo.setContentView(R.layout.dialog_mpin);

        double maxAmount = 0;

        if (accAmount != null && !accAmount.isEmpty()) {
            maxAmount = Double.parseDouble(accAmount);
        }

        // Pick the charge of the slab the amount falls into; open-ended slabs (max 0) get a flat charge
        for (int a = 0; a < list.size(); a++) {
            bankModel model = list.get(a);
            double minRange = model.getMinAmount();
            double maxRange = model.getMaxAmount();

            if (maxAmount>=minRange&&maxAmount<=maxRange){
                charges= model.getChargeabletoCustomer();
            }
            else if (maxAmount>=1000001&&maxRange==0){
                charges=220;
            }

        }


        dialogtwo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so only Cancel, the cross or Confirm close it, and each of these has its
        // own handler below.
        dialogtwo.setCancelable(false);
        TextView tvAmount = dialogtwo.findViewById(R.id.tvAmount);
        TextView accNumber = dialogtwo.findViewById(R.id.accNumber);
        TextView tvConfirm = dialogtwo.findViewById(R.id.tvConfirm);
        TextView txtEload = dialogtwo.findViewById(R.id.txteload);
        TextView txtEnetwork = dialogtwo.findViewById(R.id.txtenewtwork);
        TextView txtPhone = dialogtwo.findViewById(R.id.txtphone);
        TextView tvReqMpin = dialogtwo.findViewById(R.id.tvReqMPIN);
        TextView txtCharges = dialogtwo.findViewById(R.id.txtCharges);
        TextView tvCharges = dialogtwo.findViewById(R.id.tvcharges);
        LinearLayout linearCharges = dialogtwo.findViewById(R.id.linearCharges);
        LinearLayout  linearTotal= dialogtwo.findViewById(R.id.linearTotal);
        TextView txtTotal = dialogtwo.findViewById(R.id.txtTotal);
        TextView tvTotal = dialogtwo.findViewById(R.id.tvtotal);
        // Locale.US grouping gives, for example, "1500" → "Rs. 1,500" whatever the device locale.
        tvAmount.setText(String.valueOf("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(accAmount))));
        ImageView ivSource = dialogtwo.findViewById(R.id.ivsource);
        ImageView ivSources = dialogtwo.findViewById(R.id.ivsources);
        ImageView btnCross = dialogtwo.findViewById(R.id.btncross);
        TextView tvCancel = dialogtwo.findViewById(R.id.tvCancel);
        txtEload.setText(getString(R.string.amount));
        txtPhone.setText(getString(R.string.mobile_number));


        // Charge and total rows stay hidden unless both are positive; e.g. amount 5000 with charge
        // 35 shows "Rs. 35" and total "Rs. 5,035".
        if (maxAmount>0&&charges>0){
            linearCharges.setVisibility(View.VISIBLE);
            linearTotal.setVisibility(View.VISIBLE);
            String chargesText = "Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(charges));
            String total = "Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(maxAmount+charges));
            tvCharges.setText(chargesText);
            tvTotal.setText(total);
        }


        // The try also covers a null lan, whose equals call would otherwise throw out of the
        // dialog setup.
        try {
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {

                tvAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvCharges.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvTotal.setTextDirection(View.TEXT_DIRECTION_RTL);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel and the cross both re-enable Next so the user can edit fields and confirm
                // again.
                btnnext.setEnabled(true);
                dialogtwo.dismiss();
            }
        });
        ivSource.setImageResource(R.drawable.ic___bill);
        ivSources.setVisibility(View.GONE);
        ivSource.setVisibility(View.VISIBLE);


        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnext.setEnabled(true);
                dialogtwo.dismiss();
            }
        });
        tvReqMpin.setText(getString(R.string.confirm));
        tvReqMpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the dialog stays open with a toast so the user can retry without
                // re-entering anything.
                if (!isOnline()) {
                    Toast.makeText(OneBillActivity.this, "No internet connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
                } else {
                    dialogtwo.dismiss();
                    // Only checks that the atUserId preference is non-empty; when it is empty the
                    // screen finishes instead of sending a request.
                    String pin = SharedPreferenceClass.getValue("atUserId", "");
                    if (pin != null && !pin.isEmpty()) {
                        btnnext.setEnabled(true);
                        OneBill();
                    } else {
                        finish();
                    }
                }
            }
        });
        // The number row of the dialog shows the customer mobile from etMobile.
        accNumber.setText(accMobile);
        dialogtwo.show();
    }

    /**
     * Sends the invoice request for the current field values, but only when accEmail passes the
     * pattern below; otherwise it flags the email field and sends nothing.
     */
    public void OneBill() {
        if (accEmail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            String android_id = SharedPreferenceClass.getValue("androidId", "");
            String auth_token = SharedPreferenceClass.getValue("atToken", "");
            String TOKEN_BEARER = "Bearer " + auth_token;
            String date_time = current_date_time();
            // Reduces the current date-time string to the billing month using the "yyyy-MM" output
            // pattern.
            String newDate = dateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM", date_time);
            String uid = SharedPreferenceClass.getValue("atUserId", "");

            // All values go into the query string by plain concatenation, as typed, alongside
            // fixed values for category, due and expiry days, description, wallet, source and
            // system.
            String url = Urls.urls + "api/oneBill/createRequest/?" +
                    "customer_email=" + accEmail +
                    "&total_amount=" + accAmount +
                    "&bill_category=Bill" +
                    "&due_in_days=7" +
                    "&expires_in_days=7" +
                    "&description=" + "description" +
                    "&partial_payment=" + partialPayment +
                    "&userId=" + uid +
                    "&walletId=1" +
                    "&source=android" +
                    "&system=DigiDokaan" +
                    "&customer_mobile=" + accMobile +
                    "&billing_month=" + newDate +
                    "&userMobile=" + MyApplication.phone_without_plus +
                    "&device_id=" + android_id;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject reply = new JSONObject(response);

                        // getInt and getString throw if the key is missing or mistyped; the catch
                        // below then skips every branch, and only the progress dialog is
                        // dismissed.
                        int code = reply.getInt("code");
                        String message = reply.getString("message");

                        if (code == 200) {
                            // Each data field is read with a strict getter, so a missing key
                            // aborts before dialogSuccess and the success dialog never appears.
                            JSONObject jsonObject = reply.getJSONObject("data");

                            String invoice_key = jsonObject.getString("invoice_key");
                            String invoice_number = jsonObject.getString("invoice_number");
                            String invoice_ref_id = jsonObject.getString("invoice_ref_id");
                            String payment_link = jsonObject.getString("payment_link");
                            String due_date = jsonObject.getString("due_date");
                            String due_date2 = jsonObject.getString("due_date");
                            boolean status = jsonObject.getBoolean("status");
                            int invoice_id = jsonObject.getInt("invoice_id");

                            // The invoice number goes in as both the second and the last argument;
                            // the due date fills the third and fourth.
                            dialogSuccess(accAmount, invoice_number, due_date, due_date2, invoice_number);
                            try {
                                // A separate try, so a failure while logging the event cannot
                                // affect the success dialog that is already built.
                                if (accAmount != null && !accAmount.isEmpty()) {
                                    logFirebaseValueEvent("dg_cash_1bill_in",MyApplication.phone_without_plus,Double.parseDouble(accAmount));
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else if (code == 403) {
                          // A 403 reply is passed to otppin with this activity and an empty string
                          // instead of an error dialog.
                          otppin(OneBillActivity.this,"");
                        } else {

                            prompterror(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after every branch, including a parse failure caught above, so the
                    // progress dialog never stays open after a reply.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(OneBillActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The bearer value uses the atToken preference read when the request was
                    // built, not when it is sent.
                    params.put("authorization", TOKEN_BEARER);
                    return params;
                }
            };
            RequestQueue queue = MyApplication.getRequestQueue(this);
            // 200,000 ms timeout with zero retries, so a slow request is sent once and fails only
            // after the full wait.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);

        } else {
            etemail.setError("Enter a Valid Email");
            etemail.requestFocus();

        }
    }

    private void dialogSuccess(String accTitleNumber, String accNumber, String OTCCode, String
            addAccountProfile, String trx_id) {
        // Builds the customer-facing confirmation: sends the SMS payload, then shows a dialog with
        // amount, sender number, time and invoice number, and wires WhatsApp, share and close
        // actions. The second parameter is the invoice number; the third is what Share receives.
        String customerNumber = formatPhone(remove92(accMobile));
        String invoiceMessage = "1Bill invoice has been created successfully against " + customerNumber + ". Now you can send money " +
                "using any Mobile Banking application/Net Banking and entering this invoice number " + accNumber + "\nDate/Time" + current_date_time();

        JSONObject mainObject = new JSONObject();
        try {
            JSONObject jsonObject_data = new JSONObject();
            // Long.parseLong throws on any non-digit character; the catch then leaves mainObject
            // without its data entry, but SendMsg below still runs.
            jsonObject_data.put("load_num", Long.parseLong(customerNumber));
            jsonObject_data.put("datetime", current_date_time());
            jsonObject_data.put("invoice_num", accNumber);
            jsonObject_data.put("sentTo", Long.parseLong(formatPhone(customerNumber)));
            jsonObject_data.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            jsonObject_data.put("ver", "");
            mainObject.put("data", jsonObject_data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent before the dialog is built, so the SMS request goes out even if the dialog setup
        // later fails.
        SendMsg(mainObject, "sms/1Bill_invoice");
        // Kept in a field because the close handler below dismisses it through that field.
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView tvAmount = dialogSuccess.findViewById(R.id.tvamount);
        TextView tvDigiAccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView tvNumber = dialogSuccess.findViewById(R.id.tvnumber);
        TextView tvDate = dialogSuccess.findViewById(R.id.tvdate);
        TextView tvDone = dialogSuccess.findViewById(R.id.tvdone);
        TextView tvDigiAccount2 = dialogSuccess.findViewById(R.id.tvdigiaccount);
        TextView txtSms = dialogSuccess.findViewById(R.id.txtsms);
        TextView tvSnum = dialogSuccess.findViewById(R.id.tvsnum);
        TextView tvInvoiceNum = dialogSuccess.findViewById(R.id.tvinvoiceNum);
        TextView tvInvoiceNum2 = dialogSuccess.findViewById(R.id.tvinvoiceNum2);
        TextView tvTxt = dialogSuccess.findViewById(R.id.tvtxt);
        // The invoice views are hidden by default in this shared success layout, so they are made
        // visible here.
        tvInvoiceNum.setVisibility(View.VISIBLE);
        tvTxt.setVisibility(View.VISIBLE);
        tvInvoiceNum2.setVisibility(View.VISIBLE);
        tvInvoiceNum.setText(accNumber);
        TextView txtSecure = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView btnCross = dialogSuccess.findViewById(R.id.btncross);
        TextView tvSmsNum = dialogSuccess.findViewById(R.id.tvsmsnum);
        LinearLayout linearWhatsapp = dialogSuccess.findViewById(R.id.whatsapp);
        LinearLayout linearShare = dialogSuccess.findViewById(R.id.share);
        LinearLayout linearsteps = dialogSuccess.findViewById(R.id.linearsteps);
        linearsteps.setVisibility(View.VISIBLE);
        LinearLayout linearBalance = dialogSuccess.findViewById(R.id.linearBalance);
        TextView txtnumber = dialogSuccess.findViewById(R.id.txtnumber);
        txtnumber.setText("1Bill Request has been successfully sent");
        // Must be assigned before sendWhatsApp runs, since that method screenshots this view; it
        // is set here, before the dialog is shown.
        linearSS = dialogSuccess.findViewById(R.id.linearSS);
        LastDigiTrx();

        // Closing also sets MyApplication.goBack to true before leaving the screen.
        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
                Minimize = false;
                MyApplication.goBack = true;
                dialogSuccess.dismiss();

                // For type "airtime", finish is called before startActivity, so this screen is
                // removed from the back stack and WalletDetailActivity opens in its place.
                if (type2 != null && !type2.isEmpty() && type2.equals("airtime")) {
                    Intent intent = new Intent(OneBillActivity.this, WalletDetailActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        // Parses accAmount again as a double for grouped display, e.g. "25000" → "25,000".
        tvAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(accAmount)));
        tvNumber.setText(MyApplication.phone_without_plus);
        String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", current_date_time());
        tvDate.setText(date);
        tvSmsNum.setText(" " + customerNumber);
        linearWhatsapp.setOnClickListener(view -> sendWhatsApp(customerNumber, invoiceMessage));
        // Normalises to an international-style number: "0300 1234567" → "03001234567" → drop the
        // leading 0 → "923001234567"; a number starting with "3" just gets "92" prefixed, and any
        // other start is left unchanged.
        linearShare.setOnClickListener(view -> {
            String phone1 = "";
            phone1 = customerNumber.replace("+", "");
            phone1 = phone1.replace(" ", "");
            if (String.valueOf(phone1.charAt(0)).equals("0")) {
                phone1 = phone1.substring(1);
                phone1 = "92" + phone1;
            } else if (String.valueOf(phone1.charAt(0)).equals("3")) {
                phone1 = "92" + phone1;
            }


            // OTCCode here is the third argument from OneBill, the due date.
            Share(invoiceMessage, String.valueOf(OTCCode), date, phone1);

        });
        linearBalance.setVisibility(View.GONE);
        dialogSuccess.show();

    }

    /**
     * Screenshots linearSS to a JPEG, records its content URI in files, then opens WhatsApp with
     * the invoice text, choosing the app by which packages are installed.
     */
    private void sendWhatsApp(String customerNumber, String invoiceMessage) {
        Bitmap bitmap = Screenshot.takeScreenshot(linearSS);
        try {
            // The same file name is reused, so each call overwrites the previous screenshot.
            File cachePath = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fos = new FileOutputStream(cachePath);
            // Quality 100 is the maximum JPEG quality, giving the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Minimize = false;
            boolean whatsappInstalled = appInstalledOrNot("com.whatsapp");
            boolean whatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");
            boolean gbWhatsappInstalled = appInstalledOrNot("com.gbwhatsapp");
            // Cleared first so files never holds more than the current screenshot.
            files.clear();
            // FileProvider throws IllegalArgumentException when the authority or path is not
            // configured for this file; that is caught below and shown as a toast.
            Uri contentUri = FileProvider.getUriForFile(OneBillActivity.this, "com.eldetec.digidukaan.fileprovider", cachePath);
            files.add(contentUri);
            // Same normalisation as the share button, e.g. "03001234567" → "923001234567".
            String phone1 = customerNumber.replace("+", "");
            phone1 = phone1.replace(" ", "");
            if (String.valueOf(phone1.charAt(0)).equals("0")) {
                phone1 = phone1.substring(1);
                phone1 = "92" + phone1;
            } else if (String.valueOf(phone1.charAt(0)).equals("3")) {
                phone1 = "92" + phone1;
            }
            // With both standard and business apps installed the user picks through the bottom
            // sheet; otherwise the first installed of standard, "com.gbwhatsapp", business is
            // used, and none installed gives a toast.
            if (whatsappInstalled && whatsappBusinessInstalled) {
                WhatsAppSelectionBottomSheet bottomSheet = new WhatsAppSelectionBottomSheet(OneBillActivity.this, null, phone1, invoiceMessage);
                bottomSheet.show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (whatsappInstalled) {
                sendToWhatsApp(phone1, invoiceMessage, "com.whatsapp");
            } else if (gbWhatsappInstalled) {
                sendToWhatsApp(phone1, invoiceMessage, "com.gbwhatsapp");
            } else if (whatsappBusinessInstalled) {
                sendToWhatsApp(phone1, invoiceMessage, "com.whatsapp.w4b");
            } else {
                Toast.makeText(this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendToWhatsApp(String customerNumber, String invoiceMessage, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("jid", customerNumber + "@s.whatsapp.net");
        intent.putExtra(Intent.EXTRA_TEXT, invoiceMessage);
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Sends the images in files together with the smsLink preference text, falling back to the
     * built-in default when the preference is missing. FLAG_GRANT_READ_URI_PERMISSION lets the
     * target app read the FileProvider URIs.
     */
    private void shareImageToWhatsapp(String customerNumber, String packageName) {
        String Sms_App_Link = SharedPreferenceClass.getValue("smsLink", " https://app.example/");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("jid", customerNumber + "@s.whatsapp.net");
        intent.putExtra(Intent.EXTRA_TEXT, Sms_App_Link);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(packageName);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        startActivity(intent);
    }

    /**
     * Sends only s through a system chooser as plain text; no file is attached.
     */
    private void Share(String s, String number, String date, String valueOf) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, s);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Select"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void prompterror(String message) {
        // A new dialog is created each time, and dialogerror points at the latest one.
        dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        TextView tverrrorHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogerror.dismiss();
                Minimize = false;
            }
        });

        // Only the description is set from the server message; the heading keeps its layout text.
        tverrorDiscription.setText(message);
        dialogerror.show();
    }

    /**
     * GETs the slab table and hands the raw response to addSlabs with this screen's list.
     */
    public void payFastSlabs(){
        String url=Urls.urls+"api/oneBill/payments/payFastSlabs";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> addSlabs(response, list), error -> {
            Toast.makeText(OneBillActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
        });

        RequestQueue queue = MyApplication.getRequestQueue(this);
        // 150,000 ms timeout, no retries and no caching, so each opening of the screen fetches
        // fresh slabs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * Appends the slabs of a payFastSlabs answer to the list (the add-money sheet's View charges reads
     * the same answer).
     */
    public static void addSlabs(String response, ArrayList<bankModel> list) {
        // Appends without clearing, so calling it twice with the same list duplicates the rows.
        // Any non-200 code adds nothing. A missing or mistyped key in one element throws and stops
        // the loop, keeping the rows already added. PayfastShare is read from each element but is
        // not set on the model.
        try {
            JSONObject reply = new JSONObject(response);
            int code = reply.getInt("code");
            String message = reply.getString("message");
            if (code == 200) {
                JSONArray jsonArray=reply.getJSONArray("data");

                for (int a=0;a<jsonArray.length();a++){
                    JSONObject object=jsonArray.getJSONObject(a);

                    int id=object.getInt("id");
                    String SlabsPayableto1Bill=object.getString("SlabsPayableto1Bill");
                    double minAmount=object.getDouble("minAmount");
                    double maxAmount=object.getDouble("maxAmount");
                    double PayfastShare=object.getDouble("PayfastShare");
                    double ChargeabletoCustomer=object.getDouble("ChargeabletoCustomer");

                    bankModel model=new bankModel();
                    model.setId(id);
                    model.setSlabsPayableto1Bill(SlabsPayableto1Bill);
                    model.setMinAmount(minAmount);
                    model.setMaxAmount(maxAmount);
                    model.setChargeabletoCustomer(ChargeabletoCustomer);

                    list.add(model);

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 1Bill's charge table over the given slabs (the settings button here, View charges elsewhere). */
    public static void slabsDialog(Context context, ArrayList<bankModel> slabs) {
        // Each call builds a new dialog; the adapter receives the given list, so rows appended
        // after the dialog opens are not guaranteed to show without a refresh.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.diaoog_one_bill_slab);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rec=dialog.findViewById(R.id.rec);
        rec.setLayoutManager(new LinearLayoutManager(context));
        SlabsAdapter adapter=new SlabsAdapter(slabs,context);
        rec.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Recomputes charges with the same closed-range rule as dialogMpin, where the last matching
     * slab wins, but without the flat charge for open-ended slabs; an empty amount is looked up as
     * 0.
     */
    private void calcluatetax() {
        double maxAmount = 0;
        if (accAmount != null && !accAmount.isEmpty()) {
            maxAmount = Double.parseDouble(accAmount);
        }

        for (int a = 0; a < list.size(); a++) {
            bankModel model = list.get(a);
            double minRange = model.getMinAmount();
            double maxRange = model.getMaxAmount();

            if (maxAmount>=minRange&&maxAmount<=maxRange){
                charges= model.getChargeabletoCustomer();
            }


        }


    }

}

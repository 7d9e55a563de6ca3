/*
 * Loads the user's bill requests from the server into a reversed RecyclerView list, shows a single
 * request's invoice in a dialog, and shares that invoice as a screenshot over WhatsApp or as plain
 * text. Every network method follows the same pattern: it shows the non-cancelable progress
 * dialog, sends an authorized Volley POST, parses a JSON envelope with code, message and data, and
 * then dismisses the dialog. getIndividualRequest parses one record and passes it to showInvoice.
 * showInvoice stores the screenshot view in linearSS and the customer number in Mobile, and the
 * dialog's click handlers later read both. sendWhatsApp only works after showInvoice has run,
 * because it captures linearSS.
 */
package com.eldetec.digidukaan.WalletNew.oneBill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WhatsAppSelectionToSendImagesBottomSheet;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.Screenshot;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllReq extends ParentClass {
    String lan;
    RecyclerView reyclerView;
    /**
     * Filled by getallreq and handed to OneBillAdapter as the same instance; getIndividualRequest
     * and getReqInquiry append to it as well.
     */
    ArrayList<WalletDetailModel> list;
    ProgressDialog progressDialog;
    OneBillAdapter oneBillAdapter;
    ImageButton backB;
    LinearLayout linearNO;
    /**
     * Holds remove92 applied to the customer mobile of the invoice most recently passed to
     * showInvoice. The WhatsApp and share click handlers read it when they fire, not when they are
     * created.
     */
    String Mobile;
    /**
     * Assigned in showInvoice to the dialog's screen container; sendWhatsApp screenshots it, so it
     * stays null until a dialog has been built.
     */
    RelativeLayout linearSS;
    /**
     * sendWhatsApp sets this to false after writing the screenshot file; nothing else in this
     * class reads it.
     */
    public boolean Minimize;
    /**
     * Content URIs handed to WhatsApp; sendWhatsApp clears it and adds exactly one URI each time,
     * so it never carries an earlier screenshot.
     */
    private ArrayList<Uri> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_req);
        lan = loadLanguage();

        progressDialog = new ProgressDialog(GetAllReq.this);
        reyclerView = findViewById(R.id.reyclerView);
        backB = findViewById(R.id.backB);
        linearNO = findViewById(R.id.linearNO);
        list = new ArrayList<>();
        // The request runs asynchronously and Volley delivers its response on the main thread
        // after onCreate returns, so the layout manager set below is already in place when the
        // adapter is attached.
        getallreq();

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(GetAllReq.this);
        reyclerView.setLayoutManager(layoutManager);

        backB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

    }

    private void getallreq() {
        // The dialog cannot be cancelled by the user, so every response path in the listeners
        // below must dismiss it.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A missing token yields the header value "Bearer " with nothing after it; the server's
        // reply to that arrives through the listener like any other.
        final String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");

        // walletId is fixed at 1, and the user id is appended without URL encoding; all parameters
        // travel in the query string and the POST has no body.
        String url = Urls.urls + "api/oneBill/getAllRequest?walletId=1&userId="+atUserId;

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without an integer code throws here, skips to the catch, and
                    // still reaches the dismiss call after it.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Each item must carry every key read below; getString, getDouble and
                        // getInt throw on a missing key. That jumps to the catch, so items added
                        // before the failure stay in list while the adapter is never attached.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            String walletTransactionId = jsonObject1.getString("walletTransactionId");
                            String customer_email = jsonObject1.getString("customer_email");
                            String customer_mobile = jsonObject1.getString("customer_mobile");
                            String bill_category = jsonObject1.getString("bill_category");
                            String due_in_days = jsonObject1.getString("due_in_days");
                            String billing_month = jsonObject1.getString("billing_month");
                            String expires_in_days = jsonObject1.getString("expires_in_days");
                            String expiry_date = jsonObject1.getString("expiry_date");
                            String due_date = jsonObject1.getString("due_date");
                            String payment_link = jsonObject1.getString("payment_link");
                            String invoice_ref_id = jsonObject1.getString("invoice_ref_id");
                            String invoice_id = jsonObject1.getString("invoice_id");
                            String invoice_number = jsonObject1.getString("invoice_number");
                            String invoice_key = jsonObject1.getString("invoice_key");
                            String status = jsonObject1.getString("status");
                            String created_at = jsonObject1.getString("created_at");
                            // getDouble accepts either a JSON number or a numeric string; getInt
                            // on partial_payment behaves the same way for whole numbers.
                            double total_amount = jsonObject1.getDouble("total_amount");
                            int partial_payment = jsonObject1.getInt("partial_payment");

                            WalletDetailModel walletDetailModel = new WalletDetailModel();
                            walletDetailModel.setWalletTransactionId(walletTransactionId);
                            walletDetailModel.setCustomer_email(customer_email);
                            walletDetailModel.setCustomer_mobile(customer_mobile);
                            walletDetailModel.setBill_category(bill_category);
                            walletDetailModel.setDue_in_days(due_in_days);
                            walletDetailModel.setBilling_month(billing_month);
                            walletDetailModel.setExpires_in_days(expires_in_days);
                            walletDetailModel.setExpiry_date(expiry_date);
                            walletDetailModel.setDue_date(due_date);
                            walletDetailModel.setPayment_link(payment_link);
                            walletDetailModel.setInvoice_key(invoice_key);
                            walletDetailModel.setInvoice_ref_id(invoice_ref_id);
                            walletDetailModel.setInvoice_id(invoice_id);
                            walletDetailModel.setInvoice_number(invoice_number);
                            walletDetailModel.setStatus(status);
                            walletDetailModel.setTotal_amount(total_amount);
                            walletDetailModel.setCreated_at(created_at);
                            walletDetailModel.setPartial_payment(partial_payment);

                            list.add(walletDetailModel);
                        }

                        // The display order is the reverse of the server's order: data [A, B, C]
                        // becomes list [C, B, A].
                        Collections.reverse(list);
                        // The adapter receives this activity, which gives it access to this
                        // activity's public methods such as getIndividualRequest.
                        oneBillAdapter = new OneBillAdapter(list,GetAllReq.this);
                        reyclerView.setAdapter(oneBillAdapter);

                        if (list.size() == 0) {
                            linearNO.setVisibility(View.VISIBLE);
                        } else {
                            linearNO.setVisibility(View.GONE);
                        }
                    } else if (code == 403) {
                        // On 403, ParentClass.otppin is called with an empty string, and list
                        // stays as it was.
                        otppin(GetAllReq.this, "");
                    } else {
                        Toast.makeText(GetAllReq.this, message, Toast.LENGTH_SHORT).show();
                    }

                    // This runs for every code, so a non-200 reply on an empty list still shows
                    // the no-data view.
                    if (list.size() == 0) {
                        linearNO.setVisibility(View.VISIBLE);
                    } else {
                        linearNO.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the dialog closes even when parsing fails partway.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The toast shows the Volley error's toString text, for example for a timeout
                    // or a non-2xx reply.
                    Toast.makeText(GetAllReq.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", atToken);
                return params;
            }
        };

        // Each call builds a new RequestQueue instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The timeout is 200000 ms (200 s) and the retry count is 0, so exactly one attempt is
        // made before the error listener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is disabled, so every call reaches the server instead of replaying a stored
        // response.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Sends an inquiry for the fixed invoice number in the URL. On code 200 it appends a model
     * with only the contact, date, link, id, number and status fields set; amount, key and
     * category keep the model's defaults.
     */
    private void getReqInquiry() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");

        // The user id comes from shared preferences, while walletId and invoice_number are
        // constants in the query string.
        String url = Urls.urls + "api/oneBill/sendRequestToInquiry?userId="+atUserId+"&walletId=1&invoice_number=02299010000018";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {

                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");

                        String customer_email = jsonObject2.getString("customer_email");
                        String customer_mobile = jsonObject2.getString("customer_mobile");
                        String expiry_date = jsonObject2.getString("expiry_date");
                        String due_date = jsonObject2.getString("due_date");
                        String payment_link = jsonObject2.getString("payment_link");
                        String invoice_ref_id = jsonObject2.getString("invoice_ref_id");
                        String invoice_id = jsonObject2.getString("invoice_id");
                        String invoice_number = jsonObject2.getString("invoice_number");
                        String status = jsonObject2.getString("status");

                        WalletDetailModel walletDetailModel = new WalletDetailModel();
                        walletDetailModel.setCustomer_email(customer_email);
                        walletDetailModel.setCustomer_mobile(customer_mobile);
                        walletDetailModel.setExpiry_date(expiry_date);
                        walletDetailModel.setDue_date(due_date);
                        walletDetailModel.setPayment_link(payment_link);
                        walletDetailModel.setInvoice_ref_id(invoice_ref_id);
                        walletDetailModel.setInvoice_id(invoice_id);
                        walletDetailModel.setInvoice_number(invoice_number);
                        walletDetailModel.setStatus(status);
                        list.add(walletDetailModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(GetAllReq.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", atToken);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Fetches one request by its invoice key and, on code 200, opens it with showInvoice. The
     * field parsing matches getallreq, so a missing key again aborts silently apart from the
     * dismissed progress dialog.
     */
    public void getIndividualRequest(final String invoiceKey) {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");

        // The invoice key is concatenated as-is, so characters that need encoding reach the server
        // unescaped.
        String url = Urls.urls + "api/oneBill/getIndividualRequest?invoice_key="+invoiceKey+"&walletId=1";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        String walletTransactionId = jsonObject1.getString("walletTransactionId");
                        String customer_email = jsonObject1.getString("customer_email");
                        String customer_mobile = jsonObject1.getString("customer_mobile");
                        String bill_category = jsonObject1.getString("bill_category");
                        String due_in_days = jsonObject1.getString("due_in_days");
                        String billing_month = jsonObject1.getString("billing_month");
                        String expires_in_days = jsonObject1.getString("expires_in_days");
                        String expiry_date = jsonObject1.getString("expiry_date");
                        String due_date = jsonObject1.getString("due_date");
                        String payment_link = jsonObject1.getString("payment_link");
                        String invoice_ref_id = jsonObject1.getString("invoice_ref_id");
                        String invoice_id = jsonObject1.getString("invoice_id");
                        String invoice_number = jsonObject1.getString("invoice_number");
                        String invoice_key = jsonObject1.getString("invoice_key");
                        String status = jsonObject1.getString("status");
                        String created_at = jsonObject1.getString("created_at");
                        double total_amount = jsonObject1.getDouble("total_amount");
                        int partial_payment = jsonObject1.getInt("partial_payment");

                        WalletDetailModel walletDetailModel = new WalletDetailModel();
                        walletDetailModel.setWalletTransactionId(walletTransactionId);
                        walletDetailModel.setCustomer_email(customer_email);
                        walletDetailModel.setCustomer_mobile(customer_mobile);
                        walletDetailModel.setBill_category(bill_category);
                        walletDetailModel.setDue_in_days(due_in_days);
                        walletDetailModel.setBilling_month(billing_month);
                        walletDetailModel.setExpires_in_days(expires_in_days);
                        walletDetailModel.setExpiry_date(expiry_date);
                        walletDetailModel.setDue_date(due_date);
                        walletDetailModel.setPayment_link(payment_link);
                        walletDetailModel.setInvoice_key(invoice_key);
                        walletDetailModel.setInvoice_ref_id(invoice_ref_id);
                        walletDetailModel.setInvoice_id(invoice_id);
                        walletDetailModel.setInvoice_number(invoice_number);
                        walletDetailModel.setStatus(status);
                        walletDetailModel.setTotal_amount(total_amount);
                        walletDetailModel.setCreated_at(created_at);
                        walletDetailModel.setPartial_payment(partial_payment);

                        list.add(walletDetailModel);
                        // The dialog opens only after every field has parsed; the model is also
                        // appended to list, but the adapter is not told about the addition.
                        showInvoice(walletDetailModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(GetAllReq.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", atToken);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

     /**
      * Builds and shows the invoice dialog from one model. It also sets linearSS and Mobile, which
      * the WhatsApp and share handlers read later.
      */
     public void showInvoice(final WalletDetailModel walletDetailModel) {
        final Dialog dialog = new Dialog(GetAllReq.this);
        dialog.setContentView(R.layout.dialog_one_bill);

        // Makes the dialog full width with a height that fits its content; this must come after
        // setContentView so the window already has its layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txteAmout = dialog.findViewById(R.id.txteamount);
        TextView tvnetwork = dialog.findViewById(R.id.tvnetwork);
        TextView tvnumber = dialog.findViewById(R.id.tvnumber);
        TextView tvstatus = dialog.findViewById(R.id.txtstatus);
        TextView tvStatus = dialog.findViewById(R.id.tvStatus);
        TextView tvdatee = dialog.findViewById(R.id.tvExpdate);
        TextView txeReason = dialog.findViewById(R.id.tvReason);
        TextView txteLine1 = dialog.findViewById(R.id.txtExpdate);
        TextView txtpaid = dialog.findViewById(R.id.tvpaid);
        TextView txteLine2 = dialog.findViewById(R.id.txtpaid);
        View view = dialog.findViewById(R.id.view);
        // The divider view and, further down, the reason, account-balance, confirm and cross views
        // are hidden, leaving only the invoice fields visible.
        view.setVisibility(View.GONE);
        TextView tvAccBalance = dialog.findViewById(R.id.tvAccBalance);
        ImageView btncross = dialog.findViewById(R.id.btncross);
        ImageView ivnetwork = dialog.findViewById(R.id.ivnetwork);
        LinearLayout lineareAmount = dialog.findViewById(R.id.lineareAmount);
        LinearLayout linearTotalAmount = dialog.findViewById(R.id.linearTotalAmount);
        LinearLayout rlAccBalance = dialog.findViewById(R.id.rlaccbalance);
        LinearLayout lineareReson = dialog.findViewById(R.id.lineareReson);
        TextView txteDetail = dialog.findViewById(R.id.txteDetail);
        // The screenshot taken in sendWhatsApp covers only this container, not the whole dialog
        // window.
        linearSS = dialog.findViewById(R.id.rlScreen);
        LinearLayout shareLinear = dialog.findViewById(R.id.share);
        LinearLayout linearPaidAmount = dialog.findViewById(R.id.linearPaidAmount);
        LinearLayout linearWp = dialog.findViewById(R.id.whatsapp);
        TextView tvDate = dialog.findViewById(R.id.tvdate);
        // With the cross hidden here and tvconfirm hidden below, their dismiss listeners cannot be
        // tapped; the dialog then closes through the default Dialog back-press and outside-touch
        // cancellation.
        btncross.setVisibility(View.GONE);
        TextView txteload = dialog.findViewById(R.id.txteload);
        TextView tvcomision = dialog.findViewById(R.id.tvcommision);
        TextView txtcharges = dialog.findViewById(R.id.txtcharges);
        TextView txthcharges = dialog.findViewById(R.id.txthcarges);
        TextView tvconfirm = dialog.findViewById(R.id.tvconfirm);
        // dateFormat_month_eng reformats billing_month from the pattern yyyy-MM into MMM yyyy,
        // meaning an abbreviated month name followed by the year. The result is captured final
        // because the share handler reuses it.
        final String billCat = dateFormat_month_eng("yyyy-MM", "MMM yyyy", walletDetailModel.getBilling_month());
        tvDate.setText(billCat);
        tvdatee.setText(walletDetailModel.getExpiry_date());

        tvconfirm.setVisibility(View.GONE);
        try {
            // This reads the language preference directly rather than the lan field. The default
            // empty string keeps equals from seeing null, and any language code in the list
            // switches the amount, date, number and reference texts to right-to-left.
            String lan = SharedPreferenceClass.getValue("language", "");
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                txteAmout.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvDate.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvAccBalance.setTextDirection(View.TEXT_DIRECTION_RTL);
                txthcharges.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvnetwork.setTextDirection(View.TEXT_DIRECTION_RTL);
                txteLine2.setTextDirection(View.TEXT_DIRECTION_RTL);
                txteLine1.setTextDirection(View.TEXT_DIRECTION_RTL);
                txtcharges.setTextDirection(View.TEXT_DIRECTION_RTL);
                tvdatee.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvnetwork.setText(walletDetailModel.getInvoice_number());
        // A null or empty status leaves tvStatus with whatever text and color the layout defines.
        if (walletDetailModel.getStatus() != null) {
            if (!walletDetailModel.getStatus().isEmpty()) {
                // Lower-casing makes the match case-insensitive, so "SUCCESS" and "Success" both
                // show green. Any status outside the four known values is shown exactly as
                // received, in the heading color.
                String status = walletDetailModel.getStatus().toLowerCase();
                if (status.equals("success")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                    tvStatus.setText("Success");
                } else if (status.equals("pending")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                    tvStatus.setText("Pending");
                } else if (status.equals("cancelled")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.colorRed));
                    tvStatus.setText("Cancelled");
                } else if (status.equals("declined")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.colorRed));
                    tvStatus.setText("Declined");
                } else {
                    tvStatus.setTextColor(getResources().getColor(R.color.headingTxtColor));
                    tvStatus.setText(walletDetailModel.getStatus());
                }
            }
        }

        // remove92 comes from ParentClass. The code after this line handles the result as a number
        // that may or may not start with 0.
        Mobile = walletDetailModel.getCustomer_mobile();
        Mobile = remove92(Mobile);

        linearWp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // This adds a leading 0 when it is missing, so a number beginning with 3 gets
                    // a 0 in front. sendWhatsApp then rewrites that leading 0 into 92.
                    sendWhatsApp(Mobile.charAt(0) == '0' ? Mobile : "0" + Mobile);
            }
        });

        shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After formatPhone and stripping + and spaces, a leading 0 is replaced by 92 and
                // a leading 3 gets 92 in front: "0300…" and "300…" both become "92300…". Any other
                // first digit is left unchanged, and an empty string throws at charAt.
                String phoneNumber = formatPhone(Mobile);
                phoneNumber = phoneNumber.replace("+", "");
                phoneNumber = phoneNumber.replace(" ", "");
                char firstDigit = phoneNumber.charAt(0);
                if (String.valueOf(firstDigit).equals("0")) {
                    phoneNumber = "92" + phoneNumber.substring(1);
                } else if (String.valueOf(firstDigit).equals("3")) {
                    phoneNumber = "92" + phoneNumber;
                }
                // The second argument is the invoice number, which Share places in its message
                // text; the last argument is Mobile with a 0 prefixed unconditionally.
                Share(phoneNumber, walletDetailModel.getInvoice_number(), billCat, "0" + Mobile);
            }
        });

        lineareReson.setVisibility(View.GONE);

        // The US locale groups thousands with commas and rounds to at most three fraction digits,
        // so 12500.5 becomes "Rs. 12,500.5".
        String amountst = "Rs. " + NumberFormat.getNumberInstance(Locale.US).format(walletDetailModel.getTotal_amount());
        // The txthcharges view is reused to show the invoice reference id.
        txthcharges.setText(walletDetailModel.getInvoice_ref_id());
        txteAmout.setText(amountst);
        rlAccBalance.setVisibility(View.GONE);

        // An empty Mobile makes charAt throw here, before dialog.show, so the dialog would not
        // appear.
        if (Mobile.charAt(0) == '0') {
            tvnumber.setText(Mobile);
        } else {
            tvnumber.setText("0" + Mobile);
        }
        dialog.show();
    }


    /**
     * Takes a screenshot of linearSS, writes it as a JPEG into the external cache, exposes it
     * through FileProvider, and sends it to WhatsApp, WhatsApp Business or a picker for both. Any
     * exception along the way, such as a null bitmap or a missing cache dir, ends in the toast in
     * the catch.
     */
    private void sendWhatsApp(final String mobileNumber) {
        Bitmap bitmap = null;
        bitmap = Screenshot.takeScreenshot(linearSS);
        try {
            File mDir = getExternalCacheDir();
            // The file name is fixed, so each share overwrites the previous screenshot.
            File pictureFile = new File(mDir, "logicchip.jpeg");
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // Quality 100 is the highest JPEG quality; the stream is flushed and closed before the
            // URI is handed out, so the receiver reads a complete file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Minimize = false;
            files.clear();
            // The authority string must match a FileProvider declared in the app manifest.
            // Otherwise getUriForFile throws IllegalArgumentException, which lands in the toast
            // below.
            Uri uri = FileProvider.getUriForFile(GetAllReq.this,
                    "com.eldetec.digidukaan.fileprovider", pictureFile);
            files.add(uri);
            String phoneNumber = mobileNumber;
            phoneNumber = phoneNumber.replace("+", "");
            phoneNumber = phoneNumber.replace(" ", "");
            // This normalization is the same as in the share handler: a leading 0 becomes 92 and a
            // leading 3 gets 92 in front. Since the caller always passes a number starting with 0,
            // the first branch is the one taken here.
            char firstDigit = phoneNumber.charAt(0);
            if (String.valueOf(firstDigit).equals("0")) {
                phoneNumber = "92" + phoneNumber.substring(1);
            } else if (String.valueOf(firstDigit).equals("3")) {
                phoneNumber = "92" + phoneNumber;
            }
            // appInstalledOrNot is inherited from ParentClass and checks for each package name
            // separately.
            boolean whatsappInstalled = appInstalledOrNot("com.whatsapp");
            boolean whatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");

            // When both apps are present, the bottom sheet receives the same files list and number
            // so the user can pick one; when only one app is present, it is targeted directly.
            if (whatsappInstalled && whatsappBusinessInstalled) {
                new WhatsAppSelectionToSendImagesBottomSheet(GetAllReq.this, files, phoneNumber, "")
                        .show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (whatsappInstalled) {
                shareImageToWhatsapp(phoneNumber, "com.whatsapp");
            } else if (whatsappBusinessInstalled) {
                shareImageToWhatsapp(phoneNumber, "com.whatsapp.w4b");
            } else {
                Toast.makeText(GetAllReq.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(GetAllReq.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImageToWhatsapp(String mobileNum, String type) {
        String body = "Free ShopBook App" + "\n" + SharedPreferenceClass.getValue("smsLink", " https://shopbook.example/");
        // The action given to the constructor is replaced by setAction below; only
        // ACTION_SEND_MULTIPLE reaches the system.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("jid", mobileNum + "@s.whatsapp.net"); //phone number without "+" prefix
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(type);
        intent.setType("image/jpeg");
        // Without this grant flag, the receiving app could not open the FileProvider content URIs
        // in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // If the targeted package cannot handle the intent, startActivity throws; that exception
        // propagates into the catch of sendWhatsApp, which shows its message.
        startActivity(intent);
    }

    /**
     * Builds a plain-text message from mobileNumber, the second argument (the invoice number when
     * called from showInvoice) and ParentClass.current_date_time, then lets the user pick any app
     * that accepts text.
     */
    private void Share(String mobileNumber, String amount, String datee, String mm) {
        try {
            String message = "1Bill invoice has been created successfully against " + mobileNumber + "." + " Now you can send money using any Mobile Banking application/Net Banking and entering this invoice number " + amount + " Date/Time" + current_date_time();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is shown on every call, even when only one app can receive the text; a
            // failure to launch it is reported through the toast below.
            startActivity(Intent.createChooser(intent, "Select"));
        } catch (Exception e) {
            Toast.makeText(GetAllReq.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

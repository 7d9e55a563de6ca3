/*
 * Shows the orders paid by one cheque, with their totals. onCreate binds the views, opens a
 * blocking progress dialog and reads the cheque identifier from the launching intent, removing any
 * "Cheque - " prefix. It then calls loadData, which sends one asynchronous Volley GET. The
 * response listener turns each entry of "orderDetails" into a PaymentGatewayModelNew and adds it
 * to the shared list field, which then feeds a PaymentGatewayAdapterNew. It also writes four
 * formatted totals and a settlement date into the labels. Both the response and error paths hide
 * the progress bar and dismiss the dialog, so the views must be bound before the request is sent.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.payments.PaymentGatewayModelNew;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPGChequeDetail extends ParentClass {

    /**
     * Labels filled from the response, apart from chequeNum, which shows the cleaned identifier
     * from the intent; tvAccount takes the top-level transferType, not a per-order value.
     */
    TextView charges,fee,finalAmount,totalAmount,chequeNum,tvAccount,dateTime;
    /**
     * Raw totals as the server sent them, kept as strings until parsed for display; stlmentDate
     * holds the settlement time of the entry read when the last order is processed.
     */
    String stFee,stCharges,stFinalAMount,stTotalAmount,stlmentDate;
    RecyclerView rcv;
    PaymentGatewayAdapterNew paymentGatewayNew;
    ProgressDialog progressDialog;
    /**
     * Every order of a response is appended here, and nothing in this class clears it before
     * adding.
     */
    ArrayList<PaymentGatewayModelNew> list = new ArrayList<>();
    ArrayList<PaymentGatewayModelNew> listFilter = new ArrayList<>();
    /**
     * Inline progress bar, hidden together with the dialog on every outcome.
     */
    ProgressBar pg;
    ImageButton back;

    /**
     * Everything the callbacks in loadData touch (dialog, bar, labels, list view) is bound before
     * loadData runs, because those callbacks dereference the fields without checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipgcheque_detail);

        rcv = findViewById(R.id.rcv);
        finalAmount = findViewById(R.id.finalAmount);
        fee = findViewById(R.id.fee);
        totalAmount = findViewById(R.id.totalAmount);
        charges = findViewById(R.id.charges);
        chequeNum = findViewById(R.id.chequeNum);
        tvAccount = findViewById(R.id.tvAccount);
        dateTime = findViewById(R.id.dateTime);

        back = findViewById(R.id.back);
        // The back button closes this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pg = findViewById(R.id.pg);
        // The dialog cannot be cancelled, so it stays up until the server's answer, or the failure
        // to get one, dismisses it. The second setTitle replaces the first, so it shows "Loading".
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading");
        progressDialog.show();
        // Vertical, not reversed, so orders appear in the order the server sends them.
        RecyclerView.LayoutManager controller = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(controller);

        Intent intent = getIntent();
        String checkNum = null;
        try {
            // getStringExtra gives null when no "id" extra was passed.
            checkNum = intent.getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // replace strips every occurrence of the prefix and trim drops surrounding spaces, so
            // " Cheque - 123456 " becomes "123456"; an identifier without the prefix is kept as it
            // is.
            if (checkNum.contains("Cheque - ")) {
                checkNum = checkNum.replace("Cheque - ", "");
                checkNum = checkNum.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header shows the identifier after the prefix has been removed.
        chequeNum.setText(checkNum);
        loadData(checkNum);
    }

    /**
     * Builds and queues one GET for the cheque's details and returns straight away; results reach
     * the views only through the two listeners defined here.
     */
    private void loadData(String checkNum) {

        String atUserId = "";

        try {
            // The "" default means an unset user id leaves atUserId empty, and it still goes into
            // the URL and the body.
            atUserId = SharedPreferenceClass.getValue("atUserId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (atUserId.length() == 0) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPreferenceClass.getValue("atToken", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Repeats the prefix removal so a raw identifier also works when loadData is called with
        // it; after onCreate's cleanup this finds nothing to change.
        if (checkNum.contains("Cheque - ")) {
            checkNum = checkNum.replace("Cheque - ", "");
            checkNum = checkNum.trim();
        }

        // Also defaults to "", so an unset device id is sent as an empty parameter.
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String phone = NewOTPActivity.getPREF_PhoneNumber(this);
        // A new queue is created on every call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Parameters are joined without URL encoding, so a cheque "123456" gives
        // "...getCheckDetails?userId=U&deviceId=D&checkId=123456", with any spaces or '&' in the
        // values passed through as they are.
        String url = Urls.urls+"api/iPG/getCheckDetails?userId=" + atUserId + "&deviceId=" + androidId + "&checkId=" + checkNum;
        // The same user id and device id as the query string, plus the stored phone number.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userId", atUserId);
            jsonBody.put("userMobile", phone);
            jsonBody.put("deviceId", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley calls this listener on the main thread, so it can update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonBody, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing or non-integer "code" throws here and is caught by the outer
                    // handler, which only closes the wait. Any code other than 200 only closes
                    // the wait.
                    String code = String.valueOf(response.getInt("code"));
                    if (code.equals("200")) {
                        try {
                            // The bar is hidden only if the dialog is still showing here; the
                            // second dismissal near the end of this branch covers the other case.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                pg.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String transferType = null;
                        JSONObject jsonObject = null;
                        JSONArray orderDetails = null;
                        try {
                            // If "data" is absent the exception is only logged and jsonObject
                            // stays null.
                            jsonObject = response.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            orderDetails = jsonObject.getJSONArray("orderDetails");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A missing or empty "orderDetails" skips the whole loop, so no adapter is
                        // set and the date label keeps its layout value.
                        if (orderDetails != null && orderDetails.length() > 0) {
                            for (int i = 0; i < orderDetails.length(); i++) {
                                // A non-object element throws JSONException, which goes to the
                                // outer handler at the end of this listener.
                                JSONObject object = orderDetails.getJSONObject(i);

                                PaymentGatewayModelNew model = new PaymentGatewayModelNew();
                                try {
                                    // Each field is read in its own try, so a missing key only
                                    // leaves that field unset and is logged; a JSON null becomes
                                    // the string "null" through String.valueOf.
                                    model.setCharges(String.valueOf(object.get("charges")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setFee(String.valueOf(object.get("fee")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setWalletTransactionId(String.valueOf(object.get("walletTransactionId")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setSource(String.valueOf(object.get("transactionFrom")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setTransferType(String.valueOf(object.get("transferType")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setInvoiceRef(String.valueOf(object.get("gatewayOrderId")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setPayable(String.valueOf(object.get("payable")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setOrderAmount(String.valueOf(object.get("orderAmount")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setTransactionDateTime(String.valueOf(object.get("transactionDateTime")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setSettlementDateTime(String.valueOf(object.get("settlementDateTime")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setSettlementDone(String.valueOf(object.get("settlementDone")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setOrderId(String.valueOf(object.get("orderId")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The model is added even when some of its fields failed to read.
                                list.add(model);

                                // The adapter is built once per response, after the last element
                                // has been added; for three orders this happens when i is 2.
                                if (i == orderDetails.length() - 1) {
                                    paymentGatewayNew = new PaymentGatewayAdapterNew(IPGChequeDetail.this, list,1);
                                    rcv.setAdapter(paymentGatewayNew);
                                    // The date shown is the settlement time of the element at
                                    // index i of the shared list.
                                    stlmentDate = list.get(i).getSettlementDateTime();
                                    try {
                                        // The output uses the 24-hour clock. A parse failure
                                        // leaves the date label unchanged.
                                        String firstDateTime = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy - HH:mm", stlmentDate);
                                        dateTime.setText(firstDateTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // A missing total ends the handling here
                        stFee = String.valueOf(jsonObject.get("totalFee"));
                        stFinalAMount = String.valueOf(jsonObject.get("totalPayable"));
                        stTotalAmount = String.valueOf(jsonObject.get("totalOrder"));
                        stCharges = String.valueOf(jsonObject.get("totalCharges"));

                        try {
                            // Read separately from the totals above, so a missing top-level
                            // transferType is only logged and the label then shows "null".
                            transferType = String.valueOf(jsonObject.get("transferType"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            tvAccount.setText(transferType);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Parsing as a double and formatting with US grouping turns
                            // "1234567.5" into "Rs. 1,234,567.5"; the default number format keeps
                            // at most three decimals. A value that is not numeric, such as "null",
                            // throws NumberFormatException, which is logged and leaves the label
                            // unchanged.
                            totalAmount.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(stTotalAmount)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Same formatting and failure handling as the total above, applied to
                            // totalPayable.
                            finalAmount.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(stFinalAMount)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Same pattern for totalFee.
                            fee.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(stFee)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Same pattern for totalCharges.
                            charges.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(stCharges)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Hides the bar and closes the dialog even when the earlier check
                            // found it already closed.
                            pg.setVisibility(View.GONE);
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-200 code closes the wait without any message, so the screen keeps
                        // only the values set before the request.
                        pg.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pg.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Every network or server failure gives the same toast and closes the wait;
                    // only the log line tells a timeout from other errors.
                    Toast.makeText(IPGChequeDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    pg.setVisibility(View.GONE);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both branches log under the same tag; only the message prefix differs.
                if (error instanceof TimeoutError) {
                    Log.e("VolleyError", "Timeout Error: " + error.toString());
                } else {
                    Log.e("VolleyError", "Error: " + error.toString());
                }
            }
        });
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier applied between attempts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing starts the request in the background; until a listener runs, the dialog stays up
        // and cannot be cancelled.
        queue.add(jsonObjectRequest);
    }
}

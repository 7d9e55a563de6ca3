/*
 * Fetches the stored user's payment-gateway transaction records from a server endpoint and shows
 * them in a vertical list. onCreate binds the views and then calls loadData, which reads the user
 * id, device id and phone number from stored preferences, builds a Volley request tagged with this
 * activity, and queues it. The success listener turns each entry of the response's data array into
 * a PaymentGatewayModelNew, collects them in list, and attaches a PaymentGatewayAdapterNew once
 * the last one is added. Failure paths hide the progress bar and show the no-data view and a
 * toast. onDestroy cancels the tagged request so its callbacks are not delivered to a destroyed
 * screen.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.payments.PaymentGatewayModelNew;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatewayNew extends AppCompatActivity {
    ImageButton back, ibSetting;
    ProgressBar pbLoad;
    RecyclerView rcv;
    /**
     * Filled only by the success listener in loadData and handed to the adapter as it stands when
     * the last array entry has been added.
     */
    ArrayList<PaymentGatewayModelNew> list=new ArrayList<>();
    /**
     * Made visible on a non-200 code or a network error; hidden only when the response carries at
     * least one record.
     */
    RelativeLayout noRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_payment_gateway_new);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pbLoad=findViewById(R.id.pbLoad);
        rcv=findViewById(R.id.rcv);
        LinearLayoutManager lm=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rcv.setLayoutManager(lm);

        ibSetting = findViewById(R.id.ibSetting);
        ibSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is opened on top of this one without finishing it, so
                // pressing back returns here.
                Intent intent = new Intent(PaymentGatewayNew.this, PaymentGatewaySetup.class);
                startActivity(intent);
            }
        });

        noRv=findViewById(R.id.noRv);

        // Called last because the response listeners use rcv, noRv and pbLoad, which must already
        // be bound when a reply arrives.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued or in-flight request whose tag is this activity, which matches the
        // setTag call in loadData.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    private void loadData() {

        // Starts as an empty string so the URL and body can still be built when the preference
        // read throws.
        String userId = "";
        try{
            userId = SharedPreferenceClass.getValue("atUserId","");
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if (userId.length() > 0){

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String token = "";
        try{
            token = SharedPreferenceClass.getValue("atToken","");
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Stores the isProductClicked flag as true on each load, before the request is sent.
            SharedPreferenceClass.setBooleanValue("isProductClicked", true);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Unlike the reads above, this one has no try block, so an exception here leaves the
        // request unsent.
        String androidId = SharedPreferenceClass.getValue("androidId","");

        String mobile = NewOTPActivity.getPREF_PhoneNumber(PaymentGatewayNew.this);
        RequestQueue queue = MyApplication.getRequestQueue(PaymentGatewayNew.this);
        // The id and device id go into the query string as they are. For example, userId "42" and
        // androidId "abc" give Urls.urls + "api/iPG/getPayFastDetails?userId=42&deviceId=abc".
        String url = Urls.urls + "api/iPG/getPayFastDetails?userId=" + userId + "&deviceId=" + androidId;
        // The same id and device id are also placed in a JSON body together with the stored phone
        // number. A failed put only prints the stack trace, and the body keeps whatever keys were
        // added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("userMobile", mobile);
            jsonObject.put("deviceId", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws when "code" is missing or not numeric. The outer catch
                            // then only prints it, so the progress bar stays shown and noRv keeps
                            // its current visibility.
                            int code = response.getInt("code");
                            if (code == 200) {
                                JSONArray invoiceArray = null;
                                try{
                                    // A missing "data" key leaves invoiceArray null. No rows are
                                    // built, but the progress bar is still hidden below.
                                    invoiceArray = response.getJSONArray("data");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    if (invoiceArray != null){
                                        if (invoiceArray.length() > 0){
                                            // Hidden only when at least one record exists. An
                                            // empty array leaves noRv with whatever visibility it
                                            // already had.
                                            noRv.setVisibility(View.GONE);
                                            for (int i = 0; i < invoiceArray.length(); i++) {
                                                JSONObject jsonObject = invoiceArray.getJSONObject(i);
                                                PaymentGatewayModelNew paymentGatewayModelNew = new PaymentGatewayModelNew();
                                                try{
                                                    // Each field is read in its own try block, so a
                                                    // missing key skips only that setter and the record
                                                    // is still added. A JSON null value becomes the
                                                    // string "null" through String.valueOf.
                                                    paymentGatewayModelNew.setCharges(String.valueOf(jsonObject.get("charges")));
                                                }catch (JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setFee(String.valueOf(jsonObject.get("fee")));
                                                }catch (JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setInvoiceRef(String.valueOf(jsonObject.get("invoiceRef")));
                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setPayable(String.valueOf(jsonObject.get("payable")));
                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setOrderAmount(String.valueOf(jsonObject.get("orderAmount")));
                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setTransactionDateTime(String.valueOf(jsonObject.get("transactionDateTime")));
                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setSettlementDateTime(String.valueOf(jsonObject.get("settlementDateTime")));
                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setSettlementDone(String.valueOf(jsonObject.get("settlementDone")));
                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    paymentGatewayModelNew.setOrderId(String.valueOf(jsonObject.get("orderId")));
                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                                list.add(paymentGatewayModelNew);
                                                // The adapter is built once, on the last index, when
                                                // list holds every record. With three entries, i
                                                // runs 0, 1, 2 and the adapter is created at i = 2
                                                // with three items.
                                                if (i == invoiceArray.length() - 1) {
                                                    PaymentGatewayAdapterNew adapter=new PaymentGatewayAdapterNew(PaymentGatewayNew.this, list, 1);
                                                    rcv.setAdapter(adapter);
                                                }
                                            }

                                        }
                                    }
                                    try{
                                        // Runs after the loop whether or not any rows were added.
                                        pbLoad.setVisibility(View.GONE);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            } else {
                                // Any code other than 200 is treated as a failure, even if a data
                                // array is present.
                                noRv.setVisibility(View.VISIBLE);
                                try {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(PaymentGatewayNew.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    // If hiding the bar or showing the generic toast throws, the
                                    // method returns and the server's message is never shown.
                                    return;
                                }
                                try {
                                    // A second toast shows the server's "message" after the
                                    // generic one. If the key is missing, only the generic toast
                                    // appears.
                                    String message = response.getString("message");
                                    Toast.makeText(PaymentGatewayNew.this, message, Toast.LENGTH_LONG).show();
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Network failures, timeouts and HTTP error statuses all land here and
                            // get the same on-screen handling. Only the log line below tells a
                            // timeout apart.
                            noRv.setVisibility(View.VISIBLE);
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(PaymentGatewayNew.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (error instanceof TimeoutError) {
                            Log.e("VolleyError", "Timeout Error: " + error.toString());
                        } else {
                            Log.e("VolleyError", "Error: " + error.toString());
                        }
                    }
                });
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The activity serves as the tag so onDestroy can cancel this request by identity.
        jsonObjectRequest.setTag(PaymentGatewayNew.this);
        queue.add(jsonObjectRequest);
    }
}

/*
 * Shows one claim request, chosen by the "id" intent extra, and lets the user cancel it. onCreate
 * wires the cancel and back buttons, sets up a vertical list and calls loadDetails. loadDetails
 * fetches the request through Retrofit with the stored token and parses each "data" entry into an
 * OrderData with its nested order detail, case request type and order case type. It appends each
 * entry to orderDataList and rebinds the list, order number and tracking labels. The cancel button
 * opens a confirmation dialog whose delete action calls callCancelRequestApi, which posts through
 * a lazily created Volley queue using the first loaded entry's id and finishes the activity on
 * success. Because orderDataList links the two paths, a cancel tapped before loading completes
 * finds an empty list.
 */
package com.eldetec.digidukaan.Claims;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Claims.adapter.ClaimDetailAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CaseRequestType;
import com.eldetec.digidukaan.Repository.Models.OrderCaseType;
import com.eldetec.digidukaan.Repository.Models.OrderClaimModel;
import com.eldetec.digidukaan.Repository.Models.OrderData;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ClaimDetails extends AppCompatActivity {
    /**
     * Taken from the intent extra; it is null when the caller did not pass "id", and is forwarded
     * unchanged to loadDetails.
     */
    String id;
    TextView orderId, trackingDetail;
    RecyclerView rcv;
    /**
     * Filled only by loadDetails and never cleared. callCancelRequestApi reads index 0, and the
     * adapter shows the whole list.
     */
    ArrayList<OrderData> orderDataList = new ArrayList<>();
    ProgressBar progressBar;
    Button cancel;
    ImageButton back;
    /**
     * Stays null until the first cancel attempt, then is reused by later attempts and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_details);

        progressBar = findViewById(R.id.pb);
        orderId = findViewById(R.id.orderId);
        trackingDetail = findViewById(R.id.tracking);
        rcv = findViewById(R.id.rcv);
        cancel = findViewById(R.id.cancel);
        // Cancelling takes two steps: this click only opens a confirmation dialog, and the request
        // is sent from the dialog's delete button.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(ClaimDetails.this);
                dialog.setContentView(R.layout.delete_request);
                dialog.setCancelable(true);
                Button close = dialog.findViewById(R.id.close);
                Button delete = dialog.findViewById(R.id.delete);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirmation is dismissed before the call so it is gone before the
                        // progress dialog of callCancelRequestApi appears.
                        dialog.dismiss();
                        callCancelRequestApi();
                    }
                });

                dialog.show();


            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();


            }
        });
        // getStringExtra returns null when the extra is absent; no check is made before loading.
        id = getIntent().getStringExtra("id");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ClaimDetails.this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        // Asynchronous: this returns at once, and the labels and list fill in later from the
        // Retrofit callback on the main thread.
        loadDetails(id);


    }

    /**
     * Cancels the claim whose id is in the first loaded entry. loadDetails must have added at
     * least one entry first; on an empty list a message is shown and nothing is sent.
     */
    private void callCancelRequestApi() {

        if (orderDataList.isEmpty()) {
            Toast.makeText(ClaimDetails.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialog pd = new ProgressDialog(this);
        // The progress dialog cannot be dismissed by the user; only the response and error
        // handlers close it.
        pd.setCancelable(false);
        pd.setTitle("Please wait");
        pd.setMessage("Canelling Request");
        pd.show();
        // The id comes from the first entry parsed by loadDetails and travels in the query string,
        // e.g. an entry with id 42 ends the URL with request_cancel_id=42.
        String url = " https://shop.example/api/cancel_request_detail?request_cancel_id=" + orderDataList.get(0).getId();

        // A POST whose only parameter is in the URL. No body parameters are supplied by this
        // request.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing is wrapped so that any exception it throws is only logged and the
                    // response is still handled.
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Success is judged only by the text "200" appearing anywhere in the raw response.
                // A reply without it shows the network error toast, and no JSON is parsed in that
                // case.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Starts empty, so a reply lacking "msg" still shows a toast, blank after
                        // the "" prefix, and still finishes the activity.
                        String msg = "";
                        try {
                            msg = String.valueOf(jsonObject.get("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ClaimDetails.this, "" + msg, Toast.LENGTH_LONG).show();
                        // Closing the screen after a successful cancel returns the user to the
                        // previous screen.
                        finish();
                    } catch (Exception e) {
                        // A body that contains "200" but is not valid JSON lands here. It is only
                        // logged, so the screen stays open with no message.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(ClaimDetails.this, "Network error please try again later", Toast.LENGTH_SHORT).show();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // The progress dialog is closed before the toast so the error text is not
                    // hidden behind it. The toast shows VolleyError.toString(), which is the error
                    // class name and its message.
                    pd.dismiss();
                    Toast.makeText(ClaimDetails.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty map, so the request adds no headers of its own beyond those
                // Volley sends by default.
                HashMap<String, String> map = new HashMap<String, String>();
                return map;
            }


        };

        // Created on first use and tied to this activity, so onDestroy can stop it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Timeout of 500000 ms, i.e. 500 seconds, with 0 retries, so the request is tried exactly
        // once. The backoff multiplier has no effect without retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so a repeated cancel always reaches the server instead of being
        // answered from Volley's cache.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    private void loadDetails(String id) {
        // A fresh ApiService is created from the shared Retrofit client on each load.
        ApiService apiService= RetrofitClient.getClient().create(ApiService.class);
        // Reads the saved token under the key "dokaanToken". It falls back to an empty string when
        // none is stored, and that empty string is still sent.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<ResponseBody> call=apiService.getOrderRequest(token,id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The progress bar is hidden here only on a successful HTTP response. Error codes
                // leave it showing with an empty list.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // string() reads the whole body once. A read failure is an IOException,
                        // which is rethrown unchecked below.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        // getJSONArray throws when "data" is missing, which skips all parsing. An
                        // empty array adds nothing, leaves the list without an adapter and leaves
                        // both labels unchanged.
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            OrderData orderData = new OrderData();
                            // Keys read with getInt or getJSONObject are required: a missing one
                            // throws and stops the loop. Entries already added stay listed,
                            // because the adapter is reset after each add. Keys read with opt*
                            // fall back to the given default instead.
                            orderData.setId(dataObject.getInt("id"));
                            orderData.setOrderCaseTypeId(dataObject.getInt("order_case_type_id"));
                            orderData.setCaseRequestTypeId(dataObject.getInt("case_request_type_id"));
                            orderData.setOutletId(dataObject.getInt("outlet_id"));
                            orderData.setOrderDetailId(dataObject.getInt("order_detail_id"));
                            orderData.setCsReferralFromUsersId(dataObject.optInt("cs_referral_from_users_id", 0));
                            orderData.setType(dataObject.optString("type", ""));
                            // Stored as the text of an int, so a missing value becomes "0".
                            orderData.setReceivingSheetId(String.valueOf(dataObject.optInt("receiving_sheet_id", 0)));
                            orderData.setComplaintDescription(dataObject.optString("complaint_description", ""));
                            orderData.setClaimDescription(dataObject.optString("claim_description", ""));
                            // These three costs are stored as text of a double, e.g. 150 becomes
                            // "150.0" and a missing value becomes "0.0".
                            orderData.setClaimProductCost(String.valueOf(dataObject.optDouble("claim_product_cost", 0.0)));
                            orderData.setDamageClaimProductCost(String.valueOf(dataObject.optDouble("damage_claim_product_cost", 0.0)));
                            orderData.setClaimContentProductCost(String.valueOf(dataObject.optDouble("claim_content_product_cost", 0.0)));
                            orderData.setProductPicture(dataObject.optString("product_picture", ""));
                            orderData.setInvoicePicture(dataObject.optString("invoice_picture", ""));
                            orderData.setDamageProductPicture(dataObject.optString("damage_product_picture", ""));
                            orderData.setProductPackagingPicture(dataObject.optString("product_packaging_picture", ""));
                            orderData.setActualProductPicture(dataObject.optString("actual_product_picture", ""));
                            orderData.setMissingProductPicture(dataObject.optString("missing_product_picture", ""));
                            orderData.setWeightDisputesProductPicture(dataObject.optString("weight_disputes_product_picture", ""));
                            orderData.setWeightDisputesProductPackagingPicture(dataObject.optString("weight_disputes_product_packaging_picture", ""));
                            orderData.setAssignedReceivingSheetImage(dataObject.optString("assigned_receiving_sheet_image", ""));
                            orderData.setStatus(dataObject.optInt("status", 0));
                            orderData.setRemarks(dataObject.optString("remarks", ""));
                            orderData.setCsAttachDocuments(dataObject.optString("cs_attach_documents", ""));
                            orderData.setProductPackagingPictureContentShort(dataObject.optString("product_packaging_picture_content_short", ""));
                            orderData.setActualProductPictureContentShort(dataObject.optString("actual_product_picture_content_short", ""));
                            orderData.setCreatedAt(dataObject.optString("created_at", ""));
                            orderData.setUpdatedAt(dataObject.optString("updated_at", ""));
                            // Required nested object: if order_detail is missing or not an object,
                            // parsing stops here before this entry is added.
                            JSONObject orderDetailObject = dataObject.getJSONObject("order_detail");
                            {
                                // Extract order_detail object data and set values to OrderClaimModel class
                                OrderClaimModel orderDetail = new OrderClaimModel();
                                orderDetail.setId(orderDetailObject.getInt("id"));
                                orderDetail.setGatewayId(orderDetailObject.getInt("gateway_id"));
                                orderDetail.setUserId(orderDetailObject.getInt("user_id"));
                                orderDetail.setOutletId(orderDetailObject.getInt("outlet_id"));
                                orderDetail.setResellerOutletId(orderDetailObject.optInt("reseller_outlet_id", 0));
                                orderDetail.setOrdersTransactionsId(orderDetailObject.getInt("orders_transactions_id"));
                                orderDetail.setOrderNo(orderDetailObject.optString("order_no", ""));
                                orderDetail.setTrackingNo(orderDetailObject.optString("tracking_no", ""));
                                // Unlike the claim costs above, order amounts are kept as doubles,
                                // defaulting to 0.0.
                                orderDetail.setTotalOrderPrice(orderDetailObject.optDouble("total_order_price", 0.0));
                                orderDetail.setPrice(orderDetailObject.optDouble("price", 0.0));
                                orderDetail.setCodPrice(orderDetailObject.optDouble("cod_price", 0.0));
                                orderDetail.setDiscountPrice(orderDetailObject.optDouble("discount_price", 0.0));
                                orderDetail.setAdvancePaymentReceived(orderDetailObject.optDouble("advance_payment_received", 0.0));
                                orderDetail.setResellerCommission(orderDetailObject.optDouble("reseller_commission", 0.0));
                                orderDetail.setExtraChargesName(orderDetailObject.optString("extra_charges_name", ""));
                                orderDetail.setExtraCharges(orderDetailObject.optDouble("extra_charges", 0.0));
                                orderDetail.setDeliveryFee(orderDetailObject.optDouble("delivery_fee", 0.0));
                                orderDetail.setFreeDeliveryAbove(orderDetailObject.optDouble("free_delivery_above", 0.0));
                                orderDetail.setTransactionNo(orderDetailObject.optString("transaction_no", ""));
                                orderDetail.setCart(orderDetailObject.optString("cart", ""));
                                orderDetail.setGatewayFee(orderDetailObject.optDouble("gateway_fee", 0.0));
                                orderDetail.setDeliveryCharges(orderDetailObject.optDouble("delivery_charges", 0.0));
                                // Read as text while the other charges are read as doubles, so a
                                // missing value is "" rather than 0.0.
                                orderDetail.setAdvanceDeliveryCharges(orderDetailObject.optString("advance_delivery_charges", ""));
                                orderDetail.setPieces(orderDetailObject.optInt("pieces", 0));
                                orderDetail.setMerchantWeight(orderDetailObject.optString("merchant_weight", ""));
                                orderDetail.setCourierWeight(orderDetailObject.optString("courier_weight", ""));
                                orderDetail.setStatus(orderDetailObject.optInt("status", 0));
                                orderDetail.setDokaanStatus(orderDetailObject.optInt("dokaan_status", 0));
                                orderDetail.setIsSettled(orderDetailObject.optInt("is_settled", 0));
                                orderDetail.setIsDelivered(orderDetailObject.optInt("is_delivered", 0));
                                orderDetail.setIsReceived(orderDetailObject.optInt("is_received", 0));
                                orderDetail.setOrderType(orderDetailObject.optInt("order_type", 0));
                                orderDetail.setIsReturnedReceived(orderDetailObject.optInt("is_returned_received", 0));
                                orderDetail.setIsActive(orderDetailObject.optInt("isActive", 0));
                                orderDetail.setIsRequest(orderDetailObject.optInt("is_request", 0));
                                orderDetail.setOrderConfirmationRequest(orderDetailObject.optInt("order_confirmation_request", 0));
                                orderDetail.setOrderConfirmationStatus(orderDetailObject.optInt("order_confirmation_status", 0));
                                orderDetail.setOrderConfirmationRequestDate(orderDetailObject.optString("order_confirmation_request_date", ""));
                                orderDetail.setOrderConfirmationResponseDate(orderDetailObject.optString("order_confirmation_response_date", ""));
                                orderDetail.setShopifyOrderId(orderDetailObject.optString("shopify_order_id", ""));
                                orderDetail.setSource(orderDetailObject.optString("source", ""));
                                orderDetail.setCreatedAt(orderDetailObject.optString("created_at", ""));
                                orderDetail.setUpdatedAt(orderDetailObject.optString("updated_at", ""));

                                orderData.setOrderDetail(orderDetail);
                            }

                            // Also required. A missing case_request_type stops the loop before
                            // this entry reaches the list.
                            JSONObject caseRequestTypeObject = dataObject.getJSONObject("case_request_type");
                            {
                                // Extract case_request_type object data and set values to CaseRequestType class
                                CaseRequestType caseRequestType = new CaseRequestType();
                                caseRequestType.setId(caseRequestTypeObject.getInt("id"));
                                caseRequestType.setOrderCaseTypeId(caseRequestTypeObject.getInt("order_case_type_id"));
                                caseRequestType.setName(caseRequestTypeObject.optString("name", ""));
                                caseRequestType.setResolutionDate(caseRequestTypeObject.optString("resolution_date", ""));
                                caseRequestType.setIsActive(caseRequestTypeObject.optInt("is_active", 0));
                                caseRequestType.setCreatedAt(caseRequestTypeObject.optString("created_at", ""));
                                caseRequestType.setUpdatedAt(caseRequestTypeObject.optString("updated_at", ""));
                                orderData.setCaseRequestType(caseRequestType);
                            }

                            // Third required nested object. Only after all three parse is the
                            // entry appended.
                            JSONObject orderCaseTypeObject = dataObject.getJSONObject("order_case_type");
                            {
                                // Extract order_case_type object data and set values to OrderCaseType class
                                OrderCaseType orderCaseType = new OrderCaseType();
                                orderCaseType.setId(orderCaseTypeObject.getInt("id"));
                                orderCaseType.setName(orderCaseTypeObject.optString("name", ""));
                                orderCaseType.setType(orderCaseTypeObject.optInt("type", 0));
                                orderCaseType.setIsActive(orderCaseTypeObject.optInt("is_active", 0));
                                orderCaseType.setCreatedAt(orderCaseTypeObject.optString("created_at", ""));
                                orderCaseType.setUpdatedAt(orderCaseTypeObject.optString("updated_at", ""));
                                orderData.setOrderCaseType(orderCaseType);
                            }
                            // Appending before building the adapter means the adapter below always
                            // includes the current entry.
                            orderDataList.add(orderData);

                            // A new adapter over the whole list is built and set on every pass, so
                            // after the loop the last one shows all entries. Both click callbacks
                            // do nothing here.
                            ClaimDetailAdapter claimDetailAdapter = new ClaimDetailAdapter(ClaimDetails.this, orderDataList, new ClaimDetailAdapter.OnClickRecyclerChild() {
                                @Override
                                public void edit(CatModel catModel) {

                                }

                                @Override
                                public void myCallback(CatModel catModel) {

                                }
                            }, "0");
                            rcv.setAdapter(claimDetailAdapter);


                            try {
                                // Overwritten on each pass, so with several entries the labels
                                // show the last entry's order and tracking numbers.
                                orderId.setText("Order# " + orderData.getOrderDetail().getOrderNo());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String trackingNo;
                            try {
                                trackingNo = orderData.getOrderDetail().getTrackingNo();
                            } catch (Exception e) {
                                e.printStackTrace();
                                trackingNo = "";
                            }


                            // The label is shown only for a non-empty value without the text
                            // "null", e.g. "TRK123" shows "Tracking# TRK123". Empty values and any
                            // value containing "null" clear the label.
                            if (trackingNo != null && trackingNo.length() > 0 && !trackingNo.contains("null")) {
                                trackingDetail.setText("Tracking# " + trackingNo);
                            } else {

                                trackingDetail.setText("");
                            }

                        }


                    } catch (JSONException e) {
                        // Parsing errors are only logged. Entries parsed before the failure stay
                        // on screen and remain available for cancelling.
                        e.printStackTrace();
                    } catch (IOException e) {
                        // A body read failure becomes an unchecked exception thrown from the
                        // callback. Unlike a JSON error, it is not absorbed here.
                        throw new RuntimeException(e);
                    }
                }

            }

            // A network failure hides the progress bar and shows a message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ClaimDetails.this, R.string.netErr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after a cancel attempt. Stopping it halts its dispatchers, so
        // requests still queued are not sent after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }



}

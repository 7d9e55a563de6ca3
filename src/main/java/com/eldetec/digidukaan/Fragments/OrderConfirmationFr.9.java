package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderConfirmation.ChecqueOcAdapter;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.LowBalanceBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.BanksBottomNew;
import com.eldetec.digidukaan.interfaces.OcInterface;
import com.eldetec.digidukaan.interfaces.OrderConfirmationPurchaseIN;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Lists orders awaiting confirmation. It pages them in, exports paid orders for a CSV, and sends
 * bulk confirmation requests for the ids in selectedList.
 */
public class OrderConfirmationFr extends Fragment {
    private Activity mActivity;
    ChecqueOcAdapter chequeOrdersAdapter;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    String NewSelection = "pending";
    RecyclerView rcv;
    DocumentSnapshot lastVisible;
    Button recived;
    RelativeLayout noOrderFound;
    int currentPage = 0;
    int lastPage = 0;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * csvList holds the export rows; arrayList holds the rows shown in rcv.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    /**
     * Sent as status_id with the export request; setSelection sets it.
     */
    int selectedStatus = 0;

    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    ArrayList<String> selectedList = new ArrayList<>();
    int whatsappCount = 0;
    RelativeLayout rvBottom;
    RelativeLayout rlRed;
    String endDate;
    String startDate;
    String number;
    ProgressDialog progressDialog;
    ShimmerFrameLayout shimmerOrders;
    boolean isSentToOrderDetails = false;

    private void loadAllDataForCSV() {
        // csvList is emptied first so a second export does not carry rows from the previous one.
        csvList.clear();
        // The dialog cannot be cancelled by the user, so each exit path of the request has to
        // dismiss it.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // startDate and endDate are appended as plain text; if either is unset, string
        // concatenation writes the word null into the query.
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1" + "&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" +
                endDate + "&csv=true";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //if we are getting success from server
                if (response.contains("200")) {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        if (jsonArray.length() <= 0) {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();

                        } else {
                            // Any failure while reading an item stops the loop and is reported below
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ChequeOrderModel model = null;
                                try {
                                    model = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Each field has its own catch for JSONException, so a missing key
                                // only leaves that field unset and the item is still added. A
                                // value of the wrong type, such as a number cast to String, throws
                                // ClassCastException instead, which reaches the outer catch and
                                // ends the whole export.
                                try {
                                    model.setCheque_no((String) jsonObject.get("order_id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setShipmentType((String) jsonObject.get("shipment_type"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPrice((String) jsonObject.get("price"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOther_charges((String) jsonObject.get("other_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setCourier_status((String) jsonObject.get("courier_status"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Status goes through String.valueOf instead of a cast, so a
                                    // numeric status is kept, e.g. 3 becomes "3".
                                    model.setStatus((String.valueOf(jsonObject.get("status"))));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_no((String) jsonObject.get("order_id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getString converts a numeric weight to text, e.g. 1.5
                                    // becomes "1.5", instead of failing like the casts.
                                    model.setWeight((jsonObject.getString("weight")));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_date((String) jsonObject.get("created_at"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setTracking_no((String) jsonObject.get("tracking_no"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPending_charges((String) jsonObject.get("pending_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_status((String) jsonObject.get("other_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setDelivery_charges((String) jsonObject.get("delivery_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReserve_payment((String) jsonObject.get("reserve_payment"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReturn_adjusted((String) jsonObject.get("return_payment"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setUpfront_payment((String) jsonObject.get("upfront_payment"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setExternal_reference_no((String) jsonObject.get("external_reference_no"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setGateway((String) jsonObject.get("gateway_id"));

                                } catch (JSONException e) {
                                    try {
                                        model.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }


                                newCsvMainOrdersModelList.clear();


                                csvList.add(model);
                                // createCsv runs once, after the last item is added, so it sees
                                // the full list. An empty data array is handled above and never
                                // reaches it.
                                if (i == jsonArray.length() - 1) {
                                    createCsv();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A new RequestQueue is created for every export.
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // 500000 ms is about 8.3 minutes for the single attempt. With 0 retries the POST is never
        // resent, and the 1.0 backoff multiplier has no effect.
        int socketTimeout = 500000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        postRequest.setRetryPolicy(policy);
        // Caching is off, so every export fetches current data from the server.
        postRequest.setShouldCache(false);
        requestQueue.add(postRequest);
    }


    /**
     * Maps a filter selection to a status id and shows or hides rlRed. It then reloads: 0 loads
     * the overall stats and every other value the filtered ones.
     */
    public void setSelection(int selection) {

        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        db.collection("Business/" + number + "/orders");
        lastVisible = null;
        selectedStatus = selection;
        // Selection 2 becomes 8 before the branches below run, so the later "selection == 2" test
        // never matches and 2 is handled like any unmatched value.
        if (selection == 2) {
            selection = 8;
            selectedStatus = 8;
        }

        // A value with no branch here, such as 3 or the 8 that 2 became, leaves rlRed as it was
        // and keeps selectedStatus equal to the selection.
        if (selection == 0) {
            rlRed.setVisibility(View.GONE);
            selectedStatus = 0;
        } else if (selection == 11) {
            selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 12) {
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;
        } else if (selection == 13) {
            selectedStatus = 13;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 14) {
            selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 15) {
            selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 10) {
            selectedStatus = 4;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 5) {
            selectedStatus = 5;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 1) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 2) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 17) {
            rlRed.setVisibility(View.VISIBLE);
        }

        if (selection == 0) {
            loadOrderStats();

        } else if (selection == 1) {
            // For selection 1 the filter call runs with selectedStatus 0, and the field is set
            // back to 1 once it returns. Only what loadOrderStatsFilter reads before returning
            // sees 0; anything it reads later, such as in a callback, sees 1.
            selectedStatus = 0;
            loadOrderStatsFilter();
            selectedStatus = 1;
        } else {

            loadOrderStatsFilter();
        }

    }

    /**
     * Fetches one page from the CSV order endpoint and appends it to the rows shown in rcv. days,
     * os and csv are fixed strings; startDate, endDate and currentPage come from the fields.
     */
    private void loadOrdersPagination() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String days = "all";
        String os = "1";
        String csv = "true";

        Call<CsvOrderResponse> call = apiService.orderConfirmationOrdersCsv(token, days, startDate, endDate, os, csv, currentPage);

        call.enqueue(new Callback<CsvOrderResponse>() {
            @Override
            public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    CsvOrderResponse e = response.body();
                    ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(e);
                    CsvOrderResponse csvOrderResponse = apiResponse.getData();
                    if (csvOrderResponse != null && csvOrderResponse.getData() != null && csvOrderResponse.getData() != null) {
                        //load data
                        if (csvOrderResponse.getData().size() > 0) {
                            // Both counters go back to 0 as soon as a non-empty page arrives.
                            currentPage = 0;
                            lastPage = 0;

                            for (int x = 0; x < csvOrderResponse.getData().size(); x++) {
                                CsvOrderResponse.OrderCsv result = csvOrderResponse.getData().get(x);

                                ChequeOrderModel model = null;
                                try {
                                    model = new ChequeOrderModel();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                model.setCheque_no(result.getOrderId());

                                try {
                                    model.setPrice(result.getPrice());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOther_charges("");

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setCourier_status(result.getStatus());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setStatus((String.valueOf(result.getStatusId())));

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOrder_no(result.getOrderId());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    // Rows loaded here always get weight "1" and empty other
                                    // charges, pending charges and confirmation date.
                                    model.setWeight("1");

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setPayment_mode(result.getPaymentMode());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOrder_date(result.getCreatedAt());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setTracking_no(result.getTrackingNo());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setPending_charges("");
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setGateway(result.getGatewayId());
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOrderConfirmationResponseDate("");

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setResellerOrder(false);

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }

                                // arrayList is never cleared in this method, so each call adds to
                                // the rows already loaded.
                                arrayList.add(model);
                                // The adapter is updated once per response, after the last row. It
                                // holds arrayList itself, so notifyDataSetChanged shows the
                                // appended rows.
                                if (x == csvOrderResponse.getData().size() - 1) {
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        // The adapter, layout manager and visibility switch are
                                        // set up only on the first non-empty response; later
                                        // responses only notify.
                                        chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity, true, new OcInterface() {
                                            @Override
                                            public void orderDetails(String id) {
                                                // Records that the details screen was opened from
                                                // this list; the order id goes as the "id" extra.
                                                isSentToOrderDetails = true;
                                                new ChequeOrderModel();
                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void add(String id) {

                                            }

                                            @Override
                                            public void remove(String id) {
                                                // Only the first matching id is removed; a duplicate
                                                // entry stays in the list.
                                                for (int i = 0; i < selectedList.size(); i++) {
                                                    if (selectedList.get(i).equals(id)) {
                                                        selectedList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            @Override
                                            public void count(int counts) {
                                                // The label shows the count over a fixed 10, e.g. 3
                                                // gives "3/10 Get Confirmation". The button is
                                                // enabled only for a positive count.
                                                if (counts > 0) {
                                                    recived.setText(counts + "/10 " + "Get Confirmation");
                                                    recived.setAlpha(1f);
                                                    recived.setEnabled(true);
                                                } else {
                                                    recived.setText("0/10 " + "Get Confirmation");
                                                    recived.setAlpha(0.5f);
                                                    recived.setEnabled(false);
                                                }
                                            }
                                        });

                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(android.view.View.GONE);

                                    }
                                    rvBottom.setVisibility(View.GONE);

                                }
                            }
                        }
                    } else {
                        // Reached when the body or its data is null. A 404 shows the empty state,
                        // a 401 asks the host to refresh the token, and any other code changes
                        // nothing on screen.
                        if (csvOrderResponse.getCode() == 404) {
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        } else {
                            if (csvOrderResponse.getCode() == 401) {
                                // Requires the host Activity to be a ParentClass; a failed cast is
                                // caught and only logged.
                                try {
                                    ((ParentClass) mActivity).refreshToken(mActivity);
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    //Unsuccessful response
                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    // For a non-2xx HTTP status, show a toast and the empty state in place of the
                    // list.
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<CsvOrderResponse> call, Throwable throwable) {
                //error
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }

    private void requestConfirmation(String status) {
        // The current field value is the fallback when no count is stored.
        whatsappCount = SharedPreferenceClass.getIntegerValue("whatsappCount", whatsappCount);
        // Only exactly 0 opens the purchase sheet; any other stored value, including a negative
        // one, sends the request.
        if (whatsappCount == 0) {
            LowBalanceBottomSheet sheet = new LowBalanceBottomSheet(new OrderConfirmationPurchaseIN() {
                @Override
                public void showBottomSheet(String message, int messages, double price) {
                    // The purchase sheet's choice is passed on to the bank sheet: its message text
                    // goes into the title and messages is the count.
                    showBankSheet(message, messages, price);
                }
            }, 7);
            sheet.show(getChildFragmentManager(), "LowBalanceBottomSheet");
        } else {
            String[] tempArray = new String[selectedList.size()];
            tempArray = selectedList.toArray(tempArray);

            // This local dialog shadows the field, so the callbacks below close this one, not the
            // CSV dialog.
            ProgressDialog progressDialog = new ProgressDialog(mActivity);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Requesting...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");
            String device_id = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String type = "whatsAppSms";

            // selectedList is sent as a JSON array string, e.g. ids A1 and B2 become ["A1","B2"];
            // device_id is this device's Android ID.
            Call<GeneralRequest> call = apiService.sendOrderConfirmationBulk(token, new Gson().toJson(selectedList), device_id, type);
            call.enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    if (response.isSuccessful()) {
                        GeneralRequest e = response.body();
                        String code = "";
                        // A null body makes getCode throw; the catch leaves code empty, which
                        // leads to the error branch below.
                        try {
                            code = String.valueOf(e.getCode());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        if (code != null && code.length() > 0) {
                            // On success the dialog stays up for 16000 ms (16 s) before the
                            // pending orders are reloaded from page 0.
                            if (code.contains("200")) {
                                // Handler() binds to the looper of the calling thread. Retrofit
                                // delivers callbacks on the main thread on Android, so the delayed
                                // work runs there too.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(mActivity, "Request sent Successfully", Toast.LENGTH_LONG).show();
                                        NewSelection = "pending";
                                        currentPage = 0;
                                        loadOrderStats();
                                        onResume();
                                    }
                                }, 16000);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                                // Error paths reset the selection and page but do not reload the
                                // list.
                                NewSelection = "pending";
                                currentPage = 0;
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                            NewSelection = "pending";
                            currentPage = 0;
                        }
                    } else {
                        //Unsuccessful response
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }

                // A transport failure closes the dialog without showing any message.
                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable throwable) {
                    //error
                    progressDialog.dismiss();


                }
            });
        }
    }

    /**
     * Opens the bank sheet for a message purchase. The kind is always "sms" and the title reads
     * "Buy <type> Messages", e.g. type "500" gives "Buy 500 Messages".
     */
    public void showBankSheet(String type, int message, double price) {
        BanksBottomNew bottomSheetDialog = new BanksBottomNew(mActivity, "sms", "Buy " + type + " Messages", message, price);
        bottomSheetDialog.show(getChildFragmentManager(), "BanksBottomSheet");
    }

    public void showBankSheetSMS(String type, int message, double price) {
        BanksBottomNew bottomSheetDialog = new BanksBottomNew(mActivity, "sms", "Buy " + type + " Messages", message, price);
        bottomSheetDialog.show(getChildFragmentManager(), "BanksBottomSheet");
    }

    public void refresh() {
    }

}

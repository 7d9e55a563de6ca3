package com.eldetec.digidukaan;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.OrderDetailsAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderStatusUpdateResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Screen for a single order: its items, totals, courier tracking panels and status changes. Load
 * sheet PDFs and customer messages are also triggered from here.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {
    TextView  extraAmount, ItemTotal;
    String ExtraChargesPercentage;
    String UserPhone;
    ImageButton call;
    TextView Status;
    String sPhone;

    String sOrderId;
    ProgressDialog progressdialog, progressDialog3,progressDialo;

    JSONObject jsonObject;
    ScrollView srv;
    String trackingNumber = "", stProduct_description = "";
    RelativeLayout rvBluex, rvLep, rvTrax,rvDaewoo,rvMovex,rvTcs,rvSwyft;
    RecyclerView rcv;
    TextView tvTrack;
    RelativeLayout courierTags;

    ProgressBar loadingBar;

    ArrayList<String> colors = new ArrayList<>(), Urls = new ArrayList<>(), price = new ArrayList<>(), Size = new ArrayList<>(),
            names = new ArrayList<>();

    int statusInt = 0;
    ArrayList<String> count = new ArrayList<>();
    String response;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    String gateway_id ="0";
    private boolean Minimize = true;
    /**
     * Static defaults, shared by every instance, that stay until a rate response overwrites them.
     */
    public static String deliveryRate = "Rs.186/kg", deliveryRateTrax = "Rs.185/kg";
    boolean showPaymentInfo = false;


    /**
     * Opens a chat with sPhone only in the com.whatsapp.w4b package. If that package is absent, a
     * Toast is shown instead.
     */
    private void showWhatsAppNewBottomSheet() {


        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + sPhone));
        sendIntent.setPackage("com.whatsapp.w4b");
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent);
        } else {
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for a load sheet link for this gateway and phone, then opens it as a PDF or
     * in a browser. When offline, only a Toast is shown.
     */
    private void downloadLoadSheet(String loadSheetId) {
        if (isOnline()) {
            StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-portal.example/api/courier/download_load_sheet?gateway_id="+ gateway_id +"&phone=" + UserPhone + "&load_sheet_id=" + loadSheetId +"&source=Android", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(final String result) {
                    if (null != result) {
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            String code = result;
                            // Success is judged by the text "200" appearing anywhere in the raw
                            // body, not by a parsed status field.
                            if (code.contains("200")) {
                                // progressDialog3 is dismissed before parsing "data". If "data" is
                                // missing, the JSONException branch dismisses it again. If
                                // pdf_link is absent or not http(s), nothing opens and no message
                                // is shown.
                                progressDialog3.dismiss();
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.has("pdf_link")) {
                                    String pdfUrl = data.getString("pdf_link");

                                    if (pdfUrl != null && (pdfUrl.startsWith("https://") || pdfUrl.startsWith("http://"))) {
                                        Uri pdf = Uri.parse(pdfUrl);
                                        // Links with these markers open directly in a browser and
                                        // are never typed as PDF.
                                        if (pdfUrl.contains(".html") || pdfUrl.contains("benefitx") || pdfUrl.contains("blue-ex")) {
                                            try {
                                                Intent webIntent = new Intent(Intent.ACTION_VIEW, pdf);
                                                Minimize = false;
                                                startActivity(webIntent); // Open in a web browser
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {


                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(pdf, "application/pdf");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                Minimize = false;
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                progressDialog3.dismiss();
                                                e.printStackTrace();
                                                Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                                Intent webIntent = new Intent(Intent.ACTION_VIEW, pdf);
                                                Minimize = false;
                                                startActivity(webIntent);
                                            }
                                        }

                                    }
                                }
                            }
                            else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog3.dismiss();
                                        Toast.makeText(OrderDetail.this, "" + result, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (final JSONException je) {
                            je.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog3.dismiss();
                                    Toast.makeText(OrderDetail.this, "Loading Failed" + je.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        progressDialog3.dismiss();
                        Toast.makeText(OrderDetail.this, error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            // 150000 ms timeout with 0 retries, so the POST is sent at most once per call.
            sr.setRetryPolicy(new DefaultRetryPolicy(
                    150000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            sr.setShouldCache(false);
            queue.add(sr);

        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Fetches the per-kg courier rate for the stored phone and stores it in deliveryRate. When
     * offline it does nothing, with no message.
     */
    private void loadDeliveryCharges() {
        if (isOnline()) {
            String UserPhone = NewOTPActivity.getPREF_PhoneNumber(this);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // OkHttp's execute blocks, so the call runs on its own thread, and every Toast is
            // posted back with runOnUiThread.
            Runnable networkTask = new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient().newBuilder().build();
                    RequestBody body = null;
                    Request request = new Request.Builder()
                            .url(" https://shop-portal.example/api/courier/get_rate?phone=" + UserPhone)
                            .method("GET", body)
                            .build();

                    okhttp3.Response response = null;
                    try {
                        response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OrderDetail.this, "Loading Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // After an IOException, response stays null and parsing is skipped, so only
                    // the failure Toast appears.
                    if (response != null) {
                        try {
                            final String responseData = response.body().string();
                            final JSONObject jsonObject = new JSONObject(responseData);
                            String code = responseData;

                            // Same rule as the load-sheet call: any "200" in the body counts as
                            // success. When "amount" is present, "kg" must also be present or
                            // getString throws JSONException.
                            if (code.contains("200")) {
                                if (jsonObject.has("amount")) {
                                    String amount = jsonObject.getString("amount");
                                    String kg = jsonObject.getString("kg");
                                    // deliveryRate is static and is written here from a background
                                    // thread. It keeps its default "Rs.186/kg" unless a response
                                    // carries "amount". Example: amount "200" gives "Rs.200/kg".
                                    deliveryRate = "Rs." + amount + "/" + "kg";
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(OrderDetail.this, "" + responseData, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OrderDetail.this, "Loading Failed" + je.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OrderDetail.this, "Loading Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            };

            Thread thread = new Thread(networkTask);
            thread.start();
        }
    }

    private void loadDeliveryChargesTrax() {
                if (isOnline()) {
                    // This request always asks for gateway_id=5, whatever gateway_id holds for
                    // this order, and only updates deliveryRateTrax.
                    StringRequest sr = new StringRequest(com.android.volley.Request.Method.GET, " https://shop-portal.example/api/courier/get_rate?gateway_id=5", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(final String result) {
                            if (null != result) {
                                try {
                                    final JSONObject jsonObject = new JSONObject(result);
                                    String code = result;
                                    if (code.contains("200")) {
                                        if(jsonObject.has("amount")){
                                            String amount = jsonObject.getString("amount");
                                            String kg = jsonObject.getString("kg");
                                            deliveryRateTrax = "Rs."+amount+"/kg";
                                        }

                                    }
                                    else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(OrderDetail.this, "" + result, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                } catch (final JSONException je) {
                                    je.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(OrderDetail.this, "Loading Failed" + je.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }
                        }

                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                Toast.makeText(OrderDetail.this, error.toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    // Same single-attempt policy as downloadLoadSheet: 150000 ms timeout, no
                    // retries.
                    sr.setRetryPolicy(new DefaultRetryPolicy(
                            150000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    sr.setShouldCache(false);
                    queue.add(sr);

                } else {
                    Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }
    }


    /**
     * Shows the tracking number, then, when online, loads the date and reveals the courier panel
     * matching gateway_id.
     */
    private void loadTrackingInfo() {
        // set status visibilty as true
        showPaymentInfo = true;
        tvTrack.setText(  getString(R.string.trackingnum) + trackingNumber);

        if (isOnline()) {
            loadDate();

            // Each gateway value reveals courierTags plus one courier panel. Any other value,
            // including the default "0", hides the panels listed in the last branch.
            if (gateway_id.equals("3")) {
                courierTags.setVisibility(View.VISIBLE);
                rvLep.setVisibility(View.VISIBLE);
            }

            else if (gateway_id.equals("5")) {
                courierTags.setVisibility(View.VISIBLE);
                rvTrax.setVisibility(View.VISIBLE);
            }

            else if (gateway_id.equals("23")) {
                courierTags.setVisibility(View.VISIBLE);
                rvDaewoo.setVisibility(View.VISIBLE);
            }


            else if (gateway_id.equals("7")) {
                courierTags.setVisibility(View.VISIBLE);
                rvMovex.setVisibility(View.VISIBLE);
            }

            else if (gateway_id.equals("17")) {
                courierTags.setVisibility(View.VISIBLE);
                rvTcs.setVisibility(View.VISIBLE);
            }

            else {
                courierTags.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvBluex.setVisibility(View.GONE);
                rvSwyft.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTcs.setVisibility(View.GONE);
            }

        } else {

            // Offline: the spinner is replaced by a message pointing to tracking.
            loadingBar.setVisibility(View.GONE);
            Status.setVisibility(View.VISIBLE);
            Status.setText(getResources().getString(R.string.see_tracking));
        }


    }

    /**
     * Builds the product description, binds the item list, and fills the item total and extra
     * charge. The scroll view is revealed only after the business document is read from cache.
     */
    private void setAdapter() {
        stProduct_description = "";
        // Joins names with ", " and ends with a period. Example: ["Shirt", "Cap"] gives "Shirt,
        // Cap.". An empty list leaves the description "".
        for (int i = 0; i < names.size(); i++) {

            if (i > 0) {
                stProduct_description = stProduct_description + ", " + names.get(i);

            } else {
                stProduct_description = stProduct_description + names.get(i);

            }

            if (i == names.size() - 1) {
                stProduct_description = stProduct_description + ".";
            }
        }


        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(llm);


        OrderDetailsAdapter orderDetailsAdapter = new OrderDetailsAdapter(this, Urls, price, count, colors, Size, names);
        rcv.setAdapter(orderDetailsAdapter);

        // Disabled so the list scrolls together with the enclosing ScrollView srv instead of on
        // its own.
        rcv.setNestedScrollingEnabled(false);


        double totalItemCost = 0;
        for (int i = 0; i < price.size(); i++) {
            // count must hold at least as many entries as price, and every entry of both must
            // parse as a double, or this loop throws. Example: counts "2","1" with prices
            // "150","300" give 2*150 + 1*300 = 600.
            totalItemCost = totalItemCost + (Double.parseDouble(count.get(i)) * Double.parseDouble(price.get(i)));
        }
        String UserPhone = NewOTPActivity.getPREF_PhoneNumber(this);
        ItemTotal.setText(getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(totalItemCost))));


        // The percentage applies to the item total and is rounded to a whole rupee. Example: "5"
        // on 1234 gives 61.7, which rounds to 62 and shows "Rs.62". A null or empty value hides
        // the field instead.
        if (ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0) {
            double extra = Double.parseDouble(ExtraChargesPercentage) / 100;

            double x = extra * totalItemCost;

            long y = Math.round(x);

            extraAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(y))));

        } else {
            extraAmount.setVisibility(View.GONE);
        }


        // Source.CACHE reads only the local Firestore cache, so if this document was never cached
        // the task fails, this listener never runs, and srv stays hidden with progressdialog still
        // showing.
        db.document("Business/" + UserPhone).get(Source.CACHE).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                srv.setVisibility(View.VISIBLE);
                progressdialog.dismiss();

            }
        });

    }



    /**
     * Shows a blocking wait dialog, then sends the mapped status for sOrderId using the stored
     * "dokaanToken" (empty if none is stored).
     */
    public void setData(int i) {
        progressDialo.setCancelable(false);
        progressDialo.setMessage(getResources().getString(R.string.please_wait));
        progressDialo.show();
        Date currentTime = Calendar.getInstance().getTime();
        String strDate = DateFormat.getDateTimeInstance().format(currentTime);

        String status = "0";
        // Maps statusInt to the code sent to the server: 0 and 1 give "0"; 2, 4 and 6 give "4"; 3
        // gives "3"; 5 gives "5"; any other value keeps "0".
        if (statusInt == 0 || statusInt == 1) {
            status = "0";
        } else if (statusInt == 2) {
            status = "4";
        } else if (statusInt == 3) {
            status = "3";
        } else if (statusInt == 4) {
            status = "4";
        } else if (statusInt == 5) {
            status = "5";
        } else if (statusInt == 6) {
            status = "4";
        }


        Retrofit retrofit = RetrofitClient.getClient();
        ApiService apiService = retrofit.create(ApiService.class);
        final String[] finalStatus = {status};
        apiService.updateOrderStatus(SharedPreferenceClass.getValue("dokaanToken", ""), sOrderId, finalStatus[0]).enqueue(new Callback<OrderStatusUpdateResponse>() {
            @Override
            public void onResponse(Call<OrderStatusUpdateResponse> call, Response<OrderStatusUpdateResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {

                    OrderStatusUpdateResponse container = response.body();

                    ApiResponse<OrderStatusUpdateResponse> wrapper =
                            new ApiResponse<>(container);

                    OrderStatusUpdateResponse result = wrapper.getData();
                    // The update counts as done only when both the HTTP call succeeds and the
                    // body's own code is 200. The dialog is dismissed on every path.
                    if (result.getCode() == 200) {
                        Toast.makeText(OrderDetail.this, "Status Updated Successfully", Toast.LENGTH_LONG).show();
                        progressDialo.dismiss();
                    } else {
                        Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                        progressDialo.dismiss();
                    }

                } else {

                    Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    progressDialo.dismiss();
                }

            }

            @Override
            public void onFailure(Call<OrderStatusUpdateResponse> call, Throwable t) {
                // Dismissing the dialog and showing the error sit inside a try, so an exception
                // here cannot escape the callback.
                try {
                    progressDialo.dismiss();
                    showError(OrderDetail.this, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }




    /**
     * Composes the customer message for status code i, adjusts inventory where needed, then sends
     * the message to sPhone and pushes the status.
     */
    private void sendSms(int i) {

        String message = "";
        String BusinessInfo = Dashboard.getPREF_NAME(this);
        String Url = Dashboard.getPREF_Url(this);

        // i picks both the customer message and the inventory action. For 1 and 4 the wait dialog
        // is shown and left open here, while the other cases dismiss it. 1, 3 and 11 mark
        // inventory "Accepted", and 4 marks it "cancelled". 2 sends the same cancellation text as
        // 4 but leaves inventory unchanged.
        if (i == 1) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is confirmed. The merchant will contact you soon for delivery." + "\n" + "Track order with this link" + "\n" + Url + "/order-detail/" + sOrderId;
            progressDialo.setCancelable(false);
            progressDialo.setMessage(getString(R.string.wait));
            progressDialo.show();
            updateInventoryInformation("Accepted");

        } else if (i == 2) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is cancelled by merchant. Contact merchant:" + UserPhone;
            progressDialo.dismiss();

        } else if (i == 3) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is shipped." + "\n" + "Track order with this link" + "\n" + Url + "/order-detail/" + sOrderId;
            updateInventoryInformation("Accepted");

            progressDialo.dismiss();

        } else if (i == 4) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is cancelled by merchant. Contact merchant:" + UserPhone;
            progressDialo.setCancelable(false);
            progressDialo.setMessage(getString(R.string.wait));
            progressDialo.show();
            updateInventoryInformation("cancelled");

        } else if (i == 5) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is delivered. Thank you for your order.\n" + "Place next order with below link" + "\n" + Url;
            progressDialo.dismiss();

        }
        else if (i==11){
            updateInventoryInformation("Accepted");
           int length =  trackingNumber.length();

         message = "Your Order " + sOrderId + " from " + BusinessInfo + " is shipped by courier company."+ "Tracking id is " + trackingNumber+"\n" +"Track order with this link" + "\n" + Url + "/order-detail/" + sOrderId;
            progressDialo.dismiss();

        }
        // For an i outside the handled values, an empty message is still passed on and
        // updateStatusOnAWS still runs.
        sendSms(message, this, sPhone);
        updateStatusOnAWS(i);

    }
}

package com.eldetec.digidukaan.payments.PaymentLinks;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Models.PaymentLinkResponse;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for payment links. It loads paid orders through Volley (searchTv1) and searches orders
 * through Retrofit (searchText). For a searched order it offers to generate a payment link from a
 * bottom sheet.
 */
public class PaymentLinks extends ParentClass {

    RelativeLayout noOrderFound;
    String updatedStatusOnFireStore;
    ShimmerFrameLayout shimmerOrders;
    ChequeOrdersAdapter chequeOrdersAdapter;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    boolean isSentToOrderDetails = false;
    RecyclerView rcv;
    /**
     * Sent as status_id in the paid-orders request.
     */
    int selectedStatus = 0;
    HorizontalScrollView hsv;
    ProgressDialog progressDialog;
    String startDate, endDate;
    ImageButton cancel;
    RelativeLayout rvDate;
    /**
     * Order id of the last row whose accept action fired. The bottom-sheet callbacks read it
     * later, so a newer accept replaces it.
     */
    String idN = "";
    boolean isLostCount;
    NewOrdersAdapter adapter;

    @Override
    public void previewPdf(Context context, File file) {

        try {
            // The authority must match the FileProvider declared for the app. If the file lies
            // outside that provider's paths, this throws, and the catch below toasts the exception
            // message.
            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", file);
            PackageManager packageManager = getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");

            // Probe by type only, with no data, to learn whether any installed activity handles
            // CSV before building a chooser.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Both grant flags are needed because the receiver only gets a content URI, not
                // file access.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                Intent intent1 = Intent.createChooser(intent, "Open Report");
                startActivity(intent1);
            } else {

                // No viewer found for the type: target the Office app directly
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .setDataAndType(uri, "text/comma-separated-values")
                        .setPackage("com.microsoft.office.officehubrow");
                // If the named package is not installed, this throws ActivityNotFoundException,
                // which is handled below.
                startActivity(intent);
            }

        } catch (Exception e) {
            // A missing viewer gets a fixed hint. Any other exception shows its own message
            // through the passed context.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(PaymentLinks.this, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();

    boolean isSearching = false;

    /**
     * Filters the current search adapter. Stopping the scroll first keeps the list from moving
     * while the data set changes. Does nothing until a search has built an adapter.
     */
    private void filter(String text) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }

    }

    boolean isSearchClicked = false;

    /**
     * Switches the screen into search mode: shimmer and cancel shown, list, date row and status
     * strip hidden. Then it queries the server with the fixed third argument "0".
     */
    private void searchText(String text) {

        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);

        // Clearing empties the list that an existing adapter may still hold. Results then go into
        // a fresh list.
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        isSearching = true;
        ApiService apiInterface = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<SearchOrderResponse> call = apiInterface.searchOrders(token,text,"0");
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, Response<SearchOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // progressDialog is only created in GenerateLinkAPI, so it may still be null
                    // here. The catch absorbs that.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    isSearching = false;
                    SearchOrderResponse resp1 = response.body();
                    ApiResponse<SearchOrderResponse> enc = new ApiResponse<>(resp1);
                    SearchOrderResponse orderResponse = enc.getData();
                    // The code inside the body decides the outcome: 200 builds rows, 401 refreshes
                    // the token, 404 shows the empty view. Any other code leaves the view as it
                    // is.
                    if (orderResponse.getCode() == 200) {
                        if (orderResponse.getData() != null && orderResponse.getData().size() > 0) {
                            for (int i = 0; i < orderResponse.getData().size(); i++) {
                                OrderItem order = orderResponse.getData().get(i);

                                OrdersModel ordersModel = new OrdersModel();
                                String price = order.getPrice();
                                ordersModel.setPriceList(price);
                                try {
                                    // A failure reading the order id falls back to "0" so the row
                                    // is still added.
                                    ordersModel.setOrderNumberList(order.getOrderId());
                                } catch (Exception e) {
                                    ordersModel.setOrderNumberList("0");
                                }
                                String date = order.getCreatedAt();
                                ordersModel.setDateList(date);
                                // This is a substring test on the decimal text. Ids such as 11,
                                // 111 or 211 all pass and carry the status text as tracking
                                // status; every other id gets null.
                                if (String.valueOf(order.getStatusId()).contains("11")) {
                                    updatedStatusOnFireStore = order.getStatus();

                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                } else {
                                    ordersModel.setTrackingStatus(null);
                                }
                                ordersModel.setGateway(order.getGatewayId());

                                ordersModel.setTrackingNum(order.getTrackingNo());

                                String StatusList = String.valueOf(order.getStatus());

                                ordersModel.setStatusList(StatusList);
                                // Every row gets the same fixed image URL.
                                ordersModel.setUrllist("https://storage-bucket.example/148811234127245499.jpg");

                                // This list is never filled or passed on.
                                ArrayList<Object> urls = new ArrayList<>();

                                urls.size();
                                try {
                                    // orderSource rules: null means not a reseller order. "0"
                                    // means neither flag. "1" means a reseller order that also
                                    // comes from a reseller. "2" means a reseller order not from a
                                    // reseller. Any other value only sets the reseller name.
                                    String orderSource = order.getOrderSource();
                                    if (orderSource == null) {
                                        ordersModel.setResellerOrder(false);
                                    } else {
                                        try {
                                            ordersModel.setResellerName(order.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSource.equals("0")) {
                                            ordersModel.setResellerOrder(false);
                                            ordersModel.setFromReseller(false);
                                        } else {
                                            if (orderSource.equals("1")) {
                                                String other_store_business_name = "";
                                                try {
                                                    other_store_business_name = order.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setStoreUrl(order.getOrderSourceName());

                                                ordersModel.setFromReseller(true);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(other_store_business_name);
                                            } else if (orderSource.equals("2")) {

                                                String other_store_business_name = "";
                                                try {
                                                    other_store_business_name = order.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setFromReseller(false);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(other_store_business_name);
                                                ordersModel.setStoreUrl(order.getOrderSourceName());

                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Item count is always "1" for searched rows.
                                ordersModel.setItemCountList("1");
                                try {
                                    ordersModel.setExternalRef(String.valueOf(order.getExternalReferenceNo()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ordersModelArrayListSearch.add(ordersModel);

                                // The adapter is rebuilt and set for every row with the growing
                                // list. After the loop the last one holds all rows.
                                adapter = new NewOrdersAdapter(PaymentLinks.this, ordersModelArrayListSearch, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // Position is used as a flag here: 0 hides and 1 shows the
                                        // empty view, and other values are ignored.
                                        if (position == 0) {
                                            showNoOrderFound(false);
                                        } else if (position == 1) {
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderId) {
                                        try {
                                            idN = String.valueOf(orderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // One callback generates a link for idN; the other opens
                                        // OrderDetail for idN.
                                        GenericBottomSheet genericBottomSheet = new GenericBottomSheet(PaymentLinks.this, "Generate Payment Link", "Share this link with your customer, they can make payment using this link", "Generate", "Order Detail", true, new WrongOtpCallBacks() {
                                            @Override
                                            public void retry(int widthdraw) {
                                                try {
                                                    GenerateLinkAPI(idN);
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            @Override
                                            public void close(int widthr) {
                                                try {
                                                    isSentToOrderDetails = true;
                                                    Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);
                                                    intent.putExtra("id", idN);
                                                    startActivity(intent);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // Not cancelable, so the sheet cannot be dismissed by
                                        // tapping outside or pressing back.
                                        genericBottomSheet.setCancelable(false);
                                        genericBottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                },true);

                                if (ordersModelArrayListSearch.size() > 0) {
                                    showNoOrderFound(false);
                                    rcv.setAdapter(adapter);
                                }
                                else {
                                    showNoOrderFound(true);
                                }


                            }
                        }


                    } else if (orderResponse.getCode() == 401) {
                        try {
                            // Only the token is refreshed; the search is not re-sent here.
                            refreshToken(PaymentLinks.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (orderResponse.getCode() == 404) {
                        showNoOrderFound(true);
                    }



                }
            }

            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Transport failures show the generic error with an empty message.
                showError(PaymentLinks.this, "");

            }
        });


    }

    /**
     * Shows a non-cancelable progress dialog, dismissed in both callbacks, then asks the server
     * for a link for this order id. Each call replaces the dialog held in the field.
     */
    private void GenerateLinkAPI(String id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Generating Link");
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService apiInterface = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<PaymentLinkResponse> call = apiInterface.generateLink(token,id);
        call.enqueue(new Callback<PaymentLinkResponse>() {
            @Override
            public void onResponse(Call<PaymentLinkResponse> call, Response<PaymentLinkResponse> response) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    PaymentLinkResponse resp1 = response.body();
                    ApiResponse<PaymentLinkResponse> enc = new ApiResponse<>(resp1);

                    // All body handling sits inside this try, so a null body or null data is
                    // logged instead of crashing the callback.
                    try {
                        if (enc.getData().getCode() == 200) {
                            String message = null;
                            try {
                                message = enc.getData().getMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String finalMessage = message;
                            // The link sheet appears only when the code is 200, the message
                            // contains "successfully" in any case, and the link is non-empty.
                            // Otherwise nothing is shown.
                            if ((finalMessage != null && finalMessage.length() > 0) && finalMessage.toLowerCase().contains("successfully")) {
                                try {
                                    // Kept in a field because the copy callback reads it after
                                    // this method returns.
                                    link = enc.getData().getData().getLink();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (link!=null && link.length()>0) {
                                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(PaymentLinks.this, "Payment Link Generated Successfully", "This payment link is valid for next 24 hours, share it with your customer, you can see payment status inside order details screen.\n link: " + link, "Copy", "Close", true, new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int widthdraw) {

                                            // The copy action puts the link on the clipboard as
                                            // plain text.
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("Copied Text",
                                                    link);
                                            clipboard.setPrimaryClip(clip);


                                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            Dashboard.Minimize = false;
                                            try {
                                                // Restart this screen after copying the link
                                                Handler handler = new Handler();
                                                // Posted with zero delay, so the restart runs after
                                                // the current callback returns. A new instance of
                                                // this screen starts before this one finishes, which
                                                // reloads the list.
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        Intent intent = new Intent(PaymentLinks.this, PaymentLinks.class);
                                                         startActivity(intent);
                                                        finish();
                                                    }
                                                }, 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void close(int widthr) {

                                        }
                                    });
                                    genericBottomSheet.setCancelable(false);
                                    genericBottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                }
                            }
                        } else {
                            String message = null;
                            try {
                                // getMessage is tried only when getError throws. A null error with
                                // no exception leaves the message null and shows no toast.
                                message = enc.getData().getError();
                            } catch (Exception e) {
                                try {
                                    message = enc.getData().getMessage();
                                } catch (Exception e1) {
                                    e.printStackTrace();
                                }
                            }
                            String finalMessage = message;
                            if ((finalMessage != null && finalMessage.length() > 0)) {
                                Toast.makeText(PaymentLinks.this, finalMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<PaymentLinkResponse> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });




    }

    /**
     * Last generated payment link, read by the copy action.
     */
    String link = "";
    boolean isDataSearched = false;
        /**
         * Loads paid orders for the stored phone number with the fixed os "1", the selected
         * status, the date range and the search key. All of these go in the query string of a POST
         * with no body.
         */
        private void searchTv1(String key) {
            isDataSearched = true;
            arrayList.clear();
            noOrderFound.setVisibility(View.GONE);
            arrayList = new ArrayList<>();
            shimmerOrders.setVisibility(View.VISIBLE);
            shimmerOrders.startShimmer();
            rcv.setVisibility(View.GONE);
            isLostCount = true;
            String pos = "1";

            int sta_id = selectedStatus;
            String url = "https://shop-backend.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=" + pos + "&status_id=" + sta_id + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + key;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The check is on the raw text. Any body containing "200" anywhere,
                            // for example inside a price, goes on to the JSON parse. Parse
                            // failures are only logged, and the shimmer stays up.
                            if (response.contains("200")) {
                                try {
                                    JSONObject jsonObjectMain = new JSONObject(response);
                                    JSONObject jso = jsonObjectMain.getJSONObject("data");
                                    // Expected shape: an outer object whose "data" object holds a
                                    // "data" array of orders.
                                    JSONArray ContactDetailsArray = jso.getJSONArray("data");
                                    if (ContactDetailsArray.length() > 0) {
                                        for (int i = 0; i < ContactDetailsArray.length(); i++) {

                                            JSONObject jsonObject = ContactDetailsArray.getJSONObject(i);
                                            ChequeOrderModel chequeOrderModel = null;

                                            try {
                                                chequeOrderModel = new ChequeOrderModel();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            // Each field sits in its own try, so a missing key
                                            // leaves just that field unset and the row is still
                                            // added.
                                            try {
                                                // order_id fills both the cheque number and the
                                                // order number below.
                                                chequeOrderModel.setCheque_no((String) jsonObject.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setPrice((String) jsonObject.get("price"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setOther_charges((String) jsonObject.get("other_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setCourier_status((String) jsonObject.get("courier_status"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // String.valueOf accepts a numeric or a text status
                                                // alike.
                                                chequeOrderModel.setStatus(String.valueOf(jsonObject.get("status")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                chequeOrderModel.setOrder_no((String) jsonObject.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // getString turns a numeric weight into text instead
                                                // of failing.
                                                chequeOrderModel.setWeight(jsonObject.getString("weight"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setOrder_date((String) jsonObject.get("created_at"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setTracking_no((String) jsonObject.get("tracking_no"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setPending_charges((String) jsonObject.get("pending_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                chequeOrderModel.setGateway((String) jsonObject.get("gateway_id"));

                                            } catch (JSONException e) {
                                                try {
                                                    chequeOrderModel.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }

                                            arrayList.add(chequeOrderModel);
                                            // Build the adapter once the last row has been parsed
                                            if (i == ContactDetailsArray.length() - 1) {
                                                chequeOrdersAdapter = new ChequeOrdersAdapter(true, arrayList, PaymentLinks.this, false, new ordersInterface() {

                                                    @Override
                                                    public void details(int position) {


                                                        isSentToOrderDetails = true;
                                                        ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                        // Position indexes arrayList; the row's order number
                                                        // opens OrderDetail.
                                                        chequeOrderModel = arrayList.get(position);
                                                        String selected_id = chequeOrderModel.getOrder_no();
                                                        Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);
                                                        intent.putExtra("id", selected_id);
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void acceptOrder(String orderId) {

                                                    }

                                                    @Override
                                                    public void cancelOrder(int position) {

                                                    }
                                                });
                                                rcv.setLayoutManager(new

                                                        LinearLayoutManager(PaymentLinks.this, RecyclerView.VERTICAL, false));
                                                rcv.setAdapter(chequeOrdersAdapter);

                                                rcv.setVisibility(View.VISIBLE);
                                                shimmerOrders.setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);

                                        // Empty result: shimmer and list hidden, empty view shown.
                                        noOrderFound.setVisibility(View.VISIBLE);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(PaymentLinks.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Shows the VolleyError text, including timeouts.
                        Toast.makeText(PaymentLinks.this, error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // No extra headers are sent.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // A new request queue is created for every search.
            RequestQueue queue = Volley.newRequestQueue(PaymentLinks.this);
            // Timeout is 500000 ms, about 8 minutes 20 seconds, with 0 retries. A timeout goes
            // straight to the error listener and the POST is not re-sent.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off, so every search reaches the server.
            postRequest.setShouldCache(false);

            queue.add(postRequest);
        }
    }

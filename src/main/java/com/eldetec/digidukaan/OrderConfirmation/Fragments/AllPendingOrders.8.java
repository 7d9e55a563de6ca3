package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists pending orders. There are two search paths: a Retrofit search shown through
 * NewOrdersAdapter, and a Volley search shown through ChequeOrdersAdapter. Both put a shimmer in
 * place of the list while loading.
 */
public class AllPendingOrders extends Fragment {
    private Activity mActivity;
    RecyclerView rcv;
    RelativeLayout noOrderFound, rvDate;
    NewOrdersAdapter adapter;
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    String updatedStatusOnFireStore;
    ShimmerFrameLayout shimmerOrders;
    HorizontalScrollView hsv;
    ImageButton cancel;
    ProgressDialog progressDialog;
    String endDate;
    String startDate;
    boolean isLostCount;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<ChequeOrderModel>();
    ChequeOrdersAdapter chequeOrdersAdapter;
    /**
     * Sent as status_id in the paid-order search.
     */
    int selectedStatus = 0;
    boolean isSentToOrderDetails = false;
    boolean isDataSearched = false;

    /**
     * Opens the given file through the FileProvider authority, which must match the provider
     * declared for this app. The view intent is tagged as CSV, and read and write grants are added
     * so the receiving app can open the content URI.
     */
    public void previewPdf(Context context, File file) {
        try {
            Uri uri = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", file);

            PackageManager packageManager = mActivity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // If some app declares it can view CSV, the user picks one. Otherwise the intent is
            // aimed at one fixed package, and if that package is absent startActivity throws
            // ActivityNotFoundException.
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                startActivity(Intent.createChooser(intent, "Open Report"));
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                browserIntent.setDataAndType(uri, "text/comma-separated-values");
                browserIntent.setPackage("com.microsoft.office.officehubrow");
                startActivity(browserIntent);
            }
        } catch (Exception e) {
            // A missing viewer gets a fixed hint, and any other failure shows its own message.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(mActivity, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scrolling is stopped before the data change is signalled. Until the first search has built
     * an adapter, this does nothing.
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
     * Runs a token-authenticated search for orders. The shimmer replaces the list, date row and
     * horizontal filters while the call runs, and the cancel button is shown.
     */
    private void searchText(String valusde) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        // Clearing first also empties the list the previous adapter still holds. The new instance
        // then collects only this search's results.
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token is read from shared preferences, and the third argument is always "0".
        Call<SearchOrderResponse> call = apiService.searchOrders(
                SharedPreferenceClass.getValue("dokaanToken",""),
                valusde,"0");
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, Response<SearchOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try {
                    // Wrapped so that a dialog that was never shown or is already gone does not
                    // stop the response handling below.
                    progressDialog.dismiss();
                } catch (Exception x) {
                    x.printStackTrace();
                }

                // Check if the response was successful
                if (response.isSuccessful()) {
                    SearchOrderResponse searchOrderResponse = null;
                    searchOrderResponse = response.body();
                    // Access the parsed search response object
                    ApiResponse<SearchOrderResponse> apiResponse = new ApiResponse<>(searchOrderResponse);
                    searchOrderResponse = apiResponse.getData();
                    // This checks the code inside the body, not the HTTP status, which only has to
                    // be successful to reach here.
                    if (searchOrderResponse.getCode() == 200) {
                        if (searchOrderResponse.getData() != null && searchOrderResponse.getData().size() > 0) {
                            for (int i = 0; i < searchOrderResponse.getData().size(); i++) {
                                OrderItem item = searchOrderResponse.getData().get(i);

                                OrdersModel ordersModel = new OrdersModel();
                                ordersModel.setPriceList(item.getPrice());
                                // If the order id cannot be read, the row falls back to "0" so it
                                // is still listed.
                                try {
                                    ordersModel.setOrderNumberList(item.getOrderId());
                                } catch (Exception x) {
                                    ordersModel.setOrderNumberList("0");
                                }

                                ordersModel.setDateList(item.getCreatedAt());
                                // The status id is matched as text, so any id whose digits contain
                                // "11" counts. For example, 11 and 211 take the item status as
                                // tracking status, while 5 gives null.
                                if (String.valueOf(item.getStatusId()).contains("11")) {
                                    updatedStatusOnFireStore = item.getStatus();
                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                } else {
                                    ordersModel.setTrackingStatus(null);
                                }
                                ordersModel.setGateway(item.getGatewayId());
                                ordersModel.setTrackingNum(item.getTrackingNo());
                                ordersModel.setStatusList(String.valueOf(item.getStatus()));
                                // Every row gets the same fixed image URL, and item images are not
                                // read.
                                ordersModel.setUrllist("https://assets.shop.example/148811234127245499.jpg");
                                ArrayList<String> listUrl = new ArrayList<>();
                                listUrl.size();
                                try {
                                        String invSo = item.getOrderSource();
                                        if (invSo == null) {
                                            ordersModel.setResellerOrder(false);
                                        } else {
                                            try {
                                                ordersModel.setResellerName(item.getResellerName());
                                            } catch (Exception xe) {
                                                xe.printStackTrace();
                                            }
                                            // orderSource drives two flags. "0" clears both, "1"
                                            // sets fromReseller and resellerOrder, and "2" sets
                                            // resellerOrder only. Any other text leaves both at
                                            // the model defaults, and null sets only resellerOrder
                                            // to false.
                                            if(invSo.equals("0")){
                                                ordersModel.setResellerOrder(false);
                                                ordersModel.setFromReseller(false);
                                            }else if(invSo.equals("1")){
                                                try {
                                                String storeName = "";
                                                try {
                                                    storeName = item.getOtherStoreBusinessName();
                                                }catch (Exception x){x.printStackTrace();}
                                                ordersModel.setStoreUrl(item.getOrderSourceName());
                                                ordersModel.setFromReseller(true);
                                                        ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(storeName);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            }else if(invSo.equals("2")){
                                                try {
                                                    String storeName = "";
                                                    try {
                                                        storeName = item.getOtherStoreBusinessName();
                                                    }catch (Exception x){x.printStackTrace();}
                                                    ordersModel.setFromReseller(false);
                                                    ordersModel.setResellerOrder(true);
                                                    ordersModel.setStoreNam(storeName);
                                                    ordersModel.setStoreUrl(item.getOrderSourceName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                } catch (Exception xe) {
                                    xe.printStackTrace();
                                }
                                // Every search row reports an item count of "1".
                                ordersModel.setItemCountList("1");
                                ordersModelArrayListSearch.add(ordersModel);

                                // A fresh adapter is built for every item over the growing list.
                                // The one built after the last item holds every result and is the
                                // one left on the RecyclerView.
                                adapter = new NewOrdersAdapter(mActivity, ordersModelArrayListSearch, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // The adapter reports through details(): 0 hides the empty
                                        // state and 1 shows it.
                                        if (position == 0) {
                                            showNoOrderFound(false);
                                        } else if (position == 1) {
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String mess) {
                                        try {
                                            String trackingId = String.valueOf(mess);
                                            // Records that OrderDetail was opened from this list.
                                            // The order id travels as the "id" extra.
                                            isSentToOrderDetails = true;
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", trackingId);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void cancelOrder(int position) {
                                    }
                                }, false);

                                if (ordersModelArrayListSearch.size() > 0) {
                                    showNoOrderFound(false);
                                    rcv.setAdapter(adapter);
                                } else {
                                    showNoOrderFound(true);
                                }
                            }
                        }
                    } else if (searchOrderResponse.getCode() == 401) {
                        try {
                            ParentClass parentClass = (ParentClass) mActivity;
                            parentClass.refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (searchOrderResponse.getCode() == 404) {
                        showNoOrderFound(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                try {
                    // Same guard as in onResponse, so the error is still shown when dismissing
                    // fails.
                    progressDialog.dismiss();
                } catch (Exception x) {
                    x.printStackTrace();
                }
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }

    /**
     * Searches paid orders over Volley for selectedStatus between startDate and endDate, then
     * shows the results in a ChequeOrdersAdapter.
     */
    private void searchTv1(String data) {
        isDataSearched = true;
        // Clearing before replacing empties the list the current ChequeOrdersAdapter still points
        // at, so stale rows cannot be opened by position.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Only the search value is URL-encoded. Phone, status and dates are appended raw, so they
        // must already be URL-safe, and an unset date is sent as the text "null".
        String url = " https://api.shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + Uri.encode(data);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is a plain substring test on the raw body, not a parsed status
                        // code, so any body that contains "200" anywhere gets through. If such a
                        // body is not in the expected shape, the JSON error is caught at the outer
                        // catch and the list stays hidden.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = jsonData.getJSONArray("data");
                                // An empty result stops the shimmer, shows the empty state and
                                // returns before any adapter is built.
                                if (jsonArray.length() <= 0) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                    return;
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject details = jsonArray.getJSONObject(i);
                                    ChequeOrderModel model = null;
                                    try {
                                        model = new ChequeOrderModel();
                                    } catch (Exception x) {
                                        x.printStackTrace();
                                    }
                                    try {
                                        // Each field is read with get() and cast to String. A
                                        // missing key throws JSONException, which is caught here,
                                        // so only that setter is skipped and the row is still
                                        // added. A non-string value throws ClassCastException
                                        // instead, which only the outer catch handles, and that
                                        // ends the whole loop.
                                        model.setCheque_no((String) details.get("order_id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        model.setPrice((String) details.get("price"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setOther_charges((String) details.get("other_charges"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setCourier_status((String) details.get("courier_status"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // status goes through String.valueOf and weight through
                                        // getString, so these two accept numbers as well as
                                        // strings.
                                        model.setStatus(String.valueOf(details.get("status")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setOrder_no((String) details.get("order_id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setWeight(details.getString("weight"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setOrder_date((String) details.get("created_at"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setTracking_no((String) details.get("tracking_no"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setPending_charges((String) details.get("pending_charges"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // gateway_id is read as a string first, and the catch
                                        // retries it as an int.
                                        model.setGateway((String) details.get("gateway_id"));// payment gateway id
                                    } catch (JSONException e) {
                                        try {
                                            model.setGateway(String.valueOf((int) details.get("gateway_id")));
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                        e.printStackTrace();
                                    }
                                    arrayList.add(model);
                                    // The adapter is built once, after the last row is parsed, so
                                    // the list appears only when the whole array has been read.
                                    if (i == jsonArray.length() - 1) {
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                            @Override
                                            public void details(int position) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel model = new ChequeOrderModel();
                                                // The position indexes arrayList, and order_no was
                                                // filled from order_id, so OrderDetail receives the
                                                // order id as the "id" extra.
                                                String trackingId = arrayList.get(position).getOrder_no();

                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id", trackingId);

                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String mess) {

                                            }

                                            @Override
                                            public void cancelOrder(int position) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No headers are added, so this request carries no dokaanToken, unlike the
                // Retrofit search.
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // 500000 ms is a 500 s socket timeout. With 0 retries the backoff multiplier never
        // applies.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Caching is off so a repeated search always reaches the server.
        stringRequest.setShouldCache(false);
        //Adding request to the Queue
        requestQueue.add(stringRequest);
    }

    /**
     * The fragment must be attached, since getActivity() is used here. SharedPreferenceClass is
     * initialised before the stored language is read.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }

    /**
     * The tests run in order, so "roman" wins over "ur" and "sd" in the same value, and anything
     * else, including "", falls back to plain English. Each branch also changes the process-wide
     * default Locale.
     */
    private void setLocale(String langua) {
        if (langua.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (langua.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (langua.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

}

package com.eldetec.digidukaan.Fragments;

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
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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
 * Lists paid orders and runs two separate searches into the same RecyclerView. searchText uses
 * Retrofit and fills NewOrdersAdapter with OrdersModel rows. searchTv1 uses Volley and fills
 * ChequeOrdersAdapter with ChequeOrderModel rows. The last search to finish decides which adapter
 * rcv shows.
 */
public class PaidOrders extends Fragment {

    ProgressDialog progressDialog;

    private Activity mActivity;
    ShimmerFrameLayout shimmerOrders;

    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    RecyclerView rcv;
    NewOrdersAdapter adapter;
    ChequeOrdersAdapter chequeOrdersAdapter;

    RelativeLayout noOrderFound;

    String startDate;
    String endDate;
    int selectedStatus = 0;
    HorizontalScrollView hsv;

    boolean isLostCount = false;

    /**
     * getUriForFile only succeeds when this authority and the file's directory are declared for
     * the FileProvider. Otherwise it throws, and the generic toast below shows the message. The
     * file is always offered as CSV, whatever its name.
     */
    public void previewPdf(final Context context, File pdfFile) {

        try {
            Uri uri = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", pdfFile);
            PackageManager packageManager = mActivity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            // This probe has a type but no data, so it only asks whether some installed activity
            // claims the CSV MIME type. If none does, the else branch targets one fixed package,
            // and if that package is absent, startActivity throws ActivityNotFoundException.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                // The receiving app has no access to a content URI from this provider unless these
                // grant flags travel with the intent.
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                Intent intent1 = Intent.createChooser(intent, "Open Report");
                startActivity(intent1);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                intent = intent.setPackage("com.microsoft.office.officehubrow");
                startActivity(intent);
            }
        } catch (Exception e) {

            // Only a missing viewer gets the hint. Any other failure shows the exception's own
            // message through the caller's context.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(mActivity, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    ArrayList <OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * Does nothing until searchText has created an adapter. Scrolling is halted before the adapter
     * is refreshed and filtered.
     */
    private void filter(String text){
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }
    }

    boolean isSentToOrderDetails = false;
    boolean isSearching = false;

    //Dates
    RelativeLayout rvDate;

    ImageButton cancel;
    /**
     * Switches the screen to search mode by hiding the empty state, date row and status strip, and
     * showing the shimmer and the cancel button. The request sends the stored dokaanToken, or an
     * empty string when none is stored.
     */
    private void searchText(final String order_num){
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);

        hsv.setVisibility(View.GONE);

        ordersModelArrayListSearch.clear();

        // A fresh list is assigned, so the adapter built below holds only this search's results.
        ordersModelArrayListSearch=new ArrayList<>();
        isSearching = true;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<SearchOrderResponse> userCall = apiService.searchOrders(SharedPreferenceClass.getValue("dokaanToken",""), order_num,"0");
        userCall.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchOrderResponse> call, @NonNull Response<SearchOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    progressDialog.dismiss();
                }catch (Exception e){e.printStackTrace();}
                // A non-2xx HTTP reply is ignored here and leaves isSearching true. After a 2xx
                // reply the body's own code decides what happens: 200 fills the list, 401 asks the
                // host activity to refresh the token, and 404 shows the empty state. Any other
                // code changes nothing on screen.
                if(response.isSuccessful()){
                    isSearching = false;
                    SearchOrderResponse beanForApi = response.body();
                    ApiResponse<SearchOrderResponse> responseWrapper = new ApiResponse<>(beanForApi);
                    SearchOrderResponse searchOrderResponse = responseWrapper.getData();

                    if(searchOrderResponse.getCode() == 200){
                        if(searchOrderResponse.getData()!=null && searchOrderResponse.getData().size()>0){

                            for(int i =0; i< searchOrderResponse.getData().size();i++){
                                OrderItem orderItem   = searchOrderResponse.getData().get(i);
                                OrdersModel ordersModel = new OrdersModel();
                                ordersModel.setPriceList(orderItem.getPrice());

                                try {
                                    // If the id getter throws, the row keeps the order number "0".
                                    ordersModel.setOrderNumberList(orderItem.getOrderId());
                                }catch (Exception e){
                                    ordersModel.setOrderNumberList("0");
                                }
                                ordersModel.setDateList(orderItem.getCreatedAt());
                                String statusString = String.valueOf(orderItem.getStatusId());
                                // This is a substring test on the status id. 11 matches, but so do
                                // 110 and 211. Only matching orders get a tracking status, and the
                                // last match is also kept in updatedStatusOnFireStore.
                                if(statusString.contains("11")){
                                    updatedStatusOnFireStore =  orderItem.getStatus();
                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);

                                }else{
                                    ordersModel.setTrackingStatus(null);
                                }
                                ordersModel.setGateway(orderItem.getGatewayId());
                                ordersModel.setTrackingNum(orderItem.getTrackingNo());
                                ordersModel.setStatusList(String.valueOf(orderItem.getStatus()));
                                ordersModel.setUrllist("https://media.store.example/148811234127245499.jpg");
                                ArrayList<Object> urLlists = new ArrayList<>();
                                int productSize = urLlists.size();

                                try {
                                    String orderSourceString = orderItem.getOrderSource();

                                    // Source null marks a plain order. "0" marks an own order. "1"
                                    // marks a reseller order that came from another store. "2"
                                    // marks a reseller order with fromReseller false. Any other
                                    // value leaves both flags at the model's defaults. The
                                    // reseller name is copied for every non-null source.
                                    if(orderSourceString== null){
                                        ordersModel.setResellerOrder(false);

                                    }else{
                                        try {ordersModel.setResellerName(orderItem.getResellerName());
                                        }catch (Exception e){e.printStackTrace();}
                                        if(orderSourceString.equals("0")){

                                            ordersModel.setResellerOrder(false);
                                            ordersModel.setFromReseller(false);

                                        }else if(orderSourceString.equals("1")){
                                            String orderBusinessName="";
                                            try {orderBusinessName = orderItem.getOtherStoreBusinessName();
                                            }catch (Exception e){e.printStackTrace();}
                                            ordersModel.setStoreUrl(orderItem.getOrderSourceName());
                                            ordersModel.setFromReseller(true);
                                            ordersModel.setResellerOrder(true);
                                            ordersModel.setStoreNam(orderBusinessName);
                                        }else if(orderSourceString.equals("2")){
                                            String orderBusinessName="";
                                            try {orderBusinessName = orderItem.getOtherStoreBusinessName();
                                            }catch (Exception e){e.printStackTrace();}
                                            ordersModel.setFromReseller(false);
                                            ordersModel.setResellerOrder(true);
                                            ordersModel.setStoreNam(orderBusinessName);
                                            ordersModel.setStoreUrl(orderItem.getOrderSourceName());

                                        }

                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                                ordersModel.setItemCountList("1");
                                try {
                                    // String concatenation turns a null reference into the text
                                    // "null".
                                    ordersModel.setExternalRef(""+orderItem.getExternalReferenceNo());

                                }catch (Exception e){e.printStackTrace();
                                }


                                ordersModelArrayListSearch.add(ordersModel);



                                // The adapter is rebuilt after each row is added, so the one left
                                // attached covers the full list.
                                adapter = new NewOrdersAdapter(mActivity, ordersModelArrayListSearch, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // details is used here as an empty-state switch from the
                                        // adapter: 0 hides the empty view and 1 shows it. Other
                                        // values are ignored.
                                        if(position==0){
                                            showNoOrderFound(false);
                                        }else if(position==1){
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderID) {
                                        try {
                                            String orderId = String.valueOf(orderID);
                                            isSentToOrderDetails  = true;
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderId);
                                            startActivity(intent);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                },false);
                                if(ordersModelArrayListSearch.size()>0){
                                    showNoOrderFound(false);
                                    rcv.setAdapter(adapter);

                                }else{
                                    showNoOrderFound(true);

                                }

                            }
                        }

                    }else if(searchOrderResponse.getCode() == 401){
                        try {
                            ((ParentClass)mActivity).refreshToken(mActivity);
                        }catch (Exception e){e.printStackTrace();}
                    }
                    else if(searchOrderResponse.getCode() == 404){
                        showNoOrderFound(true);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<SearchOrderResponse> call, @NonNull Throwable t) {
                try {
                    progressDialog.dismiss();
                }catch (Exception e){e.printStackTrace();}
                ((ParentClass)mActivity).showError(mActivity,"");
            }
        });
    }



    /**
     * Searches paid orders with the selected status and date range. All parameters go in the query
     * string of a POST.
     */
    private void searchTv1(final String searchValue){
        isDataSearched = true;

        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);

        arrayList = new ArrayList<>();


        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Only searchValue is URI-encoded. startDate and endDate are appended as they are, so null
        // values are sent as the text null.
        String url = " https://api.store.example/api/orders/get_all_paid_order?phone="+NewOTPActivity.getPREF_PhoneNumber(mActivity)+"&os=1&status_id="+(selectedStatus)+
                "&start_date="+startDate+"&end_date="+endDate
                +"&search_value="+Uri.encode(searchValue);

        StringRequest stringRequest =new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The raw body is scanned for the text 200 before any parsing. Any other body
                // shows the network-error toast, and the shimmer keeps running.
                if(response.contains("200")){


                    {
                        JSONObject jsonObject = null;
                        try {

                            jsonObject = new JSONObject(response);
                            // The rows sit at data.data. An empty array shows the empty state and
                            // returns before any adapter is built.
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                            if (jsonArray.length() <= 0) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                                return;
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject customerDeatailsObject = jsonArray.getJSONObject(i);
                                ChequeOrderModel chequeOrderModel = null;
                                try {
                                    chequeOrderModel = new ChequeOrderModel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // A missing key throws JSONException, which is caught here, and
                                // the field stays unset. A value of another JSON type throws
                                // ClassCastException from the (String) cast instead. That reaches
                                // the outer catch and abandons every remaining row, so no adapter
                                // is built.
                                try {
                                    // order_id fills both the cheque number and the order number.
                                    // details() reads the order number.
                                    chequeOrderModel.setCheque_no((String) customerDeatailsObject.get("order_id"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setPrice((String) customerDeatailsObject.get("price"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOther_charges((String) customerDeatailsObject.get("other_charges"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setCourier_status((String) customerDeatailsObject.get("courier_status"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // String.valueOf accepts a numeric or a string status alike.
                                    chequeOrderModel.setStatus(String.valueOf(customerDeatailsObject.get("status")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_no((String) customerDeatailsObject.get("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getString converts a numeric weight to text instead of
                                    // throwing.
                                    chequeOrderModel.setWeight(customerDeatailsObject.getString("weight"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_date((String) customerDeatailsObject.get("created_at"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setTracking_no((String) customerDeatailsObject.get("tracking_no"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setPending_charges((String) customerDeatailsObject.get("pending_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setGateway((String) customerDeatailsObject.get("gateway_id"));
                                } catch (JSONException e1) {
                                    // gateway_id may also arrive as a number
                                    try {
                                        chequeOrderModel.setGateway(String.valueOf((Integer)customerDeatailsObject.get("gateway_id")));

                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    e1.printStackTrace();
                                }

                                arrayList.add(chequeOrderModel);
                                // The adapter is created once, after the last row, so the list
                                // appears only after every row has been parsed.
                                if (i == jsonArray.length() - 1) {
                                    chequeOrdersAdapter = new ChequeOrdersAdapter(false,(ArrayList<ChequeOrderModel>) arrayList, mActivity, false, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            isSentToOrderDetails  = true;
                                            ChequeOrderModel chequeOrderModel1 = new ChequeOrderModel();
                                            // position indexes arrayList, the same list handed to
                                            // the adapter, so the two stay aligned.
                                            String orderId = arrayList.get(position).getOrder_no();
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderId);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void acceptOrder(String orderID) {

                                        }

                                        @Override
                                        public void cancelOrder(int position) {

                                        }

                                    });

                                    rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);
                                    shimmerOrders.setVisibility(View.GONE);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // The timeout is 500000 ms, about 8 minutes. Zero retries means the POST is never resent
        // automatically. Caching is disabled below, so every search goes to the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }



    String updatedStatusOnFireStore;
    boolean isSearchClicked = false;
    boolean isDataSearched = false;
    /**
     * Needs an attached fragment, because getActivity() supplies the context used to initialise
     * the preferences before reading "language".
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }

    /**
     * Tests run in order and use contains. "roman" gives en-PK, "ur" gives ur-PK and "sd" gives
     * sd-PK, and anything else, including an empty string, gives plain en. Locale.setDefault
     * changes the default for the whole process, while updateConfiguration changes these
     * resources.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale = new Locale("en" ,"PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale en_locale = new Locale("en");
            Locale.setDefault(en_locale);
            Configuration config = new Configuration();
            config.locale = en_locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }


}

package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.OcInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Fragment listing orders for confirmation. searchTv1 loads them through Volley into arrayList,
 * and searchText loads them through Retrofit into arrayListSearch. Both paths show the list only
 * after the last row is parsed, with shimmer standing in until then.
 */
public class OrderConfirmationFr extends Fragment {
    RecyclerView rcv;
    ImageButton cancel;
    Button recived;
    RelativeLayout noOrderFound;
    ShimmerFrameLayout shimmerOrders;
    private Activity mActivity;
    HorizontalScrollView hsv;
    TextView txDateStart,txDateEnd;
    RelativeLayout rvDate;
    private int mYear, mMonth, mDay;
    private String d1, m1;
    boolean isEndSelected;
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    String startDate;
    String endDate;
    boolean isDataSearched = false;
    boolean isSearchClicked = false;
    boolean isSentToOrderDetails = false;
    ProgressDialog progressDialog;
    int currentPage = 0;
    int lastPage = 0;
    boolean isStartSelected;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ArrayList<ChequeOrderModel> arrayListSearch= new ArrayList<>();
    int selectedStatus=0;
    ArrayList<String> selectedList = new ArrayList<>();
    boolean isLostCount;
    ChecqueOcAdapter chequeOrdersAdapter;

    /**
     * Fetches paid orders filtered by selectedStatus, the startDate..endDate range and the search
     * term. arrayList is replaced with a new list on every call, so the adapter always gets the
     * freshly parsed rows.
     */
    private void searchTv1(String term) {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount=true;
        // Only the term is URI-encoded; phone, status and dates are concatenated as they are.
        // Dates are expected as yyyy-MM-dd, the form onDateSet builds, and a null date is sent as
        // the text "null".
        String url = " https://shop-api.example/api/orders/get_all_paid_order?phone="+NewOTPActivity.getPREF_PhoneNumber(mActivity)+"&os=1"+"&status_id="+selectedStatus+"&start_date="+startDate+"&end_date="+endDate+"&search_value="+Uri.encode(term);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Success is decided by the body containing the characters "200" anywhere, not by the
            // HTTP status. Any such body goes on to JSON parsing, and a parse failure lands in the
            // outer catch with the views unchanged.
            if (response.contains("200")){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Rows are read from the nested shape {"data":{"data":[...]}}; a missing level
                    // throws and is caught below.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                    if (jsonArray.length()>0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            ChequeOrderModel item = null;
                            // Each field is set in its own try, so a missing key only leaves that
                            // field unset and the order is still added.
                            try {
                                item = new ChequeOrderModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // order_id fills both cheque_no and order_no.
                            try {
                                item.setCheque_no((String) obj.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setPrice((String) obj.get("price"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setOther_charges((String) obj.get("other_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setCourier_status((String) obj.get("courier_status"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setStatus(String.valueOf(obj.get("status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setOrder_no((String) obj.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setWeight((String) obj.getString("weight"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setOrder_date((String) obj.get("created_at"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                item.setTracking_no((String) obj.get("tracking_no"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setPending_charges((String) obj.get("pending_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // gateway_id may arrive as a string or as an integer. The fallback
                            // converts the integer form to text.
                            try {
                                item.setGateway((String) obj.get("gateway_id"));
                            } catch (JSONException e) {
                                try {
                                    item.setGateway(String.valueOf((int) obj.get("gateway_id")));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();

                                }
                                e.printStackTrace();
                            }
                            try {
                                arrayList.add(item);
                                // The adapter is built once, after the last row is added, so it
                                // receives the complete list. An empty array takes the else branch
                                // and shows the no-orders view instead.
                                if (i == jsonArray.length() - 1) {
                                    chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity,true,new OcInterface() {
                                        @Override
                                        public void count(int count) {
                                            // The button is enabled only while at least one order
                                            // is selected. The label shows the selection against a
                                            // fixed 10, e.g. "3/10 Get Confirmation".
                                            if (count>0) {

                                                recived.setText(count+"/"+10+" Get Confirmation");
                                                recived.setAlpha(1);
                                                recived.setEnabled(true);

                                            } else {
                                                recived.setText(0+"/"+10+" Get Confirmation");
                                                recived.setAlpha(0.5f);
                                                recived.setEnabled(false);
                                            }
                                        }

                                        @Override
                                        public void orderDetails(String orderId) {
                                            // Marks that the user left for order details.
                                            isSentToOrderDetails=true;
                                            ChequeOrderModel obj = new ChequeOrderModel();
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id",orderId);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void add(String orderNo) {
                                        }


                                        @Override
                                        public void remove(String orderNo) {
                                            // Removes only the first matching order number; any
                                            // duplicates stay in selectedList.
                                            for (int i=0;i<selectedList.size();i++){
                                                if (selectedList.get(i).equals(orderNo)){

                                                    selectedList.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                    } );
                                    rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);

                                    // The shimmer is hidden only after the list is attached, so
                                    // there is no blank gap between the two.
                                    shimmerOrders.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }

                        }
                    }else {

                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(mActivity,"Network error please try again later",Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // A new RequestQueue is created for each search.
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // 500000 ms timeout with zero retries, so a slow POST waits a long time but is never sent
        // twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so repeating a search always goes to the network.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Opens the start-date picker. It starts at the current startDate if one parses, otherwise
     * today, and is capped by endDate when that is set.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();

        // This exact value is treated as no start chosen, so the picker opens on today instead.
        if (startDate!=null&&startDate.equals("2020-12-01")){
            startDate=null;
        }
        // An unparseable startDate is only logged and the calendar stays on today.
        if (startDate != null && !startDate.isEmpty()) {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            Date sDate = null;
            try {
                sDate = dateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (sDate != null) {
                c.setTime(sDate);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Builds startDate as yyyy-MM-dd with zero-padded day and month.
                        // monthOfYear is 0-based, so year 2023, monthOfYear 2, day 5 gives
                        // "2023-03-05".
                        int mon = year;
                        int ye = dayOfMonth;
                        if (ye < 10) {
                            d1 = String.valueOf(ye);
                            d1 = "0" + d1;
                        } else
                            d1 = String.valueOf(ye);
                        ye = monthOfYear + 1;
                        if (ye < 10) {
                            m1 = String.valueOf(ye);
                            m1 = "0" + m1;
                        } else
                            m1 = String.valueOf(ye);
                        startDate = mon + "-" + m1 + "-" + d1;
                        // ParentClass.dateFormat_month_eng reformats the date for display only;
                        // startDate keeps the yyyy-MM-dd form sent to the server.
                        txDateStart.setText(((ParentClass)mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected=true;
                        // The reload fires only once the user has also picked an end date in this
                        // session (isEndSelected). Until then, picking a start just updates the
                        // label.
                        if (startDate !=null&& startDate.length()>0&& endDate !=null && endDate.length()>0 &&isEndSelected){
                            loadOrderStats();
                        }
                    }
                }, mYear, mMonth, mDay);
        Date date = null;
        if (endDate != null && !endDate.isEmpty()) {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            try {
                date = dateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // A start later than the chosen end date cannot be selected.
                dpd.getDatePicker().setMaxDate(date.getTime());
            }
        }
        // "Remove" resets the range and reloads from the first page. The start label goes back to
        // its placeholder, and endDate becomes today's date formatted in the default locale.
        dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "01-01-2022";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                String cDate =  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getTime());
                endDate=cDate;
                txDateEnd.setText(getString(R.string.end));
                // Paging counters are reset before loadOrderStats so the reload starts from the
                // beginning.
                currentPage=0;
                lastPage=0;
                loadOrderStats();
            }
        });
        // Fixed lower bound, in epoch milliseconds, for selectable dates.
        dpd.getDatePicker().setMinDate(1167591600000L);
        try {
            // When no end date is set, date is null and this call throws. The catch then leaves
            // the picker without an upper limit.
            dpd.getDatePicker().setMaxDate(date.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        dpd.setMessage(getString(R.string.start));
        // Back press and outside taps do not close the picker; only its buttons do.
        dpd.setCancelable(false);

        dpd.show();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Network callbacks read mActivity. It is null after onDetach, so a reply arriving after
        // detach sees no activity.
        mActivity = getActivity();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
    /**
     * Retrofit-based search. It hides the date bar and status strip, shows the cancel button and
     * starts the shimmer before the call.
     */
    private void searchText(String term) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked=true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        // Both search lists are cleared and then replaced, so every search starts from empty
        // lists.
        arrayListSearch.clear();
        arrayListSearch = new ArrayList<>();
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token is read from shared preferences under "dokaanToken"; an empty string is sent
        // when none is stored.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<SearchOrderResponse> call = null;
        // The second and third arguments are fixed as "all" and "1" for every search.
        call = apiService.searchOrderConfirmation(
                token,
                "all",
                "1",
                term
        );

// Make the API call
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, retrofit2.Response<SearchOrderResponse> response) {
                // Log the status code and headers if necessary
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // progressDialog may not have been created or may already be closed. Any
                    // exception from dismiss is logged and ignored so the response is still
                    // handled.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only 2xx HTTP replies are processed; other HTTP statuses leave the views as they
                // are.
                if (response.isSuccessful()) {
                    SearchOrderResponse searchResponse = response.body(); // Get the response body
                    ApiResponse<SearchOrderResponse> data = new ApiResponse<>(searchResponse);
                    SearchOrderResponse response1 = data.getData();
                    // The body carries its own code, separate from the HTTP status. 200 fills the
                    // list, 401 asks ParentClass to refresh the token without re-running the
                    // search, and 404 shows the no-orders view.
                    if (response1.getCode() == 200) {

                        if (response1.getData() != null && response1.getData().size() > 0) {
                            for (int i = 0; i < response1.getData().size(); i++) {

                                OrderItem orderItem = response1.getData().get(i);
                                ChequeOrderModel item = null;
                                try {
                                    item = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Unlike the fields below, this setter has no try of its own.
                                item.setCheque_no(orderItem.getOrderId());
                                try {
                                    item.setPrice(orderItem.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The search reply has no other or pending charges, so those
                                    // are set to empty strings and weight is fixed at "1".
                                    item.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setCourier_status(orderItem.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setStatus(String.valueOf(orderItem.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setOrder_no(orderItem.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setPayment_mode(orderItem.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setOrder_date(orderItem.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setTracking_no(orderItem.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Maps orderSource onto the two flags. "0" sets both false;
                                    // "1" sets fromReseller and resellerOrder true and copies
                                    // store name and URL; "2" sets only resellerOrder true, with
                                    // store name and URL. Null sets resellerOrder false, and any
                                    // other value leaves the flags untouched.
                                    String orderSource = orderItem.getOrderSource();
                                    if (orderSource != null) {
                                        try {
                                            item.setResellerName(orderItem.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSource.equals("0")) {
                                            item.setResellerOrder(false);
                                            item.setFromReseller(false);

                                        } else if (orderSource.equals("1")) {
                                            String other_store_business_name="";
                                            try {
                                                other_store_business_name=orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            item.setStoreUrl(orderItem.getOrderSourceName());
                                            item.setFromReseller(true);
                                            item.setResellerOrder(true);
                                            item.setStoreNam(other_store_business_name);
                                        } else if (orderSource.equals("2")) {
                                            String other_store_business_name="";
                                            try {
                                                other_store_business_name = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            item.setFromReseller(false);
                                            item.setResellerOrder(true);
                                            item.setStoreNam(other_store_business_name);
                                            item.setStoreUrl(orderItem.getOrderSourceName());
                                        }
                                    }else {
                                        item.setResellerOrder(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setGateway(orderItem.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    item.setConfirmation_status(orderItem.getConfirmationStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setOrderConfirmationRequestDate(orderItem.getOrderConfirmationRequestDate());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setExternal_reference_no(orderItem.getExternalReferenceNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                arrayListSearch.add(item);
                                Log.i("size", String.valueOf(i));

                                // The list becomes visible only after the last row is added, as in
                                // searchTv1.
                                if (i == response1.getData().size() - 1) {
                                    rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);
                                    shimmerOrders.setVisibility(View.GONE);

                                }
                            }
                        }
                    } else if (response1.getCode() == 401) {
                        try {
                            ((ParentClass) mActivity).refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response1.getCode() == 404) {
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
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }
}

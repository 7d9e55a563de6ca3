package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that lists orders within a chosen date range. It keeps paging state from the server,
 * per-status counts and the current filter buttons.
 */
public class AllPendingOrders extends Fragment {
    private Activity mActivity;
    RecyclerView rcv;
    RelativeLayout noOrderFound;
    Button all, pending, accepted, shipped, delivered, returned, cancelled;
    TextView txDateStart, txDateEnd;
    boolean isSentToOrderDetails = false;
    private int mYear,
            mMonth,
            mDay;
    private String dateFilter, monthFilter;
    String startDate, endDate;
    /**
     * Both values are taken from the server response and reset to 0 when the date range is
     * removed.
     */
    int currentPage = 0, lastPage = 0;
    ShimmerFrameLayout shimmerOrders;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ChequeOrdersAdapter chequeOrdersAdapter;
    boolean isDataSearched = false;
    /**
     * Each count is paired with an is...Count flag below. The flag tells whether the last counts
     * response contained that status at all, because a count of 0 cannot show that.
     */
    long allCount, pendingCount, bookedCount, pickedUpCount, deliveryCount, shipperCount, returnInCount, deliveredCount, returnedCount, cancelledCount, lostCount;
    boolean isAllCount, isPendingCount, isBookedCount, isPickedUpCount, isDeliveryCount, isShipperCount, isReturnInCount, isDeliveredCount, isReturnedCount, isCancelledCount;
    boolean isLostCount;
    DocumentSnapshot lastVisible;

    boolean isStartSelected, isEndSelected;

    /**
     * Resets lastVisible, highlights the "all" filter, greys every other filter, then reloads for
     * the stored date range. A date parse failure is only logged.
     */
    private void loadDateWiseData(boolean bb) {
        lastVisible = null;
        all.setTextColor(Color.parseColor("#ffffff"));
        all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
        pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        pending.setTextColor(Color.parseColor("#808080"));
        accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        accepted.setTextColor(Color.parseColor("#808080"));
        shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        shipped.setTextColor(Color.parseColor("#808080"));
        delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        delivered.setTextColor(Color.parseColor("#808080"));

        returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        returned.setTextColor(Color.parseColor("#808080"));

        cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        cancelled.setTextColor(Color.parseColor("#808080"));
        try {
            loadDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void chooseEndDate() {

        // The picker opens on the saved end date when it parses as yyyy-MM-dd. Otherwise it falls
        // back to today.
        Calendar mcurrentDate = Calendar.getInstance();

        Date eDate = null;
        if (endDate != null && (!endDate.isEmpty())) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                eDate = sdf1.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (eDate != null) {
                mcurrentDate.setTime(eDate);
            }
        }

        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog mDatePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                // Zero-pad day and month to two digits
                if (selectedDay < 10) {
                    dateFilter = String.valueOf(selectedDay);
                    dateFilter = "0" + dateFilter;
                } else {
                    dateFilter = String.valueOf(selectedDay);
                }


                if (selectedMonth + 1 < 10) {
                    monthFilter = String.valueOf(selectedMonth + 1);
                    monthFilter = "0" + monthFilter;
                } else {
                    monthFilter = String.valueOf(selectedMonth + 1);
                }
                // selectedMonth is zero-based, hence the +1. For year 2024, month index 2 and day
                // 5, this builds "2024-03-05", the same yyyy-MM-dd form parsed elsewhere.
                endDate = selectedYear + "-" + (monthFilter) + "-" + dateFilter;
                // The label shows the picked date in short form, such as "05 Mar 24", while
                // endDate keeps the yyyy-MM-dd form sent to the API.
                txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;
                // The end pick reloads only when both dates are non-empty and isStartSelected is
                // true. Otherwise the range is stored and shown but nothing is fetched.
                if (startDate != null && (startDate.length() > 0) && (endDate != null) && (endDate.length() > 0)) {
                    if (isStartSelected) {
                        loadOrderStats();
                    }
                }

            }
        }, mYear, mMonth, mDay);

        Date sDate = null;

        if (startDate != null && (!startDate.isEmpty())) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                sDate = sdf2.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (sDate != null) {
                // The end date cannot be picked before the start date. If the start date does not
                // parse, no lower bound is set.
                mDatePicker.getDatePicker().setMinDate(sDate.getTime());

            }
        }
        // "Remove" resets the date range and reloads the orders
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "01-01-2022";

                txDateStart.setText(getString(R.string.start));
                Date currentTime = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String curDate = df.format(currentTime.getTime());
                endDate = curDate;
                txDateEnd.setText(getString(R.string.end));

                // Paging restarts at the first page, because the range has changed.
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();

            }


        });
        // An end date in the future cannot be picked.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePicker.setMessage(getString(R.string.end));
        // Back presses and taps outside the dialog do not dismiss it. Only its buttons do.
        mDatePicker.setCancelable(false);
        mDatePicker.show();

    }

    /**
     * Converts a date string between two patterns, both in Locale.US, so month names stay English
     * on any device. For example, "2024-03-05" from "yyyy-MM-dd" to "dd MMM yy" gives "05 Mar 24".
     * If the input does not parse, it is returned unchanged.
     */
    public String dateFormat_month_eng(String from, String to, String input) {
        SimpleDateFormat sdfamerica = new SimpleDateFormat(from, Locale.US);
        SimpleDateFormat sdfresult = new SimpleDateFormat(to, Locale.US);
        try {
            Date d = sdfamerica.parse(input);

            if (d != null) {
                return sdfresult.format(d);

            } else {
                return input;
            }
        } catch (ParseException exception) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return input;
    }

    /**
     * Fetches per-status counts for the current date range. Each known status name sets its count
     * and its flag. Unknown names are ignored, and nothing is reset first, so a status absent from
     * a later response keeps its earlier count and flag.
     */
    private void loadOrderCounts() {

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<StatusCountReponse> apiResponse = apiService.getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, "0");
        apiResponse.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (!response.isSuccessful()) {
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    StatusCountReponse servicereponse = response.body();
                    ApiResponse<StatusCountReponse> ss = new ApiResponse<>(servicereponse);
                    StatusCountReponse responseData = ss.getData();


                    if (responseData.getData() != null) {

                        for (int j = 0; j < responseData.getData().size(); j++) {

                            StatusData statusData = responseData.getData().get(j);
                            // Names are compared in lower case, so "Picked Up" and "picked up"
                            // match the same branch. Multi-word names must match exactly,
                            // including the single space.
                            if (statusData.getName().toLowerCase().equals("all")) {
                                allCount = statusData.getCount();
                                isAllCount = true;
                            } else if (statusData.getName().toLowerCase().equals("pending")) {
                                pendingCount = statusData.getCount();
                                isPendingCount = true;
                            } else if (statusData.getName().toLowerCase().equals("booked")) {
                                bookedCount = statusData.getCount();
                                isBookedCount = true;
                            } else if (statusData.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = statusData.getCount();
                                isPickedUpCount = true;
                            } else if (statusData.getName().toLowerCase().equals("in transit")) {
                                deliveryCount = statusData.getCount();
                                isDeliveryCount = true;
                            } else if (statusData.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = statusData.getCount();
                                isShipperCount = true;
                            } else if (statusData.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = statusData.getCount();
                                isReturnInCount = true;
                            } else if (statusData.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = statusData.getCount();
                                isDeliveredCount = true;
                            } else if (statusData.getName().toLowerCase().equals("returned")) {
                                returnedCount = statusData.getCount();
                                isReturnedCount = true;
                            } else if (statusData.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = statusData.getCount();
                                isCancelledCount = true;
                            } else if (statusData.getName().toLowerCase().equals("lost")) {
                                lostCount = statusData.getCount();
                                isLostCount = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Resets the list, shows the shimmer and requests page currentPage of all orders within
     * startDate and endDate.
     */
    private void loadOrderStats() {

        isDataSearched = false;
        // Clearing before replacing also empties the list the previous adapter still holds, so the
        // old rows have no backing data while the new page loads.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;

        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<FilterOrderResponse> apiResponse = apiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken", ""),
                "all",
                startDate,
                endDate,
                "0",
                currentPage
        );
        apiResponse.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (!response.isSuccessful()) {

                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);

                    } else {
                        FilterOrderResponse servicereponse = response.body();
                        ApiResponse<FilterOrderResponse> ss = new ApiResponse<>(servicereponse);
                        FilterOrderResponse responseData = ss.getData();
                        try {

                            if (responseData != null && responseData.getData() != null && responseData.getData().getOrders() != null) {

                                if (responseData.getData().getOrders().size() > 0) {
                                    // Paging state comes from the server response, and only for a
                                    // non-empty page. A page with no orders leaves currentPage and
                                    // lastPage unchanged.
                                    currentPage = responseData.getData().getCurrentPage();
                                    lastPage = responseData.getData().getLastPage();
                                    for (int i = 0; i < responseData.getData().getOrders().size(); i++) {
                                        OrderItem orderItem = responseData.getData().getOrders().get(i);
                                        ChequeOrderModel temp = null;
                                        try {
                                            temp = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The order id is stored both as cheque number and as
                                        // order number. Details opens from the order number.
                                        temp.setCheque_no(orderItem.getOrderId());
                                        try {
                                            temp.setPrice(orderItem.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Other charges, pending charges and weight are fixed
                                            // values here and are not read from the order.
                                            temp.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setCourier_status(orderItem.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setStatus(String.valueOf(orderItem.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setOrder_no(orderItem.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setPayment_mode(orderItem.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setOrder_date(orderItem.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            temp.setTracking_no(orderItem.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            try {
                                                // Order source decides the reseller flags. A null
                                                // source marks a plain order. "0" clears both flags.
                                                // "1" sets both fromReseller and resellerOrder and
                                                // stores the source name as the store URL. "2" marks
                                                // a reseller order that is not from a reseller. Any
                                                // other value sets only the reseller name and leaves
                                                // the flags at their defaults.
                                                if (orderItem.getOrderSource() == null) {
                                                    temp.setResellerOrder(false);
                                                } else {
                                                    try {
                                                        temp.setResellerName(orderItem.getResellerName());
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }
                                                    String resellerName = "";
                                                    if (orderItem.getOrderSource().equals("0")) {
                                                        temp.setResellerOrder(false);
                                                        temp.setFromReseller(false);
                                                    } else if (orderItem.getOrderSource().equals("1")) {
                                                        try {
                                                            resellerName = orderItem.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        temp.setStoreUrl(orderItem.getOrderSourceName());
                                                        temp.setFromReseller(true);
                                                        temp.setResellerOrder(true);
                                                        temp.setStoreNam(resellerName);
                                                    } else if (orderItem.getOrderSource().equals("2")) {
                                                        try {
                                                            resellerName = orderItem.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        temp.setFromReseller(false);
                                                        temp.setResellerOrder(true);
                                                        temp.setStoreNam(resellerName);
                                                        temp.setStoreUrl(orderItem.getOrderSourceName());
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            temp.setGateway(orderItem.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        arrayList.add(temp);

                                        Log.i("size", String.valueOf(i));
                                        // The adapter is built once per response, after the last
                                        // order is added, so the list appears and the shimmer
                                        // hides only when the whole page is mapped.
                                        if (i == responseData.getData().getOrders().size() - 1) {

                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                                @Override
                                                public void cancelOrder(int position) {

                                                }

                                                @Override
                                                public void details(int i) {
                                                    // Set before opening the order detail screen, so the
                                                    // fragment can tell it was left for details.
                                                    isSentToOrderDetails = true;
                                                    new ChequeOrderModel();

                                                    // The position is looked up in the current arrayList
                                                    // field, which loadOrderStats replaces on every
                                                    // reload, so positions always refer to the latest
                                                    // list.
                                                    String order_id = arrayList.get(i).getOrder_no();
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    intent.putExtra("id", order_id);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String orderId) {

                                                }
                                            });

                                            // A new layout manager and adapter are set on every
                                            // successful load, replacing the previous ones.
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // This branch runs when the response has no data or no orders
                                // list. Code 404 shows the empty state. Code 401 asks the host
                                // activity to refresh the token.
                                if (responseData.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (responseData
                                        .getCode() == 401) {

                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}

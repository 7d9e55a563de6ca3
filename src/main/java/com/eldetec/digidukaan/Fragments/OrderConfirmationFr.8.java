package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.ChecqueOcAdapter;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.OcInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Shows the seller's orders as a list for requesting customer confirmation, filtered by status and
 * by a start and end date, with the selection count shown on the confirm button.
 */
public class OrderConfirmationFr extends Fragment {

    TextView txDateStart, txDateEnd;
    private int mYear, mMonth, mDay;
    private String d1, m1;
    String startDate, endDate;

    Button recived;
    boolean isDataSearched = false;
    boolean isSentToOrderDetails = false;

    RecyclerView rcv;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ChecqueOcAdapter chequeOrdersAdapter;
    RelativeLayout noOrderFound;
    ShimmerFrameLayout shimmerOrders;



    /**
     * Sent to the filter call as a string, so 0 goes out as "0".
     */
    int selectedStatus = 0;
    boolean isStartSelected;
    boolean isEndSelected;
    boolean isLostCount;
    /**
     * Both are only updated from a response that holds at least one order.
     */
    int currentPage = 0, lastPage = 0;
    ArrayList<String> selectedList = new ArrayList<>();

    private Activity mActivity;

    /**
     * Fetches one page of orders for the current status, date range and page, and rebuilds the
     * list adapter from the result. The shimmer is shown and the list is hidden until a response
     * arrives.
     */
    private void loadOrderStatsFilter(){
        isDataSearched = true;
        // This empties the list the current adapter still holds. The new list below is what the
        // next adapter receives.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Get the API service
        String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // Argument order is token, status, start date, end date, the fixed "0", then the page. The
        // dates go out exactly as stored, in yyyy-MM-dd once picked.
        Call<FilterOrderResponse> call = apiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken","") ,String.valueOf(selectedStatus),startDate,endDate,"0", currentPage);
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, retrofit2.Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        // Parsing the JSON response into the ApiResponse
                            FilterOrderResponse wrapper= response.body();
                        ApiResponse<FilterOrderResponse> wrapper1 = new ApiResponse<FilterOrderResponse>(wrapper);   // Use the model class directly

                        FilterOrderResponse statsResponse = wrapper1.getData();

                        try {
                            // Any missing level (body, data or orders) goes to the else branch
                            // below instead of the list.
                            if (statsResponse != null && statsResponse.getData() !=null && statsResponse.getData().getOrders()!=null) {

                                if (statsResponse.getData().getOrders().size() > 0){
                                    // Paging state is taken from the server's answer, not from the
                                    // page that was asked for.
                                    currentPage = statsResponse.getData().getCurrentPage();
                                    lastPage = statsResponse.getData().getLastPage();

                                    // Each order is mapped to a ChequeOrderModel. Most setters
                                    // have their own try, so one failing field leaves that field
                                    // unset and still keeps the order.
                                    for (int i = 0; i < statsResponse.getData().getOrders().size(); i++) {
                                        OrderItem modelOrder = statsResponse.getData().getOrders().get(i);
                                        ChequeOrderModel model = null;

                                        try {
                                            model = new ChequeOrderModel();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // This setter has no try of its own. A failure here is
                                        // caught by the outer handler, which stops the remaining
                                        // orders and means no adapter is built.
                                        model.setCheque_no(modelOrder.getOrderId());
                                        try {
                                            model.setPrice(modelOrder.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Other charges and pending charges are always sent to
                                            // the adapter as empty strings, and weight as "1".
                                            model.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCourier_status(modelOrder.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(modelOrder.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no(modelOrder.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPayment_mode(modelOrder.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_date(modelOrder.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setTracking_no(modelOrder.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Order source mapping: null marks an own order; "0"
                                            // is an own order; "1" is a reseller order with
                                            // fromReseller true; "2" is another store's order with
                                            // fromReseller false. Both "1" and "2" carry the store
                                            // name and URL. Any other value only sets the reseller
                                            // name.
                                            String orderSource = modelOrder.getOrderSource();
                                            if (orderSource == null) {
                                                model.setResellerOrder(false);
                                            }else {
                                                try {
                                                    // Runs for every non-null source, including "0".
                                                    model.setResellerName(modelOrder.getResellerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (orderSource.equals("0")) {
                                                    model.setResellerOrder(false);
                                                    model.setFromReseller(false);
                                                } else if (orderSource.equals("1")) {
                                                    //reseller order
                                                    String otherStoreBusinessName = "";
                                                    try {
                                                        otherStoreBusinessName = modelOrder.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    model.setStoreUrl(modelOrder.getOrderSourceName());

                                                    model.setFromReseller(true);
                                                    model.setResellerOrder(true);
                                                    model.setStoreNam(otherStoreBusinessName);
                                                } else if (orderSource.equals("2")) {
                                                    //other store order
                                                    String otherStoreBusinessName = "";
                                                    try {
                                                        otherStoreBusinessName = modelOrder.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    model.setFromReseller(false);
                                                    model.setResellerOrder(true);
                                                    model.setStoreNam(otherStoreBusinessName);
                                                    model.setStoreUrl(modelOrder.getOrderSourceName());

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setGateway(modelOrder.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setTracking_no(modelOrder.getTrackingNo());
                                        } catch (Exception e) {

                                        }
                                        try {
                                            model.setConfirmation_status(modelOrder.getConfirmationStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrderConfirmationRequestDate(modelOrder.getOrderConfirmationRequestDate());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrderConfirmationResponseDate(modelOrder.getOrderConfirmationResponseDate());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        arrayList.add(model);
                                        Log.i("size", String.valueOf(i));
                                        // The adapter is created once, after the last order is
                                        // appended, so it receives the complete list. Until then
                                        // the shimmer stays visible.
                                        if (i == statsResponse.getData().getOrders().size() - 1) {
                                            chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity, true, new OcInterface() {
                                                @Override
                                                public void count(int size) {
                                                    if (size > 0){
                                                        recived.setText(size + "/10 Get Confirmation");
                                                        recived.setAlpha(1.0f);
                                                        recived.setEnabled(true);
                                                    }else {
                                                        recived.setText("0/10 Get Confirmation");
                                                        recived.setAlpha(0.5f);
                                                        recived.setEnabled(false);
                                                    }

                                                }

                                                @Override
                                                public void add(String model) {
                                                    // Offers to send a confirmation for order "model".
                                                    // Position 0 asks through requestConfirmation,
                                                    // position 1 through requestConfirmationSMS, and any
                                                    // other position through requestConfirmationCall.
                                                    // "num" is the phone number read when the list was
                                                    // loaded, not when the button is pressed.
                                                    GenericBottomSheet genericBottomSheet =new GenericBottomSheet(mActivity, "Order Confirmation", "Customer will receive automated confirmation whatsapp message against Order#"+model+", You will be charged Rs.10 per message.",
                                                            "Send", "Close", true, new WrongOtpCallBacks() {
                                                        @Override
                                                        public void close(int clickpos) {
                                                            if (clickpos==0){
                                                                requestConfirmation(num);

                                                            }else if (clickpos==1){
                                                                requestConfirmationSMS(num);
                                                            }else {
                                                                requestConfirmationCall(num);

                                                            }
                                                        }

                                                        @Override
                                                        public void retry(int clickpos) {
                                                            requestConfirmation(num);

                                                        }
                                                    });


                                                }

                                                @Override
                                                public void remove(String model) {

                                                    // Removes only the first matching id, so duplicates
                                                    // beyond the first remain. An id that is not in the
                                                    // list changes nothing.
                                                    for (int i=0; i<selectedList.size();i++){
                                                        if (selectedList.get(i).equals(model)){
                                                            selectedList.remove(i);
                                                            break;
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void orderDetails(String model) {
                                                    // Set before leaving, so other code in this class
                                                    // can tell the user went to the detail screen. The
                                                    // order id travels under the extra key "id".
                                                    isSentToOrderDetails=true;
                                                    ChequeOrderModel orderDetailmodel = new ChequeOrderModel();
                                                    Intent i = new Intent(mActivity, OrderDetail.class);
                                                    i.putExtra("id", model);
                                                    startActivity(i);
                                                }
                                            });
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);

                                        }
                                    }


                                }
                            }
                            else {
                                // A 404 means no orders in the range, so the empty-state view is
                                // shown. A 401 asks the host activity to refresh the token.
                                if (statsResponse.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (statsResponse.getCode() == 401) {
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Handle unsuccessful response
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {

                ((ParentClass) mActivity).showError(mActivity, "");


            }
    });

}
    /**
     * Opens a date picker for the end of the range. It starts on the stored end date, or today if
     * that is missing or unparsable. It cannot go before the start date or after today.
     */
    private void chooseEndDate() {

        Calendar calendar = Calendar.getInstance();
        if (this.endDate != null && !this.endDate.isEmpty()) {
            // The stored date string is in 'yyyy-MM-dd' format
            String dateString = this.endDate;
            // Locale.US keeps digit parsing independent of the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // On a parse failure the calendar stays on today.
            if (date != null) {
                calendar.setTime(date);
            }
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Pads to two digits so the result matches yyyy-MM-dd; day 5 becomes "05".
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }

                        // DatePicker months are zero-based, so monthOfYear 2 becomes "03".
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            m1 = String.valueOf(month);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(month);
                        }
                        endDate = year + "-" + m1 + "-" + d1;
                        // The label shows the date reformatted from yyyy-MM-dd to "dd MMM yy" by
                        // the host activity.
                        txDateEnd.setText(((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;

                        // Reloads only once both dates exist and the start was actually picked, so
                        // choosing the end first does not trigger a search.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                            //Send For API call
                            loadOrderStats();
                        }
                    }
                }, mYear, mMonth, mDay);
        // This keeps the end date from being earlier than the start. A missing or unparsable start
        // date leaves no lower limit.
        String dateString = this.startDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (dateString != null && !dateString.isEmpty()) {
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        // "Remove" clears the range. Both labels go back to their placeholders, the end date
        // becomes today, paging restarts at 0, and the list reloads at once.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "01-01-2022";
                txDateStart.setText(getString(R.string.start));
                Date date=new Date();
                // Today in yyyy-MM-dd, formatted with the device locale.
                String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getTime());
                endDate = currentDateTimeString;
                txDateEnd.setText(getString(R.string.end));
                currentPage=0;
                lastPage=0;
                loadOrderStats();
            }
        });

        // Future end dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        // Not cancelable, so the dialog closes only through one of its buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }
}

package com.eldetec.digidukaan.Fragments;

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
import java.text.DateFormat;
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
 * Fragment that lists orders for a chosen date range, with status filter buttons and per-status
 * counts from the API.
 */
public class PaidOrders extends Fragment {
    private Activity mActivity;
    TextView  txDateEnd, txDateStart;
    String startDate, endDate;
    private String d1;
    private int mYear, mMonth, mDay;
    private String m1;
    boolean isStartSelected, isEndSelected;
    RecyclerView rcv;
    ShimmerFrameLayout shimmerOrders;
    DocumentSnapshot lastVisible;
    boolean isSentToOrderDetails = false;
    RelativeLayout noOrderFound;
    ChequeOrdersAdapter chequeOrdersAdapter;
    Button all, pending, accepted, shipped, delivered, returned, cancelled;
    int currentPage = 0;
    int lastPage = 0;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();

    /**
     * Each count pairs with the flag of the same name, which becomes true once the server reports
     * that status.
     */
    long allCount, pendingCount, bookedCount, pickedUpCount, deliveryCount,
            shipperCount, returnInCount, deliveredCount, returnedCount, cancelledCount,
            lostCount;

    boolean isAllCount, isPendingCount, isBookedCount, isPickedUpCount,
            isDeliveryCount, isShipperCount, isReturnInCount, isDeliveredCount,
            isReturnedCount, isCancelledCount, isLostCount;


    /**
     * Highlights the "all" filter and grays the others, clears the pagination cursor, then passes
     * the range to loadDate. A ParseException from loadDate is only printed.
     */
    private void loadDateWiseData(boolean b) {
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


    /**
     * Opens the end-date picker for the order range. Setting a date may reload orders, and the
     * remove button always does.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();
        // The picker opens on the current end date when it parses as "yyyy-MM-dd"; an empty or
        // unparsable value leaves it on today.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat disPlayformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date dis = null;
            try {
                dis = disPlayformat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dis != null) {
                c.setTime(dis);
            }

        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog dialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Day and month are padded to two digits so endDate matches the
                        // "yyyy-MM-dd" pattern used to parse it when the picker reopens.
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        // DatePicker months are zero-based, so January arrives as 0 and is shifted
                        // to 1 before padding. For example, year 2023, month 0 and day 5 give
                        // "2023-01-05".
                        monthOfYear = monthOfYear + 1;

                        if (monthOfYear < 10) {
                            m1 = String.valueOf(monthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear);
                        }

                        endDate = (year + "-" + m1 + "-" + d1);

                        // The host activity must be a ParentClass; any other host makes this cast
                        // throw inside the listener.
                        txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;
                        // Orders reload only when the start date was also picked in this fragment;
                        // picking just the end date stores it without a request.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected)
                            loadOrderStats();
                    }
                }, mYear, mMonth, mDay);
        // A start date that parses becomes the earliest selectable end date.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat disPlayformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date dis = null;
            try {
                dis = disPlayformat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dis != null) {
                dialog.getDatePicker().setMinDate(dis.getTime());
            }

        }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                // The remove button resets the labels, puts the range back to a fixed start and
                // today's end, and reloads.
                startDate = "01-01-2022";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                //This method returns the time in millis
                long timeMilli = date.getTime();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                endDate = dateFormat.format(timeMilli);

                txDateEnd.setText(getString(R.string.end));
                // Paging restarts at 0 because loadOrderStats sends currentPage as the page to
                // fetch.
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });
        // Caps the end date at the current moment so no future date can be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setMessage(getString(R.string.end));
        // Back presses and outside taps do not close the dialog; only its buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reformats a date string from one pattern to another, using US month names. Input that fails
     * to parse comes back unchanged. For example, "2023-01-05" converted from "yyyy-MM-dd" to "dd
     * MMM yy" gives "05 Jan 23".
     */
    public String dateFormat_month_eng(final String format_input, final String format_output, String datestring) {

        DateFormat parseEnglish = new SimpleDateFormat(format_input, Locale.US);
        DateFormat formatEnglish = new SimpleDateFormat(format_output, Locale.US);
        try {
            Date date = parseEnglish.parse(datestring);
            if (date != null) {
                String date_output = formatEnglish.format(date);
                return date_output;
            } else {
                return datestring;
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return datestring;
    }

    /**
     * Fetches per-status order counts for the current range. Each status name is matched
     * case-insensitively and stored in its field, with the matching flag set to true. Unknown
     * names are ignored, and a repeated name keeps its last count.
     */
    private void loadOrderCounts() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token =SharedPreferenceClass.getValue("dokaanToken","");
        String  store_id = "0";
        Call<StatusCountReponse> call = apiService.getOrderStatusCounts(token, startDate,endDate, store_id);

        // Execute the call asynchronously
        call.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {
                // Handle the response
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    StatusCountReponse response1 = response.body();
                    ApiResponse<StatusCountReponse> apiResponse = new ApiResponse<>(response1);

                    StatusCountReponse data = apiResponse.getData();
                    // A null status list leaves all counts and flags as they were.
                    if(data.getData()!=null) {
                        for (int i = 0; i < data.getData().size(); i++) {
                            StatusData statuData = data.getData().get(i);
                            if (statuData.getName().toLowerCase().equals("all")) {
                                allCount = statuData.getCount();
                                isAllCount = true;
                            } else if (statuData.getName().toLowerCase().equals("pending")) {
                                pendingCount = statuData.getCount();
                                isPendingCount = true;
                            } else if (statuData.getName().toLowerCase().equals("booked")) {
                                bookedCount = statuData.getCount();
                                isBookedCount = true;
                            } else if (statuData.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = statuData.getCount();
                                isPickedUpCount = true;
                            } else if (statuData.getName().toLowerCase().equals("in transit")) {
                                // The "in transit" status is stored in deliveryCount.
                                deliveryCount = statuData.getCount();
                                isDeliveryCount = true;
                            } else if (statuData.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = statuData.getCount();
                                isShipperCount = true;
                            } else if (statuData.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = statuData.getCount();
                                isReturnInCount = true;
                            } else if (statuData.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = statuData.getCount();
                                isDeliveredCount = true;
                            } else if (statuData.getName().toLowerCase().equals("returned")) {
                                returnedCount = statuData.getCount();
                                isReturnedCount = true;
                            } else if (statuData.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = statuData.getCount();
                                isCancelledCount = true;
                            } else if (statuData.getName().toLowerCase().equals("lost")) {
                                lostCount = statuData.getCount();
                                isLostCount = true;
                            }
                        }
                    }

                } else {
                    // Any exception from showing the toast is caught so the callback never throws.
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network or conversion failures go to the host's error display. A host that is not a
            // ParentClass, or a null activity, only prints the exception.
            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                // Handle failure
                try {
                    ((ParentClass)mActivity).showError(mActivity,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    boolean isDataSearched = false;
    /**
     * Fetches one page of orders for the selected range and rebuilds the list and its adapter from
     * the response.
     */
    private void loadOrderStats() {

        isDataSearched = false;
        // Empties the current list and swaps in a new one, hides the empty view, and shows the
        // shimmer until the response arrives.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);

        isLostCount = true;

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token =SharedPreferenceClass.getValue("dokaanToken","");
        String order_status = "all";
        String  store_id = "0";


        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        // Always requests the "all" status for store "0" at currentPage, using the token saved in
        // preferences.
        Call<FilterOrderResponse> call = apiService.filterOrders(token,order_status,startDate,endDate,store_id,currentPage);

        // Execute the call asynchronously
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                // Handle the response
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // Any exception while mapping orders or updating views is printed instead of
                // escaping the callback.
                try{
                    if (response.isSuccessful()) {
                        FilterOrderResponse response1 = response.body();
                        ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response1);

                        FilterOrderResponse data = apiResponse.getData();

                        if (data != null && data.getData() != null && data.getData().getOrders() != null) {
                            if(data.getData().getOrders().size()>0) {
                                // Paging fields change only when the page has orders; any other
                                // response leaves the previous values in place.
                                currentPage = data.getData().getCurrentPage();
                                lastPage = data.getData().getLastPage();
                                // An exception outside the per-field guards stops the whole list
                                for (int k = 0; k < data.getData().getOrders().size(); k++) {
                                    OrderItem orders = data.getData().getOrders().get(k);
                                    ChequeOrderModel chequeOrderModel = null;
                                    try{
                                        chequeOrderModel = new ChequeOrderModel();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The order id fills both the cheque number and the order
                                    // number.
                                    chequeOrderModel.setCheque_no(orders.getOrderId());
                                    try{
                                        chequeOrderModel.setPrice(orders.getPrice());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        // Fields the filter response does not supply get fixed
                                        // values: empty charges and a weight of "1".
                                        chequeOrderModel.setOther_charges("");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setCourier_status(orders.getStatus());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setStatus(String.valueOf(orders.getStatusId()));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setOrder_no(orders.getOrderId());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setWeight("1");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setPayment_mode(orders.getPaymentMode());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setOrder_date(orders.getCreatedAt());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setTracking_no(orders.getTrackingNo());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // A null source marks a plain order. For any other value the
                                    // reseller name is copied first. "0" clears both reseller
                                    // flags, "1" sets both, and "2" sets only the reseller-order
                                    // flag. "1" and "2" also copy the other store's business name
                                    // and the source name. Other values leave the flags at the
                                    // model defaults.
                                    try{
                                        String storeType = orders.getOrderSource();
                                        if(storeType==null){
                                            chequeOrderModel.setResellerOrder(false);
                                        }else {
                                            try{
                                                chequeOrderModel.setResellerName(orders.getResellerName());
                                            }catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if(storeType.equals("0")){
                                                chequeOrderModel.setResellerOrder(false);
                                                chequeOrderModel.setFromReseller(false);
                                            }else if(storeType.equals("1")){
                                                // Starts empty so a getter that throws still leaves
                                                // a non-null store name.
                                                String prevResellerName ="";
                                                try{
                                                    prevResellerName = orders.getOtherStoreBusinessName();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setStoreUrl(orders.getOrderSourceName());
                                                chequeOrderModel.setFromReseller(true);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(prevResellerName);
                                            }else  if(storeType.equals("2")){
                                                String prevResellerName ="";
                                                try{
                                                    prevResellerName = orders.getOtherStoreBusinessName();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setFromReseller(false);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(prevResellerName);
                                                chequeOrderModel.setStoreUrl(orders.getOrderSourceName());
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try{
                                        chequeOrderModel.setPending_charges("");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setGateway(orders.getGatewayId());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setExternal_reference_no(orders.getExternalReferenceNo());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    arrayList.add(chequeOrderModel);
                                    Log.i("size", String.valueOf(k));
                                    // The adapter is built once, after the last order is mapped,
                                    // so it always receives the complete page rather than a
                                    // partial list.
                                    if (k == data.getData().getOrders().size() - 1) {
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false,
                                                arrayList, mActivity, false, new ordersInterface() {
                                            @Override
                                            public void details(int pos) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel chequeOrderModel1 = new ChequeOrderModel();
                                                // Looks up the row by adapter position in the
                                                // fragment's current list and passes its order
                                                // number to OrderDetail as the "id" extra.
                                                chequeOrderModel1 = arrayList.get(pos);

                                                String order_no = chequeOrderModel1.getOrder_no();
                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id",order_no);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String pos) {

                                            }

                                            @Override
                                            public void cancelOrder(int pos) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                }
                            }else {
                                return;
                            }
                        }else if (data.getCode() == 404){
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }else {
                            // A 401 code asks the host to refresh the token, and this request is
                            // not repeated here. Other codes return without changing the views.
                            if (data.getCode() == 401) {
                                try{
                                    ((ParentClass)mActivity).refreshToken(mActivity);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                return;
                            }
                        }
                    } else {
                        // A non-2xx HTTP response shows a toast and the empty view. Exceptions
                        // from these UI calls are caught so the callback never throws.
                        try {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Network or conversion failures go to the host's error display. If that call throws,
            // the exception is only printed, and the shimmer stays as it was.
            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                // Handle failure
                try {
                    ((ParentClass)mActivity).showError(mActivity,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}

package com.eldetec.digidukaan.LogistictsManagement;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.utils.ParentClass;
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

/**
 * Logistics order list with status filters, a start/end date range, per-status counts and paged
 * loading of more orders.
 */
public class AllOrders extends Fragment {

    //Strings..
    String number, filter, sStatus;
    String gatewayId = "3";
    //Order counts..
    int all_order_count = 0, booked_order_count = 0, picked_up_order_count = 0, deliveryIn_transit_order_count = 0, awaiting_shipper_order_count = 0,
            returnIn_transit_order_count = 0, delivered_order_count = 0, returned_order_count = 0, lost_order_cpunt = 0;
    //Booleans..
    boolean isRequestUnderProcess = false;
    int currentPage = 0;
    int lastPage = 0;
    public String startDate = "", endDate = "";
    private int mDay, mMonth, mYear;
    boolean isAll = true, isPending, isDelivered, isReturned, isBooked, isPickedUp, isDeliveryInTransit, isAwaitingShipperAdvice, isReturnInTransit, isLost, isStartAdded, isEndAdded;

    //ArrayList..
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();

    //Zero-padded day and month of the picked date..
    private String d1;
    private String m1;

    //Button..
    Button btnGenerate, btnAll, All, PickupRequestSent, Dispatched, AssigntoCourier, Pending, Missroute, BeingReturn, Returnedtoshipper, Refused, Delivered, ArrivedatStation;

    //Textview..
    TextView txSpinnerText, txDateEnd, txDateStart;

    //RecyclerView..
    RecyclerView rcv;

    //Adapter...
    LogisticsAllOrdersAdapter adapter1;

    //ProgressBar..
    ProgressBar pb, pbBottom;

    //RelativeLayout..
    RelativeLayout download, noRv;

    private void loadPaginatedData() {
        // Both counters start at 0 and loadFilteredData resets them to 0, so no further page is
        // fetched until a response stores a different last_page. The counter is raised before the
        // request is queued, so getParams sends the next page number.
        if (currentPage != lastPage) {
            pbBottom.setVisibility(View.VISIBLE);
            currentPage = 1 + currentPage;
            noRv.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            StringRequest postRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/getAllOrderDetail",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A response is handled only when its text contains "200" anywhere;
                            // any other body is ignored and the list is left as it was.
                            if (response.contains("200")) {
                                pbBottom.setVisibility(View.GONE);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    JSONArray dataArray = dataObj.getJSONArray("data");
                                    // Both paging fields are optional; when one is missing the
                                    // previous value is kept.
                                    if (dataObj.has("last_page")) {
                                        lastPage = dataObj.getInt("last_page");
                                    }
                                    if (dataObj.has("current_page")) {
                                        // The server's current_page overwrites the local guess, so
                                        // the next call continues from the page the server
                                        // actually returned.
                                        currentPage = dataObj.getInt("current_page");
                                    }
                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); ++i) {
                                            JSONObject dataObj1 = dataArray.getJSONObject(i);
                                            PaymentOrderModel p = new PaymentOrderModel();
                                            // Each field is cast straight to String, so a number
                                            // or JSON null in any of these fields throws, and the
                                            // outer catch drops the rest of this page.
                                            p.setPriceList((String) dataObj1.get("price"));
                                            p.setId((String) dataObj1.get("order_id"));
                                            p.setOrderNumberList((String) dataObj1.get("tracking_no"));
                                            p.setItemCountList((String) dataObj1.get("items"));

                                            String date = "";
                                            date = (String) dataObj1.get("created_at");
                                            // dateFormat already returns the raw text when parsing
                                            // fails, so this catch only covers other errors; the
                                            // row still keeps the unconverted date.
                                            try {
                                                date = dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa", date);
                                                p.setDateList(date);
                                            } catch (Exception e) {
                                                pbBottom.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                                p.setDateList(date);
                                            }
                                            p.setStatusList((String) dataObj1.get("status"));
                                            p.setTrakingStatus((String) dataObj1.get("courier_status"));
                                            paymentOrderModelArrayList.add(p);
                                            // The adapter is notified once, after the last item of
                                            // the page, not per row.
                                            if (i == dataArray.length() - 1) {
                                                adapter1.notifyDataSetChanged();
                                                pbBottom.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        pbBottom.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    pbBottom.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        pbBottom.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", number);
                    params.put("gateway_id", gatewayId);
                    params.put("os", "1");
                    if (sStatus != null) {
                        params.put("status_id", sStatus);
                    } else {
                        params.put("status_id", "0");
                    }
                    params.put("page", String.valueOf(currentPage));
                    return params;
                }
            };
            RequestQueue rMyAccount = Volley.newRequestQueue(getActivity());
            postRequest.setShouldCache(false);
            rMyAccount.add(postRequest);
        }
    }

    private void loadFilteredData(String sStatus) {
        // The adapter is detached and both page counters are reset so the new filter starts from
        // an empty list at the first page.
        rcv.setAdapter(null);
        download.setVisibility(View.VISIBLE);
        noRv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // The parameter shadows the sStatus field, which stays unchanged here; paginated requests
        // keep reading the field, or "0" when it is null.
        currentPage = 0;
        lastPage = 0;
        loadOrdersApi(sStatus);
    }

    //Filters for ...
    public void filter(int position) {

        // Positions 0 to 9 map to spinner entries; any other position changes nothing. "All" is
        // kept apart from "this" so the chosen filter mode is known later.
        if (position == 0) {
            filter = "All";
            All.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        } else if (position == 1) {
            filter = "this";
            PickupRequestSent.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pickup_request_sent));
        } else if (position == 2) {
            filter = "this";
            Dispatched.performClick();
            txSpinnerText.setText(getResources().getString(R.string.dispatched));
        } else if (position == 3) {
            filter = "this";
            AssigntoCourier.performClick();
            txSpinnerText.setText(getResources().getString(R.string.assign_to_courier));
        } else if (position == 4) {
            filter = "this";
            Pending.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pending));
        } else if (position == 5) {
            filter = "this";

            Missroute.performClick();
            txSpinnerText.setText(getResources().getString(R.string.missroute));
        } else if (position == 6) {
            filter = "this";
            BeingReturn.performClick();
            txSpinnerText.setText(getResources().getString(R.string.being_return));
        } else if (position == 7) {
            filter = "this";
            Returnedtoshipper.performClick();
            txSpinnerText.setText(getResources().getString(R.string.return_to_shipper));

        } else if (position == 8) {
            filter = "this";
            Refused.performClick();
            txSpinnerText.setText(getResources().getString(R.string.refused_by_customer));

        } else if (position == 9) {
            filter = "this";
            Delivered.performClick();
            txSpinnerText.setText(getResources().getString(R.string.delivered));
        }

    }

    //On Searching...
    private void searchFunc(String newText) {
        // Does nothing until an adapter has been created.
        if (adapter1 != null) {
            adapter1.getFilter().filter(newText);
        }
    }

    //To convert english Date...
    public String dateFormat(String old_date_format1, String new_date_format, String old_date) {
        // Parsing and formatting both use the device locale, so month names and the AM/PM marker
        // must match that locale for parsing to succeed.
        SimpleDateFormat dateFormat = new SimpleDateFormat(old_date_format1, Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(new_date_format, Locale.getDefault());

        // On a parse failure, or a null result, the input string is returned unchanged, so callers
        // always get something they can show.
        String formatted = old_date;
        try {
            Date date = dateFormat.parse(old_date);

            if (date != null) {
                formatted = dateFormat2.format(date);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return formatted;
    }

    //Date picker for Start Date...
    private void chooseDateStart() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();

        if (startDate != null) {

            // This stored value is cleared so the picker opens on today's date rather than on it.
            if (startDate.equals("2022-01-1")) {
                startDate = null;
            }
        }
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                c.setTime(parsedData);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Day and month are zero-padded so the stored date always reads
                        // "yyyy-MM-dd": day 7 becomes "07", and monthOfYear 0, which DatePicker
                        // uses for January, becomes "01".
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }

                        // DatePicker months are 0-based, hence the +1 before padding: monthOfYear
                        // 9 becomes "10" and needs no padding.
                        if ((monthOfYear + 1) < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }

                        startDate = year + "-" + m1 + "-" + d1;
                        txDateStart.setText(((ParentClass) getActivity())
                                .dateFormat_month_eng("yyyy-MM-dd",
                                        "dd MMM yy", startDate));

                        isStartAdded = true;

                        // The list reloads only after both pickers have been used at least once;
                        // picking just one date only updates its label.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndAdded) {

                            loadDateWiseData(false);
                        }

                    }
                }, mYear, mMonth, mDay);


        //Start date can not be after the chosen end date...
        Date enddd = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                enddd = parsedData;

                // The start date cannot fall after the chosen end date.
                datePickerDialog.getDatePicker().setMaxDate(enddd.getTime());
            }
        }
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        if (enddd != null) {
            datePickerDialog.getDatePicker().setMaxDate(enddd.getTime());
        }

        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    //Date picker for End Date...
    private void chooseEndDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                c.setTime(parsedData);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }

                        // Same padding as the start picker, so both dates compare and parse with
                        // one "yyyy-MM-dd" pattern.
                        if ((monthOfYear + 1) < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }

                        endDate = year + "-" + m1 + "-" + d1;
                        txDateEnd.setText(((ParentClass) getActivity())
                                .dateFormat_month_eng("yyyy-MM-dd",
                                        "dd MMM yy", endDate));

                        isEndAdded = true;

                        // Mirror of the start picker: the reload waits until a start date has also
                        // been picked.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartAdded) {

                            loadDateWiseData(false);
                        }
                    }
                }, mYear, mMonth, mDay);


        //End date can not be before the chosen start date...
        Date startDateVar = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                startDateVar = parsedData;
                // The end date cannot fall before the chosen start date, and the upper limit below
                // stops it at today.
                datePickerDialog.getDatePicker().setMinDate(startDateVar.getTime());
            }
        }
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    private void loadDateWiseData(boolean selected) {

        // The first flag that is true wins, so the order of these checks decides the filter when
        // several flags are set. Re-clicking the filter's button reloads the list for the new date
        // range; lost orders have no button and use their own loader.
        if (isAll) {
            btnAll.performClick();
        } else if (isPending) {
            Pending.performClick();
        } else if (isDelivered) {
            Delivered.performClick();
        } else if (isReturned) {
            Returnedtoshipper.performClick();
        } else if (isBooked) {
            Dispatched.performClick();
        } else if (isPickedUp) {
            PickupRequestSent.performClick();
        } else if (isDeliveryInTransit) {
            ArrivedatStation.performClick();
        } else if (isAwaitingShipperAdvice) {
            AssigntoCourier.performClick();
        } else if (isReturnInTransit) {
            BeingReturn.performClick();
        } else if (isLost) {
            loadLostOrders();
        } else {
            btnAll.performClick();
        }
        loadStats();
    }

    /**
     * Fetches per-status order counts for the current phone, gateway and date range, and stores
     * each count that is present in the response.
     */
    private void loadStats() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/courier-order-count",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                if (jsonObject.has("all_order_count")) {
                                    try {
                                        all_order_count = (Integer) jsonObject.get("all_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (jsonObject.has("booked_order_count")) {
                                    try {
                                        booked_order_count = (Integer) jsonObject.get("booked_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("picked_up_order_count")) {
                                    try {
                                        picked_up_order_count = (Integer) jsonObject.get("picked_up_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("deliveryIn_transit_order_count")) {
                                    try {
                                        deliveryIn_transit_order_count = (Integer) jsonObject.get("deliveryIn_transit_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("awaiting_shipper_order_count")) {
                                    try {
                                        awaiting_shipper_order_count = (Integer) jsonObject.get("awaiting_shipper_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("returnIn_transit_order_count")) {
                                    try {
                                        returnIn_transit_order_count = (Integer) jsonObject.get("returnIn_transit_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("delivered_order_count")) {
                                    try {
                                        delivered_order_count = (Integer) jsonObject.get("delivered_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (jsonObject.has("returned_order_count")) {
                                    try {
                                        returned_order_count = (Integer) jsonObject.get("returned_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // lost_order_cpunt is read only when returned_order_count is
                                    // present in the same response.
                                    if (jsonObject.has("lost_order_cpunt")) {
                                        try {
                                            lost_order_cpunt = (Integer) jsonObject.get("lost_order_cpunt");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only the error path resets this flag; a successful counts response leaves it
                    // unchanged.
                    isRequestUnderProcess = false;
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                // Both dates go out as "yyyy-MM-dd" strings exactly as the pickers stored them.
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                return params;
            }
        };
        RequestQueue rMyAccount = Volley.newRequestQueue(getActivity());
        // One attempt with a 450-second timeout and no retries, so a slow counts request is never
        // sent twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(450000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        rMyAccount.add(postRequest);
    }

    /**
     * Switches the screen to the lost-orders filter, restyles the top buttons and loads that
     * status.
     */
    private void loadLostOrders() {

        // Every other flag is cleared so that a later date change in loadDateWiseData routes back
        // to this loader and not to an earlier filter.
        isLost = true;
        //assigning default values to all flags of date wise...
        isPending = false;
        isAll = false;
        isDelivered = false;
        isReturned = false;
        isBooked = false;
        isPickedUp = false;
        isDeliveryInTransit = false;
        isAwaitingShipperAdvice = false;
        isReturnInTransit = false;

        //Setting design...
        btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
        btnAll.setTextColor(Color.parseColor("#ffffff"));
        btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        btnGenerate.setTextColor(Color.parseColor("#808080"));


        // The list stays hidden while the lost-orders request runs, and the main spinner takes its
        // place.
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        loadOrdersApi("16");
    }

}

/*
 * Shows a merchant's payment-gateway transactions: one GET request fetches the total sale and the
 * transaction rows, which fill a RecyclerView that the user can narrow by search text and by a
 * start/end date range. onCreateView finds the views, wires the date rows, search box and cancel
 * button, then calls loadData. Its response fills the shared list and installs the adapter
 * paymentGatewayNew. The two date pickers write startDate/endDate strings, and once both flags are
 * set they call loadOrderStats, which installs a new adapter over only the rows in range. Each
 * picker's remove button resets the range and puts the full list back. Requests are tagged with
 * the fragment so onDestroyView can cancel them.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.payments.PaymentGatewayModelNew;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionsGateway extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from the arguments in onCreate.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Receives the total sale text, "Rs." followed by the amount with US digit grouping.
     */
    TextView totalSale;
    /**
     * Set in onAttach and cleared in onDetach; used as the context for the adapters, dialogs,
     * layout manager, request queue and toasts.
     */
    private Activity mActivity;

    /**
     * The two strings go into the arguments Bundle rather than fields, because the framework
     * restores a recreated fragment's arguments but not its fields.
     */
    public static TransactionsGateway newInstance(String param1, String param2) {
        TransactionsGateway fragment = new TransactionsGateway();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public TransactionsGateway() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Both flags must be true before a date filter runs. Only the pickers' date-set callbacks set
     * them, and the remove buttons clear both.
     */
    boolean isStartSelected = false;
    boolean isEndSelected = false;
    TextView txDateStart;
    TextView txDateEnd;
    ProgressBar progressBar;
    TextView tvSearch;
    /**
     * Initial day shown by a picker, recomputed each time one opens.
     */
    private int mYear, mDay, mMonth;
    /**
     * Range bounds as "yyyy-MM-dd" strings. They are null until a date is picked or remove is
     * pressed.
     */
    String endDate;
    String startDate;
    /**
     * Zero-padded parts of the date just picked, shared by both pickers.
     */
    private String dayText;
    private String monthText;
    ImageButton cancel;
    RecyclerView rcv;
    View v;
    /**
     * Null until a response or a filter builds it, which is why the search and cancel handlers
     * check it first.
     */
    PaymentGatewayAdapterNew paymentGatewayNew;
    /**
     * Every row from the last response. It is cleared and refilled on each successful load.
     */
    ArrayList<PaymentGatewayModelNew> list = new ArrayList<>();
    /**
     * Rows in the chosen date range, rebuilt as a new list by each loadOrderStats call.
     */
    ArrayList<PaymentGatewayModelNew> listFilter = new ArrayList<>();
    RelativeLayout noRv;
    String ExtraCharges;
    String TotalCod;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After this, mActivity stays set until onDetach.
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on mActivity is null, so anything that still uses it after detach gets a null
        // context.
        this.mActivity = null;
    }

    @Override
    public void onDestroyView() {
        // Replies still on their way would fill the views that are going away.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_transactions_gateway, container, false);
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = sdf.format(date);
        totalSale = v.findViewById(R.id.totalSale);
        tvSearch = v.findViewById(R.id.search);
        txDateStart = v.findViewById(R.id.tvStart);
        txDateEnd = v.findViewById(R.id.tvEnd);
        LinearLayout linearStart = v.findViewById(R.id.linearStart);
        LinearLayout linearEnd = v.findViewById(R.id.linearEnd);
        // Tapping either date row opens its picker; the filter runs only after both ends have been
        // picked.
        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });
        progressBar = v.findViewById(R.id.progressBar);
        cancel = v.findViewById(R.id.cancel);
        // Clears the search text, hides the cancel button and the no-rows view, hides the
        // keyboard, and resets the adapter's text filter.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.GONE);
                noRv.setVisibility(View.GONE);
                tvSearch.setText("");
                try {
                    // getCurrentFocus is null when no view has focus. Any exception here, such as
                    // from a null activity, is printed and ignored so the reset below still runs.
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // the adapter only exists once data has been loaded
                if (paymentGatewayNew != null) {
                    paymentGatewayNew.getFilter().filter("");
                }
            }
        });
        rcv = v.findViewById(R.id.rcv);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(horizontalLayoutManager);
        noRv = v.findViewById(R.id.noRv);
        // Text filtering applies to whichever adapter is installed: the full list, or the
        // date-filtered listFilter.
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows cancel and filters by it; clearing the text hides cancel
                // and passes "" to show every row again.
                if (s != null && s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    if (paymentGatewayNew != null) {
                        paymentGatewayNew.getFilter().filter(s);
                    }
                } else {
                    cancel.setVisibility(View.GONE);
                    if (paymentGatewayNew != null) {
                        paymentGatewayNew.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs on every view creation. The progress bar is hidden only in the request callbacks.
        loadData();
        return v;
    }


    /**
     * Opens the start-date picker. It opens on the current startDate when set, or on today
     * otherwise, and is capped at endDate. Picking a date stores it and runs the range filter if
     * an end date was already picked.
     */
    private void chooseDateStart() {
        Calendar myCalendar = Calendar.getInstance();
        Date minDate = null, maxDate = null;
        // The fixed string excluded here is the one the remove buttons write, so after a reset the
        // picker opens on today instead.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat trxOrderDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                minDate = trxOrderDate.parse(startDate);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            if (minDate != null) {
                myCalendar.setTime(minDate);
            }
        }
        mYear = myCalendar.get(Calendar.YEAR);
        mMonth = myCalendar.get(Calendar.MONTH);
        mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog alertDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Pads to two digits: day 5 gives "05" and day 12 stays "12".
                if (dayOfMonth < 10) {
                    dayText = String.valueOf(dayOfMonth);
                    dayText = "0" + dayText;
                } else {
                    dayText = String.valueOf(dayOfMonth);
                }
                // DatePicker months count from 0, so monthOfYear 8 becomes m 9 and then "09".
                int m = monthOfYear + 1;
                if (m < 10) {
                    monthText = String.valueOf(m);
                    monthText = "0" + monthText;
                } else {
                    monthText = String.valueOf(m);
                }
                startDate = year + "-" + monthText + "-" + dayText;
                // getActivity must be a ParentClass, or the cast throws ClassCastException. The
                // label shows the date as "dd MMM yy".
                txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // endDate can already hold today from a remove while isEndSelected is false, so
                // the flag check is what makes the filter wait for a real pick.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    loadOrderStats();
                }
            }
        }, mYear, mMonth, mDay);

        // Caps the start picker at endDate, so the start cannot come after the end.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat maxDateTrx = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                maxDate = maxDateTrx.parse(endDate);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            if (maxDate != null) {
                alertDialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
        }

        // Remove puts back the fixed start string and today's date as endDate, clears both flags
        // and labels, and installs a new adapter over the full list.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String start="2020-12-01";
                startDate = start;
                isStartSelected = false;
                isEndSelected = false;
                txDateStart.setText(getString(R.string.start));

                long date = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = sdf.format(date);
                txDateEnd.setText(getString(R.string.end));
                // With no rows loaded, only the no-rows view is shown and the installed adapter is
                // left as it is.
                if (list != null && list.size() > 0) {
                    paymentGatewayNew = new PaymentGatewayAdapterNew(mActivity, list, 0);
                    rcv.setAdapter(paymentGatewayNew);
                    noRv.setVisibility(View.GONE);

                } else {
                    noRv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Fixed lower limit, in milliseconds since the epoch, for the earliest selectable start.
        alertDialog.getDatePicker().setMinDate(1167591600000L);
        // When maxDate is null because endDate is unset or unparsable, this throws and is caught,
        // and the picker keeps no upper limit.
        try{
            alertDialog.getDatePicker().setMaxDate(maxDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }


        alertDialog.setMessage(getString(R.string.start));
        // Back and outside taps do not close the dialog; the user must press one of its buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Keeps the rows whose transaction time falls between startDate at midnight and the midnight
     * after endDate, then installs a new adapter over them. When start and end are the same day, a
     * row stamped 23:59:59 that day is kept, and one stamped 00:00:00 the next day is not.
     */
    private void loadOrderStats() {
        listFilter = new ArrayList<>();
        listFilter.clear();
        // Both formats use the default locale. Each row's time must parse as "yyyy-MM-dd
        // HH:mm:ss". One row that fails to parse throws into the catch below, which drops the
        // whole filter and leaves the previous adapter in place.
        SimpleDateFormat sdfReturn = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat trxFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date sDate = sdfReturn.parse(startDate);
            Date eDate = sdfReturn.parse(endDate);
            // include transactions made during the end day itself
            Calendar endOfDay = Calendar.getInstance();
            endOfDay.setTime(eDate);
            endOfDay.add(Calendar.DATE, 1);
            if (list.size() > 0) {
                for (PaymentGatewayModelNew cgm : list) {
                    Date trxO = trxFormat.parse(cgm.getTransactionDateTime());
                    // !before(sDate) keeps rows stamped exactly at the start midnight, and the
                    // strict before() on the end excludes the next midnight.
                    if (trxO != null && !trxO.before(sDate) && trxO.before(endOfDay.getTime())) {
                        listFilter.add(cgm);
                    }
                }
            }
            // Both branches install the filtered adapter, so an empty range shows an empty list
            // together with the no-rows view.
            if (listFilter != null && listFilter.size() > 0) {
                paymentGatewayNew = new PaymentGatewayAdapterNew(mActivity, listFilter, 0);
                rcv.setAdapter(paymentGatewayNew);
                noRv.setVisibility(View.GONE);

            } else {
                paymentGatewayNew = new PaymentGatewayAdapterNew(mActivity, listFilter, 0);
                rcv.setAdapter(paymentGatewayNew);
                noRv.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the end-date picker. It opens on the current endDate or today, cannot go before
     * startDate or after today, and runs the range filter when a start date was already picked.
     */
    private void chooseEndDate() {
        Calendar myCalendar = Calendar.getInstance();
        Date minDate = null, maxDate = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat minDateTrx = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                minDate = minDateTrx.parse(endDate);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            if (minDate != null) {
                myCalendar.setTime(minDate);
            }
        }

        mYear = myCalendar.get(Calendar.YEAR);
        mMonth = myCalendar.get(Calendar.MONTH);
        mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog alertEndDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (dayOfMonth < 10) {
                    dayText = String.valueOf(dayOfMonth);
                    dayText = "0" + dayText;
                } else {
                    dayText = String.valueOf(dayOfMonth);
                }
                int m = monthOfYear + 1;
                if (m < 10) {
                    monthText = String.valueOf(m);
                    monthText = "0" + monthText;
                } else {
                    monthText = String.valueOf(m);
                }
                // Built the same way as startDate, for example "…-09-05" from monthOfYear 8 and
                // day 5.
                endDate = year + "-" + monthText + "-" + dayText;
                txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;
                // Mirrors the start picker: the filter runs only after a real start pick, not on
                // the reset value.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                    loadOrderStats();
                }
            }
        }, mYear, mMonth, mDay);

        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat maxDateTrx = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                maxDate = maxDateTrx.parse(startDate);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            if (maxDate != null) {
                // Despite its name, maxDate here holds the start date and becomes the picker's
                // minimum. After a remove it is the fixed reset date.
                alertEndDialog.getDatePicker().setMinDate(maxDate.getTime());
            }
        }
        // Same reset as the start picker's remove button, so either dialog clears the whole range.
        alertEndDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                String start="2020-12-01";
                startDate = start;
                isStartSelected = false;
                isEndSelected = false;
                txDateStart.setText(getString(R.string.start));
                long date = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = sdf.format(date);
                txDateEnd.setText(getString(R.string.end));
                if (list != null && list.size() > 0) {
                    paymentGatewayNew = new PaymentGatewayAdapterNew(mActivity, list, 0);
                    rcv.setAdapter(paymentGatewayNew);
                    noRv.setVisibility(View.GONE);
                } else {
                    noRv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Today is the latest end that can be picked.
        alertEndDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        alertEndDialog.setMessage(getString(R.string.end));
        alertEndDialog.setCancelable(false);
        alertEndDialog.show();
    }

    /**
     * Parses dateStr with inputPattern and formats it with outputPattern, both in US locale. For
     * "yyyy-MM-dd" to "dd MMM yy", day 05 of month 03 comes out as "05 Mar" plus a two-digit year.
     * Input that fails to parse is returned unchanged.
     */
    public String dateFormat_month_eng(String inputPattern, String outputPattern, String dateStr) {
        String formattedDate = null;
        SimpleDateFormat input = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat output = new SimpleDateFormat(outputPattern, Locale.US);
        try {
            Date date = input.parse(dateStr);
            if (date != null) {
                formattedDate = output.format(date);
            } else {
                formattedDate = dateStr;
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
           formattedDate = dateStr;
        }

        return formattedDate;
    }

    private void loadData() {


        // Falls back to "" when reading the preference throws or returns null, so the URL never
        // gets the text "null" for the user id.
        String atUserId="";
        try{
            atUserId = SharedPreferenceClass.getValue("atUserId", "");
        } catch (Exception e){
            e.printStackTrace();
        }


        if (atUserId != null) {
            try {

                if (atUserId.length() > 0) {
                } else{
                    atUserId="";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            atUserId="";
        }


        String atToken="";
        try{
            atToken = SharedPreferenceClass.getValue("atToken", "");
        } catch (Exception e){
            e.printStackTrace();
        }

        try {

            // Writes "isProductClicked" as true in the shared preferences on every load.
            SharedPreferenceClass.setBooleanValue("isProductClicked", true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String androidId = SharedPreferenceClass.getValue("androidId", "");


        // Phone number read through NewOTPActivity's preference helper; it goes into both the
        // query string and the body.
        String walletMobile = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        // The app's shared queue; the request is dropped when this view goes (onDestroyView).
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        // Device id and mobile travel as query parameters as well as in the JSON body.
        String url = Urls.urls + "api/iPG/getPayFastDetails?userId=" + atUserId + "&deviceId=" + androidId + "&userMobile=" + walletMobile;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userId", atUserId);
            jsonBody.put("userMobile", walletMobile);
            jsonBody.put("deviceId", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without an int "code" throws into the outer catch. Nothing
                            // is updated then, and the progress bar stays visible.
                            if (response.getInt("code") == 200) {
                                // A reply without "data" is read as an empty object, so no row and
                                // no total are taken from it.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject = response.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Stays "0" when "totalSale" is missing. A JSON null becomes the
                                // string "null", which fails parseDouble and leaves the total
                                // label as it was.
                                String salesValue = "0";
                                try {
                                    salesValue = String.valueOf(jsonObject.get("totalSale"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (salesValue != null) {
                                    try {
                                        double sysVal = Double.parseDouble(salesValue);

                                        try {
                                            // US grouping with up to three decimals: 1234567.5
                                            // shows as "Rs.1,234,567.5".
                                            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                                            String sysStringValue = numberFormat.format(sysVal);

                                            totalSale.setText("Rs." + sysStringValue);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                // A missing or empty "gatewayData" leaves list, the adapter and
                                // the no-rows view as they were.
                                JSONArray dataArray = null;
                                try {
                                    dataArray = jsonObject.getJSONArray("gatewayData");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (dataArray != null && dataArray.length() > 0) {
                                    noRv.setVisibility(View.GONE);
                                    // A reload (the view made again) replaces the rows instead of
                                    // adding them a second time.
                                    list.clear();
                                    for (int j = 0; j < dataArray.length(); j++) {
                                        // A non-object element throws into the outer catch. Rows
                                        // read before it stay in list, but no adapter is installed
                                        // and the progress bar keeps showing.
                                        JSONObject objects = dataArray.getJSONObject(j);

                                        // Each field is read on its own, so a missing key only
                                        // leaves that setter uncalled. "gatewayOrderId" feeds both
                                        // the wallet transaction id and the invoice reference.
                                        PaymentGatewayModelNew sed = new PaymentGatewayModelNew();

                                        try {
                                            sed.setCharges(String.valueOf(objects.get("charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setFee(String.valueOf(objects.get("fee")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setWalletTransactionId(String.valueOf(objects.get("gatewayOrderId")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setSource(String.valueOf(objects.get("transactionFrom")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setInvoiceRef(String.valueOf(objects.get("gatewayOrderId")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setPayable(String.valueOf(objects.get("payable")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setOrderAmount(String.valueOf(objects.get("orderAmount")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setTransactionDateTime(String.valueOf(objects.get("transactionDateTime")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setSettlementDateTime(String.valueOf(objects.get("settlementDateTime")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setSettlementDone(String.valueOf(objects.get("settlementDone")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sed.setOrderId(String.valueOf(objects.get("orderId")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        list.add(sed);
                                        // The adapter is built once, after the last row has been
                                        // added.
                                        if (j == dataArray.length() - 1) {

                                            paymentGatewayNew = new PaymentGatewayAdapterNew(mActivity, list, 0);

                                            rcv.setAdapter(paymentGatewayNew);

                                        }

                                    }


                                }
                                // Runs after any 200 reply, with or without rows.
                                try {
                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                // A non-200 code shows the no-rows view and toasts the server's
                                // "message".
                                noRv.setVisibility(View.VISIBLE);

                                try {
                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If hiding the progress bar fails, the toast is skipped.
                                    return;
                                }
                                try {
                                    String message = response.getString("message");
                                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or HTTP failures show the no-rows view and stop the spinner. Timeouts are
            // logged separately from other errors.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    noRv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (error instanceof TimeoutError) {
                    Log.e("VolleyError", "Timeout Error: " + error.toString());
                } else
                    Log.e("VolleyError", "Error: " + error.toString());

            }
        });
        // 30-second timeout with one retry. A backoff multiplier of 1.0 makes Volley grow the
        // timeout by its own size, so the retry waits 60 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // This tag is what cancelAll(this) in onDestroyView matches.
        jsonObjectRequest.setTag(TransactionsGateway.this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * True hides the no-rows view and false shows it. This needs onCreateView to have run, since
     * noRv is null before then.
     */
    public void hideShowNoRv(boolean isHide) {
        if (isHide) {
            noRv.setVisibility(View.GONE);
        } else {
            noRv.setVisibility(View.VISIBLE);
        }
    }

}

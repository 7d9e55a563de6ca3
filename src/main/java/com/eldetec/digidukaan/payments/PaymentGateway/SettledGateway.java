/*
 * Fetches the merchant's settled payment-gateway summary each time the view is created. It shows a
 * formatted settled total and a list of settlement rows, which the user can narrow by a start/end
 * date range and by search text. loadData fills the shared list and puts a
 * ChequesPaymentGatewayAdapter on the RecyclerView. The two date pickers write yyyy-MM-dd strings
 * into startDate and endDate; once both picked flags are set, loadOrderStats rebuilds the adapter
 * over a date-filtered copy. Search text goes through whichever adapter is current, so it filters
 * what the last adapter was given, and Remove in either picker restores the full list.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.app.Activity;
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
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.payments.PaymentGatewayModelNew;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.DateFormat;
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

public class SettledGateway extends Fragment {

    /**
     * Initial year, zero-based month and day for whichever picker is opening; both pickers
     * overwrite them before building their dialog.
     */
    private int mYear, mMonth, mDay;

    /**
     * Two-digit day and month strings built in onDateSet; both pickers share them as scratch
     * values.
     */
    private String d1, m1;

    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach; used as the Context for adapters, pickers, toasts
     * and the Volley queue.
     */
    private Activity mActivity;
    TextView txDateEnd, txDateStart, totalSale, tvSearch;
    /**
     * Each flag becomes true only when the user picks a date in its own dialog, and the date
     * filter runs only when both are true; Remove in either dialog sets both back to false.
     */
    boolean isStartSelected = false;
    boolean isEndSelected = false;
    /**
     * Adapter currently on rcv; it stays null until the first adapter is built, which is why the
     * search and cancel handlers check it.
     */
    ChequesPaymentGatewayAdapter paymentGatewayNew;
    /**
     * list holds every row from the last successful response; listFilter holds the date-range
     * subset and is replaced on each loadOrderStats call.
     */
    ArrayList<PaymentGatewayModelNew> list = new ArrayList<>();
    ArrayList<PaymentGatewayModelNew> listFilter = new ArrayList<>();
    RecyclerView rcv;
    /**
     * Dates as yyyy-MM-dd strings, null until a picker or Remove sets them; Remove sets the start
     * to "2020-12-01" and the end to today.
     */
    String startDate, endDate;
    View v;
    ProgressBar progressBar;
    ImageButton cancel;
    RelativeLayout noRv;
    String TotalCod,ExtraCharges;

    public SettledGateway() {
        // Required empty public constructor
    }

    /**
     * Factory that stores the two strings in the fragment's arguments bundle before it is
     * attached.
     */
    public static SettledGateway newInstance(String param1, String param2) {
        SettledGateway fragment = new SettledGateway();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity(); //Returns the activity this fragment is currently associated with.
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_settled_gateway, container, false);

        totalSale = v.findViewById(R.id.totalSale);

        tvSearch = v.findViewById(R.id.search);
        txDateStart = v.findViewById(R.id.tvStart);
        txDateEnd = v.findViewById(R.id.tvEnd);


        // Tapping either date row opens its picker; the end picker reads startDate for its minimum
        // and the start picker reads endDate for its maximum.
        LinearLayout lStart = v.findViewById(R.id.linearStart);
        LinearLayout lEnd = v.findViewById(R.id.linearEnd);

        lEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });

        lStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });
        progressBar = v.findViewById(R.id.progressBar);
        cancel = v.findViewById(R.id.cancel);

        // Cancel hides the keyboard if a view has focus, clears the search text and resets the
        // adapter filter to show all rows; with nothing loaded there is no adapter, and the empty
        // view stays.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvSearch.setText("");
                cancel.setVisibility(View.GONE);
                if (paymentGatewayNew != null) {
                    noRv.setVisibility(View.GONE);
                    paymentGatewayNew.getFilter().filter("");
                }

            }
        });
        rcv = v.findViewById(R.id.rcv);
        // Vertical, non-reversed list; the adapter is set later, either by loadData or by a date
        // filter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(mLayoutManager);

        // Empty-state view: shown when a request fails, a non-200 code comes back or a filter
        // matches nothing, and hidden when rows are shown.
        noRv = v.findViewById(R.id.noRv);

        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text filters the rows and shows the cancel button; empty text
                // resets the filter. With nothing loaded there is no adapter to filter.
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

        // Starts the asynchronous request; list and the adapter are filled only when the response
        // arrives, so the list is empty until then.
        loadData();

        return v;
    }

    /**
     * Opens the start-date picker on the current start date, or on today when none is set, and
     * caps it at the end date. Picking a date runs the filter only if an end date was also picked.
     */
    private void chooseDateStart() {
        Calendar mcurrentDate = Calendar.getInstance();
        Date date = null;

        // The "2020-12-01" value is what Remove leaves behind, so it is skipped here and the
        // picker then opens on today instead.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date1 = null;
            try {
                date1 = format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null) {
                mcurrentDate.setTime(date1);
            }
        }

        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // Zero-pads to the yyyy-MM-dd form that loadOrderStats parses: dayOfMonth 7 and
                // monthOfYear 2 give d1 "07" and m1 "03", so startDate becomes year + "-03-07".
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                // The picker's month is zero-based, so 1 is added before padding.
                if ((monthOfYear + 1) < 10) {
                    m1 = String.valueOf((monthOfYear + 1));
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf((monthOfYear + 1));
                }
                startDate = year + "-" + m1 + "-" + d1;

                // The label is built by the host's ParentClass helper, so the cast fails with
                // ClassCastException if the host activity is not a ParentClass.
                txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // Filtering needs both ends; picking only the start updates the label and waits
                // for an end pick.
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        if (isEndSelected) {
                            loadOrderStats();
                        }
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // The start cannot be later than the chosen end; after Remove, endDate is today, so the
        // cap becomes today.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                dialog.getDatePicker().setMaxDate(date.getTime());
            }
        }


        // Remove clears both labels and picked flags, shows the full loaded list again and sets
        // the end to today; filtering again waits for both ends.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startDate = "2020-12-01";
                isStartSelected = false;
                isEndSelected = false;
                txDateStart.setText(getString(R.string.start));
                Date netDate4 = (new Date());
                DateFormat dueDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = dueDateFormat.format(netDate4.getTime());
                txDateEnd.setText(getString(R.string.end));
                if (list != null && list.size() > 0) {
                    noRv.setVisibility(View.GONE);
                    paymentGatewayNew = new ChequesPaymentGatewayAdapter(mActivity, list);
                    rcv.setAdapter(paymentGatewayNew);
                } else {
                    noRv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Fixed lower bound in epoch milliseconds for the start picker.
        dialog.getDatePicker().setMinDate(1167591600000L);
        // When endDate was unset or unparseable, date is null and the thrown exception is caught,
        // so no maximum beyond any earlier one is set.
        try {
            dialog.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setMessage("" + getString(R.string.start));
        // The dialog cannot be dismissed by back or an outside tap; it closes through its own
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Keeps rows of list whose transactionDate lies from the start of the start day through
     * 23:59:59 of the end day, then shows them in a new adapter. For example, with start day 01
     * and end day 10, a row at day 10 18:30:00 is kept and one at day 11 00:00:00 is dropped. A
     * row stamped exactly 00:00:00 on the start day is kept, because only times before startDate1
     * are excluded.
     */
    private void loadOrderStats() {

        // A fresh list is used so the adapter built by an earlier filter keeps its own rows until
        // it is replaced.
        listFilter = new ArrayList<>();
        listFilter.clear();


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Row timestamps are parsed with this pattern; a ParseException on any row jumps to the
        // catch, so no new adapter is set and the adapter shown before the call stays.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date startDate1 = dateFormat.parse(startDate);

            Date endDate1 = dateFormat.parse(endDate);

// Set the time to the end of the day (23:59:59)
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate1);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            endDate1 = cal.getTime();


            // The check runs on the full list each time, never on the previous filter result.
            if (list.size() > 0) {
                for (PaymentGatewayModelNew paymentGatewayModelNew : list) {
                    Date reportDate = dateFormat1.parse(paymentGatewayModelNew.getTransactionDateTime());

                    // Check if reportDate is within the given date range
                    boolean isInRange = reportDate != null && !reportDate.before(startDate1) && !reportDate.after(endDate1);

                    if (isInRange) {
                        listFilter.add(paymentGatewayModelNew);

                    }
                }
            }
            // Both branches set an adapter, so an empty result also removes the rows that were
            // shown before; only the empty-state view differs.
            if (listFilter != null && listFilter.size() > 0) {
                paymentGatewayNew = new ChequesPaymentGatewayAdapter(mActivity, listFilter);
                rcv.setAdapter(paymentGatewayNew);
                noRv.setVisibility(View.GONE);
            } else {
                paymentGatewayNew = new ChequesPaymentGatewayAdapter(mActivity, listFilter);
                rcv.setAdapter(paymentGatewayNew);
                noRv.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the end-date picker on the current end date, or on today when none is set. It is
     * limited to dates from the start date up to now, and picking a date runs the filter only if a
     * start date was also picked.
     */
    private void chooseEndDate() {

        Calendar mcurrentDate = Calendar.getInstance();


        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                mcurrentDate.setTime(date);
            }
        }

        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // Same zero-padding as the start picker, giving endDate in yyyy-MM-dd form.
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                if ((monthOfYear + 1) < 10) {
                    m1 = String.valueOf((monthOfYear + 1));
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf((monthOfYear + 1));
                }
                endDate = year + "-" + m1 + "-" + d1;

                // Same ParentClass cast as the start label; the picked flag is set after the label
                // is built.
                txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;

                // Runs the filter only once the start has been picked too.
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        if (isStartSelected) {
                            loadOrderStats();
                        }
                    }
                }

            }
        }, mYear, mMonth, mDay);
        // The end cannot be earlier than the start; after Remove, the start is "2020-12-01", so
        // that becomes the minimum.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                dialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Does the same reset as the start picker's Remove: both labels and flags are cleared, the
        // start is set to "2020-12-01", the end to today, and the full list is put back.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                isStartSelected = false;
                isEndSelected = false;
                txDateStart.setText(getString(R.string.start));
                Date netDate4 = (new Date());
                DateFormat dueDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = dueDateFormat.format(netDate4.getTime());
                txDateEnd.setText(getString(R.string.end));
                // With nothing loaded, no adapter is built, so the current adapter stays and only
                // the empty-state view is shown.
                if (list != null && list.size() > 0) {
                    paymentGatewayNew = new ChequesPaymentGatewayAdapter(mActivity, list);
                    rcv.setAdapter(paymentGatewayNew);
                    noRv.setVisibility(View.GONE);
                } else {
                    noRv.setVisibility(View.VISIBLE);
                }

            }
        });
        // The end date cannot be in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setMessage("" + getString(R.string.end));
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Reparses inputDate with parseFormat and formats it with requiredFormat, both in the US
     * locale. For example, "yyyy-MM-dd" to "dd MMM yy" turns day 07 of March into "07 Mar"
     * followed by the two-digit year. When parsing fails, the input is returned unchanged.
     */
    public String dateFormat_month_eng(String parseFormat, String requiredFormat, String inputDate) {
        Date date;
        String strdate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(parseFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(requiredFormat, Locale.US);
        try {
            date = sdf.parse(inputDate);
            if (date != null) {
                strdate = sdf2.format(date);
            } else {
                strdate = inputDate;
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
            strdate = inputDate;
        }
        return strdate;
    }

    /**
     * Reads the user id, device id and phone number, then sends one GET request for the settlement
     * summary. On success it fills totalSale and list and sets the adapter; on failure it shows
     * the empty-state view and a toast.
     */
    private void loadData() {


        // Empty defaults are kept when a preference read throws, so the request is still sent with
        // empty values.
        String at_userId = "";
        String deviceID = "";
        String userPhone = "";
        try {
            at_userId = SharedPreferenceClass.getValue("atUserId",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (at_userId.length() < 1) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String at_Token = SharedPreferenceClass.getValue("atToken",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedPreferenceClass.setBooleanValue("isProductClicked", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the reads above, this one is not wrapped, so an exception here stops loadData
        // before any request is queued.
        deviceID = SharedPreferenceClass.getValue("androidId",
                "");
        userPhone = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);

        // The same three values go both in the query string and in the JSON body built below.
        String loadProductUrl = Urls.urls + "api/iPG/getPayFastDetails?userId="
                + at_userId + "&deviceId="
                + deviceID + "&userMobile="
                + userPhone;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", at_userId);
            jsonObject.put("userMobile", userPhone);

            jsonObject.put("deviceId", deviceID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                loadProductUrl,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success is decided by the "code" field inside the JSON body, not
                            // only by the HTTP status; a body without "code" lands in the outer
                            // catch and nothing on screen changes.
                            if (response.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    // If "data" is missing, jsonObject1 stays an empty object.
                                    jsonObject1 = response.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The "0" default stays when "totalSettle" is missing, so the
                                // label then shows "Rs.0".
                                String totalsalrafter = null;
                                try {
                                    totalsalrafter = "0";
                                    totalsalrafter = String.valueOf(jsonObject1.get("totalSettle"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (totalsalrafter != null) {
                                    try {
                                        try {
                                            // Formats with US grouping: a totalSettle of 12345.5
                                            // shows as "Rs.12,345.5". A value that does not parse
                                            // as a number leaves the label unchanged.
                                            totalSale.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(totalsalrafter))));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = jsonObject1.getJSONArray("settleData");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // When settleData is missing or empty, list, the adapter and the
                                // empty-state view are left as they were.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    noRv.setVisibility(View.GONE);
                                    // Cleared before refilling so that a repeated load does not
                                    // duplicate rows.
                                    list.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        PaymentGatewayModelNew paymentGatewayModelNew = new PaymentGatewayModelNew();
                                        try {
                                            // Each key is copied as a string into the model:
                                            // numberOfOrders to fee, totalAmount to orderAmount,
                                            // transactionDate to transactionDateTime and checkId
                                            // to orderId. A missing key leaves that field unset
                                            // without skipping the row.
                                            paymentGatewayModelNew.setFee(String.valueOf(jsonObject2.get("numberOfOrders")));
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentGatewayModelNew.setOrderAmount(String.valueOf(jsonObject2.get("totalAmount")));
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentGatewayModelNew.setTransactionDateTime(String.valueOf(jsonObject2.get("transactionDate")));
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentGatewayModelNew.setOrderId(String.valueOf(jsonObject2.get("checkId")));
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        list.add(paymentGatewayModelNew);
                                        // The adapter is built once, after the last row is added,
                                        // so it covers the whole list.
                                        if (i == jsonArray.length() - 1) {
                                            paymentGatewayNew = new ChequesPaymentGatewayAdapter(mActivity, list);
                                            rcv.setAdapter(paymentGatewayNew);
                                        }

                                    }
                                }
                                try {
                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // A non-200 code shows the empty-state view and the server's
                                // message, but keeps any rows already listed.
                                noRv.setVisibility(View.VISIBLE);
                                try {

                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If hiding the progress bar throws, the message toast is
                                    // skipped.
                                    return;
                                }
                                try {
                                    String message = response.getString("message");
                                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    // A body with no "message" falls back to the generic toast.
                                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                try {
                    noRv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (error instanceof TimeoutError) {
                    Log.e("VolleyError", "Timeout Error: " + error.toString());
                } else {
                    Log.e("VolleyError", "Error: " + error.toString());
                }
            }

        });
        // 30-second timeout with one retry. Volley adds timeout times the multiplier on each
        // retry, so with 1.0 the retry waits up to 60 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                (float) 1.0));
        // A new request queue is created on each loadData call, and the request is queued on it
        // here.
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Passing true hides the empty-state view and false shows it; an exception, such as when the
     * view is not built yet, is caught and logged.
     */
    public void hideShowRv(boolean show) {
        try {
            if (show) {
                noRv.setVisibility(View.GONE);
            } else {
                noRv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

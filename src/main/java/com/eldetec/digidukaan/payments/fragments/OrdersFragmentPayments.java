/*
 * Shows a merchant's paid orders as a scrollable list, with summary amounts and an order count
 * above it, and reloads that list from the server when the user picks a range. onCreateView builds
 * the view, works out this-month and last-month date bounds, wires the buttons, the date pickers
 * and the search box, then calls loadData for the unfiltered list. The Lifetime button calls
 * loadData again. The month buttons and the date pickers go through loadDateWiseData into
 * loadtopData, which posts startDate and endDate to a filtered endpoint. Both response handlers
 * parse rows into the static paymentsOrdersModelArrayList, build a new PaymentsOrdersAdapter over
 * it, and open PaymentDetails with that row's fields when a row is tapped. mActivity is set in
 * onAttach and cleared in onDetach, and most UI work checks it before touching the host activity.
 */
package com.eldetec.digidukaan.payments.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.PaymentsOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.payments.PaymentDetails;
import com.eldetec.digidukaan.payments.PaymentsDashboard;
import com.eldetec.digidukaan.payments.bottomsheet.DurationBottomSheet;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.DateFormat;
import java.text.NumberFormat;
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
 * The host activity is cast to PaymentsDashboard for tab counts and to ParentClass for date
 * formatting, so this fragment must be hosted by an activity that is both.
 */
public class OrdersFragmentPayments extends Fragment {
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Static, so it is one list shared by every instance of this fragment. loadData clears it
     * before each request, the response handlers fill it and pass it to the adapter, and the
     * details callback looks rows up in it by position.
     */
    public static ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList = new ArrayList<>();
    PaymentsOrdersAdapter paymentsOrdersAdapter;
    private Activity mActivity;
    ProgressBar progressBar;
    RelativeLayout tp;
    RelativeLayout rv1;
    RecyclerView recyclerView;
    TextView repoggave;
    TextView repogot;
    EditText search;
    ImageButton cancel;
    RelativeLayout noOrderFoundRv;
    ProgressBar progress_bar_top;
    /**
     * Holds the raw total_count text from the last successful response; it is parsed to an int for
     * the tab title and shown as-is in repoName.
     */
    String counts;
    ArrayList<PaymentsOrdersModel> filteredDatalist = new ArrayList<>();
    /**
     * totalPage is overwritten from total_pages on each successful response, and currentPage is
     * reset to 1 in onCreateView.
     */
    int totalPage, currentPage = 1;
    /**
     * Set true before the first load in onCreateView and set false when a response passes the
     * "200" check.
     */
    boolean  isLoading = false;
    TextView repoName;
    /**
     * First hold the raw payable and paid values from the response, then are replaced by their
     * "Rs."-prefixed formatted text for display.
     */
    String ExtraCharges, TotalCod;
    TextView txDateStart, txDateEnd;
    /**
     * Range bounds as yyyy-MM-dd text, where an empty string means no bound. The pickers and the
     * month buttons write them, and loadtopData sends them as start_date and end_date.
     */
    public String startDate = "", endDate = "";
    /**
     * Starting date of the next picker dialog, taken from the current bound or from today.
     */
    private int mYear, mMonth, mDay;
    TextView txSpinnerText;
    RelativeLayout spRv;
    ProgressBar pb;
    TextView tvNet;
    Button today, thisWeek, thisMonth, lastMonth, lifeTime, yesterday;
    /**
     * Record which shortcut range is active. Each shortcut click sets its own flag and clears the
     * others.
     */
    boolean isThisMonthClicked, isLastMonthClicked, isTodayClicked, isYesterDayClikced;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * filter is the duration label passed to DurationBottomSheet, and getFilter updates it to
     * "All", "this" or "last".
     */
    private String mParam1, mParam2, filter = "All";
    /**
     * yyyy-MM-dd bounds of the current and previous month, computed once in onCreateView and
     * copied into startDate and endDate by the month buttons.
     */
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate;
    private String monthText;
    private String dayText;

    /**
     * Stores both values in the arguments Bundle, so the framework can restore them when it
     * recreates the fragment; onCreate reads them back.
     */
    public static OrdersFragmentPayments newInstance(String param1, String param2) {
        OrdersFragmentPayments fragment = new OrdersFragmentPayments();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor instead of
        // newInstance, so the params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Caches the host activity for callbacks that run later; it is nulled in onDetach, which
        // is why handlers check it before using it.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        // Cancels every queued request tagged with this fragment, matching the setTag calls in
        // loadData and loadtopData. onDestroy runs before onDetach, so mActivity is still set when
        // the queue is fetched here.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroy();
    }

    private SharedPreferences sharedPref;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation so the layout's strings resolve in the chosen language. onAttach
        // has already set mActivity by now, so loadLanguage's null check passes.
        loadLanguage();
        View view = inflater.inflate(R.layout.fragment_orders_payments, container, false);
        noOrderFoundRv = view.findViewById(R.id.noOrderFoundRv);
        progressBar = view.findViewById(R.id.progress_bar);
        progress_bar_top = view.findViewById(R.id.progress_bar_top);
        recyclerView = view.findViewById(R.id.rcv);
        repoName = view.findViewById(R.id.repoName);
        repoggave = view.findViewById(R.id.repoggave);
        txSpinnerText = view.findViewById(R.id.txSpinnerText);
        repogot = view.findViewById(R.id.repoggot);
        txDateStart = view.findViewById(R.id.tvStart);
        txDateEnd = view.findViewById(R.id.tvEnd);
        lifeTime = view.findViewById(R.id.lifetime);
        search = view.findViewById(R.id.search);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting the text to null fires onTextChanged with an empty query, which hides
                // the cancel button and restores the full list.
                search.setText(null);
                // The text watcher hides the button too, but it is hidden here directly as well,
                // so it is gone even if no text change fires.
                cancel.setVisibility(View.GONE);
                // hideSoftInputFromWindow needs a view to take a window token from. When nothing
                // has focus, a new View stands in so the call still has a view.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                View view = mActivity.getCurrentFocus();
                if (view == null) {
                    view = new View(mActivity);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


            }
        });
        // Fires on every edit, including the setText(null) from the cancel button, so clearing the
        // box reaches searchfunc with an empty query.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String query = s.toString();
                // A non-empty query filters through the adapter. Emptying the box hides the cancel
                // button and restores the full list.
                if (query != null && query.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);

                } else {
                    cancel.setVisibility(View.GONE);

                }
                // Runs for empty queries too, so the adapter filter is re-run with "" rather than
                // skipped.
                searchfunc(query);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        spRv = view.findViewById(R.id.spRv);
        thisMonth = view.findViewById(R.id.thisMonth);
        lastMonth = view.findViewById(R.id.lastMonth);
        pb = view.findViewById(R.id.pb);
        tvNet = view.findViewById(R.id.tvBalance);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        tp = view.findViewById(R.id.tp);
        shimmerFrameLayout.startShimmer();
        LinearLayout lStart = view.findViewById(R.id.linearStart);
        LinearLayout lEd = view.findViewById(R.id.linearEnd);
        spRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the duration sheet with the current filter label, so it can show which
                // range is selected; the two trailing arguments are passed as zero.
                DurationBottomSheet dialogFragment = new DurationBottomSheet(mActivity, filter, 0, 0);
                dialogFragment.show(getChildFragmentManager(), "DurationBottomSheet");
            }
        });
        // This format uses Locale.US so the digits stay the same whatever locale setLocale applied.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();

        // Set the calendar to the first day of the current month
        Calendar firstDayOfMonth = Calendar.getInstance();
        // Adding zero months leaves the calendar on today; only the day set on the next line
        // changes it.
        firstDayOfMonth.add(Calendar.MONTH, 0);
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        thisMonthFirstDate = dateFormat.format(firstDayOfMonth.getTime());

        // Set the calendar to the last day of the current month
        Calendar lastDayOfMonth = Calendar.getInstance();
        lastDayOfMonth.add(Calendar.MONTH, 0);
        // getActualMaximum gives the real length of this month, so a 30-day month ends in -30 and
        // a leap-year February ends in -29.
        int lastDay = lastDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        lastDayOfMonth.set(Calendar.DAY_OF_MONTH, lastDay);
        thisMonthLastDate = dateFormat.format(lastDayOfMonth.getTime());


        //CALCULATE FIRST AND LAST DAY OF LAST MONTH
        Calendar firstDayOfLastMonth = Calendar.getInstance();
        // Moving back one month clamps the day when the earlier month is shorter: on the 31st, a
        // 30-day previous month lands on day 30. The next line overrides the day anyway.
        firstDayOfLastMonth.add(Calendar.MONTH, -1);
        firstDayOfLastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthFirstDate = dateFormat.format(firstDayOfLastMonth.getTime());

        // Set the last day of last month
        Calendar lastDayOfLastMonth = Calendar.getInstance();
        lastDayOfLastMonth.add(Calendar.MONTH, -1);
        // Taken after the month shift, so it is the length of last month and not of the current
        // one.
        int lastDayLM = lastDayOfLastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        lastDayOfLastMonth.set(Calendar.DAY_OF_MONTH, lastDayLM);
        lastMonthLastDate = dateFormat.format(lastDayOfLastMonth.getTime());
        lEd.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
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

        // Vertical, non-reversed layout for the order rows; the adapter is attached only after a
        // response arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        rv1 = view.findViewById(R.id.rv1);


        rv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens PaymentDetails with no extras, unlike the row tap, which passes the
                // selected order's fields.
                Intent intent = new Intent(mActivity, PaymentDetails.class);
                startActivity(intent);

            }
        });
        // Resets paging and loading state before the first load that this view triggers.
        currentPage = 1;
        totalPage = 1;
        isLoading = true;

        // Lifetime removes any date range, marks itself selected, greys the two month buttons,
        // clears every shortcut flag and reloads through the unfiltered loadData, not the
        // date-wise path.
        lifeTime.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                noOrderFoundRv.setVisibility(View.GONE);
                lifeTime.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                lifeTime.setTextColor(Color.parseColor("#ffffff"));
                // Emptied bounds mean the start and end pickers open on today again with only
                // their own limits, and the labels fall back to the placeholder strings.
                startDate = "";
                endDate = "";

                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));
                isTodayClicked = false;
                isThisMonthClicked = false;
                isLastMonthClicked = false;
                isYesterDayClikced = false;
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                loadData();

            }
        });


        // Sets the range to the current month's first and last day, then loads through the
        // filtered endpoint.
        thisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shimmerFrameLayout.startShimmer();
                noOrderFoundRv.setVisibility(View.GONE);
                // Hides the keyboard only while attached, since both getSystemService and
                // getCurrentFocus need the activity.
                if (mActivity != null) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    View view = mActivity.getCurrentFocus();
                    if (view == null) {
                        view = new View(mActivity);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // The bounds are blanked and the labels reset first. The month bounds set below
                // are not written back to the labels, so the picker labels keep their placeholders
                // while a shortcut range is active.
                startDate = "";
                endDate = "";
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));

                isTodayClicked = false;
                isThisMonthClicked = true;
                isLastMonthClicked = false;
                isYesterDayClikced = false;

                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                shimmerFrameLayout.startShimmer();
                lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lifeTime.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                thisMonth.setTextColor(Color.parseColor("#ffffff"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));
                startDate = thisMonthFirstDate;
                endDate = thisMonthLastDate;
                // true tells loadtopData to skip its own button restyling, so the highlight set
                // just above stays on This Month.
                loadDateWiseData(true);



            }
        });

        // Same flow as This Month, but with last month's bounds and Last Month highlighted.
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startDate = "";
                endDate = "";
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));

                noOrderFoundRv.setVisibility(View.GONE);
                isTodayClicked = false;
                isThisMonthClicked = false;
                isLastMonthClicked = true;
                isYesterDayClikced = false;
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                shimmerFrameLayout.startShimmer();
                lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lifeTime.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                lastMonth.setTextColor(Color.parseColor("#ffffff"));
                // The shimmer is hidden again right after being started. loadtopData then starts
                // it and makes it visible once its request is built.
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                startDate = lastMonthFirstDate;
                endDate = lastMonthLastDate;
                // true keeps Last Month highlighted, as loadtopData leaves the shortcut styles
                // alone on this path.
                loadDateWiseData(true);


            }
        });

        // The first load on view creation is always the unfiltered list, whatever the filter label
        // holds.
        loadData();


        return view;
    }

    /**
     * This does nothing until paymentsOrdersAdapter is assigned after a successful response.
     */
    private void searchfunc(String query) {


        // Filter.filter works asynchronously and publishes its results back on the main thread, so
        // the list updates after this returns.
        if (paymentsOrdersAdapter != null) {
            paymentsOrdersAdapter.getFilter().filter(query);
        }


    }

    /**
     * Fetches the unfiltered paid-order list for the stored phone number. Detaching the adapter
     * and clearing the shared list first keeps old rows off screen while the request is in flight.
     * Nothing is sent when the fragment is detached or offline.
     */
    public void loadData() {
        recyclerView.setAdapter(null);
        paymentsOrdersModelArrayList.clear();
        if (mActivity != null) {


            if (isOnline()) {

                String phone = NewOTPActivity.getPREF_PhoneNumber(mActivity);
                // Replaces the current thread's StrictMode policy with one that permits
                // everything, and it stays in force on that thread after this method returns.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/paid", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Checks whether the raw body text contains "200" anywhere, rather
                            // than reading a parsed status field. A body without that substring
                            // takes the else branch, which shows zero totals and an empty state.
                            if (response.contains("200")) {
                                isLoading = false;

                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // getString and getJSONArray throw JSONException when a key is
                                // missing, which jumps to the outer catch and shows the exception
                                // message in a toast.
                                totalPage = Integer.parseInt(jsonObject.getString("total_pages"));
                                counts = jsonObject.getString("total_count");
                                TotalCod = jsonObject.getString("paid");
                                ExtraCharges = jsonObject.getString("payable");
                                try {
                                    ExtraCharges = jsonObject.getString("payable");
                                    Double amount = Double.parseDouble(ExtraCharges);
                                    if (mActivity != null) {
                                        if (amount < 0) {
                                            // Both branches choose colorGreen, so the net amount
                                            // shows green whatever the sign of payable.
                                            tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                        } else {
                                            tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Drops every minus sign so the net label shows the absolute
                                // value. "-1500.5" becomes "1500.5", which the US number format
                                // prints as "Rs.1,500.5".
                                String sa = ExtraCharges;
                                if (sa.contains("-")) {
                                    sa = sa.replace("-", "");
                                }
                                tvNet.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(sa)));
                                tvNet.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                                TotalCod = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(TotalCod));
                                // Unlike the net label, this keeps the sign, so the same "-1500.5"
                                // shows here as "Rs.-1,500.5". The US number format adds grouping
                                // commas and keeps at most three fraction digits.
                                ExtraCharges = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ExtraCharges));

                                repoggave.setText(ExtraCharges);
                                repogot.setText(TotalCod);
                                // The order count goes to tab 0 of the host dashboard.
                                // Integer.parseInt needs total_count to be plain digits.
                                if (mActivity != null && counts != null) {
                                    ((PaymentsDashboard) mActivity).updateTabName(0, Integer.parseInt(counts));
                                    repoName.setText(counts);
                                }

                                // Builds one model per element of data, in server order. A missing
                                // key in any element throws and abandons the rest of the parse.
                                for (int i = 0; jsonArray.length() > i; i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    PaymentsOrdersModel item = new PaymentsOrdersModel();
                                    item.setPayment_gateway(jsonObject1.getString("payment_gateway"));
                                    item.setAmount(jsonObject1.getString("amount"));
                                    item.setPayable(jsonObject1.getString("payable_amount"));
                                    item.setCollected_delivery_charges(jsonObject1.getString("collected_delivery_charges"));
                                    // The balance fields are read only when the element has
                                    // balance. The cast expects balance to be parsed as an Integer
                                    // object, that is, a whole number within int range.
                                    if (jsonObject1.has("balance")){
                                        item.setBalance(String.valueOf((Integer) jsonObject1.get("balance")));
                                        item.setColor(jsonObject1.getString("balance_color"));
                                        item.setPaid(jsonObject1.getString("paid"));
                                        item.setAmount(jsonObject1.getString("amount"));
                                        item.setColor((String) jsonObject1.get("balance_color"));
                                    }


                                    item.setPayable(jsonObject1.getString("payable_amount"));
                                    // Settlement is stored as the text "true" or "false", and an
                                    // element with no is_settled field counts as "false".
                                    if (jsonObject1.has("is_settled")) {
                                        Boolean isSetteld = jsonObject1.getBoolean("is_settled");
                                        if (isSetteld) {
                                            item.setIsSetteled("true");
                                        } else {
                                            item.setIsSetteled("false");
                                        }
                                    } else {
                                        item.setIsSetteled("false");
                                    }

                                    String sdCharges = jsonObject1.getString("collected_delivery_charges");
                                    // The org.json getString returns JSON null as the text "null",
                                    // so that text counts as nothing collected, just like an empty
                                    // value.
                                    if (sdCharges == null || sdCharges.length() <= 0 || sdCharges.equals("null")) {
                                        item.setCodPayed(false);
                                    } else {
                                        item.setCodPayed(true);
                                    }
                                    // The model's total amount comes from amount, while its final
                                    // amount comes from total_amount.
                                    item.setTotal_amount(jsonObject1.getString("amount"));

                                    item.setFinalAmount(jsonObject1.getString("total_amount"));
                                    item.setPayment_gateway_fee(jsonObject1.getString("payment_gateway_fee"));
                                    item.setOrder_id(jsonObject1.getString("order_id"));
                                    item.setStatus(jsonObject1.getString("status"));
                                    item.setExtraCharges(jsonObject1.getString("extra_charges"));
                                    item.setPayment_settled_time(jsonObject1.getString("payment_settled_time"));
                                    item.setPayment_fee_percentage(jsonObject1.getString("payment_fee_percentage"));
                                    item.setPayment_transaction_time(jsonObject1.getString("payment_transaction_time"));
                                    item.setTransaction_id(jsonObject1.getString("transaction_id"));
                                    item.setTransaction_time(jsonObject1.getString("transaction_time"));
                                    item.setDeliveryCharges(jsonObject1.getString("delivery_charges"));
                                    paymentsOrdersModelArrayList.add(item);

                                }
                                // A new adapter is built over the shared list on every successful
                                // response, and searchfunc uses whichever adapter was assigned
                                // last.
                                paymentsOrdersAdapter = new PaymentsOrdersAdapter(mActivity, paymentsOrdersModelArrayList, 0, new ordersInterface() {
                                    @Override
                                    public void details(int item) {
                                        Intent intent = new Intent(mActivity, PaymentDetails.class);
                                        PaymentsOrdersModel modal = new PaymentsOrdersModel();
                                        modal = paymentsOrdersModelArrayList.get(item);

                                        intent.putExtra("getDeliveryCharges", modal.getDeliveryCharges());
                                        intent.putExtra("getAmount", modal.getTotal_amount());
                                        intent.putExtra("payment_gateway", modal.getPayment_gateway());
                                        intent.putExtra("getOrder_id", modal.getOrder_id());
                                        intent.putExtra("getPayment_fee_percentage", modal.getPayment_fee_percentage());
                                        intent.putExtra("getPayment_settled_time", modal.getPayment_settled_time());
                                        intent.putExtra("getStatus", modal.getStatus());
                                        intent.putExtra("isPaid", modal.isCodPayed());
                                        intent.putExtra("getTransaction_time", modal.getTransaction_time());
                                        intent.putExtra("getTransaction_id", modal.getTransaction_id());
                                        intent.putExtra("payment_transaction_time", modal.getPayment_transaction_time());
                                        intent.putExtra("collected_amount", modal.getCollected_delivery_charges());
                                        intent.putExtra("final_amount", modal.getPayable());
                                        intent.putExtra("percentage_amount", modal.getPayment_gateway_fee());
                                        intent.putExtra("is_settled", modal.getIsSetteled());
                                        intent.putExtra("extra_charges", modal.getExtraCharges());
                                        intent.putExtra("received", modal.getPaid());
                                        intent.putExtra("receiveable", modal.getPayable());
                                        intent.putExtra("balanceT", modal.getBalance());
                                        intent.putExtra("bColor", modal.getColor());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void acceptOrder(String s) {
                                    }

                                    @Override
                                    public void cancelOrder(int i) {
                                    }
                                });
                                // Attaching the adapter, then hiding the loaders and showing the
                                // summary block tp, ends the loading state.
                                recyclerView.setAdapter(paymentsOrdersAdapter);
                                progress_bar_top.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                tp.setVisibility(View.VISIBLE);
                                // An empty data array still counts as success, but every summary
                                // label is reset to "0" and the empty-state view is shown.
                                if (paymentsOrdersModelArrayList.size() == 0) {
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                    repoggave.setText("0");
                                    repogot.setText("0");
                                    repoName.setText("0");
                                    tvNet.setText("0");

                                    progress_bar_top.setVisibility(View.GONE);
                                }
                            } else  {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                tp.setVisibility(View.VISIBLE);
                                if (mActivity != null) {
                                    ((PaymentsDashboard) mActivity).updateTabName(0, 0);
                                }

                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                progress_bar_top.setVisibility(View.GONE);
                                repoggave.setText("0");
                                repogot.setText("0");
                                repoName.setText("0");
                                tvNet.setText("0");
                            }

                        } catch (JSONException e) {
                            // Only JSONException is caught here, and its message is shown to the
                            // user.
                            e.printStackTrace();
                            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, only the shimmer is stopped; the summary
                        // block and the empty-state view keep their current visibility.
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);

                        // The try guards the toast, since Toast.makeText can throw when mActivity
                        // has already been cleared by onDetach.
                        try {
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> param = new HashMap<String, String>();
                        param.put("phone", phone);
                        param.put("page", "" + 1);
                        return param;
                    }
                };

                RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
                // Caching is off so each load asks the server again instead of replaying an
                // earlier body.
                stringRequest.setShouldCache(false);
                // The tag is this fragment, which is what onDestroy passes to cancelAll.
                stringRequest.setTag(OrdersFragmentPayments.this);
                requestQueue.add(stringRequest);
            } else {
                // Offline only hides the top progress bar and shows a toast. The shimmer started
                // earlier keeps running and the list stays empty.
                progress_bar_top.setVisibility(View.GONE);
                Toast.makeText(mActivity, "Please Connect to Internet", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when attached and the active network reports itself connected. A detached
     * fragment counts as offline.
     */
    protected boolean isOnline() {
        if (mActivity != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        }
        return false;
    }

    private void loadSortedData(String s) {

    }

    private void loadLanguage() {
        if (mActivity != null) {
            SharedPreferenceClass.getInstance(mActivity);

            // The language preference defaults to an empty string, which setLocale treats as
            // English.
            String lan = SharedPreferenceClass.getValue("language", "");
            setLocale(lan);
        }

    }

    /**
     * Picks a locale by substring in this order: "roman" gives en-PK, "ur" gives ur-PK, "sd" gives
     * sd-PK, and anything else gives plain en. The order matters for values containing more than
     * one key. Each branch also changes the process-wide default locale, which is why the date and
     * number formats elsewhere pin Locale.US.
     */
    private void setLocale(String lan) {
        if (lan.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // updateConfiguration applies the locale to this fragment's Resources, so strings read
            // after this point come back in that language.
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());

        } else if (lan.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else if (lan.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }

    }

    /**
     * Opens a picker for the start bound, starting at the current startDate or at today. It is
     * capped by endDate and by the current time, and it loads only when both bounds end up set.
     */
    private void chooseDateStart() {
        // Get Current Date
        Calendar calendar = Calendar.getInstance();

        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                // A parse failure leaves date null, so the picker just opens on today.
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
            }
        }

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int varYear, int varMonth, int varDay) {
                // Zero-pads the day and the 1-based month: day 5 of month index 2 gives "05" and
                // "03". The result is yyyy-MM-dd, the same shape the parsers above read back.
                if (varDay < 10) {
                    dayText = String.valueOf(varDay);
                    dayText = "0" + dayText;
                } else
                    dayText = String.valueOf(varDay);
                if ((varMonth + 1) < 10) {
                    monthText = String.valueOf(varMonth + 1);
                    monthText = "0" + monthText;
                } else {
                    monthText = String.valueOf(varMonth + 1);
                }
                startDate = varYear + "-" + monthText + "-" + dayText;
                txDateStart.setText(
                        ((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                // Picking only a start date updates the label but makes no request until an end
                // date exists too.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDateWiseData(false);
                }

            }
        }, mYear, mMonth, mDay);

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // Keeps the start date on or before the chosen end date.
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
            }
        }
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // startDate is emptied just before the check below, so that check does not pass
                // and removing the start bound only resets the label, with no reload.
                startDate = "";
                txDateStart.setText(getString(R.string.start));
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDateWiseData(false);
                }
            }
        });
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        // Uses the earlier of now and any max already set from endDate. With no endDate, the
        // picker's default max is far in the future, so now wins.
        datePickerDialog.getDatePicker().setMaxDate(Math.min(System.currentTimeMillis(), datePickerDialog.getDatePicker().getMaxDate()));
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Mirrors chooseDateStart for the end bound: it opens on the current endDate or today, its
     * minimum is startDate when that is set, and its maximum is now.
     */
    private void chooseEndDate() {
        Calendar calendar = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
            }
        }

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int varYear, int varMonth, int varDay) {
                if (varDay < 10) {
                    dayText = String.valueOf(varDay);
                    dayText = "0" + dayText;
                } else
                    dayText = String.valueOf(varDay);
                if ((varMonth + 1) < 10) {
                    monthText = String.valueOf(varMonth + 1);
                    monthText = "0" + monthText;
                } else
                    monthText = String.valueOf(varMonth + 1);
                // Builds the same zero-padded yyyy-MM-dd text as the start picker, so both bounds
                // compare and send in the same format.
                endDate = varYear + "-" + monthText + "-" + dayText;
                txDateEnd.setText(
                        ((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDateWiseData(false);
                }

            }
        }, mYear, mMonth, mDay);

        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // Keeps the end date on or after the chosen start date.
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // As with the start picker, the emptied endDate makes the check below fail, so
                // removal only resets the label.
                endDate = "";
                txDateEnd.setText(getString(R.string.end));
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDateWiseData(false);
                }
            }
        });
        // Overrides any earlier maximum; only a future end date is blocked here.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));

        datePickerDialog.show();
    }

    /**
     * fromshcortcut is true from the month buttons and false from the date pickers.
     */
    public void loadDateWiseData(boolean fromshcortcut) {
        loadtopData(fromshcortcut);
    }

    /**
     * Reloads the list for startDate..endDate from the filtered endpoint. It first shows the
     * current adapter and summary, then swaps the shared list for a new empty one and shows the
     * shimmer until the response arrives.
     */
    private void loadtopData(boolean fromshcortcut) {
        shimmerFrameLayout.startShimmer();
        if (!fromshcortcut && mActivity != null) {
            // The second pair of calls overrides the first, so a custom range always leaves This
            // Month and Last Month grey.
            thisMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            thisMonth.setTextColor(Color.parseColor("#ffffff"));
            thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            thisMonth.setTextColor(Color.parseColor("#808080"));
            lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            lastMonth.setTextColor(Color.parseColor("#808080"));
        }
        // Reattaches whatever adapter the last response built, which is null before any response.
        recyclerView.setAdapter(paymentsOrdersAdapter);
        progress_bar_top.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        tp.setVisibility(View.VISIBLE);
        if (paymentsOrdersModelArrayList.size() == 0) {
            noOrderFoundRv.setVisibility(View.VISIBLE);
            repoggave.setText("0");
            repogot.setText("0");
            repoName.setText("0");

            progress_bar_top.setVisibility(View.GONE);
            tvNet.setText("0");
        }
        // clear() empties the list object that the current adapter was built with. The field then
        // points at a new list, which this response fills and hands to a new adapter.
        paymentsOrdersModelArrayList.clear();
        paymentsOrdersModelArrayList = new ArrayList<>();
        recyclerView.setVisibility(View.VISIBLE);
        // The shimmer is shown and the summary hidden here for the loading period; the response or
        // error handlers reverse this.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        tp.setVisibility(View.GONE);
        if (mActivity != null) {

            if (isOnline()) {

                String phone = NewOTPActivity.getPREF_PhoneNumber(mActivity);
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/getFilteredOrder", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Same substring check and parsing as loadData, but the rows come from
                            // the filtered endpoint.
                            if (response.contains("200")) {
                                isLoading = false;
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                totalPage = Integer.parseInt(jsonObject.getString("total_pages"));
                                counts = jsonObject.getString("total_count");
                                TotalCod = jsonObject.getString("paid");
                                ExtraCharges = jsonObject.getString("payable");
                                try {
                                    ExtraCharges = jsonObject.getString("payable");
                                    Double amount = Double.parseDouble(ExtraCharges);
                                    if (mActivity != null) {
                                        // colorGreen is applied before and inside the sign check,
                                        // so the net label is green for any amount.
                                        tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                        if (amount < 0) {
                                        } else {
                                            tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The minus is stripped for the net label only: "-250" is shown as
                                // "Rs.250".
                                String sa = ExtraCharges;
                                if (sa.contains("-")) {
                                    sa = sa.replace("-", "");
                                }
                                tvNet.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(sa)));
                                tvNet.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                                TotalCod = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(TotalCod));
                                ExtraCharges = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ExtraCharges));
                                repoggave.setText(ExtraCharges);
                                repogot.setText(TotalCod);
                                // The tab count shows the number of orders inside the chosen
                                // range.
                                if (mActivity != null && counts != null) {
                                    ((PaymentsDashboard) mActivity).updateTabName(0, Integer.parseInt(counts));
                                    repoName.setText(counts);
                                }
                                for (int i = 0; jsonArray.length() > i; i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    PaymentsOrdersModel item = new PaymentsOrdersModel();
                                    item.setPayment_gateway(jsonObject1.getString("payment_gateway"));
                                    item.setAmount(jsonObject1.getString("amount"));
                                    item.setPayable(jsonObject1.getString("payable_amount"));
                                    item.setCollected_delivery_charges(jsonObject1.getString("collected_delivery_charges"));
                                    // Same balance handling as loadData; the cast needs balance to
                                    // be parsed as an Integer.
                                    if (jsonObject1.has("balance")){
                                        item.setBalance(String.valueOf((Integer) jsonObject1.get("balance")));
                                        item.setColor(jsonObject1.getString("balance_color"));
                                        item.setPaid(jsonObject1.getString("paid"));
                                        item.setColor((String) jsonObject1.get("balance_color"));
                                    }
                                    item.setPayable(jsonObject1.getString("payable_amount"));
                                    if (jsonObject1.has("is_settled")) {
                                        Boolean isSetteld = jsonObject1.getBoolean("is_settled");
                                        if (isSetteld) {
                                            item.setIsSetteled("true");
                                        } else {
                                            item.setIsSetteled("false");
                                        }
                                    } else {
                                        item.setIsSetteled("false");
                                    }

                                    // A value of "null", or an empty value, marks the order as
                                    // having no collected charges.
                                    String sdCharges = jsonObject1.getString("collected_delivery_charges");
                                    if (sdCharges == null || sdCharges.length() <= 0 || sdCharges.equals("null")) {
                                        item.setCodPayed(false);
                                    } else {
                                        item.setCodPayed(true);
                                    }
                                    item.setTotal_amount(jsonObject1.getString("amount"));


                                    item.setFinalAmount(jsonObject1.getString("total_amount"));
                                    item.setPayment_gateway_fee(jsonObject1.getString("payment_gateway_fee"));
                                    item.setOrder_id(jsonObject1.getString("order_id"));
                                    item.setStatus(jsonObject1.getString("status"));
                                    item.setExtraCharges(jsonObject1.getString("extra_charges"));
                                    item.setPayment_settled_time(jsonObject1.getString("payment_settled_time"));
                                    item.setPayment_fee_percentage(jsonObject1.getString("payment_fee_percentage"));
                                    item.setPayment_transaction_time(jsonObject1.getString("payment_transaction_time"));
                                    item.setTransaction_id(jsonObject1.getString("transaction_id"));
                                    item.setTransaction_time(jsonObject1.getString("transaction_time"));
                                    item.setDeliveryCharges(jsonObject1.getString("delivery_charges"));
                                    paymentsOrdersModelArrayList.add(item);
                                }
                                paymentsOrdersAdapter = new PaymentsOrdersAdapter(mActivity, paymentsOrdersModelArrayList, 0, new ordersInterface() {
                                    @Override
                                    public void details(int item) {
                                        Intent intent = new Intent(mActivity, PaymentDetails.class);
                                        PaymentsOrdersModel modal = new PaymentsOrdersModel();
                                        modal = paymentsOrdersModelArrayList.get(item);

                                        intent.putExtra("getDeliveryCharges", modal.getDeliveryCharges());
                                        intent.putExtra("getAmount", modal.getTotal_amount());
                                        intent.putExtra("payment_gateway", modal.getPayment_gateway());
                                        intent.putExtra("getOrder_id", modal.getOrder_id());
                                        intent.putExtra("getPayment_fee_percentage", modal.getPayment_fee_percentage());
                                        intent.putExtra("getPayment_settled_time", modal.getPayment_settled_time());
                                        intent.putExtra("getStatus", modal.getStatus());
                                        intent.putExtra("isPaid", modal.isCodPayed());
                                        intent.putExtra("getTransaction_time", modal.getTransaction_time());
                                        intent.putExtra("getTransaction_id", modal.getTransaction_id());
                                        intent.putExtra("payment_transaction_time", modal.getPayment_transaction_time());
                                        intent.putExtra("collected_amount", modal.getCollected_delivery_charges());
                                        intent.putExtra("final_amount", modal.getPayable());
                                        intent.putExtra("percentage_amount", modal.getPayment_gateway_fee());
                                        intent.putExtra("is_settled", modal.getIsSetteled());
                                        intent.putExtra("extra_charges", modal.getExtraCharges());
                                        intent.putExtra("received", modal.getPaid());
                                        intent.putExtra("receiveable", modal.getPayable());
                                        intent.putExtra("balanceT", modal.getBalance());
                                        intent.putExtra("bColor", modal.getColor());

                                        startActivity(intent);
                                    }

                                    @Override
                                    public void acceptOrder(String s) {
                                    }

                                    @Override
                                    public void cancelOrder(int i) {
                                    }
                                });
                                recyclerView.setAdapter(paymentsOrdersAdapter);
                                progress_bar_top.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                tp.setVisibility(View.VISIBLE);
                                // A previous load may have left the empty-state view showing, so
                                // it is hidden before the size check decides again.
                                noOrderFoundRv.setVisibility(View.GONE);
                                if (paymentsOrdersModelArrayList.size() == 0) {
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                    repoggave.setText("0");
                                    repogot.setText("0");
                                    repoName.setText("0");
                                    tvNet.setText("0");

                                }
                            } else {
                                // A body without "200" resets every total and the tab count to 0
                                // and shows the empty state.
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                tp.setVisibility(View.VISIBLE);
                                ((PaymentsDashboard) mActivity).updateTabName(0, 0);
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                repoggave.setText("0");
                                repogot.setText("0");
                                repoName.setText("0");
                                tvNet.setText("0");

                                progress_bar_top.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the error path in loadData, this one also brings back the summary
                        // block that loadtopData hid while loading.
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        tp.setVisibility(View.VISIBLE);

                        try {
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> param = new HashMap<String, String>();
                        param.put("phone", phone);
                        param.put("status_key", "" + 1);
                        param.put("start_date", startDate);
                        param.put("end_date", endDate);
                        return param;
                    }
                };

                RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
                // No caching and the fragment as tag, as in loadData, so onDestroy's cancelAll
                // covers this request too.
                stringRequest.setShouldCache(false);
                stringRequest.setTag(OrdersFragmentPayments.this);
                requestQueue.add(stringRequest);
            } else {
                // Offline leaves the shimmer visible and the summary hidden as set above, and
                // shows a toast.
                progress_bar_top.setVisibility(View.GONE);
                Toast.makeText(mActivity, "Please Connect to Internet", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Maps a range index to a shortcut: 0 runs Lifetime, 1 runs This Month, and any other value
     * runs Last Month. performClick runs that button's listener at once, so its load has started
     * before the spinner text changes.
     */
    public void getFilter(int filterr) {
        if (mActivity != null) {

            if (filterr == 0) {
                filter = "All";
                lifeTime.performClick();
                txSpinnerText.setText(getResources().getString(R.string.All));
            } else if (filterr == 1) {
                filter = "this";
                thisMonth.performClick();
                txSpinnerText.setText(getResources().getString(R.string.Thismonth));

            } else {
                filter = "last";
                lastMonth.performClick();
                txSpinnerText.setText(getResources().getString(R.string.lastMonth));
            }
            // The labels are reset after the click, so they show the placeholder text whichever
            // branch ran.
            if (mActivity != null) {
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));
            }
        }
    }

    /**
     * Lets the host show or hide the empty-state view directly.
     */
    public void showRv(boolean show) {
        if (show) {
            noOrderFoundRv.setVisibility(View.VISIBLE);
        } else {
            noOrderFoundRv.setVisibility(View.GONE);
        }
    }


}

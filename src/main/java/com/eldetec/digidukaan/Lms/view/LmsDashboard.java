/*
 * Shows a loan dashboard for the signed-in phone number. A GET to the collection/disbursement
 * endpoint for the range startDate..endDate returns two things: totals, which setupBalance writes
 * into three text views and three progress bars, and a MerchantDetail array, which becomes
 * LmsDetailModel rows in a searchable RecyclerView. onCreate wires the views and calls
 * loadDataAll; on the first load no adapter exists yet, so it hands over to loadData, which
 * fetches the same range again and builds the adapter. The two date pickers change startDate or
 * endDate and call loadData once both have been picked. The export button sets isRequest before
 * loadDataAll, so that response goes to createCsv instead of refreshing the list.
 */
package com.eldetec.digidukaan.Lms.view;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Lms.Adapter.LmsOrdersAdapter;
import com.eldetec.digidukaan.Lms.Model.LmsDetailModel;
import com.eldetec.digidukaan.Lms.Model.StatsModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.payments.ChecqueDetails;
import com.eldetec.digidukaan.payments.NewLedger.AllFragment;
import com.eldetec.digidukaan.payments.NewLedger.ChequeFragment;
import com.eldetec.digidukaan.payments.NewLedger.InvoiceFragment;
import com.eldetec.digidukaan.payments.NewLedger.NewThreeFragmentHolder;
import com.eldetec.digidukaan.utils.ParentClass;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields shared by the click listeners, picker callbacks and Volley
 * response handlers; Volley delivers responses on the main thread, so these fields are read and
 * written there without locking.
 */
public class LmsDashboard extends ParentClass {

    /**
     * List of rows; its layout manager is set in onCreate and its adapter is replaced each time
     * loadData parses a non-empty response.
     */
    RecyclerView rcv;

    /**
     * noRv is bound to the R.id.rvNo view and acts as the empty state. It becomes visible on an
     * empty row array, a body without data, a non-200 code, a parse exception or a network error,
     * and also when the adapter reports through showHide that the filter matched nothing.
     */
    RelativeLayout rvStats, noRv, rvNo;

    /**
     * back closes the activity; excel starts the CSV export path through loadDataAll.
     */
    ImageButton back, excel;
    /**
     * The pager pages and the tab bar are kept in step in both directions by the listeners added
     * in onCreate.
     */
    ViewPager viewPager;
    TabLayout tabLayout;

    boolean isGraphOpen = false;

    /**
     * progressBar is the loading spinner, hidden whenever a response or error arrives. The brown,
     * green and yellow bars show disbursement, collection and balance as percentages computed in
     * setupBalance; the yellow one is bound to the progressBarOrange view.
     */
    ProgressBar progressBar, progressBarBrown, progressBarGreen, progressBarYellow;

    /**
     * Created once in onCreate; the same instances go to the pager adapter and are refreshed by
     * the tab listener, so both must keep referring to these objects.
     */
    AllFragment allFragment;
    ChequeFragment chequeFragment;
    InvoiceFragment invoiceFragment;

    /**
     * txDateStart and txDateEnd show picked dates as "dd MMM yy"; tvDis, tvColl and tvBal receive
     * the "Rs."-prefixed totals from setupBalance.
     */
    TextView txDateStart, txDateEnd, tvDis, tvColl, tvBal;

    String overAll = "";

    ImageButton cancel, showGraph;

    /**
     * Scratch values for a picker's initial date, overwritten each time either picker opens; the
     * month is zero-based, as Calendar returns it.
     */
    private int mYear, mMonth, mDay;

    LinearLayout lrGraph;

    EditText search;
    /**
     * Replaced by a new StatsModel at the start of each load, then filled from the response before
     * setupBalance reads it.
     */
    StatsModel statsModel;
    /**
     * Default range start; chooseDateStart compares against this exact text to decide that no
     * start has been picked, so changing it here needs the same change there.
     */
    String startDate = "2020-12-01";
    /**
     * Replaced with today's date in onCreate; this literal only remains if that formatting throws.
     */
    String endDate = "2024-06-16";

    /**
     * Zero-padded day and month text built inside the picker callbacks; both pickers write the
     * same fields.
     */
    private String dayString, monthString;
    /**
     * Set only by a user pick. Each picker reloads only when the other flag is already true, so a
     * first pick alone changes the date without fetching.
     */
    boolean isStartSelected, isEndSelected;

    /**
     * Created only in loadData; loadDataAll reuses it when it is non-null and calls
     * notifyDataSetChanged after refilling its list.
     */
    LmsOrdersAdapter lmsOrdersAdapter;

    /**
     * The list object given to each new adapter. loadData clears and refills it, and a non-export
     * loadDataAll copies allData into it rather than swapping the reference, so the adapter keeps
     * seeing the same list.
     */
    ArrayList<LmsDetailModel> lmsDetailModelArrayList = new ArrayList<>();
    /**
     * Rows from the latest loadDataAll response; a fresh list is made per call and handed to
     * createCsv on export.
     */
    ArrayList<LmsDetailModel> allData = new ArrayList<>();

    /**
     * isRequest is true only between an export click and the handling of its response; loadDataAll
     * reads it to choose between writing a CSV and refreshing the list. dataLoaded is set on each
     * successful response.
     */
    boolean isAllDataLoaded = false, isRequest = false, dataLoaded = false;

    /**
     * One dialog reused for every export. It is shown on the export click and dismissed by
     * createCsv on its last row, by its IOException path, by the loadDataAll handlers, or when
     * loadDataAll throws before sending.
     */
    ProgressDialog progressDialog;

    /**
     * upfront, delivery and limit come from intent extras as text and are parsed into statsModel
     * with Double.parseDouble on every response.
     */
    String upfront, delivery, TotalCod, limit;

    /**
     * loadData appends one graphDate and one parsed graphBalance per row to these lists, keeping
     * them index-aligned.
     */
    ArrayList<String> dates;
    ArrayList<Float> balances;
    List<Entry> entries;


    /**
     * Builds the screen in a fixed order: views and tabs, search and cancel, endDate set to today,
     * intent extras, export button, list layout and date pickers. It ends with the first
     * loadDataAll with isRequest false, so the initial range ends today and its response refreshes
     * the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lms_dashboard);
        Intent intent = getIntent();

        rcv = findViewById(R.id.rcv);
        viewPager = findViewById(R.id.vp);

        allFragment = new AllFragment();
        chequeFragment = new ChequeFragment();
        invoiceFragment = new InvoiceFragment();

        tabLayout = findViewById(R.id.tabLayout);

        progressBarBrown = findViewById(R.id.progressBarBrown);
        progressBarGreen = findViewById(R.id.progressBarGreen);
        progressBarYellow = findViewById(R.id.progressBarOrange);

        tvDis = findViewById(R.id.tvDis);
        tvColl = findViewById(R.id.tvColl);
        tvBal = findViewById(R.id.tvBal);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tab order cheques, invoices, all gives positions 0, 1, 2, which must match the fragment
        // order given to NewThreeFragmentHolder and the position checks in the listener below.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.cheques)));

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.invoices)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.all_)));


        // GRAVITY_FILL spreads the three tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The holder gets the tab count, three here, and the fragments in the same order as the
        // tabs.
        NewThreeFragmentHolder newThreeFragmentHolder = new NewThreeFragmentHolder(LmsDashboard.this, getSupportFragmentManager(), tabLayout.getTabCount(), chequeFragment, invoiceFragment, allFragment);
        viewPager.setAdapter(newThreeFragmentHolder);
        // A zero-delay post runs on a later pass of the main message loop, after onCreate returns,
        // so the pager becomes visible only once its adapter is attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    viewPager.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);

        // Swiping the pager moves the selected tab; the listener below moves the pager when a tab
        // is tapped, keeping both in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Refreshes the two fragments that are not selected, never the selected one. For
                // example, tapping the invoices tab at position 1 refreshes the cheque and all
                // fragments.
                int position = tab.getPosition();
                if (position == 0) {
                    invoiceFragment.refresh();
                    allFragment.refresh();
                } else if (position == 1) {
                    chequeFragment.refresh();
                    allFragment.refresh();
                } else {
                    invoiceFragment.refresh();
                    chequeFragment.refresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // search filters the list through the adapter's filter; cancel appears only while the
        // search box has text.
        search = findViewById(R.id.search);
        cancel = findViewById(R.id.cancel);

        progressBar = findViewById(R.id.progressBar);

        excel = findViewById(R.id.excel);
        rvStats = findViewById(R.id.rvStats);

        txDateStart = findViewById(R.id.tvStart);

        // Created once here and reused by every export.
        progressDialog = new ProgressDialog(this);

        noRv = findViewById(R.id.rvNo);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires onTextChanged, which resets the filter and hides
                // cancel; the explicit calls below do the same work directly.
                search.setText("");
                if (lmsOrdersAdapter != null) {
                    lmsOrdersAdapter.getFilter().filter("");
                }

                try {
                    // Hides the keyboard using the clicked view's window token; any failure is
                    // printed and the cancel button is still hidden.
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancel.setVisibility(View.GONE);
            }
        });

        txDateEnd = findViewById(R.id.tvEnd);

        try {
            // Locale.US keeps the digits ASCII whatever the device locale, matching the yyyy-MM-dd
            // text the pickers build and the server receives.
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String df1 = df.format(date);

            endDate = df1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Non-empty text shows cancel and filters by the full current text; empty text resets the
        // filter so every row shows.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text_search = s.toString();

                if (text_search.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);

                    // Before the first load finishes there is no adapter, so typing only toggles
                    // cancel.
                    if (lmsOrdersAdapter != null) {
                        lmsOrdersAdapter.getFilter().filter(s);
                    }
                } else {
                    // With no adapter yet this call throws, and the catch lets the cancel button
                    // still be hidden below.
                    try {
                        lmsOrdersAdapter.getFilter().filter("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        cancel.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A missing extra leaves the field null; the response handlers parse it later.
        try {
            delivery = intent.getStringExtra("delivery");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            upfront = intent.getStringExtra("upfront");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            limit = intent.getStringExtra("limit");
        } catch (Exception e) {
            e.printStackTrace();
        }


        excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before loadDataAll so that its response writes the CSV instead of
                // refreshing the list.
                isRequest = true;
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Data is loading...");
                progressDialog.show();
                try {
                    loadDataAll();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }


            }
        });

        // Vertical and not reversed, so rows appear top to bottom in the order the server sends
        // them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(LmsDashboard.this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);
        LinearLayout linearLayoutStart = findViewById(R.id.linearStart);
        LinearLayout linearLayoutEnd = findViewById(R.id.linearEnd);

        // Tapping either date container opens its picker; the end and start pickers bound each
        // other's range.
        linearLayoutEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });

        linearLayoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });


        // Cleared so the first response fills the list rather than exporting.
        isRequest = false;
        try {
            loadDataAll();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Opens a picker at the current endDate, or at today if it cannot be parsed, limited to dates
     * from startDate up to now. The callback writes the new endDate as yyyy-MM-dd, shows it in
     * txDateEnd, marks the end as picked, and reloads only if a start has also been picked.
     */
    private void chooseEndDate() {
        Calendar myCalendar = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date1 = null;
            try {
                date1 = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null) {
                myCalendar.setTime(date1);
            }
        }
        mYear = (myCalendar.get(Calendar.YEAR));
        mMonth = myCalendar.get(Calendar.MONTH);
        mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear arrives zero-based, so one is added to it and each part is padded to
                // two digits: day 5 with monthOfYear 2 yields day "05" and month "03".
                if (dayOfMonth < 10) {
                    dayString = String.valueOf(dayOfMonth);
                    dayString = "0" + dayString;
                } else {
                    dayString = String.valueOf(dayOfMonth);
                }
                int monthOfYearExact = monthOfYear + 1;
                if (monthOfYearExact < 10) {
                    monthString = String.valueOf(monthOfYearExact);
                    monthString = "0" + monthString;
                } else {
                    monthString = String.valueOf(monthOfYearExact);
                }

                // Same yyyy-MM-dd layout that the pickers parse and the request URL carries.
                endDate = year + "-" + (monthString) + "-" + dayString;
                // dateFormat_month_eng is inherited from ParentClass; it is called with the input
                // pattern, the display pattern and the value.
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;

                // Both strings are non-empty here, so isStartSelected decides; a first pick of
                // only the end date just updates the label.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {

                    loadData();
                }


            }
        }, mYear, mMonth, mDay);

        Date date = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                // Stops an end date earlier than the start date from being chosen.
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Together with the minimum above, the selectable range runs from startDate to now.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    /**
     * Fetches the same endpoint as loadDataAll for the picked date range. It rebuilds the graph
     * series and the rows into lmsDetailModelArrayList, and creates a new adapter over that list.
     * It is reached from the date pickers once both dates have been chosen, and from a loadDataAll
     * list refresh while no adapter exists yet.
     */
    private void loadData() {
        // New lists per call, so an earlier series is not appended to.
        dates = new ArrayList<>();
        balances = new ArrayList<>();

        dates.clear();
        balances.clear();
        // Emptied at once and refilled row by row in the response; the new adapter built on the
        // last row is what displays it.
        lmsDetailModelArrayList.clear();
        statsModel = new StatsModel();

        // Hidden while loading so an earlier empty state does not stay on screen.
        noRv.setVisibility(View.GONE);

        // Phone number saved by NewOTPActivity; it is the user key in the query.
        String PhoneNumber = NewOTPActivity.getPREF_PhoneNumber(LmsDashboard.this);

        // startDate and endDate go in as yyyy-MM-dd text. loadDataAll builds the identical URL, so
        // both fetch the same data for the same range.
        String url = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?userMobile=" + PhoneNumber + "&device_id=ABC0000110011111111&outletId=0&startDate=" + startDate + "&endDate=" + endDate + "&csv=true";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // The numeric code is turned into text before comparing, so 200
                            // becomes "200"; any other code shows a toast with the raw body and
                            // the empty state.
                            String code = jsonObject.getInt("code") + "";

                            if (code.equals("200")) {

                                // A plain text search of the whole body, not a key lookup;
                                // getJSONObject below still throws if the object is absent, and
                                // the outer catch then shows the empty state.
                                if (response.contains("data")) {
                                    progressBar.setVisibility(View.GONE);
                                    dataLoaded = true;

                                    JSONObject data = jsonObject.getJSONObject("data");

                                    String balance = data.getString("balance");
                                    String totalCollection = data.getString("totalCollection");
                                    String totalDisbursement = data.getString("totalDisbursement");

                                    // Each total keeps 0 when its text fails to parse, so
                                    // setupBalance shows "Rs.0" for it.
                                    double balanceDouble = 0, totalColl = 0, disbursement = 0;

                                    try {

                                        // Grouping commas are stripped first, so "1,25,000.50"
                                        // becomes "125000.50" and parses to 125000.5;
                                        // Double.parseDouble alone would reject the commas.
                                        if (balance.contains(",")) {
                                            String balances = balance.replaceAll(",", "");
                                            try {
                                                balanceDouble = Double.parseDouble(balances);
                                            } catch (NumberFormatException e) {

                                            }
                                        } else {
                                            try {
                                                balanceDouble = Double.parseDouble(balance);
                                            } catch (NumberFormatException e) {

                                            }
                                        }
                                        if (totalCollection.contains(",")) {
                                            String total = totalCollection.replaceAll(",", "");
                                            try {
                                                totalColl = Double.parseDouble(total);
                                            } catch (NumberFormatException e) {

                                            }
                                        } else {
                                            try {
                                                totalColl = Double.parseDouble(totalCollection);
                                            } catch (NumberFormatException e) {

                                            }
                                        }

                                        if (totalDisbursement.contains(",")) {
                                            String dis = totalDisbursement.replaceAll(",", "");
                                            try {
                                                disbursement = Double.parseDouble(dis);
                                            } catch (NumberFormatException e) {

                                            }
                                        } else {
                                            try {
                                                disbursement = Double.parseDouble(totalDisbursement);
                                            } catch (NumberFormatException e) {

                                            }
                                        }

                                        statsModel.setDisbursment(disbursement);
                                        statsModel.setCollections(totalColl);
                                        statsModel.setBalance(balanceDouble);


                                    } catch (Exception e) {

                                    }

                                    // A parse failure leaves upfront or delivery unset on the
                                    // model, and loading continues.
                                    try {
                                        statsModel.setUpfront(Double.parseDouble(upfront));
                                    } catch (NumberFormatException e) {

                                    }
                                    try {
                                        statsModel.setDelivery(Double.parseDouble(delivery));
                                    } catch (NumberFormatException e) {

                                    }
                                    statsModel.setOverallLimit(Double.parseDouble(limit));
                                    statsModel.setStartDate(startDate);
                                    statsModel.setEndDate(endDate);
                                    // Totals and bars are updated before the rows are parsed, so
                                    // they show even if a later row fails.
                                    setupBalance(statsModel);

                                    JSONArray MerchantDetail = data.getJSONArray("MerchantDetail");

                                    if (MerchantDetail.length() > 0) {
                                        for (int i = 0; i < MerchantDetail.length(); i++) {
                                            LmsDetailModel model = new LmsDetailModel();

                                            JSONObject MerchantDetailObject = MerchantDetail.getJSONObject(i);

                                            // get plus String.valueOf accepts graphBalance as a
                                            // JSON number or a string, for example 1500 or "1500",
                                            // before it is parsed as a float.
                                            String graphBalance = String.valueOf(MerchantDetailObject.get("graphBalance"));
                                            String graphDate = MerchantDetailObject.getString("graphDate");

                                            Entry entry = new Entry();

                                            try {
                                                dates.add(graphDate);
                                                float balanceFloat = Float.parseFloat(graphBalance);
                                                balances.add(balanceFloat);
                                            } catch (NumberFormatException e) {
                                                // A non-numeric graphBalance escapes the row loop;
                                                // the outer catch then shows the empty state, and no
                                                // adapter is built from this response.
                                                throw new RuntimeException(e);
                                            }


                                            // Each field is copied only when its key exists, so an
                                            // absent key leaves that model field at its default;
                                            // per-field failures are printed and the row is still
                                            // added.
                                            if (MerchantDetailObject.has("netAmount")) {
                                                try {
                                                    model.setNetAmount(MerchantDetailObject.getString("netAmount"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("balance")) {
                                                try {
                                                    model.setBalance(MerchantDetailObject.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("orderType")) {
                                                try {
                                                    model.setOrderType(MerchantDetailObject.getString("orderType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("checkType")) {
                                                try {
                                                    model.setCheckType(MerchantDetailObject.getString("checkType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("transferDate")) {
                                                try {
                                                    model.setTransferDate(MerchantDetailObject.getString("transferDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("graphDate")) {
                                                try {
                                                    model.setGraphDate(MerchantDetailObject.getString("graphDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("Disbursement")) {
                                                try {
                                                    // org.json getBoolean accepts true or false and the
                                                    // strings "true" or "false"; anything else throws,
                                                    // is printed, and the flag stays unset.
                                                    model.setDisbursement(MerchantDetailObject.getBoolean("Disbursement"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("collection")) {
                                                try {
                                                    model.setCollection(MerchantDetailObject.getBoolean("collection"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("balance")) {
                                                try {
                                                    model.setBalance(MerchantDetailObject.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("checkID")) {
                                                try {
                                                    // String.valueOf turns a numeric id such as 1234
                                                    // into "1234", so numeric and string ids both work.
                                                    model.setCheckID(String.valueOf(MerchantDetailObject.get("checkID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("collectionID")) {
                                                try {
                                                    model.setCollectionID(String.valueOf(MerchantDetailObject.get("collectionID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            lmsDetailModelArrayList.add(model);

                                            LmsDetailModel model1 = new LmsDetailModel();

                                            // The adapter is created only after the last row has
                                            // been added, so it is built once per response over
                                            // the complete list.
                                            if (i == MerchantDetail.length() - 1) {

                                                lmsOrdersAdapter = new LmsOrdersAdapter(LmsDashboard.this, lmsDetailModelArrayList, new LmsOrdersAdapter.OnClickRecyclerChild() {
                                                    @Override
                                                    public void myCallback(LmsDetailModel model) {

                                                        // Rows whose orderType contains "Loan Payment" do
                                                        // nothing on tap. Collection rows open LmsCollection
                                                        // with collectionID as "id"; all other rows open
                                                        // ChecqueDetails with checkID as "tr".
                                                        if (!model.getOrderType().contains("Loan Payment")) {

                                                            if (model.getCollection()) {
                                                                Intent intent = new Intent(LmsDashboard.this, LmsCollection.class);
                                                                intent.putExtra("id", model.getCollectionID());
                                                                startActivity(intent);
                                                            } else {

                                                                Intent intent = new Intent(LmsDashboard.this, ChecqueDetails.class);
                                                                intent.putExtra("tr", model.getCheckID() + "");
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void showHide(boolean isShow) {

                                                        // The adapter calls this when its filtered result
                                                        // turns empty or non-empty, so the empty view
                                                        // follows the search.
                                                        if (isShow) {
                                                            noRv.setVisibility(View.VISIBLE);
                                                        } else {
                                                            noRv.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    @Override
                                                    public void edit(LmsDetailModel model) {

                                                    }
                                                }, "1");
                                                rcv.setVisibility(View.VISIBLE);
                                                rcv.setAdapter(lmsOrdersAdapter);
                                            }
                                        }
                                    } else {
                                        // An empty MerchantDetail array hides the list and shows
                                        // the empty state.
                                        progressBar.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noRv.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // The body text contains no "data" at all.
                                    noRv.setVisibility(View.VISIBLE);
                                    rcv.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);

                                }
                            } else {
                                noRv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);


                                Toast.makeText(LmsDashboard.this, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            // Any exception while parsing ends here, including the graphBalance
                            // one; no new adapter is attached for this response.
                            try {
                                noRv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();


                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            noRv.setVisibility(View.VISIBLE);
                            Toast.makeText(LmsDashboard.this, "Network error!", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        ) {
            // Returns an empty map, so no extra headers are sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // The queue is shared through MyApplication.
        RequestQueue requestQueue = MyApplication.getRequestQueue(LmsDashboard.this);
        // 300000 ms is five minutes. With zero retries, a slow response waits up to that long and
        // is never resent; caching is turned off, so each load reaches the server.
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);


    }


    /**
     * Fetches the same URL as loadData and parses the same totals and row fields into a new
     * allData list, without graph series. On the last row it either writes a CSV, when isRequest
     * is set, clearing the flag first, or copies the rows into the adapter's list and notifies the
     * adapter, falling back to loadData when no adapter exists. After any handled response it
     * hides the spinner and, if an export is still pending, clears the flag and closes the dialog.
     */
    private void loadDataAll() {

        statsModel = new StatsModel();
        // A new list each call, so the list handed to an earlier createCsv is not changed by a
        // later load.
        allData = new ArrayList<>();
        allData.clear();

        String PhoneNumber = NewOTPActivity.getPREF_PhoneNumber(LmsDashboard.this);

        String url = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?userMobile=" + PhoneNumber + "&device_id=ABC0000110011111111&outletId=0&startDate=" + startDate + "&endDate=" + endDate + "&csv=true";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            String code = jsonObject.getInt("code") + "";

                            if (code.equals("200")) {

                                if (response.contains("data")) {
                                    progressBar.setVisibility(View.GONE);
                                    dataLoaded = true;

                                    JSONObject data = jsonObject.getJSONObject("data");

                                    String balance = data.getString("balance");
                                    String totalCollection = null;

                                    try {
                                        totalCollection = data.getString("totalCollection");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String totalDisbursement = null;

                                    try {
                                        totalDisbursement = data.getString("totalDisbursement");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    double balanceDouble = 0, totalColl = 0, disbursement = 0;

                                    // Same comma stripping as loadData: "2,500" becomes "2500" and
                                    // parses to 2500.0, and a failed parse leaves 0.
                                    if (balance.contains(",")) {
                                        String balances = balance.replaceAll(",", "");
                                        try {
                                            balanceDouble = Double.parseDouble(balances);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            balanceDouble = Double.parseDouble(balance);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (totalCollection.contains(",")) {
                                        String total = totalCollection.replaceAll(",", "");
                                        try {
                                            totalColl = Double.parseDouble(total);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            totalColl = Double.parseDouble(totalCollection);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (totalDisbursement.contains(",")) {
                                        String dis = totalDisbursement.replaceAll(",", "");
                                        try {
                                            disbursement = Double.parseDouble(dis);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            disbursement = Double.parseDouble(totalDisbursement);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    statsModel.setDisbursment(disbursement);
                                    statsModel.setCollections(totalColl);
                                    statsModel.setBalance(balanceDouble);

                                    try {
                                        statsModel.setUpfront(Double.parseDouble(upfront));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        statsModel.setDelivery(Double.parseDouble(delivery));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    statsModel.setOverallLimit(Double.parseDouble(limit));
                                    statsModel.setStartDate(startDate);
                                    statsModel.setEndDate(endDate);


                                    // Updates the labels and bars on every load, exports included.
                                    setupBalance(statsModel);

                                    JSONArray MerchantDetail = data.getJSONArray("MerchantDetail");

                                    // An empty array leaves the list and adapter untouched; the
                                    // check after the try then closes a pending export dialog.
                                    if (MerchantDetail.length() > 0) {
                                        for (int i = 0; i < MerchantDetail.length(); i++) {
                                            LmsDetailModel model = new LmsDetailModel();

                                            JSONObject MerchantDetailObject = MerchantDetail.getJSONObject(i);


                                            if (MerchantDetailObject.has("netAmount")) {
                                                try {
                                                    model.setNetAmount(MerchantDetailObject.getString("netAmount"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("balance")) {
                                                try {
                                                    model.setBalance(MerchantDetailObject.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("orderType")) {
                                                try {
                                                    model.setOrderType(MerchantDetailObject.getString("orderType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("checkType")) {
                                                try {
                                                    model.setCheckType(MerchantDetailObject.getString("checkType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("transferDate")) {
                                                try {
                                                    model.setTransferDate(MerchantDetailObject.getString("transferDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("graphDate")) {
                                                try {
                                                    model.setGraphDate(MerchantDetailObject.getString("graphDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("Disbursement")) {
                                                try {
                                                    model.setDisbursement(MerchantDetailObject.getBoolean("Disbursement"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("collection")) {
                                                try {
                                                    model.setCollection(MerchantDetailObject.getBoolean("collection"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (MerchantDetailObject.has("balance")) {
                                                try {
                                                    model.setBalance(MerchantDetailObject.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("checkID")) {
                                                try {
                                                    model.setCheckID(String.valueOf(MerchantDetailObject.get("checkID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (MerchantDetailObject.has("collectionID")) {
                                                try {
                                                    model.setCollectionID(String.valueOf(MerchantDetailObject.get("collectionID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            allData.add(model);

                                            LmsDetailModel model1 = new LmsDetailModel();

                                            if (i == MerchantDetail.length() - 1) {
                                                // Cleared before writing, so the check after the try
                                                // does not dismiss the dialog a second time;
                                                // createCsv dismisses it itself on its last row.
                                                if (isRequest) {
                                                    isRequest = false;
                                                    createCsv(allData);
                                                } else {
                                                    // The contents are swapped inside the same list
                                                    // object the adapter holds, so notifyDataSetChanged
                                                    // shows them without a new adapter.
                                                    lmsDetailModelArrayList.clear();
                                                    lmsDetailModelArrayList.addAll(allData);

                                                    try {
                                                        // On the first load no adapter exists, so loadData
                                                        // sends a second request for the same range and
                                                        // builds one; later loads only notify.
                                                        if (lmsOrdersAdapter == null) {
                                                            loadData();
                                                        } else {
                                                            lmsOrdersAdapter.notifyDataSetChanged();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A non-200 code only shows a toast here; the spinner and any
                                // export dialog are handled after the try.
                                Toast.makeText(LmsDashboard.this, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();


                        }
                        // Runs after every handled response. An export still pending here never
                        // reached createCsv, because there were no rows, the code was not 200 or
                        // parsing failed, so the flag is cleared and the dialog closed without a
                        // file.
                        if (isRequest) {
                            isRequest = false;
                            progressDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            noRv.setVisibility(View.VISIBLE);
                            Toast.makeText(LmsDashboard.this, "Network error!", Toast.LENGTH_LONG).show();
                            // Clears a pending export so the next load refreshes the list.
                            isRequest = false;
                            progressDialog.dismiss();
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(LmsDashboard.this);
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);
    }


    /**
     * Writes rows to a new CSV in the public Documents/csv folder and opens it with the inherited
     * previewPdf. If write permission is missing, it asks for both storage permissions with
     * request code 1 and continues in the same call. Rows come only from loadDataAll's last-row
     * branch, so the list is never empty here.
     */
    private void createCsv(ArrayList<LmsDetailModel> detailModelArrayList) {

        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS,
                    1
            );
        }
        // mkdirs also creates the Documents parent if it is absent.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "csv");

        if (!folder.exists())
            folder.mkdirs();


        try {


            Random r = new Random();
            // nextInt(999999991) gives 0 to 999999990, so the suffix lies in 9 to 999999999, as in
            // "LedgersData482913.csv"; the random name makes each export a separate file.
            int i1 = r.nextInt(999999991) + 9;
            String name = "LedgersData" + i1 + ".csv";
            File create_file = new File(folder, name);
            //converting into csv file
            FileWriter fileWriter = null;
            CSVWriter csvWriter = null;
            try {
                fileWriter = new FileWriter(create_file);
                csvWriter = new CSVWriter(fileWriter);

                // Five columns in this order; each row below lists its values in the same order.
                String[] csvHeader = {"ID", "Date/Time", "Type", "Amount", "Balance"};
                csvWriter.writeNext(csvHeader);


                for (int i = 0; i < detailModelArrayList.size(); i++) {

                    LmsDetailModel detailModel = detailModelArrayList.get(i);

                    String[] csvRowData;

                    // The ID column holds collectionID for collection rows and checkID for all
                    // others; the other four columns come from the same getters either way.
                    if (detailModel.getCollection()) {
                        csvRowData = new String[]{detailModel.getCollectionID(), detailModel.getTransferDate(), detailModel.getCheckType(), detailModel.getNetAmount(), detailModel.getBalance()};
                    } else {
                        csvRowData = new String[]{detailModel.getCheckID(), detailModel.getTransferDate(), detailModel.getCheckType(), detailModel.getNetAmount(), detailModel.getBalance()};
                    }

                    csvWriter.writeNext(csvRowData);

                    // On the last row the dialog is dismissed, the writer is closed so the data is
                    // flushed to the file, and only then is the file passed to previewPdf.
                    if (i == detailModelArrayList.size() - 1) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                        csvWriter.close();
                        previewPdf(this, create_file);

                    }
                }
            } catch (IOException e) {
                // An IOException from opening or writing the file closes the dialog, and no
                // preview is shown.
                e.printStackTrace();
                progressDialog.dismiss();

            }


        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }


    }

    /**
     * Opens a picker at the current startDate, or at today while startDate still holds its
     * default, limited between a fixed earliest date and endDate. The callback writes the new
     * startDate as yyyy-MM-dd, shows it in txDateStart, marks the start as picked, and reloads
     * only if an end has also been picked.
     */
    private void chooseDateStart() {
        Calendar myCalendar = Calendar.getInstance();

        String shownStart = startDate;
        // While the default start is still set, the picker opens at today instead of the default
        // date; any picked date opens at itself.
        if ("2020-12-01".equals(startDate)) {

            shownStart = null;
        }
        if (shownStart != null && !shownStart.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // The local startDate shadows the field; this.startDate is the value parsed, and it
            // equals shownStart at this point.
            Date startDate = null;
            try {
                startDate = simpleDateFormat.parse(this.startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate != null) {
                myCalendar.setTime(startDate);
            }
        }
        mYear = (myCalendar.get(Calendar.YEAR));
        mMonth = myCalendar.get(Calendar.MONTH);
        mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Same padding as the end picker: monthOfYear 10 becomes 11 and stays "11", and
                // day 9 becomes "09".
                if (dayOfMonth < 10) {
                    dayString = String.valueOf(dayOfMonth);
                    dayString = "0" + dayString;
                } else {
                    dayString = String.valueOf(dayOfMonth);
                }
                int monthOfYearExact = monthOfYear + 1;
                if (monthOfYearExact < 10) {
                    monthString = String.valueOf(monthOfYearExact);
                    monthString = "0" + monthString;
                } else {
                    monthString = String.valueOf(monthOfYearExact);
                }

                startDate = year + "-" + (monthString) + "-" + dayString;
                txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // Reloads only if an end date has been picked as well.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    loadData();
                }
            }
        }, mYear, mMonth, mDay);

        Date date = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                date = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                // Prevents a start date later than the end date.
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
            }
        }

        // Fixed lower bound, given in epoch milliseconds.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);

        try {
            datePickerDialog.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Title text from R.string.start.
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }


    /**
     * Formats the balance, collection and disbursement totals with US grouping and a "Rs." prefix
     * into the three labels, then scales the three bars against 1.2 times the largest total. For
     * disbursement 100000, collection 60000 and balance 40000, the scale is 120000 and the bars
     * get 83, 50 and 33. When all three are 0 the divisions give NaN, Math.round turns that into
     * 0, and every bar shows 0.
     */
    private void setupBalance(StatsModel statsModel) {
        double m_totalAvailable = statsModel.getAvailable();
        double m_totalBalance = statsModel.getBalance();
        double m_totalCollection = statsModel.getCollections();
        statsModel.getDelivery();
        double m_totalDisbursement = statsModel.getDisbursment();
        double m_totalOverAll = statsModel.getOverallLimit();
        statsModel.getUpfront();

        String m_available = "0";
        String m_balance = "0";
        String m_collection = "0";
        String m_disbursement = "0";
        String m_overall = "0";

        try {
            m_available = NumberFormat.getNumberInstance(Locale.US).format(m_totalAvailable);
        } catch (Exception e) {

        }

        try {
            // NumberFormat with Locale.US groups by thousands, so 125000.5 becomes "Rs.125,000.5";
            // each label stays "0" if formatting throws.
            m_balance = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(m_totalBalance);
        } catch (Exception e) {

        }

        try {
            m_collection = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(m_totalCollection);
        } catch (Exception e) {

        }

        try {
            m_disbursement = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(m_totalDisbursement);
        } catch (Exception e) {

        }


        try {
            m_overall = NumberFormat.getNumberInstance(Locale.US).format(m_totalOverAll);
        } catch (Exception e) {

        }


        tvBal.setText(m_balance);
        tvColl.setText(m_collection);
        tvDis.setText(m_disbursement);

        Double disbursement = m_totalDisbursement;

        Double collection = m_totalCollection;

        Double balance = m_totalBalance;

        // The disbursement variable ends up holding the largest of the three totals; the
        // disbursement bar itself still uses m_totalDisbursement below.
        if (disbursement < collection) {
            disbursement = collection;
        }
        if (disbursement < balance) {
            disbursement = balance;
        }

        // bars are scaled against the largest of the three values plus 20% headroom
        double total_for_bar = (disbursement * 1.2);

        // Each value is a percent of the scale; the largest total maps to 100 divided by 1.2,
        // about 83, so no bar is ever full.
        double collectionPb = (collection / total_for_bar) * 100;
        double balancePb = (balance / total_for_bar) * 100;
        double disbursePb = (m_totalDisbursement / total_for_bar) * 100;

        // Rounded to whole numbers because setProgress takes an int, so 33.33 becomes 33.
        int pbd = (int) Math.round(disbursePb);
        int pbc = (int) Math.round(collectionPb);
        int pbb = (int) Math.round(balancePb);


        int tPbd = pbd;
        int tPbc = pbc;
        int tPbb = pbb;


        // The progress values are applied 100 ms later on the main thread, through the copies
        // captured by the Runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBarBrown.setProgress(tPbd);
                progressBarGreen.setProgress(tPbc);
                progressBarYellow.setProgress(tPbb);
            }
        }, 100);


        double available = m_totalOverAll - m_totalBalance;

        try {
            String availableString = NumberFormat.getNumberInstance(Locale.US).format(available);
        } catch (Exception e) {

        }

    }

}

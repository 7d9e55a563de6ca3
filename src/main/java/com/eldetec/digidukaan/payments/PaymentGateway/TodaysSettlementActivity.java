/*
 * Shows a list of payment-gateway settlement rows fetched from the server, with running totals, a
 * date-range filter, a search box and a PDF report. onCreate fills the header labels from the
 * launching Intent, and inital fetches rows through walletDetails into list. loadDateWiseData
 * narrows rows into arraylist by the chosen start and end dates. loadtopData then copies
 * arraylist, reversed, into recyclerList, recomputes the totals and refreshes the adapter. The
 * report path renders finalPrint's HTML, built from recyclerList, either into reportHtml on a
 * worker thread or through an off-screen WebView that createWebPrintJob prints to an A4 PDF and
 * previews.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.LogoutsmsReciver;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.pdfPrint;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in instance fields shared by the click handlers, the network callbacks and the
 * report builders, so the lists and date strings must stay in step across those calls.
 */
public class TodaysSettlementActivity extends ParentClass implements LogoutsmsReciver.OTPReceiveListener {
    private RecyclerView recyclerView;
    /**
     * Static, so the value is shared by every instance of this activity and survives after one
     * finishes; it is set true when the search text becomes non-empty and false when the clear
     * icon is tapped.
     */
    private static boolean searchEnabled;
    private LinearLayout linearGot, linearStart, linearEnd;
    private TextView repoName, txtcommision, totalbal, totalmonthbal, txtDatestart, txDateEnd;
    private TextView txtnetbalance;
    /**
     * list holds every row parsed from the server, arraylist holds the result of the date filter,
     * recyclerList holds what the screen and the report show, and filterlist is only read when
     * datefilter is true.
     */
    public ArrayList<PaymentGatewayModel> list, arraylist, recyclerList, filterlist;
    String amount, total_air_time, date, count, tr, atToken;
    public String cardNumber;
    ImageButton backB,pdf, ibFilters;
    public boolean Minimize;
    TextView txtTop;
    public String lan;
    private int  mYear, mMonth, mDay;
    ImageView ivSortArrow, ivClear;
    EditText etSearch;
    TextView newAmount, newTransaction,newDate, newId;
    /**
     * startDate and endDate are either empty (no bound) or "yyyy-MM-dd" strings built by the date
     * pickers; filter starts as "All", which is one of the conditions inital checks before the
     * first fetch.
     */
    public String startDate = "", endDate = "", filter = "All";
    String totalbalancee;
    /**
     * Only flips the sort arrow icon in the sorting click handler.
     */
    private boolean isSorted = false;
    RelativeLayout rvToday;
    ProgressDialog progressDialog;
    Dialog dialogotp;
    Dialog dialogpin;
    private String d1, m1;
    /**
     * Set true by onTrimMemory when the UI is hidden and the passcode preference is "true".
     */
    private boolean Lock = false;
    private LinearLayout linearLayoutno;
    private PaymentGatewayAdapter walletDetailAdapter;
    RelativeLayout rlSorting;
    private TextView repoggave, repoggot;
    /**
     * Sums of net amounts that loadtopData recomputes from recyclerList on every refresh; the
     * response handler reads them again after loadDateWiseData returns.
     */
    double totalcredit = 0, totaldebit = 0;
    /**
     * When true and filterlist is non-empty, loadDateWiseData filters filterlist instead of
     * recyclerList.
     */
    boolean datefilter=false;
    /**
     * Set when the launching Intent carries a "dd" extra; walletDetails then hides the report
     * button linearGot.
     */
    boolean isDokaanTransfer = false;
    /**
     * Receives the HTML produced on the background executor by pdfOnBackground.
     */
    private String reportHtml = "";

    ProgressBar idPBLoading;
    /**
     * Paging state read by the scroll listener and walletDetails; walletDetails shows the blocking
     * progress dialog only while page is 1, and the smaller bar otherwise.
     */
    private int page = 1;
    private int lastPage = 1;
    /**
     * isLoading is set by walletDetails and checked by the scroll listener so a second fetch is
     * not started while one is in flight.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Reads the four summary extras into the header labels before inital runs, because inital may
     * start the fetch right away and finish the activity when no user id is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_todays_settlement);
        newId = findViewById(R.id.newId);


        // The local tr shadows the field of the same name, so the field is left unchanged here.
        Intent iv = getIntent();
        String tr = iv.getStringExtra("tr");
        String date1 = iv.getStringExtra("date");
        String count1 = iv.getStringExtra("count");
        String amount1 = iv.getStringExtra("amount");


        newDate =  findViewById(R.id.newDate);
        newAmount =  findViewById(R.id.newAmount);
        newTransaction =  findViewById(R.id.newTransaction);


        newAmount.setText(amount1);
        newTransaction.setText(count1);
        newDate.setText(date1);
        newId.setText(tr);

        // Only the presence of "dd" matters; its value is never read.
        if (getIntent().hasExtra("dd")) {
            isDokaanTransfer = true;
        }

        // filterlist is created here rather than in inital, so it is non-null before any date
        // filtering.
        filterlist = new ArrayList<>();

        // Order matters: inital binds the views that clickListner attaches listeners to, so
        // swapping these calls would dereference null views.
        inital();
        urduLanguage();
        clickListner();
    }

    /**
     * Each handler sets Minimize to false before its action.
     */
    private void clickListner() {
        // Opens the end-date picker; choosing or removing a date reruns loadDateWiseData.
        linearEnd.setOnClickListener(v -> {
            Minimize = false;
            chooseEndDate();
        });

        // Closes the screen with no result set.
        backB.setOnClickListener(view -> {
            Minimize = false;
            finish();

        });

        // Needs at least two rows in list; with zero or one row the tap does nothing.
        rlSorting.setOnClickListener(view -> {
            if(!(list.size()>1)){
                return;
            }
            // If no adapter exists yet, one is created over list and attached. Otherwise only a
            // refresh is signalled, so the adapter keeps whichever list it was first given, either
            // list here or recyclerList in loadtopData.
            if(walletDetailAdapter == null){

                // The selection callback builds an Intent for OrderDetail carrying the id, wrapped
                // in a catch that only logs failures.
                walletDetailAdapter = new PaymentGatewayAdapter(this, list, 0, new cat_select_interface() {
                    @Override
                    public void selected(String position) {
                        try {
                            new Intent(TodaysSettlementActivity.this, OrderDetail.class).putExtra("id", position);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void adImage(String ordeId) {

                    }
                });
                recyclerView.setAdapter(walletDetailAdapter);

            }else {
                walletDetailAdapter.notifyDataSetChanged();
            }

            // Toggles isSorted and swaps the arrow between the north and south icons. The rows
            // themselves are not reordered in this handler.
            if(isSorted){
                isSorted = false;
                ivSortArrow.setImageResource(R.drawable.ic_baseline_north_24);
            }else{
                isSorted = true;
                ivSortArrow.setImageResource(R.drawable.ic_baseline_south_24);
            }



        });

        // Live search: each text change is passed to the adapter's filter, and only text changes
        // trigger it.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Before an adapter exists, typed text filters nothing; the adapter appears after
                // the first load or the first sort tap.
                if (walletDetailAdapter != null){
                    walletDetailAdapter.getFilter().filter(s);
                }

                // Shows the clear icon once text is entered. Deleting the text by hand does not
                // hide the icon or reset searchEnabled; only the clear icon does that.
                if(s.length()>0){
                    searchEnabled = true;
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the text to "" fires onTextChanged with empty input, so the adapter filter is
        // reset as a side effect.
        ivClear.setOnClickListener(view -> {
            Minimize = false;
            etSearch.setText("");
            searchEnabled = false;
        });

        // Opens the start-date picker, which reruns loadDateWiseData on change.
        linearStart.setOnClickListener(v -> {
            Minimize = false;
            chooseDateStart();
        });

        // Passes this activity and the current filter value to the bottom sheet, which is shown
        // under a fixed tag.
        ibFilters.setOnClickListener(view -> {
            Minimize = false;

            PaymentGatewayFilterBottom bottomSheet = new PaymentGatewayFilterBottom(this, filter);
            bottomSheet.show(getSupportFragmentManager(), "PaymentGatewayFilterBottom");
        });


        // Report button. It needs at least one displayed row in recyclerList; otherwise it shows a
        // toast.
        linearGot.setOnClickListener(view -> {
            Minimize = false;
            if(recyclerList.size()>0){

                // If the storage permission is missing it is requested with code 200, but the
                // report starts at once in both branches and does not wait for the user's answer.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    // MyApplication.loadDataOnBG selects the path: a background HTML build into
                    // reportHtml, or the WebView print that writes and previews a PDF.
                    if (MyApplication.loadDataOnBG){
                        pdfOnBackground();
                    }else{
                        doWebViewPrint();
                    }

                } else {
                    if (MyApplication.loadDataOnBG){
                        pdfOnBackground();
                    }else{
                        doWebViewPrint();
                    }
                }
            }
            else {
                Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
            }



        });
    }

    /**
     * Builds the report HTML on a new single-thread executor and stores it in reportHtml. finalPrint reads
     * recyclerList from that worker thread.
     */
    private void pdfOnBackground(){

        // A new single-thread executor is created on every call, so repeated taps can run several
        // builds at once, each writing reportHtml.
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // For more than 500 rows the shared report delay scales with the row count.
                // Integer division runs first, so 750 rows give 750/100 = 7, times 1000 = 7000.
                if (recyclerList.size()>500){
                    MyApplication.reportDelay = recyclerList.size()/100 * 1000;
                }
                // Both branches call finalPrint, so the language setting does not change the
                // output here.
                if (SharedPreferenceClass.getValue("language","").contains("ur")) {
                    reportHtml = finalPrint();
                } else {
                    reportHtml = finalPrint();
                }

                // Switch back to the main thread once done
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });


    }


    /**
     * Binds all views, sets up the progress dialog and infinite-scroll listener, clears the three
     * lists, then decides whether to fetch.
     */
    private void inital() {
        list = new ArrayList<>();
        arraylist = new ArrayList<>();
        recyclerList = new ArrayList<>();


        recyclerView =  findViewById(R.id.reyclerView);
        totalbal =  findViewById(R.id.tvPurchase);
        txtcommision =  findViewById(R.id.tvStatus);
        totalmonthbal =  findViewById(R.id.tvTotal);
        linearStart =  findViewById(R.id.linearStart);
        linearEnd =  findViewById(R.id.linearEnd);
        txtDatestart =  findViewById(R.id.tvStart);
        ivSortArrow = findViewById(R.id.ivSortArrow);
        etSearch = findViewById(R.id.etSearch);

        txDateEnd =  findViewById(R.id.tvEnd);
        linearLayoutno =  findViewById(R.id.linearNO);
        backB = findViewById(R.id.backB);
        pdf = findViewById(R.id.ibPDF);
        ibFilters = findViewById(R.id.ibFilters);
        repoggave =  findViewById(R.id.repoggave);
        idPBLoading =  findViewById(R.id.idPBLoading);
        linearGot =  findViewById(R.id.linearGot);
        txtnetbalance =  findViewById(R.id.txtnetbalance);
        rlSorting = findViewById(R.id.rlSorting);
        repoName = findViewById(R.id.repoName);

        repoggot =  findViewById(R.id.repoggot);
        txtTop =  findViewById(R.id.txtTop);
        ivClear =  findViewById(R.id.ivClear);


        // Non-cancellable, so the user cannot dismiss it with back while the first page loads; the
        // network callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        txtcommision.setText(R.string.commission + " (" + current_Month() + ")");

        // The scroll listener below casts this manager to LinearLayoutManager, so it must stay a
        // subclass of that type.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Loads more when the last item comes into view. With 5 visible children, the first
        // visible at position 15 and 20 items in total, 5 + 15 = 20 >= 20 triggers walletDetails.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {

                try {
                    // Skips while a request is in flight or after the last page, so rapid scroll
                    // events do not queue duplicate requests.
                    if (!isLoading && !isLastPage) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // The firstVisibleItemPosition >= 0 check excludes the NO_POSITION value
                        // (-1) returned when nothing is laid out.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                                firstVisibleItemPosition >= 0) {

                            Log.d("datsdac", "visibleItemCount-" + visibleItemCount);
                            walletDetails();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The lists are cleared before the fetch so the response handler appends into empty lists.
        recyclerList.clear();
        arraylist.clear();
        list.clear();

        // The first fetch runs only when filter is "All", the stored digiCash flag is false and a
        // user id is stored. With digiCash true nothing is fetched; with no user id the activity
        // finishes.
        boolean digiCash = SharedPreferenceClass.getBooleanValue("digiCash", false);
        if (filter != null && digiCash == false && filter.equals("All")) {
            String userId = SharedPreferenceClass.getValue("atUserId", "");
            if (userId != null && !userId.isEmpty()) {
                walletDetails();
            } else {
                finish();
            }
        }
    }

    /**
     * Reloads the language each time the screen returns; a failure is logged and the previous
     * value of lan is kept.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {


            lan = loadLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onOTPReceived(String otp) {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    @Override
    public void onOTPTimeOut() {

    }

    /**
     * Opens a date picker preset to the current start date, or today if none is set or the stored
     * value fails to parse.
     */
    private void chooseDateStart() {
        calenderLanguage();
        final Calendar c = Calendar.getInstance();

        // startDate is parsed with the same "yyyy-MM-dd" pattern that onDateSet writes, so a
        // stored value round-trips.
        if (startDate != null && !startDate.isEmpty()){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(startDate);
            } catch (ParseException e)  {
                e.printStackTrace();
            }

            if (date != null) {
                c.setTime(date);
            }
        }

        // The values are copied into fields before being handed to the dialog; Calendar.MONTH is
        // zero-based, as the picker expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Zero-pads to two digits so the string matches "yyyy-MM-dd". Picking day 7 of
                // picker month index 2 gives d1 "07" and, after the +1 below, m1 "03".
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                // DatePicker reports months from 0 to 11, so one is added before formatting.
                monthOfYear += 1;
                if (monthOfYear < 10) {
                    m1 = String.valueOf(monthOfYear);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(monthOfYear);
                }

                // Writes the bound, shows it as "dd MMM yy", then refilters; exceptions from
                // refiltering are only logged.
                startDate = year + "-" + m1 + "-" + d1;
                txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));

                try  {
                    loadDateWiseData();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, mYear, mMonth, mDay);

        // The start date may not be after the chosen end date
        if (endDate != null && !endDate.isEmpty()){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
            }
        }

        // The neutral button clears the start bound, restores the placeholder label and refilters.
        // With one bound empty, loadDateWiseData shows every row in list.
        datePickerDialog.setButton(Dialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startDate = "";
                txtDatestart.setText(getString(R.string.start));


                try  {
                    loadDateWiseData();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Mirror of chooseDateStart for the end bound: presets to endDate or today, and sets the
     * picker's minimum to startDate so the range cannot invert.
     */
    private void chooseEndDate() {
        calenderLanguage();
        final Calendar c = Calendar.getInstance();

        // An unparseable endDate leaves the calendar at today.
        if (endDate != null && !endDate.isEmpty()){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(endDate);
            } catch (ParseException e)  {
                e.printStackTrace();
            }

            if (date != null) {
                c.setTime(date);
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                monthOfYear += 1;
                if (monthOfYear < 10) {
                    m1 = String.valueOf(monthOfYear);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(monthOfYear);
                }

                // Same padding rules as the start picker; the result is "yyyy-MM-dd".
                endDate = year + "-" + m1 + "-" + d1;
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

                try  {
                    loadDateWiseData();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, mYear, mMonth, mDay);

        // Limits earlier choices to the start date, so endDate is never before startDate when
        // chosen here.
        if (startDate != null && !startDate.isEmpty()){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }

        // Clears the end bound. With one bound empty the filter falls back to all of list.
        datePickerDialog.setButton(Dialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                endDate = "";
                txDateEnd.setText(getString(R.string.end));

                try  {
                    loadDateWiseData();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    /**
     * Rebuilds arraylist for the current date range and then calls loadtopData to display it;
     * callers include both pickers and the fetch response.
     */
    public void loadDateWiseData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // arraylist is cleared first, so if both bounds are set but list is empty, the display
        // becomes empty.
        arraylist.clear();



        // The range filter applies only when both bounds are set. With either empty, the else
        // branch copies all of list, so a single bound does not narrow the rows.
        if (!startDate.isEmpty() && !endDate.isEmpty() ) {
            txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
            txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

            // The source is filterlist when datefilter is on and filterlist has rows; otherwise it
            // is recyclerList, the rows currently shown, not the full list.
            if (list.size()>0){
                if(datefilter && filterlist.size()>0){

                for (int i = 0; i < filterlist.size(); i++) {
                    try {
                        Date date = null;
                        try {
                            // DateFormat.parse(String) reads from the start and ignores trailing
                            // text, so a value with a time after the date parses to midnight of
                            // that day.
                            date = simpleDateFormat.parse(filterlist.get(i).getSettlementDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date date1 = null;
                        try {
                            date1 = simpleDateFormat.parse(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date date2 = null;
                        try {
                            date2 = simpleDateFormat.parse(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A row whose date fails to parse stays null and is left out of arraylist.
                        if (date != null && date1 != null && date2 != null) {
                            // Both ends are compared at midnight, so the range is inclusive of
                            // both days. A row on the end date matches because its time part is
                            // ignored by the parse.
                            if (date.getTime() >= date1.getTime() && date.getTime() <= date2.getTime()) {
                                arraylist.add(filterlist.get(i));
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }
                }
                else {
                    // Same inclusive range test over recyclerList, without the outer per-row catch
                    // used for filterlist.
                    for (int i = 0; i < recyclerList.size(); i++) {
                        Date date = null;
                        try {
                            date = simpleDateFormat.parse(recyclerList.get(i).getSettlementDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date date1 = null;
                        try {
                            date1 = simpleDateFormat.parse(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date date2 = null;
                        try {
                            date2 = simpleDateFormat.parse(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (date != null && date1 != null && date2 != null) {
                            if (date.getTime() >= date1.getTime() && date.getTime() <= date2.getTime()) {
                                arraylist.add(recyclerList.get(i));
                            }
                        }


                    }
                }

            }

        }
        else {
            // With no complete range the full fetched list is shown.
            arraylist.addAll(list);

        }

        // Always runs, so the labels, totals and adapter match arraylist after every filter
        // change.
        loadtopData();

    }


    /**
     * Copies arraylist into recyclerList in reverse order. For example arraylist [A, B, C] becomes
     * [C, B, A]. It then recomputes totals, toggles the empty view and refreshes the adapter.
     */
    private void loadtopData() {
        recyclerList.clear();
        recyclerList.addAll(arraylist);
        // When arraylist came from recyclerList, this reverses the order again.
        Collections.reverse(recyclerList);

        // Totals are reset before summing, so repeated calls do not accumulate.
        totaldebit = 0;
        totalcredit = 0;


        try {
            // A status containing "success" adds the net amount to totalcredit; anything else adds
            // to totaldebit. For net amounts 100 (success) and -40 (other), credit is 100 and
            // debit is -40.
            for (int i = 0; i < recyclerList.size(); i++) {
                PaymentGatewayModel model = recyclerList.get(i);
                // A row with a null status or a non-numeric net amount throws, which ends the loop
                // and skips the label updates below. The visibility and adapter steps after the
                // catch still run.
                if (model.getStatus().contains("success")) {
                    totalcredit = totalcredit + Double.parseDouble(model.getNetAmount());
                } else {
                    totaldebit = totaldebit + Double.parseDouble(model.getNetAmount());
                }
            }

            // Signs are dropped for display and US grouping is applied, so -1234.5 shows as
            // "1,234.5".
            String strdebit = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
            String strcridit = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));


            repoName.setText(String.valueOf(recyclerList.size()));
            repoggave.setText(strcridit);
            repoggot.setText(strdebit);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Toggles the empty view against the list.
        if (recyclerList.size() == 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linearLayoutno.setVisibility(View.GONE);
        }


        // The adapter is created at most once; later calls only signal a change. An adapter first
        // created over list by the sort tap keeps showing list.
        if(walletDetailAdapter == null){
            walletDetailAdapter = new PaymentGatewayAdapter(this, recyclerList, 0, new cat_select_interface() {
                @Override
                public void selected(String position) {
                    try {
                        new Intent(TodaysSettlementActivity.this, OrderDetail.class).putExtra("id", position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void adImage(String ordeId) {

                }
            });
            recyclerView.setAdapter(walletDetailAdapter);

        }else {
            walletDetailAdapter.notifyDataSetChanged();
        }


    }

    /**
     * When the app's UI is hidden, records whether a passcode is enabled by setting Lock.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI leaves the screen.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String PassCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (PassCodeEnabled.equals("true")) {
                Lock = true;
            }
        }
    }

    /**
     * Posts a request for today's settlement rows, appends the parsed rows to list, then refilters
     * and refreshes totals.
     */
    public void walletDetails() {
        // Marks a load in flight for the scroll listener; the error listener clears it.
        isLoading = true;
        totalbal.setText("Balance 0");


        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        // The first page blocks the screen with the progress dialog, showing it only if it is not
        // already up; later pages show the smaller bar.
        if (page == 1) {
            idPBLoading.setVisibility(View.GONE);
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();
            }

        } else {
            idPBLoading.setVisibility(View.VISIBLE);


        }

        String userId = SharedPreferenceClass.getValue("atUserId", "");
        // The report button is hidden whenever the Intent carried "dd".
        if (isDokaanTransfer) {
            linearGot.setVisibility(View.GONE);
        } else {
            linearGot.setVisibility(View.VISIBLE);
        }

        // The stored token goes into the authorization header built in getHeaders below.
        atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        // The device name is URI-encoded because Build.MODEL can contain spaces; the user and
        // device ids are appended as they are stored.
        String updateProfileUrl = Urls.urls + "api/gatewayTransactions/transactionDetails? device_id=" + androidId + "&device_name=" + Uri.encode(model) + "&userId=" + userId+"";

        // Volley calls both listeners on the main thread, so they can touch views directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, updateProfileUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject mainObject = null;
                            try {
                                // A missing "data" leaves mainObject null; the getJSONArray call
                                // below then throws a NullPointerException. The outer catch
                                // handles it and only the dialog is dismissed.
                                mainObject = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A missing "code" or "message" throws here, so none of the rows are
                            // added.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            JSONArray data = null;
                            try {
                                // Rows are read from the "todaySettlement" array under "data".
                                data = mainObject.getJSONArray("todaySettlement");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 200 appends rows and refreshes, 403 goes to the otppin flow, and any
                            // other code toasts the server message.
                            if (code == 200) {
                                // An empty or absent array still falls through to the refresh
                                // below, which recomputes the labels from list.
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject obj = data.getJSONObject(i);

                                        PaymentGatewayModel model = new PaymentGatewayModel();

                                        String checkId = "";

                                        try {
                                            // String.valueOf over obj.get turns a JSON null into
                                            // the text "null". A missing key throws, which is
                                            // caught and leaves the setter uncalled.
                                            checkId = String.valueOf(obj.get("walletTransactionId"));
                                            model.setCheckId(checkId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String transactionAmount = "";
                                        try {
                                            // Amounts are kept as strings; loadtopData and
                                            // finalPrint parse them with Double.parseDouble later.
                                            transactionAmount = String.valueOf(obj.get("amount"));
                                            model.setAmount(transactionAmount);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String charges = "";
                                        try {
                                            charges = String.valueOf(obj.get("charges"));
                                            model.setCharges(charges);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        String transactionDateTime = "";
                                        try {
                                            transactionDateTime = String.valueOf(obj.get("transactionDateTime"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The timestamp is passed with input pattern "yyyy-MM-dd
                                        // HH:mm:ss" and output pattern "dd MMM yyyy" to the
                                        // inherited dateFormat_month_eng. A failure is logged and
                                        // the raw value is stored.
                                        if (transactionDateTime != null && transactionDateTime.length() > 0) {
                                            try {
                                                transactionDateTime = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", transactionDateTime);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }

                                        model.setTransactionDateTime(transactionDateTime);

                                        String netAmount = "";
                                        try {
                                            netAmount = String.valueOf(obj.get("netAmount"));
                                            model.setNetAmount(netAmount);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String transactionType = "";
                                        try {
                                            transactionType = String.valueOf(obj.get("settlementStatus"));
                                            model.setStatus(transactionType);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        String settledDate="";
                                        try {
                                            settledDate = String.valueOf(obj.get("settledDate"));
                                            model.setSettledDate(settledDate);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                        String settlementDate = "";
                                        try {
                                            settlementDate = String.valueOf(obj.get("settlementDate"));
                                            model.setSettlementDate(settlementDate);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String payableAmount = "";
                                        try {
                                            payableAmount = String.valueOf(obj.get("payableAmount"));
                                            model.setPayableAmount(payableAmount);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }




                                        // orderDetails is read as a string and parsed again as a
                                        // JSON object. A missing key or bad JSON leaves orderId
                                        // empty.
                                        String orderId = "";
                                        try {
                                            String orderDetails1=  obj.getString("orderDetails");
                                            JSONObject jo2 = new JSONObject(orderDetails1);

                                            try {
                                                orderId = String.valueOf(jo2.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        // A non-empty order id replaces the walletTransactionId in
                                        // checkId, so checkId holds the order id when one exists.
                                        if (orderId != null && orderId.length() > 0) {
                                            model.setOrderId(orderId);
                                            model.setCheckId(orderId);
                                        }



                                        // Rows are appended, not replaced, so each call adds to
                                        // what list already holds.
                                        list.add(model);
                                    }
                                }
                                // Clears the digiCash preference, which inital checks before the
                                // first fetch.
                                SharedPreferenceClass.setBooleanValue("digiCash", false);

                                // Refilters and redraws through loadDateWiseData; with no complete
                                // range this shows all of list.
                                try {
                                    loadDateWiseData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The DecimalFormat results are discarded; the labels use the
                                // grouped NumberFormat strings built from the totals loadtopData
                                // just set.
                                new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(totaldebit);
                                String str_totaldebit = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));

                                new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(totalcredit);
                                String str_totalcredit = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));


                                repoggave.setText( str_totalcredit);
                                repoggot.setText( str_totaldebit);


                            } else if (code == 403) {
                                // A 403 from the server calls otppin with "wr" and adds no rows.
                                otppin(TodaysSettlementActivity.this, "wr");
                            } else {
                                // For other codes the empty view follows whether list already
                                // holds rows, and the server message is shown.
                                if (list.size() <= 0) {
                                    linearLayoutno.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    linearLayoutno.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }

                                Toast.makeText(TodaysSettlementActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed after every successful HTTP response, including parse failures
                        // caught above.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Clears the in-flight flag so a later scroll can try again.
                            isLoading = false;

                            String message = error.toString();


                            // Matches on the text of VolleyError.toString, whose class name
                            // identifies a server or connection error; anything else gets a
                            // generic toast.
                            if (message.toLowerCase().contains("servererror")) {
                                Toast.makeText(TodaysSettlementActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                            } else if (message.toLowerCase().contains("noconnectionerror")) {
                                Toast.makeText(TodaysSettlementActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(TodaysSettlementActivity.this, "Something went wrong." + "", Toast.LENGTH_LONG).show();
                            }
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        ) {
            // Sends the bearer token in the authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };
        // A new RequestQueue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // 150 seconds timeout and 0 retries, so a slow request is not sent twice; caching is
        // turned off so each call reaches the server.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        requestQueue.add(postRequest);
    }


    /**
     * Dismisses both dialogs. If the first throws, for example because it is null, the second is
     * not dismissed; the exception is only logged.
     */
    public void onUpdatepin() {
        try {
            dialogotp.dismiss();
            dialogpin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void urduLanguage() {

    }


    /**
     * Renders finalPrint's HTML in an off-screen WebView and, once the page loads, hands it to
     * createWebPrintJob.
     */
    private void doWebViewPrint() {
        // The guard checks list, while the report body is built from recyclerList.
        if (list != null && list.size()>0) {

            progressDialog.show();

            // The WebView is never attached to a layout; it only renders the HTML for printing.
            WebView webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                // Printing waits for onPageFinished, so the print adapter is created after the
                // page is laid out.
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("ContentValues", "page finished loading " + url);
                    createWebPrintJob(view);
                }
            });


            if (SharedPreferenceClass.getValue("language","").contains("ur")) {
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);
            } else {
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);
            }

        } else {
            Toast.makeText(this, "No data found!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Prints the rendered WebView to a PDF in the app's Documents folder, then previews it after a
     * fixed delay.
     */
    private void createWebPrintJob(WebView webView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";

            // A4 page, 600 by 600 dpi resolution, no minimum margins; the HTML's @page rule also
            // sets zero margins.
            PrintAttributes attributes = new PrintAttributes.Builder().
                    setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                    setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600)).
                    setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                    build();

            // getExternalFilesDir is app-specific storage, which does not need the storage
            // permission requested in the click handler.
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!dir.exists()) {
                boolean success = dir.mkdirs();
                if (success) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }
            // file is the directory itself; the PDF path is rebuilt below from it and fname.
            File file = new File(dir.getAbsolutePath());
            pdfPrint pdfPrint = new pdfPrint(attributes, this);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            // The millisecond timestamp in the name keeps repeated exports from reusing a name.
            String fname = "Digi_Cash_Detail_Report_" + System.currentTimeMillis() + ".pdf";
            pdfPrint.printNew(printAdapter, dir, fname, getCacheDir().getPath());
            // The preview opens 3 seconds later on a fixed timer, not on a completion signal from
            // printNew; the progress dialog is dismissed at that point.
            new Handler().postDelayed(() -> {
                try{
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    previewPdf(this, new File(file.getAbsolutePath(), fname));



                }catch (Exception e){
                    e.printStackTrace();
                }

            }, 3000);
        } catch (Exception e){
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the full HTML report from recyclerList: a title with the date range, a three-cell
     * summary box, one row per entry from PendingSettlementActivity.reportRow, a grand total, and
     * fixed header and footer bars.
     */
    private String finalPrint() {

        // Logs an analytics event on every build, including builds on the background executor.
        logFirebaseEvent("dg_cash_pdf_report", MyApplication.phone_without_plus);

        String storeName = "";
        String curremtDate, curremtDate2, phone_f, startDate2 = null, endDate2 = null;

        storeName = Dashboard.getPREF_NAME(this);

        curremtDate = new SimpleDateFormat("dd MMM yy", Locale.US).format(new Date());
        curremtDate2 = new SimpleDateFormat("hh:mm aa | dd MMM yy", Locale.US).format(new Date());


        phone_f = SharedPreferenceClass.getValue("phone", "");

        // Only non-empty bounds are reformatted, so startDate2 and endDate2 stay null when their
        // bound is unset; the subtitle logic below picks the variant that avoids them.
        if (!startDate.isEmpty()) {
            startDate2 = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate) ;
        }

        if (!endDate.isEmpty()) {
            endDate2 = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate) ;
        }

        String finalHtml = "";
        String phone;

        // The phone from MyApplication is preferred; the stored "phone" preference is used only
        // when that is null or empty.
        if (MyApplication.phone_without_plus != null && !MyApplication.phone_without_plus.isEmpty()) {
            phone = MyApplication.phone_without_plus;
        } else {
            phone = phone_f;
        }

        // Keeps digits only, then swaps a leading "92" for "0", so "92123" becomes "0123".
        phone = phone.replaceAll("[^0-9]", "");

        // Show the number in local format
        if (phone.startsWith("92")) {
            phone = phone.replaceFirst("92", "0");
        }

        String resolution = "";
        String htmldetail = "";


        // The customer count is the number of rows currently displayed.
        int completedOrders = recyclerList.size();
        double totalCashIn = 0.00, totalCashOut = 0.00;

        try {
            for (int i = 0; i < recyclerList.size(); i++) {
                PaymentGatewayModel model1 = recyclerList.get(i);

                // Unlike loadtopData, this sums the gross amount, not the net amount. Status
                // containing "success" goes to totalCashIn; anything else goes to totalCashOut.
                if (model1.getStatus().contains("success")) {
                    totalCashIn = totalCashIn + Double.parseDouble(model1.getAmount());
                } else {
                    totalCashOut = totalCashOut + Double.parseDouble(model1.getAmount());
                }
                // Each row gets the running difference totalCashOut - totalCashIn after its own
                // amount. For a success of 100 then a non-success of 30, the rows get -100 and
                // then -70. A failing row ends the loop, and later rows are left out.
                htmldetail = htmldetail + PendingSettlementActivity.reportRow(model1, totalCashOut - totalCashIn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String str_totalCashIn = NumberFormat.getNumberInstance(Locale.US).format(totalCashIn);
        String str_totalCashOut = NumberFormat.getNumberInstance(Locale.US).format(totalCashOut);
        // The balance keeps its sign, unlike the screen labels, so -70 prints as "-70".
        totalbalancee = NumberFormat.getNumberInstance(Locale.US).format(totalCashOut - totalCashIn);

        // The subtitle is "As of Today - <today>" with no bounds, "As of Today - <end>" with only
        // an end, "<start> - <today>" with only a start, and "<start> - <end>" with both. The
        // thead and tfoot spacer rows match the 85px header and 70px footer, so fixed bars do not
        // cover content on printed pages. The first summary cell shows str_totalCashIn and the
        // second shows str_totalCashOut, as placed.
        resolution = "<html>" +
                "<head>" +
                "    <title>Wallet Detail Report</title>" +
                "    <style>" +
                "        body{" +
                "            margin: 0px;" +
                "        }" +
                "" +
                "" +
                "        .footer {" +
                "            background: #e74425;" +
                "            color: white;" +
                "        }" +
                "        .heading {" +
                "            display: table-header-group;" +
                "        }" +
                "        table th {" +
                "            font-size: 14px;" +
                "        }" +
                "        .font-12 td {" +
                "            font-size: 14px;" +
                "        }" +
                "" +
                "        @media print {" +
                "            .header {" +
                "                position: fixed;" +
                "                top: 0;" +
                "            }" +
                "            .footer {" +
                "                position: fixed;" +
                "                bottom: 0;" +
                "            }" +
                "" +
                "            @page {" +
                "                margin: 0px;" +
                "            }" +
                "" +
                "        }" +
                "" +
                "        .footer, .footer-space {" +
                "            height: 70px;" +
                "            width: 100%;" +
                "        }" +
                "        .header, .header-space {" +
                "            height: 85px;" +
                "            width: 100%;" +
                "        }" +
                "" +
                "        .app-link{" +
                "            text-decoration: none;" +
                "            color: white;" +
                "        }" +
                "        .transaction-table td{" +
                "            padding: 10px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "" +
                "        .transaction-table th{" +
                "            padding: 10px !important;" +
                "            background: " + "#f0f2f5 " + ";" +
                "        }" +
                "        .transaction-table{" +
                "            border-collapse: collapse;" +
                "            width: 100%; border-spacing: 0px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "" +
                "        .install-btn{" +
                "            background: white;" +
                "            padding: 5px;" +
                "            font-size: 11px;" +
                "            text-decoration: none;" +
                "            font-weight: 700;" +
                "            margin-left: 15px;" +
                "            border-radius: 4px;" +
                "        }" +
                "" +
                "        .call-btn{" +
                "            color: white;" +
                "            text-decoration: none;" +
                "        }" +
                "" +
                "        .font-10{" +
                "            font-size: 10px;" +
                "        }" +
                "" +
                "        .amount-td{" +
                "            padding-top: 10px; " +
                "            padding-bottom: 7px;" +
                "            text-align: right;" +
                "            word-break: break-word;" +
                "        }" +
                "" +
                "        .color-green{" +
                "            background: #E5FFF2 !important;" +
                "        }" +
                "" +
                "        .color-red{" +
                "            background: #FFEDED  !important;" +
                "        }" +
                "" +
                "        .text-center{" +
                "            text-align: center;" +
                "        }" +
                "" +
                "        .border-bottom{" +
                "            border-bottom: 1px solid darkgray;" +
                "        }" +
                "" +
                "        .grand-total{" +
                "            margin-top: 10px;" +
                "        }" +
                "" +
                "        .total-balance-box{" +
                "            width: 100%;" +
                "            margin-bottom: 20px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "" +
                "         .total-balance-box table{" +
                "            width: 100%; " +
                "            line-height: 1.4;" +
                "            font-size: 15px;" +
                "            font-weight: 500;" +
                "            padding: 20px;" +
                "            text-align: center;" +
                "        }" +
                "" +
                "        .red-color{" +
                "            color: #F00000;" +
                "        }" +
                "" +
                "        .green-color{" +
                "            color: #009900;" +
                "        }" +
                "" +
                "        .zero-color{" +
                "            color: #9494b8;" +
                "        }" +
                "" +
                "        .padding-zero{" +
                "            padding: 0px !important;" +
                "        }" +
                "" +
                "        .empty-table{" +
                "            width: 0px !important;" +
                "            padding: 0px;" +
                "        }" +
                "" +
                "        .td-line{" +
                "            height: 55px;" +
                "            border-right: 1px solid darkgray;" +
                "            padding: 0px;" +
                "        }" +
                "" +
                "        .text-left{" +
                "            text-align: left !important;" +
                "        }" +
                "" +
                "        .gray-color{" +
                "            color: gray !important;" +
                "        }" +
                "" +
                "        .border-left-zero{" +
                "            border-left: 0px !important;" +
                "        }" +
                "" +
                "        .border-right-zero{" +
                "            border-right: 0px !important;" +
                "        }" +
                "        .padding-left-ten{" +
                "            padding-left: 10px !important;" +
                "        }" +
                "    </style>" +
                "</head>" +
                "<body>" +
                "<table style='width: 100%;'>" +
                "    <thead>" +
                "    <tr>" +
                "        <td>" +
                "            <div class='header-space'>&nbsp;</div>" +
                "        </td>" +
                "    </tr>" +
                "    </thead>" +
                "    <tbody>" +
                "    <tr>" +
                "        <td style='padding: 25px'>" +
                "            <div style='text-align: center'>" +
                "                <h2 style='margin: 0px'>Digi Cash Detail Report</h2>" +
                "                <p class='gray-color'>(" + (startDate.isEmpty() && endDate.isEmpty() ? "As of Today" + " - " + curremtDate : startDate.isEmpty() || endDate.isEmpty() ? startDate.isEmpty() ? "As of Today - " + endDate2 : startDate2 + " - " + curremtDate : startDate2 + " - " + endDate2  ) + ")" +
                "</p>" +
                "            </div>" +
                "            " +
                "" +
                "" +
                "            <div class='total-balance-box'>" +
                "                <table style='width: 100%; padding: 0px;'>" +
                "                    <tr>" +
                "                        <td style='width: 32%'>" +
                "                            <table>" +
                "                            <tr>" +
                "                                <td class='gray-color'>Total Cash Out</td>" +
                "                            </tr>" +
                "                            <tr>" +
                "                                <td class='red-color'>" + str_totalCashIn + "</td>" +
                "                            </tr>" +
                "                        </table>" +
                "                        </td>" +
                "                        <td style='width: 1%'>" +
                "                            <table class='empty-table'>" +
                "                                <tr>" +
                "                                    <td class='td-line'></td>" +
                "                                </tr>" +
                "                            </table>" +
                "                        </td>" +
                "                        <td style='width: 32%'>" +
                "                            <table class='padding-zero'>" +
                "                                <tr>" +
                "                                    <td class='gray-color'>Total Cash in</td>" +
                "                                </tr>" +
                "                                <tr>" +
                "                                    <td class='green-color'>" + str_totalCashOut + "</td>" +
                "                                </tr>" +
                "                            </table>" +
                "                        </td>" +
                "" +
                "                        <td style='width:1%'>" +
                "                            <table class='empty-table'>" +
                "                                <tr>" +
                "                                    <td class='td-line'></td>" +
                "                                </tr>" +
                "                            </table>" +
                "                        </td>" +
                "" +
                "                        <td style='width: 33%'>" +
                "                            <table>" +
                "                                <tr>" +
                "                                    <td class='gray-color'>Current Balance</td>" +
                "                                </tr>";

        // The current-balance cell prints totalbalancee, which this method sets just above.
        resolution = resolution +

                "                <tr>" +
                "                    <td class='zero-color'>" + totalbalancee + "</td>" +
                "                </tr>";

        resolution = resolution +
                "                            </table>" +
                "                        </td>" +
                "                    </tr>" +
                "                </table>" +
                "            </div>";

        // The column header group uses display: table-header-group, so it repeats at the top of
        // each printed page.
        resolution = resolution +

                "            <p>No. of Customer: " + completedOrders + "</p>" +
                "            <table  class='font-12 transaction-table'>" +
                "                <thead class='heading'>" +
                "                <tr>" +
                "                    <th style='width: 15%; text-align: left; font-weight: 600;'>Date/Time</th>" +
                "                    <th style='width: 31%; text-align: left; font-weight: 600;'>Details</th>" +
                "                    " +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>E-load</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>Cash in</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>Balance</th>" +
                "                </tr>" +
                "                </thead>" +
                "                <tbody class=''>";


        // The row HTML is inserted unchanged, followed by a grand-total table whose cells repeat
        // the two summary totals and leave the balance column blank. Store name and phone are
        // concatenated into the header without escaping.
        resolution = resolution + htmldetail +

                "                </tbody>" +
                "            </table>" +
                "            <table class='font-12 transaction-table grand-total'>" +
                "                <thead class='heading'>" +
                "                <tr style='background-color: #f0f2f5 ;'>" +
                "                    <th style='width: 46%; text-align: left; font-weight: 300;'>Grand Total</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>" + str_totalCashIn + "</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>" + str_totalCashOut + "</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>" + "" + "</th>" +
                "                </tr>" +
                "                </thead>" +
                "            </table>" +
                "            " +
                "" +
                "            <p class='font-10'>Report Generated : " + curremtDate2 + "</p>" +
                "        </td>" +
                "    </tr>" +
                "    </tbody>" +
                "    <tfoot>" +
                "    <tr>" +
                "        <td>" +
                "            <div class='footer-space'>&nbsp;</div>" +
                "        </td>" +
                "    </tr>" +
                "    </tfoot>" +
                "</table>" +
                "<div class='header' >" +
                "    <div style='color: white; padding: 25px 25px; background: #e74425; font-size: 20px;'>" +
                "        <a class='app-link' href='" + SharedPreferenceClass.getValue("smsLink", "  https://shop.example/") + "'>" +
                "            " +
                "            <img src=https://assets.example/Artboard+1+copy.png style='width: 100px; float: right; margin-top: -3px;'>" +
                "        </a>" +
                "        <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap'>" + storeName + "</p><p style='margin: 0px !important; font-size: 12px;'>" + phone +
                "</p>" +
                "    </div>" +
                "</div>" +
                "<div class='footer' style='margin-top: 10px' >" +
                "    <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                "        <a class='call-btn'  style='float: right;  margin-top: 20px;' href='tel:+15550100'><span><img src='image/phone_call.png' alt=''></span> Help: +1 555 0100</a>" +
                "        <p>Start Using SampleShop Now <a href='" + SharedPreferenceClass.getValue("smsLink", "  https://shop.example/") + "' class='install-btn'>INSTALL</a></p>" +
                "    </div>" +
                "</div>" +
                "</body>" +
                "</html>";
        // Only the HTML string is returned; the caller decides whether it goes to reportHtml or
        // into the WebView.
        finalHtml = resolution;


        return finalHtml;

    }

}

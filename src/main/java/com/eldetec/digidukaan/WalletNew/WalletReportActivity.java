/*
 * Shows a paged wallet transaction report fetched from a server, lets the user narrow it by
 * transaction type and by an inclusive date range, and exports the shown rows as a PDF.
 * walletDetails appends each fetched page to list. filters builds filterlist and recyclerList from
 * list by type, and loadDateWiseData cuts a date range into arraylist, which loadtopData copies in
 * reverse into recyclerList, the list the adapter normally shows. Summary labels are recomputed
 * from recyclerList after each of these steps. finalPrint turns a snapshot of recyclerList into
 * HTML, which is rendered either by makePDF after a background build or by an offscreen WebView
 * print job, while Lock, Minimize and onResume decide when a lock screen appears on return.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailAdapter;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.payments.ChecqueDetails;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.LogoutsmsReciver;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.pdfPrint;
import com.eldetec.digidukaan.WalletNew.bottomsheet.ReportFilter;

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
 * The activity calls inherited helpers such as loadLanguage, dateFormat_month_eng, makePDF,
 * previewPdf, otppin and logFirebaseEvent without qualification. Its OTP listener callbacks have
 * empty bodies.
 */
public class WalletReportActivity extends ParentClass  implements
        LogoutsmsReciver.OTPReceiveListener {
    /**
     * Hold the date a picker opens on. Each picker sets all three just before it builds its
     * dialog, with mMonth zero-based as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Two-digit pieces shared by both pickers' callbacks. They are rebuilt on every pick, so no
     * earlier value is ever read.
     */
    private String monthText;
    private String dayText;
    /**
     * Kept as an instance field and set only when a row has a card_number key, so a row without
     * that key receives the value of the latest earlier row that had one, even a row from an
     * earlier page.
     */
    public String cardNumber;
    /**
     * Each click handler clears this, and onResume sets it to true whenever it does not open the
     * lock screen. onResume opens the lock screen only while it is true.
     */
    public boolean Minimize;
    EditText etSearch;
    ImageButton backB, pdf, ibFilters;
    private LinearLayout linearStart, linearLayoutno, linearEnd, linearGot;
    private RecyclerView recyclerView;
    Dialog dialogotp, dialogpin;
    String total_air_time;
    /**
     * list holds every fetched row in server order and grows by one page per successful response.
     * arraylist is the staging result of loadDateWiseData, and filterlist holds the rows that
     * match the active type filter. recyclerList holds the rows on screen and is the list that
     * loadtopData and filters hand to the adapter.
     */
    public ArrayList<WalletDetailModel> list,arraylist,filterlist,recyclerList;
    private WalletDetailAdapter walletDetailAdapter;
    /**
     * startDate and endDate are "yyyy-MM-dd" strings, or empty when unset; every parse and label
     * in the class relies on that pattern. filter holds the key last passed to filterData and
     * starts as "All".
     */
    public String lan, startDate = "", endDate = "", filter = "All";
    private TextView txtDatestart, totalbal, totalmonthbal, repoName, txDateEnd, repoggot, repoggave, txtcommision, txtnetbalance;
    /**
     * Only tracks which arrow icon is showing. It does not record the order of any list.
     */
    private boolean isSorted = false;
    /**
     * Set true by onTrimMemory when the UI is hidden and the passcode preference reads "true". It
     * is cleared only when the lock screen is started.
     */
    private boolean Lock = false;
    RelativeLayout rlSorting;
    ImageView ivSortArrow,ivClear;
    /**
     * The server's total_balance, formatted as an absolute value with US grouping: -1234.5 becomes
     * "1,234.5". It is shown on screen and printed as Current Balance in the PDF.
     */
    String totalbalancee;
    /**
     * Rows whose type contains "debit" add to totalcredit, which is shown in repoggave, and rows
     * whose type contains "credit" add to totaldebit, which is shown in repoggot. Every
     * recomputation zeroes both first.
     */
    double totalcredit = 0, totaldebit = 0;
    /**
     * datefilter is true while a type filter from filters is in effect, and it tells
     * loadDateWiseData to cut the range from filterlist instead of list. isDokaanTransfer comes
     * from the "dd" intent extra; it makes walletDetails ask for walletId=2 and hide the export
     * row.
     */
    boolean datefilter = false, isDokaanTransfer = false;
    /**
     * Static, so one value is shared by every instance of this activity in the process. It is set
     * when non-empty search text is typed and cleared by the clear icon.
     */
    private static boolean searchEnabled;
    /**
     * Written on the executor thread in pdfOnBackground and read by the runnable posted to the
     * main thread.
     */
    private String reportHtml="";
    /**
     * Snapshot of recyclerList taken when each export starts. It is the only row source finalPrint
     * reads.
     */
    private ArrayList<WalletDetailModel> printRows = new ArrayList<>();
    /**
     * page is the next page to request, starting at 1. lastPage is last_page from the latest
     * successful response.
     */
    private int page = 1, lastPage = 1;
    /**
     * isLastPage stops scroll-triggered loads once page passes lastPage. filterData resets it when
     * it refetches from page 1.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * idPBLoading is the inline spinner shown for pages after the first. progressDialog is the
     * modal dialog used for page 1 and for exports.
     */
    ProgressBar idPBLoading;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is read before the layout is inflated. onResume reads it again on every
        // return.
        lan = loadLanguage();
        setContentView(R.layout.activity_wallet_report);
        // This must run before inital, because inital can call walletDetails, which reads
        // isDokaanTransfer to choose the wallet id and whether the export row is visible.
        if(getIntent().hasExtra("dd")){
            isDokaanTransfer = true;
        }
        // filterlist is created here, and the other three lists are created in inital.
        filterlist = new ArrayList<>();
        inital();
        urduLanguage();

        clickListner();
    }

    /**
     * Attaches every handler. Each handler that opens a dialog, a sheet or another screen, or
     * closes this one, first clears Minimize, so the return from that action does not count toward
     * showing the lock screen.
     */
    private void clickListner() {
        linearEnd.setOnClickListener(view -> {
            Minimize = false;
            chooseEndDate();
        });
        backB.setOnClickListener(view -> {
            Minimize = false;
            finish();
        });

        rlSorting.setOnClickListener(view -> {
            // This reverses the displayed rows and toggles the arrow icon, and the order of list is
            // left unchanged. An adapter created here is bound to list, while loadtopData and
            // filters bind recyclerList.
            if (list.size() > 1) {
                Collections.reverse(recyclerList);
                if (walletDetailAdapter == null) {
                    walletDetailAdapter = new WalletDetailAdapter(list, WalletReportActivity.this,
                            new cat_select_interface() {
                                @Override
                                public void selected(String trId) {
                                    try {
                                        Intent intnt = new Intent(WalletReportActivity.this, com.eldetec.digidukaan.payments.ChecqueDetails.class);
                                        intnt.putExtra("tr", trId);
                                        startActivity(intnt);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void adImage(String add) {

                                }
                            });
                    recyclerView.setAdapter(walletDetailAdapter);
                } else {
                    walletDetailAdapter.notifyDataSetChanged();
                }
                // Each tap flips the flag and the icon together: north when the flag becomes
                // false, south when it becomes true.
                if (isSorted) {
                    isSorted = false;
                    ivSortArrow.setImageResource(R.drawable.ic_baseline_north_24);
                } else {
                    isSorted = true;
                    ivSortArrow.setImageResource(R.drawable.ic_baseline_south_24);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change hands the whole current text to the adapter's Filter. Nothing is
                // filtered while no adapter exists, which is before loadtopData, filters or the
                // sort tap has created one.
                if (walletDetailAdapter != null) {
                    walletDetailAdapter.getFilter().filter(s);
                }
                // The flag and the clear icon are set only for non-empty text. Deleting text with
                // the keyboard leaves both as they were, and only the clear icon resets the flag.
                if (s.length() > 0) {
                    searchEnabled = true;
                    ivClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClear.setOnClickListener(view -> {
            Minimize = false;
            // setText fires onTextChanged, which passes the empty text to the adapter filter. The
            // clear icon's visibility is not changed here.
            etSearch.setText("");
            searchEnabled = false;
        });

        linearStart.setOnClickListener(view -> {
            Minimize = false;
            chooseDateStart();
        });

        ibFilters.setOnClickListener(view -> {
            Minimize = false;
            // The bottom sheet is opened with this activity and the current filter key.
            new ReportFilter(this, filter).show(getSupportFragmentManager(), "Report");
        });

        linearGot.setOnClickListener(view -> {
            Minimize = false;
            // Export runs only when recyclerList has rows. Otherwise a toast is shown and nothing
            // is built.
            if (recyclerList.size() > 0) {
                    if (ContextCompat.checkSelfPermission(WalletReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // requestPermissions returns at once and the user answers later. Both
                        // branches start the same export immediately, so the export does not wait
                        // on the answer. MyApplication.loadDataOnBG picks between the background
                        // HTML build with makePDF and the WebView print path.
                        ActivityCompat.requestPermissions(WalletReportActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        if (MyApplication.loadDataOnBG) {
                            pdfOnBackground();
                        }else {
                            doWebViewPrint();
                        }
                    } else {
                        if (MyApplication.loadDataOnBG) {
                            pdfOnBackground();
                        }else {
                            doWebViewPrint();
                        }
                    }

            } else {
                Toast.makeText(WalletReportActivity.this, "No data found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the report HTML on a worker thread, then posts makePDF with this activity, the
     * progress dialog, the HTML and the file prefix to the main looper.
     */
    private void pdfOnBackground(){
        // Each export creates a new single-thread executor. The HTML is built from a copy of
        // recyclerList taken when the export starts.
        printRows = new ArrayList<>(recyclerList);
        Executor executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> {
            //Background work here
            if (printRows.size() > 500){
                // Uses integer division: 750 rows give 750/100 = 7, and 7*1000 = 7000. Exports of
                // 500 rows or fewer leave the value as it was.
                MyApplication.reportDelay = (printRows.size()/100)*1000;
            }
            // Both branches call finalPrint, so the language preference does not change the HTML
            // built here.
            if (SharedPreferenceClass.getValue("language","").contains("ur")) {
                reportHtml = finalPrint();
             }else {
                reportHtml = finalPrint();
            }

            // The post runs makePDF on the main thread, where it receives the activity and the
            // dialog, after the HTML has been assigned to reportHtml.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    makePDF(WalletReportActivity.this, progressDialog, reportHtml, "Transactions_Report_");
                }
            });

        });
    }

    /**
     * Binds views and builds the shared progress dialog. It then attaches scroll paging and
     * finally starts the first fetch if the conditions below hold.
     */
    private void inital() {
        list = new ArrayList<>();
        arraylist = new ArrayList<>();
        recyclerList = new ArrayList<>();
        recyclerView = findViewById(R.id.reyclerView);

        totalbal = findViewById(R.id.tvPurchase);
        txtcommision = findViewById(R.id.tvStatus);
        totalmonthbal = findViewById(R.id.tvTotal);
        linearStart = findViewById(R.id.linearStart);
        linearEnd = findViewById(R.id.linearEnd);
        txtDatestart = findViewById(R.id.tvStart);
        ivSortArrow = findViewById(R.id.ivSortArrow);
        etSearch = findViewById(R.id.etSearch);
        txDateEnd = findViewById(R.id.tvEnd);
        linearLayoutno = findViewById(R.id.linearNO);
        backB = findViewById(R.id.backB);
        pdf = findViewById(R.id.ibPDF);
        ibFilters = findViewById(R.id.ibFilters);
        repoggave = findViewById(R.id.repoggave);
        idPBLoading = findViewById(R.id.idPBLoading);
        linearGot = findViewById(R.id.linearGot);
        txtnetbalance = findViewById(R.id.txtnetbalance);
        rlSorting = findViewById(R.id.rlSorting);
        repoName = findViewById(R.id.repoName);
        repoggot = findViewById(R.id.repoggot);
        ivClear = findViewById(R.id.ivClear);
        progressDialog = new ProgressDialog(this);
        // The dialog is reused for every page-1 load and every export. Being non-cancelable, it
        // cannot be dismissed with back and is only closed by the code paths that call dismiss.
        progressDialog.setCancelable(false);
        // The commission label takes its month text from current_Month.
        txtcommision.setText(getString(R.string.commission) + " (" + current_Month() + ")");

        // The scroll listener casts this manager to LinearLayoutManager, so it must remain a
        // subtype of that class. If the cast failed, it would throw inside the try on every scroll
        // and no further pages would load.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(WalletReportActivity.this, RecyclerView.VERTICAL, false));

        // The listener fires on every scroll offset change. The guards skip work while a request
        // is in flight and after the last page.
        recyclerView.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            try {
                if (!isLoading && !isLastPage) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Example: with 8 rows laid out starting at position 22 of 30, 8 + 22 = 30 is
                    // at least 30, so the next page is requested. findFirstVisibleItemPosition
                    // gives -1 when nothing is laid out, and the second test blocks that case.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // load the next page once the user has scrolled to the end
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        Log.d("datsdac", "visibleItemCount-" +visibleItemCount);
                        walletDetails();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        recyclerList.clear();
        arraylist.clear();
        list.clear();
        // The first page is requested only when the digiCash preference is false and the filter is
        // "All". A missing user id closes the screen. When digiCash is true nothing is fetched and
        // list stays empty, and a successful response sets the preference back to false.
        if (!SharedPreferenceClass.getBooleanValue("digiCash",false)){
            if (filter!=null&& filter.equals("All")){
                String userId = SharedPreferenceClass.getValue("atUserId", "");
                if (userId!=null&& !userId.isEmpty()){
                    walletDetails();
                }else {
                    finish();
                }

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            lan = loadLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Lock) {
            // MyApplication.lockCheck is set to true when the lock screen is started here. While
            // it stays true, this activity will not start another lock screen.
            if (Minimize && !MyApplication.lockCheck) {
                Intent i = new Intent(WalletReportActivity.this, LockScreenActivty.class);
                i.putExtra("call", "other");
                // SINGLE_TOP reuses a LockScreenActivty instance that is already at the top of the
                // task instead of stacking a second one.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                MyApplication.lockCheck = true;
                startActivity(i);
                Lock = false;
                Minimize = false;
            } else {
                Minimize = true;
            }
        } else {
            Minimize = true;
        }
    }

    /**
     * Opens a picker on the current start date, or today when none is set. It cannot pick past the
     * end date, and a pick stores startDate and reloads the rows.
     */
    private void chooseDateStart() {
        calenderLanguage();
        final Calendar calendar = Calendar.getInstance();
        // When the stored string fails to parse, the calendar keeps today's date.
        if (startDate != null && !startDate.isEmpty()) {
            Date date1 = null;
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date1 = simpleDateFormat1.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1!=null){
                calendar.setTime(date1);
            }

        }
        mYear = calendar.get(Calendar.YEAR);

        mMonth = calendar.get(Calendar.MONTH);

        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {

            // Example: the picker gives month index 2 and day 7; the month becomes 3 and is padded
            // to "03", the day becomes "07", and the result is year-03-07.
            if (dayOfMonth < 10) {
                dayText =  String.valueOf(dayOfMonth);
                dayText = "0" + dayText;
            }else {
                dayText = String.valueOf(dayOfMonth);
            }

            monthOfYear = monthOfYear + 1;
            if (monthOfYear < 10)
            {
                monthText = String.valueOf(monthOfYear);
                monthText =  "0" + monthText;
            }else {
                monthText = String.valueOf(monthOfYear);
            }

            // Building the string in the same "yyyy-MM-dd" pattern that every parse in this class
            // uses keeps later comparisons consistent.
            startDate = year+"-"+monthText+"-"+dayText;
            txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
            try {
                loadDateWiseData();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, mYear, mMonth, mDay);
        // The maximum is the end date's midnight, so days after the end date cannot be chosen and
        // a start later than the end cannot be set here.
        if (endDate != null && !endDate.isEmpty()) {
            Date date2 = null;
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                date2 = simpleDateFormat2.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2!=null){
                datePickerDialog.getDatePicker().setMaxDate(date2.getTime());
            }



        }
        // The neutral button clears only the start bound, restores the "start" label and reloads.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               startDate = "";
               txtDatestart.setText(getString(R.string.start));
               try {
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
     * Mirrors chooseDateStart for the end bound. It opens on endDate or today and sets the
     * picker's minimum from startDate.
     */
    private void chooseEndDate() {
        calenderLanguage();
        final Calendar calendar = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            Date date1 = null;
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date1 = simpleDateFormat2.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1!=null){
                calendar.setTime(date1);
            }

        }
        mYear = calendar.get(Calendar.YEAR);

        mMonth = calendar.get(Calendar.MONTH);

        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {

            if (dayOfMonth < 10) {
                dayText =  String.valueOf(dayOfMonth);
                dayText = "0" + dayText;
            }else {
                dayText = String.valueOf(dayOfMonth);
            }

            monthOfYear = monthOfYear + 1;
            if (monthOfYear < 10)
            {
                monthText = String.valueOf(monthOfYear);
                monthText =  "0" + monthText;
            }else {
                monthText = String.valueOf(monthOfYear);
            }

            endDate = year+"-"+monthText+"-"+dayText;
            txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
            try {
                loadDateWiseData();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, mYear, mMonth, mDay);
        // The minimum is the start date's midnight, so an end earlier than the start cannot be
        // picked.
        if (startDate != null && !startDate.isEmpty()) {
            Date date2 = null;
            SimpleDateFormat simpleDateFormat2= new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date2 = simpleDateFormat2.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2!=null){
                datePickerDialog.getDatePicker().setMinDate(date2.getTime());
            }

        }
        // The neutral button clears only the end bound, restores the "end" label and reloads.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endDate = "";
                txDateEnd.setText(getString(R.string.end));
                try {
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
     * Rebuilds arraylist from the current bounds and filter state, then always hands it to
     * loadtopData. The pickers, their remove buttons and each successful page load call it.
     */
    public void loadDateWiseData() {

        // DateFormat.parse(String) reads from the start of the text and ignores anything after the
        // matched date. A row date with a time after the day therefore parses to midnight of that
        // day, so the inclusive comparisons keep rows on both the start day and the end day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        arraylist.clear();

            // Rows are narrowed only when both bounds are set. With only a start or only an end
            // date, the rows of the active type filter, or else every loaded row, are shown,
            // though the PDF header still prints the single bound.
            if (!startDate.isEmpty() && !endDate.isEmpty()) {
                txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                if (list.size() > 0) {
                    // When the type filter matched no rows, filterlist is empty, and this test
                    // sends the range cut to the else branch over list instead.
                    if (datefilter && filterlist.size()>0) {
                        for (int i = 0; i < filterlist.size(); i++) {
                            try {
                                Date date = null;
                                try {
                                    date = dateFormat.parse(filterlist.get(i).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Date starting = null;
                                try {
                                    starting = dateFormat.parse(startDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Date end = null;
                                try {
                                    end = dateFormat.parse(endDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // A row whose date fails to parse is left out of the range, as are
                                // all rows if either bound fails to parse.
                                if (date != null && starting != null && end != null) {
                                    if (date.getTime() >= starting.getTime() && date.getTime() <= end.getTime()) {
                                        arraylist.add(filterlist.get(i));

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // With no type filter active, the range is cut from list, every loaded
                        // row. loadtopData reverses whatever ends up in arraylist.
                        for (int i = 0; i < list.size(); i++) {
                            Date date = null;
                            try {
                                date = dateFormat.parse(list.get(i).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date starting = null;
                            try {
                                starting = dateFormat.parse(startDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date end = null;
                            try {
                                end = dateFormat.parse(endDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date!=null && starting!=null && end!=null){
                                if (date.getTime() >= starting.getTime() && date.getTime() <= end.getTime()) {
                                    arraylist.add(list.get(i));
                                }
                            }
                        }
                    }
                }
            } else {
                arraylist.addAll(datefilter ? filterlist : list);

            }
            // This runs even when nothing matched, so the count, totals and empty view are
            // refreshed for an empty result too.
            loadtopData();



    }

    /**
     * Makes recyclerList the reverse of arraylist, so rows a, b, c in server order are shown as c,
     * b, a. It then recomputes the totals and the count, toggles the empty view, and creates or
     * refreshes the adapter.
     */
    private void loadtopData() {
        recyclerList.clear();
        recyclerList.addAll(arraylist);
        Collections.reverse(recyclerList);
        totaldebit = 0;
        totalcredit = 0;
       try {
           for (int i = 0; i < recyclerList.size(); i++) {
               WalletDetailModel model = recyclerList.get(i);
               // Example: debit rows of 100 and 250.5 sum to 350.5 in totalcredit, which appears
               // in repoggave as "350.5". The labels use absolute values.
               if (model.getType().contains("debit")) {
                   totalcredit = totalcredit + model.getValue();
               } else if (model.getType().contains("credit")) {
                   totaldebit = totaldebit + model.getValue();
               }

           }
           String formattedPrice = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
           String formattedPrice2 = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));
           repoName.setText(String.valueOf(recyclerList.size()));
           repoggave.setText(formattedPrice2);
           repoggot.setText(formattedPrice);
       }catch (Exception e){
           e.printStackTrace();
       }
        // The empty view and the list are shown exclusively, depending on whether any row remains.
        if (recyclerList.size() == 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linearLayoutno.setVisibility(View.GONE);
        }



        // The adapter is created only once, around whichever list is passed at that moment. Later
        // calls only notify it, so later changes must mutate recyclerList in place rather than
        // assign a new list.
        if (walletDetailAdapter==null){
            walletDetailAdapter = new WalletDetailAdapter(recyclerList, WalletReportActivity.this,
                    new cat_select_interface() {
                        @Override
                        public void selected(String trId) {
                            try {
                            // A tapped row opens ChecqueDetails with the "tr" extra set to the id
                            // the adapter passes back. Launch failures are only printed.
                            Intent intnt = new Intent(WalletReportActivity.this, ChecqueDetails.class);
                            intnt.putExtra("tr", trId);
                            startActivity(intnt);
                            } catch (Exception e) {
                            e.printStackTrace();
                            }
                        }


                        @Override
                        public void adImage(String add) {

                        }
                    });
            recyclerView.setAdapter(walletDetailAdapter);
        }else {
            walletDetailAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN is delivered when the app's UI is no longer visible. The passcode
        // preference is compared with the string "true".
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String saveCheckLock = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (saveCheckLock.equals("true")) {
                Lock = true;
            }
        }
    }

    /**
     * The three OTP callbacks have empty bodies, so OTP events do not change this screen.
     */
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
    * Sends one POST for the current page with a bearer token header. On code 200 it appends the
    * rows, advances paging, refreshes the labels and reruns the active filter and date cut. Code
    * 403 goes to otppin, and other codes show the server message.
    */
   public void walletDetails() {
        // isLoading stays true until any response or an error arrives. This keeps the
        // scroll listener from firing a second request for the same page.
        isLoading = true;
        // Resets the balance label on every request. Nothing in this class sets totalbal again.
        totalbal.setText("Balance 0");
        String android_id = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        String wallet = "";
        // Page 1 uses the modal dialog, shown only if it is not already up. Later pages show the
        // inline spinner instead.
        if (page == 1){
            idPBLoading.setVisibility(View.GONE);
            if (!progressDialog.isShowing()){
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();
            }
        }else {
            idPBLoading.setVisibility(View.VISIBLE);
        }

         String usrId = SharedPreferenceClass.getValue("atUserId", "");

         if (isDokaanTransfer){
             wallet = "&walletId=2";
             linearGot.setVisibility(View.GONE);
         }else{
             wallet = "&walletId=1";
             linearGot.setVisibility(View.VISIBLE);
         }

        // The token is read when the request is built. A successful response may store a new
        // token, which the next request then picks up.
        String token = "Bearer "+SharedPreferenceClass.getValue("atToken","");

        // Every parameter goes in the query string. StringRequest sends no body unless getParams
        // is overridden, and it is not overridden here.
        String urlLink = Urls.urls +"api/report/walletDetails?mobile=" + MyApplication.phone_without_plus+"&device_id=" + android_id + "&device_name=" + model+"&userId="+usrId+wallet+"&page="+page;
        StringRequest request = new StringRequest(Request.Method.POST, urlLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON object with an int code and a string message. If
                    // either is absent, a JSONException jumps to the outer catch, and only the
                    // cleanup after it runs.
                    JSONObject obj = new JSONObject(response.toString());

                    int code = obj.getInt("code");
                    String message = obj.getString("message");
                    if (code == 200) {
                        JSONObject object = obj.getJSONObject("data");
                        // Rows come from data.data. Every key read with a plain get is required: a
                        // row missing one throws, which skips the remaining rows and the rest of
                        // the handler, while rows added before it stay in list and page is not
                        // advanced.
                        JSONArray array = object.getJSONArray("data");

                        try {
                            // A missing last_page falls back to 1, so any page loaded without it
                            // marks the list as complete.
                            lastPage = object.getInt("last_page");
                            Log.d("datsdac", String.valueOf(lastPage));
                        }catch (Exception e){
                            lastPage = 1;
                        }

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject job = array.getJSONObject(j);

                            boolean com = job.getBoolean("commission");
                            String date = job.getString("date");
                            double value = job.getDouble("value");
                            String type = job.getString("type");
                            String transactionType = job.getString("transactionType");
                            String mobile_number = job.getString("mobile_number");
                            String icon = job.getString("icon");
                            double current_balance = job.getDouble("current_balance");
                            String transaction_name = job.getString("transaction_name");
                            String cashOut_status = job.getString("cashOut_status");
                            String refund_reason = job.getString("refund_reason");
                            int requestToPay = job.getInt("requestToPay");
                            int requestToPayId = job.getInt("requestToPayId");
                            double commissionValue = job.getDouble("commissionValue");
                            boolean refund = job.getBoolean("refund_transaction");
                            boolean cashOt = job.getBoolean("cashOut");
                            double total_balance = job.getDouble("totalBalance");
                            String cashOutRequestId = job.getString("cashOutRequestId");
                            String bundleName = job.getString("bundleName");
                            String account_number = job.getString("account_number");
                            String CashInTransactionType = job.getString("CashInTransactionType");
                            String transactionName = job.getString("transactionName");
                            String transactionId = job.getString("transactionId");
                            String transactionAmount = job.getString("transactionAmount");

                            // These four keys are optional. Absent ones default to an empty string
                            // or 0.
                            String getReferenceNumber = "";
                            if (job.has("referenceNumber")){
                                getReferenceNumber = job.getString("referenceNumber");
                            }

                            String getDebitTransactionID = "";
                            if (job.has("debitTransactionID")){
                                getDebitTransactionID = job.getString("debitTransactionID");
                            }

                            String getReverseRefundStatus = "";
                            if (job.has("reverseRefundStatus")) {
                                getReverseRefundStatus = job.getString("reverseRefundStatus");
                            }

                            int getRefundStatus = 0;
                            if (job.has("refundStatus")) {
                                getRefundStatus = job.getInt("refundStatus");
                            }

                            if (job.has("card_number")) {
                                cardNumber = job.getString("card_number");
                            }

                            // A missing checkTransactionId leaves "0" and only prints the
                            // exception, so the row is still added.
                            String checkTransactionId = "0";
                            try {
                                checkTransactionId = job.getString("checkTransactionId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            WalletDetailModel wallet = new WalletDetailModel();

                            wallet.setCashOutRequestId(cashOutRequestId);
                            wallet.setCommission(com);
                            wallet.setDebitTransactionID(getDebitTransactionID);
                            wallet.setDate(date);
                            wallet.setValue(value);
                            wallet.setType(type);
                            wallet.setCheckTransactionId(checkTransactionId);
                            wallet.setTransactionType(transactionType);
                            wallet.setMobile_number(mobile_number);
                            wallet.setCurrent_balance(current_balance);
                            wallet.setTransaction_name(transaction_name);
                            wallet.setCommissionValue(commissionValue);
                            wallet.setReferenceNumber(getReferenceNumber);
                            wallet.setTotal_balance(total_balance);
                            wallet.setRefund(refund);
                            wallet.setIcon(icon);
                            wallet.setCashOt(cashOt);
                            wallet.setCardNumber(cardNumber);

                            wallet.setAccount_number(account_number);
                            wallet.setRefund_reason(refund_reason);
                            wallet.setCashOut_status(cashOut_status);
                            wallet.setRequestToPay(requestToPay);
                            wallet.setRequestToPayId(requestToPayId);
                            wallet.setBundleName(bundleName);
                            wallet.setTransactionId(transactionId);
                            wallet.setCashInTransactionType(CashInTransactionType);
                            wallet.setTransactionAmount(transactionAmount);
                            wallet.setMoney_in_status(getReverseRefundStatus);
                            wallet.setRefundStatus(getRefundStatus);
                            wallet.setTransactionName(transactionName);

                            // Appending here means list accumulates every page in the order the
                            // server returned them.
                            list.add(wallet);
                        }

                         // Example: with lastPage 3, finishing page 3 sets page to 4, which is
                         // greater than 3, so isLastPage becomes true and scrolling stops
                         // requesting.
                         page++;
                         isLoading = false;
                        if (page > lastPage){
                            idPBLoading.setVisibility(View.GONE);
                            isLastPage = true;
                        }else {
                            idPBLoading.setVisibility(View.GONE);
                        }

                        // Shows the size of list for a moment. loadtopData or filters then
                        // overwrites it with the size of recyclerList.
                        repoName.setText(String.valueOf(list.size()));
                        // These keys are required too, and today_commission is read only for its
                        // presence. A missing one throws after the rows were added and the page
                        // advanced, which skips the labels and the filter rerun.
                        double totalBalance = object.getDouble("total_balance");
                        object.getString("today_commission");
                        String current_month_commission = object.getString("current_month_commission");
                        total_air_time = object.getString("total_air_time");

                        String atToken = object.getString("token");
                        if (atToken != null && atToken.length() > 0) {
                            // An empty token in the reply keeps the stored one.
                            SharedPreferenceClass.setValue("atToken", atToken);
                        }
                        // Resetting digiCash lets inital fetch again the next time this screen is
                        // created.
                        SharedPreferenceClass.setBooleanValue("digiCash", false);

                        // The commission string is parsed as a double: "-45.5" becomes "Rs 45.5".
                        // Non-numeric text throws a NumberFormatException, which the outer catch
                        // handles and which skips the remaining steps.
                        String formattedPrice33 = "Rs " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(Double.parseDouble(current_month_commission)));
                        totalbalancee = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalBalance));

                        totalmonthbal.setText(formattedPrice33);
                        txtnetbalance.setText("Rs " + totalbalancee);

                        try {
                            if (datefilter) {
                                // A type filter is active: it is run again over every loaded row,
                                // so this page's matching rows join it, and the date range is kept.
                                filters(true);
                                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                                    loadDateWiseData();
                                }
                            } else {
                                // With no type filter, loadDateWiseData rebuilds recyclerList from
                                // list, reversed, and cut to the range only when both bounds are
                                // set.
                                loadDateWiseData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Recomputes the same sums over recyclerList after whichever path ran
                        // above, so the summary labels match the rows now shown.
                        totaldebit = 0;
                        totalcredit = 0;
                        try {
                            for (int i = 0; i < recyclerList.size(); i++) {
                                WalletDetailModel model = recyclerList.get(i);
                                if (model.getType().contains("debit")) {
                                    totalcredit = totalcredit + model.getValue();
                                } else if (model.getType().contains("credit")) {
                                    totaldebit = totaldebit + model.getValue();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new DecimalFormat(
                                "#0.00", new DecimalFormatSymbols(Locale.US)).format(totaldebit);
                         String formRoundCashout = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
                        new DecimalFormat(
                                "#0.00", new DecimalFormatSymbols(Locale.US)).
                                format(totalcredit);
                        String formRoundCashin = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));

                        repoggave.setText(formRoundCashin);
                        repoggot.setText(formRoundCashout);
                    } else if(code == 403){

                        // The 403 reply is handed to otppin with "wr". No rows are parsed and page
                        // is not advanced, so a later call asks for the same page.
                        otppin(WalletReportActivity.this, "wr");
                    }else {

                        // For any other code the empty view appears only when nothing has ever
                        // loaded, and the server's message is toasted.
                        if (list.size() > 0) {
                            linearLayoutno.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            linearLayoutno.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        Toast.makeText(WalletReportActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Reached after every onResponse, including 200, 403, other codes and parse
                // failures, so the dialog never stays up and loading ends after a reply.
                isLoading = false;
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Clearing isLoading lets the next scroll retry the same page, because page
                    // was not advanced.
                    isLoading = false;
                    // VolleyError's toString begins with its class name, so the lowercase text
                    // contains "servererror" for ServerError and "noconnectionerror" for
                    // NoConnectionError. Any other error gets the generic toast.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(WalletReportActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(WalletReportActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WalletReportActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Only the authorization header is sent, carrying the bearer token read above.
                headers.put("authorization", token);
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue(this);
        // The timeout is 150000 ms with zero retries, so each call makes exactly one attempt, and
        // the backoff multiplier has nothing to act on.
        int socketTimeout = 150000;//150 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Responses are kept out of Volley's cache, so each page is fetched fresh.
        request.setShouldCache(false);
        queue.add(request);
    }


    /**
     * Both dismissals share one try, so a throw on the first one skips the second.
     */
    public void onUpdatepin() {
        try {
            dialogotp.dismiss();
            dialogpin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doWebViewPrint() {
        // The guard checks list. The only caller has already required recyclerList to be
        // non-empty.
        if (list != null && list.size() > 0) {
            progressDialog.show();
            // The WebView is created here and never attached to a layout. It stays referenced
            // through the client's callback until the print job is started.
            WebView view = new WebView(WalletReportActivity.this);
            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load any navigation itself instead of
                    // handing it to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("ContentValues", "page finished loading " + url);
                    // Printing starts only after the HTML has finished loading, so the print
                    // adapter sees the rendered page.
                    createWebPrintJob(view);
                }
            });

            printRows = new ArrayList<>(recyclerList);
            if (SharedPreferenceClass.getValue("language","").contains("ur")) {
                // The asset base URL lets the relative footer image path resolve against the app's
                // assets, while the absolute logo address is loaded over the network.
                view.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);
            }else {
                view.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);
            }
        } else {
            Toast.makeText(WalletReportActivity.this, "No data found!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds A4 print attributes at 600 by 600 dpi with no margins, because the HTML sets its own
     * page margin and spacing. It writes the PDF through pdfPrint into the app's external
     * Documents folder, then previews it.
     */
    private void createWebPrintJob(WebView webView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            // getExternalFilesDir returns an app-specific folder that is removed on uninstall. The
            // folder is created on demand, and a failed mkdirs is only logged.
            File filesDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!filesDir.exists()) {
                boolean wasCreated = filesDir.mkdirs();
                if (!wasCreated) {
                    Log.i("TAG", "Directory not created.");
                } else {
                    Log.i("TAG", "Created a new directory for PDF");
                }
            }
            pdfPrint pdfPrinter = new pdfPrint(attributes,this);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            // The millisecond timestamp gives each export its own file name.
            String fileName = "Digi_Cash_Detail_Report_" + System.currentTimeMillis() + ".pdf";
            pdfPrinter.printNew(printAdapter, filesDir, fileName, getCacheDir().getPath());
            // The preview opens after a fixed 3000 ms. Nothing here waits for printNew to report
            // that writing has finished.
            new Handler().postDelayed(() -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    previewPdf(WalletReportActivity.this, new File(filesDir.getAbsolutePath(), fileName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 3000);


        } catch (Exception e) {
            // On any failure the dialog is closed and the exception message is toasted.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(WalletReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the text "null" for null input and otherwise HTML-escapes it, for example "A&B" to
     * "A&amp;B", so server text cannot add markup to the report.
     */
    private static String escapeHtml(String text) {
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    /**
     * Assembles the complete report HTML as one string from printRows, the date bounds,
     * totalbalancee and stored preferences. Each call logs one analytics event.
     */
    private String finalPrint() {
        logFirebaseEvent("dg_cash_pdf_report",MyApplication.phone_without_plus);
        String name = escapeHtml(Dashboard.getPREF_NAME(WalletReportActivity.this));
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yy", Locale.US);
        String currentDate = dateFormat2.format(new Date());
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("hh:mm aa | dd MMM yy", Locale.US);
        String reportGeneratted = dateFormat3.format(new Date());
        String savePhoneNumber =  SharedPreferenceClass.getValue("phone","");

         String trSDate = null;
        String trEDate = null;
        // These stay null when their bound is unset. The branches below use each one only when its
        // bound is set.
        if (!startDate.isEmpty()) {
            trSDate =  dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate);
        }

        if (!endDate.isEmpty()) {
            trEDate =  dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate);
        }

        // Header text by case: no bounds gives "As of Today - today", start only gives "start -
        // today", both give "start - end", and end only gives "As of Today - end", all in "dd MMM
        // yy".
        String dates = "As of Today";

        if (startDate.isEmpty() && endDate.isEmpty()) {
             dates = dates + " - " + currentDate;
        } else if (!startDate.isEmpty() && endDate.isEmpty()) {
            dates = trSDate + " - " + currentDate;
        } else if (!startDate.isEmpty() && !endDate.isEmpty()) {
            dates = trSDate + " - " + trEDate;
        }else if (startDate.isEmpty() && !endDate.isEmpty()){
            dates =  "As of Today" + " - " + trEDate;
        }

        String phone = "";

        // Prefers the in-memory phone and falls back to the stored "phone" preference.
        if (MyApplication.phone_without_plus!= null && !MyApplication.phone_without_plus.isEmpty()){
            phone = MyApplication.phone_without_plus;
        }else {
            phone = savePhoneNumber;
        }

        // local format: country code 92 becomes a leading 0
        String phonNumberr = phone.replaceAll("[^0-9]", "");
        // replaceFirst changes the first "92", which the startsWith test makes the leading one.
        // Example: "92-12345" is stripped to "9212345", then becomes "012345". Only digits remain,
        // so the value needs no escaping.
        if (phonNumberr.startsWith("92")) {
            phonNumberr = phonNumberr.replaceFirst("92", "0");
        }



        // rows refers to printRows itself. The caller takes the snapshot before this runs.
        ArrayList<WalletDetailModel> rows = printRows;
        // The row count is printed under the label "No. of Customer".
        int noOfCustmer = rows.size();
        double totalCashOut = 0;
        double totalCashIn = 0;
        // Unlike the on-screen labels, these sums are not made absolute, so negative values print
        // with a minus sign.
        try {
            for (int i = 0; i <= rows.size(); i++) {
                WalletDetailModel model = rows.get(i);
                if (model.getType().contains("debit")) {
                    totalCashOut = totalCashOut + model.getValue();
                } else if (model.getType().contains("credit")) {
                    totalCashIn = totalCashIn + model.getValue();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // NumberFormat uses US grouping and at most three fraction digits: 12345.5 becomes
        // "12,345.5" and 1.23456 becomes "1.235".
        String formRoundCashout = NumberFormat.getNumberInstance(Locale.US).format(totalCashOut);
        String formRoundCashin = NumberFormat.getNumberInstance(Locale.US).format(totalCashIn);

        // The thead and tfoot spacer cells match the fixed header's 85px and the footer's 70px. In
        // print the fixed header and footer repeat on every page, and the spacers keep table rows
        // from running under them.
        String html = "<html>" +
                "<head>" +
                "    <title>Wallet Detail Report</title>" +
                "    <style>" +
                "        body{" +
                "            margin: 0px;" +
                "        }" +
                "                .footer {" +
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
                "                @media print {" +
                "            .header {" +
                "                position: fixed;" +
                "                top: 0;" +
                "            }" +
                "            .footer {" +
                "                position: fixed;" +
                "                bottom: 0;" +
                "            }" +
                "                        @page {" +
                "                margin: 0px;" +
                "            }" +
                "                    }" +
                "                .footer, .footer-space {" +
                "            height: 70px;" +
                "            width: 100%;" +
                "        }" +
                "        .header, .header-space {" +
                "            height: 85px;" +
                "            width: 100%;" +
                "        }" +
                "                .app-link{" +
                "            text-decoration: none;" +
                "            color: white;" +
                "        }" +
                "        .transaction-table td{" +
                "            padding: 10px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "                .transaction-table th{" +
                "            padding: 10px !important;" +
                "            background: #f0f2f5 ;" +
                "        }" +
                "        .transaction-table{" +
                "            border-collapse: collapse;" +
                "            width: 100%; border-spacing: 0px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "                .install-btn{" +
                "            background: white;" +
                "            padding: 5px;" +
                "            font-size: 11px;" +
                "            text-decoration: none;" +
                "            font-weight: 700;" +
                "            margin-left: 15px;" +
                "            border-radius: 4px;" +
                "        }" +
                "                .call-btn{" +
                "            color: white;" +
                "            text-decoration: none;" +
                "        }" +
                "                .font-10{" +
                "            font-size: 10px;" +
                "        }" +
                "                .amount-td{" +
                "            padding-top: 10px;" +
                "             padding-bottom: 7px;" +
                "            text-align: right;" +
                "            word-break: break-word;" +
                "        }" +
                "                .color-green{" +
                "            background: #E5FFF2 !important;" +
                "        }" +
                "                .color-red{" +
                "            background: #FFEDED  !important;" +
                "        }" +
                "                .text-center{" +
                "            text-align: center;" +
                "        }" +
                "                .border-bottom{" +
                "            border-bottom: 1px solid darkgray;" +
                "        }" +
                "                .grand-total{" +
                "            margin-top: 10px;" +
                "        }" +
                "                .total-balance-box{" +
                "            width: 100%;" +
                "            margin-bottom: 20px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "                 .total-balance-box table{" +
                "            width: 100%; " +
                "            line-height: 1.4;" +
                "            font-size: 15px;" +
                "            font-weight: 500;" +
                "            padding: 20px;" +
                "            text-align: center;" +
                "        }" +
                "                .red-color{" +
                "            color: #F00000;" +
                "        }" +
                "                .green-color{" +
                "            color: #009900;" +
                "        }" +
                "                .zero-color{" +
                "            color: #9494b8;" +
                "        }" +
                "                .padding-zero{" +
                "            padding: 0px !important;" +
                "        }" +
                "                .empty-table{" +
                "            width: 0px !important;" +
                "            padding: 0px;" +
                "        }" +
                "                .td-line{" +
                "            height: 55px;" +
                "            border-right: 1px solid darkgray;" +
                "            padding: 0px;" +
                "        }" +
                "                .text-left{" +
                "            text-align: left !important;" +
                "        }" +
                "                .gray-color{" +
                "            color: gray !important;" +
                "        }" +
                "                .border-left-zero{" +
                "            border-left: 0px !important;" +
                "        }" +
                "                .border-right-zero{" +
                "            border-right: 0px !important;" +
                "        }" +
                "        .padding-left-ten{ " +
                "           padding-left: 10px !important;" +
                "        }" +
                "    </style>" +
                "</head>" +
                "" +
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
                "                <p class='gray-color'>(" + dates + ")</p>" +
                "            </div>" +
                "            <div class='total-balance-box'>" +
                "                <table style='width: 100%; padding: 0px;'>" +
                "                    <tr>" +
                "                        <td style='width: 32%'>" +
                "                            <table>" +
                "                            <tr>" +
                "                                <td class='gray-color'>Total Cash Out</td>" +
                "                            </tr>" +
                "                            <tr>" +
                "                                <td class='red-color'>" + formRoundCashout + "</td>" +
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
                "                                    <td class='green-color'>" + formRoundCashin + "</td>" +
                "                                </tr>" +
                "                            </table>" +
                "                        </td>" +
                "                        <td style='width:1%'>" +
                "                            <table class='empty-table'>" +
                "                                <tr>" +
                "                                    <td class='td-line'></td>" +
                "                                </tr>" +
                "                            </table>" +
                "                        </td>" +
                "                        <td style='width: 33%'>" +
                "                            <table>" +
                "                                <tr>" +
                "                                    <td class='gray-color'>Current Balance</td>" +
                "                                </tr>";

        // totalbalancee comes from the last successful response and is inserted unescaped. String
        // concatenation prints "null" if no response has set it.
        html = html + "                <tr>" +
                "                    <td class='zero-color'>" + totalbalancee + "</td>" +
                "                </tr>";
        html = html + "                            </table>" +
                "                        </td>" +
                "                    </tr>" +
                "                </table>" +
                "            </div>";

        // The five column widths, 15, 31, 18, 18 and 18 percent, add up to 100 percent.
        html = html +
                "            <p>No. of Customer: " + noOfCustmer + "</p>" +
                "            <table  class='font-12 transaction-table'>" +
                "                <thead class='heading'>" +
                "                <tr>" +
                "                    <th style='width: 15%; text-align: left; font-weight: 600;'>Date/Time</th>" +
                "                    <th style='width: 31%; text-align: left; font-weight: 600;'>Details</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>E-load</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>Cash in</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>Balance</th>" +
                "                </tr>" +
                "                </thead>" +
                "                <tbody class=''>";

        // Each row is classified by its type text. Balance prints the raw double through
        // concatenation, so 1500 shows as "1500.0", while the amount columns use grouped
        // formatting.
        for (int i = 0; i < rows.size(); i++) {
            WalletDetailModel trc = rows.get(i);
            String mobile = escapeHtml(trc.getMobile_number());
            String trDate = escapeHtml(trc.getDate());
            trc.getValue();
            trc.getCommissionValue();
            double totalbalance = trc.getCurrent_balance();
            String transaction_name = escapeHtml(trc.getTransaction_name());
             String type = trc.getType();
            boolean commission = trc.isCommission();
            boolean refund = trc.isRefund();
            // The debit test runs first, so a type containing both words is printed in the E-load
            // column.
            if (type.contains("debit")) {
                html = html + "                <tr class='text-center border-bottom'> " +
                        "<td class='amount-td text-left  border-right-zero padding-left-ten'>"+ trDate + "</td>" +
                        "                    <td class='amount-td text-left border-left-zero padding-left-ten'>" + transaction_name + "\n" + " " + mobile + "</td>" +
                        "                    <td class='amount-td color-red'>" + NumberFormat.getNumberInstance(Locale.US).format(trc.getValue()) + "</td>" +
                        "                    <td class='amount-td color-green'></td>" +
                        "                    <td class='amount-td'>" + totalbalance + "</td>" +
                        "                </tr>";
            } else if (type.contains("credit")) {
                // Credit rows are labeled Commission when the commission flag is set, otherwise
                // Refund when the refund flag is set, otherwise Money In, and their amount goes in
                // the Cash in column.
                if (commission) {
                    html = html + "                <tr class='text-center border-bottom'>" +
                            "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>" + trDate + "</td>" +
                            "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Commission" + "\n" + transaction_name + "\n" + " " + mobile + "</td>" +
                            "                    <td class='amount-td color-red'></td>" +
                            "                    <td class='amount-td color-green'>" + NumberFormat.getNumberInstance(Locale.US).format(trc.getValue()) + "</td>" +
                            "                    <td class='amount-td'>" + totalbalance + "</td>" +
                            "                </tr>";
                } else if (refund){
                    html = html + "                <tr class='text-center border-bottom'>" +
                            "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>" + trDate + "</td>" +
                            "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Refund" + "\n" + transaction_name + "\n" + " " + mobile + "</td>" +
                            "                    <td class='amount-td color-red'></td>" +
                            "                    <td class='amount-td color-green'>" + NumberFormat.getNumberInstance(Locale.US).format(trc.getValue()) + "</td>" +
                            "                    <td class='amount-td'>" + totalbalance + "</td>" +
                            "                </tr>";
                }else {
                                html = html + "                <tr class='text-center border-bottom'>" +
                                        "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>" + trDate + "</td>" +
                                        "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Money In" + "\n" + transaction_name + "\n" + " " + mobile + "</td>" +
                                        "                    <td class='amount-td color-red'></td>" +
                                        "                    <td class='amount-td color-green'>" + NumberFormat.getNumberInstance(Locale.US).format(trc.getValue()) + "</td>" +
                                        "                    <td class='amount-td'>" + totalbalance + "</td>" +
                                        "                </tr>";
                            }

            }else {
                    if (list.size()<0){
                        html = html + "                <tr class='text-center border-bottom'> " +
                                "<td class='amount-td text-left  border-right-zero padding-left-ten'>"+ trDate + "</td>" +
                                "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Commission" + "\n" + transaction_name + "\n" + " " + mobile + "</td>" +
                                "                    <td class='amount-td color-red'></td>" +
                                "                    <td class='amount-td color-green'></td>" +
                                "                </tr>";
                    }

            }

        }


        // The grand total repeats the two sums from the top box. Its 46 percent first column spans
        // the date and details columns of the table above.
        html = html + "                </tbody>" +
                "            </table>" +
                "            <table class='font-12 transaction-table grand-total'>" +
                "                <thead class='heading'>" +
                "                <tr style='background-color: #f0f2f5 ;'>" +
                "                    <th style='width: 46%; text-align: left; font-weight: 300;'>Grand Total" + "</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>"+ formRoundCashout +"</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>"+ formRoundCashin +"</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'></th>" +
                "                </tr>" +
                "                </thead>" +
                "            </table>" +
                "            <p class='font-10'>Report Generated :" + " " + reportGeneratted + "</p>" +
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
                "        <a class='app-link' href='" + SharedPreferenceClass.getValue("smsLink", " https://shop.example/") + "'>  " +
                "          <img src=https://assets.example/logo.png style='width: 100px; float: right; margin-top: -3px;'>" +
                "        </a>" +
                "        <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap'>" + name + "</p>" +
                "<p style='margin: 0px !important; font-size: 12px;'>" + phonNumberr + "</p>" +
                "    </div>" +
                "</div>" +
                "<div class='footer' style='margin-top: 10px' >" +
                "    <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                "        <a class='call-btn'  style='float: right;  margin-top: 20px;' href='tel:+920000000000'><span><img src='image/phone_call.png' alt=''></span> Help: +92 000 000 0000</a>" +
                "        <p>Start Using ShopApp Now <a href='" + SharedPreferenceClass.getValue("smsLink", " https://shop.example/") + "' class='install-btn'>INSTALL</a></p>" +
                "    </div>" +
                "</div>" +
                "</body>" +
                "</html>";

        return html;
    }


    /**
     * Clears both date bounds and their labels before filtering.
     */
    private void filters() {
        filters(false);
    }

    /**
     * Sets datefilter, rebuilds recyclerList and filterlist from list according to filter, then
     * refreshes totals, count, empty view and adapter. recyclerList stays in server order here,
     * unlike loadtopData, which reverses it.
     */
    private void filters(boolean keepDates) {
        // Choosing a type filter clears both date bounds and their labels. A later date choice
        // then narrows filterlist, the result of this filter. A page load keeps them.
        datefilter = true;
        recyclerList.clear();
        filterlist.clear();
        if (!keepDates) {
            endDate = "";
            startDate = "";

            txtDatestart.setText(getString(R.string.start));
            txDateEnd.setText(getString(R.string.end));
        }
        totaldebit = 0;
        totalcredit = 0;
        for (int i = 0; i < list.size(); i++) {
            WalletDetailModel model = list.get(i);
            boolean com = model.isCommission();
            boolean cashOt = model.isCashOt();

            String date = model.getDate();

            double value = model.getValue();
            String type = model.getType();
            String transactionType = model.getTransactionType();
            String mobile_number = model.getMobile_number();
            double current_balance = model.getCurrent_balance();
            String transaction_name = model.getTransaction_name();
            String refund_reason = model.getRefund_reason();
            String cashOut_status = model.getCashOut_status();
            double commissionValue = model.getCommissionValue();
            double total_balance = model.getTotal_balance();
            int requestToPayId = model.getRequestToPayId();
            int requestToPay = model.getRequestToPay();
            boolean refund = model.isRefund();
            String cashOutRequestId = model.getCashOutRequestId();
            String bundleName = model.getBundleName();
            model.getAccount_number();
            model.getCardNumber();
            String icon = model.getIcon();

            String CashInTransactionType = model.getCashInTransactionType();
            model.getTransactionName();
            String transactionId = model.getTransactionId();
            String transactionAmount = model.getTransactionAmount();

            model.setCashInTransactionType(CashInTransactionType);
            model.setTransactionId(transactionId);
            model.setTransactionAmount(transactionAmount);
            model.setTransactionName(transaction_name);
            model.setCommission(com);
            model.setDate(date);
            model.setValue(value);
            model.setType(type);
            model.setTransactionType(transactionType);
            model.setMobile_number(mobile_number);
            model.setCurrent_balance(current_balance);
            model.setTransaction_name(transaction_name);
            model.setCommissionValue(commissionValue);
            model.setTotal_balance(total_balance);
            model.setRefund(refund);
            model.setIcon(icon);
            model.setCashOt(cashOt);
            model.setRefund_reason(refund_reason);
            model.setCashOut_status(cashOut_status);
            model.setRequestToPay(requestToPay);
            model.setRequestToPayId(requestToPayId);
            model.setCashOutRequestId(cashOutRequestId);
            model.setBundleName(bundleName);

            // "credit" keeps rows whose type contains "credit".
            if (filter != null && !filter.isEmpty() && filter.equals("credit")) {
                if (type.contains("credit")) {
                    recyclerList.add(model);
                    filterlist.add(model);
                    if (type.contains("debit")) {
                        totalcredit = totalcredit + value;
                    } else if (type.contains("credit")) {
                        totaldebit = totaldebit + value;
                    }
                }

            } else if (filter != null && !filter.isEmpty() && filter.equals("debit")) {
                // "debit" needs a transactionType containing "Easyload" and a type exactly equal
                // to "debit".
                if (transactionType.contains("Easyload") && type.equals("debit")) {
                    recyclerList.add(model);
                    filterlist.add(model);
                    if (type.contains("debit")) {
                        totalcredit = totalcredit + model.getValue();
                    } else if (type.contains("credit")) {
                        totaldebit = totaldebit + model.getValue();
                    }
                }

            } else if (filter != null && !filter.isEmpty() && filter.equals("reversal")) {
                // "reversal" needs "reversal" in transactionType and a type exactly equal to
                // "reversal".
                if (transactionType.contains("reversal") && type.equals("reversal")) {
                    recyclerList.add(model);
                    filterlist.add(model);
                    if (type.contains("debit")) {
                        totalcredit = totalcredit + model.getValue();
                    } else if (type.contains("credit")) {
                        totaldebit = totaldebit + model.getValue();
                    }
                }
            } else if (filter != null && !filter.isEmpty() && filter.equals("com")) {
                // "com" keeps rows with the commission flag, and "cashout" keeps rows with the
                // cashOt flag, regardless of type.
                if (com) {
                    recyclerList.add(model);
                    filterlist.add(model);
                    if (model.getType().contains("debit")) {
                        totalcredit = totalcredit + model.getValue();
                    } else if (model.getType().contains("credit")) {
                        totaldebit = totaldebit + model.getValue();
                    }
                }

            } else if (filter != null && !filter.isEmpty() && filter.equals("cashout")) {
                if (cashOt) {
                    recyclerList.add(model);
                    filterlist.add(model);
                    if (model.getType().contains("debit")) {
                        totalcredit = totalcredit + model.getValue();
                    } else if (model.getType().contains("credit")) {
                        totaldebit = totaldebit + model.getValue();
                    }
                }
            } else {
                // Any other key, including "All", ends the type filter, empties filterlist and
                // shows every loaded row.
                datefilter = false;
                filterlist.clear();
                recyclerList.add(model);
                if (model.getType().contains("debit")) {
                    totalcredit = totalcredit + model.getValue();
                } else if (model.getType().contains("credit")) {
                    totaldebit = totaldebit + model.getValue();
                }
            }

        }

        new DecimalFormat(
                "#0.00", new DecimalFormatSymbols(Locale.US)).format(totaldebit);
        String formRoundCashout = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
        new DecimalFormat(
                "#0.00", new DecimalFormatSymbols(Locale.US)).
                format(totalcredit);
        String formRoundCashin = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));

        // Labels show absolute values under the same swapped naming: debit sums in repoggave and
        // credit sums in repoggot.
        repoggave.setText(formRoundCashin);
        repoggot.setText(formRoundCashout);
        repoName.setText("");
        repoName.setText(String.valueOf(recyclerList.size()));

        if (recyclerList.size() == 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            linearLayoutno.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // This follows the same single-adapter rule as loadtopData: once created, the adapter is
        // only notified of changes.
        if (walletDetailAdapter==null){
            walletDetailAdapter = new WalletDetailAdapter(recyclerList, WalletReportActivity.this,
                    new cat_select_interface() {
                        @Override
                        public void selected(String trId) {
                            try {
                                Intent intnt = new Intent(WalletReportActivity.this, com.eldetec.digidukaan.payments.ChecqueDetails.class);
                                intnt.putExtra("tr", trId);
                                startActivity(intnt);
                            } catch (Exception e) {
                                e.printStackTrace();
                        }
                        }
                        @Override
                        public void adImage(String add) {

                        }
                    });
            recyclerView.setAdapter(walletDetailAdapter);
        }else {
            walletDetailAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Applies a filter key. Each of the five known keys stores the key and filters rows already
     * loaded, without any request, clearing the date bounds.
     */
    public void filterData(String key){
        if (key != null && !key.isEmpty() && key.equals("credit")) {
            filter = key;
            filters();
        } else if (key != null && !key.isEmpty() && key.equals("debit")) {
            filter = key;
            filters();
        } else if (key != null && !key.isEmpty() && key.equals("com")) {
            filter = key;
            filters();
        } else if (key != null && !key.isEmpty() && key.equals("cashout")) {
            filter = key;
            filters();
        } else if (key != null && !key.isEmpty() && key.equals("reversal")) {
            filter = key;
            filters();
        } else {
            // Any key other than the five handled above, including null and "All", drops all
            // loaded rows and fetches from the server again, from its first page. The filter field
            // is set to that key.
            list.clear();
            filter = key;
            page = 1;
            isLastPage = false;
            datefilter = false;
            // Until the page-1 response arrives, recyclerList and the adapter still show the
            // previous rows, even though list is now empty.
            walletDetails();
        }
    }

    private void urduLanguage() {
    }

}

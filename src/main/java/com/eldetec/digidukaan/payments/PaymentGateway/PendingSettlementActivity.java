/*
 * Lists a user's pending payment-gateway settlements and exports them as a report. walletDetails
 * posts to the gateway transactions endpoint with a bearer token, turns each pendingSettlement
 * entry into a PaymentGatewayModel and appends it to list. loadDateWiseData then copies list, or
 * only the rows inside a chosen start/end range, into arraylist. loadtopData moves those rows,
 * reversed, into recyclerList, recomputes the success and non-success totals and refreshes the
 * adapter. The date pickers drive that same list, arraylist and recyclerList path, while the
 * search box filters through the adapter. The export button renders recyclerList as HTML through
 * finalPrint and prints it from an off-screen WebView to a PDF that is then previewed, or builds
 * the HTML on a worker thread instead.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on helpers inherited from ParentClass that are not defined in this class, such as
 * loadLanguage, dateFormat_month_eng, calenderLanguage, current_Month, otppin, previewPdf and
 * logFirebaseEvent. The three OTP listener callbacks at the end are implemented with empty bodies.
 */
public class PendingSettlementActivity extends ParentClass implements LogoutsmsReciver.OTPReceiveListener {

    /**
     * Language code read by loadLanguage in onCreate and read again on every onResume.
     */
    public String lan;
    ImageButton backB;
    EditText etSearch;
    ProgressDialog progressDialog;
    ImageButton pdf, ibFilters;
    TextView txtTop;
    /**
     * Rows the RecyclerView currently shows and the report prints. loadtopData clears it and
     * refills it in place from arraylist, in reverse order, and it is the list handed to the
     * adapter that loadtopData creates.
     */
    public ArrayList<PaymentGatewayModel> recyclerList;
    private RecyclerView recyclerView;
    private PaymentGatewayAdapter walletDetailAdapter;
    private LinearLayout linearStart, linearEnd, linearLayoutno;
    /**
     * Range bounds as yyyy-MM-dd strings. An empty string leaves that side of the range open, and
     * loadDateWiseData filters by date only when both bounds are non-empty.
     */
    public String startDate = "", endDate = "";
    /**
     * Passed to the filter bottom sheet as its current choice. The first fetch in inital runs only
     * while this value equals All.
     */
    public String filter = "All";
    private TextView txtDatestart, repoggave, repoName, totalbal, repoggot, txtcommision, totalmonthbal;
    /**
     * list gathers every settlement walletDetails has parsed and grows with each response.
     * arraylist is the scratch result of loadDateWiseData. filterlist is the other source that
     * loadDateWiseData range-filters when datefilter is set.
     */
    public ArrayList<PaymentGatewayModel> list, filterlist, arraylist;
    Dialog dialogotp, dialogpin;
    public String cardNumber;
    private LinearLayout linearGot;
    private TextView txtDateEnd, txtnetbalance;
    /**
     * Static, so one value is shared by every instance of this activity for the life of the
     * process.
     */
    private static boolean searchEnabled = false;
    ImageView ivClear;
    /**
     * Sums of netAmount, split by whether the status contains success. loadtopData resets and
     * recomputes them on each call, and their absolute values are shown in repoggave and repoggot.
     */
    double totalcredit = 0.0;
    double totaldebit = 0.0;
    /**
     * Set back to false by each click handler below before it acts.
     */
    public boolean Minimize;
    /**
     * Set by onTrimMemory when the UI is hidden and the passcode preference reads true.
     */
    private boolean Lock = false;
    boolean datefilter = false;
    /**
     * True when the launching intent carries a dd extra. In that case walletDetails hides the
     * export button each time it runs.
     */
    boolean isDokaanTransfer = false;


    /**
     * Summary views filled once in onCreate from the launching intent's extras.
     */
    TextView newAmount;
    TextView newDate;
    TextView newId;
    TextView newTransaction;


    /**
     * Zero-padded day and month parts that the date pickers build before joining them into
     * startDate or endDate.
     */
    private String monthText;
    private String dayText;
    /**
     * Initial year, month and day for a picker. mMonth is zero-based, as Calendar.MONTH returns
     * it.
     */
    private int mYear, mMonth, mDay;
    String total_air_time;
    String tr, count, totalbalancee;

    /**
     * HTML that pdfOnBackground stores after it calls finalPrint on its worker thread.
     */
    private String printHtml = "";
    RelativeLayout rlSorting;
    /**
     * Paging state read by the scroll listener, which starts a further walletDetails call only
     * while isLoading and isLastPage are both false.
     */
    private int page = 1;
    private int lastPage = 1;
    private boolean isLoading = false, isSorted = false;
    private boolean isLastPage = false;
    ImageView ivSortArrow;
    /**
     * Authorization header value, Bearer followed by the stored token. It is rebuilt at the start
     * of each walletDetails call and read later by getHeaders.
     */
    String atToken;
    ProgressBar idPBLoading;
    String amount, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_pending);
        newId = findViewById(R.id.newId);
        // The local tr, date, count and amount declared here shadow the fields of the same names.
        // The extras therefore reach only the three summary TextViews, and the fields keep their
        // defaults.
        Intent intent = getIntent();
        String tr = intent.getStringExtra("tr");
        String date = intent.getStringExtra("date");
        String count = intent.getStringExtra("count");
        String amount = intent.getStringExtra("amount");
        newDate = findViewById(R.id.newDate);
        newAmount = findViewById(R.id.newAmount);
        newTransaction = findViewById(R.id.newTransaction);
        newAmount.setText(amount);
        newTransaction.setText(count);
        newDate.setText(date);
        if (getIntent().hasExtra("dd")) {
            isDokaanTransfer = true;
        }
        // Created here, while inital builds the other three lists.
        filterlist = new ArrayList<>();
        // inital must run before clickListner because it looks up every view that the listeners
        // attach to. In the other order, setting the listeners would hit null views.
        inital();
        urduLanguage();
        clickListner();
    }

    /**
     * Wires every interactive view. Each handler first sets Minimize to false.
     */
    private void clickListner() {
        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                chooseEndDate();
            }
        });
        backB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                // Back closes this screen without any further cleanup here.
                finish();

            }
        });
        rlSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sorting responds only when list holds at least two fetched rows.
                if (list.size() > 1) {
                    // When no adapter exists yet, one is built over list rather than recyclerList
                    // and attached to the RecyclerView. Otherwise the existing adapter is only
                    // notified that its data changed.
                    if (walletDetailAdapter == null) {

                        walletDetailAdapter = new PaymentGatewayAdapter(PendingSettlementActivity.this, list, 0, new cat_select_interface() {
                            @Override
                            public void adImage(String image) {

                            }

                            @Override
                            public void selected(String Id) {

                                // Builds an Intent for OrderDetail that carries the tapped id
                                // under the key id. Any exception is logged.
                                try {
                                    Intent i = new Intent(PendingSettlementActivity.this, OrderDetail.class).putExtra("id", Id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        recyclerView.setAdapter(walletDetailAdapter);

                    } else {
                        walletDetailAdapter.notifyDataSetChanged();
                    }

                    // isSorted flips on each tap. The arrow shows north when the flag becomes
                    // false and south when it becomes true.
                    if (isSorted) {
                        isSorted = false;
                        ivSortArrow.setImageResource(R.drawable.ic_baseline_north_24);
                    } else {
                        isSorted = true;
                        ivSortArrow.setImageResource(R.drawable.ic_baseline_south_24);
                    }
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Search text goes to the adapter's Filter. Before the first adapter exists,
                // typing has no effect on the rows.
                if (walletDetailAdapter != null)
                    walletDetailAdapter.getFilter().filter(s);

                // The clear icon is shown once the text is non-empty. Nothing in this handler
                // hides it again when the text becomes empty.
                if (s.length() > 0) {
                    searchEnabled = true;
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;

                // Setting empty text fires onTextChanged with an empty sequence, so the adapter is
                // refiltered with an empty query.
                etSearch.setText("");
                searchEnabled = false;
            }
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;

                // Opens the start picker. Choosing a date or removing it reapplies the range at
                // once.
                chooseDateStart();
            }
        });
        ibFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;

                // Opens the filter sheet, seeded with the current filter value, under a fixed
                // fragment tag.
                PaymentGatewayFilterBottom bottomSheet = new PaymentGatewayFilterBottom(PendingSettlementActivity.this, filter);
                bottomSheet.show(getSupportFragmentManager(), "PaymentGatewayFilterBottom");

            }
        });

        linearGot.setOnClickListener(view -> {
            Minimize = false;
            // Export runs only when recyclerList has rows. Otherwise a toast reports that no data
            // was found.
            if (recyclerList.size() > 0) {
                // Without write permission, a request is raised with request code 200 and the
                // export still starts in the same call; with permission, it starts directly.
                // MyApplication.loadDataOnBG chooses between the worker-thread path and the
                // WebView print path.
                if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{WRITE_EXTERNAL_STORAGE}, 200);
                    if (MyApplication.loadDataOnBG)
                        pdfOnBackground();
                    else
                        doWebViewPrint();
                } else {
                    if (MyApplication.loadDataOnBG)
                        pdfOnBackground();
                    else
                        doWebViewPrint();
                }
            } else
                Toast.makeText(PendingSettlementActivity.this, "No data found", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * One payment as a row of the settlement report's transaction table, as on screen: its amount
     * in the column of the total it joined (success under Cash Out) and the balance so far, cash
     * in less cash out of this row and those above it. Today's settlements print their rows the same.
     */
    static String reportRow(PaymentGatewayModel model, double balance) {
        // Amounts are parsed with Double.parseDouble, so a non-numeric amount throws
        // NumberFormatException to the caller. They are printed with US grouping: an amount of
        // 1500.5 prints as 1,500.5 and a balance of -300 as -300. The status test is a
        // case-sensitive substring match on success.
        String amount = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getAmount()));
        return "<tr class='text-center border-bottom'>" +
                "<td class='amount-td text-left border-right-zero padding-left-ten'>" + model.getTransactionDateTime() + "</td>" +
                "<td class='amount-td text-left border-left-zero padding-left-ten'>" + model.getCheckId() + "</td>" +
                (model.getStatus().contains("success") ? "<td class='amount-td color-red'>" + amount + "</td><td class='amount-td color-green'></td>"
                        : "<td class='amount-td color-red'></td><td class='amount-td color-green'>" + amount + "</td>") +
                "<td class='amount-td'>" + NumberFormat.getNumberInstance(Locale.US).format(balance) + "</td>" +
                "</tr>";
    }

    /**
     * Builds the report HTML off the main thread on a new single-thread executor, one created per
     * call.
     */
    private void pdfOnBackground() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Large reports get a longer delay before the PDF is shown
                if (recyclerList.size() > 500) {
                    // The division is integer division and happens first. For example, 750 rows
                    // give (750 / 100) * 1000 = 7000, and 501 rows give 5000. With 500 or fewer
                    // rows, reportDelay keeps its previous value.
                    MyApplication.reportDelay = (recyclerList.size() / 100) * 1000;
                }
                // Under either language setting, the result of finalPrint is stored in printHtml.
                if (SharedPreferenceClass.getValue("language", "").contains("ur")) {
                    printHtml = finalPrint();
                } else {
                    printHtml = finalPrint();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Finds the views, prepares the lists and progress dialog, installs the paging scroll listener
     * and may start the first fetch. It is called once, from onCreate.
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
        txtDateEnd = findViewById(R.id.tvEnd);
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
        txtTop = findViewById(R.id.txtTop);
        ivClear = findViewById(R.id.ivClear);

        // Not cancelable, so a back press cannot close it while the first page loads. The response
        // and error handlers dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        // The commission label shows the month from current_Month in brackets.
        txtcommision.setText(getString(R.string.commission) + " (" + current_Month() + ")");
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(PendingSettlementActivity.this, LinearLayoutManager.VERTICAL, false));
        // Triggers the next page when the last item comes into view. For example, with 10 children
        // visible from position 40 and 50 items in total, 10 + 40 >= 50, so walletDetails runs
        // again. firstVisibleItemPosition is -1 when nothing is laid out, and the second test
        // excludes that case. The cast assumes a LinearLayoutManager; any failure is caught and
        // logged.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                try {
                    if (!isLoading && !isLastPage) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                            Log.d("datsdac", "visibleItemCount-" + visibleItemCount);
                            walletDetails();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts all three lists empty, so the first response builds the screen from nothing.
        recyclerList.clear();
        arraylist.clear();
        list.clear();
        // No fetch happens while the digiCash preference is true; a successful walletDetails
        // response sets it back to false. With filter equal to All and no stored atUserId, the
        // screen finishes at once.
        if (!SharedPreferenceClass.getBooleanValue("digiCash", false)) {
            if (filter != null && filter.equals("All")) {
                String atUId = SharedPreferenceClass.getValue("atUserId", "");
                if (atUId != null && !atUId.isEmpty()) {
                    walletDetails();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the language each time the screen returns, so a change made elsewhere is picked
        // up. A failure is only logged.
        try {
            lan = loadLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker for the start of the range. It is preselected to startDate when that parses,
     * and to today otherwise.
     */
    private void chooseDateStart() {
        calenderLanguage();
        Calendar cal = Calendar.getInstance();

        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fromDate = null;
            try {
                fromDate = sdfDate.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (fromDate != null)
                cal.setTime(fromDate);
        }

        // These fields seed the dialog's starting year, month and day.
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Pads both parts to two digits. Day 7 becomes 07, and monthOfYear 2,
                        // which is March in the zero-based picker, becomes 3 and then 03. The
                        // result is a startDate of the form year-03-07, which the yyyy-MM-dd
                        // parsers read back.
                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = "0" + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            monthText = String.valueOf(month);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(month);
                        }

                        startDate = year + "-" + (monthText) + "-" + dayText;
                        // The label shows the same date as dd MMM yy, for example 07 Mar followed
                        // by the two-digit year.
                        txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));

                        try {
                            // Every change of start reapplies the range to the rows. A failure is
                            // logged, and the rows stay as they were.
                            loadDateWiseData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);

        // An existing end date caps the picker through setMaxDate, so a start later than the end
        // cannot be picked.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date toDate = null;
            try {
                toDate = sdfDate.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (toDate != null)
                datePickerDialog.getDatePicker().setMaxDate(toDate.getTime());
        }


        // Remove clears the start bound and refilters. With one side open, loadDateWiseData
        // restores every fetched row.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove),
                (dialog, which) -> {
                    startDate = "";
                    txtDatestart.setText(getString(R.string.start));

                    try {
                        loadDateWiseData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }



    /**
     * Mirrors chooseDateStart for the end bound. It preselects endDate and, when a start is set,
     * limits the earliest choice through setMinDate so the range cannot invert.
     */
    private void chooseEndDate() {

        calenderLanguage();
        Calendar cal = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            Date fromDate = null;
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                fromDate = sdfDate.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (fromDate != null)
                cal.setTime(fromDate);
        }

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = "0" + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            monthText = String.valueOf(month);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(month);
                        }
                        // Built in the same zero-padded yyyy-MM-dd form as startDate.
                        endDate = year + "-" + (monthText) + "-" + dayText;
                        txtDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        try {
                            loadDateWiseData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);

        if (startDate != null && !startDate.isEmpty()) {
            Date fromDate = null;
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                fromDate = sdfDate.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (fromDate != null)
                datePickerDialog.getDatePicker().setMinDate(fromDate.getTime());
        }

        // Remove clears the end bound. With either bound empty, loadDateWiseData shows every row
        // of list.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove),
                (dialog, which) -> {
                    endDate = "";
                    txtDateEnd.setText(getString(R.string.end));

                    try {
                        loadDateWiseData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    /**
     * Rebuilds arraylist from the two date bounds and hands it to loadtopData, which updates the
     * totals and the list on screen.
     */
    public void loadDateWiseData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        arraylist.clear();
        // Date filtering needs both bounds. With one or neither set, every row of list is copied
        // instead, and the labels keep their current text.
        if (!startDate.isEmpty() && !endDate.isEmpty()) {
            txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
            txtDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

            // When list is empty, arraylist stays empty, so loadtopData shows the no-data layout.
            if (list.size() > 0) {
                // With datefilter set and filterlist non-empty, filterlist is the source.
                // Otherwise the rows come from recyclerList, the set currently on screen.
                if (datefilter && filterlist.size() > 0) {
                    for (int i = 0; i < filterlist.size(); i++) {
                        try {

                            Date mDate = null;
                            try {
                                // Each date is parsed per row. DateFormat.parse reads a leading
                                // yyyy-MM-dd and ignores any text after it. An unparseable value
                                // leaves the date null, and that row is skipped.
                                mDate = formatter.parse(filterlist.get(i).getSettlementDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date fromDate = null;
                            try {
                                fromDate = formatter.parse(startDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date toDate = null;
                            try {
                                toDate = formatter.parse(endDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Both ends are inclusive. The bounds parse to midnight, so rows dated
                            // on the start day or the end day itself pass the test.
                            if (mDate != null && fromDate != null && toDate != null)
                                if (mDate.getTime() >= fromDate.getTime() && mDate.getTime() <= toDate.getTime()) {
                                    arraylist.add(filterlist.get(i));
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // Same inclusive test as above, applied to the rows in recyclerList.
                    for (int i = 0; i < recyclerList.size(); i++) {

                        Date mDate = null;
                        try {
                            mDate = formatter.parse(recyclerList.get(i).getSettlementDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date fromDate = null;
                        try {
                            fromDate = formatter.parse(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date toDate = null;
                        try {
                            toDate = formatter.parse(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (mDate != null && fromDate != null && toDate != null)
                            if (mDate.getTime() >= fromDate.getTime() && mDate.getTime() <= toDate.getTime()) {
                                arraylist.add(recyclerList.get(i));
                            }

                    }
                }
            }
        } else {

            // Open range: every fetched row is kept, in fetch order.
            arraylist.addAll(list);
        }
        loadtopData();
    }

    /**
     * Makes arraylist the displayed set. It copies arraylist into recyclerList reversed, totals
     * netAmount by status, and then updates the counters, the empty state and the adapter.
     */
    private void loadtopData() {
        recyclerList.clear();
        recyclerList.addAll(arraylist);
        // The reversal is relative to arraylist, so after an open-range load the last fetched row
        // is shown first.
        Collections.reverse(recyclerList);
        totaldebit = 0.0;
        totalcredit = 0.0;
        try {
            for (int i = 0; i < recyclerList.size(); i++) {
                PaymentGatewayModel paymentGatewayModel = recyclerList.get(i);
                // A status containing success adds to totalcredit; anything else adds to
                // totaldebit. For example, netAmounts of 100 with success and 40 pending show 100
                // in repoggave and 40 in repoggot. A non-numeric netAmount throws and skips the
                // rest of the sums and counter updates.
                if (paymentGatewayModel.getStatus().contains("success")) {
                    totalcredit = totalcredit + Double.parseDouble(paymentGatewayModel.getNetAmount());
                } else {
                    totaldebit = totaldebit + Double.parseDouble(paymentGatewayModel.getNetAmount());
                }
            }

            // Absolute values are formatted with US grouping, so a sum of -1250.75 shows as
            // 1,250.75.
            String strupdb = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
            String strupob = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));

            // The row counter shows how many rows are displayed after the date filter.
            repoName.setText(String.valueOf(recyclerList.size()));
            repoggave.setText(strupob);
            repoggot.setText(strupdb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result swaps the RecyclerView for the no-data layout; otherwise the reverse
        // happens.
        if (recyclerList.size() == 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linearLayoutno.setVisibility(View.GONE);
        }
        // The first call creates the adapter over recyclerList with a click callback. Later calls
        // only notify it, because recyclerList is refilled in place.
        if (walletDetailAdapter == null) {
            walletDetailAdapter = new PaymentGatewayAdapter(PendingSettlementActivity.this, recyclerList, 0, new cat_select_interface() {
                @Override
                public void adImage(String image) {
                }

                @Override
                public void selected(String Id) {
                    try {
                        Intent i = new Intent(PendingSettlementActivity.this, OrderDetail.class).putExtra("id", Id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(walletDetailAdapter);
        } else {
            walletDetailAdapter.notifyDataSetChanged();
        }
    }


    /**
     * On TRIM_MEMORY_UI_HIDDEN, which the system sends when the app's UI leaves the screen, a
     * passcode preference equal to the string true sets the Lock field. The local String named
     * Lock shadows the field, which is why this.Lock is used.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            String Lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(PendingSettlementActivity.this);
            boolean fingerPrint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (Lock.equals("true")) {
                this.Lock = true;

            }
        }
    }

    /**
     * Fetches pending settlements and appends them to list. The first page shows the blocking
     * progress dialog, and later pages show the inline progress bar. isLoading is raised before
     * the request so the scroll listener does not start another one.
     */
    public void walletDetails() {
        isLoading = true;
        // The balance label is reset to 0 before each request.
        totalbal.setText("Balance 0");


        String androidId = SharedPreferenceClass.getValue("androidId", "");
        // The device model is URL-encoded below because it can contain spaces; androidId and
        // userId are appended as stored.
        String deviceName = Build.MODEL;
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

        // The export button is hidden for a dd launch and shown otherwise, each time a fetch
        // starts.
        if (isDokaanTransfer) {
            linearGot.setVisibility(View.GONE);
        } else {
            linearGot.setVisibility(View.VISIBLE);
        }

        atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        // device_id, device_name and userId travel as query parameters on a POST with no body
        // parameters.
        String url = Urls.urls + "api/gatewayTransactions/transactionDetails? device_id=" +
                androidId + "&device_name=" + Uri.encode(deviceName) + "&userId=" + userId;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // The response must be a JSON object with code and message, or the outer
                        // catch skips it. A missing data object makes the pendingSettlement lookup
                        // throw NullPointerException, which the outer catch also takes. A missing
                        // array inside data only leaves pendingSettlements null.
                        JSONObject parentObject = new JSONObject(response);
                        JSONObject key = null;
                        try {
                            key = parentObject.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int code = parentObject.getInt("code");
                        String message = parentObject.getString("message");
                        JSONArray pendingSettlements = null;
                        try {
                            pendingSettlements = key.getJSONArray("pendingSettlement");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // With code 200, each entry becomes a model. Fields are read one by one,
                        // and a missing field is logged and left unset rather than dropping the
                        // row.
                        if (code == 200) {
                            if (pendingSettlements != null && pendingSettlements.length() > 0) {
                                for (int i = 0; i < pendingSettlements.length(); i++) {
                                    JSONObject settlement = pendingSettlements.getJSONObject(i);

                                    PaymentGatewayModel paymentGatewayModel = new PaymentGatewayModel();
                                    try {
                                        // walletTransactionId is the default checkId. It is
                                        // replaced below by order_id when the entry has one.
                                        paymentGatewayModel.setCheckId(String.valueOf(settlement.get("walletTransactionId")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        paymentGatewayModel.setAmount(String.valueOf(settlement.get("amount")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        paymentGatewayModel.setCharges(String.valueOf(settlement.get("charges")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String transactionDateTime = "";
                                    try {
                                        transactionDateTime = String.valueOf(settlement.get("transactionDateTime"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Server timestamps in yyyy-MM-dd HH:mm:ss are shown as dd MMM
                                    // yyyy. An empty value stays empty, and if the conversion
                                    // throws, the raw text is kept.
                                    if (transactionDateTime != null && !transactionDateTime.isEmpty())
                                        try {
                                            transactionDateTime = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss",
                                                    "dd MMM yyyy", transactionDateTime);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    paymentGatewayModel.setTransactionDateTime(transactionDateTime);

                                    try {
                                        paymentGatewayModel.setNetAmount(String.valueOf(settlement.get("netAmount")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        // settlementStatus becomes the status that the success
                                        // tests in loadtopData, reportRow and finalPrint read.
                                        paymentGatewayModel.setStatus(String.valueOf(settlement.get("settlementStatus")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        paymentGatewayModel.setSettledDate(String.valueOf(settlement.get("settledDate")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // settlementDate is the value loadDateWiseData compares
                                        // against the chosen range.
                                        paymentGatewayModel.setSettlementDate(String.valueOf(settlement.get("settlementDate")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        paymentGatewayModel.setPayableAmount(String.valueOf(settlement.get("payableAmount")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String objectData = "";
                                    try {
                                        // orderDetails arrives as a JSON string, so it is parsed a
                                        // second time to reach order_id. A non-empty result
                                        // becomes both orderId and checkId, and the report prints
                                        // checkId under Details.
                                        String orderDetailsText = settlement.getString("orderDetails");
                                        JSONObject orderDetails = new JSONObject(orderDetailsText);

                                        try {
                                            objectData = String.valueOf(orderDetails.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (objectData != null && !objectData.isEmpty()) {
                                        paymentGatewayModel.setOrderId(objectData);
                                        paymentGatewayModel.setCheckId(objectData);
                                    }

                                    // Rows are appended, so each further call adds to what list
                                    // already holds.
                                    list.add(paymentGatewayModel);
                                }
                            }

                            // Clears the digiCash flag, which would otherwise stop inital from
                            // fetching next time.
                            SharedPreferenceClass.setBooleanValue("digiCash", false);
                            try {
                                // Reapplies the date range, which rebuilds recyclerList and the
                                // totals from the enlarged list.
                                loadDateWiseData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String strupdb = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(totaldebit);
                            strupdb = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
                            String strupob = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(totalcredit);
                            strupob = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));

                            // Shows the totals that loadtopData just computed, as US-grouped
                            // absolute values.
                            repoggave.setText(strupob);
                            repoggot.setText(strupdb);

                        } else if (code == 403) {
                            // A 403 code hands control to the inherited otppin with the argument
                            // wr, and no rows are added.
                            otppin(PendingSettlementActivity.this, "wr");
                        } else {

                            // Any other code keeps the rows already present, sets the empty or
                            // list view to match, and shows the server's message in a toast.
                            if (list.size() <= 0) {
                                linearLayoutno.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                linearLayoutno.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(PendingSettlementActivity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after any outcome of the parsing, because it sits outside the try.
                    progressDialog.dismiss();
                }, error -> {
            try {
                // isLoading is lowered on failure, so a later scroll can try again.
                isLoading = false;
                // Volley errors are told apart by their class name in toString. ServerError gets
                // one message, NoConnectionError another, and anything else a generic one.
                if (error.toString().toLowerCase().contains("servererror")) {
                    Toast.makeText(PendingSettlementActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                } else {
                    if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(PendingSettlementActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PendingSettlementActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            // Volley calls this when sending. It puts atToken, as it stands at that moment, in the
            // authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", atToken);
                return params;
            }
        };


        // Creates a new request queue for each call. A timeout of 150000 ms with zero retries
        // means a slow reply is awaited once for up to 150 seconds. Caching is off, so every fetch
        // goes to the server.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }







    /**
     * Closes the OTP and PIN dialogs. If dialogotp is null or its dismiss throws, the exception is
     * logged and dialogpin stays open.
     */
    public void onUpdatepin() {
        try {
            dialogotp.dismiss();
            dialogpin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Print path: loads finalPrint's HTML into an off-screen WebView and turns it into a print job
     * only after the page has finished loading, because the print adapter renders what the WebView
     * holds at that point.
     */
    private void doWebViewPrint() {

        // Create a WebView object specifically for printing
        if (list != null && list.size() > 0) {
            progressDialog.show();
            WebView webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("ContentValues", "page finished loading " + url);
                    createWebPrintJob(view);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false makes the WebView load any link itself instead of passing it
                    // to another app.
                    return false;
                }
            });

            // Generate an HTML document on the fly:
            if (SharedPreferenceClass.getValue("language", "").contains("ur")) {
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);
            } else {
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);
            }
        } else {
            Toast.makeText(this, "No data found!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Writes the loaded page to a PDF through pdfPrint and previews the file after a fixed wait.
     */
    private void createWebPrintJob(WebView webView) {
        try {

            String jobName = getString(R.string.app_name) + " Document";
            // Sets an A4 page at 600 by 600 dpi with zero margins.
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();


            // The target is the Documents folder in the app's external files storage. It is
            // created when missing, and a failed mkdirs is only logged.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!file.exists()) {
                if (file.mkdirs()) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }

            // pdfPrint receives the page attributes, the print adapter, the folder, the file name
            // and the cache path as a scratch location.
            pdfPrint pdfPrint = new pdfPrint(attributes, this);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

            String pref_NAME = "Digi_Cash_Detail_Report";
            // The millisecond timestamp in the name gives each export a distinct file.
            pref_NAME += "_" + System.currentTimeMillis() + ".pdf";
            String finalPref_NAME = pref_NAME;
            pdfPrint.printNew(printAdapter, file, finalPref_NAME, getCacheDir().getPath());
            // The dialog is closed and previewPdf opens the file at folder plus name 3000 ms after
            // printNew is called.
            new Handler().postDelayed(() -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    File downloadedFile = new File(file.getAbsolutePath(), finalPref_NAME);
                    previewPdf(PendingSettlementActivity.this, downloadedFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 3000);
        } catch (Exception e) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the full HTML report for recyclerList. It logs an analytics event, formats the header
     * details, adds one reportRow per row with a running balance, and fills in the totals.
     */
    private String finalPrint() {
        logFirebaseEvent("dg_cash_pdf_report", MyApplication.phone_without_plus);
        String name = Dashboard.getPREF_NAME(PendingSettlementActivity.this);
        Date currentTime;
        String previousDateString;
        String currentDateString;
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", Locale.US);
        // sdf1 stamps the footer line with the time and then the date, for example 03:05 PM
        // followed by the date.
        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm aa | dd MMM yy", Locale.US);
        currentTime = new Date();
        currentDateString = sdf.format(currentTime);
        String reportDate = sdf1.format(currentTime);
        // previousDateString holds today's date, the same as currentDateString. The subtitle reads
        // start to today when only start is set, start to end when both are set, and As of Today
        // to end or to today when start is unset.
        previousDateString = sdf.format(currentTime);
        String rawPhone = SharedPreferenceClass.getValue("phone", "");
        String fromDate = null;
        String toDate = null;

        // Each bound is reformatted only when set. An unset bound stays null, and the subtitle
        // cases never print it.
        if (!startDate.isEmpty()) {
            fromDate = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate);
        }
        if (!endDate.isEmpty()) {
            toDate = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate);
        }

        // Prefers the in-memory phone and falls back to the stored one. Non-digits are stripped,
        // and a leading 92 becomes 0, so 9212 prints as 012.
        String phoneNumber = MyApplication.phone_without_plus != null && !MyApplication.phone_without_plus.isEmpty() ? MyApplication.phone_without_plus : rawPhone;
        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
        if (phoneNumber.startsWith("92")) {
            phoneNumber = phoneNumber.replaceFirst("92", "0");
        }

        String formattedCredit = "";
        String formatedBalance = "";
        String htmldetail = " ";

        formattedCredit = " -";
        formatedBalance = "-";
        // These report totals are summed from amount, while the on-screen totals in loadtopData
        // use netAmount.
        double totalCreditAmount = 0.0;
        double totalDebitAmount = 0.0;
        try {
            // The running balance after each row is the non-success total minus the success total.
            // For example, a non-success 500 gives 500, then a success 200 gives 300. A parse
            // failure stops the loop and keeps the rows built so far.
            for (int i = 0; i < recyclerList.size(); i++) {
                PaymentGatewayModel paymentGatewayModel = recyclerList.get(i);

                if (paymentGatewayModel.getStatus().contains("success")) {
                    totalCreditAmount = totalCreditAmount + Double.parseDouble(paymentGatewayModel.getAmount());
                } else {
                    totalDebitAmount = totalDebitAmount + Double.parseDouble(paymentGatewayModel.getAmount());
                }
                htmldetail = htmldetail + reportRow(paymentGatewayModel, totalDebitAmount - totalCreditAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // formattedCredit, the success total, appears as Total Cash Out and in the first amount
        // column of the grand total. formatedBalance, the non-success total, appears as Total Cash
        // in. totalbalancee, kept in a field, appears as Current Balance.
        formattedCredit = NumberFormat.getNumberInstance(Locale.US).format(totalCreditAmount);
        formatedBalance = NumberFormat.getNumberInstance(Locale.US).format(totalDebitAmount);
        totalbalancee = NumberFormat.getNumberInstance(Locale.US).format(totalDebitAmount - totalCreditAmount);

        // In print media the header and footer divs are fixed to the top and bottom of each page.
        // The spacer rows in thead and tfoot reserve their 85px and 70px so table content does not
        // run underneath them.
        String html = "" +
                "<html>" +
                "   <head>" +
                "       <title>Wallet Detail Report</title>" +
                "       <style>" +
                "           body{" +
                "               margin: 0px;" +
                "           }" +
                "           .footer {" +
                "               background: #e74425;" +
                "               color: white;" +
                "           }" +
                "           .heading {" +
                "               display: table-header-group;" +
                "           }" +
                "           table th {" +
                "               font-size: 14px;" +
                "           }" +
                "           .font-12 td {" +
                "               font-size: 14px;" +
                "           }@media print {" +
                "               .header {" +
                "                   position: fixed;" +
                "                   top: 0;" +
                "               }" +
                "               .footer {" +
                "                   position: fixed;" +
                "                   bottom: 0;" +
                "               }" +
                "               @page {" +
                "                   margin: 0px;" +
                "               }" +
                "           }" +
                "           .footer, .footer-space {" +
                "               height: 70px;" +
                "               width: 100%;" +
                "           }" +
                "           .header, .header-space {" +
                "               height: 85px;" +
                "               width: 100%;" +
                "           }" +
                "           .app-link{" +
                "               text-decoration: none;" +
                "               color: white;" +
                "           }" +
                "           .transaction-table td{" +
                "               padding: 10px;" +
                "               border: 1px solid darkgray;" +
                "           }" +
                "           .transaction-table th{" +
                "               padding: 10px !important;" +
                "               background: #f0f2f5 ;" +
                "           }" +
                "           .transaction-table{" +
                "               border-collapse: collapse;" +
                "               width: 100%; border-spacing: 0px;" +
                "               border: 1px solid darkgray;" +
                "           }" +
                "           .install-btn{" +
                "               background: white;" +
                "               padding: 5px;" +
                "               font-size: 11px;" +
                "               text-decoration: none;" +
                "               font-weight: 700;" +
                "               margin-left: 15px;" +
                "               border-radius: 4px;" +
                "           }" +
                "           .call-btn{" +
                "                color: white;" +
                "                text-decoration: none;" +
                "            }" +
                "           .font-10{" +
                "               font-size: 10px;" +
                "           }" +
                "           .amount-td{" +
                "               padding-top: 10px; " +
                "               padding-bottom: 7px;" +
                "               text-align: right;" +
                "               word-break: break-word;" +
                "           }" +
                "           .color-green{" +
                "               background: #E5FFF2 !important;" +
                "           }" +
                "           .color-red{" +
                "               background: #FFEDED  !important;" +
                "           }" +
                "           .text-center{" +
                "               text-align: center;" +
                "           }" +
                "           .border-bottom{" +
                "               border-bottom: 1px solid darkgray;" +
                "           }" +
                "           .grand-total{" +
                "               margin-top: 10px;" +
                "           }" +
                "           .total-balance-box{" +
                "               width: 100%;" +
                "               margin-bottom: 20px;" +
                "               border: 1px solid darkgray;" +
                "           }" +
                "           .total-balance-box table{" +
                "               width: 100%; " +
                "               line-height: 1.4;" +
                "               font-size: 15px;" +
                "               font-weight: 500;" +
                "               padding: 20px;" +
                "               text-align: center;" +
                "           }" +
                "           .red-color{" +
                "               color: #F00000;" +
                "           }" +
                "           .green-color{" +
                "               color: #009900;" +
                "           }" +
                "           .zero-color{" +
                "               color: #9494b8;" +
                "           }" +
                "            .padding-zero{" +
                "               padding: 0px !important;" +
                "           }" +
                "           .empty-table{" +
                "               width: 0px !important;" +
                "               padding: 0px;" +
                "           }" +
                "           .td-line{" +
                "               height: 55px;" +
                "               border-right: 1px solid darkgray;" +
                "               padding: 0px;" +
                "           }" +
                "           .text-left{" +
                "               text-align: left !important;" +
                "           }" +
                "           .gray-color{" +
                "                color: gray !important;" +
                "           }" +
                "           .border-left-zero{" +
                "                border-left: 0px !important;" +
                "           }" +
                "           .border-right-zero{" +
                "                border-right: 0px !important;" +
                "           }" +
                "           .padding-left-ten{" +
                "               padding-left: 10px !important;" +
                "           }" +
                "       </style>" +
                "   </head>" +
                "   <body>" +
                "       <table style='width: 100%;'>" +
                "           <thead>" +
                "               <tr>" +
                "                   <td>" +
                "                       <div class='header-space'>&nbsp;</div>" +
                "                   </td>" +
                "               </tr>" +
                "           </thead>" +
                "           <tbody>" +
                "               <tr>" +
                "                   <td style='padding: 25px'>" +
                "                       <div style='text-align: center'>" +
                "                           <h2 style='margin: 0px'>Digi Cash Detail Report</h2>" +
                "                           <p class='gray-color'>(" + (!startDate.isEmpty() && endDate.isEmpty() ? fromDate + " - " + currentDateString :
                (!startDate.isEmpty() && !endDate.isEmpty() ? fromDate + " - " + toDate :
                        ((startDate.isEmpty() && !endDate.isEmpty() ? "As of Today" + " - " + toDate :
                                "As of Today" + " - " + previousDateString)))) + ")" +
                "                           </p>" +
                "                       </div>" +
                "                       <div class='total-balance-box'>" +
                "                           <table style='width: 100%; padding: 0px;'>" +
                "                               <tr>" +
                "                                   <td style='width: 32%'>" +
                "                                       <table>" +
                "                                           <tr>" +
                "                                               <td class='gray-color'>Total Cash Out</td>" +
                "                                           </tr>" +
                "                                           <tr>" +
                "                                               <td class='red-color'>" + formattedCredit + "</td>" +
                "                                           </tr>" +
                "                                       </table>" +
                "                                   </td>" +
                "                                    <td style='width: 1%'>" +
                "                                       <table class='empty-table'>" +
                "                                           <tr>" +
                "                                               <td class='td-line'></td>" +
                "                                           </tr>" +
                "                                       </table>" +
                "                                   </td>" +
                "                                   <td style='width: 32%'>" +
                "                                       <table class='padding-zero'>" +
                "                                           <tr>" +
                "                                               <td class='gray-color'>Total Cash in</td>" +
                "                                           </tr>" +
                "                                           <tr>" +
                "                                               <td class='green-color'>" + formatedBalance + "</td>" +
                "                                           </tr>" +
                "                                       </table>" +
                "                                   </td>" +
                "                                   <td style='width:1%'>" +
                "                                       <table class='empty-table'>" +
                "                                           <tr>" +
                "                                               <td class='td-line'></td>" +
                "                                           </tr>" +
                "                                       </table>" +
                "                                   </td>" +
                "                                   <td style='width: 33%'>" +
                "                                       <table>" +
                "                                           <tr>" +
                "                                               <td class='gray-color'>Current Balance</td>" +
                "                                           </tr>" +
                "                                           <tr>" +
                "                                               <td class='zero-color'>" + totalbalancee + "</td>" +
                "                                           </tr>" +
                "                                       </table>" +
                "                                   </td>" +
                "                               </tr>" +
                "                           </table>" +
                "                       </div>" +
                "                       <p>No. of Customer: " + (recyclerList.size()) + "</p>" +
                "                       <table  class='font-12 transaction-table'>" +
                "                           <thead " + "class='heading'>" +
                "                           <tr>" +
                "                               <th style='width: 15%; text-align: left; font-weight: 600;'>Date/Time</th>" +
                "                               <th style='width: 31%; text-align: left; font-weight: 600;'>Details</th>" +
                "                               <th style='width: 18%; text-align: right; font-weight: 600;'>E-load</th>" +
                "                               <th style='width: 18%; text-align: right; font-weight: 600;'>Cash in</th>" +
                "                               <th style='width: 18%; text-align: right; font-weight: 600;'>Balance</th>" +
                "                           </tr>" +
                "                           </thead>" +
                "                           <tbody class='" + "'>" +
                htmldetail +
                "                           </tbody>" +
                "                       </table>" +
                "                       <table class='font-12 transaction-table grand-total'>" +
                "                           <thead " + "class='heading'>" +
                "                               <tr style='background-color: #f0f2f5 ;'>" +
                "                                   <th style='width: 46%; text-align: left; font-weight: 300;'>Grand Total</th>" +
                "                                   <th style='width: 18%; text-align: right; font-weight: 300;'>" + formattedCredit + "</th>" +
                "                                   <th style='width: 18%; text-align: right; font-weight: 300;'>" + formatedBalance + "</th>" +
                "                                   <th style='width: 18%; text-align: right; font-weight: 300;'></th>" +
                "                               </tr>" +
                "                           </thead>" +
                "                       </table>" +
                "                       <p class='font-10'>Report Generated : " + reportDate + "</p>" +
                "                   </td>" +
                "               </tr>" +
                "           </tbody>" +
                "           <tfoot>" +
                "               <tr>" +
                "                   <td> " +
                "                       <div class='footer-space'>&nbsp;</div>" +
                "                   </td>" +
                "               </tr>" +
                "           </tfoot>" +
                "       </table>" +
                "       <div class='header' >" +
                "            <div style='color: white; padding: 25px 25px; background: #e74425; font-size: 20px;'>" +
                "               <a class='app-link' href='" + SharedPreferenceClass.getValue("smsLink", "  https://shop.example/") + "'>" +
                "                   <img src=https://assets.example/Artboard+1+copy.png style='width: 100px; float: right; margin-top: -3px;'>" +
                "               </a>" +
                "               <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap'>" + name + "</p>" +
                "               <p style='margin: 0px !important; font-size: 12px;'>" + phoneNumber + "</p>" +
                "           </div>" +
                "       </div>" +
                "       <div class='footer' style='margin-top: 10px' >" +
                "           <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                "           <a class='call-btn'  style='float: right;  margin-top: 20px;' href='tel:+15550100123'><span><img src='image/phone_call.png' alt=''></span> Help: +1 555 010 0123</a>" +
                "               <p>Start Using ShopApp Now <a href='" + SharedPreferenceClass.getValue("smsLink", "  https://shop.example/") + "' class='install-btn'>INSTALL</a></p>" +
                "           </div>" +
                "       </div>" +
                "   </body>" +
                "</html>";
        // Returned to doWebViewPrint, which loads it into the WebView, or to pdfOnBackground,
        // which stores it in printHtml.
        return html;
    }

    /**
     * Has an empty body; onCreate still calls it after inital.
     */
    private void urduLanguage() {
    }

    /**
     * The three OTP callbacks required by LogoutsmsReciver.OTPReceiveListener all have empty
     * bodies here.
     */
    @Override
    public void onOTPReceived(String otp) {

    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

}

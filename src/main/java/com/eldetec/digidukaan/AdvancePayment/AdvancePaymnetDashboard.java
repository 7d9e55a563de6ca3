/*
 * Shows one user's advance-wallet ledger, with period filters, search, sorting and export to PDF
 * or CSV. loadDataFromServer fills fullList from the server. Each period choice then rebuilds
 * arrayList from fullList, either the whole list or only the entries between startDate and
 * endDate, and ends in loadtopData. loadtopData copies arrayList into recyclerList for the adapter
 * and has calculateBalances refresh the totals. startDate and endDate are shared state, and a
 * range applies only while both are non-empty. Export builds HTML from arrayList in finalPrint,
 * prints it through an off-screen WebView into a PDF, then previews the file or sends it to a
 * messaging app.
 */
package com.eldetec.digidukaan.AdvancePayment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.pdfPrint;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the ledger screen. It also implements the WhatsappBottomSheet listener, so when
 * both the plain and the w4b messaging packages are installed, the user's pick in that sheet comes
 * back through onWhatsappClicked or onWhatsapp4bClicked, which share the pdfFile prepared
 * beforehand.
 */
public class AdvancePaymnetDashboard extends ParentClass implements WhatsappBottomSheet.BottomSheetListener {
    /**
     * Display name and phone number read once in onCreate. Only finalPrint uses them, for the
     * statement title, the phone line under it and the will give or will get captions of the
     * balances.
     */
    private String name = "", phone = "";
    /**
     * Period bounds as yyyy-MM-dd text; an empty string means no bound. A range is applied only
     * while both are non-empty, and LoadData, loadDateWiseData, findDateFilter and finalPrint all
     * test that same pair. A lone start or end date therefore behaves like no filter at all.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * Receives the outcome of the background PDF export. pdfOnBackground registers it for the
     * PDF-STATUS action just before printing, and the extras pdf_status, pdf_file_path,
     * pdf_file_name and msg carry the result. It repeats the share-or-preview step that
     * createPrintJob performs after its fixed delay in the main-thread export.
     */
    public BroadcastReceiver PdfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering before anything else pairs each registration made in pdfOnBackground
            // with the first broadcast that arrives. The next export can then register the same
            // receiver object again.
            unregisterReceiver(PdfReceiver);
            String status = intent.getStringExtra("pdf_status");
            // A missing or empty status does nothing beyond the unregistering above. Any value
            // other than success counts as a failure and the msg extra is shown instead.
            if (status != null && !status.isEmpty()) {
                if (status.equals("success")) {
                    String filePath = intent.getStringExtra("pdf_file_path");
                    String fileName = intent.getStringExtra("pdf_file_name");
                    try {
                        // A failure to dismiss is only logged, so the file handling below still
                        // runs.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // share was set by the share button or by its permission callback. It is
                    // cleared here, so a later export started from the report button previews the
                    // file instead of sending it.
                    if (share) {
                        share = false;
                        // pdfFile is built from the path and name extras here, because
                        // shareImageToWhatsapp and the bottom-sheet callbacks read the field
                        // rather than taking the file as an argument.
                        pdfFile = new File(filePath, fileName);
                        // Target choice: with both the plain and the w4b package installed, a
                        // bottom sheet lets the user pick. Otherwise the first installed of plain,
                        // gb and w4b is used, in that order, and with none of them installed only
                        // a toast is shown.
                        boolean whatsapp = appInstalledOrNot("com.whatsapp");
                        boolean w4b = appInstalledOrNot("com.whatsapp.w4b");
                        boolean gbWhatsapp = appInstalledOrNot("com.gbwhatsapp");
                        if (whatsapp && w4b){
                            try {
                                WhatsappBottomSheet whatsappBottomSheet = new WhatsappBottomSheet();
                                // The sheet's choice comes back through onWhatsappClicked or
                                // onWhatsapp4bClicked. If showing it throws, for example because
                                // the activity state was already saved, the error is only logged
                                // and nothing is shared.
                                whatsappBottomSheet.show(getSupportFragmentManager(),
                                        "whatsappBottomSheet");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if (whatsapp) {
                            shareImageToWhatsapp("com.whatsapp");
                        }else if (gbWhatsapp) {
                            shareImageToWhatsapp("com.gbwhatsapp");
                        } else if (w4b) {
                            shareImageToWhatsapp("com.whatsapp.w4b");
                        } else {
                            Toast.makeText(AdvancePaymnetDashboard.this, "Whatsapp not installed!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without share, the finished file goes to previewPdf, which this class
                        // inherits. The application context is passed here, while createCsv passes
                        // the activity.
                        File file = new File(filePath, fileName);
                        previewPdf(getApplicationContext(), file);
                    }
                } else {
                    // On failure the progress dialog is closed and the message sent with the
                    // broadcast is shown as a toast.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    String msg = intent.getStringExtra("msg");
                    Toast.makeText(AdvancePaymnetDashboard.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Set by onTrimMemory when the UI is hidden while a passcode or a fingerprint lock is enabled.
     * onResume reads it to decide whether to open LockScreenActivty.
     */
    private boolean Lock=false;
    /**
     * True while the running export should end in sharing rather than preview. It is set before
     * doPrint or pdfOnBackground starts and cleared when the file is handed on, either in
     * PdfReceiver or in createPrintJob's delayed step.
     */
    private boolean share=false;
    /**
     * Lets onResume tell a return from the app's own screens apart from a return to the app.
     * shareImageToWhatsapp and the lock-screen launch set it to false; when Lock is set and this
     * is false, onResume only resets it to true, without locking and without reloading.
     */
    public boolean Minimize=true;
    /**
     * PDF handed to shareImageToWhatsapp. It has to be set before the bottom sheet is shown,
     * because the sheet's callbacks pass only a package name.
     */
    private File pdfFile;
    /**
     * Request codes that let onRequestPermissionsResult resume either a plain export (200) or a
     * share export (202) after the storage prompt.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final int PERMISSION_SHARE_CODE = 202;
    /**
     * Entries of the current period, in the order loadtopData leaves them, which is the reverse of
     * fullList. The export buttons check its size against 1 and 1000, and calculateBalances and
     * finalPrint read it.
     */
    public ArrayList<CommonModel> arrayList;
    private String monthText;
    /**
     * Scratch fields for the date pickers: the year, month and day a dialog opens on, and the
     * zero-padded day and month text used to build yyyy-MM-dd strings.
     */
    private int mYear,mMonth,mDay;
    private String dayText;
    private ImageView ivSearch, ivClear,ivSortArrow;
    private TextView count,repogot, repogave, tvSpinner,tvBalance,tvBack;
    /**
     * Whether the shown list is in the opposite order to arrayList, that is, back in fullList
     * order. The sort row toggles it and loadtopData applies it again after each rebuild.
     */
    private boolean isSorted=false;
    /**
     * Label of the active period, set by findDateFilter from the bounds and handed to
     * ReportsFiltersBottomSheet when that sheet is opened.
     */
    private String reportFilter="All";
    /**
     * Static, so it is shared by every instance of this screen. While it is true, loadtopData
     * applies the current search text again after each rebuild; ivClear and onDestroy reset it.
     */
    private static boolean searchEnabled;
    private Spinner spinner;
    ImageButton csv;
    /**
     * Preset period bounds in the same yyyy-MM-dd form as startDate and endDate. findDateFilter
     * compares the current bounds against each pair to choose the label.
     */
    private String lastWeekFirstDate="", lastWeekLastDate="", thisMonthFirstDate="", thisMonthLastDate="", lastMonthFirstDate="", lastMonthLastDate="";
    private RecyclerView recyclerView;
    private ClientReportAdapter adapter;
    /**
     * linearNO and rlBottom switch between the empty view and the totals bar; linearNoTransaction
     * appears only when nothing was loaded at all.
     */
    private LinearLayout linearNO,linearNoTransaction,rlBottom;
    private ProgressDialog progressDialog;
    /**
     * fullList holds every loaded entry in server order and is only cleared and refilled, never
     * filtered. recyclerList is what the adapter shows; loadtopData refills it in place so the
     * adapter keeps its reference.
     */
    private ArrayList<CommonModel> fullList,recyclerList;
    /**
     * Number of loaded entries. It starts at -1 and is 0 right after fullList is cleared for a
     * reload. It lets calculateBalances show the no-transaction view only when nothing was loaded,
     * not when a chosen period is merely empty.
     */
    private int trxCount =-1;
    private TextView txDateEnd, txDateStart;
    private RelativeLayout rlSorting;
    private EditText etSearch,etHidden;
    LinearLayout linearProgress;
    int size=0;
    /**
     * Set to 80 on the main thread once the background export has its HTML and the WebView is
     * about to load it.
     */
    private double progress;
    /**
     * Totals read from the server response. The first three become Rs.-prefixed, US-grouped text
     * when they parse as numbers; totalCharges is kept as received.
     */
    String totalLoanTaken,totalReturn,advanceLoanBalance,totalCharges;
    /**
     * HTML built on the worker thread in pdfOnBackground and read afterwards on the main thread,
     * when the WebView loads it.
     */
    private String pdfHtml="";
    private String sId;
    /**
     * Volley queue created on the first request and reused by later loads. onDestroy stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Binds the views, prepares the shared progress dialog and the period spinner, and attaches
     * every click and text listener. No data is loaded here; onResume, which runs next, starts the
     * first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_advance_paymnet_dashboard);
        Intent intent = getIntent();
        // name and phone are read once, here, and only finalPrint uses them.
        name = Dashboard.getPREF_NAME(this);
        phone = NewOTPActivity.getPREF_PhoneNumber(this);
        sId = intent.getStringExtra("cId");

        ImageButton backB;
        LinearLayout linearReport, linearShare, linearStart, linearEnd;
        Button sort;
        RelativeLayout rlSpinner;
        count = findViewById(R.id.repoName1);
        spinner = findViewById(R.id.reportSpinner);
        linearReport = findViewById(R.id.linearReport);
        backB = findViewById(R.id.backB);
        txDateStart = findViewById(R.id.tvStart);
        sort = findViewById(R.id.sort);
        txDateEnd = findViewById(R.id.tvEnd);
        repogave = findViewById(R.id.repoggave);
        linearNO = findViewById(R.id.linearNO);
        repogot = findViewById(R.id.repoggot);
        recyclerView = findViewById(R.id.recycler_view);
        csv=findViewById(R.id.csv);
        linearShare = findViewById(R.id.linearShare);
        etSearch = findViewById(R.id.etSearch);
        etHidden = findViewById(R.id.etHidden);
        ivClear = findViewById(R.id.ivClear);
        // CSV export writes recyclerList, the list as currently shown with its sort direction, not
        // the period list arrayList that the PDF uses.
        csv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCsv(recyclerList);
            }
        });
        linearStart = findViewById(R.id.linearStart);
        linearEnd = findViewById(R.id.linearEnd);
        rlSpinner=findViewById(R.id.rlSpinner);
        tvBalance=findViewById(R.id.tvBalance);
        tvSpinner=findViewById(R.id.tvSpinner);
        rlSorting=findViewById(R.id.rlSorting);
        ivSortArrow=findViewById(R.id.ivSortArrow);
        ivSearch=findViewById(R.id.ivSearch);
        linearProgress=findViewById(R.id.linearProgress);
        rlBottom=findViewById(R.id.rlBottom);
        linearNoTransaction=findViewById(R.id.linearNoTransaction);
        tvBack=findViewById(R.id.tvBack);
        // The three lists must exist before any listener or onResume touches them;
        // loadDataFromServer later replaces recyclerList and arrayList with new instances.
        arrayList = new ArrayList<>();
        fullList=new ArrayList<>();
        recyclerList=new ArrayList<>();
        // One dialog is shared by loading and both export paths. It cannot be cancelled by the
        // user, so every path that shows it has to dismiss it itself.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(AdvancePaymnetDashboard.this, RecyclerView.VERTICAL, false));
        // Index 0 is an empty placeholder. onItemSelected treats positions 1 to 4 as All, last
        // week, last month and single day, and resetting the selection to 0 afterwards lets the
        // same option be chosen again.
        String[] timeFilter = new String[] {"", getString(R.string.All), getString(R.string.LastW), getString(R.string.LastM),   getString(R.string.SingleD)};
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, timeFilter);
        // The spinner gets the custom SpinnerAdapter built over the same five labels, with the en
        // argument.
        SpinnerAdapter spinnerAdapter=new SpinnerAdapter(this,timeFilter,"en");
        spinner.setAdapter(spinnerAdapter);
        backB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner itself is kept invisible; the sort button opens its drop-down by
                // performing a click on it.
                spinner.performClick();
            }
        });
        linearReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Export guard: at least 1 and at most 1000 entries in the current period, then
                // storage permission, then the path chosen by MyApplication.loadDataOnBG.
                if (arrayList != null && arrayList.size() > 0) {
                    if (arrayList.size()<1001){
                        if (ContextCompat.checkSelfPermission(AdvancePaymnetDashboard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // With the permission missing, the export resumes in
                            // onRequestPermissionsResult under PERMISSION_REQUEST_CODE once the
                            // user answers the prompt.
                            ActivityCompat.requestPermissions(AdvancePaymnetDashboard.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                        }else {
                            // With loadDataOnBG the HTML is built on a worker thread and the
                            // result arrives through PdfReceiver. Otherwise doPrint builds it on
                            // the main thread and createPrintJob waits a fixed delay before using
                            // the file.
                            if (MyApplication.loadDataOnBG){
                                pdfOnBackground();
                            }else {
                                doPrint();
                            }
                        }
                    }else {
                        Toast.makeText(AdvancePaymnetDashboard.this, "Limit: Max 1000 entries", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AdvancePaymnetDashboard.this, "No details found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter sheet gets this activity and the current label, so it starts from the
                // period that is active now.
                ReportsFiltersBottomSheet reportsFiltersBottomSheet=new ReportsFiltersBottomSheet(AdvancePaymnetDashboard.this,reportFilter);
                reportsFiltersBottomSheet.show(getSupportFragmentManager(),"ReportsFiltersBottomSheet");
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All: both bounds are cleared and fullList is copied back into arrayList, so
                // loadtopData shows every entry and findDateFilter sets the label to All.
                if (position==1) {
                    startDate="";
                    endDate="";
                    tvSpinner.setText(getString(R.string.All));
                    txDateStart.setText(getString(R.string.start));
                    txDateEnd.setText(getString(R.string.end));
                    arrayList.clear();
                    arrayList.addAll(fullList);
                    loadtopData();
                }
                if (position==2) {
                    startDate = "";
                    endDate = "";
                    tvSpinner.setText(getString(R.string.LastW));
                    // Last week is the Monday to Sunday before the current Monday-based week.
                    // For example, if this week's Monday is the 15th, the start is the 8th and
                    // the end is the 14th.
                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    // Going from Monday back 7 days lands on last week's Monday. Adding 6 days
                    // then reaches its Sunday.
                    calendar.add(Calendar.DATE, -7);
                    // startDate and endDate are produced in the same yyyy-MM-dd pattern that
                    // loadDateWiseData parses, then shown as dd MMM yy labels.
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    startDate = myFormat.format(calendar.getTime());
                    calendar.add(Calendar.DATE, 6);
                    endDate = myFormat.format(calendar.getTime());
                    txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                    txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                    loadDateWiseData();

                }
                // Last month: stepping back one month and then setting day 1 gives its first day.
                // For example, run in March, the start is the 1st of February.
                if (position==3) {
                    startDate = "";
                    endDate = "";
                    tvSpinner.setText(getString(R.string.LastM));
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.add(Calendar.MONTH, -1);
                    calendarStart.set(Calendar.DAY_OF_MONTH, 1);
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    startDate = myFormat.format(calendarStart.getTime());
                    // getActualMaximum returns that month's real length, 28, 29, 30 or 31, so the
                    // end is its last day, for example the 29th in a leap-year February.
                    calendarStart.set(Calendar.DAY_OF_MONTH, calendarStart.getActualMaximum(Calendar.DAY_OF_MONTH));
                    endDate = myFormat.format(calendarStart.getTime());
                    txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                    txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                    loadDateWiseData();
                }
                // Single day: the bounds are cleared here and set again only when a date is picked
                // in singleDate, whose listener then re-filters the list.
                if (position==4) {
                    startDate="";
                    endDate="";
                    singleDate();
                }
                // Selecting position 0 runs onItemSelected once more without matching any branch.
                // Because the selection moves away from the option just used, picking that same
                // option later still counts as a change.
                spinner.setVisibility(View.INVISIBLE);
                spinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> position) {

            }

        });

        // Tapping either date box opens its own picker, which sets only its own bound and
        // re-filters at once.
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

        // Share export: the same guard as the report button, but share is set first, so the
        // finished PDF goes to a messaging app. Without permission the flow resumes under
        // PERMISSION_SHARE_CODE, where share is set instead.
        linearShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (arrayList != null && arrayList.size() > 0) {
                    if (arrayList.size()<1001){
                        if (ContextCompat.checkSelfPermission(AdvancePaymnetDashboard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AdvancePaymnetDashboard.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SHARE_CODE);
                        }else {
                            share=true;
                            if (MyApplication.loadDataOnBG){
                                pdfOnBackground();
                            }else {
                                doPrint();
                            }
                        }
                    }else {
                        Toast.makeText(AdvancePaymnetDashboard.this, "Limit: Max 1000 entries", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AdvancePaymnetDashboard.this, "No details found!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke goes to the adapter's filter. calculateBalances is not called
                // here, so the totals keep showing the whole period, not just the matching rows.
                if (adapter!=null) adapter.getFilter().filter(s);
                // Typing sets searchEnabled and shows the clear icon; nothing here hides the icon
                // again, only ivClear does.
                if (s.length()>0) {
                    searchEnabled = true;
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focuses the search field and asks for the soft keyboard. requireNonNull turns a
                // missing InputMethodManager into the NullPointerException that is caught and
                // ignored.
                etSearch.requestFocus();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(inputMethodManager).showSoftInput(etSearch, 0);
                }catch (NullPointerException e){
                    e.getMessage();
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also runs onTextChanged, which passes the empty text to the
                // adapter's filter. searchEnabled is cleared first, so later rebuilds stop
                // filtering.
                searchEnabled =false;
                etSearch.setText("");
                ivClear.setVisibility(View.INVISIBLE);
                etSearch.clearFocus();
                // Focus moves to the hidden field so the search box loses it, and the keyboard is
                // closed using that field's window token.
                etHidden.requestFocus();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(etHidden.getWindowToken(), 0);
                }catch (NullPointerException e){
                    e.getMessage();
                }
            }
        });

        rlSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting flips only the shown list and needs at least two rows. The new direction
                // is stored in isSorted, so loadtopData keeps it after the next rebuild.
                if (recyclerList.size()>1){
                    Collections.reverse(recyclerList);
                    // If no adapter exists yet, one is created over recyclerList; otherwise the
                    // adapter already points at this list and only needs a refresh.
                    if (adapter==null){
                        adapter = new ClientReportAdapter(AdvancePaymnetDashboard.this, recyclerList);
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    // The arrow shows north while isSorted is false and south while it is true.
                    if (isSorted){
                        isSorted=false;
                        ivSortArrow.setImageResource(R.drawable.ic_baseline_north_24);
                    }else {
                        isSorted=true;
                        ivSortArrow.setImageResource(R.drawable.ic_baseline_south_24);
                    }
                }
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on every return to the screen. It applies the language, refreshes the local lists, then
     * handles a pending lock or reloads from the server.
     */
    @Override
    protected void onResume() {
        loadLanguage();
        super.onResume();

        // With loadDataOnBG the local refresh happens only when MyApplication.isChanged is set.
        // Otherwise fullList is emptied and shown straight away, and the server call below refills
        // it.
        if (MyApplication.loadDataOnBG){
            if (MyApplication.isChanged){
                GetDataOnExecutor();
            }
        }else {
            fullList.clear();
            // trxCount becomes 0 together with the empty fullList, so calculateBalances shows the
            // no-transaction view until the server data arrives.
            trxCount =fullList.size();
            LoadData();
        }
        // A pending lock with Minimize true starts LockScreenActivty and clears Lock, so the
        // resume after the lock screen loads data. With Minimize false the lock is skipped once
        // and this resume loads nothing from the server.
        if (Lock){
            if (Minimize) {
                Intent intent = new Intent(this, LockScreenActivty.class);
                intent.putExtra("call", "UserReport");
                Minimize=false;
                startActivity(intent);
                Lock = false;
            }else {
                Minimize = true;
            }
        } else if (isOnline()){
            Minimize = true;
            loadDataFromServer();
        }else {
            Minimize = true;
            Toast.makeText(this, "Network Error,Please try connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when the app's UI leaves the screen, and that is when a lock
     * is armed for the next onResume.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String passcodeEnabled= EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean isFingerPrintEnabled=SharedPreferenceClass.getBooleanValue("fingerprint",false);
            // The passcode preference is compared with the text true, while the fingerprint
            // setting is read as a boolean that defaults to false.
            if (passcodeEnabled.equals("true") || isFingerPrintEnabled){
                Lock=true;
            }
        }
    }

    /**
     * Stops the Volley queue's dispatchers when the screen is destroyed and clears the static
     * search flag, so a new instance of this screen starts without a search.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchEnabled=false;
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Fetches the totals and the entry list for this user, fills fullList and arrayList, and
     * replaces recyclerList and the adapter with new instances. Failures only print a stack trace or show a toast, and the
     * progress dialog is always dismissed at the end.
     */
    private void loadDataFromServer() {
        // A new recyclerList and a null adapter mean a successful load binds a fresh adapter to a
        // fresh list. Until then the RecyclerView keeps the old adapter on the old list.
        recyclerList=new ArrayList<>();
        recyclerList.clear();
        adapter = null;
        // The stored access token goes into the authorization header as a Bearer token, while the
        // phone number, device id and user id travel as query parameters in the URL.
        String jwt_token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = Build.MODEL;
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        String ipAddress = MyApplication.ipAddress;
        if (MyApplication.ipAddress != null && !MyApplication.ipAddress.isEmpty()) {
            ipAddress = MyApplication.ipAddress;
        }
        // Shown before the request is queued; the response and error handlers close it.
        progressDialog.show();
        String postUrl = Urls.urls + "api/report/advanceWalletDetails?mobile=" + phoneNumber+"&device_id="+device_id +"&userId="+userId;
        StringRequest request = new StringRequest(Request.Method.POST, postUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code 200 fills the totals and the entries, 403 hands over to otppin, and any
                    // other code only closes the dialog. A JSON error in any of these lands in the
                    // outer catch.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                         totalLoanTaken = dataObject.getString("totalLoanTaken");
                         totalReturn = dataObject.getString("totalReturn");
                         advanceLoanBalance = dataObject.getString("advanceLoanBalance");
                         totalCharges = dataObject.getString("totalCharges");
                        try {
                            // For example 12500.5 becomes Rs.12,500.5. Text that doesn't parse as
                            // a number is shown exactly as received.
                            Double doubleData = Double.parseDouble(totalLoanTaken);
                            try {
                                String formattedString = NumberFormat.getNumberInstance(Locale.US).format(doubleData);
                                totalLoanTaken="Rs."+formattedString;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        try {
                            Double doubleData = Double.parseDouble(totalReturn);
                            try {
                                String formattedString = NumberFormat.getNumberInstance(Locale.US).format(doubleData);
                                totalReturn="Rs."+formattedString;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                        try {
                            Double doubleData = Double.parseDouble(advanceLoanBalance);
                            try {
                                String formattedString = NumberFormat.getNumberInstance(Locale.US).format(doubleData);
                                advanceLoanBalance="Rs."+formattedString;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        // repogave receives totalReturn and repogot receives totalLoanTaken.
                        // calculateBalances, run once the entries are in, writes its own sums
                        // into the same two views.
                        repogave.setText(totalReturn);
                        repogot.setText(totalLoanTaken);
                        tvBalance.setText(advanceLoanBalance);
                        // Entries arrive in a nested data array. When it is empty, fullList keeps
                        // what it held before and only the count shows 0.
                        JSONArray array = dataObject.getJSONArray("data");
                        if (array.length()>0){
                            // fullList is cleared only once entries are known to exist, and then
                            // rebuilt in server order.
                            fullList.clear();
                            CommonModel commonModel;
                            for (int i=0;i<array.length();i++){
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                // Each field is read with get, so a missing key throws and the
                                // outer catch ends the whole loop. String.valueOf turns numeric
                                // values into text.
                                String type = String.valueOf(jsonObject1.get("type"));
                                String walletBalance = String.valueOf(jsonObject1.get("balance"));
                                String transactionName = String.valueOf(jsonObject1.get("transactionName"));
                                String createdAt = String.valueOf(jsonObject1.get("created_at"));
                                String requestedAmount = String.valueOf(jsonObject1.get("requestedAmount"));
                                String checkId = String.valueOf(jsonObject1.get("checkId"));
                                String walletTransactionId = "";
                                // walletTransactionId is optional: when it is absent, it stays
                                // empty and the failure is only logged.
                                try {
                                    walletTransactionId = jsonObject1.getString("walletTransactionId");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                commonModel = new CommonModel();
                                // checkId becomes the entry id when it has text; otherwise
                                // walletTransactionId is used.
                                if (checkId != null && checkId.length()>0){
                                    commonModel.setId(checkId);
                                }else {
                                    commonModel.setId(walletTransactionId);
                                }
                                commonModel.setNotes(transactionName);
                                // The balance after this entry is stored twice: as the wallet
                                // balance written by createCsv, and as the running total used by
                                // finalPrint's balance column and its opening-balance lookup.
                                try {
                                    commonModel.setWalletBalance(Double.parseDouble(walletBalance));
                                    commonModel.setTotal_after_each_transaction(Double.parseDouble(walletBalance));
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                                // created_at is kept as raw text. loadDateWiseData reads only its
                                // leading yyyy-MM-dd, and finalPrint formats it with the
                                // yyyy-MM-dd HH:mm:ss pattern.
                                commonModel.setDate(createdAt);
                                // A return is a debit (amount), an advance a credit (subamount).
                                commonModel.setAmount(type.contains("debit") ? requestedAmount : "0");
                                commonModel.setSubamount(type.contains("debit") ? "0" : requestedAmount);
                                // The search matches the shown amount and the bill (none here).
                                commonModel.setShowAmount(requestedAmount);
                                commonModel.setBill("");
                                commonModel.setType(type);
                                // The entry goes into both lists. recyclerList is reversed once
                                // the loop ends, while fullList keeps server order.
                                recyclerList.add(commonModel);
                                fullList.add(commonModel);
                                // The steps that need the complete list run once, on the last
                                // index, from inside the loop.
                                if (i==array.length()-1){
                                    try {
                                        Collections.reverse(recyclerList);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The periods, the search and the PDF work on arrayList, in the order shown.
                                    arrayList = new ArrayList<>(recyclerList);
                                    calculateBalances();
                                    // The new adapter is bound to the new recyclerList; later
                                    // rebuilds refill that same list and only notify this adapter.
                                    adapter = new ClientReportAdapter(AdvancePaymnetDashboard.this, recyclerList);
                                    recyclerView.setAdapter(adapter);
                                    // trxCount becomes the number of loaded entries, so an empty
                                    // period later shows linearNO without the no-transaction view.
                                    trxCount = fullList.size();
                                    // LoadData then rebuilds arrayList and recyclerList from
                                    // fullList under the current bounds, so a range chosen before
                                    // the reload stays applied.
                                    LoadData();
                                    progressDialog.dismiss();
                                    try {
                                        // i + 1 equals the number of entries here, because this is
                                        // the last index.
                                        count.setText(String.valueOf(i + 1));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }else {
                            count.setText("0");
                        }
                    }
                    else if (code == 403) {
                        progressDialog.dismiss();
                        // A 403 closes the dialog and calls otppin with this activity and an empty
                        // second argument.
                        otppin(AdvancePaymnetDashboard.this, "");
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Whatever path ran above, the dialog is closed here if it is still showing.
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
                try {
                    Toast.makeText(AdvancePaymnetDashboard.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", jwt_token);
                return headers;
            }
        };
        // One queue per screen instance, created lazily on the first load.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        RequestQueue queue = requestQueue;
        // A 150000 ms timeout with 0 retries: one long attempt, and the POST is not sent again
        // automatically.
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        queue.add(request);
    }

    private void updateTotal(){
        Toast.makeText(this, recyclerList.size(), Toast.LENGTH_LONG).show();
    }

    /**
     * Refresh used in background-loading mode. It shows linearProgress, then a worker thread posts
     * the work straight back to the UI thread, where LoadData rebuilds from an emptied fullList
     * and the progress row is hidden.
     */
    private void GetDataOnExecutor(){
        Cursor cursor=null;
        linearProgress.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The lists and views are touched only on the UI thread, so the whole rebuild is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullList.clear();
                        trxCount =fullList.size();
                        LoadData();
                        linearProgress.setVisibility(View.GONE);
                    }
                });
            }
        });
        // shutdown lets the one queued task finish and then ends the worker thread.
        executor.shutdown();
    }

    /**
     * Start-date picker. It opens on the current start date if one is set, otherwise on today. It
     * cannot go past the end date or today, and picking or removing a date re-filters at once.
     */
    private void chooseDateStart() {
        calenderLanguage();
            final Calendar c = Calendar.getInstance();
            if (startDate!=null && !startDate.isEmpty()){
                SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date startDate1 = null;
                try {
                    startDate1 = startFormat.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (startDate1!=null) {
                    c.setTime(startDate1);
                }
            }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AdvancePaymnetDashboard.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The yyyy-MM-dd text is built by hand with zero padding. monthOfYear is
                        // zero-based, so month index 2 and day 5 give -03-05.
                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = "0" + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }
                        startDate = year + "-" + monthText + "-" + dayText;
                        txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        // The new start applies only if endDate is also set; otherwise
                        // loadDateWiseData shows every entry.
                        loadDateWiseData();
                    }
                }, mYear, mMonth, mDay);
        if (endDate!=null && !endDate.isEmpty()){
            SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDate1 = null;
            try {
                endDate1 = endFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDate1!=null) {
                // With an end date set, it becomes the upper limit, so the start cannot pass it.
                datePickerDialog.getDatePicker().setMaxDate(endDate1.getTime());
            }
        }
        // The neutral Remove button clears the start bound, which turns the range off until a new
        // start is picked.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startDate = "";
                        txDateStart.setText(getString(R.string.start));
                        loadDateWiseData();
                    }
                });
        // A fixed earliest selectable moment, in epoch milliseconds, shared by all the pickers
        // here.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        // Without an end date the picker's own default maximum lies far in the future, so min
        // leaves today. With one, the earlier of end date and today wins.
        datePickerDialog.getDatePicker().setMaxDate(Math.min(System.currentTimeMillis(), datePickerDialog.getDatePicker().getMaxDate()));
            datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * End-date picker, the counterpart of chooseDateStart. It opens on the current end date or
     * today, cannot go before the start date or past today, and re-filters on pick or remove.
     */
    private void chooseEndDate() {
        calenderLanguage();
            final Calendar c = Calendar.getInstance();
            if (endDate!=null && !endDate.isEmpty()){
                SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date endDate1 = null;
                try {
                    endDate1 = endFormat.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDate1!=null) {
                    c.setTime(endDate1);
                }
            }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AdvancePaymnetDashboard.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = "0" + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }
                        // The end bound is stored in the same yyyy-MM-dd form and applies only if
                        // startDate is also set.
                        endDate = year + "-" + monthText + "-" + dayText;
                        txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        loadDateWiseData();
                    }
                }, mYear, mMonth, mDay);
        if (startDate!=null && !startDate.isEmpty()){
            SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDate1 = null;
            try {
                startDate1 = startFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate1!=null) {
                // The start date becomes the lower limit, so the range can't be reversed.
                datePickerDialog.getDatePicker().setMinDate(startDate1.getTime());
            }
        }
        // Remove clears the end bound and turns the range off.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        endDate = "";
                        txDateEnd.setText(getString(R.string.end));
                        loadDateWiseData();
                    }
                });
        // The upper limit is now, so no future end date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.setMessage(getString(R.string.end));

        datePickerDialog.show();
    }

    /**
     * Resumes the export that asked for storage permission. It checks the permission again with
     * checkSelfPermission rather than reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (MyApplication.loadDataOnBG){
                    pdfOnBackground();
                }else {
                    doPrint();
                }
            } else {
                Toast.makeText(this, "Allow storage permission to proceed.", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == PERMISSION_SHARE_CODE){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                share=true;
                if (MyApplication.loadDataOnBG){
                    pdfOnBackground();
                }else {
                    doPrint();
                }
            }else {
                Toast.makeText(this, "Allow storage permission to proceed.", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Any other request code, such as the 1 used by createCsv, only shows the toast.
            Toast.makeText(this, "Allow storage permission to proceed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the balance view, then rebuilds arrayList: through loadDateWiseData when a full range
     * is set, otherwise from all of fullList with the date labels reset to their placeholders.
     */
    public void LoadData(){
        tvBalance.setTextColor(getResources().getColor(R.color.headingTxtColor));
        tvBalance.setText(MyApplication.currencySymbol + "0");

        // Both bounds are needed; a lone start or end date counts as no filter.
        if (!startDate.isEmpty() && !endDate.isEmpty()){
            loadDateWiseData();
        }else {
            arrayList.clear();
            arrayList.addAll(fullList);
            txDateStart.setText(getString(R.string.start));
            txDateEnd.setText(getString(R.string.end));
            loadtopData();
        }
    }
    /**
     * Turns a freshly refilled arrayList into the shown list, in this order: label, list order,
     * adapter, totals, and then the search filter.
     */
    private  void  loadtopData() {
        findDateFilter();

        // Callers refill arrayList in fullList order right before this call, so reversing here
        // gives the reverse of server order. A second call without a refill would flip it back.
        Collections.reverse(arrayList);
        recyclerList.clear();
        recyclerList.addAll(arrayList);
        // With isSorted set, the shown list goes back to server order, while arrayList stays
        // reversed.
        if (isSorted) Collections.reverse(recyclerList);

        // The adapter holds recyclerList itself, so refilling that list and calling
        // notifyDataSetChanged is enough; a new adapter is made only when none exists.
        if (adapter==null) {
            adapter = new ClientReportAdapter(this, recyclerList);
            recyclerView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();

        calculateBalances();
        // A search typed earlier is applied again to the rebuilt list, and the clear icon is shown
        // again.
        if (searchEnabled){
            if (adapter!=null) adapter.getFilter().filter(etSearch.getText().toString().trim());
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums the current period's debits and credits and writes them to the two total views, then
     * sets the balance text and colour. With no entries it shows zeros and the empty views.
     */
    public void calculateBalances() {
        try {
            if (arrayList.size() > 0) {
                linearNoTransaction.setVisibility(View.GONE);
                linearNO.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
                double totalGet = 0, totalGave = 0;
                // amount holds the debit side and subamount the credit side, each as numeric text
                // with 0 on the other side. A value that doesn't parse ends the method in the
                // catch below.
                for (int b = 0; b < arrayList.size(); b++) {
                    totalGet = totalGet + Double.parseDouble(arrayList.get(b).getAmount());
                    totalGave = totalGave + Double.parseDouble(arrayList.get(b).getSubamount());
                }
                String totGet = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(totalGet);
                String totGave = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(totalGave);
                // repogot gets the credit sum and repogave the debit sum; finalPrint reads these
                // two views for Total Credit and Total Debit.
                repogot.setText(totGave);
                repogave.setText(totGet);
                // Example: debits of 500 and credits of 2000 give -1500, shown as 1,500 in green.
                // A positive result is shown in red, and zero in the heading colour.
                double totBal = totalGet - totalGave;
                if (totBal > 0) {
                    String balance = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(totBal);
                    tvBalance.setTextColor(Color.parseColor("#f00000"));
                    tvBalance.setText(balance);
                }else if (totBal==0){
                    tvBalance.setTextColor(getResources().getColor(R.color.headingTxtColor));
                    tvBalance.setText(MyApplication.currencySymbol + "0");
                }else {
                    String balance = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totBal));
                    tvBalance.setTextColor(Color.parseColor("#009900"));
                    tvBalance.setText(balance);
                }
            } else {
                repogot.setText(MyApplication.currencySymbol + "0");
                repogave.setText(MyApplication.currencySymbol + "0");
                tvBalance.setTextColor(getResources().getColor(R.color.headingTxtColor));
                tvBalance.setText(MyApplication.currencySymbol + "0");
                linearNO.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.INVISIBLE);
                // A trxCount of 0 means nothing was loaded at all, so the no-transaction view
                // appears. Otherwise only the chosen period is empty.
                if (trxCount ==0){
                    linearNoTransaction.setVisibility(View.VISIBLE);
                }else {
                    linearNoTransaction.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds arrayList from fullList for the current bounds, keeping entries whose day lies
     * between them with both ends included, then hands over to loadtopData.
     */
    public void loadDateWiseData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        arrayList.clear();
        if (!startDate.isEmpty() && !endDate.isEmpty()){
            txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
            txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
            if (fullList.size() > 0) {
                for (int i=0;i<fullList.size();i++){
                    String date = fullList.get(i).getDate();
                    Date date1 = null;
                    try {
                        // parse reads only the leading yyyy-MM-dd and ignores the rest. An entry
                        // at 18:30 on the end day therefore parses to that day's midnight, equals
                        // end, and is kept.
                        date1 = dateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date start = null;
                    try {
                        start = dateFormat.parse(startDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date end = null;
                    try {
                        end = dateFormat.parse(endDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An entry whose date doesn't parse is left out, as is every entry when either
                    // bound fails to parse.
                    if (date1!=null && start!=null && end!=null) {
                        if (date1.getTime() >= start.getTime() && date1.getTime() <= end.getTime()) {
                            arrayList.add(fullList.get(i));
                        }
                    }
                }
            }
        }else {
            // Without both bounds, every entry is kept in fullList order.
            arrayList.addAll(fullList);
        }

        loadtopData();
    }

    /**
     * Picks one day and uses it as both bounds, so the range covers exactly that day and
     * findDateFilter labels it Single Day.
     */
    public void singleDate(){
        calenderLanguage();
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AdvancePaymnetDashboard.this,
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
                        if (monthOfYear + 1 < 10) {
                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }
                        // Both bounds get the same text, and the inclusive comparison in
                        // loadDateWiseData then keeps only entries of that day.
                        startDate = year + "-" + monthText + "-" + dayText;
                        endDate=year + "-" + monthText + "-" + dayText;
                        txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        loadDateWiseData();
                    }
                }, mYear, mMonth, mDay);
        // The same fixed lower limit as the other pickers. No upper limit is set, and the dialog
        // opens on today.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        datePickerDialog.show();
    }

    /**
     * Main-thread export: builds the HTML at once with finalPrint, loads it into an off-screen
     * WebView, and starts the print only after the page has finished loading.
     */
    private void doPrint() {
        progressDialog.show();
        // The WebView is not attached to any layout; it exists only to lay out the HTML for
        // printing.
        WebView webView = new WebView(getApplicationContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
            // createPrintJob runs from this callback, once the HTML has been laid out.
            @Override
            public void onPageFinished(WebView view, String url) {
                createPrintJob(view);
            }
        });
        String languageValue = SharedPreferenceClass.getValue("language", "");
        String html = finalPrint();
        // The asset base URL lets fonts/roboto.ttf, image/logo.png and image/phone_call.png named
        // in the HTML load from the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/HTML", "UTF-8", null);
    }

    /**
     * Prints the loaded page to an A4 PDF in the app's Documents folder through pdfPrint. After
     * 3000 ms it either shares or previews the file, depending on share.
     */
    private void createPrintJob(WebView mWebView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            // A4 at 600 dpi with no margins; the HTML's own fixed header and footer blocks provide
            // the page spacing.
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf",
                            "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            // App-specific external Documents folder. A failure to create it is only logged, and
            // printing still goes ahead.
            File filePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!filePath.exists()) {
                if (filePath.mkdirs()) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }

            pdfPrint pdfPrinter = new pdfPrint(attributes, this);
            PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter(jobName);
            // The millisecond timestamp keeps file names distinct between exports.
            String fileName = "Customer_Ledger_Report_" + String.valueOf(System.currentTimeMillis()) + ".pdf";
            // printNew receives the adapter, the folder, the file name and the cache directory
            // path.
            pdfPrinter.printNew(printAdapter, filePath, fileName, this.getCacheDir().getPath());

            if (share) {
                Handler handler = new Handler();
                // The share step runs 3000 ms after printNew returns and then takes the file from
                // the captured folder and name.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        share = false;
                        // pdfFile is set from the same folder and name used for printing, so
                        // shareImageToWhatsapp and the sheet callbacks read this file.
                        pdfFile = new File(filePath.getAbsolutePath(), fileName);
                        boolean whatsapp = appInstalledOrNot("com.whatsapp");
                        boolean w4b = appInstalledOrNot("com.whatsapp.w4b");
                        boolean gbWhatsapp = appInstalledOrNot("com.gbwhatsapp");
                        // Same target choice as in PdfReceiver. Here only IllegalStateException is
                        // caught, which is what showing a fragment after the activity state was
                        // saved throws.
                        if (whatsapp && w4b){
                            try {
                                WhatsappBottomSheet whatsappBottomSheet = new WhatsappBottomSheet();
                                whatsappBottomSheet.show(getSupportFragmentManager(),
                                        "whatsappBottomSheet");
                            }catch (IllegalStateException e){
                                e.printStackTrace();
                            }
                        }else if (whatsapp) {
                            shareImageToWhatsapp("com.whatsapp");
                        }else if (gbWhatsapp) {
                            shareImageToWhatsapp("com.gbwhatsapp");
                        } else if (w4b) {
                            shareImageToWhatsapp("com.whatsapp.w4b");
                        } else {
                            Toast.makeText(AdvancePaymnetDashboard.this, "Whatsapp not installed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 3000); // 3000 milliseconds delay
            } else {
                // Preview also waits 3000 ms, and any error in that step is only logged.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            File pdfFile = new File(filePath.getAbsolutePath(), fileName);
                            previewPdf(getApplicationContext(), pdfFile);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        }catch (Exception e){
            // A failure while setting up the print closes the dialog and shows the exception
            // message.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callback from WhatsappBottomSheet when the plain package is picked; pdfFile was set before
     * the sheet was shown.
     */
    @Override
    public void onWhatsappClicked() {
        shareImageToWhatsapp("com.whatsapp");
    }

    /**
     * Callback from WhatsappBottomSheet when the w4b package is picked.
     */
    @Override
    public void onWhatsapp4bClicked() {
        shareImageToWhatsapp("com.whatsapp.w4b");
    }

    /**
     * Sends pdfFile to the given package through ACTION_SEND. If that app can't take it,
     * startActivity throws and the error is only logged.
     */
    private void shareImageToWhatsapp(String whatsapp) {
        try {
            // getUriForFile turns the file into a content URI under the named provider authority.
            // It throws when the file lies outside the provider's configured paths, and the catch
            // below absorbs that.
            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digikhata.fileprovider", pdfFile);
            // Minimize is set to false so the onResume after returning from the share app skips
            // the lock once.
            Minimize = false;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(whatsapp);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The grant flags let the receiving app open the content URI, which it couldn't read
            // otherwise.
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(shareIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the statement HTML for arrayList. It needs a non-empty arrayList, which the export
     * buttons check, because the first and last rows are read directly. Two near-identical
     * templates follow: with MyApplication.pdfBold every element carries the roboto font at weight
     * 600, otherwise the font is declared once on body.
     */
    private String finalPrint(){
        String headerDate="", headerDateStart="", bill="";
        String amount="", subAmount="", details="", transactionDate="";
        String timeStamp="";
        // After loadtopData, arrayList is the reverse of server order, so reversing a copy gives
        // rows in fullList order, and index 0 is the first entry of the period in that order.
        ArrayList<CommonModel> reverseList=new ArrayList<>(arrayList);
        Collections.reverse(reverseList);
        // Header period: the chosen range, or without one, from the first row's date to the
        // current time given by current_date_time.
        if (!startDate.isEmpty() && !endDate.isEmpty()){
            headerDate=dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate);
            headerDateStart=dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate);
        }else {
            headerDate=dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time());
            headerDateStart=dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate());
        }
        // userName and pdfPhone fill the fixed header block on each printed page.
        String userName = SharedPreferenceClass.getValue("username","");
        // Generation time for the Report Generated line, in 12-hour form with an am or pm marker.
        SimpleDateFormat debtor = new SimpleDateFormat("hh:mm aa | dd MMM yy",Locale.US);
        timeStamp = debtor.format(new Date());
        String pdfPhone="";
        String savedPhone = SharedPreferenceClass.getValue("phone", "");
        // The OTP phone number is preferred, and the saved phone value is the fallback.
        String cPhone = NewOTPActivity.getPREF_PhoneNumber(this);
        if (cPhone!=null && !cPhone.isEmpty()){
            pdfPhone=cPhone;
        }else {
            pdfPhone=savedPhone;
        }
        // Keeps digits only, then swaps a leading 92 for 0; +92 followed by ten digits becomes 0
        // followed by the same ten digits.
        pdfPhone = pdfPhone.replaceAll("[^0-9]", "");
        if(pdfPhone.startsWith("92")) pdfPhone = pdfPhone.replaceFirst("92", "0");
        // Link used on the header logo and on the footer's install button, read from preferences
        // with a built-in default.
        String smsLink = SharedPreferenceClass.getValue("smsLink", "https://app.example/install");
        // pdfBold selects the template in which each element carries inline roboto styling at
        // weight 600.
        if (MyApplication.pdfBold){
            String html = "<head>" +
                    "    <style>" +
                    "@font-face {" +
                    "    font-family: roboto;" +
                    "    src: url('fonts/roboto.ttf')" +
                    "}" +
                    "        body {" +
                    "            margin: 0px;" +
                    "        }" +
                    "        " +
                    "        .footer {" +
                    "            position: fixed;" +
                    "            bottom: 0;" +
                    "            background: #e74425;" +
                    "            color: white;" +
                    "        }" +
                    "        .heading {" +
                    "            display: table-header-group;" +
                    "        }" +
                    "        " +
                    "        " +
                    "        @media print {" +
                    "            .header {" +
                    "                position: fixed;" +
                    "                top: 0;" +
                    "            }" +
                    "            .footer {" +
                    "                position: fixed;" +
                    "                bottom: 0;" +
                    "            }" +
                    "            @page {" +
                    "                margin: 0px;" +
                    "            }" +
                    "        }" +
                    "        .footer, .footer-space {" +
                    "            height: 75px;" +
                    "            width: 100%;" +
                    "        }" +
                    "        .header, .header-space {" +
                    "            height: 80px;" +
                    "            width: 100%;" +
                    "        }" +
                    "        .app-link {" +
                    "            text-decoration: none;" +
                    "            color: white;" +
                    "        }" +
                    "        .transaction-table td {" +
                    "            padding: 10px;" +
                    "            border: 1px solid darkgray;" +
                    "        }" +
                    "        .transaction-table th {" +
                    "            padding: 10px !important;" +
                    "            background: #f0f2f5 ;" +
                    "        }" +
                    "        .transaction-table {" +
                    "            border-radius: 5px;" +
                    "            border-collapse: collapse;" +
                    "            width: 100%;" +
                    "            border-spacing: 0px;" +
                    "            border: 1px solid darkgray;" +
                    "        }" +
                    "        .install-btn {" +
                    "            background: white;" +
                    "            padding: 5px;" +
                    "            font-size: 11px;" +
                    "            text-decoration: none;" +
                    "            font-weight: 700;" +
                    "            margin-left: 15px;" +
                    "            border-radius: 4px;" +
                    "        }" +
                    "        .call-btn {" +
                    "            color: white;" +
                    "            text-decoration: none;" +
                    "        }" +
                    "        .font-10 {" +
                    "            font-size: 10px;" +
                    "        }" +
                    "        .amount-td {" +
                    "            padding-top: 10px;" +
                    "            padding-bottom: 7px;" +
                    "            text-align: right;" +
                    "            word-break: break-word;" +
                    "        }" +
                    "        .color-green {" +
                    "            background: #E5FFF2  !important;" +
                    "        }" +
                    "        .color-red {" +
                    "            background: #FFEDED  !important;" +
                    "        }" +
                    "        .text-center {" +
                    "            text-align: center;" +
                    "        }" +
                    "        .border-bottom {" +
                    "            border-bottom: 1px solid darkgray;" +
                    "        }" +
                    "        .grand-total {" +
                    "            margin-top: 10px;" +
                    "        }" +
                    "        .total-balance-box {" +
                    "            width: 100%;" +
                    "            margin-bottom: 15px;" +
                    "            border: 1px solid darkgray;" +
                    "        }" +
                    "        .total-balance-box table {" +
                    "            width: 100%;" +
                    "            line-height: 1.4;" +
                    "            font-size: 12px;" +
                    "            font-weight: 500;" +
                    "            padding-top: 20px;" +
                    "            padding-bottom: 20px;" +
                    "            padding-left: 10px;" +
                    "            padding-right: 10px;" +
                    "            text-align: center;" +
                    "        }" +
                    "        .red-color {" +
                    "            color: #F00000;" +
                    "        }" +
                    "        .green-color {" +
                    "            color: #009900;" +
                    "        }" +
                    "        .zero-color{" +
                    "            color: #9494b8;" +
                    "        }" +
                    "        .empty-table {" +
                    "            width: 0px !important;" +
                    "            padding: 0px !important;" +
                    "            margin-top: 7px !important;" +
                    "        }" +
                    "        .td-line {" +
                    "            height: 100px;" +
                    "            border-right: 1px solid darkgray;" +
                    "            padding: 0px;" +
                    "        }" +
                    "        .text-left {" +
                    "            text-align: left !important;" +
                    "        }" +
                    "        .gray-color {" +
                    "            color: gray !important;" +
                    "        }" +
                    "        .border-left-zero {" +
                    "            border-left: 0px !important;" +
                    "        }" +
                    "        .border-right-zero {" +
                    "            border-right: 0px !important;" +
                    "        }" +
                    "        .padding-left-ten {" +
                    "            padding-left: 10px !important;" +
                    "        }" +
                    "                .padding-right-zero{" +
                    "            padding-right: 0px !important;" +
                    "        }" +
                    "                .padding-left-zero{" +
                    "            padding-left: 0px !important;" +
                    "        }" +
                    "                .balance-amount{" +
                    "            font-size: 13px !important;" +
                    "            font-weight: 700;" +
                    "        }" +
                    "    </style>" +
                    "</head>" +
                    "<body>" +
                    "" +
                    "<table style='width: 100%;'>" +
                    "    <thead>" +
                    "    <tr>" +
                    "        <td>" +
                    "            <div class='header-space'>&nbsp;</div>" +
                    "        </td>" +
                    "    </tr>" +
                    "    </thead>" +
                    "" +
                    "    <tbody>" +
                    "    <tr>" +
                    "        <td style='padding: 25px'>" +
                    "" +
                    "            <div style='text-align: center'>" +
                    "                <h2 style='margin: 0px; font-family: roboto;'>" + name + " Statement</h2>";
            // A +92 prefix becomes 0 and any other + is dropped. With no phone, an empty paragraph
            // keeps the same spacing.
            if (phone != null && !phone.isEmpty()) {
                html = html + "                <p class='gray-color' style='margin-bottom: 0px; margin-top: 5px; font-family: roboto; font-weight:600 !important;'>Phone Number: " +
                        phone.replace("+92", "0").replace("+","") + "</p>";
            } else {
                html = html + "                <p class='gray-color' style='margin-bottom: 0px; margin-top: 5px; font-family: roboto; font-weight:600 !important;'></p>";
            }
            // The period line shows headerDateStart and headerDate as worked out above.
            html = html + "                <p class='gray-color' style='margin-top: 5px; font-family: roboto; font-weight:600 !important;'>(" + headerDateStart + " - " + headerDate + ")</p>" +
                    "            </div>" +
                    "" +
                    "            <div class='total-balance-box'>" +
                    "                <table style='width: 100%; padding: 0px;'>" +
                    "                    <tr>" +
                    "                        <td>" +
                    "" +
                    "                            <table class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>Opening Balance</td>" +
                    "                                </tr>";
            // Opening balance: the first row is found in fullList by matching both its running
            // total and its date, and the running total of the entry before it is taken. A match
            // at index 0, or no match, gives 0.
            int index = 0;
            for (int f = 0; f < fullList.size(); f++) {
                if (reverseList.get(0).getTotal_after_each_transaction() == fullList.get(f).getTotal_after_each_transaction() &&
                        reverseList.get(0).getDate().equals(fullList.get(f).getDate())) {
                    index = f;
                    break;
                }
            }
            double ob = 0;
            // Example: fullList totals of 100, 250, 180 and 300 with a period starting at the
            // third entry give index 2 and an opening balance of 250.
            if (index>0) ob = fullList.get(index-1).getTotal_after_each_transaction();
            // A positive balance is labelled as the user will give and shown in red. A negative
            // one is labelled will get, shown in green without its sign, and zero reads settled.
            if (ob > 0) {
                String openBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(ob);
                html = html +"                                <tr>" +
                        "                                    <td class='red-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + openBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(" + name + " will give)</td>" +
                        "                                </tr>";
                // The date under the opening balance is the range start, or the first row's own
                // date when no range is set.
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate()) + ")</td>" +
                            "                                </tr>";
                }

            } else if (ob < 0) {
                String openBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(ob));
                html = html +"                                <tr>" +
                        "                                    <td class='green-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + openBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(" + name + " will get)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate()) + ")</td>" +
                            "                                </tr>";
                }

            } else {
                String openBalancePrint = MyApplication.currencySymbol + "0";
                html = html +"                                <tr>" +
                        "                                    <td class='zero-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + openBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(settled)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate()) + ")</td>" +
                            "                                </tr>";
                }
            }
            // Total Debit shows repogave and Total Credit shows repogot. Both were set by
            // calculateBalances for this same period, because loadtopData ran before any export.
            html = html +"                            </table>" +
                    "" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='text-left' style='padding-bottom: 42px; padding-top: 0px'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>Total Debit (-)</td>" +
                    "                                </tr>" +
                    "                                <tr>" +
                    "                                    <td class='red-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + repogave.getText().toString() + "</td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table style='padding-bottom: 42px; padding-top: 0px' class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>Total Credit (+)</td>" +
                    "                                </tr>" +
                    "                                <tr>" +
                    "                                    <td class='green-color balance-amount font-12' style='font-family: roboto; font-weight:600 !important;'>" + repogot.getText().toString() + "</td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "" +
                    "                            <table class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>Net Balance</td>" +
                    "                                </tr>";
            // Net balance is the running total after the last row of the period. Its date is the
            // range end or, without a range, the current time.
            double balanceAmount = reverseList.get(reverseList.size() - 1).getTotal_after_each_transaction();
            if (balanceAmount > 0) {
                String netBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(balanceAmount);
                html = html +"                                <tr>" +
                        "                                    <td class='red-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + netBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(" + name + " will give)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time()) + ")</td>" +
                            "                                </tr>";
                }

            } else if (balanceAmount < 0) {
                String netBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(balanceAmount));
                html = html +"                                <tr>" +
                        "                                    <td class='green-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + netBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(" + name + " will get)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time()) + ")</td>" +
                            "                                </tr>";
                }

            } else {
                String netBalancePrint = MyApplication.currencySymbol + "0";
                html = html +"                                <tr>" +
                        "                                    <td class='zero-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + netBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(settled)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    html = html +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time()) + ")</td>" +
                            "                                </tr>";
                }

            }

            html = html + "                            </table>" +
                    "" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>Running Balance</td>" +
                    "                                </tr>";
            // Running balance is the total after the last entry of the whole of fullList, whatever
            // period is chosen, and in every case it is dated with the current time.
            double lastBalance = 0;
            if (fullList.size() > 0){
                lastBalance = fullList.get(fullList.size()-1).getTotal_after_each_transaction();
            }
            if (lastBalance > 0) {
                String runningBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(lastBalance);
                String todayDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time());
                html = html + "                                <tr>" +
                        "                                    <td class='red-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + runningBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(" + name + " will give)</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + todayDate + ")</td>" +
                        "                                </tr>";

            } else if (lastBalance < 0) {
                String runningBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(lastBalance));
                String todayDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time());
                html = html +"                                <tr>" +
                        "                                    <td class='green-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + runningBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(" + name + " will get)</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + todayDate + ")</td>" +
                        "                                </tr>";

            } else {
                String runningBalancePrint = MyApplication.currencySymbol + "0";
                String todayDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time());
                html = html +"                                <tr>" +
                        "                                    <td class='zero-color balance-amount' style='font-family: roboto; font-weight:600 !important;'>" + runningBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='font-family: roboto; font-weight:600 !important;'>(settled)</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='padding-top: 5px; font-family: roboto; font-weight:600 !important;'>(on " + todayDate + ")</td>" +
                        "                                </tr>";

            }

            // Date shown in the table's opening-balance row: the range start, or the first entry's
            // date.
            String printStartDate = "";
            if (!startDate.isEmpty() && !endDate.isEmpty()) {
                printStartDate = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate);

            } else {
                printStartDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate());

            }
            // The entry count is the size of the period, followed by the tvSpinner label as
            // findDateFilter last set it.
            html = html +"                            </table>" +
                    "                        </td>" +
                    "" +
                    "                    </tr>" +
                    "                </table>" +
                    "            </div>" +
                    "" +
                    "            <p style='font-family: roboto; font-weight:600 !important;'>No. of Entries: " + (reverseList.size()) + " (" + tvSpinner.getText().toString().trim() + ")</p>" +
                    "            <table class='font-12 transaction-table'>" +
                    "                <thead class='heading'>" +
                    "                <tr>" +
                    "                    <th style='width: 15%; text-align: left; font-size: 14px; font-family: roboto; font-weight:600 !important;'>Date</th>" +
                    "                    <th style='width: 28%; text-align: left; font-family: roboto; font-weight:600 !important; font-size: 14px;'>Details</th>" +
                    "                    <th style='width: 18%; text-align: right; font-family: roboto; font-weight:600 !important; font-size: 14px;'>Debit (-)</th>" +
                    "                    <th style='width: 18%; text-align: right; font-family: roboto; font-weight:600 !important; font-size: 14px;'>Credit (+)</th>" +
                    "                    <th style='width: 21%; text-align: right; font-family: roboto; font-weight:600 !important; font-size: 14px;'>Balance</th>" +
                    "                </tr>" +
                    "                </thead>" +
                    "                <tbody class=''>" +
                    "                " +
                    "                <tr class='text-center border-bottom'>" +
                    "                    <td class='amount-td text-left  border-right-zero padding-left-ten padding-right-zero' style='font-size: 11px; font-family: roboto; font-weight:600 !important;'>" + printStartDate + "</td>" +
                    "                    <td class='amount-td text-left border-left-zero  border-right-zero padding-left-ten' style='font-size: 14px; font-family: roboto; font-weight:600 !important;'></td>" +
                    "                    <td class='amount-td text-left border-left-zero  border-right-zero padding-left-ten' style='font-size: 14px; font-family: roboto; font-weight:600 !important;'></td>" +
                    "                    <td class='amount-td text-left border-left-zero  border-right-zero padding-left-ten' style='font-size: 14px; font-family: roboto; font-weight:600 !important;'></td>";
            // The opening row ends with the balance marked dr when positive and cr when negative,
            // and without a marker when zero.
            if (ob > 0) {
                String obFinal = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(ob);
                html = html +"                    <td class='amount-td border-left-zero padding-left-zero' style='font-size: 11px; font-family: roboto; font-weight:600 !important;'>(Opening Balance: " + obFinal + " dr)</td>" +
                        "                </tr>";
            } else if (ob < 0) {
                String obFinal = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(ob));
                html = html +"                    <td class='amount-td border-left-zero padding-left-zero' style='font-size: 11px; font-family: roboto; font-weight:600 !important;'>(Opening Balance: " + obFinal + " cr)</td>" +
                        "                </tr>";
            } else {
                String obFinal = MyApplication.currencySymbol + "0";
                html = html +"                    <td class='amount-td border-left-zero padding-left-zero' style='font-size: 11px; font-family: roboto; font-weight:600 !important;'>(Opening Balance: " + obFinal + ")</td>" +
                        "                </tr>";
            }
            // One table row per entry, in fullList order.
            for (int e = 0; e < reverseList.size(); e++) {
                CommonModel commonModel = reverseList.get(e);
                transactionDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", commonModel.getDate());
                amount = commonModel.getAmount();
                subAmount = commonModel.getSubamount();
                details = commonModel.getNotes();
                bill = commonModel.getBill();
                // A non-empty bill is added after the details, on a new line only when there are
                // details. loadDataFromServer stores an empty bill, so nothing is added for its
                // entries.
                if (bill != null) {
                    if (!bill.isEmpty()) {
                        if (details!=null && !details.isEmpty()){
                            bill = "<br>Bill No. " + bill;
                        }else {
                            bill = "Bill No. " + bill;
                        }
                    }else {
                        bill = "";
                    }
                }
                html = html + "                <tr class='text-center border-bottom'>" +
                        "                    <td class='amount-td text-left  border-right-zero padding-left-ten' style='font-family: roboto; font-weight:600 !important;'>" + transactionDate + "</td>" +
                        "                    <td class='amount-td text-left border-left-zero padding-left-ten' style='font-family: roboto; font-weight:600 !important;'>" +
                        "                        " + details + bill +
                        "                    </td>";

                // The debit cell stays empty for 0 or 0.0. Otherwise the text is parsed and
                // US-formatted, so 1500 becomes 1,500.
                if (amount != null && !amount.equals("0") && !amount.equals("0.0")) {
                    double d=Double.parseDouble(amount);
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(d);
                    html = html + "                    <td class='amount-td color-red' style='font-family: roboto; font-weight:600 !important;'>" + amountPrint + "</td>";
                } else {
                    html = html + "                    <td class='amount-td color-red' style='font-family: roboto; font-weight:600 !important;'></td>";
                }

                // The credit cell follows the same rule, on the green column.
                if (subAmount != null && !subAmount.equals("0") && !subAmount.equals("0.0")) {
                    double d=Double.parseDouble(subAmount);
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(d);
                    html = html + "                    <td class='amount-td color-green' style='font-family: roboto; font-weight:600 !important;'>" + amountPrint + "</td>";
                } else {
                    html = html + "                    <td class='amount-td color-green' style='font-family: roboto; font-weight:600 !important;'></td>";
                }
                // Balance cell: positive with dr in red, negative with cr in green without the
                // sign, zero with no marker.
                double finalAmount = commonModel.getTotal_after_each_transaction();
                if (finalAmount > 0) {
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(finalAmount);
                    html = html + "                    <td class='amount-td red-color' style='font-family: roboto; font-weight:600 !important;'>" + amountPrint + " dr" + "</td>" +
                            "                </tr>";
                } else if (finalAmount < 0) {
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(finalAmount));
                    html = html + "                    <td class='amount-td green-color' style='font-family: roboto; font-weight:600 !important;'>" + amountPrint + " cr</td>" +
                            "                </tr>";
                } else {
                    String amountPrint = MyApplication.currencySymbol + "0";
                    html = html + "                    <td class='amount-td zero-color' style='font-family: roboto; font-weight:600 !important;'>" + amountPrint + "</td>" +
                            "                </tr>";
                }
                // In background mode each row reports its index and the total row count to
                // reportProgress, together with the shared dialog.
                if (MyApplication.loadDataOnBG){
                    reportProgress(e,reverseList.size(),progressDialog);
                }
            }
            // The grand total row reuses the two total views and the net balance worked out above.
            html = html + "                </tbody>" +
                    "            </table>" +
                    "" +
                    "            <table class='font-12 transaction-table grand-total'>" +
                    "                <thead class='heading'>" +
                    "                <tr style='background-color: #eef1f375;'>" +
                    "                    <th style='width: 41%; text-align: left; padding-left: 10px !important; font-family: roboto; font-weight:600 !important;'>Grand Total</th>" +
                    "                    <th style='width: 20%; text-align: right; font-family: roboto; font-weight:600 !important;'>" + repogave.getText().toString() + "</th>" +
                    "                    <th style='width: 18%; text-align: right; font-family: roboto; font-weight:600 !important;'>" + repogot.getText().toString() + "</th>";
            if (balanceAmount > 0) {
                String totalAmount = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(balanceAmount);
                html = html + "                    <th style='width: 21%; text-align: right; font-family: roboto; font-weight:600 !important;'>" + totalAmount + " dr</th>" +
                        "                </tr>";
            } else if (balanceAmount < 0) {
                String totalAmount = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(balanceAmount));
                html = html + "                    <th style='width: 21%; text-align: right; font-family: roboto; font-weight:600 !important;'>" + totalAmount + " cr</th>" +
                        "                </tr>";
            } else {
                String totalAmount = MyApplication.currencySymbol + "0";
                html = html + "                    <th style='width: 21%; text-align: right; font-family: roboto; font-weight:600 !important;'>" + totalAmount + "</th>" +
                        "                </tr>";
            }
            // The same link is used on the header logo and on the footer's install button.
            String dyanamicLink = smsLink;
            html = html + "                </thead>" +
                    "            </table>" +
                    "            <p class='font-10' style='font-family: roboto; font-weight:600 !important;'>Report Generated : " + timeStamp + "</p>" +
                    "" +
                    "        </td>" +
                    "    </tr>" +
                    "    </tbody>" +
                    "" +
                    "    <tfoot>" +
                    "    <tr>" +
                    "        <td>" +
                    "            <div class='footer-space'>&nbsp;</div>" +
                    "        </td>" +
                    "    </tr>" +
                    "    </tfoot>" +
                    "" +
                    "</table>" +
                    "" +
                    "<div class='header' >" +
                    "    <div style='color: white; padding: 25px 25px; background: #e74425; font-size: 20px;'>" +
                    "        <a class='app-link' href='" + dyanamicLink + "'>" +
                    "            <img src='image/logo.png' style='width: 100px; float: right; margin-top: -3px;'>" +
                    "        </a>" +
                    "        <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap; font-family: roboto; font-weight:600 !important;'>" + userName + "</p>" +
                    "<p style='margin: 0px !important; font-size: 12px; font-family: roboto; font-weight:600 !important;'>" + pdfPhone + "</p>" +
                    "    </div>" +
                    "</div>" +
                    "" +
                    "<div class='footer' style='margin-top: 10px' >" +
                    "    <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                    "        <a class='call-btn'  style='float: right;  margin-top: 20px; font-family: roboto; font-weight:600 !important;' href='tel:+923000000000'><span><img src='image/phone_call.png' alt=''></span> Help: +92 300 000 0000</a>" +
                    "        <p style='font-family: roboto; font-weight:600 !important;'>Start Using Ledger App Now <a href='" + dyanamicLink + "' class='install-btn'>INSTALL</a></p>" +
                    "    </div>" +
                    "</div>" +
                    "" +
                    "</body>" +
                    "" +
                    "</html>" +
                    "";

            return html;
        }else {
            // Non-bold template: the same structure and the same numbers as above, with the font
            // declared once on body instead of on each element.
            String head = "<head>" +
                    "    <title>Customer Statement</title>" +
                    "    <style>" +
                    "@font-face {" +
                    "    font-family: jameelnoorinastaleeq;" +
                    "    src: url('fonts/roboto.ttf')" +
                    "}" +
                    "        body {" +
                    "            font-family: 'jameelnoorinastaleeq', serif !important;" +
                    "            margin: 0px;" +
                    "        }" +
                    "        " +
                    "        .footer {" +
                    "            position: fixed;" +
                    "            bottom: 0;" +
                    "            background: #e74425;" +
                    "            color: white;" +
                    "        }" +
                    "        .heading {" +
                    "            display: table-header-group;" +
                    "        }" +
                    "        " +
                    "        " +
                    "        @media print {" +
                    "            .header {" +
                    "                position: fixed;" +
                    "                top: 0;" +
                    "            }" +
                    "            .footer {" +
                    "                position: fixed;" +
                    "                bottom: 0;" +
                    "            }" +
                    "            @page {" +
                    "                margin: 0px;" +
                    "            }" +
                    "        }" +
                    "        .footer, .footer-space {" +
                    "            height: 75px;" +
                    "            width: 100%;" +
                    "        }" +
                    "        .header, .header-space {" +
                    "            height: 80px;" +
                    "            width: 100%;" +
                    "        }" +
                    "        .app-link {" +
                    "            text-decoration: none;" +
                    "            color: white;" +
                    "        }" +
                    "        .transaction-table td {" +
                    "            padding: 10px;" +
                    "            border: 1px solid darkgray;" +
                    "        }" +
                    "        .transaction-table th {" +
                    "            padding: 10px !important;" +
                    "            background: #f0f2f5 ;" +
                    "        }" +
                    "        .transaction-table {" +
                    "            border-radius: 5px;" +
                    "            border-collapse: collapse;" +
                    "            width: 100%;" +
                    "            border-spacing: 0px;" +
                    "            border: 1px solid darkgray;" +
                    "        }" +
                    "        .install-btn {" +
                    "            background: white;" +
                    "            padding: 5px;" +
                    "            font-size: 11px;" +
                    "            text-decoration: none;" +
                    "            font-weight: 700;" +
                    "            margin-left: 15px;" +
                    "            border-radius: 4px;" +
                    "        }" +
                    "        .call-btn {" +
                    "            color: white;" +
                    "            text-decoration: none;" +
                    "        }" +
                    "        .font-10 {" +
                    "            font-size: 10px;" +
                    "        }" +
                    "        .amount-td {" +
                    "            padding-top: 10px;" +
                    "            padding-bottom: 7px;" +
                    "            text-align: right;" +
                    "            word-break: break-word;" +
                    "        }" +
                    "        .color-green {" +
                    "            background: #E5FFF2  !important;" +
                    "        }" +
                    "        .color-red {" +
                    "            background: #FFEDED  !important;" +
                    "        }" +
                    "        .text-center {" +
                    "            text-align: center;" +
                    "        }" +
                    "        .border-bottom {" +
                    "            border-bottom: 1px solid darkgray;" +
                    "        }" +
                    "        .grand-total {" +
                    "            margin-top: 10px;" +
                    "        }" +
                    "        .total-balance-box {" +
                    "            width: 100%;" +
                    "            margin-bottom: 15px;" +
                    "            border: 1px solid darkgray;" +
                    "        }" +
                    "        .total-balance-box table {" +
                    "            width: 100%;" +
                    "            line-height: 1.4;" +
                    "            font-size: 12px;" +
                    "            font-weight: 500;" +
                    "            padding-top: 20px;" +
                    "            padding-bottom: 20px;" +
                    "            padding-left: 10px;" +
                    "            padding-right: 10px;" +
                    "            text-align: center;" +
                    "        }" +
                    "        .red-color {" +
                    "            color: #F00000;" +
                    "        }" +
                    "        .green-color {" +
                    "            color: #009900;" +
                    "        }" +
                    "        .zero-color{" +
                    "            color: #9494b8;" +
                    "        }" +
                    "        .empty-table {" +
                    "            width: 0px !important;" +
                    "            padding: 0px !important;" +
                    "            margin-top: 7px !important;" +
                    "        }" +
                    "        .td-line {" +
                    "            height: 100px;" +
                    "            border-right: 1px solid darkgray;" +
                    "            padding: 0px;" +
                    "        }" +
                    "        .text-left {" +
                    "            text-align: left !important;" +
                    "        }" +
                    "        .gray-color {" +
                    "            color: gray !important;" +
                    "        }" +
                    "        .border-left-zero {" +
                    "            border-left: 0px !important;" +
                    "        }" +
                    "        .border-right-zero {" +
                    "            border-right: 0px !important;" +
                    "        }" +
                    "        .padding-left-ten {" +
                    "            padding-left: 10px !important;" +
                    "        }" +
                    "                .padding-right-zero{" +
                    "            padding-right: 0px !important;" +
                    "        }" +
                    "                .padding-left-zero{" +
                    "            padding-left: 0px !important;" +
                    "        }" +
                    "                .balance-amount{" +
                    "            font-size: 13px !important;" +
                    "            font-weight: 700;" +
                    "        }" +
                    "    </style>" +
                    "</head>" +
                    "<body>" +
                    "" +
                    "<table style='width: 100%;'>" +
                    "    <thead>" +
                    "    <tr>" +
                    "        <td>" +
                    "            <div class='header-space'>&nbsp;</div>" +
                    "        </td>" +
                    "    </tr>" +
                    "    </thead>" +
                    "" +
                    "    <tbody>" +
                    "    <tr>" +
                    "        <td style='padding: 25px'>" +
                    "" +
                    "            <div style='text-align: center'>" +
                    "                <h2 style='margin: 0px'>" + name + " Statement</h2>";
            // Phone line built as in the bold template.
            if (phone != null && !phone.isEmpty()) {
                head = head + "                <p class='gray-color' style='margin-bottom: 0px; margin-top: 5px;'>Phone Number: " +
                        phone.replace("+92", "0").replace("+","") + "</p>";
            } else {
                head = head + "                <p class='gray-color' style='margin-bottom: 0px; margin-top: 5px;'></p>";
            }
            // The period line uses the same headerDateStart and headerDate as the bold template.
            head = head + "                <p class='gray-color' style='margin-top: 5px'>(" + headerDateStart + " - " + headerDate + ")</p>" +
                    "            </div>" +
                    "" +
                    "            <div class='total-balance-box'>" +
                    "                <table style='width: 100%; padding: 0px;'>" +
                    "                    <tr>" +
                    "                        <td>" +
                    "" +
                    "                            <table class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12'>Opening Balance</td>" +
                    "                                </tr>";
            // Same opening-balance lookup as in the bold template: the first row is matched in
            // fullList by running total and date, and the entry before it supplies the balance.
            int index = 0;
            for (int f = 0; f < fullList.size(); f++) {
                if (reverseList.get(0).getTotal_after_each_transaction() == fullList.get(f).getTotal_after_each_transaction() &&
                        reverseList.get(0).getDate().equals(fullList.get(f).getDate())) {
                    index = f;
                    break;
                }
            }
            double ob = 0;
            // A match at index 0 or no match leaves the opening balance at 0, shown as settled.
            if (index>0) ob = fullList.get(index-1).getTotal_after_each_transaction();
            if (ob > 0) {
                String openBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(ob);
                head = head +"                                <tr>" +
                        "                                    <td class='red-color balance-amount'>" + openBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(" + name + " will give)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate()) + ")</td>" +
                            "                                </tr>";
                }

            } else if (ob < 0) {
                String openBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(ob));
                head = head +"                                <tr>" +
                        "                                    <td class='green-color balance-amount'>" + openBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(" + name + " will get)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate()) + ")</td>" +
                            "                                </tr>";
                }

            } else {
                String openBalancePrint = MyApplication.currencySymbol + "0";
                head = head +"                                <tr>" +
                        "                                    <td class='zero-color balance-amount'>" + openBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(settled)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate()) + ")</td>" +
                            "                                </tr>";
                }
            }
            // The totals columns read repogave and repogot, as in the bold template.
            head = head +"                            </table>" +
                    "" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='text-left' style='padding-bottom: 42px; padding-top: 0px'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12'>Total Debit (-)</td>" +
                    "                                </tr>" +
                    "                                <tr>" +
                    "                                    <td class='red-color balance-amount'>" + repogave.getText().toString() + "</td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table style='padding-bottom: 42px; padding-top: 0px' class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12'>Total Credit (+)</td>" +
                    "                                </tr>" +
                    "                                <tr>" +
                    "                                    <td class='green-color balance-amount font-12'>" + repogot.getText().toString() + "</td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "" +
                    "                            <table class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12'>Net Balance</td>" +
                    "                                </tr>";
            // Net balance from the last row of the period, dated with the range end or the current
            // time.
            double balanceAmount = reverseList.get(reverseList.size() - 1).getTotal_after_each_transaction();
            if (balanceAmount > 0) {
                String netBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(balanceAmount);
                head = head +"                                <tr>" +
                        "                                    <td class='red-color balance-amount'>" + netBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(" + name + " will give)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time()) + ")</td>" +
                            "                                </tr>";
                }

            } else if (balanceAmount < 0) {
                String netBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(balanceAmount));
                head = head +"                                <tr>" +
                        "                                    <td class='green-color balance-amount'>" + netBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(" + name + " will get)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time()) + ")</td>" +
                            "                                </tr>";
                }

            } else {
                String netBalancePrint = MyApplication.currencySymbol + "0";
                head = head +"                                <tr>" +
                        "                                    <td class='zero-color balance-amount'>" + netBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(settled)</td>" +
                        "                                </tr>";
                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate) + ")</td>" +
                            "                                </tr>";
                } else {
                    head = head +"                                <tr>" +
                            "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time()) + ")</td>" +
                            "                                </tr>";
                }

            }

            head = head + "                            </table>" +
                    "" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='empty-table'>" +
                    "                                <tr>" +
                    "                                    <td class='td-line'></td>" +
                    "                                </tr>" +
                    "                            </table>" +
                    "                        </td>" +
                    "" +
                    "                        <td>" +
                    "                            <table class='text-left'>" +
                    "                                <tr>" +
                    "                                    <td class='gray-color font-12'>Running Balance</td>" +
                    "                                </tr>";
            // Running balance from the last entry of fullList, dated with the current time
            // whatever the period.
            double lastBalance = 0;
            if (fullList.size() > 0){
                lastBalance = fullList.get(fullList.size()-1).getTotal_after_each_transaction();
            }
            if (lastBalance > 0) {
                String runningBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(lastBalance);
                String todayDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time());
                head = head + "                                <tr>" +
                        "                                    <td class='red-color balance-amount'>" + runningBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(" + name + " will give)</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + todayDate + ")</td>" +
                        "                                </tr>";

            } else if (lastBalance < 0) {
                String runningBalancePrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(lastBalance));
                String todayDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time());
                head = head +"                                <tr>" +
                        "                                    <td class='green-color balance-amount'>" + runningBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(" + name + " will get)</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + todayDate + ")</td>" +
                        "                                </tr>";

            } else {
                String runningBalancePrint = MyApplication.currencySymbol + "0";
                String todayDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", current_date_time());
                head = head +"                                <tr>" +
                        "                                    <td class='zero-color balance-amount'>" + runningBalancePrint + "</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12'>(settled)</td>" +
                        "                                </tr>" +
                        "                                <tr>" +
                        "                                    <td class='gray-color font-12' style='padding-top: 5px'>(on " + todayDate + ")</td>" +
                        "                                </tr>";

            }

            // First-row date for the opening row: range start, or the first entry's own date.
            String printStartDate = "";
            if (!startDate.isEmpty() && !endDate.isEmpty()) {
                printStartDate = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate);

            } else {
                printStartDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", reverseList.get(0).getDate());

            }
            head = head +"                            </table>" +
                    "                        </td>" +
                    "" +
                    "                    </tr>" +
                    "                </table>" +
                    "            </div>" +
                    "" +
                    "            <p>No. of Entries: " + (reverseList.size()) + " (" + tvSpinner.getText().toString().trim() + ")</p>" +
                    "            <table class='font-12 transaction-table'>" +
                    "                <thead class='heading'>" +
                    "                <tr>" +
                    "                    <th style='width: 15%; text-align: left; font-weight: 600; font-size: 14px;'>Date</th>" +
                    "                    <th style='width: 28%; text-align: left; font-weight: 600; font-size: 14px;'>Details</th>" +
                    "                    <th style='width: 18%; text-align: right; font-weight: 600; font-size: 14px;'>Debit (-)</th>" +
                    "                    <th style='width: 18%; text-align: right; font-weight: 600; font-size: 14px;'>Credit (+)</th>" +
                    "                    <th style='width: 21%; text-align: right; font-weight: 600; font-size: 14px;'>Balance</th>" +
                    "                </tr>" +
                    "                </thead>" +
                    "                <tbody class=''>" +
                    "                " +
                    "                <tr class='text-center border-bottom'>" +
                    "                    <td class='amount-td text-left  border-right-zero padding-left-ten padding-right-zero' style='font-size: 11px;'>" + printStartDate + "</td>" +
                    "                    <td class='amount-td text-left border-left-zero  border-right-zero padding-left-ten' style='font-size: 14px;'></td>" +
                    "                    <td class='amount-td text-left border-left-zero  border-right-zero padding-left-ten' style='font-size: 14px;'></td>" +
                    "                    <td class='amount-td text-left border-left-zero  border-right-zero padding-left-ten' style='font-size: 14px;'></td>";
            // The opening row ends with the same dr, cr or plain marking as in the bold template.
            if (ob > 0) {
                String obFinal = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(ob);
                head = head +"                    <td class='amount-td border-left-zero padding-left-zero' style='font-size: 11px;'>(Opening Balance: " + obFinal + " dr)</td>" +
                        "                </tr>";
            } else if (ob < 0) {
                String obFinal = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(ob));
                head = head +"                    <td class='amount-td border-left-zero padding-left-zero' style='font-size: 11px;'>(Opening Balance: " + obFinal + " cr)</td>" +
                        "                </tr>";
            } else {
                String obFinal = MyApplication.currencySymbol + "0";
                head = head +"                    <td class='amount-td border-left-zero padding-left-zero' style='font-size: 11px;'>(Opening Balance: " + obFinal + ")</td>" +
                        "                </tr>";
            }
            // Row loop with the same logic as in the bold template, without per-cell font styling.
            for (int e = 0; e < reverseList.size(); e++) {
                CommonModel commonModel = reverseList.get(e);
                transactionDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", commonModel.getDate());
                amount = commonModel.getAmount();
                subAmount = commonModel.getSubamount();
                details = commonModel.getNotes();
                bill = commonModel.getBill();
                if (bill != null) {
                    if (!bill.isEmpty()) {
                        if (details!=null && !details.isEmpty()){
                            bill = "<br>Bill No. " + bill;
                        }else {
                            bill = "Bill No. " + bill;
                        }
                    }else {
                        bill = "";
                    }
                }
                head = head + "                <tr class='text-center border-bottom'>" +
                        "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>" + transactionDate + "</td>" +
                        "                    <td class='amount-td text-left border-left-zero padding-left-ten'>" +
                        "                        " + details + bill +
                        "                    </td>";

                // Debit and credit cells skip 0 and 0.0 and otherwise show the US-formatted
                // amount.
                if (amount != null && !amount.equals("0") && !amount.equals("0.0")) {
                    double d=Double.parseDouble(amount);
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(d);
                    head = head + "                    <td class='amount-td color-red'>" + amountPrint + "</td>";
                } else {
                    head = head + "                    <td class='amount-td color-red'></td>";
                }

                if (subAmount != null && !subAmount.equals("0") && !subAmount.equals("0.0")) {
                    double d=Double.parseDouble(subAmount);
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(d);
                    head = head + "                    <td class='amount-td color-green'>" + amountPrint + "</td>";
                } else {
                    head = head + "                    <td class='amount-td color-green'></td>";
                }
                // Balance cell marked dr, cr or plain by the sign of the running total.
                double finalAmount = commonModel.getTotal_after_each_transaction();
                if (finalAmount > 0) {
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(finalAmount);
                    head = head + "                    <td class='amount-td red-color'>" + amountPrint + " dr" + "</td>" +
                            "                </tr>";
                } else if (finalAmount < 0) {
                    String amountPrint = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(finalAmount));
                    head = head + "                    <td class='amount-td green-color'>" + amountPrint + " cr</td>" +
                            "                </tr>";
                } else {
                    String amountPrint = MyApplication.currencySymbol + "0";
                    head = head + "                    <td class='amount-td zero-color'>" + amountPrint + "</td>" +
                            "                </tr>";
                }
                // Progress is reported only in background mode.
                if (MyApplication.loadDataOnBG){
                    reportProgress(e,reverseList.size(),progressDialog);
                }
            }
            // Grand total row; this template uses weight 300 for its headers.
            head = head + "                </tbody>" +
                    "            </table>" +
                    "" +
                    "            <table class='font-12 transaction-table grand-total'>" +
                    "                <thead class='heading'>" +
                    "                <tr style='background-color: #eef1f375;'>" +
                    "                    <th style='width: 41%; text-align: left; padding-left: 10px !important; font-weight: 300;'>Grand Total</th>" +
                    "                    <th style='width: 20%; text-align: right; font-weight: 300;'>" + repogave.getText().toString() + "</th>" +
                    "                    <th style='width: 18%; text-align: right; font-weight: 300;'>" + repogot.getText().toString() + "</th>";
            if (balanceAmount > 0) {
                String totalAmount = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(balanceAmount);
                head = head + "                    <th style='width: 21%; text-align: right; font-weight: 300;'>" + totalAmount + " dr</th>" +
                        "                </tr>";
            } else if (balanceAmount < 0) {
                String totalAmount = MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(balanceAmount));
                head = head + "                    <th style='width: 21%; text-align: right; font-weight: 300;'>" + totalAmount + " cr</th>" +
                        "                </tr>";
            } else {
                String totalAmount = MyApplication.currencySymbol + "0";
                head = head + "                    <th style='width: 21%; text-align: right; font-weight: 300;'>" + totalAmount + "</th>" +
                        "                </tr>";
            }
            String dyanamicLink = smsLink;
            head = head + "                </thead>" +
                    "            </table>" +
                    "            <p class='font-10'>Report Generated : " + timeStamp + "</p>" +
                    "" +
                    "        </td>" +
                    "    </tr>" +
                    "    </tbody>" +
                    "" +
                    "    <tfoot>" +
                    "    <tr>" +
                    "        <td>" +
                    "            <div class='footer-space'>&nbsp;</div>" +
                    "        </td>" +
                    "    </tr>" +
                    "    </tfoot>" +
                    "" +
                    "</table>" +
                    "" +
                    "<div class='header' >" +
                    "    <div style='color: white; padding: 15px 15px; background: #e74425; font-size: 20px;'>" +
                    "        <a class='app-link' href='" + dyanamicLink + "'>" +
                    "            <img src='image/logo.png' style='width: 100px; float: right; margin-top: 8px;'>" +
                    "        </a>" +
                    "        <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap'>" + userName + "</p>" +
                    "<p style='margin: 0px !important; font-size: 12px;'>" + pdfPhone + "</p>" +
                    "    </div>" +
                    "</div>" +
                    "" +
                    "<div class='footer' style='margin-top: 10px' >" +
                    "    <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                    "        <a class='call-btn'  style='float: right;  margin-top: 20px;' href='tel:+923000000000'><span><img src='image/phone_call.png' alt=''></span> Help: +92 300 000 0000</a>" +
                    "        <p>Start Using Ledger App Now <a href='" + dyanamicLink + "' class='install-btn'>INSTALL</a></p>" +
                    "    </div>" +
                    "</div>" +
                    "" +
                    "</body>" +
                    "" +
                    "</html>" +
                    "";
            return head;
        }
    }

    /**
     * Range picker in two steps. The start picked first is held in a local, and a second picker
     * opens for the end. The bounds change only once the end is picked too, so cancelling the
     * second dialog keeps the previous range.
     */
    public void chooseDateRange() {
        calenderLanguage();
            final Calendar c = Calendar.getInstance();
            if (startDate!=null && !startDate.isEmpty()){
                SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date startDate1 = null;
                try {
                    startDate1 = startFormat.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (startDate1!=null) {
                    c.setTime(startDate1);
                }
            }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AdvancePaymnetDashboard.this,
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
                        if (monthOfYear + 1 < 10) {
                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }
                        // pickedStartDate is captured by the inner listener and written to
                        // startDate only when the end is picked.
                        String pickedStartDate = year + "-" + monthText + "-" + dayText;
                        // start date picker closed and end date picker is open ;
                        final Calendar c = Calendar.getInstance();
                        // The end picker opens on today, whatever start was picked.
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(AdvancePaymnetDashboard.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {

                                if (dayOfMonth < 10) {
                                    dayText = String.valueOf(dayOfMonth);
                                    dayText = "0" + dayText;
                                } else {
                                    dayText = String.valueOf(dayOfMonth);
                                }
                                if (monthOfYear + 1 < 10) {
                                    monthText = String.valueOf(monthOfYear + 1);
                                    monthText = "0" + monthText;
                                } else {
                                    monthText = String.valueOf(monthOfYear + 1);
                                }
                                // Both bounds are written together here, and the list is then
                                // re-filtered.
                                startDate = pickedStartDate;
                                endDate = year + "-" + monthText + "-" + dayText;
                                txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                                loadDateWiseData();
                            }
                        }, mYear, mMonth, mDay);
                        // the end date can't be before the chosen start date
                        if (pickedStartDate!=null && !pickedStartDate.isEmpty()){
                            SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date startDate1 = null;
                            try {
                                startDate1 = startFormat.parse(pickedStartDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (startDate1!=null) {
                                // The picked start becomes the end picker's lower limit, so the
                                // range can't be reversed.
                                datePickerDialog.getDatePicker().setMinDate(startDate1.getTime());
                            }
                        }
                        // A neutral button with an empty listener: it only closes the dialog and
                        // keeps the old bounds.
                        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        datePickerDialog.setMessage(getString(R.string.end));
                        datePickerDialog.show();
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Same fixed lower limit as the other pickers; the start picker has no upper limit.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Names the active period in reportFilter and tvSpinner from startDate and endDate. The checks
     * run in order, so equal bounds always read Single Day, even when they also match a preset.
     */
    private void findDateFilter() {
        if (!startDate.isEmpty() && !endDate.isEmpty()) {
            if (startDate.equals(endDate)) {
                reportFilter = "Single Day";
                tvSpinner.setText("Single Day");
            } else if (startDate.equals(lastWeekFirstDate) && endDate.equals(lastWeekLastDate)) {
                reportFilter = "Last Week";
                tvSpinner.setText(R.string.LastW);
            } else if (startDate.equals(thisMonthFirstDate) && endDate.equals(thisMonthLastDate)) {
                reportFilter = "This Month";
                tvSpinner.setText("This month");
            } else if (startDate.equals(lastMonthFirstDate) && endDate.equals(lastMonthLastDate)) {
                reportFilter = "Last Month";
                tvSpinner.setText(R.string.LastM);
            } else {
                reportFilter = "Date Range";
                tvSpinner.setText(R.string.date_range);
            }
        } else {
            // Without both bounds the label is All, matching what LoadData and loadDateWiseData
            // show in that case.
            reportFilter = "All";
            tvSpinner.setText(R.string.All);
        }
    }

    /**
     * Background export: finalPrint runs on a worker thread, then the WebView is built on the main
     * thread and PdfPrint writes the file. The outcome comes back through PdfReceiver.
     */
    private void pdfOnBackground(){
        progressDialog.show();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Above 500 entries, MyApplication.reportDelay gets one second per full hundred
                // entries; 750 entries give 750 / 100 = 7 and 7 * 1000 = 7000.
                if (arrayList.size()>500){
                    MyApplication.reportDelay=(arrayList.size()/100) * 1000;
                }
                String languageValue = SharedPreferenceClass.getValue("language", "");
                // finalPrint reads arrayList and the total views from this worker thread.
                pdfHtml=finalPrint();
                // A WebView must be created and used on the main thread, so loading and printing
                // are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progress=80;
                        WebView mWebView = new WebView(getApplicationContext());
                        mWebView.setWebViewClient(new WebViewClient() {

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                try{
                                    // The receiver is registered just before printing, so the
                                    // PDF-STATUS broadcast for this file is caught; it unregisters
                                    // itself when that broadcast arrives.
                                    registerReceiver(PdfReceiver,new IntentFilter("PDF-STATUS"));
                                    String jobName = getString(R.string.app_name) + " Document";
                                    PrintAttributes attributes = new PrintAttributes.Builder()
                                            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                            .setResolution(new PrintAttributes.Resolution("application/pdf",
                                                    "application/pdf", 600, 600))
                                            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                                            .build();
                                    // The same app-specific Documents folder as createPrintJob; a
                                    // failed mkdirs goes unnoticed until printing itself fails.
                                    File filePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
                                    if (!filePath.exists()) {
                                        filePath.mkdirs();
                                    }
                                    PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter(jobName);
                                    // The millisecond timestamp in the name keeps files from
                                    // different exports apart.
                                    String fileName = "Customer_Ledger_Report_" + String.valueOf(System.currentTimeMillis()) + ".pdf";
                                    // PdfPrint writes the adapter's output to filePath and
                                    // fileName; the share-or-preview step then waits for
                                    // PdfReceiver.
                                    new PdfPrint(attributes,AdvancePaymnetDashboard.this)
                                            .print(printAdapter,filePath,fileName);

                                }catch (Exception e){
                                    // A failure before printing starts closes the dialog and shows
                                    // the exception message; the receiver stays registered in that
                                    // case.
                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                    Toast.makeText(AdvancePaymnetDashboard.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        mWebView.loadDataWithBaseURL("file:///android_asset/", pdfHtml, "text/HTML", "UTF-8", null);
                    }
                });
            }
        });
        // shutdown lets the queued task finish and then ends the worker thread.
        executorService.shutdown();
    }

    /**
     * Writes the given list, recyclerList when called from the CSV button, to a CSV file in the
     * public Documents/csv folder, then opens it with previewPdf.
     */
    private void createCsv(ArrayList<CommonModel> arrayList) {
        // If permission is missing, it is requested with code 1, and the writing below continues
        // in this same call.
        int per = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permission2 = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (per != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permission2, 1);
        }
        // The csv folder under the public Documents directory; mkdirs does nothing when it already
        // exists.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        file.mkdirs();
        try {
            Random random = new Random();
            // A random suffix from 9 to 999999999 tells the files apart.
            int rndInt = random.nextInt(999999991) + 9;
            String fileName = "Advance_Ledger" + rndInt + ".csv";
            File file1 = new File(file, fileName);
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file1);
                CSVWriter writer = new CSVWriter(fileWriter);
                // Columns: id, raw date, type, shown amount, balance after the entry, details.
                String[] key = {"Id", "Date", "Type", "Amount", "Balance", "Details"};
                writer.writeNext(key);
                // With an empty list only the header row is written and nothing is opened, because
                // closing and preview happen on the last row.
                for (int a = 0; a < arrayList.size(); a++) {
                    String[] value = new String[6];
                    CommonModel commonModel = arrayList.get(a);
                    value[0] = commonModel.getId();
                    value[1] = commonModel.getDate();
                    value[2] = commonModel.getType();
                    value[3] = commonModel.getShowAmount();
                    // getWalletBalance is written through String.valueOf, so a balance of 1500
                    // appears as 1500.0.
                    value[4] = String.valueOf(commonModel.getWalletBalance());
                    value[5] = commonModel.getNotes();
                    writer.writeNext(value);
                    // The writer is closed and the file opened when the last row has been
                    // written, so the file is complete when preview opens it.
                    if (a == arrayList.size() - 1) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                        writer.close();
                        previewPdf(this, file1);
                    }
                }
            } catch (IOException e) {
                // On an I/O error the dialog is closed. The finally block closes the FileWriter
                // whether or not the CSV writer already did.
                e.printStackTrace();
                progressDialog.dismiss();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

}

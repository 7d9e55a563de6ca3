/*
 * Shows a paged list of wallet transactions from the report service, lets the user narrow it by
 * category and by start and end date, and turns the shown rows into an HTML report printed to a
 * PDF. walletDetails appends each page to list, loadDateWiseData copies the in-range rows into
 * arraylist, and loadtopData copies those, reversed, into recyclerList, which backs the adapter
 * and the totals. filterData and filters pick a category from list into recyclerList and
 * filterlist. The host activity is cast to SingleFragmentClass throughout, so the fragment must be
 * attached to one.
 */
package com.eldetec.digidukaan.Fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;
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
import com.eldetec.digidukaan.AccessManagement.SingleFragmentClass;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailAdapter;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.payments.ChecqueDetails;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all row lists, filter choices, paging counters and view references in fields. The click
 * handlers, the network callbacks, the date pickers and the print path all read and change these
 * same lists in place, so the order in which they run decides what is on screen.
 */
public class CashReportFragment extends Fragment {


    /**
     * Bundle keys used by newInstance to store its two arguments and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Set true by onResume when no lock screen is started, and set false by most click handlers
     * here (sorting does not). onResume starts the lock screen only when Lock is set and Minimize
     * is still true, that is, when no such handler ran since the last resume.
     */
    public boolean Minimize;
    /**
     * Every row fetched so far, in arrival order across pages. It is emptied only by inital and by
     * filterData when the condition is not one of the named categories, which then requests page 1
     * again.
     */
    public ArrayList<WalletDetailModel> list;
    /**
     * Rows from list or filterlist that fall inside the date range. loadDateWiseData clears and
     * refills it on every call, and loadtopData copies it into recyclerList.
     */
    public ArrayList<WalletDetailModel> arraylist;
    /**
     * Rows on screen and in the PDF. The adapter built by loadtopData or filters holds this same
     * instance, so it is only cleared and refilled in place; replacing it with a new list would
     * leave the adapter showing stale rows.
     */
    public ArrayList<WalletDetailModel> recyclerList;
    public String cardNumber;
    /**
     * Range bounds as yyyy-MM-dd text, the format the pickers build and loadDateWiseData parses.
     * An empty string means that bound is not set.
     */
    public String startDate = "", endDate = "";
    /**
     * Current category. The named values are credit, debit, com, cashout and reversal; any other
     * value, including All and null, makes filters show every row.
     */
    public String filter = "All";
    /**
     * Rows matched by the last named category in filters, kept so that a later date range can
     * narrow them. The catch-all branch of filters empties it.
     */
    public ArrayList<WalletDetailModel> filterlist;
    public String lan;
    String total_air_time;
    /**
     * Total balance from the latest successful page response, formatted with US grouping and
     * without sign. It is shown in the header and printed in the PDF's Current Balance cell.
     */
    String totalbalancee;
    View rootView;
    ProgressDialog progressDialog;
    Dialog dialogotp;
    Dialog dialogpin;
    EditText etSearch;
    ImageButton backB;
    RelativeLayout rlSorting;
    ImageView ivSortArrow;
    ImageView ivClear;
    private RecyclerView recyclerView;
    ImageButton pdf, ibFilters;
    ProgressBar idPBLoading;
    /**
     * Created lazily by whichever of the sorting handler, loadtopData or filters runs first; every
     * later call only notifies it, so the list it was built over stays its data source.
     */
    private WalletDetailAdapter walletDetailAdapter;
    /**
     * Must be true for onResume to start the lock screen; onResume clears it once it does.
     */
    private boolean Lock=false;
    /**
     * Running sums rebuilt by loadtopData, filters and each page response. A row whose type
     * contains debit is added into totalcredit, which repoggave shows; a row whose type contains
     * credit is added into totaldebit, which repoggot shows.
     */
    double totalcredit = 0, totaldebit = 0;
    /**
     * True after filters applies a named category, so loadDateWiseData narrows filterlist; false
     * means it narrows list. filterData and the catch-all branch of filters set it false.
     */
    boolean datefilter = false;
    /**
     * When true, walletDetails hides linearGot, the view whose click builds the PDF report.
     */
    boolean isDokaanTransfer = false;
    /**
     * Tracks which arrow icon the sorting control shows; the tap handler flips it.
     */
    private boolean isSorted = false;
    private TextView totalbal, txtcommision, totalmonthbal, txDateEnd, txtDatestart, repoggot, repoggave, repoName, txtnetbalance;
    private LinearLayout linearStart, linearEnd, linearLayoutno, linearGot;

    private String mParam1;
    private String mParam2;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public CashReportFragment() {
    }


    /**
     * The two strings go into the arguments Bundle rather than fields, so they survive the
     * fragment being destroyed and recreated; onCreate reads them back.
     */
    public static CashReportFragment newInstance(String param1, String param2) {
        CashReportFragment fragment = new CashReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Written on the executor thread in pdfOnBackground and read by the runnable that thread posts
     * to the main looper afterwards.
     */
    private String printHtml="";
    /**
     * Zero-padded day and month pieces built inside the date pickers' callbacks before being
     * joined into startDate or endDate.
     */
    private String dayText;
    private String monthText;
    /**
     * Initial year, zero-based month and day for the next date picker, taken from the stored bound
     * or today.
     */
    private int mYear, mMonth, mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inital must run before clickListner, because the listeners are attached to views that
        // inital looks up; inital also sends the first page request.
        rootView = inflater.inflate(R.layout.fragment_cash_report, container, false);
        filterlist=new ArrayList<>();
        inital();
        urduLanguage();
        clickListner();
        return rootView;
    }

    /**
     * Attaches the handlers for the date bounds, back button, sorting, search box, clear icon,
     * filter sheet and PDF button, all on views found by inital.
     */
    private void clickListner() {
        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize=false;
                chooseEndDate();
            }
        });
        backB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize=false;
            }
        });


        // Tapping the sort control refreshes or creates the adapter and flips the arrow icon
        // between north and south.
        rlSorting.setOnClickListener(v -> {
            // Requires at least two fetched rows; with one or none the tap does nothing.
            if (list.size() > 1) {
                // If no adapter exists yet it is built over list rather than recyclerList, and
                // later loadtopData and filters only notify it.
                if (walletDetailAdapter == null) {
                    walletDetailAdapter = new WalletDetailAdapter(list, getActivity(), new cat_select_interface() {
                        @Override
                        public void selected(String category) {
                            try {
                                Intent i = new Intent(getActivity(), ChecqueDetails.class);
                                i.putExtra("tr", category);
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void adImage(String img) {

                        }
                    });
                    recyclerView.setAdapter(walletDetailAdapter);
                } else {
                    walletDetailAdapter.notifyDataSetChanged();
                }
                if (isSorted) {
                    isSorted = false;
                    ivSortArrow.setImageResource(R.drawable.ic_baseline_north_24);
                } else {
                    isSorted = true;
                    ivSortArrow.setImageResource(R.drawable.ic_baseline_south_24);
                }
            }
        });

        // Each text change is passed to the adapter's filter, which is skipped until an adapter
        // exists. Once any text is present the clear icon is shown and searchEnabled is set.
        etSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (walletDetailAdapter != null)
                    walletDetailAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                    searchEnabled = true;
                    ivClear.setVisibility(View.VISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Setting empty text fires onTextChanged with an empty string, which hands an empty query
        // to the adapter filter.
        ivClear.setOnClickListener(view -> {
            Minimize=false;
            etSearch.setText("");
            searchEnabled = false;
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize=false;
                chooseDateStart();
            }
        });

        // Opens ReportFilter as a child bottom sheet, handing it the current filter value.
        ibFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize=false;
                ReportFilter placeOrderSheet = new ReportFilter(getActivity(), filter);
                placeOrderSheet.show(getChildFragmentManager(), "Report");


            }
        });
        // Only builds the report when recyclerList has rows. MyApplication.loadDataOnBG picks
        // between the background route through the host's makePDF and the WebView print route.
        linearGot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize=false;
                if (recyclerList.size() > 0) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 200 is the value the host activity receives in its
                        // permission result callback.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);

                        if (MyApplication.loadDataOnBG) {
                            pdfOnBackground();
                        } else {
                            doWebViewPrint();
                        }

                    } else {
                        if (MyApplication.loadDataOnBG) {
                            pdfOnBackground();
                        } else {
                            doWebViewPrint();
                        }
                    }
                }


            }
        });
    }

    /**
     * Builds the report HTML on a new single-thread executor and then posts back to the main
     * looper, where the host's makePDF receives the HTML together with progressDialog and the file
     * name prefix.
     */
    private void pdfOnBackground() {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // For more than 500 rows, sets MyApplication.reportDelay to 1000 per full hundred
                // rows: 750 rows gives 750 / 100 = 7 in integer math, times 1000 = 7000. At 500
                // rows or fewer the value is left as it was.
                if (recyclerList.size() > 500) {
                    MyApplication.reportDelay = recyclerList.size() / 100 * 1000;
                }
                // Both language branches call finalPrint, so the HTML does not differ by language
                // here.
                if (SharedPreferenceClass.getValue("language", "").contains("ur")) {
                    printHtml = finalPrint();
                } else {
                    printHtml = finalPrint();
                }
                // The handler is bound to the main looper so makePDF and the dialog it is given
                // run on the UI thread, not on the executor thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((SingleFragmentClass) getActivity()).makePDF(getActivity(), progressDialog, printHtml, "Transactions_Report_");
                    }
                });
            }
        });

    }

    /**
     * Looks up every view, prepares the progress dialog and the commission label, attaches the
     * paging scroll listener, empties the three row lists and sends the first page request.
     */
    private void inital() {


        list = new ArrayList<>();
        arraylist = new ArrayList<>();
        recyclerList = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.reyclerView);
        totalbal = rootView.findViewById(R.id.tvPurchase);
        txtcommision = rootView.findViewById(R.id.tvStatus);

        totalmonthbal = rootView.findViewById(R.id.tvTotal);
        linearStart = rootView.findViewById(R.id.linearStart);
        linearEnd = rootView.findViewById(R.id.linearEnd);
        txtDatestart = rootView.findViewById(R.id.tvStart);
        ivSortArrow = rootView.findViewById(R.id.ivSortArrow);
        etSearch = rootView.findViewById(R.id.etSearch);
        txDateEnd = rootView.findViewById(R.id.tvEnd);
        linearLayoutno = rootView.findViewById(R.id.linearNO);
        backB = rootView.findViewById(R.id.backB);
        pdf = rootView.findViewById(R.id.ibPDF);
        ibFilters = rootView.findViewById(R.id.ibFilters);

        repoggave = rootView.findViewById(R.id.repoggave);
        idPBLoading = rootView.findViewById(R.id.idPBLoading);

        linearGot = rootView.findViewById(R.id.linearGot);
        txtnetbalance = rootView.findViewById(R.id.txtnetbalance);
        rlSorting = rootView.findViewById(R.id.rlSorting);
        repoName = rootView.findViewById(R.id.repoName);
        repoggot = rootView.findViewById(R.id.repoggot);
        ivClear = rootView.findViewById(R.id.ivClear);
        // Not cancelable, so the user cannot dismiss it by tapping outside while the first page or
        // a PDF is being prepared.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // Label shows the commission title followed by the current month text supplied by the host
        // activity.
        txtcommision.setText(getString(R.string.commission) + " (" + ((SingleFragmentClass) getActivity()).current_Month() + ")");

        // The scroll listener casts the layout manager to LinearLayoutManager, so whatever is set
        // here must be one.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Load the next page once the end of the list is reached
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                try {
                    // isLoading blocks a second request while one is in flight, and isLastPage
                    // blocks requests once the last page has been loaded.
                    if (!isLoading) {
                        if (!isLastPage) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                            int visibleItemCount = linearLayoutManager.getChildCount();
                            int totalItemCount = linearLayoutManager.getItemCount();
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // Example: 10 children shown starting at position 40 of 50 items gives
                            // 10 + 40 = 50, which reaches 50, so the next page is requested. A
                            // negative first position means nothing is laid out yet, and no
                            // request is sent.
                            if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0) {
                                Log.d("datsdac", "visibleItemCount-" + visibleItemCount);
                                walletDetails();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerList.clear();
        arraylist.clear();
        list.clear();
        boolean digiCash = SharedPreferenceClass.getBooleanValue("digiCash", false);
        try {
            // page starts at 1, so on a new fragment this request shows the blocking progress
            // dialog.
            walletDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!digiCash) {
            if (filter != null) {
                if (filter.equals("All")) {

                    String atUserId = SharedPreferenceClass.getValue("atUserId", "");
                    if (atUserId != null) {
                        atUserId.isEmpty();
                    }
                }
            }
        }

    }
    /**
     * Static, so the value is shared by every instance of this fragment; the search box sets it
     * and the clear icon resets it.
     */
    private static boolean searchEnabled = false;

    /**
     * isLoading is true while a request is in flight; isLastPage turns true once page passes
     * lastPage.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * page is the next page to request, starting at 1; lastPage is read from each response's
     * last_page and falls back to 1 when absent.
     */
    private int page = 1, lastPage = 1;
    @Override
    public void onResume() {
        super.onResume();
        try {
            lan = ((SingleFragmentClass) getActivity()).loadLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Lock) {
            // The lock screen starts only when Lock is set, Minimize is still true and
            // MyApplication.lockCheck is false. lockCheck is set true before starting, so a later
            // check that finds it true does not start another.
            if (Minimize && MyApplication.lockCheck == false) {

                Intent i = new Intent(getActivity(), LockScreenActivty.class);
                i.putExtra("call", "other");
                // With FLAG_ACTIVITY_SINGLE_TOP, an existing lock screen already at the top of the
                // stack is reused instead of a second copy being created.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                MyApplication.lockCheck=true;
                startActivity(i);
                Lock=false;
                Minimize=false;
            }
            else {
                // When no lock screen is started, Minimize is set again so the next resume sees it
                // unless a click handler clears it first.
                Minimize=true;
            }
        } else {
            Minimize = true;
        }
    }




    private void urduLanguage() {
    }


    /**
     * Opens a date picker for the start bound, starting at the stored startDate or at today when
     * it is empty or fails to parse. Setting a date or pressing Remove updates the label and
     * reruns loadDateWiseData.
     */
    private void chooseDateStart() {

        ((SingleFragmentClass) getActivity()).calenderLanguage();
        final Calendar c = Calendar.getInstance();
        Date date = null;
        if (startDate != null) {
            if (!startDate.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    date = formatter.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    c.setTime(date);
                }
            }
        }


        // Calendar.MONTH is zero-based and the picker takes it as is; onDateSet adds one back when
        // building the text.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Pads the day and month to two digits so the result matches yyyy-MM-dd:
                        // picking day 5 with monthOfYear 2 gives month 3 and builds year-03-05.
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
                        startDate = year + "-" + monthText + "-" + dayText;
                        // The stored value stays yyyy-MM-dd; only the label is reformatted to dd
                        // MMM yy by the host.
                        txtDatestart.setText(((SingleFragmentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        try {
                            loadDateWiseData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        // Caps the selectable start at endDate, so the start cannot be chosen after the end; with
        // no end bound the picker is not capped.
        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                date = null;
                try {
                    date = formatter.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    datePickerDialog.getDatePicker().setMaxDate(date.getTime());
                }
            }
        }
        // The neutral Remove button clears the start bound and its label, then reloads. With one
        // bound empty, loadDateWiseData copies every row of list.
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
     * Mirror of chooseDateStart for the end bound: starts at the stored endDate or today, and Set
     * or Remove update endDate, its label and the rows.
     */
    private void chooseEndDate() {
        ((SingleFragmentClass) getActivity()).calenderLanguage();
        final Calendar c = Calendar.getInstance();
        Date date = null;
        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    date = formatter.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    c.setTime(date);
                }
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same two-digit padding as the start picker, so endDate also matches the
                        // yyyy-MM-dd format that loadDateWiseData parses.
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
                        endDate = year + "-" + monthText + "-" + dayText;
                        txDateEnd.setText(((SingleFragmentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        try {
                            loadDateWiseData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        // Sets the earliest selectable end to startDate, so the end cannot be chosen before the
        // start.
        if (startDate != null) {
            if (!startDate.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                date = null;
                try {
                    date = formatter.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    datePickerDialog.getDatePicker().setMinDate(date.getTime());
                }
            }
        }

        // Remove clears the end bound and its label; with the end empty, loadDateWiseData stops
        // narrowing by date.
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
     * Rebuilds arraylist from the date range and calls loadtopData to show it. The range is
     * applied only when both bounds are set; if either is empty, every row of list is copied, even
     * when a category filter is active. Both bounds are inclusive.
     */
    public void loadDateWiseData() {
        SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        arraylist.clear();
        // Both labels are refreshed here as well, because this method also runs after each page
        // response, not only after a picker change.
        if (!startDate.isEmpty() && !endDate.isEmpty()) {

            txtDatestart.setText(((SingleFragmentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
            txDateEnd.setText(((SingleFragmentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

            // With both bounds set but no rows fetched yet, arraylist stays empty and the empty
            // view is shown.
            if (list.size() > 0) {
                // When a category filter is active, the date range narrows filterlist, the
                // category result. Otherwise it narrows every fetched row in list.
                if (datefilter) {
                    for (int i = 0; i < filterlist.size(); i++) {
                        try {

                            Date novaData = null;
                            try {
                                // SimpleDateFormat.parse reads from the start of the text and
                                // ignores what follows the day, so a row date with a time part is
                                // compared as that day's midnight, which keeps rows on the end day
                                // inside the range.
                                novaData = formatInput.parse(filterlist.get(i).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Date fromDate  = null;
                            try {
                                fromDate = formatInput.parse(startDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date toDate  = null;
                            try {
                                toDate = formatInput.parse(endDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A row whose date, or a bound, fails to parse is left out rather than
                            // stopping the loop.
                            if (novaData != null && fromDate != null && toDate != null) {
                                if ((novaData.getTime() >= fromDate.getTime()) && (novaData.getTime() <= toDate.getTime())) {
                                    arraylist.add(filterlist.get(i));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // No category is active, so every fetched row in list is tested against the
                    // same inclusive range.
                    for (int i = 0; i < list.size(); i++) {
                        Date novaData = null;
                        try {
                            novaData = formatInput.parse(list.get(i).getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date fromDate  = null;
                        try {
                            fromDate = formatInput.parse(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date toDate  = null;
                        try {
                            toDate = formatInput.parse(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (novaData != null && fromDate != null && toDate != null) {
                            if ((novaData.getTime() >= fromDate.getTime()) && (novaData.getTime() <= toDate.getTime())) {
                                arraylist.add(list.get(i));
                            }
                        }


                    }
                }

            }
        } else {
            // Either bound is empty, so no date narrowing takes place and arraylist receives all
            // of list.
            arraylist.addAll(list);
        }
        loadtopData();
    }

    /**
     * Copies arraylist into recyclerList in reverse order, recomputes the count and totals from
     * it, switches between the list and the empty view, and creates or refreshes the adapter.
     */
    private void loadtopData() {
        recyclerList.clear();
        recyclerList.addAll(arraylist);
        // Reversed in place, so the last row fetched is shown first on screen and printed first in
        // the PDF.
        Collections.reverse(recyclerList);
        totaldebit = 0;
        totalcredit = 0;
        try{
            for (int s = 0; s < recyclerList.size(); s++) {
                WalletDetailModel entry = recyclerList.get(s);
                // Example: debit rows of 100 and 250 with a credit row of 40 give totalcredit 350,
                // shown in repoggave, and totaldebit 40, shown in repoggot. A type containing
                // neither word adds to neither total.
                if (entry.getType().contains("debit")) {
                    totalcredit = totalcredit + entry.getValue();
                } else if (entry.getType().contains("credit")) {
                    totaldebit = totaldebit + entry.getValue();
                }
            }


            // The US number format groups thousands and keeps up to three fraction digits, so
            // 1234.5 shows as 1,234.5; Math.abs drops any minus sign first.
            String df = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
            String df1 = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));

            repoName.setText(String.valueOf(recyclerList.size()));
            repoggave.setText(df1);
            repoggot.setText(df);
        }catch (Exception e){
            e.printStackTrace();
        }


        if (recyclerList.size() == 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linearLayoutno.setVisibility(View.GONE);
        }
        // Built over recyclerList only when no adapter exists yet; otherwise the adapter relies on
        // recyclerList having been refilled in place and is only notified.
        if (walletDetailAdapter == null) {
            walletDetailAdapter = new WalletDetailAdapter(recyclerList, getActivity(), new cat_select_interface() {
                @Override
                public void selected(String category) {
                    // Tapping a row opens ChecqueDetails, passing the value the adapter reports
                    // under the extra key tr.
                    try {
                        Intent i = new Intent(getActivity(), ChecqueDetails.class);
                        i.putExtra("tr", category);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void adImage(String img) {

                }
            });
            recyclerView.setAdapter(walletDetailAdapter);
        } else {
            walletDetailAdapter.notifyDataSetChanged();
        }
    }

    //get transactions
    public void walletDetails() {
        isLoading=true;
        // Placeholder text until the response arrives; the real balance goes into txtnetbalance,
        // not this view.
        totalbal.setText("Balance" + " 0");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String deviceName = android.os.Build.MODEL;
        // The first page blocks the screen with the progress dialog; later pages show only the
        // small idPBLoading bar so scrolling stays possible.
        if(page==1){
            idPBLoading.setVisibility(View.GONE);
            if (!progressDialog.isShowing()){
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();
            }
        }else{
            idPBLoading.setVisibility(View.VISIBLE);
        }

        SharedPreferenceClass.getValue("atUserId", "");
        if (isDokaanTransfer) {
            linearGot.setVisibility(View.GONE);
        } else {
            linearGot.setVisibility(View.VISIBLE);
        }
        String token1 = SharedPreferenceClass.getValue("atToken", "");
        // The stored token is sent as a Bearer value in the authorization header built by
        // getHeaders.
        String token = "Bearer " + token1;
        // All parameters travel in the query string; walletId, userType and userId are fixed
        // values, and page selects which slice the server returns.
        String url = Urls.urls + "api/report/walletDetails_subUser?mobile=" + MyApplication.phone_without_plus + "&device_id=" + androidId
                + "&walletId=" + "2" + "&userType=" + "SubUser" + "&userId=" + "0"
                + "&device_name=" + deviceName+"&page="+page;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject job = new JSONObject(response);
                            int code = job.getInt("code");
                            String message = job.getString("message");

                            // Only code 200 carries rows; 403 asks the host for OTP or PIN, and
                            // any other code shows the server message as a toast.
                            if (code == 200) {
                                JSONObject jsonObject=job.getJSONObject("data");
                                JSONArray array = jsonObject.getJSONArray("data");

                                try {
                                    // last_page is optional. If it is missing or not a number,
                                    // lastPage becomes 1, so the page just loaded is treated as
                                    // the last one.
                                    lastPage=jsonObject.getInt("last_page");
                                    Log.d("datsdac",String.valueOf(lastPage));

                                } catch (Exception e) {
                                    lastPage = 1;
                                }


                                // Required fields are read with getString, getDouble and similar
                                // calls, which throw on a missing key; the outer catch then skips
                                // the rest of the page, and rows added before the bad one stay in
                                // list.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    boolean isCommission = jsonObject1.getBoolean("commission");
                                    String date = jsonObject1.getString("date");
                                    double value = jsonObject1.getDouble("value");
                                    String type = jsonObject1.getString("type");
                                    String transactionType = jsonObject1.getString("transactionType");
                                    String mobile_number = jsonObject1.getString("mobile_number");
                                    String icon = jsonObject1.getString("icon");
                                    double current_balance = jsonObject1.getDouble("current_balance");
                                    String transaction_name = jsonObject1.getString("transaction_name");
                                    String cashOut_status = jsonObject1.getString("cashOut_status");
                                    String reason = jsonObject1.getString("refund_reason");
                                    int requestToPay = jsonObject1.getInt("requestToPay");
                                    int requestToPayId = jsonObject1.getInt("requestToPayId");
                                    double commissionValue = jsonObject1.getDouble("commissionValue");
                                    boolean refund_transaction = jsonObject1.getBoolean("refund_transaction");
                                    boolean cashOt = jsonObject1.getBoolean("cashOut");
                                    double totalbalance = jsonObject1.getDouble("totalBalance");
                                    String cashOutRequestId = jsonObject1.getString("cashOutRequestId");
                                    String bundleName = jsonObject1.getString("bundleName");
                                    String account_number = jsonObject1.getString("account_number");
                                    String CashInTransactionType = jsonObject1.getString("CashInTransactionType");
                                    String transactionName = jsonObject1.getString("transactionName");
                                    String transactionId = jsonObject1.getString("transactionId");
                                    String transactionAmount = jsonObject1.getString("transactionAmount");
                                    String money_in_Status = "";
                                    String referenceNumber = "";
                                    String tId = "";
                                    int reversalStatus=0;
                                    // Optional fields default to an empty string or 0 when the key
                                    // is absent.
                                    if (jsonObject1.has("referenceNumber")) {
                                        referenceNumber = jsonObject1.getString("referenceNumber");
                                    }
                                    if (jsonObject1.has("debitTransactionID")) {
                                        tId = jsonObject1.getString("debitTransactionID");
                                    }
                                    if (jsonObject1.has("reverseRefundStatus")) {
                                        money_in_Status = jsonObject1.getString("reverseRefundStatus");
                                    }
                                    if (jsonObject1.has("refundStatus")) {
                                        reversalStatus=(jsonObject1.getInt("refundStatus"));
                                    }
                                    if (jsonObject1.has("card_number")) {
                                        cardNumber = jsonObject1.getString("card_number");
                                    }
                                    // checkTransactionId defaults to "0" when the key is absent or
                                    // cannot be read as text.
                                    String checkTransactionId = "0";
                                    try {
                                        checkTransactionId = jsonObject1.getString("checkTransactionId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }



                                    // One model per row holds every parsed field; list keeps the
                                    // models, and the adapter, filters and PDF read them back from
                                    // there.
                                    WalletDetailModel wl = new WalletDetailModel();
                                    wl.setCashOutRequestId(cashOutRequestId);
                                    wl.setCommission(isCommission);
                                    wl.setDebitTransactionID(tId);
                                    wl.setDate(date);
                                    wl.setValue(value);
                                    wl.setType(type);
                                    wl.setCheckTransactionId(checkTransactionId);
                                    wl.setTransactionType(transactionType);
                                    wl.setMobile_number(mobile_number);
                                    wl.setCurrent_balance(current_balance);
                                    wl.setTransaction_name(transaction_name);
                                    wl.setCommissionValue(commissionValue);
                                    wl.setReferenceNumber(referenceNumber);
                                    wl.setTotal_balance(totalbalance);
                                    wl.setRefund(refund_transaction);
                                    wl.setIcon(icon);
                                    wl.setCashOt(cashOt);
                                    wl.setCardNumber(cardNumber);
                                    wl.setAccount_number(account_number);
                                    wl.setRefund_reason(reason);
                                    wl.setCashOut_status(cashOut_status);
                                    wl.setRequestToPay(requestToPay);
                                    wl.setRequestToPayId(requestToPayId);
                                    wl.setBundleName(bundleName);
                                    wl.setTransactionId(transactionId);
                                    wl.setCashInTransactionType(CashInTransactionType);
                                    wl.setTransactionAmount(transactionAmount);
                                    wl.setMoney_in_status(money_in_Status);
                                    wl.setRefundStatus(reversalStatus);
                                    wl.setTransactionName(transactionName);
                                    list.add(wl);
                                }
                                // Example: with last_page 3, loading page 3 moves page to 4, which
                                // is past lastPage, so isLastPage stops further scroll requests.
                                page=page+1;
                                isLoading=false;
                                if(page>lastPage){
                                    idPBLoading.setVisibility(View.GONE);
                                    isLastPage = true;
                                }
                                else{
                                    idPBLoading.setVisibility(View.GONE);
                                }

                                // Shows the count of every fetched row; the loadDateWiseData call
                                // below replaces it with the count of rows on screen.
                                repoName.setText(String.valueOf(list.size()));

                                double tabalance = jsonObject.getDouble("total_balance");
                                jsonObject.getString("today_commission");
                                String monthcommission = jsonObject.getString("current_month_commission");
                                total_air_time = jsonObject.getString("total_air_time");
                                // A non-empty token in the response replaces the stored atToken,
                                // so the next request sends the newer value.
                                String newToken = jsonObject.getString("token");
                                if (newToken != null) {
                                    if (newToken.length() > 0) {
                                        SharedPreferenceClass.setValue("atToken", newToken);
                                    }
                                }
                                SharedPreferenceClass.setBooleanValue("digiCash", false);
                                // current_month_commission arrives as text and is parsed as a
                                // double; text that is not a number throws here, and the outer
                                // catch skips the rest of this block.
                                double month = Double.parseDouble(monthcommission);
                                String df = "Rs " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(month));
                                totalbalancee = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(tabalance));
                                totalmonthbal.setText(df);
                                txtnetbalance.setText("Rs " + totalbalancee);
                                // Applies the current date range to the enlarged list, which
                                // refills recyclerList and refreshes the adapter.
                                try {
                                    loadDateWiseData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // These totals are summed over list and written to repoggave and
                                // repoggot after loadDateWiseData has set them, so right after a
                                // page loads they cover the fetched rows rather than only the date
                                // range.
                                totaldebit = 0;
                                totalcredit = 0;
                                try{
                                    for (int s = 0; s <= list.size(); s++) {
                                        WalletDetailModel entry = list.get(s);
                                        if (entry.getType().contains("debit")) {
                                            totalcredit = totalcredit + entry.getValue();
                                        } else if (entry.getType().contains("credit")) {
                                            totaldebit = totaldebit + entry.getValue();
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                                DecimalFormat df1 = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                                df1.format(totaldebit);
                                String debitText = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));


                                DecimalFormat df2 = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                                df2.format(totalcredit);
                                String creditText = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));

                                repoggave.setText(creditText);
                                repoggot.setText(debitText);
                            } else if (code == 403) {
                                ((SingleFragmentClass) getActivity()).otppin(getActivity(), "wr");

                            } else {
                                // On other codes the list stays visible if rows were fetched
                                // earlier, otherwise the empty view is shown.
                                if (list.size() > 0) {
                                    linearLayoutno.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    linearLayoutno.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs even after a parse failure, because the catch above does not
                        // return. Any other code or a bad row leaves page unchanged, so the next
                        // scroll asks for the same page again.
                        isLoading=false;
                        idPBLoading.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Clears isLoading so the next scroll can retry. VolleyError.toString begins
                    // with the error's class name, so lowercase matches on servererror and
                    // noconnectionerror choose the toast; other errors get the generic one.
                    isLoading=false;
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(getActivity(), "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(getActivity(), "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the authorization header is set, carrying the Bearer token built above.
                Map<String, String> params = new HashMap<>();
                params.put("authorization", token);
                return params;
            }
        };
        // A new request queue is created for each call, using the application context so the queue
        // does not hold the activity.
        RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        // Timeout of 150000 ms (150 seconds), 0 retries and a backoff multiplier of 1.0, so a slow
        // page is waited on once and not sent again; caching is off so every page is fetched
        // fresh.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }


    /**
     * Dismisses both PIN dialogs; any failure, such as a dialog never having been created, is only
     * logged.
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
     * Renders the report HTML in an off-screen WebView and starts the print job once the page has
     * loaded. Does nothing when no rows have been fetched.
     */
    private void doWebViewPrint() {
        if (list != null) {
            if (list.size() > 0) {
                progressDialog.show();

                // Create a WebView object specifically for printing
                WebView webView = new WebView(getActivity());
                // Returning false from shouldOverrideUrlLoading lets the WebView handle any
                // navigation itself; onPageFinished waits for the content to be laid out before
                // the print adapter is made from it.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("ContentValues", "page finished loading " + url);
                        createWebPrintJob(view);
                    }
                });

                if (SharedPreferenceClass.getValue("language", "").contains("ur")) {
                    // The asset base URL makes relative paths in the HTML, such as
                    // image/phone_call.png, resolve inside the app's assets folder.
                    webView.loadDataWithBaseURL
                            ("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);
                } else {
                    webView.loadDataWithBaseURL
                            ("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);

                }
            }
        }
    }

    /**
     * Prints the loaded WebView to a PDF in the app's external Documents folder, then after a
     * fixed delay closes the dialog and opens a preview of that file through the host.
     */
    private void createWebPrintJob(WebView webView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            // A4 page, 600 by 600 dpi, no minimum margins; the HTML's own page rule also sets zero
            // margins.
            PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            // App-specific external storage, so no other app's files are involved; the folder is
            // created when missing, and a failure to create it is only logged.
            File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }
            pdfPrint printAdapter = new pdfPrint(attributes, getActivity());
            // Create a print job with name and adapter instance
            PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);
            // The current time in milliseconds makes each report's file name differ from earlier
            // ones.
            String name = "Digi_Cash_Detail_Report_" + System.currentTimeMillis() + ".pdf";
            printAdapter.printNew(printDocumentAdapter, dir, name, getActivity().getCacheDir().getPath());
            // Handler with no looper argument uses the current thread's looper; here that is the
            // main thread, because this runs from onPageFinished.
            Handler h = new Handler();

            // Opens the preview after a fixed 3000 ms wait, using the same folder and name that
            // were handed to printNew.
            h.postDelayed(() -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    File file = new File(dir.getAbsolutePath(), name);
                    ((ParentClass) getActivity()).previewPdf(getActivity(), file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 3000);


        } catch (Exception e) {
            // Any failure while setting up the print job closes the dialog and shows the exception
            // message as a toast.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Builds the full report HTML from recyclerList, the date range, the stored shop name and
     * phone number, and totalbalancee. Text that comes from stored settings or rows is passed
     * through escapeHtml before insertion.
     */
    private String finalPrint() {
        ((SingleFragmentClass) getActivity()).logFirebaseEvent("dg_cash_pdf_report", MyApplication.phone_without_plus);

        String name = escapeHtml(Dashboard.getPREF_NAME(getActivity()));
        SimpleDateFormat formater3 = new SimpleDateFormat("dd MMM yy",Locale.US);
        Date date = new Date();
        String currentDate = formater3.format(date);
        // Generation stamp printed at the bottom of the report, with hour, minute and AM or PM,
        // then the day.
        SimpleDateFormat formater4 = new SimpleDateFormat("hh:mm aa | dd MMM yy",Locale.US);
        String todaysDate = formater4.format(new Date());
        String phone_number = SharedPreferenceClass.getValue("phone", "");
        String startdate = "";
        String enddate = "";
        if (!startDate.isEmpty()) {
            startdate = ((SingleFragmentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate);
        }
        if (!endDate.isEmpty()) {
            enddate = ((SingleFragmentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate);
        }
        // The phone from MyApplication is preferred over the stored phone value whenever it is
        // non-empty.
        String actualPhoneNumber = MyApplication.phone_without_plus;
        if (actualPhoneNumber != null) {
            if (!actualPhoneNumber.isEmpty()) {
                phone_number = actualPhoneNumber;
            }
        }
        if (phone_number != null) {
            // Keeps only digits, then turns a leading 92 into 0: +92 12345 becomes 9212345 and
            // then 012345.
            phone_number = phone_number.replaceAll("[^0-9]", "");
            if (phone_number.startsWith("92")) {
                phone_number = phone_number.replaceFirst("92", "0");
            }
        }
        // Escaped because it is inserted inside href attributes in both the header and the footer.
        String smsLink = escapeHtml(SharedPreferenceClass.getValue("smsLink", "  https://shop.example/"));

        // Row count printed in the report next to the No. of Customer label.
        int size = recyclerList.size();
        double totalCashOut = 0;
        double totalCashIn = 0;
        try{
            // Unlike loadtopData, these totals keep their sign: debit rows sum into totalCashOut
            // and credit rows into totalCashIn, which feed the summary box and the Grand Total
            // row.
            for (int s = 0; s <= recyclerList.size(); s++) {
                WalletDetailModel entry = recyclerList.get(s);
                if (entry.getType().contains("debit")) {
                    totalCashOut = totalCashOut + entry.getValue();
                } else if (entry.getType().contains("credit")) {
                    totalCashIn = totalCashIn + entry.getValue();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        String cashOutText = NumberFormat.getNumberInstance(Locale.US).format(totalCashOut);
        String cashInText = NumberFormat.getNumberInstance(Locale.US).format(totalCashIn);
        String builder1="";
        // In print, the header and footer are fixed to the page. The empty thead and tfoot spacers
        // are sized like them, 85px and 70px, and repeat on each printed page, so rows are not
        // drawn underneath.
        String builder = "<html>" +
                "<head>" +
                "    <title>Wallet Detail Report</title>" +
                "    <style>" +
                "        body{" +
                "            margin: 0px;" +
                "        }" +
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
                "            background: #f0f2f5 ;" +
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
                ""+
                "         .total-balance-box table{"+
                "            width: 100%; "+
                "            line-height: 1.4;"+
                "            font-size: 15px;"+
                "            font-weight: 500;"+
                "            padding: 20px;"+
                "            text-align: center;"+
                "        }"+
                ""+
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
                "" +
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
                "                <h2 style='margin: 0px'>Digi Cash Detail Report</h2>";

        // Range line: start only runs to today, both bounds show both, end only starts with As of
        // Today, and neither shows As of Today to today.
        if(!startDate.isEmpty() && endDate.isEmpty()){
            builder1= "                <p class='gray-color'>("+startdate+" - "+currentDate+")</p>            </div>";
        }else if(!startDate.isEmpty() && !endDate.isEmpty()){
            builder1="                <p class='gray-color'>("+startdate+" - "+enddate+")</p>            </div>";
        }else if(startDate.isEmpty() && !endDate.isEmpty()){
            builder1= "                <p class='gray-color'>("+"As of Today"+" - "+enddate+")</p>            </div>";
        }else{
            builder1="                <p class='gray-color'>("+"As of Today"+" - "+currentDate+")</p>            </div>";
        }

        builder = builder + builder1+
                "            <div class='total-balance-box'>" +
                "                <table style='width: 100%; padding: 0px;'>" +
                "                    <tr>" +
                "                        <td style='width: 32%'>" +
                "                            <table>" +
                "                            <tr>" +
                "                                <td class='gray-color'>Total Cash Out</td>" +
                "                            </tr>" +
                "                            <tr>" +
                "                                <td class='red-color'>"+cashOutText+"</td>" +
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
                "                                    <td class='green-color'>"+cashInText+"</td>" +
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
                // totalbalancee comes from the latest page response, so the Current Balance cell
                // reflects the server's total, not the rows on screen.
                builder+="                <tr>" +
                "                    <td class='zero-color'>"+totalbalancee+"</td>" +
                "                </tr>";
                builder+="                            </table>" +
                "                        </td>" +
                "                    </tr>" +
                "                </table>" +
                "            </div>" ;


            // The table head has class heading, which is shown as a header group so the column
            // titles repeat on each printed page.
            builder+="            <p>No. of Customer: "+size+"</p>" +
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

        // Each row goes into one column by type: debit amounts fill the E-load column and credit
        // amounts fill the Cash in column.
        for (int i = 0; i < recyclerList.size(); i++) {
            String mobileno = escapeHtml(recyclerList.get(i).getMobile_number());
            double current_balance = recyclerList.get(i).getCurrent_balance();
            String transaction_name = escapeHtml(recyclerList.get(i).getTransaction_name());
            String rowDate = escapeHtml(recyclerList.get(i).getDate());

            String type = recyclerList.get(i).getType();
            boolean iscommision = recyclerList.get(i).isCommission();
            boolean refund = recyclerList.get(i).isRefund();
            if (type.contains("debit")) {
                String row="";

                // current_balance is concatenated as a raw double, so a balance of 1500 is printed
                // as 1500.0, while the amount column uses the grouped US format.
                row= "                <tr class='text-center border-bottom'>" +
                        " <td class='amount-td text-left  border-right-zero padding-left-ten'>"+rowDate +"</td>" +
                    "                    <td class='amount-td text-left border-left-zero padding-left-ten'>"+transaction_name+"\n " + mobileno+ "</td>" +
                    "                    <td class='amount-td color-red'>"+NumberFormat.getNumberInstance(Locale.US).format(recyclerList.get(i).getValue())+"</td>" +
                    "                    <td class='amount-td color-green'></td>" +
                    "                    <td class='amount-td'>"+current_balance+"</td>" +
                    "                </tr>";

                builder = builder+row;


            } else if (type.contains("credit")) {
                String row="";
                // The commission flag is checked before refund, so a credit row with both flags is
                // labelled Commission.
                if (iscommision) {

                    row="                <tr class='text-center border-bottom'>" +
                            "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>"+rowDate +"</td>" +
                        "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Commission\n"+transaction_name+"\n " +mobileno+ "</td>" +
                        "                    <td class='amount-td color-red'></td>" +
                        "                    <td class='amount-td color-green'>"+ NumberFormat.getNumberInstance(Locale.US).format(recyclerList.get(i).getValue())+"</td>" +
                        "                    <td class='amount-td'>"+ current_balance+"</td>" +
                        "                </tr>";
                    builder = builder+row;

                } else {
                    if (refund) {
                        row="                <tr class='text-center border-bottom'>" +
                                "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>"+rowDate +"</td>" +
                            "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Refund\n"+transaction_name+"\n " + mobileno+ "</td>" +
                            "                    <td class='amount-td color-red'></td>" +
                            "                    <td class='amount-td color-green'>"+NumberFormat.getNumberInstance(Locale.US).format(recyclerList.get(i).getValue())+"</td>" +
                            "                    <td class='amount-td'>"+current_balance+"</td>" +
                            "                </tr>";
                        builder = builder+row;

                    } else {
                        row="                <tr class='text-center border-bottom'>" +
                                "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>"+rowDate +"</td>" +
                            "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Money In\n"+transaction_name+"\n " + mobileno+ "</td>" +
                            "                    <td class='amount-td color-red'></td>" +
                            "                    <td class='amount-td color-green'>"+NumberFormat.getNumberInstance(Locale.US).format(recyclerList.get(i).getValue())+"</td>" +
                            "                    <td class='amount-td'>"+current_balance+"</td>" +
                            "                </tr>";
                        builder = builder+row;

                    }
                }
            } else {
                String row="";
                if (list.size() < 0) {
                    row= "                <tr class='text-center border-bottom'>" +
                            " <td class='amount-td text-left  border-right-zero padding-left-ten'>"+rowDate +"</td>" +
                        "                    <td class='amount-td text-left border-left-zero padding-left-ten'>"+"Commission\n" +transaction_name+"\n " + mobileno+ "</td>" +
                        "                    <td class='amount-td color-red'></td>" +
                        "                    <td class='amount-td color-green'></td>" +
                        "                </tr>";
                    builder = builder+row;
                }
            }

        }

        // Grand Total repeats the cash-out and cash-in totals from the summary box under the
        // matching columns; the balance column is left blank.
        builder+=" "+
                "                </tbody>" +
                "            </table>" +
                "" +
                "            <table class='font-12 transaction-table grand-total'>" +
                "                <thead class='heading'>" +
                "                <tr style='background-color: #f0f2f5 ;'>" +
                "                    <th style='width: 46%; text-align: left; font-weight: 300;'>Grand Total</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>"+cashOutText+"</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>"+cashInText+"</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'></th>" +
                "                </tr>" +
                "                </thead>" +
                "            </table>";

        // Closes the main table, then appends the fixed header with the shop name and phone and
        // the fixed footer with the help line and the install link.
        builder+="                <p class='font-10'>Report Generated : "+todaysDate+"</p>" +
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
                "        <a class='app-link' href='"+smsLink+"'>" +
                "            <img src=https://files.example/Artboard+1+copy.png style='width: 100px; float: right; margin-top: -3px;'>" +
                "        </a>" +

                "        <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap'>"+name+"</p>" +
                "<p style='margin: 0px !important; font-size: 12px;'>"+phone_number+"</p>" +
                "    </div>" +

                "</div>" +
                "" +
                "<div class='footer' style='margin-top: 10px' >" +
                "    <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                "        <a class='call-btn'  style='float: right;  margin-top: 20px;' href='tel:+920000000000'><span><img src='image/phone_call.png' alt=''></span> Help: +92 000 000 0000</a>" +
                "        <p>Start Using ShopKeeper Now <a href='"+smsLink+"' class='install-btn'>INSTALL</a></p>" +
                "    </div>" +
                "</div>" +
                "</body>" +
                "</html>";
        return builder;
    }

    /**
     * String.valueOf turns null into the text null before encoding, so a missing field prints as
     * null instead of throwing. htmlEncode escapes angle brackets, ampersands and both quote
     * marks.
     */
    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Applies filter to every row in list: clears the date range and its labels, rebuilds
     * recyclerList and filterlist, sums the totals, updates the count and empty view, and creates
     * or refreshes the adapter. Rows keep list order, not the reversed order loadtopData uses.
     */
    private void filters() {
        // Set before the loop so that a later date range narrows filterlist; the catch-all branch
        // turns it off again.
        datefilter = true;

        recyclerList.clear();
        filterlist.clear();
        endDate = "";
        startDate = "";
        txtDatestart.setText(getString(R.string.start));
        txDateEnd.setText(getString(R.string.end));
        totaldebit = 0;
        totalcredit = 0;
        // Works on list, the full set of fetched rows, so a category always applies to everything
        // loaded rather than to the last date range.
        for (int i = 0; i < list.size(); i++) {
            WalletDetailModel wl = list.get(i);

            boolean isCommission = wl.isCommission();
            boolean isCashout = wl.isCashOt();
            String date = wl.getDate();
            double value = wl.getValue();
            String type = wl.getType();
            String transactionType = wl.getTransactionType();
            String mobile_number = wl.getMobile_number();
            double current_balance = wl.getCurrent_balance();
            String transaction_name = wl.getTransaction_name();
            String reason = wl.getRefund_reason();
            String cashOut_status = wl.getCashOut_status();
            double commissionValue = wl.getCommissionValue();
            double total_balance = wl.getTotal_balance();
            int requestToPayId = wl.getRequestToPayId();
            int requestToPay = wl.getRequestToPay();
            boolean refund_transaction = wl.isRefund();
            String cashOutRequestId = wl.getCashOutRequestId();
            String bundleName = wl.getBundleName();
            String account_number = wl.getAccount_number();
            String cardNumber = wl.getCardNumber();
            String icon = wl.getIcon();
            String CashInTransactionType = wl.getCashInTransactionType();
            String transactionName = wl.getTransactionName();
            String transactionId = wl.getTransactionId();
            String transactionAmount = wl.getTransactionAmount();


            wl.setCashInTransactionType(CashInTransactionType);
            wl.setTransactionId(transactionId);
            wl.setTransactionAmount(transactionAmount);
            wl.setTransactionName(transaction_name);
            wl.setCommission(isCommission);
            wl.setDate(date);
            wl.setValue(value);
            wl.setType(type);
            wl.setTransactionType(transactionType);
            wl.setMobile_number(mobile_number);
            wl.setCurrent_balance(current_balance);
            wl.setTransaction_name(transaction_name);
            wl.setCommissionValue(commissionValue);
            wl.setTotal_balance(total_balance);
            wl.setRefund(refund_transaction);
            wl.setIcon(icon);
            wl.setCashOt(isCashout);
            wl.setRefund_reason(reason);
            wl.setCashOut_status(cashOut_status);
            wl.setRequestToPay(requestToPay);
            wl.setRequestToPayId(requestToPayId);
            wl.setCashOutRequestId(cashOutRequestId);
            wl.setBundleName(bundleName);
            // credit keeps every row whose type contains credit, so those rows add only into
            // totaldebit.
            if (filter != null && filter.equals("credit")) {
                if (type.contains("credit")) {
                    recyclerList.add(wl);
                    filterlist.add(wl);

                    if (wl.getType().contains("debit")) {
                        totalcredit = totalcredit + wl.getValue();
                    } else if (wl.getType().contains("credit")) {
                        totaldebit = totaldebit + wl.getValue();
                    }
                }
            } else if (filter != null && filter.equals("debit")) {
                // debit keeps only rows whose transactionType contains Easyload and whose type is
                // exactly debit; other debit rows are left out.
                if (transactionType.contains("Easyload") && type.equals("debit")) {
                    recyclerList.add(wl);
                    filterlist.add(wl);

                    if (wl.getType().contains("debit")) {
                        totalcredit = totalcredit + wl.getValue();
                    } else if (wl.getType().contains("credit")) {
                        totaldebit = totaldebit + wl.getValue();
                    }
                }
            } else if (filter != null && filter.equals("reversal")) {
                // reversal needs both transactionType containing reversal and type equal to
                // reversal; such a type contains neither debit nor credit, so these rows add to
                // neither total.
                if (transactionType.contains("reversal") && type.equals("reversal")) {
                    recyclerList.add(wl);
                    filterlist.add(wl);

                    if (wl.getType().contains("debit")) {
                        totalcredit = totalcredit + wl.getValue();
                    } else if (wl.getType().contains("credit")) {
                        totaldebit = totaldebit + wl.getValue();
                    }
                }
            } else if (filter != null && filter.equals("com")) {
                // com keeps rows by the commission flag alone, whatever their type.
                if (isCommission) {
                    recyclerList.add(wl);
                    filterlist.add(wl);

                    if (wl.getType().contains("debit")) {
                        totalcredit = totalcredit + wl.getValue();
                    } else if (wl.getType().contains("credit")) {
                        totaldebit = totaldebit + wl.getValue();
                    }
                }
            } else if (filter != null && filter.equals("cashout")) {
                // cashout keeps rows by the cash-out flag alone, whatever their type.
                if (isCashout) {
                    recyclerList.add(wl);
                    filterlist.add(wl);

                    if (wl.getType().contains("debit")) {
                        totalcredit = totalcredit + wl.getValue();
                    } else if (wl.getType().contains("credit")) {
                        totaldebit = totaldebit + wl.getValue();
                    }
                }
            } else {
                // For "All", or any value not matched above, every row is shown, filterlist is
                // emptied, and datefilter is turned off. A later date range then narrows
                // list instead of filterlist.
                datefilter = false;
                filterlist.clear();
                recyclerList.add(wl);
                if (wl.getType().contains("debit")) {
                    totalcredit = totalcredit + wl.getValue();
                } else if (wl.getType().contains("credit")) {
                    totaldebit = totaldebit + wl.getValue();
                }

            }
        }

        DecimalFormat df1 = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        df1.format(totaldebit);
        // The total is shown without sign in the grouped US format, the same way loadtopData shows
        // it.
        String debitText = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));


        DecimalFormat df2 = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        df2.format(totalcredit);
        String creditText = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));

        repoggave.setText(creditText);
        repoggot.setText(debitText);


        // The count reflects only the rows this category matched.
        repoName.setText("");
        repoName.setText(String.valueOf(recyclerList.size()));
        // With no matches the empty view replaces the list.
        if (recyclerList.size() == 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            linearLayoutno.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Same adapter rule as in loadtopData: built over recyclerList only if none exists yet,
        // otherwise notified.
        if (walletDetailAdapter == null) {
            walletDetailAdapter = new WalletDetailAdapter(recyclerList, getActivity(), new cat_select_interface() {
                @Override
                public void selected(String category) {
                    try {
                        Intent i = new Intent(getActivity(), ChecqueDetails.class);
                        i.putExtra("tr", category);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void adImage(String img) {

                }
            });
            recyclerView.setAdapter(walletDetailAdapter);
        } else {
            walletDetailAdapter.notifyDataSetChanged();
        }


    }

    /**
     * The named filters work on the rows already fetched, without a network call. Any other value,
     * including null, clears the fetched rows and requests them again from the first page, and a
     * later date range narrows all of them rather than the last category's rows.
     */
    public void filterData(String condition) {

        if (condition != null && condition.equals("credit")) {
            filter = condition;
            filters();
        } else if (condition != null && condition.equals("debit")) {
            filter = condition;
            filters();
        } else if (condition != null && condition.equals("com")) {
            filter = condition;
            filters();
        } else if (condition != null && condition.equals("cashout")) {
            filter = condition;
            filters();
        } else if (condition != null && condition.equals("reversal")) {
            filter = condition;
            filters();
        } else {
            // list is cleared and paging reset before the request, so page 1 is not appended after
            // rows already held and scrolling can load further pages again.
            list.clear();
            // filter takes the condition as it is, including null; filters later treats null like
            // All.
            filter = condition;
            page = 1;
            isLastPage = false;
            datefilter = false;
            walletDetails();
        }
    }


}

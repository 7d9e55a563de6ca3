/*
 * Shows the transactions of one settlement, picked by the tr intent extra, and can export them as
 * a PDF report. inital() finds the views and, when the digiCash flag is off and a user id is
 * stored, calls walletDetails(), which POSTs with Volley and appends each parsed row to list. A
 * code-200 reply, a date pick or a date removal runs loadDateWiseData(), which copies the rows of
 * list that fall inside the startDate to endDate range into arraylist. It then calls
 * loadtopData(), which reverses those rows into recyclerList, totals them by status and feeds the
 * adapter. The search box, sort button and filter sheet act on that adapter, while the report
 * button turns recyclerList into HTML through finalPrint() and prints it from an offscreen
 * WebView, or builds it on a worker thread when MyApplication.loadDataOnBG is set.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import static android.content.ContentValues.TAG;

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

public class PaymentGatewayDetails extends ParentClass implements LogoutsmsReciver.OTPReceiveListener {
    /**
     * list collects every row parsed from server replies, in reply order, and is never cleared by
     * a reply, so repeated fetches add to it. filterlist is read by loadDateWiseData instead of
     * list only while datefilter is true and it holds rows.
     */
    public ArrayList<PaymentGatewayModel> list, filterlist;
    /**
     * Rows of list (or filterlist) that pass the current date range, rebuilt from scratch on each
     * loadDateWiseData call.
     */
    public ArrayList<PaymentGatewayModel> arraylist ;
    /**
     * Reversed copy of arraylist; the adapter built in loadtopData shows it, and both the
     * on-screen totals and the PDF report read it.
     */
    public ArrayList<PaymentGatewayModel> recyclerList ;
    private LinearLayout linearStart,linearEnd;
    private TextView txtDatestart, txDateEnd,txtnetbalance;
    TextView newDate,newAmount,newTransaction;
    TextView  txtTop;
    /**
     * Both dates hold "yyyy-MM-dd" text or are empty, where empty means no bound on that side.
     * filter starts as "All", which inital() needs before it fetches, and it is handed to the
     * filter bottom sheet.
     */
    public  String startDate = "", endDate = "",filter="All";
    private LinearLayout linearLayoutno, linearGot;
    private PaymentGatewayAdapter walletDetailAdapter;
    private RecyclerView recyclerView;
    /**
     * Initial year, zero-based month and day for the date picker that is about to open, taken from
     * the current bound or from today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Zero-padded day and month text built in the date pickers' callbacks before they are joined
     * into startDate or endDate.
     */
    private String d1, m1;
    private TextView totalbal;
    private TextView totalmonthbal;
    private TextView txtcommision;
    private  TextView repoName;
    TextView newId;
    /**
     * The click handlers for the dates, back, clear, filters and report buttons set this to false
     * before they act.
     */
    public  boolean Minimize;
    Dialog dialogpin;
    public String lan;
    public String cardNumber;
    private TextView repoggave, repoggot;
    /**
     * Sums of netAmount for rows whose status contains "success" (credit) and for all other rows
     * (debit); loadtopData resets and recomputes both on each call.
     */
    double totalcredit=0.0,totaldebit=0.0;
    /**
     * Intent extras read in onCreate; tr is also sent to the server as settlementId, and amount
     * must parse as a double.
     */
    String tr,date,count,amount;
    EditText etSearch;
    ImageView ivSortArrow,ivClear;
    RelativeLayout rlSorting;
    /**
     * Static, so the value is shared by every instance of this screen. It is set true when the
     * search text becomes non-empty and false when the clear icon is tapped.
     */
    private static boolean searchEnabled=false;
    private boolean isSorted=false;
    /**
     * "Bearer " plus the stored atToken, rebuilt on each walletDetails call and sent as the
     * authorization header.
     */
    String atToken;
    boolean datefilter=false;
    private boolean Lock=false;
    ImageButton pdf;
    ImageButton backB;
    ImageButton ibFilters;
    Dialog dialogotp;
    ProgressDialog progressDialog;
    String total_air_time;
    /**
     * Inserted as the Current Balance value in the report HTML built by finalPrint.
     */
    String totalbalancee;
    boolean isDokaanTransfer=false;
    /**
     * Filled by pdfOnBackground on its worker thread with the HTML returned by finalPrint.
     */
    private String reportHtml="";
    /**
     * page == 1 makes walletDetails show the blocking progress dialog; any other value shows the
     * inline idPBLoading bar instead.
     */
    private int page=1;
    private int lastPage=1;
    /**
     * isLoading is set at the start of walletDetails and cleared in its error listener. The scroll
     * listener fetches only while both isLoading and isLastPage are false.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    ProgressBar idPBLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is read before setContentView; onResume reads it again so a change made
        // while the screen was hidden is picked up.
        lan = loadLanguage();
        setContentView(R.layout.activity_payment_gateway_details);
        newId=findViewById(R.id.newId);
        Intent in = getIntent();
        tr = in.getStringExtra("tr");
        date = in.getStringExtra("date");
        count = in.getStringExtra("count");
        amount = in.getStringExtra("amount");
        // Read before inital(), so its first walletDetails() call already hides linearGot.
        if (getIntent().hasExtra("dd")){
            isDokaanTransfer=true;
        }
        // inital() must run after the extras are read, because it can call walletDetails, which
        // sends tr and reads isDokaanTransfer. It must also run before clickListner, which sets
        // listeners on views that inital() finds.
        inital();
        urduLanguage();
        clickListner();

        newDate=findViewById(R.id.newDate);
        newAmount=findViewById(R.id.newAmount);
        newTransaction=findViewById(R.id.newTransaction);
        // Double.parseDouble throws if the amount extra is missing or not numeric, and onCreate
        // does not catch that. With Locale.US grouping, "1234567.5" shows as "Rs.1,234,567.5".
        newAmount.setText("Rs."+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount)));
        newTransaction.setText(count+" Transactions");
        newDate.setText(date);
        newId.setText(tr);
        // Created only after inital(). This still works because loadDateWiseData reads filterlist
        // only behind the datefilter check, which short-circuits while datefilter is false.
        filterlist = new ArrayList<>();

    }
    /**
     * Attaches every user action on this screen: the date pickers, back, sort, live search, clear,
     * filter sheet and PDF report.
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
                finish();
            }
        });
        // The sort toggle works only when list has at least two rows. It makes sure an adapter
        // exists or refreshes it, then flips isSorted and swaps the arrow between north and south.
        rlSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size()>1){
                    if (walletDetailAdapter==null){
                        // Whichever of this handler and loadtopData runs first decides which list
                        // the adapter is built on, here list and there recyclerList. After that,
                        // both only call notifyDataSetChanged.
                        walletDetailAdapter=new PaymentGatewayAdapter(PaymentGatewayDetails.this,list,11, new cat_select_interface() {
                            @Override
                            public void selected(String key) {
                                try {
                                    Intent intent=new Intent(PaymentGatewayDetails.this, OrderDetail.class);
                                    intent.putExtra("id",key);
                                    startActivity(intent);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void adImage(String url) {

                            }
                        });
                        recyclerView.setAdapter(walletDetailAdapter);
                    }else {
                        walletDetailAdapter.notifyDataSetChanged();
                    }
                    // When isSorted turns false the arrow points north, and when it turns true the
                    // arrow points south.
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
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering is left to the adapter's Filter. The null check matters because the
                // adapter exists only after the first loadtopData or sort tap.
                if (walletDetailAdapter!=null){
                    walletDetailAdapter.getFilter().filter(charSequence);
                }
                // Only non-empty text turns searchEnabled on and shows ivClear. Deleting the text
                // with the keyboard re-filters with "" but leaves ivClear visible and
                // searchEnabled true.
                if (charSequence.length()>0){
                    searchEnabled = true;
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                // setText("") fires onTextChanged with empty text, which re-runs the adapter
                // filter with "" before searchEnabled is reset on the next line.
                etSearch.setText("");
                searchEnabled = false;

            }
        });

        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                chooseDateStart();
            }
        });

        ibFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Minimize=false;
                // The sheet receives this activity and the current filter value so it can show the
                // active choice.
                PaymentGatewayFilterBottom walletFilterBottom=  new PaymentGatewayFilterBottom(PaymentGatewayDetails.this, filter);
                walletFilterBottom.show(getSupportFragmentManager(),"PaymentGatewayFilterBottom");
            }
        });


        linearGot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                // The report needs at least one row in recyclerList, meaning a row left after date
                // filtering, not just any fetched row.
                if (recyclerList.size()>0){
                    // Both branches start the report the same way. The permission request with
                    // code 200 is asynchronous, and this handler does not wait for the user's
                    // answer before generating.
                    if (ContextCompat.checkSelfPermission(PaymentGatewayDetails.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PaymentGatewayDetails.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                200);
                        // loadDataOnBG chooses between building the HTML off the main thread into
                        // reportHtml and rendering it in a WebView print job.
                        if (MyApplication.loadDataOnBG){
                            pdfOnBackground();

                        }else {
                            doWebViewPrint();
                        }
                    } else {
                        if (MyApplication.loadDataOnBG){
                            pdfOnBackground();

                        }else {
                            doWebViewPrint();
                        }
                    }
                }else {
                    Toast.makeText(PaymentGatewayDetails.this, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds the report HTML into reportHtml on a new single-thread executor created for each call.
     * finalPrint runs on that worker thread and reads recyclerList and the date fields from there.
     */
    private void pdfOnBackground(){
        // A fresh executor is made for each report. shutdown() right after execute() still lets
        // the one submitted task run to the end, and it also lets the thread exit afterwards.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //Background work here
                if (recyclerList.size()>500){
                    // Integer division sets the delay only above 500 rows, at one second per whole
                    // hundred: 750 rows give (750/100)*1000 = 7000 ms, and 501 rows give 5000 ms.
                    MyApplication.reportDelay=(recyclerList.size()/100)*1000;
                }
                if (SharedPreferenceClass.getValue("language","").contains("ur")){
                    reportHtml = finalPrint();
                }else {
                    reportHtml = finalPrint();
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Finds the views, sets up the list and its scroll paging, clears the three row lists, and
     * starts the first fetch when allowed. It calls finish() when no user id is stored.
     */
    private void inital() {
        list = new ArrayList<>();
        arraylist = new ArrayList<>();
        recyclerList = new ArrayList<>();
        recyclerView = findViewById(R.id.reyclerView);
        totalbal = findViewById(R.id.tvPurchase);
        txtcommision = findViewById(R.id.tvStatus);
        totalmonthbal=findViewById(R.id.tvTotal);
        linearStart = findViewById(R.id.linearStart);
        linearEnd = findViewById(R.id.linearEnd);
        txtDatestart = findViewById(R.id.tvStart);
        ivSortArrow=findViewById(R.id.ivSortArrow);
        etSearch=findViewById(R.id.etSearch);
        txDateEnd = findViewById(R.id.tvEnd);
        linearLayoutno = findViewById(R.id.linearNO);
        backB=findViewById(R.id.backB);
        pdf=findViewById(R.id.ibPDF);
        ibFilters=findViewById(R.id.ibFilters);
        repoggave=findViewById(R.id.repoggave);
        idPBLoading=findViewById(R.id.idPBLoading);
        linearGot=findViewById(R.id.linearGot);
        txtnetbalance=findViewById(R.id.txtnetbalance);
        rlSorting=findViewById(R.id.rlSorting);
        repoName = findViewById(R.id.repoName);
        repoggot = findViewById(R.id.repoggot);
        txtTop = findViewById(R.id.txtTop);
        ivClear=findViewById(R.id.ivClear);
        // The dialog cannot be dismissed by the user, so it stays up until a response or error
        // listener in walletDetails, or the print flow, dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The commission label gets the current month from current_Month() appended in
        // parentheses.
        txtcommision.setText(getString(R.string.commission) + " (" + current_Month() + ")");
        // The scroll listener below casts this manager to LinearLayoutManager. Any exception
        // raised there is caught and printed, so a failed cast only stops paging.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL,false));
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                try {
                    if (!isLoading && !isLastPage) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        // Fires when the last laid-out row reaches the end of the data: with 8
                        // rows visible, the first at position 42 and 50 items, 8 + 42 >= 50
                        // triggers a fetch.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out, so
                            // an empty list never triggers a fetch.
                            if (pastVisibleItems >= 0) {
                                Log.d("datsdac","visibleItemCount-"+visibleItemCount);
                                // This calls the same endpoint with the same settlementId, and its
                                // rows are appended to list.
                                walletDetails();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Starts from empty lists so onCreate's first fetch is the only source of rows.
        recyclerList.clear();
        arraylist.clear();
        list.clear();
        // While the digiCash preference is true nothing is fetched and the screen keeps its layout
        // defaults. A code-200 reply in walletDetails sets the preference back to false.
        if (!SharedPreferenceClass.getBooleanValue("digiCash",false)){
            if (filter!=null)
                if (filter.equals("All")){
                    String tokenL=SharedPreferenceClass.getValue("atUserId","");
                    // With no stored atUserId the screen closes at once instead of sending a
                    // request without a user id.
                    if (tokenL!=null&&!tokenL.isEmpty()){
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
        // Errors while reading the language are printed and ignored, so resuming never fails on
        // them.
        try {
            lan = loadLanguage();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every queued or running request tagged with this activity, matching the setTag
        // call in walletDetails, before the activity is torn down.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Opens the start-date picker at the current start bound, or today if there is none, and caps
     * it at the end bound. A choice or the Remove button immediately re-filters the rows.
     */
    private void chooseDateStart() {
        // calenderLanguage() is called before the dialog is created, so the dialog is built only
        // after it has run.
        calenderLanguage();
        final Calendar c = Calendar.getInstance();
        if (startDate!=null&&!startDate.isEmpty()){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDateD=null;
            try {
                // An unparsable startDate leaves c at today, so the picker simply opens on the
                // current date.
                startDateD = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDateD!=null){
                c.setTime(startDateD);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Month index 2 and day 5 of year
                        // Y give m1 "03" and d1 "05", so startDate becomes "Y-03-05".
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }
                        // This string must keep the "yyyy-MM-dd" layout, since loadDateWiseData
                        // and both pickers parse it with that exact pattern.
                        startDate = "" + year + "-" + m1 + "-" + d1;
                        txtDatestart.setText( dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",startDate));
                        try {
                            // Filtering runs immediately after each pick; a failure is printed and
                            // the list keeps its previous contents.
                            loadDateWiseData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        if (endDate!=null&&!endDate.isEmpty()){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateD=null;
            try {
                endDateD = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (endDateD!=null){
                // The end bound's midnight becomes the latest pickable day, so the start can never
                // fall after the end.
                datePickerDialog.getDatePicker().setMaxDate(endDateD.getTime());
            }
        }
        // The neutral button clears the start bound, restores the placeholder label and
        // re-filters. With one bound gone, loadDateWiseData falls back to all rows.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate="";
                txtDatestart.setText(getString(R.string.start));
                try {
                    loadDateWiseData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Mirrors chooseDateStart for the end bound: it opens at endDate or today, uses the start
     * bound as the earliest pickable day, and re-filters on a pick or on Remove.
     */
    private void chooseEndDate() {
        calenderLanguage();
        final Calendar c = Calendar.getInstance();
        if (endDate!=null&&!endDate.isEmpty()){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateD=null;
            try {
                endDateD = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateD!=null){
                c.setTime(endDateD);
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }
                        // Built the same zero-padded way as startDate, for example day 9 of month
                        // index 11 in year Y gives "Y-12-09".
                        endDate = "" + year + "-" + m1 + "-" + d1;
                        txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",endDate));
                        try {
                            loadDateWiseData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        if (startDate!=null&&!startDate.isEmpty()){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDateD=null;
            try {
                startDateD = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDateD!=null){
                // The start date becomes the earliest pickable day, so the end can never precede
                // the start.
                datePickerDialog.getDatePicker().setMinDate(startDateD.getTime());
            }
        }


        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing only the end bound disables date filtering altogether, because
                // loadDateWiseData filters only when both bounds are set.
                endDate="";
                txDateEnd.setText(getString(R.string.end));
                try {
                    loadDateWiseData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });



        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    /**
     * Rebuilds arraylist from the current date bounds and then refreshes the screen through
     * loadtopData. Range filtering applies only when both bounds are non-empty; otherwise every
     * row of list is kept.
     */
    public void loadDateWiseData(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        arraylist.clear();
        // With both bounds set, SimpleDateFormat.parse reads only the leading "yyyy-MM-dd" of each
        // settlement date, so times are ignored and both ends are inclusive. Example: a range from
        // Y-03-01 to Y-03-05 keeps a row dated "Y-03-05 14:20:00".
        if (!startDate.isEmpty()&&!endDate.isEmpty()){

            txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",startDate));
            txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",endDate));
            // An empty list leaves arraylist empty, and loadtopData then shows the no-data layout.
            if (list.size()>0){

                if (datefilter&&filterlist.size()>0){
                    for (int i=0;i<filterlist.size();i++){
                        try {
                            Date input = null;
                            try {
                                input = sdf.parse(filterlist.get(i).getSettlementDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date startDate1 = null;
                            try {
                                startDate1 = sdf.parse(startDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date endDate1 = null;
                            try {
                                endDate1 = sdf.parse(endDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A settlement date that fails to parse, such as the text "null"
                            // produced for a JSON null, leaves input null. The row is then dropped
                            // while a range is set, but kept when there is no range.
                            if (input!=null){
                                if (startDate1!=null)
                                    if (endDate1!=null)
                                        if (input.getTime()>=startDate1.getTime()) {
                                            if (input.getTime()<=endDate1.getTime()){
                                                arraylist.add(filterlist.get(i));
                                            }
                                        }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    // Rows are taken from list, the fetched rows in their original order.
                    // loadtopData then reverses the kept rows.
                    for (int i=0;i<list.size();i++){
                        Date input = null;
                        try {
                            input = sdf.parse(list.get(i).getSettlementDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date startDate1 = null;
                        try {
                            startDate1 = sdf.parse(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date endDate1 = null;
                        try {
                            endDate1 = sdf.parse(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (input!=null){
                            if (startDate1!=null)
                                if (endDate1!=null)
                                    if (input.getTime()>=startDate1.getTime()) {
                                        if (input.getTime()<=endDate1.getTime()){
                                            arraylist.add(list.get(i));
                                        }
                                    }
                        }

                    }
                }

            }
        }else {
            // Without a complete range every fetched row is shown, in fetch order before the
            // reversal.
            arraylist.addAll(list);
        }
        loadtopData();
    }



    /**
     * Copies arraylist into recyclerList, reverses it so the last row of the reply appears first,
     * and recomputes the credit and debit totals and the row count. It then toggles the
     * empty-state layout and creates or refreshes the adapter.
     */
    private void loadtopData() {
        recyclerList.clear();
        recyclerList.addAll(arraylist);
        Collections.reverse(recyclerList);

        totaldebit=0.0;
        totalcredit=0.0;
        try {
            for (int i=0;i<recyclerList.size();i++){
                PaymentGatewayModel model=recyclerList.get(i);
                // The check is a case-sensitive substring match, so any status containing
                // "success" counts as credit. Statuses "success" and "pending" with net amounts
                // 100 and 40 give credit 100 and debit 40.
                if (model.getStatus().contains("success")) {
                    // A netAmount that is not numeric, such as "null", throws and is caught below.
                    // That skips the remaining rows and leaves the three labels with their
                    // previous text.
                    double amount = Double.parseDouble(model.getNetAmount());
                    totalcredit = (totalcredit + amount);
                } else {
                    double amount = Double.parseDouble(model.getNetAmount());
                    totaldebit = totaldebit + amount;

                }
            }
            // Math.abs drops any minus sign, and Locale.US formatting groups thousands with up to
            // three decimals, so -1234.5 shows as "1,234.5".
            String totaldebitt = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
            String totalcredittt = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalcredit));
            repoName.setText(String.valueOf(recyclerList.size()));
            repoggave.setText(totalcredittt );
            repoggot.setText( totaldebitt);


        }catch (Exception e){
            e.printStackTrace();
        }
        // The empty-state check runs outside the try, so it happens even when totalling failed.
        if (recyclerList.size() == 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linearLayoutno.setVisibility(View.GONE);

        }
        // The adapter is created once, on the first call, and later calls only notify it, because
        // it keeps a reference to recyclerList, which is refilled in place.
        if (walletDetailAdapter==null){
            walletDetailAdapter=new PaymentGatewayAdapter(PaymentGatewayDetails.this,recyclerList ,11, new cat_select_interface() {
                @Override
                public void selected(String key) {
                    try {
                        Intent intent=new Intent(PaymentGatewayDetails.this, OrderDetail.class);
                        intent.putExtra("id",key);
                        startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void adImage(String url) {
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
        if (level == TRIM_MEMORY_UI_HIDDEN){
            String enablePass = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean sFinger=SharedPreferenceClass.getBooleanValue("fingerprint",false);
            if(enablePass.equals("true")){
                Lock=true;

            }
        }
    }

    /**
     * Requests the rows of settlement tr for the stored user and device and parses each element of
     * the reply's data array into a PaymentGatewayModel appended to list. It then refreshes the
     * filtered view; codes 403 and other non-200 codes take their own branches.
     */
    public void walletDetails() {
        isLoading=true;
        // The balance label is reset to "Balance 0" at the start of every request.
        totalbal.setText("Balance " + "0");
        String deviceId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        if (page==1){
            idPBLoading.setVisibility(View.GONE);
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();
            }
        }else {
            idPBLoading.setVisibility(View.VISIBLE);

        }
        String userId=SharedPreferenceClass.getValue("atUserId","");
        // When the screen was opened with the "dd" extra, the report button is hidden on each
        // fetch.
        if (isDokaanTransfer){
            linearGot.setVisibility(View.GONE);
        }else {
            linearGot.setVisibility(View.VISIBLE);
        }
        atToken="Bearer "+SharedPreferenceClass.getValue("atToken","");
        // The device model is passed through Uri.encode because it can contain spaces; deviceId,
        // userId and tr are concatenated as they are.
        String url = Urls.urls + "api/gatewayTransactions/getSettelementCheckDetails?device_id=" + deviceId + "&device_name=" + Uri.encode(model)+"&userId="+ userId+"&settlementId="+tr;
        // The request is a POST with no body, because getParams is not overridden; all inputs
        // travel in the query string and the authorization header.
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // code and message are fields of the JSON body, not the HTTP status. A
                            // reply without them throws into the outer catch, after which the
                            // dialog is still dismissed.
                            int status = jsonObject.getInt("code");
                            String msg = jsonObject.getString("message");
                            if (status == 200) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");


                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject rec = jsonArray.getJSONObject(i);
                                    PaymentGatewayModel model1 = new PaymentGatewayModel();


                                    // Each field sits in its own try, so a missing key skips only
                                    // that setter. String.valueOf turns numbers into text and a
                                    // JSON null into the string "null".
                                    try {
                                        model1.setCheckId(String.valueOf(rec.get("walletTransactionId")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        model1.setAmount(String.valueOf(rec.get("amount")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model1.setCharges(String.valueOf(rec.get("charges")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String transaction = "";

                                    try {
                                        transaction = String.valueOf(rec.get("transactionDateTime"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (transaction!=null) {
                                        if (transaction.length() > 0) {
                                            // Reformats "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy",
                                            // so "Y-03-05 14:20:00" becomes "05 Mar Y". When the
                                            // call throws, the raw text is kept.
                                            try {
                                                transaction = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", transaction);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    model1.setTransactionDateTime(transaction);
                                    try {
                                        model1.setNetAmount(String.valueOf(rec.get("netAmount")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model1.setStatus(String.valueOf(rec.get("settlementStatus")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model1.setSettledDate(String.valueOf(rec.get("settledDate")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        model1.setSettlementDate(String.valueOf(rec.get("settlementDate")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model1.setPayableAmount(String.valueOf(rec.get("payableAmount")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String details_drop = "";
                                    try {
                                        // orderDetails is itself a JSON string, so it is read as
                                        // text and parsed again to extract order_id. Any failure
                                        // resets details_drop to empty.
                                        details_drop = rec.getString("orderDetails");
                                        JSONObject jsonObject2 = new JSONObject(details_drop);
                                        try {
                                            details_drop = String.valueOf(jsonObject2.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            details_drop="";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        details_drop="";
                                    }
                                    if (details_drop!=null){
                                        if (details_drop.length()>0){
                                            // A non-empty order_id replaces walletTransactionId as
                                            // the check id, so both fields then carry the order
                                            // id; without it the check id stays the wallet
                                            // transaction id.
                                            model1.setOrderId(details_drop);
                                            model1.setCheckId(details_drop);
                                        }
                                    }
                                    // Rows are appended without clearing, so each successful reply
                                    // adds to the rows already in list.
                                    list.add(model1);

                                }
                                SharedPreferenceClass.setBooleanValue("digiCash",false);

                                try {
                                    // This re-applies the current date range to the grown list,
                                    // which also recomputes totaldebit and totalcredit before they
                                    // are formatted below.
                                    loadDateWiseData();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                                String totaldebitt = decimalFormat.format(totaldebit);
                                String totaldebittt = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totaldebit));
                                String totalcredittt = decimalFormat.format(totalcredit);
                                // This local totalcredit shadows the field, which is why the field
                                // is reached through PaymentGatewayDetails.this here.
                                String totalcredit = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(PaymentGatewayDetails.this.totalcredit));

                                // These set the same absolute, US-grouped text that loadtopData
                                // already wrote.
                                repoggave.setText(totalcredit );
                                repoggot.setText( totaldebittt);

                            } else if (status == 403 ) {
                                // A 403 code hands over to otppin with "wr" instead of showing
                                // rows.
                                otppin(PaymentGatewayDetails.this, "wr");
                            } else {
                                // For other codes the list stays visible if earlier fetches loaded
                                // rows, otherwise the empty state shows, and the server's message
                                // is toasted.
                                if (list.size()>0){
                                    linearLayoutno.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }else {
                                    linearLayoutno.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                Toast.makeText(PaymentGatewayDetails.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after every outcome of the response listener, including a JSON
                        // parse failure, so the blocking dialog never stays up after a reply.
                        progressDialog.dismiss();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Clearing isLoading on error lets a later scroll to the end try the
                            // fetch again.
                            isLoading = false;
                            // The branch is chosen by the error's text, which starts with the
                            // Volley class name: ServerError gives one toast, NoConnectionError
                            // another, and everything else a generic one.
                            if (error.toString().toLowerCase().contains("servererror")) {
                                Toast.makeText(PaymentGatewayDetails.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                            } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                                Toast.makeText(PaymentGatewayDetails.this, "No internet!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(PaymentGatewayDetails.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                            }
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // atToken is assembled in walletDetails before the request is queued, so the
                // header carries that call's token.
                headers.put("authorization", atToken);
                return headers;
            }

        };
        // The app's shared queue; replies still on their way when this screen closes are dropped.
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // The tag lets onDestroy cancel exactly this screen's requests.
        strRequest.setTag(PaymentGatewayDetails.this);
        // The timeout is 150000 ms (150 s) with zero retries, so a slow POST is never resent
        // automatically.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so every fetch goes back to the server.
        strRequest.setShouldCache(false);
        queue.add(strRequest);
    }

    /**
     * These three callbacks are required by LogoutsmsReciver.OTPReceiveListener; this screen takes
     * no action on them.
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

    /**
     * Dismisses the OTP dialog and then the PIN dialog. If dialogotp is null, the
     * NullPointerException is printed and dialogpin.dismiss() is skipped as well.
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
     * Loads the report HTML into an offscreen WebView and starts the PDF print job once the page
     * finishes loading. It checks list rather than recyclerList for rows, while finalPrint reads
     * recyclerList.
     */
    private void doWebViewPrint() {

        if (list!=null&&list.size()>0){
            progressDialog.show();

            WebView webView = new WebView(PaymentGatewayDetails.this);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load any navigated URL itself instead of
                    // handing it to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i(TAG, "page finished loading " + url);
                    createWebPrintJob(view);
                }
            });
            if (SharedPreferenceClass.getValue("language","").contains("ur")){
                // The asset base URL makes relative sources in the HTML, such as
                // image/phone_call.png, resolve from the app's assets folder.
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);

            }else {
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);

            }
        } else{
            Toast.makeText(this, "No data found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints the loaded page to an A4 PDF at 600 dpi with no margins, saved in the app's external
     * Documents folder. The preview opens after a fixed delay, and any exception closes the dialog
     * and toasts its message.
     */
    private void createWebPrintJob(WebView webView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            // getExternalFilesDir gives an app-specific folder, so writing there needs no storage
            // permission on current Android versions.
            File path = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/");
            if (!path.exists())
                if ( path.mkdirs()) //Create a new dir with specified pathname
                    Log.i("TAG", "Created a new directory for PDF");
                else
                    Log.i("TAG", "Directory not created.");

            pdfPrint pdfPrint = new pdfPrint(attributes,this);

            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

            // currentTimeMillis gives each report its own file name, so an earlier PDF is not
            // overwritten.
            String fileName="Digi_Cash_Detail_Report_"+System.currentTimeMillis()+".pdf";
            pdfPrint.printNew(printAdapter, path, fileName, getCacheDir().getPath());
            // previewPdf runs after a fixed 3000 ms on this thread's looper; no completion signal
            // from printNew is awaited before the file is opened.
            new Handler().postDelayed(() -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    File f = new File(path.getAbsolutePath(), fileName);
                    previewPdf(this, f);

                }catch (Exception e){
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
     * Builds the full report HTML from recyclerList, the date bounds and stored profile values,
     * and logs an event named dg_cash_pdf_report through logFirebaseEvent. It reads activity
     * fields directly, so it gives the same result on the UI thread or a worker thread.
     */
    private String finalPrint() {
        logFirebaseEvent("dg_cash_pdf_report",MyApplication.phone_without_plus);
        Date c = Calendar.getInstance().getTime();
        // The stored name from Dashboard.getPREF_NAME is what the header shows, through
        // cashOutDate.
        String pref_NAME=Dashboard.getPREF_NAME(PaymentGatewayDetails.this);
        String cashOutDate=pref_NAME;
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yy", Locale.US);
        // Produces the "Report Generated" stamp, for example "02:05 PM | 05 Mar Y", in US English
        // regardless of the device locale.
        SimpleDateFormat dff = new SimpleDateFormat("hh:mm aa | dd MMM yy", Locale.US);
        String formattedDate = df.format(c);
        String formattedDateT = dff.format(c);
        String phone=SharedPreferenceClass.getValue("phone","");
        String totalInH="",totalOutH="";
        String d1="",d2="";
        if (!startDate.isEmpty()){
            d1 =  dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",startDate);
        }
        if (!endDate.isEmpty()){
            d2 = dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",endDate);
        }
        String phone_without_plus=MyApplication.phone_without_plus;
        // A non-empty in-memory phone number takes priority over the stored phone preference.
        if (phone_without_plus!=null&&!phone_without_plus.isEmpty()){
            phone=phone_without_plus;
        }
        // Non-digits are stripped, then a leading 92 becomes 0, so "92" followed by ten digits
        // turns into "0" followed by the same ten. Numbers without that prefix are printed as
        // digits only.
        phone=phone.replaceAll("[^0-9]","");
        if (phone.startsWith("92")){
            phone = phone.replaceFirst("92", "0");
        }
        // The row count printed as "No. of Customer" is the number of rows after date filtering.
        int cashOutCountH=recyclerList.size();
        double totalOut=0.0,totalIn=0.0;

        try{
            for (int i=0;i<recyclerList.size();i++){
                // Unlike loadtopData, these totals use the gross amount, not netAmount: success
                // rows add to Cash Out and all other rows to Cash in. A non-numeric amount stops
                // the loop and keeps the partial sums.
                if (recyclerList.get(i).getStatus().contains("success")) {
                    PaymentGatewayModel model=recyclerList.get(i);
                    totalOut=totalOut+Double.parseDouble(model.getAmount());
                }else {
                    PaymentGatewayModel model=recyclerList.get(i);
                    totalIn=totalIn+Double.parseDouble(model.getAmount());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // US grouping with up to three decimals, so 1500 prints as "1,500".
        String totalOutp= NumberFormat.getNumberInstance(Locale.US).format(totalOut);
        String totalInp= NumberFormat.getNumberInstance(Locale.US).format(totalIn);
        totalInH=totalInp;
        totalOutH=totalOutp;
        // The blank header-space and footer-space rows in thead and tfoot reserve room for the
        // fixed header and footer that print on each page. The subtitle picks one of four ranges:
        // start only gives start to today, both give start to end, end only gives "As of Today" to
        // end, and neither gives "As of Today" to today.
        String s= "<html>" +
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
                "            padding-top: 10px; " +
                "            padding-bottom: 7px;" +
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
                "                <p class='gray-color'>("+
                (!startDate.isEmpty() && endDate.isEmpty() ? d1 + " - " + formattedDate:
                        (!startDate.isEmpty() && !endDate.isEmpty() ? d1 + " - " + d2 :
                                (startDate.isEmpty() && !endDate.isEmpty() ? "As of Today" + " - " + d2 : "As of Today" + " - " + formattedDate))) +
                ")</p>" +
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
                "                                <td class='red-color'>"+totalOutH+"</td>" +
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
                "                                    <td class='green-color'>"+ totalInH+"</td>" +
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
                "                                </tr>" ;
        // The Current Balance cell shows totalbalancee as it is, with no formatting.
        s+="                <tr>" +
                "                    <td class='zero-color'>"+totalbalancee+"</td>" +
                "                </tr>";
        s+="                            </table>" +
                "                        </td>" +
                "                    </tr>" +
                "                </table>" +
                "            </div>";
        // Column widths add up to 100 percent, and the heading class repeats this header row on
        // each printed page.
        s+="            <p>No. of Customer: "+cashOutCountH+"</p>" +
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
        s+= "                </tbody>" +
                "            </table>";
        // The grand-total row repeats the Cash Out and Cash in sums under the matching 18 percent
        // columns.
        s+=            "            <table class='font-12 transaction-table grand-total'>" +
                "                <thead class='heading'>" +
                "                <tr style='background-color: #f0f2f5 ;'>" +
                "                    <th style='width: 46%; text-align: left; font-weight: 300;'>Grand Total</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>"+totalOutH+"</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>"+totalInH+"</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'></th>" +
                "                </tr>" +
                "                </thead>" +
                "            </table>" +
                "            <p class='font-10'>Report Generated : "+formattedDateT+"</p>" +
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
                "</table>";

        // Header and footer are appended after the main table; the print-media CSS fixes them to
        // the top and bottom of every page. The link uses the smsLink preference, falling back to
        // a default address.
        s+=        "<div class='header' >" +
                "    <div style='color: white; padding: 25px 25px; background: #e74425; font-size: 20px;'>" +
                "        <a class='app-link' href='"+SharedPreferenceClass.getValue("smsLink","  https://shop-app.example/")+"'>" +
                "            <img src=https://media-bucket.example/Artboard+1+copy.png style='width: 100px; float: right; margin-top: -3px;'>" +
                "        </a>" +
                "        <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap'>"+cashOutDate+"</p>" +
                "<p style='margin: 0px !important; font-size: 12px;'>"+phone+"</p>" +
                "    </div>" +
                "</div>" ;

        // The footer carries a tel: help link and an install link that reuses the same smsLink
        // preference.
        s+="<div class='footer' style='margin-top: 10px' >" +
                "    <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                "        <a class='call-btn'  style='float: right;  margin-top: 20px;' href='tel:+920000000000'><span><img src='image/phone_call.png' alt=''></span> Help: +92 000 000 0000</a>" +
                "        <p>Start Using ShopApp Now <a href='"+SharedPreferenceClass.getValue("smsLink","  https://shop-app.example/")+"' class='install-btn'>INSTALL</a></p>" +
                "    </div>" +
                "</div>";

        s+="</body></html>";

        return s;
    }


    private void urduLanguage() {

    }


}

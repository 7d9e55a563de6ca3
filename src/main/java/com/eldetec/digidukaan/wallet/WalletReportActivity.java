/*
 * Shows the wallet transaction history and exports it as a PDF. walletDetails posts one Volley
 * request, parses each returned row into list and fills the balance and commission labels.
 * loadDateWiseData then copies the rows inside the chosen date range into arraylist, and
 * loadtopData reverses them into the static recyclerList that the adapter is bound to. The date
 * pickers, the category filter (filterData and filters) and the PDF export all read list or
 * recyclerList, so they only have data after a successful fetch. The PDF is built as HTML,
 * rendered in an off-screen WebView and printed to an A4 file, which is opened after a fixed
 * delay.
 */
package com.eldetec.digidukaan.wallet;

import com.eldetec.digidukaan.WalletNew.Urls;
import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextUtils;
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
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.pdfPrint;
import com.eldetec.digidukaan.wallet.Adapter.WalletDetailAdapter;
import com.eldetec.digidukaan.wallet.BottomSheet.ReportFilter;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that uses loadLanguage, calenderLanguage, current_Month, dateFormat_month_eng,
 * previewPdf, logFirebaseEvent and showLoginAgainSessionOutBottomSheet inherited through
 * ParentClass. Its callbacks share state through the fields below and update views directly.
 */
public class WalletReportActivity extends ParentClass {

    String total_air_time;
    /**
     * Every row of the last successful fetch, in server order. walletDetails clears it first and
     * appends one model per JSON row. The date filter and the category filter each start from this
     * list, so neither narrows the result of the other.
     */
    public ArrayList<WalletDetailModel> list;
    /**
     * Rows currently displayed. It is static, so all instances of this activity share it. onCreate
     * assigns a fresh empty list; after that it is only cleared and refilled, never reassigned,
     * because the adapter holds this same object. finalPrint and the PDF button read it, so the
     * PDF shows the rows last placed here.
     */
    public static ArrayList<WalletDetailModel> recyclerList;
    private static int random;
    /**
     * Scratch list for the date-range pass: loadDateWiseData fills it from list, and loadtopData
     * reverses it in place before copying it into recyclerList.
     */
    public ArrayList<WalletDetailModel> arraylist;
    private static boolean searchEnabled;
    /**
     * Range bounds as "yyyy-MM-dd" strings written by the pickers; an empty string means the bound
     * is unset. loadDateWiseData filters only when both are set, while finalPrint's period line
     * uses either one alone.
     */
    public String startDate = "";
    public String endDate = "";

    RecyclerView recyclerView;

    /**
     * Summary labels: totalbal is reset at each fetch, totalmonthbal shows the month's commission,
     * repoName shows the row count, and repoggot and repoggave show the two totals recomputed by
     * walletDetails and filters.
     */
    TextView totalbal, totalmonthbal, repoName,repoggot,repoggave,txtcommision;

    LinearLayout linearStart,linearGot,linearEnd, linearLayoutno;

    TextView txtDatestart, txDateEnd,txtnetbalance;

    ImageButton backB, ibFilters,pdf;
    ImageView  ivClear,ivSortArrow;
    /**
     * Balance formatted with two decimals by walletDetails. It is reused for the net balance label
     * and the Current Balance cell of the PDF, and it is null until the first successful fetch.
     */
    String totalbalancee;
    EditText etSearch;


    WalletDetailAdapter walletDetailAdapter;
    String lan;
    /**
     * Two-digit day and month strings built inside the picker callbacks. mYear, mMonth and mDay
     * hold the date each picker opens on, with mMonth zero-based as Calendar gives it.
     */
    private String monthText;
    private String dayText;
    private int mYear, mMonth, mDay;
    public boolean Minimize = false;

    /**
     * Created non-cancelable in onCreate. It is shown while the wallet request or the PDF export
     * runs, and it is dismissed by the response handler, the error handler, the delayed preview
     * task or the export's catch block.
     */
    ProgressDialog progressDialog;
    ProgressBar progressbar;
    private String mVerificationId;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    Dialog dialogotp, dialogpin;
    EditText etCodeotp;
    /**
     * Flipped by each tap on the sort row once more than one row is loaded.
     */
    private boolean isSorted = false;
    TextView tvCountdown,tvResend;
    ImageView btnResendCode;
    CountDownTimer countDownTimer;
    private FirebaseAuth mAuth;
    private boolean Lock = false;
    private boolean fb_otp = false;
    private boolean resend = false;
    /**
     * Running totals by type. walletDetails and every branch of filters zero them, rebuild them
     * from the displayed rows and format them into repoggot and repoggave.
     */
    double totalcredit = 0, totaldebit = 0;
    RelativeLayout rlSorting;

    /**
     * Current category. "All" lets onResume refetch; "credit", "debit", "com" and "cashout" each
     * select a branch of filters. filterData stores whatever value it is given.
     */
    String filter = "All";

    /**
     * Image URL placed in the img tag of the PDF header. The WebView fetches it while rendering,
     * so without a network connection the header shows no logo.
     */
    String tempUrl = "https://assets.shop-app.example/Artboard+1+copy.png";

    /**
     * Binds views and wires listeners only. No data is loaded here, because onResume, which always
     * follows onCreate, triggers the fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadLanguage runs before setContentView, so the layout is inflated after it. The second
        // call only keeps the returned value in lan.
        loadLanguage();

        setContentView(R.layout.activity_wallet_report);
        lan = loadLanguage();
        list = new ArrayList<>();



        arraylist = new ArrayList<>();
        // Assigned before any adapter exists, so the adapter created in loadtopData binds to this
        // very instance.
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
        backB = findViewById(R.id.back);
        pdf = findViewById(R.id.ibPDF);
        ibFilters = findViewById(R.id.ibFilters);
        repoggave = findViewById(R.id.repoggave);

        mAuth = FirebaseAuth.getInstance();

        linearGot = findViewById(R.id.linearGot);

        txtnetbalance = findViewById(R.id.txtnetbalance);

        rlSorting = findViewById(R.id.rlSorting);
        repoName = findViewById(R.id.repoName);
        repoggot = findViewById(R.id.repoggot);
        ivClear = findViewById(R.id.ivClear);


        progressDialog = new ProgressDialog(this);
        // Back presses and outside taps cannot close the dialog, so it stays until code dismisses
        // it.
        progressDialog.setCancelable(false);

        // Label text is the commission string followed by the month from current_Month in
        // parentheses.
        txtcommision.setText(getResources().getString(R.string.total_commission) + " (" + current_Month() + ")");


        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler below resets Minimize to false before it acts.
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

        // With two or more rows loaded, a tap redraws the list and flips isSorted; with zero or
        // one row it does nothing.
        rlSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() > 1) {
                    if (walletDetailAdapter != null) {
                        walletDetailAdapter.notifyDataSetChanged();
                    }
                    if (isSorted) {
                        isSorted=false;

                    } else {
                        isSorted=true;

                    }
                }
            }
        });


        // Search box. Each change is passed to the adapter's filter and switches between the
        // filter button and the clear icon.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter only exists after the first load, so typing before that filters
                // nothing.
                if (walletDetailAdapter != null) {
                    walletDetailAdapter.getFilter().filter(charSequence);
                }


                // While text is present the category filter button is hidden and the clear icon is
                // shown; emptying the box swaps them back.
                if (charSequence.length() > 0) {
                    searchEnabled = true;
                    ibFilters.setVisibility(View.GONE);
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ibFilters.setVisibility(View.VISIBLE);
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Setting empty text triggers onTextChanged with length 0. That restores the filter
        // button, hides this icon and passes an empty query to the adapter's filter.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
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
                Minimize = false;
                // The sheet is built with this activity and the current filter value.
                ReportFilter reportFilter = new ReportFilter(WalletReportActivity.this, filter);
                reportFilter.show(getSupportFragmentManager(), "Report");
            }
        });

        // PDF export. It needs displayed rows. Below Android Q, without storage permission, it
        // asks with request code 200 and lets onRequestPermissionsResult resume the export;
        // otherwise it prints at once. On Q and later the permission is not checked.
        linearGot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                if (recyclerList.size() > 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(WalletReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WalletReportActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    } else {
                        doWebViewPrint();
                    }
                } else {
                    Toast.makeText(WalletReportActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Resumes the export only for request code 200 when the first result is granted. A denial
     * leaves the screen as it was, with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doWebViewPrint();
        }
    }

    /**
     * Runs after onCreate and each time the screen returns to the foreground, so a fresh fetch
     * replaces list whenever the conditions in the comment below hold.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLanguage();
        // Fetches on every resume, but only while the category filter is "All" and the "digiCash"
        // flag is false. After filterData stores "credit", "debit", "com" or "cashout", the next
        // resume keeps the filtered rows instead of reloading. A set "digiCash" flag closes the screen.
        if (!SharedPreferenceClass.getBooleanValue("digiCash", false) && (filter != null && filter.equals("All"))) {
            // The presence of atUserId decides whether to fetch, but the request itself
            // authenticates with atToken.
            String BearerAtToken = SharedPreferenceClass.getValue("atUserId", "");

            if (BearerAtToken != null && !BearerAtToken.isEmpty()) {
                walletDetails();
            } else {
                // A missing or empty atUserId closes the screen without sending a request.
                finish();
            }

        } else if (SharedPreferenceClass.getBooleanValue("digiCash", false)) {
            finish();
        }
    }

    /**
     * Opens the start-date picker on the current startDate, or on today when startDate is empty or
     * fails to parse. Picking a date stores it, updates the label and reapplies the range, and
     * Remove clears it. When endDate is set, the days after it are disabled.
     */
    private void chooseDateStart() {

        // calenderLanguage runs before the dialog is created, so the picker is built after it.
        calenderLanguage();

        final Calendar cal = Calendar.getInstance();

        if (startDate != null && !startDate.isEmpty()) {
            Date date = null;
            // A parse error is only logged; date stays null and the picker opens on today.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(date);
            }
        }

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Pads day and month to two digits so the string matches "yyyy-MM-dd", which
                // loadDateWiseData and finalPrint parse back. For example, day 5 with month index
                // 2 gives the ending "-03-05".
                if (dayOfMonth < 10) {
                    dayText = String.valueOf(dayOfMonth);
                    dayText = "0" + dayText;
                } else {
                    dayText = String.valueOf(dayOfMonth);
                }
                // DatePicker reports months zero-based, so index 2 is the third month.
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10) {
                    monthText = String.valueOf(monthOfYear);
                    monthText = "0" + monthText;
                } else {
                    monthText = String.valueOf(monthOfYear);
                }

                startDate = year + "-" + monthText + "-" + dayText;
                txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));

                // Reapplies the range to list without a new request.
                loadDateWiseData();
            }

        }, mYear, mMonth, mDay);


        // The end bound caps the selectable start, so the start cannot be later than the end. The
        // parsed end is midnight of that day.
        Date d1 = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                d1 = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null) {
                dialog.getDatePicker().setMaxDate(d1.getTime());
            }
        }

        // The neutral button clears only the start bound. With one bound empty, loadDateWiseData
        // shows every row again.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startDate = "";
                txtDatestart.setText("Start Date");
                loadDateWiseData();
            }
        });

        dialog.setMessage("Start Date");
        dialog.show();
    }

    /**
     * Works like chooseDateStart, for the end bound. It opens on endDate or today, stores a padded
     * "yyyy-MM-dd" string and reapplies the range. When startDate is set, earlier days are
     * disabled.
     */
    private void chooseEndDate() {
        calenderLanguage();

        final Calendar cal = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            Date date = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(date);
            }
        }

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                if (dayOfMonth < 10) {
                    dayText = String.valueOf(dayOfMonth);
                    dayText = "0" + dayText;
                } else {
                    dayText = String.valueOf(dayOfMonth);
                }
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10) {
                    monthText = String.valueOf(monthOfYear);
                    monthText = "0" + monthText;
                } else {
                    monthText = String.valueOf(monthOfYear);
                }
                endDate = year + "-" + monthText + "-" + dayText;
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                loadDateWiseData();
            }

        }, mYear, mMonth, mDay);

        // The start bound becomes the earliest selectable day, at midnight.
        Date d1 = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                d1 = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null) {
                dialog.getDatePicker().setMinDate(d1.getTime());
            }
        }

        // Clears only the end bound, which also switches off range filtering until both bounds are
        // set again.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                endDate = "";
                txDateEnd.setText("End Date");
                loadDateWiseData();
            }
        });

        dialog.setMessage("End Date");
        dialog.show();

    }


    /**
     * Rebuilds arraylist from list. Rows are filtered only when both bounds are set, and rows
     * dated from start to end inclusive are kept; with one bound or none, every row passes.
     * Because it starts from list, any category chosen through filters is dropped. It always
     * finishes through loadtopData, which reverses and displays the result.
     */
    public void loadDateWiseData() {
        // Parsing reads only the leading "yyyy-MM-dd" and ignores any trailing text, so a row date
        // followed by a time still parses to midnight of that day. This makes the comparison day
        // by day.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Cleared first so that repeated calls do not stack rows.
        arraylist.clear();

        if (!startDate.isEmpty() && !endDate.isEmpty()) {
            // Both labels are rewritten from the stored strings.
            txtDatestart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
            txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

            if (list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {

                    Date date1 = null;
                    try {
                        // A row date that fails to parse leaves date1 null, and the row is
                        // excluded while a range is active.
                        date1 = fmt.parse(list.get(j).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date date2 = null;
                    try {
                        date2 = fmt.parse(startDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date date3 = null;
                    try {
                        date3 = fmt.parse(endDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Both ends are inclusive. With start and end on the same day, only that day's
                    // rows pass, because every value parses to that day's midnight.
                    if ((date1 != null) && (date2 != null) && (date3 != null) && ((date1.getTime() >= date2.getTime()) && (date1.getTime() <= date3.getTime()))) {
                        arraylist.add(list.get(j));
                    }
                }
            }
        } else {
            // Without a complete range, every row passes.
            arraylist.addAll(list);
        }

        loadtopData();

    }

    /**
     * Reverses arraylist, copies it into recyclerList, then shows either the empty-state view or
     * the list. The display order is the reverse of what the server sent: rows A, B, C show as C,
     * B, A. arraylist is rebuilt before each call, so the reversal never cancels itself out.
     */
    private void loadtopData() {
        Collections.reverse(arraylist);
        recyclerList.clear();
        recyclerList.addAll(arraylist);

        // An empty result hides the RecyclerView and shows the placeholder.
        if (recyclerList.size() <= 0) {
            linearLayoutno.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linearLayoutno.setVisibility(View.GONE);
        }


        // The first adapter is bound to recyclerList, which is only refilled in place, so later
        // loads reuse it through notifyDataSetChanged.
        if (walletDetailAdapter == null) {
            walletDetailAdapter = new WalletDetailAdapter(recyclerList, this);
            recyclerView.setAdapter(walletDetailAdapter);
        } else {
            walletDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the wallet report. It resets the balance label, clears all three lists, shows the
     * progress dialog and posts one request. The query carries the phone number, device id and
     * model, and the header carries the stored token as a bearer value. A 200 response rebuilds
     * list, stores any new token, fills the balance and commission labels and runs
     * loadDateWiseData. A 403 opens the session-expired sheet, and other codes show the server
     * message as a toast.
     */
    public void walletDetails() {
        totalbal.setText("Balance 0");
        recyclerList.clear();
        arraylist.clear();
        final String androidId = SharedPreferenceClass.getValue("androidId", "");
        final String model = android.os.Build.MODEL;

        list.clear();

        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        // Captured when the request is built, so a token saved from this response is used only by
        // later requests.
        final String BearerAtToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        // Uri.encode escapes each value, so a leading plus in the phone number or spaces in the
        // model name stay intact in the query string.
        String url = Urls.urls + "api/report/walletDetails?mobile=" + Uri.encode(NewOTPActivity.getPREF_PhoneNumber(this)) + "&device_id=" + Uri.encode(androidId) + "&device_name=" + Uri.encode(model)+"&walletId=2";

        // POST with all parameters in the URL and no body.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each field is read with a getX call that throws when its key is absent, and
                    // the exception is caught below. The rows parsed before the bad one stay in
                    // list, but the labels and the date pass are skipped. A JSON null read with
                    // getString becomes the text "null".
                    JSONObject ob = new JSONObject(response);
                    int code = ob.getInt("code");
                    String msg = ob.getString("message");

                    if (code == 200) {
                        JSONObject data = ob.getJSONObject("data");
                        JSONArray data_array = data.getJSONArray("data");
                        for (int i = 0; i < data_array.length(); i++) {
                            JSONObject data_object = data_array.getJSONObject(i);
                            boolean commission = data_object.getBoolean("commission");
                            String date = data_object.getString("date");
                            double value = data_object.getDouble("value");
                            String type = data_object.getString("type");
                            String transactionType = data_object.getString("transactionType");
                            String mobile_number = data_object.getString("mobile_number");
                            String icon = data_object.getString("icon");
                            double current_balance = data_object.getDouble("current_balance");
                            String transaction_name = data_object.getString("transaction_name");
                            String cashOut_status = data_object.getString("cashOut_status");
                            String refund_reason = data_object.getString("refund_reason");
                            int requestToPay = data_object.getInt("requestToPay");
                            int requestToPayId = data_object.getInt("requestToPayId");
                            double commissionValue = data_object.getDouble("commissionValue");
                            boolean refund = data_object.getBoolean("refund_transaction");
                            boolean cashOt = data_object.getBoolean("cashOut");
                            double total_balance = data_object.getDouble("totalBalance");
                            String cashOutRequestId = data_object.getString("cashOutRequestId");
                            String bundleName = data_object.getString("bundleName");

                            // One model per JSON row, with every parsed field copied into it.
                            WalletDetailModel model = new WalletDetailModel();
                            model.setCashOutRequestId(cashOutRequestId);
                            model.setCommission(commission);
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
                            model.setBundleName(bundleName);

                            list.add(model);

                        }
                        // Counts all fetched rows, before any date or category filter.
                        repoName.setText(String.valueOf(list.size()));

                        double dokaan_balance = data.getDouble("dokaan_balance");
                        data.getString("today_commission");
                        String commission = data.getString("current_month_commission");
                        total_air_time = data.getString("total_air_time");
                        final String token = data.getString("token");

                        // Replaces the stored token only when the response carries a non-empty
                        // one.
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }

                        // Clears the flag that onResume checks, so later resumes keep refetching.
                        SharedPreferenceClass.setBooleanValue("digiCash", false);

                        // "##.00" with US symbols always prints two decimals and no grouping:
                        // 1234.5 becomes "1234.50" and 0.5 becomes ".50". The commission arrives
                        // as a string and is parsed first. A non-numeric value throws, and the
                        // handler ends in the catch below.
                        DecimalFormat format = new DecimalFormat("##.00", new DecimalFormatSymbols(Locale.US));
                        String amount = "Rs " + format.format(Double.parseDouble(commission));

                        totalbalancee = format.format(dokaan_balance);
                        totalmonthbal.setText(amount);

                        // Formats, parses back and regroups the balance. For example, 1234567.891
                        // becomes "1234567.89", which the net balance label shows as
                        // "1,234,567.89".
                        double myFloat = Double.parseDouble(totalbalancee);

                        String netbalance = NumberFormat.getNumberInstance(Locale.US).format(myFloat);

                        txtnetbalance.setText("Rs " + netbalance);

                        // The date pass runs before the totals are computed, so the totals read
                        // recyclerList after it has been rebuilt.
                        loadDateWiseData();

                        totaldebit = 0;
                        totalcredit = 0;
                        try {
                            for (int i = 0; i <= list.size(); i++) {
                                WalletDetailModel model = recyclerList.get(i);
                                if (model.getType().contains("debit")) {
                                    totalcredit += model.getValue();
                                } else if (model.getType().contains("credit")) {
                                    totaldebit += model.getValue();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        String TotalCash_Out = NumberFormat.getNumberInstance(Locale.US).format(totaldebit);
                        String TotalCash_In = NumberFormat.getNumberInstance(Locale.US).format(totalcredit);

                        repoggave.setText(TotalCash_In);
                        repoggot.setText(TotalCash_Out);

                    } else if (code == 403) {
                        // The inherited session sheet takes over; the progress dialog is still
                        // dismissed below.
                        showLoginAgainSessionOutBottomSheet(WalletReportActivity.this);

                    } else {
                        // list was cleared when the request started, and only the 200 branch adds
                        // rows, so this path normally shows the empty view.
                        if (list.size() <= 0) {
                            linearLayoutno.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            linearLayoutno.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(WalletReportActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Sits after the try/catch, so the dialog closes on every response path, including
                // parse failures.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network failures and HTTP errors land here, and the toast shows the
                    // VolleyError's text.
                    Toast.makeText(WalletReportActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Sends the bearer token captured when the request was built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("authorization", BearerAtToken);
                return header;
            }
        };


        // A 150000 ms timeout with zero retries means one attempt that may wait up to 150 seconds.
        // Caching is off, so each call reaches the server.
        int socketTimeout = 150000;
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    /**
     * Dismisses the OTP dialog, then the PIN dialog. If the first call throws, the exception is
     * logged and the second dialog is not dismissed.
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
     * Starts the export. It checks list for rows, shows the progress dialog and loads the HTML
     * from finalPrint into a new WebView. The print job starts only after the page has finished
     * loading.
     */
    private void doWebViewPrint() {
        if (list != null && list.size() > 0) {
            progressDialog.show();
            // Create a WebView object specifically for printing
            WebView webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {

                // Returning false lets the WebView handle navigations itself.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                // Printing from onPageFinished means the print adapter is created from the fully
                // loaded page.
                public void onPageFinished(WebView view, String url) {
                    Log.i("ContentValues", "page finished loading " + url);
                    createWebPrintJob(view);
                }
            });

            String lan = SharedPreferenceClass.getValue("language", "");
            if (lan.contains("ur")) {
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);

            } else {
                webView.loadDataWithBaseURL("file:///android_asset/", finalPrint(), "text/HTML", "UTF-8", null);

            }


        } else {
            Toast.makeText(this, "No data found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints the loaded page to a PDF: A4, 600 dpi, no margins. pdfPrint.printNew writes it into
     * the app's external documents directory under a time-stamped name, and the file is previewed
     * three seconds later. Any exception closes the progress dialog and shows its message as a
     * toast.
     */
    private void createWebPrintJob(WebView webView) {

        try {

            pdfPrint printt = null;

            // The job name is the app name string followed by " Document".
            String jobName = getString(R.string.app_name) + " Document";

            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();


            // getExternalFilesDir gives an app-specific directory. mkdirs creates it when it is
            // missing, and a failure is only logged.
            final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");

            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                if (mkdirs) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }
            printt = new pdfPrint(attributes, this);

            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            // The millisecond suffix gives each export its own file name.
            String htmlName = "Digi_Cash_Detail_Report_" + System.currentTimeMillis() + ".pdf";

            printt.printNew(printAdapter, file, htmlName, getCacheDir().getPath());

            // Give the print job time to write the file before opening it
            Handler handler = new Handler();
            final File finalFile = file;
            // Closes the dialog if it is still showing, then opens the file at the directory
            // joined with htmlName through the inherited previewPdf. Errors here are only logged.
            handler.postDelayed(() -> {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    previewPdf(WalletReportActivity.this, new File(finalFile.getAbsolutePath(), htmlName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 3000);

        }catch (Exception e){
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Builds the PDF as one HTML string from recyclerList and stored profile values. The summary
     * box and the grand total use the same two formatted totals. Each row goes into the Cash Out
     * or Cash In column by its type, and text from the rows and the shop name passes through
     * escapeHtml.
     */
    private String finalPrint() {

        // Logs an analytics event each time a report is built, tagged with the phone number held
        // in MyApplication.
        logFirebaseEvent("dg_cash_pdf_report", MyApplication.phone_without_plus);

        String shopName = SharedPreferenceClass.getValue("username", "");

        // Both stamps use Locale.US, so month names are in English whatever the app language.
        String currentDate = new SimpleDateFormat("dd MMM yy", Locale.US).format(new Date());
        String currentDateTime = new SimpleDateFormat("hh:mm aa | dd MMM yy", Locale.US).format(new Date());
        String userPhone = SharedPreferenceClass.getValue("phone", "");

        // These locals shadow the fields. The checks below use this. for the stored "yyyy-MM-dd"
        // values and the locals for the display text.
        String startDate = null;
        String endDate = null;

        if (!this.startDate.isEmpty()) {
            startDate = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", this.startDate);
        }
        if (!this.endDate.isEmpty()) {
            endDate = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", this.endDate);
        }

        // Falls back to the "phone" preference when the OTP screen's number is missing or empty.
        String number = NewOTPActivity.getPREF_PhoneNumber(this);
        if (number == null || number.isEmpty()) {
            number = userPhone;
        }
        // Show the number in local form: leading country code 92 becomes 0
        String myPhone = number.replaceAll("[^0-9]", "");
        if (myPhone.startsWith("92")) {
            myPhone = myPhone.replaceFirst("92", "0");
        }


        // Period text: start only gives "start - today", both bounds give "start - end", end only
        // gives "As of Today - end", and no bounds gives "As of Today - today".
        String timeRange = "As of Today" + " - " + currentDate;
        if (!this.startDate.isEmpty() && this.endDate.isEmpty()) {
            timeRange = startDate + " - " + currentDate;
        } else if (!this.startDate.isEmpty() && !this.endDate.isEmpty()) {
            timeRange = startDate + " - " + endDate;
        } else if (this.startDate.isEmpty() && !this.endDate.isEmpty()) {
            timeRange = "As of Today" + " - " + endDate;
        }

        // Counts the displayed rows for the No. of Customer line.
        int totalCustomers = recyclerList.size();

        double totalCashOut = 0;
        double totalCashIn = 0;
        try {

            for (int i = 0; i <= recyclerList.size(); i++) {
                WalletDetailModel model = recyclerList.get(i);
                if (model.getType().contains("debit")) {
                    totalCashOut += model.getValue();
                } else if (model.getType().contains("credit")) {
                    totalCashIn += model.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String TotalCash_Out = NumberFormat.getNumberInstance(Locale.US).format(totalCashOut);
        String TotalCash_In = NumberFormat.getNumberInstance(Locale.US).format(totalCashIn);

        // In print, the header and footer divs are position: fixed, so they repeat on every page.
        // The outer table's thead and tfoot spacers, 85px and 70px high to match them, keep
        // content from running underneath. display: table-header-group repeats the column headings
        // on each page.
        String html = "<html>" +
                "<head>" +
                "    <title>Wallet Detail Report</title>" +
                "    <style>" +
                "        body{" +
                "            margin: 0px;" +
                "        }" +
                "                " +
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
                "                " +
                "        @media print {" +
                "            .header {" +
                "                position: fixed;" +
                "                top: 0;" +
                "            }" +
                "            .footer {" +
                "                position: fixed;" +
                "                bottom: 0;" +
                "            }" +
                "                        " +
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
                "                " +
                "        .app-link{" +
                "            text-decoration: none;" +
                "            color: white;" +
                "        }" +
                "        .transaction-table td{" +
                "            padding: 10px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "                " +
                "        .transaction-table th{" +
                "            padding: 10px !important;" +
                "            background: #f0f2f5 ;" +
                "        }" +
                "        .transaction-table{" +
                "            border-collapse: collapse;" +
                "            width: 100%; border-spacing: 0px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "                " +
                "        .install-btn{" +
                "            background: white;" +
                "            padding: 5px;" +
                "            font-size: 11px;" +
                "            text-decoration: none;" +
                "            font-weight: 700;" +
                "            margin-left: 15px;" +
                "            border-radius: 4px;" +
                "        }" +
                "                " +
                "        .call-btn{" +
                "            color: white;" +
                "            text-decoration: none;" +
                "        }" +
                "                " +
                "        .font-10{" +
                "            font-size: 10px;" +
                "        }" +
                "                " +
                "        .amount-td{" +
                "            padding-top: 10px; " +
                "            padding-bottom: 7px;" +
                "            text-align: right;" +
                "            word-break: break-word;" +
                "        }" +
                "                " +
                "        .color-green{" +
                "            background: #E5FFF2 !important;" +
                "        }" +
                "                " +
                "        .color-red{" +
                "            background: #FFEDED  !important;" +
                "        }" +
                "                " +
                "        .text-center{" +
                "            text-align: center;" +
                "        }" +
                "                " +
                "        .border-bottom{" +
                "            border-bottom: 1px solid darkgray;" +
                "        }" +
                "                " +
                "        .grand-total{" +
                "            margin-top: 10px;" +
                "        }" +
                "                " +
                "        .total-balance-box{" +
                "            width: 100%;" +
                "            margin-bottom: 20px;" +
                "            border: 1px solid darkgray;" +
                "        }" +
                "                 " +
                "        .total-balance-box table{" +
                "            width: 100%; " +
                "            line-height: 1.4;" +
                "            font-size: 15px;" +
                "            font-weight: 500;" +
                "            padding: 20px;" +
                "            text-align: center;" +
                "        }" +
                "                " +
                "        .red-color{" +
                "            color: #F00000;" +
                "        }" +
                "                " +
                "        .green-color{" +
                "            color: #009900;" +
                "        }" +
                "                " +
                "        .zero-color{" +
                "            color: #9494b8;" +
                "        }" +
                "                " +
                "        .padding-zero{" +
                "            padding: 0px !important;" +
                "        }" +
                "                " +
                "        .empty-table{" +
                "            width: 0px !important;" +
                "            padding: 0px;" +
                "        }" +
                "                " +
                "        .td-line{" +
                "            height: 55px;" +
                "            border-right: 1px solid darkgray;" +
                "            padding: 0px;" +
                "        }" +
                "                " +
                "        .text-left{" +
                "            text-align: left !important;" +
                "        }" +
                "                " +
                "        .gray-color{" +
                "            color: gray !important;" +
                "        }" +
                "                " +
                "        .border-left-zero{" +
                "            border-left: 0px !important;" +
                "        }" +
                "                " +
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
                "                <p class='gray-color'>(" + timeRange + ")</p>" +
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
                "                                <td class='red-color'>" + TotalCash_Out + "</td>" +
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
                "                                    <td class='green-color'>" + TotalCash_In + "</td>" +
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
                "                                </tr>" +
                "                                <tr>" +
                "                                    <td class='zero-color'>" + totalbalancee + "</td>" +
                "                                </tr>" +
                "                            </table>" +
                "                        </td>" +
                "                    </tr>" +
                "                </table>" +
                "            </div>" +
                "            <p>No. of Customer: " + totalCustomers + "</p>" +
                "            <table  class='font-12 transaction-table'>" +
                "                <thead class='heading'>" +
                "                <tr>" +
                "                    <th style='width: 15%; text-align: left; font-weight: 600;'>Date/Time</th>" +
                "                    <th style='width: 31%; text-align: left; font-weight: 600;'>Details</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>Cash Out</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 600;'>Cash in</th>" +
                "                </tr>" +
                "                </thead>" +
                "                <tbody class=''>";

        // One table row per displayed model, in recyclerList order.
        for (int i = 0; i < recyclerList.size(); i++) {
            WalletDetailModel model = recyclerList.get(i);

            // Row text is escaped before insertion. A null field becomes the text "null" in the
            // page.
            String mobile_number = escapeHtml(model.getMobile_number());
            String transaction_name = escapeHtml(model.getTransaction_name());
            String date = escapeHtml(model.getDate());
            String type = model.getType();
            boolean commission = model.isCommission();
            boolean refund = model.isRefund();

            // The test is contains, not equals, so any type containing "debit" becomes a Cash Out
            // row, and it is checked before "credit". A type containing neither word adds no row.
            if (type.contains("debit")) {
                // The "\n" inside a cell renders as a space in HTML, so the name and the number
                // share a line.
                html = html + "                <tr class='text-center border-bottom'> " +
                        "<td class='amount-td text-left  border-right-zero padding-left-ten'>" + date + "</td>" +
                        "                    <td class='amount-td text-left border-left-zero padding-left-ten'>" + transaction_name + "\n" + " " + mobile_number + "</td>" +
                        "                    <td class='amount-td color-red'>" + NumberFormat.getNumberInstance(Locale.US).format(model.getValue()) + "</td>" +
                        "                    <td class='amount-td color-green'></td>" +
                        "                </tr>";

            } else if (type.contains("credit")) {
                // Commission wins over refund when both flags are set. The label is the only
                // difference between the three kinds of credit row.
                if (commission) {
                    html = html + "                <tr class='text-center border-bottom'>" +
                            "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>" + date + "</td>" +
                            "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Commission" + "\n" + transaction_name + "\n" + " " + mobile_number + "</td>" +
                            "                    <td class='amount-td color-red'></td>" +
                            "                    <td class='amount-td color-green'>" + NumberFormat.getNumberInstance(Locale.US).format(model.getValue()) + "</td>" +
                            "                </tr>";
                } else if (refund) {
                    html = html + "                <tr class='text-center border-bottom'>" +
                            "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>" + date + "</td>" +
                            "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Refund" + "\n" + transaction_name + "\n" + " " + mobile_number + "</td>" +
                            "                    <td class='amount-td color-red'></td>" +
                            "                    <td class='amount-td color-green'>" + NumberFormat.getNumberInstance(Locale.US).format(model.getValue()) + "</td>" +
                            "                </tr>";
                } else {
                    html = html + "                <tr class='text-center border-bottom'>" +
                            "                    <td class='amount-td text-left  border-right-zero padding-left-ten'>" + date + "</td>" +
                            "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Money In" + "\n" + transaction_name + "\n" + " " + mobile_number + "</td>" +
                            "                    <td class='amount-td color-red'></td>" +
                            "                    <td class='amount-td color-green'>" + NumberFormat.getNumberInstance(Locale.US).format(model.getValue()) + "</td>" +
                            "                </tr>";

                }
            } else if (list.size() < 0) {
                html = html + "                <tr class='text-center border-bottom'> " +
                        "<td class='amount-td text-left  border-right-zero padding-left-ten'>" + date + "</td>" +
                        "                    <td class='amount-td text-left border-left-zero padding-left-ten'>Commission" + "\n" + transaction_name + "\n" + " " + mobile_number + "</td>" +
                        "                    <td class='amount-td color-red'></td>" +
                        "                    <td class='amount-td color-green'></td>" +
                        "                </tr>";
            }
        }


        // Closes the rows table and adds the grand total, which uses the same totals as the
        // summary box, and the generation time. Then come the header and footer divs. The shop
        // name is escaped, and myPhone holds only digits by this point.
        html = html + "                </tbody>" +
                "            </table>" +
                "            <table class='font-12 transaction-table grand-total'>" +
                "                <thead class='heading'>" +
                "                <tr style='background-color: #f0f2f5 ;'>" +
                "                    <th style='width: 46%; text-align: left; font-weight: 300;'>Grand Total</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>" + TotalCash_Out + "</th>" +
                "                    <th style='width: 18%; text-align: right; font-weight: 300;'>" + TotalCash_In + "</th>" +
                "                </tr>" +
                "                </thead>" +
                "            </table>" +
                "            <p class='font-10'>Report Generated : " + currentDateTime + "</p>" +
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
                "        <a class='app-link' href='  https://shop-app.example/'>" +
                "            <img src=\"" + tempUrl + "\"" +
                "style='width: 100px; float: right; margin-top: -3px;'>" +
                "        </a>" +
                "        <p style='margin: 0px !important; width: 80% !important; word-break: break-all; overflow: hidden;white-space: nowrap'>" + escapeHtml(shopName) + "</p>" +
                "<p style='margin: 0px !important; font-size: 12px;'>" + myPhone + "</p>" +
                "    </div>" +
                "</div>" +
                "<div class='footer' style='margin-top: 10px' >" +
                "    <div style='color: white; padding: 2px 25px; background: #e74425; font-size: 20px;'>" +
                "        <a class='call-btn'  style='float: right;  margin-top: 20px;' href='tel:+920000000000'><span><img src='image/phone_call.png' alt=''></span> Help: +92 000 000 0000</a>" +
                "        <p>Start Using ShopApp Now <a href='https://install.example/app' class='install-btn'>INSTALL</a></p>" +
                "    </div>" +
                "</div>" +
                "</body>" +
                "</html>";
        return html;
    }


    /**
     * TextUtils.htmlEncode replaces &, <, >, " and ', so "A&B" becomes "A&amp;B". Null is returned
     * as null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }


    /**
     * Rebuilds recyclerList from list for the current filter. "credit" keeps types containing
     * "credit"; "debit" keeps rows whose type is exactly "debit" and whose transactionType
     * contains the required word; "com" keeps commission rows; "cashout" keeps cash-out rows; any
     * other value keeps every row. It starts from list, so date bounds are not applied, and rows
     * stay in server order rather than the reversed order loadtopData uses. The empty-state view
     * is not updated here.
     */
    private void filters() {

        // Cleared in place so the adapter's reference stays valid.
        recyclerList.clear();
        for (int i = 0; i < list.size(); i++) {
            WalletDetailModel prop = list.get(i);
            boolean commission = prop.isCommission();

            boolean cashOt= prop.isCashOt();
            String date = prop.getDate();
            double value = prop.getValue();
            String type = prop.getType();
            String transactionType = prop.getTransactionType();
            String mobile_number = prop.getMobile_number();
            double current_balance = prop.getCurrent_balance();
            String transaction_name = prop.getTransaction_name();
            String refund_reason = prop.getRefund_reason();
            String cashOut_status = prop.getCashOut_status();


            double commissionValue = prop.getCommissionValue();
            double total_balance = prop.getTotal_balance();
            int requestToPayId = prop.getRequestToPayId();
            int requestToPay = prop.getRequestToPay();
            boolean refund = prop.isRefund();
            String cashOutRequestId= prop.getCashOutRequestId();
            String bundleName= prop.getBundleName();

            String icon = prop.getIcon();


            prop.setCommission(commission);
            prop.setDate(date);
            prop.setValue(value);
            prop.setType(type);
            prop.setTransactionType(transactionType);
            prop.setMobile_number(mobile_number);
            prop.setCurrent_balance(current_balance);
            prop.setTransaction_name(transaction_name);
            prop.setCommissionValue(commissionValue);
            prop.setTotal_balance(total_balance);
            prop.setRefund(refund);
            prop.setIcon(icon);

            prop.setCashOt(cashOt);
            prop.setRefund_reason(refund_reason);
            prop.setCashOut_status(cashOut_status);
            prop.setRequestToPay(requestToPay);
            prop.setRequestToPayId(requestToPayId);
            prop.setCashOutRequestId(cashOutRequestId);
            prop.setBundleName(bundleName);

            // The category test reads the field, which filterData sets before calling this method.
            if (filter != null && !filter.isEmpty() && filter.equals("credit")) {

                if (type.contains("credit")) {
                    prop.setCommission(commission);
                    prop.setDate(date);
                    prop.setValue(value);
                    prop.setType(type);
                    prop.setTransactionType(transactionType);
                    prop.setMobile_number(mobile_number);
                    prop.setCurrent_balance(current_balance);
                    prop.setTransaction_name(transaction_name);
                    prop.setCommissionValue(commissionValue);
                    prop.setTotal_balance(total_balance);
                    prop.setRefund(refund);
                    prop.setIcon(icon);
                    prop.setCashOt(cashOt);
                    prop.setRefund_reason(refund_reason);
                    prop.setCashOut_status(cashOut_status);
                    prop.setRequestToPay(requestToPay);
                    prop.setRequestToPayId(requestToPayId);
                    prop.setCashOutRequestId(cashOutRequestId);
                    prop.setBundleName(bundleName);

                    recyclerList.add(prop);
                    // Totals are zeroed and rebuilt over recyclerList after each added row, as in
                    // every branch below, so after the last match they cover all kept rows; three
                    // matches rebuild them three times. If nothing matches, the totals and their
                    // labels keep their earlier values.
                    totaldebit = 0;
                    totalcredit = 0;

                    try {
                        for (int j = 0; j < recyclerList.size(); j++) {
                            WalletDetailModel item = recyclerList.get(j);
                            if (item.getType().contains("debit")) {
                                totalcredit += item.getValue();
                            } else if (item.getType().contains("credit")) {
                                totaldebit += item.getValue();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    String TotalCash_Out = NumberFormat.getNumberInstance(Locale.US).format(totaldebit);
                    String TotalCash_In = NumberFormat.getNumberInstance(Locale.US).format(totalcredit);

                    repoggave.setText(TotalCash_In);
                    repoggot.setText(TotalCash_Out);

                }


            } else {

                // Both conditions must hold, so debit rows of other transaction types are dropped.
                if (filter != null && !filter.isEmpty() && this.filter.equals("debit")) {
                    if (transactionType.contains("Easyload")) {
                        if(type.equals("debit")){

                        prop.setCommission(commission);
                        prop.setDate(date);
                        prop.setValue(value);
                        prop.setType(type);
                        prop.setTransactionType(transactionType);
                        prop.setMobile_number(mobile_number);
                        prop.setCurrent_balance(current_balance);
                        prop.setTransaction_name(transaction_name);
                        prop.setCommissionValue(commissionValue);
                        prop.setTotal_balance(total_balance);
                        prop.setRefund(refund);
                        prop.setIcon(icon);

                        prop.setCashOt(cashOt);
                        prop.setRefund_reason(refund_reason);
                        prop.setCashOut_status(cashOut_status);
                        prop.setRequestToPay(requestToPay);
                        prop.setRequestToPayId(requestToPayId);
                        prop.setCashOutRequestId(cashOutRequestId);
                        prop.setBundleName(bundleName);

                        recyclerList.add(prop);
                        totaldebit = 0;
                        totalcredit = 0;

                        try {
                            for (int j = 0; j < recyclerList.size(); j++) {
                                WalletDetailModel item = recyclerList.get(j);
                                if (item.getType().contains("debit")) {
                                    totalcredit += item.getValue();
                                } else if (item.getType().contains("credit")) {
                                    totaldebit += item.getValue();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        String TotalCash_Out = NumberFormat.getNumberInstance(Locale.US).format(totaldebit);
                        String TotalCash_In = NumberFormat.getNumberInstance(Locale.US).format(totalcredit);

                        repoggave.setText(TotalCash_In);
                        repoggot.setText(TotalCash_Out);

                        }
                    }
                } else {
                    if (filter != null && !filter.isEmpty() && this.filter.equals("com")) {


                        // Kept only when the commission flag is true, whatever the type.
                        if (commission) {


                            prop.setCommission(commission);
                            prop.setDate(date);
                            prop.setValue(value);
                            prop.setType(type);
                            prop.setTransactionType(transactionType);
                            prop.setMobile_number(mobile_number);
                            prop.setCurrent_balance(current_balance);
                            prop.setTransaction_name(transaction_name);
                            prop.setCommissionValue(commissionValue);
                            prop.setTotal_balance(total_balance);
                            prop.setRefund(refund);
                            prop.setIcon(icon);

                            prop.setCashOt(cashOt);
                            prop.setRefund_reason(refund_reason);
                            prop.setCashOut_status(cashOut_status);
                            prop.setRequestToPay(requestToPay);
                            prop.setRequestToPayId(requestToPayId);
                            prop.setCashOutRequestId(cashOutRequestId);
                            prop.setBundleName(bundleName);

                            recyclerList.add(prop);
                            totaldebit = 0;
                            totalcredit = 0;

                            try {
                                for (int j = 0; j < recyclerList.size(); j++) {
                                    WalletDetailModel item = recyclerList.get(j);
                                    if (item.getType().contains("debit")) {
                                        totalcredit += item.getValue();
                                    } else if (item.getType().contains("credit")) {
                                        totaldebit += item.getValue();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            String TotalCash_Out = NumberFormat.getNumberInstance(Locale.US).format(totaldebit);
                            String TotalCash_In = NumberFormat.getNumberInstance(Locale.US).format(totalcredit);

                            repoggave.setText(TotalCash_In);
                            repoggot.setText(TotalCash_Out);


                        }


                    } else {
                        if (filter != null && !filter.isEmpty() && this.filter.equals("cashout")) {


                            // Kept only when the cash-out flag is true, whatever the type.
                            if (cashOt) {

                                prop.setCommission(commission);
                                prop.setDate(date);
                                prop.setValue(value);
                                prop.setType(type);
                                prop.setTransactionType(transactionType);
                                prop.setMobile_number(mobile_number);
                                prop.setCurrent_balance(current_balance);
                                prop.setTransaction_name(transaction_name);
                                prop.setCommissionValue(commissionValue);
                                prop.setTotal_balance(total_balance);
                                prop.setRefund(refund);
                                prop.setIcon(icon);

                                prop.setCashOt(cashOt);
                                prop.setRefund_reason(refund_reason);
                                prop.setCashOut_status(cashOut_status);
                                prop.setRequestToPay(requestToPay);
                                prop.setRequestToPayId(requestToPayId);
                                prop.setCashOutRequestId(cashOutRequestId);
                                prop.setBundleName(bundleName);

                                recyclerList.add(prop);
                                totaldebit = 0;
                                totalcredit = 0;

                                try {
                                    for (int j = 0; j < recyclerList.size(); j++) {
                                        WalletDetailModel item = recyclerList.get(j);
                                        if (item.getType().contains("debit")) {
                                            totalcredit += item.getValue();
                                        } else if (item.getType().contains("credit")) {
                                            totaldebit += item.getValue();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String TotalCash_Out = NumberFormat.getNumberInstance(Locale.US).format(totaldebit);
                                String TotalCash_In = NumberFormat.getNumberInstance(Locale.US).format(totalcredit);

                                repoggave.setText(TotalCash_In);
                                repoggot.setText(TotalCash_Out);

                            }



                        } else {

                            prop.setCommission(commission);
                            prop.setDate(date);
                            prop.setValue(value);
                            prop.setType(type);
                            prop.setTransactionType(transactionType);
                            prop.setMobile_number(mobile_number);
                            prop.setCurrent_balance(current_balance);
                            prop.setTransaction_name(transaction_name);
                            prop.setCommissionValue(commissionValue);
                            prop.setTotal_balance(total_balance);
                            prop.setRefund(refund);
                            prop.setIcon(icon);

                            prop.setCashOt(cashOt);
                            prop.setRefund_reason(refund_reason);
                            prop.setCashOut_status(cashOut_status);
                            prop.setRequestToPay(requestToPay);
                            prop.setRequestToPayId(requestToPayId);
                            prop.setCashOutRequestId(cashOutRequestId);
                            prop.setBundleName(bundleName);

                            recyclerList.add(prop);
                            totaldebit = 0;
                            totalcredit = 0;

                            try {
                                for (int j = 0; j < recyclerList.size(); j++) {
                                    WalletDetailModel item = recyclerList.get(j);
                                    if (item.getType().contains("debit")) {
                                        totalcredit += item.getValue();
                                    } else if (item.getType().contains("credit")) {
                                        totaldebit += item.getValue();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            String TotalCash_Out = NumberFormat.getNumberInstance(Locale.US).format(totaldebit);
                            String TotalCash_In = NumberFormat.getNumberInstance(Locale.US).format(totalcredit);

                            repoggave.setText(TotalCash_In);
                            repoggot.setText(TotalCash_Out);


                        }
                    }
                }
            }
        }
        repoName.setText("");
        // The count label shows only the rows kept by the filter.
        repoName.setText(String.valueOf(recyclerList.size()));
        // Before the first load there is no adapter, so only the count changes.
        if (walletDetailAdapter != null) {
            walletDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Entry point for a chosen category. The four known values are stored and applied locally
     * through filters. Any other value, such as "All" or null, clears list, stores the value and
     * refetches; storing "All" also lets onResume fetch again on later resumes.
     */
    public void filterData(String filter){
        if (filter != null && !filter.isEmpty() && filter.equals("credit")) {
            // Stored before filters runs, because filters reads the field rather than a parameter.
            this.filter = filter;
            filters();
        } else if (filter != null && !filter.isEmpty() && filter.equals("debit")) {
            this.filter = filter;
            filters();
        } else if (filter != null && !filter.isEmpty() && filter.equals("com")) {
            this.filter = filter;
            filters();
        } else if (filter != null && !filter.isEmpty() && filter.equals("cashout")) {
            this.filter = filter;
            filters();
        } else {
            list.clear();
            this.filter = filter;
            walletDetails();
        }

    }

}

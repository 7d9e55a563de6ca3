/*
 * Shows a merchant's cheque records: it fetches a cheque list and summary totals from a server,
 * shows them in a RecyclerView, narrows them by search text or by a start/end date range, and can
 * export the loaded cheques as a PDF table. onCreate binds the views and listeners and then calls
 * loadDataFirst. loadDataFirst posts a Volley request, fills chequeList and chequeListPdf from the
 * response and builds a new adapter. The date pickers write startDate and endDate and reload once
 * both dates have been picked. The PDF path runs doPrint, then prepairPdf, then a WebView page
 * load, then createPrintJob, and reads chequeListPdf, number, startDate and endDate as they stand
 * at that moment.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.chequeAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.ChequeModel;
import com.eldetec.digidukaan.payments.ChecqueDetails;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.pdfPrint;

import java.io.File;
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

public class ChequesDashboard extends ParentClass {
    RecyclerView rcv;
    ProgressBar pbNew,pbNet,pbAmount,pbReturn;
    chequeAdapter chequeAdapter;
    TextView txDateStart,tvAmount,tvNet,tvReturn,txDateEnd;
    EditText search;
    String number;
    ImageButton back,cancel,pdfD;
    RelativeLayout shipmentDownload,noOrderFoundRv;
    /**
     * The scroll listener sets this to true before it moves to the next page, and it only moves
     * while this is false, so repeated scroll events cannot request the same page twice.
     */
    boolean isLoading = false;
    /**
     * Set by searchfunc for 3000 ms after it starts a date-wise load, so that repeated
     * empty-search calls in that window start no further request.
     */
    boolean isDataloading = false;
    Button down;
    /**
     * Filled from string fields of the loadDataFirst response; net, returned and cod are written
     * to the summary TextViews.
     */
    double cheques_total_charges,cheques_total_returned,cheques_total_cod,cheques_total_net;
    /**
     * Backs the adapter and the row-tap callbacks. Each load first clears it, which also empties
     * the list an existing adapter still holds, and then replaces it with a fresh list.
     */
    ArrayList<ChequeModel> chequeList = new ArrayList();
    /**
     * Receives the same ChequeModel objects in the same order as chequeList. The download button's
     * empty check and the PDF rows read this list.
     */
    ArrayList<ChequeModel> chequeListPdf = new ArrayList();
    /**
     * The scroll listener only requests another page while totalPage is greater than 1 and
     * currentPage is still below totalPage.
     */
    int currentPage = 1;
    int totalPage = 0;
    /**
     * The first getParams call sees true, sends no date range and flips it to false, so every
     * later loadDataFirst request includes start_date and end_date.
     */
    boolean isFirstLoaded = true;
    /**
     * Both are yyyy-MM-dd strings. startDate's default "2021-01-01" also acts as a marker that
     * chooseDateStart treats as "no start chosen yet".
     */
    public String startDate = "",endDate="";
    /**
     * A date pick triggers a reload only after both the start and the end picker have been
     * confirmed at least once.
     */
    boolean isStartAdded = false;
    boolean isEndAdded = false;
    /**
     * Seeds for the picker dialogs. d1 and m1 hold the zero-padded day and month of the last
     * picked date.
     */
    private int mYear, mMonth, mDay;
    private String d1, m1;
    ProgressDialog progressDialog;
    ProgressBar progress_bar;
    /**
     * The default text colors, kept so that a value that is no longer negative can get its normal
     * color back after a reload.
     */
    ColorStateList tvNetColors, tvAmountColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.fragment_checque);
        down = findViewById(R.id.down);
        rcv = this.findViewById(R.id.rcv);
        back = this.findViewById(R.id.btnBack);
        pbNew = findViewById(R.id.pbNew);
        pbNet = findViewById(R.id.pbNetAmount);
        pbAmount = findViewById(R.id.pbAmount);
        pdfD = findViewById(R.id.pdfD);
        // The PDF icon forwards to shipmentDownload, which forwards to down, so all three controls
        // end in the same export check. shipmentDownload is assigned a few lines below, which
        // works because the field is only read when a click happens.
        pdfD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipmentDownload.performClick();
            }
        });


        pbReturn = findViewById(R.id.pbReturn);
        tvAmount = findViewById(R.id.tvAmount);
        shipmentDownload = findViewById(R.id.shipmentDownload);
        tvNet = findViewById(R.id.tvNetAmount);
        tvReturn = findViewById(R.id.tvReturn);
        // Captured before any response can recolor these views, so the values saved are the
        // layout's own colors.
        tvNetColors = tvNet.getTextColors();
        tvAmountColors = tvAmount.getTextColors();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search = findViewById(R.id.search);
        noOrderFoundRv = findViewById(R.id.noOrderFoundRv);
        txDateStart = findViewById(R.id.tvStart);
        txDateEnd = findViewById(R.id.tvEnd);
        shipmentDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                down.performClick();
            }
        });
        cancel = findViewById(R.id.cancel);
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = df.format(c.getTime());
        // endDate starts as today's date in yyyy-MM-dd with Locale.US digits.
        endDate = today;

        // The default start used until the user picks one. getParams and chooseDateStart both
        // compare against this exact string.
        startDate = "2021-01-01";

        down= findViewById(R.id.down);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // calendar is replaced by a fresh instance before getTime, so the two lines above have no
        // effect on the result and endDate is again today's date.
        calendar = Calendar.getInstance();
        Date firstDateOfMonth = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDate = dateFormat.format(firstDateOfMonth);
        // Clearing the text fires the watcher's empty branch, which reloads through loadDataFirst.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText(null);
                cancel.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                    view = new View(ChequesDashboard.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        // Every edit goes through onTextChanged. Non-empty text is filtered in memory by the
        // adapter; empty text hides the empty-state view and reloads from the server.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newS = s.toString();
                if (newS != null && newS.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    // The in-memory filter only narrows what the adapter shows; chequeListPdf
                    // keeps every loaded row.
                    searchfunc(newS);
                } else {
                    cancel.setVisibility(View.GONE);
                    noOrderFoundRv.setVisibility(View.GONE);
                    // This reload sends page 1. Because the initial load has already cleared
                    // isFirstLoaded, it also sends the current date range.
                    loadDataFirst();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        progress_bar = findViewById(R.id.progress_bar);
        // The initial load, which is the one request that runs with isFirstLoaded still true and
        // so sends no dates.
        loadDataFirst();

        LinearLayout linearStart = findViewById(R.id.linearStart);
        LinearLayout linearEnd = findViewById(R.id.linearEnd);
        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDateStart();
            }
        });

        down = findViewById(R.id.down);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without at least one loaded cheque the export only shows a toast, so no progress
                // dialog or WebView is created for an empty table.
                if (chequeListPdf.size() > 0) {
                    try {
                        doPrint();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ChequesDashboard.this, "No cheque found to create PDF", Toast.LENGTH_LONG).show();
                }
            }
        });
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down.
                // Requiring dy > 0 limits this to downward scrolls that reach the bottom.
                boolean isScrollEnd = !recyclerView.canScrollVertically(1);
                if (isScrollEnd && dy > 0) {
                    if (totalPage > 1) {
                        Handler handler = new Handler();
                        // The check runs 500 ms later and is repeated inside run, so a burst of
                        // bottom-reaching scroll events posts several tasks but only the first one
                        // that finds isLoading false advances the page.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isLoading && currentPage != totalPage && currentPage < totalPage) {
                                    isLoading = true;
                                    currentPage = currentPage + 1;
                                    progress_bar.setVisibility(View.VISIBLE);
                                    loadPaginantion();
                                }
                            }
                        }, 500);
                    }
                }
            }
        });

    }
    /**
     * Empty text starts a date-wise server load at most once per 3000 ms. Any other text goes to
     * the adapter's filter, which does nothing if no load has produced an adapter yet.
     */
    private void searchfunc(String newS) {
        if (newS.equals("")) {
            if (!isDataloading) {
                isDataloading = true;
                loadDateWiseData(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDataloading = false;
                    }
                }, 3000);
            }
        } else {
            // chequeAdapter stays null until a response with at least one row has been processed.
            if (chequeAdapter != null) {
                chequeAdapter.getFilter().filter(newS);
            }
        }
    }



    /**
     * Loads page 1 of the merchant's cheques and the summary totals. It clears both lists, hides
     * the RecyclerView, sends the phone number (and, after the first call, the date range), then
     * rebuilds the list and adapter from data.data.
     */
    private void loadDataFirst() {
        pbNew.setVisibility(View.VISIBLE);
        // The lists are cleared before being replaced, so any adapter still holding the old
        // chequeList shows no stale rows while the request is in flight.
        chequeList.clear();
        chequeListPdf.clear();
        chequeList = new ArrayList<>();
        chequeListPdf = new ArrayList<>();
        rcv.setVisibility(View.GONE);
        pbNew.setVisibility(View.VISIBLE);
        // getParams reads this field, so the phone number is refreshed from preferences on every
        // load.
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://api.shopmate.example/api/orders/single_merchant_all_cheques/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject reader= null;
                try {
                    // Success is judged by the raw body containing the text "200" anywhere, before
                    // any JSON parsing. A body without it shows the empty state.
                    if (response.contains("200")) {
                        reader = new JSONObject(response);
                        // Each total is parsed in its own try, so a missing key leaves that total
                        // at its previous value without blocking the others. The cast expects a
                        // JSON string holding a number, for example "1500.5".
                        try {
                            cheques_total_charges = Double.valueOf((String) reader.get("cheques_total_charges"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            cheques_total_returned = Double.valueOf((String) reader.get("cheques_total_returned"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            cheques_total_cod = Double.valueOf((String) reader.get("cheques_total_cod"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            cheques_total_net = Double.valueOf((String) reader.get("cheques_total_net"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Locale.US grouping gives, for example, 1234567.5 as
                            // "Rs.1,234,567.5". NumberFormat's default of at most three fraction
                            // digits applies.
                            tvNet.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(cheques_total_net));
                            tvReturn.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(cheques_total_returned));
                            tvAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(cheques_total_cod));
                            // A negative total is shown in the fixed warning color. Otherwise the
                            // saved default colors are restored, because the same views are reused
                            // across reloads.
                            if(cheques_total_net<0){
                                tvNet.setTextColor(Color.parseColor("#b30000"));
                            } else {
                                tvNet.setTextColor(tvNetColors);
                            }
                            if (cheques_total_cod<0){
                                tvAmount.setTextColor(Color.parseColor("#b30000"));
                            } else {
                                tvAmount.setTextColor(tvAmountColors);
                            }
                            // The totals become visible and their spinners are hidden only after
                            // all three texts have been set.
                            tvReturn.setVisibility(View.VISIBLE);
                            tvAmount.setVisibility(View.VISIBLE);
                            tvNet.setVisibility(View.VISIBLE);
                            pbReturn.setVisibility(View.GONE);
                            pbNet.setVisibility(View.GONE);
                            pbAmount.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This endpoint nests the row array as data.data, unlike the date-filter
                        // endpoint, where data is the array itself.
                        JSONObject data = reader.getJSONObject("data");
                        JSONArray dat = data.getJSONArray("data");
                        if (dat.length() > 0) {
                            for (int j = 0; j < dat.length(); j++) {
                                JSONObject chequeJsonObj = dat.getJSONObject(j);
                                ChequeModel chequeModel = new ChequeModel();
                                chequeModel.setCheque_no((String) chequeJsonObj.get("cheque_no"));
                                chequeModel.setPaid((String) chequeJsonObj.get("paid"));
                                chequeModel.setTotal_charges((String) chequeJsonObj.get("total_charges"));
                                chequeModel.setTotal_cod((String) chequeJsonObj.get("total_cod"));
                                chequeModel.setDate((String) chequeJsonObj.get("date"));
                                chequeModel.setTotal_returned((String) chequeJsonObj.get("total_returned"));
                                chequeModel.setTotal_paid((String) chequeJsonObj.get("total_paid"));
                                // orderCount is set only when the key exists. If getString fails,
                                // it falls back to "0".
                                if (chequeJsonObj.has("count_single_cheque_orders")){
                                    try {
                                        chequeModel.setOrderCount(chequeJsonObj.getString("count_single_cheque_orders"));
                                    } catch (JSONException e) {
                                        chequeModel.setOrderCount("0");
                                        e.printStackTrace();
                                    }
                                }
                                // The three fields share one try, so a missing payee_name also
                                // leaves the bank and account number unset for that row.
                                try {
                                    chequeModel.setPayeeName((String) chequeJsonObj.get("payee_name"));
                                    chequeModel.setBankName((String) chequeJsonObj.get("bank"));
                                    chequeModel.setAccountNumber((String) chequeJsonObj.get("account_number"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This key is read outside the inner try. If it is missing,
                                // JSONException reaches the outer catch, which shows a toast, and
                                // the rows that follow are not added.
                                chequeModel.setTotal_delivery_charges((String) chequeJsonObj.get("total_delivery_charges"));
                                chequeList.add(chequeModel);
                                chequeListPdf.add(chequeModel);

                                // The layout manager and adapter are created once per response,
                                // after the last row has been added, so the adapter sees the
                                // complete list.
                                if (j == dat.length() - 1) {
                                    noOrderFoundRv.setVisibility(View.GONE);
                                    rcv.setVisibility(View.VISIBLE);
                                    pbNew.setVisibility(View.GONE);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ChequesDashboard.this, RecyclerView.VERTICAL, false);
                                    rcv.setLayoutManager(mLayoutManager);
                                    // The delete callback opens ChecqueDetails for the tapped
                                    // position of chequeList and passes the cheque number under
                                    // the "tr" extra. The edit callback does nothing.
                                    chequeAdapter = new chequeAdapter(ChequesDashboard.this, chequeList, new oneActionInterFace() {
                                        @Override
                                        public void delete(int position) {
                                            ChequeModel model = chequeList.get(position);
                                            Intent intent = new Intent(ChequesDashboard.this, ChecqueDetails.class);
                                            intent.putExtra("tr", String.valueOf(model.getCheque_no()));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void edit(int position) {

                                        }
                                    });

                                    rcv.setAdapter(chequeAdapter);
                                    rcv.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A successful response with an empty array hides the spinner and
                            // shows the empty state; the adapter from a previous load is left in
                            // place.
                            pbNew.setVisibility(View.GONE);
                            noOrderFoundRv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        pbNew.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parsing failure is shown to the user as a toast carrying the exception
                    // message.
                    Toast.makeText(ChequesDashboard.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network and timeout failures show Volley's message and switch to the empty
                    // state.
                    Toast.makeText(ChequesDashboard.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    pbNew.setVisibility(View.GONE);
                    noOrderFoundRv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Volley calls this when it builds the request body, so the values sent are the field
            // values at that moment.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                if (!isFirstLoaded) {
                    // chooseDateStart sets startDate to null and leaves it null if that picker is
                    // dismissed without a choice, so the default start is restored here before
                    // sending.
                    if (startDate == null) {
                        startDate = "2021-01-01";
                    }
                    params.put("start_date", startDate);
                    params.put("end_date", endDate);
                } else {
                    isFirstLoaded = false;
                }

                // The page is always "1"; no other page number is sent by this request.
                params.put("page", "1");
                params.put("source", "Android");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(ChequesDashboard.this);
        // The tag lets onDestroy cancel every request this activity still has queued.
        stringRequest.setTag(ChequesDashboard.this);
        // A 150000 ms timeout with 0 retries gives a slow server one attempt of up to 150 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each reload goes to the network.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Replaces the list that the row-tap callbacks index into; pos is not read.
     */
    public void orderlist(int pos, ArrayList<ChequeModel> list_of_my_patients) {
        this.chequeList = list_of_my_patients;
    }

    @Override
    protected void onResume() {
        loadLanguage();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag before destruction stops pending callbacks from touching the views of
        // a finished activity.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Switches between the list and the empty-state view through runOnUiThread, so callers on any
     * thread can use it; pos is not read.
     */
    public void showNoRv(int pos, boolean isVisible) {
        try {
            if (isVisible) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rcv.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noOrderFoundRv.setVisibility(View.GONE);
                        rcv.setVisibility(View.VISIBLE);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens a picker for the start date, seeded with the current startDate or with today. Its
     * upper bound is endDate and never later than now.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();
        Date d = null;
        // Clearing the default makes the picker open at today rather than at the default start. If
        // the dialog is cancelled, startDate stays null until getParams restores the default.
        if (startDate != null && startDate.equals("2021-01-01")) {
            startDate = null;
        }
        if (startDate != null && !startDate.isEmpty()) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                d = df.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                c.setTime(d);
            }
        }
        // These fields are shadowed by the listener's parameters of the same names, so the
        // callback works with the picked values, not these seeds.
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                // Zero padding keeps the yyyy-MM-dd shape, for example day 5 becomes "05".
                if (mDay < 10) {
                    d1 = String.valueOf(mDay);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(mDay);
                }
                // DatePicker months are zero-based, so index 2 becomes 3 and is padded to "03".
                mMonth = mMonth + 1;
                if (mMonth < 10) {
                    m1 = String.valueOf(mMonth);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(mMonth);
                }

                startDate = mYear + "-" + m1 + "-" + d1 ;
                // dateFormat_month_eng converts the stored yyyy-MM-dd value into the short dd MMM
                // yy label.
                txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartAdded = true;
                // Only a pair of chosen dates triggers a reload. Picking the start first just
                // records it until the end date is picked.
                if (isEndAdded && startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDataFirst();
                }
            }
        }, mYear, mMonth, mDay);
        // The start cannot be set after the chosen end date. A parse failure only logs and leaves
        // the picker's own bound in place.
        if (endDate != null && !endDate.isEmpty()) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateObj = null;
            try {
                endDateObj = df.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateObj != null) {
                datePickerDialog.getDatePicker().setMaxDate(endDateObj.getTime());
            }

        }
        // A fixed lower bound in epoch milliseconds for the start picker.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        // Whatever maximum was set above is clamped to the current time, so neither endDate nor a
        // future day can be exceeded.
        datePickerDialog.getDatePicker().setMaxDate(Math.min(datePickerDialog.getDatePicker().getMaxDate(), System.currentTimeMillis()));
        datePickerDialog.setMessage(getString(R.string.start));

        datePickerDialog.show();
    }
    /**
     * Opens a picker for the end date, seeded with the current endDate or with today. Its range is
     * bounded by startDate below and by now above.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();
        Date d = null;
        if (endDate != null && !endDate.isEmpty()) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                d = df.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                c.setTime(d);
            }
        }
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                if (mDay < 10) {
                    d1 = String.valueOf(mDay);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(mDay);
                }
                mMonth = mMonth + 1;
                // mMonth is at least 1 here, so "<= 9" pads exactly the single-digit months, for
                // example 9 becomes "09".
                if (mMonth <= 9) {
                    m1 = String.valueOf(mMonth);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(mMonth);
                }
                endDate = mYear + "-" + m1 + "-" + d1 ;
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndAdded = true;
                // This mirrors the start picker: the reload waits until both pickers have been
                // confirmed.
                if (isStartAdded && startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDataFirst();
                }
            }
        }, mYear, mMonth, mDay);

        // startDate still holds the default start here unless a start has been picked, because
        // only chooseDateStart clears it. In that case the end picker cannot go before the default
        // start.
        if (startDate != null && !startDate.isEmpty()) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateObj = null;
            try {
                endDateObj = df.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateObj != null) {
                datePickerDialog.getDatePicker().setMinDate(endDateObj.getTime());
            }
        }
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }
    /**
     * Reloads the cheques for the current startDate and endDate from the date-filter endpoint.
     * Unlike loadDataFirst, it leaves the totals and order counts untouched and sets no retry
     * policy, so Volley's defaults apply. isClear is not read.
     */
    private void loadDateWiseData(boolean isClear) {
        pbNew.setVisibility(View.VISIBLE);
        chequeList.clear();
        chequeListPdf.clear();
        chequeList = new ArrayList<>();
        chequeListPdf = new ArrayList<>();
        // Offline, the lists are already emptied and pbNew is already shown when the toast
        // appears, and no request is made.
        if (isOnline()) {
            chequeList = new ArrayList<>();
            chequeListPdf = new ArrayList<>();
            rcv.setVisibility(View.GONE);
            String number = NewOTPActivity.getPREF_PhoneNumber(ChequesDashboard.this);
            noOrderFoundRv.setVisibility(View.GONE);
            // This replaces the thread policy of the calling thread with one that permits all
            // operations; the Volley request itself is dispatched by the queue.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://api.shopmate.example/api/orders/single_merchant_date_filter_cheque", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Here too, success means the body contains "200". The rows are read
                            // from a top-level data array.
                            if (response.contains("200")) {
                                JSONObject reader = new JSONObject(response);
                                JSONArray dat = reader.getJSONArray("data");
                                if (dat.length() > 0) {
                                    for (int j = 0; j < dat.length(); j++) {
                                        JSONObject chequeJsonObj = dat.getJSONObject(j);
                                        ChequeModel chequeModel = new ChequeModel();
                                        chequeModel.setCheque_no((String) chequeJsonObj.get("cheque_no"));
                                        chequeModel.setPaid((String) chequeJsonObj.get("paid"));
                                        chequeModel.setTotal_charges((String) chequeJsonObj.get("total_charges"));
                                        chequeModel.setTotal_cod((String) chequeJsonObj.get("total_cod"));
                                        chequeModel.setDate((String) chequeJsonObj.get("date"));
                                        chequeModel.setTotal_returned((String) chequeJsonObj.get("total_returned"));
                                        chequeModel.setTotal_paid((String) chequeJsonObj.get("total_paid"));
                                        // total_delivery_charges is read before the optional payee
                                        // fields and outside their try. If it is missing, the
                                        // whole response falls to the catch, which shows the empty
                                        // state.
                                        chequeModel.setTotal_delivery_charges((String) chequeJsonObj.get("total_delivery_charges"));
                                        try {
                                            chequeModel.setPayeeName((String) chequeJsonObj.get("payee_name"));
                                            chequeModel.setBankName((String) chequeJsonObj.get("bank"));
                                            chequeModel.setAccountNumber((String) chequeJsonObj.get("account_number"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        chequeList.add(chequeModel);
                                        chequeListPdf.add(chequeModel);

                                        // As in loadDataFirst, the adapter is built once, after
                                        // the final row, with a tap callback that opens
                                        // ChecqueDetails for the row's cheque number.
                                        if (j == dat.length() - 1) {

                                            pbNew.setVisibility(View.GONE);
                                            rcv.setVisibility(View.VISIBLE);
                                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ChequesDashboard.this, RecyclerView.VERTICAL, false);

                                            rcv.setLayoutManager(mLayoutManager);
                                            chequeAdapter = new chequeAdapter(ChequesDashboard.this, chequeList, new oneActionInterFace() {
                                                @Override
                                                public void delete(int position) {
                                                    ChequeModel model = chequeList.get(position);
                                                    Intent intent = new Intent(ChequesDashboard.this, ChecqueDetails.class);
                                                    intent.putExtra("tr", String.valueOf(model.getCheque_no()));
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void edit(int position) {

                                                }
                                            });
                                            rcv.setAdapter(chequeAdapter);
                                        }
                                    }
                                } else {
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                    pbNew.setVisibility(View.GONE);
                                }
                            } else {
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                pbNew.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Unlike loadDataFirst, a parse failure here shows the empty state
                            // instead of a toast.
                            e.printStackTrace();
                            noOrderFoundRv.setVisibility(View.VISIBLE);
                            pbNew.setVisibility(View.GONE);

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(ChequesDashboard.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            try {
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                pbNew.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    // Both dates are always sent, even a null startDate, and no page number is
                    // sent.
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("phone", number);
                        params.put("start_date", startDate);
                        params.put("end_date", endDate);
                        params.put("source", "Android");
                        return params;
                    }
                };
                RequestQueue requestQueue = MyApplication.getRequestQueue(ChequesDashboard.this);
                stringRequest.setTag(ChequesDashboard.this);
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);
        } else {
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }
    }

    private void loadPaginantion() {
    }
    /**
     * Shows a non-cancelable progress dialog, builds the HTML and loads it into an off-screen
     * WebView. Printing starts from onPageFinished, and createPrintJob's delayed task or its catch
     * dismisses the dialog.
     */
    private void doPrint() throws ParseException {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait__));
        progressDialog.setMessage(getString(R.string.genPdf));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The WebView is created with the application context and never attached to a layout; it
        // only serves as the print source.
        WebView mWebView = new WebView(getApplicationContext());
        final String htmlDocument = prepairPdf();
        mWebView.setWebViewClient(new WebViewClient() {

            // Printing waits for the page load to finish, so the print adapter captures the
            // rendered table and not an empty page.
            public void onPageFinished(WebView view, String url) {
                createPrintJob(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle any navigation itself.
                return false;
            }
        });
        // The asset base URL lets relative references resolve against the app's assets; the HTML
        // is passed as UTF-8 text.
        mWebView.loadDataWithBaseURL("file:///android_asset/", htmlDocument, "text/HTML", "UTF-8", null);
    }

    /**
     * Builds the PDF HTML. It has a header with the account name and phone number, the From/To
     * range, one table row per cheque in chequeListPdf and a "Printed on" timestamp.
     */
    private String prepairPdf() {
        Date c = Calendar.getInstance().getTime();
        // No locale is given, so the timestamp uses the device's default locale for its digits.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c);
        String number = this.number;
        if (number != null) {
            if (number.length() > 0) {
                // A number that starts with "92" is printed without those first two characters;
                // any other number is printed unchanged.
                if (number.startsWith("92")) {
                    number = number.substring(2);
                }
            }
        }
        String acName = Dashboard.getPREF_NAME(ChequesDashboard.this);
        String startDateStr = "";
        String endDateStr = "";
        try {
            // If formatting fails, the start label stays empty and the end label becomes a single
            // space, so the From/To line still renders.
            startDateStr = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yyyy", startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            endDateStr = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yyyy", endDate);
        } catch (Exception e) {
            e.printStackTrace();
            endDateStr = " ";
        }


        // The header row has seven columns, and each row added in the loop below must emit seven
        // cells in the same order.
        String htm =  "<!doctype html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title>Document</title>\n" +
                "    <style>\n" +
                "        .div-left {\n" +
                "            float: left;\n" +
                "        }\n" +
                "        .div-left img {\n" +
                "            width: 30%;\n" +
                "            height: 50%;\n" +
                "        }\n" +
                "\n" +
                "        .div-right {\n" +
                "            float: right;\n" +
                "        }\n" +
                "\n" +
                "        .head-container-main {\n" +
                "            height: 30px;\n" +
                "        }\n" +
                "\n" +
                "        table, thead, th td {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        .order-list-table tr th, .order-list-table tr td {\n" +
                "            border: 2px solid black;\n" +
                "            padding: 6px;\n" +
                "            font-size: 10px !important;\n" +
                "            word-break: break-word !important;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "\n" +
                "        .order-list-table tr td {\n" +
                "            vertical-align: middle !important;\n" +
                "        }\n" +
                "\n" +
                "        table {\n" +
                "            font-size: 12px;\n" +
                "        }\n" +
                "\n" +
                "        .cheque-detail-box tr td {\n" +
                "            padding-bottom: 6px;\n" +
                "        }\n" +
                "        .img_logo_size img{\n" +
                "            width: 100% !important;\n" +
                "            height: 100% !important;\n" +
                "            padding-top: 25px;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<main>\n" +
                "   <div class=\"head-container-main\" style=\"padding-bottom: 35px; margin-bottom: 20px; border-bottom: 2px solid black;\">\n" +
                "        <div class=\"div-left img_logo_size\">\n" +
                "            <img src=\"https://cdn.shopmate.example/logo.png\">\n" +
                "        </div>\n" +
                "        <div class=\"div-right\" style=\"margin-top: 20px;\">\n" +
                "            <p style=\"margin: 0px; font-weight: bold;text-align: right\">"+ acName+"</p>\n" +
                "            <p style=\"margin: 0px;text-align: right\">"+number+"</p>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "    <h2 style=\"padding-right: 10px; color: rgba(0,0,0,.1);text-align: center;margin-bottom: 0px;padding-bottom: 0px\">CHEQUE SUMMARY</h2>\n" +
                "    <div class=\"\" style=\"text-align: center; margin-bottom: 20px\">\n" +
                "        <span>From:</span>\n" +
                "        <span style=\"margin-left: 20px\">"+startDateStr+"</span>\n" +
                "        <span style=\"margin-left: 20px\">To:</span>\n" +
                "        <span style=\"margin-left: 20px\">"+endDateStr+"</span>\n" +
                "    </div>\n" +
                "    <table class=\"order-list-table\" style=\"width: 100%\">\n" +
                "        <thead style=\"border: 2px solid black;\">\n" +
                "        <tr style=\"border: 2px solid black; background:rgba(0,0,0,0.1)!important;color: #000000;\">\n" +
                "            <th>#</th>\n" +
                "            <th>Cheque #</th>\n" +
                "            <th>Date</th>\n" +
                "            <th>Payee Name</th>\n" +
                "            <th>Bank Name</th>\n" +
                "            <th>Account Number</th>\n" +
                "            <th>Amount</th>\n" +
                "        </tr>\n" +
                "        </thead>\n" +
                "        <tbody>\n";
        // Rows are numbered from 1. The Amount column shows total_paid, and the values are
        // inserted into the HTML exactly as stored in the model.
        for (int i=0; i<chequeListPdf.size();i++){
            htm = htm +     "            <tr style=\"text-align: center\">\n"
                    +"                <td style=\"padding: 5px\">"+(i+1)+"</td>\n"
                    +"                <td style=\"padding: 5px\">"+chequeListPdf.get(i).getCheque_no()+"</td>\n"
                    +"                <td style=\"padding: 5px\">"+chequeListPdf.get(i).getDate()+"</td>\n"
                    +"                <td style=\"padding: 5px\">"+chequeListPdf.get(i).getPayeeName()+"</td>\n"
                    +"                <td style=\"padding: 5px\">"+chequeListPdf.get(i).getBankName()+"</td>\n"
                    +"                <td style=\"padding: 5px\">"+chequeListPdf.get(i).getAccountNumber()+"</td>\n"
                    +"                <td style=\"padding: 5px\">"+chequeListPdf.get(i).getTotal_paid()+"</td>\n"
                    +"            </tr>\n";

        }
        // The body and table are closed only after every row has been appended, followed by the
        // print timestamp.
        htm      +="        </tbody>\n" +
                "    </table>\n" +
                "    <p style=\"font-size: 10px !important\">\n" +
                "       <span style=\"font-weight: bolder !important;\">Printed on: </span>\n" +
                "        "+formattedDate+"\n"+
                "    </p>\n" +
                "</main>\n" +
                "</body>\n" +
                "</html>\n";
        return htm;
    }

    /**
     * Prints the page as A4 at 600 dpi with no margins into the Documents folder under the app's
     * external files directory. After 3 s it previews the file and dismisses the dialog.
     */
    private void createPrintJob(WebView view) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            PrintAttributes attributes = new PrintAttributes.Builder().
                    setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                    setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600)).
                    setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                    build();
            // A missing folder is created. If creation fails, that is only logged and printing
            // still goes ahead.
            final File docsFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!docsFolder.exists()) {
                boolean created = docsFolder.mkdirs();
                if (created) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");

                }

            }

            // pdfPrint receives the A4 attributes, and printNew is given the WebView's print
            // adapter, the target folder, the file name and the cache directory path.
            pdfPrint pdfPrint = new pdfPrint(attributes, this);
            PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter(jobName);
            // The name ends with the current epoch milliseconds, so successive exports get
            // different file names.
            String name = "Shopmate-Cheques" + String.valueOf(System.currentTimeMillis()) + ".pdf";
            pdfPrint.printNew(printAdapter, docsFolder, name, getCacheDir().getPath());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The file is located by the same folder and name passed to printNew, and
                        // previewPdf opens it with the application context; the dialog is
                        // dismissed on both the success and the failure path.
                        File file = new File(docsFolder.getAbsolutePath(), name);
                        previewPdf(getApplicationContext(), file);
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, 3000);
        } catch (Exception ex) {
            // Any exception while setting up the job dismisses the dialog and shows a retry toast,
            // so the screen is not left blocked.
            progressDialog.dismiss();
            Toast.makeText(this, "Failed, please try again", Toast.LENGTH_LONG).show();
        }


    }

}

/*
 * Lists loan ledger rows for a chosen date range, lets the user filter them by text, and exports
 * the rows to a CSV file that is then opened in a viewer. onCreateView binds the views and
 * listeners and sets endDate to today. onResume then calls loadData, which fetches rows from the
 * collection/disbursement endpoint, keeps the rows whose collection flag is false, reverses them
 * and builds an LmsOrdersAdapter. The export button sets isRequest and calls loadDataAll, which
 * fetches the same URL, fills allData with more fields and, while isRequest is set, hands the rows
 * to createCsv and then previewPdf. The two date pickers write startDate and endDate as yyyy-MM-dd
 * and reload only once both selection flags are set.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.core.content.FileProvider;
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
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Lms.Adapter.LmsOrdersAdapter;
import com.eldetec.digidukaan.Lms.Model.LmsDetailModel;
import com.eldetec.digidukaan.Lms.Model.StatsModel;
import com.eldetec.digidukaan.Lms.view.LmsCollection;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.payments.ChecqueDetails;
import com.eldetec.digidukaan.utils.ParentClass;
import com.github.mikephil.charting.data.Entry;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references bound in onCreateView and the request state shared by loadData,
 * loadDataAll, createCsv and the date pickers. Volley delivers responses on the main thread, so
 * lifecycle methods, click listeners and request callbacks all touch these fields from one thread.
 */
public class ChequeFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; the two must stay identical for
     * the arguments to round-trip.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LinearLayout lrGraph;
    private String mParam1;
    private String mParam2;
    EditText search;
    ImageButton excel, cancel, back;
    ProgressBar progressBar;
    String upfront, limit, delivery;
    /**
     * Both are yyyy-MM-dd strings concatenated unencoded into the request URL. onCreateView sets
     * endDate to today. startDate stays null until a picker or onResume assigns it, and a null is
     * concatenated as the text null.
     */
    String startDate, endDate;
    /**
     * Seed values for the picker dialogs, recomputed from the current start or end date each time
     * a picker opens.
     */
    private int mYear, mMonth, mDay;
    /**
     * Zero-padded day and month parts from the last picker callback; both pickers share them.
     */
    private String selectedDay, selectedMonth;

    /**
     * noRv is bound to R.id.rvNo and made visible whenever a load yields no rows, fails, or the
     * adapter reports an empty filtered list.
     */
    RelativeLayout rvStats, noRv;

    ImageButton showGraph;
    boolean isGraphOpen = false;
    RecyclerView rcv;
    LmsOrdersAdapter lmsOrdersAdapter;
    /**
     * List handed to the adapter. loadData clears it, which empties the list the current adapter
     * still holds, and then replaces the field with a new list that the next adapter receives.
     * loadDataAll clears and refills the same instance in place.
     */
    ArrayList<LmsDetailModel> lmsDetailModelArrayList = new ArrayList<>();
    /**
     * Rows collected by loadDataAll, either written to CSV or copied into lmsDetailModelArrayList
     * depending on isRequest.
     */
    ArrayList<LmsDetailModel> allData = new ArrayList<>();

    TextView txDateStart, txDateEnd;
    StatsModel statsModel;
    RelativeLayout rvNo;

    /**
     * Set by the start and end picker callbacks. Each picker reloads only when the other flag is
     * already set, and onResume clears both once both are true.
     */
    boolean isStartSelected, isEndSelected;
    /**
     * Set by refresh before every onResume load. The adapter's first showHide(true) consumes it
     * without showing noRv, so only later empty-result signals reveal the empty view.
     */
    boolean isRef = false;
    ProgressDialog progressDialog;
    /**
     * True from the export tap until loadDataAll's response is handled; it decides whether
     * loadDataAll's rows go to createCsv or refresh the visible list.
     */
    boolean isRequest;

    //Graph Data
    List<Entry> entries;
    /**
     * Filled in pairs by loadData from each row's graphDate and graphBalance. The date is added
     * before the balance is parsed, so a row whose balance does not parse adds a date with no
     * balance, and the two lists can differ in length.
     */
    ArrayList<String> dates;
    ArrayList<Float> balances;

    /**
     * Set true by either request once a 200 response whose text contains data is being parsed.
     */
    boolean dataLoaded = false;
    boolean isAllDataLoaded = false;

    //Is Collection
    boolean isCollection;


    /**
     * Builds an AllFragment and stores both strings under ARG_PARAM1 and ARG_PARAM2 in its
     * arguments bundle.
     */
    public static AllFragment newInstance(String param1, String param2) {

        AllFragment fragment = new AllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so any parameters
     * must travel in the arguments bundle instead.
     */
    public ChequeFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the arguments only when a bundle was supplied; otherwise mParam1 and mParam2 stay
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Runs on every return to the fragment, so each visit issues a fresh loadData request. refresh
     * comes first so that isRef is already set when the new adapter first reports an empty list.
     */
    @Override
    public void onResume() {
        refresh();

        // After a completed custom range, the next resume drops it and goes back to the fixed
        // default range. A range where only one end was picked survives the resume.
        if (isEndSelected && isStartSelected) {
            isStartSelected = false;
            isEndSelected = false;
            startDate = "2020-01-01";
            endDate = "2024-01-01";
        }
        // The labels go back to the generic start and end texts even when the date strings
        // themselves are kept, so the labels may no longer show the active range.
        txDateEnd.setText(getResources().getString(R.string.end));
        txDateStart.setText(getResources().getString(R.string.start));
        // loadData touches views and starts a request; any exception while building it is printed
        // and the resume continues.
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onResume();
    }

    /**
     * Inflates the shared layout, binds the views, and wires the search box, cancel button, date
     * rows and export button. It leaves startDate unset and endDate as today.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        rcv = view.findViewById(R.id.rcv);
        search = view.findViewById(R.id.search);
        cancel = view.findViewById(R.id.cancel);

        progressBar = view.findViewById(R.id.progressBar);
        excel = view.findViewById(R.id.excel);
        progressDialog = new ProgressDialog(getActivity());
        txDateStart = view.findViewById(R.id.tvStart);
        progressDialog = new ProgressDialog(getActivity());
        noRv = view.findViewById(R.id.rvNo);
        // Tapping either date row opens its picker; the pickers, not these listeners, decide when
        // to reload.
        LinearLayout llDateStart = view.findViewById(R.id.linearStart);
        LinearLayout llDateEnd = view.findViewById(R.id.linearEnd);
        llDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
        llDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });
        // Clearing the text also fires onTextChanged with length zero, so the filter is reset
        // twice; the explicit call here covers the case where the adapter exists but the watcher
        // path throws.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                if (lmsOrdersAdapter != null)
                    lmsOrdersAdapter.getFilter().filter("");
                try {
                    // Hiding the keyboard is wrapped so that a failure to get the input manager
                    // still lets the cancel button hide below.
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancel.setVisibility(View.GONE);
            }
        });
        txDateEnd = view.findViewById(R.id.tvEnd);

        // Formats the current time with Locale.US so the digits are ASCII. The result matches the
        // yyyy-MM-dd shape that the pickers produce and that the server query receives.
        try {
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            endDate = df.format(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Filters the adapter on every keystroke; the adapter's filter results drive showHide,
        // which toggles noRv.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();

                // A non-empty query shows the cancel button and filters only if a load has already
                // built the adapter.
                if (length > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    if (lmsOrdersAdapter != null) {
                        try {
                            lmsOrdersAdapter.getFilter().filter(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // An empty query resets the filter and hides the cancel button; both calls sit
                    // in one try, so an exception in the first skips the second.
                    try {
                        lmsOrdersAdapter.getFilter().filter("");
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

        // isRequest must be set before loadDataAll is called, because the response handler checks
        // it to route rows to createCsv. The dialog stays up until createCsv or one of the
        // response paths dismisses it; it is dismissed here only if building the request throws.
        excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRequest = true;
                progressDialog.setTitle(getResources().getString(R.string.plwait));
                progressDialog.show();
                try {
                    loadDataAll();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });

        // Initial layout manager so the list can lay out before the first load; loadData installs
        // a fresh one each time it builds an adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        noRv.setVisibility(View.GONE);


        return view;
    }

    /**
     * Only arms isRef; onResume calls it just before loadData.
     */
    public void refresh() {

        isRef = true;
    }


    /**
     * Fetches the ledger for startDate to endDate and rebuilds the visible list. On a 200 response
     * containing data, each MerchantDetail row is turned into an LmsDetailModel, rows flagged as
     * collections are skipped, and the adapter is built once after the last row. Every failure
     * path hides the progress bar and shows noRv.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        // Graph lists are recreated for every load, so they never mix rows from two ranges.
        dates = new ArrayList<>();
        balances = new ArrayList<>();
        dates.clear();
        balances.clear();

        allData = new ArrayList<>();
        allData.clear();
        lmsDetailModelArrayList.clear();
        lmsDetailModelArrayList = new ArrayList<>();
        statsModel = new StatsModel();
        noRv.setVisibility(View.GONE);
        // The user's phone number comes from the stored login preference and identifies the ledger
        // on the server.
        String number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        // The same URL as loadDataAll, including csv=true, so both requests ask the server for
        // identical data. Query values are concatenated as-is without URL encoding.
        String URL = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?userMobile=" + number + "&device_id=ABC0000110011111111&outletId=0&startDate=" + startDate + "&endDate=" + endDate + "&csv=true";


        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            // A body that is not JSON, or has no integer code, throws here and
                            // lands in the outer catch, which shows noRv.
                            JSONObject jsonObject = new JSONObject(response);

                            int code = jsonObject.getInt("code");

                            if (code == 200) {

                                // The raw response text is tested, so any occurrence of data
                                // passes. If there is no data object, getJSONObject throws into
                                // the outer catch.
                                if (response.contains("data")) {
                                    progressBar.setVisibility(View.GONE);
                                    dataLoaded = true;


                                    JSONObject dataObject = jsonObject.getJSONObject("data");

                                    // All three keys must exist; getString throws when one is
                                    // missing, and that sends the whole response to the outer
                                    // catch.
                                    String balance = dataObject.getString("balance");
                                    String totalCollection = dataObject.getString("totalCollection");
                                    String totalDisbursement = dataObject.getString("totalDisbursement");


                                    JSONArray jsonArray = dataObject.getJSONArray("MerchantDetail");
                                    // An empty MerchantDetail array never reaches the
                                    // adapter-building step, so this branch shows noRv directly.
                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            LmsDetailModel lmsDetailModel = new LmsDetailModel();
                                            JSONObject innerObject = jsonArray.getJSONObject(i);

                                            // get accepts a numeric or string graphBalance, and
                                            // String.valueOf turns either into text for parsing. A
                                            // row missing graphBalance or graphDate throws and
                                            // fails the entire response.
                                            String graphBalance = String.valueOf(innerObject.get("graphBalance"));
                                            String graphDate = innerObject.getString("graphDate");


                                            try {
                                                dates.add(graphDate);
                                                float floatValue = Float.parseFloat(graphBalance);
                                                balances.add(floatValue);


                                            } catch (NumberFormatException ignored) {

                                            }

                                            // Optional fields are read only when present, and each
                                            // setter has its own try, so one malformed field does
                                            // not drop the row.
                                            if (innerObject.has("netAmount")) {
                                                try {
                                                    lmsDetailModel.setNetAmount(innerObject.getString("netAmount"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            if (innerObject.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(innerObject.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (innerObject.has("orderType")) {
                                                try {
                                                    lmsDetailModel.setOrderType(innerObject.getString("orderType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("checkType")) {
                                                try {
                                                    lmsDetailModel.setCheckType(innerObject.getString("checkType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("transferDate")) {
                                                try {
                                                    lmsDetailModel.setTransferDate(innerObject.getString("transferDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("graphDate")) {
                                                try {
                                                    lmsDetailModel.setGraphDate(innerObject.getString("graphDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("Disbursement")) {

                                                try {
                                                    lmsDetailModel.setDisbursement(innerObject.getBoolean("Disbursement"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // isCollection is a field reused as a per-row flag. A
                                            // value that is not a boolean sets it true, so the row
                                            // is skipped. If the key is absent the flag keeps its
                                            // previous value, which the else branch below resets
                                            // to false after each skipped row, so a row with no
                                            // collection key is kept.
                                            if (innerObject.has("collection")) {
                                                try {
                                                    isCollection = innerObject.getBoolean("collection");
                                                    lmsDetailModel.setCollection(innerObject.getBoolean("collection"));
                                                } catch (Exception e) {
                                                    isCollection = true;
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(innerObject.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("checkID")) {
                                                try {
                                                    lmsDetailModel.setCheckID((String.valueOf(innerObject.get("checkID"))));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("collectionID")) {
                                                try {
                                                    lmsDetailModel.setCollectionID((String.valueOf(innerObject.get("collectionID"))));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                            // Only rows whose collection flag is false reach the
                                            // visible list.
                                            if (!isCollection) {
                                                lmsDetailModelArrayList.add(lmsDetailModel);
                                                LmsDetailModel listItem2 = new LmsDetailModel();
                                            } else {
                                                isCollection = false;
                                                LmsDetailModel listItem2 = new LmsDetailModel();
                                            }


                                            // The adapter is built only when the last row has been
                                            // processed. If every row was a collection, it is
                                            // still built, with an empty list.
                                            if (i == jsonArray.length() - 1) {

                                                try {
                                                    // Reverses the server's row order for display; for
                                                    // example, server rows A, B, C appear as C, B, A.
                                                    Collections.reverse(lmsDetailModelArrayList);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                // The adapter receives callbacks for item taps and
                                                // for empty or non-empty filter results.
                                                lmsOrdersAdapter = new LmsOrdersAdapter(getActivity(), lmsDetailModelArrayList, new LmsOrdersAdapter.OnClickRecyclerChild() {
                                                    @Override
                                                    public void myCallback(LmsDetailModel listItem) {
                                                        // Rows whose order type mentions Loan Payment have
                                                        // no detail screen and only show a toast. Other rows
                                                        // open LmsCollection with the collection ID when
                                                        // flagged as a collection, or ChecqueDetails with
                                                        // the check ID under the extra key tr.
                                                        if (!listItem.getOrderType().contains("Loan Payment")) {
                                                            if (listItem.getCollection()) {
                                                                Intent intent = new Intent(getActivity(), LmsCollection.class);
                                                                intent.putExtra("id", listItem.getCollectionID());
                                                                startActivity(intent);
                                                            } else {
                                                                Intent intent = new Intent(getActivity(), ChecqueDetails.class);
                                                                intent.putExtra("tr", String.valueOf(listItem.getCheckID()));
                                                                startActivity(intent);
                                                            }
                                                        } else {
                                                            Toast.makeText(getActivity(), "No Detail Found - Loan Payment Cheque", Toast.LENGTH_LONG).show();
                                                        }


                                                    }

                                                    @Override
                                                    public void showHide(boolean show) {

                                                        if (show) {
                                                            if (isRef) {
                                                                isRef = false;

                                                            } else {
                                                                noRv.setVisibility(View.VISIBLE);


                                                            }
                                                        } else {
                                                            noRv.setVisibility(View.GONE);

                                                        }
                                                    }

                                                    @Override
                                                    public void edit(LmsDetailModel listItem) {

                                                    }
                                                }, "1");
                                                // Replaces the layout manager along with the
                                                // adapter, so scroll position starts fresh on every
                                                // load.
                                                rcv.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                        RecyclerView.VERTICAL, false));
                                                rcv.setAdapter(lmsOrdersAdapter);
                                                rcv.setVisibility(View.VISIBLE);
                                                noRv.setVisibility(View.GONE);
                                            }


                                        }

                                    } else {
                                        // An empty array hides the list and shows the empty view,
                                        // while the previous adapter stays attached to the cleared
                                        // list.
                                        progressBar.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noRv.setVisibility(View.VISIBLE);
                                    }


                                } else {

                                    // A 200 response without data in its text is treated as no
                                    // rows.
                                    noRv.setVisibility(View.VISIBLE);
                                    rcv.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);

                                }
                            } else {
                                // A non-200 code shows the raw server response in the toast and
                                // leaves the list as it was.
                                noRv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // The views are touched inside their own try because the fragment's
                            // view may already be destroyed when a slow response arrives.
                            try {
                                noRv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);

                            } catch (Exception ef) {
                                ef.printStackTrace();
                            }
                            e.printStackTrace();


                        }
                    }
                }, new Response.ErrorListener() {
            // Covers timeouts and HTTP or connection failures reported by Volley; the list itself
            // is not cleared here.
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    noRv.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Network error!", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            // Sends no extra headers; the phone number in the URL is the only identifying value.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                return headers;
            }
        };
        // Sent on the app's one request queue.
        RequestQueue rQueue = MyApplication.getRequestQueue(getActivity());
        // 300000 ms gives a five-minute socket timeout with zero retries, so the backoff
        // multiplier of 1 never applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1));
        // Disabling the cache makes every load hit the server, so a changed range or new rows are
        // always fetched.
        stringRequest.setShouldCache(false);


        rQueue.add(stringRequest);
    }


    /**
     * Writes the rows to a new CSV file in the public Documents/csv folder and opens it through
     * previewPdf. The dialog shown by the export tap is dismissed on every path through this
     * method.
     */
    private void createCsv(ArrayList<LmsDetailModel> lmsDetailModelArrayList) {

        // requestPermissions is asynchronous, so the file write below proceeds in this same call
        // whatever the user answers; a write that fails is caught and the dialog dismissed.
        int permission = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
        }
        // mkdirs returns false when the folder already exists, and its result is not checked, so
        // an existing folder is simply reused.
        File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File folder = new File(filePath, "csv");
        folder.mkdirs();
        try {

            Random r = new Random();

            // nextInt(999999991) yields 0 to 999999990, and adding 9 gives 9 to 999999999, so
            // names run from LedgersData9.csv to LedgersData999999999.csv. A repeated number
            // reuses a name, and FileWriter truncates the existing file.
            String pdfName = "LedgersData" + (r.nextInt(999999991) + 9) + ".csv";


            File mFile = new File(folder, pdfName);
            CSVWriter mCSVWriter = null;
            try {

                FileWriter mFileWriter = new FileWriter(mFile);

                mCSVWriter = new CSVWriter(mFileWriter);


                // Eight column titles; each row below fills exactly the same eight positions in
                // the same order.
                String[] header = {"#", "Date/Time", "Type", "Category", "Amount", "Loan Settlement", "Net Amount", "Balance"};
                mCSVWriter.writeNext(header);


                for (int i = 0; i < lmsDetailModelArrayList.size(); i++) {

                    String[] innerArray = new String[8];
                    LmsDetailModel lmsDetailModel = lmsDetailModelArrayList.get(i);
                    // Collection rows are identified by their collection ID and all others by
                    // their check ID. Rows from loadDataAll are non-collection, so the check ID is
                    // used.
                    String id = "0";
                    if (lmsDetailModel.getCollection())
                        id = lmsDetailModel.getCollectionID();
                    else
                        id = lmsDetailModel.getCheckID();
                    innerArray[0] = id;
                    innerArray[1] = lmsDetailModel.getTransferDate();
                    innerArray[2] = lmsDetailModel.getCheckType();
                    // Category, gross amount and loan settlement are set only by loadDataAll, so
                    // they are filled only for rows built there.
                    innerArray[3] = lmsDetailModel.getOrderTypeDetails();
                    innerArray[4] = lmsDetailModel.getGrossAmount();
                    innerArray[5] = lmsDetailModel.getLoanPaymenent();
                    innerArray[6] = lmsDetailModel.getNetAmount();
                    innerArray[7] = lmsDetailModel.getBalance();


                    mCSVWriter.writeNext(innerArray);

                    // On the last row the writer is closed before previewPdf so the file is
                    // complete when the viewer opens it. Nulling the writer keeps the finally
                    // block from closing it a second time.
                    if (i == lmsDetailModelArrayList.size() - 1) {

                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                        mCSVWriter.close();
                        mCSVWriter = null;
                        previewPdf(getActivity(), mFile);


                    }
                }
            } catch (IOException e) {
                // An I/O failure while opening or writing the file aborts the export; no viewer is
                // launched.
                e.printStackTrace();
                progressDialog.dismiss();
            } finally {
                // With no row to write (every row a collection) or a write that throws, the writer
                // is still closed and the dialog still dismissed.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCSVWriter != null) {
                    try {
                        mCSVWriter.close();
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

    /**
     * Opens a date picker seeded from the current startDate, or from today when none is set. It
     * caps the picker at endDate and stores the choice as yyyy-MM-dd.
     */
    private void chooseDateStart() {

        final Calendar c = Calendar.getInstance();
        Date endStrDate = null;

        // A start date equal to this value (the default onResume sets) counts as "not chosen", so
        // the picker opens on today instead.
        if (startDate != null && (startDate.equals("2020-01-01"))) {
            startDate = null;
        }


        // A start date that fails to parse leaves the calendar on today instead of failing.
        if (startDate != null && !startDate.isEmpty()) {

            Date strDate = null;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                strDate = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strDate != null) {
                c.setTime(strDate);

            }

        }

        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        // Pads to two digits so the string matches yyyy-MM-dd; for example, day 7
                        // becomes 07, and month index 2 is incremented to 3 and becomes 03.
                        if (dayOfMonth < 10) {
                            selectedDay = String.valueOf(dayOfMonth);
                            selectedDay = "0" + selectedDay;

                        } else {
                            selectedDay = String.valueOf(dayOfMonth);
                        }

                        monthOfYear++;

                        if ((monthOfYear) < 10) {
                            selectedMonth = String.valueOf(monthOfYear);
                            selectedMonth = "0" + selectedMonth;
                        } else {
                            selectedMonth = String.valueOf(monthOfYear);

                        }

                        startDate = year + "-" + selectedMonth + "-" + selectedDay;
                        // The label is formatted by the host activity, so this fragment must be
                        // hosted by a ParentClass activity or the cast throws.
                        txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected = true;

                        // Reloads only after the end date has also been picked explicitly; the
                        // default end date of today does not count.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {

                            loadData();

                        }


                    }
                }, mYear, mMonth, mDay);
        // The start picker may not go past the current end date, which keeps the range ordered.
        if (endDate != null && !endDate.isEmpty()) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                endStrDate = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endStrDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(endStrDate.getTime());


            }

        }

        // A fixed epoch-millisecond lower bound for the start picker.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        // This repeats the same maximum date. When endDate was empty or unparsable, endStrDate is
        // null and the exception is caught, leaving no upper bound.
        try {

            datePickerDialog.getDatePicker().setMaxDate(endStrDate.getTime());


        } catch (Exception e) {
            e.printStackTrace();
        }

        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Gets a content URI for the file through FileProvider and opens it with ACTION_VIEW as
     * text/csv, granting read and write access to the receiving app. It shows a chooser when any
     * activity handles text/csv and otherwise targets one fixed package.
     */
    public void previewPdf(Context context, File file) {
        try {
            /*FileProvider is needed to share the file with other apps; the authority must match the one in the Manifest*/
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.eldetec.digidukaan.fileprovider", file);
            // The probe intent carries only the type and no URI, so it only checks whether some
            // activity accepts text/csv in general.
            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/csv");
            if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/csv");

                // The chooser lets the user pick a viewer each time instead of one stored default.
                Intent intent2 = Intent.createChooser(intent, "View Report With:");
                startActivity(intent2);
            } else {
                // No CSV viewer found, try Google Drive
                Intent i = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(uri, "text/csv");
                // If this package is not installed, startActivity throws
                // ActivityNotFoundException, which the catch below reports with a toast.
                i.setPackage("com.google.android.apps.docs");
                startActivity(i);
            }


        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(getActivity(), "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                // Other failures, such as FileProvider rejecting a file outside its configured
                // paths, show the exception message.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Fetches the same data as loadData but fills allData with the extra CSV fields. It then
     * either passes the rows to createCsv, when isRequest is set, or copies them into the visible
     * list in place. The progress dialog is dismissed on every completion path.
     */
    private void loadDataAll() {

        statsModel = new StatsModel();
        // Clears rather than replaces allData, so the list passed to the previous createCsv call
        // is the same object being refilled.
        allData.clear();


        String number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        String URL = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?userMobile=" + number + "&device_id=ABC0000110011111111&outletId=0&startDate=" + startDate + "&endDate=" + endDate + "&csv=true";


        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            JSONObject jsonObject = new JSONObject(response);

                            int code = jsonObject.getInt("code");

                            if (code == 200) {

                                if (response.contains("data")) {
                                    progressBar.setVisibility(View.GONE);
                                    dataLoaded = true;


                                    JSONObject dataObject = jsonObject.getJSONObject("data");

                                    String balance = dataObject.getString("balance");
                                    String totalCollection = dataObject.getString("totalCollection");
                                    String totalDisbursement = dataObject.getString("totalDisbursement");

                                    // Commas are stripped before parsing; for example, 1,234.50
                                    // becomes 1234.5. A value that still does not parse leaves the
                                    // total at 0.
                                    double tBalance = 0;
                                    try {
                                        if (balance.contains(",")) {
                                            balance = balance.replaceAll(",", "");
                                        }

                                        tBalance = Double.parseDouble(balance);

                                    } catch (NumberFormatException e) {
                                    }

                                    double totalC = 0;
                                    try {
                                        if (totalCollection.contains(",")) {
                                            totalCollection = totalCollection.replaceAll(",", "");
                                        }
                                        totalC = Double.parseDouble(totalCollection);

                                    } catch (NumberFormatException e) {
                                    }

                                    double totalD = 0;
                                    try {
                                        if (totalDisbursement.contains(",")) {
                                            totalDisbursement = totalDisbursement.replaceAll(",", "");
                                        }
                                        totalD = Double.parseDouble(totalDisbursement);

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }


                                    JSONArray jsonArray = dataObject.getJSONArray("MerchantDetail");
                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            LmsDetailModel lmsDetailModel = new LmsDetailModel();
                                            JSONObject innerObject = jsonArray.getJSONObject(i);

                                            if (innerObject.has("netAmount")) {
                                                try {
                                                    lmsDetailModel.setNetAmount(innerObject.getString("netAmount"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            // String.valueOf keeps a numeric loanSettlement as
                                            // text, for example 0 becomes 0. A failure stores 0 so
                                            // the CSV cell is never left unset for this field.
                                            if (innerObject.has("loanSettlement")) {
                                                try {
                                                    lmsDetailModel.setLoanPaymenent(String.valueOf(innerObject.get("loanSettlement")));
                                                } catch (Exception e) {
                                                    lmsDetailModel.setLoanPaymenent("0");
                                                    e.printStackTrace();
                                                }

                                            }

                                            // A grossAmount that cannot be read is stored as an
                                            // empty string, leaving its CSV cell blank.
                                            if (innerObject.has("grossAmount")) {
                                                try {
                                                    lmsDetailModel.setGrossAmount(String.valueOf(innerObject.get("grossAmount")));
                                                } catch (Exception e) {
                                                    lmsDetailModel.setGrossAmount("");
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("charges")) {
                                                try {
                                                    lmsDetailModel.setCharges(String.valueOf(innerObject.get("charges")));
                                                } catch (Exception e) {
                                                    lmsDetailModel.setCharges("");
                                                    e.printStackTrace();
                                                }

                                            }

                                            if (innerObject.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(innerObject.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            if (innerObject.has("orderType")) {
                                                try {
                                                    lmsDetailModel.setOrderType(innerObject.getString("orderType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("checkType")) {
                                                try {
                                                    lmsDetailModel.setCheckType(innerObject.getString("checkType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("transferDate")) {
                                                try {
                                                    lmsDetailModel.setTransferDate(innerObject.getString("transferDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("graphDate")) {
                                                try {
                                                    lmsDetailModel.setGraphDate(innerObject.getString("graphDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            if (innerObject.has("Disbursement")) {
                                                try {
                                                    lmsDetailModel.setDisbursement(innerObject.getBoolean("Disbursement"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            // Unlike loadData, there is no has check here. A row
                                            // without a collection key throws, which sets
                                            // isCollection true, so that row is left out of
                                            // allData.
                                            try {
                                                isCollection = innerObject.getBoolean("collection");
                                                lmsDetailModel.setCollection(innerObject.getBoolean("collection"));
                                            } catch (Exception e) {
                                                isCollection = true;
                                                e.printStackTrace();
                                            }

                                            if (innerObject.has("netAmount")) {
                                                try {
                                                    lmsDetailModel.setNetAmount((innerObject.getString("netAmount")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("checkID")) {
                                                try {
                                                    lmsDetailModel.setCheckID(String.valueOf(innerObject.get("checkID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("orderTypeDetails")) {
                                                try {
                                                    lmsDetailModel.setOrderTypeDetails(String.valueOf(innerObject.get("orderTypeDetails")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("collectionID")) {
                                                try {
                                                    lmsDetailModel.setCollectionID(String.valueOf(innerObject.get("collectionID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (innerObject.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(String.valueOf(innerObject.get("balance")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Only non-collection rows are kept, the same rule the
                                            // visible list uses.
                                            if (!isCollection) {
                                                allData.add(lmsDetailModel);
                                                LmsDetailModel listItem2 = new LmsDetailModel();
                                            } else {

                                                LmsDetailModel listItem2 = new LmsDetailModel();
                                            }


                                            // Routing happens once, after the last row, so
                                            // createCsv or the list refresh sees the full set.
                                            if (i == jsonArray.length() - 1) {

                                                // isRequest is cleared before createCsv runs, so the
                                                // dismiss check after parsing is skipped and
                                                // createCsv dismisses the dialog itself.
                                                if (isRequest) {
                                                    isRequest = false;
                                                    createCsv(allData);

                                                } else {
                                                    // Refreshes the existing adapter in place without
                                                    // reversing, so these rows appear in server order.
                                                    // If no adapter exists yet, the notify exception is
                                                    // swallowed.
                                                    lmsDetailModelArrayList.clear();
                                                    lmsDetailModelArrayList.addAll(allData);
                                                    try {
                                                        lmsOrdersAdapter.notifyDataSetChanged();

                                                    } catch (Exception e) {

                                                    }


                                                }

                                            }
                                        }

                                    } else {
                                        // With an empty array createCsv is never called, so
                                        // isRequest stays true and the check after parsing
                                        // dismisses the dialog.
                                        Toast.makeText(getActivity(), "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }

                                }
                            } else {

                                Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismisses the dialog on every path that did not reach createCsv: an
                        // empty array, a non-200 code, a missing data object, or a parse
                        // exception.
                        if (isRequest) {
                            isRequest = false;
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network error both clears isRequest and closes the dialog, so the next export
            // starts clean.
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    noRv.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Network error!", Toast.LENGTH_LONG).show();
                    isRequest = false;
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                return headers;
            }
        };
        // Uses the same shared request queue as loadData, so a load and an export can be in flight
        // at the same time.
        RequestQueue rQueue = MyApplication.getRequestQueue(getActivity());
        // Five-minute timeout with no retries, matching loadData.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1));
        stringRequest.setShouldCache(false);


        rQueue.add(stringRequest);
    }

    /**
     * Opens a date picker seeded from endDate, which is today by default. It bounds the picker by
     * startDate and today and stores the choice as yyyy-MM-dd.
     */
    private void chooseEndDate() {

        final Calendar c = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {

            Date strDate = null;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                strDate = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strDate != null) {
                c.setTime(strDate);

            }

        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        if (dayOfMonth < 10) {
                            selectedDay = String.valueOf(dayOfMonth);
                            selectedDay = "0" + selectedDay;

                        } else {
                            selectedDay = String.valueOf(dayOfMonth);
                        }

                        monthOfYear++;

                        if ((monthOfYear) < 10) {
                            selectedMonth = String.valueOf(monthOfYear);
                            selectedMonth = "0" + selectedMonth;
                        } else {
                            selectedMonth = String.valueOf(monthOfYear);

                        }

                        endDate = year + "-" + selectedMonth + "-" + selectedDay;
                        txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;

                        // Reloads only when a start date has also been picked explicitly; a start
                        // date restored by onResume does not set isStartSelected.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {

                            loadData();

                        }


                    }
                }, mYear, mMonth, mDay);
        // Any parsable startDate, including the default restored by onResume, becomes the earliest
        // selectable end date, which keeps the range ordered.
        if (startDate != null && !startDate.isEmpty()) {

            Date strDate = null;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                strDate = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strDate != null) {
                datePickerDialog.getDatePicker().setMinDate(strDate.getTime());


            }

        }

        // The end date can never be later than the current moment, so future dates cannot be
        // selected.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }
}

/*
 * Shows a date-ranged list of collection and disbursement entries fetched for the signed-in phone
 * number, with live text filtering and a CSV export of the same range. onResume and the two date
 * pickers call loadData, which sends a GET request, turns each entry of the response's
 * MerchantDetail array into an LmsDetailModel and rebuilds the adapter once the last entry is
 * parsed. The export button sets isRequest and calls loadDataAll, which fetches the same URL into
 * allData and passes the rows to createCsv. createCsv may wait for the storage permission
 * callback, then writes the file and opens it through previewPdf. The parts share the startDate
 * and endDate strings, the isRef flag that the adapter's showHide callback consumes, the isRequest
 * flag, and the rows held while the permission prompt is open.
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

public class AllFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the two string arguments, assigned in onCreate only when an arguments bundle is
     * present.
     */
    private String mParam1;
    private String mParam2;

    /**
     * noRv holds the empty-state layout (view id rvNo). It is shown whenever a load ends with no
     * rows, a non-200 code, a parse failure or a network error.
     */
    RecyclerView rcv;
    RelativeLayout rvNo,noRv;
    StatsModel statsModel;
    /**
     * Rows currently handed to the adapter. loadData clears it before each request and refills it
     * in reverse of the server order. loadDataAll's non-export branch replaces its contents with
     * allData.
     */
    ArrayList<LmsDetailModel> lmsDetailModelArrayList = new ArrayList<>();
    /**
     * Stays null until the first response with at least one entry, because it is only created
     * after the last entry is parsed. This is why the search and cancel handlers check for null or
     * wrap the call in try.
     */
    LmsOrdersAdapter lmsOrdersAdapter;
    ImageButton excel;
    /**
     * Shown by the export click. Dismissed by whichever export path finishes first: createCsv
     * after the last row, its failure handlers, or loadDataAll's response and error listeners.
     */
    ProgressDialog progressDialog;
    /**
     * Rows held while the storage permission prompt is open. A non-null value also stops createCsv
     * from prompting a second time. onRequestPermissionsResult clears it after retrying the
     * export.
     */
    ArrayList<LmsDetailModel> csvRowsAwaitingPermission;
    /**
     * True only from the export click until loadDataAll's response or error. It makes loadDataAll
     * write a CSV instead of refreshing the list.
     */
    boolean isRequest;
    /**
     * Set by refresh on every resume. When the adapter's showHide reports true while this is set,
     * the flag is cleared and the empty-state view is left unchanged. A later true report shows
     * the empty-state view.
     */
    boolean isRef = false;
    RelativeLayout rvStats;
    ImageButton showGraph;
    boolean isGraphOpen = false;
    LinearLayout lrGraph;
    /**
     * limit and statsModel are not read by any method here. statsModel is only reassigned to a new
     * instance at the start of each load.
     */
    String limit;
    EditText search;
    ImageButton cancel;
    /**
     * Dates as yyyy-MM-dd strings, concatenated directly into the request URL. endDate starts as
     * today (set in onCreateView). startDate stays null until the start picker is confirmed, so
     * string concatenation writes the word null into the query until then.
     */
    String startDate;
    String endDate;
    /**
     * Initial year, month (0-based) and day for whichever picker opens next; each chooser method
     * overwrites all three.
     */
    private int mDay, mMonth, mYear;
    /**
     * Graph points collected by loadData. Both lists are replaced with new instances on every
     * call, so points from an earlier range never carry over.
     */
    ArrayList<String> dates;
    ArrayList<Float> balances;
    List<Entry> entries;
    /**
     * Both flags must be true before a picker's confirmation triggers loadData. Each flag is set
     * only by its own picker and never reset, so after both pickers have been used once, every
     * later pick reloads.
     */
    boolean isStartSelected = false, isEndSelected = false;
    /**
     * Scratch strings for the zero-padded day and month, shared by both picker listeners.
     */
    private String d1, m1;
    String upfront, delivery;

    TextView txDateStart;
    ProgressBar progressBar;
    TextView txDateEnd;

    /**
     * Complete row set built by loadDataAll. It is cleared before each request and passed by
     * reference to createCsv.
     */
    ArrayList<LmsDetailModel> allData = new ArrayList<>();
    /**
     * dataLoaded is set to true by both loaders once a 200 response with a data object is being
     * parsed. No method here reads it.
     */
    boolean isAllDataLoaded = false;
    boolean dataLoaded = false;


    /**
     * A public no-argument constructor lets the fragment framework re-create the fragment from
     * saved state. Arguments must therefore go through newInstance, not a custom constructor.
     */
    public AllFragment() {
    }


    /**
     * Puts both strings into the arguments bundle so that they survive re-creation and are
     * restored in onCreate.
     */
    public static AllFragment newInstance(String param1, String param2) {
        AllFragment fragment = new AllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was built with the bare constructor, so both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only raises the isRef flag. The actual reload is the loadData call that onResume makes right
     * after.
     */
    public void refresh() {
        isRef = true;
    }

    @Override
    public void onResume() {
        // The flag is raised before the request is queued, so the adapter built in the
        // asynchronous response sees it on its first showHide call.
        refresh();
        try {
            // Reloads every time the fragment returns to the foreground. Any exception is logged
            // so that super.onResume still runs.
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView only binds views, sets listeners and sets the default end date; no data is
        // fetched here, that happens in onResume.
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

        LinearLayout linearStart, linearEnd;
        linearStart = view.findViewById(R.id.linearStart);
        linearEnd = view.findViewById(R.id.linearEnd);

        // Each picker row opens its own dialog. The two dialogs limit each other through startDate
        // and endDate (see chooseDateStart and chooseEndDate).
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

        // Empties the search box, resets the adapter filter to show every row, hides the keyboard
        // and hides the button. getActivity is null once the fragment is detached, so the keyboard
        // call is wrapped and any failure only logged.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                if (lmsOrdersAdapter != null) {
                    lmsOrdersAdapter.getFilter().filter("");
                }
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancel.setVisibility(View.GONE);
            }
        });


        txDateEnd = view.findViewById(R.id.tvEnd);
        // endDate defaults to today. Locale.US keeps the digits and separators in the fixed
        // yyyy-MM-dd form the server query and the picker parsers expect, whatever the device
        // locale.
        Date date = null;
        try {
            date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            endDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any non-empty text is passed to the adapter's filter and shows the cancel button.
        // Clearing the text resets the filter (wrapped because the adapter may still be null) and
        // hides the button.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    if (lmsOrdersAdapter != null) {
                        lmsOrdersAdapter.getFilter().filter(charSequence);
                    }
                } else {
                    try {
                        lmsOrdersAdapter.getFilter().filter("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // isRequest must be set before loadDataAll is called, because the response checks it to
        // choose CSV output. If queuing the request throws, the dialog is dismissed at once so it
        // is not left on screen.
        excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Sets a vertical layout manager up front so the list can lay out before any adapter
        // exists. loadData sets a new one again when it attaches the adapter.
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(mLayoutManager1);


        return view;
    }

    /**
     * Queues a GET request for the current date range; the UI update happens later, in the
     * listener. A 200 code with a non-empty MerchantDetail array fills lmsDetailModelArrayList and
     * the graph lists, then attaches a new adapter. An empty array, a missing data key, a non-200
     * code, a parse failure or a network error each hide the spinner and show the empty-state
     * view.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        // New list instances replace the previous graph points even if an earlier response is
        // still arriving.
        dates = new ArrayList<>();
        balances = new ArrayList<>();
        dates.clear();
        balances.clear();
        // The list is emptied as soon as the request is queued, before the response arrives.
        lmsDetailModelArrayList.clear();
        statsModel = new StatsModel();
        noRv.setVisibility(View.GONE);
        String userNumber;
        // The phone number comes from NewOTPActivity's stored preference and identifies whose
        // ledger is fetched.
        userNumber = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        // Built the same way as in loadDataAll, so the list and the export cover the same rows for
        // the current startDate and endDate.
        String URL = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?userMobile=" + userNumber + "&device_id=ABC0000110011111111&outletId=0&startDate=" + startDate +
                "&endDate=" + endDate + "&csv=true";
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // This is a substring test on the raw text. If the word appears
                                // but the data object is absent, getJSONObject throws and the
                                // outer catch shows the empty-state view.
                                if (response.contains("data")) {
                                    progressBar.setVisibility(View.GONE);
                                    dataLoaded = true;

                                    // The three totals are read here but not used further in this
                                    // method. A missing key still throws and sends the whole
                                    // response to the outer catch.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String balance = data.getString("balance");
                                    String totalCollection = data.getString("totalCollection");
                                    String totalDisbursement = data.getString("totalDisbursement");

                                    JSONArray MerchantDetail = data.getJSONArray("MerchantDetail");
                                    if (MerchantDetail.length() > 0) {
                                        for (int i = 0; i < MerchantDetail.length(); i++) {
                                            LmsDetailModel lmsDetailModel = new LmsDetailModel();
                                            JSONObject merchantDetailJson = MerchantDetail.getJSONObject(i);
                                            // graphBalance is read with get and String.valueOf, so
                                            // a number or a string both work. The date is added
                                            // before parsing, so an entry whose balance is not a
                                            // float adds a date without a balance.
                                            String graphBal = String.valueOf(merchantDetailJson.get("graphBalance"));
                                            String graphDates = merchantDetailJson.getString("graphDate");
                                            try {
                                                dates.add(graphDates);
                                                Float tempBal = Float.parseFloat(graphBal);
                                                balances.add(tempBal);

                                            } catch (NumberFormatException ex) {
                                            }
                                            // Every field is optional. A missing key leaves the
                                            // model's default, and a value of the wrong type is
                                            // logged while the rest of the entry still loads.
                                            if (merchantDetailJson.has("netAmount")) {
                                                try {
                                                    lmsDetailModel.setNetAmount(merchantDetailJson.getString("netAmount"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(merchantDetailJson.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("orderType")) {
                                                try {
                                                    lmsDetailModel.setOrderType(merchantDetailJson.getString("orderType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("checkType")) {
                                                try {
                                                    lmsDetailModel.setCheckType(merchantDetailJson.getString("checkType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("transferDate")) {
                                                try {
                                                    lmsDetailModel.setTransferDate(merchantDetailJson.getString("transferDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("graphDate")) {
                                                try {
                                                    lmsDetailModel.setGraphDate(merchantDetailJson.getString("graphDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("Disbursement")) {
                                                try {
                                                    lmsDetailModel.setDisbursement(merchantDetailJson.getBoolean("Disbursement"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("collection")) {
                                                try {
                                                    lmsDetailModel.setCollection(merchantDetailJson.getBoolean("collection"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(merchantDetailJson.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // get plus String.valueOf turns a numeric id into
                                            // text, so the adapter and the click handler always
                                            // receive strings.
                                            if (merchantDetailJson.has("checkID")) {
                                                try {
                                                    lmsDetailModel.setCheckID(String.valueOf(merchantDetailJson.get("checkID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("collectionID")) {
                                                try {
                                                    lmsDetailModel.setCollectionID(String.valueOf(merchantDetailJson.get("collectionID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            lmsDetailModelArrayList.add(lmsDetailModel);
                                            LmsDetailModel lmsDetailModel1 = new LmsDetailModel();
                                            // The adapter is built once, when the last entry has
                                            // been added. Reversing the list at that point shows
                                            // the rows in reverse of the order the server sent
                                            // them.
                                            if (i == MerchantDetail.length() - 1) {
                                                try {
                                                    Collections.reverse(lmsDetailModelArrayList);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Rows whose order type contains "Loan Payment"
                                                // ignore clicks. Collection rows open LmsCollection
                                                // with the collection id under "id"; all other rows
                                                // open ChecqueDetails with the check id under "tr".
                                                lmsOrdersAdapter = new LmsOrdersAdapter(getActivity(), lmsDetailModelArrayList, new LmsOrdersAdapter.OnClickRecyclerChild() {
                                                    @Override
                                                    public void myCallback(LmsDetailModel order) {
                                                        if (!order.getOrderType().contains("Loan Payment")) {
                                                            if(order.getCollection()) {
                                                                Intent intent = new Intent(getActivity(), LmsCollection.class);
                                                                intent.putExtra("id", order.getCollectionID());
                                                                startActivity(intent);
                                                            }else{
                                                                Intent intent = new Intent(getActivity(), ChecqueDetails.class);
                                                                intent.putExtra("tr", String.valueOf(order.getCheckID()));
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void showHide(boolean isDataAvailable) {
                                                        if (isDataAvailable) {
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
                                                    public void edit(LmsDetailModel lmsDetailModel) {

                                                    }

                                                }, "3");
                                                rcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                                rcv.setAdapter(lmsOrdersAdapter);
                                                rcv.setVisibility(View.VISIBLE);
                                                noRv.setVisibility(View.GONE);


                                            }
                                        }
                                    } else {
                                        // A 200 response with an empty MerchantDetail array leaves
                                        // the list hidden and shows the empty-state view.
                                        progressBar.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noRv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noRv.setVisibility(View.VISIBLE);
                                    rcv.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                noRv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                // The raw response body is appended to the toast text, so the user
                                // sees the server's reply.
                                Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Views can be gone if the response arrives after the view is
                            // destroyed, so the recovery steps are wrapped as well.
                            try {
                                noRv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            noRv.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "Network error!", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            // Returns an empty header map, so the request carries no extra headers beyond Volley's
            // own.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // 300000 ms is a five-minute timeout. Zero retries means a slow request is never sent
        // again automatically.
        request.setRetryPolicy(new DefaultRetryPolicy(300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each resume or date change fetches fresh data from the network.
        request.setShouldCache(false);
        // Adding request to request queue
        requestQueue.add(request);
    }


    /**
     * Fetches the same endpoint as loadData into allData, and also reads orderTypeDetails, which
     * the CSV writes as its Category column. After the last entry it either exports (isRequest
     * set) or copies the rows into the shown list and notifies the adapter. An empty array or a
     * non-200 code shows a toast.
     */
    private void loadDataAll() {
        statsModel = new StatsModel();
        allData.clear();
        String userNumber;
        userNumber = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        String URL = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?userMobile=" + userNumber + "&device_id=ABC0000110011111111&outletId=0&startDate=" + startDate +
                "&endDate=" + endDate + "&csv=true";
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                if (response.contains("data")) {

                                    // Also hides the list spinner, in case a loadData request is
                                    // still showing it.
                                    progressBar.setVisibility(View.GONE);
                                    dataLoaded = true;

                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String balance = data.getString("balance");
                                    String totalCollection = data.getString("totalCollection");
                                    String totalDisbursement = data.getString("totalDisbursement");

                                    // Commas are stripped before parsing; for example, a balance
                                    // of "12,500.75" becomes 12500.75. A non-numeric value is
                                    // caught, and the next total is still parsed.
                                    try {
                                        double balanceDouble;
                                        if (balance.contains(",")) {
                                            balance = balance.replaceAll(",", "");
                                        }
                                        balanceDouble = Double.parseDouble(balance);
                                    } catch (NumberFormatException e) {
                                    }
                                    try {
                                        double collectionDouble;
                                        if (totalCollection.contains(",")) {
                                            totalCollection = totalCollection.replaceAll(",", "");
                                        }
                                        collectionDouble = Double.parseDouble(totalCollection);
                                    } catch (NumberFormatException e) {
                                    }
                                    try {
                                        double disbursementDouble;
                                        if (totalDisbursement.contains(",")) {
                                            totalDisbursement = totalDisbursement.replaceAll(",", "");
                                        }
                                        disbursementDouble = Double.parseDouble(totalDisbursement);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    // Each row is built into a new model and appended to allData
                                    // in server order; unlike loadData, no reversal happens here.
                                    JSONArray MerchantDetail = data.getJSONArray("MerchantDetail");
                                    if (MerchantDetail.length() > 0) {
                                        for (int i = 0; i < MerchantDetail.length(); i++) {
                                            LmsDetailModel lmsDetailModel = new LmsDetailModel();
                                            JSONObject merchantDetailJson = MerchantDetail.getJSONObject(i);
                                            if (merchantDetailJson.has("netAmount")) {
                                                try {
                                                    lmsDetailModel.setNetAmount(merchantDetailJson.getString("netAmount"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(merchantDetailJson.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("orderType")) {
                                                try {
                                                    lmsDetailModel.setOrderType(merchantDetailJson.getString("orderType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("checkType")) {
                                                try {
                                                    lmsDetailModel.setCheckType(merchantDetailJson.getString("checkType"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("transferDate")) {
                                                try {
                                                    lmsDetailModel.setTransferDate(merchantDetailJson.getString("transferDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("graphDate")) {
                                                try {
                                                    lmsDetailModel.setGraphDate(merchantDetailJson.getString("graphDate"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("Disbursement")) {
                                                try {
                                                    lmsDetailModel.setDisbursement(merchantDetailJson.getBoolean("Disbursement"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("collection")) {
                                                try {
                                                    lmsDetailModel.setCollection(merchantDetailJson.getBoolean("collection"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("balance")) {
                                                try {
                                                    lmsDetailModel.setBalance(merchantDetailJson.getString("balance"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("checkID")) {
                                                try {
                                                    lmsDetailModel.setCheckID(String.valueOf(merchantDetailJson.get("checkID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // loadData never reads this key, so only rows built
                                            // here have a value for the CSV's Category column.
                                            if (merchantDetailJson.has("orderTypeDetails")) {
                                                try {
                                                    lmsDetailModel.setOrderTypeDetails(String.valueOf(merchantDetailJson.get("orderTypeDetails")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (merchantDetailJson.has("collectionID")) {
                                                try {
                                                    lmsDetailModel.setCollectionID(String.valueOf(merchantDetailJson.get("collectionID")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            allData.add(lmsDetailModel);

                                            // On the export path isRequest is cleared before
                                            // createCsv, so the check after the try leaves the
                                            // dialog open for createCsv to dismiss. Without
                                            // export, the shown list takes all rows, and notify is
                                            // wrapped because the adapter may still be null.
                                            if (i == MerchantDetail.length() - 1) {
                                                if (isRequest) {
                                                    isRequest = false;
                                                    createCsv(allData);
                                                } else {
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
                                        // A 200 response with an empty array produces no CSV. The
                                        // isRequest check below then dismisses the dialog.
                                        Toast.makeText(getActivity(), "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached when the export did not get as far as createCsv, for example on
                        // an empty array, a missing data key, a non-200 code or a parse error. It
                        // clears the flag and closes the dialog.
                        if (isRequest) {
                            isRequest = false;
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            noRv.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "Network error!", Toast.LENGTH_LONG).show();
                            // Clears the flag so the next export click starts fresh, and closes
                            // the dialog the click opened.
                            isRequest = false;
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // Adding request to request queue
        requestQueue.add(request);
    }

    /**
     * Retries the held export whatever the user chose. The held list is cleared only after the
     * call, so createCsv still sees it as non-null and skips a second prompt. Request code 1
     * matches the code createCsv uses.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && csvRowsAwaitingPermission != null) {
            createCsv(csvRowsAwaitingPermission);
            csvRowsAwaitingPermission = null;
        }
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE. If it is missing and no export is pending, the rows are held
     * and the prompt is shown. Otherwise it writes a header and one line per row into a new file
     * under the public Documents folder, then closes the writer and calls previewPdf. Every
     * failure path dismisses the progress dialog.
     */
    private void createCsv(ArrayList<LmsDetailModel> lmsDetailModels) {

        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // When the grant is missing, the method returns right after the prompt, and the export
        // resumes in onRequestPermissionsResult with the held rows.
        if (permission != PackageManager.PERMISSION_GRANTED && csvRowsAwaitingPermission == null) {
            csvRowsAwaitingPermission = lmsDetailModels;
            requestPermissions(
                    PERMISSIONS_STORAGE,
                    1
            );
            return;
        }
        // The csv subfolder of the shared Documents directory is created on first export and
        // reused afterwards.
        File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        try {
            Random rand = new Random();
            // nextInt(999999999 - 9 + 1) is nextInt(999999991), which gives 0 to 999999990. Adding
            // 9 shifts the range to 9 through 999999999, so each export gets a different numbered
            // file name in most cases.
            String fname = "LedgersData" + (rand.nextInt(999999999 - 9 + 1) + 9) + ".csv";
            File file = new File(exportDir, fname);
            try {
                FileWriter fileWriter = new FileWriter(file);
                CSVWriter writer = new CSVWriter(fileWriter);
                // The six headings follow the same order as the values written for each row below.
                String csvHeader[] = {"ID", "Date/Time", "Type", "Category", "Net Amount", "Balance"};
                writer.writeNext(csvHeader);
                String csvData[];
                for (int i = 0; i < lmsDetailModels.size(); i++) {
                    LmsDetailModel order = lmsDetailModels.get(i);
                    // Collection rows use their collection id and all other rows use their check
                    // id, matching the ids the list's click handler opens.
                    String id = order.getCollection() ? order.getCollectionID() : order.getCheckID();
                    csvData = new String[]{id,
                            order.getTransferDate(),
                            order.getCheckType(),
                            order.getOrderTypeDetails(),
                            order.getNetAmount(),
                            order.getBalance()};
                    writer.writeNext(csvData);
                    // Closing and previewing happen inside the loop at the last row. loadDataAll
                    // calls this method only after its last row, so the list passed is non-empty.
                    if (i == lmsDetailModels.size() - 1) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        writer.close();
                        previewPdf(getActivity(), file);
                    }
                }
            } catch (IOException e) {
                // A write failure is logged and closes the dialog; no file is opened.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the start-date picker on the current startDate, or on today when none is set. The
     * picker is limited below by a fixed epoch value and above by endDate. Confirming a date
     * stores it as yyyy-MM-dd, updates the label, and reloads if the end date has also been
     * picked.
     */
    private void chooseDateStart() {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        if (startDate != null) {
            // A start date equal to this fixed value is cleared, so the picker opens on today.
            // startDate stays null unless a new date is confirmed.
            if (startDate.equals("2020-12-01")) {
                startDate = null;
            }
        }
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                c.setTime(date);
            }
        }
        // The picker expects a 0-based month, which is exactly what Calendar.MONTH returns, so no
        // adjustment is made here.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            /**
             * @param year the selected year
             * @param month the selected month (0-11 for compatibility with
             *              {@link Calendar#MONTH})
             * @param dayOfMonth the selected day of the month (1-31, depending on
             *                   month)
             */
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Zero-pads the day; for example, 7 becomes "07", and 15 stays "15".
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                // The picker's month is 0-based. After the increment, index 8 becomes 9 and is
                // padded to "09"; index 11 becomes "12".
                month++;
                if (month < 10) {
                    m1 = String.valueOf(month);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(month);
                }
                startDate = year + "-" + m1 + "-" + d1;
                // The cast requires the host activity to extend ParentClass. The label shows the
                // date in dd MMM yy form, converted by that class.
                txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // Reloads only after the end picker has also been confirmed once. Both strings are
                // non-empty at that point, so the request always carries a range.
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        if (isEndSelected) {
                            loadData();
                        }
                    }
                }

            }
        }, mYear, mMonth, mDay);

        // The start date cannot be later than the current endDate.
        Date date = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                dialog.getDatePicker().setMaxDate(date.getTime());
            }
        }
        // A fixed lower bound in epoch milliseconds for the earliest selectable start date.
        long oldDateMillis = 1167591600000L;
        dialog.getDatePicker().setMinDate(oldDateMillis);
        // If endDate is empty or does not parse, date is null and this call throws. The exception
        // is logged and the picker has no upper bound.
        try {
            dialog.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setMessage(getString(R.string.start));
        dialog.show();
    }

    /**
     * Gets a content URI for the file through the app's FileProvider authority, which must match a
     * provider declared for the app. It asks the package manager whether any activity handles a
     * text/csv view intent. If one does, a chooser is shown; otherwise the intent goes to one
     * fixed package. A missing viewer shows a toast, and any other error shows its message.
     */
    public void previewPdf(Context context, File file) {
        try {
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.eldetec.digidukaan.fileprovider", file);
            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/csv");
            // The probe intent has a type but no data URI, so it only checks whether some viewer
            // accepts text/csv at all.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                // The grant flags let the chosen app open the content URI, which it could not
                // access otherwise.
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "text/csv");
                Intent intent1 = Intent.createChooser(intent, "View Report With:");
                startActivity(intent1);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "text/csv").setPackage("com.google.android.apps.docs");
                startActivity(intent);
            }
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(getActivity(), "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the end-date picker on the current endDate, or on today. The picker cannot go before
     * startDate or after the present moment. Confirming a date stores it as yyyy-MM-dd, updates
     * the label, and reloads if the start date has also been picked.
     */
    private void chooseEndDate() {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                c.setTime(date);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            /**
             * @param year the selected year
             * @param month the selected month (0-11 for compatibility with
             *              {@link Calendar#MONTH})
             * @param dayOfMonth the selected day of the month (1-31, depending on
             *                   month)
             */
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                month++;
                if (month < 10) {
                    m1 = String.valueOf(month);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(month);
                }
                // Same padding as the start picker; day 3 with month index 0 gives the suffix
                // "-01-03" after the year.
                endDate = year + "-" + m1 + "-" + d1;
                txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;
                // Mirrors the start picker: the reload waits until the start date has been
                // confirmed at least once.
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        if (isStartSelected) {
                            loadData();
                        }
                    }
                }
            }
        }, mYear, mMonth, mDay);

        // The lower bound comes from startDate, so the end can never be earlier than the chosen
        // start. Without a start date, no lower bound is set.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                dialog.getDatePicker().setMinDate(date.getTime());
            }
        }

        // The end date cannot be later than the present moment.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setMessage(getString(R.string.end));
        dialog.show();
    }
}

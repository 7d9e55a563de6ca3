/*
 * Shows a list of collection entries fetched from a server for a date range, filters that list by
 * typed text, and exports the entries to a CSV file that is then opened in a viewer app. Each
 * resume, and each date pick once both pickers have been used, calls loadData, which rebuilds
 * lmsDetailModelArrayList from the MerchantDetail array and attaches a new LmsOrdersAdapter over
 * it. The export button sets isRequest and calls loadDataAll, whose response goes to createCsv
 * rather than to the list. If storage permission is missing, the rows wait in
 * csvRowsAwaitingPermission until onRequestPermissionsResult retries. createCsv writes the file,
 * and previewPdf opens it through a FileProvider URI.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.Manifest;
import android.annotation.SuppressLint;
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
 * The host Activity must be a ParentClass, because both date listeners cast getActivity() to it to
 * format the chosen date for display.
 */
public class InvoiceFragment extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    RecyclerView rcv;
    EditText search;
    ImageButton back,cancel,excel;
    String limit, upfront,delivery;
    StatsModel statsModel;
    ProgressBar progressBar;
    /**
     * Both lists are replaced with new lists on each loadData call. They are filled from every
     * MerchantDetail entry's graphDate and graphBalance, whether or not the entry is a collection.
     */
    ArrayList<String>dates;
    ArrayList<Float>balances;
    RelativeLayout rvStats,rvNo,noRv;

    LinearLayout lrGraph;
    List<Entry> entries;
    private String selectedDay;
    private String selectedMonth;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Date range sent as the startDate and endDate query parameters, both in yyyy-MM-dd form.
     * endDate starts as today, set in onCreateView. startDate stays null until the start picker
     * sets it.
     */
    String startDate,endDate;
    TextView txDateStart,txDateEnd;

    ProgressDialog progressDialog;
    /**
     * Rows held while the storage permission prompt is open. A non-null value also tells createCsv
     * not to prompt again, so the retry from onRequestPermissionsResult goes straight to writing
     * the file.
     */
    ArrayList<LmsDetailModel> csvRowsAwaitingPermission;
    /**
     * Each flag becomes true once its own picker has set a date. A picker triggers a reload only
     * when both are true, so picking one date alone fetches nothing.
     */
    boolean isStartSelected,isEndSelected;
    /**
     * Set by refresh before each resume-time load. The adapter's next showHide(true) call only
     * clears the flag, so the empty-state view is not shown for that one report.
     */
    boolean isRef = false;
    /**
     * True from the export button press until loadDataAll's response is handled. It sends that
     * response to createCsv instead of to the list, and it tells the handler whether the progress
     * dialog is still its to dismiss.
     */
    boolean isRequest;
    /**
     * Created anew on each successful loadData with a non-empty MerchantDetail array. It stays
     * null before that, which is why the search and cancel handlers check for null before
     * filtering.
     */
    LmsOrdersAdapter lmsOrdersAdapter;
    public InvoiceFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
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
        // Arguments are absent when the fragment was built with the empty constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * onResume calls this right before loadData. See isRef for how the flag suppresses the first
     * empty-state report after a reload.
     */
    public void refresh() {
        isRef = true;
    }
    boolean isGraphOpen = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates fragment_all. progressDialog is built here so that the export click handler,
        // loadDataAll and createCsv can all show and dismiss the same dialog.
        View rootView = inflater.inflate(R.layout.fragment_all, container, false);
        rcv = rootView.findViewById(R.id.rcv);
        search = rootView.findViewById(R.id.search);
        cancel = rootView.findViewById(R.id.cancel);
        progressBar = rootView.findViewById(R.id.progressBar);
        excel = rootView.findViewById(R.id.excel);
        progressDialog = new ProgressDialog(getActivity());
        txDateStart = rootView.findViewById(R.id.tvStart);
        progressDialog = new ProgressDialog(getActivity());
        noRv = rootView.findViewById(R.id.rvNo);

        // Clears the query, resets the adapter filter so every row shows again, and hides the soft
        // keyboard. The try catches a failure to reach the input service, for example a
        // NullPointerException when getActivity() returns null after detach.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                if (lmsOrdersAdapter != null)
                    lmsOrdersAdapter.getFilter().filter("");
                InputMethodManager inputManager;
                try {
                    inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancel.setVisibility(View.GONE);
            }
        });


        // Tapping either date row opens its picker. Each picker limits its selectable range by the
        // other date.
        LinearLayout linearStart = rootView.findViewById(R.id.linearStart);
        LinearLayout linearEnd = rootView.findViewById(R.id.linearEnd);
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

        txDateEnd = rootView.findViewById(R.id.tvEnd);

        // Defaults endDate to today in yyyy-MM-dd, using Locale.US so the digits stay ASCII
        // whatever the device locale. This value is also the start picker's upper bound until an
        // end date is picked.
        try {
            Date c = Calendar.getInstance().getTime();

            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.US);
            endDate = df.format(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Filters on every keystroke. A non-empty query shows the cancel button and filters the
        // adapter; an empty field resets the filter and hides the button. Nothing is filtered
        // before the first load, because the adapter is still null.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    if (lmsOrdersAdapter != null)
                        lmsOrdersAdapter.getFilter().filter(s);
                } else {
                    try {
                        if (lmsOrdersAdapter != null)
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

        // Shows the progress dialog before the request is queued. It is dismissed by createCsv
        // after writing, by loadDataAll's handlers when the response never reaches createCsv, or
        // here if loadDataAll itself throws.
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


        // loadData replaces this manager when it attaches its adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);

        return rootView;
    }

    @Override
    public void onResume() {
        // Each resume marks a refresh and reloads the list for the current date range, so
        // returning from a detail screen fetches the data again.
        refresh();
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Per-entry flag shared by both parse loops. It is reset to false before each entry, so an
     * entry without a collection key counts as a non-collection entry.
     */
    boolean isCollection = false;
    /**
     * Backing list handed to LmsOrdersAdapter. loadData clears and refills it, and loadDataAll can
     * replace its contents and notify the adapter.
     */
    ArrayList<LmsDetailModel> lmsDetailModelArrayList = new ArrayList<>();

    boolean isAllDataLoaded = false;
    boolean dataLoaded = false;
    /**
     * Rows collected by loadDataAll. The list is cleared at the start of each export call and
     * passed to createCsv.
     */
    ArrayList<LmsDetailModel> allData = new ArrayList<>();
    /**
     * Fetches the entries for startDate to endDate and rebuilds the visible list. The response
     * must carry code 200 and a data object. Each MerchantDetail entry becomes an LmsDetailModel,
     * and only entries with collection true are kept. After the last entry the list is reversed
     * and a new adapter is attached. The request runs asynchronously, so this method returns while
     * the progress bar is still visible.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        // New lists on every load, so graph points never pile up across reloads.
        dates = new ArrayList<>();
        balances = new ArrayList<>();
        dates.clear();
        balances.clear();
        // Cleared before the request is queued. Rows are added back only in the response handler.
        lmsDetailModelArrayList.clear();
        statsModel = new StatsModel();
        noRv.setVisibility(View.GONE);
        // The phone number stored in preferences by the OTP screen identifies the user in the
        // query string.
        String nummy = NewOTPActivity.getPREF_PhoneNumber(getActivity());

        // Same endpoint and parameters as loadDataAll. startDate and endDate are concatenated as
        // they are, so their yyyy-MM-dd text is what the server receives.
        String forgotUrl = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?" +
                "userMobile=" + nummy +
                "&device_id=ABC0000110011111111" +
                "&outletId=0" +
                "&startDate=" + startDate +
                "&endDate=" + endDate +
                "&csv=true";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, forgotUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Any JSON error, missing required key or view failure below falls to the
                    // outer catch. That catch shows the empty-state view and hides the progress
                    // bar.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                            // The test looks at the raw response text. A missing data key still
                            // ends in the outer catch, because getJSONObject throws.
                            if (response.contains("data")) {
                                progressBar.setVisibility(View.GONE);
                                dataLoaded = true;
                                JSONObject dataJsonObjet = jsonObject.getJSONObject("data");
                                // getString throws if any of the three summary keys is absent,
                                // which sends the whole response to the outer catch before any
                                // entry is parsed.
                                String chequeRecieved = dataJsonObjet.getString("balance");
                                String totalCollection = dataJsonObjet.getString("totalCollection");
                                String totalDisbursement = dataJsonObjet.getString("totalDisbursement");
                                JSONArray merchantsArray = dataJsonObjet.getJSONArray("MerchantDetail");
                                // An empty MerchantDetail array skips the loop and shows the
                                // empty-state view instead of a list.
                                if (merchantsArray.length() > 0) {

                                    for (int i = 0; i < merchantsArray.length(); i++) {
                                        LmsDetailModel model = new LmsDetailModel();
                                        JSONObject jsonObject1 = merchantsArray.getJSONObject(i);
                                        isCollection = false;

                                        // String.valueOf accepts graphBalance as either a number
                                        // or a string. The date is added before the float parse,
                                        // so a non-numeric balance adds a date with no matching
                                        // balance.
                                        String graphBalance = String.valueOf(jsonObject1.get("graphBalance"));
                                        String graphDate = jsonObject1.getString("graphDate");

                                        try {

                                            dates.add(graphDate);
                                            float blnc = Float.parseFloat(graphBalance);
                                            balances.add(blnc);
                                        } catch (NumberFormatException nfe) {
                                        }

                                        // Each optional key is copied only when present, and a
                                        // wrong type is caught per field. A bad field therefore
                                        // leaves only that setter uncalled and does not drop the
                                        // entry.
                                        if (jsonObject1.has("netAmount")) {
                                            try {
                                                model.setNetAmount(jsonObject1.getString("netAmount"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("balance")) {
                                            try {
                                                model.setBalance(jsonObject1.getString("balance"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        if (jsonObject1.has("orderType")) {
                                            try {
                                                model.setOrderType(jsonObject1.getString("orderType"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("checkType")) {
                                            try {
                                                model.setCheckType(jsonObject1.getString("checkType"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("transferDate")) {
                                            try {
                                                model.setTransferDate(jsonObject1.getString("transferDate"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("graphDate")) {
                                            try {
                                                model.setGraphDate(jsonObject1.getString("graphDate"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("Disbursement")) {
                                            try {
                                                model.setDisbursement(jsonObject1.getBoolean("Disbursement"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        // collection decides whether the row is listed and which
                                        // detail screen a tap opens. org.json's getBoolean also
                                        // accepts the strings true and false; any other value is
                                        // caught and treated as false.
                                        if (jsonObject1.has("collection")) {
                                            try {
                                                isCollection = jsonObject1.getBoolean("collection");
                                                model.setCollection((jsonObject1.getBoolean("collection")));

                                            } catch (Exception e) {
                                                isCollection = false;
                                                e.printStackTrace();
                                            }
                                        }


                                        if (jsonObject1.has("balance")) {
                                            try {
                                                model.setBalance(jsonObject1.getString("balance"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // String.valueOf stores numeric and string IDs alike as
                                        // text, which is what the intent extras and the CSV
                                        // columns receive.
                                        if (jsonObject1.has("checkID")) {
                                            try {
                                                model.setCheckID(String.valueOf(jsonObject1.get("checkID")));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("collectionID")) {
                                            try {
                                                model.setCollectionID(String.valueOf(jsonObject1.get("collectionID")));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        // Only collection entries reach the list. Other entries
                                        // contribute only their graph date and balance.
                                        if (isCollection) {
                                            lmsDetailModelArrayList.add(model);
                                            LmsDetailModel model1 = new LmsDetailModel();
                                        } else {
                                            LmsDetailModel model1 = new LmsDetailModel();
                                        }
                                        // The finishing work runs on the last index, so it is
                                        // reached only when the array has at least one entry.
                                        if (i == merchantsArray.length() - 1) {
                                            try {
                                                // The list is reversed once it is complete, so the
                                                // server's last entry shows first. loadDataAll does
                                                // not reverse its rows.
                                                Collections.reverse(lmsDetailModelArrayList);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A new adapter over lmsDetailModelArrayList replaces
                                            // any earlier adapter on every successful load.
                                            lmsOrdersAdapter = new LmsOrdersAdapter(getActivity(), lmsDetailModelArrayList, new LmsOrdersAdapter.OnClickRecyclerChild() {
                                                @Override
                                                public void myCallback(LmsDetailModel model) {
                                                    // Tapping a row whose orderType contains Loan
                                                    // Payment does nothing. A collection row opens
                                                    // LmsCollection with its collection ID under id; any
                                                    // other row opens ChecqueDetails with its check ID
                                                    // under tr.
                                                    if (!model.getOrderType().contains("Loan Payment")) {
                                                        if (model.getCollection()) {
                                                            Intent intent = new Intent(getActivity(), LmsCollection.class);
                                                            intent.putExtra("id", model.getCollectionID());

                                                            startActivity(intent);
                                                        } else {

                                                            Intent intent = new Intent(getActivity(), ChecqueDetails.class);
                                                            intent.putExtra("tr", String.valueOf(model.getCheckID()));

                                                            startActivity(intent);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void showHide(boolean isShow) {
                                                    if (isShow) {
                                                        if (isRef)
                                                            isRef = false;
                                                        else
                                                            noRv.setVisibility(View.VISIBLE);
                                                    } else {
                                                        noRv.setVisibility(View.GONE);
                                                    }
                                                }

                                                @Override
                                                public void edit(LmsDetailModel model) {

                                                }
                                            }, "2");
                                            // Sets a fresh vertical manager and the adapter, then
                                            // shows the list. The empty view returns when no entry
                                            // was a collection, for example when all three entries
                                            // have collection false.
                                            rcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(lmsOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            noRv.setVisibility(View.GONE);
                                            if (lmsDetailModelArrayList.size() == 0)
                                                noRv.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }else{
                                    // The data object exists but MerchantDetail is empty, so the
                                    // list is hidden and the empty state is shown.
                                    progressBar.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noRv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noRv.setVisibility(View.VISIBLE);
                                rcv.setVisibility(View.GONE);
                            }

                    } else {
                        // A code other than 200 appends the raw response to the generic message in
                        // the toast.
                        noRv.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e1) {
                    try {
                        noRv.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    e1.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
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

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // A timeout of 300000 ms gives the request five minutes. A retry count of 0 means Volley
        // makes no second attempt, so the backoff multiplier never applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every reload and every export asks the server for the current range.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Fetches the same range again and collects the collection entries into allData in server
     * order, without reversing them. When the export button started the call (isRequest true), the
     * rows go to createCsv; otherwise they replace the shared list and the current adapter is
     * notified. The progress dialog, not the progress bar, is the indicator here.
     */
    private void loadDataAll() {
        statsModel = new StatsModel();
        allData.clear();
        String nummy = NewOTPActivity.getPREF_PhoneNumber(getActivity());

        String forgotUrl = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?" +
                "userMobile=" + nummy +
                "&device_id=ABC0000110011111111" +
                "&outletId=0" +
                "&startDate=" + startDate +
                "&endDate=" + endDate +
                "&csv=true";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, forgotUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (response.contains("data")) {
                            progressBar.setVisibility(View.GONE);
                            dataLoaded = true;


                            JSONObject dataJsonObjet = jsonObject.getJSONObject("data");


                            String chequeRecieved = dataJsonObjet.getString("balance");
                            String totalCollection = dataJsonObjet.getString("totalCollection");
                            String totalDisbursement = dataJsonObjet.getString("totalDisbursement");


                            // Strips thousands separators before parsing; for example, 1,250.50
                            // becomes 1250.50.
                            if (chequeRecieved.contains(","))
                                chequeRecieved = chequeRecieved.replaceAll(",", "");

                            if (totalCollection.contains(","))
                                totalCollection = totalCollection.replaceAll(",", "");


                            if (totalDisbursement.contains(","))
                                totalDisbursement = totalDisbursement.replaceAll(",", "");

                            // Each parse checks the number format only, and any failure is
                            // swallowed, so a malformed total never stops the entry loop.
                            try {
                                Double.parseDouble(chequeRecieved);
                            } catch (NumberFormatException nfe) {
                            }
                            try {
                                Double.parseDouble(totalCollection);
                            } catch (NumberFormatException nfe) {
                            }
                            try {
                                Double.parseDouble(totalDisbursement);
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }


                            JSONArray merchantsArray = dataJsonObjet.getJSONArray("MerchantDetail");
                            if (merchantsArray.length() > 0) {

                                for (int i = 0; i < merchantsArray.length(); i++) {
                                    LmsDetailModel model = new LmsDetailModel();
                                    JSONObject jsonObject1 = merchantsArray.getJSONObject(i);
                                    isCollection = false;

                                    if (jsonObject1.has("netAmount")) {
                                        try {
                                            model.setNetAmount(jsonObject1.getString("netAmount"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    // orderTypeDetails is read only here, not in loadData. It
                                    // fills the Category column of the CSV.
                                    if (jsonObject1.has("orderTypeDetails")) {
                                        try {
                                            model.setOrderTypeDetails(jsonObject1.getString("orderTypeDetails"));
                                        } catch (Exception e) {
                                            model.setOrderTypeDetails(jsonObject1.getString(""));
                                            e.printStackTrace();
                                        }
                                    }


                                    if (jsonObject1.has("balance")) {
                                        try {
                                            model.setBalance(jsonObject1.getString("balance"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    if (jsonObject1.has("orderType")) {
                                        try {
                                            model.setOrderType(jsonObject1.getString("orderType"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (jsonObject1.has("checkType")) {
                                        try {
                                            model.setCheckType(jsonObject1.getString("checkType"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (jsonObject1.has("transferDate")) {
                                        try {
                                            model.setTransferDate(jsonObject1.getString("transferDate"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (jsonObject1.has("graphDate")) {
                                        try {
                                            model.setGraphDate(jsonObject1.getString("graphDate"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (jsonObject1.has("Disbursement")) {
                                        try {
                                            model.setDisbursement(jsonObject1.getBoolean("Disbursement"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (jsonObject1.has("collection")) {
                                        try {
                                            isCollection = jsonObject1.getBoolean("collection");
                                            model.setCollection((jsonObject1.getBoolean("collection")));

                                        } catch (Exception e) {
                                            isCollection = false;
                                            e.printStackTrace();
                                        }
                                    }


                                    if (jsonObject1.has("balance")) {
                                        try {
                                            model.setBalance(jsonObject1.getString("balance"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (jsonObject1.has("checkID")) {
                                        try {
                                            model.setCheckID(String.valueOf(jsonObject1.get("checkID")));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (jsonObject1.has("collectionID")) {
                                        try {
                                            model.setCollectionID(String.valueOf(jsonObject1.get("collectionID")));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    // As in loadData, only entries with collection true are kept,
                                    // so every exported row is a collection row.
                                    if (isCollection) {
                                        allData.add(model);
                                    } else {
                                        LmsDetailModel model1 = new LmsDetailModel();
                                    }


                                    // On the last entry, the collected rows are sent on exactly
                                    // once.
                                    if (i == merchantsArray.length() - 1) {


                                        // isRequest is cleared before createCsv runs, so the check
                                        // after the try does not dismiss the dialog. createCsv
                                        // dismisses it after writing, or leaves it up while the
                                        // permission prompt is open.
                                        if (isRequest) {
                                            isRequest = false;
                                            createCsv(allData);


                                        } else {
                                            // Without an export request, the shared list takes
                                            // allData in server order and the existing adapter is
                                            // told to redraw. If no adapter exists yet, the
                                            // exception is ignored.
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
                                // Here an empty MerchantDetail array is reported as an error.
                                // isRequest is still set, so the block after the try dismisses the
                                // dialog.
                                Toast.makeText(getActivity(), "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {

                        Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Runs after every handled response. isRequest is still true only when createCsv
                // was not reached, such as a non-200 code, a response without data, an empty array
                // or a parse error. The dialog is closed here in those cases.
                if (isRequest) {
                    isRequest = false;
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears isRequest so that a later load is not taken for an export, then closes
                // the dialog.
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
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && csvRowsAwaitingPermission != null) {
            createCsv(csvRowsAwaitingPermission);
            csvRowsAwaitingPermission = null;
        }
    }

    /**
     * Writes the rows to a new CSV file in a csv folder under the public Documents directory, then
     * opens it. Only WRITE_EXTERNAL_STORAGE is checked, although the prompt asks for read and
     * write. Write failures are caught, and each failure path dismisses the progress dialog.
     */
    private void createCsv(ArrayList<LmsDetailModel> allData) {
        int permission = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        //If the app does not have permission then the user will be prompted to grant permissions
        if (permission != PackageManager.PERMISSION_GRANTED && csvRowsAwaitingPermission == null) {
            // The prompt appears only when no rows are already waiting. The method returns here
            // with the progress dialog still open until the retry finishes.
            csvRowsAwaitingPermission = allData;
            requestPermissions(
                    PERMISSIONS_STORAGE,
                    1
            );
            return;
        }


        // mkdirs creates the csv folder and any missing parent folders on the first export.
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        if (!root.exists()) {
            root.mkdirs();
        }
        try {
            File gpxfile;
            Random random = new Random();
            // nextInt(999999991) yields 0 to 999999990, so ran is 9 to 999999999, giving names
            // such as LedgersData123456.csv. FileWriter replaces an existing file that has the
            // same name.
            int ran = random.nextInt(999999991) + 9;

            String filename = "LedgersData" + ran + ".csv";
            gpxfile = new File(root, filename);
            try {

                FileWriter fw = new FileWriter(gpxfile);
                CSVWriter cw = new CSVWriter(fw);
                try {
                    // Six header columns. Each row below supplies its six values in the same
                    // order.
                    String[] empcol = {"#", "Date/Time", "Type", "Category", "Net Amount", "Balance"};
                    cw.writeNext(empcol);

                    for (int i = 0; i < allData.size(); i++) {
                        LmsDetailModel model = allData.get(i);
                        String[] cola;
                        // The # column holds the collection ID for collection rows and the check
                        // ID for all other rows. The remaining five columns are the same for both.
                        if (model.getCollection()) {
                            cola = new String[]{model.getCollectionID(), model.getTransferDate(), model.getCheckType(), model.getOrderTypeDetails(), model.getNetAmount(), model.getBalance()};
                        } else {
                            cola = new String[]{model.getCheckID(), model.getTransferDate(), model.getCheckType(), model.getOrderTypeDetails(), model.getNetAmount(), model.getBalance()};
                        }

                        cw.writeNext(cola);
                    }
                } finally {
                    // Closing in finally flushes the CSVWriter and its FileWriter even if a row
                    // throws, so the file is complete before previewPdf opens it.
                    cw.close();
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }

                // The preview runs only after the file is closed. previewPdf calls getActivity(),
                // so the fragment must still be attached when the write finishes.
                previewPdf(getActivity(), gpxfile);
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Opens a picker for the start date, preset to the current startDate or to today. The lower
     * bound is a fixed epoch-millisecond constant and the upper bound is endDate.
     */
    private void chooseDateStart() {

        final Calendar c = Calendar.getInstance();
        Date maxDate = null;

        // The literal 2020-12-01 is treated as no start date, so the picker opens on today
        // instead.
        if (startDate != null)
            if (startDate.equals("2020-12-01")) {
                startDate = null;
            }
        if (startDate != null) {
            if (!startDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date strDate = null;
                try {
                    strDate = sdf.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (strDate != null) {
                    c.setTime(strDate);
                }
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dlg = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Zero-pads day and month. monthOfYear is zero-based, so September arrives
                        // as 8 and becomes 09, and day 5 becomes 05.
                        if (dayOfMonth < 10) {
                            selectedDay = String.valueOf(dayOfMonth);
                            selectedDay = "0" + selectedDay;
                        } else {
                            selectedDay = String.valueOf(dayOfMonth);

                        }

                        if ((monthOfYear + 1) < 10) {
                            selectedMonth = String.valueOf(monthOfYear + 1);
                            selectedMonth = "0" + selectedMonth;
                        } else {
                            selectedMonth = String.valueOf(monthOfYear + 1);

                        }

                        startDate = year + "-" + selectedMonth + "-" + selectedDay;


                        // The display text uses the host ParentClass to reformat yyyy-MM-dd as dd
                        // MMM yy. The query still uses the yyyy-MM-dd startDate.
                        txDateStart.setText(((ParentClass) getActivity())
                                .dateFormat_month_eng("yyyy-MM-dd",
                                        "dd MMM yy", startDate));
                        isStartSelected = true;
                        // A reload happens only once the end picker has also been used. endDate's
                        // default of today does not count.
                        if (startDate != null && startDate.length() > 0 && (endDate != null && endDate.length() > 0))
                            if (isEndSelected)
                                loadData();

                    }
                }, mYear, mMonth, mDay);


        // endDate bounds the picker so the start cannot fall after the end.
        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    maxDate = sdf.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (maxDate != null) {
                    dlg.getDatePicker().setMaxDate(maxDate.getTime());
                }
            }
        }

        dlg.getDatePicker().setMinDate(1167591600000L);
        // Sets the same upper bound again. When endDate is null or could not be parsed, maxDate is
        // null, the call throws and is caught, and the picker has no upper limit.
        try {
            dlg.getDatePicker().setMaxDate(maxDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dlg.setMessage(getString(R.string.start));
        dlg.show();
    }

    /**
     * Opens the CSV in another app through a content URI. The authority string must match the
     * app's FileProvider declaration. getUriForFile throws IllegalArgumentException for a file
     * outside the provider's configured paths, which ends in the catch below and shows the
     * exception message.
     */
    public void previewPdf(Context context, File file) {
        try {
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.eldetec.digidukaan.fileprovider",file);
            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/csv");
            // The probe intent carries only the text/csv type and no data, which is enough to ask
            // whether any installed app can view CSV files.
            List availableActivities = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (availableActivities.size() > 0) {
                Intent intent = new Intent();
                // The grant flags let the receiving app open the content URI without storage
                // permission of its own.
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/csv");
                startActivity(Intent.createChooser(intent, "View Report With:"));
            } else {
                // When no CSV viewer is found, the intent targets one fixed package. If that app
                // is not installed, startActivity throws ActivityNotFoundException and the toast
                // below appears.
                startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(uri, "text/csv").setPackage("com.google.android.apps.docs"));
            }

        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(getActivity(), "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Same steps as chooseDateStart, applied to endDate. The picker is preset to the current end
     * date, bounded below by startDate when one is set and above by the current time. It reloads
     * only after both pickers have been used.
     */
    private void chooseEndDate() {

        final Calendar c = Calendar.getInstance();
        Date minDate = null;

        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date strDate = null;
                try {
                    strDate = sdf.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (strDate != null) {
                    c.setTime(strDate);
                }
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dlg = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (dayOfMonth < 10) {
                            selectedDay = String.valueOf(dayOfMonth);
                            selectedDay = "0" + selectedDay;
                        } else {
                            selectedDay = String.valueOf(dayOfMonth);

                        }

                        if ((monthOfYear + 1) < 10) {
                            selectedMonth = String.valueOf(monthOfYear + 1);
                            selectedMonth = "0" + selectedMonth;
                        } else {
                            selectedMonth = String.valueOf(monthOfYear + 1);

                        }

                        // Uses the same zero-padding as the start picker, so day 7 with
                        // monthOfYear 10 gives a value ending in -11-07.
                        endDate = year + "-" + selectedMonth + "-" + selectedDay;


                        txDateEnd.setText(((ParentClass) getActivity())
                                .dateFormat_month_eng("yyyy-MM-dd",
                                        "dd MMM yy", endDate));
                        isEndSelected = true;
                        if (startDate != null && startDate.length() > 0 && (endDate != null && endDate.length() > 0))
                            if (isStartSelected)
                                loadData();

                    }
                }, mYear, mMonth, mDay);


        if (startDate != null) {
            if (!startDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    minDate = sdf.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (minDate != null) {
                    dlg.getDatePicker().setMinDate(minDate.getTime());
                }
            }
        }

        // The upper bound is now, so no future end date can be picked.
        dlg.getDatePicker().setMaxDate(System.currentTimeMillis());

        dlg.setMessage(getString(R.string.end));
        dlg.show();
    }
}

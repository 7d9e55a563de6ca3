/*
 * Shows a shop's return orders for a chosen date range, lets the user mark checked returns as
 * received, and exports returns to a CSV file. onCreateView wires the buttons, the search box, the
 * two date pickers and a scroll listener. onResume builds a Firestore query once and, after a
 * short post, calls loadOrderStats, which fetches rows over Retrofit into arrayList and shows them
 * through a ReturnOrdersAdapter. The date pickers and the cancel button rewrite startDate and
 * endDate and reload through that same method. Export runs loadExcelData or loadAllDataForCSV;
 * both fill newCsvMainOrdersModelList and end in createCsv, which may first ask for storage
 * permission and then hands the file to a viewer through previewPdf.
 */
package com.eldetec.digidukaan.LogistictsManagement.Returns.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Fragments.PaidOrders;
import com.eldetec.digidukaan.LogistictsManagement.Returns.ManageReturns;
import com.eldetec.digidukaan.LogistictsManagement.Returns.adapter.GenReceived;
import com.eldetec.digidukaan.LogistictsManagement.Returns.adapter.ReturnOrdersAdapter;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrdersReturn;
import com.eldetec.digidukaan.Repository.Models.ResponseReturnOrder;
import com.eldetec.digidukaan.Repository.Models.ReturnOrderResponse;
import com.eldetec.digidukaan.Repository.Models.SearchOrderReturnResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity is cast to ManageReturns for refresh and date labels and to ParentClass for
 * showError and refreshToken, so the fragment expects a host that is both. Many of these casts sit
 * inside try blocks, so with any other host those features fail quietly instead of crashing.
 * Several callbacks, such as the second failure handler in loadExcelData, make the cast outside a
 * try block, and there a different host throws.
 */
public class PenfdingReturns extends Fragment {

    /**
     * These are the bundle keys that onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    View rootView;
    RecyclerView rcv;
    ImageButton cancel, imFil, ibExcel;
    RelativeLayout rvBottom, rlSpinner, noOrderFound, rvDate, down, rlRed;
    NewOrdersAdapter adapter;
    CollectionReference collection;
    String TotalCod, ExtraCharges;
    /**
     * Set from getActivity() in onAttach and set to null in onDetach. Every dialog, toast,
     * preference read and host cast below goes through this field, so a Retrofit or Volley
     * callback that arrives after the fragment detaches sees null here.
     */
    private Activity mActivity;
    Button pending, accepted, shipped, delivered, returned, cancelled, bookApacket, all;
    TextView tvSearch, txDateStart, txDateEnd;
    EditText search;
    OrdersFilterBottomSheet bottomSheet;
    /**
     * A newly picked date triggers a reload only after both pickers have been used at least once
     * in this fragment. The remove buttons reset the dates but leave these flags set, so after a
     * remove a single new pick reloads straight away.
     */
    boolean isStartSelected, isEndSelected;
    String updatedStatusOnFireStore, lastMonthLastDate, lastMonthFirstDate, thisMonthFirstDate, thisMonthLastDate;
    private String mParam1;
    private String mParam2;
    boolean isReturnedCount, isLostCount, isDeliveryCount, isPickedUpCount, isBookedCount, isCancelledCount,
            isDeliveredCount, isReturnInCount, isShipperCount, isPendingCount, isAllCount;
    /**
     * These hold the date a picker opens on. Each chooser writes them just before it builds its
     * dialog, and nothing else reads them.
     */
    private int mYear, mMonth, mDay;
    /**
     * startDate and endDate are "yyyy-MM-dd" strings. They are sent to every return-order endpoint
     * and also bound the pickers. number and num both hold the stored phone number: num builds the
     * Firestore path, and number feeds the POST parameters in newExcelDownload.
     */
    String startDate, endDate, number, num;
    long pickedUpCount, cancelledCount, bookedCount, deliveryCount, shipperCount, returnInCount, deliveredCount, allCount, lostCount, returnedCount, pendingCount;
    /**
     * This Firestore handle builds collection in onCreateView. query1 and loadPagination are then
     * built from that collection.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * The OrdersModel lists belong to the Firestore path used by loadPagination and loadDate. The
     * Retrofit-backed list the user sees is arrayList further down.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * isRefresh gates the search TextWatcher: nothing is filtered until onResume has set it true.
     * isCancelClick marks a text change caused by the cancel button, so the watcher can consume it
     * once.
     */
    boolean isSentToOrderDetails = false, isRefresh = false, isCancelClick = false;
    ShimmerFrameLayout shimmerOrders;
    /**
     * The scroll listener asks loadOrdersPagination for another page only while currentPage is
     * below lastPage. Both counters are 0 until a load sets them.
     */
    int currentPage = 0, selectedStatus, lastPage = 0;
    /**
     * arrayList backs the adapter built in loadOrderStats and loadOrdersPagination. Each load
     * swaps in a fresh instance, so an older adapter keeps its own, now cleared, list until a new
     * adapter is set on rcv. csvList gathers rows during loadAllDataForCSV, and searchList backs
     * the adapter built by searchText.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>(), csvList = new ArrayList<>(), searchList = new ArrayList<>();
    ReturnOrdersAdapter chequeOrdersAdapter;
    ProgressBar pbBottom;

    /**
     * This is the Firestore paging cursor: the last document read. Null means no further page
     * exists, or none has been loaded yet, and loadPagination then returns without a query.
     */
    DocumentSnapshot lastVisible;
    ProgressDialog progressDialog;

    /**
     * These are the storage permissions that createCsv requests, with request code 1, when
     * WRITE_EXTERNAL_STORAGE is missing.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private String paddedMonth, paddedDay;
    HorizontalScrollView hsv;
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * Limits the permission prompt to one request per export attempt. It also tells
     * onRequestPermissionsResult that the result belongs to a pending CSV write, so it can run
     * createCsv again.
     */
    boolean isStoragePermissionRequested = false;
    /**
     * These two fields are static, so they outlive any single view. btnReceived is bound again on
     * every onCreateView. mGen holds GenReceived entries whose isReceive flag marks the rows to
     * send. It is replaced with an empty list on each onCreateView, which drops entries left from
     * an earlier view.
     */
    public static Button btnReceived;
    public static ArrayList<GenReceived> mGen;


    /**
     * isDataSearched and isSearchClicked both block scroll pagination while true. searchTv1 sets
     * isDataSearched, and every list load clears it.
     */
    boolean isDataSearched, isSearchClicked = false, bAccepted, bAll = true, bShipped, bDelivered, bReturned, bCancelled, bPending;
    /**
     * These are the rows createCsv writes. loadExcelData and loadAllDataForCSV each clear the list
     * before filling it, so an export never carries rows from an earlier one.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    public static PaidOrders newInstance(String param1, String param2) {
        PaidOrders fragment = new PaidOrders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the two optional string arguments. With no arguments bundle, mParam1 and mParam2
        // stay null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before the inflate call so the layout's strings resolve in the stored
        // language. It also sets the JVM default Locale, which the "yyyy-MM-dd" formatter built
        // below with Locale.getDefault() then uses.
        loadLanguage();
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_all_returned_order, container, false);
        rlSpinner = rootView.findViewById(R.id.rlSpinner);
        imFil = rootView.findViewById(R.id.fil);
        down = rootView.findViewById(R.id.down);
        ibExcel = rootView.findViewById(R.id.excel);
        // Replacing the static list here means a Received tap only ever sees entries registered
        // since this view was created.
        mGen = new ArrayList<>();
        // The spreadsheet icon exports through loadExcelData. That method asks the server for page
        // 0 of the CSV endpoint over the current date range, then writes the file.
        ibExcel.setOnClickListener(v -> {
            loadExcelData();

        });
        // The filter icon just forwards its tap to rlSpinner, so both controls open the same
        // bottom sheet.
        imFil.setOnClickListener(v -> rlSpinner.performClick());

        btnReceived = rootView.findViewById(R.id.recived);
        btnReceived.setVisibility(View.VISIBLE);
        // Collects the IDs of every mGen entry whose isReceive flag is true. The request is made
        // when the loop reaches the last index, so it runs exactly once after the whole list has
        // been scanned. If no entry is checked, an empty ID list is still sent. If mGen is empty,
        // nothing happens.
        btnReceived.setOnClickListener(v -> {
            if (mGen != null && mGen.size() > 0) {
                List<String> mReceiveOrder = new ArrayList<>();
                for (int i = 0; i < mGen.size(); i++) {
                    if (mGen.get(i).isReceive()) {
                        mReceiveOrder.add(mGen.get(i).getId());
                    }
                    if (i == mGen.size() - 1) {
                        RequestOrderReceived(mReceiveOrder);
                    }
                }

            }
        });

        bookApacket = rootView.findViewById(R.id.shareOnWhatsapp);
        // Does the same as the Received button, but the request comes after the loop rather than
        // inside it. The result is the same: one request carrying every checked ID, even when that
        // list is empty.
        bookApacket.setOnClickListener(v -> {
            if (mGen != null && mGen.size() > 0) {
                List<String> mReceiveOrder = new ArrayList<>();
                for (int i = 0; i < mGen.size(); i++) {
                    if (mGen.get(i).isReceive()) {
                        mReceiveOrder.add(mGen.get(i).getId());
                    }
                }

                RequestOrderReceived(mReceiveOrder);

            }
        });

        // Opens the filter sheet with the current count fields and selectedStatus. Its callback
        // only dismisses the sheet, so picking a filter there does not reload this list.
        rlSpinner.setOnClickListener(v -> {
            bottomSheet = new OrdersFilterBottomSheet(mActivity, allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount, bookedCount, deliveryCount, cancelledCount, pickedUpCount, selectedStatus, lostCount, flag -> {
                bottomSheet.dismiss();

            });
            bottomSheet.show(getChildFragmentManager(), "OrdersFilterBottomSheet");
        });

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        pbBottom = rootView.findViewById(R.id.pbBottom);
        rvBottom = rootView.findViewById(R.id.rvBottom);

        all = rootView.findViewById(R.id.all);
        pending = rootView.findViewById(R.id.pending);
        accepted = rootView.findViewById(R.id.accepted);
        shipped = rootView.findViewById(R.id.shipped);
        hsv = rootView.findViewById(R.id.Hsv);
        // The download arrow exports through loadAllDataForCSV. Only exceptions thrown while the
        // request is being built are caught here. Network and parse failures arrive later in that
        // method's Volley listeners.
        down.setOnClickListener(v -> {
            try {

                loadAllDataForCSV();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
        delivered = rootView.findViewById(R.id.delivered);
        returned = rootView.findViewById(R.id.returned);
        rvDate = rootView.findViewById(R.id.rvDate);
        cancelled = rootView.findViewById(R.id.cancelled);
        rlRed = rootView.findViewById(R.id.rlRed);
        txDateStart = rootView.findViewById(R.id.tvStart);
        shimmerOrders = rootView.findViewById(R.id.shimmerOrders);
        tvSearch = rootView.findViewById(R.id.tvSearch);
        cancel = rootView.findViewById(R.id.cancel);
        txDateEnd = rootView.findViewById(R.id.tvEnd);
        noOrderFound = rootView.findViewById(R.id.no);
        search = rootView.findViewById(R.id.search);

        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayAsString = dateFormat.format(date.getTime());

        Calendar current = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 0);
        start.set(Calendar.DATE, 1);

        // This is the default start value. chooseDateStart treats it as "no start chosen", and
        // both remove buttons restore it.
        startDate = "2020-12-01";

        // Firestore documents are read from Business/<phone>/orders, where the phone number comes
        // from the stored login preference.
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        collection = db.collection("Business/" + num + "/orders");

        Date dateTime = Calendar.getInstance().getTime();
        // This formatter is pinned to Locale.US, unlike the default-locale formatter above.
        // endDate therefore starts as today's date with that fixed locale.
        DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDate = dateFormat1.format(dateTime);


        // Leaves search mode. It hides the keyboard, shows the date row again, hides the cancel
        // icon and shows the search button. It then puts the list into its loading shimmer and
        // reloads the full date range.
        cancel.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            ordersModelArrayListSearch.clear();
            isSearchClicked = false;
            isDataSearched = false;
            rvDate.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            tvSearch.setVisibility(View.VISIBLE);
            // Setting isSearchClicked here does not last. Clearing the text a few lines below runs
            // the watcher, and once isRefresh is true the watcher sets isSearchClicked back to
            // false.
            isSearchClicked = true;
            rcv.setVisibility(View.GONE);
            try {
                noOrderFound.setVisibility(View.GONE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The watcher reads this when the text clear below fires. It consumes the flag by
            // resetting it, so only this one change is treated as coming from cancel.
            isCancelClick = true;
            shimmerOrders.setVisibility(View.VISIBLE);
            shimmerOrders.startShimmer();

            // Changing the text calls onTextChanged synchronously. With isRefresh true, that
            // clears the adapter filter and rvDate stays visible before loadOrderStats starts.
            search.setText(null);
            loadOrderStats();


        });
        // Searches only the rows already loaded: the adapter's Filter narrows arrayList in place,
        // and no request is made. If the text is empty or no adapter exists yet, the tap only
        // hides the keyboard.
        tvSearch.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = mActivity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // hideSoftInputFromWindow needs a window token. When nothing has focus, this bare
                // View stands in as the source of one.
                view = new View(mActivity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            String searchText = search.getText().toString();
            if (searchText != null && searchText.length() > 0 && chequeOrdersAdapter != null) {
                chequeOrdersAdapter.getFilter().filter(searchText);
            }

        });
        try {
            // The keyboard's search action is routed to tvSearch. Returning true consumes it,
            // while any other editor action returns false so the default handling runs.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        tvSearch.performClick();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Until onResume sets isRefresh, typing changes nothing here. Once it is true it
                // stays true, because the else branch only writes false when the value is already
                // false.
                if (isRefresh) {
                    // Empty text clears the filter so the adapter shows every loaded row again.
                    // When the change came from the cancel button, this branch also consumes
                    // isCancelClick.
                    if (s == null || s.length() == 0) {

                        if (chequeOrdersAdapter != null) {
                            chequeOrdersAdapter.getFilter().filter("");
                        }
                        if (!isCancelClick) {
                            if (selectedStatus == 2) {
                            }
                        } else {
                            isCancelClick = false;
                        }
                        isSearchClicked = false;


                        rvDate.setVisibility(View.VISIBLE);
                    } else {
                        // Any non-empty text re-filters the adapter on every keystroke. It also
                        // clears isSearchClicked, so scroll pagination stays possible while a
                        // local filter is applied.
                        if (s != null && s.length() > 0) {
                            isSearchClicked = false;
                            if (chequeOrdersAdapter != null) {
                                chequeOrdersAdapter.getFilter().filter(s.toString());
                            }
                        } else if (s != null && s.length() > 0) {
                            cancel.setVisibility(View.VISIBLE);

                        }
                    }
                } else {
                    isRefresh = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rcv = rootView.findViewById(R.id.rcv);
        // Runs on every scroll of the view tree. It fetches the next server page when the list
        // reaches its bottom, unless a search is active or no further page exists.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {


                if (!isSearchClicked) {
                    // canScrollVertically(1) is false when the list is at its bottom edge, and
                    // also when it is too short to scroll at all. A short list can therefore
                    // request a page as soon as any scroll event fires.
                    if (!rcv.canScrollVertically(1)) {
                        try {

                            // Example: with currentPage 1 and lastPage 3, one bottom hit raises
                            // currentPage to 2 and loads page 2. loadOrdersPagination then
                            // overwrites both counters from the server's reply.
                            if (!isDataSearched && currentPage < lastPage) {
                                currentPage++;
                                loadOrdersPagination();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    rcv.canScrollVertically(-1);
                }

            }
        };


        // These compute the first and last days of this month and last month as "yyyy-MM-dd"
        // strings, using the default-locale formatter from above.
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.MONTH, 0);
        calendar1.set(Calendar.DATE, 1);

        thisMonthFirstDate = dateFormat.format(calendar1.getTime());
        // getActualMaximum gives the real length of the current month: 30 in a 30-day month, 29 in
        // a leap-year February. Setting the day to it therefore yields the last date.
        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = dateFormat.format(calendar1.getTime());


        Calendar calendar2 = Calendar.getInstance();
        // The month shift comes before the day is set to 1. Calendar clamps the day when stepping
        // back from the 31st into a shorter month, and forcing day 1 afterwards still lands on
        // that month's first day.
        calendar2.add(Calendar.MONTH, -1);
        calendar2.set(Calendar.DATE, 1);
        lastMonthFirstDate = dateFormat.format(calendar2.getTime());
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastMonthLastDate = dateFormat.format(calendar2.getTime());

        LinearLayout liStart = rootView.findViewById(R.id.linearStart);
        LinearLayout liEnd = rootView.findViewById(R.id.linearEnd);
        // Each date row opens its own picker. Both pickers reload through loadOrderStats when
        // their conditions are met.
        liEnd.setOnClickListener(v -> {

            chooseEndDate();

        });
        liStart.setOnClickListener(v -> {

            chooseDateStart();

        });


        return rootView;
    }

    /**
     * Sends the checked order IDs to the mark-received endpoint. A non-cancelable loading dialog
     * blocks input until a reply or failure arrives, and every path below dismisses it. On success
     * the host ManageReturns is asked to refresh, which reloads the tabs it controls.
     */
    private void RequestOrderReceived(List<String> mReceiveOrder) {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();


        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The auth token is read from shared preferences under "dokaanToken". An empty string is
        // sent when none is stored.
        Call<ResponseReturnOrder> call = apiService.markOrderReceived(SharedPreferenceClass.getValue("dokaanToken", ""
        ), mReceiveOrder);

        call.enqueue(new Callback<ResponseReturnOrder>() {
            @Override
            public void onResponse(Call<ResponseReturnOrder> call, Response<ResponseReturnOrder> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // isSuccessful covers only HTTP 2xx. A 2xx reply still has its body code
                    // checked, because the server reports its own status inside the body.
                    if (response.isSuccessful()) {
                        ResponseReturnOrder response1 = response.body();
                        ApiResponse<ResponseReturnOrder> responseBookOrder = new ApiResponse<>(response1);
                        ResponseReturnOrder bookOrderData = responseBookOrder.getData();

                        // A null body makes this read throw. The outer catch then dismisses the
                        // dialog and shows the generic error toast.
                        if (bookOrderData.getCode() == 200) {
                            Handler handler = new Handler();
                            // The dismiss, the toast and the host refresh wait 2000 ms on the main
                            // thread. Each step has its own try block, so a failed toast does not
                            // stop the refresh.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                        Toast.makeText(mActivity, "Orders Updated Successfully", Toast.LENGTH_LONG).show();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    // The refresh goes through the host cast to ManageReturns. Any
                                    // other host throws ClassCastException, which is logged and
                                    // otherwise ignored.
                                    try {
                                        ((ManageReturns) mActivity).refresh();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                }
                            }, 2000);

                        } else {
                            dialog.dismiss();
                            Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                            try {

                                // After the generic toast, this shows the server's own error text.
                                // An exception here is wrapped and rethrown, and the outer catch
                                // handles it by dismissing the dialog again and showing the
                                // generic toast a second time.
                                Toast.makeText(mActivity,bookOrderData.getError(),Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }


                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_LONG).show();

                }


            }

            @Override
            public void onFailure(Call<ResponseReturnOrder> call, Throwable t) {
                // Called for network failures and for replies that cannot be converted. The dialog
                // is dismissed first, so the user is never left blocked, and the host's showError
                // is attempted after that.
                dialog.dismiss();
                Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {


        // The Firestore query is built only on the first resume, from the dates at that moment.
        // Later changes to startDate or endDate do not rebuild it. Its bounds pad the date strings
        // to span from 00:00:00 on the start day to 23:59:59 on the end day.
        if (query1 == null) {
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        }
        // loadOrderStats is posted with a 100 ms delay rather than called directly. It therefore
        // runs after this method, including super.onResume, has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    loadOrderStats();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }, 100);
        // isRefresh is set before the text is cleared. That way the watcher's refresh branch
        // handles the change and clears any leftover adapter filter.
        isRefresh = true;
        try {
            search.setText("");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        // Removing before adding keeps exactly one registration on the ViewTreeObserver. That
        // matters because refresh() calls onResume directly, without a matching onPause.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        rcv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregistering here means no page loads are triggered while paused. onResume adds the
        // listener back.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onPause();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        // Cancels queued Volley requests tagged with this fragment in the shared application
        // queue; loadAllDataForCSV tags its request this way. searchTv1 and newExcelDownload use
        // their own queues with no tag, so this call does not reach them. onDestroy runs before
        // onDetach, so mActivity is still set here.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroy();
    }


    /**
     * Puts the Firestore-backed list into its loading state: the list and empty view are hidden,
     * the model list is cleared and the shimmer starts. It also re-reads the stored phone number.
     */
    private void loadDate(String startDate1, String endDate1) throws ParseException {

        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);


    }


    /**
     * true shows the empty-result view, and false shows the list. Either way the shimmer is hidden
     * and stopped first.
     */
    public void showNoOrderFound(boolean isCount) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (isCount) {
            rcv.setVisibility(View.GONE);

            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);


        }

    }


    /**
     * This is the ordered and date-bounded Firestore query built in onResume. loadPagination pages
     * through it with limit and startAfter.
     */
    private Query query1;

    /**
     * Fetches the next 100 documents after the given cursor and appends OrdersModel rows to
     * ordersModelArrayList. It runs only while the lastVisible field is non-null. A page with
     * fewer than 100 documents, or an empty one, sets the cursor to null so later calls return at
     * once.
     */
    private void loadPagination(DocumentSnapshot lastVisible1, String startDate1, String endDate1) {

        if (lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);

            query1.limit(100).
                    startAfter(lastVisible1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> dataTitleList = new ArrayList<>();
                                int index = 0;
                                Map<String, Object> map = new HashMap<>();
                                List<HashMap<String, String>> titleMaps = new ArrayList<>();
                                // The cursor advances to every document in turn, so after the loop
                                // it points at the last one read. That is where the next
                                // startAfter resumes.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    dataTitleList.add(document.getId());
                                    // The raw cast treats each document as a String-to-String map.
                                    // A value of another type only fails later, when a line reads
                                    // it as a String.
                                    titleMaps.add((HashMap) document.getData());
                                    lastVisible = document;
                                    index++;
                                }
                                Log.d(AppSignatureHashHelper.TAG, dataTitleList.toString());
                                if (titleMaps.size() > 0) {
                                    int size = titleMaps.size();
                                    for (int i = 0; i < size; i++) {
                                        OrdersModel ordersModel = new OrdersModel();

                                        ordersModel.setPriceList(titleMaps.get(i).get("amount"));
                                        // If order_id is stored as a number, reading it as a
                                        // String throws ClassCastException. The catch then reads
                                        // it as a Long and converts it: a stored 1024 becomes
                                        // "1024".
                                        try {
                                            ordersModel.setOrderNumberList(titleMaps.get(i).get("order_id"));
                                        } catch (Exception exception) {
                                            String orderIds = String.valueOf((Long) ((Map) titleMaps.get(i)).get("order_id"));
                                            ordersModel.setOrderNumberList(orderIds);

                                        }
                                        ordersModel.setDateList(titleMaps.get(i).get("created_at"));

                                        // This is a substring test on the status text, so "11",
                                        // "110" and "211" all match. Only matching documents carry
                                        // a tracking status and a courier status code; the rest
                                        // have both cleared to null.
                                        if (titleMaps.get(i).get("status") != null && titleMaps.get(i).get("status").contains("11")) {

                                            updatedStatusOnFireStore = titleMaps.get(i).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (titleMaps.get(i).containsKey("courier_status_id")) {
                                                    String trackingStatusCode = titleMaps.get(i).get("courier_status_id");
                                                    ordersModel.setNewTrackingStatus(trackingStatusCode);
                                                }
                                            } catch (Exception exception) {
                                                exception.printStackTrace();

                                            }

                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList(titleMaps.get(i).get("status"));

                                        ordersModel.setUrllist("https://media.example/148811234127245499.jpg");
                                        int sizeArray = 0;
                                        ArrayList<HashMap<String, String>> items = new ArrayList<>();
                                        items = (ArrayList<HashMap<String, String>>) ((Map) titleMaps.get(i)).get("items");
                                        sizeArray = items.size();
                                        ordersModel.setItemCountList(titleMaps.get(i).get("products_count"));


                                        if (titleMaps.contains("external_reference_no")) {
                                            ordersModel.setExternalRef(titleMaps.get(i).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }
                                        if (titleMaps.contains("payment_status")) {
                                            String paymentStatus = titleMaps.get(i).get("payment_status");
                                            if (paymentStatus.equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }

                                        if (titleMaps.contains("payment_status")) {
                                            String paymentStatus = titleMaps.get(i).get("payment_status");
                                            if (paymentStatus.equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }

                                        if (titleMaps.contains("name")) {
                                            ordersModel.setCustomerName(titleMaps.get(i).get("name"));
                                        }
                                        if (titleMaps.contains("phone")) {
                                            ordersModel.setCustomerPhone(titleMaps.get(i).get("phone"));
                                        }


                                        ordersModelArrayList.add(ordersModel);
                                        // The footer spinner and the notify wait for the last row.
                                        // Example: a page of 37 documents is under 100, so
                                        // lastVisible becomes null and paging stops there.
                                        if (i == size - 1) {

                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);
                                            if (titleMaps.size() < 100) {
                                                lastVisible = null;
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }


                                } else {
                                    // An empty page also ends paging by clearing the cursor.
                                    lastVisible = null;
                                }


                            } else {
                                final String errorMessage = task.getException().toString();
                                final int errorLength = errorMessage.length();
                            }
                        }
                    });
        }
    }


    /**
     * Opens a non-cancelable picker for the start date. It is capped above by the current end date
     * and has a neutral button that resets the range to defaults. Picking a date reloads only once
     * an end date has also been picked in this fragment.
     */
    private void chooseDateStart() {
        final Calendar calendar = Calendar.getInstance();
        Date c = null;
        // The default start value counts as "not chosen", so the picker opens on today rather than
        // on that default.
        if (startDate != null && startDate.equals("2020-12-01")) {
            startDate = null;
        }
        // If the stored start fails to parse, the exception is only logged and the calendar stays
        // on today.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date c1 = null;
            try {
                c1 = dateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (c1 != null)
                calendar.setTime(c1);

        }

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox

                        if (dayOfMonth < 10) {
                            // Single-digit days get a leading zero: dayOfMonth 5 becomes "05",
                            // while 12 stays "12".
                            paddedDay = String.valueOf(dayOfMonth);
                            paddedDay = "0" + paddedDay;
                        } else {
                            paddedDay = String.valueOf(dayOfMonth);
                        }
                        // DatePicker months are zero-based, so one is added before padding:
                        // monthOfYear 2 becomes month 3, written "03". This keeps startDate in the
                        // same "yyyy-MM-dd" shape the endpoints and parsers expect.
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            paddedMonth = String.valueOf(month);
                            paddedMonth = "0" + paddedMonth;
                        } else {
                            paddedMonth = String.valueOf(month);
                        }



                        startDate = year + "-" + paddedMonth + "-" + paddedDay;

                        // The label is formatted by the host's dateFormat_month_eng into "dd MMM
                        // yy" style. A host that is not ManageReturns throws here.
                        txDateStart.setText(((ManageReturns) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected = true;
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            if (isEndSelected) {
                                loadOrderStats();

                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // The start picker cannot go past the current end date. If endDate fails to parse, no
        // upper bound is set at this point.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                c = dateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (c != null)

                datePickerDialog.getDatePicker().setMaxDate(c.getTime());
        }

        // Remove restores the default start and today as the end. It puts both labels back to
        // their placeholders and zeroes the page counters, so the reload asks for page 0.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), (dialog, which) -> {
            startDate = "2020-12-01";
            txDateStart.setText(getString(R.string.start));
            Date date = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayAsString = dateFormat.format(date.getTime());
            endDate = todayAsString;
            txDateEnd.setText(getString(R.string.end));
            currentPage = 0;
            lastPage = 0;
            loadOrderStats();

        });

        // This gives the picker a fixed earliest selectable instant.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        try {

            // This sets the same cap again. When endDate was empty or unparsable, c is null, and
            // the NullPointerException is logged and ignored.
            datePickerDialog.getDatePicker().setMaxDate(c.getTime());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        datePickerDialog.setMessage(getString(R.string.start));
        // Because the dialog is not cancelable, it closes only through one of its buttons.
        datePickerDialog.setCancelable(false);

        datePickerDialog.show();

    }


    /**
     * Opens a non-cancelable picker for the end date. It is bounded below by the current start and
     * above by now, and its neutral button resets the range. Picking reloads only once a start
     * date has also been picked in this fragment.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();

        // The picker opens on the current endDate. If that is empty or fails to parse, it opens on
        // today.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date c1 = null;

            try {
                c1 = dateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (c1 != null)
                c.setTime(c1);
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        if (dayOfMonth < 10) {
                            paddedDay = String.valueOf(dayOfMonth);
                            paddedDay = "0" + paddedDay;
                        } else {
                            paddedDay = String.valueOf(dayOfMonth);
                        }
                        // As in the start picker, the zero-based month gets one added: monthOfYear
                        // 0 becomes "01" and 11 becomes "12".
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            paddedMonth = String.valueOf(month);
                            paddedMonth = "0" + paddedMonth;
                        } else {
                            paddedMonth = String.valueOf(month);
                        }


                        endDate = year + "-" + paddedMonth + "-" + paddedDay;

                        txDateEnd.setText(((ManageReturns) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        // Marking the end as chosen lets a later start pick trigger
                        // loadOrderStats. The test just below does the same from this side.
                        isEndSelected = true;
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            if (isStartSelected) {
                                loadOrderStats();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // The end cannot precede the start. While startDate holds its default value, that default
        // becomes the lower bound.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date c1 = null;
            try {

                c1 = dateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (c1 != null)

                datePickerDialog.getDatePicker().setMinDate(c1.getTime());

        }
        // This button does the same as the start picker's remove. It resets both dates, both
        // labels and both page counters, then reloads.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), (dialog, which) -> {
            txDateEnd.setText(getString(R.string.end));
            startDate = "2020-12-01";
            txDateStart.setText(getString(R.string.start));
            Date date = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayAsString = dateFormat.format(date.getTime());
            endDate = todayAsString;
            txDateEnd.setText(getString(R.string.end));
            currentPage = 0;
            lastPage = 0;

            loadOrderStats();
        });
        // The upper bound is the current instant, so future end dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);

        datePickerDialog.show();

    }

    /**
     * Re-formats a date string from one pattern to another, using Locale.US on both sides. If
     * parsing fails or yields null, the input is returned unchanged; for example, "not-a-date"
     * comes back as "not-a-date".
     */
    public String dateFormat_month_eng(String inFormat, String outFormat, String in) {
        String ans = in;
        SimpleDateFormat sdf = new SimpleDateFormat(inFormat, Locale.US),
                sdf1 = new SimpleDateFormat(outFormat, Locale.US);
        Date date;
        try {

            date = sdf.parse(in);
            if (date != null) {
                ans = sdf1.format(date);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return ans;
    }

    /**
     * This is the shared-preference key under which the auth token is stored. Every Retrofit call
     * in this class reads the token with it.
     */
    String DukanToken = "dokaanToken";

    /**
     * Loads the return orders for the current date range and page through the CSV-style endpoint.
     * It puts the list into its loading state, maps each row to a ChequeOrderModel in a fresh
     * arrayList, and on the last row builds and attaches a new ReturnOrdersAdapter. Empty results,
     * 404 and HTTP errors show the no-orders view; a 401 asks the host to refresh the token.
     */
    private void loadOrderStats() {
        isDataSearched = false;

        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        // Clearing the list and then replacing it means the adapter currently on screen is emptied
        // behind its back. It holds the old list until the new adapter is attached.
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // currentPage is 0 on the first load and after a date reset. After any non-empty reply it
        // is 1, because the success path below sets it.
        Call<CsvOrderResponse> call = apiService.getReturnOrdersCsv(SharedPreferenceClass.getValue(DukanToken, ""), startDate, endDate, "1", "0", currentPage, true);
        call.enqueue(new Callback<CsvOrderResponse>() {
            @Override
            public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {

                    if (response.isSuccessful()) {


                        CsvOrderResponse csvOrderResponse = response.body();
                        ApiResponse<CsvOrderResponse> apiResponseCSvOrders = new ApiResponse<>(csvOrderResponse);
                        CsvOrderResponse csvOrderResponse2 = apiResponseCSvOrders.getData();

                        try {

                            if (csvOrderResponse2 != null && csvOrderResponse2.getData() != null && csvOrderResponse2.getData() != null) {
                                if (csvOrderResponse2.getData().size() > 0) {

                                    // Both counters become 1, which leaves the scroll listener's
                                    // currentPage < lastPage test false after this load.
                                    currentPage = 1;
                                    lastPage = 1;
                                    for (int i = 0; i < csvOrderResponse2.getData().size(); i++) {
                                        CsvOrderResponse.OrderCsv orderCsv = csvOrderResponse2.getData().get(i);
                                        ChequeOrderModel model = null;
                                        try {
                                            model = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCheque_no(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                        try {
                                            model.setPrice(orderCsv.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCourier_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(orderCsv.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPayment_mode(orderCsv.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Only a returned flag of exactly 1 marks the row as
                                            // received; 0 or any other value leaves it unreceived.
                                            if (orderCsv.isReturned() == 1) {
                                                model.setIsReceived(true);
                                            } else {
                                                model.setIsReceived(false);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_date(orderCsv.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setTracking_no(orderCsv.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Every row with an order ID is flagged as a reseller
                                            // order, not from a reseller, with a blank store name
                                            // and a single-space store URL. A null order ID marks
                                            // it as not a reseller order.
                                            if (orderCsv.getOrderId() != null) {
                                                model.setFromReseller(false);
                                                model.setResellerOrder(true);
                                                model.setStoreNam("");
                                                model.setStoreUrl(" ");
                                            } else {
                                                model.setResellerOrder(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setGateway(orderCsv.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            arrayList.add(model);
                                            Log.i("size", String.valueOf(i));
                                            int size = arrayList.size();
                                            // The adapter is built once, at the last row, so it
                                            // receives the complete list. Its cancelOrder callback
                                            // is used as a signal: position 1 hides the empty view
                                            // and any other value shows it.
                                            if (i == csvOrderResponse2.getData().size() - 1) {
                                                chequeOrdersAdapter = new ReturnOrdersAdapter(arrayList, mActivity, new ordersInterface() {
                                                    @Override
                                                    public void details(int position) {
                                                        isSentToOrderDetails = true;
                                                        ChequeOrderModel chequeOrderModel;

                                                        chequeOrderModel = new ChequeOrderModel();
                                                        String orderNumber = arrayList.get(position).getOrder_no();
                                                        Intent intent = new Intent(mActivity, OrderDetail.class);
                                                        intent.putExtra("id", orderNumber);


                                                    }

                                                    @Override
                                                    public void cancelOrder(int position) {
                                                        if (position == 1) {
                                                            noOrderFound.setVisibility(View.GONE);


                                                        } else {
                                                            noOrderFound.setVisibility(View.VISIBLE);

                                                        }


                                                    }

                                                    @Override
                                                    public void acceptOrder(String orderId) {

                                                    }
                                                }, true);
                                                // A new vertical LinearLayoutManager is set on every
                                                // load along with the new adapter.
                                                rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                                rcv.setAdapter(chequeOrdersAdapter);
                                                rcv.setVisibility(View.VISIBLE);
                                                shimmerOrders.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                } else {
                                    // A successful reply with zero rows shows the empty view
                                    // instead of the list.
                                    showNoOrderFound(true);
                                }
                            } else {
                                // Here the body has no data list. A 404 shows the empty view, and
                                // a 401 asks the host ParentClass to refresh the token. For other
                                // codes, the view is left as it is.
                                if (csvOrderResponse2.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);

                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (csvOrderResponse2.getCode() == 401) {
                                    ((ParentClass) mActivity).refreshToken(mActivity);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }


                    } else {
                        // For a non-2xx HTTP reply, the shimmer and list are hidden and the empty
                        // view is shown with an error toast.
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Fetches every return row in the current date range and converts each into a
     * NewCsvMainOrdersModel for createCsv. It uses the same endpoint as loadOrderStats, but with
     * "0" in place of "1" as the fourth argument and page 0. A modal progress dialog stays up
     * until createCsv finishes or an error path dismisses it.
     */
    private void loadExcelData() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        newCsvMainOrdersModelList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<CsvOrderResponse> call = apiService.getReturnOrdersCsv(SharedPreferenceClass.getValue(DukanToken, ""), startDate, endDate, "0", "0", 0, true);
        call.enqueue(new Callback<CsvOrderResponse>() {
            @Override
            public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {

                    if (response.isSuccessful()) {


                        CsvOrderResponse csvOrderResponse = response.body();
                        ApiResponse<CsvOrderResponse> apiResponseCSvOrders = new ApiResponse<>(csvOrderResponse);
                        CsvOrderResponse csvOrderResponse2 = apiResponseCSvOrders.getData();


                        try {

                            if (csvOrderResponse2 != null && csvOrderResponse2.getData() != null && csvOrderResponse2.getData() != null) {
                                // Each row copies the server's fields one by one into a CSV model.
                                // Each setter has its own try block, so one failing field leaves
                                // only that column empty.
                                if (csvOrderResponse2.getData().size() > 0) {


                                    for (int i = 0; i < csvOrderResponse2.getData().size(); i++) {
                                        CsvOrderResponse.OrderCsv orderCsv = csvOrderResponse2.getData().get(i);
                                        NewCsvMainOrdersModel model = null;
                                        try {
                                            model = new NewCsvMainOrdersModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCheque_no(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setShipment_type(orderCsv.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPrice(orderCsv.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges(orderCsv.getOtherCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCourier_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(orderCsv.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_id(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setWeight(orderCsv.getWeight());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCreated_at(orderCsv.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no(orderCsv.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPending_charges(orderCsv.getPendingCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setDelivery_charges(orderCsv.getDeliveryCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReturn_payment(orderCsv.getReturnPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setUpfront_payment(orderCsv.getUpfrontPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // A returned value of 0 means not returned, and any
                                            // other value means returned. createCsv writes these
                                            // as "Pending" and "Received" in the last column.
                                            if (orderCsv.isReturned() == 0) {
                                                model.setIsReturned(false);
                                            } else {
                                                model.setIsReturned(true);
                                            }


                                            newCsvMainOrdersModelList.add(model);
                                            int size = newCsvMainOrdersModelList.size();
                                            // createCsv runs once, after the last row is added, so
                                            // the file always contains the full list. The progress
                                            // dialog is dismissed inside createCsv.
                                            if (i == csvOrderResponse2.getData().size() - 1) {
                                                createCsv();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }

                                    }
                                } else {
                                    // For an empty result, the dialog is dismissed and a toast
                                    // explains that no CSV is produced.
                                    Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            } else {
                                // A 404 is handled the same way as an empty result. A 401 asks the
                                // host to refresh the token and closes the dialog.
                                if (csvOrderResponse2.getCode() == 404) {
                                    Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();

                                } else if (csvOrderResponse2.getCode() == 401) {
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }


                    } else {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                // Network failure: the dialog is closed, then the host is cast to ParentClass
                // outside any try block to show the error.
                progressDialog.dismiss();
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });


    }


    /**
     * Loads one page from the paged return-orders endpoint at currentPage. It replaces arrayList
     * with that page's rows and attaches a new adapter. The page counters are then copied from the
     * reply: for example, current_page 2 with last_page 5 lets the next bottom scroll request page
     * 3.
     */
    private void loadOrdersPagination() {
        isDataSearched = false;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<ReturnOrderResponse> call = apiService.getReturnOrders(SharedPreferenceClass.getValue(DukanToken, ""), startDate, endDate, "1", "0", currentPage);
        call.enqueue(new Callback<ReturnOrderResponse>() {
            @Override
            public void onResponse(Call<ReturnOrderResponse> call, Response<ReturnOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {

                    if (response.isSuccessful()) {


                        ReturnOrderResponse csvOrderResponse = response.body();
                        ApiResponse<ReturnOrderResponse> apiResponseCSvOrders = new ApiResponse<>(csvOrderResponse);
                        ReturnOrderResponse csvOrderResponse2 = apiResponseCSvOrders.getData();

                        try {

                            if (csvOrderResponse2 != null && csvOrderResponse2.getData() != null && csvOrderResponse2.getData().getData() != null) {
                                if (csvOrderResponse2.getData().getData().size() > 0) {

                                    currentPage = csvOrderResponse2.getData().getCurrent_page();
                                    lastPage = csvOrderResponse2.getData().getLast_page();
                                    for (int i = 0; i < csvOrderResponse2.getData().getData().size(); i++) {
                                        OrdersReturn orderCsv = csvOrderResponse2.getData().getData().get(i);
                                        ChequeOrderModel model = null;
                                        try {
                                            model = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCheque_no(orderCsv.getOrder_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                        try {
                                            model.setPrice(orderCsv.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCourier_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(orderCsv.getStatus_id()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no(orderCsv.getOrder_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPayment_mode(orderCsv.getPayment_mode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // A return-received value of 1 marks the row as
                                            // received, and any other value leaves it unreceived.
                                            if (orderCsv.getIs_return_received() == 1) {
                                                model.setIsReceived(true);
                                            } else {
                                                model.setIsReceived(false);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_date(orderCsv.getCreated_at());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setTracking_no(orderCsv.getTracking_no());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            String orderFrom = orderCsv.getOrder_source();
                                            // A null order source marks the row as not a reseller
                                            // order. "1" also sets fromReseller and takes the
                                            // store URL from order_source_name. "2" is a reseller
                                            // order but not from a reseller. Any other value
                                            // leaves the flags at the model's defaults.
                                            if (orderFrom == null) {
                                                model.setResellerOrder(false);
                                            } else {

                                                // order source "0": own order, "1": from a reseller, "2": from another store

                                                try {
                                                    model.setResellerName(orderCsv.getReseller_name());
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                                if (orderFrom.equals("0")) {
                                                    model.setResellerOrder(false);
                                                    model.setFromReseller(false);

                                                } else if (orderFrom.equals("1")) {


                                                    String storeName = "";
                                                    try {
                                                        storeName = orderCsv.getOther_store_business_name();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    model.setStoreUrl(orderCsv.getOrder_source_name());
                                                    model.setFromReseller(true);
                                                    model.setResellerOrder(true);
                                                    model.setStoreNam(storeName);


                                                } else if (orderFrom.equals("2")) {
                                                    String storeName = "";
                                                    try {
                                                        storeName = orderCsv.getOther_store_business_name();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    model.setFromReseller(false);
                                                    model.setResellerOrder(true);
                                                    model.setStoreNam(storeName);
                                                    model.setStoreUrl(orderCsv.getOrder_source_name());

                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setGateway(orderCsv.getGateway_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            arrayList.add(model);
                                            Log.i("size", String.valueOf(i));
                                            int size = arrayList.size();
                                            // The adapter is built only once, when the last row of
                                            // this page has been added. It shows only this page,
                                            // not earlier ones.
                                            if (i == csvOrderResponse2.getData().getData().size() - 1) {
                                                chequeOrdersAdapter = new ReturnOrdersAdapter(arrayList, mActivity, new ordersInterface() {
                                                    @Override
                                                    public void details(int position) {
                                                        isSentToOrderDetails = true;
                                                        ChequeOrderModel chequeOrderModel;

                                                        chequeOrderModel = new ChequeOrderModel();
                                                        String orderNumber = arrayList.get(position).getOrder_no();
                                                        Intent intent = new Intent(mActivity, OrderDetail.class);
                                                        intent.putExtra("id", orderNumber);


                                                    }

                                                    @Override
                                                    public void acceptOrder(String orderId) {

                                                    }

                                                    @Override
                                                    public void cancelOrder(int position) {

                                                    }
                                                }, true);
                                                rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                                rcv.setAdapter(chequeOrdersAdapter);
                                                rcv.setVisibility(View.VISIBLE);
                                                shimmerOrders.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // As in loadOrderStats, a 404 without data shows the empty view
                                // and a 401 asks the host to refresh the token.
                                if (csvOrderResponse2.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);

                                } else if (csvOrderResponse2.getCode() == 401){
                                    ((ParentClass) mActivity).refreshToken(mActivity);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }


                    } else {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ReturnOrderResponse> call, Throwable t) {
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Writes newCsvMainOrdersModelList to a dated CSV file in the public Documents/csv folder,
     * then opens it through previewPdf. The first call without storage permission requests it and
     * returns. onRequestPermissionsResult then calls this method again while
     * isStoragePermissionRequested is still true, so that second call skips the check and tries
     * the write whatever the user chose. Any failure dismisses the progress dialog.
     */
    private void createCsv() {

        if (mActivity != null) {

            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED && !isStoragePermissionRequested) {
                // We don't have permission so prompt the user
                isStoragePermissionRequested = true;
                requestPermissions(
                        PERMISSIONS_STORAGE,
                        1
                );
                return;
            }

            // mkdirs returns without error when the folder already exists, so repeated exports
            // reuse it.
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File subFolder = new File(folder, "csv");
            subFolder.mkdirs();

            try {
                Date currentTime = Calendar.getInstance().getTime();
                // The file name holds only the day, and FileWriter without the append flag
                // truncates. A second export on the same day therefore replaces the first file.
                // This formatter takes the default locale that loadLanguage set.
                String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);

                String fileName = "AllOrdersList_" + (currentDateandTime + ".csv");
                File file = new File(subFolder, fileName);
                try (FileWriter mFileWriter = new FileWriter(file)) {
                    CSVWriter csvWrite = new CSVWriter(mFileWriter);
                    // The header and each data row both have 28 entries in the same order. Adding
                    // or moving a column means editing both arrays together.
                    csvWrite.writeNext(new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight", "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment", "Adjustment Cheque", "Return Status"});

                    for (int i = 0; i <= newCsvMainOrdersModelList.size() - 1; i++) {


                        NewCsvMainOrdersModel model = newCsvMainOrdersModelList.get(i);
                        // Each cheque column starts with the model's own cheque value, and its
                        // paired amount stays empty unless that cheque is non-empty. For example,
                        // upfront cheque "C12" with upfront_paid "500" writes "500" and "C12"; an
                        // empty cheque writes "" for the amount.
                        String pendingChargesCheque = model.getPending_charges_cheque();
                        String pendingCharges = "";
                        String reverseChequeAmount = "", reverseCheque = model.getSecond_upfront_cheque();
                        String upfrontCheque = model.getUpfront_cheque();
                        String upFrontAmount = "";
                        String reserveCheque = model.getReserve_cheque();


                        String reservePayment = "";
                        if (model.getPending_charges_cheque() != null && model.getPending_charges_cheque().length() > 0) {
                            pendingChargesCheque = model.getPending_charges_cheque();
                            try {
                                pendingCharges = model.getPending_charges();
                            } catch (Exception ex) {
                                pendingCharges = "";
                            }
                        }
                        if (model.getSecond_upfront_cheque() != null && model.getSecond_upfront_cheque().length() > 0) {
                            reverseCheque = model.getSecond_upfront_cheque();
                            reverseChequeAmount = model.getReverse_payment();
                        }
                        if (model.getUpfront_cheque() != null && model.getUpfront_cheque().length() > 0) {
                            upfrontCheque = model.getUpfront_cheque();
                            upFrontAmount = model.getUpfront_paid();

                        }

                        if (model.getReserve_cheque() != null && model.getReserve_cheque().length() > 0) {
                            reserveCheque = model.getReserve_cheque();
                            reservePayment = model.getReserve_payment();
                        }

                        String statusString;

                        // The last column reads "Received" when the model's returned flag is true,
                        // and "Pending" otherwise.
                        if (model.getIsReturned()) {
                            statusString = "Received";
                        } else {
                            statusString = "Pending";

                        }

                        csvWrite.writeNext(new String[]{String.valueOf((i + 1)), model.getCreated_at(), model.getOrder_id(), model.getExternal_reference_no(), model.getTracking_no(), model.getGateway(), model.getBuyer_name(), model.getBuyer_number(), model.getDestination(), model.getCourier_status(), model.getPayment_mode(), model.getShipment_type(), model.getWeight(), model.getPrice(), model.getDelivery_charges(), model.getOther_charges(), model.getPayment_terms(), upFrontAmount, upfrontCheque, reservePayment, reserveCheque, model.getReturn_payment(), model.getReverse_cheque(), pendingCharges, pendingChargesCheque, reverseChequeAmount, reverseCheque, statusString});
                        // At the last row the writer is closed, which flushes it, before the file
                        // is opened. try-with-resources then closes the FileWriter again, and a
                        // second close on a closed writer does nothing.
                        if (i == newCsvMainOrdersModelList.size() - 1) {
                            progressDialog.dismiss();
                            csvWrite.close();

                            previewPdf(mActivity, file);


                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Shares the CSV through a content URI from FileProvider. The authority string must match the
     * provider declared for the app, or getUriForFile throws and the exception's message is shown
     * as a toast.
     */
    public void previewPdf(Context context, File file) {

        try {

            Uri photoURI = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", file);


            PackageManager packageManager = mActivity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            // The probe intent carries only the "text/comma-separated-values" type and no data, so
            // it checks whether any installed activity handles CSV viewing.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent1 = new Intent();
                // The grant flags let whichever app the user picks in the chooser read the content
                // URI. Without them, the receiving app could not open the file.
                intent1.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.setDataAndType(photoURI, "text/comma-separated-values");
                Intent intent = Intent.createChooser(intent1, "Open Report");
                startActivity(intent);
            } else {

                // With no CSV handler found, a single named package is tried directly. If it is
                // not installed, startActivity throws ActivityNotFoundException and the toast
                // below asks the user to install a viewer.
                Intent intent2 = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent2.setDataAndType(photoURI, "text/comma-separated-values").setPackage("com.microsoft.office.officehubrow");
                startActivity(intent2);
            }
        } catch (Exception e) {

            if (e instanceof ActivityNotFoundException)
                Toast.makeText(mActivity, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Filters the Firestore-backed adapter, if one exists. The scroll is stopped first so the list
     * does not keep flinging while its contents change.
     */
    private void filter(String text) {


        rcv.stopScroll();

        if (adapter != null) {

            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }
    }

    /**
     * Searches return orders on the server by text, with status "0". It hides the date row and
     * status tabs and shows the cancel icon. Setting isSearchClicked keeps the scroll listener
     * from paging while results are shown.
     */
    private void searchText(String text) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        searchList.clear();
        searchList = new ArrayList<>();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String statusId = "0";
        Call<SearchOrderReturnResponse> call = apiService.searchReturnOrder(SharedPreferenceClass.getValue(DukanToken, ""), statusId, text);
        call.enqueue(new Callback<SearchOrderReturnResponse>() {
            @Override
            public void onResponse(Call<SearchOrderReturnResponse> call, Response<SearchOrderReturnResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    SearchOrderReturnResponse response1 = response.body();
                    ApiResponse<SearchOrderReturnResponse> responseSearchOrder = new ApiResponse<>(response1);
                    SearchOrderReturnResponse searchOrderData = responseSearchOrder.getData();
                    if (searchOrderData.getCode() == 200) {
                        if (searchOrderData.getOrderDetails() != null && searchOrderData.getOrderDetails().size() > 0) {
                            for (int i = 0; i < searchOrderData.getOrderDetails().size(); i++) {
                                OrdersReturn ordersModel = searchOrderData.getOrderDetails().get(i);
                                ChequeOrderModel model = new ChequeOrderModel();
                                model.setPrice(ordersModel.getPrice());
                                try {
                                    model.setOrder_no(ordersModel.getOrder_id());
                                } catch (Exception exception) {
                                    model.setOrder_no("0");
                                }
                                model.setOrder_date(ordersModel.getCreated_at());

                                // The status ID is turned into a string and tested as a substring,
                                // so 11, 110 and 211 all count. Only those rows keep a courier
                                // status.
                                if (String.valueOf(ordersModel.getStatus_id()) != null && String.valueOf(ordersModel.getStatus_id()).contains("11")) {
                                    updatedStatusOnFireStore = ordersModel.getStatus();
                                    model.setCourier_status(updatedStatusOnFireStore);
                                } else {
                                    model.setCourier_status(null);
                                }

                                model.setGateway(ordersModel.getGateway_id());
                                model.setTracking_no(ordersModel.getTracking_no());
                                model.setStatus(String.valueOf(ordersModel.getStatus()));
                                model.setStoreUrl("https://media.example/148811234127245499.jpg");
                                int sizeArray = 0;
                                ArrayList<HashMap<String, String>> items = new ArrayList<>();
                                sizeArray = items.size();


                                try {
                                    String orderFrom = ordersModel.getOrder_source();
                                    if (orderFrom == null) {
                                        model.setResellerOrder(false);
                                    } else {

                                        // order source "0": own order, "1": from a reseller, "2": from another store

                                        try {
                                            model.setResellerName(ordersModel.getReseller_name());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        if (orderFrom.equals("0")) {
                                            model.setResellerOrder(false);
                                            model.setFromReseller(false);

                                        } else if (orderFrom.equals("1")) {


                                            String storeName = "";
                                            try {
                                                storeName = ordersModel.getOther_store_business_name();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setStoreUrl(ordersModel.getOrder_source_name());
                                            model.setFromReseller(true);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(storeName);


                                        } else if (orderFrom.equals("2")) {
                                            String storeName = "";
                                            try {
                                                storeName = ordersModel.getOther_store_business_name();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setFromReseller(false);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(storeName);
                                            model.setStoreUrl(ordersModel.getOrder_source_name());

                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                searchList.add(model);
                                // A new adapter is built and attached after every row, over the
                                // growing searchList. The one left on screen is the one from the
                                // final row, which holds every result.
                                chequeOrdersAdapter = new ReturnOrdersAdapter(searchList, mActivity, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // In this adapter the details callback is a visibility
                                        // signal: 0 shows the list, and 1 shows the empty view.
                                        if (position == 0) {
                                            showNoOrderFound(false);
                                        } else if (position == 1) {
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderId) {
                                        try {

                                            orderId = String.valueOf(orderId);
                                            isSentToOrderDetails = true;

                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                }, true);


                                if (searchList.size() > 0) {
                                    showNoOrderFound(false);
                                    rcv.setVisibility(View.VISIBLE);
                                    rcv.setAdapter(chequeOrdersAdapter);

                                } else {
                                    showNoOrderFound(true);
                                }

                            }
                        }

                    } else if (searchOrderData.getCode() == 401) {
                        try {
                            ((ParentClass) mActivity).refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (searchOrderData.getCode() == 404) {
                        showNoOrderFound(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchOrderReturnResponse> call, Throwable t) {
                try {
                    // progressDialog may be null, or left over from an earlier export, so
                    // dismissing it is wrapped in a try.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ParentClass) mActivity).showError(mActivity, "");

            }
        });


    }

    /**
     * Runs a text search through a Volley POST with every filter in the query string. Rows go into
     * a fresh arrayList. Setting isDataSearched stops scroll pagination until the next list load
     * clears it.
     */
    private void searchTv1(String text) {

        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String url = " https://api.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + text;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // This is a plain substring test on the raw body, not a read of a parsed
                        // status field. Any body containing "200" anywhere goes on to JSON
                        // parsing.
                        if (response.contains("200")) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // This endpoint nests its rows under data.data. loadAllDataForCSV
                                // reads them from a top-level data array instead.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                int length = 0;

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        ChequeOrderModel model = null;
                                        try {
                                            model = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Each (String) cast throws ClassCastException when
                                            // the JSON value has another type, and the
                                            // JSONException handlers do not catch that. The outer
                                            // catch then logs it and stops the loop at that row.
                                            try {
                                                model.setCheque_no((String) jsonObject2.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setPrice((String) jsonObject2.get("price"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setOther_charges((String) jsonObject2.get("other_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                model.setCourier_status((String) jsonObject2.get("courier_status"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setStatus(String.valueOf(jsonObject2.get("status")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setOrder_no((String) jsonObject2.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setWeight(jsonObject2.getString("weight"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setOrder_date((String) jsonObject2.get("created_at"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setTracking_no((String) jsonObject2.get("tracking_no"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setPending_charges((String) jsonObject2.get("pending_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setGateway((String) jsonObject2.get("gateway_id"));
                                            } catch (JSONException e) {
                                                try {
                                                    model.setGateway(String.valueOf((Integer) jsonObject2.get("gateway_id")));
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();


                                            }


                                            arrayList.add(model);
                                            int size = arrayList.size();

                                            if (i == jsonArray.length() - 1) {
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                } else {
                                    // With no rows in the reply, the shimmer and list are hidden
                                    // and the empty view is shown.
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        } else {
                            Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        //display error message

                        try {
                            Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The request sends no extra headers.
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

        };
        // A new request queue is created on each call instead of the shared one. onDestroy's
        // tag-based cancel therefore never reaches this request.
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // This sets a 500 000 ms (500 s) timeout, zero retries and Volley's default backoff
        // multiplier. A slow server is waited on for a long time, but the request is never resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Applies the stored language before any view is built. It needs an attached activity, because
     * it reaches the application context through getActivity(). The shared-preference instance is
     * obtained before the static getValue read, and a missing value comes back as "".
     */
    private void loadLanguage() {
        SharedPreferenceClass spf = SharedPreferenceClass.getInstance(this.getActivity().getApplicationContext());
        String lang = SharedPreferenceClass.getValue("language", "");//Since language is being stored in shared preferences
        setLocale(lang);
    }

    /**
     * The checks run in order and use contains, so any value holding "roman" picks en-PK even if
     * it also holds "ur" or "sd". Anything unmatched, including "", falls back to plain English.
     * Locale.setDefault changes the default for the whole process, which also affects every
     * formatter here built without an explicit locale.
     */
    private void setLocale(String langCode) {
        if (langCode.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (langCode.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (langCode.contains("sd")) {

            Locale locale;
            locale = new Locale("sd", "PK");

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {

            Locale locale = new Locale("en");

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Fetches every order in the date range and selectedStatus through the shared Volley queue,
     * tagged so onDestroy can cancel it. Each row becomes both a ChequeOrderModel in csvList and a
     * CSV model from toCsvRow, and createCsv runs after the last row. A progress dialog blocks the
     * screen and every error path dismisses it with a toast.
     */
    private void loadAllDataForCSV() {

        csvList.clear();
        newCsvMainOrdersModelList.clear();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        String url = " https://api.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // As in searchTv1, success is judged by "200" appearing anywhere in the
                        // raw body. A body without it is reported as a network error.
                        if (response.contains("200")) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                int length = 0;

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        ChequeOrderModel model = null;
                                        try {
                                            model = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            try {
                                                model.setCheque_no((String) jsonObject2.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setShipmentType((String) jsonObject2.get("shipment_type"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                model.setPrice((String) jsonObject2.get("price"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setOther_charges((String) jsonObject2.get("other_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                model.setCourier_status((String) jsonObject2.get("courier_status"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setStatus(String.valueOf(jsonObject2.get("status")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setOrder_no((String) jsonObject2.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setWeight(jsonObject2.getString("weight"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setOrder_date((String) jsonObject2.get("created_at"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setTracking_no((String) jsonObject2.get("tracking_no"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setPending_charges((String) jsonObject2.get("pending_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setOrder_status((String) jsonObject2.get("other_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setDelivery_charges((String) jsonObject2.get("delivery_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setReserve_payment((String) jsonObject2.get("reserve_payment"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setReturn_adjusted((String) jsonObject2.get("return_payment"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setUpfront_payment((String) jsonObject2.get("upfront_payment"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setExternal_reference_no((String) jsonObject2.get("external_reference_no"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                model.setGateway((String) jsonObject2.get("gateway_id"));
                                            } catch (JSONException e) {
                                                try {
                                                    model.setGateway(String.valueOf((Integer) jsonObject2.get("gateway_id")));
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();


                                            }

                                            // The CSV model comes from toCsvRow on the raw JSON,
                                            // independently of the ChequeOrderModel built above. A
                                            // field that failed to cast above can therefore still
                                            // appear in the file.
                                            newCsvMainOrdersModelList.add(toCsvRow(jsonObject2));
                                            csvList.add(model);
                                            int size = csvList.size();

                                            // createCsv runs once, after the final row, so the
                                            // file always contains every collected row.
                                            if (i == jsonArray.length() - 1) {
                                                createCsv();

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                                            break;
                                        }
                                    }
                                } else {

                                    progressDialog.dismiss();
                                    Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();

                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        //display error message

                        try {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

        };
        // Using the shared application queue with this fragment as the tag lets onDestroy cancel
        // the request if the fragment goes away first.
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        stringRequest.setTag(PenfdingReturns.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Builds a CSV row with NewCsvMainOrdersModel.fromPaidOrder, then overwrites three amount
     * fields. optString returns "" for a missing key, so absent amounts become empty cells. The
     * returned flag is forced to false, so these rows always read "Pending" in the last column.
     */
    private NewCsvMainOrdersModel toCsvRow(JSONObject row) {
        NewCsvMainOrdersModel csvRow = NewCsvMainOrdersModel.fromPaidOrder(row);
        csvRow.setUpfront_payment(row.optString("upfront_payment"));
        csvRow.setReserve_payment(row.optString("reserve_payment"));
        csvRow.setPending_charges(row.optString("pending_charges"));
        csvRow.setIsReturned(false);
        return csvRow;
    }

    /**
     * Exports through a POST with form parameters rather than a query string. Each reply row is
     * mapped field by field into a NewCsvMainOrdersModel, and createCsv runs after the last row.
     */
    private void newExcelDownload() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        newCsvMainOrdersModelList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://api.example/api/orders/get_all_paid_order",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.getJSONArray("data");

                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {


                                        JSONObject jsonObject2 = array.getJSONObject(i);
                                        NewCsvMainOrdersModel csvMainOrdersModel = new NewCsvMainOrdersModel();
                                        try {
                                            // Wrapping get in String.valueOf accepts any JSON
                                            // type. A JSON null becomes the text "null", and a
                                            // missing key throws JSONException, which leaves that
                                            // field unset.
                                            csvMainOrdersModel.setGateway_id(String.valueOf(jsonObject2.get("gateway_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setPrice(String.valueOf(jsonObject2.get("price")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setOrder_id(String.valueOf(jsonObject2.get("order_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setTracking_no(String.valueOf(jsonObject2.get("tracking_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            csvMainOrdersModel.setCreated_at(String.valueOf(jsonObject2.get("created_at")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setItems(String.valueOf(jsonObject2.get("items")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setPayment_mode((String.valueOf(jsonObject2.get("payment_mode"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setStatus((String.valueOf(jsonObject2.get("status"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setOrder_status((String.valueOf(jsonObject2.get("order_status"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setCourier_status((String.valueOf(jsonObject2.get("courier_status"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setBuyer_name((String.valueOf(jsonObject2.get("buyer_name"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setLabel_link((String.valueOf(jsonObject2.get("label_link"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setBuyer_number((String.valueOf(jsonObject2.get("buyer_number"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setExternal_reference_no((String.valueOf(jsonObject2.get("external_reference_no"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setFilter_date((String.valueOf(jsonObject2.get("filter_date"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Shipment type is written from shipper_advice here
                                            // and again from shipment_type below. The later write
                                            // wins: shipper_advice "x" with shipment_type "y"
                                            // leaves "y".
                                            csvMainOrdersModel.setShipment_type((String.valueOf(jsonObject2.get("shipper_advice"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setShipper_advice_return_confirm((String.valueOf(jsonObject2.get("shipper_advice_return_confirm"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setShipper_advice_remarks((String.valueOf(jsonObject2.get("shipper_advice_remarks"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setWeight((String.valueOf(jsonObject2.get("weight"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setLoad_sheet_link((String.valueOf(jsonObject2.get("load_sheet_link"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setBulk_label_link((String.valueOf(jsonObject2.get("bulk_label_link"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setShipment_type((String.valueOf(jsonObject2.get("shipment_type"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setDestination((String.valueOf(jsonObject2.get("destination"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setCheque_no((String.valueOf(jsonObject2.get("cheque_no"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setInvoice_number((String.valueOf(jsonObject2.get("invoice_number"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setIs_settled((String.valueOf(jsonObject2.get("is_settled"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setStatus_date((String.valueOf(jsonObject2.get("status_date"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setPaid((String.valueOf(jsonObject2.get("paid"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setTracking_status((String.valueOf(jsonObject2.get("tracking_status"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setUpfront_payment((String.valueOf(jsonObject2.get("upfront_payment"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setReserve_payment((String.valueOf(jsonObject2.get("reserve_payment"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setReverse_payment((String.valueOf(jsonObject2.get("reverse_payment"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setReturn_payment((String.valueOf(jsonObject2.get("return_payment"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setOther_charges((String.valueOf(jsonObject2.get("other_charges"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setDelivery_charges((String.valueOf(jsonObject2.get("delivery_charges"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setPending_charges((String.valueOf(jsonObject2.get("pending_charges"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setUpfront_cheque((String.valueOf(jsonObject2.get("upfront_cheque"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            csvMainOrdersModel.setUpfront_paid((String.valueOf(jsonObject2.get("upfront_paid"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setSecond_upfront_cheque((String.valueOf(jsonObject2.get("second_upfront_cheque"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setReverse_cheque((String.valueOf(jsonObject2.get("reverse_cheque"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setReserve_cheque((String.valueOf(jsonObject2.get("reserve_cheque"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // reserve_payment is read a second time from the same
                                            // key. The field ends up with the same value it
                                            // already held.
                                            csvMainOrdersModel.setReserve_payment((String.valueOf(jsonObject2.get("reserve_payment"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setPending_charges_cheque((String.valueOf(jsonObject2.get("pending_charges_cheque"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setPayment_terms((String.valueOf(jsonObject2.get("payment_terms"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            csvMainOrdersModel.setGateway((String.valueOf(jsonObject2.get("gateway"))));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        newCsvMainOrdersModelList.add(csvMainOrdersModel);
                                        int size = newCsvMainOrdersModelList.size();
                                        // createCsv runs only after the last row is added. Any
                                        // exception from it is logged here rather than ending the
                                        // listener.
                                        if (i == array.length() - 1) {
                                            try {
                                                createCsv();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }


                                    }
                                } else {
                                    // An empty array closes the dialog without a toast or a file.
                                    progressDialog.dismiss();
                                }


                            } catch (Exception exception) {
                                progressDialog.dismiss();
                                exception.printStackTrace();
                            }

                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        //display error message
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // the POST parameters:
                Map<String, String> params = new HashMap();
                // The phone comes from the number field set in onCreateView. The dates are the
                // current range, and the status, csv and os values are fixed.
                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");
                return params;
            }

        };

        // A new queue is built from the application context. The request is therefore untagged and
        // separate from the one onDestroy cancels.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with a pending export continues; other results are ignored.
        // createCsv runs whether or not the permission was granted. The flag is cleared only after
        // that call, so during it the permission prompt is skipped.
        if (requestCode == 1 && isStoragePermissionRequested) {
            createCsv();
            isStoragePermissionRequested = false;
        }
    }


    /**
     * Reruns the whole onResume path: the Firestore query check, the delayed loadOrderStats, the
     * search reset, keyboard hiding and listener registration. The remove-then-add in onResume
     * keeps the scroll listener registered only once.
     */
    public void refresh() {
        try {
            onResume();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}

/*
 * Lists one business's Firestore orders for a date range, 100 at a time, with status tabs,
 * per-status counts for a filter sheet, search by order id, tracking number or external reference,
 * and CSV export. onCreateView binds the views, sets the default range and starts the count
 * queries; onResume then builds query1 if needed and calls loadDate, which fills
 * ordersModelArrayList behind a new NewOrdersAdapter. Reaching the bottom of the list passes
 * lastVisible to loadPagination, and new dates or a sheet choice go through setSelection, which
 * rebuilds query1. Search fills ordersModelArrayListSearch and sets isSearchClicked, which stops
 * pagination until the date-range list is reloaded.
 */
package com.eldetec.digidukaan.Fragments;

import static com.eldetec.digidukaan.utils.AppSignatureHashHelper.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a ParentClass, because both date pickers cast getActivity() to it to
 * format their labels. All state lives in fields that the Firestore callbacks read and write on
 * the main thread, so the order in which requests answer decides what the user sees; the cursor,
 * the displayed list and the adapter are the three pieces a change here must keep in step.
 */
public class orders extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2; the values are not read anywhere else in this class.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Per-status totals filled by loadOrderStats from server-side count queries and handed to
     * OrdersFilterBottomSheet when it opens. Each call resets them to 0 first; deliveryCount is
     * the one total built by adding two query results together, so it depends on that reset to
     * start from 0.
     */
    long allCount, pendingCount, bookedCount, pickedUpCount, deliveryCount, shipperCount,
            returnInCount, returnedCount, deliveredCount, cancelledCount, lostCount;
    private String mParam1, mParam2;
    /**
     * Firestore handle created when the fragment object is constructed. The listing, search,
     * pagination and count queries are all built from it under the path Business/<phone>/orders,
     * so the phone number read from preferences decides which business's orders appear.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RecyclerView rcv;
    HorizontalScrollView hsv;
    EditText search;
    TextView tvSearch;
    TextView txDateStart, txDateEnd;
    /**
     * bAll, bPending, bAccepted, bShipped, bDelivered, bReturned and bCancelled record the
     * highlighted status tab and are read by loadDataStatus to reapply the same filter after a
     * reload. The is...Count flags turn true as each count query answers, success or not, and
     * together gate the filter sheet. isStartSelected and isEndSelected hold back any reload until
     * both date pickers have been used at least once.
     */
    boolean bPending, bAccepted, bShipped, bDelivered, bReturned, bCancelled, isDeliveryCount,
    isAllCount, isPendingCount, isBookedCount, isPickedUpCount, isShipperCount, isReturnInCount,
    isLostCount, isReturnedCount, isDeliveredCount, isCancelledCount, isStartSelected, isEndSelected;
    ImageButton imFil, ibExcel, cancel;
    /**
     * Rows shown by the adapter that loadDate builds. loadDate clears and refills it,
     * loadPagination appends to it and loadDataStatus replaces its contents, so the adapter keeps
     * the same list object and sees new pages through notifyDataSetChanged without being rebuilt.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    /**
     * Rows parsed from the server response in newExcelDownload. createCsv writes one CSV line for
     * each entry in this list, numbering them from 1, and newExcelDownload clears it before each
     * request.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * Rows built by loadAllDataForCSV from up to 10000 Firestore documents of query1; cleared at
     * the start of each such export so rows from an earlier run do not carry over.
     */
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    /**
     * Staging list for loadDataStatus: it is cleared, refilled from the query result, and copied
     * into ordersModelArrayList in one step once the last document has been converted.
     */
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    /**
     * Search results. Each search clears this list and then replaces it with a new ArrayList, so
     * an adapter built by an earlier search keeps its own list object while the new search fills a
     * fresh one.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * rlRed is made visible by setSelection for any sheet position other than 0 and hidden for
     * position 0; rvBottom and pbBottom together form the bottom loading indicator shown while
     * loadPagination waits for a page.
     */
    RelativeLayout noOrderFound, rvDate, rlSpinner, rvBottom, rlRed, down;
    ProgressBar pbBottom;
    /**
     * startDate and endDate are yyyy-MM-dd strings. Queries compare created_at as text against
     * startDate + " 00:00:00" and endDate + " 23:59:59", so a stored value such as "<endDate>
     * 18:30:00" sorts inside the range and the whole end day is included. TotalCod is scratch
     * space used by createCsv for one row at a time.
     */
    String startDate, endDate, num, updatedStatusOnFireStore, number,
            lastMonthFirstDate, lastMonthLastDate, thisMonthFirstDate, thisMonthLastDate,TotalCod,ExtraCharges;
    /**
     * Orders collection for the phone number stored at onCreateView time. onResume builds query1
     * from it and loadOrderStats counts over it; setSelection builds its own local reference
     * instead, from the number stored at that moment.
     */
    CollectionReference collection;
    /**
     * Zero-padded day string built by the date pickers before they assemble yyyy-MM-dd, e.g. day 7
     * becomes "07" and day 23 stays "23".
     */
    private String d1;
    /**
     * Zero-padded month string built the same way, from the picker's 0-based month plus 1, e.g.
     * monthOfYear 2 becomes "03".
     */
    private String m1;
    /**
     * Year, month and day the next DatePickerDialog opens on, copied from a Calendar just before
     * the dialog is created; mMonth is 0-based, as DatePickerDialog expects.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Host activity captured in onAttach and cleared in onDetach. Asynchronous callbacks use it
     * for intents, dialogs and toasts, and several of the toast paths check it for null because a
     * reply can arrive after the fragment has left its activity.
     */
    private Activity mActivity;
    /**
     * Placeholder animation shown while a first page or a search is loading; showNoOrderFound
     * stops and hides it whichever way the load ends.
     */
    ShimmerFrameLayout shimmerOrders;
    Button all, pending, accepted, shipped, delivered, returned, cancelled;
    /**
     * Progress dialog shared by both export paths. Each export creates a new one and stores it
     * here, and whichever method ends the export (createCsv, or one of the failure branches)
     * dismisses the instance currently held in this field.
     */
    ProgressDialog progressDialog;
    /**
     * Kept in a field so the sheet's own callback can dismiss it before setSelection reloads the
     * list for the chosen position.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Replaced rather than reused on every first-page load and every search that finds something.
     * filter, loadPagination and loadDataStatus act on whichever instance is current, and all of
     * them skip their adapter calls while it is still null.
     */
    NewOrdersAdapter adapter;

    /**
     * Puts the list back into its loading state each time the fragment returns to the foreground,
     * then reloads the first page of the current date range. Setting the search text to "" runs
     * the text watcher's empty branch, which clicks the All tab and shows the date row, and the
     * new adapter from loadDate then replaces any search results that were on screen.
     */
    @Override
    public void onResume() {
        search.setText("");
        // The clear button belongs to search mode; hiding it here matches the empty search box set
        // just above.
        cancel.setVisibility(View.GONE);
        rcv.setVisibility(View.GONE);
        // The shimmer stays on screen until loadDate's callback reaches showNoOrderFound, which
        // stops it and shows either the list or the empty view.
        shimmerOrders.startShimmer();
        shimmerOrders.setVisibility(View.VISIBLE);
        // query1 is built on the first resume and rebuilt by setSelection from the range current
        // at that moment; later resumes reuse it. loadAllDataForCSV and loadPagination also
        // depend on it having been set here.
        if (query1 != null) {
            try {
                loadDate( startDate, endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Newest first, with both range filters on created_at, the same field as the ordering,
            // which Firestore requires when a query combines a range filter with orderBy. No limit
            // is set here: loadDate and loadPagination add limit(100), loadAllDataForCSV adds
            // limit(10000), and each of those calls returns a new Query, leaving query1 itself
            // unchanged.
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
            try {
                loadDate(startDate, endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    /**
     * Base listing query without a limit. Because Firestore Query objects are immutable, adding
     * limit or startAfter to it elsewhere never alters this field; only onResume and setSelection
     * assign it.
     */
    Query query1;
    /**
     * Cursor for the next page. It holds the 100th document of a full page and is null when the
     * last page was short, while a page request is in flight, or right after setSelection; the
     * scroll listener asks for more only when it is non-null and search mode is off.
     */
    DocumentSnapshot lastVisible;


    /**
     * Reloads up to 100 orders into ordersModelArrayListAll and copies them into the displayed
     * list, keeping the current adapter, then reapplies the highlighted tab's filter through
     * filter(). With selectedStatus 0 it queries the collection directly with limit(100);
     * otherwise it runs query1 as built, without a limit. On entry both parameters are replaced by
     * the fields startDate and endDate.
     */
    private void loadDataStatus(String startDate, String endDate) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        // The staging list is emptied before the request, so the copy made after the last document
        // holds only this result.
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        startDate = this.startDate;
        endDate = this.endDate;
        // Read again so the collection path follows the phone number stored in preferences right
        // now.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        if (selectedStatus == 0) {
            db.collection("Business/" + number + "/orders/")
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .limit(100)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                HashMap<String, Object> map1 = new HashMap<>();
                                List<HashMap<String, Object>> allData = new ArrayList<>();
                                // With limit(100), the 100th document is the one that sets
                                // lastVisible; a result of fewer than 100 leaves whatever cursor
                                // an earlier load had set.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    map1 = (HashMap<String, Object>) document.getData();
                                    allData.add(map1);
                                    if (list.size() > 99) {
                                        lastVisible = document;
                                    }
                                }
                                Log.d(TAG, list.toString());
                                if (allData.size() > 0) {
                                    for (int i = 0; i < allData.size(); i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                        try {
                                            // order_id may be stored as text or as an integer. The
                                            // String cast throws ClassCastException for a Long,
                                            // and the catch converts it instead, e.g. a stored
                                            // 1024 becomes "1024".
                                            ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                        } catch (Exception e) {
                                            ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                        }

                                        ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                        String status = (String) allData.get(i).get("status");
                                        // Only orders whose status contains "11" carry
                                        // tracking_status and courier_status_id into the row;
                                        // every other order gets null for both fields.
                                        if (status != null && status.contains("11")) {
                                            updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (allData.get(i).containsKey("courier_status_id")) {
                                                    ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);

                                        }
                                        ordersModel.setStatusList((String) allData.get(i).get("status"));
                                        ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                        ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                        int length = test.size();
                                        ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                        if (allData.contains("external_reference_no")) {
                                            ordersModel.setExternalRef((String) allData.get(i).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }
                                        if (allData.contains("payment_status")) {
                                            if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (allData.contains("name")) {
                                            ordersModel.setCustomerName((String) allData.get(i).get("name"));
                                        }
                                        if (allData.contains("phone")) {
                                            ordersModel.setCustomerPhone((String) allData.get(i).get("phone"));
                                        }
                                        ordersModelArrayListAll.add(ordersModel);
                                        // True once, after the last document, so the displayed
                                        // list is swapped, the adapter notified and the filter
                                        // reapplied a single time rather than once per row.
                                        if (i == allData.size() - 1) {

                                            ordersModelArrayList.clear();
                                            ordersModelArrayList.addAll(ordersModelArrayListAll);
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            // Cleared after a reload; the adapter callbacks set it
                                            // to true just before opening OrderDetail.
                                            isSentToOrderDetails = false;
                                            // Reapplies the tab that was highlighted before the
                                            // reload, using these codes: All "10", accepted "1",
                                            // pending "0", shipped "3", delivered "5", returned
                                            // "11", cancelled "2". When no flag is true no filter
                                            // call is made and the adapter shows the full list.
                                            if (bAll) {
                                                filter("10");
                                            } else if (bAccepted) {
                                                filter("1");
                                            } else if (bPending) {
                                                filter("0");
                                            } else if (bShipped) {
                                                filter("3");
                                            } else if (bDelivered) {
                                                filter("5");
                                            } else if (bReturned) {
                                                filter("11");
                                            } else if (bCancelled) {
                                                filter("2");
                                            }
                                        }


                                    }
                                } else {
                                    // An empty result stops the shimmer and shows the empty view
                                    // through showNoOrderFound.
                                    showNoOrderFound(true);
                                }
                            }
                        }
                    });
        } else {
            // query1 has no limit, so this branch converts every order in the date range before
            // displaying any of them.
            if (query1 != null) {
                query1.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            HashMap<String, Object> map1 = new HashMap<>();
                            List<HashMap<String, Object>> allData = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                map1 = (HashMap<String, Object>) document.getData();
                                allData.add(map1);
                                // With no limit here, every document from the 100th onwards
                                // overwrites lastVisible, so for a result of 100 or more it ends
                                // on the last document returned.
                                if (list.size() > 99) {
                                    lastVisible = document;
                                }
                            }
                            Log.d(TAG, list.toString());
                            if (allData.size() > 0) {

                                for (int i = 0; i < allData.size(); i++) {
                                    OrdersModel ordersModel = new OrdersModel();
                                    ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                    try {
                                        ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                    } catch (Exception e) {
                                        ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                    }
                                    ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                    String status = (String) allData.get(i).get("status");
                                    if (status != null && status.contains("11")) {
                                        updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                        try {
                                            if (allData.get(i).containsKey("courier_status_id")) {
                                                ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ordersModel.setTrackingStatus(null);
                                        ordersModel.setNewTrackingStatus(null);

                                    }
                                    ordersModel.setStatusList((String) allData.get(i).get("status"));
                                    ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                    ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                    int length = test.size();
                                    ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                    if (allData.contains("external_reference_no")) {
                                        ordersModel.setExternalRef((String) allData.get(i).get("external_reference_no"));
                                    } else {
                                        ordersModel.setExternalRef("N/A");
                                    }
                                    if (allData.contains("payment_status")) {
                                        if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                            ordersModel.setPaymentType("COD");
                                        } else {
                                            ordersModel.setPaymentType("Online");
                                        }
                                    } else {
                                        ordersModel.setPaymentType("COD");
                                    }
                                    if (allData.contains("payment_status")) {
                                        if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                            ordersModel.setPaymentType("COD");
                                        } else {
                                            ordersModel.setPaymentType("Online");
                                        }
                                    } else {
                                        ordersModel.setPaymentType("COD");
                                    }
                                    if (allData.contains("name")) {
                                        ordersModel.setCustomerName((String) allData.get(i).get("name"));
                                    }
                                    if (allData.contains("phone")) {
                                        ordersModel.setCustomerPhone((String) allData.get(i).get("phone"));
                                    }
                                    ordersModelArrayListAll.add(ordersModel);
                                    // Same single-shot swap as the status-0 branch: copy the
                                    // staged rows, notify, then reapply the highlighted tab's
                                    // filter.
                                    if (i == allData.size() - 1) {
                                        ordersModelArrayList.clear();
                                        ordersModelArrayList.addAll(ordersModelArrayListAll);

                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        isSentToOrderDetails = false;
                                        if (bAll) {
                                            filter("10");
                                        } else if (bAccepted) {
                                            filter("1");
                                        } else if (bPending) {
                                            filter("0");
                                        } else if (bShipped) {
                                            filter("3");
                                        } else if (bDelivered) {
                                            filter("5");
                                        } else if (bReturned) {
                                            filter("11");
                                        } else if (bCancelled) {
                                            filter("2");
                                        }
                                    }


                                }
                            } else {
                                showNoOrderFound(true);
                            }
                        }

                    }
                });

            }
        }
    }

    /**
     * Caches the host activity for the asynchronous callbacks that build intents, dialogs and
     * toasts. onDetach clears it again, and the toast paths that can run late check it before use.
     */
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

    public orders() {
        // Required empty public constructor
    }

    /**
     * Factory that stores both strings in the argument Bundle. The framework restores arguments
     * when it re-creates the fragment, which constructor parameters would not survive; this is
     * also why the empty public constructor must stay.
     */
    public static orders newInstance(String param1, String param2) {
        orders fragment = new orders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads back the two arguments set by newInstance; a fragment created without arguments leaves
     * both fields null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    View rootView;

    /**
     * Inflates the layout, binds the views and their listeners, sets the default date range and
     * starts the per-status counts. No orders are loaded here: onResume does that afterwards and
     * relies on this method having assigned rcv, shimmerOrders, search, cancel and collection.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before inflation, so the locale set by setLocale is already in the resource
        // configuration when the layout's text is resolved.
        loadLanguage();
        rootView = inflater.inflate(R.layout.fragment_orders, container, false);
        rlSpinner = rootView.findViewById(R.id.rlSpinner);
        ibExcel = rootView.findViewById(R.id.excel);
        imFil = rootView.findViewById(R.id.fil);
        down = rootView.findViewById(R.id.down);
        // The spreadsheet button exports through the server endpoint in newExcelDownload; the
        // separate down button builds its rows from Firestore in loadAllDataForCSV instead.
        ibExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newExcelDownload();
            }
        });
        // The filter icon forwards its click to the spinner row, so both obey the same rule of
        // waiting for every count before the sheet opens.
        imFil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlSpinner.performClick();
            }
        });
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the filter sheet opens only once every status count has been loaded
                if (
                        isAllCount && isPendingCount
                                && isBookedCount &&
                                isPickedUpCount
                                && isDeliveryCount &&
                                isShipperCount &&
                                isReturnInCount
                                && isReturnedCount
                                && isDeliveredCount
                                && isCancelledCount
                                && isLostCount
                ) {
                    // The sheet receives the eleven counts and the current selectedStatus. Its
                    // callback hands back a position, and dismissing the sheet before setSelection
                    // returns the screen to the list while the new first page loads.
                    bottomSheet = new OrdersFilterBottomSheet(
                            mActivity, allCount, pendingCount,
                            shipperCount, deliveredCount, returnInCount,
                            returnedCount, bookedCount, deliveryCount,
                            cancelledCount, pickedUpCount,
                            selectedStatus, lostCount,
                            new singleAction() {
                                @Override
                                public void check(int position) {
                                    bottomSheet.dismiss();
                                    setSelection(position);
                                }
                            }
                    );
                    bottomSheet.show(getChildFragmentManager(),
                            "OrdersFilterBottomSheet");
                } else {
                    if (mActivity != null) {
                        // Counts are still arriving. loadOrderStats sets each flag on success, on
                        // failure and when building its query throws, so this message stops once
                        // every count query has answered.
                        Toast.makeText(mActivity, "Please wait...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Phone number from preferences. It names the business collection in the Firestore paths
        // and is sent as the phone parameter of the server export.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        pbBottom = rootView.findViewById(R.id.pbBottom);
        rvBottom = rootView.findViewById(R.id.rvBottom);
        all = rootView.findViewById(R.id.all);
        pending = rootView.findViewById(R.id.pending);
        accepted = rootView.findViewById(R.id.accepted);
        shipped = rootView.findViewById(R.id.shipped);
        hsv = rootView.findViewById(R.id.Hsv);
        // Firestore-based export; an exception thrown while starting it is printed instead of
        // ending the click handler, so the screen stays usable.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    loadAllDataForCSV();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        delivered = rootView.findViewById(R.id.delivered);
        returned = rootView.findViewById(R.id.returned);
        rvDate = rootView.findViewById(R.id.rvDate);
        cancelled = rootView.findViewById(R.id.cancelled);

        rlRed = rootView.findViewById(R.id.rlRed);
        // Highlights All, greys the other six tabs, records the choice in the flags for
        // loadDataStatus and passes "10" to the adapter's filter. The text watcher and the cancel
        // button reach this handler through performClick.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bAll = true;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                all.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));

                filter("10");
            }
        });
        // Same pattern as All with filter code "0". Here filter runs before the flags and colours
        // change, which gives the same result because filter reads neither.
        pending.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filter("0");
                bAll = false;
                bPending = true;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                pending.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                pending.setTextColor(Color.parseColor("#ffffff"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });
        // Accepted tab: filter code "1", then the flags and colours are set so that only this tab
        // is highlighted.
        accepted.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filter("1");
                bAll = false;
                bPending = false;
                bAccepted = true;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                accepted.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                accepted.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });
        // Shipped tab: filter code "3", with the same flag and colour reset for the other tabs.
        shipped.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filter("3");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = true;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                shipped.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                shipped.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });
        // Delivered tab: filter code "5", with the same flag and colour reset for the other tabs.
        delivered.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filter("5");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = true;
                bReturned = false;
                bCancelled = false;
                delivered.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                delivered.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });
        // Returned tab: this button passes filter code "12" and sets bReturned, leaving the other
        // flags false.
        returned.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filter("12");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = true;
                bCancelled = false;
                returned.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                returned.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });
        // Cancelled tab: filter code "2", with the same flag and colour reset for the other tabs.
        cancelled.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filter("2");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = true;
                cancelled.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                cancelled.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));
            }
        });

        txDateStart = rootView.findViewById(R.id.tvStart);
        shimmerOrders = rootView.findViewById(R.id.shimmerOrders);
        tvSearch = rootView.findViewById(R.id.tvSearch);
        cancel = rootView.findViewById(R.id.cancel);
        txDateEnd = rootView.findViewById(R.id.tvEnd);
        noOrderFound = rootView.findViewById(R.id.no);
        search = rootView.findViewById(R.id.search);
        // yyyy-MM-dd formatter in the default locale, which setLocale may have changed; it is used
        // only for the month boundary strings further down. endDate uses a Locale.US formatter
        // instead, so the query strings do not depend on the chosen language.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Fixed default start used until the user picks one. chooseDateStart treats this exact
        // string as "nothing chosen yet" and opens its picker on today instead.
        startDate = "2020-12-01";
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Built once from the stored phone number. loadOrderStats, called just below, needs this
        // reference and both dates to be set already, which is why the assignments come first.
        collection = db.collection("Business/" + num + "/orders");
        Date c = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // End of the default range is today, formatted with Locale.US as yyyy-MM-dd.
        endDate = df.format(c);
        // Starts the count queries for the default range so the filter sheet can open as soon as
        // they answer, independently of the list load that onResume starts.
        loadOrderStats();

        // Leaves search mode: hides the keyboard, selects All, empties the box, restores the date
        // row, search button and status tabs, and reloads the date-range list through setSelection
        // with the current sheet position.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getActivity().getCurrentFocus();
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                all.performClick();
                // setText(null) also fires the text watcher's empty branch, which clicks All a
                // second time; both clicks only refilter the current adapter and change no data.
                search.setText(null);
                isSearchClicked = false;
                rvDate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.VISIBLE);
                isSearchClicked = false;
                rcv.setVisibility(View.GONE);
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                // setSelection rebuilds query1 and clears the cursor, so pagination starts again
                // from the first page of the range.
                setSelection(selectedStatus);
            }
        });
        // Hides the keyboard and runs searchTv1 for any non-empty text; an empty box does nothing.
        // When no view has focus a new View is created only to supply a window token to
        // hideSoftInputFromWindow.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = mActivity.getCurrentFocus();
                if (view == null) {
                    view = new View(mActivity);
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String searchText = search.getText().toString();
                if (searchText != null && searchText.length() > 0) {
                    searchTv1(searchText);

                }
            }
        });
        try {
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME "search" action
                    if (actionId == 3) {
                        tvSearch.performClick();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Typing shows the clear button. Emptying the box selects All and shows the date row
        // without reloading anything; the date-range list itself comes back through the cancel
        // button, onResume or a date change.
        search.addTextChangedListener(new TextWatcher() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    all.performClick();
                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Bound after the listeners above but before anything can scroll or load, since onResume,
        // loadDate and the scroll listener all use it.
        rcv = rootView.findViewById(R.id.rcv);
        // Fires for any scroll change in the view tree. A page is fetched only when search mode is
        // off, the list cannot scroll further down and lastVisible is set; loadPagination clears
        // lastVisible at once, so the burst of events a fling produces requests one page, not
        // several.
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                if (!isSearchClicked) {
                    // reached the bottom: load the next page
                    if (rcv.canScrollVertically(1)) {
                    } else {

                        try {
                            if (lastVisible != null) {

                                loadPagination(lastVisible, startDate, endDate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (rcv.canScrollVertically(-1)) {

                    }
                }
            }
        });
        // Builds first-day and last-day strings for this month and last month. getActualMaximum
        // gives the real length of the month, e.g. 28 or 29 for February and 31 for a 31-day
        // month, so the last-day string is always a valid date.
        Calendar thisMonthCalendar = Calendar.getInstance();
        thisMonthCalendar.add(Calendar.MONTH, 0);
        thisMonthCalendar.set(Calendar.DATE, 1);
        thisMonthFirstDate = dateFormat.format(thisMonthCalendar.getTime());
        thisMonthCalendar.set(Calendar.DATE, thisMonthCalendar.getActualMaximum(Calendar.DATE));
        thisMonthLastDate = dateFormat.format(thisMonthCalendar.getTime());
        Calendar lastMonthCalendar = Calendar.getInstance();
        // The month is moved back before the day is set to 1. Moving back from day 31 clamps to
        // the previous month's last day, and setting day 1 afterwards lands on that month's first
        // day in every case.
        lastMonthCalendar.add(Calendar.MONTH, -1);
        lastMonthCalendar.set(Calendar.DATE, 1);
        lastMonthFirstDate = dateFormat.format(lastMonthCalendar.getTime());
        lastMonthCalendar.set(Calendar.DATE, lastMonthCalendar.getActualMaximum(Calendar.DATE));
        lastMonthLastDate = dateFormat.format(lastMonthCalendar.getTime());
        LinearLayout linearLayoutStart = rootView.findViewById(R.id.linearStart);
        LinearLayout linearLayoutEnd = rootView.findViewById(R.id.linearEnd);
        // Each half of the date row opens its own picker; the list and counts reload only after
        // both halves have been picked at least once.
        linearLayoutEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();


            }
        });
        linearLayoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();


            }
        });

        String dateStart = txDateStart.getText().toString();
        String dateEnd = txDateStart.getText().toString();


        return rootView;
    }

    /**
     * Builds the CSV export from the server rather than from Firestore. It POSTs the business
     * phone and the current date range, parses the "data" array into NewCsvMainOrdersModel rows,
     * and calls createCsv once the last row is parsed. The dialog cannot be cancelled by the user.
     * It is dismissed by createCsv, by an empty array, by a parse failure, by a response without
     * the success code or by a Volley error.
     */
    private void newExcelDownload() {
        // Built on getActivity() rather than mActivity. Both export paths end at createCsv or at a
        // failure branch, and each of those dismisses whatever dialog this field holds at that
        // moment.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Cleared first so rows from an earlier export never reach the new file.
        newCsvMainOrdersModelList.clear();
        StringRequest request = new StringRequest(
                Request.Method.POST, " https://api.shop.example/api/orders/getAllOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is detected by the text "200" appearing anywhere in the body;
                        // the JSON is parsed only after that check, and any other body just
                        // dismisses the dialog.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObjectRoot = new JSONObject(response);
                                // getJSONArray throws JSONException when "data" is missing or is
                                // not an array; the outer catch then dismisses the dialog and no
                                // file is written.
                                JSONArray jsonArray = jsonObjectRoot.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    // Each field is read in its own try, so a missing key skips
                                    // only that field. jsonObject.get throws for a missing key,
                                    // while a JSON null comes back as JSONObject.NULL, which
                                    // String.valueOf turns into the text "null" rather than an
                                    // empty string.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                        try {
                                            newCsvMainOrdersModel.setGateway_id(String.valueOf(jsonObject.get("gateway_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPrice(String.valueOf(jsonObject.get("price")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setOrder_id(String.valueOf(jsonObject.get("order_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setTracking_no(String.valueOf(jsonObject.get("tracking_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setCreated_at(String.valueOf(jsonObject.get("created_at")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setItems(String.valueOf(jsonObject.get("items")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPayment_mode(String.valueOf(jsonObject.get("payment_mode")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setStatus(String.valueOf(jsonObject.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setOrder_status(String.valueOf(jsonObject.get("order_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setCourier_status(String.valueOf(jsonObject.get("courier_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setBuyer_name(String.valueOf(jsonObject.get("buyer_name")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setLabel_link(String.valueOf(jsonObject.get("label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setBuyer_number(String.valueOf(jsonObject.get("buyer_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setExternal_reference_no(String.valueOf(jsonObject.get("external_reference_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setFilter_date(String.valueOf(jsonObject.get("filter_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // shipment_type is first set from shipper_advice here
                                            // and then again from shipment_type further down. The
                                            // later value wins, and the shipper_advice value stays
                                            // only when shipment_type is absent and its get
                                            // throws.
                                            newCsvMainOrdersModel.setShipment_type(String.valueOf(jsonObject.get("shipper_advice")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setShipper_advice_return_confirm(String.valueOf(jsonObject.get("shipper_advice_return_confirm")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setShipper_advice_remarks(String.valueOf(jsonObject.get("shipper_advice_remarks")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setWeight(String.valueOf(jsonObject.get("weight")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setLoad_sheet_link(String.valueOf(jsonObject.get("load_sheet_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setBulk_label_link(String.valueOf(jsonObject.get("bulk_label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setShipment_type(String.valueOf(jsonObject.get("shipment_type")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setDestination(String.valueOf(jsonObject.get("destination")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setCheque_no(String.valueOf(jsonObject.get("cheque_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setInvoice_number(String.valueOf(jsonObject.get("invoice_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setIs_settled(String.valueOf(jsonObject.get("is_settled")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setStatus_date(String.valueOf(jsonObject.get("status_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPaid(String.valueOf(jsonObject.get("paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setTracking_status(String.valueOf(jsonObject.get("tracking_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setUpfront_payment(String.valueOf(jsonObject.get("upfront_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReverse_payment(String.valueOf(jsonObject.get("reverse_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReturn_payment(String.valueOf(jsonObject.get("return_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setOther_charges(String.valueOf(jsonObject.get("other_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setDelivery_charges(String.valueOf(jsonObject.get("delivery_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPending_charges(String.valueOf(jsonObject.get("pending_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setUpfront_cheque(String.valueOf(jsonObject.get("upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setUpfront_paid(String.valueOf(jsonObject.get("upfront_paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setSecond_upfront_cheque(String.valueOf(jsonObject.get("second_upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReverse_cheque(String.valueOf(jsonObject.get("reverse_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReserve_cheque(String.valueOf(jsonObject.get("reserve_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPending_charges_cheque(String.valueOf(jsonObject.get("pending_charges_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPayment_terms(String.valueOf(jsonObject.get("payment_terms")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setGateway(String.valueOf(jsonObject.get("gateway")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                        // createCsv runs once, after the final row has been added,
                                        // so the file receives every parsed row; an exception from
                                        // it is printed and does not reach the outer catch.
                                        if (i == jsonArray.length() - 1) {
                                            try {
                                                createCsv();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                } else {
                                    // An empty data array ends the export with the dialog
                                    // dismissed and no file created.
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network failures, timeouts and HTTP error statuses arrive here. The dialog is
            // dismissed and Volley's message is shown; any exception raised while doing so, such
            // as from a missing activity, is printed instead of thrown.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            // Sent as form fields of the POST body: the business phone, the current start and end
            // dates as yyyy-MM-dd, and fixed values for status_id, csv and os. The dates are read
            // when Volley builds the body, so they are the ones current at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(getActivity());
        // A 500000 ms socket timeout, zero retries and a backoff multiplier of 1: a slow export is
        // waited out once rather than sent again, which would ask the server to build the same
        // export twice.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1);
        request.setRetryPolicy(policy);
        // Caching is off so each export fetches the current data from the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Converts a date string between two SimpleDateFormat patterns using the default locale, which
     * setLocale may have changed, so month names follow the chosen language. Input that fails to
     * parse is returned as given and the failure is only logged.
     */
    public String dateFormat(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat sdfInput = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat sdfOutput = new SimpleDateFormat(outputFormat, Locale.getDefault());
        Date date;
        String dateString = inputDate;

        try {
            date = sdfInput.parse(inputDate);
            if (date != null) {
                dateString = sdfOutput.format(date);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }

        return dateString;
    }

    /**
     * Runs query1 with limit(10000) and turns each document into an OrdersModel in
     * ordersModelArrayListCSV, with export-oriented values: weight gains a " Kg" suffix, a missing
     * or "N/A" reference becomes empty, and tracking number, customer number and courier status
     * accept text or integers. After the last document it calls createCsv; an empty or failed
     * result shows a Toast and dismisses the dialog.
     */
    private void loadAllDataForCSV() {
        ordersModelArrayListCSV.clear();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // query1 must already exist; onResume creates it before the user can reach the download
        // button. limit returns a new Query, so query1 stays unlimited for paging.
        query1.limit(10000)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            HashMap<String, Object> map1 = new HashMap<>();
                            List<HashMap<String, Object>> allData = new ArrayList<>();
                            // Unlike the paging loads, this loop leaves lastVisible alone, so an
                            // export does not disturb the scroll cursor of the visible list.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                map1 = (HashMap<String, Object>) document.getData();
                                allData.add(map1);
                            }
                            Log.d(TAG, list.toString());
                            if (allData.size() > 0) {
                                for (int i = 0; i < allData.size(); i++) {
                                    OrdersModel ordersModel = new OrdersModel();
                                    ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                    try {
                                        ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                    } catch (Exception e) {
                                        ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                    }
                                    try {
                                        // A stored "2.5" becomes "2.5 Kg". A missing weight, or
                                        // one whose String cast throws, leaves the empty string,
                                        // so the row still gets a value.
                                        String weight = "";
                                        if (allData.get(i).containsKey("weight")) {
                                            try {
                                                weight = (String) allData.get(i).get("weight");
                                                weight = weight + " Kg";
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        ordersModel.setWeight(weight);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                    String status = (String) allData.get(i).get("status");
                                    if (status != null && status.contains("11")) {
                                        updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                        try {
                                            if (allData.get(i).containsKey("courier_status_id")) {
                                                ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                            }
                                        } catch (Exception e) {
                                            // When courier_status_id is not text the String cast
                                            // throws and the value is re-read as a Long, e.g. a
                                            // stored 13 becomes "13".
                                            ordersModel.setNewTrackingStatus(String.valueOf((Long) allData.get(i).get("courier_status_id")));
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ordersModel.setTrackingStatus(null);
                                        ordersModel.setNewTrackingStatus(null);

                                    }
                                    ordersModel.setStatusList((String) allData.get(i).get("status"));
                                    ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                    ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                    int length = test.size();
                                    ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                    // The on-screen rows show "N/A" for a missing reference, while
                                    // export rows leave the cell empty for a missing key, a null
                                    // value or the stored text "N/A".
                                    if (allData.get(i).containsKey("external_reference_no")) {
                                        String ref = (String) allData.get(i).get("external_reference_no");
                                        if (ref != null && !ref.equals("N/A")) {
                                            ordersModel.setExternalRef(ref);
                                        } else {
                                            ordersModel.setExternalRef("");
                                        }
                                    } else {
                                        ordersModel.setExternalRef("");
                                    }
                                    // payment_status "1" gives "COD", any other value gives
                                    // "Online", and a missing field gives "COD".
                                    if (allData.get(i).containsKey("payment_status")) {
                                        if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                            ordersModel.setPaymentType("COD");
                                        } else {
                                            ordersModel.setPaymentType("Online");
                                        }
                                    } else {
                                        ordersModel.setPaymentType("COD");
                                    }
                                    if (allData.get(i).containsKey("payment_status")) {
                                        if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                            ordersModel.setPaymentType("COD");
                                        } else {
                                            ordersModel.setPaymentType("Online");
                                        }
                                    } else {
                                        ordersModel.setPaymentType("COD");
                                    }
                                    if (allData.get(i).containsKey("name")) {
                                        ordersModel.setCustomerName((String) allData.get(i).get("name"));
                                    }
                                    // The customer number comes from the "number" field, first as
                                    // text and, if that cast throws, as a Long; when both fail the
                                    // phone is left unset for that row.
                                    if (allData.get(i).containsKey("number")) {
                                        try {
                                            ordersModel.setCustomerPhone((String) allData.get(i).get("number"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            try {
                                                ordersModel.setCustomerPhone(String.valueOf((Long) allData.get(i).get("number")));
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            }
                                        }
                                    }
                                    // A missing tracking number is written as "N/A"; a numeric one
                                    // is converted through Long, e.g. 4455 becomes "4455".
                                    if (allData.get(i).containsKey("trackingNumber")) {
                                        try {
                                            ordersModel.setTrackingNum((String) allData.get(i).get("trackingNumber"));
                                        } catch (Exception e) {
                                            ordersModel.setTrackingNum(String.valueOf((Long) allData.get(i).get("trackingNumber")));
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ordersModel.setTrackingNum("N/A");
                                    }
                                    ordersModelArrayListCSV.add(ordersModel);
                                    // createCsv is called once, after the last document has been
                                    // converted.
                                    if (i == allData.size() - 1) {
                                        try {
                                            createCsv();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // An empty result and a failed query end the same way: a Toast and
                                // a dismissed dialog, with no file written.
                                Toast.makeText(mActivity, "No order found", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(mActivity, "No order found", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Position last chosen in the filter sheet, starting at 0. setSelection stores it and shows
     * rlRed for anything but 0; it is passed back to the sheet when it opens, and loadDataStatus
     * uses it to pick between its two queries.
     */
    int selectedStatus = 0;

    /**
     * Forwards a status code to the adapter's Filter, which filters asynchronously and publishes
     * its result later on the main thread. stopScroll first halts any fling before the contents
     * change. Nothing happens before the first adapter exists.
     */
    private void filter(String s) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(s);
        }
    }

    private void loadData(int status) {

    }

    /**
     * Looks up one query string by exact match in up to three steps: the document whose id equals
     * it; if none, documents whose trackingNumber equals it, of which only the first is shown; if
     * none, documents whose external_reference_no equals it. Each hit builds a new
     * NewOrdersAdapter over ordersModelArrayListSearch and sets it on rcv.
     */
    private void searchText(String query) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        // Stops the scroll listener from paging the date-range query underneath the search
        // results.
        isSearchClicked = true;
        tvSearch.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        // Cleared and then replaced by a new list, so an adapter from a previous search keeps the
        // old list object and the new adapter gets a fresh one.
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        // look up by document id first, then by tracking number, then by external reference
        db.document("Business/" + number + "/orders/" + query)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                OrdersModel ordersModel = new OrdersModel();
                                ordersModel.setPriceList((String) document.get("amount"));
                                try {
                                    ordersModel.setOrderNumberList((String) document.get("order_id"));
                                } catch (Exception e) {
                                    ordersModel.setOrderNumberList(String.valueOf((Long) document.get("order_id")));
                                }

                                ordersModel.setDateList((String) document.get("created_at"));
                                String status = (String) document.get("status");
                                if (status.contains("11")) {
                                    updatedStatusOnFireStore = (String) document.get("tracking_status");
                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                } else {
                                    ordersModel.setTrackingStatus(null);
                                }
                                ordersModel.setStatusList((String) document.get("status"));
                                ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) document.get("items");
                                int length = test.size();
                                ordersModel.setItemCountList((String) document.get("products_count"));
                                ordersModelArrayListSearch.add(ordersModel);
                                // A new adapter for the result. Its details callback toggles the
                                // empty view with 0 or 1, and acceptOrder opens OrderDetail with
                                // the order id in the "id" extra, setting isSentToOrderDetails
                                // first.
                                adapter = new NewOrdersAdapter(mActivity,
                                        ordersModelArrayListSearch, new ordersInterface() {
                                    @Override
                                    public void details(int i) {
                                        if (i == 0) {
                                            showNoOrderFound(false);
                                        } else if (i == 1) {
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderId) {
                                        try {
                                            String orderId2 = String.valueOf(orderId);
                                            isSentToOrderDetails = true;
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderId2);
                                            startActivity(intent);
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void cancelOrder(int i) {

                                    }
                                }, false);
                                if (ordersModelArrayListSearch.size() > 0) {
                                    showNoOrderFound(false);

                                    // Setting the adapter is what replaces the previous list on
                                    // screen; showNoOrderFound just above has already made rcv
                                    // visible and stopped the shimmer.
                                    rcv.setAdapter(adapter);
                                } else {
                                    showNoOrderFound(true);

                                }

                            } else {
                                db.collection("Business/" + number + "/orders")
                                        .whereEqualTo("trackingNumber", query)
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    QuerySnapshot snapshot = task.getResult();
                                                    // Only the first matching document is shown, even
                                                    // when several orders share the tracking number.
                                                    if (snapshot.size() > 0) {
                                                        DocumentSnapshot document = snapshot.getDocuments().get(0);
                                                        if (document != null && document.exists()) {
                                                            OrdersModel ordersModel = new OrdersModel();
                                                            ordersModel.setPriceList((String) document.get("amount"));
                                                            try {
                                                                ordersModel.setOrderNumberList((String) document.get("order_id"));
                                                            } catch (Exception e) {
                                                                ordersModel.setOrderNumberList(String.valueOf((Long) document.get("order_id")));
                                                            }

                                                            ordersModel.setDateList((String) document.get("created_at"));
                                                            String status = (String) document.get("status");
                                                            if (status.contains("11")) {
                                                                updatedStatusOnFireStore = (String) document.get("tracking_status");
                                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                            } else {
                                                                ordersModel.setTrackingStatus(null);
                                                            }
                                                            ordersModel.setStatusList((String) document.get("status"));
                                                            ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                            ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) document.get("items");
                                                            int length = test.size();
                                                            ordersModel.setItemCountList((String) document.get("products_count"));
                                                            ordersModelArrayListSearch.add(ordersModel);
                                                            adapter = new NewOrdersAdapter(mActivity,
                                                                    ordersModelArrayListSearch, new ordersInterface() {
                                                                @Override
                                                                public void details(int i) {
                                                                    if (i == 0) {
                                                                        showNoOrderFound(false);
                                                                    } else if (i == 1) {
                                                                        showNoOrderFound(true);
                                                                    }
                                                                }

                                                                @Override
                                                                public void acceptOrder(String orderId) {
                                                                    try {
                                                                        String orderId2 = String.valueOf(orderId);
                                                                        isSentToOrderDetails = true;
                                                                        Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                        intent.putExtra("id", orderId2);
                                                                        startActivity(intent);
                                                                    } catch (Exception e) {

                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void cancelOrder(int i) {

                                                                }
                                                            }, false);
                                                            if (ordersModelArrayListSearch.size() > 0) {
                                                                rcv.setAdapter(adapter);
                                                                showNoOrderFound(false);

                                                            } else {
                                                                showNoOrderFound(true);
                                                            }
                                                        }
                                                    } else {
                                                        // Reached when no document has this exact tracking
                                                        // number; the last exact-match step, on
                                                        // external_reference_no.
                                                        db.collection("Business/" + number + "/orders")
                                                                .whereEqualTo("external_reference_no", query)
                                                                .get()
                                                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                                        if (task.isSuccessful()) {
                                                                            List<String> list = new ArrayList<>();
                                                                            HashMap<String, Object> map1 = new HashMap<>();
                                                                            List<HashMap<String, Object>> allData = new ArrayList<>();
                                                                            for (QueryDocumentSnapshot document : task.getResult()) {
                                                                                list.add(document.getId());
                                                                                map1 = (HashMap<String, Object>) document.getData();
                                                                                allData.add(map1);
                                                                                // Each document overwrites lastVisible. Paging stays
                                                                                // off in search mode, and the next first-page load
                                                                                // or setSelection replaces the cursor before it can
                                                                                // be used.
                                                                                lastVisible = document;
                                                                            }
                                                                            Log.d(TAG, list.toString());
                                                                            if (allData.size() > 0) {
                                                                                for (int i = 0; i < allData.size(); i++) {
                                                                                    OrdersModel ordersModel = new OrdersModel();
                                                                                    ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                                                                    try {
                                                                                        ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                                                                    } catch (Exception e) {
                                                                                        ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                                                                    }

                                                                                    ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                                                                    String status = (String) allData.get(i).get("status");
                                                                                    if (status != null && status.contains("11")) {
                                                                                        updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                                                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                                                        try {
                                                                                            if (allData.get(i).containsKey("courier_status_id")) {
                                                                                                ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    } else {
                                                                                        ordersModel.setTrackingStatus(null);
                                                                                        ordersModel.setNewTrackingStatus(null);

                                                                                    }
                                                                                    ordersModel.setStatusList((String) allData.get(i).get("status"));
                                                                                    ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                                                    ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                                                                    int length = test.size();
                                                                                    ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                                                                    ordersModelArrayListSearch.add(ordersModel);
                                                                                    if (i == allData.size() - 1) {
                                                                                        // A fresh LinearLayoutManager is installed together
                                                                                        // with the adapter after the last row has been
                                                                                        // added, so the list is drawn once with all matches.
                                                                                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                                                                        rcv.setLayoutManager(layoutManager1);
                                                                                        adapter = new NewOrdersAdapter(mActivity,
                                                                                                ordersModelArrayListSearch, new ordersInterface() {
                                                                                            @Override
                                                                                            public void details(int i) {
                                                                                                if (i == 0) {
                                                                                                    showNoOrderFound(false);
                                                                                                } else if (i == 1) {
                                                                                                    showNoOrderFound(true);
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void acceptOrder(String orderId) {
                                                                                                try {
                                                                                                    String orderId2 = String.valueOf(orderId);
                                                                                                    isSentToOrderDetails = true;
                                                                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                                                    intent.putExtra("id", orderId2);
                                                                                                    startActivity(intent);
                                                                                                } catch (Exception e) {

                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void cancelOrder(int i) {

                                                                                            }
                                                                                        }, false);
                                                                                        if (ordersModelArrayListSearch.size() > 0) {
                                                                                            showNoOrderFound(false);
                                                                                            rcv.setAdapter(adapter);
                                                                                        } else {
                                                                                            showNoOrderFound(true);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                // An empty result and, in the else below, a failed
                                                                                // query both end on the empty view with the shimmer
                                                                                // stopped.
                                                                                showNoOrderFound(true);
                                                                            }
                                                                        } else {
                                                                            showNoOrderFound(true);
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                } else {
                                                    showNoOrderFound(true);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    private void searchTv1(String query) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        // Search mode: the flag stops pagination, and the date row, search button and status tabs
        // are hidden until cancel restores them.
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        ordersModelArrayListSearch.clear();
        // Replaced with a new list so the previous search's adapter keeps its own rows while this
        // search fills a fresh one.
        ordersModelArrayListSearch = new ArrayList<>();
        // prefix search: order id, then tracking number, then external reference
        db.collection("Business/" + number + "/orders/")
                .orderBy("order_id")
                .startAt(query)
                .endAt(query + "\uf8ff")
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // A non-empty order_id range is shown as the result, and the tracking and
                        // reference ranges are not queried.
                        if (documentSnapshots.size() > 0) {
                            List<String> list = new ArrayList<>();
                            HashMap<String, Object> map1 = new HashMap<>();
                            List<HashMap<String, Object>> allData = new ArrayList<>();
                            for (QueryDocumentSnapshot document : documentSnapshots) {
                                list.add(document.getId());
                                map1 = (HashMap<String, Object>) document.getData();
                                allData.add(map1);
                                lastVisible = document;
                            }
                            Log.d(TAG, list.toString());
                            if (allData.size() > 0) {
                                for (int i = 0; i < allData.size(); i++) {
                                    OrdersModel ordersModel = new OrdersModel();
                                    ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                    try {
                                        ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                    } catch (Exception e) {
                                        ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                    }

                                    ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                    String status = (String) allData.get(i).get("status");
                                    // Java's && binds tighter than ||, so this reads: (status is
                                    // non-null and contains "11") or status equals "5" or status
                                    // equals "12". Only these rows receive tracking status and
                                    // courier status, plus tracking number and gateway when a
                                    // trackingNumber field exists.
                                    if (status != null && status.contains("11") || status.equals("5") || status.equals("12")) {
                                        try {
                                            updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                        } catch (Exception e) {
                                            updatedStatusOnFireStore = "";
                                            e.printStackTrace();
                                        }
                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                        try {
                                            if (allData.get(i).containsKey("courier_status_id")) {
                                                ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The tracking number is tried as text, then as a Long,
                                        // then as any Number, e.g. a stored integer 12345 becomes
                                        // "12345" and a stored double takes the Number path.
                                        if (allData.get(i).containsKey("trackingNumber")) {
                                            try {
                                                ordersModel.setTrackingNum((String) allData.get(i).get("trackingNumber"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                try {
                                                    ordersModel.setTrackingNum(String.valueOf((Long) allData.get(i).get("trackingNumber")));
                                                } catch (Exception ee) {
                                                    try {
                                                        ordersModel.setTrackingNum(String.valueOf((Number) allData.get(i).get("trackingNumber")));
                                                    } catch (Exception eee) {
                                                        eee.printStackTrace();
                                                    }
                                                    ee.printStackTrace();
                                                }

                                            }
                                            // gateway_id is read only inside the trackingNumber
                                            // check, so rows without a trackingNumber field get no
                                            // gateway here.
                                            if (allData.get(i).containsKey("gateway_id")) {
                                                try {
                                                    ordersModel.setGateway((String) allData.get(i).get("gateway_id"));
                                                } catch (Exception ee) {
                                                    ordersModel.setGateway((String) allData.get(i).get("3"));
                                                    ee.printStackTrace();
                                                }
                                            } else {
                                                ordersModel.setGateway((String) allData.get(i).get("3"));
                                            }
                                        }
                                    } else {
                                        ordersModel.setTrackingStatus(null);
                                        ordersModel.setNewTrackingStatus(null);

                                    }
                                    ordersModel.setStatusList((String) allData.get(i).get("status"));
                                    ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                    ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                    int length = test.size();
                                    ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                    ordersModelArrayListSearch.add(ordersModel);
                                    if (i == allData.size() - 1) {
                                        // The layout manager and adapter are installed after the
                                        // last row, and the empty-view check below then shows the
                                        // list.
                                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                        rcv.setLayoutManager(layoutManager1);
                                        adapter = new NewOrdersAdapter(mActivity,
                                                ordersModelArrayListSearch, new ordersInterface() {
                                            @Override
                                            public void details(int i) {
                                                if (i == 0) {
                                                    showNoOrderFound(false);
                                                } else if (i == 1) {
                                                    showNoOrderFound(true);
                                                }
                                            }

                                            @Override
                                            public void acceptOrder(String orderId) {
                                                try {
                                                    String orderId2 = String.valueOf(orderId);
                                                    isSentToOrderDetails = true;
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    intent.putExtra("id", orderId2);
                                                    startActivity(intent);
                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void cancelOrder(int i) {

                                            }
                                        }, false);
                                        if (ordersModelArrayListSearch.size() > 0) {
                                            showNoOrderFound(false);
                                            rcv.setAdapter(adapter);
                                        } else {
                                            showNoOrderFound(true);
                                        }
                                    }
                                }
                            } else {
                                // Ranges over trackingNumber with created_at descending as a
                                // second ordering; rows are built like those of the order_id
                                // range, except that only a status containing "11" copies the
                                // tracking fields.
                                db.collection("Business/" + number + "/orders/")
                                        .orderBy("trackingNumber")
                                        .startAt(query)
                                        .endAt(query + "\uf8ff")
                                        .orderBy("created_at", Query.Direction.DESCENDING)
                                        .get()
                                        .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                            @Override
                                            public void onSuccess(QuerySnapshot documentSnapshots) {
                                                if (documentSnapshots.size() > 0) {
                                                    List<String> list = new ArrayList<>();
                                                    HashMap<String, Object> map1 = new HashMap<>();
                                                    List<HashMap<String, Object>> allData = new ArrayList<>();
                                                    for (QueryDocumentSnapshot document : documentSnapshots) {
                                                        list.add(document.getId());
                                                        map1 = (HashMap<String, Object>) document.getData();
                                                        allData.add(map1);
                                                        lastVisible = document;
                                                    }
                                                    Log.d(TAG, list.toString());
                                                    if (allData.size() > 0) {
                                                        for (int i = 0; i < allData.size(); i++) {
                                                            OrdersModel ordersModel = new OrdersModel();
                                                            ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                                            try {
                                                                ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                                            } catch (Exception e) {
                                                                ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                                            }

                                                            ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                                            String status = (String) allData.get(i).get("status");
                                                            if (status != null && status.contains("11")) {
                                                                updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                                if (allData.get(i).containsKey("trackingNumber")) {
                                                                    try {
                                                                        ordersModel.setTrackingNum((String) allData.get(i).get("trackingNumber"));
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        try {
                                                                            ordersModel.setTrackingNum(String.valueOf((Long) allData.get(i).get("trackingNumber")));
                                                                        } catch (Exception ee) {
                                                                            try {
                                                                                ordersModel.setTrackingNum(String.valueOf((Number) allData.get(i).get("trackingNumber")));
                                                                            } catch (Exception eee) {
                                                                                eee.printStackTrace();
                                                                            }
                                                                            ee.printStackTrace();
                                                                        }

                                                                    }
                                                                    if (allData.get(i).containsKey("gateway_id")) {
                                                                        try {
                                                                            ordersModel.setGateway((String) allData.get(i).get("gateway_id"));
                                                                        } catch (Exception ee) {
                                                                            ordersModel.setGateway((String) allData.get(i).get("3"));
                                                                            ee.printStackTrace();
                                                                        }
                                                                    } else {
                                                                        ordersModel.setGateway((String) allData.get(i).get("3"));
                                                                    }
                                                                }
                                                                try {
                                                                    if (allData.get(i).containsKey("courier_status_id")) {
                                                                        ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                ordersModel.setTrackingStatus(null);
                                                                ordersModel.setNewTrackingStatus(null);

                                                            }
                                                            ordersModel.setStatusList((String) allData.get(i).get("status"));
                                                            ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                            ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                                            int length = test.size();
                                                            ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                                            ordersModelArrayListSearch.add(ordersModel);
                                                            if (i == allData.size() - 1) {
                                                                LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                                                rcv.setLayoutManager(layoutManager1);
                                                                adapter = new NewOrdersAdapter(mActivity,
                                                                        ordersModelArrayListSearch, new ordersInterface() {
                                                                    @Override
                                                                    public void details(int i) {
                                                                        if (i == 0) {
                                                                            showNoOrderFound(false);
                                                                        } else if (i == 1) {
                                                                            showNoOrderFound(true);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void acceptOrder(String orderId) {
                                                                        try {
                                                                            String orderId2 = String.valueOf(orderId);
                                                                            isSentToOrderDetails = true;
                                                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                            intent.putExtra("id", orderId2);
                                                                            startActivity(intent);
                                                                        } catch (Exception e) {

                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void cancelOrder(int i) {

                                                                    }
                                                                }, false);
                                                                if (ordersModelArrayListSearch.size() > 0) {
                                                                    showNoOrderFound(false);
                                                                    rcv.setAdapter(adapter);
                                                                } else {
                                                                    showNoOrderFound(true);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Ranges over external_reference_no with created_at
                                                        // descending as a second ordering and builds rows
                                                        // the same way.
                                                        db.collection("Business/" + number + "/orders/")
                                                                .orderBy("external_reference_no")
                                                                .startAt(query)
                                                                .endAt(query + "\uf8ff")
                                                                .orderBy("created_at", Query.Direction.DESCENDING)
                                                                .get()
                                                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                                    @Override
                                                                    public void onSuccess(QuerySnapshot documentSnapshots) {
                                                                        if (documentSnapshots.size() > 0) {
                                                                            List<String> list = new ArrayList<>();
                                                                            HashMap<String, Object> map1 = new HashMap<>();
                                                                            List<HashMap<String, Object>> allData = new ArrayList<>();
                                                                            for (QueryDocumentSnapshot document : documentSnapshots) {
                                                                                list.add(document.getId());
                                                                                map1 = (HashMap<String, Object>) document.getData();
                                                                                allData.add(map1);
                                                                                lastVisible = document;
                                                                            }
                                                                            Log.d(TAG, list.toString());
                                                                            if (allData.size() > 0) {
                                                                                for (int i = 0; i < allData.size(); i++) {
                                                                                    OrdersModel ordersModel = new OrdersModel();
                                                                                    ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                                                                    try {
                                                                                        ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                                                                    } catch (Exception e) {
                                                                                        ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                                                                    }

                                                                                    ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                                                                    String status = (String) allData.get(i).get("status");
                                                                                    if (status != null && status.contains("11")) {
                                                                                        updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                                                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                                                        try {
                                                                                            if (allData.get(i).containsKey("courier_status_id")) {
                                                                                                ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    } else {
                                                                                        ordersModel.setTrackingStatus(null);
                                                                                        ordersModel.setNewTrackingStatus(null);

                                                                                    }
                                                                                    ordersModel.setStatusList((String) allData.get(i).get("status"));
                                                                                    ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                                                    ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                                                                    int length = test.size();
                                                                                    ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                                                                    ordersModelArrayListSearch.add(ordersModel);
                                                                                    if (i == allData.size() - 1) {
                                                                                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                                                                        rcv.setLayoutManager(layoutManager1);
                                                                                        adapter = new NewOrdersAdapter(mActivity,
                                                                                                ordersModelArrayListSearch, new ordersInterface() {
                                                                                            @Override
                                                                                            public void details(int i) {
                                                                                                if (i == 0) {
                                                                                                    showNoOrderFound(false);
                                                                                                } else if (i == 1) {
                                                                                                    showNoOrderFound(true);
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void acceptOrder(String orderId) {
                                                                                                try {
                                                                                                    String orderId2 = String.valueOf(orderId);
                                                                                                    isSentToOrderDetails = true;
                                                                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                                                    intent.putExtra("id", orderId2);
                                                                                                    startActivity(intent);
                                                                                                } catch (Exception e) {

                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void cancelOrder(int i) {

                                                                                            }
                                                                                        }, false);
                                                                                        if (ordersModelArrayListSearch.size() > 0) {
                                                                                            showNoOrderFound(false);
                                                                                            rcv.setAdapter(adapter);
                                                                                        } else {
                                                                                            showNoOrderFound(true);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        });
                            }
                        } else {
                            // Reached when no order_id starts with the query: the same prefix
                            // range over trackingNumber, this time without a second ordering.
                            db.collection("Business/" + number + "/orders/")
                                    .orderBy("trackingNumber")
                                    .startAt(query)
                                    .endAt(query + "\uf8ff")
                                    .get()
                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                        @Override
                                        public void onSuccess(QuerySnapshot documentSnapshots) {
                                            if (documentSnapshots.size() > 0) {
                                                List<String> list = new ArrayList<>();
                                                HashMap<String, Object> map1 = new HashMap<>();
                                                List<HashMap<String, Object>> allData = new ArrayList<>();
                                                for (QueryDocumentSnapshot document : documentSnapshots) {
                                                    list.add(document.getId());
                                                    map1 = (HashMap<String, Object>) document.getData();
                                                    allData.add(map1);
                                                    lastVisible = document;
                                                }
                                                Log.d(TAG, list.toString());
                                                if (allData.size() > 0) {
                                                    for (int i = 0; i < allData.size(); i++) {
                                                        OrdersModel ordersModel = new OrdersModel();
                                                        ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                                        try {
                                                            ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                                        } catch (Exception e) {
                                                            ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                                        }

                                                        ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                                        String status = (String) allData.get(i).get("status");
                                                        // Same status test as the order_id range: (non-null
                                                        // and contains "11") or "5" or "12".
                                                        if (status != null && status.contains("11") || status.equals("5") || status.equals("12")) {
                                                            try {
                                                                updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                                            } catch (Exception e) {
                                                                updatedStatusOnFireStore = "";
                                                                e.printStackTrace();
                                                            }
                                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);

                                                            // Same three-step conversion for the tracking
                                                            // number, and gateway_id is again read only when a
                                                            // trackingNumber field exists.
                                                            if (allData.get(i).containsKey("trackingNumber")) {
                                                                try {
                                                                    ordersModel.setTrackingNum((String) allData.get(i).get("trackingNumber"));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    try {
                                                                        ordersModel.setTrackingNum(String.valueOf((Long) allData.get(i).get("trackingNumber")));
                                                                    } catch (Exception ee) {
                                                                        try {
                                                                            ordersModel.setTrackingNum(String.valueOf((Number) allData.get(i).get("trackingNumber")));
                                                                        } catch (Exception eee) {
                                                                            eee.printStackTrace();
                                                                        }
                                                                        ee.printStackTrace();
                                                                    }

                                                                }
                                                                if (allData.get(i).containsKey("gateway_id")) {
                                                                    try {
                                                                        ordersModel.setGateway((String) allData.get(i).get("gateway_id"));
                                                                    } catch (Exception ee) {
                                                                        ordersModel.setGateway((String) allData.get(i).get("3"));
                                                                        ee.printStackTrace();
                                                                    }
                                                                } else {
                                                                    ordersModel.setGateway((String) allData.get(i).get("3"));
                                                                }
                                                            }
                                                            try {
                                                                if (allData.get(i).containsKey("courier_status_id")) {
                                                                    ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            ordersModel.setTrackingStatus(null);
                                                            ordersModel.setNewTrackingStatus(null);

                                                        }
                                                        ordersModel.setStatusList((String) allData.get(i).get("status"));
                                                        ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                        ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                                        int length = test.size();
                                                        ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                                        ordersModelArrayListSearch.add(ordersModel);
                                                        if (i == allData.size() - 1) {
                                                            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                                            rcv.setLayoutManager(layoutManager1);
                                                            adapter = new NewOrdersAdapter(mActivity,
                                                                    ordersModelArrayListSearch, new ordersInterface() {
                                                                @Override
                                                                public void details(int i) {
                                                                    if (i == 0) {
                                                                        showNoOrderFound(false);
                                                                    } else if (i == 1) {
                                                                        showNoOrderFound(true);
                                                                    }
                                                                }

                                                                @Override
                                                                public void acceptOrder(String orderId) {
                                                                    try {
                                                                        String orderId2 = String.valueOf(orderId);
                                                                        isSentToOrderDetails = true;
                                                                        Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                        intent.putExtra("id", orderId2);
                                                                        startActivity(intent);
                                                                    } catch (Exception e) {

                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void cancelOrder(int i) {

                                                                }
                                                            }, false);
                                                            if (ordersModelArrayListSearch.size() > 0) {
                                                                showNoOrderFound(false);
                                                                rcv.setAdapter(adapter);
                                                                // Besides showing the list, this branch brings back
                                                                // the status tabs that search mode hid.
                                                                hsv.setVisibility(View.VISIBLE);
                                                            } else {
                                                                showNoOrderFound(true);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    db.collection("Business/" + number + "/orders/")
                                                            .orderBy("external_reference_no")
                                                            .startAt(query)
                                                            .endAt(query + "\uf8ff")
                                                            .orderBy("created_at", Query.Direction.DESCENDING)
                                                            .get()
                                                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                                @Override
                                                                public void onSuccess(QuerySnapshot documentSnapshots) {
                                                                    if (documentSnapshots.size() > 0) {
                                                                        List<String> list = new ArrayList<>();
                                                                        HashMap<String, Object> map1 = new HashMap<>();
                                                                        List<HashMap<String, Object>> allData = new ArrayList<>();
                                                                        for (QueryDocumentSnapshot document : documentSnapshots) {
                                                                            list.add(document.getId());
                                                                            map1 = (HashMap<String, Object>) document.getData();
                                                                            allData.add(map1);
                                                                            lastVisible = document;
                                                                        }
                                                                        Log.d(TAG, list.toString());
                                                                        if (allData.size() > 0) {
                                                                            for (int i = 0; i < allData.size(); i++) {
                                                                                OrdersModel ordersModel = new OrdersModel();
                                                                                ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                                                                try {
                                                                                    ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                                                                } catch (Exception e) {
                                                                                    ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                                                                }

                                                                                ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                                                                String status = (String) allData.get(i).get("status");
                                                                                if (status != null && status.contains("11") || status.equals("5") || status.equals("12")) {
                                                                                    try {
                                                                                        updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                                                                    } catch (Exception e) {
                                                                                        updatedStatusOnFireStore = "";
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                                                    try {
                                                                                        if (allData.get(i).containsKey("courier_status_id")) {
                                                                                            ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                } else {
                                                                                    ordersModel.setTrackingStatus(null);
                                                                                    ordersModel.setNewTrackingStatus(null);

                                                                                }
                                                                                ordersModel.setStatusList((String) allData.get(i).get("status"));
                                                                                ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                                                ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                                                                int length = test.size();
                                                                                ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                                                                ordersModelArrayListSearch.add(ordersModel);
                                                                                if (i == allData.size() - 1) {
                                                                                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                                                                    rcv.setLayoutManager(layoutManager1);
                                                                                    adapter = new NewOrdersAdapter(mActivity,
                                                                                            ordersModelArrayListSearch, new ordersInterface() {
                                                                                        @Override
                                                                                        public void details(int i) {
                                                                                            if (i == 0) {
                                                                                                showNoOrderFound(false);
                                                                                            } else if (i == 1) {
                                                                                                showNoOrderFound(true);
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void acceptOrder(String orderId) {
                                                                                            try {
                                                                                                String orderId2 = String.valueOf(orderId);
                                                                                                isSentToOrderDetails = true;
                                                                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                                                intent.putExtra("id", orderId2);
                                                                                                startActivity(intent);
                                                                                            } catch (Exception e) {

                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void cancelOrder(int i) {

                                                                                        }
                                                                                    }, false);
                                                                                    if (ordersModelArrayListSearch.size() > 0) {
                                                                                        showNoOrderFound(false);
                                                                                        rcv.setAdapter(adapter);
                                                                                    } else {
                                                                                        showNoOrderFound(true);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                }
                                            } else {
                                                // Reached when neither order_id nor trackingNumber
                                                // starts with the query: the last prefix range, over
                                                // external_reference_no.
                                                db.collection("Business/" + number + "/orders/")
                                                        .orderBy("external_reference_no")
                                                        .startAt(query)
                                                        .endAt(query + "\uf8ff")
                                                        .get()
                                                        .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                            @Override
                                                            public void onSuccess(QuerySnapshot documentSnapshots) {
                                                                if (documentSnapshots.size() > 0) {
                                                                    List<String> list = new ArrayList<>();
                                                                    HashMap<String, Object> map1 = new HashMap<>();
                                                                    List<HashMap<String, Object>> allData = new ArrayList<>();
                                                                    for (QueryDocumentSnapshot document : documentSnapshots) {
                                                                        list.add(document.getId());
                                                                        map1 = (HashMap<String, Object>) document.getData();
                                                                        allData.add(map1);
                                                                        lastVisible = document;
                                                                    }
                                                                    Log.d(TAG, list.toString());
                                                                    if (allData.size() > 0) {
                                                                        for (int i = 0; i < allData.size(); i++) {
                                                                            OrdersModel ordersModel = new OrdersModel();
                                                                            ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                                                            try {
                                                                                ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                                                            } catch (Exception e) {
                                                                                ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                                                            }

                                                                            ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                                                            String status = (String) allData.get(i).get("status");
                                                                            // Here only a status containing "11" copies tracking
                                                                            // status and courier status into the row.
                                                                            if (status != null && status.contains("11")) {
                                                                                updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                                                try {
                                                                                    if (allData.get(i).containsKey("courier_status_id")) {
                                                                                        ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            } else {
                                                                                ordersModel.setTrackingStatus(null);
                                                                                ordersModel.setNewTrackingStatus(null);

                                                                            }
                                                                            ordersModel.setStatusList((String) allData.get(i).get("status"));
                                                                            ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                                            ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                                                            int length = test.size();
                                                                            ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                                                            ordersModelArrayListSearch.add(ordersModel);
                                                                            if (i == allData.size() - 1) {
                                                                                LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                                                                rcv.setLayoutManager(layoutManager1);
                                                                                adapter = new NewOrdersAdapter(mActivity,
                                                                                        ordersModelArrayListSearch, new ordersInterface() {
                                                                                    @Override
                                                                                    public void details(int i) {
                                                                                        if (i == 0) {
                                                                                            showNoOrderFound(false);
                                                                                        } else if (i == 1) {
                                                                                            showNoOrderFound(true);
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void acceptOrder(String orderId) {
                                                                                        try {
                                                                                            String orderId2 = String.valueOf(orderId);
                                                                                            isSentToOrderDetails = true;
                                                                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                                            intent.putExtra("id", orderId2);
                                                                                            startActivity(intent);
                                                                                        } catch (Exception e) {

                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void cancelOrder(int i) {

                                                                                    }
                                                                                }, false);
                                                                                if (ordersModelArrayListSearch.size() > 0) {
                                                                                    showNoOrderFound(false);
                                                                                    rcv.setAdapter(adapter);
                                                                                } else {
                                                                                    showNoOrderFound(true);
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {

                                                                        db.collection("Business/" + number + "/orders/")
                                                                                .orderBy("external_reference_no")
                                                                                .startAt(query)
                                                                                .endAt(query + "\uf8ff")
                                                                                .orderBy("created_at", Query.Direction.DESCENDING)
                                                                                .get()
                                                                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                                                    @Override
                                                                                    public void onSuccess(QuerySnapshot documentSnapshots) {
                                                                                        if (documentSnapshots.size() > 0) {
                                                                                            List<String> list = new ArrayList<>();
                                                                                            HashMap<String, Object> map1 = new HashMap<>();
                                                                                            List<HashMap<String, Object>> allData = new ArrayList<>();
                                                                                            for (QueryDocumentSnapshot document : documentSnapshots) {
                                                                                                list.add(document.getId());
                                                                                                map1 = (HashMap<String, Object>) document.getData();
                                                                                                allData.add(map1);
                                                                                                lastVisible = document;
                                                                                            }
                                                                                            Log.d(TAG, list.toString());
                                                                                            if (allData.size() > 0) {
                                                                                                for (int i = 0; i < allData.size(); i++) {
                                                                                                    OrdersModel ordersModel = new OrdersModel();
                                                                                                    ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                                                                                    try {
                                                                                                        ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                                                                                    } catch (Exception e) {
                                                                                                        ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                                                                                    }

                                                                                                    ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                                                                                    String status = (String) allData.get(i).get("status");
                                                                                                    if (status != null && status.contains("11")) {
                                                                                                        updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                                                                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                                                                        try {
                                                                                                            if (allData.get(i).containsKey("courier_status_id")) {
                                                                                                                ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                                                                            }
                                                                                                        } catch (Exception e) {
                                                                                                            e.printStackTrace();
                                                                                                        }
                                                                                                    } else {
                                                                                                        ordersModel.setTrackingStatus(null);
                                                                                                        ordersModel.setNewTrackingStatus(null);

                                                                                                    }
                                                                                                    ordersModel.setStatusList((String) allData.get(i).get("status"));
                                                                                                    ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                                                                                    ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                                                                                    int length = test.size();
                                                                                                    ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                                                                                    ordersModelArrayListSearch.add(ordersModel);
                                                                                                    if (i == allData.size() - 1) {
                                                                                                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                                                                                        rcv.setLayoutManager(layoutManager1);
                                                                                                        adapter = new NewOrdersAdapter(mActivity,
                                                                                                                ordersModelArrayListSearch, new ordersInterface() {
                                                                                                            @Override
                                                                                                            public void details(int i) {
                                                                                                                if (i == 0) {
                                                                                                                    showNoOrderFound(false);
                                                                                                                } else if (i == 1) {
                                                                                                                    showNoOrderFound(true);
                                                                                                                }
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void acceptOrder(String orderId) {
                                                                                                                try {
                                                                                                                    String orderId2 = String.valueOf(orderId);
                                                                                                                    isSentToOrderDetails = true;
                                                                                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                                                                    intent.putExtra("id", orderId2);
                                                                                                                    startActivity(intent);
                                                                                                                } catch (Exception e) {

                                                                                                                    e.printStackTrace();
                                                                                                                }
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void cancelOrder(int i) {

                                                                                                            }
                                                                                                        }, false);
                                                                                                        if (ordersModelArrayListSearch.size() > 0) {
                                                                                                            showNoOrderFound(false);
                                                                                                            rcv.setAdapter(adapter);
                                                                                                        } else {
                                                                                                            showNoOrderFound(true);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                });
                                                                    }
                                                                } else {

                                                                    // None of the ranges matched: the empty view is
                                                                    // shown and the shimmer hidden directly, while rcv
                                                                    // stays hidden from the start of the search and the
                                                                    // cancel button remains to leave search mode.
                                                                    noOrderFound.setVisibility(View.VISIBLE);
                                                                    shimmerOrders.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        });
                                            }

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Reads the saved "language" preference, with an empty default, and applies it through
     * setLocale; onCreateView calls this before inflating so the new locale is used for the
     * layout.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String lang = SharedPreferenceClass.getValue("language", "");
        setLocale(lang);
    }

    /**
     * Sets both the JVM default locale and the resource configuration. Matching uses contains and
     * runs in order, so a value containing both "roman" and "ur" takes the first branch and gets
     * en_PK; a value matching none of the three gets plain en. Locale.setDefault affects the whole
     * process, so default-locale formatting such as dateFormat follows this choice.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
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
     * Set just before OrderDetail is opened from any adapter built here, and cleared by
     * loadDataStatus after a reload.
     */
    boolean isSentToOrderDetails = false;
    /**
     * The screen starts on the All tab, so loadDataStatus reapplies code "10" when no tab has been
     * clicked yet.
     */
    boolean bAll = true;
    /**
     * True while search results are shown; the scroll listener pages only when it is false, and
     * cancel or the emptied search box set it back.
     */
    boolean isSearchClicked = false;

    /**
     * Loads the first 100 orders of query1, newest first, into ordersModelArrayList and installs a
     * new NewOrdersAdapter with a fresh layout manager. The range comes from query1, not from the
     * parameters, so a new range takes effect only after setSelection or onResume has rebuilt
     * query1.
     */
    private void loadDate(String startDate, String endDate) throws ParseException {
        rcv.setVisibility(View.GONE);
        // The displayed list is emptied at the start while rcv is hidden behind the shimmer; the
        // callback refills it before building the adapter.
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        query1.limit(100)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            HashMap<String, Object> map1 = new HashMap<>();
                            List<HashMap<String, Object>> allData = new ArrayList<>();
                            // Every document before the 100th sets lastVisible to null, so the
                            // cursor ends as the 100th document for a full page and null
                            // otherwise, e.g. 37 results leave null and pagination off for this
                            // range.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                map1 = (HashMap<String, Object>) document.getData();
                                allData.add(map1);
                                // a full page keeps a cursor for pagination
                                if (list.size() > 99) {
                                    lastVisible = document;
                                } else {
                                    lastVisible = null;
                                }
                            }
                            Log.d(TAG, list.toString());
                            if (allData.size() > 0) {
                                for (int i = 0; i < allData.size(); i++) {
                                    OrdersModel ordersModel = new OrdersModel();
                                    ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                    try {
                                        ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                    } catch (Exception e) {
                                        ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                    }
                                    ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                    String status = (String) allData.get(i).get("status");
                                    // Tracking fields are copied when status contains "11", equals
                                    // "12" or contains "5"; contains also matches longer codes
                                    // that include those digits, such as "15".
                                    if ((status != null && status.contains("11")) || (status != null && status.equals("12")) || (status != null && status.contains("5"))) {
                                        updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                        try {
                                            if (allData.get(i).containsKey("courier_status_id")) {
                                                ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                            }
                                        } catch (Exception e) {
                                            // If courier_status_id is stored as a number, the
                                            // String cast throws and the value is re-read as a
                                            // Long, e.g. 13 becomes "13".
                                            ordersModel.setNewTrackingStatus(String.valueOf((Long) allData.get(i).get("courier_status_id")));
                                            e.printStackTrace();
                                        }
                                        // gateway_id is read only for rows that passed the status
                                        // test above; a non-text value is printed and leaves the
                                        // gateway unset.
                                        if (allData.get(i).containsKey("gateway_id")) {
                                            try {
                                                ordersModel.setGateway((String) allData.get(i).get("gateway_id"));
                                            }catch (Exception ee){
                                                ee.printStackTrace();
                                            }
                                        }
                                    } else {
                                        ordersModel.setTrackingStatus(null);
                                        ordersModel.setNewTrackingStatus(null);

                                    }
                                    ordersModel.setStatusList((String) allData.get(i).get("status"));
                                    ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                    ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                    int length = test.size();
                                    ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                    // A missing external reference is shown as "N/A"; exports
                                    // built by loadAllDataForCSV leave it empty instead.
                                    if (allData.get(i).containsKey("external_reference_no")) {
                                        ordersModel.setExternalRef((String) allData.get(i).get("external_reference_no"));
                                    } else {
                                        ordersModel.setExternalRef("N/A");
                                    }
                                    // payment_status "1" gives "COD", any other value "Online",
                                    // and a missing field "COD".
                                    if (allData.get(i).containsKey("payment_status")) {
                                        if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                            ordersModel.setPaymentType("COD");
                                        } else {
                                            ordersModel.setPaymentType("Online");
                                        }
                                    } else {
                                        ordersModel.setPaymentType("COD");
                                    }
                                    if (allData.get(i).containsKey("payment_status")) {
                                        if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                            ordersModel.setPaymentType("COD");
                                        } else {
                                            ordersModel.setPaymentType("Online");
                                        }
                                    } else {
                                        ordersModel.setPaymentType("COD");
                                    }
                                    if (allData.get(i).containsKey("name")) {
                                        ordersModel.setCustomerName((String) allData.get(i).get("name"));
                                    }
                                    // String.valueOf accepts text or a number, so a stored integer
                                    // 12345 becomes "12345", while a null value stays null instead
                                    // of becoming the text "null".
                                    if (allData.get(i).containsKey("number")) {
                                        Object customerNumber = allData.get(i).get("number");
                                        ordersModel.setCustomerPhone(customerNumber == null ? null : String.valueOf(customerNumber));
                                    }
                                    // Text tracking numbers are used as they are; numeric ones go
                                    // through Long; a missing field shows "N/A".
                                    if (allData.get(i).containsKey("trackingNumber")) {
                                        try {
                                            ordersModel.setTrackingNum((String) allData.get(i).get("trackingNumber"));
                                        } catch (Exception e) {
                                            try {
                                                ordersModel.setTrackingNum(String.valueOf((Long) allData.get(i).get("trackingNumber")));
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            }

                                            e.printStackTrace();
                                        }

                                    } else {
                                        ordersModel.setTrackingNum("N/A");
                                    }
                                    ordersModelArrayList.add(ordersModel);
                                    // The adapter is created once, after the last row, over the
                                    // same list object that loadPagination later extends.
                                    if (i == allData.size() - 1) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                                        rcv.setLayoutManager(layoutManager);
                                        adapter = new NewOrdersAdapter(mActivity,
                                                ordersModelArrayList, new ordersInterface() {
                                            @Override
                                            public void details(int i) {
                                                if (i == 0) {
                                                    showNoOrderFound(false);
                                                } else if (i == 1) {
                                                    showNoOrderFound(true);
                                                }
                                            }

                                            @Override
                                            public void acceptOrder(String orderId) {
                                                try {
                                                    isSentToOrderDetails = true;
                                                    String orderId2 = String.valueOf(orderId);
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    intent.putExtra("id", orderId2);
                                                    startActivity(intent);
                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void cancelOrder(int i) {

                                            }
                                        }, false);
                                        if (ordersModelArrayList.size() > 0) {
                                            showNoOrderFound(false);
                                            rcv.setAdapter(adapter);
                                            rcv.setVisibility(View.VISIBLE);
                                        } else {
                                            showNoOrderFound(true);
                                        }
                                    }
                                }
                            } else {
                                // An empty range shows the empty view; a failed query, below, only
                                // shows a Toast.
                                showNoOrderFound(true);
                            }
                        } else {
                            Toast.makeText(mActivity, "Network error", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Ends the loading state and shows either the empty view (b true) or the list (b false).
     * Loaders call it directly, and the adapter's details callback reaches it with 1 or 0.
     */
    public void showNoOrderFound(boolean b) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (b) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the 100 orders after lastVisible2 from query1, appends them to ordersModelArrayList
     * and notifies the existing adapter rather than building a new one. The guard reads the field
     * lastVisible while the query starts after the parameter; the scroll listener passes the field
     * itself, so both refer to the same document.
     */
    private void loadPagination(DocumentSnapshot lastVisible2, String startDate, String endDate) {
        if (lastVisible != null) {
            // The bottom progress bar and its container stay visible until the page arrives or the
            // request fails.
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            // The field cursor stays null while this page loads, so further scroll events
            // request nothing; the callback sets it again.
            lastVisible = null;
            query1.limit(100)
                    .startAfter(lastVisible2)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                HashMap<String, Object> map1 = new HashMap<>();
                                List<HashMap<String, Object>> allData = new ArrayList<>();
                                // Each document overwrites lastVisible, so after a full page it
                                // holds the 100th document, ready for the next scroll to the
                                // bottom.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    map1 = (HashMap<String, Object>) document.getData();
                                    allData.add(map1);
                                    lastVisible = document;

                                }
                                Log.d(TAG, list.toString());
                                if (allData.size() > 0) {
                                    for (int i = 0; i < allData.size(); i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) allData.get(i).get("amount"));
                                        try {
                                            ordersModel.setOrderNumberList((String) allData.get(i).get("order_id"));
                                        } catch (Exception e) {
                                            ordersModel.setOrderNumberList(String.valueOf((Long) allData.get(i).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) allData.get(i).get("created_at"));
                                        String status = (String) allData.get(i).get("status");
                                        if (status != null && status.contains("11")) {
                                            updatedStatusOnFireStore = (String) allData.get(i).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (allData.get(i).containsKey("courier_status_id")) {
                                                    ordersModel.setNewTrackingStatus((String) allData.get(i).get("courier_status_id"));

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);

                                        }
                                        ordersModel.setStatusList((String) allData.get(i).get("status"));
                                        ordersModel.setUrllist("https://media.shop.example/148811234127245499.jpg");
                                        ArrayList<HashMap<String, Object>> test = (ArrayList<HashMap<String, Object>>) allData.get(i).get("items");
                                        int length = test.size();
                                        ordersModel.setItemCountList((String) allData.get(i).get("products_count"));
                                        if (allData.get(i).containsKey("external_reference_no")) {
                                            ordersModel.setExternalRef((String) allData.get(i).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }
                                        if (allData.get(i).containsKey("payment_status")) {
                                            if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (allData.get(i).containsKey("payment_status")) {
                                            if (((String) allData.get(i).get("payment_status")).equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (allData.get(i).containsKey("name")) {
                                            ordersModel.setCustomerName((String) allData.get(i).get("name"));
                                        }
                                        if (allData.get(i).containsKey("phone")) {
                                            ordersModel.setCustomerPhone((String) allData.get(i).get("phone"));
                                        }
                                        ordersModelArrayList.add(ordersModel);
                                        if (i == allData.size() - 1) {
                                            // Hidden after the last row of the page has been
                                            // added, just before the short-page check and the
                                            // adapter notification.
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);
                                            // a short page means there is nothing more to load
                                            if (allData.size() < 100) {
                                                lastVisible = null;
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();

                                            }
                                        }
                                    }
                                } else {
                                    // An empty page ends pagination for this range.
                                    lastVisible = null;
                                }

                            } else {
                                task.getException().toString().length();
                                // On failure the indicator is hidden and the cursor restored to
                                // the page's starting document, so the next scroll to the bottom
                                // retries the same page.
                                pbBottom.setVisibility(View.GONE);
                                rvBottom.setVisibility(View.GONE);
                                lastVisible = lastVisible2;
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, R.string.netErr, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

        }
    }


    /**
     * Opens a picker for the start date, bounded above by endDate and below by a fixed minimum. It
     * opens on the current startDate, or on today while startDate is still the default string.
     * Choosing a date stores it, relabels tvStart through the host ParentClass, and reloads the
     * counts and the list only once an end date has also been picked.
     */
    private void chooseDateStart() {
        Calendar newCalendar = Calendar.getInstance();
        String pickerStartDate = startDate;
        if ("2020-12-01".equals(startDate)) {
            pickerStartDate = null;
        }
        if (pickerStartDate != null && !pickerStartDate.isEmpty()) {
            String pageDateString = pickerStartDate;
            SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = inSDF.parse(pageDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                newCalendar.setTime(date);
            }
        }
        mYear = newCalendar.get(Calendar.YEAR);
        mMonth = newCalendar.get(Calendar.MONTH);
        mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {

                        // Pads single digits so the result stays yyyy-MM-dd. DatePicker months
                        // start at 0, so monthOfYear 2 with day 7 gives month "03" and day "07".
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
                        startDate = year + "-" + m1 + "-" + d1;

                        // The cast requires the host activity to be a ParentClass. The label uses
                        // dd MMM yy, while startDate keeps yyyy-MM-dd for the queries.
                        txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd",
                                "dd MMM yy",
                                startDate));

                        isStartSelected = true;
                        if (startDate != null && startDate.length() > 0
                                && endDate != null && endDate.length() > 0 && isEndSelected) {
                            // Counts first, then setSelection rebuilds query1 and reloads the
                            // first page; both read the new startDate.
                            loadOrderStats();
                            setSelection(selectedStatus);
                        }
                    }
                }, mYear, mMonth, mDay);
        // setMaxDate is applied inside the endDate check and again after it; the second call sits
        // in a try because date stays null when endDate is empty or does not parse.
        Date date = null;
        if (endDate != null && !endDate.isEmpty()) {
            String pageDateString = endDate;
            SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = inSDF.parse(pageDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                mDatePicker.getDatePicker().setMaxDate(date.getTime());
            }
        }
        // Fixed lower bound, in epoch milliseconds, for selectable start dates.
        mDatePicker.getDatePicker().setMinDate(1167591600000l);
        try {
            mDatePicker.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mDatePicker.setMessage(getString(R.string.start));
        mDatePicker.show();
    }

    /**
     * Clears the cursor, highlights the All tab and greys the others, then reloads the first page
     * from query1. It leaves bAll and the other tab flags unchanged and does not rebuild query1.
     */
    private void loadDateWiseData(boolean b) {
        lastVisible = null;

        all.setTextColor(Color.parseColor("#ffffff"));
        all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
        pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        pending.setTextColor(Color.parseColor("#808080"));

        accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        accepted.setTextColor(Color.parseColor("#808080"));

        shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        shipped.setTextColor(Color.parseColor("#808080"));

        delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        delivered.setTextColor(Color.parseColor("#808080"));

        returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        returned.setTextColor(Color.parseColor("#808080"));

        cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        cancelled.setTextColor(Color.parseColor("#808080"));

        try {
            loadDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Picker for the end date, opening on the current endDate and limited to the span from
     * startDate up to now. The reload waits until a start date has also been picked, so choosing
     * only an end date updates endDate and its label but not the list.
     */
    private void chooseEndDate() {
        Calendar newCalendar = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            String pageDateString = endDate;
            SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = inSDF.parse(pageDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                newCalendar.setTime(date);
            }
        }
        mYear = newCalendar.get(Calendar.YEAR);
        mMonth = newCalendar.get(Calendar.MONTH);
        mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {

                        // Same padding as the start picker, e.g. monthOfYear 10 with day 3 gives
                        // "11" and "03".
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
                        endDate = year + "-" + m1 + "-" + d1;

                        txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd",
                                "dd MMM yy",
                                endDate));
                        isEndSelected = true;
                        if (startDate != null && startDate.length() > 0
                                && endDate != null && endDate.length() > 0 && isStartSelected) {
                            // Here setSelection runs before loadOrderStats; both read the fields,
                            // so the order only decides which requests go out first.
                            setSelection(selectedStatus);
                            loadOrderStats();
                        }

                    }
                }, mYear, mMonth, mDay);
        if (startDate != null && !startDate.isEmpty()) {
            String pageDateString = startDate;
            SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = inSDF.parse(pageDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                mDatePicker.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Days after today cannot be chosen.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePicker.setMessage(getString(R.string.end));
        mDatePicker.show();
    }

    /**
     * Same conversion as dateFormat but with Locale.US on both sides, so month names stay English
     * whatever language setLocale chose; input that does not parse is returned unchanged.
     */
    public String dateFormat_month_eng(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat sdfInput = new SimpleDateFormat(inputFormat, Locale.US);
        SimpleDateFormat sdfOutput = new SimpleDateFormat(outputFormat, Locale.US);
        Date date = null;
        String dateString = inputDate;

        try {
            date = sdfInput.parse(inputDate);
            if (date != null) {
                dateString = sdfOutput.format(date);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }

        return dateString;
    }

    /**
     * Starts twelve server-side count queries over the current date range and fills the eleven
     * counters as they answer. Counters and flags are reset first, so the filter sheet stays
     * locked until the new answers arrive. A flag turns true on success, on failure (with a count
     * of 0) and when building the query throws, so a failed query still unlocks the sheet. count()
     * with AggregateSource.SERVER asks the server for the number without downloading the
     * documents.
     */
    private void loadOrderStats() {

        isAllCount = false;
        isPendingCount = false;
        isBookedCount = false;
        isPickedUpCount = false;
        isDeliveryCount = false;
        isShipperCount = false;
        isReturnInCount = false;
        isReturnedCount = false;
        isDeliveredCount = false;
        isCancelledCount = false;
        isLostCount = false;
        allCount = 0;
        pendingCount = 0;
        bookedCount = 0;
        pickedUpCount = 0;
        deliveryCount = 0;
        shipperCount = 0;
        returnInCount = 0;
        returnedCount = 0;
        deliveredCount = 0;
        cancelledCount = 0;
        lostCount = 0;
        NewOTPActivity.getPREF_PhoneNumber(mActivity);
        try {
            // Total for the range, with no status filter.
            collection
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            allCount = task.getResult().getCount();
                            isAllCount = true;
                        } else {
                            allCount = 0;
                            isAllCount = true;
                        }
                    });
        } catch (Exception e) {
            isAllCount = true;
            e.printStackTrace();
        }

        try {
            // whereIn matches any value in the list, so this counts orders whose status is "0" or
            // "1".
            collection.whereIn("status", Arrays.asList("0", "1"))
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            isPendingCount = true;
                            pendingCount = snapshot.getCount();
                        } else {
                            isPendingCount = true;
                            pendingCount = 0;
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            isPendingCount = true;
        }
        try {
            // Counts orders whose courier_status_id is "16" or "17".
            collection.whereIn("courier_status_id", Arrays.asList("16", "17"))
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            isLostCount = true;
                            lostCount = snapshot.getCount();
                        } else {
                            isLostCount = true;
                            lostCount = 0;
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            isLostCount = true;
        }
        try {
            // Two equality filters that must hold together: courier_status_id "11" and status
            // "11".
            collection.whereEqualTo("courier_status_id", "11")
                    .whereEqualTo("status", "11")
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            isBookedCount = true;
                            bookedCount = snapshot.getCount();
                        } else {
                            isBookedCount = true;
                            bookedCount = 0;
                        }

                    });
        } catch (Exception e) {
            isBookedCount = true;
            e.printStackTrace();
        }
        try {
            // Counts courier_status_id "12" alone, with no status condition.
            collection.whereEqualTo("courier_status_id", "12")
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            pickedUpCount = snapshot.getCount();
                            isPickedUpCount = true;
                        } else {
                            isPickedUpCount = true;
                            pickedUpCount = 0;
                        }

                    });
        } catch (Exception e) {
            isPickedUpCount = true;
            e.printStackTrace();
        }
        // the delivery count adds up status "3" and courier status "13"
        try {
            collection.whereEqualTo("status", "3")
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();

                            // Adds rather than assigns, relying on the reset to 0 above; the other
                            // half comes from the courier "13" query below, in whichever order the
                            // server answers.
                            deliveryCount = deliveryCount + snapshot.getCount();
                            isDeliveryCount = true;

                        } else {
                            isDeliveryCount = true;
                        }

                    });
        } catch (Exception e) {
            isDeliveryCount = true;
            e.printStackTrace();
        }
        try {
            collection.whereEqualTo("courier_status_id", "13")
                    .whereEqualTo("status", "11")
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();

                            deliveryCount = deliveryCount + snapshot.getCount();
                            isDeliveryCount = true;

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            isDeliveryCount = true;
        }
        try {
            // courier_status_id "14" together with status "11".
            collection.whereEqualTo("courier_status_id", "14")
                    .whereEqualTo("status", "11")
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            shipperCount = snapshot.getCount();
                            isShipperCount = true;
                        } else {
                            shipperCount = 0;
                            isShipperCount = true;
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            isShipperCount = true;
        }
        try {
            // courier_status_id "15"; listing the range filters before the equality filter does
            // not change the result.
            collection
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .whereEqualTo("courier_status_id", "15")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            returnInCount = snapshot.getCount();
                            isReturnInCount = true;
                        } else {
                            isReturnInCount = true;
                            returnInCount = 0;
                        }

                    });
        } catch (Exception e) {
            isReturnInCount = true;
            e.printStackTrace();
        }
        try {
            // Counts status "12".
            collection.whereEqualTo("status", "12")
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            returnedCount = snapshot.getCount();
                            isReturnedCount = true;
                        } else {
                            returnedCount = 0;
                            isReturnedCount = true;
                        }

                    });
        } catch (Exception e) {
            isReturnedCount = true;
            e.printStackTrace();
        }
        try {
            // Counts status "5".
            collection.whereEqualTo("status", "5")
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            deliveredCount = snapshot.getCount();
                            isDeliveredCount = true;
                        } else {
                            isDeliveredCount = true;
                            deliveredCount = 0;
                        }

                    });
        } catch (Exception e) {
            isDeliveredCount = true;
            e.printStackTrace();
        }
        try {
            // Counts orders whose status is "2", "4" or "6".
            collection.whereIn("status", Arrays.asList("2", "4", "6"))
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .count().get(AggregateSource.SERVER).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            AggregateQuerySnapshot snapshot = task.getResult();
                            cancelledCount = snapshot.getCount();
                            isCancelledCount = true;
                        } else {
                            cancelledCount = 0;
                            isCancelledCount = true;
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            isCancelledCount = true;
        }

    }

    /**
     * Rebuilds query1 from the current phone number, startDate and endDate, clears the cursor,
     * records position in selectedStatus and reloads the first page. The query depends only on the
     * date range; position decides rlRed's visibility and what loadDataStatus and the filter sheet
     * receive.
     */
    public void setSelection(int position) {
        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // A local reference that shadows the field, so the path follows the phone number stored at
        // this moment.
        CollectionReference collection = db.collection("Business/" + number + "/orders");
        query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        // Cleared so a scroll before the new first page arrives cannot page after a document from
        // the old query.
        lastVisible = null;
        selectedStatus = position;
        if (position == 0)
            rlRed.setVisibility(View.GONE);
        else
            rlRed.setVisibility(View.VISIBLE);
        try {
            loadDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes newCsvMainOrdersModelList to Documents/csv/AllOrdersList_<today>.csv with a 27-column
     * header and one numbered row per entry, then opens the file through previewPdf. FileWriter
     * truncates an existing file, so a second export on the same day replaces the first. Nothing
     * happens when the fragment is detached.
     */
    private void createCsv() {
        if (mActivity != null) {
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 1);
            }
            // Public Documents directory; mkdirs makes nothing when the folder already exists.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
            folder.mkdirs();

            try {
                Date c = Calendar.getInstance().getTime();
                // The date in the file name uses the default locale, which setLocale may have
                // changed.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);

                String csv = "AllOrdersList_" + formattedDate;
                csv = csv + ".csv";
                File myFile = new File(folder, csv);
                CSVWriter writer = null;
                try {
                    FileWriter fileWriter = new FileWriter(myFile);
                    writer = new CSVWriter(fileWriter);
                    // Column order must match the data array below: 27 entries each, with four
                    // "Cheque" columns that each follow their amount column.
                    String[] head = new String[]{
                            "#", "Date", "Order",
                            "Reference No", "Tracking Number", "Courier",
                            "Customer Name", "Customer Number", "Destination",
                            "Status", "Mode", "Shipment Type", "Weight",
                            "Amount", "DC", "OC",
                            "Payment Terms",
                            "Upfront/On Delivery", "Cheque",
                            "Reserve", "Cheque", "Return", "Cheque",
                            "PC", "Cheque", "Adjustment", "Adjustment Cheque"
                    };
                    writer.writeNext(head);
                    for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                        NewCsvMainOrdersModel order = newCsvMainOrdersModelList.get(i);

                        // an amount is written only when its cheque number is present
                        TotalCod = order.getPending_charges_cheque();
                        // e.g. a pending_charges_cheque of "CH-9" with pending_charges "250"
                        // writes "250" under PC and "CH-9" in the following Cheque column; an
                        // empty cheque writes an empty PC cell. A JSON null was stored as the text
                        // "null", which counts as present.
                        if (TotalCod.length() > 0) {
                            TotalCod = order.getPending_charges();
                        } else {
                            TotalCod = "";
                        }
                        String pc, pcc, ac, ac2, rp;
                        pcc = order.getPending_charges_cheque();
                        // Adjustment column: reverse_payment when second_upfront_cheque is
                        // non-empty, otherwise empty; the Adjustment Cheque column then holds
                        // second_upfront_cheque itself (pc).
                        ac2 = order.getSecond_upfront_cheque();
                        if (ac2.length() > 0) {
                            ac2 = order.getReverse_payment();
                        } else {
                            ac2 = "";
                        }
                        pc = order.getSecond_upfront_cheque();
                        // Upfront/On Delivery column: upfront_paid only when upfront_cheque is
                        // non-empty.
                        ac = order.getUpfront_cheque();
                        if (ac.length() > 0) {
                            ac = order.getUpfront_paid();
                        } else {
                            ac = "";
                        }

                        // Reserve column: reserve_payment only when reserve_cheque is non-empty.
                        // The Return column is written from return_payment with no such check, and
                        // reverse_cheque fills its Cheque column.
                        rp = order.getReserve_cheque();
                        if (rp.length() > 0) {
                            rp = order.getReserve_payment();
                        } else {
                            rp = "";
                        }
                        // "#" is the 1-based row number, e.g. the first entry writes "1", and the
                        // Status column receives courier_status.
                        String data[] = new String[]{String.valueOf(i + 1), order.getCreated_at(),
                                order.getOrder_id(), order.getExternal_reference_no(),
                                order.getTracking_no(), order.getGateway(), order.getBuyer_name(),
                                order.getBuyer_number(), order.getDestination(), order.getCourier_status(),
                                order.getPayment_mode(), order.getShipment_type(), order.getWeight(), order.getPrice(),
                                order.getDelivery_charges(), order.getOther_charges(), order.getPayment_terms(),
                                ac, order.getUpfront_cheque(), rp, order.getReserve_cheque(),
                                order.getReturn_payment(), order.getReverse_cheque(), TotalCod,
                                pcc, ac2, pc};
                        writer.writeNext(data);

                        // On the last row the dialog is dismissed and the writer closed, which
                        // flushes and closes the underlying FileWriter, before the viewer is
                        // launched, so the viewer reads a complete file.
                        if (i == newCsvMainOrdersModelList.size() - 1) {
                            progressDialog.dismiss();
                            writer.close();
                            previewPdf(mActivity, myFile);
                        }


                    }
                } catch (Exception e) {
                    // A write failure dismisses the dialog and closes the writer if it was opened;
                    // the partly written file stays on disk.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Opens the CSV through a FileProvider content URI with read and write grants. It first asks
     * whether any activity handles ACTION_VIEW for the CSV MIME type; if so it shows a chooser,
     * otherwise it targets one fixed viewer package directly. When that package is missing,
     * startActivity throws ActivityNotFoundException and the catch shows a Toast; other errors
     * show their message through c_.
     */
    public void previewPdf(Context c_, File myFile) {
        try {
            // The authority must match a provider declared in the app manifest, or getUriForFile
            // throws IllegalArgumentException, which the catch turns into a Toast.
            Uri contentUri = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", myFile);
            PackageManager pm = mActivity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("text/comma-separated-values");
            // The probe intent has a type but no data; it only asks whether some installed app
            // handles CSV.
            List<ResolveInfo> list =
                    pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (list.size() > 0) {
                Intent intent1 = new Intent();
                // The grant flags let the chosen app open the content URI, which it could not read
                // otherwise.
                intent1.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.setDataAndType(contentUri, "text/comma-separated-values");
                startActivity(Intent.createChooser(intent1, "Open Report"));
            } else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent2.setDataAndType(contentUri, "text/comma-separated-values");
                intent2.setPackage("com.microsoft.office.officehubrow");
                startActivity(intent2);
            }


        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(mActivity, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(c_, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

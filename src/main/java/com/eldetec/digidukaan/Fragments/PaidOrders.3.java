package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PaidOrders extends Fragment {
    boolean isStartSelected, isEndSelected;
    String number;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    CollectionReference collection;
    NewOrdersAdapter adapter;
    /**
     * Status filter flags, read by loadDataStatus in a fixed order.
     */
    boolean bAll = true, bAccepted = false, bPending = false,bCancelled = false;
    RecyclerView rcv;
    RelativeLayout noOrderFound;
    boolean isSentToOrderDetails = false;
    ShimmerFrameLayout shimmerOrders;
    String updatedStatusOnFireStore;
    RelativeLayout rvBottom;

    private Activity mActivity;
    private int mYear, mMonth, mDay;
    private String d1, m1;

    ProgressBar pbBottom;
    TextView txDateStart,txDateEnd;
    String startDate, endDate;
    /**
     * Both counters are reset to 0 when the start date is removed.
     */
    int currentPage = 0;
    int lastPage = 0;
    /**
     * Selects the query path in loadDataStatus: 0 uses the capped collection query, anything else
     * uses query1.
     */
    int selectedStatus = 0;
    /**
     * Reloads the order counts and then the order stats.
     */
    private void refreshData() {
        loadOrderCounts();
        loadOrderStats();
    }

    @Override
    public void onResume() {
        // query1 is built only while it is null, so it keeps the date range in effect on the first
        // resume. Later changes to startDate or endDate do not rebuild it. The dates are compared
        // as strings, which works only because created_at is stored as "yyyy-MM-dd HH:mm:ss". For
        // example, "2022-03-05 14:30:00" falls between "2022-03-05 00:00:00" and "2022-03-05
        // 23:59:59".
        if (query1 == null) {
            // Firestore requires the first orderBy to be on the field used in range filters, so
            // ordering and both bounds must stay on created_at together.
            query1 = collection
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate+" 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate+" 23:59:59");
        }
        super.onResume();
    }
    /**
     * More status filter flags, checked after bAccepted and bPending.
     */
    boolean bShipped = false, bDelivered = false,bReturned=false;
    Query query1;
    private void loadDataStatus(String startDate, String endDate) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);

        // The arguments are overwritten by the fields, so the query always uses the fragment's
        // current startDate and endDate, whatever the caller passed in.
        startDate = this.startDate;
        endDate = this.endDate;

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Status 0 runs a fresh query capped at 100 on the phone-number collection. Any other
        // status runs query1, which has no limit at this point.
        if (selectedStatus == 0) {
            final CollectionReference collection = db.collection("Business/" + number + "/orders/");
            collection
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate+" 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate+" 23:59:59")
                    .limit(100L)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> dataList = new ArrayList<>();
                                List<HashMap<String, Object>> mServices = new ArrayList<>();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    dataList.add(document.getId());
                                    HashMap<String, Object> team2 = (HashMap<String, Object>) document.getData();
                                    mServices.add(team2);
                                    // Only the 100th document of a full page becomes the paging
                                    // cursor, so pagination opens only when this limit-100 query
                                    // came back full. With 37 results, lastVisible is not assigned
                                    // here and keeps whatever value it already had.
                                    if(dataList.size()>99) {
                                        lastVisible = document;
                                    }
                                }
                                Log.d(AppSignatureHashHelper.TAG, dataList.toString());
                                if (mServices.size() > 0) {
                                    int ii = mServices.size();
                                    for (int i = 0; i < ii; i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) mServices.get(i).get("amount"));
                                        try {
                                            // order_id may be stored as a string or as a number. A
                                            // failed String cast falls back to reading it as a
                                            // Long.
                                            ordersModel.setOrderNumberList((String) mServices.get(i).get("order_id"));
                                        } catch (Exception e) {
                                            ordersModel.setOrderNumberList(String.valueOf((Long) mServices.get(i).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) mServices.get(i).get("created_at"));

                                        String status = (String) mServices.get(i).get("status");
                                        if (status != null) {
                                            // Any status containing "11", such as "11" or "111",
                                            // takes tracking_status. Every other status, and a
                                            // missing one, clears both tracking fields.
                                            if (status.contains("11")) {
                                                updatedStatusOnFireStore = (String) mServices.get(i).get("tracking_status");
                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    // courier_status_id is read only when present. A
                                                    // non-string value is caught and logged, leaving the
                                                    // new tracking status as it was.
                                                    if(mServices.get(i).containsKey("courier_status_id")) {
                                                        ordersModel.setNewTrackingStatus((String) mServices.get(i).get("courier_status_id"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) mServices.get(i).get("status"));
                                        // Every order gets the same fixed image URL.
                                        ordersModel.setUrllist("https://cdn.store.example/148811234127245499.jpg");
                                        List<HashMap<String, Object>> productListObject = new ArrayList<>();
                                        productListObject = (ArrayList<HashMap<String, Object>>) mServices.get(i).get("items");
                                        // Every order document must carry an items list. If it is
                                        // missing, size() throws and the whole callback stops.
                                        String ss = String.valueOf(productListObject.size());
                                        // The shown item count comes from the products_count
                                        // string, not from the length of items.
                                        String productCountText = (String) mServices.get(i).get("products_count");
                                        ordersModel.setItemCountList(productCountText);
                                        // A missing external reference is shown as "N/A" rather
                                        // than left null.
                                        if (mServices.get(i).containsKey("external_reference_no")) {
                                            ordersModel.setExternalRef((String)mServices.get(i).get("external_reference_no"));

                                        }
                                        else{
                                            ordersModel.setExternalRef("N/A");

                                        }
                                        // String.valueOf makes a numeric 1 and the string "1" both
                                        // count as COD. Any other value means Online, and a
                                        // missing field defaults to COD.
                                        if (mServices.get(i).containsKey("payment_status")) {
                                            if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                ordersModel.setPaymentType("COD");
                                            else
                                                ordersModel.setPaymentType("Online");
                                        } else
                                            ordersModel.setPaymentType("COD");

                                        if (mServices.get(i).containsKey("name"))
                                            ordersModel.setCustomerName((String)mServices.get(i).get("name"));

                                        if (mServices.get(i).containsKey("phone"))
                                            ordersModel.setCustomerPhone((String) mServices.get(i).get("phone"));
                                        ordersModelArrayListAll.add(ordersModel);
                                    }

                                    // The visible list is rebuilt from the full list before
                                    // filtering, so a filter always starts from every loaded order
                                    // and never from an earlier narrowed view.
                                    ordersModelArrayList.clear();
                                    ordersModelArrayList.addAll(ordersModelArrayListAll);
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    // Cleared after each reload.
                                    isSentToOrderDetails = false;
                                    // Only the first true flag in this order decides the filter
                                    // code passed. bAll starts true, so "10" is used until another
                                    // flag takes over.
                                    if (bAll)
                                        filter("10");
                                    else if (bAccepted)
                                        filter("1");
                                    else if (bPending)
                                        filter("0");
                                    else if (bShipped)
                                        filter("3");
                                    else if (bDelivered)
                                        filter("5");
                                    else if (bReturned)
                                        filter("11");
                                    else if (bCancelled)
                                        filter("2");

                                } else
                                    showNoOrderFound(true);
                            }
                        }
                    });
        } else {
            if (query1 != null)
                query1
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    List<String> dataList = new ArrayList<>();
                                    List<HashMap<String, Object>> mServices = new ArrayList<>();
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        dataList.add(document.getId());
                                        HashMap<String, Object> team2 = (HashMap<String, Object>) document.getData();
                                        mServices.add(team2);
                                        if(dataList.size()>99) {
                                            lastVisible = document;
                                        }
                                    }
                                    Log.d(AppSignatureHashHelper.TAG, dataList.toString());
                                    if (mServices.size() > 0) {
                                        int ii = mServices.size();
                                        for (int i = 0; i < ii; i++) {
                                            OrdersModel ordersModel = new OrdersModel();
                                            ordersModel.setPriceList((String) mServices.get(i).get("amount"));
                                            try {
                                                ordersModel.setOrderNumberList((String) mServices.get(i).get("order_id"));
                                            } catch (Exception e) {
                                                ordersModel.setOrderNumberList(String.valueOf((Long) mServices.get(i).get("order_id")));
                                            }
                                            ordersModel.setDateList((String) mServices.get(i).get("created_at"));

                                            String status = (String) mServices.get(i).get("status");
                                            if (status != null) {
                                                if (status.contains("11")) {
                                                    updatedStatusOnFireStore = (String) mServices.get(i).get("tracking_status");
                                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                    try {
                                                        if(mServices.get(i).containsKey("courier_status_id")) {
                                                            ordersModel.setNewTrackingStatus((String) mServices.get(i).get("courier_status_id"));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    ordersModel.setTrackingStatus(null);
                                                    ordersModel.setNewTrackingStatus(null);
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                            ordersModel.setStatusList((String) mServices.get(i).get("status"));
                                            ordersModel.setUrllist("https://cdn.store.example/148811234127245499.jpg");
                                            List<HashMap<String, Object>> productListObject = new ArrayList<>();
                                            productListObject = (ArrayList<HashMap<String, Object>>) mServices.get(i).get("items");
                                            String ss = String.valueOf(productListObject.size());
                                            String productCountText = (String) mServices.get(i).get("products_count");
                                            ordersModel.setItemCountList(productCountText);
                                            if (mServices.get(i).containsKey("external_reference_no")) {
                                                ordersModel.setExternalRef((String)mServices.get(i).get("external_reference_no"));

                                            }
                                            else{
                                                ordersModel.setExternalRef("N/A");

                                            }
                                            if (mServices.get(i).containsKey("payment_status")) {
                                                if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                    ordersModel.setPaymentType("COD");
                                                else
                                                    ordersModel.setPaymentType("Online");
                                            } else
                                                ordersModel.setPaymentType("COD");

                                            if (mServices.get(i).containsKey("payment_status")) {
                                                if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                    ordersModel.setPaymentType("COD");
                                                else
                                                    ordersModel.setPaymentType("Online");
                                            } else
                                                ordersModel.setPaymentType("COD");
                                            if (mServices.get(i).containsKey("name"))
                                                ordersModel.setCustomerName((String)mServices.get(i).get("name"));

                                            if (mServices.get(i).containsKey("phone"))
                                                ordersModel.setCustomerPhone((String) mServices.get(i).get("phone"));

                                            ordersModelArrayListAll.add(ordersModel);
                                        }

                                        ordersModelArrayList.clear();
                                        ordersModelArrayList.addAll(ordersModelArrayListAll);
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                        isSentToOrderDetails = false;
                                        if (bAll)
                                            filter("10");
                                        else if (bAccepted)
                                            filter("1");
                                        else if (bPending)
                                            filter("0");
                                        else if (bShipped)
                                            filter("3");
                                        else if (bDelivered)
                                            filter("5");
                                        else if (bReturned)
                                            filter("11");
                                        else if (bCancelled)
                                            filter("2");

                                    } else
                                        showNoOrderFound(true);
                                }
                            }
                        });
        }
    }
    // OnAttach:
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is taken from getActivity() rather than from the context argument.
        mActivity = (Activity) getActivity();

    }

    // OnDetach:
    @Override
    public void onDetach() {
        super.onDetach();
        // mActivity is valid only between onAttach and onDetach. Code that uses it for preferences
        // or dialogs must run inside that window.
        mActivity = null;
    }
    /**
     * Puts the list into its loading state and reloads the phone number. It issues no query, and
     * both arguments are ignored.
     */
    private void loadDate(String startDate, String endDate) throws ParseException {

        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
    }

    /**
     * The shimmer always stops here. true shows the empty-state view, and false shows the list.
     */
    public void showNoOrderFound(boolean show) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (show) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {

            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }
    DocumentSnapshot lastVisible;

    /**
     * The guard checks the lastVisible field, but the cursor actually used is the startAfter
     * argument. Callers are expected to pass lastVisible.
     */
    private void loadPagination(DocumentSnapshot startAfter, String startDate, String endDate) {
        if (lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);

            // Each page is limited to 100 and starts after the cursor, on the same ordering and
            // date range as query1.
            query1.limit(100L)
                    .startAfter(startAfter)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> dataList = new ArrayList<>();
                                List<HashMap<String, Object>> mServices = new ArrayList<>();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    dataList.add(document.getId());
                                    HashMap<String, Object> team2 = (HashMap<String, Object>) document.getData();
                                    mServices.add(team2);
                                    // Unlike the first load, every document moves the cursor, so
                                    // after the loop it points at the last document of this page.
                                    lastVisible = document;
                                }

                                Log.d(AppSignatureHashHelper.TAG, dataList.toString());
                                if (mServices.size() > 0) {
                                    int ii = mServices.size();
                                    for (int i = 0; i < ii; i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) mServices.get(i).get("amount"));
                                        try {
                                            ordersModel.setOrderNumberList((String) mServices.get(i).get("order_id"));
                                        } catch (Exception e) {
                                            ordersModel.setOrderNumberList(String.valueOf((Long) mServices.get(i).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) mServices.get(i).get("created_at"));
                                        String status = (String) mServices.get(i).get("status");
                                        if (status != null) {
                                            if (status.contains("11")) {
                                                updatedStatusOnFireStore = (String) mServices.get(i).get("tracking_status");
                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    if(mServices.get(i).containsKey("courier_status_id")) {
                                                        ordersModel.setNewTrackingStatus((String) mServices.get(i).get("courier_status_id"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) mServices.get(i).get("status"));
                                        ordersModel.setUrllist("https://cdn.store.example/148811234127245499.jpg");

                                        List<HashMap<String, Object>> productListObject = new ArrayList<>();
                                        productListObject = (ArrayList<HashMap<String, Object>>) mServices.get(i).get("items");
                                        String ss = String.valueOf(productListObject.size());
                                        String productCountText = (String) mServices.get(i).get("products_count");
                                        ordersModel.setItemCountList(productCountText);
                                        if (mServices.get(i).containsKey("external_reference_no")) {
                                            ordersModel.setExternalRef((String)mServices.get(i).get("external_reference_no"));

                                        }
                                        else{
                                            ordersModel.setExternalRef("N/A");

                                        }
                                        if (mServices.get(i).containsKey("payment_status")) {
                                            if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                ordersModel.setPaymentType("COD");
                                            else
                                                ordersModel.setPaymentType("Online");
                                        } else
                                            ordersModel.setPaymentType("COD");

                                        if (mServices.get(i).containsKey("payment_status")) {
                                            if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                ordersModel.setPaymentType("COD");
                                            else
                                                ordersModel.setPaymentType("Online");
                                        } else
                                            ordersModel.setPaymentType("COD");
                                        if (mServices.get(i).containsKey("name"))
                                            ordersModel.setCustomerName((String)mServices.get(i).get("name"));

                                        if (mServices.get(i).containsKey("phone"))
                                            ordersModel.setCustomerPhone((String) mServices.get(i).get("phone"));
                                        // Paged results are appended straight to the displayed
                                        // list, not to ordersModelArrayListAll. This means they
                                        // are not part of the full list that loadDataStatus
                                        // filters from.
                                        ordersModelArrayList.add(ordersModel);
                                        // Work that must happen once per page is done on the last
                                        // iteration. That means hiding the spinners, possibly
                                        // ending paging, and refreshing the adapter once instead
                                        // of per row.
                                        if (i == ii - 1) {
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);
                                            // a short page means there is nothing more to load
                                            if (mServices.size() < 100)
                                                lastVisible = null;
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                } else {
                                    // An empty page ends paging, so later calls return without
                                    // querying.
                                    lastVisible = null;
                                }
                            } else {
                                // On failure lastVisible is left unchanged, so the same page can
                                // be requested again.
                                int kk = task.getException().toString().length();
                            }
                        }
                    });
        }
    }
    private void chooseDateStart() {
        Calendar c = Calendar.getInstance();
        String mDateText_to = startDate;

        // A start date of "2020-12-01" is treated as no selection, so the picker opens on today
        // instead.
        if (mDateText_to != null && mDateText_to.equals("2020-12-01")) {
            mDateText_to = null;
            startDate = null;
        }
        if (startDate != null && !startDate.isEmpty()) {
            // Locale.US keeps the pattern parsing on ASCII digits whatever the device locale is. A
            // parse failure leaves the calendar on today.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;

            try {
                date = (Date) format.parse(startDate);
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

        DatePickerDialog datePickerDialogfrom = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int dayOfMonth) {
                // Day and month are zero-padded to match yyyy-MM-dd. For example, year 2022, month
                // index 2 and day 7 give "2022-03-07", because the picker's month is 0-based.
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = ((String.valueOf(dayOfMonth)));
                }

                int mn = month + 1;
                if (mn < 10) {
                    m1 = String.valueOf(mn);
                    m1 = "0" + m1;
                } else {
                    m1 = (String.valueOf(mn));
                }
                startDate = (year + "-" + m1 + "-" + d1);
                // This cast requires the host activity to be a ParentClass. Any other host throws
                // here.
                txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // Stats reload only once both dates are set and an end date has been chosen.
                // Picking a start date alone just updates the label.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected)
                    loadOrderStats();
            }
        }, mYear, mMonth, mDay);

        String mDateText2 = endDate;
        Date date2 = null;
        if (mDateText2 != null && !mDateText2.isEmpty()) {
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date2 = format2.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 != null) {
                // The end date caps the picker so the start cannot be later than it.
                datePickerDialogfrom.getDatePicker().setMaxDate(date2.getTime());
            }
        }
        datePickerDialogfrom.setButton(DatePickerDialog.BUTTON_NEUTRAL, (getString(R.string.remove)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remove resets the start to a fixed value, sets the end to today as yyyy-MM-dd,
                // resets both paging counters, and reloads stats.
                startDate = "01-01-2022";
                txDateStart.setText(getString(R.string.start));
                Date currentTime = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String toDate = df.format(currentTime.getTime());
                endDate = toDate;
                txDateEnd.setText( getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        // Fixed lower bound for the picker, in epoch milliseconds.
        datePickerDialogfrom.getDatePicker().setMinDate(1167591600000L);
        try {
            // When no end date is set, date2 is null and the exception is caught, so the picker
            // has no upper bound.
            datePickerDialogfrom.getDatePicker().setMaxDate(date2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialogfrom.setMessage(getString(R.string.start));
        // The dialog cannot be dismissed by tapping outside it, so it closes only through one of
        // its buttons.
        datePickerDialogfrom.setCancelable(false);
        datePickerDialogfrom.show();

    }
}

package com.eldetec.digidukaan.OrderConfirmation.Fragments;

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
import androidx.annotation.NonNull;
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
import java.util.Map;

/**
 * Lists the business's orders from Firestore under "Business/<phone>/orders" within a date range,
 * newest first, in pages of 100, and shows a shimmer, the list or an empty view.
 */
public class AllPendingOrders extends Fragment {

    private Activity mActivity;
    String updatedStatusOnFireStore;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
  CollectionReference collection;
    Query query1;
    NewOrdersAdapter adapter;
    String number;
    /**
     * Rows currently handed to the adapter. After a full load it is rebuilt from
     * ordersModelArrayListAll; pagination appends to it directly.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    /**
     * Every row of the latest full load, before any status filter. It is cleared at the start of
     * each loadDataStatus call.
     */
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    RelativeLayout noOrderFound;
    RecyclerView rcv;
    ProgressBar pbBottom;
    RelativeLayout rvBottom;

    /**
     * Paging cursor. Non-null only after a fetch returned at least 100 documents, so null means
     * there is no further page to request.
     */
    DocumentSnapshot lastVisible;
    ShimmerFrameLayout shimmerOrders;

    /**
     * Only bAll starts true, so the first load applies filter("10"). When several flags are set,
     * the first in the order checked after a load wins.
     */
    boolean bCancelled, bDelivered, bShipped, bPending, bReturned, bAccepted, bAll = true;
    TextView txDateStart, txDateEnd;
    private int mYear, mMonth, mDay;
    private String d1;
    private String m1;
    String startDate;
    String endDate;
    boolean isStartSelected, isEndSelected;
    /**
     * Reset to false after every completed full load.
     */
    boolean isSentToOrderDetails = false;
    int currentPage = 0;
    int lastPage = 0;

    /**
     * 0 runs a fresh query capped at 100 documents. Any other value reuses query1, which carries
     * no limit.
     */
    int selectedStatus = 0;

    @Override
    public void onResume() {
        // query1 is built once and kept across resumes. collection, startDate and endDate must
        // already be set before the first resume. created_at is compared as text, so the stored
        // "yyyy-MM-dd HH:mm:ss" form sorts by time. The range runs from "<start> 00:00:00" to
        // "<end> 23:59:59", so both end days count in full.
        if (query1 == null) {
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        }

        // Both loads run before super.onResume(). The views they touch must already exist.
        loadOrderCounts();
        loadOrderStats();
        super.onResume();
    }

    /**
     * Rebuilds the full order list for the current range. The shimmer stays on until
     * showNoOrderFound or the status filter hides it.
     */
    private void loadDataStatus(String startDate, String endDate) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        // The arguments are overwritten here, so the range always comes from the startDate and
        // endDate fields.
        startDate = this.startDate;
        endDate = this.endDate;
        // The phone number read from preferences names the business document. It is read again on
        // every load.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        if (selectedStatus == 0) {
            db.collection(("Business" + "/" + number + "/" + "orders" + "/"))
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
                                    Map<String, Object> docData = new HashMap<>();
                                    List<HashMap<String, Object>> listD = new ArrayList<>();
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        list.add(document.getId());
                                        listD.add((HashMap<String, Object>) document.getData());
                                        // True from the 100th document on. The cursor is set only
                                        // when the page came back full, which is what enables
                                        // loadPagination.
                                        if (list.size() > 99) {
                                            lastVisible = document;
                                        }
                                    }
                                    Log.d(AppSignatureHashHelper.TAG, list.toString());
                                    if (listD.size() > 0) {
                                        int sizeFetched = listD.size();
                                        for (int m = 0; m < sizeFetched; m++) {
                                            OrdersModel ordersModel = new OrdersModel();
                                            ordersModel.setPriceList((String) listD.get(m).get("amount"));
                                            try {
                                                ordersModel.setOrderNumberList((String) listD.get(m).get("order_id"));
                                            } catch (Exception e) {
                                                // order_id may be stored as a number
                                                ordersModel.setOrderNumberList(String.valueOf((Long) listD.get(m).get("order_id")));
                                            }
                                            ordersModel.setDateList((String) listD.get(m).get("created_at"));
                                            String status = (String) listD.get(m).get("status");
                                            // contains, not equals. Any status holding "11" keeps
                                            // its tracking fields, and every other order gets both
                                            // cleared to null.
                                            if (status != null && status.contains("11")) {
                                                updatedStatusOnFireStore = (String) listD.get(m).get("tracking_status");
                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    // A non-string courier_status_id throws inside the
                                                    // try and is logged. newTrackingStatus is then left
                                                    // unset for that row.
                                                    if (listD.get(m).containsKey("courier_status_id")) {
                                                        ordersModel.setNewTrackingStatus((String) listD.get(m).get("courier_status_id"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                            ordersModel.setStatusList((String) listD.get(m).get("status"));
                                            ordersModel.setUrllist("https://shop-images.example/148811234127245499.jpg");
                                            ArrayList<HashMap<String, Object>> itemp = new ArrayList<>();
                                            itemp = (ArrayList<HashMap<String, Object>>) listD.get(m).get("items");
                                            // Every order document must carry an "items" list. A
                                            // missing field makes itemp null and throws here.
                                            int sizeProducts = itemp.size();
                                            ordersModel.setItemCountList((String) listD.get(m).get("products_count"));
                                            if (listD.contains("external_reference_no")) {
                                                ordersModel.setExternalRef((String) listD.get(m).get("external_reference_no"));
                                            } else {
                                                ordersModel.setExternalRef("N/A");
                                            }
                                            if (listD.contains("payment_status")) {
                                                String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                                // "1" maps to COD and any other value to Online. An
                                                // order with no payment_status defaults to COD.
                                                if (paymentStatusFromBI.equals("1")) {
                                                    ordersModel.setPaymentType("COD");
                                                } else {
                                                    ordersModel.setPaymentType("Online");
                                                }
                                            } else {
                                                ordersModel.setPaymentType("COD");
                                            }
                                            if (listD.contains("name")) {
                                                ordersModel.setCustomerName((String) listD.get(m).get("name"));
                                            }
                                            if (listD.contains("phone")) {
                                                ordersModel.setCustomerPhone((String) listD.get(m).get("phone"));
                                            }


                                            // Each model is added before the last-row check. That
                                            // way the copy into the displayed list happens once,
                                            // with the whole batch.
                                            ordersModelArrayListAll.add(ordersModel);
                                            // Publishing only on the last row gives the adapter
                                            // one change notification per load, not one per order.
                                            if (m == sizeFetched - 1) {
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

                                            }
                                        }
                                    } else {
                                        // An empty result stops the shimmer and swaps the list for
                                        // the empty view.
                                        showNoOrderFound(true);

                                    }
                                }
                        }
                    });
        } else {
            // With a nonzero status and query1 not yet built, nothing is fetched and the shimmer
            // keeps running.
            if (query1 != null) {
                query1.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        List<String> list = new ArrayList<>();
                                        Map<String, Object> docData = new HashMap<>();
                                        List<HashMap<String, Object>> listD = new ArrayList<>();
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            list.add(document.getId());
                                            listD.add((HashMap<String, Object>) document.getData());
                                            // query1 has no limit here. The cursor therefore ends
                                            // on the last document of any result of 100 or more.
                                            if (list.size() > 99) {
                                                lastVisible = document;
                                            }
                                        }
                                        Log.d(AppSignatureHashHelper.TAG, list.toString());
                                        if (listD.size() > 0) {
                                            int sizeFetched = listD.size();
                                            for (int m = 0; m < sizeFetched; m++) {
                                                OrdersModel ordersModel = new OrdersModel();
                                                ordersModel.setPriceList((String) listD.get(m).get("amount"));
                                                try {
                                                    ordersModel.setOrderNumberList((String) listD.get(m).get("order_id"));
                                                } catch (Exception e) {
                                                    // order_id may be stored as a number
                                                    ordersModel.setOrderNumberList(String.valueOf((Long) listD.get(m).get("order_id")));
                                                }
                                                ordersModel.setDateList((String) listD.get(m).get("created_at"));
                                                String status = (String) listD.get(m).get("status");
                                                if (status != null && status.contains("11")) {
                                                    updatedStatusOnFireStore = (String) listD.get(m).get("tracking_status");
                                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                    try {
                                                        if (listD.get(m).containsKey("courier_status_id")) {
                                                            ordersModel.setNewTrackingStatus((String) listD.get(m).get("courier_status_id"));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    ordersModel.setTrackingStatus(null);
                                                    ordersModel.setNewTrackingStatus(null);
                                                }
                                                ordersModel.setStatusList((String) listD.get(m).get("status"));
                                                ordersModel.setUrllist("https://shop-images.example/148811234127245499.jpg");
                                                ArrayList<HashMap<String, Object>> itemp = new ArrayList<>();
                                                itemp = (ArrayList<HashMap<String, Object>>) listD.get(m).get("items");
                                                int sizeProducts = itemp.size();
                                                ordersModel.setItemCountList((String) listD.get(m).get("products_count"));
                                                if (listD.contains("external_reference_no")) {
                                                    ordersModel.setExternalRef((String) listD.get(m).get("external_reference_no"));
                                                } else {
                                                    ordersModel.setExternalRef("N/A");
                                                }
                                                if (listD.contains("payment_status")) {
                                                    String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                                    if (paymentStatusFromBI.equals("1")) {
                                                        ordersModel.setPaymentType("COD");
                                                    } else {
                                                        ordersModel.setPaymentType("Online");
                                                    }
                                                } else {
                                                    ordersModel.setPaymentType("COD");
                                                }
                                                // This repeats the payment mapping above with the
                                                // same outcome: "1" is COD, anything else is Online,
                                                // and a missing value is COD.
                                                if (listD.contains("payment_status")) {
                                                    String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                                    if (paymentStatusFromBI.equals("1")) {
                                                        ordersModel.setPaymentType("COD");
                                                    } else {
                                                        ordersModel.setPaymentType("Online");
                                                    }
                                                } else {
                                                    ordersModel.setPaymentType("COD");
                                                }
                                                if (listD.contains("name")) {
                                                    ordersModel.setCustomerName((String) listD.get(m).get("name"));
                                                }
                                                if (listD.contains("phone")) {
                                                    ordersModel.setCustomerPhone((String) listD.get(m).get("phone"));
                                                }

                                                ordersModelArrayListAll.add(ordersModel);
                                                if (m == sizeFetched - 1) {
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

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // getActivity() is non-null once super.onAttach has run. It is cleared in onDetach, so
        // work finishing after detach sees null.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Only resets the views to the loading state and refreshes the phone number. No query is
     * issued here.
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
     * Always stops the shimmer, then shows exactly one of the list or the empty view.
     */
    public void showNoOrderFound(boolean bNoOrderFound) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (bNoOrderFound) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * The cursor comes from x, not lastVisible. Callers must pass the document to continue after,
     * and query1 must already exist. lastVisible being null means the last page was short, so
     * nothing is requested.
     */
    private void loadPagination(final DocumentSnapshot x, String startDate, String endDate) {
        if (lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            query1
                    .limit(100)
                    .startAfter(x)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                Map<String, Object> docData = new HashMap<>();
                                List<HashMap<String, Object>> listD = new ArrayList<>();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    listD.add((HashMap<String, Object>) document.getData());
                                    // The cursor advances to each document in turn, leaving it on
                                    // the last one of this page for the next call.
                                    lastVisible = document;
                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if (listD.size() > 0) {
                                    int sizeFetched = listD.size();
                                    for (int m = 0; m < sizeFetched; m++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) listD.get(m).get("amount"));
                                        try {
                                            ordersModel.setOrderNumberList((String) listD.get(m).get("order_id"));
                                        } catch (Exception e) {
                                            // order_id may be stored as a number
                                            ordersModel.setOrderNumberList(String.valueOf((Long) listD.get(m).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) listD.get(m).get("created_at"));
                                        String status = (String) listD.get(m).get("status");
                                        if (status != null && status.contains("11")) {
                                            updatedStatusOnFireStore = (String) listD.get(m).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (listD.get(m).containsKey("courier_status_id")) {
                                                    ordersModel.setNewTrackingStatus((String) listD.get(m).get("courier_status_id"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) listD.get(m).get("status"));
                                        ordersModel.setUrllist("https://shop-images.example/148811234127245499.jpg");
                                        ArrayList<HashMap<String, Object>> itemp = new ArrayList<>();
                                        itemp = (ArrayList<HashMap<String, Object>>) listD.get(m).get("items");
                                        int sizeProducts = itemp.size();
                                        ordersModel.setItemCountList((String) listD.get(m).get("products_count"));
                                        if (listD.contains("external_reference_no")) {
                                            ordersModel.setExternalRef((String) listD.get(m).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }
                                        if (listD.contains("payment_status")) {
                                            String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                            if (paymentStatusFromBI.equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (listD.contains("payment_status")) {
                                            String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                            if (paymentStatusFromBI.equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (listD.contains("name")) {
                                            ordersModel.setCustomerName((String) listD.get(m).get("name"));
                                        }
                                        if (listD.contains("phone")) {
                                            ordersModel.setCustomerPhone((String) listD.get(m).get("phone"));
                                        }

                                        // Appended rows go only into the displayed list.
                                        // ordersModelArrayListAll still holds just the first load.
                                        ordersModelArrayList.add(ordersModel);
                                        // The bottom spinner is hidden only once the whole page is
                                        // built, and only on success.
                                        if (m == sizeFetched - 1) {
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);
                                            // a short page means there is nothing more to load
                                            if (listD.size() < 100) {
                                                lastVisible = null;
                                            }
                                            if (adapter != null)
                                                adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // An empty page ends pagination.
                                    lastVisible = null;
                                }
                            } else {
                                task.getException().toString().length();
                            }
                        }
                    });
        }
    }


    /**
     * Opens a date picker for the range start. It is bounded above by the chosen end date and
     * cannot be dismissed without a choice.
     */
    private void chooseDateStart() {

        final Calendar c = Calendar.getInstance();
        Date date = null;

        if (startDate != null) {
            // A start of "2020-12-01" is treated as unset, so the picker opens on today instead.
            if (startDate.equals("2020-12-01"))
                startDate = null;
        }

        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedStart = null;
            try {
                parsedStart = format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparsable start also falls back to today.
            if (parsedStart != null) {
                c.setTime(parsedStart);
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day_Of_Month) {

                // Zero-pads the day so the result stays in yyyy-MM-dd form; day 7 becomes "07".
                if (day_Of_Month < 10) {
                    d1 = String.valueOf(day_Of_Month);
                    d1 = "0" + d1;
                } else
                    d1 = String.valueOf(day_Of_Month);

                // DatePicker months are 0-based; an index of 2 becomes month "03".
                month = month + 1;

                if (month < 10) {
                    m1 = String.valueOf(month);
                    m1 = "0" + m1;
                } else
                    m1 = String.valueOf(month);
                startDate = year + "-" + m1 + "-" + d1;
                // The host activity must be a ParentClass, or this cast throws.
                txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // Stats reload only when the end date was also picked in the dialog, not just
                // inherited.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    loadOrderStats();
                }
            }

        }, mYear, mMonth, mDay);


        if (endDate != null && !endDate.isEmpty()) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // The start may not be later than the chosen end date.
                dialog.getDatePicker().setMaxDate(date.getTime());
            }

        }

        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // clearing the range resets the start and sets the end to today
                startDate = "01-01-2022";
                // Both labels go back to their placeholder text while the end date becomes today.
                txDateStart.setText(getString(R.string.start));
                final Date date = new Date();
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getTime());
                endDate = formattedDate;
                txDateEnd.setText(getString(R.string.end));
                // The page counters restart so the next load begins from the first page.
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        dialog.getDatePicker().setMinDate(1167591600000L);
        try {
            // With no end date parsed, date is null and the exception is caught. The picker then
            // keeps any earlier bound, or none.
            dialog.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setMessage(getString(R.string.start));
        // Back presses and outside touches do not close the dialog. The user must pick a date or
        // use a button.
        dialog.setCancelable(false);
        dialog.show();

    }

}

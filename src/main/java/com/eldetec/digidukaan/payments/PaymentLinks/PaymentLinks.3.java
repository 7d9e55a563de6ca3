package com.eldetec.digidukaan.payments.PaymentLinks;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that lists the business's orders from Firestore between startDate and endDate, newest
 * first, 100 at a time, and re-applies the chosen status filter after each full load.
 */
public class PaymentLinks extends ParentClass {
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Built once in onResume from collection and the date range, then reused for both the
     * selectedStatus != 0 load and pagination. Later changes to the dates do not rebuild it.
     */
    Query query1;

    ProgressBar pbBottom;
    CollectionReference collection;
    /**
     * The list handed to the adapter. A full load replaces its contents, and pagination appends to
     * it.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    /**
     * Holds only the rows from the latest full load. loadDataStatus clears it and refills it
     * before copying it into ordersModelArrayList, and pagination never adds to it.
     */
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    NewOrdersAdapter adapter;
    // Last document of the previous page, used as the cursor for the next page
    DocumentSnapshot lastVisible;

    RelativeLayout rvBottom;
    RelativeLayout noOrderFound;
    RecyclerView rcv;
    ShimmerFrameLayout shimmerOrders;
    String startDate, endDate, number;
    /**
     * Status filter flags. After a load they are checked in this order and the first true one
     * wins, so bAll (true by default) hides every other flag while it stays set.
     */
    boolean bAll = true, bAccepted, bPending, bShipped, bDelivered, bReturned, bCancelled;
    String updatedStatusOnFireStore;
    boolean isSentToOrderDetails = false;
    /**
     * 0 queries Business/<number>/orders/ directly. Any other value runs query1, which does
     * nothing while query1 is still null.
     */
    int selectedStatus = 0;


    @Override
    public void onResume() {

        // collection, startDate and endDate must be set before the first onResume, or this throws
        // or builds a range on the text "null".
        if (query1 == null){
            // Firestore needs the first orderBy on the field that carries the range filters, so
            // created_at is both sorted and bounded. The bounds are compared as strings, so whole
            // days are covered only if created_at is stored as the same date text followed by "
            // HH:mm:ss".
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");


        }
        // The query is prepared before the parent's onResume runs, so anything it triggers already
        // sees a non-null query1.
        super.onResume();
    }

    private void refreshData() {
        loadOrderCounts();
        loadOrderStats();


    }


    /**
     * Shows the shimmer, clears the previous result set and reloads the first page for the current
     * date range and status.
     */
    private void loadDataStatus(String startDate, String endDate) {

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);

        pbBottom.setVisibility(View.GONE);
        // ordersModelArrayList is not cleared here, so the adapter keeps showing old rows until
        // the new page arrives.
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);

        // The arguments are overwritten with the fields, so the query always uses this.startDate
        // and this.endDate.
        startDate = this.startDate;
        endDate = this.endDate;

        // The stored phone number is a segment of the collection path, so each business reads only
        // its own orders subcollection.
        number = NewOTPActivity.getPREF_PhoneNumber(PaymentLinks.this);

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
                                HashMap<String, HashMap<String, Object>> map = new HashMap<>();
                                List<Object> listdata = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    listdata.add((HashMap<String, Object>) document.getData());

                                    // With limit(100) this is true only for the 100th document. A
                                    // full page sets the cursor, and a shorter page leaves
                                    // lastVisible as it was.
                                    if (list.size() > 99)
                                        lastVisible = document;

                                }

                                Log.d(AppSignatureHashHelper.TAG, list.toString());

                                if (listdata.size() > 0) {

                                    int len = listdata.size();

                                    for (int i = 0; i < len; i++) {

                                        OrdersModel obj_ordermodel = new OrdersModel();
                                        // Each field is cast to String, so a document that stores
                                        // amount, created_at, status or products_count as another
                                        // type throws here.
                                        obj_ordermodel.setPriceList((String) ((HashMap<?, ?>) listdata.get(i)).get("amount"));


                                        // order_id can be stored as text or as a number. A number
                                        // comes back as a Long, the String cast throws
                                        // ClassCastException, and the catch turns it into text,
                                        // for example 1024L becomes "1024". A missing order_id is
                                        // stored as null.
                                        try {
                                            obj_ordermodel.setOrderNumberList((String) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                        } catch (Exception e) {
                                            String orderId = String.valueOf((Long) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                            obj_ordermodel.setOrderNumberList(orderId);
                                        }

                                        obj_ordermodel.setDateList((String) ((HashMap<?, ?>) listdata.get(i)).get("created_at"));

                                        String status = (String) ((HashMap<?, ?>) listdata.get(i)).get("status");
                                        // Only statuses containing "11" carry tracking data, and
                                        // "11" is also the code the returned filter uses. Any
                                        // other status gets both tracking fields set to null.
                                        if (status != null && status.contains("11")) {

                                            updatedStatusOnFireStore = (String) ((HashMap<?, ?>) listdata.get(i)).get("tracking_status");
                                            obj_ordermodel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                // courier_status_id is optional. When it is absent
                                                // the new tracking status keeps its default, and a
                                                // value of another type is logged and skipped.
                                                if (((HashMap<?, ?>) listdata.get(i)).containsKey("courier_status_id"))
                                                    obj_ordermodel.setNewTrackingStatus((String) ((HashMap<?, ?>) listdata.get(i)).get("courier_status_id"));
                                            } catch (Exception i_exp_tracking) {
                                                i_exp_tracking.printStackTrace();
                                            }
                                        } else {
                                            obj_ordermodel.setTrackingStatus(null);
                                            obj_ordermodel.setNewTrackingStatus(null);
                                        }
                                        obj_ordermodel.setStatusList((String) ((HashMap<?, ?>) listdata.get(i)).get("status"));
                                        obj_ordermodel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");

                                        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                                        // Every order document must carry an items list, since a
                                        // missing one makes items.size() throw and the rest of the
                                        // page is not built.
                                        items = (ArrayList<HashMap<String, Object>>) ((HashMap<?, ?>) listdata.get(i)).get("items");
                                        int itemcount = items.size();
                                        obj_ordermodel.setItemCountList((String) ((HashMap<?, ?>) listdata.get(i)).get("products_count"));

                                        if (listdata.contains("external_reference_no")) {
                                            obj_ordermodel.setExternalRef((String) ((HashMap<?, ?>) listdata.get(i)).get("external_reference_no"));
                                        } else {
                                            obj_ordermodel.setExternalRef("N/A");
                                        }
                                        if (listdata.contains("payment_status")) {
                                            if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                obj_ordermodel.setPaymentType("COD");
                                            } else {
                                                obj_ordermodel.setPaymentType("Online");
                                            }
                                        } else {
                                            obj_ordermodel.setPaymentType("COD");
                                        }

                                        if (listdata.contains("name")) {
                                            obj_ordermodel.setCustomerName((String) ((HashMap<?, ?>) listdata.get(i)).get("name"));
                                        }
                                        if (listdata.contains("phone")) {
                                            obj_ordermodel.setCustomerPhone((String) ((HashMap<?, ?>) listdata.get(i)).get("phone"));
                                        }


                                        ordersModelArrayListAll.add(obj_ordermodel);

                                        // The list swap, adapter refresh and filter run once,
                                        // after the last document, so the adapter never sees a
                                        // partly built page.
                                        if (i == len - 1) {

                                            // Cleared and refilled in place rather than
                                            // reassigned, so a reference held elsewhere to this
                                            // list stays valid.
                                            ordersModelArrayList.clear();
                                            ordersModelArrayList.addAll(ordersModelArrayListAll);

                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }

                                            isSentToOrderDetails = false;
                                            // Re-apply the currently selected status filter
                                            if (bAll) {
                                                // "10" is the code this screen passes for the
                                                // all-orders view. The others follow the flags: 1
                                                // accepted, 0 pending, 3 shipped, 5 delivered, 11
                                                // returned, 2 cancelled.
                                                filter("10");
                                            } else if (bAccepted)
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
                                    // An empty result stops the shimmer and shows the empty state.
                                    // A failed task changes neither view.
                                    showNoOrderFound(true);
                                }
                            }
                        }
                    });
        } else {

            // If onResume has not run yet there is no query, and the shimmer shown above keeps
            // running.
            if (query1 != null) {


                query1.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    List<String> list = new ArrayList<>();
                                    HashMap<String, HashMap<String, Object>> map = new HashMap<>();
                                    List<Object> listdata = new ArrayList<>();

                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        list.add(document.getId());
                                        listdata.add((HashMap<String, Object>) document.getData());

                                        // Same cursor rule as the direct load: only a full page of
                                        // 100 sets lastVisible.
                                        if (list.size() > 99)
                                            lastVisible = document;

                                    }

                                    Log.d(AppSignatureHashHelper.TAG, list.toString());

                                    if (listdata.size() > 0) {

                                        int len = listdata.size();

                                        for (int i = 0; i < len; i++) {

                                            OrdersModel obj_ordermodel = new OrdersModel();
                                            obj_ordermodel.setPriceList((String) ((HashMap<?, ?>) listdata.get(i)).get("amount"));


                                            try {
                                                obj_ordermodel.setOrderNumberList((String) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                            } catch (Exception e) {
                                                String orderId = String.valueOf((Long) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                                obj_ordermodel.setOrderNumberList(orderId);
                                            }

                                            obj_ordermodel.setDateList((String) ((HashMap<?, ?>) listdata.get(i)).get("created_at"));

                                            String status = (String) ((HashMap<?, ?>) listdata.get(i)).get("status");
                                            if (status != null && status.contains("11")) {

                                                updatedStatusOnFireStore = (String) ((HashMap<?, ?>) listdata.get(i)).get("tracking_status");
                                                obj_ordermodel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    if (((HashMap<?, ?>) listdata.get(i)).containsKey("courier_status_id"))
                                                        obj_ordermodel.setNewTrackingStatus((String) ((HashMap<?, ?>) listdata.get(i)).get("courier_status_id"));
                                                } catch (Exception i_exp_tracking) {
                                                    i_exp_tracking.printStackTrace();
                                                }
                                            } else {
                                                obj_ordermodel.setTrackingStatus(null);
                                                obj_ordermodel.setNewTrackingStatus(null);
                                            }
                                            obj_ordermodel.setStatusList((String) ((HashMap<?, ?>) listdata.get(i)).get("status"));
                                            obj_ordermodel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");

                                            ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                                            items = (ArrayList<HashMap<String, Object>>) ((HashMap<?, ?>) listdata.get(i)).get("items");
                                            int itemcount = items.size();
                                            obj_ordermodel.setItemCountList((String) ((HashMap<?, ?>) listdata.get(i)).get("products_count"));

                                            if (listdata.contains("external_reference_no")) {
                                                obj_ordermodel.setExternalRef((String) ((HashMap<?, ?>) listdata.get(i)).get("external_reference_no"));
                                            } else {
                                                obj_ordermodel.setExternalRef("N/A");
                                            }
                                            if (listdata.contains("payment_status")) {
                                                if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                    obj_ordermodel.setPaymentType("COD");
                                                } else {
                                                    obj_ordermodel.setPaymentType("Online");
                                                }
                                            } else {
                                                obj_ordermodel.setPaymentType("COD");
                                            }

                                            if (listdata.contains("payment_status")) {
                                                if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                    obj_ordermodel.setPaymentType("COD");
                                                } else {
                                                    obj_ordermodel.setPaymentType("Online");
                                                }
                                            } else {
                                                obj_ordermodel.setPaymentType("COD");
                                            }

                                            if (listdata.contains("name")) {
                                                obj_ordermodel.setCustomerName((String) ((HashMap<?, ?>) listdata.get(i)).get("name"));
                                            }
                                            if (listdata.contains("phone")) {
                                                obj_ordermodel.setCustomerPhone((String) ((HashMap<?, ?>) listdata.get(i)).get("phone"));
                                            }


                                            ordersModelArrayListAll.add(obj_ordermodel);

                                            if (i == len - 1) {

                                                ordersModelArrayList.clear();
                                                ordersModelArrayList.addAll(ordersModelArrayListAll);

                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }

                                                // The same status order as the direct load, so both
                                                // paths show the same filtered view for the same
                                                // flags.
                                                isSentToOrderDetails = false;
                                                // Re-apply the currently selected status filter
                                                if (bAll) {
                                                    filter("10");
                                                } else if (bAccepted)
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

    /**
     * Only resets the view, clearing the shown list and starting the shimmer, and refreshes
     * number. It starts no query, so the parameters are not used.
     */
    private void loadDate(String startDate, String endDate) throws ParseException {

        rcv.setVisibility(View.GONE);

        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();


        number = NewOTPActivity.getPREF_PhoneNumber(PaymentLinks.this);


    }

    
    /**
     * Stops the shimmer in both cases, then shows either the empty-state layout or the list, never
     * both.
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
     * The guard reads the field but the cursor comes from the parameter, so callers must pass the
     * current this.lastVisible for the check to hold.
     */
    private void loadPagination(DocumentSnapshot lastVisible, String startDate, String endDate) {

        if (this.lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);

            // query1 has no limit of its own, so each call fetches up to 100 more documents after
            // the cursor in the same created_at order and range. query1 must already be built.
            query1.limit(100).startAfter(lastVisible)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                HashMap<String, HashMap<String, Object>> map = new HashMap<>();
                                List<Object> listdata = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {

                                    list.add(document.getId());
                                    listdata.add((HashMap<String, Object>) document.getData());
                                    // Advanced on every document, so after the loop the cursor is
                                    // the last document of this page.
                                    PaymentLinks.this.lastVisible = document;

                                }

                                Log.d(AppSignatureHashHelper.TAG, list.toString());

                                if (listdata.size() > 0) {

                                    int len = listdata.size();

                                    for (int i = 0; i < len; i++) {

                                        OrdersModel obj_ordermodel = new OrdersModel();
                                        obj_ordermodel.setPriceList((String) ((HashMap<?, ?>) listdata.get(i)).get("amount"));

                                        try {
                                            obj_ordermodel.setOrderNumberList((String) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                        } catch (Exception e) {
                                            String orderId = String.valueOf((Long) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                            obj_ordermodel.setOrderNumberList(orderId);
                                        }

                                        obj_ordermodel.setDateList((String) ((HashMap<?, ?>) listdata.get(i)).get("created_at"));

                                        String status = (String) ((HashMap<?, ?>) listdata.get(i)).get("status");
                                        if (status != null && status.contains("11")) {

                                            updatedStatusOnFireStore = (String) ((HashMap<?, ?>) listdata.get(i)).get("tracking_status");
                                            obj_ordermodel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (((HashMap<?, ?>) listdata.get(i)).containsKey("courier_status_id"))
                                                    obj_ordermodel.setNewTrackingStatus((String) ((HashMap<?, ?>) listdata.get(i)).get("courier_status_id"));
                                            } catch (Exception i_exp_tracking) {
                                                i_exp_tracking.printStackTrace();
                                            }
                                        } else {
                                            obj_ordermodel.setTrackingStatus(null);
                                            obj_ordermodel.setNewTrackingStatus(null);
                                        }
                                        obj_ordermodel.setStatusList((String) ((HashMap<?, ?>) listdata.get(i)).get("status"));

                                        obj_ordermodel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");

                                        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) ((HashMap<?, ?>) listdata.get(i)).get("items");
                                        int itemcount = items.size();

                                        obj_ordermodel.setItemCountList((String) ((HashMap<?, ?>) listdata.get(i)).get("products_count"));


                                        if (listdata.contains("external_reference_no")) {
                                            obj_ordermodel.setExternalRef((String) ((HashMap<?, ?>) listdata.get(i)).get("external_reference_no"));
                                        } else {
                                            obj_ordermodel.setExternalRef("N/A");
                                        }
                                        if (listdata.contains("payment_status")) {
                                            if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                obj_ordermodel.setPaymentType("COD");
                                            } else {
                                                obj_ordermodel.setPaymentType("Online");
                                            }
                                        } else {
                                            obj_ordermodel.setPaymentType("COD");
                                        }

                                        if (listdata.contains("payment_status")) {
                                            if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                obj_ordermodel.setPaymentType("COD");
                                            } else {
                                                obj_ordermodel.setPaymentType("Online");
                                            }
                                        } else {
                                            obj_ordermodel.setPaymentType("COD");
                                        }

                                        if (listdata.contains("name")) {
                                            obj_ordermodel.setCustomerName((String) ((HashMap<?, ?>) listdata.get(i)).get("name"));
                                        }
                                        if (listdata.contains("phone")) {
                                            obj_ordermodel.setCustomerPhone((String) ((HashMap<?, ?>) listdata.get(i)).get("phone"));
                                        }
                                        // Paged rows go only into the shown list, so a later full
                                        // load or filter pass over ordersModelArrayListAll leaves
                                        // them out.
                                        ordersModelArrayList.add(obj_ordermodel);

                                        if (i == len - 1) {
                                            // The bottom loader is hidden only after the last row.
                                            // An empty page leaves it visible.
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);

                                            // A short page means there is nothing more to load
                                            if (listdata.size()<100){
                                                PaymentLinks.this.lastVisible= null;
                                            }

                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }


                                } else {
                                    // An empty page ends pagination, so later calls return at the
                                    // lastVisible != null guard.
                                    PaymentLinks.this.lastVisible = null;

                                }
                            } else {
                                // On failure the cursor is left as it was, so the next call
                                // retries from the same document.
                                task.getException().toString();
                            }
                        }
                    });
        }

    }

}

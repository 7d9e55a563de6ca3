package com.eldetec.digidukaan.Resellers;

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
import java.util.Map;

/**
 * Reseller orders screen: loads the reseller's orders from Firestore for a date range,
 * in pages of 100, builds the order models and toggles the "no orders" state.
 */
public class ResellerOrders extends ParentClass {

    RecyclerView rcv;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    NewOrdersAdapter adapter;
    /**
     * ordersModelArrayList backs the adapter; ordersModelArrayListAll holds the unfiltered first
     * load.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();


    RelativeLayout noOrderFound;


    boolean isSentToOrderDetails = false;
    ShimmerFrameLayout shimmerOrders;


    boolean bAccepted;
    boolean bCancelled;
    boolean bPending;
    boolean bShipped;
    boolean bDelivered;
    boolean bReturned;
    /**
     * Only the first true flag, in the order checked after a load, picks the filter. bAll starts
     * true, so a new screen shows every order.
     */
    boolean bAll=true;


    String number;
    /**
     * 0 selects the capped first-page query in loadDataStatus; any other value uses query1.
     */
    int selectedStatus = 0;
    String startDate;
    String endDate;

    Query query1;
    CollectionReference collection;
    ProgressBar pbBottom;

    /**
     * Paging cursor, the last document of the most recent full page. null means there is nothing
     * more to load.
     */
    DocumentSnapshot lastVisible;

    RelativeLayout rvBottom;

    String updatedStatusOnFireStore;


    /**
     * The query is prepared before the counts and stats are loaded, so query1 exists by the time
     * later loads need it.
     */
    @Override
    public void onResume() {

        if(query1==null) {
            // Built only once, while query1 is null, so later changes to startDate or endDate do
            // not rebuild it here. created_at is compared as a string, so the stored format must
            // sort the same way as time. The first orderBy must be on the field with the range
            // filters, as Firestore requires. Appending 00:00:00 and 23:59:59 makes the range
            // cover both whole days.
            query1= collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        }

        loadOrderCounts();
        loadOrderStats();
        super.onResume();
    }


    /**
     * Reloads the first set of orders for the current date range and selected status, showing the
     * shimmer until results arrive. The result is handled only on success, so a failed request
     * leaves the shimmer running.
     */
    private void loadDataStatus(String start, String end)
    {


        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        // Only the source list is cleared here. The displayed list is replaced when the last
        // document is processed, so an empty result leaves its previous content and only switches
        // on the empty state.
        ordersModelArrayListAll.clear();

        noOrderFound.setVisibility(View.GONE);
        // The date range always comes from the screen's fields, not from the arguments.
        start = startDate;
        end = endDate;
        // The phone number saved at login names the Business document whose orders subcollection
        // is read.
        number = NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);

        // Status 0 runs a fresh query capped at 100 documents under the stored phone number. Any
        // other status runs query1, which reads the whole date range in one request and does
        // nothing if query1 is still null.
        if(selectedStatus==0) {
            db.collection("Business/" + (number) + "/orders/").orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", start + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", end + " 23:59:59")
                    .limit(100)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                Map<String, Object> map = new HashMap<>();
                                List<HashMap<String, Object>> hashMapList = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                                    hashMapList.add(data);

                                    // With limit(100) this is true only for the 100th document.
                                    // The cursor is therefore set only when the page is full, and
                                    // stays as it was when fewer than 100 come back.
                                    if(list.size()>99)
                                    {
                                        lastVisible=document;
                                    }

                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if(hashMapList.size()>0)
                                {
                                    for (int i = 0; i < hashMapList.size(); i++) {


                                        final OrdersModel model = new OrdersModel();


                                        model.setPriceList((String) hashMapList.get(i).get("amount"));

                                        // order_id may be stored as a string or as a number. A
                                        // failed String cast falls back to reading it as a Long
                                        // and formatting it, so 1042 becomes "1042".
                                        try {
                                            model.setOrderNumberList((String) hashMapList.get(i).get("order_id"));
                                        }
                                        catch (Exception e)
                                        {
                                            model.setOrderNumberList(String.valueOf((Long)hashMapList.get(i).get("order_id")));
                                        }

                                        model.setDateList((String) hashMapList.get(i).get("created_at"));

                                        String val = (String) hashMapList.get(i).get("status");

                                        // Only statuses containing "11", the value the returned
                                        // filter uses, carry tracking fields. Every other status
                                        // has both tracking values set to null so nothing is
                                        // carried over.
                                        if (val != null && val.contains("11")) {
                                            updatedStatusOnFireStore = (String) hashMapList.get(i).get("tracking_status");
                                            model.setTrackingStatus(updatedStatusOnFireStore);

                                            // courier_status_id is optional. A failed cast is
                                            // caught and logged, leaving the new tracking status
                                            // unset.
                                            try {
                                                if (hashMapList.get(i).containsKey("courier_status_id")) {
                                                    String newTrackingStatus = (String) hashMapList.get(i).get("courier_status_id");
                                                    model.setNewTrackingStatus(newTrackingStatus);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }

                                        } else {

                                            model.setTrackingStatus(null);
                                            model.setNewTrackingStatus(null);
                                        }

                                        model.setStatusList((String) hashMapList.get(i).get("status"));
                                        model.setUrllist("https://images.example/order_placeholder.jpg");
                                        List <OrdersModel> orderProductlist = new ArrayList();



                                        ArrayList items = (ArrayList) hashMapList.get(i).get("items");

                                        int size = items.size();
                                        model.setItemCountList((String) hashMapList.get(i).get("products_count"));


                                        // Orders without an external reference show "N/A".
                                        if (hashMapList.get(i).containsKey("external_reference_no")) {
                                            model.setExternalRef((String) hashMapList.get(i).get("external_reference_no"));
                                        } else {
                                            model.setExternalRef("N/A");
                                        }

                                        // A payment_status equal to the string "1" shows as COD,
                                        // any other value as Online, and a missing field as COD. A
                                        // numeric 1 is not equal to the string "1" and so shows as
                                        // Online.
                                        if (hashMapList.get(i).containsKey("payment_status")) {
                                            if ("1".equals(hashMapList.get(i).get("payment_status")))
                                                model.setPaymentType("COD");
                                            else
                                                model.setPaymentType("Online");
                                        }
                                        else
                                        {
                                            model.setPaymentType("COD");
                                        }

                                        // name and phone are set only when present, so the model
                                        // keeps its own defaults otherwise.
                                        if (hashMapList.get(i).containsKey("name"))
                                            model.setCustomerName((String) hashMapList.get(i).get("name"));
                                        if (hashMapList.get(i).containsKey("phone"))
                                            model.setCustomerPhone((String) hashMapList.get(i).get("phone"));

                                        ordersModelArrayListAll.add(model);

                                        // The list is published once, after the last document has
                                        // been turned into a model. The active filter is then
                                        // re-applied so the view matches the selected tab. The
                                        // flags are checked in a fixed order and the first one set
                                        // wins, with bAll using "10".
                                        if (i == (hashMapList.size() - 1)) {

                                            ordersModelArrayList.clear();

                                            ordersModelArrayList.addAll(ordersModelArrayListAll);
                                            if(adapter!=null) adapter.notifyDataSetChanged();
                                            isSentToOrderDetails=false;

                                            // Same filter dispatch as the status-0 path.
                                            if(bAll==true)
                                                filter("10");
                                            else if(bAccepted)
                                                filter("1");
                                            else if(bPending)
                                                filter("0");
                                            else if(bShipped)
                                                filter("3");
                                            else if(bDelivered)
                                                filter("5");
                                            else if(bReturned)
                                                filter("11");
                                            else if(bCancelled)
                                                filter("2");
                                        }
                                    }
                                }
                                else
                                {
                                    // Hides the shimmer and the list and shows the "no orders"
                                    // layout.
                                    showNoOrderFound(true);
                                }

                            }
                        }
                    });
        }
        else
        {
            if(query1!=null) {
                query1.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            Map<String, Object> map = new HashMap<>();
                            List<HashMap<String, Object>> hashMapList = new ArrayList<>();

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                                hashMapList.add(data);

                                // query1 has no limit, so once the 100th document is passed the
                                // cursor follows every later one and ends on the last document
                                // returned.
                                if(list.size()>99)
                                {
                                    lastVisible=document;
                                }

                            }
                            Log.d(AppSignatureHashHelper.TAG, list.toString());
                            if(hashMapList.size()>0)
                            {
                                for (int i = 0; i < hashMapList.size(); i++) {


                                    final OrdersModel model = new OrdersModel();


                                    model.setPriceList((String) hashMapList.get(i).get("amount"));

                                    try {
                                        model.setOrderNumberList((String) hashMapList.get(i).get("order_id"));
                                    }
                                    catch (Exception e)
                                    {
                                        model.setOrderNumberList(String.valueOf((Long)hashMapList.get(i).get("order_id")));
                                    }

                                    model.setDateList((String) hashMapList.get(i).get("created_at"));

                                    String val = (String) hashMapList.get(i).get("status");

                                    if (val != null && val.contains("11")) {
                                        updatedStatusOnFireStore = (String) hashMapList.get(i).get("tracking_status");
                                        model.setTrackingStatus(updatedStatusOnFireStore);

                                        try {
                                            if (hashMapList.get(i).containsKey("courier_status_id")) {
                                                String newTrackingStatus = (String) hashMapList.get(i).get("courier_status_id");
                                                model.setNewTrackingStatus(newTrackingStatus);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                    } else {

                                        model.setTrackingStatus(null);
                                        model.setNewTrackingStatus(null);
                                    }

                                    model.setStatusList((String) hashMapList.get(i).get("status"));
                                    model.setUrllist("https://images.example/order_placeholder.jpg");
                                    List <OrdersModel> orderProductlist = new ArrayList();



                                    ArrayList items = (ArrayList) hashMapList.get(i).get("items");

                                    int size = items.size();
                                    model.setItemCountList((String) hashMapList.get(i).get("products_count"));


                                    if (hashMapList.get(i).containsKey("external_reference_no")) {
                                        model.setExternalRef((String) hashMapList.get(i).get("external_reference_no"));
                                    } else {
                                        model.setExternalRef("N/A");
                                    }

                                    if (hashMapList.get(i).containsKey("payment_status")) {
                                        if ("1".equals(hashMapList.get(i).get("payment_status")))
                                            model.setPaymentType("COD");
                                        else
                                            model.setPaymentType("Online");
                                    }
                                    else
                                    {
                                        model.setPaymentType("COD");
                                    }





                                    if (hashMapList.get(i).containsKey("payment_status")) {
                                        if ("1".equals(hashMapList.get(i).get("payment_status")))
                                            model.setPaymentType("COD");
                                        else
                                            model.setPaymentType("Online");
                                    } else {
                                        model.setPaymentType("COD");
                                    }

                                    if (hashMapList.get(i).containsKey("name"))
                                        model.setCustomerName((String) hashMapList.get(i).get("name"));
                                    if (hashMapList.get(i).containsKey("phone"))
                                        model.setCustomerPhone((String) hashMapList.get(i).get("phone"));

                                    ordersModelArrayListAll.add(model);

                                    if (i == (hashMapList.size() - 1)) {

                                        ordersModelArrayList.clear();

                                        ordersModelArrayList.addAll(ordersModelArrayListAll);
                                        if(adapter!=null) adapter.notifyDataSetChanged();
                                            isSentToOrderDetails=false;

                                            // Same filter dispatch as the status-0 path.
                                            if(bAll==true)
                                                filter("10");
                                            else if(bAccepted)
                                                filter("1");
                                            else if(bPending)
                                                filter("0");
                                            else if(bShipped)
                                                filter("3");
                                            else if(bDelivered)
                                                filter("5");
                                            else if(bReturned)
                                                filter("11");
                                            else if(bCancelled)
                                                filter("2");
                                        }
                                    }
                            }
                            else
                            {
                                showNoOrderFound(true);
                            }

                        }
                    }
                });
            }
        }
    }


    /**
     * Puts the screen into its loading state and refreshes the phone number. No query is sent from
     * here.
     */
    private void loadDate(String start, String end) throws ParseException {

        rcv.setVisibility(View.GONE);

        // Unlike loadDataStatus, this clears the displayed list rather than the source list.
        ordersModelArrayList.clear();

        noOrderFound.setVisibility(View.GONE);


        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        number = NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);
    }


    /**
     * Always stops the shimmer. true shows the empty state in place of the list; false shows the
     * list.
     */
    public void showNoOrderFound(boolean flag) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (flag) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);

            noOrderFound.setVisibility(View.GONE);
        }
    }


    /**
     * The guard reads the field, but the cursor passed to startAfter is the argument, so callers
     * must pass the current value of this.lastVisible. A null field means the last page came back
     * short or empty, so no further request is made.
     */
    private void loadPagination(DocumentSnapshot lastVisible, String start, String end) {

        // Only load another page while the previous one was full.
        if (this.lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            // Firestore queries are immutable: limit and startAfter return a new query, and query1
            // itself keeps no limit and no cursor. startAfter depends on the created_at ordering
            // that query1 already carries.
            query1.limit(100)
                    .startAfter(lastVisible)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                Map<String, Object> map = new HashMap<>();
                                List<HashMap<String, Object>> hashMapList = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                                    hashMapList.add(data);

                                    // Overwritten for every document, so after the loop it holds
                                    // the last document of this page and becomes the cursor for
                                    // the next call.
                                    ResellerOrders.this.lastVisible = document;

                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if(hashMapList.size()>0)
                                {
                                    for (int i = 0; i < hashMapList.size(); i++) {

                                        final OrdersModel model = new OrdersModel();


                                        model.setPriceList((String) hashMapList.get(i).get("amount"));

                                        try {
                                            model.setOrderNumberList((String) hashMapList.get(i).get("order_id"));
                                        }
                                        catch (Exception e)
                                        {
                                            model.setOrderNumberList(String.valueOf((Long)hashMapList.get(i).get("order_id")));
                                        }

                                        model.setDateList((String) hashMapList.get(i).get("created_at"));

                                        String val = (String) hashMapList.get(i).get("status");

                                        if (val != null && val.contains("11")) {
                                            updatedStatusOnFireStore = (String) hashMapList.get(i).get("tracking_status");
                                            model.setTrackingStatus(updatedStatusOnFireStore);

                                            try {
                                                if (hashMapList.get(i).containsKey("courier_status_id")) {
                                                    String newTrackingStatus = (String) hashMapList.get(i).get("courier_status_id");
                                                    model.setNewTrackingStatus(newTrackingStatus);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }

                                        } else {

                                            model.setTrackingStatus(null);
                                            model.setNewTrackingStatus(null);
                                        }

                                        model.setStatusList((String) hashMapList.get(i).get("status"));
                                        model.setUrllist("https://images.example/order_placeholder.jpg");
                                        List <OrdersModel> orderProductlist = new ArrayList();



                                        ArrayList items = (ArrayList) hashMapList.get(i).get("items");

                                        int size = items.size();
                                        model.setItemCountList((String) hashMapList.get(i).get("products_count"));


                                        if (hashMapList.get(i).containsKey("external_reference_no")) {
                                            model.setExternalRef((String) hashMapList.get(i).get("external_reference_no"));
                                        } else {
                                            model.setExternalRef("N/A");
                                        }

                                        if (hashMapList.get(i).containsKey("payment_status")) {
                                            if ("1".equals(hashMapList.get(i).get("payment_status")))
                                                model.setPaymentType("COD");
                                            else
                                                model.setPaymentType("Online");
                                        }
                                        else
                                        {
                                            model.setPaymentType("COD");
                                        }





                                        if (hashMapList.get(i).containsKey("payment_status")) {
                                            if ("1".equals(hashMapList.get(i).get("payment_status")))
                                                model.setPaymentType("COD");
                                            else
                                                model.setPaymentType("Online");
                                        } else {
                                            model.setPaymentType("COD");
                                        }

                                        if (hashMapList.get(i).containsKey("name"))
                                            model.setCustomerName((String) hashMapList.get(i).get("name"));
                                        if (hashMapList.get(i).containsKey("phone"))
                                            model.setCustomerPhone((String) hashMapList.get(i).get("phone"));

                                        // Pages are appended to the displayed list only, while
                                        // ordersModelArrayListAll keeps just what loadDataStatus
                                        // loaded.
                                        ordersModelArrayList.add(model);
                                        if (i == (hashMapList.size() - 1)) {
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);

                                            // A page with fewer than 100 documents is taken to be
                                            // the last, so the cursor is cleared. A full page of
                                            // exactly 100 keeps it, even if nothing follows.
                                            if(hashMapList.size()<100)
                                                ResellerOrders.this.lastVisible=null;
                                            if(adapter!=null) adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                else
                                {
                                    // An empty page also ends paging. The bottom progress views
                                    // are not hidden on this path.
                                    ResellerOrders.this.lastVisible=null;
                                }

                            } else {
                                task.getException().toString().length();
                            }



                        }
                    });
        }
    }


}

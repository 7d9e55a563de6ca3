package com.eldetec.digidukaan.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class OrderConfirmationFr extends Fragment {
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    RecyclerView rcv;
    CollectionReference collection;
    RelativeLayout noOrderFound;
    boolean isSentToOrderDetails = false;
    ShimmerFrameLayout shimmerOrders;
    ProgressBar pbBottom;
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Activity mActivity;

    NewOrdersAdapter adapter;
    Button recived;
    DocumentSnapshot lastVisible;
    String updatedStatusOnFireStore;
    boolean bAll = true;
    boolean bAccepted, bPending, bShipped, bDelivered, bReturned, bCancelled;

    long allCount, pendingCount, bookedCount, pickedUpCount, deliveryCount,
            shipperCount, returnInCount, deliveredCount, returnedCount, lostCount, cancelledCount;
    boolean isAllCount, isPendingCount, isBookedCount, isPickedUpCount, isDeliveryCount, isShipperCount, isReturnInCount, isDeliveredCount, isReturnedCount, isLostCount, isCancelledCount;

    ProgressDialog progressDialog;
    int selectedStatus = 0;

    String startDate;
    String endDate;

    String number;
    private void createCsv(){
        int REQUEST_EXTERNAL_STORAGE = 1;
        // requestPermissions returns at once, and the file is written below within the same call.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
        final File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        final String fileName = "AllOrdersList_";
        File dir = new File(baseDir,"csv");
        dir.mkdirs();
        String fileSuffix;
        try {
            Date immediateDate = Calendar.getInstance().getTime();
            // One file per day: the name is "AllOrdersList_" + yyyy-MM-dd + ".csv". FileWriter
            // truncates, so a second export on the same day replaces the first.
            fileSuffix = new SimpleDateFormat("yyyy-MM-dd").format(immediateDate);
            String fileNameSuccess = fileName + fileSuffix + ".csv";
            File successFile = new File(dir, fileNameSuccess);

            try {
                FileWriter fw = new FileWriter(successFile);
                CSVWriter writer = new CSVWriter(fw);
                // Header and row are matched by position, 27 columns each. A new column must go
                // into both arrays at the same index, since several headers repeat ("Cheque"
                // appears five times).
                String[] header = new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight",
                        "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve","Cheque","Return","Cheque","PC", "Cheque", "Adjustment", "Adjustment Cheque"};
                writer.writeNext(header);
                for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                    NewCsvMainOrdersModel newCsvMainOrdersModel = newCsvMainOrdersModelList.get(i);
                    String pc = "", adj = "", upfrontOnDelivery = "", rev = "";
                    String adjCheque = "";
                    String pcCheque = "";
                    // Each amount is written only when its own cheque field is non-empty;
                    // otherwise the cell stays "". The cheque cells themselves are always copied
                    // as they are.
                    if (newCsvMainOrdersModel.getPending_charges_cheque() != null && newCsvMainOrdersModel.getPending_charges_cheque().length() > 0) {
                        try {
                            pc = newCsvMainOrdersModel.getPending_charges();
                        } catch (Exception e) {
                            // pending charges stay empty
                        }
                    }

                    pcCheque = newCsvMainOrdersModel.getPending_charges_cheque();
                    // The Adjustment amount comes from reverse_payment, gated by
                    // second_upfront_cheque.
                    if (newCsvMainOrdersModel.getSecond_upfront_cheque() != null && newCsvMainOrdersModel.getSecond_upfront_cheque().length() > 0) {
                        adj = newCsvMainOrdersModel.getReverse_payment();
                    }
                    adjCheque = newCsvMainOrdersModel.getSecond_upfront_cheque();
                    if (newCsvMainOrdersModel.getUpfront_cheque() != null && newCsvMainOrdersModel.getUpfront_cheque().length() > 0) {
                        upfrontOnDelivery = newCsvMainOrdersModel.getUpfront_paid();
                    }

                    if (newCsvMainOrdersModel.getReserve_cheque() != null && newCsvMainOrdersModel.getReserve_cheque().length() > 0) {
                        rev = newCsvMainOrdersModel.getReserve_payment();
                    }

                    // "#" is 1-based, so the first order is row 1 under the header.
                    String[] data = {(i + 1) + "", newCsvMainOrdersModel.getCreated_at(), newCsvMainOrdersModel.getOrder_id(), newCsvMainOrdersModel.getExternal_reference_no(), newCsvMainOrdersModel.getTracking_no(), newCsvMainOrdersModel.getGateway(), newCsvMainOrdersModel.getBuyer_name(),
                            newCsvMainOrdersModel.getBuyer_number(), newCsvMainOrdersModel.getDestination(), newCsvMainOrdersModel.getCourier_status(), newCsvMainOrdersModel.getPayment_mode(), newCsvMainOrdersModel.getShipment_type(),
                            newCsvMainOrdersModel.getWeight(), newCsvMainOrdersModel.getPrice(), newCsvMainOrdersModel.getDelivery_charges(),newCsvMainOrdersModel.getOther_charges(), newCsvMainOrdersModel.getPayment_terms(), upfrontOnDelivery,newCsvMainOrdersModel.getUpfront_cheque(),
                            rev,newCsvMainOrdersModel.getReserve_cheque(),newCsvMainOrdersModel.getReturn_payment(),newCsvMainOrdersModel.getReverse_cheque(),pc ,pcCheque, adj, adjCheque};
                    writer.writeNext(data);
                    // The writer is closed and the preview opened only once the last row is
                    // written, so the file is complete before it is handed on.
                    if (i == newCsvMainOrdersModelList.size() - 1) {
                        progressDialog.dismiss();
                        writer.close();
                        ((Dashboard) mActivity).previewPdf(mActivity, successFile);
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

    @Override
    public void onResume() {
        // The button starts disabled and half transparent on every resume, before the counts and
        // stats are requested again.
        recived.setText("0/10 Get Confirmation");
        recived.setAlpha(.5f);
        recived.setEnabled(false);
        loadOrderCounts();
        loadOrderStats();
        super.onResume();
    }

    private void loadDataStatus(String line, String teminalValue) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        // Only the staging list is cleared here. The list the adapter shows is replaced once the
        // query has mapped every document.
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        String tempSD = startDate;
        String tempED = endDate;

        // The phone number forms the Firestore path "Business/<number>/orders/", so each business
        // reads only its own orders.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Only status 0 runs a query; any other selectedStatus leaves the list cleared and the
        // shimmer running.
        if (selectedStatus == 0) {
            // created_at is compared as text, so start + " 00:00:00" through end + " 23:59:59"
            // covers both whole days only while created_at and the dates share one sortable text
            // layout. The range field is also the orderBy field, as Firestore requires. Results
            // come newest first, at most 100.
            db.collection("Business/" + number + "/orders/").orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", tempSD + " 00:00:00").whereLessThanOrEqualTo("created_at", tempED + " 23:59:59").limit(100).get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List id = new ArrayList();
                                HashMap map = new HashMap();
                                List list = new ArrayList();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    id.add(document.getId());
                                    HashMap hashMap = (HashMap) document.getData();
                                    list.add(hashMap);
                                    // remember the document past the page limit
                                    if (id.size() > 99) {
                                        lastVisible = document;
                                    }
                                }
                                Log.d(AppSignatureHashHelper.TAG, id.toString());
                                if (list.size() > 0) {
                                    for (int i = 0, s3 = list.size(); i < s3; i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) ((HashMap) list.get(i)).get("amount"));
                                        try {
                                            // A String cast of a Long throws ClassCastException,
                                            // which sends this to the catch below.
                                            ordersModel.setOrderNumberList((String) ((HashMap) list.get(i)).get("order_id"));
                                        } catch (Exception e) {
                                            // order_id may be stored as a number
                                            ordersModel.setOrderNumberList(((Long) ((HashMap) list.get(i))
                                                    .get("order_id")).toString());
                                        }
                                        ordersModel.setDateList((String) ((HashMap) list.get(i)).get("created_at"));
                                        String status_id = (String) ((HashMap) list.get(i)).get("status");
                                        // contains() is a substring test, so any status text
                                        // holding "11" takes this branch, not just "11" itself.
                                        // Only these orders carry tracking values; all others get
                                        // both set to null.
                                        if (status_id != null && status_id.contains("11")) {
                                            updatedStatusOnFireStore = (String) ((HashMap) list.get(i)).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (((HashMap) list.get(i)).containsKey("courier_status_id")) {
                                                    ordersModel.setNewTrackingStatus((String) ((HashMap) list.get(i)).get("courier_status_id"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) ((HashMap) list.get(i)).get("status"));
                                        ordersModel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");
                                        ArrayList<HashMap<String, Object>> itemList = new ArrayList<>();
                                        itemList = (ArrayList<HashMap<String, Object>>) ((HashMap) list.get(i)).get("items");
                                        int newSize = itemList.size();
                                        ordersModel.setItemCountList((String) ((HashMap) list.get(i)).get("products_count"));
                                        // A missing or non-string reference shows as "N/A". Name
                                        // and phone below are simply left unset in that case.
                                        if (((HashMap) list.get(i)).get("external_reference_no") instanceof String) {
                                            ordersModel.setExternalRef((String) ((HashMap) list.get(i)).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }

                                        // "1" maps to COD and any other string to Online. A
                                        // missing or non-string value also falls back to COD.
                                        if (((HashMap) list.get(i)).get("payment_status") instanceof String) {
                                            if (((String) ((HashMap) list.get(i)).get("payment_status")).equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (((HashMap) list.get(i)).get("name") instanceof String) {
                                            ordersModel.setCustomerName((String) ((HashMap) list.get(i)).get("name"));
                                        }
                                        if (((HashMap) list.get(i)).get("phone") instanceof String) {
                                            ordersModel.setCustomerPhone((String) ((HashMap) list.get(i)).get("phone"));
                                        }
                                        ordersModelArrayListAll.add(ordersModel);

                                        // The shown list is swapped in only after the last
                                        // document is mapped, so the adapter never sees a
                                        // half-built page.
                                        if (i == s3 - 1) {
                                            ordersModelArrayList.clear();
                                            ordersModelArrayList.addAll(ordersModelArrayListAll);
                                            if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                            // The flag is cleared each time a full page is loaded.
                                            isSentToOrderDetails = false;
                                            // The first set flag wins, and bAll is checked first.
                                            // The strings are the codes handed to the adapter's
                                            // filter, e.g. bShipped gives "3".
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

    private void loadDate(String sdate, String edate) throws ParseException {

        // This resets the view and reads the phone number; it starts no query of its own.
        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

    }


    public void showNoOrderFound(boolean noOrder) {
        // The shimmer is hidden in both branches; only the list or the empty view is chosen by
        // noOrder.
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (noOrder) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);

        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    private void filter(String newText) {
        // Scrolling is stopped before the data changes, so RecyclerView is not mid-scroll over
        // rows that are about to move.
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Filter.filter works asynchronously; the filtered rows are published later on the
            // main thread, not by the time this returns.
            adapter.getFilter().filter(newText);
        }

    }

    private void loadOrderCounts() {
        // Copies the date range once, so the request uses the range current when it starts.
        String startDate = this.startDate;
        String endDate = this.endDate;

        // Retrofit on Android delivers these callbacks on the main thread, so the Toast and field
        // writes below run there.
        RetrofitClient.getClient().create(ApiService.class).getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""),startDate, endDate,"0").enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, retrofit2.Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    StatusCountReponse body = response.body();

                    ApiResponse<StatusCountReponse> statusCountReponseApiResponse = new ApiResponse<StatusCountReponse>(body);

                    StatusCountReponse statusCountReponse = statusCountReponseApiResponse.getData();
                    // The isXCount flags are only ever set here, never cleared, so a status
                    // missing from a later response keeps its earlier count and flag.
                    if (statusCountReponse.getData() != null) {

                        // Names are lowercased and matched as exact text, so "Picked Up" and
                        // "picked up" both count; unknown names are ignored. "in transit" fills
                        // deliveryCount.
                        for (int x = 0; x < statusCountReponse.getData().size(); x++) {
                            StatusData statusData = statusCountReponse.getData().get(x);
                            if (statusData.getName().toLowerCase().equals("all")) {
                                allCount = statusData.getCount();
                                isAllCount = true;
                            } else if (statusData.getName().toLowerCase().equals("pending")) {
                                pendingCount = statusData.getCount();
                                isPendingCount = true;
                            } else if (statusData.getName().toLowerCase().equals("booked")) {
                                bookedCount = statusData.getCount();
                                isBookedCount = true;
                            } else if (statusData.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = statusData.getCount();
                                isPickedUpCount = true;
                            } else if (statusData.getName().toLowerCase().equals("in transit")) {
                                deliveryCount = statusData.getCount();
                                isDeliveryCount = true;
                            } else if (statusData.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = statusData.getCount();
                                isShipperCount = true;
                            } else if (statusData.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = statusData.getCount();
                                isReturnInCount = true;
                            } else if (statusData.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = statusData.getCount();
                                isDeliveredCount = true;
                            } else if (statusData.getName().toLowerCase().equals("returned")) {
                                returnedCount = statusData.getCount();
                                isReturnedCount = true;
                            } else if (statusData.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = statusData.getCount();
                                isCancelledCount = true;
                            } else if (statusData.getName().toLowerCase().equals("lost")) {
                                lostCount = statusData.getCount();
                                isLostCount = true;
                            }
                        }
                    }
                } else {
                    // Showing the message is wrapped so a failure there is only logged.
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

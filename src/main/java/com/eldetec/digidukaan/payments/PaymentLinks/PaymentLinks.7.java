package com.eldetec.digidukaan.payments.PaymentLinks;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order list screen: it pages orders from the REST API, builds a Firestore filter query for each
 * selected status and exports orders to CSV.
 */
public class PaymentLinks extends ParentClass {

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    String startDate, endDate;
    boolean isStartSelected;
    boolean isEndSelected;
    boolean isSentToOrderDetails = false;
    /**
     * Rebuilt by setSelection for each picked position.
     */
    Query query1;


    /**
     * Both counters are overwritten from each non-empty server page.
     */
    int currentPage = 0;
    int lastPage = 0;
    RecyclerView rcv;
    RelativeLayout rvBottom;

    ShimmerFrameLayout shimmerOrders;
    ChequeOrdersAdapter chequeOrdersAdapter;

    /**
     * Backing list shared with chequeOrdersAdapter; loadOrdersPagination only appends to it.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Firestore paging cursor; null means start from the first document.
     */
    DocumentSnapshot lastVisible;
    int selectedStatus = 0;// 0 Show All
    ProgressDialog progressDialog;

    /**
     * Requested in createCsv before writing to the public Documents folder.
     */
    String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Source rows for createCsv, one CSV line each in list order.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    RelativeLayout noOrderFound,rlRed;


    /**
     * Fetches page currentPage of orders from the REST API and appends them as ChequeOrderModel
     * rows. Sort and status are fixed, so only the date range and the page vary.
     */
    private void loadOrdersPagination() {
        String token = SharedPreferenceClass.getValue("dokaanToken","");
        String sort ="all" ;
        String status_id = "0";
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<FilterOrderResponse> call = apiService.filterOrders(token, sort, startDate, endDate, status_id, currentPage);
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<FilterOrderResponse> call, @NonNull Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {

                    FilterOrderResponse domainResponse = response.body();
                    ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(domainResponse);
                    FilterOrderResponse actualResponse = apiResponse.getData();

                    if(actualResponse!=null && actualResponse.getData() != null && actualResponse.getData().getOrders()!=null) {
                        // An empty page leaves the list, the page counters and all views
                        // unchanged.
                        if(actualResponse.getData().getOrders().size()>0)
                        {
                            // Page counters come from the server's reply, not from local counting,
                            // and are updated only when a page has orders.
                            currentPage = actualResponse.getData().getCurrentPage();

                            lastPage = actualResponse.getData().getLastPage();

                            for (int i=0;i<actualResponse.getData().getOrders().size();i++) {
                                OrderItem item = actualResponse.getData().getOrders().get(i);
                                ChequeOrderModel model = null;
                                try {
                                    model = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Both cheque_no and order_no take the order id. details() later
                                // reads order_no to open OrderDetail.
                                model.setCheque_no(item.getOrderId());
                                // Each setter is wrapped separately, so one failing field is
                                // logged and the row is still added with the rest.
                                try {
                                    model.setPrice(item.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setCourier_status(item.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setStatus(String.valueOf(item.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_no(item.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPayment_mode(item.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_date(item.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setTracking_no(item.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setGateway(item.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String orderSource = item.getOrderSource();
                                    // Source "0" clears both reseller flags. "1" sets both flags
                                    // plus the store name and url. "2" sets resellerOrder but not
                                    // fromReseller. A null source clears only resellerOrder, and
                                    // any other value sets just the reseller name.
                                    if (orderSource != null) {
                                        try {
                                            model.setResellerName(item.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSource.equals("0")) {
                                            model.setResellerOrder(false);
                                            model.setFromReseller(false);
                                        }
                                        else if (orderSource.equals("1")) {
                                            String storeName = "";
                                            try {
                                                storeName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setStoreUrl(item.getOrderSourceName());
                                            model.setFromReseller(true);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(storeName);
                                        }
                                        else if (orderSource.equals("2")) {
                                            String storeName = "";
                                            try {
                                                storeName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setFromReseller(false);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(storeName);
                                            model.setStoreUrl(item.getOrderSourceName());
                                        }
                                    } else {
                                        model.setResellerOrder(false);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                arrayList.add(model);
                                // Views are refreshed once per page, after its last item is added,
                                // not once per item.
                                if(i==actualResponse.getData().getOrders().size()-1)
                                {
                                    // The first page builds the adapter and swaps the shimmer for
                                    // the list; later pages only notify the adapter.
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        // The listener indexes arrayList, the same list the
                                        // adapter shows, so rows appended by later pages are
                                        // clickable without rebuilding the adapter.
                                        ordersInterface ordersInterface = new ordersInterface() {
                                            @Override
                                            public void details(int detail) {
                                                // The flag is set before OrderDetail starts; the
                                                // order id travels as the "id" extra.
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                String idForDetails = arrayList.get(detail).getOrder_no();

                                                Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);
                                                intent.putExtra("id", idForDetails);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String clickType) {

                                            }

                                            @Override
                                            public void cancelOrder(int detail) {

                                            }
                                        };


                                        chequeOrdersAdapter = new ChequeOrdersAdapter(true,arrayList,
                                                PaymentLinks.this,false, ordersInterface);

                                        rcv.setLayoutManager(new LinearLayoutManager(PaymentLinks.this
                                                , LinearLayoutManager.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);

                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);

                                    }


                                    rvBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Reached when the data or its orders are null. 404 shows the empty state,
                        // 401 refreshes the token, and any other code leaves the screen as it is.
                        if(actualResponse.getCode() == 404)
                        {
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                        else if(actualResponse.getCode() == 401)
                        {
                            try {
                                refreshToken(PaymentLinks.this);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    // A non-2xx HTTP reply ends in the empty state; no retry is made.
                    Toast toast = Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG);
                    toast.show();

                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FilterOrderResponse> call, @NonNull Throwable t) {
                // Network or parsing failures go to showError without a message of their own.
                showError(PaymentLinks.this, "");
            }
        });
    }

    public void setSelection(int position) {

        String userPhoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // Orders live under Business/<phone>/orders, so the phone number from the OTP step decides
        // which documents are read.
        CollectionReference ref = db.collection("Business/" + userPhoneNumber + "/orders");
        // Clearing the cursor restarts Firestore paging from the first document of the new query.
        lastVisible = null;
        selectedStatus = position;

        // position 2 is handled as status 8
        if(position == 2)
        {
            position = 8;
            selectedStatus = 8;
        }

        // Each branch below replaces query1 and sets rlRed, which is hidden only for position 0. A
        // position with no branch leaves query1 as the previous selection built it.
        if (position == 0) {

            rlRed.setVisibility(View.GONE);
            selectedStatus = 0;

            // The date range applies only when both ends are chosen. With one end picked, the
            // query falls back to all dates.
            if (isStartSelected && isEndSelected) {
                // created_at is compared as text, so the range holds only while stored values
                // share the "yyyy-MM-dd HH:mm:ss" shape. Padding the start with 00:00:00 and the
                // end with 23:59:59 makes both boundary days fully inclusive. Firestore requires a
                // range filter's field to be the first orderBy, which is why created_at is ordered
                // here.
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING).limit(100);

            }
        } else if(position == 11)
        {
            selectedStatus = 11;


            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                // Status ids are compared as strings, and Firestore equality is type-sensitive, so
                // a document storing courier_status_id as a number does not match "11". These
                // courier-status queries carry no limit, so every matching document is returned.
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","11");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","11");
            }
        }
        else if(position == 12)
        {
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;

            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","12");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","12");
            }
        }
        else if (position == 13)
        {
            selectedStatus = 13;
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","13");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","13");
            }

            rlRed.setVisibility(View.VISIBLE);
        }
        else if(position == 14)
        {
            selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","14");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","14");
            }

        }
        else if(position == 15)
        {
            selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","15");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","15");
            }
        }
        else if (position == 10) {
            // Position 10 records selectedStatus 4 but filters on status "12"; the two values are
            // independent here.
            selectedStatus = 4;
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12")
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("status", "12")
                        .limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        } else if (position == 5) {
            selectedStatus = 5;
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5")
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("status", "5")
                        .limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            }

        } else if (position == 2) {

            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            }

        } else if(position == 17)
        {

            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            }
        }

        // Only position 0 loads the unfiltered stats. Every other position goes through
        // loadOrderStatsFilter, including positions that have no branch above.
        if (position == 0) {
            loadOrderStats();
        }
        else if (position == 1)
        {
            // loadOrderStatsFilter runs while selectedStatus is 0, and only afterwards is it set
            // to 1. The stats call sees a different value from the one the screen keeps for
            // position 1.
            selectedStatus = 0;
            loadOrderStatsFilter();
            selectedStatus = 1;

        }
        else {
            loadOrderStatsFilter();
        }
    }



    /**
     * Writes newCsvMainOrdersModelList to Documents/csv as a 31-column CSV and opens it.
     * progressDialog must already exist, since every failure path dismisses it.
     */
    private void createCsv() {

        String csv;

        // requestPermissions returns at once without waiting for the user, so the write below runs
        // either way. If access is refused, FileWriter throws and the outer catch dismisses the
        // dialog.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,1);
        }

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        folder.mkdirs();

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c.getTime());

            // There is one file name per day: AllOrdersList_ followed by the yyyy-MM-dd date.
            // FileWriter truncates, so a second export on the same day replaces the first.
            csv = "AllOrdersList_"+formattedDate+".csv";
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            return;
        }

        File file = new File(folder, csv);
        FileWriter fileWriter = null;
        CSVWriter csvWriter = null;

        try {
            fileWriter = new FileWriter(file);
            try {
                csvWriter = new CSVWriter(fileWriter);
                String[] row = null;
                // The header has 31 names and every row must keep the same order. Several names
                // repeat ("Cheque"), so columns are matched by position, not by name.
                csvWriter.writeNext(new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier",
                        "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight",
                        "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque",
                        "Return", "Cheque", "PC", "Cheque", "Adjustment", "Adjustment Cheque", "Reseller Delivery",
                        "Cheque", "Reseller Return", "Cheque"});

                for (int i=0;i<newCsvMainOrdersModelList.size();i++) {
                    NewCsvMainOrdersModel model = newCsvMainOrdersModelList.get(i);
                    String pc = "";
                    // Each amount is exported only when its matching cheque field is non-empty.
                    // For example, an upfront_paid of 500 with an empty upfront cheque gives a
                    // blank Upfront/On Delivery cell.
                    if(model.getPending_charges_cheque()!=null&&model.getPending_charges_cheque().length()>0)
                    {
                        try {
                            pc = model.getPending_charges();
                        } catch (Exception e) {
                            pc = "";
                        }
                    }

                    String pcc = model.getPending_charges_cheque();
                    String rt = "";
                    // reverse_payment goes out under "Adjustment" and second_upfront_cheque under
                    // "Adjustment Cheque".
                    if(model.getSecond_upfront_cheque()!=null&&model.getSecond_upfront_cheque().length()>0)
                    {
                        rt = model.getReverse_payment();
                    }
                    String rtc = model.getSecond_upfront_cheque();
                    String ut = "";
                    if(model.getUpfront_cheque()!=null&&model.getUpfront_cheque().length()>0)
                    {
                        ut = model.getUpfront_paid();
                    }
                    String reserve = "";
                    if(model.getReserve_cheque()!=null&&model.getReserve_cheque().length()>0)
                    {
                        reserve = model.getReserve_payment();
                    }

                    // The first cell is 1-based, so the tenth model gets "10". The Courier column
                    // holds the gateway, and the four reseller columns are always "0".
                    row = new String[]{ String.valueOf(i+1)
                                    ,model.getCreated_at()
                                    ,model.getOrder_id()
                                    ,model.getExternal_reference_no()
                                    ,model.getTracking_no()
                                    ,model.getGateway()
                                    ,model.getBuyer_name()
                                    ,model.getBuyer_number()
                                    ,model.getDestination()
                                    ,model.getCourier_status()
                                    ,model.getPayment_mode()
                                    ,model.getShipment_type()
                                    ,model.getWeight()
                                    ,model.getPrice()
                                    ,model.getDelivery_charges()
                                    ,model.getOther_charges()
                                    ,model.getPayment_terms()
                                    ,ut//upfront payment
                                    ,model.getUpfront_cheque()
                                    ,reserve//reserve payment
                                    ,model.getReserve_cheque()
                                    ,model.getReturn_payment()
                                    ,model.getReverse_cheque()
                                    ,pc
                                    ,pcc
                                    ,rt//reverse payment
                                    ,rtc
                                    ,"0"
                                    ,"0"
                                    ,"0"
                                    ,"0"
                    };
                    csvWriter.writeNext(row);
                    // The writer is closed before previewPdf so every row is flushed to the file
                    // it opens. With an empty list the loop never runs: only the header is
                    // written, the writer stays open and the dialog stays up.
                    if(i==newCsvMainOrdersModelList.size()-1)
                    {
                        progressDialog.dismiss();
                        csvWriter.close();
                        previewPdf(PaymentLinks.this,file);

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

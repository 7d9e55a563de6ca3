package com.eldetec.digidukaan.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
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
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaidOrders extends Fragment {
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RecyclerView rcv;
    RelativeLayout rlRed;
    boolean isStartSelected, isEndSelected;
    RelativeLayout noOrderFound;
    String startDate, endDate;
    boolean isSentToOrderDetails = false;
    private Activity mActivity;
    int currentPage = 0;
    int lastPage = 0;
    ChequeOrdersAdapter chequeOrdersAdapter;
    Query query1;
    DocumentSnapshot lastVisible;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    RelativeLayout rvBottom;
    ShimmerFrameLayout shimmerOrders;
    int selectedStatus = 0;
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    ProgressDialog progressDialog;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    /**
     * Fetches one page of orders for the chosen date range and appends them to arrayList.
     * currentPage is sent as is. The server's currentPage and lastPage replace the local ones only
     * when a non-empty page arrives. An empty page changes no counters and no views.
     */
    private void loadOrdersPagination() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<FilterOrderResponse> call = apiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken", ""),
                "all", startDate, endDate, "0", currentPage);

        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    FilterOrderResponse data = response.body();
                    ApiResponse<FilterOrderResponse> dataResponse = new ApiResponse<>(data);
                    FilterOrderResponse filterOrderResponse = dataResponse.getData();

                    if (filterOrderResponse != null && filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                        if (filterOrderResponse.getData().getOrders().size() > 0) {
                            currentPage = filterOrderResponse.getData().getCurrentPage();
                            lastPage = filterOrderResponse.getData().getLastPage();
                            for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                OrderItem orderItem = filterOrderResponse.getData().getOrders().get(i);
                                ChequeOrderModel order = null;
                                try {
                                    order = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                order.setCheque_no(orderItem.getOrderId());
                                // Each setter has its own try, so one failing field leaves the
                                // other fields set and the order is still added.
                                try {
                                    order.setPrice(orderItem.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setCourier_status(orderItem.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setStatus(String.valueOf(orderItem.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setOrder_no(orderItem.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setPayment_mode(orderItem.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setOrder_date(orderItem.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setTracking_no(orderItem.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setGateway(orderItem.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // order_source decides how the row is marked. "0" is a plain
                                // order. "1" sets both reseller flags. "2" sets resellerOrder but
                                // not fromReseller. "1" and "2" also copy the store name and store
                                // URL. Any other non-null value leaves both flags at the model's
                                // defaults, and null clears only resellerOrder.
                                try {
                                    String order_source = orderItem.getOrderSource();
                                    if (order_source != null) {
                                        // The reseller name is copied for every non-null source,
                                        // "0" included.
                                        try {
                                            order.setResellerName(orderItem.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (order_source.equals("0")) {
                                            order.setResellerOrder(false);
                                            order.setFromReseller(false);
                                        } else if (order_source.equals("1")) {
                                            String storeName = "";
                                            try {
                                                storeName = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            order.setStoreUrl(orderItem.getOrderSourceName());
                                            order.setFromReseller(true);
                                            order.setResellerOrder(true);
                                            order.setStoreNam(storeName);
                                        } else if (order_source.equals("2")) {
                                            String storeName = "";
                                            try {
                                                storeName = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            order.setFromReseller(false);
                                            order.setResellerOrder(true);
                                            order.setStoreNam(storeName);
                                            order.setStoreUrl(orderItem.getOrderSourceName());
                                        }
                                    } else {
                                        order.setResellerOrder(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                arrayList.add(order);
                                // The adapter is touched once per page, after the page's last
                                // order is added, not once per item.
                                if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                    // The new orders are already in arrayList at this point, so
                                    // for later pages a refresh request is all that is needed.
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        // Adapter, layout manager and the switch from shimmer to
                                        // list are set up only on the first non-empty page.
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                            @Override
                                            public void details(int position) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel model = new ChequeOrderModel();
                                                // The clicked position indexes arrayList directly,
                                                // so the adapter's rows must keep arrayList's order.
                                                String id = arrayList.get(position).getOrder_no();
                                                Intent i = new Intent(mActivity, OrderDetail.class);
                                                i.putExtra("id", id);
                                                startActivity(i);
                                            }

                                            @Override
                                            public void cancelOrder(int position) {

                                            }

                                            @Override
                                            public void acceptOrder(String image) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                    // rvBottom is hidden after every non-empty page, whether the
                                    // adapter was new or reused.
                                    rvBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (filterOrderResponse.getCode() == 404) {
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    } else if (filterOrderResponse.getCode() == 401) {
                        // The host activity must be a ParentClass; a failed cast or refresh is
                        // caught and only logged.
                        try {
                            ((ParentClass) mActivity).refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any HTTP status outside 2xx lands here and shows the empty state after the
                    // toast.
                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }

            // Network or parsing failures end here. The host activity must be a ParentClass, and
            // it receives an empty message.
            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }

    public void setSelection(int n) {
        String phone = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Orders are read per business, with the stored phone number as the document id under
        // Business.
        CollectionReference collectionRef = db.collection("Business/" + phone + "/orders");
        // Clearing the cursor makes the next page start from the top of the newly built query.
        lastVisible = null;
        // selectedStatus first takes the raw tab number; some branches below replace it.
        selectedStatus = n;
        // Tab 2 is remapped to 8 before the branch chain. From here on both selectedStatus and n
        // carry 8, including in the stats dispatch at the end.
        if (n == 2) {
            selectedStatus = 8;
            n = 8;
        }
        if (n == 0) {
            // Only the unfiltered tab hides rlRed; every status tab shows it.
            rlRed.setVisibility(View.GONE);
            selectedStatus = 0;
            if (isStartSelected && isEndSelected) {
                // Firestore requires the first orderBy to be on the field used in a range filter,
                // so created_at must stay both the sort field and the range field. The bounds are
                // compared as text. With startDate "S" and endDate "E", documents from "S
                // 00:00:00" through "E 23:59:59" match, so both end days are included whole. This
                // holds only while created_at is stored as "yyyy-MM-dd HH:mm:ss" text and the
                // dates use the same form.
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).limit(100);
            }
        } else if (n == 11) {
            selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                // Firestore needs a composite index to combine this equality filter with the
                // created_at range, and the same holds for every status branch below. Branches 11
                // to 15 set no limit, so every matching document is returned; the other branches
                // stop at 100.
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "11");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "11");
            }
        } else if (n == 12) {
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59").
                        whereEqualTo("courier_status_id", "12");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "12");
            }
        } else if (n == 13) {
            selectedStatus = 13;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59").
                        whereEqualTo("courier_status_id", "13");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "13");
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (n == 14) {
            selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "14");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "14");
            }
        } else if (n == 15) {
            selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "15");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "15");
            }
        } else if (n == 10) {
            // Tab 10 stores selectedStatus 4 but filters documents whose "status" is "12". Here
            // the tab number, selectedStatus and the stored status code are three separate values.
            selectedStatus = 4;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12").limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "12").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (n == 5) {
            selectedStatus = 5;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5").limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "5").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (n == 1) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("0", "1")).limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereIn("status", Arrays.asList("0", "1")).limit(100);
            }
        } else if (n == 2) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            }
        } else if (n == 17) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17")).limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereIn("courier_status_id", Arrays.asList("16", "17")).limit(100);
            }
        }

        // Tab 0 loads the plain stats; every other tab goes through loadOrderStatsFilter.
        if (n == 0) {
            loadOrderStats();
        } else if (n == 1) {
            // loadOrderStatsFilter runs while selectedStatus is 0, and 1 is put back only after it
            // returns. Anything reading selectedStatus during that call sees 0, not 1.
            selectedStatus = 0;
            loadOrderStatsFilter();
            selectedStatus = 1;
        } else {
            loadOrderStatsFilter();
        }
    }

    /**
     * Writes newCsvMainOrdersModelList to Documents/csv and opens the result through previewPdf.
     * Nothing happens when mActivity is null. progressDialog must already exist, because each exit
     * path after the file is opened dismisses it.
     */
    private void createCsv() {
        if (mActivity != null) {
            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // requestPermissions returns at once and the answer arrives later, so the export below
            // runs in this same call whether or not access is granted.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        mActivity,
                        PERMISSIONS_STORAGE,
                        1
                );
            }
            // If the folder cannot be created, opening the FileWriter throws and the IOException
            // branch dismisses the dialog.
            File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            try {
                Calendar cal = Calendar.getInstance();
                Date d1 = cal.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // One file per calendar day, named like AllOrdersList_yyyy-MM-dd.csv. FileWriter
                // truncates, so a second export on the same date replaces the first.
                String outputFileName = "AllOrdersList_" + sdf.format(d1) + ".csv";
                File file = new File(exportDir, outputFileName);
                try {
                    FileWriter fileWriter = new FileWriter(file);
                    CSVWriter csvWriter = new CSVWriter(fileWriter);
                    // There are 31 columns. ChildRow must list exactly 31 values in the same
                    // order, because cells are matched to headers by position only.
                    String[] headerRoW = {"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name",
                            "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight",
                            "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve",
                            "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment",
                            "Adjustment Cheque", "Reseller Delivery", "Cheque", "Reseller Return", "Cheque"};
                    csvWriter.writeNext(headerRoW);

                    for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                        NewCsvMainOrdersModel model = newCsvMainOrdersModelList.get(i);
                        String pcValue = "";
                        String pcChequeValue = "";
                        String adjustmentValue = "";
                        String adjustmentChequeValue = "";
                        String resellerDeliveryValue = "";
                        String resellerDeliveryChequeValue = "";
                        String resValue = "";
                        String resChequeValue = "";
                        // An amount cell is filled only when its matching cheque number is
                        // non-empty. The cheque cell is written as the model returns it.
                        if (model.getPending_charges_cheque() != null && model.getPending_charges_cheque().length() > 0) {
                            try {
                                pcValue = model.getPending_charges();
                            } catch (Exception e) {
                                pcValue = "";
                            }
                        }
                        pcChequeValue = model.getPending_charges_cheque();

                        if (model.getSecond_upfront_cheque() != null && model.getSecond_upfront_cheque().length() > 0) {
                            adjustmentValue = model.getReverse_payment();
                        } else {
                            adjustmentValue = "";
                        }
                        adjustmentChequeValue = model.getSecond_upfront_cheque();

                        if (model.getUpfront_cheque() != null && model.getUpfront_cheque().length() > 0) {
                            resellerDeliveryValue = model.getUpfront_paid();
                        } else {
                            resellerDeliveryValue = "";
                        }
                        resellerDeliveryChequeValue = model.getUpfront_cheque();

                        if (model.getReserve_cheque() != null && model.getReserve_cheque().length() > 0) {
                            resValue = model.getReserve_payment();
                        } else {
                            resValue = "";
                        }

                        resChequeValue = model.getReserve_cheque();
                        // "#" is 1-based, so the first order gets 1. Positions map as follows:
                        // "Upfront/On Delivery" takes upfront_paid, "Reserve" takes
                        // reserve_payment, "Return" takes return_payment, "PC" takes pending
                        // charges and "Adjustment" takes reverse_payment. The last four columns
                        // are always "0".
                        String[] ChildRow = {String.valueOf(i + 1), model.getCreated_at(), model.getOrder_id(), model.getExternal_reference_no(), model.getTracking_no(), model.getGateway(), model.getBuyer_name(), model.getBuyer_number(),
                                model.getDestination(), model.getCourier_status(), model.getPayment_mode(), model.getShipment_type(), model.getWeight(), model.getPrice(), model.getDelivery_charges(),
                                model.getOther_charges(), model.getPayment_terms(), resellerDeliveryValue, resellerDeliveryChequeValue, resValue, resChequeValue, model.getReturn_payment(), model.getReverse_cheque(),
                                pcValue, pcChequeValue, adjustmentValue, adjustmentChequeValue, "0", "0", "0", "0"};
                        csvWriter.writeNext(ChildRow);

                        // Closing the writer, dismissing the dialog and the preview happen only
                        // after the last row. The file is complete only once it is closed, so the
                        // preview has to stay after the close.
                        if (i == (newCsvMainOrdersModelList.size() - 1)) {
                            progressDialog.dismiss();
                            // closing writer connection
                            csvWriter.close();
                            previewPdf(mActivity, file);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // Any other failure while exporting is logged and only dismisses the dialog; no
                // file is previewed.
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }

    }
}

package com.eldetec.digidukaan.OrderConfirmation.Fragments;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllPendingOrders extends Fragment {

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RecyclerView rcv;
    RelativeLayout noOrderFound, rlRed;
    Query query1;
    /**
     * Used as the Context and host for every call here, and null-checked only in createCsv.
     */
    private Activity mActivity;
    RelativeLayout rvBottom;
    boolean isSentToOrderDetails = false;
    String startDate;  // This will store the selected start date
    /**
     * Cleared in setSelection so any paging cursor restarts from the first document of the new
     * query.
     */
    DocumentSnapshot lastVisible;
    String endDate;  // This will store the selected end date
    /**
     * Both must be true for any date bounds to be applied.
     */
    boolean isStartSelected = false, isEndSelected = false;
    int currentPage = 0;
    int lastPage = 0;
    /**
     * Each page appends here. The adapter is built over this same list, so later pages only need
     * notifyDataSetChanged.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ChequeOrdersAdapter chequeOrdersAdapter;
    /**
     * Holds the active filter code after remapping: 2 becomes 8 and 10 becomes 4.
     */
    int selectedStatus = 0;
    ShimmerFrameLayout shimmerOrders;
    ProgressDialog progressDialog;
    /**
     * Requested together in createCsv when write access is missing.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests one page of "all" orders for startDate to endDate at currentPage with the stored
     * token, then maps each item into a ChequeOrderModel.
     */
    private void loadOrdersPagination() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<FilterOrderResponse> call = apiService.filterOrders(token, "all", startDate, endDate, "0", currentPage);

        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response.body());
                    FilterOrderResponse filterOrderResponse = apiResponse.getData();
                    // All three levels must be non-null before the list is read. A present but
                    // empty orders list leaves the screen unchanged. The 404 and 401 checks run
                    // only when this chain finds a null.
                    if (filterOrderResponse != null && filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                        if (filterOrderResponse.getData().getOrders().size() > 0) {
                            // Page counters move only when a page holds orders, so an empty reply
                            // keeps the last position.
                            currentPage = filterOrderResponse.getData().getCurrentPage();
                            lastPage = filterOrderResponse.getData().getLastPage();
                            for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                OrderItem current = filterOrderResponse.getData().getOrders().get(i);
                                ChequeOrderModel chequeOrderModel = null;
                                try {
                                    chequeOrderModel = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // This setter is not guarded like the ones below. The order id
                                // fills both cheque number and order number, and details() opens
                                // OrderDetail with the order number.
                                chequeOrderModel.setCheque_no(current.getOrderId());

                                // Each setter has its own try, so a failing getter leaves only
                                // that field unset and the row is still added.
                                try {
                                    chequeOrderModel.setPrice(current.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Other charges, pending charges and weight "1" are fixed
                                    // values, not read from the order item.
                                    chequeOrderModel.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setCourier_status(current.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setStatus(String.valueOf(current.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_no(current.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setPayment_mode(current.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_date(current.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setTracking_no(current.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setGateway(current.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Source "0" marks a non-reseller order. "1" sets both reseller
                                // flags true. "2" sets resellerOrder true but fromReseller false.
                                // Any other non-null value leaves both flags at model defaults,
                                // and a null source only clears resellerOrder.
                                try {
                                    String orderSource = current.getOrderSource();
                                    if (orderSource != null) {
                                        try {
                                            // The reseller name is copied for every non-null
                                            // source, including "0".
                                            chequeOrderModel.setResellerName(current.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSource.equals("0")) {
                                            chequeOrderModel.setResellerOrder(false);
                                            chequeOrderModel.setFromReseller(false);
                                        } else if (orderSource.equals("1")) {
                                            // If the getter throws, the store name stays an empty
                                            // string.
                                            String otherStoreBusinessName = "";
                                            try {
                                                otherStoreBusinessName = current.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setStoreUrl(current.getOrderSourceName());
                                            chequeOrderModel.setFromReseller(true);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(otherStoreBusinessName);
                                        } else if (orderSource.equals("2")) {
                                            String otherStoreBusinessName = "";
                                            try {
                                                otherStoreBusinessName = current.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setFromReseller(false);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(otherStoreBusinessName);
                                            chequeOrderModel.setStoreUrl(current.getOrderSourceName());

                                        }

                                    } else {
                                        chequeOrderModel.setResellerOrder(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                arrayList.add(chequeOrderModel);

                                // The UI is refreshed once per page, after its last row is
                                // appended, rather than once per row.
                                if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        // The adapter, layout manager and visibility switches are
                                        // set up only on the first non-empty page.
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                            @Override
                                            public void details(int i) {
                                                // Set whenever a row opens OrderDetail.
                                                isSentToOrderDetails = true;
                                                new ChequeOrderModel();
                                                // i is the adapter position. It indexes arrayList
                                                // directly because the adapter was given this list.
                                                String chequeNo = arrayList.get(i).getOrder_no();
                                                Intent GotoDetail = new Intent(mActivity, OrderDetail.class);
                                                GotoDetail.putExtra("id", chequeNo);
                                                startActivity(GotoDetail);
                                            }

                                            @Override
                                            public void acceptOrder(String id) {

                                            }

                                            @Override
                                            public void cancelOrder(int pos) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }

                                    // rvBottom is hidden once a page's rows are in place.
                                    rvBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (filterOrderResponse.getCode() == 404) {
                        // A 404 in the body shows the empty state instead of the list.
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    } else if (filterOrderResponse.getCode() == 401) {
                        // A 401 in the body asks the host activity to refresh the token, and this
                        // page is not re-requested here. If the host is not a ParentClass, the
                        // cast failure is caught and printed.
                        try {
                            ((ParentClass) mActivity).refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any non-2xx HTTP reply shows the toast plus the empty state.
                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }

            // Network or parsing failures go to the host's showError. This cast is unwrapped, so
            // the host must be a ParentClass.
            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });

    }

    /**
     * Builds query1 over "Business/<stored phone>/orders" for the chosen filter code, then reloads
     * the stats. Handled codes are 0, 1, 2, 5, 10, 11 to 15 and 17. Any other code leaves query1
     * as it was, and lastVisible is reset to null either way.
     */
    public void setSelection(int selectedStatus) {
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        CollectionReference colref = db.collection("Business/" + phoneNumber + "/orders");
        lastVisible = null;
        this.selectedStatus = selectedStatus;
        // Code 2 is stored and used as 8 from here on, in both the parameter and the field, so the
        // branches and the stats call below see 8.
        if (selectedStatus == 2) {
            selectedStatus = 8;
            this.selectedStatus = 8;
        }
        if (selectedStatus == 0) {
            rlRed.setVisibility(View.GONE);
            this.selectedStatus = 0;
            // The date range applies only when both ends are picked; with one end picked the query
            // is undated. The start gets " 00:00:00" and the end " 23:59:59", so both whole days
            // are included.
            if (isStartSelected && isEndSelected) {
                // The created_at bounds are compared as strings. They only order correctly when
                // stored values and the picked dates share a zero-padded year-month-day layout.
                // The range and the orderBy use the same field, which Firestore requires when
                // inequality filters are ordered.
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else this.query1 = colref
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .limit(100);
        } else if (selectedStatus == 11) {
            // Codes 11 to 15 filter on courier_status_id and carry no limit. Codes 0, 1, 5, 10 and
            // 17 are capped at the 100 newest.
            this.selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "11");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "11");
            }
        } else if (selectedStatus == 12) {
            rlRed.setVisibility(View.VISIBLE);
            this.selectedStatus = 12;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "12");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "12");
            }
        } else if (selectedStatus == 13) {
            this.selectedStatus = 13;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "13");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "13");
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (selectedStatus == 14) {
            this.selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "14");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "14");
            }
        } else if (selectedStatus == 15) {
            this.selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "15");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "15");
            }
        } else if (selectedStatus == 10) {
            // Filter 10 queries status "12", but the field is stored as 4, not 10.
            this.selectedStatus = 4;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12").limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "12").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (selectedStatus == 5) {
            this.selectedStatus = 5;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5").limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "5").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (selectedStatus == 1) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                // Status values are matched as strings. Firestore compares types strictly, so an
                // int here would not match a string field.
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59").
                                whereIn("status", Arrays.asList("0", "1")).limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("0", "1")).limit(100);
            }
        } else if (selectedStatus == 2) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            }
        } else if (selectedStatus == 17) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {

                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            } else {

                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            }
        }


        if (selectedStatus == 0) {
            loadOrderStats();
        } else if (selectedStatus == 1) {
            // loadOrderStatsFilter sees the field as 0 only while the call runs. The field is back
            // to 1 once it returns.
            this.selectedStatus = 0;
            loadOrderStatsFilter();
            this.selectedStatus = 1;

        } else {
            loadOrderStatsFilter();
        }
    }

    /**
     * Rows exported by createCsv, in list order.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    /**
     * Writes Documents/csv/AllOrdersList_<yyyy-MM-dd>.csv: a header, then one row per model
     * numbered from 1. Requires mActivity and progressDialog to be set.
     */
    private void createCsv() {

        if (mActivity != null) {
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // The permission request is asynchronous, and the write below starts without
                // waiting for the result. Request code 1 identifies it in the result callback.
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 1);
            }
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");

            // The mkdirs result is ignored, and an existing folder is fine.
            folder.mkdirs();
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c.getTime());
                // One file name per day. FileWriter without append truncates, so a second export
                // on the same day replaces the first.
                String csvName = "AllOrdersList_" + formattedDate + ".csv";
                File file = new File(folder, csvName);
                try {
                    FileWriter fileWriter = new FileWriter(file);
                    CSVWriter csvWriter = new CSVWriter(fileWriter);
                    // The header has 27 columns, and the row array below must keep the same order
                    // and count. Each "Cheque" column follows the amount it belongs to.
                    String header[] = {"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight", "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment", "Adjustment Cheque"};
                    csvWriter.writeNext(header);
                    for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                        NewCsvMainOrdersModel newCsvMainOrdersModel = newCsvMainOrdersModelList.get(i);
                        String pending_charges = "";
                        // Each amount column is filled only when its cheque field is non-empty,
                        // otherwise it stays blank. A throwing pending-charges getter also gives
                        // blank.
                        if (newCsvMainOrdersModel.getPending_charges_cheque() != null && newCsvMainOrdersModel.getPending_charges_cheque().length() > 0) {
                            try {

                                pending_charges = newCsvMainOrdersModel.getPending_charges();
                            } catch (Exception e) {
                                pending_charges = "";
                            }
                        }

                        String pending_charges_cheque = newCsvMainOrdersModel.getPending_charges_cheque();

                        String reverse_payment = "";
                        // The reverse amount is gated on the second upfront cheque, not on the
                        // reverse cheque.
                        if (newCsvMainOrdersModel.getSecond_upfront_cheque() != null && newCsvMainOrdersModel.getSecond_upfront_cheque().length() > 0) {
                            reverse_payment = newCsvMainOrdersModel.getReverse_payment();
                        }
                        String reverse_cheque = newCsvMainOrdersModel.getSecond_upfront_cheque();
                        String upfront_paid = "";
                        if (newCsvMainOrdersModel.getUpfront_cheque() != null && newCsvMainOrdersModel.getUpfront_cheque().length() > 0) {
                            upfront_paid = newCsvMainOrdersModel.getUpfront_paid();
                        }
                        String reserve_payment = "";
                        if (newCsvMainOrdersModel.getReserve_cheque() != null && newCsvMainOrdersModel.getReserve_cheque().length() > 0) {
                            reserve_payment = newCsvMainOrdersModel.getReserve_payment();
                        }
                        // The first column is the 1-based row number; the third row gets "3".
                        String csvDetails[] = {String.valueOf(i + 1), newCsvMainOrdersModel.getCreated_at(), newCsvMainOrdersModel.getOrder_id(), newCsvMainOrdersModel.getExternal_reference_no(), newCsvMainOrdersModel.getTracking_no(), newCsvMainOrdersModel.getGateway(), newCsvMainOrdersModel.getBuyer_name(), newCsvMainOrdersModel.getBuyer_number(), newCsvMainOrdersModel.getDestination(), newCsvMainOrdersModel.getCourier_status(), newCsvMainOrdersModel.getPayment_mode(), newCsvMainOrdersModel.getShipment_type(), newCsvMainOrdersModel.getWeight(), newCsvMainOrdersModel.getPrice(), newCsvMainOrdersModel.getDelivery_charges(), newCsvMainOrdersModel.getOther_charges(), newCsvMainOrdersModel.getPayment_terms(), upfront_paid, newCsvMainOrdersModel.getUpfront_cheque(), reserve_payment, newCsvMainOrdersModel.getReserve_cheque(), newCsvMainOrdersModel.getReturn_payment(), newCsvMainOrdersModel.getReverse_cheque(), pending_charges, pending_charges_cheque, reverse_payment, reverse_cheque};
                        csvWriter.writeNext(csvDetails);
                        // The writer is closed, the dialog dismissed and the preview shown only
                        // after the final row.
                        if (i == newCsvMainOrdersModelList.size() - 1) {
                            progressDialog.dismiss();
                            csvWriter.close();
                            // previewPdf is handed the CSV file.
                            previewPdf(mActivity, file);
                        }
                    }
                } catch (IOException e) {
                    // Opening or writing the file failed, and the dialog is still dismissed so it
                    // does not stay on screen.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // Any other failure, such as from a model getter, also dismisses the dialog.
                e.printStackTrace();
                progressDialog.dismiss();

            }
        }
    }

}

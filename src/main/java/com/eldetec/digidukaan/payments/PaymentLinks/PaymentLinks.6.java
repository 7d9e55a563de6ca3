package com.eldetec.digidukaan.payments.PaymentLinks;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order export screen. It loads the orders for the chosen date range and status, turns each one
 * into a NewCsvMainOrdersModel row, and then hands the collected rows to createCsv. It is used as
 * a Context for dialogs and toasts, through ParentClass.
 */
public class PaymentLinks extends ParentClass {

    RecyclerView rcv;
    RelativeLayout noOrderFound;
    String startDate;
    String endDate;

    /**
     * Sent as the page argument on both export requests. This method never changes it, so each
     * load asks for whatever page is set at call time.
     */
    int currentPage = 0;
    /**
     * 0 selects the unfiltered "all" request. Any other value selects the filtered request, where
     * 1 is sent as "0" and every other value is sent as its own decimal string.
     */
    int selectedStatus = 0;


    ProgressDialog progressDialog;
    ShimmerFrameLayout shimmerOrders;

    /**
     * Filled only by the response callbacks, one entry per order that mapped, in response order.
     * It is cleared at the start of every load, so it never holds rows from two exports at once.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * Starts one export. It shows a blocking progress dialog, empties the row list and sends one
     * of two requests, chosen by selectedStatus. Retrofit's enqueue returns at once. All mapping,
     * toasts and view changes happen later in the callbacks, which Retrofit on Android delivers on
     * the main thread. The dialog is dismissed in the empty-result and 404 paths, and also in the
     * filtered 401 path and the unfiltered network-failure path.
     */
    private void loadExcelData() {

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request is in flight. It stays
        // up until one of the callback paths calls dismiss.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Cleared synchronously before the request is sent, so the callback always appends onto an
        // empty list for this load.
        newCsvMainOrdersModelList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // If no token is stored, the request goes out with an empty token. A server reply with
        // code 401 then leads to refreshToken below.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        int statusID = selectedStatus;
        if (statusID != 0) {
            String statusString = String.valueOf(statusID);
            // Worked examples: a selection of 1 is sent as "0", 3 is sent as "3", and 7 is sent as
            // "7". A selection of 0 never reaches this line.
            if (statusString.equals("1")) {
                statusString = "0";
            }
            // The last two arguments are the fixed strings "0" and "true" in both requests. Only
            // the endpoint and the status argument differ between the branches.
            apiService.filterOrdersExcel(token, statusString,
                    startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    // Logged before any status check, so error responses also leave their code and
                    // headers in the log.
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        if (response.isSuccessful()) {
                            // The body is wrapped in ApiResponse and read back through getData.
                            // The cast assumes the wrapped data is the CsvOrderResponse that was
                            // passed in.
                            ApiResponse apiResponseWrapper = new ApiResponse(response.body());
                            CsvOrderResponse csvOrderResponse = (CsvOrderResponse) apiResponseWrapper.getData();

                            try {
                                // Both a null body and a null order list skip the mapping and go
                                // to the code checks in the else branch.
                                if (csvOrderResponse != null && csvOrderResponse.getData() != null) {
                                    // An empty list is reported to the user and closes the dialog.
                                    // createCsv is not called, so no file is produced for zero
                                    // orders.
                                    if (csvOrderResponse.getData().size() > 0) {
                                        for (int i = 0; i < csvOrderResponse.getData().size(); i++) {
                                            // Each order has its own try, so one order that fails
                                            // does not stop the loop. Each setter below also has
                                            // its own try, so a getter or setter that throws
                                            // leaves only that field unset. The row is still
                                            // added.
                                            try {

                                                CsvOrderResponse.OrderCsv datum = csvOrderResponse.getData().get(i);
                                                NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                                try {
                                                    newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setCheque_no(datum.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setShipment_type(datum.getShipmentType());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPrice(datum.getPrice());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReseller_delivery_payment(datum.getReseller_delivery_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReseller_delivery_cheque(datum.getReseller_delivery_cheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    newCsvMainOrdersModel.setReseller_return_payment(datum.getReseller_return_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReseller_return_cheque(datum.getReseller_return_cheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOther_charges(datum.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    newCsvMainOrdersModel.setCourier_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // The status column holds the numeric status id as
                                                    // text. The human-readable status text goes into the
                                                    // courier status column above.
                                                    newCsvMainOrdersModel.setStatus(String.valueOf(datum.getStatusId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOrder_id(datum.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setWeight(datum.getWeight());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setCreated_at(datum.getCreatedAt());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setTracking_no(datum.getTrackingNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPending_charges(datum.getPendingCharges());

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOrder_status(datum.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setDelivery_charges(datum.getDeliveryCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReserve_payment(datum.getReserve_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReturn_payment(datum.getReturnPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_payment(datum.getUpfrontPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setExternal_reference_no(datum.getExternalReferenceNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                                    // createCsv runs once, inside the iteration for the
                                                    // last index, after every earlier row has been
                                                    // appended. The CSV therefore sees the whole list.
                                                    // If the iteration for the last index stops before
                                                    // this block, no CSV is created for this load.
                                                    if (i == csvOrderResponse.getData().size() - 1) {
                                                        createCsv();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {

                                            Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Reached when the body or its order list is null. A body code
                                    // of 404 is treated the same as an empty result.
                                    if (csvOrderResponse.getCode() == 404) {
                                        Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (csvOrderResponse.getCode() == 401) {
                                        try {
                                            // The refresh is wrapped in its own try, so a throw
                                            // here still lets the dialog close. Nothing in this
                                            // method sends the export request again after the
                                            // refresh, so the user has to start the export again.
                                            refreshToken(PaymentLinks.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        progressDialog.dismiss();
                                        return;
                                    } else {
                                        // For any other code the callback ends without a message
                                        // to the user.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // HTTP-level failure, meaning a non-2xx status. The loading shimmer
                            // and the list are hidden, and the "no orders" layout is shown in
                            // their place. This path does not touch the progress dialog.
                            Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    // Covers requests that never produced an HTTP response, such as network errors
                    // or body conversion errors. showError is given an empty message.
                    showError(PaymentLinks.this, "");
                    return;
                }
            });
        } else {
            // Unfiltered request. It uses a different endpoint from the filtered branch and sends
            // the literal status "all". Its rows carry more columns: gateway, buyer details,
            // payment mode, destination and the cheque fields.
            apiService.OrdersExcel(token, "all",
                    startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        if (response.isSuccessful()) {
                            ApiResponse apiResponseWrapper = new ApiResponse(response.body());
                            CsvOrderResponse csvOrderResponse = (CsvOrderResponse) apiResponseWrapper.getData();

                            try {
                                if (csvOrderResponse != null && csvOrderResponse.getData() != null) {
                                    if (csvOrderResponse.getData().size() > 0) {
                                        for (int i = 0; i < csvOrderResponse.getData().size(); i++) {
                                            try {

                                                CsvOrderResponse.OrderCsv datum = csvOrderResponse.getData().get(i);
                                                NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                                try {
                                                    // The gateway id is converted with String.valueOf.
                                                    // Price below is converted the same way, so the
                                                    // model receives text in both cases.
                                                    newCsvMainOrdersModel.setGateway_id(String.valueOf(datum.getGatewayId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPrice(String.valueOf(datum.getPrice()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOrder_id(datum.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setTracking_no(datum.getTrackingNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setCreated_at(datum.getCreatedAt());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Every row in this export gets an item count of
                                                    // "1". The response does not supply this value.
                                                    newCsvMainOrdersModel.setItems("1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPayment_mode(datum.getPaymentMode());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setStatus(String.valueOf(datum.getStatusId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOrder_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setCourier_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setBuyer_name(datum.getBuyerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Columns that this response does not provide are
                                                    // set to empty strings. This covers the label,
                                                    // load-sheet and bulk-label links, the filter and
                                                    // status dates, the shipper advice fields, the
                                                    // invoice number and the settled flag. They come out
                                                    // as blank cells rather than unset values.
                                                    newCsvMainOrdersModel.setLabel_link("");

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setBuyer_number(datum.getBuyerNumber());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setExternal_reference_no(datum.getExternalReferenceNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setFilter_date("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setShipment_type(datum.getShipmentType());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setShipper_advice_return_confirm("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setShipper_advice_remarks("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setWeight(datum.getWeight());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setLoad_sheet_link("");

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setBulk_label_link("");

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setShipment_type(datum.getShipmentType());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setDestination(datum.getDestination());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // In this branch the cheque number column comes from
                                                    // the upfront cheque, which is also stored
                                                    // separately in upfront_cheque further down.
                                                    newCsvMainOrdersModel.setCheque_no(datum.getUpfrontCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setInvoice_number("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setIs_settled("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setStatus_date("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Both paid here and upfront_paid below are taken
                                                    // from getUpfrontPaid, so the two columns always
                                                    // match for a row.
                                                    newCsvMainOrdersModel.setPaid(String.valueOf(datum.getUpfrontPaid()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // The status text fills three columns in this
                                                    // branch: order status, courier status and tracking
                                                    // status.
                                                    newCsvMainOrdersModel.setTracking_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_payment(datum.getUpfrontPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReserve_payment(datum.getReserve_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReverse_payment(datum.getReversePayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReturn_payment(datum.getReturnPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOther_charges(datum.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setDelivery_charges(datum.getDeliveryCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPending_charges(datum.getPendingCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_cheque(datum.getUpfrontCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_paid(String.valueOf(datum.getUpfrontPaid()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setSecond_upfront_cheque(datum.getSecondUpfrontCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReverse_cheque(datum.getReverseCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReserve_cheque(datum.getReserveCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // The reserve payment is assigned a second time from
                                                    // the same getter, so the value matches the earlier
                                                    // assignment.
                                                    newCsvMainOrdersModel.setReserve_payment(datum.getReserve_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPending_charges_cheque(datum.getPendingChargesCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPayment_terms(datum.getPaymentTerms());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setGateway(datum.getGateway());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                                    // Same last-index trigger as the filtered branch.
                                                    // createCsv is called once, after the final row is
                                                    // appended.
                                                    if (i == csvOrderResponse.getData().size() - 1) {
                                                        createCsv();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {

                                            Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Same code handling as the filtered branch: 404 is reported
                                    // as no data, and 401 triggers a token refresh. This branch
                                    // does not return right after the refresh.
                                    if (csvOrderResponse.getCode() == 404) {
                                        Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (csvOrderResponse.getCode() == 401) {
                                        try {
                                            refreshToken(PaymentLinks.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    // The dialog is closed before the error is shown, so the error is not hidden
                    // behind the blocking progress dialog.
                    progressDialog.dismiss();
                    showError(PaymentLinks.this, "");
                    return;
                }
            });
        }
    }

}

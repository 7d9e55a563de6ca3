package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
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

/**
 * A fragment that downloads order data as a list of NewCsvMainOrdersModel rows and hands it to
 * createCsv(). mActivity must be set and must be a ParentClass, because the callbacks cast it to
 * call refreshToken and showError.
 */
public class OrderConfirmationFr extends Fragment {
    private Activity mActivity;
    ShimmerFrameLayout shimmerOrders;
    RecyclerView rcv;
    RelativeLayout noOrderFound;
    /**
     * The page number is sent unchanged in both requests. Only rows from that one page end up in
     * the list.
     */
    int currentPage = 0;
    /**
     * 0 selects the "all" endpoint and any other value selects the status endpoint. The value 1 is
     * remapped before sending.
     */
    int selectedStatus = 0;

    /**
     * Both dates are passed through as-is to whichever endpoint is used.
     */
    String startDate, endDate;
    ProgressDialog progressDialog;

    /**
     * Rows are appended in the order the server returns them, and createCsv() reads them from this
     * shared list. loadExcelData() clears it on every call.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * Shows a blocking dialog, fetches one page of orders for the current status and date range,
     * and turns each returned order into a NewCsvMainOrdersModel before calling createCsv(). The
     * request is asynchronous, so this method returns while the dialog is still up; the callbacks
     * decide when it closes.
     */
    private void loadExcelData() {
        progressDialog = new ProgressDialog(mActivity);
        // The dialog cannot be closed with back or an outside tap. The only ways it closes are the
        // dismiss() calls in the callbacks.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // The list is emptied before the request goes out. Rows from an earlier load therefore
        // never mix into the CSV built from this response.
        newCsvMainOrdersModelList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token is read from SharedPreferenceClass under "dokaanToken" on every call rather
        // than kept in a field.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // The text form of selectedStatus. It is what gets sent to orderConfirmationOrdersCsv,
        // after the remap below.
        String fragmentTitle = String.valueOf(selectedStatus);

        // selectedStatus picks the endpoint. Any non-zero value goes to
        // orderConfirmationOrdersCsv, and 0 goes to OrdersExcel with the literal "all". The two
        // requests use different argument orders and build rows with different fields.
        if (selectedStatus != 0) {

            // Status 1 is the one value whose text is changed before sending: 1 is sent as "0".
            // Every other non-zero value is sent as its decimal string, so selectedStatus 3 goes
            // out as "3". A status 0 never reaches this branch.
            if (fragmentTitle.equals("1")) {
                fragmentTitle = "0";
            }

            Call<CsvOrderResponse> call = apiService.orderConfirmationOrdersCsv(token, String.valueOf(fragmentTitle),
                    startDate, endDate, "1", "true",currentPage);

            // Retrofit on Android delivers these callbacks on the main thread. That is why they
            // can show toasts and change view visibility directly.
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    // Code and headers are logged before the success check, so failed responses
                    // are logged too.
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    // Any exception that escapes the inner blocks is printed here and the callback
                    // simply returns.
                    try {
                        if (response.isSuccessful()) {

                            CsvOrderResponse response1 = response.body();
                            // The body is wrapped in ApiResponse and read back through getData().
                            // All later checks use response2, not response1.
                            ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(response1);
                            CsvOrderResponse response2 = apiResponse.getData();
                            try {
                                if (response2 != null && response2.getData() != null && response2.getData() != null) {

                                    if (response2.getData().size() > 0) {
                                        for (int k = 0; k < response2.getData().size(); k++) {

                                            CsvOrderResponse.OrderCsv orderCsv = response2.getData().get(k);
                                            NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                            try {
                                                newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Each copy sits in its own try block. If one getter
                                            // or setter throws, only that field stays unset; the
                                            // remaining fields are still copied and the row is
                                            // still added to the list.
                                            try {
                                                // In this branch the order id fills both cheque_no
                                                // and order_id. The "all" branch instead fills
                                                // cheque_no from the upfront cheque.
                                                newCsvMainOrdersModel.setCheque_no(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPrice(orderCsv.getPrice());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The status id is stored as its string form,
                                                // matching how the "all" branch stores it.
                                                newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setWeight(orderCsv.getWeight());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOrder_status(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                            // Create the CSV once the last order has been added
                                            if (k == response2.getData().size() - 1) {
                                                createCsv();
                                            }
                                        }
                                    } else {
                                        // An empty data list shows a toast and closes the dialog
                                        // without calling createCsv(), so no file is produced.
                                        try {
                                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            // The dialog is closed inside the same try as the
                                            // toast. If the toast throws, the dialog stays open.
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // This is reached when the body or its data is null. A 404
                                    // code is treated the same as an empty list, and a 401 passes
                                    // the activity to refreshToken.
                                    if (response2.getCode() == 404) {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (response2.getCode() == 401) {
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // After refreshToken is called, the dialog is closed
                                            // in a separate try. A failure in refreshToken
                                            // therefore cannot keep the dialog open.
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A non-2xx HTTP status shows a toast, hides both the shimmer and the
                            // list, and shows noOrderFound. The inner try keeps a missing view
                            // from stopping the toast.
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            try {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {

                    // onFailure covers requests that never produced an HTTP response. The dialog
                    // is closed first, then ParentClass.showError runs with an empty message.
                    progressDialog.dismiss();

                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        } else {
            // Unlike the request above, currentPage comes here before the two string arguments.
            // Keep that order in mind if either call is edited to match the other.
            Call<CsvOrderResponse> call = apiService.OrdersExcel(token, "all",
                    startDate, endDate, currentPage, "0", "true");
            // Same asynchronous delivery as the status request. The response is handled on the
            // main thread after loadExcelData() has returned.
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());


                    // Outer guard for the "all" branch. An exception that escapes is printed and
                    // the callback returns.
                    try {
                        if (response.isSuccessful()) {

                            CsvOrderResponse response1 = response.body();
                            ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(response1);
                            // Same wrapping as the status branch. response2 is the value every
                            // check below reads.
                            CsvOrderResponse response2 = apiResponse.getData();
                            try {
                                if (response2 != null && response2.getData() != null && response2.getData() != null) {

                                    if (response2.getData().size() > 0) {
                                        for (int k = 0; k < response2.getData().size(); k++) {

                                            CsvOrderResponse.OrderCsv orderCsv = response2.getData().get(k);
                                            // Unlike the status branch, the model is created
                                            // outside any try block.
                                            NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                            // Same per-field isolation as the status branch. A
                                            // failure on one column never drops the whole order
                                            // from the CSV.
                                            try {
                                                // The gateway id is stored as its string form.
                                                newCsvMainOrdersModel.setGateway_id(String.valueOf(orderCsv.getGatewayId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Price is converted with String.valueOf here, while
                                                // the status branch passes getPrice() straight
                                                // through.
                                                newCsvMainOrdersModel.setPrice(String.valueOf(orderCsv.getPrice()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Every row reports exactly one item, whatever the
                                                // order contains.
                                                newCsvMainOrdersModel.setItems("1");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPayment_mode(orderCsv.getPaymentMode());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The same status text fills order_status,
                                                // courier_status and tracking_status for each row.
                                                newCsvMainOrdersModel.setOrder_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Courier status repeats the order status text for
                                                // this endpoint.
                                                newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Buyer name and number exist only in the "all"
                                                // branch. Status-filtered rows leave them unset.
                                                newCsvMainOrdersModel.setBuyer_name(orderCsv.getBuyerName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Columns with no source in OrderCsv are set to an
                                                // empty string rather than left unset. The same
                                                // applies to filter_date, the shipper advice fields,
                                                // the sheet and label links, the invoice number,
                                                // is_settled and status_date.
                                                newCsvMainOrdersModel.setLabel_link("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setBuyer_number(orderCsv.getBuyerNumber());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setFilter_date("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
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
                                                newCsvMainOrdersModel.setWeight(orderCsv.getWeight());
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
                                                newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Destination is copied only for the "all" endpoint.
                                                newCsvMainOrdersModel.setDestination(orderCsv.getDestination());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Here cheque_no takes the upfront cheque value
                                                // rather than the order id used in the status
                                                // branch.
                                                newCsvMainOrdersModel.setCheque_no(orderCsv.getUpfrontCheque());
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
                                                // The upfront paid value fills both paid and
                                                // upfront_paid.
                                                newCsvMainOrdersModel.setPaid(String.valueOf(orderCsv.getUpfrontPaid()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setTracking_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReverse_payment(orderCsv.getReversePayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The upfront cheque also fills upfront_cheque, in
                                                // addition to cheque_no.
                                                newCsvMainOrdersModel.setUpfront_cheque(orderCsv.getUpfrontCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // upfront_paid repeats the value already stored in
                                                // paid.
                                                newCsvMainOrdersModel.setUpfront_paid(String.valueOf(orderCsv.getUpfrontPaid()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Each cheque field comes from its own getter in
                                                // OrderCsv.
                                                newCsvMainOrdersModel.setSecond_upfront_cheque(orderCsv.getSecondUpfrontCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReverse_cheque(orderCsv.getReverseCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_cheque(orderCsv.getReserveCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPending_charges_cheque(orderCsv.getPendingChargesCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Payment terms and gateway are only filled by the
                                                // "all" endpoint.
                                                newCsvMainOrdersModel.setPayment_terms(orderCsv.getPaymentTerms());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setGateway(orderCsv.getGateway());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                            // Create the CSV once the last order has been added
                                            if (k == response2.getData().size() - 1) {
                                                createCsv();
                                            }
                                        }
                                    } else {
                                        // Empty data list: same handling as the status branch, a
                                        // toast and the dialog closed with no CSV created.
                                        try {
                                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // A 404 in the body gets the same toast and dialog close as an
                                    // empty result.
                                    if (response2.getCode() == 404) {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (response2.getCode() == 401) {
                                        // A 401 in the body passes the activity to
                                        // ParentClass.refreshToken.
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Non-2xx HTTP status: same fallback views as the status branch.
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            try {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {

                    // Same failure handling as the status branch: close the dialog, then ask the
                    // activity to show its error.
                    progressDialog.dismiss();

                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        }
    }


}

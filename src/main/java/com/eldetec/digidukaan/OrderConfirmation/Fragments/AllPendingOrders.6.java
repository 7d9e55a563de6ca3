package com.eldetec.digidukaan.OrderConfirmation.Fragments;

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
import retrofit2.Response;

/**
 * Fragment that loads pending orders and exports them. loadExcelData fetches the orders matching
 * the chosen status and date range and copies each one into a NewCsvMainOrdersModel row for
 * createCsv.
 */
public class AllPendingOrders extends Fragment {

    /**
     * Used for toasts and cast to ParentClass in the callbacks. It must be set before any response
     * arrives.
     */
    private Activity mActivity;

    /**
     * Sent as the page argument of both export requests.
     */
    int currentPage = 0;
    String startDate, endDate;

    ProgressDialog progressDialog;

    /**
     * 0 means no status filter and selects the OrdersExcel endpoint. Any other value selects
     * filterOrdersExcel.
     */
    int selectedStatus = 0;

    RelativeLayout noOrderFound;
    RecyclerView rcv;
    ShimmerFrameLayout shimmerOrders;

    /**
     * Rows collected for the CSV export. The list is cleared at the start of every loadExcelData
     * call.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    /**
     * Requests the orders for the current status, date range and page, then converts every
     * returned order into a row and calls createCsv once all rows are in. The request runs
     * asynchronously, so this method returns before any row exists.
     */
    private void loadExcelData() {
        // The dialog cannot be cancelled, so the user waits for the request to finish. It is
        // closed on the empty, 404 and failure paths.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // The list is emptied before the request is queued because the callback only appends to
        // it. Without this, rows from an earlier export would be written again alongside the new
        // ones.
        newCsvMainOrdersModelList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // The token is read from shared preferences on every export. If none is stored, the
        // default "" is passed unchanged.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        if (selectedStatus != 0) {
            String statusFilterVal = String.valueOf(selectedStatus);
            // Status 1 is sent to the filter endpoint as "0"; every other non-zero status is sent
            // as its own number, so 1 becomes "0" and 3 stays "3". Status 0 never gets here,
            // because it selects the unfiltered endpoint below.
            if (statusFilterVal.equals("1")) {
                statusFilterVal = "0";
            }
            // startDate and endDate are sent as they are held in the fields. They are null until
            // something assigns them.
            Call<CsvOrderResponse> call = apiService.filterOrdersExcel(token, statusFilterVal, startDate, endDate,
                    currentPage, "0", "true");
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    // The HTTP code and headers are logged for every response, before the success
                    // check.
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        // Check if the response is successful
                        if (!response.isSuccessful()) {
                            // A non-2xx HTTP status hides the shimmer and the list and shows the
                            // no-orders view instead.
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            return;
                        }
                        CsvOrderResponse model = response.body();
                        ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(model);
                        CsvOrderResponse responseBody = apiResponse.getData();

                        // Rows are built only when both the body and its data list are non-null.
                        // Otherwise the response code inside the body decides between the 404 and
                        // 401 handling below.
                        if (!(responseBody == null) && !(responseBody.getData() == null) && !(responseBody.getData() == null)) {
                            if (responseBody.getData().size() > 0) {


                                for (int i = 0; i < responseBody.getData().size(); i++) {
                                    CsvOrderResponse.OrderCsv csv = responseBody.getData().get(i);
                                    // The model starts as null, so if the constructor throws, each
                                    // setter below throws as well and is caught one by one.
                                    NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                    // Each field is copied inside its own try, so a getter or
                                    // setter that throws leaves only that field unset. The row is
                                    // still added to the list and the loop goes on to the next
                                    // order.
                                    try {
                                        newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCheque_no(csv.getOrderId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setShipment_type(csv.getShipmentType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPrice(csv.getPrice());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOther_charges(csv.getOtherCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCourier_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // String.valueOf writes a null status id as the text
                                        // "null".
                                        newCsvMainOrdersModel.setStatus(String.valueOf(csv.getStatusId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_id(csv.getOrderId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setWeight(csv.getWeight());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCreated_at(csv.getCreatedAt());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setTracking_no(csv.getTrackingNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPending_charges(csv.getPendingCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_status(csv.getOtherCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setDelivery_charges(csv.getDeliveryCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReserve_payment(csv.getReserve_payment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReturn_payment(csv.getReturnPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_payment(csv.getUpfrontPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setExternal_reference_no(csv.getExternalReferenceNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                        // createCsv runs exactly once, after the last row has been
                                        // added. With 5 rows it runs when i is 4, so the list
                                        // holds all 5 rows by then. An empty data list never
                                        // enters the loop and is handled by the else branch
                                        // instead.
                                        if (i == responseBody.getData().size() - 1) {
                                            createCsv();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // If adding a row or createCsv throws, the loop stops
                                        // here. An exception on an earlier row therefore means
                                        // createCsv is never called for this response.
                                        return;
                                    }
                                }
                            } else {
                                // An empty list from the server produces a toast and closes the
                                // dialog. The CSV is not created.
                                try {
                                    Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (responseBody.getCode() == 404) {


                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                            return;
                        } else if (responseBody.getCode() == 401) {

                            try {
                                ((ParentClass) mActivity).refreshToken(mActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    // The dialog is closed before the error is shown, so the screen does not stay
                    // blocked.
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        } else {
            // With no status selected, the unfiltered endpoint is called with "all".
            Call<CsvOrderResponse> call = apiService.OrdersExcel(token, "all", startDate, endDate,
                    currentPage, "0", "true");

            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        // Check if the response is successful
                        if (!response.isSuccessful()) {
                            // A non-2xx HTTP status swaps the list for the no-orders view. No rows
                            // are built.
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            return;
                        }
                        CsvOrderResponse model = response.body();
                        ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(model);
                        CsvOrderResponse responseBody = apiResponse.getData();

                        // Rows are built only when the body and its data list are both present.
                        // Otherwise the body's own code is checked for 404 or 401.
                        if (!(responseBody == null) && !(responseBody.getData() == null) && !(responseBody.getData() == null)) {
                            if (responseBody.getData().size() > 0) {


                                for (int i = 0; i < responseBody.getData().size(); i++) {
                                    CsvOrderResponse.OrderCsv csv = responseBody.getData().get(i);
                                    // The row is created outside any try, so a failing constructor
                                    // is caught only by the outer catch.
                                    NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();

                                    // Every field is set in its own try, so one failing getter or
                                    // setter costs only that column. The row is still added and
                                    // the loop continues.
                                    try {
                                        // String.valueOf turns a null object into the text "null".
                                        // Numeric getters here are written as text in that form.
                                        newCsvMainOrdersModel.setGateway_id(String.valueOf(csv.getGatewayId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPrice(String.valueOf(csv.getPrice()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_id(csv.getOrderId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setTracking_no(csv.getTrackingNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCreated_at(csv.getCreatedAt());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // This endpoint gives no item count, so every row is given
                                        // "1".
                                        newCsvMainOrdersModel.setItems("1");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPayment_mode(csv.getPaymentMode());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setStatus(String.valueOf(csv.getStatusId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCourier_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setBuyer_name(csv.getBuyerName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Fields this response does not carry are set to empty
                                        // strings rather than left unset.
                                        newCsvMainOrdersModel.setLabel_link("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setBuyer_number(csv.getBuyerNumber());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setExternal_reference_no(csv.getExternalReferenceNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setFilter_date("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setShipment_type(csv.getShipmentType());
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
                                        newCsvMainOrdersModel.setWeight(csv.getWeight());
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
                                        // Shipment type is assigned a second time here with the
                                        // same value, so the result is unchanged.
                                        newCsvMainOrdersModel.setShipment_type(csv.getShipmentType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setDestination(csv.getDestination());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The cheque number column is filled from the upfront
                                        // cheque value.
                                        newCsvMainOrdersModel.setCheque_no(csv.getUpfrontCheque());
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
                                        newCsvMainOrdersModel.setPaid(String.valueOf(csv.getUpfrontPaid()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setTracking_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_payment(csv.getUpfrontPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReserve_payment(csv.getReserve_payment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReverse_payment(csv.getReversePayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReturn_payment(csv.getReturnPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOther_charges(csv.getOtherCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setDelivery_charges(csv.getDeliveryCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPending_charges(csv.getPendingCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_cheque(csv.getUpfrontCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_paid(String.valueOf(csv.getUpfrontPaid()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setSecond_upfront_cheque(csv.getSecondUpfrontCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReverse_cheque(csv.getReverseCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReserve_cheque(csv.getReserveCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Reserve payment is assigned again with the same value,
                                        // so the earlier result stands.
                                        newCsvMainOrdersModel.setReserve_payment(csv.getReserve_payment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPending_charges_cheque(csv.getPendingChargesCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPayment_terms(csv.getPaymentTerms());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setGateway(csv.getGateway());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                        // createCsv runs once, when i reaches the last index, so
                                        // it sees every row. With 3 rows that happens at i equal
                                        // to 2.
                                        if (i == responseBody.getData().size() - 1) {
                                            createCsv();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // An exception while adding a row or building the file
                                        // ends the loop. Rows after it are not added, and
                                        // createCsv is not called if the last index was not
                                        // reached.
                                        return;
                                    }
                                }
                            } else {
                                // An empty data list closes the dialog with a toast and creates no
                                // CSV.
                                try {
                                    Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (responseBody.getCode() == 404) {


                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                            return;
                        } else if (responseBody.getCode() == 401) {

                            try {
                                ((ParentClass) mActivity).refreshToken(mActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        }
    }
}

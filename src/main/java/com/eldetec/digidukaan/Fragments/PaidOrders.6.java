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
import retrofit2.Response;

/**
 * Fragment that exports the user's orders for the chosen date range. It fetches the order rows,
 * maps each one into a NewCsvMainOrdersModel and calls createCsv once the last row has been added.
 */
public class PaidOrders extends Fragment {

    /**
     * Used as the Context for toasts and cast to ParentClass for token refresh and error display,
     * so the host activity has to be a ParentClass or those casts throw.
     */
    private Activity mActivity;
    ShimmerFrameLayout shimmerOrders;
    RecyclerView rcv;
    RelativeLayout noOrderFound;
    ProgressDialog progressDialog;
    /**
     * Both dates are passed through unchanged to whichever endpoint is called.
     */
    String startDate, endDate;
    /**
     * Sent as the page argument of both export requests.
     */
    int currentPage = 0;
    /**
     * 0 means all orders, and the request uses the literal status "all". Any other value is sent
     * as text to the filter endpoint.
     */
    int selectedStatus = 0;
    /**
     * Filled by the response callbacks and read by createCsv. It is cleared at the start of every
     * load, so one export never carries rows from an earlier one.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<NewCsvMainOrdersModel>();

    /**
     * Starts one export. It shows a blocking dialog, empties the row list, then picks the filtered
     * or the unfiltered endpoint from selectedStatus. The request runs asynchronously, and the
     * rows only exist once a callback has filled the list.
     */
    private void loadExcelData() {

        progressDialog = new ProgressDialog(getActivity());
        // The user cannot dismiss the dialog with back, so every exit path of the callbacks has to
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Must run before the request is queued, because both callbacks only append to this list.
        newCsvMainOrdersModelList.clear();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // Falls back to an empty token when none has been stored.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");

        if (selectedStatus != 0) {

            // For example, selectedStatus 3 is sent as "3".
            String csvStatus = String.valueOf(selectedStatus);

            // status 1 is sent to the API as 0
            if (csvStatus.equals("1")) {
                csvStatus = "0";
            }

            // Filtered export. The status goes in as text, together with the date range, page, "0"
            // and "true" in that order. Retrofit delivers these callbacks on the main thread,
            // which is why the toasts and view changes below can run directly.
            apiService.filterOrdersExcel(token, csvStatus, startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    // The code and headers are logged for every response, including failed ones.
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    try {
                        // Any non-2xx reply shows the empty-state layout in place of the shimmer
                        // and the list. No file is produced.
                        if (!response.isSuccessful()) {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                            return;
                        }
                        CsvOrderResponse body = response.body();
                        CsvOrderResponse data = new ApiResponse<>(body).getData();

                        try {
                            // A file is only built when both the response object and its order
                            // list are present. Otherwise the server code decides what the user
                            // sees.
                            if (data != null && data.getData() != null && data.getData() != null) {
                                // An empty list gets the same "No Data found" message as a 404.
                                // createCsv is not called.
                                if (data.getData().size() > 0) {
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        // Each row has its own try, and each field below has one
                                        // too. A failing getter or setter leaves just that field
                                        // unset, and the remaining fields are still copied.
                                        try {
                                            CsvOrderResponse.OrderCsv orderCsv = data.getData().get(i);
                                            NewCsvMainOrdersModel model = null;
                                            try {
                                                // If construction throws, model stays null. Every
                                                // setter below then throws and is caught on its own,
                                                // and the null entry is still added to the list.
                                                model = new NewCsvMainOrdersModel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // In this branch the cheque number column carries
                                                // the order id. The unfiltered branch fills it from
                                                // the upfront cheque.
                                                model.setCheque_no(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setShipment_type(orderCsv.getShipmentType());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setPrice(orderCsv.getPrice());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_delivery_payment(orderCsv.getReseller_delivery_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_delivery_cheque(orderCsv.getReseller_delivery_cheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_return_payment(orderCsv.getReseller_return_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_return_cheque(orderCsv.getReseller_return_cheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setOther_charges(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setCourier_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // The status id is stored as text. For example, 5
                                                // becomes "5".
                                                model.setStatus(String.valueOf(orderCsv.getStatusId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setOrder_id(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setWeight(orderCsv.getWeight());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setCreated_at(orderCsv.getCreatedAt());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setTracking_no(orderCsv.getTrackingNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setPending_charges(orderCsv.getPendingCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setOrder_status(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setDelivery_charges(orderCsv.getDeliveryCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReturn_payment(orderCsv.getReturnPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setUpfront_payment(orderCsv.getUpfrontPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                newCsvMainOrdersModelList.add(model);
                                                // createCsv runs exactly once, after the final row
                                                // is in the list. With 3 rows it fires when i is 2.
                                                // If the loop breaks earlier, no file is created.
                                                if (i == data.getData().size() - 1) {
                                                    createCsv();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Stops the loop at the first row that fails to be
                                                // added. Rows already added stay in the list.
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Any other failure in the row body also ends the
                                            // loop, so the last-row check never runs.
                                            break;
                                        }
                                    }
                                } else {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A 404 is shown to the user as "no data" and is not treated as an
                                // error.
                                if (data.getCode() == 404) {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (data.getCode() == 401) {
                                    // On 401 the host activity refreshes the token. This method
                                    // does not retry the export, so the user has to start it
                                    // again.
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    // Transport or conversion failure. The dialog is closed before the host shows
                    // its error, which is given an empty message.
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        } else {
            // Unfiltered export. It sends the literal status "all" with the same date range, page,
            // "0" and "true" as the filtered call.
            apiService.OrdersExcel(token, "all", startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    try {
                        // Same non-2xx handling as the filtered branch: empty-state layout, no
                        // file.
                        if (!response.isSuccessful()) {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                            return;
                        }
                        CsvOrderResponse body = response.body();
                        CsvOrderResponse data = new ApiResponse<>(body).getData();

                        try {
                            // Same presence rule as the filtered branch. Both the response and its
                            // list must exist before any row is mapped.
                            if (data != null && data.getData() != null && data.getData() != null) {
                                if (data.getData().size() > 0) {
                                    // Unlike the filtered branch, the row body has no try of its
                                    // own. An exception outside the per-field tries ends the whole
                                    // loop through the outer catch, and createCsv is then not
                                    // called.
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        CsvOrderResponse.OrderCsv orderCsv = data.getData().get(i);
                                        // Constructed outside any try, so a constructor failure
                                        // aborts every remaining row.
                                        NewCsvMainOrdersModel model = new NewCsvMainOrdersModel();
                                        try {
                                            // The gateway id is stored as text, using the same
                                            // conversion as the status id.
                                            model.setGateway_id(String.valueOf(orderCsv.getGatewayId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPrice(String.valueOf(orderCsv.getPrice()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrder_id(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no(orderCsv.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setCreated_at(orderCsv.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Every row in this export reports one item, whatever
                                            // the order holds.
                                            model.setItems("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPayment_mode(orderCsv.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setStatus(String.valueOf(orderCsv.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Order status, courier status and tracking status all
                                            // take the same status text in this branch.
                                            model.setOrder_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setCourier_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setBuyer_name(orderCsv.getBuyerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Columns with no source field in this response are
                                            // given empty strings. The same applies to filter
                                            // date, shipper advice fields, load sheet and bulk
                                            // label links, invoice number, settled flag and status
                                            // date.
                                            model.setLabel_link("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setBuyer_number(orderCsv.getBuyerNumber());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setFilter_date("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipment_type(orderCsv.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipper_advice_return_confirm("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipper_advice_remarks("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setWeight(orderCsv.getWeight());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setLoad_sheet_link("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setBulk_label_link("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipment_type(orderCsv.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setDestination(orderCsv.getDestination());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // The cheque number column and upfront_cheque both
                                            // come from the upfront cheque here.
                                            model.setCheque_no(orderCsv.getUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setInvoice_number("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setIs_settled("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setStatus_date("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // paid and upfront_paid are both derived from the
                                            // upfront paid value, converted to text.
                                            model.setPaid(String.valueOf(orderCsv.getUpfrontPaid()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setUpfront_payment(orderCsv.getUpfrontPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReverse_payment(orderCsv.getReversePayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReturn_payment(orderCsv.getReturnPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOther_charges(orderCsv.getOtherCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setDelivery_charges(orderCsv.getDeliveryCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPending_charges(orderCsv.getPendingCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setUpfront_cheque(orderCsv.getUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setUpfront_paid(String.valueOf(orderCsv.getUpfrontPaid()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setSecond_upfront_cheque(orderCsv.getSecondUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReverse_cheque(orderCsv.getReverseCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReserve_cheque(orderCsv.getReserveCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPending_charges_cheque(orderCsv.getPendingChargesCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPayment_terms(orderCsv.getPaymentTerms());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setGateway(orderCsv.getGateway());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Same last-row rule as the filtered branch. With 3 rows,
                                        // createCsv runs when i is 2.
                                        try {
                                            newCsvMainOrdersModelList.add(model);
                                            if (i == data.getData().size() - 1) {
                                                createCsv();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Stops at the first row that cannot be added. The
                                            // file is then never created for this load.
                                            break;
                                        }
                                    }
                                } else {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Matches the filtered branch: a 404 means no data, shown with the
                                // same message as an empty list.
                                if (data.getCode() == 404) {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (data.getCode() == 401) {
                                    // Token refresh is delegated to the host activity, and the
                                    // export is not re-sent from here.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    // Same failure handling as the filtered branch: close the dialog, then let the
                    // host show its error.
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        }
    }

}

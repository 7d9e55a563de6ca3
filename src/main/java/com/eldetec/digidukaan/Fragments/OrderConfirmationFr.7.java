package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderConfirmation.ChecqueOcAdapter;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.OcInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists orders for the confirmation flow, filtered by status and date range. Order IDs picked in
 * the list are collected in selectedList for the confirmation button.
 */
public class OrderConfirmationFr extends Fragment {
    RecyclerView rcv;
    ShimmerFrameLayout shimmerOrders;
    RelativeLayout noOrderFound;
    boolean isDataSearched = false;
    /**
     * The status filter starts as "pending" and is sent as-is with each request.
     */
    String NewSelection = "pending";
    boolean isSentToOrderDetails = false;
    ChecqueOcAdapter chequeOrdersAdapter;
    private Activity mActivity;
    int currentPage=0;
    int lastPage=0;
    boolean isLostCount;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Transaction IDs currently picked in the list, kept without duplicates by the adapter
     * callbacks.
     */
    ArrayList<String> selectedList = new ArrayList<>();
    Button recived;
    String startDate;
    String endDate;
    /**
     * Loads one page of orders for the current filter and dates and rebuilds the adapter from the
     * result. It shows the empty state for a 404 or a failed HTTP status.
     */
    private void loadOrderStats() {
        // Reset the search flag and the list, and show the shimmer in place of the list until the
        // response arrives.
        isDataSearched = false;
        // Clearing before reassigning also empties the list object the previous adapter was given.
        // The new list below is only what later code and the next adapter see.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        NewOTPActivity.getPREF_PhoneNumber(mActivity);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The request sends the stored token (or "" when none is stored), the current filter, the
        // date range, a fixed "1", and currentPage.
        Call<FilterOrderResponse> callOrderStats = apiService.orderConfirmationOrders(SharedPreferenceClass.getValue("dokaanToken", ""), NewSelection,startDate,endDate,"1",currentPage);
        // Retrofit on Android delivers both callbacks on the main thread, so the view changes made
        // in them run on the UI thread.
        callOrderStats.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                // Logs the status code and headers of every response, successful or not.
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try {
                    if (response.isSuccessful()) {
                        ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response.body());

                        FilterOrderResponse filterOrderResponse = apiResponse.getData();

                        // A null payload changes no view, so the shimmer keeps running.
                        if (filterOrderResponse != null) {
                            // Process the filterOrderResponse
                            try {
                                if (filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                                    if (filterOrderResponse.getData().getOrders().size() > 0) {
                                        // The paging fields change only when the response holds at
                                        // least one order. For any other response they keep their
                                        // old values, and the next request sends the old
                                        // currentPage.
                                        currentPage = filterOrderResponse.getData().getCurrentPage();
                                        lastPage = filterOrderResponse.getData().getLastPage();
                                        for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                            OrderItem item = filterOrderResponse.getData().getOrders().get(i);
                                            ChequeOrderModel chequeOrderModel = null;
                                            try {
                                                chequeOrderModel = new ChequeOrderModel();
                                                // The order ID fills both the cheque number and the
                                                // order number.
                                                chequeOrderModel.setCheque_no(item.getOrderId());
                                                // Each field is set in its own try so that one
                                                // failing getter or setter loses only that field,
                                                // not the whole order.
                                                try {
                                                    chequeOrderModel.setPrice(item.getPrice());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Other charges, weight and pending charges are
                                                    // fixed values here ("", "1" and "") rather than
                                                    // taken from the order.
                                                    chequeOrderModel.setOther_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setCourier_status(item.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // The status is stored as the text form of the
                                                    // status id, so 3 becomes "3".
                                                    chequeOrderModel.setStatus(String.valueOf(item.getStatusId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setOrder_no(item.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setWeight("1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setPayment_mode(item.getPaymentMode());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setOrder_date(item.getCreatedAt());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setTracking_no(item.getTrackingNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Order source rules. A null source is a
                                                    // non-reseller order. "0" is neither a reseller
                                                    // order nor from a reseller. "1" is both a reseller
                                                    // order and from a reseller. "2" is a reseller order
                                                    // but not from a reseller. Any other value leaves
                                                    // both flags at the model's defaults.
                                                    if (item.getOrderSource()==null){
                                                        chequeOrderModel.setResellerOrder(false);;
                                                    }
                                                    else {
                                                        try {
                                                            chequeOrderModel.setResellerName(item.getResellerName());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // equals is called on the source string, so the null
                                                        // case must be handled above first.
                                                        if (item.getOrderSource().equals("0")) {
                                                            chequeOrderModel.setResellerOrder(false);
                                                            chequeOrderModel.setFromReseller(false);;
                                                        } else if (item.getOrderSource().equals("1")) {
                                                            // If the business-name getter throws, the store name
                                                            // stays "".
                                                            String storeNam = "";


                                                            try {
                                                                storeNam = item.getOtherStoreBusinessName();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            chequeOrderModel.setStoreUrl(item.getOrderSourceName());
                                                            chequeOrderModel.setFromReseller(true);
                                                            chequeOrderModel.setResellerOrder(true);

                                                            chequeOrderModel.setStoreNam(storeNam);

                                                        } else if (item.getOrderSource().equals("2")) {
                                                            String storeNam = "";
                                                            try {
                                                                storeNam = item.getOtherStoreBusinessName();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            chequeOrderModel.setFromReseller(false);;
                                                            chequeOrderModel.setResellerOrder(true);

                                                            chequeOrderModel.setStoreNam(storeNam);
                                                            chequeOrderModel.setStoreUrl(item.getOrderSourceName());

                                                        }
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setPending_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setGateway(item.getGatewayId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    chequeOrderModel.setConfirmation_status(item.getConfirmationStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setOrderConfirmationRequestDate(item.getOrderConfirmationRequestDate());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    chequeOrderModel.setOrderConfirmationResponseDate(item.getOrderConfirmationResponseDate());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {

                                                    chequeOrderModel.setExternal_reference_no(item.getExternalReferenceNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    arrayList.add(chequeOrderModel);
                                                    Log.i("size",String.valueOf(i));
                                                    // Build the adapter once the last order has been added
                                                    if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                                        chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity, true, new OcInterface() {
                                                            @Override
                                                            public void count(int count) {
                                                                if (count>0){
                                                                    // The label shows the selection count out of 10. For
                                                                    // example, 4 selected reads "4/10 Get Confirmation".
                                                                    // The button is enabled only while the count is
                                                                    // above zero.
                                                                    recived.setText(count +"/10 Get Confirmation");
                                                                    recived.setAlpha(1f);
                                                                    recived.setEnabled(true);
                                                                }
                                                                else {
                                                                    // With no selection the button is dimmed to half
                                                                    // opacity and disabled.
                                                                    recived.setText("0/10 Get Confirmation");
                                                                    recived.setAlpha(0.5f);
                                                                    recived.setEnabled(false);
                                                                }




                                                            }

                                                            @Override
                                                            public void add(String transactionID) {
                                                                // Check if the transactionID already exists in the list
                                                                boolean alreadyExists = false;
                                                                // This scan keeps each transaction ID in
                                                                // selectedList at most once. Adding an ID that is
                                                                // already present changes nothing.
                                                                for (int i = 0; i < selectedList.size(); i++) {
                                                                    if (selectedList.get(i).equals(transactionID)) {
                                                                        alreadyExists = true;
                                                                        break; // Exit the loop if the transactionID is found
                                                                    }
                                                                }
                                                                // If the transactionID does not exist, add it to the list
                                                                if (!alreadyExists) {
                                                                    selectedList.add(transactionID);
                                                                }
                                                            }

                                                            @Override
                                                            public void remove(String transactionID) {
                                                                // Only the first matching entry is removed. Removing
                                                                // an ID that is not present changes nothing.
                                                                for (int i = 0; i < selectedList.size(); i++) {
                                                                    if (selectedList.get(i).equals(transactionID)) {
                                                                        // Remove the transactionID from the list
                                                                        selectedList.remove(i);
                                                                        // Stopping here matters because the removal shifts
                                                                        // later entries down one index.
                                                                        break; // Exit the loop once the transactionID is removed
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void orderDetails(String orderID) {
                                                                // Set before leaving so the fragment can tell that
                                                                // the user went to order details.
                                                                isSentToOrderDetails = true;
                                                                new ChequeOrderModel();
                                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                // OrderDetail receives the order ID under the extra
                                                                // key "id".
                                                                intent.putExtra("id", orderID);

                                                                startActivity(intent);

                                                            }
                                                        });
                                                        // A new vertical layout manager is set each time the
                                                        // adapter is rebuilt.
                                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                                        rcv.setAdapter(chequeOrdersAdapter);
                                                        rcv.setVisibility(View.VISIBLE);
                                                        shimmerOrders.setVisibility(View.GONE);

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                break;
                                            }

                                        }
                                    }
                                }
                                else {
                                    // This branch runs when the data or its orders list is null.
                                    // 404 shows the empty state, and 401 asks the host activity to
                                    // refresh the token. Any other code leaves the shimmer running
                                    // and the list hidden.
                                    if (filterOrderResponse.getCode()==404){
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                    }
                                    else if (filterOrderResponse.getCode()==401){
                                        ((ParentClass)mActivity).refreshToken(mActivity);
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // A non-2xx HTTP status shows a toast and the empty state instead of the
                        // list.
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                // Network or conversion failures show the host activity's error with an empty
                // message. The cast requires the host activity to be a ParentClass, and a failing
                // cast is only printed.
                try {
                    ((ParentClass)mActivity).showError(mActivity,"");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}

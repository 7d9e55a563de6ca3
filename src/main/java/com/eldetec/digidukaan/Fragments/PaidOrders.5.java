package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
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
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that lists orders filtered by status and date range, using ChequeOrdersAdapter for the
 * rows.
 */
public class PaidOrders extends Fragment {

    RecyclerView rcv;

    ChequeOrdersAdapter chequeOrdersAdapter;

    RelativeLayout noOrderFound;

    String startDate, endDate;

    ShimmerFrameLayout shimmerOrders;
    /**
     * Sent as the page number of the filter request, and overwritten from the response only when
     * that page holds orders.
     */
    int currentPage = 0;
    /**
     * Filled from the response's last page whenever a page with orders arrives.
     */
    int lastPage = 0;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Sent as a string, so a status of 0 becomes "0".
     */
    int selectedStatus = 0;
    boolean isDataSearched = false;
    private Activity mActivity;

    boolean isLostCount;

    boolean isSentToOrderDetails = false;


    // Requests the filtered orders and fills the recycler view with them.
    private void loadOrderStatsFilter() {
        // Marked before the request goes out, so it stays true even if the request fails.
        isDataSearched = true;

        // The old list is emptied before the field is replaced. From here on, new rows go into the
        // fresh list.
        arrayList.clear();

        noOrderFound.setVisibility(View.GONE);

        arrayList = new ArrayList<>();
        // The loading shimmer replaces the list until a response arrives. Only a page with orders,
        // a 404 or a non-success HTTP code hides it again.
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);

        isLostCount = true;

        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        // The token falls back to an empty string when none is stored. currentPage is reused, so a
        // later call asks for the page last reported by the server.
        Call<FilterOrderResponse> call = service.filterOrders(SharedPreferenceClass.getValue("dokaanToken", ""), String.valueOf(selectedStatus), startDate, endDate, "0", currentPage);
        // Retrofit on Android delivers these callbacks on the main thread, which is why views are
        // changed directly inside them.
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        FilterOrderResponse orderResponseBase = new ApiResponse<FilterOrderResponse>(response.body()).getData();
                        // All three levels must be non-null to build rows. Anything else falls
                        // through to the status-code checks below.
                        if (orderResponseBase != null && orderResponseBase.getData() != null && orderResponseBase.getData().getOrders() != null) {
                            try {
                                // An empty orders list changes nothing: the shimmer keeps running
                                // and no empty state is shown.
                                if (orderResponseBase.getData().getOrders().size() > 0) {
                                    currentPage = orderResponseBase.getData().getCurrentPage();
                                    lastPage = orderResponseBase.getData().getLastPage();

                                    for (int i = 0; i < orderResponseBase.getData().getOrders().size(); i++) {

                                        OrderItem orderItem = orderResponseBase.getData().getOrders().get(i);

                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        // The order id is stored both as cheque number and as
                                        // order number. The details callback reads the order
                                        // number.
                                        chequeOrderModel.setCheque_no(orderItem.getOrderId());


                                        try {
                                            chequeOrderModel.setPrice(orderItem.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status(orderItem.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(orderItem.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setOrder_no(orderItem.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Every row gets a fixed weight of "1".
                                            chequeOrderModel.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setPayment_mode(orderItem.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date(orderItem.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setTracking_no(orderItem.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            String orderSource = orderItem.getOrderSource();
                                            // With no order source, the reseller name is left
                                            // unset and the row is a plain order.
                                            if (orderSource == null) {
                                                chequeOrderModel.setResellerOrder(false);
                                            } else {
                                                try {
                                                    chequeOrderModel.setResellerName(orderItem.getResellerName());

                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }
                                            }

                                            // Sources "1" and "2" are reseller orders; only "1" is marked as coming from a reseller
                                            if (orderSource != null) {

                                                if (orderSource.equals("0")) {
                                                    chequeOrderModel.setResellerOrder(false);
                                                    chequeOrderModel.setFromReseller(false);
                                                } else if (orderSource.equals("2") || orderSource.equals("1")) {
                                                    // Stays empty if the store name getter throws, so
                                                    // the row still gets a store name.
                                                    String storeName = "";
                                                    try {
                                                        storeName = orderItem.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // Source "1" also gets fromReseller. Source "2" is a
                                                    // reseller order without it. Any other value leaves
                                                    // both flags as the model sets them.
                                                    if (orderSource.equals("1")) {

                                                        chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                                        chequeOrderModel.setFromReseller(true);
                                                        chequeOrderModel.setResellerOrder(true);
                                                        chequeOrderModel.setStoreNam(storeName);
                                                    } else {
                                                        chequeOrderModel.setFromReseller(false);
                                                        chequeOrderModel.setResellerOrder(true);
                                                        chequeOrderModel.setStoreNam(storeName);
                                                        chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                                    }
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setGateway(orderItem.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setTracking_no(orderItem.getTrackingNo());
                                        } catch (Exception e) {

                                        }

                                        arrayList.add(chequeOrderModel);
                                        Log.i("size", String.valueOf(i));
                                        // The adapter is built only after the last order is
                                        // converted. If an exception escapes the loop first, no
                                        // adapter is set and the shimmer keeps showing.
                                        if (i == orderResponseBase.getData().getOrders().size() - 1) {
                                            // Only the details action does anything for this list.
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                                @Override
                                                public void cancelOrder(int position) {

                                                }


                                                @Override
                                                public void acceptOrder(String chequeModel) {


                                                }


                                                @Override
                                                public void details(int position) {
                                                    isSentToOrderDetails = true;
                                                    new ChequeOrderModel();
                                                    // The field is read at click time, so the position
                                                    // must index the list that is currently shown.
                                                    String orderId = arrayList.get(position).getOrder_no();
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    // The order number is passed under the key "id".
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }
                                            });
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);

                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);

                                        }

                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A 404 from the wrapped response means no orders, so the empty-state
                            // layout is shown.
                            if (orderResponseBase.getCode() == 404) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } else {
                                // A 401 asks the host activity to refresh the token. The host must
                                // be a ParentClass, otherwise the cast throws and is caught. The
                                // request is not repeated here, so the shimmer stays visible.
                                if (orderResponseBase.getCode() == 401) {
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }

                    } else {
                        // Any non-2xx HTTP code shows a toast and the empty state instead of the
                        // list.
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Errors from parsing or view updates are only printed, and the screen stays
                    // as it was.
                    e.printStackTrace();
                }

            }

            // Called on network or conversion failure. An error is shown through the host activity
            // with an empty message, and the shimmer is not stopped.
            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });


    }

}

package com.eldetec.digidukaan.Resellers;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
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
 * Screen that lists reseller orders, filtered by status, date range and id, with shimmer
 * placeholders shown while a request is running.
 */
public class ResellerOrders extends ParentClass {
    boolean isLostCount, isSentToOrderDetails = false;
    /**
     * currentPage goes out with each request and is replaced by the server's values only when a
     * response carries at least one order.
     */
    int currentPage = 0, lastPage = 0;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Status filter, sent as text, so 0 goes out as "0".
     */
    int selectedStatus = 0;

    /**
     * Loads filtered reseller orders from the server, turns each returned order into a list model,
     * and binds the result to the orders list.
     */
    private void loadOrderStatsFilter() {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        // The adapter built below receives this new list, and details() reads the same field by
        // position, so the field and the adapter's list must stay the same instance.
        arrayList = new ArrayList<>();
        // The shimmer is shown and the list hidden before the request, so the old rows are not
        // visible while new ones load.
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token comes from shared preferences with an empty default, and the other filters are
        // passed as they stand.
        Call<FilterOrderResponse> call = apiService.filterOrdersReseller(
                SharedPreferenceClass.getValue("dokaanToken", ""), String.valueOf(selectedStatus),
                startDate,endDate ,id,
                 "0", "reseller_order", currentPage);
        // Make API call
        call.enqueue(new Callback<FilterOrderResponse>() {

            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try {
                    if (response.isSuccessful()) {
                        FilterOrderResponse apiResponse = response.body();
                        ApiResponse<FilterOrderResponse> apiResponseWrapper = new ApiResponse<>(apiResponse);
                        FilterOrderResponse res = apiResponseWrapper.getData();
                        try {
                            // A response with no data or no order list falls through to the code
                            // check below.
                            if (res != null && res.getData() != null && res.getData().getOrders() != null) {
                                // An empty order list leaves the screen as it is
                                if (res.getData().getOrders().size() == 0) {
                                    return;
                                }
                                currentPage = res.getData().getCurrentPage();
                                lastPage = res.getData().getLastPage();
                                for (int i = 0; i < res.getData().getOrders().size(); i++) {
                                    try {
                                        OrderItem jsonObject = res.getData().getOrders().get(i);
                                        ChequeOrderModel model = new ChequeOrderModel();
                                        // The order id fills both the cheque number and the order
                                        // number of the model.
                                        model.setCheque_no(jsonObject.getOrderId());
                                        try {
                                            model.setPrice(jsonObject.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCourier_status(jsonObject.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The numeric status id is stored as text, e.g. 3
                                            // becomes "3".
                                            model.setStatus(String.valueOf(jsonObject.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no(jsonObject.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Weight is fixed at "1" and other charges at an empty
                                            // string, since the response gives no value for them
                                            // here.
                                            model.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPayment_mode(jsonObject.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_date(jsonObject.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no(jsonObject.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // A null source marks the order as not a reseller
                                            // order. "0" means neither flag is set, "2" is a
                                            // reseller order not from a reseller, and "1" is both.
                                            // Any other value leaves the flags at the model's
                                            // defaults.
                                            String orderSource = jsonObject.getOrderSource();
                                            if (orderSource == null) {
                                                model.setResellerOrder(false);
                                            } else {
                                                try {
                                                    // The reseller name is copied for any non-null
                                                    // source, including "0".
                                                    model.setResellerName(jsonObject.getResellerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                switch (orderSource) {
                                                    case "0":
                                                        model.setResellerOrder(false);
                                                        model.setFromReseller(false);
                                                        break;
                                                    case "2":
                                                        // Stays empty only when the getter throws; a null
                                                        // from the getter is passed on as null.
                                                        String storeName = "";
                                                        try {
                                                            storeName = jsonObject.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        model.setFromReseller(false);
                                                        model.setResellerOrder(true);
                                                        model.setStoreNam(storeName);
                                                        model.setStoreUrl(jsonObject.getOrderSourceName());
                                                        break;

                                                    case "1":
                                                        String storeName2 = "";
                                                        try {
                                                            storeName2 = jsonObject.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        model.setStoreUrl(jsonObject.getOrderSourceName());
                                                        model.setFromReseller(true);
                                                        model.setResellerOrder(true);
                                                        model.setStoreNam(storeName2);
                                                        break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Pending charges are always set to an empty string.
                                            model.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setGateway(jsonObject.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no(jsonObject.getTrackingNo());
                                        } catch (Exception e) {

                                        }
                                        arrayList.add(model);
                                        Log.i("size", String.valueOf(i));
                                        // The adapter is created only after the last order has
                                        // been added, so the list appears once, with every
                                        // converted row.
                                        if (i == res.getData().getOrders().size() - 1) {
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, ResellerOrders.this, false, new ordersInterface() {
                                                @Override
                                                public void details(int pos) {
                                                    // Marks that the user left for the order detail
                                                    // screen.
                                                    isSentToOrderDetails = true;
                                                    ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                    // pos indexes arrayList, and the order number stored
                                                    // there, which is the order id, is passed to
                                                    // OrderDetail as the "id" extra.
                                                    String transaction = arrayList.get(pos).getOrder_no();

                                                    Intent intent = new Intent(ResellerOrders.this, OrderDetail.class);
                                                    intent.putExtra("id", transaction);
                                                    startActivity(intent);

                                                }

                                                @Override
                                                public void acceptOrder(String orderId) {

                                                }

                                                @Override
                                                public void cancelOrder(int pos) {

                                                }
                                            });
                                            // The list is laid out vertically and not reversed, in
                                            // the order the server returned.
                                            rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failing order stops processing of the remaining ones
                                        break;
                                    }
                                }
                            } else {
                                // 404 shows the empty state and 401 asks for a token refresh. Any
                                // other code leaves the views as they are.
                                if (res.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (res.getCode() == 401) {
                                    refreshToken(ResellerOrders.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any non-2xx status shows a toast and the empty state instead of the
                        // list.
                        Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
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
                // A network or parsing failure shows an error with an empty message.
                showError(ResellerOrders.this, "");
            }
        });
    }

    ChequeOrdersAdapter chequeOrdersAdapter;
    /**
     * Filter values sent with every request by loadOrderStatsFilter.
     */
    String startDate, endDate, id;
    /**
     * Set to true at the start of every load.
     */
    boolean isDataSearched = false;

    RecyclerView rcv;
    ShimmerFrameLayout shimmerOrders;
    RelativeLayout noOrderFound;

}

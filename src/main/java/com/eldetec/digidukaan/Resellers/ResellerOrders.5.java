package com.eldetec.digidukaan.Resellers;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing reseller orders, with totals for commission, sales and order count above the
 * list.
 */
public class ResellerOrders extends ParentClass
{
    boolean isLostCount;
    RelativeLayout noOrderFound;
    ShimmerFrameLayout shimmerOrders;

    TextView tvCom,tvSale,tvTotal;
    ProgressBar pbCom,pbSale,pbTotal;

    boolean isSentToOrderDetails=false;
    int currentPage=0,lastPage=0;
    RecyclerView rcv;
    ChequeOrdersAdapter chequeOrdersAdapter;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    boolean isDataSearched = false;
    String startDate,endDate,id;

    /**
     * Resets the list, shows the loading shimmer and requests one page of reseller orders. The
     * response fills both the totals and the list.
     */
    private void loadOrderStats()
    {
        isDataSearched = false;
        // The old list is emptied and then replaced. An adapter still holding the old reference
        // therefore shows no stale rows before the new one is set.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        // The shimmer covers the list until the last order has been added, a 404 arrives, or the
        // HTTP call fails.
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;

        NewOTPActivity.getPREF_PhoneNumber(this);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The session token comes from shared preferences under "dokaanToken", with an empty
        // string when none is stored. The request filters by startDate, endDate, id and
        // currentPage.
        Call<FilterOrderResponse> call = apiService.filterOrdersReseller(SharedPreferenceClass.getValue("dokaanToken",""),"all",startDate,endDate,id,"0","reseller_order",currentPage);
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                // Log the response code and headers
                Log.i("API Response", "Response Code: " + response.code());
                // Log the response headers
                Headers headers = response.headers();
                Log.i("API Response", "Response Headers: " + headers.toString());
                try {
                    if (response.isSuccessful())
                    {
                        FilterOrderResponse response1 = response.body();
                        ApiResponse<FilterOrderResponse> recentResponse = new ApiResponse<>(response1);
                        FilterOrderResponse filterOrderResponse = recentResponse.getData();
                        // These defaults stay in place when a getter throws, for instance when the
                        // body is null.
                        String orderCommission = "Rs.0";
                        String orderSale = "Rs.0";
                        String orderCount = "0";
                        try {
                            orderCommission = filterOrderResponse.getTotalOrderCommission();
                            if (orderCommission == null || orderCommission.equals("null"))
                            {
                                orderCommission = "0";
                            }
                            // The server returns the amount as text, so "1250" shows as "Rs.1250".
                            // Both null and the text "null" show as "Rs.0".
                            orderCommission ="Rs."+orderCommission;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            orderSale = filterOrderResponse.getTotalOrderSale();
                            if (orderSale == null || orderSale.equals("null"))
                            {
                                orderSale = "0";
                            }
                            orderSale ="Rs."+orderSale;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            orderCount = filterOrderResponse.getTotalOrderCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The stats progress bars are hidden for any 2xx response, whether or not
                        // the totals could be read.
                        pbCom.setVisibility(View.GONE);
                        pbTotal.setVisibility(View.GONE);
                        pbSale.setVisibility(View.GONE);
                        tvCom.setText(orderCommission);
                        tvSale.setText(orderSale);
                        // The count gets no currency prefix. A null or empty count shows as "0".
                        if (orderCount!=null && orderCount.length()>0) {
                            tvTotal.setText(orderCount);
                        }
                        else {
                            tvTotal.setText("0");
                        }
                        try {
                            // The list is built only when the body, its data and its orders list
                            // are all present. Otherwise the body's own code decides the outcome,
                            // even though the HTTP call itself succeeded.
                            if (filterOrderResponse!=null && filterOrderResponse.getData()!=null && filterOrderResponse.getData().getOrders()!=null) {

                                if (filterOrderResponse.getData().getOrders().size() > 0) {
                                    // Paging fields are updated only from a page that holds
                                    // orders. The next call sends the stored currentPage as the
                                    // page number.
                                    currentPage = filterOrderResponse.getData().getCurrentPage();
                                    lastPage = filterOrderResponse.getData().getLastPage();
                                    for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                        OrderItem model = filterOrderResponse.getData().getOrders().get(i);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // a failure here stops building the list
                                        chequeOrderModel.setCheque_no(model.getOrderId());
                                        try {
                                            chequeOrderModel.setPrice(model.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Other charges, pending charges and weight are fixed
                                            // values and are not read from the order.
                                            chequeOrderModel.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status(model.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(model.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no(model.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Every row shows a weight of "1", whatever the order.
                                            chequeOrderModel.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPayment_mode(model.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setOrder_date(model.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no(model.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        String orderSource = "";
                                        String storeName = "";
                                        try {
                                            orderSource = model.getOrderSource();
                                            // A null source marks the order as not a reseller
                                            // order and leaves every other reseller field as the
                                            // model sets it by default.
                                            if (orderSource==null)
                                            {
                                                chequeOrderModel.setResellerOrder(false);
                                            }
                                            else {
                                                try {
                                                    chequeOrderModel.setResellerName(model.getResellerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The source code decides the flags. "0" means
                                                // neither a reseller order nor from a reseller. "1"
                                                // sets both flags. "2" is a reseller order that is
                                                // not from a reseller. Any other non-null value only
                                                // gets the reseller name.
                                                if (orderSource.equals("0")) {
                                                    chequeOrderModel.setResellerOrder(false);
                                                    chequeOrderModel.setFromReseller(false);
                                                }
                                                else if (orderSource.equals("1") || orderSource.equals("2")){
                                                    try {
                                                        // The store name is read only for sources "1" and
                                                        // "2". It stays unused for every other source.
                                                        storeName = model.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (orderSource.equals("1")) {
                                                        chequeOrderModel.setStoreUrl(model.getOrderSourceName());
                                                        chequeOrderModel.setFromReseller(true);
                                                        chequeOrderModel.setResellerOrder(true);

                                                        chequeOrderModel.setStoreNam(storeName);
                                                    }
                                                    else {
                                                        chequeOrderModel.setFromReseller(false);
                                                        chequeOrderModel.setResellerOrder(true);
                                                        chequeOrderModel.setStoreNam(storeName);
                                                        chequeOrderModel.setStoreUrl(model.getOrderSourceName());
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
                                            chequeOrderModel.setGateway(model.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        arrayList.add(chequeOrderModel);

                                        int size = i;
                                        Log.i("size", String.valueOf(size));
                                        // The adapter is built once, after the last order of the
                                        // page has been added. It is given the same arrayList that
                                        // details() later reads by position.
                                        if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                            // load the data in recycler view
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, ResellerOrders.this, false, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    // Set before the detail screen opens, so the return
                                                    // from OrderDetail can be told apart.
                                                    isSentToOrderDetails = true;

                                                    ChequeOrderModel model = new ChequeOrderModel();
                                                    String orderNo = "";
                                                    // The position indexes arrayList as filled by the
                                                    // latest load. A later load swaps in a new list and
                                                    // builds a new adapter.
                                                    model = arrayList.get(position);
                                                    orderNo = model.getOrder_no();

                                                    Intent intent = new Intent(ResellerOrders.this, OrderDetail.class);
                                                    // OrderDetail receives the order id under the key
                                                    // "id". Cheque_no and order_no both hold that same
                                                    // id.
                                                    intent.putExtra("id", orderNo);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String store_id) {

                                                }

                                                @Override
                                                public void cancelOrder(int position) {

                                                }

                                            });

                                            rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, LinearLayoutManager.VERTICAL, false));

                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // A 404 code in the body means no orders match, so the empty state
                                // replaces both the shimmer and the list.
                                if (filterOrderResponse.getCode()==404)
                                {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }
                                else if (filterOrderResponse.getCode()==401) {
                                    // A 401 code in the body asks for a new token. This method
                                    // does not repeat the request afterwards.
                                    refreshToken(ResellerOrders.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx HTTP status shows a toast and the empty state, and the body is
                        // not read.
                        Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                try {
                    // A network or parsing failure hands an empty message to showError.
                    showError(ResellerOrders.this,"");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}

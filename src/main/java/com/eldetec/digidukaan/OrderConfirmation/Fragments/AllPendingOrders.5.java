package com.eldetec.digidukaan.OrderConfirmation.Fragments;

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

public class AllPendingOrders extends Fragment {
    private Activity mActivity;
    RecyclerView rcv;
    ChequeOrdersAdapter chequeOrdersAdapter;
    ShimmerFrameLayout shimmerOrders;
    RelativeLayout noOrderFound;
    int currentPage=0, lastPage=0;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
   String startDate,endDate;
    int selectedStatus=0;
    boolean isDataSearched=false, isLostCount;
    boolean isSentToOrderDetails=false;

    /**
     * Starts a filtered order fetch for selectedStatus between startDate and endDate at
     * currentPage. It sets isDataSearched and isLostCount and shows the shimmer in place of the
     * list until the callback decides what to show.
     */
    private void loadOrderStatsFilter() {
        isDataSearched=true;
        // clear() empties the list the current adapter still holds. The fresh list assigned next
        // is the one the rebuilt adapter receives.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList=new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount=true;

        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // The status is sent as its decimal string and the page as currentPage. The values come
        // from fields, so set them before calling.
        Call<FilterOrderResponse> call = apiService.filterOrders(
                SharedPreferenceClass.getValue("dokaanToken",""),
                String.valueOf(selectedStatus),
                startDate,
                endDate,
                "0", currentPage
        );

        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // Any non-2xx code shows a toast and the empty state, and no body is read.
                    if (!response.isSuccessful()) {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                        return;
                    }

                       FilterOrderResponse apiResponse = new ApiResponse<>(response.body()).getData();

                        try {
                            // Each level of the body may be null. Orders are read only when the
                            // wrapper, its data and the order list are all present.
                            if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData().getOrders() != null) {

                                if (apiResponse.getData().getOrders().size() > 0) {
                                    // Paging fields are taken from the server only when at least
                                    // one order came back.
                                    currentPage = apiResponse.getData().getCurrentPage();
                                    lastPage = apiResponse.getData().getLastPage();


                                } else {
                                    // An empty order list returns here and leaves currentPage and
                                    // lastPage as they were.
                                    return;
                                }
                            } else if (apiResponse.getCode() == 404) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                                return;
                            }else if(apiResponse.getCode() == 401){
                                // A 401 asks the host activity to refresh the token. This needs
                                // mActivity to be a ParentClass, and a failed cast is only logged.
                                // The order request is not repeated here.
                                try{
                                    ((ParentClass) mActivity).refreshToken(mActivity);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                return;
                            }
                            else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                    // From here apiResponse and its order list are known to be non-null, because
                    // every other path above has returned.
                    for (int i=0;i<apiResponse.getData().getOrders().size();i++){
                        try {
                            OrderItem orderItem = (OrderItem) apiResponse.getData().getOrders().get(i);
                            ChequeOrderModel invoicePaymentReleaseModel = null;
                            try {
                                invoicePaymentReleaseModel = new ChequeOrderModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This setter has no try of its own. An exception here goes to the
                            // outer catch of the loop and ends it.
                            invoicePaymentReleaseModel.setCheque_no(orderItem.getOrderId());
                            try {
                                invoicePaymentReleaseModel.setPrice(orderItem.getPrice());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setOther_charges("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setCourier_status(orderItem.getStatus());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setStatus(String.valueOf(orderItem.getStatusId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setOrder_no(orderItem.getOrderId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setWeight("1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setPayment_mode(orderItem.getPaymentMode());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setOrder_date(orderItem.getCreatedAt());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setTracking_no(orderItem.getTrackingNo());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The order source decides the reseller flags. For "0" both are false.
                            // For "1" fromReseller and resellerOrder are true. For "2" only
                            // resellerOrder is true. A null source sets only resellerOrder to
                            // false, and any other value leaves the flags untouched.
                            try {
                                    String source = orderItem.getOrderSource();
                                if (source != null) {
                                    try {
                                        invoicePaymentReleaseModel.setResellerName(orderItem.getResellerName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (source.equals("0")) {
                                            invoicePaymentReleaseModel.setFromReseller(false);
                                            invoicePaymentReleaseModel.setResellerOrder(false);
                                        } else if (source.equals("1")) {
                                            String store_name;
                                            try {
                                                // store_name falls back to "" only when the getter
                                                // throws. A null it returns is passed on as it is.
                                                store_name = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                store_name = "";
                                            }
                                            try {
                                                invoicePaymentReleaseModel.setStoreUrl(orderItem.getOrderSourceName());
                                                invoicePaymentReleaseModel.setFromReseller(true);
                                                invoicePaymentReleaseModel.setResellerOrder(true);
                                                invoicePaymentReleaseModel.setStoreNam(store_name);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (source.equals("2")) {
                                            String store_name;
                                            try {
                                                store_name = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                store_name = "";
                                            }
                                            try {
                                                invoicePaymentReleaseModel.setFromReseller(false);
                                                invoicePaymentReleaseModel.setResellerOrder(true);
                                                invoicePaymentReleaseModel.setStoreNam(store_name);
                                                invoicePaymentReleaseModel.setStoreUrl(orderItem.getOrderSourceName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    invoicePaymentReleaseModel.setResellerOrder(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setPending_charges("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setGateway(orderItem.getGatewayId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setTracking_no(orderItem.getTrackingNo());
                            } catch (Exception e) {

                            }
                            // Orders are appended in server order, so an adapter position maps
                            // directly to an index in arrayList.
                            arrayList.add(invoicePaymentReleaseModel);
                            Log.i("size", String.valueOf(i) );

                            // The adapter is built and attached only after the last order has been
                            // added. If the loop ends early through the catch below, this block is
                            // not reached for that response.
                            if (i==apiResponse.getData().getOrders().size()-1) {
                                chequeOrdersAdapter = new ChequeOrdersAdapter(false,arrayList, mActivity, false, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // The flag is set before OrderDetail starts, so it already
                                        // holds when this fragment is paused.
                                        isSentToOrderDetails=true;
                                        new ChequeOrderModel();
                                        // position indexes arrayList, the same list handed to the
                                        // adapter, so it points at the tapped row's model.
                                        String id= arrayList.get(position).getOrder_no();
                                        Intent intent = new Intent(mActivity, OrderDetail.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void acceptOrder(String orderNo) {

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                });
                                // A new layout manager and adapter are set on every load,
                                // replacing whatever the list showed before.
                                rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                rcv.setAdapter(chequeOrdersAdapter);
                                rcv.setVisibility(View.VISIBLE);
                                shimmerOrders.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            // an unhandled failure stops processing the remaining orders
                            break;
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Network or parsing failures go to the host activity's error display. The cast here
            // needs mActivity to be a ParentClass and is not guarded.
            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }
}

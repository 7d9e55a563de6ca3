package com.eldetec.digidukaan.payments.PaymentLinks;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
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
 * Screen that lists orders still waiting for payment, so the seller can generate a payment link
 * for an order or open its details.
 */
public class PaymentLinks extends ParentClass {
    RecyclerView rcv;
    ShimmerFrameLayout shimmerOrders;
    RelativeLayout noOrderFound;
    ChequeOrdersAdapter chequeOrdersAdapter;
    String idN = "";
    boolean isSentToOrderDetails = false;
    int currentPage = 0;
    int lastPage = 0;
    boolean isLostCount ;
    String endDate;
    String startDate;
    ArrayList<ChequeOrderModel> arrayList=new ArrayList<>();
    int selectedStatus = 0;
    boolean isDataSearched = false;

    /**
     * Loads the filtered orders and lists those that have no payment link and are not paid online.
     * Tapping an order opens a bottom sheet to generate a payment link or open the order details.
     */
    private void loadOrderStatsFilter() {
        // The flag is set as soon as a load starts, whatever its outcome.
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        // A new list is assigned after clearing, so the adapter built below holds only this call's
        // orders. Any earlier adapter still references the old list, now emptied.
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        NewOTPActivity.getPREF_PhoneNumber(PaymentLinks.this);
        ApiService mApiService;
        mApiService = RetrofitClient.getClient().create(ApiService.class);
        // The token comes from shared preferences with an empty default. The status filter is sent
        // as a string, and the date range is sent as stored in the fields.
        Call<FilterOrderResponse> filterOrderResponseCall = mApiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken",""), String.valueOf(selectedStatus), startDate, endDate, "0", currentPage);
        filterOrderResponseCall.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                FilterOrderResponse filterOrderResponse;
                ApiResponse<FilterOrderResponse> mResponse;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // A non-2xx HTTP status shows a toast and the empty state, then returns before
                    // any parsing.
                    if (response.isSuccessful()) {
                        filterOrderResponse = response.body();
                         mResponse = new ApiResponse<>(filterOrderResponse);
                        filterOrderResponse = mResponse.getData();
                    } else {
                        Toast.makeText(PaymentLinks.this,"Something went wrong please try again later",Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);                        return;
                    }
                    if (filterOrderResponse != null && filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                        // An empty order list returns before the adapter step. The shimmer stays
                        // visible and the previous adapter, if any, stays attached.
                        if (filterOrderResponse.getData().getOrders().size() <= 0) {
                            return;
                        }
                        // The page fields are taken from the response, and currentPage is sent on
                        // the next call from this method.
                        currentPage = filterOrderResponse.getData().getCurrentPage();
                        lastPage = filterOrderResponse.getData().getLastPage();
                        for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                            OrderItem orderItem = filterOrderResponse.getData().getOrders().get(i);
                            ChequeOrderModel chequeOrderModel;
                            try {
                                chequeOrderModel = new ChequeOrderModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                                chequeOrderModel=null;
                            }

                            try {
                                // If the model is null, this throws and the break stops the whole
                                // loop. The remaining orders are skipped and the adapter step is
                                // never reached.
                                chequeOrderModel.setCheque_no(orderItem.getOrderId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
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
                            try{
                                chequeOrderModel.setCourier_status(orderItem.getStatus());

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try{
                                // The numeric status id goes to status, while the status text goes
                                // to courier_status.
                                chequeOrderModel.setStatus(String.valueOf(orderItem.getStatusId()));

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                chequeOrderModel.setOrder_no(orderItem.getOrderId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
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
                                String source = orderItem.getOrderSource();
                                // A null source marks a plain order. "0" clears both flags, "1"
                                // sets both flags, and "2" sets resellerOrder but not
                                // fromReseller. Any other value leaves the flags as the model's
                                // defaults, though the reseller name is still copied.
                                if(source == null){
                                    chequeOrderModel.setResellerOrder(false);
                                }else{

                                    try{
                                        chequeOrderModel.setResellerName(orderItem.getResellerName());
                                    }catch (Exception e){
                                        e.printStackTrace();

                                    }
                                    if(source.equals("0")){
                                        chequeOrderModel.setResellerOrder(false);
                                        chequeOrderModel.setFromReseller(false);
                                    }else if (source.equals("1")){
                                        String businessName;
                                        try{
                                            // Falls back to an empty name only when the getter
                                            // throws. A null return is passed on as null.
                                            businessName = orderItem.getOtherStoreBusinessName();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            businessName = "";
                                        }
                                        try{
                                            chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                            chequeOrderModel.setFromReseller(true);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(businessName);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else if(source.equals("2")){
                                        String businessName;
                                        try{
                                            businessName = orderItem.getOtherStoreBusinessName();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            businessName = "";
                                        }
                                        try{
                                            chequeOrderModel.setFromReseller(false);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(businessName);
                                            chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try{
                                chequeOrderModel.setPending_charges("");

                            }catch (Exception e){
                                e.printStackTrace();

                            }
                            try{
                                chequeOrderModel.setGateway(orderItem.getGatewayId());

                            }catch (Exception e){
                                e.printStackTrace();

                            }
                            try {
                                chequeOrderModel.setTracking_no(orderItem.getTrackingNo());
                            } catch (Exception e) {
                            }
                            try {
                                String paymentLink = orderItem.getPayment_link();
                                // Only orders with a null or empty payment link and
                                // getIsPaidOnline() equal to 0 are kept. With ten orders of which
                                // three qualify, the adapter gets three rows.
                                if (paymentLink == null || paymentLink.length() <= 0) {
                                    if (orderItem.getIsPaidOnline() == 0)
                                        arrayList.add(chequeOrderModel);
                                }
                                Log.i("size", String.valueOf(i));
                                // The adapter is built and attached only when the index reaches
                                // the last order of the page. A break or an empty page never gets
                                // here, so no list is shown for that load.
                                if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                    chequeOrdersAdapter = new ChequeOrdersAdapter(true, arrayList, PaymentLinks.this, false, new ordersInterface() {

                                        @Override
                                        public void details(int pos) {
                                            idN = String.valueOf(pos);
                                            new ChequeOrderModel();
                                            // pos indexes arrayList, which holds only the filtered
                                            // orders, not the raw response list. idN first gets
                                            // the position, then is overwritten with that row's
                                            // order number, which both sheet buttons use.
                                            String id2 = arrayList.get(pos).getOrder_no();
                                            idN = id2;

                                            GenericBottomSheet bottomSheetFragment;
                                            // The sheet maps "Generate" to retry(), which calls
                                            // GenerateLinkAPI, and "Order Detail" to close(),
                                            // which opens OrderDetail. Both use the order number
                                            // in idN.
                                            bottomSheetFragment = new GenericBottomSheet(PaymentLinks.this, "Generate Payment Link", "Share this link with your customer, they can make payment using this link", "Generate", "Order Detail", true, new WrongOtpCallBacks() {
                                                @Override
                                                public void close(int index) {
                                                    try {
                                                        // The flag is set before the launch, so it stays
                                                        // true even if starting the activity throws.
                                                        isSentToOrderDetails = true;
                                                        Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);

                                                        intent.putExtra("id", idN);
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void retry(int index) {
                                                    try {
                                                        String.valueOf(index);
                                                        GenerateLinkAPI(idN);
                                                    } catch (Exception e) {

                                                    }
                                                }

                                            });
                                            // Not cancelable, so the sheet is dismissed only
                                            // through its own buttons.
                                            bottomSheetFragment.setCancelable(false);
                                            bottomSheetFragment.show(getSupportFragmentManager(), "genericBottomSheet");
                                        }

                                        @Override
                                        public void acceptOrder(String trackingId) {

                                        }

                                        @Override
                                        public void cancelOrder(int pos) {

                                        }
                                    });

                                    // The layout manager and adapter are replaced on every
                                    // completed load rather than updated in place.
                                    rcv.setLayoutManager(new LinearLayoutManager(PaymentLinks.this, LinearLayoutManager.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);
                                    shimmerOrders.setVisibility(View.GONE);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while filtering or binding also ends the loop.
                                // This leaves the views in the loading state set at the start.
                                break;
                            }
                        }
                    }else {
                            // This branch runs when the body, its data or its order list is null.
                            // Only 404 and 401 are handled. 404 shows the empty state, and 401
                            // asks for a token refresh without reloading the orders.
                            if (filterOrderResponse.getCode() == 404){

                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);                        return;
                            }else if (filterOrderResponse.getCode() == 401){
                                refreshToken(PaymentLinks.this);

                                return;
                            }
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                // On a transport failure the error is shown with an empty message. The shimmer and
                // hidden list are left as set at the start.
                showError(PaymentLinks.this, "");
            }
        });

    }

}

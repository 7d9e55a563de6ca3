package com.eldetec.digidukaan.Resellers;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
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
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing the store's reseller orders. Order rows come from the REST API one page at a
 * time. The status picker builds a Firestore query over the same store's orders.
 */
public class ResellerOrders extends ParentClass {
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    Query query1;
    boolean isSentToOrderDetails = false;
    RecyclerView rcv;
    RelativeLayout noOrderFound;
    DocumentSnapshot lastVisible;
    int currentPage = 0;
    int lastPage = 0;
    ChequeOrdersAdapter chequeOrdersAdapter;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ShimmerFrameLayout shimmerOrders;
    RelativeLayout rvBottom;
    /**
     * Usually equals the picked position, but not always: position 2 stores 8 and position 10
     * stores 4.
     */
    int selectedStatus = 0;
    RelativeLayout rlRed;
    String startDate;
    String endDate;
    String id;
    boolean isStartSelected;
    boolean isEndSelected;

    private void loadOrdersPagination() {

        ApiService service = RetrofitClient.getClient().create(ApiService.class);

        // The token falls back to an empty string when none is saved. Status is fixed to "all" and
        // the source to "reseller_order". currentPage starts at 0 and is replaced by the page
        // number the server reports.
        Call<FilterOrderResponse> call = service.filterOrdersReseller(SharedPreferenceClass.getValue("dokaanToken", ""),"all",startDate,endDate,id,"0","reseller_order",currentPage);

        // Make the API call asynchronously
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(@NonNull  Call<FilterOrderResponse> call, @NonNull Response<FilterOrderResponse> response) {
                // The response from the server
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // Process the response here
                if (response.isSuccessful()) {
                    // Handle successful response
                    FilterOrderResponse response1 = response.body();

// Wrap the response body into an ApiResponse object
                    ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response1);

// Access data object from the ApiResponse object
                    FilterOrderResponse data = apiResponse.getData();

                    // Rows are built only when the body, its data and its order list are all
                    // present. An empty order list changes no view, so the shimmer and the bottom
                    // loader stay as they were.
                    if (data!=null && data.getData()!=null &&data.getData().getOrders()!=null) {
                        if (data.getData().getOrders().size() > 0) {
                            // Paging state changes only when a page actually returned orders.
                            currentPage = data.getData().getCurrentPage();
                            lastPage = data.getData().getLastPage();
                            for (int i =0;i< data.getData().getOrders().size(); i++) {
                                OrderItem item = data.getData().getOrders().get(i);

                                ChequeOrderModel model = null;
                                try{
                                    model = new ChequeOrderModel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Both the cheque number and the order number carry the API order
                                // id. The details click later reads the order number back to open
                                // the order.
                                model.setCheque_no(item.getOrderId());

                                try{
                                    model.setPrice(item.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    // The API gives no extra or pending charges, so both are blank
                                    // strings.
                                    model.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setCourier_status(item.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    // The status id is stored as text in the model.
                                    model.setStatus(String.valueOf(item.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setOrder_no(item.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    // Weight is always "1" for these rows.
                                    model.setWeight("1");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setPayment_mode(item.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setOrder_date(item.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setTracking_no(item.getTrackingNo());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setGateway(item.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Source "0" clears both reseller flags. "1" sets both flags and
                                // stores the other store's name and URL. "2" marks a reseller
                                // order but not fromReseller. A null source only clears
                                // resellerOrder. Any other value sets just the reseller name.
                                String orderSource = null;
                                try{
                                    orderSource = item.getOrderSource();
                                    if(orderSource!=null) {
                                        try{
                                            // The reseller name is copied for every non-null
                                            // source, before the source value is examined.
                                            model.setResellerName(item.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (orderSource.equals("0")) {
                                            model.setResellerOrder(false);
                                            model.setFromReseller(false);

                                        } else if (orderSource.equals("1")) {

                                            // Starts empty, so the store name stays "" if reading
                                            // the business name throws.
                                            String otherStoreBusinessName = "";
                                            try{
                                                otherStoreBusinessName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setStoreUrl(item.getOrderSourceName());
                                            model.setFromReseller(true);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(otherStoreBusinessName);

                                        } else if (orderSource.equals("2")) {
                                            String otherStoreBusinessName = "";
                                            try{
                                                otherStoreBusinessName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setFromReseller(false);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(otherStoreBusinessName);
                                            model.setStoreUrl(item.getOrderSourceName());
                                        }
                                    }
                                    else model.setResellerOrder(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                arrayList.add(model);
                                // The list view is touched once per page, after the last row of
                                // the batch is appended. The first batch builds the adapter over
                                // arrayList; later batches append to that same list and only
                                // notify.
                                if(i==data.getData().getOrders().size()-1){
                                    if(chequeOrdersAdapter!=null){
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    }else{
                                        //here we are passing arraylist to adapter
                                        chequeOrdersAdapter  = new ChequeOrdersAdapter(false,arrayList, ResellerOrders.this, false,new ordersInterface(){
                                            @Override
                                            public void details(int position) {
                                                // Set before the details screen opens, so code
                                                // running on return can tell the user left for an
                                                // order detail.
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel model = new ChequeOrderModel();
                                                // The clicked position indexes arrayList. The order
                                                // number stored there is the API order id passed on
                                                // as "id".
                                                String orderId = arrayList.get(position).getOrder_no();
                                                Intent intent=new Intent(ResellerOrders.this,OrderDetail.class);
                                                intent.putExtra("id", orderId);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String orderId) {

                                            }

                                            @Override
                                            public void cancelOrder(int position) {

                                            }
                                        });
                                        // The layout manager and adapter are attached only once,
                                        // when the adapter is first created. Later pages reuse
                                        // them.
                                        rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                    // The bottom loader is hidden only after a non-empty page has
                                    // been added.
                                    rvBottom.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                    else if(data!=null && data.getCode()==404){
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                    else if(data!=null && data.getCode()==401){
                        try {
                            // A failed refresh is only logged, so no exception from it reaches the
                            // Retrofit callback.
                            refreshToken(ResellerOrders.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Any non-2xx HTTP status shows the toast and the empty-state view, whatever
                    // the body holds.
                    Toast.makeText(ResellerOrders.this,"Something went wrong please try again later",Toast.LENGTH_LONG).show();
                    // Handle error response
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }
            // Network or parse failures only show an error. The shimmer and list keep their
            // current state.
            @Override
            public void onFailure(@NonNull Call<FilterOrderResponse> call, @NonNull Throwable t) {
                // Handle failure
                showError(ResellerOrders.this, "");
            }
        });
    }

    /**
     * Picks the Firestore query and the stats call for a status position. Positions 0, 1, 2, 5,
     * 10, 11–15 and 17 are handled.
     */
    public void setSelection(int pos){

        // This local id is the saved phone number and shadows the id field sent to the API. It
        // selects the Business/<id>/orders collection.
        String id = NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);

        CollectionReference query = db.collection("Business/" + id + "/orders");

        // Cleared so paging over the new query starts from its first document, not after a cursor
        // from the old filter.
        lastVisible = null;
        selectedStatus = pos;

        // Selection 2 is treated as status 8
        if(pos==2){
            pos = 8;
            selectedStatus = 8;
        }
        // Only the unfiltered "all" view hides rlRed. Every filtered branch shows it.
        if(pos==0){
            rlRed.setVisibility(View.GONE);

            selectedStatus = 0;

            if (isStartSelected && isEndSelected) {
                // Firestore needs the first orderBy to be on the field with range filters, so
                // created_at comes first. The bounds are compared as strings, covering from the
                // start of startDate to the last second of endDate. This works only if created_at
                // is stored as text in the same format as the picked dates.
                query1 = query
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else {
                query1 = query
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .limit(100);
            }

        }

        else if(pos==11){
            selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);

            // A date range is applied only when both ends were picked. With one or none picked,
            // all dates match.
            if (isStartSelected && isEndSelected) {
                // Courier status filters have no limit, unlike the other branches, which stop at
                // 100 documents. Status ids are compared as strings because Firestore equality
                // does not match "11" against the number 11.
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "11");
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "11");
            }

        }
        else if(pos==12){
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "12");
            }
            else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "12");
            }
        }
        else if(pos==13){
            selectedStatus = 13;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "13");
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "13");
            }
            rlRed.setVisibility(View.VISIBLE);
        }
        else if(pos==14){
            selectedStatus = 14;

            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "14");

            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "14");
            }
        }
        else if(pos==15){
            selectedStatus = 15;

            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "15");

            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "15");
            }
        }

        else if(pos==10){
            // Position 10 records selectedStatus 4 while the query matches status "12". Stats
            // loaded below therefore use 4.
            selectedStatus = 4;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12")
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "12").limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        }

        else if(pos==5){
            selectedStatus = 5;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5")
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("status", "5")
                        .limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        }

        else if(pos==1){
            // selectedStatus keeps the value 1 set above. This view covers both status "0" and
            // "1".
            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            }
        }

        else if(pos==2){
            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            }
        }

        else if(pos==17){
            // Position 17 covers courier statuses 16 and 17 together. selectedStatus stays 17.
            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            }
        }

        // Only the "all" position loads unfiltered stats. Every other position loads stats
        // filtered by the selectedStatus value in effect at the call.
        if(pos==0){
            loadOrderStats();
        }else if(pos==1){
            // Stats for selection 1 are loaded with status 0, then the selection is restored
            selectedStatus = 0;
            loadOrderStatsFilter();
            selectedStatus = 1;
        }else {
            loadOrderStatsFilter();
        }

    }

}

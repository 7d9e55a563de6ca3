package com.eldetec.digidukaan.LogistictsManagement;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.LoadSheetSelectionAdapter;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.ShipperAdviceBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.shipperAdviceInterface;
import com.eldetec.digidukaan.model.GenLoadSheetModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists logistics orders for gateway "3". loadOrdersData builds the list from
 * Firestore and loadOrdersApi builds it from the backend POST endpoint. Both callbacks touch
 * views, so the fragment must still be attached when a response arrives.
 */
public class AllOrders extends Fragment {

    FirebaseFirestore db;

    /**
     * Only overwritten when the response carries "current_page" or "last_page", so a response
     * without them keeps the previous values.
     */
    int currentPage = 0, lastPage = 0;
    ProgressBar pb, pbNew;
    TextView tvCount;
    RelativeLayout download;
    Button Delivered, Refused, Returnedtoshipper, AssigntoCourier, Dispatched, PickupRequestSent, ArrivedatStation, BeingReturn, Missroute, Pending, All;
    String sStatus;
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    RecyclerView rcv;

    RelativeLayout searchRv, noRv;
    TextView tvNo;
    String number;

    /**
     * These lists run in parallel: index i in each one describes the same order. Every branch that
     * appends must append to all of them, or later indexes point at the wrong order.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> trakingStatus = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> OrderNumberList = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> itemCountList = new ArrayList<>();
    ArrayList<String> trackingNumberList = new ArrayList<>();
    String gatewayId = "3";
    /**
     * Static, so it is shared by every instance of this fragment. The adapter's click handlers
     * read positions from this field, not from the adapter.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    LogisticsAllOrdersAdapter adapter1;
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    public String startDate = "", endDate = "";

    /**
     * Rebuilds the lists from every document under Business/<number>/orders, newest order_id
     * first. All lists are reset before the query, so a failed query leaves them empty and the "no
     * order found" state is shown.
     */
    private void loadOrdersData() {
        trackingNumberList = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        dateList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        statusList = new ArrayList<>();
        loadSheetSelectionAdapter = null;

        //Searching Start

        noRv.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
        idList = new ArrayList<>();
        urllist = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        dateList = new ArrayList<>();
        statusList = new ArrayList<>();
        trakingStatus = new ArrayList<>();
        generateList = new ArrayList<>();

        // number must already be set. It forms part of the collection path.
        db.collection("Business/" + number + "/orders/").orderBy("order_id", Query.Direction.DESCENDING).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // list and cities are filled in the same loop, so list.get(i) is
                            // always the document id of cities.get(i).
                            List<String> list = new ArrayList<>();
                            HashMap<String, String> map = new HashMap<>();
                            List<HashMap<String, Object>> cities = new ArrayList<>();
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                list.add(documentSnapshot.getId());
                                cities.add((HashMap<String, Object>) documentSnapshot.getData());
                            }
                            Log.d(AppSignatureHashHelper.TAG, list.toString());
                            if (cities.size() > 0) {
                                for (int i = 0; i < cities.size(); i++) {

                                    // A document is kept only if it has both trackingNumber and
                                    // booked_packet, booked_packet contains "true", and gateway_id
                                    // is either absent or contains gatewayId. The check is
                                    // contains, not equals, so a gateway_id of "13" also passes.
                                    if (cities.get(i).containsKey("trackingNumber") && cities.get(i).containsKey("booked_packet")) {
                                        String sTrackingNo = "";
                                        String booked_packet = (String) cities.get(i).get("booked_packet");

                                        if (booked_packet != null && booked_packet.contains("true")) {
                                            // Documents with no gateway_id are taken as-is. The
                                            // else branch repeats the same appends so the parallel
                                            // lists stay aligned.
                                            if (cities.get(i).containsKey("gateway_id")) {
                                                String gateway_id = (String) cities.get(i).get("gateway_id");
                                                if (gateway_id != null && gateway_id.contains(gatewayId)) {
                                                    idList.add(list.get(i));
                                                    sTrackingNo = (String) cities.get(i).get("trackingNumber");
                                                    trackingNumberList.add((String) cities.get(i).get("trackingNumber"));
                                                    priceList.add((String) cities.get(i).get("amount"));
                                                    OrderNumberList.add((String) cities.get(i).get("order_id"));
                                                    dateList.add((String) cities.get(i).get("created_at"));
                                                    String statusList1 = (String) cities.get(i).get("status");
                                                    // status must be present here. tracking_status is
                                                    // only kept when status contains "11". Otherwise
                                                    // null is added so trakingStatus keeps one entry per
                                                    // order.
                                                    if (statusList1.contains("11")) {
                                                        String trakingStatus1 = (String) cities.get(i).get("tracking_status");
                                                        trakingStatus.add(trakingStatus1);
                                                    } else {
                                                        trakingStatus.add(null);
                                                    }
                                                    statusList.add((String) cities.get(i).get("status"));
                                                    // The same image entry is added for every order so
                                                    // urllist stays index-aligned with the other lists.
                                                    urllist.add("https://media.example/148811234127245499.jpg");
                                                    ArrayList<HashMap> itemsList = new ArrayList<>();
                                                    int itemCouny = ((ArrayList) cities.get(i).get("items")).size();
                                                    itemCountList.add((String) cities.get(i).get("products_count"));
                                                    // Each selectable row starts unchecked and carries
                                                    // the document id, not order_id.
                                                    GenLoadSheetModel genLoadSheetModel = new GenLoadSheetModel();
                                                    genLoadSheetModel.setTrackingID(sTrackingNo);
                                                    genLoadSheetModel.setOrderId(list.get(i));
                                                    genLoadSheetModel.setChecked(false);

                                                    generateList.add(genLoadSheetModel);
                                                }
                                            } else {
                                                idList.add(list.get(i));
                                                sTrackingNo = (String) cities.get(i).get("trackingNumber");
                                                trackingNumberList.add((String) cities.get(i).get("trackingNumber"));
                                                priceList.add((String) cities.get(i).get("amount"));
                                                OrderNumberList.add((String) cities.get(i).get("order_id"));
                                                dateList.add((String) cities.get(i).get("created_at"));
                                                String statusList1 = (String) cities.get(i).get("status");
                                                // Same rule as the gateway branch: tracking_status
                                                // is kept only for status containing "11", and null
                                                // holds the slot otherwise.
                                                if (statusList1.contains("11")) {
                                                    String trakingStatus1 = (String) cities.get(i).get("tracking_status");
                                                    trakingStatus.add(trakingStatus1);
                                                } else {
                                                    trakingStatus.add(null);
                                                }
                                                statusList.add((String) cities.get(i).get("status"));
                                                urllist.add("https://media.example/148811234127245499.jpg");
                                                ArrayList<HashMap> itemsList = new ArrayList<>();
                                                int itemCouny = ((ArrayList) cities.get(i).get("items")).size();
                                                itemCountList.add((String) cities.get(i).get("products_count"));

                                                GenLoadSheetModel genLoadSheetModel = new GenLoadSheetModel();
                                                genLoadSheetModel.setTrackingID(sTrackingNo);
                                                genLoadSheetModel.setOrderId(list.get(i));
                                                genLoadSheetModel.setChecked(false);

                                                generateList.add(genLoadSheetModel);
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                            }

                        }

                        // Runs whether or not the query succeeded. The list size below decides
                        // between the list view and the "no order found" view.
                        LinearLayoutManager verticalLayoutmanager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rcv.setLayoutManager(verticalLayoutmanager3);
                        rcv.setVisibility(View.VISIBLE);


                        rcv.setAdapter(loadSheetSelectionAdapter);


                        // An empty trackingNumberList means no document passed the filters. In
                        // that case the download control is hidden and the empty message is shown.
                        if (trackingNumberList != null && trackingNumberList.size() > 0) {
                            noRv.setVisibility(View.GONE);
                            download.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        } else {
                            pb.setVisibility(View.GONE);
                            download.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));
                        }
                    }
                });


        //Searching Ends

    }

    /**
     * Loads one status tab from the backend. A null or blank status becomes "0". The request
     * parameters, the "14" check and the adapter all read the sStatus field, so a second call
     * before the first response arrives changes what the first response is handled with.
     */
    private void loadOrdersApi(final String sStatus1) {

        this.sStatus = sStatus1;

        if (sStatus1 == null || sStatus1.trim().length() == 0) {

            this.sStatus = "0";
        }

        // All is highlighted and every other tab is greyed, whatever status was requested.
        All.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
        All.setTextColor(Color.parseColor("#ffffff"));

        PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        PickupRequestSent.setTextColor(Color.parseColor("#808080"));

        Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Dispatched.setTextColor(Color.parseColor("#808080"));

        ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        ArrivedatStation.setTextColor(Color.parseColor("#808080"));

        AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        AssigntoCourier.setTextColor(Color.parseColor("#808080"));

        Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Pending.setTextColor(Color.parseColor("#808080"));

        Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Missroute.setTextColor(Color.parseColor("#808080"));

        BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        BeingReturn.setTextColor(Color.parseColor("#808080"));

        Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Returnedtoshipper.setTextColor(Color.parseColor("#808080"));

        Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Refused.setTextColor(Color.parseColor("#808080"));

        Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Delivered.setTextColor(Color.parseColor("#808080"));


        searchRv.setVisibility(View.VISIBLE);
        // The old rows are removed and the progress bar shown before the request is sent, so stale
        // rows never sit under a new status.
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        paymentOrderModelArrayList.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://shop-backend.example/api/orders/getAllOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is a substring test on the whole body, not on an HTTP code. Any
                        // body without "200" is ignored, and the progress bar stays visible.
                        if (response.contains("200")) {
                            idList = new ArrayList<>();
                            urllist = new ArrayList<>();
                            OrderNumberList = new ArrayList<>();
                            priceList = new ArrayList<>();
                            itemCountList = new ArrayList<>();
                            dateList = new ArrayList<>();
                            statusList = new ArrayList<>();
                            trakingStatus = new ArrayList<>();

                            // clear() empties the instance the previous adapter was given. A fresh
                            // list then becomes the one handed to the new adapter.
                            paymentOrderModelArrayList.clear();
                            paymentOrderModelArrayList = new ArrayList<>();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("data");
                                if (data.has("last_page")) {
                                    lastPage = data.getInt("last_page");
                                }
                                if (data.has("current_page")) {
                                    currentPage = data.getInt("current_page");
                                }

                                // When the count is missing, the label reads "(0)".
                                if (jsonObject.has("shipper_advice_orders_count")) {
                                    int shipperAdviceCount = jsonObject.getInt("shipper_advice_orders_count");

                                    if (shipperAdviceCount == 0) {

                                        try {
                                            tvCount.setText(getResources().getString(R.string.shipperAdvice) + " (" + shipperAdviceCount + ")");
                                        } catch (Resources.NotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        tvCount.setText(getResources().getString(R.string.shipperAdvice) + " (" + shipperAdviceCount + ")");

                                    }

                                } else {
                                    tvCount.setText(getResources().getString(R.string.shipperAdvice) + " (0" + ")");

                                }

                                // Rows are processed only when "returned_order_count" exists.
                                // Without it nothing below runs and the progress bar stays
                                // visible.
                                if (jsonObject.has("returned_order_count")) {
                                    jsonObject.has("lost_order_cpunt");

                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            PaymentOrderModel paymentOrderModel = new PaymentOrderModel();

                                            // price, order_id, tracking_no, items, created_at,
                                            // status and courier_status are cast to String. A
                                            // missing key throws JSONException, and a non-string
                                            // value throws ClassCastException. Either one lands in
                                            // the outer catch, which drops the whole page.
                                            paymentOrderModel.setPriceList((String) jsonObject1.get("price"));
                                            String orderId = (String) jsonObject1.get("order_id");
                                            paymentOrderModel.setId(orderId);
                                            paymentOrderModel.setOrderNumberList((String) jsonObject1.get("tracking_no"));
                                            String total_orders = ((String) jsonObject1.get("items"));
                                            paymentOrderModel.setItemCountList(total_orders);
                                            paymentOrderModel.setGateway(gatewayId);


                                            String dateList1 = (String) jsonObject1.get("created_at");

                                            // buyer_number and buyer_name are optional. When
                                            // absent the setter is not called at all. " " is used
                                            // only when reading the value fails.
                                            if (jsonObject1.has("buyer_number")) {
                                                try {
                                                    String buyer_number = jsonObject1.getString("buyer_number");

                                                    paymentOrderModel.setBuyer_number(buyer_number);
                                                } catch (JSONException e) {
                                                    paymentOrderModel.setBuyer_number(" ");

                                                    e.printStackTrace();
                                                }
                                            }

                                            if (jsonObject1.has("buyer_name")) {
                                                try {
                                                    String buyer_name = jsonObject1.getString("buyer_name");

                                                    paymentOrderModel.setBuyer_name(buyer_name);
                                                } catch (JSONException e) {
                                                    paymentOrderModel.setBuyer_name(" ");

                                                    e.printStackTrace();
                                                }
                                            }

                                            // Shipper advice fields are read only on the status
                                            // "14" tab, and only when the row has
                                            // "shipper_advice". A value of "2" disallows advice;
                                            // any other value allows it. Absent confirm or remarks
                                            // become " ".
                                            if (sStatus.equals("14")) {
                                                if (jsonObject1.has("shipper_advice")) {

                                                    if (jsonObject1.getString("shipper_advice").equals("2")) {
                                                        paymentOrderModel.setIsShipperAdviceAllowed(false);
                                                    } else {
                                                        paymentOrderModel.setIsShipperAdviceAllowed(true);

                                                    }
                                                if (jsonObject1.has("shipper_advice_return_confirm")) {

                                                    paymentOrderModel.setShipper_advice_return_confirm(jsonObject1.getString("shipper_advice_return_confirm"));
                                                }else {
                                                    paymentOrderModel.setShipper_advice_return_confirm(" ");
                                                }
                                                if (jsonObject1.has("shipper_advice_remarks")) {

                                                    paymentOrderModel.setShipper_advice_remarks(jsonObject1.getString("shipper_advice_remarks"));
                                                }else {
                                                    paymentOrderModel.setShipper_advice_remarks(" ");
                                                }
                                                }

                                            }
                                            try {

                                                // If the date conversion throws, the raw created_at
                                                // string is kept and the exception message is shown
                                                // as a toast.
                                                String newString = dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa", dateList1);
                                                paymentOrderModel.setDateList(newString);
                                            } catch (Exception ex) {
                                                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                                                paymentOrderModel.setDateList(dateList1);
                                            }
                                            String trackId = "";
                                            // A missing external_reference_no leaves trackId as
                                            // "". A JSON null becomes the text "null" through
                                            // String.valueOf.
                                            try {
                                                trackId = String.valueOf(jsonObject1.get("external_reference_no"));

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            paymentOrderModel.setReference(trackId);
                                            String statusList1 = (String) jsonObject1.get("status");

                                            paymentOrderModel.setStatusList(statusList1);


                                            String trakingStatus1 = (String) jsonObject1.get("courier_status");
                                            paymentOrderModel.setTrakingStatus(trakingStatus1);
                                            paymentOrderModelArrayList.add(paymentOrderModel);

                                            // The adapter is built once, after the last row has
                                            // been added. If any row throws earlier, no adapter is
                                            // attached for this response.
                                            if (i == jsonArray.length() - 1) {

                                                LinearLayoutManager verticalLayoutmanager3 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                                rcv.setLayoutManager(verticalLayoutmanager3);
                                                adapter1 = null;
                                                adapter1 = new LogisticsAllOrdersAdapter(getActivity(), sStatus, 0, paymentOrderModelArrayList, new ordersInterface() {
                                                    @Override
                                                    public void acceptOrder(String trackingNumber) {


                                                    }

                                                    @Override
                                                    public void details(int pos) {

                                                        try {
                                                            // pos indexes the static list, which is the list
                                                            // this adapter was given until a later response
                                                            // replaces it.
                                                            String OrderId = paymentOrderModelArrayList.get(pos).getId();
                                                            Intent i = new Intent(getActivity(), OrderDetail.class);
                                                            i.putExtra("id", OrderId);
                                                            startActivity(i);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void cancelOrder(int pos) {
                                                        try {
                                                            // Tapping cancel on a row opens the shipper advice
                                                            // sheet for that order. A bad position is caught and
                                                            // logged.
                                                            PaymentOrderModel order = paymentOrderModelArrayList.get(pos);

                                                            showShipperBottomSheet(order);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                });
                                                rcv.setAdapter(adapter1);
                                                rcv.setVisibility(View.VISIBLE);
                                                pb.setVisibility(View.GONE);
                                                pbNew.setVisibility(View.GONE);
                                                if (paymentOrderModelArrayList != null && paymentOrderModelArrayList.size() > 0) {
                                                    download.setVisibility(View.VISIBLE);
                                                    noRv.setVisibility(View.GONE);
                                                } else {

                                                    download.setVisibility(View.GONE);
                                                    noRv.setVisibility(View.VISIBLE);
                                                    tvNo.setText(getResources().getString(R.string.no_order_found));
                                                    pb.setVisibility(View.GONE);
                                                }
                                            }

                                        }
                                    } else {

                                        download.setVisibility(View.GONE);
                                        pb.setVisibility(View.GONE);
                                        noRv.setVisibility(View.VISIBLE);
                                        tvNo.setText(getResources().getString(R.string.no_order_found));
                                        pbNew.setVisibility(View.GONE);

                                    }
                                }
                            } catch (Exception e) {
                                pb.setVisibility(View.GONE);
                                pbNew.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error.getMessage() can be null. The toast is wrapped so a detached
                        // fragment does not crash here.
                        try {
                            pb.setVisibility(View.GONE);
                            pbNew.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", sStatus);
                params.put("os", "1");

                return params;
            }
        };
        // A new RequestQueue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        // 300000 ms is a five-minute timeout. With 0 retries, the POST is never resent
        // automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }

    /**
     * Opens the shipper advice sheet with the fields stored on the order by loadOrdersApi, plus
     * gatewayId. Optional fields that were never present reach the sheet as whatever the model
     * holds by default.
     */
    private void showShipperBottomSheet(PaymentOrderModel order) {
        ShipperAdviceBottomSheet shipperAdviceBottomSheet = new ShipperAdviceBottomSheet(getActivity(), order.getPriceList(), order.getId(), order.getBuyer_name(), order.getBuyer_number(), "",
               order.getOrderNumberList() , order.getReference(), gatewayId, order.getIsShipperAdviceAllowed(),order.getShipper_advice_return_confirm(),order.getShipper_advice_remarks(),order.getDateList(),new shipperAdviceInterface() {
            @Override
            public void orderDetails(String id) {
                // "id" carries the order id the sheet passes back, the same extra that the row
                // details action uses.
                Intent i = new Intent(getActivity(), OrderDetail.class);
                i.putExtra("id", id);
                startActivity(i);
            }

            @Override
            public void sendShipperAdviceRequest(String dropoff_future, String dropoffStatus, String industrialDropOffDate,String selectedShipperAdviceStatus) {

                {

                    int remarksLength = dropoff_future.length();

                    // Only the first three values from the sheet are forwarded.
                    requestAttempt(dropoff_future, dropoffStatus, industrialDropOffDate);
                }

            }


        });

        shipperAdviceBottomSheet.setCancelable(false); // avoid bottomsheet cancel on outside touch
        shipperAdviceBottomSheet.show(getActivity().getSupportFragmentManager(), "shipperAdviceBottomSheet");
    }

}

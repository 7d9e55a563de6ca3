/*
 * Shows courier shipper advice orders in two tabs, active and history, each held by its own
 * fragment in a ViewPager, with tab taps and page swipes kept in step. loadData posts the saved
 * phone number, turns the returned data array into PaymentOrderModel rows in ordersArray and binds
 * them to a list adapter whose cancel callback opens a bottom sheet for that row. The sheet passes
 * the chosen action back to requestAttempt, which posts it with tracking number and gateway behind
 * a blocking progress dialog, and after success reloads the list once the confirmation dialog is
 * closed.
 */
package com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.DoubleFragmentHolder;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.ShipperAdviceBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.shipperAdviceInterface;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipperAdvice extends ParentClass {
    RecyclerView rcv;
    RelativeLayout noRv;
    ImageButton back;
    TextView tvGen;
    ProgressBar pb;
    Button btnCheque;
    TabLayout tabLayout;
    RelativeLayout rvMovex;
    RelativeLayout rvLep;
    RelativeLayout rvTrax;
    ImageButton bankInfo;
    ProgressBar pbMainWait;
    RelativeLayout rvSwyft;
    ImageButton info;

    ViewPager viewPager;
    ShimmerFrameLayout shimmerFrameLayout;
    RelativeLayout rvBluex;
    String gatewayId = "3";
    ShipperAdviceFragment shipperAdviceFragment;

    ShipperAdviceHistoryFragment shipperAdviceHistoryFragment;

    boolean fromGen = false;

    /**
     * Rows behind the list adapter; the adapter callbacks read this field by position when they
     * fire, so they always see the list from the latest load.
     */
    ArrayList<PaymentOrderModel> ordersArray = new ArrayList<>();

    @Override
    protected void onResume() {
        // Language is applied on every resume, not just in onCreate, and before the base class's
        // onResume runs.
        loadLanguage();
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout and the tab titles built below are created
        // after the language is applied.
        loadLanguage();
        setContentView(R.layout.activity_shipper_advice);

        pbMainWait = findViewById(R.id.pbMainWait);
        rcv = findViewById(R.id.rcv);
        noRv = findViewById(R.id.no);
        pb = findViewById(R.id.pb);
        bankInfo = findViewById(R.id.bankInfo);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // A limit of 2 keeps pages on both sides alive, so with two tabs neither fragment is
        // destroyed while switching between them.
        viewPager.setOffscreenPageLimit(2);

        btnCheque = findViewById(R.id.btnCheque);


        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The pager stays hidden, with pbMainWait in its place, until the posted runnable below
        // swaps them.
        viewPager.setVisibility(View.GONE);

        shipperAdviceFragment = new ShipperAdviceFragment();
        shipperAdviceHistoryFragment = new ShipperAdviceHistoryFragment();

        tabLayout.addTab(tabLayout.newTab() .setText(getResources().getString(R.string.active)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.histry)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // getTabCount() is 2 here because two tabs were just added, and the fragments are passed
        // in tab order: active first, history second.
        DoubleFragmentHolder adapter = new DoubleFragmentHolder(this, getSupportFragmentManager(), tabLayout.getTabCount(), shipperAdviceFragment, shipperAdviceHistoryFragment);
        viewPager.setAdapter(adapter)    ;
            // A zero delay still defers the swap until the main looper finishes the current
            // message, so the pager appears only after onCreate has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        pbMainWait.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 0);
        // Swipes move the tab indicator, and the listener below moves the pager when a tab is
        // tapped; together they keep both in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Reloads the shipper advice orders from the server and rebuilds the list adapter; in this
     * class it is called when the confirmation dialog after a successful action is closed.
     */
    private void loadData() {
        ordersArray.clear();

        // A fresh list is assigned so rows from the previous load are not carried into this one.
        ordersArray = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        // The phone number is read once here and captured by getParams below.
        String number = NewOTPActivity.getPREF_PhoneNumber(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://store.example/api/courier/get_shipper_advice_order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Success is a substring test on the whole lowercased body, not a parsed status
                // field, so any body containing 200 anywhere goes on to parsing.
                if (response.toLowerCase().contains("200")) {
                    try {
                        // If the body has no data array this throws, and the outer catch shows the
                        // exception message in a toast.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jImagesObj = jsonArray.getJSONObject(i);
                                PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                // Each getString throws JSONException when its key is absent; that
                                // lands in the outer catch, so parsing stops at that item and no
                                // adapter is set unless the last item was reached.
                                paymentOrderModel.setPriceList(jImagesObj.getString("price"));
                                paymentOrderModel.setTrakingStatus("Shipper Advice");
                                paymentOrderModel.setDateList(jImagesObj.getString("created_at"));
                                paymentOrderModel.setId(jImagesObj.getString("order_id"));
                                paymentOrderModel.setBuyer_name(jImagesObj.getString("buyer_name"));
                                paymentOrderModel.setOrderNumberList(jImagesObj.getString("tracking_no"));
                                paymentOrderModel.setBuyer_number(jImagesObj.getString("buyer_number"));
                                paymentOrderModel.setGateway(jImagesObj.getString("gateway_id"));
                                paymentOrderModel.setReference(jImagesObj.getString("external_reference_no"));
                                try {
                                    // A shipper_advice of "2" marks the order as not allowed and
                                    // any other value, such as "1" or "0", as allowed; when the
                                    // key is absent none of these three fields is set.
                                    if (jImagesObj.has("shipper_advice")) {
                                        if (jImagesObj.getString("shipper_advice").equals("2")) {
                                            paymentOrderModel.setIsShipperAdviceAllowed(false);
                                        } else {
                                            paymentOrderModel.setIsShipperAdviceAllowed(true);
                                        }
                                        if (jImagesObj.has("shipper_advice_return_confirm")) {
                                            paymentOrderModel.setShipper_advice_return_confirm(jImagesObj.getString("shipper_advice_return_confirm"));
                                        } else {
                                            // A single space stands in when the key is absent.
                                            paymentOrderModel.setShipper_advice_return_confirm(" ");
                                        }
                                        if (jImagesObj.has("shipper_advice_remarks")) {
                                            paymentOrderModel.setShipper_advice_remarks(jImagesObj.getString("shipper_advice_remarks"));
                                        } else {
                                            paymentOrderModel.setShipper_advice_remarks(" ");
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ordersArray.add(paymentOrderModel);

                                // The adapter is built only on the last item; for 3 items, i=0 and
                                // i=1 take the else branch and show noRv, then i=2 hides noRv and
                                // sets the adapter.
                                if (i == jsonArray.length() - 1) {
                                    noRv.setVisibility(View.GONE);
                                    // cancelOrder opens the bottom sheet for the tapped row.
                                    LogisticsAllOrdersAdapter logisticsAllOrdersAdapterr = new LogisticsAllOrdersAdapter(ShipperAdvice.this, "14", 11, ordersArray, new ordersInterface() {
                                        @Override
                                        public void cancelOrder(int position) {
                                            try {
                                                // An out-of-range position throws here and is
                                                // caught, so a stale callback does not crash the
                                                // screen.
                                                showShipperBottomSheet(ordersArray.get(position));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void details(int position) {
                                            try {
                                                PaymentOrderModel paymentOrderModel = ordersArray.get(position);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void acceptOrder(String orderId) {
                                        }

                                    });

                                    rcv.setAdapter(logisticsAllOrdersAdapterr);
                                    pb.setVisibility(View.GONE);
                                } else {
                                    pb.setVisibility(View.GONE);
                                    noRv.setVisibility(View.VISIBLE);
                                }

                            }

                        } else {
                            // An empty data array shows the empty-state view.
                            noRv.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ShipperAdvice.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A body without 200 is treated like an empty list.
                    noRv.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Failures only show the Volley error message; the list views are left as they
                    // are.
                    Toast.makeText(ShipperAdvice.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // For a POST, Volley sends this map as form-encoded body fields, not as HTTP
                // headers.
                Map<String, String> headers = new HashMap<>();

                headers.put("phone", number);
                headers.put("os", "1");
                return headers;
            }

        };
        // Uses the shared request queue held by MyApplication instead of creating a new one per
        // load.
        RequestQueue requestQueue = MyApplication.getRequestQueue(ShipperAdvice.this);
        // long timeout, no retries
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each load reads the current state from the server.
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);
    }
    /**
     * Opens the action sheet for one order, passing the model's fields positionally; the sixth
     * argument is always an empty string here.
     */
    private void showShipperBottomSheet(PaymentOrderModel passingModel) {
        ShipperAdviceBottomSheet shipperAdviceBottomSheet = new ShipperAdviceBottomSheet(ShipperAdvice.this, passingModel.getPriceList(), passingModel.getId(), passingModel.getBuyer_name(), passingModel.getBuyer_number(), "", passingModel.getOrderNumberList(), passingModel.getReference(), passingModel.getGateway(),passingModel.getIsShipperAdviceAllowed(),passingModel.getShipper_advice_return_confirm(),passingModel.getShipper_advice_remarks(),passingModel.getDateList(), new shipperAdviceInterface() {
            @Override
            public void orderDetails(String order) {
                Intent intent = new Intent(ShipperAdvice.this, OrderDetail.class);
                intent.putExtra("id", order);
                startActivity(intent);
            }

            @Override
            public void sendShipperAdviceRequest(String action, String remarks, String trackingNumber, String gatewayID) {
                // The sheet's chosen action is forwarded unchanged to requestAttempt.
                requestAttempt(action, remarks, trackingNumber, gatewayID);
            }
        });
        // Not cancelable, so back presses and outside taps do not close it; the sheet must close
        // itself.
        shipperAdviceBottomSheet.setCancelable(false);
        shipperAdviceBottomSheet.show(getSupportFragmentManager(), "shipperAdviceBottomSheet");
    }

    /**
     * Opens order details with the order id under the key id, the same way as the sheet's
     * orderDetails callback.
     */
    public void showDetails(String orderID) {
        Intent i = new Intent(ShipperAdvice.this, OrderDetail.class);
        i.putExtra("id", orderID);
        startActivity(i);


    }
    public void updatelist(){



    }
    /**
     * Posts a shipper advice action for one tracking number and gateway; the progress dialog is
     * shown before queuing and dismissed on success, on a body without 200 and on a network error.
     */
    public void requestAttempt(String action, String remarks, String trackingNumbeer, String gatewayID) {
        ProgressDialog progressDialog = new ProgressDialog(ShipperAdvice.this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.shipperadivex));
        progressDialog.setCancelable(false);
        // Both branches build the same request to the same endpoint and handle the reply
        // identically; the check on return does not change what is sent.
        if (action.contains("return")) {
            progressDialog.show();
            StringRequest shipperAdviceResponse = new StringRequest(Request.Method.POST, " https://store.example/api/courier/shipper_advice_action", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Same substring test for 200 as in loadData.
                    if (response.toLowerCase().contains("200")) {
                        progressDialog.dismiss();
                        // The success dialog is not cancelable, so its close button is the only
                        // way out, and that button also triggers the reload.
                        Dialog dialog = new Dialog(ShipperAdvice.this);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);
                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);
                        dialog.show();
                        ImageButton close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The list is reloaded before the dialog is dismissed, so the
                                // updated orders replace the acted-on one.
                                loadData();
                                dialog.dismiss();
                            }
                        });

                    } else {
                        Toast.makeText(ShipperAdvice.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissed before the toast so a network failure never leaves the blocking
                    // dialog up.
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(ShipperAdvice.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("phone", NewOTPActivity.getPREF_PhoneNumber(ShipperAdvice.this));
                    headers.put("gateway_id", gatewayID);
                    headers.put("tracking_no", trackingNumbeer);
                    // action is already non-null here because action.contains ran above, so
                    // String.valueOf returns it unchanged.
                    headers.put("shipper_advice_status", String.valueOf(action));
                    headers.put("shipper_advice_remarks", remarks);
                    headers.put("os", "1");
                    return headers;
                }
            };
            RequestQueue queue = MyApplication.getRequestQueue(ShipperAdvice.this);
            // Unlike loadData, no retry policy is set, so Volley's default timeout and retry apply
            // to this action.
            shipperAdviceResponse.setShouldCache(false);
            queue.add(shipperAdviceResponse);
        } else {
            // Mirrors the branch above.
            progressDialog.show();
            StringRequest shipperAdviceResponse = new StringRequest(Request.Method.POST, " https://store.example/api/courier/shipper_advice_action", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (response.toLowerCase().contains("200")) {
                        progressDialog.dismiss();
                        Dialog dialog = new Dialog(ShipperAdvice.this);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);
                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);

                        dialog.show();
                        ImageButton close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reload, then dismiss, as in the branch above.
                                loadData();
                                dialog.dismiss();
                            }
                        });

                    } else {
                        Toast.makeText(ShipperAdvice.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissed first, as in the branch above, so the screen is never left
                    // blocked.
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(ShipperAdvice.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("phone", NewOTPActivity.getPREF_PhoneNumber(ShipperAdvice.this));
                    headers.put("gateway_id", gatewayID);
                    headers.put("tracking_no", trackingNumbeer);
                    headers.put("shipper_advice_status", String.valueOf(action));
                    headers.put("shipper_advice_remarks", remarks);
                    headers.put("os", "1");
                    return headers;
                }
            };
            RequestQueue queue = MyApplication.getRequestQueue(ShipperAdvice.this);
            shipperAdviceResponse.setShouldCache(false);
            queue.add(shipperAdviceResponse);
        }

    }
}

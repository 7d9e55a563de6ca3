/*
 * Lists a seller's shipper-advice orders and lets the user act on one of them. onCreateView binds
 * the views and the search box, then calls loadData, which posts the stored phone number to the
 * server, turns each JSON order into a PaymentOrderModel in ordersArray and, after the last one,
 * builds the adapter that the search box filters. Tapping an order's action opens
 * ShipperAdviceBottomSheet; its send callback reaches requestAttempt, which posts the chosen
 * status and remarks and, once the success dialog is closed, calls loadData again to refresh the
 * list. mActivity, set on attach and cleared on detach, is the context for every request, toast
 * and dialog, and each request is tagged with the fragment so onDestroy can cancel it.
 */
package com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.ShipperAdviceBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.shipperAdviceInterface;
import com.eldetec.digidukaan.model.PaymentOrderModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipperAdviceFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and from which onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private int mYear, mMonth, mDay;

    /**
     * startDate and endDate are overwritten in onCreateView before loadData runs, so the initial
     * values here are not what the fragment ends up holding.
     */
    String startDate = "2000-01-01", endDate = "2025-01-01", gatewayId = "3";
    boolean isStartAdded = false, isEndAdded = false;
    LogisticsAllOrdersAdapter ordersAdapter;

    ProgressBar pb;
    RecyclerView rcv;

    /**
     * noRv is the empty-state view; the five courier layouts are bound in onCreateView but not
     * otherwise touched in this class.
     */
    RelativeLayout noRv, rvLep, rvMovex, rvBluex, rvTrax, rvSwyft;
    boolean fromGen = false;

    /**
     * Passing values through the arguments Bundle rather than a constructor lets them survive the
     * system recreating the fragment, since onCreate reads them back from getArguments().
     */
    public static ShipperAdviceFragment newInstance(String param1, String param2) {
        ShipperAdviceFragment fragment = new ShipperAdviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    Activity mActivity;

    /**
     * Caches the host activity; the network callbacks use this reference, not getActivity(), as
     * their context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Clearing the reference here is what the mActivity == null checks in requestAttempt's
     * response handlers rely on to detect that the host is gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Runs before onDetach in the fragment lifecycle, so mActivity is still set here; cancelAll
     * drops every request tagged with this fragment, so their listeners do not run against a
     * destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
    }

    /**
     * When no arguments were set, both params stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private SharedPreferences sharedPref;
    ImageButton back;
    TextView txDateStart, txDateEnd;

    private String paddedDay, paddedMonth;
    ImageButton cancel;
    TextView tvGen;
    TextView search;


    /**
     * Backing list for the adapter; loadData replaces it with a fresh list on every load, and the
     * click callbacks index into whatever list it currently holds.
     */
    public ArrayList<PaymentOrderModel> ordersArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shipper_advice, container, false);



        // Views must be bound here before loadData is called at the end of this method, because
        // its callbacks touch pb, noRv and rcv.
        noRv = view.findViewById(R.id.no);

        tvGen = view.findViewById(R.id.tvGen);
        // Opens the history screen as a separate activity; nothing is passed to it.
        tvGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ShipperAdviceHistory.class);
                startActivity(intent);
            }
        });

        back = view.findViewById(R.id.back);
        rcv = view.findViewById(R.id.rcv);

        pb = view.findViewById(R.id.pb);
        rvLep = view.findViewById(R.id.rvLep);
        rvMovex = view.findViewById(R.id.rvMovex);
        rvBluex = view.findViewById(R.id.rvBluex);
        rvTrax = view.findViewById(R.id.rvTrax);
        rvSwyft = view.findViewById(R.id.rvSwyft);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


        cancel = view.findViewById(R.id.cancel);
        // Clearing the text triggers onTextChanged with an empty value, which resets the adapter
        // filter and hides this button again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                search.setText("");
            }
        });

        search = view.findViewById(R.id.search);
        // Filtering only starts once loadData has created ordersAdapter; text typed before the
        // first response arrives filters nothing.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text shows the cancel button and filters by that text; empty text
                // filters by "" and hides it.
                if (ordersAdapter != null) {
                    if (charSequence != null && charSequence.toString().length() > 0) {
                        cancel.setVisibility(View.VISIBLE);
                        ordersAdapter.getFilter().filter(charSequence);
                    } else {
                        ordersAdapter.getFilter().filter("");
                        cancel.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LinearLayout linearStart = view.findViewById(R.id.linearStart);
        LinearLayout linearEnd = view.findViewById(R.id.linearEnd);

        Date today = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayString = dateFormat.format(today.getTime());

        Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String firstDayOfMonth = dateFormat.format(calendar.getTime());

        startDate = "2022-01-1";

        Date currentDateTime = Calendar.getInstance().getTime();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String currentDateTimeString = sdf.format(currentDateTime);
        endDate = currentDateTimeString;

        // The first load is started from view creation, so each time the view is recreated the
        // list is fetched again.
        loadData();

        return view;

    }


    /**
     * Fetches the order list and fills rcv; also called after a successful shipper-advice action
     * to refresh the list. The progress bar and empty view are switched off or on inside the
     * response and error listeners.
     */
    private void loadData() {
        // The old list is cleared before being replaced, so an adapter from an earlier load is
        // left holding an empty list until the new response builds a fresh adapter.
        ordersArray.clear();
        ordersArray = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);
        // The phone number saved by NewOTPActivity identifies the user to the server and is
        // captured here for getParams.
        String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-api.example/api/courier/get_shipper_advice_order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Success is decided by the text "200" appearing anywhere in the lowercased body,
                // not by a parsed status field; any other body shows the empty state.
                if (response.toLowerCase().contains("200")) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        JSONArray ordersArrayApi = responseObject.getJSONArray("data");

                        // An empty data array clears the adapter and shows the empty view, the
                        // same outcome as a non-success body.
                        if (ordersArrayApi.length() > 0) {
                            for (int i = 0; i < ordersArrayApi.length(); i++) {
                                JSONObject order = ordersArrayApi.getJSONObject(i);

                                PaymentOrderModel model = new PaymentOrderModel();

                                // A missing key reads as an empty string, so one incomplete order
                                // does not stop parsing of the remaining orders.
                                model.setPriceList(order.optString("price"));
                                model.setTrakingStatus("Shipper Advice");
                                model.setDateList(order.optString("created_at"));
                                model.setId(order.optString("order_id"));
                                model.setBuyer_name(order.optString("buyer_name"));
                                model.setOrderNumberList(order.optString("tracking_no"));
                                model.setBuyer_number(order.optString("buyer_number"));
                                model.setGateway(order.optString("gateway_id"));
                                model.setReference(order.optString("external_reference_no"));
                                // A JSONException in this block only loses the shipper-advice
                                // fields; the order is still added to the list below.
                                try {
                                    // These three fields are set only when shipper_advice is
                                    // present. A value of "2" disables the advice action, any
                                    // other value enables it, and an absent confirm or remarks key
                                    // becomes a single space.
                                    if (order.has("shipper_advice")) {
                                        if (order.getString("shipper_advice").equals("2")) {
                                            model.setIsShipperAdviceAllowed(false);
                                        } else {
                                            model.setIsShipperAdviceAllowed(true);
                                        }
                                        if (order.has("shipper_advice_return_confirm")) {
                                            model.setShipper_advice_return_confirm(order.getString("shipper_advice_return_confirm"));
                                        } else {
                                            model.setShipper_advice_return_confirm(" ");
                                        }
                                        if (order.has("shipper_advice_remarks")) {
                                            model.setShipper_advice_remarks(order.getString("shipper_advice_remarks"));
                                        } else {
                                            model.setShipper_advice_remarks(" ");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                ordersArray.add(model);
                                // Every order but the last shows the empty view; on the last one
                                // the adapter is built over the full list and the empty view
                                // hidden. For three orders, i = 0 and 1 take the first branch and
                                // i = 2 creates the adapter.
                                if (i != (ordersArrayApi.length() - 1)) {
                                    pb.setVisibility(View.GONE);
                                    noRv.setVisibility(View.VISIBLE);
                                } else {
                                    noRv.setVisibility(View.GONE);
                                    // The adapter gets the same ordersArray instance that the
                                    // callbacks below index with position.
                                    ordersAdapter = new LogisticsAllOrdersAdapter(mActivity, "14", 23, ordersArray, new ordersInterface() {
                                        @Override
                                        public void cancelOrder(int position) {
                                            try {
                                                showShipperBottomSheet(ordersArray.get(position));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void details(int position) {
                                            try {
                                                PaymentOrderModel model = ordersArray.get(position);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void acceptOrder(String phone) {

                                        }

                                    });
                                    // The progress bar is hidden only after the adapter is
                                    // attached.
                                    rcv.setAdapter(ordersAdapter);
                                    pb.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Detaching the adapter drops any rows left from an earlier load.
                            rcv.setAdapter(null);
                            noRv.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // A body without "200" gets the same empty-state handling as an empty data
                    // array.
                    rcv.setAdapter(null);
                    noRv.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);

                }
            }
        }, new Response.ErrorListener() {
            // Network failures and timeouts end here: the spinner stops, the empty view shows, and
            // a failure while building the toast is only logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.VISIBLE);
                try {
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", num);
                params.put("os", "1");
                return params;
            }
        };

        // Sent on the app's one request queue, tagged so that onDestroy cancels it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        // A 300000 ms timeout is five minutes, and zero retries means exactly one attempt, so a
        // slow server is waited on rather than hit twice.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so a reload after an action always reaches the server instead of
        // returning the earlier list.
        stringRequest.setShouldCache(false);
        stringRequest.setTag(ShipperAdviceFragment.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Hands the order's fields to the bottom sheet in its constructor's order, with an empty
     * string in the fifth position. The sheet calls back either to open order details or to send
     * an advice request through requestAttempt.
     */
    private void showShipperBottomSheet(PaymentOrderModel model) {
        ShipperAdviceBottomSheet shipperAdviceBottomSheet = new ShipperAdviceBottomSheet(mActivity, model.getPriceList(),
                model.getId(), model.getBuyer_name(), model.getBuyer_number(), "",
                model.getOrderNumberList(), model.getReference(), model.getGateway(), model.getIsShipperAdviceAllowed(),
                model.getShipper_advice_return_confirm(), model.getShipper_advice_remarks(), model.getDateList(), new shipperAdviceInterface() {
            @Override
            public void orderDetails(String orderId) {
                Intent intent = new Intent(mActivity, OrderDetail.class);
                intent.putExtra("id", orderId);
                startActivity(intent);
            }

            @Override
            public void sendShipperAdviceRequest(String id, String remarks, String trackingNo, String gatewayId) {
                requestAttempt(id, remarks, trackingNo, gatewayId);
            }
        });


        // Non-cancelable, so it closes only through its own controls; showing it with the child
        // fragment manager ties it to this fragment's lifecycle.
        shipperAdviceBottomSheet.setCancelable(false);
        shipperAdviceBottomSheet.show(getChildFragmentManager(), "shipperAdviceBottomSheet");
    }

    /**
     * Opens OrderDetail with the same "id" extra that the bottom sheet's orderDetails callback
     * uses.
     */
    public void showDetails(String id) {
        Intent intent = new Intent(mActivity, OrderDetail.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Posts a shipper-advice action and shows a blocking progress dialog until the reply.
     * requestTypeId is sent as shipper_advice_status; the "return" check only chooses which branch
     * builds the request, and both branches send the same parameters to the same endpoint.
     */
    public void requestAttempt(String requestTypeId, String remarks, String trackingNo, String gatewayId) {

        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));

        progressDialog.setMessage(getString(R.string.shipperadivex));
        // With the dialog non-cancelable, only the response or error listener can dismiss it.
        progressDialog.setCancelable(false);

        if (requestTypeId.contains("return")) {
            progressDialog.show();
            progressDialog.show();
            String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
            final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-api.example/api/courier/shipper_advice_action", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mActivity == null) {
                        // The activity is gone and its dialog window with it.
                        return;
                    }
                    // The same substring test on "200" as in loadData decides success; any other
                    // body shows a generic toast.
                    if (response.toLowerCase().contains("200")) {

                        progressDialog.dismiss();
                        final Dialog dialog = new Dialog(mActivity);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);
                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);
                        dialog.show();
                        ImageButton close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing the success dialog reloads the list so the changed order
                                // shows its new state.
                                loadData();
                                dialog.dismiss();
                            }
                        });

                    } else {
                        Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                // The progress dialog is dismissed before the toast so a toast failure cannot
                // leave it on screen.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("phone", num);
                    params.put("gateway_id", gatewayId);
                    params.put("tracking_no", trackingNo);
                    // The parameters are read when the request is sent, from the method arguments
                    // captured by this anonymous class.
                    params.put("shipper_advice_status", String.valueOf(requestTypeId));
                    params.put("shipper_advice_remarks", remarks);

                    params.put("os", "1");

                    return params;

                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
            stringRequest.setShouldCache(false);
            stringRequest.setTag(ShipperAdviceFragment.this);
            requestQueue.add(stringRequest);
        } else {
            // This branch is taken when requestTypeId has no "return" in it, and it follows the
            // same steps as the one above.
            progressDialog.show();
            String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
            final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-api.example/api/courier/shipper_advice_action", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mActivity == null) {
                        // The activity is gone and its dialog window with it.
                        return;
                    }
                    if (response.toLowerCase().contains("200")) {

                        progressDialog.dismiss();

                        final Dialog dialog = new Dialog(mActivity);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);
                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);
                        dialog.show();
                        ImageButton close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // As in the other branch, the list is refreshed only once the user
                                // closes the success dialog.
                                loadData();
                                dialog.dismiss();
                            }
                        });

                    } else {
                        Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("phone", num);
                    params.put("gateway_id", gatewayId);
                    params.put("tracking_no", trackingNo);
                    params.put("shipper_advice_status", String.valueOf(requestTypeId));
                    params.put("shipper_advice_remarks", remarks);

                    params.put("os", "1");

                    return params;

                }
            };

            // Tagged with this fragment so onDestroy cancels it if it is still pending.
            RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
            stringRequest.setShouldCache(false);
            stringRequest.setTag(ShipperAdviceFragment.this);
            requestQueue.add(stringRequest);
        }


    }
}

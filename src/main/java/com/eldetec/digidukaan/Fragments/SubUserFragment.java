/*
 * Dashboard fragment for a sub-user. onCreateView wires four tappable areas that launch the
 * digicash, upfront, loan dashboard and ledger screens, then starts loadDataAll. loadDataAll sends
 * a Volley GET, parses balance, collection and disbursement totals from the JSON "data" object
 * into statsModel, and hands that model to setUpData. setUpData formats the balance as "Rs." plus
 * US-grouped digits into tvPaymentsBalance, and builds pie-chart percentages against the limit
 * field. loadBalances uses a Retrofit service to fill the ready and reserve balance text views.
 */
package com.eldetec.digidukaan.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.AccessManagement.SingleFragmentClass;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Lms.Model.StatsModel;
import com.eldetec.digidukaan.Lms.view.LmsDashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.BalanceResponse;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragmentHolder;
import com.eldetec.digidukaan.utils.MyApplication;
import com.github.mikephil.charting.data.PieEntry;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SubUserFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String advanceLoanBalance;
    private String mParam1;
    private String mParam2;
    RelativeLayout rldigicash;
    LinearLayout readyForPaymentRv;
    LinearLayout linearPayments;
    LinearLayout reserveRv;
    TextView tvPaymentsBalance;
    String totalCharges;
    String totalLoanTaken;
    String totalReturn;

    View rootView;
    /**
     * These three strings are passed unchanged as the "upfront", "delivery" and "limit" extras
     * when the payments area opens LmsDashboard.
     */
    String upfront = "";
    /**
     * Numeric string that may contain comma grouping. setUpData strips the commas and parses it,
     * so its initial "0" gives a limit of zero.
     */
    String limit = "0";
    String del = "";
    /**
     * One model instance per fragment, filled by each loadDataAll response and then read back by
     * setUpData.
     */
    StatsModel statsModel = new StatsModel();
    int size = 0;
    TextView balanceReady, balanceReserve;

    /**
     * Arguments put in the Bundle here survive recreation, and onCreate reads them back into
     * mParam1 and mParam2.
     */
    public static SubUserFragment newInstance(String param1, String param2) {
        SubUserFragment fragment = new SubUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sub_user, container, false);
        rldigicash = rootView.findViewById(R.id.rldigicash);
        rldigicash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click handler builds an explicit Intent from getActivity(). The ones
                // wrapped in try/catch only print a failure to start the activity, and the screen
                // stays as it is.
                Intent i = new Intent(getActivity(), SingleFragmentClass.class);
                startActivity(i);
            }
        });
        reserveRv = rootView.findViewById(R.id.reserveRv);
        reserveRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getActivity(), UpFrontFragmentHolder.class);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        balanceReady = rootView.findViewById(R.id.balanceReady);
        balanceReserve = rootView.findViewById(R.id.balanceReserve);
        tvPaymentsBalance = rootView.findViewById(R.id.tvPaymentsBalance);
        readyForPaymentRv = rootView.findViewById(R.id.readyForPaymentRv);
        linearPayments = rootView.findViewById(R.id.linearPayments);
        linearPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getActivity(), LmsDashboard.class);
                    // The extras carry the fragment's current field values at click time, so they
                    // reflect whatever limit, del and upfront hold then.
                    i.putExtra("limit", limit);
                    i.putExtra("delivery", del);
                    i.putExtra("upfront", upfront);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        readyForPaymentRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getActivity(), LedgerFragmentHolder.class);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The request is fired on every view creation, so returning to this fragment with a new
        // view fetches the totals again.
        loadDataAll();
        return rootView;
    }

    /**
     * Builds the query URL and sends it without caching on the shared queue. All JSON handling
     * runs in the response listener on the main thread.
     */
    private void loadDataAll() {
        String userPhone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        // The phone number and a date window from 2000-01-01 to today are sent as query parameters on a GET request.
        String url = Urls.urls + "api/loan/getCollectionDisbursementUsersDetails?userMobile=" + userPhone + "&device_id=ABC0000110011111111&outletId=0&startDate=2000-01-01&endDate=" + new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date()) + "&csv=true";
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject root = new JSONObject(response);
                            // A JSON "code" other than 200 shows a long toast with the raw
                            // response appended and leaves the views untouched.
                            int responseCode = root.getInt("code");
                            if (responseCode != 200) {
                                Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                                return;
                            }
                            // This checks the raw response text for the substring, not the key. If
                            // "data" appears only elsewhere, getJSONObject throws, and the outer
                            // catch just prints the error.
                            if (!response.contains("data")) {
                                return;
                            }
                            JSONObject obj = root.getJSONObject("data");
                            String availableBalance = "0";
                            // getString throws if any of the three keys is missing. The outer
                            // catch then skips the whole update, so the pre-set "0" defaults only
                            // matter when the keys are present.
                            availableBalance = obj.getString("balance");
                            String totalLoanTaken = "0";
                            totalLoanTaken = obj.getString("totalCollection");
                            String totalReturn = "0";
                            totalReturn = obj.getString("totalDisbursement");
                            double left = 0;

                            double availablB = 0;
                            try {
                                // Commas are stripped before parsing, for example "1,250.50"
                                // becomes 1250.5. A value that still fails to parse leaves its
                                // double at 0 instead of aborting the update.
                                if (availableBalance.contains(",")) {
                                    availableBalance = availableBalance.replaceAll(",", "");
                                }
                                availablB = Double.parseDouble(availableBalance);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            double lT = 0;
                            try {
                                if (totalLoanTaken.contains(",")) {
                                    totalLoanTaken = totalLoanTaken.replaceAll(",", "");
                                }
                                lT = Double.parseDouble(totalLoanTaken);
                            } catch (NumberFormatException e) {

                            }
                            try {
                                if (totalReturn.contains(",")) {
                                    totalReturn = totalReturn.replaceAll(",", "");
                                }
                                left = Double.parseDouble(totalReturn);
                            } catch (NumberFormatException e) {

                            }
                            // The local names map as follows: totalDisbursement becomes the
                            // disbursement, totalCollection the collections, and balance the
                            // model's balance that setUpData shows.
                            statsModel.setDisbursment(left);
                            statsModel.setCollections(lT);
                            statsModel.setBalance(availablB);
                            try {
                                // limit is parsed here without removing commas, so a grouped value
                                // such as "10,000" leaves the overall limit unset. setUpData
                                // strips the commas itself before its own parse.
                                statsModel.setOverallLimit(Double.parseDouble(limit));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Wrapped separately, so an exception in setUpData, such as a
                            // non-numeric limit, is printed without showing the error toast.
                            try {
                                setUpData(statsModel);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(getActivity(), "Network error!", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // An empty map means the request carries no headers beyond Volley's defaults.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The app's one shared queue. The timeout is 300000 ms (five minutes), there are 0
        // retries, and the backoff multiplier is 1.0, so a timeout goes straight to the error
        // toast.
        RequestQueue queue = MyApplication.getRequestQueue(getActivity());
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        // Caching is off, so each call reaches the server instead of being served from Volley's
        // cache.
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }


    private void setUpData(StatsModel statsModel) {
        // used is the model's balance, that is the "balance" value from the response. It drives
        // both the displayed amount and the pie split.
        double avail = statsModel.getAvailable();
        double used = statsModel.getBalance();
        double collections = statsModel.getCollections();
        statsModel.getDelivery();
        double disbursment = statsModel.getDisbursment();
        double limitInternal = 0;
        try {
            if (limit.contains(",")) {
                limit = limit.replaceAll(",", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Double.valueOf throws on a non-numeric limit. This happens before tvPaymentsBalance is
        // set, so the balance text is not updated in that case.
        limitInternal = Double.valueOf(limit);
        statsModel.getUpfront();
        int green = Color.parseColor("#75C982");
        int red = Color.parseColor("#E26B35");
        String availableStr = "0";
        try {
            // US grouping with the default of up to three fraction digits, for example 1250.5
            // gives "1,250.5". If formatting fails, the string keeps its "0".
            availableStr = NumberFormat.getNumberInstance(Locale.US).format(avail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bal = "0";
        try {
            bal = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(used);
        } catch (Exception e) {

        }
        String collectedStr = "0";
        try {
            collectedStr = NumberFormat.getNumberInstance(Locale.US).format(collections);
        } catch (Exception e) {

        }
        String upfrontStr = "0";
        try {
            upfrontStr = NumberFormat.getNumberInstance(Locale.US).format(disbursment);
        } catch (Exception e) {

        }
        String limitStr = "0";
        try {
            limitStr = NumberFormat.getNumberInstance(Locale.US).format(limitInternal);
        } catch (Exception e) {

        }
        ArrayList<PieEntry> data = new ArrayList<>();
        double percentage = 0;
        // This is computed before the limit check. With a zero limit it is Infinity or NaN, but it
        // is only added to the chart inside the limitInternal > 0 branch.
        percentage = used / limitInternal * 100;
        double percentage2 = 0;
        tvPaymentsBalance.setText(bal);

        if (limitInternal > 0) {
            double d = 0;
            double d2 = 0;
            // Used below the limit: with limit 10000 and used 2500, the entries are 75 (remaining)
            // then 25 (used).
            if (used > 0 && limitInternal - used > 0) {
                percentage2 = (limitInternal - used) / limitInternal * 100;
                data.add(new PieEntry((float) percentage2, ""));
                data.add(new PieEntry((float) percentage, ""));
            } else if (used > 0) {
                d = limitInternal;
                percentage2 = 100;
                data.add(new PieEntry((float) d2, ""));
                data.add(new PieEntry((float) percentage2, ""));
            } else if (limitInternal > 0) {
                d = 100;
                data.add(new PieEntry((float) d, ""));
                data.add(new PieEntry((float) percentage2, ""));
            }
        }
        double internalLimit = 0;
        if (limit.contains(",")) {
            limit = limit.replaceAll(",", "");
        }
        // The limit is parsed again after stripping commas, and remaining is computed from it. For
        // example a limit of 10000 with used 2500 gives 7500.
        internalLimit = Double.valueOf(limit);
        double remaining = internalLimit - used;
        String str = "0";
        str = String.valueOf(used);
        // The balance text is rebuilt and set again the same way as above, for example used
        // 12345.5 gives "Rs.12,345.5".
        bal = NumberFormat.getNumberInstance(Locale.US).format(used);
        bal = "Rs." + bal;
        tvPaymentsBalance.setText(bal);
        remaining = Double.parseDouble(String.valueOf(remaining));
        String formattedRemaining = NumberFormat.getNumberInstance(Locale.US).format(remaining);

    }
    /**
     * Fetches the merchant's balances for the stored phone number through Retrofit. On Android,
     * Retrofit delivers its callbacks on the main thread, so the text views can be set directly.
     */
    private void loadBalances() {
        String merchantPhone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        apiService.getBalanceMerchantReady(merchantPhone).enqueue(new Callback<BalanceResponse>() {
            @Override
            public void onResponse(Call<BalanceResponse> call, retrofit2.Response<BalanceResponse> response) {
                // The views change only when three checks pass in order: the HTTP call succeeded,
                // the body is non-null, and the body's own code is 200.
                if (response.isSuccessful()) {
                    BalanceResponse balanceResponse = response.body();
                    if (balanceResponse != null) {
                        int code = balanceResponse.getCode();
                        if (code == 200) {
                            try {
                                String phone = balanceResponse.getPhone();
                                String readyForPayment = balanceResponse.getReadyForPayment();
                                String upfrontBalance = balanceResponse.getUpfrontBalance();
                                String onDeliveryBalance = balanceResponse.getOnDeliveryBalance();
                                String reserveBalance = balanceResponse.getReserveBalance();
                                // The ready and reserve strings are shown exactly as the server
                                // sent them, with no reformatting. All five fields are also
                                // written to the debug log.
                                balanceReady.setText(readyForPayment);
                                balanceReserve.setText(reserveBalance);
                                Log.d("Response", "Code: " + code);
                                Log.d("Response", "Phone: " + phone);
                                Log.d("Response", "Ready for Payment: " + readyForPayment);
                                Log.d("Response", "Upfront Balance: " + upfrontBalance);
                                Log.d("Response", "On Delivery Balance: " + onDeliveryBalance);
                                Log.d("Response", "Reserve Balance: " + reserveBalance);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    // On an HTTP error only the status code is read, and the balance views keep
                    // their previous text.
                    int code = response.code();
                }
            }

            // A network or conversion failure is ignored, so no message is shown and the balance
            // views are left unchanged.
            @Override
            public void onFailure(Call<BalanceResponse> call, Throwable t) {

            }
        });
    }

}

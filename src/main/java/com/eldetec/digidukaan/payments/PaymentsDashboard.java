/*
 * Runs a merchant's payments screen: two tabs, received and settled, each backed by a fragment in
 * a view pager, and a header that shows the total paid balance from the server. onCreate links the
 * tabs and the pager both ways. After a short delay it checks the connection and calls loadData,
 * which queues a Volley POST with the stored phone number and then fills and colors the total from
 * the reply. The public methods route work for each tab by position, 0 to the received fragment
 * and any other value to the settled one: they relabel a tab with a count, pass on a filter, store
 * an order list or set a fragment's list flag.
 */
package com.eldetec.digidukaan.payments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CatalogueViewPagerAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.payments.fragments.OrdersFragmentPayments;
import com.eldetec.digidukaan.payments.fragments.SettelementsFragmentPayments;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsDashboard extends ParentClass {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Created once in onCreate and kept, so that filter and showNoRv reach the same instances that
     * were given to the pager adapter.
     */
    OrdersFragmentPayments ordersFragmentPayments;
    SettelementsFragmentPayments settelementsFragmentPayments;
    ImageButton moreBtn;
     ImageButton back;
    TextView txTotalOfMonth;
    ProgressBar progress_Bar;
    private String d1;
    private String m1;
    private int mDay;
    private int mMonth;
    private int mYear;


    /**
     * Set to false when loadData's reply does not count as a success.
     */
    boolean isNextMonthDataFound = true;
    RelativeLayout totalPaymentsRv;


    ImageButton bankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadLanguage comes from ParentClass; it runs here before the layout is inflated, and
        // again in onPostResume.
        loadLanguage();
        setContentView(R.layout.activity_payments_dashboard);

        tabLayout = findViewById(R.id.tabLayout);
        back = findViewById(R.id.back);
        txTotalOfMonth = findViewById(R.id.txTotalOfMonth);
        progress_Bar = findViewById(R.id.progress_Bar);
        totalPaymentsRv = findViewById(R.id.totalPaymentsRv);
        totalPaymentsRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bankInfo = findViewById(R.id.bankInfo);
        moreBtn = findViewById(R.id.more);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        bankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens SeeBankDetails on top of this screen, and back returns here.
                Intent intent = new Intent(PaymentsDashboard.this, SeeBankDetails.class);
                startActivity(intent);
            }

        });


        viewPager = findViewById(R.id.viewPager);

        ordersFragmentPayments = new OrdersFragmentPayments();
        settelementsFragmentPayments = new SettelementsFragmentPayments();

        // The tab order is fixed: index 0 is received and 1 is settled. This matches the order of
        // the fragments passed to the adapter and the position checks in the public methods.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.received)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.setteled)));


        //initializing the pagerAdapter
        CatalogueViewPagerAdapter adapter = new CatalogueViewPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), ordersFragmentPayments, settelementsFragmentPayments);

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        // With the pager-to-tab listener and the tab-to-pager listener below, a swipe and a tab
        // tap each move the other control.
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


        // The 10 ms post runs the check after onCreate has returned. When offline, the spinner is
        // hidden, a toast is shown, and loadData is not called.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOnline()) {
                    loadData();
                } else {
                    progress_Bar.setVisibility(View.GONE);
                    Toast.makeText(PaymentsDashboard.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }, 10);


    }

    private void showDialog() {
        // Builds a cancelable dialog from payment_info_dialog. The window background is
        // transparent so that only the layout's own drawing shows, and the cancel button dismisses
        // the dialog.
        final Dialog dialog = new Dialog(PaymentsDashboard.this);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.payment_info_dialog);

        ImageButton cancel;
        cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    @Override
    protected void onPostResume() {
        // Applies the language again each time the activity comes back to the front, before the
        // superclass finishes resuming.
        loadLanguage();
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request on the shared queue that is tagged with this activity, such as
        // loadData's, so that no reply reaches these views after destruction.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    // loads the total paid balance
    private void loadData() {

        // Read once on the main thread and made final so that the anonymous request's getParams
        // can send it.
        final String number = NewOTPActivity.getPREF_PhoneNumber(PaymentsDashboard.this);

        Handler handler = new Handler();
        // The request is built and queued after a further 1500 ms, so it goes out about 1.5 s
        // after the connection check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/paid/",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Success is judged from the raw text before any parsing: a reply
                                // that holds the characters 200 anywhere takes this branch. Any
                                // other reply shows the no-payment message instead.
                                if (response.contains("200")) {

                                    progress_Bar.setVisibility(View.GONE);
                                    JSONObject jsonObject = null;

                                    try {
                                        // A reply that is not a JSON object returns here, after
                                        // the spinner is hidden, and the total text stays as it
                                        // was.
                                        jsonObject = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    String cost = null;
                                    try {

                                        cost = jsonObject.getString("total_balance");

                                        // The sign of the parsed balance picks the color: 1500.5
                                        // gives colorGreen, while 0 or -20 gives colorRed. A
                                        // missing key or a non-numeric value returns before any
                                        // text is set.
                                        double balance = Double.parseDouble(cost);
                                        if (balance > 0) {
                                            txTotalOfMonth.setTextColor(getResources().getColor(R.color.colorGreen));
                                        } else {
                                            txTotalOfMonth.setTextColor(getResources().getColor(R.color.colorRed));
                                        }

                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // Shows the string as received rather than the parsed double,
                                    // so "1500.50" appears as Rs.1500.50.
                                    txTotalOfMonth.setText("Rs." + cost);
                                    txTotalOfMonth.setVisibility(View.VISIBLE);

                                    Handler handler1 = new Handler();
                                    handler1.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 100);


                                } else {

                                    txTotalOfMonth.setText(R.string.noPaymentFoundOfThisMonth);
                                    txTotalOfMonth.setVisibility(View.VISIBLE);
                                    progress_Bar.setVisibility(View.GONE);
                                    isNextMonthDataFound = false;

                                }


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progress_Bar.setVisibility(View.GONE);
                        // The try keeps a failure in making the toast from escaping the listener.
                        try {
                            // The error path hides the spinner and shows a toast.
                            Toast.makeText(PaymentsDashboard.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }) {


                    @Override
                    protected Map<String, String> getParams() {

                        // Sent as form fields of the POST body: the stored phone number and a
                        // fixed filter of "4".
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("phone", number);
                        params.put("filter", "4");
                        return params;

                    }


                };


                // The app's one queue; the request is tagged so that onDestroy cancels it.
                RequestQueue requestQueue = MyApplication.getRequestQueue(PaymentsDashboard.this);
                stringRequest.setTag(PaymentsDashboard.this);
                // Caching is off, so each run asks the server again rather than reusing an earlier
                // reply.
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);
            }
        }, 1500);

    }

    /**
     * Tab 0 gets the received label and any other position gets the settled label, each followed
     * by the count; for example, position 1 with 7 gives the settled text plus " (7)". The
     * position must name an existing tab, because getTabAt gives null otherwise.
     */
    public void updateTabName(int position, int filter) {
        if (position == 0) {
            tabLayout.getTabAt(position).setText(getResources().getString(R.string.received) + " (" + filter + ")");
        } else {
            tabLayout.getTabAt(position).setText(getResources().getString(R.string.setteled) + " (" + filter + ")");

        }
    }

    /**
     * Passes the filter value to the getFilter method of the fragment chosen by position.
     */
    public void filter(int position, int filter) {
        if (position == 0) {
            ordersFragmentPayments.getFilter(filter);
        } else {
            settelementsFragmentPayments.getFilter(filter);
        }
    }


    /**
     * The list goes into a static field of the fragment class, not into the instance, so every
     * instance of that class shares it.
     */
    public void orderlist(int position, ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList) {
        if (position == 0) {
            OrdersFragmentPayments.paymentsOrdersModelArrayList = paymentsOrdersModelArrayList;
        } else {
            SettelementsFragmentPayments.paymentsOrdersModelArrayList = paymentsOrdersModelArrayList;
        }
    }

    /**
     * Passes the flag b to the showRv method of the fragment chosen by position.
     */
    public void showNoRv(int postion, boolean b) {


        if (postion == 0) {
            ordersFragmentPayments.showRv(b);
        } else {
            settelementsFragmentPayments.showRv(b);
        }
    }


}

/*
 * Shows the payment rows for the stored phone number, fetched from the server by date filter and
 * narrowed on the device by an order-id search. onCreate binds the views and gives each filter
 * button a handler. Each handler restyles the buttons, shows a shimmer placeholder and calls
 * loadSortedData with that button's filter code. Once the handlers are set, onCreate clicks the
 * this-month button, so the screen opens on that filter. loadSortedData posts the phone and the
 * code with Volley, clears and refills the shared paymentsOrdersModelArrayList from the response's
 * data array, and binds it to the RecyclerView. The search watcher filters that same list without
 * a new request, and tapping any row opens PaymentDetails with the row's fields as intent extras.
 */
package com.eldetec.digidukaan.payments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.PaymentsOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Shows the seller's payment history with date filters and a search by order id. */
public class PaymentsHistory extends ParentClass {
    //UI components declared globally
    ImageButton back, btnSearchCancel, bankInfo;
    /**
     * lifeTime, today, yesterday, thisMonth and lastMonth each send their own filter code to
     * loadSortedData. The selected button gets the orange background with white text, and every
     * other button, thisWeek included, is reset to the gray background with gray text.
     */
    Button btnEndDate, btnStartDate, lifeTime, today, yesterday, thisWeek, thisMonth, lastMonth;
    /**
     * This is reassigned whenever the list on screen changes source: the full list, search results
     * or a fresh load. loadData tests it for null to choose between creating an adapter and
     * notifying the current one, while loadSortedData builds a new one.
     */
    PaymentsOrdersAdapter paymentsOrdersAdapter;
    RecyclerView paymentsRcv;
    Spinner sp;
    /**
     * noOrderFoundRv is the empty-state view. Each filter handler hides it before a request is
     * sent, and the load, search and error paths show it when the list to display has no rows.
     */
    RelativeLayout threeRv, oneRv, twoRv, noOrderFoundRv, rvSpinner;
    TextView spText;
    int totalPage = 0;
    int currentPage = 1;
    /**
     * progressBar and progress_Bar are two separate views, and a load response hides both.
     */
    ProgressBar progressBar, progress_Bar;
    EditText edSearch;
    //variables declared globally
    ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList = new ArrayList<>();
    /**
     * A new list replaces this one on every keystroke. Search-result adapters look up the tapped
     * row here, so a position counts among the matches and not among all rows.
     */
    ArrayList<PaymentsOrdersModel> SearchPaymentsOrdersModelArrayList = new ArrayList<>();
    ArrayList<PaymentsOrdersModel> arrayListToday = new ArrayList<>();
    ArrayList<PaymentsOrdersModel> arrayListYesterday = new ArrayList<>();
    ArrayList<PaymentsOrdersModel> arrayListLastMonth = new ArrayList<>();
    ArrayList<PaymentsOrdersModel> arrayListThisMonth = new ArrayList<>();
    /**
     * This placeholder is shown while a filter request is in flight. Each filter handler starts
     * it, and the response or error callback stops or hides it.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    HorizontalScrollView horizontalScrollView;

    /**
     * Both load methods set this back to false when a successful response arrives.
     */
    boolean isLoading = false;
    /**
     * At most one of these flags is true at a time. Each date button sets its own flag and clears
     * the other three, and the lifetime button clears all four.
     */
    boolean isTodayClicked, isThisMonthClicked, isLastMonthClicked, isYesterDayClikced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadLanguage runs before setContentView, so whatever it sets up is in place when the
        // layout's views are created.
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_payments_history);

        // The views are looked up only after setContentView. Before the layout is set,
        // findViewById finds nothing to return.
        bankInfo = findViewById(R.id.bankInfo);
        progressBar = findViewById(R.id.progressBar);
        back = findViewById(R.id.back);
        btnEndDate = findViewById(R.id.btnEndDate);
        btnStartDate = findViewById(R.id.btnStartDate);
        paymentsRcv = findViewById(R.id.paymentsRcv);
        noOrderFoundRv = findViewById(R.id.noOrderFoundRv);
        progress_Bar = findViewById(R.id.progress_Bar);
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);

        //filter buttons
        lifeTime = findViewById(R.id.lifetime);
        today = findViewById(R.id.today);

        yesterday = findViewById(R.id.yesterday);
        thisWeek = findViewById(R.id.thisWeek);
        thisMonth = findViewById(R.id.thisMonth);
        lastMonth = findViewById(R.id.lastMonth);
        sp = findViewById(R.id.sp);
        btnSearchCancel = findViewById(R.id.cancel);
        edSearch = findViewById(R.id.search);
        LinearLayoutManager mLayoutManager;
        // This is a vertical list with setReverseLayout(false), so index 0 of the bound list is at
        // the top. Rows appear in the order the server's data array gave them.
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setReverseLayout(false);
        paymentsRcv.setLayoutManager(mLayoutManager);
        // This button sends filter code 1. Unlike the other filter buttons, it clears the search
        // after the request is queued rather than before. The response arrives later through a
        // callback, so the search box is still empty before the new rows are bound.
        lifeTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //close the keyboard, highlight the lifetime filter and load its data
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view has focus. A new View is then created
                // so hideSoftInputFromWindow has a view to take a window token from.
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(PaymentsHistory.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                // Any empty-state view left over from the last filter is hidden until the new
                // response decides whether to show it again.
                noOrderFoundRv.setVisibility(View.GONE);
                // All six filter buttons are restyled on every tap. That leaves exactly the tapped
                // button highlighted, whatever was selected before.
                lifeTime.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                lifeTime.setTextColor(Color.parseColor("#ffffff"));
                today.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                today.setTextColor(Color.parseColor("#808080"));
                yesterday.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                yesterday.setTextColor(Color.parseColor("#808080"));
                thisWeek.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisWeek.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));
                // Lifetime is not tracked by a flag, so selecting it clears all four date flags.
                isTodayClicked = false;
                isThisMonthClicked = false;
                isLastMonthClicked = false;
                isYesterDayClikced = false;
                //show the loading placeholder while data is fetched
                paymentsRcv.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                // loadSortedData only queues the request and returns. The rows arrive later in its
                // response listener.
                loadSortedData("1");
                // performClick runs the cancel handler at once. That empties the search box and
                // briefly rebinds the current rows until the new response replaces them.
                btnSearchCancel.performClick();

            }

        });
        // This button sends filter code 2 and sets isTodayClicked as the only true flag.
        today.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //clear the search and close the keyboard before loading the selected filter
                btnSearchCancel.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(PaymentsHistory.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                noOrderFoundRv.setVisibility(View.GONE);
                paymentsRcv.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                shimmerFrameLayout.startShimmer();
                isTodayClicked = true;
                isThisMonthClicked = false;
                isLastMonthClicked = false;
                isYesterDayClikced = false;
                lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lifeTime.setTextColor(Color.parseColor("#808080"));
                today.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                today.setTextColor(Color.parseColor("#ffffff"));
                yesterday.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                yesterday.setTextColor(Color.parseColor("#808080"));
                thisWeek.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisWeek.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));
                // The code "2" becomes the filter form field of the POST body built in
                // loadSortedData's getParams.
                loadSortedData("2");
            }
        });
        // This button sends filter code 3. Its steps match the today handler, with
        // isYesterDayClikced as the only true flag.
        yesterday.setOnClickListener(new View.OnClickListener() {
                                         //called when yesterday button is clicked
                                         @Override
                                         public void onClick(View view) {
                                             //clear the search and close the keyboard before loading the selected filter
                                             btnSearchCancel.performClick();
                                             noOrderFoundRv.setVisibility(View.GONE);
                                             InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                             View view1 = getCurrentFocus();
                                             if (view1 == null) {
                                                 view1 = new View(PaymentsHistory.this);
                                             }
                                             imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                                             paymentsRcv.setVisibility(View.GONE);
                                             shimmerFrameLayout.setVisibility(View.VISIBLE);
                                             shimmerFrameLayout.startShimmer();
                                             isYesterDayClikced = true;
                                             isTodayClicked = false;
                                             isThisMonthClicked = false;
                                             shimmerFrameLayout.startShimmer();
                                             isLastMonthClicked = false;
                                             lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                                             lifeTime.setTextColor(Color.parseColor("#808080"));
                                             today.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                                             today.setTextColor(Color.parseColor("#808080"));
                                             yesterday.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                                             yesterday.setTextColor(Color.parseColor("#ffffff"));
                                             thisWeek.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                                             thisWeek.setTextColor(Color.parseColor("#808080"));
                                             thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                                             thisMonth.setTextColor(Color.parseColor("#808080"));
                                             lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                                             lastMonth.setTextColor(Color.parseColor("#808080"));

                                             // The code "3" goes out as the filter form field. The
                                             // shimmer shown above stays until the response or
                                             // error callback handles it.
                                             loadSortedData("3");
                                         }
                                     }

        );
        // This button sends filter code 4. onCreate triggers this handler directly, so code 4 is
        // the filter the screen first loads with.
        thisMonth.setOnClickListener(new View.OnClickListener() {
            //filter for this month
            @Override
            public void onClick(View view) {
                //clear the search and close the keyboard before loading the selected filter
                btnSearchCancel.performClick();
                noOrderFoundRv.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(PaymentsHistory.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                isTodayClicked = false;
                // Only the this-month flag is set, so the four date flags again have a single true
                // value.
                isThisMonthClicked = true;
                isLastMonthClicked = false;
                isYesterDayClikced = false;

                paymentsRcv.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                shimmerFrameLayout.startShimmer();
                lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lifeTime.setTextColor(Color.parseColor("#808080"));
                today.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                today.setTextColor(Color.parseColor("#808080"));
                yesterday.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                yesterday.setTextColor(Color.parseColor("#808080"));
                thisWeek.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisWeek.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                thisMonth.setTextColor(Color.parseColor("#ffffff"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));
                // This also runs on first open, through thisMonth.performClick() in onCreate.
                loadSortedData("4");
            }
        });
        // This button sends filter code 5, with isLastMonthClicked as the only true flag.
        lastMonth.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                //filter for last month
                btnSearchCancel.performClick();
                paymentsRcv.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(PaymentsHistory.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                noOrderFoundRv.setVisibility(View.GONE);
                isTodayClicked = false;
                isThisMonthClicked = false;
                isLastMonthClicked = true;
                isYesterDayClikced = false;
                paymentsRcv.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                shimmerFrameLayout.startShimmer();
                lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lifeTime.setTextColor(Color.parseColor("#808080"));
                today.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                today.setTextColor(Color.parseColor("#808080"));
                yesterday.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                yesterday.setTextColor(Color.parseColor("#808080"));
                thisWeek.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisWeek.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                lastMonth.setTextColor(Color.parseColor("#ffffff"));
                // The code "5" goes out as the filter form field. The previous rows were already
                // hidden when paymentsRcv was set to GONE above.
                loadSortedData("5");
            }
        });

        //search by order id
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A fresh list on each call keeps matches from piling up across keystrokes. The
                // previous list stays with the adapter that held it until that adapter is
                // replaced.
                SearchPaymentsOrdersModelArrayList = new ArrayList<>();
                // Because of the trim, a box holding only spaces counts as empty and brings back
                // the full list.
                String text = (charSequence.toString().trim());
                if (text.length() > 0) {
                    for (int i = 0; i < paymentsOrdersModelArrayList.size(); i++) {
                        PaymentsOrdersModel dashboardOrdersModel = paymentsOrdersModelArrayList.get(i);
                        String s = dashboardOrdersModel.getOrder_id();
                        // String.contains is a case-sensitive substring test. For example, typing
                        // "12" matches order ids "A123" and "512", and typing "a1" does not match
                        // "A123".
                        if (s.contains(text)) {
                            SearchPaymentsOrdersModelArrayList.add(dashboardOrdersModel);
                        }
                    }
                    // When there are matches, an adapter over the result list replaces the one on
                    // screen, the cancel button appears and the empty-state view is hidden.
                    if (SearchPaymentsOrdersModelArrayList.size() > 0) {
                        // This adapter's details callback reads the tapped row from
                        // SearchPaymentsOrdersModelArrayList. Position 0 is therefore the first
                        // match, not the first loaded row.
                        paymentsOrdersAdapter = new PaymentsOrdersAdapter(PaymentsHistory.this, SearchPaymentsOrdersModelArrayList, 0, new ordersInterface() {
                            @Override
                            public void acceptOrder(String orderId) {

                            }

                            @Override
                            public void cancelOrder(int position) {

                            }

                            @Override
                            public void details(int position) {
                                Intent intent = new Intent(PaymentsHistory.this, PaymentDetails.class);
                                PaymentsOrdersModel dashboardOrdersModel = new PaymentsOrdersModel();
                                // The tapped row is read from the field at click time. That field
                                // holds the same list this adapter was given until the next
                                // keystroke replaces both.
                                dashboardOrdersModel = SearchPaymentsOrdersModelArrayList.get(position);
                                // Each extra copies one field of the tapped row under a fixed
                                // string key, and startActivity then opens PaymentDetails with
                                // them.
                                intent.putExtra("getAmount", dashboardOrdersModel.getAmount());
                                intent.putExtra("getOrder_id", dashboardOrdersModel.getOrder_id());
                                intent.putExtra("payment_gateway", dashboardOrdersModel.getPayment_gateway());
                                intent.putExtra("getDeliveryCharges", dashboardOrdersModel.getDeliveryCharges());
                                intent.putExtra("getPayment_fee_percentage", dashboardOrdersModel.getPayment_fee_percentage());
                                intent.putExtra("getPayment_settled_time", dashboardOrdersModel.getPayment_settled_time());
                                intent.putExtra("getStatus", dashboardOrdersModel.getStatus());
                                intent.putExtra("isPaid", dashboardOrdersModel.isCodPayed());
                                intent.putExtra("getTransaction_time", dashboardOrdersModel.getTransaction_time());
                                intent.putExtra("getTransaction_id", dashboardOrdersModel.getTransaction_id());
                                intent.putExtra("payment_transaction_time", dashboardOrdersModel.getPayment_transaction_time());
                                intent.putExtra("is_settled", dashboardOrdersModel.getIsSetteled());
                                intent.putExtra("extra_charges", dashboardOrdersModel.getExtraCharges());
                                intent.putExtra("final_amount", dashboardOrdersModel.getTotal_amount());
                                intent.putExtra("percentage_amount", dashboardOrdersModel.getPayment_gateway_fee());

                                startActivity(intent);
                            }

                        });
                        paymentsRcv.setAdapter(paymentsOrdersAdapter);

                        btnSearchCancel.setVisibility(View.VISIBLE);
                        noOrderFoundRv.setVisibility(View.GONE);

                    } else {
                        //no matching order found
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                        paymentsOrdersAdapter = new PaymentsOrdersAdapter(PaymentsHistory.this, SearchPaymentsOrdersModelArrayList, 0, new ordersInterface() {

                            @Override
                            public void acceptOrder(String orderId) {

                            }

                            @Override
                            public void cancelOrder(int position) {

                            }

                            @Override
                            public void details(int position) {
                                Intent intent = new Intent(PaymentsHistory.this, PaymentDetails.class);
                                PaymentsOrdersModel dashboardOrdersModel = new PaymentsOrdersModel();
                                dashboardOrdersModel = SearchPaymentsOrdersModelArrayList.get(position);
                                intent.putExtra("getAmount", dashboardOrdersModel.getAmount());
                                intent.putExtra("getOrder_id", dashboardOrdersModel.getOrder_id());
                                intent.putExtra("getDeliveryCharges", dashboardOrdersModel.getDeliveryCharges());
                                intent.putExtra("isPaid", dashboardOrdersModel.isCodPayed());
                                intent.putExtra("payment_gateway", dashboardOrdersModel.getPayment_gateway());
                                intent.putExtra("getPayment_fee_percentage", dashboardOrdersModel.getPayment_fee_percentage());
                                intent.putExtra("getPayment_settled_time", dashboardOrdersModel.getPayment_settled_time());
                                intent.putExtra("getStatus", dashboardOrdersModel.getStatus());
                                intent.putExtra("getTransaction_time", dashboardOrdersModel.getTransaction_time());
                                intent.putExtra("getTransaction_id", dashboardOrdersModel.getTransaction_id());
                                intent.putExtra("payment_transaction_time", dashboardOrdersModel.getPayment_transaction_time());
                                intent.putExtra("is_settled", dashboardOrdersModel.getIsSetteled());
                                intent.putExtra("extra_charges", dashboardOrdersModel.getExtraCharges());
                                intent.putExtra("percentage_amount", dashboardOrdersModel.getPayment_gateway_fee());

                                startActivity(intent);
                            }

                        });
                        paymentsRcv.setAdapter(paymentsOrdersAdapter);

                    }
                } else {
                    //empty search text shows the full list again
                    paymentsOrdersAdapter = new PaymentsOrdersAdapter(PaymentsHistory.this, paymentsOrdersModelArrayList, 0, new ordersInterface() {
                        @Override
                        public void cancelOrder(int position) {

                        }

                        @Override
                        public void details(int position) {
                            Intent intent = new Intent(PaymentsHistory.this, PaymentDetails.class);
                            PaymentsOrdersModel dashboardOrdersModel = new PaymentsOrdersModel();
                            dashboardOrdersModel = paymentsOrdersModelArrayList.get(position);
                            intent.putExtra("getAmount", dashboardOrdersModel.getAmount());
                            intent.putExtra("getOrder_id", dashboardOrdersModel.getOrder_id());
                            intent.putExtra("isPaid", dashboardOrdersModel.isCodPayed());
                            intent.putExtra("getDeliveryCharges", dashboardOrdersModel.getDeliveryCharges());
                            intent.putExtra("getPayment_fee_percentage", dashboardOrdersModel.getPayment_fee_percentage());
                            intent.putExtra("getPayment_settled_time", dashboardOrdersModel.getPayment_settled_time());
                            intent.putExtra("getStatus", dashboardOrdersModel.getStatus());
                            intent.putExtra("getTransaction_time", dashboardOrdersModel.getTransaction_time());
                            intent.putExtra("getTransaction_id", dashboardOrdersModel.getTransaction_id());
                            intent.putExtra("payment_transaction_time", dashboardOrdersModel.getPayment_transaction_time());
                            intent.putExtra("payment_gateway", dashboardOrdersModel.getPayment_gateway());
                            intent.putExtra("extra_charges", dashboardOrdersModel.getExtraCharges());
                            intent.putExtra("is_settled", dashboardOrdersModel.getIsSetteled());
                            intent.putExtra("percentage_amount", dashboardOrdersModel.getPayment_gateway_fee());
                            // This full-list callback also passes the collected delivery charges
                            // and the total amount parsed by loadSortedData.
                            intent.putExtra("collected_amount", dashboardOrdersModel.getCollected_delivery_charges());
                            intent.putExtra("final_amount", dashboardOrdersModel.getTotal_amount());

                            startActivity(intent);
                        }

                        @Override
                        public void acceptOrder(String orderId) {

                        }
                    });
                    paymentsRcv.setAdapter(paymentsOrdersAdapter);

                    // The empty-state view follows the full list's size, so clearing a search
                    // after an empty load keeps it visible.
                    if (paymentsOrdersModelArrayList.size() > 0) {
                        noOrderFoundRv.setVisibility(View.GONE);

                    } else {
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                    }

                    // With no search text there is nothing to cancel, so the button is hidden.
                    btnSearchCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Other handlers also run this through performClick to reset the search before loading a
        // filter.
        btnSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText(null) sends onTextChanged empty text, so the full list is already
                // rebound before the lines below run. The code below then binds another adapter
                // over the same list.
                edSearch.setText(null);
                btnSearchCancel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(PaymentsHistory.this);
                }
                // The keyboard is closed before clearFocus, which takes the cursor out of the
                // search box.
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                edSearch.clearFocus();
                // This adapter indexes into paymentsOrdersModelArrayList. It shows whatever that
                // list holds now, which may be an older filter's rows until a pending response
                // replaces them.
                paymentsOrdersAdapter = new PaymentsOrdersAdapter(PaymentsHistory.this, paymentsOrdersModelArrayList, 0, new ordersInterface() {
                    @Override
                    public void cancelOrder(int position) {

                    }

                    @Override
                    public void details(int position) {
                        Intent intent = new Intent(PaymentsHistory.this, PaymentDetails.class);
                        PaymentsOrdersModel dashboardOrdersModel = new PaymentsOrdersModel();
                        dashboardOrdersModel = paymentsOrdersModelArrayList.get(position);
                        intent.putExtra("getAmount", dashboardOrdersModel.getAmount());
                        intent.putExtra("payment_gateway", dashboardOrdersModel.getPayment_gateway());
                        intent.putExtra("getDeliveryCharges", dashboardOrdersModel.getDeliveryCharges());
                        intent.putExtra("isPaid", dashboardOrdersModel.isCodPayed());
                        intent.putExtra("getOrder_id", dashboardOrdersModel.getOrder_id());
                        intent.putExtra("getPayment_fee_percentage", dashboardOrdersModel.getPayment_fee_percentage());
                        intent.putExtra("getPayment_settled_time", dashboardOrdersModel.getPayment_settled_time());
                        intent.putExtra("getStatus", dashboardOrdersModel.getStatus());
                        intent.putExtra("getTransaction_time", dashboardOrdersModel.getTransaction_time());
                        intent.putExtra("getTransaction_id", dashboardOrdersModel.getTransaction_id());
                        intent.putExtra("payment_transaction_time", dashboardOrdersModel.getPayment_transaction_time());
                        intent.putExtra("extra_charges", dashboardOrdersModel.getExtraCharges());
                        intent.putExtra("is_settled", dashboardOrdersModel.getIsSetteled());
                        intent.putExtra("percentage_amount", dashboardOrdersModel.getPayment_gateway_fee());
                        intent.putExtra("collected_amount", dashboardOrdersModel.getCollected_delivery_charges());
                        intent.putExtra("final_amount", dashboardOrdersModel.getTotal_amount());

                        startActivity(intent);
                    }

                    @Override
                    public void acceptOrder(String orderId) {

                    }
                });
                paymentsRcv.setAdapter(paymentsOrdersAdapter);

            }
        });
        spText = findViewById(R.id.txSpinnerText);
        rvSpinner = findViewById(R.id.spRv);
        // Back closes this screen and returns to the previous activity on the stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The bank info button opens BankDetails with no extras.
        bankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentsHistory.this, BankDetails.class);
                startActivity(intent);
            }
        });
        // This runs only after every listener is attached, because performClick calls the
        // this-month handler directly. That handler sends filter code 4, so the screen opens on
        // this month's rows.
        thisMonth.performClick();
        horizontalScrollView = findViewById(R.id.Hsv);
        // The scroll is posted with a 100 ms delay so it runs after layout. Before layout,
        // getWidth() returns 0 and the scroll would not move.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // smoothScrollTo with an x equal to the view's own width moves the filter row
                // toward its right end. A larger x is clamped to the furthest position the content
                // allows.
                horizontalScrollView.smoothScrollTo(horizontalScrollView.getWidth(), 0);
            }
        }, 100);
    }

    /**
     * This always requests page "1" with filter "4". Rows are appended to
     * paymentsOrdersModelArrayList without clearing it first, so anything already in the list
     * stays in front of the new rows.
     */
    private void loadData() {//for loading data
        if (isOnline()) {

            // The phone number comes from NewOTPActivity.getPREF_PhoneNumber and is captured by
            // the getParams override below.
            String phone = NewOTPActivity.getPREF_PhoneNumber(this);
            // Volley delivers onResponse and onErrorResponse on the main thread, so these
            // callbacks change views directly.
            StringRequest loadRequest = new StringRequest(Request.Method.POST, " https://shop-backend.example/api/orders/filter_order", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A response counts as success whenever the raw body contains the text 200
                    // anywhere. Any other body hides both progress bars and shows the empty-state
                    // view.
                    if (response.contains("200")) {
                        progress_Bar.setVisibility(View.GONE);
                        isLoading = false;
                        try {
                            JSONObject jsonObject = null;
                            // If the body is not valid JSON, jsonObject stays null. getJSONArray
                            // then throws a NullPointerException, which the outer catch only logs.
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = jsonObject.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A row missing any key read with getString throws a JSONException,
                            // and that row is skipped. Rows added earlier stay in the list.
                            for (int i = 0; jsonArray.length() > i; i++) {
                                try {
                                    JSONObject object = null;
                                    object = jsonArray.getJSONObject(i);
                                    PaymentsOrdersModel payments = new PaymentsOrdersModel();
                                    payments.setAmount(object.getString("amount"));
                                    payments.setOrder_id(object.getString("order_id"));
                                    payments.setStatus(object.getString("status"));
                                    payments.setExtraCharges(object.getString("extra_charges"));
                                    // The cash-on-delivery flag is false for an empty string or
                                    // the text "null" and true for any other value. For example,
                                    // "40" gives true and "null" gives false.
                                    String collectedDeliveryCharges = object.getString("collect_delivery_charges");
                                    if (collectedDeliveryCharges != null) {
                                        if (collectedDeliveryCharges.length() > 0) {
                                            if (!collectedDeliveryCharges.equals("null")) {
                                                payments.setCodPayed(true);
                                            } else {
                                                payments.setCodPayed(false);
                                            }
                                        } else {
                                            payments.setCodPayed(false);
                                        }
                                    } else {
                                        payments.setCodPayed(false);
                                    }

                                    payments.setDeliveryCharges(object.getString("delivery_charges"));
                                    payments.setPayment_gateway(object.getString("payment_gateway"));
                                    payments.setPayment_settled_time(object.getString("payment_settled_time"));
                                    payments.setPayment_fee_percentage(object.getString("payment_fee_percentage"));
                                    payments.setPayment_transaction_time(object.getString("payment_transaction_time"));
                                    payments.setTransaction_id(object.getString("transaction_id"));
                                    payments.setTransaction_time(object.getString("transaction_time"));
                                    // A row reaches the list only after all its fields were read,
                                    // so a row that fails partway is never added.
                                    paymentsOrdersModelArrayList.add(payments);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter is created on the first load only. Later calls just call
                            // notifyDataSetChanged on the adapter already set.
                            if (paymentsOrdersAdapter == null) {
                                paymentsOrdersAdapter = new PaymentsOrdersAdapter(PaymentsHistory.this, paymentsOrdersModelArrayList, 0, new ordersInterface() {

                                    @Override
                                    public void acceptOrder(String orderId) {

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }

                                    @Override
                                    public void details(int position) {
                                        Intent intent = new Intent(PaymentsHistory.this, PaymentDetails.class);
                                        PaymentsOrdersModel dashboardOrdersModel = new PaymentsOrdersModel();
                                        // The tapped row is looked up in the shared list at click
                                        // time, so the details shown reflect the list as it is
                                        // when tapped.
                                        dashboardOrdersModel = paymentsOrdersModelArrayList.get(position);
                                        intent.putExtra("getAmount", dashboardOrdersModel.getAmount());
                                        intent.putExtra("getDeliveryCharges", dashboardOrdersModel.getDeliveryCharges());
                                        intent.putExtra("getOrder_id", dashboardOrdersModel.getOrder_id());
                                        intent.putExtra("getPayment_fee_percentage", dashboardOrdersModel.getPayment_fee_percentage());
                                        intent.putExtra("getPayment_settled_time", dashboardOrdersModel.getPayment_settled_time());
                                        intent.putExtra("getStatus", dashboardOrdersModel.getStatus());
                                        intent.putExtra("isPaid", dashboardOrdersModel.isCodPayed());
                                        intent.putExtra("getTransaction_time", dashboardOrdersModel.getTransaction_time());
                                        intent.putExtra("getTransaction_id", dashboardOrdersModel.getTransaction_id());
                                        intent.putExtra("payment_transaction_time", dashboardOrdersModel.getPayment_transaction_time());
                                        intent.putExtra("payment_gateway", dashboardOrdersModel.getPayment_gateway());
                                        intent.putExtra("is_settled", dashboardOrdersModel.getIsSetteled());
                                        intent.putExtra("extra_charges", dashboardOrdersModel.getExtraCharges());
                                        intent.putExtra("percentage_amount", dashboardOrdersModel.getPayment_gateway_fee());

                                        startActivity(intent);
                                    }
                                });
                                paymentsRcv.setAdapter(paymentsOrdersAdapter);
                                progressBar.setVisibility(View.GONE);

                                // After binding, the empty-state view shows only when no row was
                                // parsed.
                                if (paymentsOrdersModelArrayList.size() > 0) {
                                    noOrderFoundRv.setVisibility(View.GONE);

                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                }

                            } else {
                                progressBar.setVisibility(View.GONE);
                                // The existing adapter is told the data changed so it redraws from
                                // its list.
                                paymentsOrdersAdapter.notifyDataSetChanged();
                                if (paymentsOrdersModelArrayList.size() > 0) {
                                    noOrderFoundRv.setVisibility(View.GONE);

                                } else {
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success body hides both progress bars and shows the empty state
                        // without touching the list.
                        progressBar.setVisibility(View.GONE);
                        progress_Bar.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The Volley error message is shown in a toast, and no progress view is
                        // changed on this path.
                        Toast.makeText(PaymentsHistory.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("page", "1");
                    params.put("filter", "4");

                    return params;
                }
            };
            // A new request queue is created for each call. setShouldCache(false) keeps Volley
            // from storing the response, so every call goes to the server.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            loadRequest.setShouldCache(false);
            requestQueue.add(loadRequest);
        } else {
            // When isOnline() is false, no request is made and only this toast appears.
            Toast.makeText(PaymentsHistory.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This replaces the shared list with the rows for one filter code and rebinds the
     * RecyclerView. The buttons send 1 for lifetime, 2 for today, 3 for yesterday, 4 for this
     * month and 5 for last month. The method returns at once, and all view changes happen in the
     * callbacks.
     */
    private void loadSortedData(String filter) {
        if (isOnline()) {
            String phone = NewOTPActivity.getPREF_PhoneNumber(this);
            StringRequest loadRequest = new StringRequest(Request.Method.POST, " https://shop-backend.example/api/orders/filter_order", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // As in loadData, any body containing the text 200 counts as success.
                    // Otherwise the list and shimmer are hidden and the empty-state view is shown.
                    if (response.contains("200")) {
                        // Clearing first drops the previous filter's rows. Notifying the existing
                        // adapter at once keeps it from pointing at positions that no longer exist
                        // while parsing runs.
                        paymentsOrdersModelArrayList.clear();
                        // Before any rows were listed there is no adapter to tell.
                        if (paymentsOrdersAdapter != null) {
                            paymentsOrdersAdapter.notifyDataSetChanged();
                        }
                        progress_Bar.setVisibility(View.GONE);
                        isLoading = false;
                        try {
                            JSONObject jsonObject = null;
                            try {
                                // If parsing fails, jsonObject stays null and the getJSONArray
                                // call below throws. The outer catch then stops the shimmer and
                                // shows the empty-state view.
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = jsonObject.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An empty data array shows the empty-state view and stops the
                            // shimmer. The list stays hidden, since the filter handler already set
                            // it to GONE.
                            if (jsonArray.length() == 0) {
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            } else {
                                // Each element becomes one PaymentsOrdersModel. A row that fails
                                // is skipped, and the loop goes on with the next index.
                                for (int i = 0; jsonArray.length() > i; i++) {

                                    try {
                                        JSONObject object = null;
                                        object = jsonArray.getJSONObject(i);
                                        PaymentsOrdersModel payments = new PaymentsOrdersModel();
                                        payments.setAmount(object.getString("amount"));
                                        payments.setOrder_id(object.getString("order_id"));
                                        payments.setStatus(object.getString("status"));
                                        // The same raw value drives the cash-on-delivery flag
                                        // below and is stored again as the collected delivery
                                        // charges.
                                        String collectedDeliveryCharges = object.getString("collected_delivery_charges");

                                        payments.setExtraCharges(object.getString("extra_charges"));
                                        // The flag is true unless the value is empty or the text
                                        // "null". For example, "25" gives true and "" gives false.
                                        if (collectedDeliveryCharges != null) {
                                            if (collectedDeliveryCharges.length() > 0) {
                                                if (!collectedDeliveryCharges.equals("null")) {
                                                    payments.setCodPayed(true);
                                                } else {
                                                    payments.setCodPayed(false);
                                                }
                                            } else {
                                                payments.setCodPayed(false);
                                            }
                                        } else {
                                            payments.setCodPayed(false);
                                        }
                                        payments.setDeliveryCharges(object.getString("delivery_charges"));
                                        payments.setPayment_gateway_fee(object.getString("payment_gateway_fee"));
                                        // A missing is_settled key counts as not settled. The
                                        // boolean is kept as the text "true" or "false", which is
                                        // then passed on as the is_settled extra.
                                        if (object.has("is_settled")){
                                            boolean ss = object.getBoolean("is_settled");
                                            if (ss) {
                                                payments.setIsSetteled("true");
                                            }else {
                                                payments.setIsSetteled("false");
                                            }
                                        }else {
                                            payments.setIsSetteled("false");
                                        }
                                        payments.setCollected_delivery_charges(object.getString("collected_delivery_charges"));

                                        payments.setPayment_gateway(object.getString("payment_gateway"));
                                        payments.setPayment_settled_time(object.getString("payment_settled_time"));
                                        payments.setPayment_fee_percentage(object.getString("payment_fee_percentage"));
                                        payments.setPayment_transaction_time(object.getString("payment_transaction_time"));
                                        payments.setTransaction_id(object.getString("transaction_id"));
                                        payments.setTransaction_time(object.getString("transaction_time"));
                                        payments.setTotal_amount(object.getString("total_amount"));
                                        // The row is added only after every field has been read,
                                        // so a row that throws on a later key never reaches the
                                        // list.
                                        paymentsOrdersModelArrayList.add(payments);
                                        paymentsRcv.setVisibility(View.VISIBLE);
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        // A new adapter is built and bound after each added row,
                                        // so after row n the screen holds the first n rows. With
                                        // three rows, three adapters are created, and the last one
                                        // lists all three.
                                        paymentsOrdersAdapter = new PaymentsOrdersAdapter(PaymentsHistory.this, paymentsOrdersModelArrayList, 0, new ordersInterface() {
                                            @Override
                                            public void cancelOrder(int position) {

                                            }

                                            @Override
                                            public void details(int position) {
                                                Intent intent = new Intent(PaymentsHistory.this, PaymentDetails.class);
                                                PaymentsOrdersModel dashboardOrdersModel = new PaymentsOrdersModel();
                                                // The tapped position indexes
                                                // paymentsOrdersModelArrayList at click time, which
                                                // matches this adapter's rows until the next filter
                                                // load clears the list.
                                                dashboardOrdersModel = paymentsOrdersModelArrayList.get(position);
                                                intent.putExtra("getAmount", dashboardOrdersModel.getAmount());
                                                intent.putExtra("getDeliveryCharges", dashboardOrdersModel.getDeliveryCharges());
                                                intent.putExtra("getOrder_id", dashboardOrdersModel.getOrder_id());
                                                intent.putExtra("getPayment_fee_percentage", dashboardOrdersModel.getPayment_fee_percentage());
                                                intent.putExtra("getPayment_settled_time", dashboardOrdersModel.getPayment_settled_time());
                                                intent.putExtra("getStatus", dashboardOrdersModel.getStatus());
                                                intent.putExtra("isPaid", dashboardOrdersModel.isCodPayed());
                                                intent.putExtra("getTransaction_time", dashboardOrdersModel.getTransaction_time());
                                                intent.putExtra("getTransaction_id", dashboardOrdersModel.getTransaction_id());
                                                intent.putExtra("percentage_amount", dashboardOrdersModel.getPayment_gateway_fee());

                                                intent.putExtra("payment_transaction_time", dashboardOrdersModel.getPayment_transaction_time());
                                                intent.putExtra("payment_gateway", dashboardOrdersModel.getPayment_gateway());
                                                intent.putExtra("collected_amount", dashboardOrdersModel.getCollected_delivery_charges());
                                                intent.putExtra("final_amount", dashboardOrdersModel.getTotal_amount());
                                                intent.putExtra("is_settled", dashboardOrdersModel.getIsSetteled());
                                                intent.putExtra("extra_charges", dashboardOrdersModel.getExtraCharges());
                                                intent.putExtra("percentage_amount", dashboardOrdersModel.getPayment_gateway_fee());

                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String orderId) {

                                            }
                                        });
                                        paymentsRcv.setAdapter(paymentsOrdersAdapter);
                                        paymentsRcv.setVisibility(View.VISIBLE);
                                        // The shimmer stops as soon as the first row parses. Later
                                        // rows only rebind the list.
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);

                                        progressBar.setVisibility(View.GONE);

                                        // This check runs after a row was just added, so on this
                                        // path the empty-state view is hidden.
                                        if (paymentsOrdersModelArrayList.size() > 0) {
                                            noOrderFoundRv.setVisibility(View.GONE);

                                        } else {
                                            progressBar.setVisibility(View.GONE);
                                            noOrderFoundRv.setVisibility(View.VISIBLE);
                                        }

                                    } catch (JSONException e) {
                                        // A row that fails to parse is skipped, and a toast shows
                                        // the parse error. Later rows are still parsed, so one bad
                                        // row can raise several toasts.
                                        e.printStackTrace();
                                        Toast.makeText(PaymentsHistory.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any other failure, such as a null object from bad JSON, stops the
                            // shimmer and shows the empty-state view.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            noOrderFoundRv.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On a body without the success text, the list and shimmer are hidden and
                        // the empty-state view is shown. The cleared rows are not restored.
                        paymentsRcv.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // On a network or server error the shimmer is hidden and the Volley
                        // message is shown. The list stays hidden as the filter handler left it.
                        shimmerFrameLayout.setVisibility(View.GONE);
                        Toast.makeText(PaymentsHistory.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Only the phone and the filter code are sent as form fields, with no page
                    // field.
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("filter", filter);
                    return params;
                }
            };
            // The queue comes from MyApplication.getRequestQueue instead of a new queue per call.
            // setShouldCache(false) keeps Volley from storing the response, so each filter tap
            // reaches the server.
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            loadRequest.setShouldCache(false);
            requestQueue.add(loadRequest);
        } else {
            // With no connection, no request is sent. The shimmer started by the filter handler is
            // not stopped on this path.
            Toast.makeText(PaymentsHistory.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Shows a list of settled payment orders with totals, narrowed to all time, this month, last month
 * or a custom start and end date. onCreateView binds the views, computes the month bounds and
 * calls loadData, which posts the phone number to the settled-orders endpoint. The this-month and
 * last-month buttons and the date pickers instead go through loadDateWiseData to loadtopData,
 * which posts status_key 2 with startDate and endDate to the filtered-orders endpoint. Both
 * response handlers parse the same JSON shape into PaymentsOrdersModel rows in the static list,
 * fill the summary labels, update tab 1 of the host PaymentsDashboard and build a new adapter
 * whose row click opens PaymentDetails. Requests are tagged with the fragment so that onDestroy
 * can cancel them.
 */
package com.eldetec.digidukaan.payments.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.PaymentsOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.payments.PaymentDetails;
import com.eldetec.digidukaan.payments.PaymentsDashboard;
import com.eldetec.digidukaan.payments.bottomsheet.DurationBottomSheet;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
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

/**
 * The host activity must be a PaymentsDashboard, because the response handlers cast mActivity to
 * update tab 1. It must also be a ParentClass, because the date pickers cast it to format the
 * chosen date for display.
 */
public class SettelementsFragmentPayments extends Fragment{
    /**
     * The list is static, so every instance shares it and it outlives the view. Each load clears
     * it and then assigns a fresh list. The row click handler reads from whatever list this field
     * holds at the moment of the click.
     */
    public static ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList=new ArrayList<>();
    PaymentsOrdersAdapter paymentsOrdersAdapter;
    RecyclerView recyclerView;
    ProgressBar progress_bar_top;
    /**
     * isLoading, currentPage and totalPage are reset in onCreateView. isLoading is set back to
     * false and totalPage is set from total_pages on each successful response, while the requests
     * themselves always ask for page 1.
     */
    boolean isLoading = false;
    int currentPage = 1;
    RelativeLayout rv1;
    int totalPage;
    ProgressBar pb;
    ImageButton cancel;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * noOrderFoundRv is the empty-result panel. tp holds the summary; loadtopData hides it while a
     * filtered request is pending, and the handlers show it again.
     */
    RelativeLayout noOrderFoundRv,tp,spRv;
    /**
     * txDateStart and txDateEnd show picked dates as "dd MMM yy" or placeholder strings. tvNet
     * shows the payable amount with any minus sign removed.
     */
    TextView txDateStart,txDateEnd,txSpinnerText, tvNet;
    ArrayList<PaymentsOrdersModel> filteredDatalist=new ArrayList<>();
    EditText search;
    Button thisMonth,lastMonth,lifeTime;
    /**
     * repoName shows total_count, repogot shows the formatted paid amount and repoggave shows the
     * formatted payable amount. counts keeps the raw total_count text from the last response.
     */
    TextView repoName; TextView repogot; TextView repoggave ;String counts;ProgressBar progressBar;
    /**
     * TotalCod and ExtraCharges first hold the raw paid and payable strings, then are overwritten
     * with their "Rs." formatted text. The four month-bound strings are computed once in
     * onCreateView as "yyyy-MM-dd".
     */
    String TotalCod;String ExtraCharges,thisMonthFirstDate,thisMonthLastDate,lastMonthFirstDate,lastMonthLastDate;
    /**
     * Seed the date picker with the current start or end date, or with today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Two-digit day text built in onDateSet by either picker, for example 5 becomes "05".
     */
    private String d1;
    /**
     * Holds "All", "this" or "last" as set by getFilter. It is passed to DurationBottomSheet each
     * time the sheet opens.
     */
    String filter="All";

    /**
     * These flags record which preset button ran last. Each preset handler sets its own flag and
     * clears the rest, and the lifetime handler clears all four.
     */
    boolean isThisMonthClicked,isLastMonthClicked,isTodayClicked,isYesterDayClikced;
    /**
     * Two-digit month text built in onDateSet after the zero-based month is shifted by one, for
     * example index 2 becomes "03".
     */
    private String m1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach and cleared in onDetach. Network callbacks can arrive after detach, so many
     * paths test it for null before using it as a Context or casting it.
     */
    private Activity mActivity;
    /**
     * Copied from the arguments bundle in onCreate.
     */
    private String mParam1;
    private String mParam2;
    private SharedPreferences sharedPref;
    Button today,yesterday,thisWeek;
    /**
     * Each holds "yyyy-MM-dd" text, or an empty string for no bound. loadtopData sends both as
     * form fields, and the pickers parse them back to set their limits.
     */
    public  String startDate="";
    public  String endDate="";

    public SettelementsFragmentPayments() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of this fragment.
     */
    public static SettelementsFragmentPayments newInstance(String param1, String param2) {
        SettelementsFragmentPayments fragment = new SettelementsFragmentPayments();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is null when the fragment is built with the plain constructor
        // instead of newInstance, so the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }



    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host activity so that callbacks and helpers can reach it until onDetach
        // clears the field.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, mActivity-guarded branches in late network callbacks skip their UI updates
        // and casts.
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll(this) matches the tag that loadData and loadtopData put on each request.
        // Fragments get onDestroy before onDetach, so mActivity is still set for the queue lookup
        // here.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Applies the stored language before inflation, so strings resolved while inflating the
        // layout already use that locale.
        loadLanguage();

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_orders_payments, container, false);
        noOrderFoundRv=view.findViewById(R.id.noOrderFoundRv);
        progressBar=view.findViewById(R.id.progress_bar);
        progress_bar_top=view.findViewById(R.id.progress_bar_top);
        recyclerView=view.findViewById(R.id.rcv);
        repoName=view.findViewById(R.id.repoName);
        repoggave=view.findViewById(R.id.repoggave);
        txSpinnerText=view.findViewById(R.id.txSpinnerText);
        repogot=view.findViewById(R.id.repoggot);
        txDateStart=view.findViewById(R.id.tvStart);
        txDateEnd=view.findViewById(R.id.tvEnd);
        lifeTime=view.findViewById(R.id.lifetime);
        search=view.findViewById(R.id.search);
        cancel=view.findViewById(R.id.cancel);
        // Clearing the text fires the TextWatcher with an empty string, which removes the adapter
        // filter. The handler then hides the soft keyboard; when nothing has focus, a new View
        // supplies the window token.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText(null);
                cancel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = mActivity.getCurrentFocus();
                if (v == null) {
                    v = new View(mActivity);
                }
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            }
        });

        // Each keystroke reruns the adapter's filter with the whole current text, not only the
        // changed part.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                final String text = charSequence.toString();
                // Non-empty text filters the adapter. Clearing the field, by hand or with the
                // cancel button, hides the cancel button and restores the full list.
                if ((text != null && text.length() > 0)) {
                    cancel.setVisibility(View.VISIBLE);

                } else {
                    cancel.setVisibility(View.GONE);

                }
                // searchfunc ignores the text while no adapter exists yet, which is the case
                // before the first successful response.
                searchfunc(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        spRv=view.findViewById(R.id.spRv);
        thisMonth=view.findViewById(R.id.thisMonth);
        lastMonth=view.findViewById(R.id.lastMonth);
        pb=view.findViewById(R.id.pb);
        tvNet=view.findViewById(R.id.tvBalance);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        tp=view.findViewById(R.id.tp);
        // The shimmer starts at once because loadData is called at the end of this method, and it
        // runs until a response or error handler stops it.
        shimmerFrameLayout.startShimmer();
        LinearLayout linearLayoutEnd,getLinearLayoutStart;
        linearLayoutEnd=view.findViewById(R.id.linearEnd);
        getLinearLayoutStart=view.findViewById(R.id.linearStart);
        // Opens the duration sheet with the current filter string. getChildFragmentManager ties
        // the sheet's lifetime to this fragment.
        spRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DurationBottomSheet bottomSheetDialog = new DurationBottomSheet(mActivity,filter,1,0);
                bottomSheetDialog.show(getChildFragmentManager(), "DurationBottomSheet");
            }
        });

        // Month bounds are computed once, when the view is created, as "yyyy-MM-dd" strings in
        // Locale.US, so the digits stay Latin whatever loadLanguage() set.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Adding zero months leaves the calendar on the current month. Setting day 1 and then the
        // actual maximum gives its first and last days; for a 30-day month, that is the 1st and
        // the 30th.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        thisMonthFirstDate=dateFormat.format(calendar.getTime());
        // getActualMaximum follows the real month length, so February yields 28 or 29 depending on
        // the year.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        thisMonthLastDate=dateFormat.format(calendar.getTime());

        Calendar calendar1 = Calendar.getInstance();
        // Stepping back one month rolls January back to December of the prior year. Day 1 is set
        // afterwards, so any clamping of a 31st by the add has no effect on the result.
        calendar1.add(Calendar.MONTH, -1);
        calendar1.set(Calendar.DATE, 1);
        lastMonthFirstDate=dateFormat.format(calendar1.getTime());
        calendar1.set(Calendar.DATE, calendar1.getActualMaximum(Calendar.DATE));
        lastMonthLastDate=dateFormat.format(calendar1.getTime());
        // Tapping the end-date area opens the end picker, whose earliest allowed day is the
        // current start date.
        linearLayoutEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseEndDate();

            }
        });

        // Tapping the start-date area opens the start picker, whose latest allowed day is the
        // current end date, or today.
        getLinearLayoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseDateStart();

            }
        });

        LinearLayoutManager linearManager
                = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearManager);
        // This opens PaymentDetails with no extras, unlike a row click, which passes the row's
        // fields.
        rv1=view.findViewById(R.id.rv1);rv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, PaymentDetails.class);
                startActivity(intent);
            }
        });
        // Paging state is reset each time the view is created; isLoading stays true until a
        // successful response clears it.
        currentPage=1;
        totalPage=1;
        isLoading=true;
        // Lifetime clears both dates and restyles the three buttons. It then calls loadData, which
        // uses the unfiltered settled-orders endpoint instead of a date range.
        lifeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noOrderFoundRv.setVisibility(View.GONE);
                lifeTime.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                lifeTime.setTextColor(Color.parseColor("#ffffff"));
                startDate="";
                endDate="";
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));
                isTodayClicked=false;
                isThisMonthClicked=false;
                isLastMonthClicked=false;
                isYesterDayClikced=false;
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                loadData();
            }
        });

        // This month hides the keyboard, sets the dates to the bounds computed above and passes
        // true to loadDateWiseData. The true keeps loadtopData from resetting the button colors
        // just applied here.
        thisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shimmerFrameLayout.startShimmer();
                noOrderFoundRv.setVisibility(View.GONE);
                if(mActivity!=null){
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = mActivity.getCurrentFocus();
                    if (v == null) {
                        v = new View(mActivity);
                    }
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);}
                startDate="";
                endDate="";
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));

                isTodayClicked=false;
                isThisMonthClicked=true;
                isLastMonthClicked=false;
                isYesterDayClikced=false;
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                shimmerFrameLayout.startShimmer();
                lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lifeTime.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                thisMonth.setTextColor(Color.parseColor("#ffffff"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));
                startDate=thisMonthFirstDate;
                endDate=thisMonthLastDate;
                loadDateWiseData(true);
            }
        });
        // Last month works like this month but uses the previous month's bounds. It does not hide
        // the keyboard.
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDate="";
                endDate="";
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));

                noOrderFoundRv.setVisibility(View.GONE);
                isTodayClicked=false;
                isThisMonthClicked=false;
                isLastMonthClicked=true;
                isYesterDayClikced=false;
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                shimmerFrameLayout.startShimmer();
                lifeTime.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lifeTime.setTextColor(Color.parseColor("#808080"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                lastMonth.setTextColor(Color.parseColor("#ffffff"));
                // The shimmer is hidden here, but loadtopData makes it visible again after
                // repainting the current adapter.
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                startDate=lastMonthFirstDate;
                endDate=lastMonthLastDate;
                loadDateWiseData(true);
            }
        });


        // Initial load of the unfiltered list when the view is created.
        loadData();

        return view;
    }
    /**
     * Delegates to the adapter's Filter. A new adapter built by a later load starts from its full
     * list, whatever text the search box still holds.
     */
    private void searchfunc(String text) {
        if (paymentsOrdersAdapter != null) {
            paymentsOrdersAdapter.getFilter().filter(text);
        }
    }


    /**
     * Empties the shared list and detaches the adapter, so the list goes blank at once. Then, if
     * the fragment is attached and online, it posts the request.
     */
    public void loadData(){
       // clear() empties the list object the previous adapter still holds. The new list is the one
       // this response fills.
       paymentsOrdersModelArrayList.clear();
       paymentsOrdersModelArrayList=new ArrayList<>();
        recyclerView.setAdapter(null);

        if(mActivity!=null){
        // When offline, only the top progress bar is hidden and a toast is shown; the shimmer is
        // left as it was.
        if (isOnline()) {
            // The phone number saved by NewOTPActivity identifies the shop to the server.
            String pref_primary_number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Volley sends the map from getParams below as the POST form body. The listener runs
            // on the main thread, so it may touch views directly.
            StringRequest request = new StringRequest(Request.Method.POST, " https://shop-api.example/api/orders/settled", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Success is decided by whether the body text contains "200" anywhere. Any
                        // other body leads to the zeroed summary in the else branch.
                        if (response.contains("200")) {
                            isLoading = false;
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("data");
                            // total_pages must be digit text for parseInt. A NumberFormatException
                            // is not a JSONException, so the catch at the end of this handler does
                            // not receive it.
                            totalPage = Integer.parseInt(object.getString("total_pages"));
                            counts = object.getString("total_count");
                            TotalCod = object.getString("paid");
                            ExtraCharges = object.getString("payable");
                            String payable=null;
                            try {
                                payable = object.getString("payable");
                                double res=Double.parseDouble(payable);
                                if(res<0){
                                    // getResources on a detached fragment throws, so the color is
                                    // set only while mActivity is present.
                                    if (mActivity != null) {
                                        tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                    }
                                }else{
                                    if (mActivity != null) {
                                        tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The minus sign is stripped before formatting, so a payable of
                            // "-1500.5" shows as "Rs.1,500.5"; the sign is not shown.
                            String unsignedPayable=payable;
                            if(payable.contains("-")){ unsignedPayable=payable.replace("-","");}
                            // The Locale.US formatter keeps comma grouping and Latin digits
                            // whatever default locale setLocale installed. It keeps up to three
                            // fraction digits, so 1234.5678 becomes "1,234.568".
                            tvNet.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(unsignedPayable))+"");
                            tvNet.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            // Paid is formatted the same way; for example, "25000" becomes
                            // "Rs.25,000".
                            double formattedDouble3 = Double.parseDouble(TotalCod);
                            TotalCod = "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(formattedDouble3);
                            double formattedDouble = Double.parseDouble(ExtraCharges);
                            ExtraCharges = "Rs."+NumberFormat.getNumberInstance(Locale.US).format(formattedDouble);
                            repoggave.setText(ExtraCharges);
                            repogot.setText(TotalCod);
                            // The count sets tab 1's number on the dashboard and the count label.
                            // parseInt requires total_count to be digit text.
                            if (mActivity != null && counts != null) {
                                PaymentsDashboard pendingOrdersDashboard = (PaymentsDashboard) mActivity;
                                pendingOrdersDashboard.updateTabName(1, Integer.parseInt(counts));
                                repoName.setText(counts);
                            }
                            // Each element of data becomes one model. getString throws on a
                            // missing key, so one incomplete row ends the loop in the catch, with
                            // earlier rows added to the list but no new adapter set.
                            int length = jsonArray.length();
                            int i = 0;

                            while (length > i) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();
                                paymentsOrdersModel.setPayment_gateway(jsonObject.getString("payment_gateway"));
                                paymentsOrdersModel.setAmount(jsonObject.getString("amount"));
                                paymentsOrdersModel.setPayable(jsonObject.getString("payable_amount"));
                                paymentsOrdersModel.setCollected_delivery_charges(jsonObject.getString("collected_delivery_charges"));

                                // Balance, its color and paid are read only when balance is
                                // present. The balance value is cast to Integer before it is
                                // turned into text.
                                if (jsonObject.has("balance")) {
                                    paymentsOrdersModel.setBalance(String.valueOf((Integer) jsonObject.get("balance")));
                                    paymentsOrdersModel.setColor(jsonObject.getString("balance_color"));
                                    paymentsOrdersModel.setPaid(jsonObject.getString("paid"));
                                    paymentsOrdersModel.setAmount(jsonObject.getString("amount"));
                                    paymentsOrdersModel.setColor((String) jsonObject.get("balance_color"));
                                }

                                paymentsOrdersModel.setPayable(jsonObject.getString("payable_amount"));
                                // is_settled is kept as the text "true" or "false", and a missing
                                // key counts as "false".
                                if (jsonObject.has("is_settled")) {

                                    Boolean isSe =jsonObject.getBoolean("is_settled");
                                    if(isSe){
                                        paymentsOrdersModel.setIsSetteled("true");
                                    }else{
                                        paymentsOrdersModel.setIsSetteled("false");

                                    }
                                } else {
                                    paymentsOrdersModel.setIsSetteled("false");
                                }

                                // getString returns the text "null" for a JSON null. The check
                                // therefore treats a JSON null like an empty value, and only real
                                // content marks the row as COD paid.
                                String co_ch = jsonObject.getString("collected_delivery_charges");

                                if (co_ch != null && co_ch.length() > 0 && !co_ch.equals("null")) {
                                    paymentsOrdersModel.setCodPayed(true);
                                } else {
                                    paymentsOrdersModel.setCodPayed(false);
                                }
                                // The names cross over: the model's total amount comes from
                                // "amount", and its final amount comes from "total_amount".
                                paymentsOrdersModel.setTotal_amount(jsonObject.getString("amount"));
                                paymentsOrdersModel.setFinalAmount(jsonObject.getString("total_amount"));
                                paymentsOrdersModel.setPayment_gateway_fee(jsonObject.getString("payment_gateway_fee"));
                                paymentsOrdersModel.setOrder_id(jsonObject.getString("order_id"));
                                paymentsOrdersModel.setStatus(jsonObject.getString("status"));
                                paymentsOrdersModel.setExtraCharges(jsonObject.getString("extra_charges"));
                                paymentsOrdersModel.setPayment_settled_time(jsonObject.getString("payment_settled_time"));
                                paymentsOrdersModel.setPayment_fee_percentage(jsonObject.getString("payment_fee_percentage"));
                                paymentsOrdersModel.setPayment_transaction_time(jsonObject.getString("payment_transaction_time"));
                                paymentsOrdersModel.setTransaction_id(jsonObject.getString("transaction_id"));
                                paymentsOrdersModel.setTransaction_time(jsonObject.getString("transaction_time"));
                                paymentsOrdersModel.setDeliveryCharges(jsonObject.getString("delivery_charges"));
                                paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                i++;
                            }
                            // Row clicks call details with the adapter position. acceptOrder and
                            // cancelOrder are left empty on this screen.
                            paymentsOrdersAdapter = new PaymentsOrdersAdapter(mActivity, paymentsOrdersModelArrayList, 1, new ordersInterface() {
                                @Override
                                public void details(int position) {
                                    Intent intent = new Intent(mActivity, PaymentDetails.class);
                                    PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();
                                    // The row is looked up in the static field at click time, not
                                    // in the list given to the adapter.
                                    paymentsOrdersModel = paymentsOrdersModelArrayList.get(position);
                                    intent.putExtra("getDeliveryCharges", paymentsOrdersModel.getDeliveryCharges());
                                    intent.putExtra("getAmount", paymentsOrdersModel.getTotal_amount());
                                    intent.putExtra("payment_gateway", paymentsOrdersModel.getPayment_gateway());
                                    intent.putExtra("getOrder_id", paymentsOrdersModel.getOrder_id());
                                    intent.putExtra("getPayment_fee_percentage", paymentsOrdersModel.getPayment_fee_percentage());
                                    intent.putExtra("getPayment_settled_time", paymentsOrdersModel.getPayment_settled_time());
                                    intent.putExtra("getStatus", paymentsOrdersModel.getStatus());
                                    intent.putExtra("isPaid", paymentsOrdersModel.isCodPayed());
                                    intent.putExtra("getTransaction_time", paymentsOrdersModel.getTransaction_time());
                                    intent.putExtra("getTransaction_id", paymentsOrdersModel.getTransaction_id());
                                    intent.putExtra("payment_transaction_time", paymentsOrdersModel.getPayment_transaction_time());
                                    intent.putExtra("collected_amount", paymentsOrdersModel.getCollected_delivery_charges());
                                    // final_amount and receiveable both carry the payable amount.
                                    // The extra keys differ from the getter names, so
                                    // PaymentDetails must read these exact keys.
                                    intent.putExtra("final_amount", paymentsOrdersModel.getPayable());
                                    intent.putExtra("percentage_amount", paymentsOrdersModel.getPayment_gateway_fee());
                                    intent.putExtra("is_settled", paymentsOrdersModel.getIsSetteled());
                                    intent.putExtra("extra_charges", paymentsOrdersModel.getExtraCharges());
                                    intent.putExtra("received", paymentsOrdersModel.getPaid());
                                    intent.putExtra("receiveable", paymentsOrdersModel.getPayable());
                                    intent.putExtra("balanceT", paymentsOrdersModel.getBalance());
                                    intent.putExtra("bColor", paymentsOrdersModel.getColor());
                                    startActivity(intent);

                                }

                                @Override
                                public void acceptOrder(String id) {

                                }

                                @Override
                                public void cancelOrder(int position) {

                                }
                            });
                            recyclerView.setAdapter(paymentsOrdersAdapter);
                            progress_bar_top.setVisibility(View.GONE);
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            tp.setVisibility(View.VISIBLE);
                            // An empty data array shows the no-order panel and overwrites the
                            // formatted summary with zeros.
                            if (paymentsOrdersModelArrayList.size() == 0) {
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                repoggave.setText("0");
                                repogot.setText("0");
                                repoName.setText("0");
                                tvNet.setText("0");
                                progress_bar_top.setVisibility(View.GONE);

                            }


                        } else {
                            // A non-success body stops the shimmer, sets the tab count to 0 and,
                            // only while attached, zeroes the summary in black.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            tp.setVisibility(View.VISIBLE);
                            if(mActivity!=null){
                            PaymentsDashboard pendingOrdersDashboard = (PaymentsDashboard) mActivity;
                            pendingOrdersDashboard.updateTabName(1, 0);
                            noOrderFoundRv.setVisibility(View.VISIBLE);
                            progress_bar_top.setVisibility(View.GONE);

                            pb.setVisibility(View.GONE);
                            repoggave.setText("0");
                            repogot.setText("0");
                            repoName.setText("0");
                            tvNet.setText("Rs.0");
                            tvNet.setTextColor(Color.parseColor("#000000"));
                            tvNet.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch(JSONException e) {
                        // A JSON parse error is only logged and shown as a toast. The shimmer and
                        // summary keep whatever state they had when parsing stopped.
                        e.printStackTrace();
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                // A network or server error stops the shimmer. The toast sits in a try because
                // mActivity may already be null by the time the error arrives.
                public void onErrorResponse(VolleyError error) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    try{
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();}
                    catch(Exception e){e.printStackTrace();}
                }
            }) {
                // Only the phone and a fixed page "1" are sent, so this request carries no date
                // range.
                protected Map<String, String> getParams() {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("phone", pref_primary_number);
                    hashMap.put("page", "1");
                    return hashMap;}};
            // Requests share one RequestQueue. With caching off, every load goes to the
            // network.
            RequestQueue newRequestQueue = MyApplication.getRequestQueue(mActivity);
            request.setShouldCache(false);
            // Tagging with the fragment lets onDestroy cancel everything this fragment queued.
            request.setTag(SettelementsFragmentPayments.this);
            newRequestQueue.add(request);
        }else {progress_bar_top.setVisibility(View.GONE);Toast.makeText(mActivity, "Please Connect to Internet", Toast.LENGTH_LONG).show();}}
    }
    /**
     * Returns false when detached, because there is no context to get ConnectivityManager from.
     * getActiveNetworkInfo returns null when no network is active.
     */
    protected boolean isOnline() {
        if (mActivity!=null ) {
            ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * getInstance prepares the preference helper before the static getValue call. A missing
     * language key yields "", which setLocale treats as English.
     */
    private void loadLanguage() {

        if (mActivity != null) {
            SharedPreferenceClass.getInstance(mActivity);
            String value = SharedPreferenceClass.getValue("language", "");
            setLocale(value);
        }

    }


    /**
     * The checks run in order, so a value containing both "roman" and "ur" selects en-PK. Only a
     * value without "roman" that contains "ur" reaches the Urdu branch.
     */
    private void setLocale(String value) {
        if(value.contains("roman")){
            Locale locale = new Locale("en", "PK");
            // Locale.setDefault is process-wide. It also changes every formatter that uses
            // Locale.getDefault().
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updates the fragment's Resources so that later getString calls resolve in the chosen
            // language.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else if(value.contains("ur")){
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else if(value.contains("sd")){
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        }else{
            // Any value that matches none of the checks, including the empty default, falls back
            // to plain English.
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

    }

    /**
     * The picker opens on the current start date when it parses, otherwise on today. A parse
     * failure is only logged and falls back to today.
     */
    private void chooseDateStart() {
        Calendar calendar = Calendar.getInstance();
        Date d=null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                d = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                calendar.setTime(d);
            }
        }

        // Calendar.MONTH is zero-based, which is the form the DatePickerDialog constructor
        // expects.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's parts are zero-padded into "yyyy-MM-dd". For example, zero-based
                // month 2 and day 5 give "-03-05", which matches the format used by the month
                // bounds and the parsers here.
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10) {
                    m1 = String.valueOf(monthOfYear);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(monthOfYear);
                }
                String mDate = year + "-" + m1 + "-" + d1;
                startDate = mDate;
                // The cast requires the host to be a ParentClass. The stored value stays
                // "yyyy-MM-dd", and only the label shows "dd MMM yy".
                String mDate1 = ((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", mDate);
                txDateStart.setText(mDate1);
                // A reload happens only once both ends are set. Passing false makes loadtopData
                // gray out both month buttons, since a custom range is now active.
                if(startDate!=null && startDate.length()>0 && endDate!=null && endDate.length()>0){
                    loadDateWiseData(false);}
            }
        }, mYear, mMonth, mDay);
        // This local Date is declared after the listener above, so the listener's d1 still refers
        // to the String field.
        Date d1=null;

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                d1 = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null) {
                // The start picker cannot go past the chosen end date.
                dialog.getDatePicker().setMaxDate(d1.getTime());
            }
        }
        // Remove empties the start date and restores its placeholder label.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                startDate = "";
                txDateStart.setText(getString(R.string.start));
                // startDate was emptied just above, so this test fails and removing a date
                // triggers no reload; the list keeps its last results.
                if(startDate!=null && startDate.length()>0 && endDate!=null && endDate.length()>0){
                    loadDateWiseData(false);}

            }
        });
        dialog.getDatePicker().setMinDate(1167591600000L);
        // This sets the upper limit again: the end date when one parsed, otherwise the current
        // time, so a start date can never be in the future.
        dialog.getDatePicker().setMaxDate(d1 != null ? d1.getTime() : System.currentTimeMillis());
        dialog.setMessage(getString(R.string.start));
        dialog.show();
    }


    /**
     * Mirrors chooseDateStart for the end date. The lower limit comes from the start date, and the
     * upper limit is always the current time.
     */
    private void chooseEndDate() {
        Calendar calendar = Calendar.getInstance();
        Date d=null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                d = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                calendar.setTime(d);
            }
        }

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);

                    d1 = "0" + d1;

                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10) {
                    m1 = String.valueOf(monthOfYear);
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf(monthOfYear);
                }
                String mDate = year + "-" + m1 + "-" + d1;
                endDate = mDate;
                String mDate1 = ((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", mDate);
                txDateEnd.setText(mDate1);
                if(startDate!=null && startDate.length()>0 && endDate!=null && endDate.length()>0){
                    loadDateWiseData(false);}
            }
        }, mYear, mMonth, mDay);
        // As in chooseDateStart, this local Date is declared after the listener, so the listener's
        // d1 is the String field.
        Date d1=null;

        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                d1 = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null) {

                // The end picker cannot go earlier than the chosen start date.
                dialog.getDatePicker().setMinDate(d1.getTime());
            }
        }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Clearing the end date leaves the range open. The check below fails, so nothing
                // is reloaded.
                endDate = "";
                txDateEnd.setText(getString(R.string.end));
                if(startDate!=null && startDate.length()>0 && endDate!=null && endDate.length()>0){
                    loadDateWiseData(false);}
            }
        });

        // Future end dates cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setMessage(getString(R.string.end));
        dialog.show();
    }


    /**
     * Passes the flag through to loadtopData. true comes from the month preset buttons, and false
     * from the date pickers.
     */
    public void loadDateWiseData(boolean istm) {
        if (istm) {
            loadtopData(true);
        } else {
            loadtopData(false);
        }
    }

    /**
     * Repaints the current adapter and summary state, then clears the shared list, shows the
     * shimmer and posts the date-filtered request. When the call does not come from a preset
     * button, both month buttons end up gray and the lifetime button is left as it was.
     */
    private void loadtopData(boolean fromTopButton) {
        shimmerFrameLayout.startShimmer();
        if (!fromTopButton) {
            if (mActivity != null) {
                // The second pair of calls overrides the first, so this month finishes gray like
                // last month.
                thisMonth.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                thisMonth.setTextColor(Color.parseColor("#ffffff"));
                thisMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                thisMonth.setTextColor(Color.parseColor("#808080"));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                lastMonth.setTextColor(Color.parseColor("#808080"));


            }
        }
        // Reattaches the existing adapter and shows the empty panel if the list is already empty,
        // before the list is swapped below.
        recyclerView.setAdapter(paymentsOrdersAdapter);
        progress_bar_top.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        tp.setVisibility(View.VISIBLE);
        if (paymentsOrdersModelArrayList.size() == 0) {
            noOrderFoundRv.setVisibility(View.VISIBLE);
            repoggave.setText("0");
            repogot.setText("0");
            repoName.setText("0");
            progress_bar_top.setVisibility(View.GONE);
            tvNet.setText("0");
        }
        // clear() empties the list the current adapter holds, so the visible rows go away. The
        // response then fills the new list.
        paymentsOrdersModelArrayList.clear();
        paymentsOrdersModelArrayList = new ArrayList<>();
        recyclerView.setVisibility(View.VISIBLE);
        // The shimmer covers the list and the summary is hidden until a handler below restores it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        tp.setVisibility(View.GONE);
        if(mActivity!=null){
            if (isOnline()) {
                String pref_primary_number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                StringRequest request = new StringRequest(Request.Method.POST, " https://shop-api.example/api/orders/getFilteredOrder", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Same body check and parsing as in loadData, except that this success
                            // path also hides the empty panel before checking for zero rows.
                            if (response.contains("200")) {
                                isLoading = false;
                                JSONObject object = new JSONObject(response);
                                JSONArray jsonArray = object.getJSONArray("data");
                                totalPage = Integer.parseInt(object.getString("total_pages"));
                                counts = object.getString("total_count");
                                TotalCod = object.getString("paid");
                                ExtraCharges = object.getString("payable");
                                String payable=null;
                                try {
                                    payable = object.getString("payable");
                                    double res=Double.parseDouble(payable);
                                    tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                    // getResources needs an attached fragment, so this second
                                    // color call is guarded by mActivity.
                                    if (mActivity != null && !(res < 0)) {
                                        tvNet.setTextColor(getResources().getColor(R.color.colorGreen));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String unsignedPayable=payable;
                                if(payable.contains("-")){ unsignedPayable=payable.replace("-","");}
                                tvNet.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(unsignedPayable))+"");
                                tvNet.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                                double formattedDouble3 = Double.parseDouble(TotalCod);
                                TotalCod = "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(formattedDouble3);
                                double formattedDouble = Double.parseDouble(ExtraCharges);
                                ExtraCharges = "Rs."+NumberFormat.getNumberInstance(Locale.US).format(formattedDouble);
                                repoggave.setText(ExtraCharges);
                                repogot.setText(TotalCod);
                                if (mActivity != null && counts != null) {
                                    PaymentsDashboard pendingOrdersDashboard = (PaymentsDashboard) mActivity;
                                    pendingOrdersDashboard.updateTabName(1, Integer.parseInt(counts));
                                    repoName.setText(counts);
                                }
                                int length = jsonArray.length();
                                int i = 0;

                                while (length > i) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();
                                    paymentsOrdersModel.setPayment_gateway(jsonObject.getString("payment_gateway"));
                                    paymentsOrdersModel.setAmount(jsonObject.getString("amount"));
                                    paymentsOrdersModel.setPayable(jsonObject.getString("payable_amount"));
                                    paymentsOrdersModel.setCollected_delivery_charges(jsonObject.getString("collected_delivery_charges"));

                                    // When balance is present, its color and paid are copied.
                                    // Unlike loadData, amount is not set again here.
                                    if (jsonObject.has("balance")) {
                                        paymentsOrdersModel.setBalance(String.valueOf((Integer) jsonObject.get("balance")));
                                        paymentsOrdersModel.setColor(jsonObject.getString("balance_color"));
                                        paymentsOrdersModel.setPaid(jsonObject.getString("paid"));
                                        paymentsOrdersModel.setColor((String) jsonObject.get("balance_color"));
                                    }

                                    paymentsOrdersModel.setPayable(jsonObject.getString("payable_amount"));
                                    if (jsonObject.has("is_settled")) {
                                        Boolean isSe =jsonObject.getBoolean("is_settled");
                                        if(isSe){
                                            paymentsOrdersModel.setIsSetteled("true");
                                        }else{
                                            paymentsOrdersModel.setIsSetteled("false");

                                        }
                                    } else {
                                        paymentsOrdersModel.setIsSetteled("false");
                                    }
                                    String co_ch = jsonObject.getString("collected_delivery_charges");
                                    if (co_ch != null && co_ch.length() > 0 && !co_ch.equals("null")) {
                                        paymentsOrdersModel.setCodPayed(true);
                                    } else {
                                        paymentsOrdersModel.setCodPayed(false);
                                    }
                                    paymentsOrdersModel.setTotal_amount(jsonObject.getString("amount"));
                                    paymentsOrdersModel.setFinalAmount(jsonObject.getString("total_amount"));
                                    paymentsOrdersModel.setPayment_gateway_fee(jsonObject.getString("payment_gateway_fee"));
                                    paymentsOrdersModel.setOrder_id(jsonObject.getString("order_id"));
                                    paymentsOrdersModel.setStatus(jsonObject.getString("status"));
                                    paymentsOrdersModel.setExtraCharges(jsonObject.getString("extra_charges"));
                                    paymentsOrdersModel.setPayment_settled_time(jsonObject.getString("payment_settled_time"));
                                    paymentsOrdersModel.setPayment_fee_percentage(jsonObject.getString("payment_fee_percentage"));
                                    paymentsOrdersModel.setPayment_transaction_time(jsonObject.getString("payment_transaction_time"));
                                    paymentsOrdersModel.setTransaction_id(jsonObject.getString("transaction_id"));
                                    paymentsOrdersModel.setTransaction_time(jsonObject.getString("transaction_time"));
                                    paymentsOrdersModel.setDeliveryCharges(jsonObject.getString("delivery_charges"));
                                    paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                    i++;
                                }
                                paymentsOrdersAdapter = new PaymentsOrdersAdapter(mActivity, paymentsOrdersModelArrayList, 1, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        Intent intent = new Intent(mActivity, PaymentDetails.class);
                                        PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();
                                        paymentsOrdersModel = paymentsOrdersModelArrayList.get(position);
                                        intent.putExtra("getDeliveryCharges", paymentsOrdersModel.getDeliveryCharges());
                                        intent.putExtra("getAmount", paymentsOrdersModel.getTotal_amount());
                                        intent.putExtra("payment_gateway", paymentsOrdersModel.getPayment_gateway());
                                        intent.putExtra("getOrder_id", paymentsOrdersModel.getOrder_id());
                                        intent.putExtra("getPayment_fee_percentage", paymentsOrdersModel.getPayment_fee_percentage());
                                        intent.putExtra("getPayment_settled_time", paymentsOrdersModel.getPayment_settled_time());
                                        intent.putExtra("getStatus", paymentsOrdersModel.getStatus());
                                        intent.putExtra("isPaid", paymentsOrdersModel.isCodPayed());
                                        intent.putExtra("getTransaction_time", paymentsOrdersModel.getTransaction_time());
                                        intent.putExtra("getTransaction_id", paymentsOrdersModel.getTransaction_id());
                                        intent.putExtra("payment_transaction_time", paymentsOrdersModel.getPayment_transaction_time());
                                        intent.putExtra("collected_amount", paymentsOrdersModel.getCollected_delivery_charges());
                                        intent.putExtra("final_amount", paymentsOrdersModel.getPayable());
                                        intent.putExtra("percentage_amount", paymentsOrdersModel.getPayment_gateway_fee());
                                        intent.putExtra("is_settled", paymentsOrdersModel.getIsSetteled());
                                        intent.putExtra("extra_charges", paymentsOrdersModel.getExtraCharges());
                                        intent.putExtra("received", paymentsOrdersModel.getPaid());
                                        intent.putExtra("receiveable", paymentsOrdersModel.getPayable());
                                        intent.putExtra("balanceT", paymentsOrdersModel.getBalance());
                                        intent.putExtra("bColor", paymentsOrdersModel.getColor());
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void acceptOrder(String id) {

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                });
                                recyclerView.setAdapter(paymentsOrdersAdapter);
                                progress_bar_top.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                tp.setVisibility(View.VISIBLE);
                                // Hides any empty panel left by an earlier load. It is shown again
                                // just below if this response had no rows.
                                noOrderFoundRv.setVisibility(View.GONE);
                                if (paymentsOrdersModelArrayList.size() == 0) {
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                    repoggave.setText("0");
                                    repogot.setText("0");
                                    repoName.setText("0");
                                    tvNet.setText("0");
                                }
                            } else {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                tp.setVisibility(View.VISIBLE);
                                // The tab count is reset only while attached, because the cast
                                // needs a live host activity.
                                if (mActivity != null) {
                                    PaymentsDashboard pendingOrdersDashboard = (PaymentsDashboard) mActivity;
                                    pendingOrdersDashboard.updateTabName(1, 0);
                                }
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                repoggave.setText("0");
                                repogot.setText("0");
                                repoName.setText("0");
                                tvNet.setText("0");
                                progress_bar_top.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }}, new Response.ErrorListener() {
                    // Unlike loadData's error handler, this one also shows the summary container
                    // again.
                    public void onErrorResponse(VolleyError error) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        tp.setVisibility(View.VISIBLE);
                        try{
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();}
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }) {
                    // status_key is sent as the fixed text "2" together with both dates. Every
                    // caller in this file sets both dates before this request is built.
                    protected Map<String, String> getParams() {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("phone", pref_primary_number);
                        hashMap.put("status_key", "2");
                        hashMap.put("start_date", startDate);
                        hashMap.put("end_date", endDate);
                        return hashMap;
                    }
                };
                RequestQueue newRequestQueue = MyApplication.getRequestQueue(mActivity);
                request.setShouldCache(false);
                request.setTag(SettelementsFragmentPayments.this);
                newRequestQueue.add(request);
            } else {
                progress_bar_top.setVisibility(View.GONE);
                Toast.makeText(mActivity, "Please Connect to Internet", Toast.LENGTH_LONG).show();
            }}

    }

    /**
     * Key 0 selects lifetime, key 1 this month, and any other key last month. performClick runs
     * that button's handler at once, so the load starts before the spinner label changes.
     */
    public void getFilter(int key){
        if(mActivity!=null){
            if(key==0){
                filter="All";
                lifeTime.performClick();
                txSpinnerText.setText(getResources().getString(R.string.All));}
            else if(key==1){
                filter="this";
                thisMonth.performClick();
                txSpinnerText.setText(getResources().getString(R.string.Thismonth));}else {
                filter="last";
                lastMonth.performClick();
                txSpinnerText.setText(getResources().getString(R.string.lastMonth));}}
        // After the click, the date labels are reset to their placeholders, even though the preset
        // handlers already did so.
        if(mActivity!=null){
            txDateStart.setText(getResources().getString(R.string.start_date));
            txDateEnd.setText(getResources().getString(R.string.end_date));}

    }
    /**
     * Lets other code show or hide the empty-result panel directly.
     */
    public void showRv(boolean cond){
        if(cond){
            noOrderFoundRv.setVisibility(View.VISIBLE);
        }else{
            noOrderFoundRv.setVisibility(View.GONE);

        }
    }
private void loadSortedData(String selectedItem) {



}
}

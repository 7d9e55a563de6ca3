/*
 * Shows a paged list of shipper advice history for the phone number from NewOTPActivity, limited
 * to the range held in startDate and endDate as yyyy-MM-dd strings. onCreateView sets the range
 * from a fixed start to today and calls loadData. loadData replaces arrayList and builds a new
 * ChequeOrdersAdapter. When the list is scrolled to its bottom, the scroll listener calls
 * loadDataPagination, which appends to that same arrayList and notifies the adapter. The two date
 * pickers rewrite one end of the range and reload from page zero through loadDateWiseData.
 * currentPage, lastPage and isLoading are shared by both loaders and the scroll listener, so
 * paging depends on values left by an earlier response.
 */
package com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ShipperAdviceHistoryResposne;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShipperAdviceHistoryFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Page index sent with each request. It starts at 0 and is overwritten by the page number each
     * response reports. The scroll listener adds one before a pagination request, and a failed or
     * unsuccessful pagination request takes that one back.
     */
    int currentPage = 0;
    /**
     * Last page number reported by the server. The scroll listener only asks for more pages when
     * this is above 1 and currentPage is still below it.
     */
    int lastPage = 0;
    ProgressBar pb;
    ProgressBar pbBottom;
    RecyclerView rcv;
    RelativeLayout rv;
    ChequeOrdersAdapter chequeOrdersAdapter;
    TextView search;
    ImageButton back, cancel;
    Activity mActivity;
    /**
     * Set once the user has picked a start or an end date in the dialogs. A pick in either picker
     * reloads only when the other flag is also true. The remove buttons reload without checking or
     * clearing these flags.
     */
    boolean isStartAdded, isEndAdded;
    TextView txDateStart;
    TextView txDateEnd;
    /**
     * Range sent with every request. onCreateView replaces both initial values before the first
     * load runs.
     */
    String startDate = "2000-01-01";
    String endDate = "2025-01-01";
    /**
     * Date the next picker opens on, taken from the current bound or, failing that, today.
     * Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Zero-padded parts built in onDateSet, so that, for example, the fifth day of March gives
     * month "03" and day "05".
     */
    private String month;
    private String day;
    /**
     * Guards against overlapping page requests. It is set just before loadDataPagination and
     * cleared when that request finishes.
     */
    boolean isLoading = false;
    /**
     * Rows shown by the adapter. loadData swaps in a new list and hands it to a new adapter.
     * loadDataPagination appends to that same list, and the adapter shows the new rows after
     * notifyDataSetChanged.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    private SharedPreferences sharedPref;

    // Required empty public constructor
    public ShipperAdviceHistoryFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of this fragment.
     */
    public static ShipperAdviceHistoryFragment newInstance(String param1,String param2) {
        // Parameters travel in the arguments bundle so that onCreate can read them back, including
        // when the fragment is recreated.
        ShipperAdviceHistoryFragment fragment = new ShipperAdviceHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance or given a bundle;
        // otherwise both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_shipper_advice_history, container, false);
        pb = v.findViewById(R.id.pb);
        pbBottom = v.findViewById(R.id.pbBottom);
        rv = v.findViewById(R.id.rv);
        rcv = v.findViewById(R.id.rcv);
        // mActivity is already set here because onAttach runs before onCreateView. loadData
        // replaces this layout manager with a new one each time it builds an adapter.
        LinearLayoutManager lm = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(lm);

        back = v.findViewById(R.id.ibBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancel = v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself, closes the keyboard and clears the search text. Clearing the text
                // fires onTextChanged with an empty string, which resets the adapter filter.
                cancel.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                search.setText("");
            }
        });
        search = v.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped while no adapter exists. Text typed before the first load
                // finishes is not applied when the adapter is later built.
                if (chequeOrdersAdapter != null) {
                    if (s != null && s.toString().length() > 0) {
                        cancel.setVisibility(View.VISIBLE);
                        chequeOrdersAdapter.getFilter().filter(s);
                    } else {
                        // Empty text is still passed to the filter rather than skipped, so a
                        // cleared search goes back through the adapter's filter.
                        chequeOrdersAdapter.getFilter().filter("");
                        cancel.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayout LL_Date_Start = v.findViewById(R.id.linearStart);
        LinearLayout LL_Date_End = v.findViewById(R.id.linearEnd);
        LL_Date_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
        LL_Date_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });
        txDateStart = v.findViewById(R.id.tvStart);
        txDateEnd = v.findViewById(R.id.tvEnd);
        Date date = new Date();
        SimpleDateFormat iso8601Format = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        String isoDate = iso8601Format.format(date.getTime());
        Calendar lastDayCalendar = Calendar.getInstance();
        lastDayCalendar.add(Calendar.MONTH, 0);
        lastDayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        String isoDate1 = iso8601Format.format(lastDayCalendar.getTime());
        // chooseDateStart compares startDate against this exact string to tell that the user has
        // not picked a start yet.
        startDate = "2022-01-1";
        Date currentDate = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII whatever the device locale is, which matches the
        // yyyy-MM-dd parsing done by the pickers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDate = simpleDateFormat.format(currentDate);
        // Runs on every view creation with currentPage at 0, so a recreated view starts again from
        // the first page.
        loadData();
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returning false while dy is positive means the user
                // scrolled down and reached the end of the list.
                if (!recyclerView.canScrollVertically(1)
                        && dy > 0) {
                    // Bottom of the RecyclerView is reached
                    if (lastPage > 1) {
                        Handler handler = new Handler();
                        // The check runs 500 ms later on the main thread, so it sees isLoading and
                        // the page numbers left by any response that arrived in the meantime.
                        // Repeated scroll events at the bottom each post a runnable, and isLoading
                        // lets only the first of them start a request.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // For example, if the last response reported currentPage 1 and
                                // lastPage 3, this asks for page 2. Once currentPage reaches 3, no
                                // more requests are made.
                                if (!isLoading && currentPage != lastPage
                                        && currentPage < lastPage) {
                                    isLoading = true;
                                    currentPage = currentPage + 1;
                                    pbBottom.setVisibility(View.VISIBLE);
                                    loadDataPagination();
                                }
                            }
                        }, 500);

                    }
                } else if (!recyclerView.canScrollVertically(-1)) {
                    // Top of the RecyclerView is reached. Do nothing for now
                }
            }
        });
        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mActivity is the context used for the pickers, the requests, the adapter and the
        // intents.
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }


    /**
     * Opens a picker for the start date. It opens on the chosen start, or on today while startDate
     * still holds the value set in onCreateView, and it cannot go past endDate.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();
        String shownStart = this.startDate;
        // Treats the initial value from onCreateView as no choice yet, so the picker opens on
        // today instead of that fixed date.
        if (startDate == null || startDate.equals("2022-01-1")) {
            shownStart = null;
        }
        if (shownStart != null && !shownStart.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDate2 = null;
            try {
                // If parsing fails, the stack trace is printed and the calendar keeps today.
                startDate2 = sdf.parse(shownStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate2 != null) {
                c.setTime(startDate2);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Pads single-digit days, so a dayOfMonth of 7 becomes "07".
                        if (dayOfMonth < 10) {
                            day = String.valueOf(dayOfMonth);
                            day = "0" + day;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        // The picker's month is zero-based. Adding one gives the calendar month,
                        // so 0 becomes "01" and 11 becomes "12".
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            month = String.valueOf(monthOfYear);
                            month = "0" + month;
                        } else {
                            month = String.valueOf(monthOfYear);
                        }
                        startDate = year + "-" + month + "-" + day;
                        // The label is built by ParentClass.dateFormat_month_eng, converting
                        // yyyy-MM-dd to dd MMM yy, so the host activity has to be a ParentClass.
                        txDateStart.setText(((ParentClass)mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartAdded = true;

                        // A start pick alone does not reload. The list changes only once an end
                        // date has also been picked in this fragment.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0
                                && isEndAdded) {
                            loadDateWiseData(false);
                        }
                    }
                }, mYear, mMonth, mDay);
        Date endDate2 = null;
        // Limits the start picker to dates no later than the current endDate, so the range cannot
        // be inverted.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                endDate2 = sdf.parse(this.endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDate2 != null) {
                picker.getDatePicker().setMaxDate(endDate2.getTime());
            }
        }
        // Remove resets the start to a fixed value and the end to today, restores both labels and
        // reloads at once. Because this start differs from the value chooseDateStart treats as
        // unset, the next start picker opens on this reset date rather than on today.
        picker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startDate = "2021-01-01";
                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
                txDateStart.setText(getString(R.string.start));
                txDateEnd.setText(getString(R.string.end));
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDateWiseData(false);
                }
            }
        });
        // The earliest selectable day is a fixed timestamp in milliseconds.
        picker.getDatePicker().setMinDate(1167591600000L);
        picker.getDatePicker().setMaxDate(endDate2.getTime());
        picker.setMessage(getString(R.string.start));
        picker.show();


    }

    /**
     * Opens a picker for the end date. It starts on the current endDate and only allows days from
     * startDate up to now.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDate2 = null;
            try {
                endDate2 = sdf.parse(this.endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDate2 != null) {
                c.setTime(endDate2);
            }
        }
        // Used as the picker's initial day; the month is zero-based, as DatePickerDialog expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        DatePickerDialog picker2 = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            day = String.valueOf(dayOfMonth);
                            day = "0" + day;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            month = String.valueOf(monthOfYear);
                            month = "0" + month;
                        } else {
                            month = String.valueOf(monthOfYear);
                        }
                        // Same padding as the start picker, for example year 2024, monthOfYear 1
                        // and day 9 give "2024-02-09".
                        endDate = year + "-" + month + "-" + day;
                        txDateEnd.setText(((ParentClass)mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndAdded = true;
                        // Like the start picker, this reloads only when a start date has also been
                        // picked.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0
                                && isStartAdded) {
                            loadDateWiseData(false);
                        }
                    }
                }, mYear, mMonth, mDay);
        // The earliest selectable end is the current startDate, so an end before the start cannot
        // be chosen.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDate2 = null;
            try {
                startDate2 = sdf.parse(this.startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDate2 != null) {
                picker2.getDatePicker().setMinDate(startDate2.getTime());
            }
        }
        // Remove here also resets both bounds and reloads, but it sets a different fixed start
        // than the remove button in chooseDateStart does.
        picker2.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
                startDate = "2020-01-01";
                txDateEnd.setText(getString(R.string.end));
                txDateStart.setText(getString(R.string.start));

                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDateWiseData(false);
                }
            }
        });
        // The end cannot be later than the current moment.
        picker2.getDatePicker().setMaxDate(System.currentTimeMillis());

        picker2.setMessage(getString(R.string.end));
        picker2.show();
    }

    /**
     * Reloads from the first page using the current startDate and endDate.
     */
    private void loadDateWiseData(boolean b) {
        // Resetting to 0 makes loadData ask for the first page of the new range instead of the
        // page reached by scrolling.
        currentPage = 0;
        loadData();
    }

    /**
     * Full reload for the current date range. It hides the list and shows pb while the request
     * runs. A null body, data or item list shows rv instead, and so does an empty item list, which
     * also drops the previous range's adapter.
     */
    private void loadData() {
        // Show progress bar
        pb.setVisibility(View.VISIBLE);
        // The list stays hidden until a response either builds an adapter or shows rv.
        rcv.setVisibility(View.GONE);
        // Call the API
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Phone number, range and page index all go into the request. The page index comes from
        // currentPage at the moment of the call.
        Call<ShipperAdviceHistoryResposne> call = apiService.getShipperAdviceHistory(phoneNumber, startDate, endDate, currentPage);

        call.enqueue(new Callback<ShipperAdviceHistoryResposne>() {
            @Override
            public void onResponse(@NonNull Call<ShipperAdviceHistoryResposne> call, @NonNull Response<ShipperAdviceHistoryResposne> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    ShipperAdviceHistoryResposne apiResponseList = response.body();
                    // The body is passed through ApiResponse.getData before the null checks. A
                    // null body is handled by the null check that follows.
                    ShipperAdviceHistoryResposne data = new ApiResponse<>(apiResponseList).getData();
                    // The data list is available
                    if (data == null || data.getData() == null || data.getData().getDataItems() == null) {
                        rv.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    } else {
                        try {
                            // Each page value is read in its own try block, so a failure reading
                            // one still lets the other value and the list load.
                            lastPage = data.getData().getLastPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            currentPage = data.getData().getCurrentPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A new list is created instead of clearing the old one. The previous
                        // adapter keeps its own list until it is replaced below.
                        arrayList = new ArrayList<>();
                        arrayList.clear();

                        pb.setVisibility(View.GONE);
                        if (data.getData().getDataItems().isEmpty()) {
                            chequeOrdersAdapter = null;
                            rcv.setAdapter(null);
                            rv.setVisibility(View.VISIBLE);
                        }

                        // Each server item is copied into a ChequeOrderModel. Courier status is
                        // set twice, so the tracking status written second is the value kept.
                        for (int i = 0; i < data.getData().getDataItems().size(); i++) {

                            ChequeOrderModel chequeOrderModel = new ChequeOrderModel();

                            ShipperHistoryModel clientChequeModel = new ShipperHistoryModel();

                            chequeOrderModel.setOrder_date(data.getData().getDataItems().get(i).getAdviceDate());
                            chequeOrderModel.setPrice(String.valueOf(data.getData().getDataItems().get(i).getPrice()));
                            chequeOrderModel.setOrder_no(data.getData().getDataItems().get(i).getOrderId());
                            chequeOrderModel.setTracking_no(data.getData().getDataItems().get(i).getTrackingNo());
                            chequeOrderModel.setCourier_status(data.getData().getDataItems().get(i).getCourierStatus());
                            chequeOrderModel.setWeight(data.getData().getDataItems().get(i).getWeight());
                            chequeOrderModel.setPayment_mode(data.getData().getDataItems().get(i).getPaymentMode());
                            chequeOrderModel.setShipmentType(data.getData().getDataItems().get(i).getShipmentType());
                            chequeOrderModel.setCourier_status(data.getData().getDataItems().get(i).getCourierTrackingStatus());
                            chequeOrderModel.setExternal_reference_no(data.getData().getDataItems().get(i).getExternalReferenceNo());
                            chequeOrderModel.setGateway(data.getData().getDataItems().get(i).getGatewayId());

                            arrayList.add(chequeOrderModel);

                            // The adapter is built once, after the last item has been added, so it
                            // receives the full list. With an empty list this never runs, and the
                            // empty case above has already cleared the adapter.
                            if (i == data.getData().getDataItems().size() - 1) {
                                chequeOrdersAdapter = new ChequeOrdersAdapter(
                                        false,
                                        arrayList,
                                        mActivity,
                                        false,
                                        new ordersInterface() {
                                            @Override
                                            public void cancelOrder(int position) {
                                                // Position 0 hides the list and shows rv; any other
                                                // position shows the list and hides rv.
                                                if (position == 0) {
                                                    rcv.setVisibility(View.GONE);
                                                    rv.setVisibility(View.VISIBLE);
                                                } else {
                                                    rcv.setVisibility(View.VISIBLE);
                                                    rv.setVisibility(View.GONE);
                                                }

                                            }

                                            @Override
                                            public void details(int position) {

                                                ChequeOrderModel model2 = new ChequeOrderModel();
                                                String order_no = arrayList.get(position).getOrder_no();
                                                Intent in = new Intent(mActivity, OrderDetail.class).putExtra("id", order_no);

                                            }

                                            @Override
                                            public void acceptOrder(String trackingNumber) {
                                                // Opens OrderDetail with the tracking number under
                                                // the extra key "id".
                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id", trackingNumber);
                                                startActivity(intent);
                                            }
                                        }
                                );
                                RecyclerView cheque_RV = rcv;
                                // A fresh layout manager is set on each full load, replacing the
                                // one from onCreateView.
                                cheque_RV.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                cheque_RV.setAdapter(chequeOrdersAdapter);
                                rv.setVisibility(View.GONE);
                                rcv.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } else {
                    // A non-2xx response leaves the list hidden and shows rv instead.
                    rv.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    // Handle unsuccessful response
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShipperAdviceHistoryResposne> call, @NonNull Throwable t) {
                // Handle failure
                t.printStackTrace();
                rv.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                // The toast takes its context from rv, so it does not depend on mActivity.
                Toast.makeText(rv.getContext(), R.string.netErr, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Asks for the page already stored in currentPage by the scroll listener and appends its items
     * to arrayList, keeping the adapter built by loadData.
     */
    private void loadDataPagination() {
        // Call the API
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        Call<ShipperAdviceHistoryResposne> call = apiService.getShipperAdviceHistory(phoneNumber, startDate, endDate, currentPage);

        call.enqueue(new Callback<ShipperAdviceHistoryResposne>() {
            @Override
            public void onResponse(@NonNull Call<ShipperAdviceHistoryResposne> call, @NonNull Response<ShipperAdviceHistoryResposne> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                // Clearing isLoading here lets the scroll listener ask for the next page.
                isLoading = false;
                // The bottom progress bar is hidden whatever the outcome of the response.
                pbBottom.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ShipperAdviceHistoryResposne apiResponseList = response.body();
                    ShipperAdviceHistoryResposne data = new ApiResponse<>(apiResponseList).getData();
                    // The data list is available
                    if (data == null || data.getData() == null || data.getData().getDataItems() == null) {
                    } else {
                        try {
                            lastPage = data.getData().getLastPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Overwrites the page counter with the server's value, so the next
                            // scroll continues from the page the server actually returned.
                            currentPage = data.getData().getCurrentPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < data.getData().getDataItems().size(); i++) {

                            ChequeOrderModel chequeOrderModel = new ChequeOrderModel();

                            // Items are copied the same way as in loadData, with the tracking
                            // status again overwriting the courier status.
                            ShipperHistoryModel clientChequeModel = new ShipperHistoryModel();

                            chequeOrderModel.setOrder_date(data.getData().getDataItems().get(i).getAdviceDate());
                            chequeOrderModel.setPrice(String.valueOf(data.getData().getDataItems().get(i).getPrice()));
                            chequeOrderModel.setOrder_no(data.getData().getDataItems().get(i).getOrderId());
                            chequeOrderModel.setTracking_no(data.getData().getDataItems().get(i).getTrackingNo());
                            chequeOrderModel.setCourier_status(data.getData().getDataItems().get(i).getCourierStatus());
                            chequeOrderModel.setWeight(data.getData().getDataItems().get(i).getWeight());
                            chequeOrderModel.setPayment_mode(data.getData().getDataItems().get(i).getPaymentMode());
                            chequeOrderModel.setShipmentType(data.getData().getDataItems().get(i).getShipmentType());
                            chequeOrderModel.setCourier_status(data.getData().getDataItems().get(i).getCourierTrackingStatus());
                            chequeOrderModel.setExternal_reference_no(data.getData().getDataItems().get(i).getExternalReferenceNo());
                            chequeOrderModel.setGateway(data.getData().getDataItems().get(i).getGatewayId());

                            // Appends to the list that the current adapter was built with, so the
                            // new rows appear below the existing ones.
                            arrayList.add(chequeOrderModel);

                            if (i == data.getData().getDataItems().size() - 1) {
                                // Notifies the adapter once, after the last item. An empty page
                                // adds no rows and sends no notification.
                                chequeOrdersAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } else {
                    // Takes back the increment made by the scroll listener, so the same page is
                    // requested on the next scroll to the bottom. For example, currentPage goes
                    // from 2 to 3 before the request and back to 2 here.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShipperAdviceHistoryResposne> call, @NonNull Throwable t) {
                // Handle failure
                t.printStackTrace();
                // Clearing the flag on failure too lets a later scroll retry. The page counter is
                // stepped back as in the unsuccessful case.
                isLoading = false;
                currentPage--;
                pbBottom.setVisibility(View.GONE);
            }
        });

    }

}

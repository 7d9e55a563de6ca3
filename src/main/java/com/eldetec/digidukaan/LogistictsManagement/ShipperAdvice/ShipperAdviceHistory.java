/*
 * Shows a paged list of shipper advice records for the signed-in phone number between a start date
 * and an end date, fetched through the Retrofit ApiService. onCreate wires the views, sets the
 * default range and calls loadData, which requests page 0 and rebuilds arrayList and the adapter.
 * A scroll listener then calls loadDataPagination for each further page, which appends to that
 * same list. The two date-picker methods write startDate and endDate and trigger a full reload
 * once both dates have been picked, and the search box filters the adapter's rows locally.
 * currentPage, lastPage and isLoading are shared by the scroll listener and both network
 * callbacks.
 */
package com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class ShipperAdviceHistory extends ParentClass {

    /**
     * Full-screen spinner shown while loadData is running.
     */
    ProgressBar pb;
    /**
     * Footer spinner shown only while a loadDataPagination request is in flight.
     */
    ProgressBar pbBottom;
    /**
     * Shown in place of the list when a load returns no items, an unsuccessful response or a
     * network failure.
     */
    RelativeLayout rv;
    RecyclerView rcv;
    ChequeOrdersAdapter chequeOrdersAdapter;

    /**
     * Page last requested or reported by the server; loadData resets it to 0 and each successful
     * response overwrites it with the server's current page.
     */
    int currentPage = 0;
    /**
     * Page count from the latest response; pagination runs only while currentPage is below it and
     * it is greater than 1.
     */
    int lastPage = 0;

    /**
     * Range sent with every request as yyyy-MM-dd strings; onCreate replaces both values before
     * the first load.
     */
    String startDate = "2000-01-01";
    String endDate = "2025-01-01";

    /**
     * Set by the scroll handler before a page request and cleared in both loadDataPagination
     * callbacks, so only one page request starts at a time.
     */
    boolean isLoading = false;
    /**
     * Rows behind the current adapter; loadData replaces this instance, and loadDataPagination
     * appends to it.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ImageButton back, cancel;
    TextView search;
    TextView txDateStart, txDateEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipper_advice_history);
        pb = findViewById(R.id.pb);
        pbBottom = findViewById(R.id.pbBottom);
        rv = findViewById(R.id.rv);
        rcv = findViewById(R.id.rcv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);

        back = findViewById(R.id.ibBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text below fires onTextChanged with an empty sequence, which resets
                // the filter and hides this button again.
                cancel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                search.setText("");
            }
        });
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing before the first successful load, or after an empty one, does nothing
                // because no adapter exists yet.
                if (chequeOrdersAdapter != null) {
                    if (charSequence != null && charSequence.toString().length() > 0) {
                        cancel.setVisibility(View.VISIBLE);
                        // Filtering happens inside the adapter on rows already loaded; no request
                        // is sent.
                        chequeOrdersAdapter.getFilter().filter(charSequence);
                    } else {
                        chequeOrdersAdapter.getFilter().filter("");
                        cancel.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LinearLayout linearStart = findViewById(R.id.linearStart);
        LinearLayout linearEnd = findViewById(R.id.linearEnd);

        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chooseEndDate();

            }
        });

        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chooseDateStart();
            }
        });
        txDateStart = findViewById(R.id.tvStart);
        txDateEnd = findViewById(R.id.tvEnd);


        //sirf aaj ki date niklegi
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = sdf.format(date);
        Calendar cal = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        //0 for current month
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        String output = sdf.format(calendar.getTime());
        // This exact string marks the start date as a default, and chooseDateStart compares
        // against it to decide whether to open on today, so both places must change together.
        startDate = "2022-01-1";
        Date date2 = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // End defaults to today, formatted with Locale.US to match the yyyy-MM-dd parsing used in
        // the pickers.
        endDate = dateFormat1.format(date2);

        // The first load uses the default range while isStartAdded and isEndAdded are still false.
        loadData();

        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returning false means the list is at its bottom, and dy >
                // 0 limits the check to downward scrolling.
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    // With one page or fewer there is nothing more to fetch.
                    if (lastPage > 1) {
                        // Each qualifying scroll event posts its own delayed check; the isLoading
                        // test inside it stops those checks from starting duplicate requests.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isLoading && (currentPage != lastPage)) {
                                    if (currentPage < lastPage) {
                                        // Set before the request; loadDataPagination clears it
                                        // when its response arrives or the request fails.
                                        isLoading = true;
                                        // Example: if loadData reports currentPage 1 and lastPage
                                        // 3, the first bottom scroll requests page 2 and the next
                                        // requests page 3; after that currentPage equals lastPage
                                        // and no more requests are made.
                                        currentPage++;
                                        pbBottom.setVisibility(View.VISIBLE);
                                        loadDataPagination();
                                    }
                                }
                            }
                        }, 500);
                    }
                } else {
                    recyclerView.canScrollVertically(-1);
                }
            }
        });
    }

    /**
     * Shared by both pickers' callbacks, and each callback rewrites them before using them.
     */
    private String paddedDay, paddedMonth;
    /**
     * Each flag is set once the user picks that date; a picker triggers a reload only when both
     * are true, and the remove buttons leave them set.
     */
    boolean isStartAdded, isEndAdded;
    /**
     * Initial year, zero-based month and day for the next dialog, as read from Calendar.
     */
    private int mYear, mMonth, mDay;

    /**
     * Opens a picker for startDate. It starts on the current start date, or on today when
     * startDate is null or still the onCreate default, and it is capped at endDate.
     */
    private void chooseDateStart() {

        Calendar calendar = Calendar.getInstance();
        Date convertedDateDDMMYYYY = null;
        String shownStart = startDate;
        if (startDate == null || startDate.equals("2022-01-1")) {
            shownStart = null;
        }
        if (shownStart != null && !shownStart.isEmpty()) {
            SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date convertedDateYYYYMMDD = null;
            try {
                // If parsing fails, the calendar stays on today.
                convertedDateYYYYMMDD = dateFormatYYYYMMDD.parse(shownStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (convertedDateYYYYMMDD != null) {
                calendar.setTime(convertedDateYYYYMMDD);
            }

        }

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Pads the day to two digits so the string matches yyyy-MM-dd; for example, day 7
                // becomes 07.
                if (dayOfMonth < 10) {

                    paddedDay = String.valueOf(dayOfMonth);
                    paddedDay = "0" + paddedDay;

                } else {

                    paddedDay = String.valueOf(dayOfMonth);
                }

                // DatePicker months are zero-based, so index 2 becomes month 3, which is padded
                // below to 03.
                monthOfYear = monthOfYear + 1;

                if (monthOfYear < 10) {

                    paddedMonth = String.valueOf(monthOfYear);
                    paddedMonth = "0" + paddedMonth;

                } else {
                    paddedMonth = String.valueOf(monthOfYear);

                }

                startDate = year + "-" + paddedMonth + "-" + paddedDay;

                // The label shows dateFormat_month_eng's result for converting the yyyy-MM-dd
                // value to the dd MMM yy pattern.
                txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));

                isStartAdded = true;
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        // No reload happens until an end date has also been picked.
                        if (isEndAdded) {
                            loadDateWiseData(false);
                        }
                    }
                }
            }

        }, mYear, mMonth, mDay);

        // The start cannot be later than the chosen end date.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat dateFormatDDMMYYYY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                convertedDateDDMMYYYY = dateFormatDDMMYYYY.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (convertedDateDDMMYYYY != null) {
                datePickerDialog.getDatePicker().setMaxDate(convertedDateDDMMYYYY.getTime());
            }
        }

        // Remove resets the range to a fixed start string and today as the end, restores both
        // labels and reloads at once. That start string differs from the onCreate default, so the
        // next start picker opens on it rather than on today.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startDate = "2021-01-01";
                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
                txDateStart.setText(getString(R.string.start));
                txDateEnd.setText(getString(R.string.end));
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        loadDateWiseData(false);
                    }
                }
            }
        });

        // The picker gets a fixed lower bound, and the end-date upper bound is applied again,
        // before the dialog is shown.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        datePickerDialog.getDatePicker().setMaxDate(convertedDateDDMMYYYY.getTime());
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Opens a picker for endDate. It starts on the current end date, or on today if that value is
     * empty or cannot be parsed, and it is bounded below by startDate and above by the current
     * time.
     */
    private void chooseEndDate() {

        Calendar calendar = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date convertedDateYYYYMMDD = null;
            try {
                convertedDateYYYYMMDD = dateFormatYYYYMMDD.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (convertedDateYYYYMMDD != null) {
                calendar.setTime(convertedDateYYYYMMDD);
            }

        }

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Same two-digit padding as in the start picker, so endDate keeps the yyyy-MM-dd
                // shape the API and the parsers expect.
                if (dayOfMonth < 10) {

                    paddedDay = String.valueOf(dayOfMonth);
                    paddedDay = "0" + paddedDay;

                } else {
                    paddedDay = String.valueOf(dayOfMonth);
                }

                monthOfYear = monthOfYear + 1;

                if (monthOfYear < 10) {

                    paddedMonth = String.valueOf(monthOfYear);
                    paddedMonth = "0" + paddedMonth;

                } else {
                    paddedMonth = String.valueOf(monthOfYear);

                }

                endDate = year + "-" + paddedMonth + "-" + paddedDay;

                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

                isEndAdded = true;
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        // As with the start picker, the list reloads only after both dates have
                        // been picked at least once.
                        if (isStartAdded) {
                            loadDateWiseData(false);
                        }
                    }
                }
            }

        }, mYear, mMonth, mDay);

        // The end cannot be earlier than the chosen start date.
        if (startDate != null && !startDate.isEmpty()) {

            SimpleDateFormat dateFormatDDMMYYYY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date convertedDateDDMMYYYY = null;
            try {
                convertedDateDDMMYYYY = dateFormatDDMMYYYY.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (convertedDateDDMMYYYY != null) {
                datePickerDialog.getDatePicker().setMinDate(convertedDateDDMMYYYY.getTime());
            }
        }
        // Remove here sets today as the end and a fixed start string that differs from the start
        // dialog's remove value, then resets both labels and reloads.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
                startDate = "2020-01-01";
                txDateEnd.setText(getString(R.string.end));
                txDateStart.setText(getString(R.string.start));
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0) {
                        loadDateWiseData(false);
                    }
                }
            }
        });

        // The end can never be later than the current time.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    /**
     * Every date change goes through here to a full reload of page 0 with the new range.
     */
    private void loadDateWiseData(boolean b) {
        loadData();
    }

    /**
     * Full reload. It shows the main spinner, hides the list, requests the first page for startDate
     * to endDate, then replaces arrayList and the adapter.
     */
    private void loadData() {
        // Reset so the request asks for page 0; on success the server's reported page overwrites
        // it.
        currentPage = 0;
        pb.setVisibility(View.VISIBLE);
        // The list stays hidden until the response has built an adapter, so old rows are not shown
        // during the reload.
        rcv.setVisibility(View.GONE);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // The request carries the stored phone number, the date range and the page index.
        Call<ShipperAdviceHistoryResposne> call = apiService.getShipperAdviceHistory(NewOTPActivity.getPREF_PhoneNumber(ShipperAdviceHistory.this), startDate, endDate, currentPage);
        call.enqueue(new Callback<ShipperAdviceHistoryResposne>() {
            @Override
            public void onResponse(Call<ShipperAdviceHistoryResposne> call, Response<ShipperAdviceHistoryResposne> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // A response outside the 2xx range skips parsing and falls through to the empty
                // view.
                if (response.isSuccessful()) {
                    // Handle the successful response
                    ApiResponse<ShipperAdviceHistoryResposne> apiResponse = new ApiResponse<>(response.body());
                    ShipperAdviceHistoryResposne response1 = apiResponse.getData();

                    // Process the response1
                    if (response1 != null && response1.getData() != null && response1.getData().getDataItems() != null) {
                        // Each read has its own try block, so an exception from one getter leaves
                        // that field at its old value and the rest of the handler still runs.
                        try {
                            lastPage = response1.getData().getLastPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            currentPage = response1.getData().getCurrentPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A new list instance is created here, so the adapter built below holds
                        // this list while the previous adapter keeps the old one.
                        arrayList = new ArrayList<ChequeOrderModel>();
                        arrayList.clear();
                        pb.setVisibility(View.GONE);
                        // With no items the loop below does not run, so the adapter is dropped and
                        // rv is shown, while rcv stays hidden from the start of loadData.
                        if (response1.getData().getDataItems().isEmpty()) {
                            chequeOrdersAdapter = null;
                            rcv.setAdapter(null);
                            rv.setVisibility(View.VISIBLE);
                        }

                        // Each item becomes one ChequeOrderModel; the advice date goes into the
                        // order-date field and the numeric price is stored as a string.
                        for (int j = 0; j < response1.getData().getDataItems().size(); j++) {
                            ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                            ShipperHistoryModel shipperModel = new ShipperHistoryModel();
                            // Set attributes for ChequeOrderModel
                            chequeOrderModel.setOrder_date(response1.getData().getDataItems().get(j).getAdviceDate());
                            chequeOrderModel.setPrice(String.valueOf(response1.getData().getDataItems().get(j).getPrice()));
                            chequeOrderModel.setOrder_no(response1.getData().getDataItems().get(j).getOrderId());
                            chequeOrderModel.setTracking_no(response1.getData().getDataItems().get(j).getTrackingNo());
                            chequeOrderModel.setCourier_status(response1.getData().getDataItems().get(j).getCourierStatus());
                            chequeOrderModel.setWeight(response1.getData().getDataItems().get(j).getWeight());
                            chequeOrderModel.setPayment_mode(response1.getData().getDataItems().get(j).getPaymentMode());
                            chequeOrderModel.setShipmentType(response1.getData().getDataItems().get(j).getShipmentType());
                            // This second setCourier_status call replaces the value set from
                            // getCourierStatus, so each row keeps the courier tracking status.
                            chequeOrderModel.setCourier_status(response1.getData().getDataItems().get(j).getCourierTrackingStatus());
                            chequeOrderModel.setExternal_reference_no(response1.getData().getDataItems().get(j).getExternalReferenceNo());
                            chequeOrderModel.setGateway(response1.getData().getDataItems().get(j).getGatewayId());


                            // Add the ChequeOrderModel to the array list
                            arrayList.add(chequeOrderModel);

                            // The adapter is created once, after the last item has been added. If
                            // dataItems is empty the loop never runs and the check above shows
                            // the rv view instead.
                            if (j == response1.getData().getDataItems().size() - 1) {


                                // The adapter is built with both boolean flags false, the freshly
                                // filled arrayList and the ordersInterface callbacks below.
                                chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, ShipperAdviceHistory.this, false, new ordersInterface() {
                                    @Override
                                    public void cancelOrder(int position) {
                                        // The adapter reports a position here: 0 swaps the list
                                        // for rv, and any other position keeps the list visible.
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
                                        ChequeOrderModel order = new ChequeOrderModel();
                                        order = arrayList.get(position);
                                        String order_id = order.getOrder_no();
                                        Intent intent = new Intent(ShipperAdviceHistory.this, OrderDetail.class);
                                        intent.putExtra("id", order_id);
                                    }


                                    @Override
                                    public void acceptOrder(String orderId) {
                                        Intent intent = new Intent(ShipperAdviceHistory.this, OrderDetail.class);

                                        intent.putExtra("id", orderId);

                                        startActivity(intent);
                                    }
                                });
                                // A new layout manager is attached along with the adapter before
                                // the list is made visible.
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ShipperAdviceHistory.this, RecyclerView.VERTICAL, false);
                                rcv.setLayoutManager(layoutManager);
                                rcv.setAdapter(chequeOrdersAdapter);
                                rv.setVisibility(View.GONE);
                                rcv.setVisibility(View.VISIBLE);
                            }


                        }
                    } else {
                        // A successful response without usable data shows the empty view and stops
                        // the spinner.
                        rv.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful response is handled the same way as an empty one.
                    rv.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ShipperAdviceHistoryResposne> call, Throwable t) {
                // On a network failure the stack trace is printed, the rv view replaces the
                // spinner and a network error is shown.
                t.printStackTrace();
                // The list stays hidden because loadData hid it before sending the request.
                rv.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                Toast.makeText(ShipperAdviceHistory.this, R.string.netErr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests currentPage, which the scroll handler has already advanced, and appends the results
     * to arrayList without touching the main spinner or creating a new adapter.
     */
    private void loadDataPagination() {

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<ShipperAdviceHistoryResposne> call = apiService.getShipperAdviceHistory(NewOTPActivity.getPREF_PhoneNumber(ShipperAdviceHistory.this), startDate, endDate, currentPage);
        call.enqueue(new Callback<ShipperAdviceHistoryResposne>() {
            @Override
            public void onResponse(Call<ShipperAdviceHistoryResposne> call, Response<ShipperAdviceHistoryResposne> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // Cleared before any checks, so a later scroll can request a page again whatever
                // the outcome of this one.
                isLoading = false;
                pbBottom.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Handle the successful response
                    ApiResponse<ShipperAdviceHistoryResposne> apiResponse = new ApiResponse<>(response.body());
                    ShipperAdviceHistoryResposne response1 = apiResponse.getData();

                    // Process the response1
                    if (response1 != null && response1.getData() != null && response1.getData().getDataItems() != null) {
                        try {
                            // The server's values replace the local page counters, so the next
                            // scroll continues from the page the server reports.
                            lastPage = response1.getData().getLastPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            currentPage = response1.getData().getCurrentPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int j = 0; j < response1.getData().getDataItems().size(); j++) {
                            ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                            ShipperHistoryModel shipperModel = new ShipperHistoryModel();
                            // Set attributes for ChequeOrderModel

                            chequeOrderModel.setOrder_date(response1.getData().getDataItems().get(j).getAdviceDate());
                            chequeOrderModel.setPrice(String.valueOf(response1.getData().getDataItems().get(j).getPrice()));
                            chequeOrderModel.setOrder_no(response1.getData().getDataItems().get(j).getOrderId());
                            chequeOrderModel.setTracking_no(response1.getData().getDataItems().get(j).getTrackingNo());
                            chequeOrderModel.setCourier_status(response1.getData().getDataItems().get(j).getCourierStatus());
                            chequeOrderModel.setWeight(response1.getData().getDataItems().get(j).getWeight());
                            chequeOrderModel.setPayment_mode(response1.getData().getDataItems().get(j).getPaymentMode());
                            chequeOrderModel.setShipmentType(response1.getData().getDataItems().get(j).getShipmentType());
                            chequeOrderModel.setCourier_status(response1.getData().getDataItems().get(j).getCourierTrackingStatus());
                            chequeOrderModel.setExternal_reference_no(response1.getData().getDataItems().get(j).getExternalReferenceNo());
                            chequeOrderModel.setGateway(response1.getData().getDataItems().get(j).getGatewayId());

                            // Add the ChequeOrderModel to the array list
                            arrayList.add(chequeOrderModel);

                            // notifyDataSetChanged runs once, after the last appended row, on the
                            // adapter that loadData created over this same arrayList instance.
                            if (j == response1.getData().getDataItems().size() - 1) {

                                chequeOrdersAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // Undoes the scroll handler's increment, so the next bottom scroll asks for
                    // the same page again.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Call<ShipperAdviceHistoryResposne> call, Throwable t) {
                t.printStackTrace();
                isLoading = false;
                // A network failure also rolls the page back, so the same page is retried on the
                // next bottom scroll.
                currentPage--;
                pbBottom.setVisibility(View.GONE);
            }
        });
    }

}

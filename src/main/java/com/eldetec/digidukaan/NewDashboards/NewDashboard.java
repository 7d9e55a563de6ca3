/*
 * Runs a seller dashboard screen with four line charts (orders, sales, store views, product
 * views), headline totals with order-status counts and two ratio rings, a list of courier rows and
 * a list of city rows. onCreate binds the views, shows "0" in every status count, and sets a
 * default range from 90 days before launch to today. It then starts three independent Retrofit
 * calls: loadNewChartStats fills the charts, fetchStats fills totals, counts, ratios and courier
 * rows for startDate..endDate, and loadCitiesWiseData fills the city list. The two date-picker
 * dialogs write startDate and endDate as yyyy-MM-dd strings and refetch stats once both have been
 * picked; their remove buttons restore the default range and reload the charts. Chart x positions
 * index into labelsDates, which the inner XAxisValueFormatter reads each time an axis is drawn.
 */
package com.eldetec.digidukaan.NewDashboards;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.ApiResponseNew;
import com.eldetec.digidukaan.Adapters.CityData;
import com.eldetec.digidukaan.Adapters.Courier;
import com.eldetec.digidukaan.Adapters.NewDashboardAdapter;
import com.eldetec.digidukaan.Fragments.IntValueFormatter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.DashboardResponse;
import com.eldetec.digidukaan.Repository.Models.OrderFilterChart;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.NewCourierRatioModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen class. showError and dateFormat_month_eng are not defined here and are reached through
 * ParentClass. All network callbacks below write straight into this class's view and string
 * fields.
 */
public class NewDashboard extends ParentClass {
    TextView txDateEnd;
    TextView txDateStart;
    LineChart barChartOrders;
    LineChart barChartSales;
    LineChart barChartStoreViews;
    LineChart barChartProductViews;
    ProgressBar pbChartOrders;
    ProgressBar pbChartSales;
    ProgressBar pbChartStoreViews;
    ProgressBar pbChartProductViews;
    /**
     * yyyy-MM-dd range bounds sent to fetchStats. onCreate sets them to 90 days ago and today, the
     * pickers overwrite them, and the remove buttons restore them.
     */
    String startDate;
    String endDate;
    /**
     * Zero-padded day and month scratch strings shared by both picker callbacks; each callback
     * rewrites them before building its date string, so no value carries over between picks.
     */
    private String d1;
    private String m1;
    PieChart pieChartDeliveryRatio;
    PieChart pieChartReturnRatio;
    TextView tvNewOrderCount, tvNewSale, tvNewStoreView, tvNewProductView, tvDRatio, tvRRatio;
    RelativeLayout NoData;
    /**
     * Point lists for the four charts. loadNewChartStats replaces them with new lists on each
     * call, so points from an earlier response are never appended to.
     */
    List<Entry> entriesSale = new ArrayList<>();
    List<Entry> entriesStoreView = new ArrayList<>();
    List<Entry> entriesCountView = new ArrayList<>();
    List<Entry> entriesProductView = new ArrayList<>();
    /**
     * Year, month (0-based, as Calendar gives it) and day used to open whichever picker was tapped
     * last; both pickers write them before building their dialog.
     */
    private int mYear, mMonth, mDay;
    ImageButton back1;
    CircularProgressBar pgDRatio, pgRRatio;
    RecyclerView rcvCouriers;
    TextView tvAll, tvBooked, tvPickedUp, tvDelivery, tvReturn, tvShipper, tvReturned, tvDelivered, tvCancelled, tvLost, tvPending;
    LinearLayout lrAll, lrBooked, lrPickedUp, lrLost, lrDelivery, lrShipper, lrPending, lrReturned, lrDelivered, lrCancelled, lrReturn;
    /**
     * Status counts shown in the tv* views. They start as "0", and fetchStats overwrites them only
     * when the stats body code is 200; otherwise the previous values stay on screen.
     */
    String allCount = "0", pendingCount = "0",
            bookedCount = "0",
            pickedUpCount = "0",
            deliveryCount = "0",
            shipperCount = "0",
            returnInCount = "0",
            returnedCount = "0",
            deliveredCount = "0",
            cancelledCount = "0",
            lostCount = "0";
    /**
     * nDate is the moment 90 days before launch. The start picker uses it as its earliest
     * selectable day, and both remove buttons format it back into startDate.
     */
    Date nDate, tDate;
    String NintyDate = "";
    /**
     * Both flags must be true before a picked date triggers fetchStats("custom_date"). No code
     * here sets them back to false, so once both dates have been picked, every later pick
     * refetches.
     */
    boolean isEndSelected = false;
    boolean isStartSelected = false;
    /**
     * Filled once in onCreate with yyyy-MM-dd first and last days of the current and previous
     * month.
     */
    String thisMonthFirstDate;
    String thisMonthLastDate;
    String lastMonthFirstDate;
    String lastMonthLastDate;
    String todayDate;
    Button newBlifeTime;
    Button newBlastMonth;
    boolean bnewBToday;
    boolean bnewBYesterday;
    boolean bnewBthisMonth;
    boolean bnewBthisYear;
    Button newBthisMonth, newBToday, newBthisYear, newBYesterday;
    /**
     * XAxisValueFormatter tests bnewBlifeTime before bnewBthisYear. With bnewBlifeTime at its
     * initial true, axis labels come out as month/year.
     */
    boolean bnewBlifeTime = true;
    boolean bnewBlastMonth = true;
    /**
     * Date labels for chart x positions 1..40, stored at index x-1. A response row at index 40 or
     * beyond throws on assignment, which is caught, so that point is still plotted but its label
     * falls back to " ".
     */
    private String[] labelsDates = new String[40];
    /**
     * Courier rows for rcvCouriers. fetchStats replaces the list on every successful response
     * before building a new adapter over it.
     */
    ArrayList<NewCourierRatioModel> arrayList = new ArrayList<>();
    /**
     * City list, kept apart from rcvCouriers; its layout manager is set only when city data
     * arrives.
     */
    RecyclerView recyclerView;

    /**
     * Binds every view, seeds the visible counts, computes month bounds and the default 90-day
     * range, wires the date pickers and starts the three loads. Views must be bound before the
     * loads, because their callbacks write to these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard);
        // The back button only finishes this screen; no state is saved.
        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        barChartOrders = findViewById(R.id.barChartOrders);
        barChartSales = findViewById(R.id.barChartSales);
        barChartStoreViews = findViewById(R.id.barChartStoreViews);
        barChartProductViews = findViewById(R.id.barChartProductViews);

        pgRRatio = findViewById(R.id.pgRRatio);
        pgDRatio = findViewById(R.id.pgDRatio);

        tvDRatio = findViewById(R.id.tvDRatio);
        tvRRatio = findViewById(R.id.tvRRatio);
        rcvCouriers = findViewById(R.id.rcvCouriers);
        NoData = findViewById(R.id.NoData);

        // Rings start empty and get their values only from a 200 stats response in fetchStats.
        pgRRatio.setProgress(0);
        pgDRatio.setProgress(0);
        // Vertical, non-reversed layout for the courier rows that fetchStats attaches later.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rcvCouriers.setLayoutManager(layoutManager);

        tvNewProductView = findViewById(R.id.tvNewProductView);
        tvNewStoreView = findViewById(R.id.tvNewStoreView);
        tvNewSale = findViewById(R.id.tvNewSale);
        tvNewOrderCount = findViewById(R.id.tvNewOrderCount);
        pieChartReturnRatio = findViewById(R.id.pieChartReturnRatio);
        pbChartOrders = findViewById(R.id.pbChartOrders);
        pbChartSales = findViewById(R.id.pbChartSales);
        pbChartStoreViews = findViewById(R.id.pbChartViews);
        pbChartProductViews = findViewById(R.id.pbChartProductViews);
        tvNewProductView = findViewById(R.id.tvNewProductView);
        tvNewStoreView = findViewById(R.id.tvNewStoreView);
        tvNewSale = findViewById(R.id.tvNewSale);
        tvNewOrderCount = findViewById(R.id.tvNewOrderCount);

        recyclerView = findViewById(R.id.rcvCouriersCity);


        tvAll = findViewById(R.id.tvAll);
        tvBooked = findViewById(R.id.tvBooked);
        tvPickedUp = findViewById(R.id.tvPicked);
        tvDelivery = findViewById(R.id.tvDelivery);
        tvShipper = findViewById(R.id.tvShipper);
        tvReturn = findViewById(R.id.tvReturn);
        tvReturned = findViewById(R.id.tvReturned);
        tvDelivered = findViewById(R.id.tvDelivered);
        tvPending = findViewById(R.id.tvPending);
        tvCancelled = findViewById(R.id.tvCancelled);

        lrAll = findViewById(R.id.lrAll);
        lrBooked = findViewById(R.id.lrBooked);
        lrPickedUp = findViewById(R.id.lrPicked);
        tvLost = findViewById(R.id.tvLost);
        lrLost = findViewById(R.id.lrLost);
        lrDelivery = findViewById(R.id.lrDelivery);
        lrShipper = findViewById(R.id.lrShipper);
        lrReturn = findViewById(R.id.lrReturn);
        lrReturned = findViewById(R.id.lrReturned);
        lrDelivered = findViewById(R.id.lrDelivered);
        lrPending = findViewById(R.id.lrPending);
        lrCancelled = findViewById(R.id.lrCancelled);


        // Shows the initial "0" strings so the status panel is filled before fetchStats answers;
        // fetchStats repeats the same text-and-visibility steps with server values.
        tvAll.setText(String.valueOf(allCount));
        tvAll.setVisibility(View.VISIBLE);

        tvBooked.setText(String.valueOf(bookedCount));
        tvBooked.setVisibility(View.VISIBLE);

        tvPickedUp.setText(String.valueOf(pickedUpCount));
        tvPickedUp.setVisibility(View.VISIBLE);

        tvDelivery.setText(String.valueOf(deliveryCount));
        tvDelivery.setVisibility(View.VISIBLE);

        tvShipper.setText(String.valueOf(shipperCount));
        tvShipper.setVisibility(View.VISIBLE);

        tvReturn.setText(String.valueOf(returnInCount));
        tvReturn.setVisibility(View.VISIBLE);

        tvReturned.setText(String.valueOf(returnedCount));
        tvReturned.setVisibility(View.VISIBLE);

        tvDelivered.setText(String.valueOf(deliveredCount));
        tvDelivered.setVisibility(View.VISIBLE);

        tvPending.setText(String.valueOf(pendingCount));
        tvPending.setVisibility(View.VISIBLE);

        tvCancelled.setText(String.valueOf(cancelledCount));
        tvCancelled.setVisibility(View.VISIBLE);

        tvLost.setText(String.valueOf(lostCount));
        tvLost.setVisibility(View.VISIBLE);


        // Uses the device default locale for this formatter, while the pickers parse and format
        // with Locale.US.
        Date curDate = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = format.format(curDate.getTime());
        Calendar.getInstance();
        Calendar currentCalendar1 = Calendar.getInstance();
        currentCalendar1.add(Calendar.MONTH, 0);
        currentCalendar1.set(Calendar.DAY_OF_MONTH, 1);
        thisMonthFirstDate = format.format(currentCalendar1.getTime());
        // getActualMaximum gives the real length of the current month, so a 30-day month ends on
        // day 30 and a 31-day month on day 31.
        currentCalendar1.set(Calendar.DAY_OF_MONTH, currentCalendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = format.format(currentCalendar1.getTime());
        Calendar currentCalendar = Calendar.getInstance();
        // Moving back a month from a late day can clamp it, for example day 31 into a 30-day
        // month, but the next step sets day 1, so the clamp has no effect on the result.
        currentCalendar.add(Calendar.MONTH, -1);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthFirstDate = format.format(currentCalendar.getTime());
        // Last day of the previous month, again from getActualMaximum, so a 28-day month ends on
        // day 28.
        currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastMonthLastDate = format.format(currentCalendar.getTime());
        txDateStart = findViewById(R.id.tvStart);
        txDateEnd = findViewById(R.id.tvEnd);
        Date currentDate1 = new Date();
        String formattedDate = format.format(currentDate1);
        // End of the default range is today.
        tDate = currentDate1;
        todayDate = formattedDate;
        endDate = todayDate;
        Calendar currentCalendar2 = Calendar.getInstance();

        // Start of the default range is 90 days back, counted in calendar days by Calendar.add,
        // which also crosses month and year boundaries.
        currentCalendar2.add(Calendar.DATE, -90);
        nDate = currentCalendar2.getTime();
        startDate = format.format(nDate);

        LinearLayout containerStart = findViewById(R.id.linearStart);
        LinearLayout containerEnd = findViewById(R.id.linearEnd);


        // Tapping either date box opens its picker; the pickers limit each other through
        // setMinDate and setMaxDate.
        containerEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
        containerStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });

        // At launch the boxes show raw yyyy-MM-dd text; after a pick, they show the "dd MMM yy"
        // form produced by dateFormat_month_eng.
        txDateStart.setText(startDate);
        txDateEnd.setText(endDate);


        // Each load sits in its own try so that an exception thrown while one request is being set
        // up does not stop the others. The literal "1" is passed as the chart type and as the
        // stats filter.
        try {
            loadNewChartStats("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the default startDate and endDate set above, so the first stats call covers the
        // last 90 days.
        try {
            fetchStats("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends only the stored token; the city data does not depend on the selected range.
        try {
            loadCitiesWiseData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker for the end date, starting at the current endDate. If endDate is empty or
     * does not parse as yyyy-MM-dd, the picker opens on today.
     */
    private void chooseEndDate() {
        Calendar currentCalendar = java.util.Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                currentCalendar.setTime(date);
            }
        }

        // Calendar.MONTH is 0-based, which is the form DatePickerDialog expects, so it is passed
        // through unchanged.
        mYear = currentCalendar.get(java.util.Calendar.YEAR);
        mMonth = currentCalendar.get(java.util.Calendar.MONTH);
        mDay = currentCalendar.get(java.util.Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Pads day and month to two digits, so day 5 and monthOfYear 2 become "05" and
                // "03"; monthOfYear is 0-based, hence the +1.
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                if ((monthOfYear + 1) < 10) {
                    m1 = String.valueOf((monthOfYear + 1));
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf((monthOfYear + 1));
                }
                // Builds endDate in the same yyyy-MM-dd form the server call and the pickers'
                // parsers use.
                endDate = year + "-" + m1 + "-" + d1;
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

                // Stats are refetched only after a start date has also been picked on this screen.
                // The charts are not refreshed here, because loadNewChartStats sends no dates.
                isEndSelected = true;
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                    fetchStats("custom_date");
                }
            }
        }, mYear, mMonth, mDay);
        // An end date earlier than the current start date cannot be picked.
        if (startDate != null && !startDate.isEmpty()) {
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                dialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Remove puts startDate back to 90 days before launch and endDate to today, and shows the
        // placeholder labels again. It reloads the charts only, so the totals still show the last
        // range fetched.
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nDate);
                txDateStart.setText(getString(R.string.start));


                Date curDate = new Date();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String currentDate = format.format(curDate.getTime());
                endDate = currentDate;
                txDateEnd.setText(getString(R.string.end));

                loadNewChartStats("1");

            }
        });
        // Future days cannot be picked as the end date.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setMessage(getString(R.string.end));
        // The back key and taps outside do not close the dialog, so it ends only through its
        // buttons.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Opens a picker for the start date. Its earliest day is nDate and its latest is the current
     * endDate, when that parses.
     */
    private void chooseDateStart() {
        Calendar currentCalendar = java.util.Calendar.getInstance();

        // A fixed sentinel start value is cleared so that the picker opens on today instead of
        // that day.
        if (startDate != null && startDate.equals("2020-12-01")) {
            startDate = null;
        }
        // The picker starts on the current startDate when it parses; otherwise it starts on today.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                currentCalendar.setTime(date);
            }
        }

        mYear = currentCalendar.get(java.util.Calendar.YEAR);
        mMonth = currentCalendar.get(java.util.Calendar.MONTH);
        mDay = currentCalendar.get(java.util.Calendar.DAY_OF_MONTH);

        // Same padding and yyyy-MM-dd assembly as the end picker, writing startDate instead.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }
                if ((monthOfYear + 1) < 10) {
                    m1 = String.valueOf((monthOfYear + 1));
                    m1 = "0" + m1;
                } else {
                    m1 = String.valueOf((monthOfYear + 1));
                }
                startDate = year + "-" + m1 + "-" + d1;
                txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));

                // Refetches stats only once an end date has also been picked; the same flag rule
                // holds in the other picker.
                isStartSelected = true;
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    fetchStats("custom_date");
                }
            }
        }, mYear, mMonth, mDay);
        // Declared outside the block so the parsed end date can be reused below for the second
        // setMaxDate.
        Date date = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                dialog.getDatePicker().setMaxDate(date.getTime());
            }
        }

        // Same reset as the end picker's remove button: both bounds go back to the defaults and
        // only the charts are reloaded.
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nDate);
                txDateStart.setText(getString(R.string.start));


                Date curDate = new Date();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String currentDate = format.format(curDate.getTime());
                endDate = currentDate;
                txDateEnd.setText(getString(R.string.end));

                loadNewChartStats("1");

            }
        });
        // Start dates before nDate, 90 days before launch, cannot be picked.
        try {
            dialog.getDatePicker().setMinDate(nDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When endDate is empty or does not parse, date is null; the NullPointerException is
        // caught here and the maximum stays unset.
        try {
            dialog.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setMessage(getString(R.string.start));
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Shows the four spinners and hides the charts, resets the point lists, then requests chart
     * rows for the given type with the stored token. A response that carries rows rebuilds all
     * four charts from the same rows.
     */
    private void loadNewChartStats(String type) {
        pbChartOrders.setVisibility(View.VISIBLE);
        pbChartProductViews.setVisibility(View.VISIBLE);
        pbChartStoreViews.setVisibility(View.VISIBLE);
        pbChartSales.setVisibility(View.VISIBLE);
        barChartOrders.invalidate();
        barChartSales.invalidate();
        barChartStoreViews.invalidate();
        barChartProductViews.invalidate();
        // Fresh lists, so a second load does not append to the previous response's points.
        entriesSale = new ArrayList<>();
        entriesStoreView = new ArrayList<>();
        entriesCountView = new ArrayList<>();
        entriesProductView = new ArrayList<>();
        barChartOrders.setVisibility(View.GONE);
        barChartSales.setVisibility(View.GONE);
        barChartStoreViews.setVisibility(View.GONE);
        barChartProductViews.setVisibility(View.GONE);

        // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why the
        // callbacks below change views directly.
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<OrderFilterChart> call = apiService.fetchChartStats(SharedPreferenceClass.getValue("dokaanToken", ""), type);
        call.enqueue(new Callback<OrderFilterChart>() {
            @Override
            public void onResponse(Call<OrderFilterChart> call, Response<OrderFilterChart> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // Only 2xx responses are read; any other status code leaves the spinners showing
                // and the charts hidden.
                if (response.isSuccessful()) {
                    OrderFilterChart response1 = response.body();

                    ApiResponse<OrderFilterChart> orderFilterResponse = new ApiResponse<>(response1);

                    OrderFilterChart orderFilterResponse1 = orderFilterResponse.getData();
                    // Charts are built only when at least one row comes back. With an empty or
                    // null list, the spinners stay visible and the charts stay hidden. A network
                    // failure hides the spinners and shows an error instead.
                    if (orderFilterResponse1 != null && orderFilterResponse1.getData() != null && orderFilterResponse1.getData().size() > 0) {
                        if (orderFilterResponse1.getData().size() > 0) {
                            // One pass per row. Each row adds one point to each of the four lists
                            // and one label to labelsDates.
                            for (int i = 0; i < orderFilterResponse1.getData().size(); i++) {
                                int sales;
                                int storeViews;
                                int productViews;
                                int orderCount;
                                // Each metric goes through String.valueOf and Integer.parseInt, so
                                // a null value ("null") or a decimal such as "12.5" fails to parse
                                // and is plotted as 0.
                                try {
                                    sales = Integer.parseInt(String.valueOf(orderFilterResponse1.getData().get(i).getTotalSale()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sales = 0;
                                }
                                try {
                                    storeViews = Integer.parseInt(String.valueOf(orderFilterResponse1.getData().get(i).getTotalStoreViews()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    storeViews = 0;
                                }
                                try {
                                    productViews = Integer.parseInt(String.valueOf(orderFilterResponse1.getData().get(i).getTotalProductViews()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    productViews = 0;
                                }
                                try {
                                    orderCount = Integer.parseInt(String.valueOf(orderFilterResponse1.getData().get(i).getTotalOrders()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    orderCount = 0;
                                }

                                // x starts at 1 for the first row, and XAxisValueFormatter
                                // subtracts 1 to find the label, so row i lines up with
                                // labelsDates[i].
                                entriesSale.add(new Entry(i + 1, sales));
                                entriesStoreView.add(new Entry(i + 1, storeViews));
                                entriesCountView.add(new Entry(i + 1, orderCount));
                                entriesProductView.add(new Entry(i + 1, productViews));

                                // Rows beyond the 40 label slots throw here; the exception is
                                // caught so plotting continues.
                                try {
                                    labelsDates[i] = orderFilterResponse1.getData().get(i).getDate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Charts are assembled only on the last row, after every point has
                                // been added; for a response of 7 rows this runs when i is 6.
                                if (i == orderFilterResponse1.getData().size() - 1) {

                                    // Dataset labels are empty or a single space, and the legends
                                    // are hidden further down.
                                    LineDataSet lineSale = new LineDataSet(entriesSale, "");
                                    LineDataSet lineProductViews = new LineDataSet(entriesProductView, " ");
                                    LineDataSet lineStoreViews = new LineDataSet(entriesStoreView, "");
                                    LineDataSet lineCountOrders = new LineDataSet(entriesCountView, "");
                                    // Point values are not drawn, so the value formatter and value
                                    // text color set next have no visible effect unless drawing is
                                    // turned back on.
                                    lineSale.setDrawValues(false);
                                    lineProductViews.setDrawValues(false);
                                    lineStoreViews.setDrawValues(false);
                                    lineCountOrders.setDrawValues(false);
                                    // All four lines share one accent color; point circles are set
                                    // to black further down.
                                    lineSale.setColor(Color.parseColor("#e74425"));
                                    lineSale.setValueFormatter(new DefaultValueFormatter(0));
                                    lineCountOrders.setValueFormatter(new DefaultValueFormatter(0));
                                    lineStoreViews.setValueFormatter(new DefaultValueFormatter(0));
                                    lineProductViews.setValueFormatter(new DefaultValueFormatter(0));
                                    lineProductViews.setColor(Color.parseColor("#e74425"));
                                    lineStoreViews.setColor(Color.parseColor("#e74425"));
                                    lineCountOrders.setColor(Color.parseColor("#e74425"));
                                    lineStoreViews.setValueTextColor(Color.parseColor("#e74425"));
                                    lineCountOrders.setValueTextColor(Color.parseColor("#e74425"));
                                    lineProductViews.setValueTextColor(Color.parseColor("#e74425"));
                                    lineSale.setValueTextColor(Color.parseColor("#e74425"));

                                    // Each chart gets its own LineData holding a single dataset.
                                    LineData dataSale = new LineData(lineSale);
                                    LineData dataProductViews = new LineData(lineProductViews);
                                    LineData dataStoreViews = new LineData(lineStoreViews);
                                    LineData dataCountOrders = new LineData(lineCountOrders);
                                    pbChartOrders.setVisibility(View.GONE);
                                    pbChartSales.setVisibility(View.GONE);
                                    pbChartProductViews.setVisibility(View.GONE);
                                    pbChartStoreViews.setVisibility(View.GONE);


                                    // Orders chart: no description text, no grid background, black
                                    // border and no-data text.
                                    barChartOrders.getDescription().setEnabled(false);
                                    barChartOrders.setDrawGridBackground(false);
                                    barChartOrders.setBorderColor(Color.parseColor("#000000"));
                                    barChartOrders.setNoDataTextColor(Color.parseColor("#000000"));


                                    XAxis xAxis = barChartOrders.getXAxis();

                                    xAxis.setTextColor(Color.parseColor("#000000"));
                                    xAxis.setAxisLineColor(Color.parseColor("#000000"));
                                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                    xAxis.setDrawGridLines(false);
                                    // No granularity is set on the x axes, so fractional ticks are
                                    // possible. A tick at 1.5 truncates to index 0, the same as a
                                    // tick at 1.0, and repeats the first row's label.
                                    xAxis.setValueFormatter(new XAxisValueFormatter());

                                    YAxis leftYAxis = barChartOrders.getAxisLeft();
                                    leftYAxis.setDrawGridLines(false);

                                    // A granularity of 1 and a minimum of 0 keep the y axes on
                                    // whole, non-negative steps; the same pattern is repeated for
                                    // the other three charts.
                                    leftYAxis.setGranularity(1f);
                                    leftYAxis.setValueFormatter(new IntValueFormatter());
                                    leftYAxis.setAxisMinimum(0);
                                    leftYAxis.setTextColor(Color.parseColor("#000000"));
                                    leftYAxis.setAxisLineColor(Color.parseColor("#000000"));

                                    // Only the left y axis is drawn on each chart.
                                    barChartOrders.getAxisRight().setEnabled(false);


                                    barChartSales.getDescription().setEnabled(false);
                                    barChartSales.setDrawGridBackground(false);
                                    lineSale.setCircleColor(Color.parseColor("#000000"));
                                    lineProductViews.setCircleColor(Color.parseColor("#000000"));
                                    lineStoreViews.setCircleColor(Color.parseColor("#000000"));
                                    lineCountOrders.setCircleColor(Color.parseColor("#000000"));

                                    XAxis xAxisSales = barChartSales.getXAxis();
                                    xAxisSales.setPosition(XAxis.XAxisPosition.BOTTOM);
                                    xAxisSales.setDrawGridLines(false);
                                    xAxisSales.setTextColor(Color.parseColor("#000000"));
                                    xAxisSales.setAxisLineColor(Color.parseColor("#000000"));

                                    xAxisSales.setValueFormatter(new XAxisValueFormatter());

                                    YAxis leftYAxisSales = barChartSales.getAxisLeft();
                                    leftYAxisSales.setDrawGridLines(false);
                                    leftYAxisSales.setAxisMinimum(0);
                                    leftYAxisSales.setGranularity(1f);
                                    leftYAxisSales.setGranularity(1f);
                                    leftYAxisSales.setTextColor(Color.parseColor("#000000"));
                                    leftYAxisSales.setAxisLineColor(Color.parseColor("#000000"));
                                    leftYAxisSales.setValueFormatter(new IntValueFormatter());
                                    barChartSales.getAxisRight().setEnabled(false);


                                    barChartStoreViews.getDescription().setEnabled(false);
                                    barChartStoreViews.setDrawGridBackground(false);

                                    // Configure X Axis
                                    XAxis xAxisStoreViews = barChartStoreViews.getXAxis();
                                    xAxisStoreViews.setPosition(XAxis.XAxisPosition.BOTTOM);
                                    xAxisStoreViews.setDrawGridLines(false);
                                    xAxisStoreViews.setValueFormatter(new XAxisValueFormatter());
                                    xAxisStoreViews.setTextColor(Color.parseColor("#000000"));
                                    xAxisStoreViews.setAxisLineColor(Color.parseColor("#000000"));
                                    // Configure Y Axis
                                    YAxis leftYAxisStoreViews = barChartStoreViews.getAxisLeft();
                                    leftYAxisStoreViews.setDrawGridLines(false);
                                    leftYAxisStoreViews.setAxisMinimum(0);
                                    leftYAxisStoreViews.setGranularity(1f);
                                    leftYAxisStoreViews.setTextColor(Color.parseColor("#000000"));
                                    leftYAxisStoreViews.setAxisLineColor(Color.parseColor("#000000"));
                                    leftYAxisStoreViews.setValueFormatter(new IntValueFormatter());
                                    leftYAxis.setGranularity(1f);
                                    barChartStoreViews.getAxisRight().setEnabled(false);


                                    barChartProductViews.getDescription().setEnabled(false);
                                    barChartProductViews.setDrawGridBackground(false);

                                    // Configure X Axis
                                    XAxis xAxisProductViews = barChartProductViews.getXAxis();
                                    xAxisProductViews.setPosition(XAxis.XAxisPosition.BOTTOM);
                                    xAxisProductViews.setDrawGridLines(false);
                                    xAxisProductViews.setTextColor(Color.parseColor("#000000"));
                                    xAxisProductViews.setAxisLineColor(Color.parseColor("#000000"));
                                    xAxisProductViews.setValueFormatter(new XAxisValueFormatter());

                                    // Configure Y Axis
                                    YAxis leftYAxisProductViews = barChartProductViews.getAxisLeft();
                                    leftYAxisProductViews.setDrawGridLines(false);
                                    leftYAxisProductViews.setAxisMinimum(0);
                                    leftYAxisProductViews.setGranularity(1f);
                                    leftYAxisProductViews.setGranularity(1f);
                                    leftYAxisProductViews.setTextColor(Color.parseColor("#000000"));
                                    leftYAxisProductViews.setAxisLineColor(Color.parseColor("#000000"));
                                    leftYAxisProductViews.setValueFormatter(new IntValueFormatter());
                                    barChartProductViews.getAxisRight().setEnabled(false);
                                    barChartOrders.setData(dataCountOrders);
                                    barChartSales.setData(dataSale);
                                    barChartStoreViews.setData(dataStoreViews);
                                    barChartProductViews.setData(dataProductViews);


                                    barChartOrders.setData(dataCountOrders);
                                    barChartSales.setData(dataSale);
                                    barChartStoreViews.setData(dataStoreViews);
                                    barChartProductViews.setData(dataProductViews);

                                    // Legend forms are set to NONE, so with the empty dataset
                                    // labels no legend markers are drawn.
                                    Legend l = barChartOrders.getLegend();
                                    l.setForm(Legend.LegendForm.NONE);
                                    l.setTextSize(0f);

                                    Legend lSales = barChartSales.getLegend();
                                    lSales.setForm(Legend.LegendForm.NONE);
                                    lSales.setTextSize(0f);

                                    Legend lViews = barChartStoreViews.getLegend();
                                    lViews.setForm(Legend.LegendForm.NONE);
                                    lViews.setTextSize(0f);

                                    Legend lProductViews = barChartProductViews.getLegend();
                                    lProductViews.setForm(Legend.LegendForm.NONE);
                                    lProductViews.setTextSize(0f);


                                    // Charts become visible only here, so they stay hidden
                                    // whenever the response has no rows.
                                    barChartOrders.setVisibility(View.VISIBLE);
                                    barChartSales.setVisibility(View.VISIBLE);
                                    barChartStoreViews.setVisibility(View.VISIBLE);
                                    barChartProductViews.setVisibility(View.VISIBLE);

                                    // Pinch and double-tap zoom are turned off on all four charts.
                                    barChartOrders.setScaleEnabled(false);
                                    barChartSales.setScaleEnabled(false);
                                    barChartStoreViews.setScaleEnabled(false);
                                    barChartProductViews.setScaleEnabled(false);

                                    // Delay visibility change
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pbChartOrders.setVisibility(View.GONE);
                                            pbChartSales.setVisibility(View.GONE);
                                            pbChartProductViews.setVisibility(View.GONE);
                                            pbChartStoreViews.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    } else if (orderFilterResponse1 != null) {
                        // A body that has no rows triggers no view update in this branch, so the
                        // spinners stay on screen.
                        if (orderFilterResponse1.getCode() != 404) {
                            if (orderFilterResponse1.getCode() == 401) {
                                orderFilterResponse.getData().getCode();

                            }
                        }
                    }


                }
            }

            // On a network or parse failure, the spinners are hidden, the charts stay hidden and
            // showError is called with an empty message.
            @Override
            public void onFailure(Call<OrderFilterChart> call, Throwable t) {
                pbChartOrders.setVisibility(View.GONE);
                pbChartSales.setVisibility(View.GONE);
                pbChartProductViews.setVisibility(View.GONE);
                pbChartStoreViews.setVisibility(View.GONE);
                showError(NewDashboard.this, "");
            }


        });


    }

    /**
     * An inner class, so at draw time it reads the activity's current labelsDates and range flags.
     * Each x axis gets its own instance.
     */
    private class XAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float axis value is truncated to an int and shifted down by one, since points
            // start at x = 1, to give the labelsDates index; any index outside 0..39 gets a
            // single space as its label.
            int index = (int) value - 1;
            String date;

            // Only indexes 0..39 address labelsDates; a slot left null gives an empty label.
            if (index >= 0 && index < labelsDates.length) {
                // Retrieve the date
                date = labelsDates[index];

                // Labels that contain a dash are split into year, month and day parts; any other
                // non-null string is returned as is.
                if (date != null && date.contains("-")) {
                    // Split the date format (assuming format is 2024-12-01)
                    String[] parts = date.split("-");

                    // Logic for different time ranges
                    if (bnewBlifeTime) {

                        // Show month and year
                        if (parts.length > 1) {
                            // Only years that begin with "20" are shortened to two digits; any
                            // other year, such as "1999", is kept in full, giving a label like
                            // "12/1999".
                            String year = parts[0];
                            try {
                                if (year.startsWith("20")) {
                                    year = year.substring(2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return parts[1] + "/" + year; // Example: "12/24"
                        }
                        // A label with fewer than two parts returns its first part.
                        return parts[0];
                    } else if (bnewBthisYear) {
                        // Show month only
                        if (parts.length > 2) {
                            // In the this-year mode, only labels with at least three parts show
                            // the month part.
                            return parts[1]; // Example: "12"
                        }
                        return parts[0];
                    } else {
                        // Show day only
                        return parts.length > 2 ? parts[2] : date; // Example: "01" or fallback to full date
                    }
                }

                // For all other cases, return the full date
                return date != null ? date : "";
            }

            // If index is out of range, return a placeholder
            return " ";
        }
    }

    /**
     * Shortens a whole amount to one decimal place with a K, M or B suffix. For example, 999 gives
     * "999", 1500 gives "1.5K" and 2345678 gives "2.3M". String.format uses the default locale, so
     * the decimal separator can be a comma.
     */
    public static String formatAmount(long amount) {
        // Every negative amount falls below 1000, so -5000 is returned in full as "-5000".
        if (amount < 1000) {
            return String.valueOf(amount); // Less than 1,000, no short format
        } else if (amount < 1_000_000) {
            // Rounding happens after the division, so 999999 becomes 999.999, which prints as
            // "1000.0K" instead of moving up to M.
            return String.format("%.1fK", amount / 1_000.0); // Less than 1 million, show in Thousands
        } else if (amount < 1_000_000_000) {
            return String.format("%.1fM", amount / 1_000_000.0); // Less than 1 billion, show in Millions
        } else {
            // Amounts of one billion or more all use B, so 2500000000 becomes "2.5B".
            return String.format("%.1fB", amount / 1_000_000_000.0); // 1 billion or more, show in Billions
        }
    }

    /**
     * Resets the four headline numbers, then asks the server for stats with the filter and the
     * current startDate and endDate. On success it applies totals, counts and ratios (when the
     * body code is 200) and rebuilds the courier rows.
     */
    private void fetchStats(String filter) {
        try {
            tvNewProductView.setText("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvNewStoreView.setText("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvNewOrderCount.setText("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvNewSale.setText("Rs.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The range is read from the fields when the call starts, so later picks do not change a
        // request already in flight.
        Call<DashboardResponse> call = apiService.dashboardSaleFilter1(SharedPreferenceClass.getValue("dokaanToken", ""), String.valueOf(filter), startDate, endDate);

        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // A non-2xx response changes nothing further, so the headline values stay at the
                // zeros set above.
                if (response.isSuccessful()) {
                    DashboardResponse response1 = response.body();

                    ApiResponse<DashboardResponse> orderFStatsResponse = new ApiResponse<>(response1);

                    DashboardResponse orderFStatsResponse11 = orderFStatsResponse.getData();
                    // Without a data object, the method stops here, leaving the zeros and the
                    // previous courier list on screen.
                    if (orderFStatsResponse11 == null || orderFStatsResponse11.getData() == null) {
                        return;
                    }
                    // Totals, status counts and ratios are applied only when the body's code is
                    // 200. The courier rows below are rebuilt for any successful response that
                    // carries data.
                    if (orderFStatsResponse11.getCode() == 200) {
                        // Counts are parsed as int and grouped with US separators, so "12345"
                        // shows as "12,345"; a missing or non-integer value leaves "0".
                        String newSaleVisitor;
                        try {
                            newSaleVisitor = orderFStatsResponse11.getData().getTotalProductViews();
                            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                            String formattedNumber = numberFormat.format(Integer.parseInt(newSaleVisitor));
                            try {
                                tvNewProductView.setText(formattedNumber);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception w) {
                            w.printStackTrace();
                            tvNewProductView.setText("0");
                        }

                        // Unlike the other totals, a failed store-view parse does not write "0"
                        // again; the reset value from the start of fetchStats stays.
                        try {
                            newSaleVisitor = orderFStatsResponse11.getData().getTotalStoreViews();
                            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                            String formattedNumber = numberFormat.format(Integer.parseInt(newSaleVisitor));
                            tvNewStoreView.setText(formattedNumber);
                        } catch (Exception w) {
                            w.printStackTrace();
                        }


                        // Orders use the same int parse and US grouping as the other totals.
                        try {
                            newSaleVisitor = orderFStatsResponse11.getData().getTotalOrders();
                            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                            String formattedNumber = numberFormat.format(Integer.parseInt(newSaleVisitor));
                            tvNewOrderCount.setText(formattedNumber);
                        } catch (Exception w) {
                            w.printStackTrace();
                            tvNewOrderCount.setText("0");
                        }


                        // The text shown comes from Long.parseLong through formatAmount. A sale
                        // value with a decimal part, such as "1500.50", fails that parse and the
                        // view keeps "Rs.0"; "250000" shows as "Rs.250.0K".
                        try {
                            String rs = getResources().getString(R.string.rs);
                            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                            String formattedNumber = numberFormat.format(Double.parseDouble(orderFStatsResponse11.getData().getTotalSale()));
                            try {
                                tvNewSale.setText("Rs." + formatAmount(Long.parseLong(orderFStatsResponse11.getData().getTotalSale())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each count keeps whatever string the getter returns. If a getter returns
                        // null, String.valueOf later shows the text "null".
                        try {
                            allCount = orderFStatsResponse11.getData().getAll_Booked_order();
                        } catch (Exception F) {

                        }
                        try {
                            pendingCount = orderFStatsResponse11.getData().getAll_Pending_order();
                        } catch (Exception F) {

                        }

                        try {
                            bookedCount = orderFStatsResponse11.getData().getAll_Booked_order();
                        } catch (Exception F) {

                        }
                        try {
                            pickedUpCount = orderFStatsResponse11.getData().getAll_pickedUp_order();
                        } catch (Exception F) {

                        }
                        try {
                            deliveryCount = orderFStatsResponse11.getData().getAll_inTransit_order();
                        } catch (Exception F) {

                        }
                        try {
                            shipperCount = orderFStatsResponse11.getData().getAll_shipperAdvice_order();
                        } catch (Exception F) {

                        }
                        try {
                            returnInCount = orderFStatsResponse11.getData().getAll_returnInTansit_order();
                        } catch (Exception F) {

                        }
                        try {
                            returnedCount = orderFStatsResponse11.getData().getAll_Returned_order();
                        } catch (Exception F) {

                        }
                        try {
                            deliveredCount = orderFStatsResponse11.getData().getAll_Delivered_order();
                        } catch (Exception F) {

                        }
                        try {
                            cancelledCount = orderFStatsResponse11.getData().getAll_Cancelled_order();
                        } catch (Exception F) {

                        }
                        try {
                            lostCount = orderFStatsResponse11.getData().getAll_Lost_order();
                        } catch (Exception F) {

                        }

                        // rRatio is read from getDelivery_ratio and feeds tvDRatio and pgDRatio;
                        // dRatio is read from getReturn_ratio and feeds tvRRatio and pgRRatio.
                        // Both default to "0".
                        String rRatio = "0";
                        String dRatio = "0";
                        try {
                            rRatio = orderFStatsResponse11.getData().getDelivery_ratio();

                        } catch (Exception F) {
                            F.printStackTrace();
                            rRatio = "0";
                        }
                        try {
                            dRatio = orderFStatsResponse11.getData().getReturn_ratio();

                        } catch (Exception F) {
                            F.printStackTrace();
                        }
                        String allItems = orderFStatsResponse11.getData().getTotalOrders();
                        String deliveredItems = orderFStatsResponse11.getData().getAll_Returned_order();
                        String returnedItems = orderFStatsResponse11.getData().getAll_Delivered_order();

                        // Ratios are rounded to whole percents, so "66.6" shows as "67%"; a null
                        // ratio shows "0%".
                        tvDRatio.setText(String.valueOf(Math.round(Double.parseDouble(rRatio != null ? rRatio : "0"))) + "%");

                        tvRRatio.setText(String.valueOf(Math.round(Double.parseDouble(dRatio != null ? dRatio : "0"))) + "%");

                        // Math.round gives a long, which goes through String.valueOf and parseInt
                        // to become an int progress value. A null or non-numeric ratio throws
                        // inside the try and leaves 0.
                        int rRatio1 = 0;

                        try {
                            rRatio1 = Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(rRatio))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int dRatio1 = 0;
                        try {
                            dRatio1 = Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(dRatio))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each ring is set in its own try, so a failure on one still lets the
                        // other update.
                        try {
                            pgRRatio.setProgress(dRatio1);
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                        try {
                            pgDRatio.setProgress(rRatio1);
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                        // The status views show the counts read above; any count the getter did
                        // not supply keeps its earlier value.
                        tvAll.setText(String.valueOf(allCount));
                        tvAll.setVisibility(View.VISIBLE);

                        tvBooked.setText(String.valueOf(bookedCount));
                        tvBooked.setVisibility(View.VISIBLE);

                        tvPickedUp.setText(String.valueOf(pickedUpCount));
                        tvPickedUp.setVisibility(View.VISIBLE);

                        tvDelivery.setText(String.valueOf(deliveryCount));
                        tvDelivery.setVisibility(View.VISIBLE);

                        tvShipper.setText(String.valueOf(shipperCount));
                        tvShipper.setVisibility(View.VISIBLE);

                        tvReturn.setText(String.valueOf(returnInCount));
                        tvReturn.setVisibility(View.VISIBLE);

                        tvReturned.setText(String.valueOf(returnedCount));
                        tvReturned.setVisibility(View.VISIBLE);

                        tvDelivered.setText(String.valueOf(deliveredCount));
                        tvDelivered.setVisibility(View.VISIBLE);

                        tvPending.setText(String.valueOf(pendingCount));
                        tvPending.setVisibility(View.VISIBLE);

                        tvCancelled.setText(String.valueOf(cancelledCount));
                        tvCancelled.setVisibility(View.VISIBLE);

                        tvLost.setText(String.valueOf(lostCount));
                        tvLost.setVisibility(View.VISIBLE);

                    }
                    // The list is rebuilt on every response that carries data, whatever the body
                    // code: seven rows in a fixed order, each with a lowercase courier key and
                    // total, delivered, returned and in-transit values taken straight from the
                    // response.
                    arrayList.clear();
                    arrayList = new ArrayList<>();


                    // Each row copies the getter strings without parsing them, so formatting is
                    // left to NewDashboardAdapter.
                    NewCourierRatioModel crFraq1 = new NewCourierRatioModel();
                    crFraq1.setCourier("leopard");
                    crFraq1.setTotal(orderFStatsResponse11.getData().getAll_leopard_order());
                    crFraq1.setDelivered(orderFStatsResponse11.getData().getLeopard_delivered_order());
                    crFraq1.setReturned(orderFStatsResponse11.getData().getLeopard_returned_order());
                    crFraq1.setTransit(orderFStatsResponse11.getData().getLeopard_inTransit_order());

                    arrayList.add(crFraq1);

                    NewCourierRatioModel crFraq2 = new NewCourierRatioModel();
                    crFraq2.setCourier("trax");
                    crFraq2.setTotal(orderFStatsResponse11.getData().getAll_trax_order());
                    crFraq2.setDelivered(orderFStatsResponse11.getData().getTrax_delivered_order());
                    crFraq2.setReturned(orderFStatsResponse11.getData().getTrax_returned_order());
                    crFraq2.setTransit(orderFStatsResponse11.getData().getTrax_inTransit_order());
                    arrayList.add(crFraq2);

                    NewCourierRatioModel crFraq3 = new NewCourierRatioModel();
                    crFraq3.setCourier("swyft");
                    crFraq3.setTotal(orderFStatsResponse11.getData().getAll_swyft_order());
                    crFraq3.setDelivered(orderFStatsResponse11.getData().getSwyft_delivered_order());
                    crFraq3.setReturned(orderFStatsResponse11.getData().getSwyft_returned_order());
                    crFraq3.setTransit(orderFStatsResponse11.getData().getSwyft_inTransit_order());
                    arrayList.add(crFraq3);

                    NewCourierRatioModel crFraq4 = new NewCourierRatioModel();
                    crFraq4.setCourier("tcs");
                    crFraq4.setTotal(orderFStatsResponse11.getData().getAll_tcs_order());
                    crFraq4.setDelivered(orderFStatsResponse11.getData().getTcs_delivered_order());
                    crFraq4.setReturned(orderFStatsResponse11.getData().getTcs_returned_order());
                    crFraq4.setTransit(orderFStatsResponse11.getData().getTcs_inTransit_order());
                    arrayList.add(crFraq4);

                    NewCourierRatioModel crFraq5 = new NewCourierRatioModel();
                    crFraq5.setCourier("mnp");
                    crFraq5.setTotal(orderFStatsResponse11.getData().getAll_mnp_order());
                    crFraq5.setDelivered(orderFStatsResponse11.getData().getMnp_delivered_order());
                    crFraq5.setReturned(orderFStatsResponse11.getData().getMnp_returned_order());
                    crFraq5.setTransit(orderFStatsResponse11.getData().getMnp_inTransit_order());
                    arrayList.add(crFraq5);

                    NewCourierRatioModel crFraq6 = new NewCourierRatioModel();
                    crFraq6.setCourier("bluex");
                    crFraq6.setTotal(orderFStatsResponse11.getData().getAll_bluex_order());
                    crFraq6.setDelivered(orderFStatsResponse11.getData().getBluex_delivered_order());
                    crFraq6.setReturned(orderFStatsResponse11.getData().getBluex_returned_order());
                    crFraq6.setTransit(orderFStatsResponse11.getData().getBluex_inTransit_order());
                    arrayList.add(crFraq6);

                    NewCourierRatioModel crFraq7 = new NewCourierRatioModel();
                    crFraq7.setCourier("daak");
                    crFraq7.setTotal(orderFStatsResponse11.getData().getAll_daak_order());
                    crFraq7.setDelivered(orderFStatsResponse11.getData().getDaak_delivered_order());
                    crFraq7.setReturned(orderFStatsResponse11.getData().getDaak_returned_order());
                    crFraq7.setTransit(orderFStatsResponse11.getData().getDaak_inTransit_order());
                    arrayList.add(crFraq7);

                    // A new adapter is created for each response. Its delete and edit callbacks do
                    // nothing, so row actions have no effect on this screen.
                    NewDashboardAdapter adapter = new NewDashboardAdapter(NewDashboard.this, arrayList, new oneActionInterFace() {
                        @Override
                        public void delete(int pos) {
                        }

                        @Override
                        public void edit(int pos) {


                        }
                    });

                    // The vertical layout manager set in onCreate is already in place, so only the
                    // adapter is swapped.
                    rcvCouriers.setAdapter(adapter);


                }
            }

            // On a network failure, showError is called; the headline values stay at the zeros set
            // when the request started.
            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                showError(NewDashboard.this, "");
            }
        });
    }

    /**
     * Requests per-city courier data with the stored token, then groups each city's couriers into
     * a CityData and shows the list. NoData is shown when the data is missing or empty, or when
     * the call fails.
     */
    private void loadCitiesWiseData() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // No date range is sent, so this list stays the same when the pickers change.
        Call<ApiResponseNew> call = apiService.getCitiesRatio(SharedPreferenceClass.getValue("dokaanToken", ""));

        call.enqueue(new Callback<ApiResponseNew>() {
            @Override
            public void onResponse(Call<ApiResponseNew> call, Response<ApiResponseNew> response) {
                Log.i("API Response", "Response Code: " + response.code());

                // Both a 2xx status and a non-null body are needed before the map is read.
                if (response.isSuccessful() && response.body() != null) {
                    Map<String, Map<String, Courier>> data = response.body().getData();

                    if (data == null) {
                        Log.e("API Error", "Data is null.");
                        NoData.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Collects one CityData per city name before the list is built.
                    Map<String, CityData> cityDataMap = new HashMap<>();

                    // Each entry is one city name mapped to its couriers, keyed by strings from
                    // the response.
                    for (Map.Entry<String, Map<String, Courier>> cityEntry : data.entrySet()) {
                        String cityName = cityEntry.getKey();
                        Map<String, Courier> couriers = cityEntry.getValue();

                        CityData cityData = new CityData(cityName);
                        // getOrDefault needs API 24 or later. The keys come from one map's entry
                        // set, so they are unique and no earlier entry can be found; both paths
                        // therefore start from a new CityData.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cityData = cityDataMap.getOrDefault(cityName, new CityData(cityName));
                        }

                        // Only the Courier values are passed on; their map keys are dropped.
                        for (Courier courier : couriers.values()) {
                            cityData.addCourier(courier); // Add each courier to the city
                        }

                        // Stores the city's filled CityData under its name.
                        cityDataMap.put(cityName, cityData);
                    }

                    // HashMap gives no defined order, so cities can be listed in a different order
                    // from the response.
                    List<CityData> cityDataList = new ArrayList<>(cityDataMap.values());
                    CityAdapter adapter = new CityAdapter(cityDataList);
                    // An empty map leaves the list without an adapter and shows NoData instead.
                    if (cityDataList.size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(NewDashboard.this));
                        recyclerView.setAdapter(adapter);
                    } else {
                        NoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    // An error status or a missing body shows NoData and logs the response
                    // message.
                    try {
                        NoData.setVisibility(View.VISIBLE);
                    } catch (Exception F) {
                        F.printStackTrace();
                    }
                    Log.e("API Error", "Response Error: " + response.message());
                }
            }

            // On a network or parse failure, the error is logged and NoData is shown; the city
            // list keeps whatever it showed before.
            @Override
            public void onFailure(Call<ApiResponseNew> call, Throwable t) {
                Log.e("API Failure", "Error: " + t.getMessage());
                try {
                    NoData.setVisibility(View.VISIBLE);
                } catch (Exception F) {
                    F.printStackTrace();
                }
            }
        });
    }
}

package com.eldetec.digidukaan.Resellers;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.firestore.DocumentSnapshot;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reseller order screen, with a start/end date filter and order counts grouped by status.
 */
public class ResellerOrders extends ParentClass {

    /**
     * Set once the user has picked that end in its dialog. Stats are loaded only when both are
     * true.
     */
    boolean isStartSelected, isEndSelected;
    /**
     * Dates are kept as yyyy-MM-dd strings, the format sent with the counts request.
     */
    String id, startDate, endDate;

    TextView txDateStart, txDateEnd;

    private int mYear, mMonth, mDay;

    /**
     * Scratch fields for the zero-padded day and month, shared by both date pickers.
     */
    private String d1, m1;

    Button all, pending, accepted, shipped, delivered, returned, cancelled;
    /**
     * One count per status name returned by the server, filled by loadOrderCounts.
     */
    long allCount, pendingCount, bookedCount, pickedUpCount, deliveryCount, shipperCount, returnInCount, deliveredCount, returnedCount, cancelledCount, lostCount;

    /**
     * True once the matching count has been received at least once.
     */
    boolean isAllCount, isPendingCount, isBookedCount, isPickedUpCount, isDeliveryCount, isShipperCount, isReturnInCount, isDeliveredCount,
            isReturnedCount, isCancelledCount, isLostCount;
    /**
     * Paging state, reset to 0 whenever the date range is removed.
     */
    int currentPage = 0;
    int lastPage = 0;
    /**
     * Firestore cursor for the next page. Null means start from the beginning.
     */
    DocumentSnapshot lastVisible;

    private void chooseDateStart() {
        Calendar mcurrentDate = Calendar.getInstance();

        // A start of 2020-12-01 is treated as no start date, so the picker opens on today instead
        // of that day.
        if (startDate != null && startDate.equals("2020-12-01"))
            startDate = null;

        if (startDate != null && !startDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);
            Date date = null;
            try {
                // If parsing fails, the picker stays on today's date.
                date = (Date) format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null)
                mcurrentDate.setTime(date);
        }

        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(ResellerOrders.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                // The day and month are zero-padded so the stored string always has the yyyy-MM-dd
                // shape that the parsers and the counts request use.
                if (selectedday < 10) {
                    d1 = String.valueOf(selectedday);
                    d1 = "0" + d1;
                } else
                    d1 = String.valueOf(selectedday);

                // DatePicker months are 0-based, so 1 is added before formatting. For example, a
                // month of 2 with day 5 in 2023 gives "2023-03-05".
                selectedmonth = selectedmonth + 1;
                if (selectedmonth < 10) {
                    m1 = String.valueOf(selectedmonth);
                    m1 = "0" + m1;
                } else
                    m1 = String.valueOf(selectedmonth);

                startDate = selectedyear + "-" + m1 + "-" + d1;
                txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;

                // Stats reload only after both ends have been picked through the dialogs. Picking
                // one end alone just updates its label.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    loadOrderStats();
                }

            }
        }, mYear, mMonth, mDay);

        Date dateMax = null;
        if (endDate != null && !endDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);
            try {
                dateMax = (Date) format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The start picker cannot go past the chosen end date, so the range cannot be inverted
            // from this side.
            if (dateMax != null)
                mDatePicker.getDatePicker().setMaxDate(dateMax.getTime());
        }

        // "Remove" clears both ends at once. The labels go back to their placeholders, the end
        // becomes today, paging restarts at 0, and the counts reload.
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startDate = "01-01-2022";
                        txDateStart.setText(getString(R.string.start));

                        Date resultdate = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String strDate = sdf.format(resultdate.getTime());

                        endDate = strDate;
                        txDateEnd.setText(getString(R.string.end));

                        currentPage = 0;
                        lastPage = 0;
                        loadOrderStats();
                    }
                });

        mDatePicker.getDatePicker().setMinDate(1167591600000L);

        try {
            mDatePicker.getDatePicker().setMaxDate(dateMax.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDatePicker.setMessage(getString(R.string.start));
        // The dialog can only be closed through one of its buttons, not by tapping outside or
        // pressing back.
        mDatePicker.setCancelable(false);
        mDatePicker.show();
    }

    /**
     * Resets the paging cursor so the query starts from the first page. It then highlights "all"
     * as the active filter and greys every other status button before loading the range.
     */
    private void loadDateWiseData(boolean showLoading) {

        lastVisible = null;

        all.setTextColor(Color.parseColor("#ffffff"));
        all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));

        pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        pending.setTextColor(Color.parseColor("#808080"));

        accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        accepted.setTextColor(Color.parseColor("#808080"));

        shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        shipped.setTextColor(Color.parseColor("#808080"));

        delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        delivered.setTextColor(Color.parseColor("#808080"));

        returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        returned.setTextColor(Color.parseColor("#808080"));

        cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        cancelled.setTextColor(Color.parseColor("#808080"));

        try {
            loadDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void chooseEndDate() {
        Calendar mcurrentDate = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);
            Date date = null;
            try {
                date = (Date) format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null)
                mcurrentDate.setTime(date);
        }

        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(ResellerOrders.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                if (selectedday < 10) {
                    d1 = String.valueOf(selectedday);
                    d1 = "0" + d1;
                } else
                    d1 = String.valueOf(selectedday);

                selectedmonth = selectedmonth + 1;
                if (selectedmonth < 10) {
                    m1 = String.valueOf(selectedmonth);
                    m1 = "0" + m1;
                } else
                    m1 = String.valueOf(selectedmonth);

                endDate = selectedyear + "-" + m1 + "-" + d1;
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;

                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                    loadOrderStats();
                }

            }
        }, mYear, mMonth, mDay);

        Date dateMin = null;
        if (startDate != null && !startDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);

            try {
                dateMin = (Date) format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The end picker cannot go before the chosen start date. If the start is missing or
        // unparseable, no lower bound is set.
        if (dateMin != null)
            mDatePicker.getDatePicker().setMinDate(dateMin.getTime());

        // Same reset as the start picker's "Remove", so either dialog clears the whole range.
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        txDateEnd.setText(getString(R.string.end));
                        startDate = "01-01-2022";
                        txDateStart.setText(getString(R.string.start));

                        Date resultdate = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String strDate = sdf.format(resultdate.getTime());

                        endDate = strDate;
                        txDateEnd.setText(getString(R.string.end));

                        currentPage = 0;
                        lastPage = 0;
                        loadOrderStats();
                    }
                });

        // The end date can never be later than today.
        mDatePicker.getDatePicker().setMaxDate((new Date()).getTime());
        mDatePicker.setMessage(getString(R.string.end));
        mDatePicker.setCancelable(false);
        mDatePicker.show();
    }

    /**
     * Converts a date string from one pattern to another, for example "2023-03-05" with
     * "yyyy-MM-dd" to "dd MMM yy" gives "05 Mar 23". Locale.US keeps month names in English. On a
     * parse failure or a null result, the input string is returned unchanged.
     */
    @Override
    public String dateFormat_month_eng(String format, String dateFormat, String date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter1 = new SimpleDateFormat(dateFormat, Locale.US);
        Date dateFormat1;
        try {
            dateFormat1 = (Date) formatter.parse(date);
            if (dateFormat1 != null)
                return formatter1.format(dateFormat1);
            else
                return date;
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return date;
    }

    /**
     * Fetches per-status order counts for the current range and id. Each count is stored with a
     * flag that records whether the server reported that status.
     */
    private void loadOrderCounts() {
        RetrofitClient.getClient().create(ApiService.class)
                .getOrderStatusCountsReseller(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, id, "reseller_order", "0")
                .enqueue(new Callback<StatusCountReponse>() {
                    @Override
                    public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {
                        Log.i("API Response", "Response Code: " + response.code());
                        Log.i("API Response", "Response Headers: " + response.headers().toString());

                        // A non-2xx reply shows a toast. A transport failure goes to onFailure
                        // instead.
                        if (response.isSuccessful()) {
                            StatusCountReponse loginSuccessResponse = response.body();
                            ApiResponse apiResponse = new ApiResponse<>(loginSuccessResponse);
                            StatusCountReponse data = (StatusCountReponse) apiResponse.getData();
                            // A null list leaves every count and flag as it was. Values from
                            // earlier calls are never cleared here, so a status missing from this
                            // response keeps its previous count and flag.
                            if (data.getData() != null) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    StatusData statusData = (StatusData) data.getData().get(i);
                                    // Names are matched case-insensitively. Names not listed here
                                    // are ignored.
                                    if (statusData.getName().toLowerCase().equals("all")) {
                                        allCount = statusData.getCount();
                                        isAllCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("pending")) {
                                        pendingCount = statusData.getCount();
                                        isPendingCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("booked")) {
                                        bookedCount = statusData.getCount();
                                        isBookedCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("picked up")) {
                                        pickedUpCount = statusData.getCount();
                                        isPickedUpCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("in transit")) {
                                        deliveryCount = statusData.getCount();
                                        isDeliveryCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("shipper advice")) {
                                        shipperCount = statusData.getCount();
                                        isShipperCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("return in transit")) {
                                        returnInCount = statusData.getCount();
                                        isReturnInCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("delivered")) {
                                        deliveredCount = statusData.getCount();
                                        isDeliveredCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("returned")) {
                                        returnedCount = statusData.getCount();
                                        isReturnedCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("cancelled")) {
                                        cancelledCount = statusData.getCount();
                                        isCancelledCount = true;
                                    } else if (statusData.getName().toLowerCase().equals("lost")) {
                                        lostCount = statusData.getCount();
                                        isLostCount = true;
                                    }
                                }

                            }

                        } else {
                            try {
                                Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                        showError(ResellerOrders.this, "");
                    }
                });
    }
}

package com.eldetec.digidukaan.payments.PaymentLinks;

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
 * Screen that filters orders by a start and end date and keeps per-status order counts for that
 * range.
 */
public class PaymentLinks extends ParentClass
{
    Button all, pending, accepted, delivered, shipped, returned, cancelled;
    DocumentSnapshot lastVisible;
    long allCount, bookedCount, pendingCount, deliveredCount, deliveryCount, lostCount, pickedUpCount,
            returnedCount, returnInCount, shipperCount, cancelledCount;
    TextView txDateStart, txDateEnd;
    String startDate, endDate;
    private int mYear, mMonth, mDay;
    private String m1, d1;
    boolean isStartSelected = false, isEndSelected = false;
    boolean isPendingCount = false, isBookedCount = false, isPickedUpCount = false,
            isDeliveryCount = false, isShipperCount = false, isReturnInCount = false,
            isDeliveredCount = false, isAllCount = false, isLostCount = false, isReturnedCount = false, isCancelledCount = false;
    int currentPage = 0, lastPage = 0;


    /**
     * Shows the start-date picker. It opens on the current start date if that parses, or on today
     * otherwise.
     */
    private void chooseDateStart() {
        Calendar calendar = Calendar.getInstance();
        Date endDateS = null;
        if (startDate != null) {
            // This exact start value counts as no start date, so the picker opens on today instead
            // of on that value.
            if (startDate.equals("2020-12-01")) {
                startDate = null;
            }
        }
        // If parsing fails, the calendar keeps today's date, so the dialog still opens.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date strDate = null;
            try {
                strDate = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strDate != null) {
                calendar.setTime(strDate);
            }
        }


        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker gives months counted from 0, so 1 is added, and both parts
                        // are zero-padded to match yyyy-MM-dd. For example, dayOfMonth 5 becomes
                        // "05" and monthOfYear 0 becomes "01".
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if ((monthOfYear + 1) < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }

                        startDate = year + "-" + m1 + "-" + d1;
                        txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected = true;
                        // Stats reload only once both bounds are present and the end was picked by
                        // the user. Choosing just one side only updates its label.
                        if (startDate != null && startDate.length() > 0) {
                            if (endDate != null && endDate.length() > 0) {
                                if (isEndSelected) {
                                    loadOrderStats();
                                }

                            }
                        }


                    }
                }, mYear, mMonth, mDay);
        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    endDateS = sdf.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDateS != null) {
                    // The start picker cannot go past the chosen end date. The same limit is set
                    // again below, where a missing end date only logs the exception.
                    dpd.getDatePicker().setMaxDate(endDateS.getTime());
                }
            }
        }
        // Remove clears both labels, resets the end to today, restarts paging at page 0 and
        // reloads stats without any date being picked.
        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "01-01-2022";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                String timeStamp_month = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(date.getTime());
                endDate = timeStamp_month;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();

            }
        });
        // The constant is in seconds; multiplying by 1000L turns it into milliseconds and does the
        // arithmetic in long, because in int the product would overflow.
        dpd.getDatePicker().setMinDate(1167591600 * 1000L);

        // Fails when no end date was parsed; the exception is only logged
        try {
            dpd.getDatePicker().setMaxDate(endDateS.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dpd.setMessage(getString(R.string.start));
        dpd.setCancelable(false);
        dpd.show();
    }

    /**
     * Highlights the "all" button, greys the other status buttons, clears lastVisible so results
     * start from the beginning, and reloads for the current date range. A ParseException from
     * loadDate is only logged.
     */
    private void loadDateWiseData(boolean pagination) {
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

    /**
     * Shows the end-date picker. It opens on the current end date if that parses, or on today
     * otherwise.
     */
    private void chooseEndDate() {
        Calendar calendar = Calendar.getInstance();
        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date endDate_bs = null;
                try {
                    endDate_bs = sdf.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDate_bs != null) {
                    calendar.setTime(endDate_bs);
                }
            }
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if ((monthOfYear + 1) < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }


                        endDate = year + "-" + m1 + "-" + d1;
                        txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;
                        if (startDate != null && startDate.length() > 0) {
                            if (endDate != null && endDate.length() > 0) {
                                if (isStartSelected) {
                                    loadOrderStats();
                                }

                            }
                        }


                    }
                }, mYear, mMonth, mDay);
        if (startDate != null) {
            if (!startDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date endDate_bs = null;
                try {
                    endDate_bs = sdf.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDate_bs != null) {
                    // The end picker cannot go before the chosen start date, so the range cannot
                    // be inverted through the pickers.
                    dpd.getDatePicker().setMinDate(endDate_bs.getTime());
                }
            }
        }
        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "01-01-2022";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                String timeStamp_month = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(date.getTime());
                endDate = timeStamp_month;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        // The end date is capped at the current time, so future days cannot be selected.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

        dpd.setMessage(getString(R.string.end));
        dpd.setCancelable(false);
        dpd.show();
    }

    @Override
    public String dateFormat_month_eng(String format, String outputFormat, String dateString) {
        SimpleDateFormat sdfSource = new SimpleDateFormat(format, Locale.US);
        SimpleDateFormat sdfDestination = new SimpleDateFormat(outputFormat, Locale.US);
        // Parse the string into Date object
        Date date = null;
        try {
            date = sdfSource.parse(dateString);
            if (date == null) {
                return dateString;
            } else {
                return sdfDestination.format(date);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
            return dateString;
        }

    }

    /**
     * Requests per-status order totals for the current start and end dates and stores each count
     * in its own field.
     */
    private void loadOrderCounts() {

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<StatusCountReponse> call = apiService.getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""),
                startDate, endDate, "0");
        call.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {

                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    StatusCountReponse statusCountRes = response.body();
                    ApiResponse<StatusCountReponse> apiResponse = new ApiResponse<>(statusCountRes);

                    StatusCountReponse apiData = apiResponse.getData();
                    // Each name is compared in lower case against fixed labels, and unknown names
                    // are skipped. A status missing from the response keeps its earlier count and
                    // flag, because nothing here resets them.
                    if (apiData.getData() != null) {
                        for (int i = 0; i < apiData.getData().size(); i++) {
                            StatusData data = apiData.getData().get(i);
                            if (data.getName().toLowerCase().equals("all")) {
                                allCount = data.getCount();
                                // These flags are only ever set to true in this class, so they
                                // record that a status has been seen at least once.
                                isAllCount = true;
                            } else if (data.getName().toLowerCase().equals("pending")) {
                                pendingCount = data.getCount();
                                isPendingCount = true;
                            } else if (data.getName().toLowerCase().equals("booked")) {
                                bookedCount = data.getCount();
                                isBookedCount = true;
                            } else if (data.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = data.getCount();
                                isPickedUpCount = true;
                            } else if (data.getName().toLowerCase().equals("in transit")) {
                                deliveryCount = data.getCount();
                                isDeliveryCount = true;
                            } else if (data.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = data.getCount();
                                isShipperCount = true;
                            } else if (data.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = data.getCount();
                                isReturnInCount = true;
                            } else if (data.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = data.getCount();
                                isDeliveredCount = true;
                            } else if (data.getName().toLowerCase().equals("returned")) {
                                returnedCount = data.getCount();
                                isReturnedCount = true;
                            } else if (data.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = data.getCount();
                                isCancelledCount = true;
                            } else if (data.getName().toLowerCase().equals("lost")) {
                                lostCount = data.getCount();
                                isLostCount = true;
                            }
                        }
                    }

                } else {
                    // Handle error scenario here

                    try {
                        // Only a non-2xx response ends up here. Any exception thrown while showing
                        // the toast is logged and not rethrown.
                        Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                // Handle failure scenario here.
                try {
                    // Network or conversion failures come here, and the error is shown with an
                    // empty message.
                    showError(PaymentLinks.this, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Every date change and every Remove goes through here into the filtered stats load.
     */
    private void loadOrderStats() {
        loadOrderStatsFilter();
    }
}

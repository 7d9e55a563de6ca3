/*
 * A bottom sheet that shows order counts per status as tappable rows. The user picks one status
 * and can set a start and end date, and the Filter button reports the choice through whichever
 * callback the constructor was given. The constructors store the counts, the starting selection
 * and a callback, and onCreateView turns them into views. Each row's click listener writes the
 * shared selection code and moves the highlight. The two date pickers read and write the shared
 * startDate and endDate fields and limit each other's range. The host activity must be a
 * ParentClass, because both pickers cast getActivity() to it to format the chosen date.
 */
package com.eldetec.digidukaan.bottom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.SingleActionWithDate;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The sheet implements singleAction itself, but its own check method is empty, so a call on the
 * sheet does nothing; results go only to the stored callbacks.
 */
public class OrdersFilterBottomSheet extends BottomSheetDialogFragment implements singleAction {
    ImageButton excel;
    /**
     * Year, month and day that open whichever picker is shown next; each chooser overwrites them
     * just before building its dialog, and the month is zero-based as Calendar gives it.
     */
    private int mYear, mMonth, mDay;
    /**
     * Two-digit day and month strings built inside onDateSet. Both pickers write the same pair, so
     * they hold whatever the last confirmed picker produced.
     */
    private String d1, m1;
    TextView txDateStart, txDateEnd;
    /**
     * Callback used by the first and third constructors; when it is non-null, the Filter button
     * reports only the selection code through it.
     */
    com.eldetec.digidukaan.interfaces.singleAction singleAction;
    /**
     * Callback used by the second constructor; the Filter button falls back to it, passing the
     * selection with the current startDate and endDate.
     */
    com.eldetec.digidukaan.interfaces.SingleActionWithDate singleActionDate;
    /**
     * Status code of the highlighted row: 0 all, 1 pending, 2 cancelled, 5 delivered, 10 returned,
     * 11 booked, 12 picked up, 13 delivery, 14 shipper, 15 return, 17 lost. A row click writes it,
     * and Filter reads it at the moment of the tap.
     */
    int selection;
    TextView tvAll, tvBooked, tvPickedUp, tvDelivery, tvShipper, tvReturn, tvReturned, tvDelivered, tvPending, tvCancelled, tvLost;
    ShimmerFrameLayout sshimmer_view_container;
    View view;
    /**
     * Start of the range as yyyy-MM-dd. The value "2020-12-01" is what Remove writes, and the code
     * reads it as no chosen start, so the label and the start picker's opening day ignore it.
     */
    String startDate;
    /**
     * Chooses the courier layout over the standard one in onCreateView; only the third constructor
     * sets it, so the other two leave it false.
     */
    boolean isCourier;
    LinearLayout lrAll, lrBooked, lrPickedUp, lrDelivery, lrShipper, lrReturn, lrReturned, lrDelivered, lrPending, lrCancelled, lrLost;
    /**
     * Counts shown beside each status row. Any count a constructor does not set stays at the long
     * default of 0 and is shown as "0".
     */
    long allCount, pendingCount, cancelledCount, bookedCount, pickedUpCount, deliveryCount, shipperCount,
            returnInCount, returnedCount, deliveredCount, lostCount;
    Button filter;
    ImageButton cancel;
    /**
     * End of the range as yyyy-MM-dd; Remove in either picker resets it to today's date.
     */
    String endDate;
    /**
     * Bounds of the current and previous calendar month, written in onCreateView as yyyy-MM-dd.
     */
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate, ExtraCharges, TotalCod;
    /**
     * Needed to build both DatePickerDialogs. When it is null after a system re-creation, onCreate
     * dismisses the sheet.
     */
    private Context context;


    /**
     * Standard layout with a status-only callback. Every count but the courier-only fields is
     * stored, and no dates are set, so the start and end labels keep their layout text.
     */
    public OrdersFilterBottomSheet(Context context, long allCount, long pendingCount, long shipperCount, long deliveredCount, long returnInCount,
                                   long returnedCount, long bookedCount, long deliveryCount, long cancelledCount, long pickedUpCount, int selection, long lostCount, singleAction singleAction) {
        this.context = context;
        this.allCount = allCount;
        this.pendingCount = pendingCount;
        this.bookedCount = bookedCount;
        this.pickedUpCount = pickedUpCount;
        this.deliveryCount = deliveryCount;
        this.shipperCount = shipperCount;
        this.returnInCount = returnInCount;
        this.returnedCount = returnedCount;
        this.deliveredCount = deliveredCount;
        this.cancelledCount = cancelledCount;
        this.singleAction = singleAction;
        this.selection = selection;
        this.lostCount = lostCount;
    }

    /**
     * Same counts and parameter order as the first constructor, plus an initial range. Filter
     * sends the selection with startDate and endDate to singleActionDate, because singleAction
     * stays null here.
     */
    public OrdersFilterBottomSheet(Context context, long allCount, long pendingCount, long shipperCount, long deliveredCount, long returnInCount,
                                   long returnedCount, long bookedCount, long deliveryCount, long cancelledCount, long pickedUpCount, int selection, long lostCount, String startDate, String endDate, SingleActionWithDate singleActionDate) {
        this.context = context;
        this.allCount = allCount;
        this.pendingCount = pendingCount;
        this.bookedCount = bookedCount;
        this.pickedUpCount = pickedUpCount;
        this.deliveryCount = deliveryCount;
        this.shipperCount = shipperCount;
        this.returnInCount = returnInCount;
        this.returnedCount = returnedCount;
        this.deliveredCount = deliveredCount;
        this.cancelledCount = cancelledCount;
        this.singleActionDate = singleActionDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selection = selection;
        this.lostCount = lostCount;
    }

    /**
     * Courier variant with a different parameter order: booked, picked up and delivery come before
     * shipper. A caller moving from another constructor must reorder its arguments. Pending and
     * cancelled counts are not taken and stay 0.
     */
    public OrdersFilterBottomSheet(Context context, long allCount, long bookedCount, long pickedUpCount,
                                   long deliveryCount, long shipperCount, long returnInCount, long deliveredCount,
                                   long returnedCount, long lostCount, int selection, boolean isCourier, singleAction singleAction) {
        this.context = context;

        this.allCount = allCount;

        this.bookedCount = bookedCount;
        this.pickedUpCount = pickedUpCount;
        this.deliveryCount = deliveryCount;
        this.shipperCount = shipperCount;
        this.returnInCount = returnInCount;
        this.returnedCount = returnedCount;
        this.deliveredCount = deliveredCount;
        this.singleAction = singleAction;
        this.selection = selection;
        this.isCourier = isCourier;
        this.lostCount = lostCount;
    }

    /**
     * The no-argument form leaves context null, so onCreate closes any sheet made through it, as
     * the system does when it re-creates the fragment.
     */
    public OrdersFilterBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /*****Resize the sheet when the keyboard is shown*****/
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The courier layout replaces the standard one. Both must supply the IDs looked up below,
        // because the count rows are used without null checks.
        if (!isCourier) {
            view = inflater.inflate(R.layout.order_filter_bottom_sheet, container, false);
        } else {
            view = inflater.inflate(R.layout.order_filter_for_courier, container, false);

        }
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = simpleDateFormat.format(date.getTime());

        // findViewById returns null instead of throwing, so these guards catch nothing themselves.
        // A missing date label only shows up later, when it is used.
        try {
            txDateStart = view.findViewById(R.id.tvStart);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            txDateEnd = view.findViewById(R.id.tvEnd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The label shows the raw yyyy-MM-dd text given by the second constructor, while a date
        // picked later is reformatted. The default start value leaves both labels at their layout
        // text.
        if (startDate != null) {
            if (!startDate.equals("2020-12-01")) {
                txDateStart.setText(startDate);
                txDateEnd.setText(endDate);
            }

        }


        Calendar.getInstance();
        // Month bounds are found by setting the day to 1 and then to getActualMaximum, which
        // follows month length and leap years. Thirty-day months end on day 30, and February ends
        // on day 28 or 29.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        thisMonthFirstDate = simpleDateFormat.format(c.getTime());
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        thisMonthLastDate = simpleDateFormat.format(c.getTime());

        // A fresh Calendar steps back one month before the day is set to 1. Moving the month first
        // keeps it inside the previous month even when today is the 31st, because Calendar clamps
        // the day.
        c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DATE, 1);
        lastMonthFirstDate = simpleDateFormat.format(c.getTime());
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        lastMonthLastDate = simpleDateFormat.format(c.getTime());

        // If the layout has no end-date row, the null lookup makes setOnClickListener throw, and
        // the catch lets the sheet open without that picker. The start row below is guarded the
        // same way.
        try {
            ((LinearLayout) view.findViewById(R.id.linearEnd)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseEndDate();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ((LinearLayout) view.findViewById(R.id.linearStart)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseDateStart();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These lookups must come before the count text and listeners below, which use the views
        // without checking them.
        tvAll = view.findViewById(R.id.tvAll);
        tvBooked = view.findViewById(R.id.tvBooked);
        tvPickedUp = view.findViewById(R.id.tvPicked);
        tvDelivery = view.findViewById(R.id.tvDelivery);
        tvShipper = view.findViewById(R.id.tvShipper);
        tvReturn = view.findViewById(R.id.tvReturn);
        tvReturned = view.findViewById(R.id.tvReturned);
        tvDelivered = view.findViewById(R.id.tvDelivered);
        tvPending = view.findViewById(R.id.tvPending);
        tvCancelled = view.findViewById(R.id.tvCancelled);
        lrAll = view.findViewById(R.id.lrAll);
        lrBooked = view.findViewById(R.id.lrBooked);
        lrPickedUp = view.findViewById(R.id.lrPicked);
        tvLost = view.findViewById(R.id.tvLost);
        lrLost = view.findViewById(R.id.lrLost);
        lrDelivery = view.findViewById(R.id.lrDelivery);
        // The close button only dismisses the sheet; no callback fires, so the caller's filter
        // stays as it was.
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        lrShipper = view.findViewById(R.id.lrShipper);
        lrReturn = view.findViewById(R.id.lrReturn);
        lrReturned = view.findViewById(R.id.lrReturned);
        lrDelivered = view.findViewById(R.id.lrDelivered);
        lrPending = view.findViewById(R.id.lrPending);
        lrCancelled = view.findViewById(R.id.lrCancelled);


        // Counts are turned into text with String.valueOf, so a count of 0 shows as "0" rather
        // than hiding the row.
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
        filter = view.findViewById(R.id.filter);

        // The sheet does not close itself after reporting; any dismissal is left to the callback's
        // owner. When singleAction is null, singleActionDate is used without a check, so one of
        // the two must have been supplied.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleAction != null) {
                    singleAction.check(selection);
                } else {
                    singleActionDate.check(selection, startDate, endDate);
                }
            }
        });

        // Each row listener follows the same pattern: write the row's selection code, give that
        // row the orange outline, and reset every other row to the gray background. Adding a row
        // means adding a reset line to every listener.
        lrAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 0;
                lrAll.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });
        // Booked maps to code 11, not to a number next to its neighbours. Codes are not ordered by
        // row position, so match them against the restore chain below.
        lrBooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 11;

                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));

            }
        });
        lrPickedUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 12;

                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });
        lrDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 13;
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });
        // The selection is written after the first background change; the order has no effect,
        // because nothing reads selection until Filter is tapped.
        lrShipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                selection = 14;
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));

            }
        });
        lrReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 15;
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });
        lrReturned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 10;
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });
        lrDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 5;
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });
        // Pending uses code 1. The third constructor never sets its count, so this row shows 0 in
        // the courier flow.
        lrPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                selection = 1;
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });
        // Lost uses code 17, the highest code here, with no row for 16.
        lrLost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                selection = 17;
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrLost.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
            }
        });
        lrCancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = 2;
                lrAll.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrBooked.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPickedUp.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivery.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrShipper.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturn.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrReturned.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrDelivered.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrPending.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
                lrCancelled.setBackground(getResources().getDrawable(R.drawable.orange_outlined_bg_white));
                lrLost.setBackground(getResources().getDrawable(R.drawable.roundedwithoutgray));
            }
        });

        // Restores the starting highlight by firing the matching row's click handler. It must run
        // after all listeners are attached, or performClick would find none. A code outside this
        // list leaves every row at its layout background, and selection keeps the value given.
        if (selection == 0) {
            lrAll.performClick();
        } else if (selection == 11) {
            lrBooked.performClick();
        } else if (selection == 12) {
            lrPickedUp.performClick();
        } else if (selection == 13) {
            lrDelivery.performClick();
        } else if (selection == 14) {
            lrShipper.performClick();
        } else if (selection == 15) {
            lrReturn.performClick();
        } else if (selection == 10) {
            lrReturned.performClick();
        } else if (selection == 5) {
            lrDelivered.performClick();
        } else if (selection == 1) {
            lrPending.performClick();
        } else if (selection == 2) {
            lrCancelled.performClick();
        } else if (selection == 17) {
            lrLost.performClick();
        }

        // Returned to the framework as the sheet's content; the same view is kept in the field.
        return view;

    }

    /**
     * Opens the start picker on the saved start date, lets its upper bound follow endDate, and on
     * confirm writes startDate and a formatted label.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();
        // The picker opens on the saved start date when it parses and is not the default
        // "2020-12-01". Otherwise, including on a ParseException, it stays on today.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                c.setTime(date);
            }
        }

        // Calendar months run from 0, which is what DatePickerDialog expects, so no adjustment is
        // needed here; the +1 comes only when the string is built.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The picker needs the stored context rather than getActivity(), so the caller's context
        // must still be live when a date row is tapped.
        DatePickerDialog mDatePicker = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Pads single-digit values to two characters so the result matches
                        // yyyy-MM-dd. For example, day 7 becomes "07", and month index 0 becomes
                        // month 1 and then "01".
                        int nextDayOfMonth = dayOfMonth;

                        if (nextDayOfMonth < 10) {
                            d1 = String.valueOf(nextDayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(nextDayOfMonth);
                        }
                        // monthOfYear is zero-based, so 1 is added before padding; index 11
                        // becomes "12".
                        int nextMonthOfYear = monthOfYear + 1;
                        if (nextMonthOfYear < 10) {
                            m1 = String.valueOf(nextMonthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(nextMonthOfYear);
                        }
                        // startDate is updated right away but reaches the caller only when Filter
                        // is tapped. The label uses the activity's formatter to change yyyy-MM-dd
                        // to "dd MMM yy".
                        String nextSelectedDate = year + "-" + m1 + "-" + d1;
                        startDate = nextSelectedDate;
                        txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", nextSelectedDate));
                    }
                }, mYear, mMonth, mDay);

        // A parsable endDate caps the start picker, so the start cannot be set after the chosen
        // end. An empty or unparsable value leaves no cap from this block.
        Date date = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                mDatePicker.getDatePicker().setMaxDate(date.getTime());
            }
        }
        // Remove clears the whole range, not just the start: startDate gets the default value,
        // endDate becomes today in yyyy-MM-dd, and both labels return to their prompt strings.
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
                endDate = currentDate;
                txDateEnd.setText(getString(R.string.end));
            }
        });
        // A fixed lower bound in epoch milliseconds is applied to every start picker, whatever the
        // saved dates are.
        mDatePicker.getDatePicker().setMinDate(1167591600000L);
        try {
            mDatePicker.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mDatePicker.setMessage(getString(R.string.start));
        // With cancelable off, back and outside taps do not close the picker, so the user leaves
        // through one of its buttons.
        mDatePicker.setCancelable(false);
        mDatePicker.show();
    }

    /**
     * Opens the end picker on the saved end date, sets its lower bound from startDate, stops it at
     * now, and on confirm writes endDate and a formatted label.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();

        // Unlike the start picker, there is no check for a default value here, so any parsable
        // endDate becomes the opening day.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                c.setTime(date);
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        int nextDayOfMonth = dayOfMonth;

                        if (nextDayOfMonth < 10) {
                            d1 = String.valueOf(nextDayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(nextDayOfMonth);
                        }
                        int nextMonthOfYear = monthOfYear + 1;
                        if (nextMonthOfYear < 10) {
                            m1 = String.valueOf(nextMonthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(nextMonthOfYear);
                        }
                        // Built the same way as the start string, from the same shared d1 and m1
                        // fields, then stored in endDate. The label is formatted through the host
                        // activity.
                        String nextSelectedDate = year + "-" + m1 + "-" + d1;
                        endDate = nextSelectedDate;
                        txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", nextSelectedDate));
                    }
                }, mYear, mMonth, mDay);

        // The parsed startDate becomes the minimum, so the end cannot come before the start. After
        // Remove, the default start value is parsed too and becomes the minimum.
        Date date = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                date = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                mDatePicker.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Same reset as the start picker's Remove: both labels go back to their prompts, startDate
        // gets the default, and endDate becomes today.
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
                endDate = currentDate;
                txDateEnd.setText(getString(R.string.end));
            }
        });
        // The end picker stops at the current instant, so no future end date can be picked.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePicker.setMessage(getString(R.string.end));
        mDatePicker.setCancelable(false);
        mDatePicker.show();
    }

    /**
     * Reformats a date string from one pattern to another. If the input cannot be parsed, or parse
     * returns null, the original string comes back unchanged, so callers always get text. Both
     * formats use Locale.US, so month names stay English on any device language.
     */
    public String dateFormat_month_eng(String fromFormat, String toFormat, String strTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(fromFormat, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(toFormat, Locale.US);
        // Starts empty, but each path below overwrites it, so an empty string is never returned.
        String reformattedStr = "";
        try {
            Date date = inputFormat.parse(strTime);
            if (date != null) {
                reformattedStr = outputFormat.format(date);
            } else {
                reformattedStr = strTime;
            }
        } catch (ParseException e) {
            // Falling back to the input shows the raw text rather than nothing; the failure is
            // only logged.
            reformattedStr = strTime;
            Log.e("tag", "ParseException - dateFormat");
        }

        return reformattedStr;
    }

    /**
     * Required by singleAction. The body is empty, so calling check on the sheet changes nothing.
     */
    @Override
    public void check(int orderType) {

    }
}

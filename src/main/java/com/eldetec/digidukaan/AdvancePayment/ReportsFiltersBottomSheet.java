/*
 * Shows a bottom sheet of report period choices and applies the one tapped to the advance-payment
 * dashboard that opened it. Each row click either writes startDate and endDate into the dashboard
 * as yyyy-MM-dd strings and reloads it, or hands off to the dashboard's single-day or date-range
 * methods, and then closes the sheet. The filter string passed in only decides which row is drawn
 * as selected when the sheet opens; it changes nothing a click does. Every dashboard access sits
 * behind an instanceof check on the stored context, so with any other context, or none, a tap just
 * dismisses.
 */
package com.eldetec.digidukaan.AdvancePayment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ReportsFiltersBottomSheet extends BottomSheetDialogFragment {
    /**
     * Label of the period already in force, matched case-sensitively against five labels below;
     * anything else highlights All.
     */
    private String filter;
    /**
     * Expected to be the AdvancePaymnetDashboard, which is the target of every click, not only a
     * source of resources.
     */
    private Context context;
    private TextView txDuration, tvAll, tvThisMonth, tvSingle, tvLastWeek, tvLastMonth, tvDateRange;
    private RadioButton rbAll, rbThisMonth, rbSingle, rbLastWeek, rbLastMonth, rbDateRange;
    private int colorOrange, colorGray;

    /**
     * The fragment framework recreates fragments through a no-argument constructor; an instance
     * built this way has a null context and filter, so it highlights All and every tap only
     * dismisses.
     */
    public ReportsFiltersBottomSheet(){
    }

    public ReportsFiltersBottomSheet(Context context, String filter){
        this.context = context;
        this.filter = filter;
        colorOrange = Color.parseColor("#e74425");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.reports_filters_bottom_sheet, container,
                false);

        colorGray = Color.parseColor("#4E4E4E");
        txDuration = view.findViewById(R.id.txDuration);
        tvAll = view.findViewById(R.id.tvAll);
        tvThisMonth = view.findViewById(R.id.tvThisMonth);
        tvSingle = view.findViewById(R.id.tvSingle);
        tvLastWeek = view.findViewById(R.id.tvLastWeek);
        tvLastMonth = view.findViewById(R.id.tvLastMonth);
        tvDateRange = view.findViewById(R.id.tvDateRange);

        rbAll = view.findViewById(R.id.rbAll);
        rbThisMonth = view.findViewById(R.id.rbThisMonth);
        rbSingle = view.findViewById(R.id.rbSingle);
        rbLastWeek = view.findViewById(R.id.rbLastWeek);
        rbLastMonth = view.findViewById(R.id.rbLastMonth);
        rbDateRange = view.findViewById(R.id.rbDateRange);

        RelativeLayout rlAll = view.findViewById(R.id.rlAll);
        RelativeLayout rlThisMonth = view.findViewById(R.id.rlThisMonth);
        RelativeLayout rlSingle = view.findViewById(R.id.rlSingle);
        RelativeLayout rlLastWeek = view.findViewById(R.id.rlLastWeek);
        RelativeLayout rlLastMonth = view.findViewById(R.id.rlLastMonth);
        RelativeLayout rlDateRange = view.findViewById(R.id.rlDateRange);

        // All clears both bounds to empty strings and reloads through LoadData rather than
        // loadDateWiseData.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).startDate = "";
                    ((AdvancePaymnetDashboard) context).endDate = "";
                    ((AdvancePaymnetDashboard) context).LoadData();
                }
                // dismiss runs whether or not the dashboard was reached, so the sheet closes on
                // any tap.
                dismiss();
            }
        });

        rlThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Adding zero months leaves the date as it is; setting the day to 1 gives the
                // first of the current month.
                calendar.add(Calendar.MONTH, 0);
                calendar.set(Calendar.DAY_OF_MONTH,
                        1);

                // Locale.US keeps the digits ASCII whatever the device locale, so the dashboard
                // always receives the same yyyy-MM-dd form; the calendar's time of day is dropped
                // by the pattern.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                // startDate has to be formatted here, before the same calendar is moved on to the
                // month's last day.
                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).startDate = dateFormat.format(calendar.getTime());
                }

                // getActualMaximum reads the real length of the calendar's month, so April ends on
                // the 30th and a non-leap February on the 28th.
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                // loadDateWiseData is called only after both bounds are written, so the dashboard
                // never reloads with a new start and an old end.
                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).endDate = dateFormat.format(calendar.getTime());

                    ((AdvancePaymnetDashboard) context).loadDateWiseData();
                }
                dismiss();
            }
        });

        // Single Day sets no dates here; the dashboard's singleDate takes over and the sheet
        // closes right after the hand-off, as it does for Date Range with chooseDateRange.
        rlSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).singleDate();
                }
                dismiss();
            }
        });

        rlLastWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // With Monday as first day, setting DAY_OF_WEEK to Monday on a Sunday goes back
                // six days to that week's Monday instead of forward to the next day.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Monday of the current week, then seven days back
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                // Adding to DAY_OF_WEEK shifts whole days across month boundaries. From Monday the
                // 15th this lands on Monday the 8th.
                calendar.add(Calendar.DAY_OF_WEEK, -7);

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).startDate = dateFormat.format(calendar.getTime());
                }

                // Six days on gives Sunday the 14th in that example. The range is seven days and
                // ends the day before this week's Monday.
                calendar.add(Calendar.DAY_OF_MONTH, 6);

                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).endDate = dateFormat.format(calendar.getTime());
                    ((AdvancePaymnetDashboard) context).loadDateWiseData();
                }
                dismiss();
            }
        });

        rlLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The month is stepped back before the day is set to 1. Calendar.add clamps an
                // overflowing day, so on the 31st of March it lands on the last day of February,
                // and the set to 1 then gives the first of February whatever today's day is.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH,
                        1);

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).startDate = dateFormat.format(calendar.getTime());
                }

                // The end is the last day of that previous month, the 29th when it is a leap-year
                // February.
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).endDate = dateFormat.format(calendar.getTime());
                    ((AdvancePaymnetDashboard) context).loadDateWiseData();
                }
                dismiss();
            }
        });

        rlDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof AdvancePaymnetDashboard) {
                    ((AdvancePaymnetDashboard) context).chooseDateRange();
                }
                dismiss();
            }
        });

        // A null label becomes an empty string so equals can be called on it; it then falls to the
        // final branch and shows All as selected.
        if(filter == null) filter = "";
        // Each branch colours one label orange and the other five gray, and checks one radio
        // button while unchecking the rest, so exactly one row looks selected.
        if(filter.equals("This Month")){
            tvThisMonth.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvLastMonth.setTextColor(colorGray);
            tvDateRange.setTextColor(colorGray);

            rbThisMonth.setChecked(true);
            rbAll.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);
            rbLastMonth.setChecked(false);
            rbDateRange.setChecked(false);

        }else if(filter.equals("Single Day")){
            tvSingle.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvLastMonth.setTextColor(colorGray);
            tvDateRange.setTextColor(colorGray);

            rbSingle.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbLastWeek.setChecked(false);
            rbLastMonth.setChecked(false);
            rbDateRange.setChecked(false);
        }else if(filter.equals("Last Week")){
            tvLastWeek.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastMonth.setTextColor(colorGray);
            tvDateRange.setTextColor(colorGray);

            rbLastWeek.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
            rbLastMonth.setChecked(false);
            rbDateRange.setChecked(false);
        }else if(filter.equals("Last Month")){
            tvLastMonth.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvDateRange.setTextColor(colorGray);

            rbLastMonth.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);
            rbDateRange.setChecked(false);
        }else if(filter.equals("Date Range")) {
            tvDateRange.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvLastMonth.setTextColor(colorGray);

            rbDateRange.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);
            rbLastMonth.setChecked(false);
        }else{
            tvAll.setTextColor(colorOrange);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvLastMonth.setTextColor(colorGray);
            tvDateRange.setTextColor(colorGray);

            rbAll.setChecked(true);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);
            rbLastMonth.setChecked(false);
            rbDateRange.setChecked(false);
        }

        return view;
    }
}

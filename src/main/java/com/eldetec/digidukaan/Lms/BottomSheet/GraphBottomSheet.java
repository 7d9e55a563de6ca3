/*
 * Shows a bottom sheet that summarises credit figures from a StatsModel handed in through the
 * constructor. onCreateView reads the model's amounts and formats them as "Rs." text with US digit
 * grouping. It scales disbursement, collection and balance against a common maximum to fill three
 * progress bars. It then recomputes the available amount as limit minus balance and draws a
 * two-slice pie chart of used versus remaining limit. The only state shared between lifecycle
 * methods is the constructor-supplied fields, and onCreate closes the sheet when they are absent.
 */
package com.eldetec.digidukaan.Lms.BottomSheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldetec.digidukaan.Lms.Model.StatsModel;
import com.eldetec.digidukaan.Lms.utils.DonutGraphView;
import com.eldetec.digidukaan.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GraphBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set only by the four-argument constructor; the no-argument constructor leaves it null, which
     * is the condition onCreate checks before dismissing.
     */
    private Context context;
    private File file;
    private String phone, message;
    LineChart lineChart;
    ScatterChart scChart;
    ProgressBar progressBarGreen;
    /**
     * Raw amounts copied from the model in onCreateView; dAvail is later overwritten with limit
     * minus balance.
     */
    double dColl, dBal, dEndDate, dStartDate, dDis, dOverAll, dAvail, dOnDel, dUpFront, dUtil;
    String stColl, stBal, stStartDate, stEndDate, stDis, stOverAll, stAvail, stOnDel, stUpFront, stUtil;
    ProgressBar progressBar;
    ProgressBar progressBarOrange;
    TextView donutGraphView;
    ImageButton cancel;
    TextView tvColl, tvBal, tvStartDate, tvEndDate, tvDis, tvOverAll, tvAvail, tvOnDel, tvUpFront, tvUtil;
    StatsModel statsModel;
    /**
     * The empty list is only the default for the no-argument constructor; the other constructor
     * replaces it with the caller's list as given, which may be null.
     */
    List<String> dates = new ArrayList<>();
    List<Float> balances;

    public GraphBottomSheet(Context context, StatsModel statsModel, List<String> dates , List<Float> balances) {
        this.context = context;
        this.statsModel = statsModel;
        this.dates = dates;
        this.balances = balances;
    }

    /**
     * Leaves statsModel null, and onCreateView reads statsModel without a null check.
     */
    public GraphBottomSheet() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_graph_bottom_sheet, container, false);
        cancel = root.findViewById(R.id.cancel);
        DonutGraphView donutGraphView1 = root.findViewById(R.id.donutGraphView);
        tvStartDate = root.findViewById(R.id.tvStartDate);
        tvEndDate = root.findViewById(R.id.tvEndDate);
        lineChart = root.findViewById(R.id.lineChart);
        tvDis = root.findViewById(R.id.tvDis);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvColl = root.findViewById(R.id.tvColl);
        tvBal = root.findViewById(R.id.tvBal);
        tvOverAll = root.findViewById(R.id.tvOverAll);
        tvUpFront = root.findViewById(R.id.tvUpFront);
        tvOnDel = root.findViewById(R.id.tvOnDel);
        tvUtil = root.findViewById(R.id.tvUtil);
        tvAvail = root.findViewById(R.id.tvAvail);
        progressBar = root.findViewById(R.id.progressBar);
        progressBarGreen = root.findViewById(R.id.progressBarGreen);
        progressBarOrange = root.findViewById(R.id.progressBarOrange);
        // The model is read once, at view creation, so later changes to the StatsModel are not
        // reflected until the view is rebuilt.
        dAvail = statsModel.getAvailable();
        dBal = statsModel.getBalance();
        dColl = statsModel.getCollections();
        dOnDel = statsModel.getDelivery();
        dDis = statsModel.getDisbursment();
        dOverAll = statsModel.getOverallLimit();
        dUpFront = statsModel.getUpfront();
        stStartDate = statsModel.getStartDate();
        stEndDate = statsModel.getEndDate();
        scChart = root.findViewById(R.id.scChart);
        PieChart pieChart = root.findViewById(R.id.pieChart);

        int[] pieColors = {Color.parseColor("#75C982"), Color.parseColor("#E26B35")};


        // Each amount is formatted with US grouping, so 1234567.5 becomes "Rs.1,234,567.5"; if
        // formatting throws, the string keeps its previous value, which is null on first use.
        try {
            stAvail = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(dAvail);
        } catch (Exception e) {
        }
        try {
            stBal = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(dBal);
        } catch (Exception e) {
        }
        try {
            stColl = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(dColl);
        } catch (Exception e) {
        }
        try {
            stDis = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(dDis);
        } catch (Exception e) {
        }
        try {
            stOverAll = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(dOverAll);
        } catch (Exception e) {
        }


        tvAvail.setText(stAvail);
        tvBal.setText(stBal);
        tvColl.setText(stColl);
        tvDis.setText(stDis);
        tvOverAll.setText(stOverAll);
        tvStartDate.setText(statsModel.getStartDate());
        tvEndDate.setText(statsModel.getEndDate());

        // Takes the largest of disbursement, collection and balance, for example 1000, 500 and 800
        // give 1000.
        double dMax = dDis < dColl ? dColl : dDis;
        dMax = dMax < dBal ? dBal : dMax;
        // Adds 20% headroom, so the largest bar fills about 83% rather than the whole track; with
        // the example values the scale is 1200.
        double dMaxBarValue = 1.2 * dMax;


// Calculate the percentage of each progress bar relative to dMaxBarValue
        double pbcs = (dColl / dMaxBarValue) * 100;
        double pbbs = (dBal / dMaxBarValue) * 100;
        // With the example values, the bars get round(83.33)=83, round(41.67)=42 and
        // round(66.67)=67; if all three amounts are zero, each ratio is 0/0=NaN and
        // Math.round(NaN) gives 0.
        int tPbd = (int) Math.round((dDis / dMaxBarValue) * 100);
        int tPbc = (int) Math.round(pbcs);
        int tPbb = (int) Math.round(pbbs);

// Update the progress bars after a short delay using Handler
        final Handler handler = new Handler();
        // The Handler binds to the calling thread's looper, here the main thread, so the bars are
        // set there 100 ms after the view is built, using the percentages captured above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
// Update the progress bars using the calculated percentages
                progressBar.setProgress(tPbd);
                progressBarGreen.setProgress(tPbc);
                progressBarOrange.setProgress(tPbb);
            }
        }, 100);
        // Replaces the model's available value with limit minus balance, for example 5000 - 800 =
        // 4200, shown as "Rs.4,200".
        dAvail = dOverAll - dBal;
        try {
            stAvail = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(dAvail);
        } catch (Exception e) {
        }
        double utilizedPercentage;
        try {
            // Balance 800 on a 5000 limit gives 16.0; this is double arithmetic, so a zero limit
            // yields Infinity, or NaN when the balance is also zero, instead of an exception.
            utilizedPercentage = (dBal / dOverAll) * 100;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The utilized label shows the balance amount, not the percentage computed above.
        tvUtil.setText(stBal);

        int[] pie = {Color.parseColor("#E26B35"), Color.parseColor("#75C982")};
        ArrayList<PieEntry> data = new ArrayList<>();
        // The slices are utilized and 100 minus utilized, for example 16 and 84; a balance above
        // the limit makes the second value negative.
        data.add(new PieEntry((float) utilizedPercentage, "Utilized"));
        data.add(new PieEntry((float) (100 - utilizedPercentage), "Available"));
        PieDataSet dataSet = new PieDataSet(data, "");
        dataSet.setColors(pie);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        PieData pieData = new PieData(dataSet);
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        pieChart.setDrawHoleEnabled(true); // Enable drawing the center hole
        pieChart.setHoleColor(Color.TRANSPARENT); // Set the center hole color to transparent
        pieChart.setHoleRadius(40f);// Set the radius of the center hole
        pieChart.setTransparentCircleRadius(45f); // Set the radius of the transparent circle
        pieChart.setDrawEntryLabels(false); // Disable drawing labels
        pieChart.setData(pieData);
        // invalidate forces a redraw so that the data set just attached is drawn.
        pieChart.invalidate();
        // The limit label keeps the limit; the available label shows the recomputed amount,
        // replacing the model value set above.
        tvOverAll.setText(stOverAll);
        tvAvail.setText(stAvail);

        return root;
    }
}

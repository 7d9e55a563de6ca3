/*
 * Shows a time-range picker (all, this month, last month) and passes the chosen code 0, 1 or 2,
 * together with the stored position, to the host screen's filter method. The constructor takes the
 * context, the current filter text, the position and the source. Filter, position and source are
 * written to the saved state and read back in onCreate, so a sheet recreated through the
 * no-argument constructor keeps them, and onAttach then supplies the context. onCreateView
 * inflates the layout, wires the three rows and marks the current range in orange with its radio
 * button checked.
 */
package com.eldetec.digidukaan.payments.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.NewLedger.NewLedgerDashboard;
import com.eldetec.digidukaan.payments.PaymentsDashboard;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DurationBottomSheet extends BottomSheetDialogFragment {

    /**
     * Cast to NewLedgerDashboard when source is 1 and to PaymentsDashboard otherwise, so it must
     * be one of those types or a click throws ClassCastException.
     */
    private Context context;
    private RadioButton rbAll, rbThisMonth, rbLastMonth;
    private TextView tvAll, tvThisMonth, tvLastMonth;
    private int colorOrange, colorGray;
    /**
     * Read in onCreateView with equals, so it must not be null: "this" and "last" select those
     * rows and any other text selects All.
     */
    private String filter;
    /**
     * Position is not read here; it is handed back unchanged to the host's filter call.
     */
    int source, position;
    Fragment fragment;


    /**
     * Used when the framework recreates the sheet; fields then come from the saved state and the
     * context from onAttach.
     */
    public DurationBottomSheet() {
    }

    public DurationBottomSheet(Context context, String filter, int position, int source) {
        this.context = context;
        this.filter = filter;
        this.source = source;
        this.position = position;
        // colorGray is not set here because it is read from resources, which needs the fragment to
        // be attached.
        colorOrange = Color.parseColor("#e74425");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context given to the constructor is kept; the attach context is used only when none
        // was given.
        if (this.context == null) this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            position = savedInstanceState.getInt("position");
            source = savedInstanceState.getInt("source");
            // On recreation the constructor does not run, so without this line colorOrange would
            // stay 0, a fully transparent color.
            colorOrange = Color.parseColor("#e74425");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("filter", filter);
        outState.putInt("position", position);
        outState.putInt("source", source);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_filter_bottom_sheet, container, false);
        colorGray = getResources().getColor(R.color.gray);
        tvAll = view.findViewById(R.id.tvAll);
        tvThisMonth = view.findViewById(R.id.tvThisMonth);
        // The last-month row uses the layout ids with the Single suffix.
        tvLastMonth = view.findViewById(R.id.tvSingle);
        rbAll = view.findViewById(R.id.rbAll);
        rbThisMonth = view.findViewById(R.id.rbThisMonth);
        rbLastMonth = view.findViewById(R.id.rbSingle);
        RelativeLayout rlAll = view.findViewById(R.id.rlAll);
        RelativeLayout rlThisMonth = view.findViewById(R.id.rlThisMonth);
        RelativeLayout rlSingle = view.findViewById(R.id.rlSingle);


        // source 1: opened from the ledger dashboard, otherwise from the payments dashboard
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 means all entries; this row dismisses the sheet for both sources.
                if (source == 1) {
                    ((NewLedgerDashboard) context).filter(position, 0);
                } else
                    ((PaymentsDashboard) context).filter(position, 0);
                dismiss();
            }
        });
        rlThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source == 1)
                    ((NewLedgerDashboard) context).filter(position, 1);
                else {
                    ((PaymentsDashboard) context).filter(position, 1);
                    dismiss();
                }
            }
        });
        rlSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DATE, 1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (source == 1)
                    ((NewLedgerDashboard) context).filter(position, 2);
                else {
                    ((PaymentsDashboard) context).filter(position, 2);
                    dismiss();
                }
            }
        });

        // Example: with filter "last", the last-month text turns orange and its radio is checked,
        // while the other two texts turn gray.
        if (filter.equals("this")) {
            tvThisMonth.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvLastMonth.setTextColor(colorGray);
            rbThisMonth.setChecked(true);
            rbAll.setChecked(false);
            rbLastMonth.setChecked(false);
        } else if (filter.equals("last")) {
            tvLastMonth.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            rbLastMonth.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
        } else {
            tvAll.setTextColor(colorOrange);
            tvThisMonth.setTextColor(colorGray);
            tvLastMonth.setTextColor(colorGray);
            rbAll.setChecked(true);
            rbLastMonth.setChecked(false);
        }
        return view;
    }
}

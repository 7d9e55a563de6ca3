/*
 * Bottom sheet that lets the user pick which kind of wallet transactions a report shows. Each
 * row's click handler passes a fixed key to the hosting WalletReportActivity through filterData
 * and then closes the sheet, so the activity does the filtering and this class only collects the
 * choice. When the view is built, the key the sheet was opened with decides which row is drawn as
 * selected: its label turns orange and its radio button is checked, while the other rows are set
 * gray and unchecked. The keys are "" for all, "credit", "debit", "com", "cashout" and "reversal".
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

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
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.WalletNew.WalletReportActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReportFilter extends BottomSheetDialogFragment {

    View view;
    Context context;

    RadioButton rbAll, rbThisMonth, rbReversal, rbSingle, rbLastWeek,rbout;
    RelativeLayout rlAll, rlMoneyIn, rlEasyload, rlComission,rlMoneyout,rlReversal;
    String filter;
    String filters;

    private int colorOrange, colorGray;
    TextView tvAll, tvThisMonth,tvThisout, tvSingle, tvLastWeek, txDuration,tvReversal;

    public ReportFilter() {

    }

    /**
     * Only this constructor sets the two colors; the no-argument one leaves them at 0. context
     * must be a WalletReportActivity because every row handler casts it to one. filters is the key
     * currently applied; null (as after the sheet is recreated) highlights the All row.
     */
    public ReportFilter(Context context, String filters) {
        this.context = context;
        this.filters = filters;
        colorOrange = Color.parseColor("#e74425");
        colorGray = Color.parseColor("#4E4E4E");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_report_filter, container, false);
        // When the system recreates the sheet through the no-argument constructor, context is
        // null. Falling back to the hosting activity keeps the casts in the click handlers
        // working, as long as that activity is a WalletReportActivity.
        if (context == null) {
            context = getActivity();
        }
        rlAll = view.findViewById(R.id.rlAll);
        rlMoneyIn = view.findViewById(R.id.rlMoneyIn);
        rlEasyload = view.findViewById(R.id.rlEasyload);
        rlComission = view.findViewById(R.id.rlComission);
        rbAll = view.findViewById(R.id.rbAll);
        rbThisMonth = view.findViewById(R.id.rbThisMonth);
        tvReversal = view.findViewById(R.id.tvReversal);
        rbReversal = view.findViewById(R.id.rbReversal);
        rlReversal = view.findViewById(R.id.rlReversal);
        rbSingle = view.findViewById(R.id.rbSingle);
        rbLastWeek = view.findViewById(R.id.rbLastWeek);

        tvAll = view.findViewById(R.id.tvAll);
        tvThisMonth = view.findViewById(R.id.tvThisMonth);
        tvSingle = view.findViewById(R.id.tvSingle);
        tvLastWeek = view.findViewById(R.id.tvLastWeek);
        txDuration = view.findViewById(R.id.txDuration);
        rlMoneyout = view.findViewById(R.id.rlMoneyout);
        tvThisout = view.findViewById(R.id.tvThisout);
        tvThisout = view.findViewById(R.id.tvThisout);
        rbout = view.findViewById(R.id.rbout);
        SharedPreferenceClass.getValue("language", "");


        // Each handler calls filterData before dismiss(), so the key reaches the activity while
        // the sheet is still attached. The rows map to keys as follows: rlMoneyIn "credit", rlAll
        // "", rlEasyload "debit", rlComission "com", rlMoneyout "cashout" and rlReversal
        // "reversal".
        rlMoneyIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("credit");
                dismiss();
            }
        });

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((WalletReportActivity) context).filterData("");
                dismiss();
            }
        });

        rlEasyload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("debit");
                dismiss();
            }
        });

        rlComission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("com");
                dismiss();
            }
        });
        rlMoneyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("cashout");
                dismiss();
            }
        });
        rlReversal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("reversal");
                dismiss();
            }
        });

        // Calling equals on the string literal keeps a null filters from throwing and sends it to
        // the final else. For example, filters = "reversal" fails the first four tests, colors
        // tvReversal orange, checks rbReversal, and sets the other labels gray and their radios
        // unchecked.
        if ("credit".equals(filters)) {
            // Each key is drawn on its own pair of views: "credit" on tvThisMonth and rbThisMonth,
            // "debit" on tvSingle and rbSingle, and "com" on tvLastWeek and rbLastWeek.
            tvThisMonth.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvReversal.setTextColor(colorGray);
            rbReversal.setChecked(false);
            rbThisMonth.setChecked(true);
            rbAll.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);

        } else if ("debit".equals(filters)) {
            tvSingle.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvReversal.setTextColor(colorGray);
            rbReversal.setChecked(false);
            rbSingle.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbLastWeek.setChecked(false);
        } else if ("cashout".equals(filters)) {
            // "cashout" is the only key drawn on tvThisout and rbout; the label ends up orange
            // because the orange call comes last.
            tvSingle.setTextColor(colorGray);
            tvThisout.setTextColor(colorGray);
            tvThisout.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvReversal.setTextColor(colorGray);
            rbReversal.setChecked(false);
            rbSingle.setChecked(false);
            rbAll.setChecked(false);
            rbout.setChecked(true);
            rbThisMonth.setChecked(false);
            rbLastWeek.setChecked(false);
        } else if ("com".equals(filters)) {
            tvLastWeek.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvReversal.setTextColor(colorGray);
            rbReversal.setChecked(false);
            rbLastWeek.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
        }
        else if ("reversal".equals(filters)) {
            tvLastWeek.setTextColor(colorGray);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvReversal.setTextColor(colorOrange);
            rbReversal.setChecked(true);
            rbLastWeek.setChecked(false);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
        } else {
            // Any other value, including "", null or a key this sheet does not list, selects the
            // All row.
            tvAll.setTextColor(colorOrange);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvReversal.setTextColor(colorGray);
            rbReversal.setChecked(false);
            rbAll.setChecked(true);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);
        }

        return view;
    }

}

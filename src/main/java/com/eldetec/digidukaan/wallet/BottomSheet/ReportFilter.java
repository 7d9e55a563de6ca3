/*
 * Offers a bottom sheet of transaction filters for WalletReportActivity. Tapping a row passes a
 * filter key to the activity's filterData and closes the sheet. When the sheet opens, the key
 * passed in as filters decides which label is drawn in colorOrange and which radio button is
 * checked, with the rest gray and unchecked. The host context must be a WalletReportActivity,
 * since every row casts to it. filters must be non-null because it is compared with equals.
 */
package com.eldetec.digidukaan.wallet.BottomSheet;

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
import com.eldetec.digidukaan.wallet.WalletReportActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReportFilter extends BottomSheetDialogFragment {
    View view;
    Context context;
    RadioButton rbAll, rbThisMonth, rbLastWeek, rbSingle, rbReversal, rbout;
    RelativeLayout rlAll, rlMoneyIn, rlEasyload, rlComission, rlReversal, rlMoneyout;
    String filters;
    String filter;
    TextView tvAll, tvThisMonth, tvSingle, tvLastWeek, tvReversal ,tvThisout, txDuration;
    /**
     * Both colors are parsed only in the two-argument constructor; the no-argument path leaves
     * them at 0.
     */
    private int colorOrange;
    private int colorGray;

    public ReportFilter() {
    }

    /**
     * Receives the host, which every row casts to WalletReportActivity, and the current filter key
     * that onCreateView marks.
     */
    public ReportFilter(Context context, String filters) {
        this.context = context;
        this.filters = filters;

        colorOrange = Color.parseColor("#e74425");
        colorGray = Color.parseColor("#4E4E4E");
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
        view = inflater.inflate(R.layout.fragment_report_filter, container, false);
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

        String lang = SharedPreferenceClass.getValue("language", "");

        // Each row sends one key and then dismisses; this row sends "credit", which on reopening
        // marks tvThisMonth and rbThisMonth.
        rlMoneyIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("credit");
                dismiss();
            }
        });

        // An empty key matches none of the branches below, so on reopening it falls to the final
        // else and marks tvAll.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("");
                dismiss();
            }
        });
        // rlEasyload sends "debit", which on reopening marks tvSingle and rbSingle rather than any
        // view named after this row.
        rlEasyload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("debit");
                dismiss();
            }
        });
        // "com" comes back as tvLastWeek and rbLastWeek being marked.
        rlComission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("com");
                dismiss();
            }
        });

        // "cashout" marks tvThisout and rbout, the only pair that its own branch alone sets.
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


        // Worked example: with filters "com", the branch for that key runs. tvLastWeek turns
        // colorOrange and rbLastWeek is checked, while tvAll, tvThisMonth, tvSingle and tvReversal
        // turn colorGray. A null filters throws NullPointerException here.
        if (filters.equals("credit")) {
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

        }
        else if (filters.equals("debit")) {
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

        } else if (filters.equals("cashout")) {
            // tvThisout is set gray and then orange, and the later call wins. Only this branch
            // touches tvThisout and rbout, so under the other keys they keep whatever the layout
            // gives them.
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
        } else if (filters.equals("com")) {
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

        } else if (filters.equals("reversal")) {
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
            // The fallback covers the empty key from rlAll and any unrecognized value, marking
            // tvAll and rbAll.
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

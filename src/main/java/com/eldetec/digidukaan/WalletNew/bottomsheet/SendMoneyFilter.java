/*
 * Bottom sheet of send-money report filters, built as rows with radio buttons whose selected state
 * comes from a key passed in at construction. Only the Easyload row reports a choice: it passes
 * "debit" to the hosting WalletReportActivity through filterData and then dismisses. The MoneyIn,
 * Comission and Moneyout rows only close the sheet, and the All row's handler is empty.
 * onCreateView colors the matching label orange and checks its radio for the keys "pending",
 * "debit", "success" and "com", and falls back to the All row otherwise.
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

public class SendMoneyFilter extends BottomSheetDialogFragment {

    View view;
    Context context;

    RadioButton rbAll, rbThisMonth, rbSingle, rbLastWeek,rbout;
    RelativeLayout rlAll, rlMoneyIn, rlEasyload, rlComission,rlMoneyout;
    String filter;
    String filters;

    private int colorOrange, colorGray;
    TextView tvAll, tvThisMonth,tvThisout, tvSingle, tvLastWeek, txDuration;

    public SendMoneyFilter() {

    }

    /**
     * filters may be null, in which case onCreateView highlights the All row. context must be a
     * WalletReportActivity, since the Easyload handler casts it to one. Only this constructor sets
     * the colors.
     */
    public SendMoneyFilter(Context context, String filters) {
        this.context = context;
        this.filters = filters;
        colorOrange = Color.parseColor("#e74425");
        colorGray = Color.parseColor("#4E4E4E");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_send_money_filter, container, false);
        rlAll = view.findViewById(R.id.rlAll);
        rlMoneyIn = view.findViewById(R.id.rlMoneyIn);
        rlEasyload = view.findViewById(R.id.rlEasyload);
        rlComission = view.findViewById(R.id.rlComission);
        rbAll = view.findViewById(R.id.rbAll);
        rbThisMonth = view.findViewById(R.id.rbThisMonth);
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


        // These handlers close the sheet without calling filterData, so the activity's current
        // filter stays as it was.
        rlMoneyIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rlEasyload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletReportActivity) context).filterData("debit"); // single
                dismiss();
            }
        });

        rlComission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlMoneyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Calling equals on the string literal keeps a null filters from throwing and routes it to
        // the All branch. For example, "success" fails the "pending" and "debit" tests, then
        // colors tvThisout orange and checks rbout while graying tvSingle, tvAll, tvThisMonth and
        // tvLastWeek.
        if ("pending".equals(filters)) {
            // Each key is drawn on its own pair of views: "pending" on tvThisMonth and
            // rbThisMonth, "debit" on tvSingle and rbSingle, and "com" on tvLastWeek and
            // rbLastWeek.
            tvThisMonth.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);

            rbThisMonth.setChecked(true);
            rbAll.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);

        } else if ("debit".equals(filters)) {
            tvSingle.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);

            rbSingle.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbLastWeek.setChecked(false);
        } else if ("success".equals(filters)) {
            tvSingle.setTextColor(colorGray);
            tvThisout.setTextColor(colorGray);
            tvThisout.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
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

            rbLastWeek.setChecked(true);
            rbAll.setChecked(false);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
        } else {
            // Anything else, such as null, "" or a key this sheet does not list, highlights the
            // All row.
            tvAll.setTextColor(colorOrange);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);

            rbAll.setChecked(true);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);
            rbLastWeek.setChecked(false);
        }

        return view;
    }

}

/*
 * Shows a bottom sheet of wallet-report filters, marks the filter key passed in as the current
 * one, and reports the user's pick back to the host. The two-argument constructor stores the host
 * context and the current key and sets the two label colors. onCreate closes a sheet that has no
 * context. onCreateView wires each row to call WalletReportActivity.filterData with its key and
 * then dismiss, so the host must be a WalletReportActivity. The keys the rows send are the same
 * strings the highlight chain compares against.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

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
import com.eldetec.digidukaan.WalletNew.WalletReportActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Widgets are looked up again on each onCreateView; the context field is the only link back to the
 * host activity.
 */
public class PaymentGatewayFilterBottom extends BottomSheetDialogFragment {
    RelativeLayout rlAll, rlMoneyIn,rlEasyload,rlMoneyout,rlComission,rlReversal;
    RadioButton rbAll,rbThisMonth,rbLastWeek,rbSingle,rbReversal,rbout;
    TextView tvAll,tvThisMonth,tvLastWeek,tvSingle,txDuration,tvReversal,tvThisout;
    View view;
    Context context;
    /**
     * Set only by the two-argument constructor: colorOrange marks the selected row's label and
     * colorGray the others. On the no-argument path both stay 0.
     */
    private int colorOrange, colorGray;
    /**
     * filters holds the key that was active when the sheet was opened and decides which row starts
     * highlighted.
     */
    String filters,filter;

    /**
     * The no-argument path leaves context and filters null, and onCreateView needs both: filters
     * for equals() and context for the host casts. A sheet built through it closes in onCreate.
     */
    public PaymentGatewayFilterBottom() {
    }

    /**
     * context must be a WalletReportActivity, since every row click casts it to one, and filter
     * must be non-null for the highlight chain in onCreateView.
     */
    public PaymentGatewayFilterBottom(Context context, String filter) {
        this.context = context;
        this.filters = filter;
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

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the parent; the sheet's dialog takes the returned view.
        view = layoutInflater.inflate(R.layout.fragment_pg_filter, viewGroup, false);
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
        // Each row sends its own key and then dismisses: rlMoneyIn "credit", rlAll an empty key,
        // rlEasyload "debit", rlComission "com", rlMoneyout "cashout", rlReversal "reversal". The
        // host does the filtering; the sheet keeps no record of the choice.
        rlMoneyIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalletReportActivity) context).filterData("credit");
                // Dismissing after filterData means the choice reaches the host before the sheet
                // closes.
                dismiss();
            }
        });
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalletReportActivity) context).filterData("");
                dismiss();
            }
        });

        rlEasyload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalletReportActivity) context).filterData("debit");
                dismiss();
            }
        });

        rlComission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalletReportActivity) context).filterData("com");
                dismiss();
            }
        });

        rlMoneyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalletReportActivity) context).filterData("cashout");
                dismiss();
            }
        });
        rlReversal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalletReportActivity) context).filterData("reversal");
                dismiss();
            }
        });

        // Highlights the row for the current key. For example "credit" turns tvThisMonth to
        // colorOrange and checks rbThisMonth, while the other labels go colorGray and their
        // buttons are unchecked. "debit" maps to the Single row, "com" to LastWeek, "reversal" to
        // Reversal and "cashout" to tvThisout and rbout. equals is case-sensitive, so "Credit"
        // falls through to the last branch.
        if(filters.equals("credit")){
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
        }else if(filters.equals("debit")){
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
        }else if(filters.equals("cashout")){
            tvSingle.setTextColor(colorGray);
            tvThisout.setTextColor(colorGray);
            // The second color call is the one that sticks, leaving tvThisout highlighted.
            tvThisout.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvThisMonth.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvReversal.setTextColor(colorGray);
            rbReversal.setChecked(false);
            rbSingle.setChecked(false);
            rbAll.setChecked(false);rbout.setChecked(true);
            rbThisMonth.setChecked(false);
            rbLastWeek.setChecked(false);
        }
        else if(filters.equals("com")){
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
        }else if(filters.equals("reversal")){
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
        }
        else{
            tvAll.setTextColor(colorOrange);
            tvThisMonth.setTextColor(colorGray);
            tvSingle.setTextColor(colorGray);
            tvLastWeek.setTextColor(colorGray);
            tvReversal.setTextColor(colorGray);
            rbReversal.setChecked(false);
            rbAll.setChecked(true);
            rbThisMonth.setChecked(false);
            rbSingle.setChecked(false);rbLastWeek.setChecked(false);
        }

        return view;

    }


}

/*
 * Shows a status picker with five rows (all, pending, paid, unadjusted returns, adjusted returns)
 * and sends the row's code, 1 to 5, with the stored position to the screen that opened it. Every
 * row click forwards its code, then dismisses the sheet. With source 1 the code goes through
 * ledger(), which picks the parent fragment or the dashboard; any other source goes to
 * PaymentsDashboard. Filter, position and source are saved to and restored from the instance
 * state. onAttach fills the context after recreation. onCreateView highlights the row whose code
 * matches the filter text.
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
import com.eldetec.digidukaan.payments.NewLedger.ReservedFragment;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragment;
import com.eldetec.digidukaan.payments.PaymentsDashboard;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FiltersBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set by the constructor, or by onAttach when the constructor did not supply one, and cast at
     * click time to the host type.
     */
    private Context context;
    private RadioButton rbAll, rbPending, rbPaid,rbReturnUnadjusted,rbReturnAdjusted;
    private TextView tvAll, tvPending, tvPaid,tvReturnUnadjusted,tvReturnAdjusted;
    private int colorOrange, colorGray;
    private String filter;
    /**
     * Position is never read here; it is passed back unchanged with each code.
     */
    int source, position;
    /**
     * Reassigned from getParentFragment on every ledger() call.
     */
    Fragment fragment;
    /**
     * Used by the framework on recreation; the state then comes from onCreate and the context from
     * onAttach.
     */
    public FiltersBottomSheet() {
    }

    /**
     * Filter holds the current code as text, "1" to "5", and must not be null. With source 1 the
     * code goes to the ledger fragment that showed the sheet (UpFrontFragment, ReservedFragment),
     * else to the context, a NewLedgerDashboard; otherwise the context must be a PaymentsDashboard.
     */
    public FiltersBottomSheet(Context context, String filter, int position, int source) {
        this.context = context;
        this.filter = filter;
        this.source = source;
        this.position = position;
        colorOrange = Color.parseColor("#e74425");
    }

    /** Sends the code to the ledger screen that showed this sheet. */
    private void ledger(int code) {
        // This is null when the sheet was shown from an activity's fragment manager; both
        // instanceof tests then fail, and the code goes to the context.
        fragment = getParentFragment();
        if (fragment instanceof UpFrontFragment) {
            ((UpFrontFragment) fragment).filter(position, code);
        } else if (fragment instanceof ReservedFragment) {
            ((ReservedFragment) fragment).filter(position, code);
        } else {
            ((NewLedgerDashboard) context).filter(position, code);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context passed to the constructor wins; the attach context only fills the gap.
        if (this.context == null) this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            position = savedInstanceState.getInt("position");
            source = savedInstanceState.getInt("source");
            // The constructor is skipped on recreation, so the orange color must be set again
            // here.
            colorOrange = Color.parseColor("#e74425");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the reads in onCreate; without them a recreated sheet would have a null
        // filter and fail on equals.
        outState.putString("filter", filter);
        outState.putInt("position", position);
        outState.putInt("source", source);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_ledger_filter_bottomsheet, container, false);
        // Gray comes from resources, so it can only be read once the fragment is attached.
        colorGray = getResources().getColor(R.color.gray);
        tvAll = view.findViewById(R.id.tvAll);
        tvPending = view.findViewById(R.id.tvPending);
        tvPaid = view.findViewById(R.id.tvPaid);
        // The text view id spells UnAdjusted with a capital A, unlike the radio and row ids.
        tvReturnUnadjusted=view.findViewById(R.id.tvReturnUnAdjusted);
        tvReturnAdjusted=view.findViewById(R.id.tvReturnAdjusted);
        rbPending=view.findViewById(R.id.rbPending);
        rbPaid=view.findViewById(R.id.rbPaid);
        rbReturnUnadjusted=view.findViewById(R.id.rbReturnUnadjusted);
        rbReturnAdjusted=view.findViewById(R.id.rbReturnAdjusted);
        rbAll=view.findViewById(R.id.rbAll);
        RelativeLayout rlAll=view.findViewById(R.id.rlAll);
        RelativeLayout rlPending=view.findViewById(R.id.rlPending);
        RelativeLayout rlPaid=view.findViewById(R.id.rlPaid);
        RelativeLayout rlReturnUnadjusted=view.findViewById(R.id.rlReturnUnadjusted);
        RelativeLayout rlReturnAdjusted=view.findViewById(R.id.rlReturnAdjusted);


        // source 1: opened from the ledger dashboard, otherwise from the payments dashboard
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here code 1 means all, while the duration sheet uses 0 for all.
                if(source== 1){
                    ledger(1);
                }
                else
                    ((PaymentsDashboard)context).filter(position,1);
                dismiss();
            }
        });
        rlPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source== 1){
                    ledger(2);
                    dismiss();
                }
                else{
                    ((PaymentsDashboard)context).filter(position,2);
                    dismiss();
                }

            }
        });
        rlPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source== 1){
                    ledger(3);
                    dismiss();
                }else{
                    ((PaymentsDashboard)context).filter(position,3);
                    dismiss();
                }
            }
        });
        rlReturnUnadjusted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source== 1){
                    ledger(4);
                    dismiss();
                }else{
                    ((PaymentsDashboard)context).filter(position,4);
                    dismiss();
                }
            }
        });
        rlReturnAdjusted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source== 1){
                    ledger(5);
                    dismiss();
                }else{
                    ((PaymentsDashboard)context).filter(position,5);
                    dismiss();
                }
            }
        });
        // Example: filter "4" turns the unadjusted-return text orange, turns the other four texts
        // gray and checks only that radio. Text outside "1" to "5" matches no branch and leaves
        // the layout's own colors and checks.
        if (filter.equals("1")){
            tvAll.setTextColor(colorOrange);
            tvPending.setTextColor(colorGray);
            tvPaid.setTextColor(colorGray);
            tvReturnAdjusted.setTextColor(colorGray);
            tvReturnUnadjusted.setTextColor(colorGray);
            rbAll.setChecked(true);
        }
        else if(filter.equals("2")){
            tvPending.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvPaid.setTextColor(colorGray);
            tvReturnAdjusted.setTextColor(colorGray);
            tvReturnUnadjusted.setTextColor(colorGray);
            rbPending.setChecked(true);
        }
        else if (filter.equals("3")){
            tvPaid.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvPending.setTextColor(colorGray);
            tvReturnAdjusted.setTextColor(colorGray);
            tvReturnUnadjusted.setTextColor(colorGray);
            rbPaid.setChecked(true);
        }
        else if(filter.equals("4")){
            tvReturnUnadjusted.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvPending.setTextColor(colorGray);
            tvReturnAdjusted.setTextColor(colorGray);
            tvPaid.setTextColor(colorGray);
            rbReturnUnadjusted.setChecked(true);
        }
        else if(filter.equals("5")){
            tvReturnAdjusted.setTextColor(colorOrange);
            tvAll.setTextColor(colorGray);
            tvPending.setTextColor(colorGray);
            tvReturnUnadjusted.setTextColor(colorGray);
            tvPaid.setTextColor(colorGray);
            rbReturnAdjusted.setChecked(true);
        }
        return view;
    }
}

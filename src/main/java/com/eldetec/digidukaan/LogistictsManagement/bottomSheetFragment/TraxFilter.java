/*
 * Shows a bottom sheet of eight filter rows and passes the tapped row's position to the hosting
 * screen. Each row click calls filter on the context with an index from 0 to 7 and then closes the
 * sheet. The context comes from the two-argument constructor or, if that was not used, from the
 * attached activity when the view is built. Every click casts that context to TraxHome, so the
 * sheet only works when hosted by that screen.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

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

import com.eldetec.digidukaan.LogistictsManagement.TraxHome;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TraxFilter extends BottomSheetDialogFragment {

    private TextView tvAll, tvPic, tvDis, tvAssign, tvPen, tvMiss, tvBeing, tvReturn;
    private RadioButton rbAll, rbPic, rbDis, rbAssign, rbPen, rbMiss, rbBeing, rbReturn;
    private RelativeLayout rvAll, rvPic, rvDis, rvAssign, rvPen, rvMiss, rvBeing, rvReturn;
    /**
     * colorOrange is only set by the context constructor, and colorGray is only set once the view
     * is created.
     */
    private int colorGray, colorOrange;
    private String filter;
    Fragment fragment;
    private Context context;

    public TraxFilter() { }

    /**
     * Keeps the caller's context for the click callbacks and sets the orange colour; the
     * no-argument constructor leaves both unset.
     */
    public TraxFilter(Context context) {
        this.context = context;
        colorOrange= Color.parseColor("#e74425");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trax_filter, container, false);

        // Read here rather than in a constructor because getResources needs the fragment to be
        // attached.
        colorGray = getResources().getColor(R.color.gray);
        // Covers the no-argument constructor path, which is the one the framework uses when it
        // recreates a fragment, so the clicks still reach the host activity.
        if (context == null) {
            context = getActivity();
        }

        tvAll = view.findViewById(R.id.tvAll);
        tvPic = view.findViewById(R.id.tvPic);
        tvDis = view.findViewById(R.id.tvDis);
        tvAssign = view.findViewById(R.id.tvAssign);
        tvPen = view.findViewById(R.id.tvPen);
        tvMiss = view.findViewById(R.id.tvMiss);
        tvBeing = view.findViewById(R.id.tvBeing);
        tvReturn = view.findViewById(R.id.tvReturn);

        rbAll = view.findViewById(R.id.rbAll);
        rbPic = view.findViewById(R.id.rbPic);
        rbDis = view.findViewById(R.id.rbDis);
        rbAssign = view.findViewById(R.id.rbAssign);
        rbPen = view.findViewById(R.id.rbPen);
        rbMiss = view.findViewById(R.id.rbMiss);
        rbBeing = view.findViewById(R.id.rbBeing);
        rbReturn = view.findViewById(R.id.rbReturn);

        rvAll = view.findViewById(R.id.rlAll);
        rvPic = view.findViewById(R.id.rlPic);
        rvDis = view.findViewById(R.id.rlDis);
        rvAssign = view.findViewById(R.id.rlAssign);
        rvPen = view.findViewById(R.id.rlPen);
        rvMiss = view.findViewById(R.id.rlMiss);
        rvBeing = view.findViewById(R.id.rlBeing);
        rvReturn = view.findViewById(R.id.rlReturn);

        // Each row sends its fixed index: all is 0, then pickup 1 through return 7, in the order
        // the rows are wired below; a host that is not TraxHome throws ClassCastException here.
        rvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(0);
                // Closing right after filter means one tap both applies the choice and hides the
                // sheet.
                dismiss();
            }
        });

        rvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(1);
                dismiss();
            }
        });

        rvDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(2);
                dismiss();
            }
        });

        rvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(3);
                dismiss();
            }
        });

        rvPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(4);
                dismiss();
            }
        });

        rvMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(5);
                dismiss();
            }
        });

        rvBeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(6);
                dismiss();
            }
        });

        rvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TraxHome) context).filter(7);
                dismiss();
            }
        });


        // Only the row containers get listeners, so a tap is handled at row level rather than on
        // each radio button.
        return view;
    }
}

/*
 * Shows a bottom sheet of eight filter rows. Tapping a row passes a fixed index from 0 to 7 to the
 * host SwyftHome's filter method, then closes the sheet. The context used for that call comes from
 * the constructor, or from the host activity when the sheet was created without one. The host must
 * be a SwyftHome, or any row tap fails on the cast.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SwyftFilters extends BottomSheetDialogFragment {
    Fragment fragment;
    private Context context;
    private int colorOrange, colorGray;

    private TextView tvAll, tvPic, tvDis, tvAssign, tvPen, tvMiss, tvBeing, tvReturn;

    private RelativeLayout rvAll , rvPic, rvDis, rvAssign, rvPen, rvMiss, rvBeing, rvReturn;

    private RadioButton rbAll, rbPic, rbDis, rbAssign, rbPen, rbMiss, rbBeing, rbReturn;

    private String filter;


    /**
     * This constructor leaves context null. When the framework recreates the sheet with it,
     * onCreateView takes the context from the host activity.
     */
    public SwyftFilters(){

    }

    /**
     * The stored context is later cast to SwyftHome to deliver the chosen filter, so callers
     * should pass that activity.
     */
    public SwyftFilters( Context context) {
        this.context = context;
        colorOrange = Color.parseColor("#e74425");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.swyft_filter, container, false);
        // Covers the no-argument constructor, so the cast in the row listeners has an object to
        // work on.
        if (context == null) context = getActivity();
        // getResources works here because onCreateView runs only while the fragment is attached.
        colorGray = getResources().getColor(R.color.gray);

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

        // Indexes follow row order: rlAll 0, rlPic 1, rlDis 2, rlAssign 3, rlPen 4, rlMiss 5,
        // rlBeing 6, rlReturn 7. SwyftHome.filter must read the numbers the same way.
        rvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(0);
                // Dismissing after the host has the index closes the sheet once per choice.
                dismiss();
            }
        });

        rvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(1);
                dismiss();
            }
        });

        rvDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(2);
                dismiss();
            }
        });

        rvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(3);
                dismiss();
            }
        });

        rvPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(4);
                dismiss();
            }
        });

        rvMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(5);
                dismiss();
            }
        });

        rvBeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(6);
                dismiss();
            }
        });

        // This last row sends 7, the highest index any row sends.
        rvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwyftHome) context).filter(7);
                dismiss();
            }
        });

        return view;
    }
}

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

import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import com.eldetec.digidukaan.LogistictsManagement.ManageBookedPacket;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of shipment-status filters. Tapping a row passes that row's index to the hosting
 * LeopardHome or ManageBookedPacket and closes the sheet.
 */
public class LeopardFilter extends BottomSheetDialogFragment {


    private RelativeLayout rvAll, rvPic, rvDis, rvAssign, rvPen, rvMiss,
            rvBeing, rvReturn, rvRef, rvDel;
    private TextView tvAll, tvPic, tvDis, tvAssign, tvPen, tvMiss,
            tvBeing, tvReturn, tvRef, tvDel;
    private RadioButton rbAll, rbPic, rbDis, rbAssign, rbPen, rbMiss,
            rbBeing, rbReturn, rbRef, rbDel;
    private int colorGray;
    private String filter;
    private Context context;
    private int colorOrange;
    Fragment fragment;

    /**
     * Fragments recreated by the framework use this constructor, which leaves context null.
     * onCreateView then takes the context from the host activity.
     */
    public LeopardFilter() {
    }

    /**
     * The context must be a LeopardHome or a ManageBookedPacket. Every row's tap casts it in
     * filterHost, and any other host throws ClassCastException on tap.
     */
    public LeopardFilter(Context context) {
        this.context = context;
        colorOrange = Color.parseColor("#e74425");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filters_lep_bottomsheet, container, false);
        if (context == null) context = getActivity();

        // getResources() needs the fragment to be attached, so the color is read here rather than
        // in the constructor.
        colorGray = getResources().getColor(R.color.gray);
        tvAll = view.findViewById(R.id.tvAll);
        tvPic = view.findViewById(R.id.tvPic);
        tvDis = view.findViewById(R.id.tvDis);
        tvAssign = view.findViewById(R.id.tvAssign);
        tvPen = view.findViewById(R.id.tvPen);
        tvMiss = view.findViewById(R.id.tvMiss);
        tvBeing = view.findViewById(R.id.tvBeing);
        tvReturn = view.findViewById(R.id.tvReturn);
        tvRef = view.findViewById(R.id.tvRef);
        tvDel = view.findViewById(R.id.tvDel);
        rbAll = view.findViewById(R.id.rbAll);
        rbPic = view.findViewById(R.id.rbPic);
        rbDis = view.findViewById(R.id.rbDis);
        rbAssign = view.findViewById(R.id.rbAssign);
        rbPen = view.findViewById(R.id.rbPen);
        rbMiss = view.findViewById(R.id.rbMiss);
        rbBeing = view.findViewById(R.id.rbBeing);
        rbReturn = view.findViewById(R.id.rbReturn);
        rbRef = view.findViewById(R.id.rbRef);
        rbDel = view.findViewById(R.id.rbDel);
        rvAll = view.findViewById(R.id.rlAll);
        rvPic = view.findViewById(R.id.rlPic);
        rvDis = view.findViewById(R.id.rlDis);
        rvAssign = view.findViewById(R.id.rlAssign);
        rvPen = view.findViewById(R.id.rlPen);
        rvMiss = view.findViewById(R.id.rlMiss);
        rvBeing = view.findViewById(R.id.rlBeing);
        rvReturn = view.findViewById(R.id.rlReturn);
        rvRef = view.findViewById(R.id.rlRef);
        rvDel = view.findViewById(R.id.rlDel);

        // Indexes 0 to 9 follow the row order: All, Pic, Dis, Assign, Pen, Miss, Being, Return,
        // Ref, Del. The host's filter receives only the number, so changing a row's index changes
        // which filter that row applies. The host is notified before dismiss() so that the
        // selection is delivered as the sheet closes.
        rvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(0);
                dismiss();
            }
        });


        rvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(1);
                dismiss();
            }
        });
        rvDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(2);
                dismiss();
            }
        });
        rvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(3);
                dismiss();
            }
        });
        rvPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(4);
                dismiss();
            }
        });
        rvMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(5);
                dismiss();
            }
        });
        rvBeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(6);
                dismiss();
            }
        });
        rvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(7);
                dismiss();
            }
        });
        rvRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(8);
                dismiss();
            }
        });
        rvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterHost(9);
                dismiss();
            }
        });

        return view;
    }

    /** Hands a row's index to the hosting screen's filter. */
    private void filterHost(int index) {
        if (context instanceof ManageBookedPacket) {
            ((ManageBookedPacket) context).filter(index);
        } else {
            ((LeopardHome) context).filter(index);
        }
    }
}

/*
 * Bottom sheet listing eight shipment-status rows; tapping a row calls filter on the hosting
 * MovexHome with that row's index and then closes the sheet. The context for that call comes from
 * the constructor, or from the host activity when the framework recreated the sheet through the
 * no-argument constructor.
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

public class MovexFilter extends BottomSheetDialogFragment {
    private TextView tvAll,tvPic,tvDis,tvAssign,tvPen,tvMiss,tvBeing,tvReturn;
    private RadioButton rbAll,rbPic,rbDis,rbAssign,rbPen,rbMiss,rbBeing,rbReturn;
    private RelativeLayout rvAll,rvPic,rvDis,rvAssign,rvPen,rvMiss,rvBeing,rvReturn;
    Fragment fragment;
    private Context context;
    private int colorOrange ,colorGray;
    private String filter;
    /**
     * Needed by the framework to recreate the fragment; context then stays null until onCreateView
     * fills it.
     */
    public MovexFilter(){}
    /**
     * This constructor sets the context that the row clicks cast to MovexHome. When the framework
     * recreates the sheet, onCreateView takes it from the host activity, which must be a MovexHome.
     */
    public MovexFilter(Context context){
        this.context = context;
        colorOrange=Color.parseColor("#e74425");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.movex_filters, container, false);
        // Read here rather than in the constructor because getResources needs the fragment to be
        // attached.
        colorGray=getResources().getColor(R.color.gray);
        // Falls back to the activity only when no context was passed in, so a context given to the
        // constructor wins.
        if (context == null) {
            context = getActivity();
        }

        tvAll=v.findViewById(R.id.tvAll);
        tvPic=v.findViewById(R.id.tvPic);
        tvDis=v.findViewById(R.id.tvDis);
        tvAssign=v.findViewById(R.id.tvAssign);
        tvPen=v.findViewById(R.id.tvPen);
        tvMiss=v.findViewById(R.id.tvMiss);
        tvBeing=v.findViewById(R.id.tvBeing);
        tvReturn=v.findViewById(R.id.tvReturn);

        rbAll=v.findViewById(R.id.rbAll);
        rbPic=v.findViewById(R.id.rbPic);
        rbDis=v.findViewById(R.id.rbDis);
        rbAssign=v.findViewById(R.id.rbAssign);
        rbPen=v.findViewById(R.id.rbPen);
        rbMiss=v.findViewById(R.id.rbMiss);
        rbBeing=v.findViewById(R.id.rbBeing);
        rbReturn=v.findViewById(R.id.rbReturn);

        rvAll=v.findViewById(R.id.rlAll);
        rvPic=v.findViewById(R.id.rlPic);
        rvDis=v.findViewById(R.id.rlDis);
        rvAssign=v.findViewById(R.id.rlAssign);
        rvPen=v.findViewById(R.id.rlPen);
        rvMiss=v.findViewById(R.id.rlMiss);
        rvBeing=v.findViewById(R.id.rlBeing);
        rvReturn=v.findViewById(R.id.rlReturn);

        // Row indexes passed to filter are All 0, Pic 1, Dis 2, Assign 3, Pen 4, Miss 5, Being 6
        // and Return 7; each listener calls filter before dismiss, and the cast throws
        // ClassCastException if the context is not a MovexHome.
        rvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(0);
              dismiss();
            }
        });
        rvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(1);
               dismiss();
            }
        });
        rvDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(2);
                dismiss();
            }
        });
        rvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(3);
                dismiss();
            }
        });
        rvPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(4);
               dismiss();
            }
        });
        rvMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(5);
               dismiss();
            }
        });
        rvBeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(6);
                dismiss();
            }
        });
        rvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MovexHome)context).filter(7);
               dismiss();
            }
        });

        // The labels and radio buttons are looked up above, but only the row layouts get click
        // listeners here.
        return v;
    }

}

/*
 * Lets the user choose between the COD and online order types, then opens the matching booking
 * screen. Two click handlers keep the isCODSelected and isOnlineSelected flags mutually exclusive
 * and recolour the labels. The Next button reads those flags: COD opens generic_book_a_packet,
 * online opens RTPOrder, and no choice yields a toast. The sheet stays open after Next.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.LogistictsManagement.RTPOrder;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.VariantsModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class ChooseOrderTypeBottomSheet extends BottomSheetDialogFragment {

    private Context context;
    ArrayList<VariantsModel> list;
    Button btnNext;
    int position;
    boolean isEdited;
    boolean isEdit=false;
    RelativeLayout rvCod,rvOnline;
    TextView tvCod,tvOnline;
    boolean isOnlineSelected=false;
    boolean isCODSelected=false;
    /**
     * Used when the system recreates the fragment. Such an instance has no context and is closed
     * in onCreate.
     */
    public ChooseOrderTypeBottomSheet() {
        // Required empty public constructor
    }

    public ChooseOrderTypeBottomSheet(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_order_type_bottomsheet, container, false);
        btnNext=view.findViewById(R.id.btnNext);
        rvCod=view.findViewById(R.id.rvCod);
        rvOnline=view.findViewById(R.id.rvOnline);
        tvOnline=view.findViewById(R.id.tvOnline);
        tvCod=view.findViewById(R.id.tvCod);

        rvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting one option clears the other, so at most one flag is true at any time.
                isOnlineSelected=true;
                isCODSelected=false;
                // The chosen label turns to the accent colour #e74425 and the other goes back to
                // black.
                tvOnline.setTextColor(Color.parseColor("#e74425"));
                tvCod.setTextColor(Color.parseColor("#000000"));
            }
        });
        rvCod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOnlineSelected=false;
                isCODSelected=true;
                tvCod.setTextColor(Color.parseColor("#e74425"));
                tvOnline.setTextColor(Color.parseColor("#000000"));
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Both flags start false, so Next shows only the toast until an option is tapped.
               if(isOnlineSelected||isCODSelected){
                   if(isCODSelected){
                       Intent intent=new Intent(context, generic_book_a_packet.class);
                       // The flag is sent as the string "true", not a boolean, so it arrives as a
                       // String extra.
                       intent.putExtra("showSheet","true");
                       startActivity(intent);
                   }
                   else{
                       // The online path opens RTPOrder with no extras.
                       Intent intent=new Intent(context, RTPOrder.class);
                       startActivity(intent);
                   }
               }
               else{
                   Toast.makeText(context, "Please choose Order type first!", Toast.LENGTH_SHORT).show();
               }
            }
        });
        return view;
    }
}

/*
 * Lists pickup entries in a RecyclerView through PickupAdapter. Tapping an entry, or its edit
 * action, passes the string to the host screen's setSelectdCity and closes the sheet. The location
 * value chooses how the context is cast: 0 goes to generic_book_a_packet, and any other value goes
 * to OrderDetail. The context must therefore be that activity, or the cast throws. The close icon
 * only dismisses the sheet.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.PickupAdapter;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.PickupModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class PickupCityBottomSheet extends BottomSheetDialogFragment {


    private final Context context;

    private ArrayList<PickupModel> citiesList = new ArrayList<>();
    private PickupAdapter adapter;
    private RecyclerView recyclerView;
    NestedScrollView nestedScrollView;
    /**
     * Only 0 is tested; every non-zero value is treated as OrderDetail.
     */
    int location; // 1 = orderdetail 0= BookAPacket
    RelativeLayout rvOther;
    Button btnOther;
    TextInputEditText tieName;
    Button saveOther;
    boolean special;
    private ArrayList<String> arrayList;

    /**
     * The list reference is kept and handed to the adapter, so the sheet shows the caller's own
     * list.
     */
    public PickupCityBottomSheet(Context context, ArrayList<PickupModel> citiesList, int location, boolean isForm) {
        this.context = context;
        this.citiesList = citiesList;
        this.location = location;
        this.special = isForm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_pickup_adrees, container, false);
        ImageView closeBtn = view.findViewById(R.id.ivClear);
        Button selectBtn = view.findViewById(R.id.btnSave);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both adapter callbacks route through location before dismissing, so the host receives
        // the value before the sheet closes.
        adapter = new PickupAdapter(context, citiesList, new PickupAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(String city) {
                if (location == 0) {
                    ((generic_book_a_packet) context).setSelectdCity(city);
                } else {
                    ((OrderDetail) context).setSelectdCity(city);
                }
                dismiss();
            }
            // Handles an edit the same way as a selection: the address string goes to
            // setSelectdCity.
            @Override
            public void edit(String address) {
                if (location == 0) {
                    ((generic_book_a_packet) context).setSelectdCity(address);
                } else {
                    ((OrderDetail) context).setSelectdCity(address);
                }
                dismiss();

            }
        });
        recyclerView.setAdapter(adapter);
        // Any exception from dismiss is only printed, and the sheet stays open.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }
}

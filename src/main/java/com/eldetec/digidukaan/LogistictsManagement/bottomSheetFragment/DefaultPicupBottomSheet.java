/*
 * Bottom sheet that lists pickup addresses and lets the user choose one. Tapping an address passes
 * its pickup address id to the ordersInterface given by the caller and closes the sheet. The Other
 * button reports check(0) to the caller's singleAction and closes. The save button swaps the list
 * for the other-address panel. The sheet works only when built with the full constructor; a system
 * rebuild leaves the context null, and onCreate then dismisses the sheet.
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

import com.eldetec.digidukaan.Adapters.DefaultPickupAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

/**
 * The interface methods implemented here have empty bodies. Events go to the singleAction and
 * ordersInterface instances passed in, not to this object.
 */
public class DefaultPicupBottomSheet extends BottomSheetDialogFragment implements  singleAction, ordersInterface {
    private final Context context;
    Button btnOther;
    private ArrayList<OverAllPickupListModel> citiesList;
    private DefaultPickupAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<String> arrayList;
    singleAction singleAction;
    ordersInterface ordersInterface;
    Button saveOther;
    RelativeLayout rvOther;
    int location;
    NestedScrollView nestedScrollView;
    TextInputEditText tieName;
    boolean isSpecial;


    public DefaultPicupBottomSheet(Context context, ArrayList<OverAllPickupListModel> citiesList, int location, com.eldetec.digidukaan.interfaces.singleAction singleAction, ordersInterface ordersInterface, boolean isSpecial) {
        this.arrayList = new ArrayList<>();
        this.context = context;
        this.citiesList = citiesList;
        this.singleAction = singleAction;
        this.ordersInterface = ordersInterface;
        this.isSpecial = isSpecial;
        this.location = location;
    }

    /**
     * Leaves the context and both callbacks null; this is the case onCreate guards against.
     */
    public DefaultPicupBottomSheet() {
        this.context = null;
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
        View v = inflater.inflate(R.layout.set_default_pickup_bottomsheet, container, false);
        ImageView ivClear = v.findViewById(R.id.ivClear);
        Button btnSave = v.findViewById(R.id.btnSave);
        recyclerView = v.findViewById(R.id.recyclerView);
        nestedScrollView = v.findViewById(R.id.nrv);
        rvOther = v.findViewById(R.id.otherRv);
        btnOther = v.findViewById(R.id.btnOther);
        btnOther.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A tapped row sends its pickup address id to acceptOrder before the sheet dismisses. The
        // edit callback is accepted but does nothing.
        adapter = new DefaultPickupAdapter(context, citiesList, new DefaultPickupAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(OverAllPickupListModel citiesModels) {
                ordersInterface.acceptOrder(citiesModels.getPickup_address_id());
                dismiss();
            }

            @Override
            public void edit(OverAllPickupListModel citiesModels) {
            }
        }, "0");

        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value 0 is passed as the id for the "other" choice.
                singleAction.check(0);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The save button only switches panels: the list scroll view is hidden and the
        // other-address layout is shown, with nothing saved or dismissed.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.setVisibility(View.GONE);
                rvOther.setVisibility(View.VISIBLE);
            }
        });
        return v;
    }



    /**
     * Required by singleAction and ordersInterface; these bodies are intentionally empty.
     */
    @Override
    public void check(int id) {

    }

    @Override
    public void acceptOrder(String id) {

    }

    @Override
    public void details(int id) {

    }

    @Override
    public void cancelOrder(int id) {

    }
}

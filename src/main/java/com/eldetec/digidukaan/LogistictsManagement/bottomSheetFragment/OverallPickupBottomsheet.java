/*
 * Shows a full-height bottom sheet listing pickup addresses through OverallPickupAdapter. A picked
 * or edited address is passed to a DigiBotGenerateBottomSheet parent (on pick only) or to the host
 * activity, and the sheet then closes. The location value chooses the host: 0 means
 * generic_book_a_packet and any other value means OrderDetail. The "other" button closes the sheet
 * and runs the SingleClick callback supplied by the caller. The whole view is built in
 * onCreateView.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.OverallPickupAdapter;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class OverallPickupBottomsheet extends BottomSheetDialogFragment implements SingleClick {
    TextView btnOther;
    Button saveOther;
    TextInputEditText tieName;
    NestedScrollView nestedScrollView;

    RelativeLayout rvOther;

    private OverallPickupAdapter adapter;
    private RecyclerView recyclerView;
    private BottomSheetBehavior mBehavior;
    /**
     * Final, and null when the sheet comes from the no-arg constructor.
     */
    private final Context context;
    private ArrayList<OverAllPickupListModel> citiesList;
    /**
     * The caller's callback, run by btnOther. It is separate from this class's own action().
     */
    SingleClick singleClick;
    /**
     * 0 routes selections to generic_book_a_packet; any other value routes them to OrderDetail.
     */
    int location;
    /**
     * Passed to the adapter unchanged.
     */
    boolean isSpecial;
    private ArrayList<String> arrayList;

    public OverallPickupBottomsheet(Context context, ArrayList<OverAllPickupListModel> citiesList, int location, SingleClick singleClick, boolean isSpecial) {
        this.context = context;
        this.citiesList = citiesList;
        this.location = location;
        this.isSpecial = isSpecial;
        this.singleClick = singleClick;


    }

    /**
     * Sets context to null so onCreate dismisses the rebuilt sheet.
     */
    public OverallPickupBottomsheet() {
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    public static int getScreenHeight() {

        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.select_pickup_adrees, container, false);
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        LinearLayout rootView = view.findViewById(R.id.root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // The full display height in pixels lets the sheet's root fill the screen.
        layoutParams.height = getScreenHeight();
        rootView.setLayoutParams(layoutParams);
        ImageView ivClear = view.findViewById(R.id.ivClear);

        Button button = view.findViewById(R.id.btnSave);
        recyclerView = view.findViewById(R.id.recyclerView);
        rvOther = view.findViewById(R.id.otherRv);
        tieName = view.findViewById(R.id.tieName);
        saveOther = view.findViewById(R.id.btnAdd);
        nestedScrollView = (NestedScrollView) view
                .findViewById(R.id.nrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        btnOther = view.findViewById(R.id.btnOther);
        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not end this method, so the callback still runs after the sheet
                // starts closing.
                dismiss();
                singleClick.action();
            }
        });
        // Both callbacks cast context to the host class chosen by location.
        adapter = new OverallPickupAdapter(context, citiesList, isSpecial, new OverallPickupAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(String data) {
                // A picker opened by the server-picked courier's sheet hands the pick to that
                // sheet. Otherwise only this branch catches a failed cast. It logs the failure and
                // still dismisses. The other branch and edit() have no catch, so a wrong host type
                // throws there.
                if (getParentFragment() instanceof DigiBotGenerateBottomSheet) {
                    ((DigiBotGenerateBottomSheet) getParentFragment()).setSelectdCity(data);
                } else if (location == 0) {
                    try {
                        ((generic_book_a_packet) context).setSelectdCity(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ((OrderDetail) context).setSelectdCity(data);

                }
                dismiss();
            }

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


        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet without passing any address to the host.
                dismiss();
            }
        });


        return view;
    }

    /**
     * Left empty: selections made in this sheet reach the host through the adapter callbacks, not
     * through this method.
     */
    @Override
    public void action() {

    }

}

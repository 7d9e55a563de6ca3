/*
 * Presents a checkout bottom sheet built from the check-out layout, with a close icon and a save
 * button. Save opens a CategoriesFragment from the parent fragment manager, handing it the
 * Firestore instance received from the caller, and then dismisses this sheet. The selected items
 * and id passed in are kept in fields alongside the Firestore handle.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.AddedCategoriesAdapter;
import com.eldetec.digidukaan.Fragments.CategoriesFragment;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class CheckOutBottomSheet extends BottomSheetDialogFragment {

    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<SelectedItemModel> arrayList;
    private FirebaseFirestore db;
    private AddedCategoriesAdapter adapter;
    private ArrayList<SelectedItemModel> catModelArrayList;
    String mId;

    /**
     * Holds the caller's arguments only in fields, so they are present only when the sheet is
     * created through this constructor.
     */
    public CheckOutBottomSheet(Context context, FirebaseFirestore db,
                               ArrayList<SelectedItemModel> catModelArrayList, String mId) {
        this.context = context;
        this.db = db;
        this.catModelArrayList = catModelArrayList;
        this.mId = mId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_out_botttom_sheet, container, false);

        ImageView ivClear = view.findViewById(R.id.ivClear);
        Button btnSave = view.findViewById(R.id.btnSave);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only dismisses; nothing is saved.
                dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callInterface given to the fragment ignores call, whatsapp and orders
                // events.
                CategoriesFragment categoriesFragment = new CategoriesFragment(context, db, new callInterface() {
                    @Override
                    public void call(int position) {

                    }

                    @Override
                    public void whatsapp(int position) {

                    }

                    @Override
                    public void orders(int position) {

                    }
                });
                // Shown on the parent manager before this sheet is dismissed, so the new sheet is
                // not removed along with it.
                categoriesFragment.show(getParentFragmentManager(), "CategoriesFragment");
                dismiss();
            }
        });

        return view;

    }
}

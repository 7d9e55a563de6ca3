/*
 * Lists warehouses in a bottom sheet so the caller can choose one. The choice leaves through the
 * WarehouseSelection listener passed to the constructor rather than through a cast on the host, so
 * the sheet is not tied to one activity. Edit taps open AddCategories with the item's id, name and
 * url, and the save button opens a CategoriesFragment on the parent fragment manager. Each of
 * these actions, and the close icon, dismisses the sheet. The no-argument constructor serves
 * system recreation, and onCreate then closes such an instance.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.content.Intent;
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

import com.eldetec.digidukaan.Adapters.AddedWarehouseAdapter;
import com.eldetec.digidukaan.AddCategories;
import com.eldetec.digidukaan.Fragments.CategoriesFragment;
import com.eldetec.digidukaan.InventoryManagement.Models.WarehouseItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.WarehouseSelection;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.model.CatModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class AddedWarehouseBottomSheet extends BottomSheetDialogFragment implements WarehouseSelection {

    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<String> arrayList;
    private FirebaseFirestore db;
    private AddedWarehouseAdapter adapter;
    private ArrayList<WarehouseItemModel> catModelArrayList;
    String mId;
    WarehouseSelection warehouseSelection;

    /**
     * Takes its own Firestore instance instead of one from the caller. The list and listener are
     * held only in fields, so they exist only on instances built here.
     */
    public AddedWarehouseBottomSheet(Context context,
                                     ArrayList<WarehouseItemModel> catModelArrayList,
                                     String mId,WarehouseSelection warehouseSelection) {
        this.context = context;
        this.db = FirebaseFirestore.getInstance();
        this.catModelArrayList = catModelArrayList;
        this.mId = mId;
        this.warehouseSelection = warehouseSelection;
    }

    public AddedWarehouseBottomSheet() {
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
        View view = inflater.inflate(R.layout.added_warehouse_bottom, container, false);

        ImageView ivClear = view.findViewById(R.id.ivClear);
        Button btnSave = view.findViewById(R.id.btnSave);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new AddedWarehouseAdapter(context, catModelArrayList, new AddedWarehouseAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(CatModel item) {
                // Forwards the picked item's id and name to the caller's listener and then closes.
                // The listener field receives the choice, not this class's own selection method.
                warehouseSelection.selection(item.getCatId(),item.getName());
                dismiss();
            }

            @Override
            public void edit(CatModel singleCat) {
                Intent data = new Intent(context, AddCategories.class);
                data.putExtra("id", singleCat.getCatId());
                String name = singleCat.getName();
                String url = singleCat.getUrl();
                data.putExtra("name", name);
                // A missing or empty url becomes the literal "url" extra, as in the category
                // sheet.
                if (url != null && url.length() > 0) {
                    data.putExtra("url", url);
                }else {
                    data.putExtra("url","url");
                }
                startActivity(data);
                dismiss();
            }
        },mId);

        recyclerView.setAdapter(adapter);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new fragment gets this sheet's own Firestore instance and a callInterface
                // that ignores all three events.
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
                // Shown on the parent manager so it stays up after this sheet dismisses itself.
                categoriesFragment.show(getParentFragmentManager(), "CategoriesFragment");
                dismiss();
            }
        });

        return view;

    }

    /**
     * Required by the WarehouseSelection interface this class implements and left empty. Choices
     * made in this sheet go to the listener field instead.
     */
    @Override
    public void selection(String warehouseId, String warehouseName) {

    }
}

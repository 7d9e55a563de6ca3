/*
 * Shows the categories passed in by the caller as a list in a bottom sheet and lets the user pick
 * one, edit one or move on to the categories fragment. The adapter reports taps back through two
 * callbacks. A pick writes the chosen id and name into the hosting AddProducts screen, and an edit
 * opens AddCategories. Every action ends by dismissing the sheet, and the save button hands off to
 * a fresh CategoriesFragment shown from the parent fragment manager.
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

import com.eldetec.digidukaan.Adapters.AddedCategoriesAdapter;
import com.eldetec.digidukaan.AddCategories;
import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Fragments.CategoriesFragment;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.model.CatModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class AddedCategoriesBottomSheet extends BottomSheetDialogFragment {

    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<String> arrayList;
    private FirebaseFirestore db;
    private AddedCategoriesAdapter adapter;
    private ArrayList<CatModel> catModelArrayList;
    String mId;

    /**
     * Keeps the caller's context, Firestore handle and list only as plain fields, not in fragment
     * arguments, so they exist only on an instance built through this constructor.
     */
    public AddedCategoriesBottomSheet(Context context, FirebaseFirestore db,
                                      ArrayList<CatModel> catModelArrayList, String mId) {
        this.context = context;
        this.db = db;
        this.catModelArrayList = catModelArrayList;
        this.mId = mId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.added_categories_bottom_sheet, container, false);

        ImageView ivClear = view.findViewById(R.id.ivClear);
        Button btnSave = view.findViewById(R.id.btnSave);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new AddedCategoriesAdapter(context, catModelArrayList, new AddedCategoriesAdapter.OnClickRecyclerChild() {
            // Casts the context to AddProducts, so this sheet may only be opened from that
            // activity; the cast throws for any other host.
            @Override
            public void myCallback(CatModel item) {
                ((AddProducts) context).Selected_cat = item.getCatId();
                ((AddProducts) context).textInputEditTextCategory.setText(item.getName());
                dismiss();
            }

            @Override
            public void edit(CatModel singleCat) {
                Intent data = new Intent(context, AddCategories.class);
                data.putExtra("id", singleCat.getCatId());
                String name = singleCat.getName();
                String url = singleCat.getUrl();
                data.putExtra("name", name);
                // A null or empty url is replaced by the literal string "url", so AddCategories
                // receives a url extra on both paths.
                if (url != null && url.length() > 0) {
                    data.putExtra("url", url);
                }else {
                    data.putExtra("url","url");
                }
                // The editor is started first and the sheet is dismissed after, so the list sheet
                // is already closed when the user comes back.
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
                // The callInterface given to the new fragment ignores every call, whatsapp and
                // orders event.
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
                // Shown through the parent fragment manager, so the new sheet belongs to the host
                // rather than to this sheet and stays up after the dismiss on the next line.
                categoriesFragment.show(getParentFragmentManager(), "CategoriesFragment");
                dismiss();
            }
        });

        return view;

    }
}

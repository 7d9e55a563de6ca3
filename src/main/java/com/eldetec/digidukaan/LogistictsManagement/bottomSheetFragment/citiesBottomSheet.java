/*
 * Lists the given strings in a bottom sheet and puts the one the user picks into the product field
 * of the hosting bookApacket screen. citiesAdapter renders catModelArrayList and receives mId, and
 * its myCallback copies the chosen text and closes the sheet. The save button swaps the scrolling
 * list for the "other" panel holding a name input and an add button. The context must be a
 * bookApacket, since the pick callback casts it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.citiesAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bookApacket;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

@SuppressWarnings({"ALL", "NullableProblems"})
public class citiesBottomSheet extends BottomSheetDialogFragment {

    private final FirebaseFirestore db;
    private final Context context;
    private final ArrayList<String> catModelArrayList;
    private ArrayList<String> arrayList;
    private RecyclerView recyclerView;
    private citiesAdapter adapter;
    String mId;
    RelativeLayout rvOther;
    TextInputEditText tieName;
    Button saveOther;
    NestedScrollView nestedScrollView;

    // All four values are only supplied here, so the sheet must be built with this constructor.
    public citiesBottomSheet(Context context, FirebaseFirestore db, ArrayList<String> catModelArrayList,String mId) {
        this.context = context;
        this.db = db;
        this.catModelArrayList = catModelArrayList;
        this.mId = mId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.products_pop_up_dialog, container, false);

        ImageView ivClear = view.findViewById(R.id.ivClear);
        Button btnSave = view.findViewById(R.id.btnSave);
        recyclerView = view.findViewById(R.id.recyclerView);
        rvOther = view.findViewById(R.id.otherRv);
        tieName= view.findViewById(R.id.tieName);
        saveOther= view.findViewById(R.id.btnAdd);
        nestedScrollView = view.findViewById(R.id.nrv);

        // The list needs a layout manager before it can lay out any rows from the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));



        saveOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Picking an item casts the context to bookApacket, writes the text into its field, then
        // dismisses the sheet so the choice is final.
        adapter = new citiesAdapter(context, catModelArrayList, new citiesAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(String product) {
                ((bookApacket) context).textInputEditTextProduct.setText(product);
                dismiss();
            }

            @Override
            public void edit(String product) {

            }
        },mId);
        recyclerView.setAdapter(adapter);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // Hides the scrolling list and shows the "other" panel, keeping the sheet open.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.setVisibility(View.GONE);
                rvOther.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }
}

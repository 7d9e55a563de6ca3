/*
 * Bottom sheet that lists CatModel reasons through ReasonsAdapter, with the row whose id equals
 * mId highlighted. Picking a row writes its id and name into the AddClaimRequest that opened the
 * sheet, asks it to refresh, and closes the sheet. The edit callback instead opens AddCategories
 * for that row. The close icon dismisses the sheet, and the save button is hidden.
 */
package com.eldetec.digidukaan.Claims.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.AddedCategoriesAdapter;
import com.eldetec.digidukaan.AddCategories;
import com.eldetec.digidukaan.Claims.AddClaimRequest;
import com.eldetec.digidukaan.Claims.adapter.ReasonsAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class ClaimTypeBottomsheet extends BottomSheetDialogFragment {
    private ReasonsAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<String> arrayList;
    private FirebaseFirestore db;
    private ArrayList<CatModel> catModelArrayList;
    String mId;

    /**
     * The context, list and selected id live only in fields, not in fragment arguments, which is
     * why onCreate checks context.
     */
    public ClaimTypeBottomsheet(Context context,ArrayList<CatModel> catModelArrayList,String mId) {
        this.context = context;
        this.catModelArrayList = catModelArrayList;
        this.mId = mId;
    }

    /**
     * Lets the fragment system recreate the sheet. Such an instance has no context and closes in
     * onCreate.
     */
    public ClaimTypeBottomsheet() {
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

        View view = inflater.inflate(R.layout.claim_reason_item, container, false);
        ImageView ivClear = view.findViewById(R.id.ivClear);
        Button btnSave = view.findViewById(R.id.btnSave);

        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The context given to the constructor must be an AddClaimRequest. myCallback casts it to
        // set Selected_cat and the category field and to call updateUi, and a different type would
        // throw on the cast.
        adapter = new ReasonsAdapter(context, catModelArrayList, new AddedCategoriesAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(CatModel model) {
                ((AddClaimRequest)context).Selected_cat = model.getCatId();
                ((AddClaimRequest)context).textInputEditTextCategory.setText(model.getName());
                ((AddClaimRequest)context).updateUi();

                dismiss();


            }

            @Override
            public void edit(CatModel catModel) {
                // Edit passes id, name and url to AddCategories. An absent or empty url is sent as
                // the literal text "url", so the extra is always present.
                Intent intent = new Intent(context, AddCategories.class);
                intent.putExtra("id", catModel.getCatId());
                String name = catModel.getName();
                String imgUrl = catModel.getUrl();
                intent.putExtra("name", name);
                if (imgUrl != null && imgUrl.length() > 0) {
                    intent.putExtra("url", imgUrl);
                } else {
                    intent.putExtra("url", "url");
                }
                startActivity(intent);
                dismiss();
            }
        }, mId);
        recyclerView.setAdapter(adapter);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Choosing a row already applies it and dismisses the sheet, so no save step is shown.
        btnSave.setVisibility(View.GONE);

        return view;
    }
}

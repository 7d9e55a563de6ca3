/*
 * Lists sub categories in a pop-up, each with its name and product count. The row whose name
 * equals the currentCat given at construction gets a visible sign and the bg_done background, and
 * every other row a hidden sign and bg_done_gray. Tapping a row asks the hosting
 * CatalogueChooseProduct to scroll to that category by name. currentCat is never changed after
 * construction, so the marked row stays the same for the adapter's life.
 */
package com.eldetec.digidukaan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.CatalogueChooseProduct;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.catalogueCategoriesSelectionInterface;
import com.eldetec.digidukaan.model.CategoriesSelectionModel;

import java.util.ArrayList;

public class CatalogueSubCategoriesSelectionPopUpAdapter extends RecyclerView.Adapter<CatalogueSubCategoriesSelectionPopUpAdapter.ViewHolder> {
    public interface OnClickButtons {
        void onCallOnclick();
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged"})
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image, selectedSign;
        TextView txName;
        RelativeLayout rv;
        TextView count;

        public ViewHolder(final View itemView) {
            super(itemView);
            txName = itemView.findViewById(R.id.subCatName);
            count = itemView.findViewById(R.id.txCount);
            rv = itemView.findViewById(R.id.rv);
            selectedSign = itemView.findViewById(R.id.selectedSign);



        }
    }

    private Context mContext;
    ArrayList<CategoriesSelectionModel> CategoriesSelectionModels;
    /**
     * Overwritten on every bind with the row being bound; the click listener reads the list
     * instead, so it does not depend on these fields.
     */
    String catName, catCount;
    String currentCat;

    public CatalogueSubCategoriesSelectionPopUpAdapter(Context mContext, String currentCat, ArrayList<CategoriesSelectionModel> subCategoriesSelectionModels, catalogueCategoriesSelectionInterface catalogueCategoriesSelectionInterface) {

        this.mContext = mContext;
        this.currentCat = currentCat;
        this.CategoriesSelectionModels = subCategoriesSelectionModels;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_cat_selection_item, parent, false);
        return new CatalogueSubCategoriesSelectionPopUpAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        int item = CategoriesSelectionModels.size();

        catName = CategoriesSelectionModels.get(position).getCategoryName();
        catCount = CategoriesSelectionModels.get(position).getProductCount();
        viewHolder.txName.setText(catName);
        viewHolder.count.setText(catCount);
        // Exact, case-sensitive match: with currentCat "Shoes", a row named "shoes" is not marked.
        // catName must be non-null, and a null currentCat marks no row.
        if (catName.equals(currentCat)) {
            viewHolder.selectedSign.setVisibility(View.VISIBLE);
            viewHolder.count.setBackgroundResource(R.drawable.bg_done);
        } else {
            // Both branches set the sign and the background because holders are reused; INVISIBLE
            // keeps the sign's space so names stay aligned.
            viewHolder.selectedSign.setVisibility(View.INVISIBLE);
            viewHolder.count.setBackgroundResource(R.drawable.bg_done_gray);
        }
        viewHolder.rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((CatalogueChooseProduct) mContext).scrollTo(CategoriesSelectionModels.get(position).getCategoryName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return CategoriesSelectionModels.size();
    }


}

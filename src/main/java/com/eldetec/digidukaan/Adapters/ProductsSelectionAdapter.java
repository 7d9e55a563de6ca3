/*
 * Shows a mixed list of sub-category header rows and product rows with checkboxes, and filters the
 * list by product name. A tap selects or clears a single product or a whole sub-category. Each tap
 * casts mContext to CatalogueChooseProduct to update the host, so the adapter must be created with
 * that Activity as its context. Taps also update the adapter's own selectedProducts list, which
 * sets each checkbox on rebind. The filter replaces the displayed productSelectionModels while
 * _search keeps the full list.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.CatalogueChooseProduct;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.categoryWiseProductModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProductsSelectionAdapter extends RecyclerView.Adapter<ProductsSelectionAdapter.ViewHolder> implements Filterable {

    private Context mContext;

    String productName,productPrice,productUrl,productUnit;
    /**
     * productSelectionModels is what is displayed and counted; _search is the full list the filter
     * searches. Both start as the same list object and differ only once the filter publishes a new
     * list.
     */
    ArrayList<categoryWiseProductModel> productSelectionModels;
    ArrayList<categoryWiseProductModel> _search;

    /**
     * Selection is tracked by list membership, so contains and remove rely on
     * categoryWiseProductModel's equals. It changes only through product taps, addSelectedProducts
     * and removeSelectedProducts.
     */
    private ArrayList<categoryWiseProductModel> selectedProducts= new ArrayList<>() ;

    public ProductsSelectionAdapter(ArrayList<categoryWiseProductModel> productSelectionModels, Context context) {
        mContext = context;
        this.productSelectionModels = productSelectionModels;
        this._search = productSelectionModels;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemRows = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_selection_item, viewGroup, false);
        return  new ViewHolder(itemRows);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final int totalChars= productSelectionModels.size();
        final categoryWiseProductModel temp = productSelectionModels.get(i);

        // Headers and products share one layout. Both head and rv are toggled on every bind
        // because a recycled holder may last have shown the other kind of row.
        if (productSelectionModels.get(i).isSubCat()) {
            viewHolder.tvSubCat.setText(productSelectionModels.get(i).getSubCatName() +" ("+ productSelectionModels.get(i).getCount()+")");
            viewHolder.head.setVisibility(View.VISIBLE);
            viewHolder.rv.setVisibility(View.GONE);
        } else {
            viewHolder.head.setVisibility(View.GONE);
            viewHolder.rv.setVisibility(View.VISIBLE);

            productName = productSelectionModels.get(i).getProductName();
            productPrice = productSelectionModels.get(i).getProductPrice();
            productUrl = productSelectionModels.get(i).getProductImage();

            viewHolder.txPrice.setText("Rs."+productPrice);
            viewHolder.txName.setText(productName);
            Glide.with(mContext).load(productUrl).placeholder(R.drawable.ic_baseline_image_24).into(viewHolder.image);

        }



        // Set in both branches on every bind; otherwise a recycled view would keep the previous
        // row's check.
        if (selectedProducts.contains(temp)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // A header's checked state lives on the model (isSubCatChecked), unlike product selection,
        // which lives in selectedProducts.
        if (productSelectionModels.get(i).isSubCatChecked()) {
            viewHolder.chAll.setChecked(true);
        } else {
            viewHolder.chAll.setChecked(false);
        }

        // The tap acts on the checkbox as it is on screen. Checked means remove from the host and
        // from selectedProducts; unchecked means add to both. The view is then flipped to match.
        viewHolder.rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (viewHolder.checkBox.isChecked()) {
                    ((CatalogueChooseProduct) mContext).removeProduct(temp);
                    selectedProducts.remove(temp);
                    viewHolder.checkBox.setChecked(false);
                } else {
                    ((CatalogueChooseProduct) mContext).addProduct(temp);
                    selectedProducts.add(temp);
                    viewHolder.checkBox.setChecked(true);


                }

            }
        });

        // Flips the model's subCatChecked flag and asks the host to add or remove every product of
        // that sub-category by name. selectedProducts is not touched here, so product checkboxes
        // follow only if the host calls addSelectedProducts or removeSelectedProducts and the rows
        // rebind.
        viewHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String subCatName = temp.getSubCatName();

                if (viewHolder.chAll.isChecked()) {
                    temp.setSubCatChecked(false);
                    ((CatalogueChooseProduct) mContext).removeAllSubCat(subCatName);
                    viewHolder.chAll.setChecked(false);
                } else {
                    temp.setSubCatChecked(true);
                    ((CatalogueChooseProduct) mContext).addAllSubCat(subCatName);
                    viewHolder.chAll.setChecked(true);


                }

            }
        });


    }



    @Override
    public int getItemCount() {
        return productSelectionModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView  image;
        TextView txName,txPrice,tvSubCat;
        CheckBox checkBox,chAll;

        RelativeLayout head,rv;

        public ViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            txName = itemView.findViewById(R.id.product_name);
            txPrice = itemView.findViewById(R.id.product_price);
            tvSubCat = itemView.findViewById(R.id.tvSubCat);
            checkBox = itemView.findViewById(R.id.check);
            chAll = itemView.findViewById(R.id.chAll);
            head = itemView.findViewById(R.id.head);
            rv = itemView.findViewById(R.id.rv);

        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed: "  Soap " becomes "soap" and matches "Bath
                // Soap". An all-space query becomes empty and brings back the full list.
                String temp = charSequence.toString().toLowerCase().trim();
                FilterResults results = new FilterResults();
                ArrayList<categoryWiseProductModel> filtered;

                if (temp.isEmpty()) {
                    filtered = _search;
                } else {
                    ArrayList<categoryWiseProductModel> tempFilter = new ArrayList<>();
                    // A case-insensitive substring test on getProductName over every entry of
                    // _search, header rows included.
                    for (categoryWiseProductModel name : _search){
                        if (name.getProductName().toLowerCase().contains(temp))
                            tempFilter.add(name);
                    }
                    filtered = tempFilter;
                }
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Replaces the displayed list and redraws. selectedProducts is left as is, so
                // selections survive filtering and show again when rows reappear.
                productSelectionModels = (ArrayList<categoryWiseProductModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Visible checkboxes change only when their rows are next bound.
     */
    public void addSelectedProducts(categoryWiseProductModel temp) {
        selectedProducts.add(temp);
    }
    public void removeSelectedProducts(categoryWiseProductModel temp) {
        selectedProducts.remove(temp);
    }

}

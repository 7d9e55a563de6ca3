/*
 * Shows a product's variants as rows in a RecyclerView, each with a colour swatch, price, stock
 * and a plus/minus selection counter. Pressing plus or minus moves one unit between the variant's
 * stock and its selected count, recomputes the line total, and reports the new overall count and
 * the whole variant list to the host through PosItemSelect. The displayed rows come from
 * variantList, while a Filter narrows a separate productList of SelectedItemModel by product id.
 * Both click handlers update the model first and then call notifyDataSetChanged, so bind redraws
 * every row from the updated Variant objects.
 */
package com.eldetec.digidukaan.POS.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.POS.PosItemSelect;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.Variant;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows are driven by variantList; productList is touched only by setProductList and the filter, so
 * filtering does not change which rows are drawn.
 */
public class VariantBottomSheetAdapter extends RecyclerView.Adapter<VariantBottomSheetAdapter.ProductViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Filter source and target; after each publishResults it holds the last filtered list.
     */
    private List<SelectedItemModel> productList;
    private PosItemSelect posItemSelect;
    /**
     * Running total of selected units across all variants, seeded by the caller and reported
     * through posItemSelect.selected after every plus or minus.
     */
    private int selectedCount= 0;
    /**
     * Must be an ArrayList at runtime, because the click handlers cast it to ArrayList when
     * calling reviewVariants.
     */
    private List<Variant> variantList;
    boolean added=false;

    public VariantBottomSheetAdapter(List<SelectedItemModel> productList, Context mContext, PosItemSelect posItemSelect, int selectedCount,List<Variant> variantList) {
        this.productList = productList;
        this.mContext = mContext;
        this.posItemSelect = posItemSelect;
        this.selectedCount = selectedCount;
        this.variantList =variantList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.variant_item_bottomsheet, parent, false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Variant product = variantList.get(position);
        holder.bind(product);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return variantList.size();
    }


    /**
     * The holder's own PosItemSelect methods have empty bodies; all callbacks go through the
     * adapter's posItemSelect field.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements PosItemSelect {
        private TextView productNameTextView;
        private TextView productPriceTextView;
        TextView totalQuantity;
        TextView mrp2;
        TextView qtyTop;
        TextView finaAmount;
        TextView tvCount;
        TextView inventory;
        ImageView ivAdd;
        ImageView ivSub;
        ImageButton imageButton;
        TextView names;
        TextView status;
        TextView amount;
        ImageView imageView;
        TextView id;
        TextView idl;
        RelativeLayout rv;
        TextView percentageText;
        TextView mround;
        RelativeLayout clickProductrv;
        RelativeLayout plusRv;
        RelativeLayout shareRv;
        RelativeLayout addButton;
        RelativeLayout colorBox;
        SwitchMaterial switchMaterial;
        RelativeLayout secodRV;
        TextView number;

        public ProductViewHolder(View itemView) {
            super(itemView);

            switchMaterial = itemView.findViewById(R.id.switchWidget);
            clickProductrv = itemView.findViewById(R.id.clickProduct);
            percentageText = itemView.findViewById(R.id.percentageText);
            secodRV = itemView.findViewById(R.id.seco);
            totalQuantity = itemView.findViewById(R.id.qty);
            addButton = itemView.findViewById(R.id.addButton);
            colorBox = itemView.findViewById(R.id.colorBox);
            qtyTop = itemView.findViewById(R.id.qtyTop);
            finaAmount = itemView.findViewById(R.id.finalAmount);
            mrp2= itemView.findViewById(R.id.mrp2);
            ivAdd = itemView.findViewById(R.id.ivPlus);
            ivSub = itemView.findViewById(R.id.ivSub);
            // tvCount and inventory are both bound to R.id.inventory, so they refer to the same
            // counter view.
            tvCount = itemView.findViewById(R.id.inventory);
            inventory = itemView.findViewById(R.id.inventory);
            imageButton = itemView.findViewById(R.id.moreButton);
            RelativeLayout moreRv = itemView.findViewById(R.id.moreRv);
            names = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.listed);
            amount = itemView.findViewById(R.id.price);
            imageView = itemView.findViewById(R.id.imv);
            id = itemView.findViewById(R.id.id);

            rv = itemView.findViewById(R.id.rvImage);
            idl = itemView.findViewById(R.id.idl);

            ivAdd.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The current count is read back from the counter text rather than from the
                    // Variant; unparsable text leaves it at 0.
                    int totalQty = 0;
                    int selected =0;

                    try {
                        selected = Integer.parseInt(tvCount.getText().toString());
                    }
                    catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try {
                        // Stock is stored as a string; if it does not parse, 100 is used so the
                        // variant is still treated as in stock.
                        totalQty= Integer.parseInt(variantList.get(getPosition()).getQuantity());
                    }
                    catch (NumberFormatException e){
                        e.printStackTrace();
                        totalQty = 100;
                    }

                    // A unit is added only while stock is positive, e.g. stock "5" and counter "2"
                    // give counter 3 and stock "4".
                    if(totalQty>0)
                    {
                        selected = selected+1;
                        tvCount.setText(String.valueOf(selected));
                        try {

                            variantList.get(getPosition()).setSelectedVariant(selected);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        totalQty = totalQty-1;

                        variantList.get(getPosition()).setQuantity(String.valueOf(totalQty ));
                        // The overall total rises by one alongside the row, keeping selectedCount
                        // equal to the sum of the steps taken.
                        selectedCount = selectedCount+ 1;
                        posItemSelect.selected(selectedCount);

                        added = false;
                        added = true;

                        // Line total is count times the selling price, e.g. 3 × "40" gives 120.0,
                        // shown as "Rs.120.0" until the next bind reformats it.
                        double sum =selected*Double.parseDouble(variantList.get(getPosition()).getSrp());

                        finaAmount.setText("Rs."+String.valueOf(sum));

                        try {

                            // An int argument selects TextView's resource-id overload; any
                            // exception it raises is caught and printed.
                            tvCount.setText(selected);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {

                            inventory.setText(selected);

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        variantList.get(getPosition()).setTotalVariantCrossSelectedPrice(sum);

                        // The host receives the full list plus the clicked position, so it can
                        // rebuild its selection from the updated Variant objects.
                        posItemSelect.reviewVariants((ArrayList<Variant>) variantList,getPosition());

                        // Rebinds every row so bind overwrites the counter and totals with the
                        // model's values.
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(mContext, "Out of Stock!", Toast.LENGTH_LONG).show();
                    }
                }
            });

            ivSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int selected =0;
                    int totalQty = 0;


                    try {
                        selected = Integer.parseInt(tvCount.getText().toString());
                    }
                    catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    try {
                        totalQty = Integer.parseInt(variantList.get(getPosition()).getQuantity());

                    }
                    catch (NumberFormatException e){
                        e.printStackTrace();
                        totalQty = 100;

                    }

                    // The count never goes below 0; at 0 the press does nothing and no toast is
                    // shown.
                    if(selected>0)
                    {
                        selected = selected-1;
                        tvCount.setText(String.valueOf(selected));
                        try {

                            variantList.get(getPosition()).setSelectedVariant(selected);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The released unit goes back to stock; an unparsable stock string
                        // restarts from 100, so this writes "101".
                        totalQty= totalQty+1;
                        variantList.get(getPosition()).setQuantity(String.valueOf(totalQty));
                        selectedCount = selectedCount- 1;
                        posItemSelect.selected(selectedCount);


                        added = false;
                        added = true;

                        // Recomputed from the decremented count, e.g. 2 × "40" gives 80.0; at 0
                        // the stored line total becomes 0.0.
                        double sum = selected *Double.parseDouble(variantList.get(getPosition()).getSrp());


                        finaAmount.setText("Rs."+String.valueOf(sum));

                        try {

                            tvCount.setText(selected);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {

                            inventory.setText(selected);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        variantList.get(getPosition()).setTotalVariantCrossSelectedPrice(sum);


                        // Reported even when the count drops to 0, so the host also sees variants
                        // that were deselected.
                        posItemSelect.reviewVariants((ArrayList<Variant>) variantList,getPosition());
                        notifyDataSetChanged();
                    }
                }
            });

        }

        public void bind(Variant product) {

            // Colour strings of five or fewer characters, or null, hide the swatch while keeping
            // its space in the layout.
            if (product.getColor()!=null
                    && product.getColor().length() > 5) {

                String newStr = product.getColor();
                // A missing leading '#' is added so Color.parseColor accepts values such as
                // "FF0000" as "#FF0000".
                if(!newStr.contains("#"))
                    newStr = "#"+product.getColor();
                colorBox.setVisibility(View.VISIBLE);
                colorBox.setBackgroundColor(Color.parseColor(newStr));
            }else {
                colorBox.setVisibility(View.INVISIBLE);
            }

            names.setText(product.getName());
            totalQuantity.setText("Qty:"+product.getQuantity());
            try {
                // getSelectedVariant is an int, so this takes the resource-id overload; when no
                // such resource exists the catch shows "0" instead.
                inventory.setText(product.getSelectedVariant());
            } catch (Resources.NotFoundException e) {
                inventory.setText("0");
                e.printStackTrace();
            }
            // The result is a colour value, not a resource id; the counter text is forced to
            // opaque black.
            int textColorRes = Color.parseColor("#000000");
            inventory.setTextColor(textColorRes);
            qtyTop.setText(String.valueOf(product.getSelectedVariant()));

            double quantity = 0;
            try {
                // The int count is turned into a string and parsed as a double, so quantity equals
                // the selected count for the multiplication below.
                String quantityStr = String.valueOf(product.getSelectedVariant());
                quantity = Double.parseDouble(quantityStr);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

            String formatedAmount;

            // Line total for the row, e.g. srp "1250.5" with 2 selected gives 2501.0.
            Double multipliedAmount = Double.parseDouble(product.getSrp())*quantity;

            try {
                // US number format adds grouping, so 2501.0 appears as "2,501" between the rs and
                // emptyRs string resources.
                formatedAmount =mContext.getResources().getString(R.string.rs)+ NumberFormat.getNumberInstance(Locale.US).format(multipliedAmount)+mContext.getResources().getString(R.string.emptyRs);
                finaAmount.setText(formatedAmount);

            } catch (Resources.NotFoundException | NumberFormatException e) {
                e.printStackTrace();
            }


            // Stays null if the price string does not parse, and setText(null) then leaves the
            // price view empty.
            String formatAmount=null;
            double srpAmount;
            try {
                srpAmount = Double.parseDouble(String.valueOf(product.getSrp()));
                formatAmount = mContext.getResources().getString(R.string.rs)+ NumberFormat.getNumberInstance(Locale.US).format(srpAmount)+mContext.getResources().getString(R.string.emptyRs);
            } catch (Resources.NotFoundException | NumberFormatException e) {
                e.printStackTrace();
            }

            amount.setText(formatAmount);

            try {
                idl.setText(product.getId());
            }catch (Exception e){
                e.printStackTrace();
            }

            // A negative stored count is shown as 0 on the counter; positive counts are shown as
            // they are.
            int finalQuantity = product.getSelectedVariant();

            if(finalQuantity>0){
                tvCount.setText(String.valueOf(finalQuantity));
            } else {
                tvCount.setText(String.valueOf(0));
            }

        }

        @Override
        public void selected(int selectedCount) {

        }

        @Override
        public void reviewBag(List<SelectedItemModel> selectedItemModelList, List<ProductItem> productItemListNew) {

        }

        @Override
        public void reviewVariants(ArrayList<Variant> selectedItemModelList, int position) {

        }

        @Override
        public void openBottomSheet(ArrayList<SelectedItemModel> selectedItemModelList, int position, List<ProductItem> productItemListNew) {

        }
    }

    public void setProductList(List<SelectedItemModel> productList) {
        this.productList = productList;
        // A new ArrayList is taken so later changes to the caller's list do not alter the filter
        // source.
        this.productList = new ArrayList<>(productList);
        notifyDataSetChanged(); // Update the adapter and UI after changing the data
    }

    /**
     * A new filter instance is returned on each call; the adapter keeps no reference to it.
     */
    @Override
    public Filter getFilter() {
        return new ProductFilter();
    }

    private class ProductFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<SelectedItemModel> filteredList = new ArrayList<>();

            // The query is lower-cased and trimmed, so " AB " matches an id such as "xAbc"; an
            // empty query matches every item because contains("") is true.
            String query = constraint.toString().toLowerCase().trim();

            for (SelectedItemModel item : productList) {
                // Match the query against the product id
                if (item.getProductId().toLowerCase().contains(query)) {

                    filteredList.add(item);
                }
            }

            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The filtered results replace productList, so the next performFiltering starts from
            // this narrowed list rather than the full one passed to setProductList.
            productList = new ArrayList<>((List<SelectedItemModel>) results.values);
            notifyDataSetChanged(); // Notify the adapter about the data change

        }
    }

}

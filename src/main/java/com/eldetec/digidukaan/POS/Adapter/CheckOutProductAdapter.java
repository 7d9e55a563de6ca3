/*
 * Shows the items in a point-of-sale checkout bag as list rows and lets the cashier raise or lower
 * each item's quantity with plus and minus buttons. Each change updates the quantity and stock on
 * the shared productList for every entry with the same product id. It then reports the new bag to
 * the PosItemSelect listener through reviewBag(list, null) and the running item count through
 * selected(count), and redraws every row. productList is shared state: the constructor,
 * setProductList, the product-id filter and the click handlers all replace or edit it.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.POS.PosItemSelect;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.Variant;
import com.bumptech.glide.Glide;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckOutProductAdapter extends RecyclerView.Adapter<CheckOutProductAdapter.ProductViewHolder> implements Filterable {

    /**
     * Row data. The constructor keeps the caller's list itself, so removals in the minus handler
     * also change it until setProductList or a filter swaps in a copy.
     */
    private List<SelectedItemModel> productList;
    private Context mContext;
    private PosItemSelect posItemSelect;
    /**
     * Running count of items in the bag. It starts from the qty passed in, changes by one per plus
     * or minus click, and is sent to posItemSelect.selected after each change.
     */
    private int selectedCount;
    boolean added = false;


    public CheckOutProductAdapter(List<SelectedItemModel> productList, Context mContext, PosItemSelect posItemSelect,int qty) {
        this.productList = productList;
        this.mContext = mContext;
        this.posItemSelect = posItemSelect;
        this.selectedCount=qty;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chekout_product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // Each bind reads fresh values from the model, so the notifyDataSetChanged calls in the
        // click handlers redraw counts and totals from productList rather than from the row's
        // text.
        holder.bind(productList.get(position));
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
        return productList.size();
    }

    public void setProductList(List<SelectedItemModel> items) {
        this.productList = items;
        // The adapter ends up holding a new ArrayList copy of items, so later removals by the
        // click handlers do not change the caller's list.
        productList = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new ProductFilter();
    }

    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a lower-cased substring test on the product id. An empty query keeps
            // every entry because contains("") is true.
            String filterString = charSequence.toString().toLowerCase().trim();
            List<SelectedItemModel> filteredList = new ArrayList<>();

            // Scans whatever productList currently holds, which may already be the result of an
            // earlier filter.
            for (SelectedItemModel product : productList) {
                if (product.getProductId().toLowerCase().contains(filterString)) {
                    filteredList.add(product);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces productList with a copy of the matches, so later plus and minus clicks
            // index into the filtered list.
            productList = new ArrayList<>((List<SelectedItemModel>) filterResults.values);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one bag row and wires its plus and minus buttons, which read and edit the
     * adapter's productList at this row's position.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements PosItemSelect {


        private TextView productNameTextView;
        private TextView productPriceTextView;
        SwitchMaterial switchMaterial;
        RelativeLayout clickProductrv;
        RelativeLayout secodRV;
        TextView percentageText;
        RelativeLayout addButton;
        TextView finaAmount, mrp2, tvCount, inventory;
        ImageView ivAdd, ivSub;
        TextView id, names, status, amount, idl;
        ImageView imageView;
        RelativeLayout rv;
        ImageButton imageButton;
        TextView number, mround, qtyTop;
        RelativeLayout plusRv, shareRv;

        public ProductViewHolder(View itemView) {
            super(itemView);
            switchMaterial = itemView.findViewById(R.id.switchWidget);
            clickProductrv = itemView.findViewById(R.id.clickProduct);
            percentageText = itemView.findViewById(R.id.percentageText);
            secodRV = itemView.findViewById(R.id.seco);
            addButton = itemView.findViewById(R.id.addButton);
            qtyTop = itemView.findViewById(R.id.qtyTop);
            finaAmount = itemView.findViewById(R.id.finalAmount);
            mrp2 = itemView.findViewById(R.id.mrp2);
            ivAdd = itemView.findViewById(R.id.ivPlus);
            ivSub = itemView.findViewById(R.id.ivSub);
            // tvCount and inventory both point to the same R.id.inventory view, so whichever is
            // written last decides the shown count.
            tvCount = itemView.findViewById(R.id.inventory);
            inventory = itemView.findViewById(R.id.inventory);
            imageButton = itemView.findViewById(R.id.moreButton);
            RelativeLayout rel = itemView.findViewById(R.id.moreRv);
            names = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.listed);
            amount = itemView.findViewById(R.id.price);
            imageView = itemView.findViewById(R.id.imv);
            id = itemView.findViewById(R.id.id);
            rv = itemView.findViewById(R.id.rvImage);
            idl = itemView.findViewById(R.id.idl);
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current count is read from the row's text. If the text is not a number
                    // it counts as 0, so the first click sets it to 1.
                    int quantity = 0;
                    try {
                        quantity = Integer.parseInt(tvCount.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int value = 100;
                    try {
                        value = productList.get(getPosition()).getTotalStock();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String s1 = "0";

                    try {
                        // The continue-selling flag is a string. The check below only asks whether
                        // it contains "1".
                        s1 = productList.get(getPosition()).getCountinueSELL();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Allow adding when stock remains or selling out of stock is enabled
                    if (value > 0 || s1.contains("1")) {
                        int newQuantity = quantity + 1;
                        tvCount.setText(String.valueOf(newQuantity));
                        try {
                            productList.get(getPosition()).setQuantity(newQuantity);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // The new stock comes from the clicked entry only. The loop below copies
                        // that same value and quantity onto every entry sharing its product id.
                        int newStock = value - 1;
                        productList.get(getPosition()).setTotalStock(newStock);
                        selectedCount = selectedCount + 1;
                        // The listener hears the new total before the bag list is reported through
                        // reviewBag.
                        posItemSelect.selected(selectedCount);
                        added = false;
                            if (productList != null && productList.size() > 0) {
                                // Keep every entry of the same product in sync
                                for (int i1 = 0; i1 < productList.size(); i1++) {
                                    if (productList.get(i1).getProductId().equals(String.valueOf((
                                            productList.get(getPosition()).getProductId())))) {

                                        productList.get(i1).setTotalStock(newStock);

                                            productList.get(i1).setQuantity(newQuantity);
                                        added = true;

                                        // The price string is parsed per entry. For example, count
                                        // 3 and price "50.0" give 150.0, shown as "Rs.150.0" until
                                        // the rebind reformats it.
                                        Double finalAmo = newQuantity * Double.parseDouble(productList.get(i1).getPrice());
                                        finaAmount.setText("Rs." + String.valueOf(finalAmo));
                                        try {
                                            tvCount.setText(newQuantity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            inventory.setText(newQuantity);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                            // The whole list is handed to the listener with null for the product
                            // items, and then every row is rebound.
                            posItemSelect.reviewBag(productList, null);
                            notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, "Out of Stock!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ivSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int value = 100;
                    try {
                        value = productList.get(getPosition()).getTotalStock();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int quantity = 0;
                    try {
                        quantity = Integer.parseInt(tvCount.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A count of exactly 1 removes only the clicked entry and lowers the total by
                    // one. Stock on the remaining entries is left as it was.
                    if (quantity == 1) {
                        productList.remove(getPosition());
                        posItemSelect.reviewBag(productList, null);
                        notifyDataSetChanged();
                        selectedCount = selectedCount - 1;
                        posItemSelect.selected(selectedCount);
                    } else if (quantity > 1) {
                        // Example: count 3 and stock 5 become count 2 and stock 6.
                        int newQuantity1 = quantity - 1;
                        tvCount.setText(String.valueOf(newQuantity1));
                        int newStock = value + 1;
                        try {
                            productList.get(getPosition()).setQuantity(newQuantity1);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        productList.get(getPosition()).setTotalStock(newStock);
                        added = false;
                        if (productList != null && productList.size() > 0) {
                            // Keep every entry of the same product in sync
                            for (int i1 = 0; i1 < productList.size(); i1++) {
                                if (productList.get(i1).getProductId().equals(String.valueOf(
                                        productList.get(getPosition()).getProductId()))) {

                                    // This branch can only be reached with quantity above 1, so
                                    // newQuantity1 is at least 1 here.
                                    if (newQuantity1 > 0) {
                                        productList.get(i1).setQuantity(newQuantity1);
                                        productList.get(i1).setTotalStock(newStock);

                                    } else{
                                        try {
                                            productList.remove(i1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    added = true;
                                }
                            }
                        }
                        posItemSelect.reviewBag(productList, null);
                        notifyDataSetChanged();
                        // selectedCount goes down after the list has been updated and reported.
                        selectedCount = selectedCount - 1;
                        posItemSelect.selected(selectedCount);
                    } else if (quantity == 0) {
                        productList.remove(getPosition());
                        posItemSelect.reviewBag(productList, null);
                        notifyDataSetChanged();
                    }else{
                        productList.remove(getPosition());
                        posItemSelect.reviewBag(productList, null);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void bind(SelectedItemModel productItem) {
            names.setText(productItem.getName());

            try {
                // setText with an int looks up a string resource with that id. If none is found
                // the text becomes "1", and the count is written again at the end of bind.
                inventory.setText(productItem.getQuantity());
            }catch (Resources.NotFoundException e){
                inventory.setText("1");
                e.printStackTrace();
            }
            inventory.setTextColor(Color.parseColor("#000000"));
            qtyTop.setText(String.valueOf(productItem.getQuantity()));
            // The line total is price times quantity. For example, price "250" and quantity 4 give
            // 1000.0.
            Double res = Double.parseDouble(productItem.getPrice()) * Double.parseDouble(String.valueOf(productItem.getQuantity()));
            try {
                // The US number format groups thousands and drops trailing zero decimals, so
                // 1000.0 becomes "1,000" between the rs and emptyRs strings.
                String price = mContext.getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(res) + mContext.getResources().getString(R.string.emptyRs);
                finaAmount.setText(price);
            } catch (Resources.NotFoundException | NumberFormatException e) {
                e.printStackTrace();
            }
            String res3 = null;
            try {
                // The unit price uses the same format. If the price cannot be parsed, res3 stays
                // null and the amount view is set to null.
                res3 = mContext.getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(productItem.getPrice()))) + mContext.getResources().getString(R.string.emptyRs);
            } catch (Resources.NotFoundException | NumberFormatException e) {
                e.printStackTrace();
            }
            amount.setText(res3);
            try {
                idl.setText(productItem.getProductId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String productImage = productItem.getImage();

                // Glide loads the image URL or path asynchronously and shows the placeholder icon
                // while loading or when loading fails.
                Glide.with(mContext)
                        .load(productImage)
                        .centerCrop()
                        .placeholder(R.drawable.ic_baseline_image_24)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A zero or negative quantity is shown as 0. This is the last write to the shared
            // count view in bind.
            if(productItem.getQuantity() > 0){
                int number=productItem.getQuantity();
                tvCount.setText(String.valueOf(number));
            }else{
                tvCount.setText(String.valueOf(0));
            }
        }

        /**
         * These empty overrides only let the holder satisfy PosItemSelect. The click handlers
         * above call the adapter's posItemSelect field, not these methods.
         */
        @Override
        public void openBottomSheet(ArrayList<SelectedItemModel> modelArr, int qty, List<ProductItem> productItems) {

        }

        @Override
        public void reviewBag(List<SelectedItemModel> modelArr, List<ProductItem> productItems) {

        }

        @Override
        public void selected(int value) {

        }

        @Override
        public void reviewVariants(ArrayList<Variant> variants, int qty) {

        }
    }
}

/*
 * Shows sellable products in a RecyclerView with a name search, and lets the user add or remove
 * single units of each product in a bag of SelectedItemModel entries shared by all rows.
 * setProductList keeps only products with positive stock or a continue-selling flag above zero,
 * and the filter narrows filteredProductList, which is the list rows bind from. The + and −
 * listeners find their product in productList by the id that bind writes into idl, change its
 * count and string stock, update or add the matching bag entry, then report the whole bag through
 * reviewBag and the running unit total through selected. Products with more than one variant go to
 * openBottomSheet instead, and setSelectedCount lets the caller resync the total afterwards.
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

/**
 * Rows bind from filteredProductList, but the + and − listeners look products up in productList;
 * both lists hold the same ProductItem objects, so a count or stock change made from a search
 * result is seen by the full list as well.
 */
public class PosHomeProductAdapter extends RecyclerView.Adapter<PosHomeProductAdapter.ProductViewHolder> implements Filterable {
    /**
     * Full product list that the + and − listeners search by product id and whose count and stock
     * they write back; replaced as a whole by setProductList.
     */
    private List<ProductItem> productList;
    /**
     * The rows actually shown: a separate ArrayList over the same ProductItem objects, so
     * ProductFilter can clear and refill it without emptying productList.
     */
    private List<ProductItem> filteredProductList;
    /**
     * Bag shared by every holder of this adapter and handed whole to reviewBag after each tap. It
     * is created as an ArrayList, which the cast in the add button's bottom-sheet call relies on.
     */
    private List<SelectedItemModel> selectedItemModelList = new ArrayList<>();
    private Context mContext;
    /**
     * Receives the bag, the unit total and bottom-sheet requests; the holder's own PosItemSelect
     * methods are never the ones called.
     */
    private PosItemSelect posItemSelect;
    /**
     * Running total of units added minus units removed across all products, starting from the
     * constructor argument; each tap on + or − moves it by one and reports it through selected.
     */
    private int selectedCount = 0;

    /**
     * The given list is kept as productList without the stock filter that setProductList applies;
     * filteredProductList starts as a copy of it, so every product shows until a search narrows
     * it.
     */
    public PosHomeProductAdapter(List<ProductItem> productList, Context context, PosItemSelect posItemSelect, int selectedCount) {
        this.productList = productList;
        this.filteredProductList = new ArrayList<>(productList);
        this.mContext = context;
        this.posItemSelect = posItemSelect;
        this.selectedCount = selectedCount;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pos_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // position indexes the filtered list, the same list getItemCount measures.
        ProductItem item = filteredProductList.get(position);
        holder.bind(item);
    }

    /**
     * Both overrides only defer to RecyclerView.Adapter, so all rows share one view type and no
     * stable ids are reported.
     */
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
        // Counts the filtered rows, so an empty search result shows no rows at all.
        return filteredProductList.size();
    }

    /**
     * An inner, non-static class, so its listeners read and write the adapter's lists, bag and
     * selectedCount directly. It implements PosItemSelect with empty methods, and the listeners
     * call the adapter's posItemSelect field, not these.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements PosItemSelect {
        TextView mround;
        TextView tvVariants;
        RelativeLayout imageBox;
        TextView mrp2;
        RelativeLayout plusRv, addButton, secodRV, shareRv;
        RelativeLayout clickProductrv;
        TextView percentageText;
        ImageButton imageButton;
        RelativeLayout rv;
        RelativeLayout main;
        /**
         * Scratch flag for one tap: set when the bag loop finds an entry with the same product id,
         * so that a new entry is built only when none matched.
         */
        boolean  added = false;
        TextView idl;
        ImageView ivAdd, ivSub;
        TextView tvCount;
        private TextView productNameTextView, names;
        private TextView productPriceTextView, amount;
        TextView number, status, id, inventory;
        ImageView imageView;
        SwitchMaterial switchMaterial;

        /**
         * Finds each view once and attaches the listeners; the listeners read the product id from
         * idl and the count from tvCount when tapped, so they follow whichever product the holder
         * was last bound to.
         */
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            switchMaterial = itemView.findViewById(R.id.switchWidget);
            clickProductrv = itemView.findViewById(R.id.clickProduct);
            percentageText = itemView.findViewById(R.id.percentageText);
            secodRV = itemView.findViewById(R.id.seco);
            addButton = itemView.findViewById(R.id.addButton);
            main = itemView.findViewById(R.id.main);
            mrp2 = itemView.findViewById(R.id.mrp2);
            tvVariants = itemView.findViewById(R.id.variants);
            plusRv = itemView.findViewById(R.id.plusRv);
            imageBox = itemView.findViewById(R.id.imageBox);
            clickProductrv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            ivAdd = itemView.findViewById(R.id.ivAdd);
            ivSub = itemView.findViewById(R.id.ivSub);
            tvCount = itemView.findViewById(R.id.tvCount);
            // More than one variant: the bag, the product's index in the full productList (not its
            // filtered position) and productList go to openBottomSheet, and this row changes
            // nothing. Zero or one variant, or a null variant list: the row switches to the +/−
            // controls and a synthetic tap on ivAdd adds the first unit, so the add rules live in
            // one place.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getPosition is the row's index in filteredProductList, the list this adapter
                    // binds from.
                    ProductItem shownItem = filteredProductList.get(getPosition());
                    List<Variant> variants = shownItem.getVariants();
                    if (variants != null && variants.size() > 1) {
                        // indexOf turns the shown product into its index in productList, which is
                        // the list passed along with it.
                        posItemSelect.openBottomSheet((ArrayList<SelectedItemModel>) selectedItemModelList, productList.indexOf(shownItem), productList);
                    } else {
                        plusRv.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.GONE);
                        // performClick runs the ivAdd listener right away; tvCount still reads 0
                        // from bind, so the first tap puts 1 unit in the bag.
                        ivAdd.performClick();
                    }
                }
            });
            inventory = itemView.findViewById(R.id.inventory);
            imageButton = itemView.findViewById(R.id.moreButton);
            // A tap anywhere on moreRv is passed to moreButton, so both areas fire whatever
            // listener that button has.
            RelativeLayout realtiveLayout = itemView.findViewById(R.id.moreRv);
            realtiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageButton.performClick();
                }
            });
            names = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.listed);
            amount = itemView.findViewById(R.id.price);
            imageView = itemView.findViewById(R.id.image);
            id = itemView.findViewById(R.id.id);
            rv = itemView.findViewById(R.id.rvImage);
            idl = itemView.findViewById(R.id.idl);
            // Adds one unit of the shown product. position starts as the adapter position and is
            // replaced by the index of the productList entry whose id matches idl; all the work
            // runs on the last step of the scan, so an empty productList makes the tap do nothing.
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    // idl holds the product id that bind wrote for this row, which ties the tap to
                    // a product even after filtering has shifted positions.
                    String id = idl.getText().toString();

                    // Find the product whose id is shown in the hidden idl label; act once the scan is done
                    for (int i = 0; i < productList.size(); i++) {

                        // Ids are compared as strings, so a numeric id 42 matches idl text "42";
                        // if two products share an id, the later one wins.
                        if (id.equals(String.valueOf(productList.get(i).getProductId()))) {
                            position = i;
                        }

                        // Acting only on the last index means position is final before anything is
                        // read or changed.
                        if (i == productList.size() - 1) {

                            // 100 is kept only when getStock does not parse as an int.
                            int in_stock = 100;
                            // With idl text present the scanned position is used; with it empty
                            // the else branch further down indexes productList by getPosition
                            // instead.
                            if (id != null && id.length() > 0) {
                                long count = 0;
                                try {
                                    // A blank or non-numeric count counts as 0, so the tap adds
                                    // the first unit.
                                    count = Integer.parseInt(tvCount.getText().toString());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    in_stock = Integer.parseInt(productList.get(position).getStock());

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                String countinueSELl = productList.get(position).getCountinueSelling();
                                // A unit may be added while stock is positive or the
                                // continue-selling flag is "1"; for example stock "0" with flag
                                // "1" passes and the stock is then written back as "-1". The flag
                                // must not be null here.
                                if (in_stock > 0 || countinueSELl.equals("1")) {

                                    count = count + 1;


                                    // tvCount is updated before the rebind, so a quick second tap
                                    // counts on from the new value.
                                    tvCount.setText(String.valueOf(count));


                                    try {
                                        productList.get(position).setCount((int) count);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Stock is lowered and written back as a string on the shared
                                    // ProductItem, so "5" becomes "4" and both the next tap and
                                    // the next bind read the lower figure.
                                    in_stock = in_stock - 1;
                                    productList.get(position).setStock(String.valueOf(in_stock));
                                    // One unit added, so the total rises by one and is reported to
                                    // the caller straight away.
                                    selectedCount = selectedCount + 1;
                                    posItemSelect.selected(selectedCount);
                                    added = false;
                                    // The bag holds one entry per product id. An existing entry
                                    // gets the new quantity, the remaining stock and the
                                    // continue-selling flag. Otherwise a new entry is added with
                                    // variant id "0" and the product's first picture, if any.
                                    if (selectedItemModelList != null && selectedItemModelList.size() > 0) {
                                        // The loop does not stop at the first match, so every bag
                                        // entry with this product id gets the new quantity and
                                        // stock.
                                        for (int m = 0; m < selectedItemModelList.size(); m++) {
                                            if (selectedItemModelList.get(m).getProductId().equals(String.valueOf(productList.get(position).getProductId()))) {
                                                selectedItemModelList.get(m).setTotalStock((int) in_stock);
                                                selectedItemModelList.get(m).setQuantity((int) count);

                                                try{
                                                    selectedItemModelList.get(m).setCountinueSELL(productList.get(position).getCountinueSelling());
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                added = true;
                                            }

                                        }
                                        if (!added) {
                                            SelectedItemModel selectedItemModel = new SelectedItemModel();
                                            selectedItemModel.setProductId(String.valueOf(productList.get(position).getProductId()));
                                            selectedItemModel.setQuantity((int) count);
                                            selectedItemModel.setVariantId("0");
                                            selectedItemModel.setMrp(String.valueOf(productList.get(position).getMrp()));
                                            selectedItemModel.setCatId(String.valueOf(productList.get(position).getCatId()));
                                            selectedItemModel.setName(String.valueOf(productList.get(position).getProductName()));
                                            // firstUrl gives null when the product has no
                                            // pictures, instead of failing.
                                            selectedItemModel.setImage(firstUrl(productList.get(position)));
                                            selectedItemModel.setPrice(String.valueOf(productList.get(position).getSrp()));
                                            selectedItemModel.setVariantcolor("");
                                            selectedItemModel.setVariantcolor("");
                                            selectedItemModel.setTotalStock((int) in_stock);
                                            selectedItemModel.setCountinueSELL(productList.get(position).getCountinueSelling());


                                            selectedItemModelList.add(selectedItemModel);
                                        }


                                    } else {
                                        // Empty bag: the first entry is built with the same fields
                                        // as a new entry in the branch above.
                                        SelectedItemModel selectedItemModel = new SelectedItemModel();
                                        selectedItemModel.setProductId(String.valueOf(productList.get(position).getProductId()));
                                        selectedItemModel.setQuantity((int) count);
                                        selectedItemModel.setVariantId("0");


                                        selectedItemModel.setName(String.valueOf(productList.get(position).getProductName()));
                                        selectedItemModel.setImage(firstUrl(productList.get(position)));
                                        selectedItemModel.setPrice(String.valueOf(productList.get(position).getSrp()));
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModel.setMrp(String.valueOf(productList.get(position).getMrp()));
                                        selectedItemModel.setCatId(String.valueOf(productList.get(position).getCatId()));
                                        selectedItemModel.setTotalStock((int) in_stock);
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModel.setCountinueSELL(productList.get(position).getCountinueSelling());
                                        selectedItemModelList.add(selectedItemModel);
                                    }

                                    // The whole bag goes to reviewBag with no product list, then
                                    // every row is bound again so that counts, stock labels and
                                    // buttons show the new ProductItem state.
                                    posItemSelect.reviewBag(selectedItemModelList, null);
                                    notifyDataSetChanged();

                                } else {
                                    // Reached when stock is 0 or below and the continue-selling
                                    // flag is not "1"; nothing is changed.
                                    Toast.makeText(mContext, "Out of Stock!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Empty idl text: the same steps run, but productList is indexed
                                // by getPosition, the row's place in the filtered list.
                                long count = 0;
                                try {
                                    count = Integer.parseInt(tvCount.getText().toString());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    in_stock = Integer.parseInt(productList.get(getPosition()).getStock());

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // In this branch the rule is count <= in_stock with no
                                // continue-selling check; for example count 3 with stock 3 passes,
                                // the count becomes 4 and the stock 2.
                                if (count <= in_stock) {
                                    count = count + 1;
                                    tvCount.setText(String.valueOf(count));

                                    try {
                                        productList.get(getPosition()).setCount((int) count);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    in_stock = in_stock - 1;
                                    productList.get(getPosition()).setStock(String.valueOf(in_stock));
                                    selectedCount = selectedCount + 1;
                                    posItemSelect.selected(selectedCount);
                                    added = false;
                                    if (selectedItemModelList != null && selectedItemModelList.size() > 0) {
                                        for (int m = 0; m < selectedItemModelList.size(); m++) {
                                            if (selectedItemModelList.get(m).getProductId().equals(String.valueOf(productList.get(getPosition()).getProductId()))) {
                                                selectedItemModelList.get(m).setTotalStock((int) in_stock);
                                                selectedItemModelList.get(m).setQuantity((int) count);
                                                selectedItemModelList.get(m).setCountinueSELL(productList.get(position).getCountinueSelling());
                                                added = true;
                                            }

                                        }
                                        if (!added) {
                                            SelectedItemModel selectedItemModel = new SelectedItemModel();
                                            selectedItemModel.setProductId(String.valueOf(productList.get(getPosition()).getProductId()));
                                            selectedItemModel.setQuantity((int) count);
                                            selectedItemModel.setVariantId("0");
                                            selectedItemModel.setMrp(String.valueOf(productList.get(getPosition()).getMrp()));
                                            selectedItemModel.setCatId(String.valueOf(productList.get(getPosition()).getCatId()));
                                            selectedItemModel.setName(String.valueOf(productList.get(getPosition()).getProductName()));
                                            selectedItemModel.setImage(firstUrl(productList.get(getPosition())));
                                            selectedItemModel.setPrice(String.valueOf(productList.get(getPosition()).getSrp()));
                                            selectedItemModel.setVariantcolor("");
                                            selectedItemModel.setVariantcolor("");
                                            selectedItemModel.setTotalStock((int) in_stock);
                                            selectedItemModel.setCountinueSELL(selectedItemModelList.get(getPosition()).getCountinueSELL());


                                            selectedItemModelList.add(selectedItemModel);
                                        }


                                    } else {
                                        SelectedItemModel selectedItemModel = new SelectedItemModel();
                                        selectedItemModel.setProductId(String.valueOf(productList.get(getPosition()).getProductId()));
                                        selectedItemModel.setQuantity((int) count);
                                        selectedItemModel.setVariantId("0");


                                        selectedItemModel.setName(String.valueOf(productList.get(getPosition()).getProductName()));
                                        selectedItemModel.setImage(firstUrl(productList.get(getPosition())));
                                        selectedItemModel.setPrice(String.valueOf(productList.get(getPosition()).getSrp()));
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModel.setMrp(String.valueOf(productList.get(getPosition()).getMrp()));
                                        selectedItemModel.setCatId(String.valueOf(productList.get(getPosition()).getCatId()));
                                        selectedItemModel.setTotalStock((int) in_stock);
                                        selectedItemModel.setCountinueSELL(selectedItemModelList.get(getPosition()).getCountinueSELL());
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModelList.add(selectedItemModel);
                                    }

                                    posItemSelect.reviewBag(selectedItemModelList, null);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, "Out of Stock!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            });

            // Removes one unit of the shown product, with the same id scan, last-step trigger and
            // empty-idl fallback as ivAdd. Stock goes back up only when a unit is actually taken
            // away.
            ivSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    String id = idl.getText().toString();

                    // Find the product whose id is shown in the hidden idl label; act once the scan is done
                    for (int i = 0; i < productList.size(); i++) {

                        if (id.equals(String.valueOf(productList.get(i).getProductId()))) {
                            position = i;
                        }

                        if (i == productList.size() - 1) {
                            int in_stock = 100;
                            if (id != null && id.length() > 0) {
                                try {
                                    in_stock = Integer.parseInt(productList.get(position).getStock());

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                long count = 0;
                                try {
                                    count = Integer.parseInt(tvCount.getText().toString());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Captured before count changes, so that a tap at count 0 leaves
                                // the total alone; selectedCount is lowered only when a unit was
                                // really removed.
                                boolean unitRemoved = count > 0;
                                // Count 1 goes to 0 and shows the add button again; tvCount
                                // briefly keeps the old text, but the notifyDataSetChanged below
                                // binds the row again from getCount, which is then 0. Count above
                                // 1 drops by one. In both cases stock rises by one; at 0 or below
                                // only the buttons are reset.
                                if (count == 1) {
                                    plusRv.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                    tvCount.setText(String.valueOf(count));
                                    count = 0;
                                    in_stock = in_stock + 1;

                                } else if (count > 1) {
                                    count = count - 1;

                                    tvCount.setText(String.valueOf(count));
                                    in_stock = in_stock + 1;

                                } else if (count == 0) {
                                    plusRv.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                    tvCount.setText(String.valueOf(count));
                                } else {
                                    plusRv.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                    tvCount.setText(String.valueOf(count));
                                }
                                // The new count is stored on the shared ProductItem, where bind
                                // reads it to decide between the add button and the +/− block.
                                try {
                                    productList.get(position).setCount((int) count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                productList.get(position).setStock(String.valueOf(in_stock));
                                added = false;
                                // A matching entry takes the new quantity and stock while units
                                // remain; at count 0 it is removed, so the bag keeps only products
                                // with at least one unit.
                                if (selectedItemModelList != null && selectedItemModelList.size() > 0) {
                                    for (int m = 0; m < selectedItemModelList.size(); m++) {
                                        if (selectedItemModelList.get(m).getProductId().equals(String.valueOf(productList.get(position).getProductId()))) {
                                            if (count > 0) {
                                                selectedItemModelList.get(m).setQuantity((int) count);
                                                selectedItemModelList.get(m).setTotalStock((int) in_stock);

                                            } else {
                                                try {
                                                    selectedItemModelList.remove(m);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            added = true;
                                        }

                                    }
                                    // No matching entry but units still counted: a new entry puts
                                    // the product back in the bag.
                                    if (!added && count > 0) {
                                        SelectedItemModel selectedItemModel = new SelectedItemModel();
                                        selectedItemModel.setProductId(String.valueOf(productList.get(position).getProductId()));
                                        selectedItemModel.setQuantity((int) count);
                                        selectedItemModel.setVariantId("0");

                                        selectedItemModel.setName(String.valueOf(productList.get(position).getProductName()));
                                        selectedItemModel.setImage(firstUrl(productList.get(position)));
                                        selectedItemModel.setPrice(String.valueOf(productList.get(position).getSrp()));
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModel.setTotalStock((int) in_stock);

                                        selectedItemModelList.add(selectedItemModel);
                                    }


                                } else if (count > 0) {
                                    // Empty bag with units still counted: the product is added as
                                    // a new entry.
                                    SelectedItemModel selectedItemModel = new SelectedItemModel();
                                    selectedItemModel.setProductId(String.valueOf(productList.get(position).getProductId()));
                                    selectedItemModel.setQuantity((int) count);
                                    selectedItemModel.setVariantId("0");
                                    selectedItemModel.setImage(firstUrl(productList.get(position)));
                                    selectedItemModel.setPrice(String.valueOf(productList.get(position).getSrp()));
                                    selectedItemModel.setVariantcolor("");
                                    selectedItemModel.setName(String.valueOf(productList.get(position).getProductName()));
                                    selectedItemModel.setVariantcolor("");
                                    selectedItemModel.setTotalStock((int) in_stock);
                                    selectedItemModelList.add(selectedItemModel);
                                }
                                // The bag is reported and the rows are bound again before the
                                // total changes; the total drops only when unitRemoved is true.
                                posItemSelect.reviewBag(selectedItemModelList, null);
                                notifyDataSetChanged();
                                if (unitRemoved) {
                                    selectedCount = selectedCount - 1;
                                    posItemSelect.selected(selectedCount);
                                }
                            } else {
                                // Empty idl text: the same steps indexed by getPosition. Here
                                // selectedCount is lowered on every tap, without the unitRemoved
                                // check, and an entry is added whenever none matched.
                                try {
                                    in_stock = Integer.parseInt(productList.get(getPosition()).getStock());

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                long count = 0;
                                try {
                                    count = Integer.parseInt(tvCount.getText().toString());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (count == 1) {
                                    plusRv.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                    tvCount.setText(String.valueOf(count));
                                    count = 0;
                                    in_stock = in_stock + 1;

                                } else if (count > 1) {
                                    count = count - 1;

                                    tvCount.setText(String.valueOf(count));
                                    in_stock = in_stock + 1;

                                } else if (count == 0) {
                                    plusRv.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                    tvCount.setText(String.valueOf(count));
                                } else {
                                    plusRv.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                    tvCount.setText(String.valueOf(count));
                                }
                                try {
                                    productList.get(getPosition()).setCount((int) count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                productList.get(getPosition()).setStock(String.valueOf(in_stock));
                                added = false;
                                if (selectedItemModelList != null && selectedItemModelList.size() > 0) {
                                    for (int m = 0; m < selectedItemModelList.size(); m++) {
                                        if (selectedItemModelList.get(m).getProductId().equals(String.valueOf(productList.get(getPosition()).getProductId()))) {
                                            if (count > 0) {
                                                selectedItemModelList.get(m).setQuantity((int) count);
                                                selectedItemModelList.get(m).setTotalStock((int) in_stock);

                                            } else {
                                                try {
                                                    selectedItemModelList.remove(m);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            added = true;
                                        }

                                    }
                                    if (!added) {
                                        SelectedItemModel selectedItemModel = new SelectedItemModel();
                                        selectedItemModel.setProductId(String.valueOf(productList.get(getPosition()).getProductId()));
                                        selectedItemModel.setQuantity((int) count);
                                        selectedItemModel.setVariantId("0");

                                        selectedItemModel.setName(String.valueOf(productList.get(getPosition()).getProductName()));
                                        selectedItemModel.setImage(firstUrl(productList.get(getPosition())));
                                        selectedItemModel.setPrice(String.valueOf(productList.get(getPosition()).getSrp()));
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModel.setVariantcolor("");
                                        selectedItemModel.setTotalStock((int) in_stock);

                                        selectedItemModelList.add(selectedItemModel);
                                    }


                                } else {
                                    SelectedItemModel selectedItemModel = new SelectedItemModel();
                                    selectedItemModel.setProductId(String.valueOf(productList.get(getPosition()).getProductId()));
                                    selectedItemModel.setQuantity((int) count);
                                    selectedItemModel.setVariantId("0");
                                    selectedItemModel.setImage(firstUrl(productList.get(getPosition())));
                                    selectedItemModel.setPrice(String.valueOf(productList.get(getPosition()).getSrp()));
                                    selectedItemModel.setVariantcolor("");
                                    selectedItemModel.setName(String.valueOf(productList.get(getPosition()).getProductName()));
                                    selectedItemModel.setVariantcolor("");
                                    selectedItemModel.setTotalStock((int) in_stock);
                                    selectedItemModelList.add(selectedItemModel);
                                }
                                posItemSelect.reviewBag(selectedItemModelList, null);
                                notifyDataSetChanged();
                                selectedCount = selectedCount - 1;
                                posItemSelect.selected(selectedCount);
                            }
                        }
                    }
                }
            });

        }

        /**
         * Fills the row from one ProductItem: name with an optional variant suffix, colour swatch,
         * stock line, price, discount badge, MRP, image and count controls. It also writes the
         * product id into idl, which the + and − listeners read back.
         */
        public void bind(ProductItem item) {

            try {
                Integer.parseInt(item.getStock());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getCountinueSelling must hold an integer string here, since this parse is not
            // caught.
            int continueSelling = Integer.parseInt(item.getCountinueSelling());


            main.setVisibility(View.VISIBLE);
            String variantColor = "";
            try {
                variantColor = item.getColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The swatch shows the product colour when Color.parseColor accepts the string; when
            // it throws, the swatch is hidden instead of failing the bind.
            if (variantColor != null && variantColor.length() > 0) {
                try {
                    imageBox.setBackgroundColor(Color.parseColor(variantColor));
                    imageBox.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    imageBox.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                imageBox.setVisibility(View.GONE);
            }
            // A variant name adds " - " and the variant to the product name; when the product name
            // is over 20 characters the variant part may be shortened.
            if (item.getVariantName() != null && item.getVariantName().length() > 0) {
                if (item.getProductName().length() > 20) {
                    item.getProductName().trim().substring(15);
                    String variantNameStr = item.getVariantName();
                    // Variant names over 10 characters keep their first 8, for example "Extra
                    // Large Pack" becomes "Extra La"; names of 10 or fewer are kept whole.
                    if (variantNameStr.length() > 10) {
                        variantNameStr = variantNameStr.substring(0, 8).trim();
                    }
                    names.setText(item.getProductName() + " - " + variantNameStr);
                } else {
                    names.setText(item.getProductName() + " - " + item.getVariantName());
                }
            } else {
                names.setText(item.getProductName());
            }
            String stock = item.getStock();
            String countinueSLL = item.getCountinueSelling();
            // Stock "0" or any value with a minus sign counts as none. With continue-selling "1"
            // the stock figure, such as "-2", still shows in normal text; otherwise the
            // out-of-stock string shows in a different colour.
            if (stock != null && (stock.equals("0") || stock.contains("-"))) {


                if(countinueSLL.equals("1")){
                    inventory.setText(mContext.getResources().getString(R.string.stock)+item.getStock());
                    inventory.setTextColor(Color.parseColor("#000000"));
                }else {
                    inventory.setTextColor(Color.parseColor("#b30000"));
                    inventory.setText(mContext.getResources().getString(R.string.outofstock));

                }

            } else {
                inventory.setText(mContext.getResources().getString(R.string.stock)+item.getStock());
                inventory.setTextColor(Color.parseColor("#000000"));
            }
            String prce = null;
            try {
                // The price is R.string.rs, then the SRP with US grouping, then R.string.emptyRs;
                // for example 1234.5 shows as "1,234.5". If the resource or the number fails, prce
                // stays null.
                prce = mContext.getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(item.getSrp()))) + mContext.getResources().getString(R.string.emptyRs);
            } catch (Resources.NotFoundException | NumberFormatException e) {
                e.printStackTrace();
            }
            // The label counts getVariant(); a null or empty list shows "1 Variant".
            if (item.getVariant() != null && item.getVariant().size() > 0) {
                int varaintCount = item.getVariant().size();
                tvVariants.setText(String.valueOf(varaintCount) + " Variants");
            }else{
                tvVariants.setText( "1 Variant");
            }
            amount.setText(prce);
            final Double[] finalPercentAmount = new Double[1];
            Double itemSrp = item.getSrp();
            Double itemMrp;
            // If reading the MRP throws, the SRP stands in for it, which gives a 0 % discount and
            // hides the badge.
            try {
                itemMrp = item.getMrp();
            }catch(Exception e){
                itemMrp = itemSrp;
            }

            // Discount of the selling price against the MRP, in percent
            double percentage = (itemSrp/itemMrp)*100;
            // For example SRP 80 and MRP 100 gives 80, so the discount is 100 - 80 = 20 percent.
            percentage = 100 - percentage;
            finalPercentAmount[0] = percentage;
            // A discount that rounds to 0 hides the badge and its container.
            Long rounded = Math.round(finalPercentAmount[0]);
            if (rounded == 0) {
                percentageText.setVisibility(View.GONE);
                secodRV.setVisibility(View.GONE);
            } else {
                secodRV.setVisibility(View.VISIBLE);
                String roundedString = String.valueOf(rounded);

                // Keeps at most 4 characters of the rounded figure, sign included.
                if (roundedString.length() > 4) {
                    roundedString = roundedString.substring(0, 4);
                }

                // A positive discount shows as "-20 %". An SRP above the MRP gives a negative
                // figure: SRP 110 and MRP 100 gives -10, which shows as "+10 %" once its minus
                // sign is dropped.
                percentageText.setText((rounded < 0 ? "+" + roundedString.substring(1) : "-" + roundedString) + " %");
            }
            try {
                // idl must hold this product's id, because the + and − listeners find the product
                // through it.
                idl.setText(String.valueOf(item.getProductId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The MRP is shown raw after "Rs.", so 100.0 reads "Rs.100.0", unlike the grouped SRP
            // above.
            mrp2.setText("Rs." + item.getMrp());

            try {
                // Square brackets are stripped from the first URL, so a value stored as "[path]"
                // loads as "path"; Glide shows the placeholder while loading and on failure, and a
                // missing URL list skips the load.
                String imageUri = item.getUrls().get(0).replace("[", "").replace("]", "");
                Glide.with(mContext).load(imageUri).centerCrop().placeholder(R.drawable.ic_baseline_image_24).error(R.drawable.ic_baseline_image_24).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any stored count above zero shows the +/− block with that count; otherwise the add
            // button shows with 0, whatever continueSelling holds.
            int count = item.getCount();
            if (count > 0) {
                tvCount.setText(String.valueOf(count));
                plusRv.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else {
                if (continueSelling>0) {
                    tvCount.setText(String.valueOf(0));
                    plusRv.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }else{
                    tvCount.setText(String.valueOf(0));
                    plusRv.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
            }
            try {
                // The product id appears in the visible id label as well as in idl.
                id.setText(String.valueOf(item.getProductId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * These four methods satisfy PosItemSelect and do nothing; the listeners above report to
         * the adapter's posItemSelect instead.
         */
        @Override
        public void selected(int position) {

        }

        @Override
        public void reviewBag(List<SelectedItemModel> selectedItemModelList, List<ProductItem> productItemList) {

        }

        @Override
        public void reviewVariants(ArrayList<Variant> variantList, int position) {

        }

        @Override
        public void openBottomSheet(ArrayList<SelectedItemModel> selectedItemModelList, int position, List<ProductItem> productItemList) {

        }
    }
    /**
     * Replaces both lists with the products that can be sold. Stock "3" passes, stock "0" with
     * flag "1" passes, and stock "0" with flag "0" is dropped; stock that does not parse counts as
     * 0. A null argument leaves both lists as they were, and any search text is not applied again,
     * so every kept product shows.
     */
    public void setProductList(List<ProductItem> productItemList) {
        productItemsJN = new ArrayList<>();
        if (productItemList != null) {
            // Keep only products that are in stock or may be sold without stock
            for (int m = 0; m < productItemList.size(); m++) {
                ProductItem productItem = productItemList.get(m);
                int instock = 0;
                try {
                    instock = Integer.parseInt(productItem.getStock());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The continue-selling flag must be an integer string, since this parse is not
                // caught.
                int countinueSELL = Integer.parseInt(productItem.getCountinueSelling());

                if (instock > 0 || countinueSELL > 0) {
                    productItemsJN.add(productItem);
                }
            }
            // The bag and selectedCount are left alone, so entries added before the refresh stay
            // in the bag.
            productList = productItemsJN;
            filteredProductList = new ArrayList<>(productItemsJN);
            notifyDataSetChanged();
        }
    }

    /** The product's first picture, or null when it has none. */
    private static String firstUrl(ProductItem item) {
        return item.getUrls() != null && !item.getUrls().isEmpty() ? item.getUrls().get(0) : null;
    }

    /** The units in the bag as rebuilt elsewhere (the variant sheet), so the next + or - counts on from them. */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Holds the list last built by setProductList; productList is the same object afterwards, so
     * the + and − listeners change its items.
     */
    private List<ProductItem> productItemsJN;

    @Override
    public Filter getFilter() {
        // Each call returns a new ProductFilter, which keeps no state between searches.
        return new ProductFilter();
    }

    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ProductItem> filteredList = new ArrayList<>();
            // The constraint must not be null. Matching ignores case and surrounding spaces, and
            // an empty pattern matches every name, because every string contains "".
            String filterPattern = constraint.toString().toLowerCase().trim();

            // Each search scans the full productList, not the previous result, so "tea" finds
            // "Green Tea" even after a narrower search.
            for (ProductItem item : productList) {
                if (item.getProductName().toLowerCase().contains(filterPattern)) {
                    filteredList.add(item);
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The existing list object is cleared and refilled rather than replaced, so the field
            // keeps pointing at the list the rows bind from.
            filteredProductList.clear();
            filteredProductList.addAll((List<ProductItem>) results.values);
            notifyDataSetChanged();
        }
    }

}

/*
 * Lets the user set how many of each variant of one product to take, and keeps two caller-owned
 * lists in step: the product lines (productItemList) and the selected entries (list). pos picks
 * the product in productItemList whose variants the adapter shows. Each count change reaches
 * reviewVariants, which updates, appends or removes the product line for that variant and adjusts
 * its stock, then does the same for the selected entry. The add button forwards both lists to the
 * caller and closes the sheet. Both lists are edited in place, so changes made before cancel stay
 * with the caller.
 */
package com.eldetec.digidukaan.POS.BottomSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.POS.Adapter.VariantBottomSheetAdapter;
import com.eldetec.digidukaan.POS.PosItemSelect;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.Variant;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class VariantBottomSheet extends BottomSheetDialogFragment implements PosItemSelect {
    private Context context;
    RecyclerView recyclerView;
    PosItemSelect posItemSelect;
    List<SelectedItemModel> list;
    VariantBottomSheetAdapter checkOutProductAdapter;
    private String selectedCat, selectedCategoryValue, language;
    ShimmerFrameLayout shimmer_view_container;
    TextView gTotal;
    double totalAmount = 0;
    RelativeLayout addVariant;
    int pos;
    List<ProductItem> productItemList;
    /**
     * Set when the first pass finds a product line for the variant, so that no second line is
     * appended; reset at the start of each reviewVariants call.
     */
    boolean isAdded = false;

    /**
     * pos must be a valid index into productItemList, since onCreateView reads that product's
     * variants and reviewVariants copies its name, images and ids.
     */
    public VariantBottomSheet(Context context, List<SelectedItemModel> selectedItemModelList,List<ProductItem> productItems, PosItemSelect posItemSelect,int pos) {
        this.context = context;
        this.posItemSelect = posItemSelect;
        this.pos = pos;
        this.list = selectedItemModelList;
        this.productItemList = productItems;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.variant_select_botttom_sheet, container, false);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        ImageView cancelButton = view.findViewById(R.id.cancel);
        addVariant = view.findViewById(R.id.addVariant);
        addVariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands both lists, already updated by reviewVariants, back to the caller before
                // closing.
                posItemSelect.reviewBag(list,productItemList);
                VariantBottomSheet.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here skips the forward to the caller, but edits already made to the
                // shared lists remain.
                dismiss();
            }
        });
        rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter shows the variants of the product at pos and reports each count change to
        // reviewVariants below.
        checkOutProductAdapter = new VariantBottomSheetAdapter(list, context, new PosItemSelect() {
            @Override
            public void selected(int i) {

            }

            @Override
            public void openBottomSheet(ArrayList<SelectedItemModel> list, int subCategoriesItem, List<ProductItem> response) {

            }

            @Override
            public void reviewBag(List<SelectedItemModel> list, List<ProductItem> response) {
                // Clearing and refilling keeps the same list object, so this sheet and the caller
                // go on sharing it.
                productItemList.clear();
                productItemList.addAll(response);
                posItemSelect.reviewBag(VariantBottomSheet.this.list, response);
            }

            @Override
            public void reviewVariants(ArrayList<Variant> list, int position) {

                isAdded = false;

                // selectedVariant is the count now chosen for the variant; 0 or less means the
                // variant is dropped.
                int selectedVariant = list.get(position).getSelectedVariant();
                String id = list.get(position).getId();



                    // First pass: bring the product lines for this variant id in line with the
                    // chosen count.
                    for (int k = 0; k < productItemList.size(); k++) {


                        if (selectedVariant > 0) {
                            if (productItemList.get(k).getVariantId() != null && productItemList.get(k).getVariantId().equals(id)) {
                                isAdded = true;
                                int oldCount = productItemList.get(k).getCount();
                                productItemList.get(k).setCount(selectedVariant);
                                // Stock moves by the change in count. For example, count 2 to 5
                                // with stock "10" gives a difference of 3 and stock "7"; going
                                // back down to 1 then gives -4 and stock "11".
                                int countDiff = selectedVariant-oldCount;
                                String oldStock = productItemList.get(k).getStock();
                                // unknown or unparsable stock counts as 100
                                if (oldStock != null && oldStock.length() > 0) {

                                    int temp = 100;
                                    try {
                                        temp = Integer.parseInt(oldStock);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    temp = temp - countDiff;
                                    productItemList.get(k).setStock(String.valueOf(temp));

                                } else {

                                    int temp = 100;
                                    temp = temp - countDiff;
                                    productItemList.get(k).setStock(String.valueOf(temp));
                                }
                            }else{
                                // A line is appended only when the last index is reached with no
                                // match. With a non-null id, the appended line is visited on the
                                // next pass and matches with a count difference of 0. Its stock is
                                // therefore rewritten as the parsed variant quantity, or 100 when
                                // that is blank or unparsable.
                                if (k == productItemList.size() - 1 && isAdded == false) {
                                    //save
                                    ProductItem productItem = new ProductItem();
                                    // Name, images, product id and the getCountinueSelling value
                                    // come from the product at pos; prices, stock, count, variant
                                    // name, colour and id come from the chosen variant.
                                    productItem.setProductName(productItemList.get(pos).getProductName());
                                    // MRP and SRP are variant strings that must parse as decimals,
                                    // or parseDouble throws and no line is appended.
                                    productItem.setMrp(Double.parseDouble(list.get(position).getMrp()));
                                    productItem.setSrp(Double.parseDouble(list.get(position).getSrp()));
                                    productItem.setStock(list.get(position).getQuantity());
                                    productItem.setCount(list.get(position).getSelectedVariant());
                                    productItem.setUrls(productItemList.get(pos).getUrls());
                                    productItem.setVariantName(list.get(position).getName());
                                    try {
                                        productItem.setColor(list.get(position).getColor());
                                    } catch (Exception e) {
                                        // A failing colour read leaves an empty colour instead of
                                        // stopping the append.
                                        productItem.setColor("");
                                        e.printStackTrace();
                                    }
                                    productItem.setProductId(productItemList.get(pos).getProductId());
                                    productItem.setCountinueSelling(productItemList.get(pos).getCountinueSelling());
                                    productItem.setVariantId(list.get(position).getId());

                                    productItemList.add(productItem);
                                }
                            }
                        }else{
                            if (productItemList.get(k).getVariantId() != null && productItemList.get(k).getVariantId().equals(id)) {
                                // With a count of 0 or less, product lines matching this variant
                                // id are removed.
                                productItemList.remove(k);
                            }
                        }
                    }

                    // Second pass: the same update applied to the selected entries, where found
                    // marks a match so that no second entry is created.
                    boolean found = false;
                    if (VariantBottomSheet.this.list.size() > 0) {
                        for (int i = 0; i < VariantBottomSheet.this.list.size(); i++) {
                            if (selectedVariant > 0) {
                                // Every entry here must carry a variant id, since equals is called
                                // on it without a null check.
                                if (VariantBottomSheet.this.list.get(i).getVariantId().equals(id)) {
                                    found = true;
                                    VariantBottomSheet.this.list.get(i).setQuantity(selectedVariant);
                                }
                            }else{
                                if (VariantBottomSheet.this.list.get(i).getVariantId().equals(id)) {
                                    VariantBottomSheet.this.list.remove(i);
                                }
                            }

                        }
                    }
                    if (selectedVariant > 0 && !found) {
                        // When no entry carries this variant id, a new entry is added with the selected count.
                        SelectedItemModel selectedItemModel = new SelectedItemModel();
                        selectedItemModel.setVariantId(id);
                        selectedItemModel.setName(productItemList.get(pos).getProductName());
                        selectedItemModel.setVariantName(list.get(position).getName());
                        // The price stored is the variant's SRP string. totalStock needs the
                        // variant quantity to be an integer string, or parseInt throws.
                        selectedItemModel.setPrice(list.get(position).getSrp());
                        selectedItemModel.setProductId(String.valueOf(productItemList.get(pos).getProductId()));
                        selectedItemModel.setTotalStock(Integer.parseInt(list.get(position).getQuantity()));
                        selectedItemModel.setQuantity(selectedVariant);
                        VariantBottomSheet.this.list.add(selectedItemModel);
                    }








            }
        },0,productItemList.get(pos).getVariants());
        rcv.setAdapter(checkOutProductAdapter);
        return view;
    }

    /**
     * This sheet's own PosItemSelect methods do nothing; updates go to the caller's posItemSelect
     * instead.
     */
    @Override
    public void selected(int position) {

    }

    @Override
    public void openBottomSheet(ArrayList<SelectedItemModel> list, int subCategoriesItem, List<ProductItem> response) {

    }

    @Override
    public void reviewBag(List<SelectedItemModel> list, List<ProductItem> response) {

    }

    @Override
    public void reviewVariants(ArrayList<Variant> list, int position) {

    }
}

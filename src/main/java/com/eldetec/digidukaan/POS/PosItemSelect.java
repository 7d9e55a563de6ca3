/*
 * Declares the callbacks a point-of-sale item screen can receive: a selected position, a request
 * to open a bottom sheet with selected items and products, a bag review, and a review of a
 * position's variants.
 */
package com.eldetec.digidukaan.POS;

import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.Variant;

import java.util.ArrayList;
import java.util.List;

public interface PosItemSelect {

    public void selected(int position);

    public void openBottomSheet(ArrayList<SelectedItemModel> selectedItems, int position, List<ProductItem>productItems);

    public void reviewBag(List<SelectedItemModel> selectedItems, List<ProductItem>productItems);

    public void reviewVariants(ArrayList<Variant>selectedItems, int position);
}

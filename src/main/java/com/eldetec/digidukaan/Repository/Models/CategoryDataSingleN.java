/*
 * Pairs one category's details with the list of products under it, read from the category_data and
 * product_data keys; both stay null when their key is absent, so callers should check before
 * iterating the product list.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryDataSingleN {
    @SerializedName("category_data")
    private CategoryItem categoryData;

    @SerializedName("product_data")
    private List<ProductItemN> productData;

    public List<ProductItemN> getProductData() {
        return productData;
    }

    public void setProductData(List<ProductItemN> productData) {
        this.productData = productData;
    }

    public CategoryItem getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(CategoryItem categoryData) {
        this.categoryData = categoryData;
    }
}

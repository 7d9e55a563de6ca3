/*
 * Gson fills the three fields from the JSON keys named in their annotations; a missing key leaves
 * a page number at 0 and the product list null.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of products with the server's page numbers.
 */
public class ProductData {
    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("last_page")
    private int lastPage;

    @SerializedName("products")
    private List<ProductItem> productList;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public List<ProductItem> getProductList() {
        return productList;
    }
}

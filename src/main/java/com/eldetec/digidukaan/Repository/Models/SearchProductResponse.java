package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a product search (and of get_products with csv=true): code, and the products in
 * "data".
 */
public class SearchProductResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private List<ProductItem> productList;

    public int getCode() {
        return code;
    }

    public List<ProductItem> getProductList() {
        return productList;
    }
}

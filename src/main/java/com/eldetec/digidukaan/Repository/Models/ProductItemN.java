/*
 * Gson model with getters only: productId is an int, while prices, stock and status stay strings
 * as sent, so callers parse them before doing arithmetic.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product in a category's product list.
 */
public class ProductItemN {
    /**
     * A missing product_id reads as 0, which cannot be told apart from an id of 0.
     */
    @SerializedName("product_id")
    private int productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("srp")
    private String srp;

    /**
     * A string here, unlike the int stock of ProductDataSingle.
     */
    @SerializedName("stock")
    private String stock;

    @SerializedName("details")
    private String details;

    @SerializedName("status")
    private String status;

    @SerializedName("urls")
    private List<String> urls;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSrp() {
        return srp;
    }

    public String getStock() {
        return stock;
    }

    public String getDetails() {
        return details;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getUrls() {
        return urls;
    }
}

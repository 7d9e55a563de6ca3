/*
 * Read-only Gson model: the fields are filled from the named JSON keys and read back through plain
 * getters, with no setters. Prices, limits, stock figures and the selling flag come as strings,
 * while cat_id and stock are ints, so a missing key gives 0 for those two and null for the others.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product as get_single_product sends it; names follow the JSON keys.
 */
public class ProductDataSingle {
    @SerializedName("product_name")
    private String product_name;

    /**
     * Parsed as a number; a missing or null cat_id reads as 0.
     */
    @SerializedName("cat_id")
    private int cat_id;

    @SerializedName("unit")
    private String unit;

    @SerializedName("unit_number")
    private String unit_number;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("srp")
    private String srp;

    @SerializedName("maximum_order_limit")
    private String maximum_order_limit;

    @SerializedName("minimum_order_limit")
    private String minimum_order_limit;

    @SerializedName("opening_stock")
    private String opening_stock;

    @SerializedName("barcode")
    private String barcode;

    @SerializedName("low_stock")
    private String low_stock;

    @SerializedName("purchasing_price")
    private String purchasing_price;

    @SerializedName("product_weight")
    private String product_weight;

    /**
     * An int here, unlike opening_stock and low_stock, which stay strings for the caller to parse.
     */
    @SerializedName("stock")
    private int stock;

    @SerializedName("details")
    private String details;

    /**
     * Kept as the raw string; UpdateProductRequestModel sends the same key as an int, so a caller
     * copying it over has to convert it.
     */
    @SerializedName("keep_selling_without_stock")
    private String keep_selling_without_stock;

    /**
     * Image links in the order the server lists them; null when the key is absent.
     */
    @SerializedName("urls")
    private List<String> urls;

    @SerializedName("variants")
    private List<Variant> variants;

    /**
     * Uses the request-side Color and Size types, the same ones UpdateProductRequestModel sends,
     * so read items can go back into its arrays once the lists are turned into arrays.
     */
    @SerializedName("colors")
    private List<com.eldetec.digidukaan.Repository.RequestModels.Color> colors;

    @SerializedName("sizes")
    private List<com.eldetec.digidukaan.Repository.RequestModels.Size> sizes;

    public String getProduct_name() {
        return product_name;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSrp() {
        return srp;
    }

    public String getMaximum_order_limit() {
        return maximum_order_limit;
    }

    public String getMinimum_order_limit() {
        return minimum_order_limit;
    }

    public String getOpening_stock() {
        return opening_stock;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getLow_stock() {
        return low_stock;
    }

    public String getPurchasing_price() {
        return purchasing_price;
    }

    public String getProduct_weight() {
        return product_weight;
    }

    public int getStock() {
        return stock;
    }

    public String getDetails() {
        return details;
    }

    public String getKeep_selling_without_stock() {
        return keep_selling_without_stock;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public List<com.eldetec.digidukaan.Repository.RequestModels.Color> getColors() {
        return colors;
    }

    public List<com.eldetec.digidukaan.Repository.RequestModels.Size> getSizes() {
        return sizes;
    }
}

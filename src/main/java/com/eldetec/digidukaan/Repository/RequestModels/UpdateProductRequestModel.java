/*
 * Write-only request body: callers fill it through setters and Gson turns the fields into JSON
 * under the annotated keys, with no getters. Fields left unset are null and, with Gson's default
 * settings, left out of the body, except the two ints, which always go out, as 0 if never set.
 */
package com.eldetec.digidukaan.Repository.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * The body of update_product: the product id and the edited fields.
 */
public class UpdateProductRequestModel {
    @SerializedName("product_id")
    private String productId;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("product_name")
    private String productName;

    /**
     * Number lets a caller pass an Integer or a Double; Gson writes it as a JSON number, so
     * setMrp(120) sends 120 and setMrp(120.5) sends 120.5.
     */
    @SerializedName("mrp")
    private Number mrp;

    @SerializedName("srp")
    private Number srp;

    /**
     * Sent under the key stock; because it is an int, a request that never calls setStocl still
     * sends stock 0.
     */
    @SerializedName("stock")
    private int stocl;

    @SerializedName("minimum_order_limit")
    private String minimumOrderLimit;

    /**
     * The field name differs from its key: it goes out as maximum_order_limit.
     */
    @SerializedName("maximum_order_limit")
    private String maximumLimit;

    @SerializedName("details")
    private String details;

    /**
     * Arrays go out as JSON arrays, so {"a", "b"} becomes ["a","b"]; under default settings a null
     * array is dropped like any other null field.
     */
    @SerializedName("urls")
    private String[] urls;

    /**
     * An int flag here, though ProductDataSingle reads the same key as a string; 0 is sent if it
     * is never set.
     */
    @SerializedName("keep_selling_without_stock")
    private int keepSellingWithoutStock;

    @SerializedName("colors")
    private Color[] colors;

    @SerializedName("sizes")
    private Size[] sizes;

    @SerializedName("variants")
    private VariantsSend[] variants;

    @SerializedName("barcode")
    private String barcode;

    @SerializedName("purchasing_price")
    private String purchasingPrice;

    @SerializedName("product_weight")
    private String productWeight;

    @SerializedName("low_stock")
    private String lowStock;

    @SerializedName("opening_stock")
    private String openingStock;

    @SerializedName("os")
    private String os;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMrp(Number mrp) {
        this.mrp = mrp;
    }

    public void setSrp(Number srp) {
        this.srp = srp;
    }

    public void setStocl(int stocl) {
        this.stocl = stocl;
    }

    public void setMinimumOrderLimit(String minimumOrderLimit) {
        this.minimumOrderLimit = minimumOrderLimit;
    }

    public void setMaximumLimit(String maximumLimit) {
        this.maximumLimit = maximumLimit;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public void setKeepSellingWithoutStock(int keepSellingWithoutStock) {
        this.keepSellingWithoutStock = keepSellingWithoutStock;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public void setSizes(Size[] sizes) {
        this.sizes = sizes;
    }

    public void setVariants(VariantsSend[] variants) {
        this.variants = variants;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setPurchasingPrice(String purchasingPrice) {
        this.purchasingPrice = purchasingPrice;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public void setLowStock(String lowStock) {
        this.lowStock = lowStock;
    }

    public void setOpeningStock(String openingStock) {
        this.openingStock = openingStock;
    }

    public void setOs(String os) {
        this.os = os;
    }
}

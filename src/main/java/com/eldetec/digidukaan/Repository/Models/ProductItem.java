/*
 * Describes a product as Gson reads it: ids, a name, two prices, details, stock text, image urls,
 * a status, a keep-selling flag and a list of Variant entries. It also carries count, variantId,
 * variantName and color, which have no @SerializedName. Gson still reads and writes those four
 * under their Java names, and code can set them after parsing.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductItem {
    @SerializedName("product_id")
    private int productId;
    @SerializedName("cat_id")
    private int catId;
    @SerializedName("product_name")
    private String productName;
    /**
     * mrp and srp are doubles, so a missing key yields 0.0 and text that is not a number makes
     * parsing fail.
     */
    @SerializedName("mrp")
    private double mrp;
    @SerializedName("srp")
    private double srp;
    @SerializedName("details")
    private String details;
    /**
     * Stock is text, not a number, so it must be parsed before any arithmetic or comparison.
     */
    @SerializedName("stock")
    private String stock;
    @SerializedName("urls")
    private List<String> urls;
    @SerializedName("status")
    private String status;
    /**
     * The keep_selling_without_stock value lands in countinueSelling as a String. The getter and
     * setter use this spelling, so renaming the field means renaming both.
     */
    @SerializedName("keep_selling_without_stock")
    private String countinueSelling;

    @SerializedName("variants")
    private List<Variant> variant;
    /**
     * count starts at 0 and variantId at "". Gson builds this class through its implicit no-arg
     * constructor, so these starting values survive when the JSON lacks the keys.
     */
    private int count=0;
   String variantId="";

    /**
     * variantName and color are package-private and start as null.
     */
    String variantName;
    String  color;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setSrp(double srp) {
        this.srp = srp;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountinueSelling() {
        return countinueSelling;
    }

    public void setCountinueSelling(String countinueSelling) {
        this.countinueSelling = countinueSelling;
    }

    public int getProductId() {
        return productId;
    }

    public int getCatId() {
        return catId;
    }

    public String getProductName() {
        return productName;
    }

    public double getMrp() {
        return mrp;
    }

    public double getSrp() {
        return srp;
    }

    public String getDetails() {
        return details;
    }

    public String getStock() {
        return stock;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getStatus() {
        return status;
    }
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * getVariants and getVariant return the same list object, so a change made through one shows
     * through the other. A missing variants key gives null from both.
     */
    public List<Variant> getVariants() {
            return variant;
    }

    public List<Variant> getVariant() {
        return variant;
    }

    public void setVariant(List<Variant> variant) {
        this.variant = variant;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }


    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

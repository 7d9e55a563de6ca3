/*
 * Carries one suggested product's name, price, image URL, category, subcategory and description,
 * each a String with a getter and setter and no checks.
 */
package com.eldetec.digidukaan.model;

/**
 * A suggested product (from the ready product list) the user may add to the store.
 */
public class ProductSuggestionModel {
    /**
     * The fields have package access, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String productName;
    /**
     * The price is held as text; nothing here parses or formats it.
     */
    String productPrice;
    String productImageUrl;
    String category;
    String subcategory;
    String description;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

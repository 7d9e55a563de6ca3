/*
 * Holds one row of a list that mixes product rows and sub-category heading rows, told apart by the
 * subCat flag. Every field is reached through a plain getter or setter and nothing is derived, so
 * a heading's count and tick state must be set by the caller. All String fields default to null
 * and both booleans to false until set.
 */
package com.eldetec.digidukaan.model;

/**
 * A row of the ready-catalogue picker: a product, or (subCat) the heading of a sub-category with its product count and whether all of it is ticked.
 */
public class categoryWiseProductModel {
    String catName;
    String subCatName;
    String productName;
    String productPrice;
    String productImage;
    String productThumbnail;
    String productDiscription;
    /**
     * The count is text, not an int; nothing here keeps it in step with how many product rows the
     * sub-category has.
     */
    String count;
    /**
     * Both booleans default to false, so a new instance reads as an unticked product row until the
     * setters say otherwise.
     */
    boolean subCat;
    boolean subCatChecked;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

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

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductThumbnail() {
        return productThumbnail;
    }

    public void setProductThumbnail(String productThumbnail) {
        this.productThumbnail = productThumbnail;
    }

    public String getProductDiscription() {
        return productDiscription;
    }

    public void setProductDiscription(String productDiscription) {
        this.productDiscription = productDiscription;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isSubCat() {
        return subCat;
    }

    public void setSubCat(boolean subCat) {
        this.subCat = subCat;
    }

    public boolean isSubCatChecked() {
        return subCatChecked;
    }

    public void setSubCatChecked(boolean subCatChecked) {
        this.subCatChecked = subCatChecked;
    }
}

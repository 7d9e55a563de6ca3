/*
 * A plain holder with no checks: every field is set and read through the accessors below. Nothing
 * here keeps quantity within totalStock, and prices stay the strings given, so callers decide how
 * to parse and bound them.
 */
package com.eldetec.digidukaan.POS.model;

/**
 * A product (or one variant of it) picked for a sale, with the picked quantity and the stock left.
 */
public class SelectedItemModel {
    String productId;
    String catId;
    String name;
    /**
     * Kept as strings, so any arithmetic needs them parsed; null or non-numeric text is not
     * rejected here.
     */
    String mrp;
    String price;
    String image;
    /**
     * Both ints default to 0 until set, and their setters take any value, negatives included.
     */
    int quantity;
    int totalStock;
    /**
     * The variant fields default to null until set.
     */
    String variantId;
    String variantName;
    String variantcolor;
    String countinueSELL;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public void setVariantcolor(String variantcolor) {
        this.variantcolor = variantcolor;
    }

    public String getCountinueSELL() {
        return countinueSELL;
    }

    public void setCountinueSELL(String countinueSELL) {
        this.countinueSELL = countinueSELL;
    }
}

/*
 * Read-only model. Each getter returns the value exactly as Gson parsed it, or null when the key
 * was missing.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One product line of an order.
 */
public class OrderDetailProducts {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("variant_id")
    private String variantId;
    @SerializedName("name")
    private String name;
    /**
     * price and quantity are Strings, so a line total such as "250" times "3" needs both parsed to
     * numbers first. A parse such as Integer.parseInt throws on text that is not a number.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("size")
    private String size;
    @SerializedName("color")
    private String color;
    @SerializedName("image")
    private String image;

    public String getProductId() {
        return productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}

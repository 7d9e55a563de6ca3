/*
 * Gson model mostly read from the server, with quantity, selectedVariant and
 * totalVariantCrossSelectedPrice also writable so a screen can keep its picks on the same object.
 * All server values, ids and prices included, are strings.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A saved variant of a product: id is the app's own variant id, db_id the server's.
 */
public class Variant {
    @SerializedName("id")
    private String id;

    @SerializedName("db_id")
    private String dbId;

    @SerializedName("name")
    private String name;

    @SerializedName("color")
    private String color;

    @SerializedName("color_id")
    private String colorId;

    @SerializedName("size_id")
    private String sizeId;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("srp")
    private String srp;

    /**
     * The only server field with a setter, so the app can change it in place.
     */
    @SerializedName("quantity")
    private String quantity;

    /** How many of this variant the seller picked (POS sheet); not sent by the server. */
    private int selectedVariant;

    /**
     * Has no annotation, so Gson maps it under its own field name; this class offers only a setter
     * for it.
     */
    private double totalVariantCrossSelectedPrice;

    public String getId() {
        return id;
    }

    public String getDbId() {
        return dbId;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getColorId() {
        return colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSrp() {
        return srp;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getSelectedVariant() {
        return selectedVariant;
    }

    /**
     * No bounds are checked; any int, negative ones included, is stored as given.
     */
    public void setSelectedVariant(int selectedVariant) {
        this.selectedVariant = selectedVariant;
    }

    public void setTotalVariantCrossSelectedPrice(double totalVariantCrossSelectedPrice) {
        this.totalVariantCrossSelectedPrice = totalVariantCrossSelectedPrice;
    }
}

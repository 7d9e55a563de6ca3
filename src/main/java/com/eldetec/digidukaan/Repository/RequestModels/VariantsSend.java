/*
 * Holds one product variant for Gson to turn into a request body. Each field is written under the
 * JSON key in its annotation. The class has setters only, so callers fill it and hand it to the
 * serializer, never reading it back.
 */
package com.eldetec.digidukaan.Repository.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * A variant as add_product and update_product send it.
 */
public class VariantsSend {
    @SerializedName("id")
    private String id;

    /**
     * "id" and "db_id" are separate keys with separate setters, so setting one never fills the
     * other.
     */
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

    /**
     * Prices and quantity are strings, so they go out as JSON strings rather than numbers. With a
     * default Gson, a setter that is never called leaves its key out of the body.
     */
    @SerializedName("mrp")
    private String mrp;

    @SerializedName("srp")
    private String srp;

    @SerializedName("quantity")
    private String quantity;

    public void setId(String id) {
        this.id = id;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setSrp(String srp) {
        this.srp = srp;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}

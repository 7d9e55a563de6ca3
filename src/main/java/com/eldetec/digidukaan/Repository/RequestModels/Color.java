package com.eldetec.digidukaan.Repository.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * A colour of a product as add_product and update_product send it and get_single_product returns it.
 */
public class Color {
    @SerializedName("id")
    private String id;

    @SerializedName("color_code")
    private String colorCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}

package com.eldetec.digidukaan.Repository.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * A size of a product as add_product and update_product send it and get_single_product returns it.
 */
public class Size {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

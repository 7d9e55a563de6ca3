package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to update_product: code 200 when saved, else data says why.
 */
public class ProductUpdateResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}

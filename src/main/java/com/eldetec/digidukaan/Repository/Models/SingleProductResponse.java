package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One product with everything the edit screen fills in.
 */
public class SingleProductResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private ProductDataSingle data;

    public int getCode() {
        return code;
    }

    public ProductDataSingle getData() {
        return data;
    }
}

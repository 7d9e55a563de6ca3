package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the store's products: code 200 with data, 401 when the session is no longer valid.
 */
public class ProductResponseModel {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private ProductData data;

    public int getCode() {
        return code;
    }

    public ProductData getData() {
        return data;
    }
}

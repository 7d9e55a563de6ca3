/*
 * Gson model with the body's code and the Category under data; data is null when the reply carries
 * no data key.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One category by id.
 */
public class SingleCategoryRespoonse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private Category data;

    public int getCode() {
        return code;
    }

    public Category getData() {
        return data;
    }
}

package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The products of one category: code 200, 401 or 404 (no such category).
 */
public class SingleCategoryProductResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private CategoryDataSingleN data;

    public int getCode() {
        return code;
    }

    public CategoryDataSingleN getData() {
        return data;
    }
}

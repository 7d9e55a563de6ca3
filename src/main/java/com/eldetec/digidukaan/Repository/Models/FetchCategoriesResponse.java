package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The store's categories: code 200 with data, 401 when the session is no longer valid.
 */
public class FetchCategoriesResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private List<Category> data;

    public int getCode() {
        return code;
    }

    public List<Category> getData() {
        return data;
    }
}

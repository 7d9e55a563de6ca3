package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a claim search by order number, as {"code": ..., "data": [ClaimItem...]}.
 */
public class ClaimOrderSearchResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<ClaimItem> data;

    public int getCode() {
        return code;
    }

    public List<ClaimItem> getData() {
        return data;
    }
}

package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model named by ApiService: the shop's resellers (reseller/fetch_all). The body's own code is
 * 200 when data is present and 404 when there is none.
 */
public class MyResellerResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<ResellerItem> data;

    public int getCode() { return code; }
    public List<ResellerItem> getData() { return data; }
}

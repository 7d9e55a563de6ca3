package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the count of returned orders not yet received by the merchant.
 */
public class ReturnCountResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private List<ReturnCount> data;

    public int getCode() {
        return code;
    }

    public List<ReturnCount> getData() {
        return data;
    }

    public static class ReturnCount {
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }
}

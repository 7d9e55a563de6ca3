/*
 * The claim rows sit one level down, so callers reach them with getData().getOrders() and must
 * expect either step to be null when its key is absent.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the claim request list, as {"code": ..., "data": {"orders": [ClaimItem...]}}.
 */
public class ClaimRequestModel {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is static so Gson can build it without an outer instance.
     */
    public static class Data {
        @SerializedName("orders")
        private List<ClaimItem> orders;

        public List<ClaimItem> getOrders() {
            return orders;
        }
    }
}

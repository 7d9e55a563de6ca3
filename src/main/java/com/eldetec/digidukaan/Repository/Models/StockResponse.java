/*
 * Gson model holding the body's code and a StockData under data; data stays null if the key is
 * missing.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Stock summary of one product (inventoryLedgerReport).
 */
public class StockResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private StockData data;

    public int getCode() {
        return code;
    }

    public StockData getData() {
        return data;
    }
}

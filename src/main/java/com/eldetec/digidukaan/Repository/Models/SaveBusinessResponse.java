package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to seller/save_business_detail: code 200 and the new store's path under "data".
 */
public class SaveBusinessResponse {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("store_url")
        private String storeUrl;

        public String getStoreUrl() {
            return storeUrl;
        }
    }
}

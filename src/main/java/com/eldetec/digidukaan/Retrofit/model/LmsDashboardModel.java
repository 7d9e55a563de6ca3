package com.eldetec.digidukaan.Retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of getCollectionDisbursementUsersDetails: its "data" object holds the merchant's
 * collection and disbursement entries.
 */
public class LmsDashboardModel {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private MerchantDetail merchantDetail;

    public MerchantDetail getMerchantDetail() {
        return merchantDetail;
    }
}

package com.eldetec.digidukaan.Retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of the collection/disbursement details: its "MerchantDetail" array, one
 * MerchantData entry each.
 */
public class MerchantDetail {
    @SerializedName("MerchantDetail")
    private List<MerchantData> data;

    public List<MerchantData> getData() {
        return data;
    }
}

/*
 * Gson target for a response envelope: a numeric code, status and message text, the JSON "data"
 * object read into a MerchantDetail, and the collection, disbursement and balance totals as
 * strings.
 */
package com.eldetec.digidukaan.Retrofit.model;

import com.google.gson.annotations.SerializedName;

public class CollectionDisbursmentDetailsModel {
    @SerializedName("code")
    private int code;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private MerchantDetail merchantDetail;

    @SerializedName("totalCollection")
    private String totalCollection;

    @SerializedName("totalDisbursement")
    private String totalDisbursement;

    @SerializedName("balance")
    private String balance;
}

/*
 * Gson mapping for one merchant entry: amounts, IDs and dates as strings, collection and
 * disbursement as flags, and an int graph balance.
 */
package com.eldetec.digidukaan.Retrofit.model;

import com.google.gson.annotations.SerializedName;

public class MerchantData {
    @SerializedName("balance")
    private String balance;

    @SerializedName("checkID")
    private String checkID;

    @SerializedName("checkType")
    private String checkType;

    @SerializedName("collection")
    private boolean collection;

    @SerializedName("collectionID")
    private int collectionID;

    /**
     * Gson matches keys case-sensitively, so the capital D must match the JSON key; otherwise this
     * stays false.
     */
    @SerializedName("Disbursement")
    private boolean disbursement;

    @SerializedName("graphBalance")
    private int graphBalance;

    @SerializedName("graphDate")
    private String graphDate;

    @SerializedName("netAmount")
    private String netAmount;

    @SerializedName("orderType")
    private String orderType;

    @SerializedName("transferDate")
    private String transferDate;
}

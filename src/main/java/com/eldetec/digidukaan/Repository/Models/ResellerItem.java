/*
 * Holds one reseller entry as Gson reads it: name, address, city, status, remarks, timestamp,
 * business name, store url, request id and reseller number. Each field is mapped from a snake_case
 * key by @SerializedName and has a plain getter and setter.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class ResellerItem {
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    /**
     * Status is an int, so an absent key gives 0. The meaning of each value is not defined
     * anywhere in this class.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("remarks")
    private String remarks;
    /**
     * createdAt is kept as text, and no date parsing happens here.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("business_name")
    private String businessName;
    @SerializedName("store_url")
    private String storeUrl;
    /**
     * The request id is an int and stays 0 when the key is absent.
     */
    @SerializedName("reseller_requested_id")
    private int resellerRequestedId;

    public String getResellerNumber() {
        return resellerNumber;
    }

    public void setResellerNumber(String resellerNumber) {
        this.resellerNumber = resellerNumber;
    }

    /**
     * This field is declared after its accessors, and that placement affects neither Gson nor the
     * accessors.
     */
    @SerializedName("reseller_number")
    private String resellerNumber;

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setResellerRequestedId(int resellerRequestedId) {
        this.resellerRequestedId = resellerRequestedId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public int getResellerRequestedId() {
        return resellerRequestedId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public int getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}

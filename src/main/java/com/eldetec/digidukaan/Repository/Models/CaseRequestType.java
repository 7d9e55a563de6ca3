/*
 * Gson fills this model from the server reply, and getId is its only getter. The other fields are
 * filled by Gson or set through the setters, and nothing in the class reads them back.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The case request type of a claim or complaint (the reason picked under its case type), nested in
 * OrderData as "case_request_type".
 */
public class CaseRequestType {
    /**
     * id, order_case_type_id and is_active are ints, so a key missing from the JSON leaves 0,
     * which looks the same as a 0 the server really sent.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("order_case_type_id")
    private int orderCaseTypeId;
    @SerializedName("name")
    private String name;
    /**
     * resolution_date, created_at and updated_at stay as the server's raw strings; no date parsing
     * happens here.
     */
    @SerializedName("resolution_date")
    private String resolutionDate;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderCaseTypeId(int orderCaseTypeId) {
        this.orderCaseTypeId = orderCaseTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResolutionDate(String resolutionDate) {
        this.resolutionDate = resolutionDate;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}

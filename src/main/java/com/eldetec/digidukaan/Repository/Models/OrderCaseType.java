/*
 * Gson or the setters fill this model, but no method here reads the fields back.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The case type of a claim or complaint, nested in OrderData as "order_case_type".
 */
public class OrderCaseType {
    /**
     * id, type and is_active are ints, so a missing key reads as 0. The two date fields stay
     * unparsed strings.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Each setter assigns the value as given, with no checks.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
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

/*
 * Read-only reply holding a status code, message and list of business categories; without
 * @SerializedName, the JSON keys must be exactly code, msg and data.
 */
package com.eldetec.digidukaan.Repository.Models;

import java.util.List;

public class BusinessCategoryResponse {
    private int code;
    private String msg;
    private List<BusinessCategoryData> data;

    // Getters

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BusinessCategoryData> getData() {
        return data;
    }
}

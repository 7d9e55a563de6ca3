package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one claim or complaint row in the claim lists: the order it was raised on, its case
 * type and its status (0 pending, 1 in process, 2 complete, 3 and 4 cancelled).
 */
public class ClaimItem {
    @SerializedName("order_detail_id")
    private String orderDetailId;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("tracking_no")
    private String trackingNum;
    @SerializedName("order_case_type_name")
    private String orderCaseTypeName;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private int status;
    @SerializedName("created_at")
    private String createdAt;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTrackingNum() {
        return trackingNum;
    }

    public String getOrderCaseTypeName() {
        return orderCaseTypeName;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}

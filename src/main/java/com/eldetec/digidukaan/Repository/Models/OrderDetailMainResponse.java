package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one order's detail: the order and its courier tracking, under "data".
 */
public class OrderDetailMainResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private OrderDetailData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OrderDetailData getData() {
        return data;
    }
}

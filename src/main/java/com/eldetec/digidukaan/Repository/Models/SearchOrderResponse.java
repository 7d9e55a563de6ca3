package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for an order search: the orders whose number matches, as one plain list (no pages).
 */
public class SearchOrderResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<OrderItem> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<OrderItem> getData() {
        return data;
    }
}

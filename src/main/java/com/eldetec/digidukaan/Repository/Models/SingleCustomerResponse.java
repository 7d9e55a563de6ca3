/*
 * Gson fills code and the list of OrdersSingleCustomer from data; an absent data key leaves the
 * list null rather than empty.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one customer's orders.
 */
public class SingleCustomerResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<OrdersSingleCustomer> data;

    public int getCode() {
        return code;
    }

    public List<OrdersSingleCustomer> getData() {
        return data;
    }
}

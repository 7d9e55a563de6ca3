/*
 * Wraps a search result for returned orders using the same top-level keys as ReturnOrderResponse,
 * except that data is a list of OrdersReturn rows here rather than a single object.
 * @SerializedName ties msg to message and data to orderDetails, so those JSON keys stay fixed if
 * the fields are renamed.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchOrderReturnResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String message;


    @SerializedName("reseller_name")
    private String resellerName;

    /**
     * Counts and totals are text, as in ReturnOrderResponse, and must be parsed before any
     * arithmetic.
     */
    @SerializedName("total_order_count")
    private String totalOrderCount;

    @SerializedName("total_order_sale")
    private String totalOrderSale;


    @SerializedName("total_order_commission")
    private String totalOrderCommission;

    /**
     * This is null when data is absent or a JSON null, and an empty list when data is [], so code
     * that iterates over it must handle both cases.
     */
    @SerializedName("data")
    private List<OrdersReturn> orderDetails;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResellerName() {
        return resellerName;
    }

    public void setResellerName(String resellerName) {
        this.resellerName = resellerName;
    }

    public String getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(String totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public String getTotalOrderSale() {
        return totalOrderSale;
    }

    public void setTotalOrderSale(String totalOrderSale) {
        this.totalOrderSale = totalOrderSale;
    }

    public String getTotalOrderCommission() {
        return totalOrderCommission;
    }

    public void setTotalOrderCommission(String totalOrderCommission) {
        this.totalOrderCommission = totalOrderCommission;
    }

    public List<OrdersReturn> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrdersReturn> orderDetails) {
        this.orderDetails = orderDetails;
    }
}

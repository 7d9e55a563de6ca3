/*
 * Carries one customer's order as read by Gson, with @SerializedName mapping each snake_case JSON
 * key to a camelCase field. Because of that mapping, the Java names can change without touching
 * the wire format. Every value, price and status id included, is kept as a String, and the setters
 * let code build or adjust an instance by hand.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class OrdersSingleCustomer {
    @SerializedName("order_date")
    private String orderDate;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("tracking_no")
    private String trackingNo;

    @SerializedName("gateway_id")
    private String gatewayId;
    @SerializedName("price")
    private String price;
    /**
     * The key here is "mode", not the payment_mode used by OrdersReturn, so the same JSON cannot
     * fill both types without remapping.
     */
    @SerializedName("mode")
    private String mode;
    @SerializedName("status")
    private String status;
    /**
     * statusId is a String here while OrdersReturn holds status_id as an int. Comparisons
     * therefore need Integer.parseInt or string equality, and must allow for null when the key is
     * absent.
     */
    @SerializedName("status_id")
    private String statusId;
    @SerializedName("destination")
    private String destination;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_number")
    private String customerNumber;



    /**
     * Each setter only replaces its field and validates nothing, so null and empty strings pass
     * straight through.
     */
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getPrice() {
        return price;
    }

    public String getMode() {
        return mode;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getDestination() {
        return destination;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }
}

/*
 * One row of the order lists, with fewer fields than OrderDetailResponse carries for an order.
 * Every value is a String except status_id and is_paid_online, which are ints and read as 0 when
 * their key is missing.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One order as the order lists and the order search send it.
 */
public class OrderItem {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * The money key here is price, where OrderDetailResponse uses amount. The value is text, so
     * summing rows such as "500" and "250" needs each parsed first to give 750.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("status")
    private String status;
    @SerializedName("status_id")
    private int statusId;
    @SerializedName("gateway_id")
    private String gatewayId;
    @SerializedName("tracking_no")
    private String trackingNo;
    @SerializedName("payment_mode")
    private String paymentMode;
    @SerializedName("external_reference_no")
    private String externalReferenceNo;
    /**
     * order_source and order_source_name are separate keys. other_store_business_name and
     * reseller_name are filled only when the server sends them, and any absent key leaves its
     * field null.
     */
    @SerializedName("order_source")
    private String orderSource;
    @SerializedName("order_source_name")
    private String orderSourceName;
    @SerializedName("other_store_business_name")
    private String otherStoreBusinessName;
    @SerializedName("reseller_name")
    private String resellerName;
    @SerializedName("confirmation_status")
    private String confirmationStatus;
    @SerializedName("order_confirmation_request_date")
    private String orderConfirmationRequestDate;
    @SerializedName("order_confirmation_response_date")
    private String orderConfirmationResponseDate;
    /**
     * is_paid_online is an int, not a boolean, so callers compare it with a number; nothing here
     * limits it to 0 or 1.
     */
    @SerializedName("is_paid_online")
    private int isPaidOnline;
    /**
     * The field keeps the snake-case name payment_link, so its getter is getPayment_link.
     */
    @SerializedName("payment_link")
    private String payment_link;

    public String getOrderId() {
        return orderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getExternalReferenceNo() {
        return externalReferenceNo;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public String getOtherStoreBusinessName() {
        return otherStoreBusinessName;
    }

    public String getResellerName() {
        return resellerName;
    }

    public String getConfirmationStatus() {
        return confirmationStatus;
    }

    public String getOrderConfirmationRequestDate() {
        return orderConfirmationRequestDate;
    }

    public String getOrderConfirmationResponseDate() {
        return orderConfirmationResponseDate;
    }

    public int getIsPaidOnline() {
        return isPaidOnline;
    }

    public String getPayment_link() {
        return payment_link;
    }
}

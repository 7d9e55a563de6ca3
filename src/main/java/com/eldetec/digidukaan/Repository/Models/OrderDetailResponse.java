/*
 * Gson fills every field from the JSON key named in its annotation, and the getters return the
 * values unchanged. status_id is the only int; every other value arrives as a string, money and
 * weights included, so arithmetic and date handling are left to the caller. A key absent from the
 * reply leaves its field null, or 0 for status_id.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order in full: the customer, the money, the courier booking and the product lines.
 */
public class OrderDetailResponse {
    @SerializedName("order_id")
    private String orderId;
    /**
     * status carries text and status_id a number for the same order, and nothing here keeps the
     * two in step, so code that branches on status should pick one of them. A missing status_id
     * reads as 0, the same as a 0 that was really sent.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("status_id")
    private int statusId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_number")
    private String customerNumber;
    @SerializedName("customer_address")
    private String customerAddress;
    @SerializedName("customer_city")
    private String customerCity;
    /**
     * amount, delivery_fee, discount and advance_payment are strings. Adding amount "1000" and
     * delivery_fee "150" as text gives "1000150", so parse each value before summing to get 1150.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("delivery_fee")
    private String deliveryFee;
    @SerializedName("discount")
    private String discount;
    /**
     * The annotation ties advacnePayment to the key advance_payment, so only the annotation
     * decides what is read; renaming the field or its getter changes nothing in the JSON.
     */
    @SerializedName("advance_payment")
    private String advacnePayment;
    @SerializedName("payment_mode")
    private String paymentMode;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("payment_link")
    private String paymentLink;
    /**
     * payment_link_created_at and payment_link_expired_at keep the server's text as sent, so
     * comparing either with the clock needs parsing into a date first.
     */
    @SerializedName("payment_link_created_at")
    private String payment_link_created_at;
    @SerializedName("payment_link_expired_at")
    private String payment_link_expired_at;
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("ready_for_payment")
    private String readyForPayment;
    @SerializedName("gateway_id")
    private String gatewayId;
    /**
     * The key here is tracking_number, while OrderItem reads tracking_no. The two models are not
     * interchangeable when the tracking number is needed.
     */
    @SerializedName("tracking_number")
    private String trackingNumber;
    @SerializedName("load_sheet_id")
    private String loadSheetId;
    @SerializedName("barcode_img")
    private String barcodeImg;
    @SerializedName("weight")
    private String weight;
    @SerializedName("pieces")
    private String pieces;
    @SerializedName("instructions")
    private String instructions;
    @SerializedName("special_instruction")
    private String specialInstruction;
    @SerializedName("external_reference_no")
    private String externalReferenceNo;
    @SerializedName("extra_charge_name")
    private String extraChargeName;
    /**
     * extra_charge_percentage is text. Applying "5" to an amount of "1000" to get 50 needs both
     * values parsed first.
     */
    @SerializedName("extra_charge_percentage")
    private String extraChargePercentage;
    /**
     * The field POD maps to the lowercase key pod, and its getter is getPOD.
     */
    @SerializedName("pod")
    private String POD;
    @SerializedName("shipped_via_us")
    private String shippedViaUs;
    /**
     * shipped_at, delivered_at and cancelled_at stay null when the reply leaves them out, so check
     * for null before calling string methods on them for display.
     */
    @SerializedName("shipped_at")
    private String shippedAt;
    @SerializedName("delivered_at")
    private String deliveredAt;
    @SerializedName("cancelled_at")
    private String cancelledAt;
    @SerializedName("confirmation_status")
    private String confirmationStatus;
    @SerializedName("order_confirmation_request_date")
    private String orderConfirmationRequestDate;
    @SerializedName("order_source")
    private String orderSource;
    /**
     * The other_store_* keys and the reseller_* keys form separate groups, and the model requires
     * neither group, so any of these fields may be null.
     */
    @SerializedName("other_store_business_name")
    private String otherStoreBusinessName;
    @SerializedName("other_store_address")
    private String otherStoreAddress;
    @SerializedName("other_store_phone")
    private String otherStorePhone;
    @SerializedName("reseller_name")
    private String resellerName;
    @SerializedName("reseller_address")
    private String resellerAddress;
    @SerializedName("reseller_phone")
    private String resellerPhone;
    @SerializedName("reseller_commission")
    private String resellerCommission;
    /**
     * getItems returns the same list Gson built, so changes a caller makes to it also change this
     * object. It is null when "items" is absent.
     */
    @SerializedName("items")
    private List<OrderDetailProducts> items;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getAmount() {
        return amount;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAdvacnePayment() {
        return advacnePayment;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public String getPayment_link_created_at() {
        return payment_link_created_at;
    }

    public String getPayment_link_expired_at() {
        return payment_link_expired_at;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getReadyForPayment() {
        return readyForPayment;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getLoadSheetId() {
        return loadSheetId;
    }

    public String getBarcodeImg() {
        return barcodeImg;
    }

    public String getWeight() {
        return weight;
    }

    public String getPieces() {
        return pieces;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getSpecialInstruction() {
        return specialInstruction;
    }

    public String getExternalReferenceNo() {
        return externalReferenceNo;
    }

    public String getExtraChargeName() {
        return extraChargeName;
    }

    public String getExtraChargePercentage() {
        return extraChargePercentage;
    }

    public String getPOD() {
        return POD;
    }

    public String getShippedViaUs() {
        return shippedViaUs;
    }

    public String getShippedAt() {
        return shippedAt;
    }

    public String getDeliveredAt() {
        return deliveredAt;
    }

    public String getCancelledAt() {
        return cancelledAt;
    }

    public String getConfirmationStatus() {
        return confirmationStatus;
    }

    public String getOrderConfirmationRequestDate() {
        return orderConfirmationRequestDate;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOtherStoreBusinessName() {
        return otherStoreBusinessName;
    }

    public String getOtherStoreAddress() {
        return otherStoreAddress;
    }

    public String getOtherStorePhone() {
        return otherStorePhone;
    }

    public String getResellerName() {
        return resellerName;
    }

    public String getResellerAddress() {
        return resellerAddress;
    }

    public String getResellerPhone() {
        return resellerPhone;
    }

    public String getResellerCommission() {
        return resellerCommission;
    }

    public List<OrderDetailProducts> getItems() {
        return items;
    }
}

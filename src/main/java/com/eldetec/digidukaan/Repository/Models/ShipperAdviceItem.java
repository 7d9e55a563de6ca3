/*
 * Holds one shipper-advice record read from JSON by Gson, where each @SerializedName binds a
 * snake_case key to a field. The class has getters only and no setters, so its values come from
 * deserialization and code using this API cannot change them. Dates, weight and phone numbers stay
 * as raw strings.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class ShipperAdviceItem {

    @SerializedName("order_id")
    private String orderId;

    /**
     * Price is an int, so a record without price reads 0, which looks the same as a real zero. A
     * fractional or non-numeric JSON value makes Gson fail the whole parse rather than round it.
     */
    @SerializedName("price")
    private int price;

    /**
     * Kept exactly as received, with no date parsing. Sorting or comparing by createdAt,
     * statusDate or adviceDate needs conversion first, since string order matches time order only
     * for some formats.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("status_date")
    private String statusDate;

    @SerializedName("courier_status")
    private String courierStatus;

    @SerializedName("tracking_no")
    private String trackingNo;

    /**
     * Weight arrives as text, so any unit or decimal form is kept as sent and must be parsed
     * before arithmetic.
     */
    @SerializedName("weight")
    private String weight;

    @SerializedName("payment_mode")
    private String paymentMode;

    @SerializedName("courier_tracking_status")
    private String courierTrackingStatus;

    @SerializedName("shipment_type")
    private String shipmentType;

    @SerializedName("buyer_name")
    private String buyerName;

    @SerializedName("buyer_number")
    private String buyerNumber;

    @SerializedName("external_reference_no")
    private String externalReferenceNo;

    /**
     * Like price, this is an int that defaults to 0 when the key is missing.
     */
    @SerializedName("shipper_advice_count")
    private int shipperAdviceCount;

    @SerializedName("origin")
    private String origin;

    @SerializedName("destination")
    private String destination;

    @SerializedName("sender_phone")
    private String senderPhone;

    @SerializedName("advice_date")
    private String adviceDate;

    @SerializedName("receiver_address")
    private String receiverAddress;

    @SerializedName("gateway_id")
    private String gatewayId;

    @SerializedName("courier_name")
    private String courierName;

    @SerializedName("shipper_advice")
    private String shipperAdvice;

    @SerializedName("shipper_advice_return_confirm")
    private String shipperAdviceReturnConfirm;

    @SerializedName("shipper_advice_remarks")
    private String shipperAdviceRemarks;

    /**
     * Every getter returns its field directly. String getters return null for keys absent from the
     * JSON, so callers should check before using them.
     */
    public int getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCourierStatus() {
        return courierStatus;
    }

    public String getWeight() {
        return weight;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getShipmentType() {
        return shipmentType;
    }

    public String getCourierTrackingStatus() {
        return courierTrackingStatus;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerNumber() {
        return buyerNumber;
    }

    public String getExternalReferenceNo() {
        return externalReferenceNo;
    }

    public int getShipperAdviceCount() {
        return shipperAdviceCount;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getAdviceDate() {
        return adviceDate;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getShipperAdvice() {
        return shipperAdvice;
    }

    public String getShipperAdviceReturnConfirm() {
        return shipperAdviceReturnConfirm;
    }

    public String getShipperAdviceRemarks() {
        return shipperAdviceRemarks;
    }

    public String getStatusDate() {
        return statusDate;
    }
}

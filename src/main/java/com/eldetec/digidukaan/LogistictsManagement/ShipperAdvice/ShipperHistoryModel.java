/*
 * Holds one shipper-advice history entry as plain fields, each with a matching setter and getter
 * and no logic between them. Nothing is checked or converted: dates, weight and status values are
 * stored as the strings they are given. Fields that are never set read back as null, or 0 for the
 * two int fields.
 */
package com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice;

/**
 * Mutable on purpose of use: callers fill an instance through the setters and then read it through
 * the getters, with no constructor arguments.
 */
public class ShipperHistoryModel {
    /**
     * Price is a whole int, so a caller holding a decimal or text price has to convert it before
     * calling setPrice.
     */
    private int price;
    private String orderId;
    private String trackingNo;
    private String createdAt;
    private String courierStatus;
    private String weight;
    private String paymentMode;
    private String shipmentType;
    private String courierTrackingStatus;
    private String buyerName;
    private String buyerNumber;
    private String externalReferenceNo;
    /**
     * The second int field; like price, it reads back as 0 until set.
     */
    private int shipperAdviceCount;
    private String origin;
    private String destination;
    private String senderPhone;
    /**
     * Date fields here and below are kept as raw strings, so any parsing or formatting belongs to
     * the code that reads them.
     */
    private String adviceDate;
    private String receiverAddress;
    private String courierName;
    private String gatewayId;
    /**
     * The shipper-advice status and its return confirmation and remarks are stored as strings,
     * with no meaning given to their values here.
     */
    private String shipperAdvice;
    private String shipperAdviceReturnConfirm;
    private String shipperAdviceRemarks;
    private String statusDate;

    /**
     * Setters store the value as given, including null, with no range or format checks.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCourierStatus(String courierStatus) {
        this.courierStatus = courierStatus;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setShipmentType(String shipmentType) {
        this.shipmentType = shipmentType;
    }

    public void setCourierTrackingStatus(String courierTrackingStatus) {
        this.courierTrackingStatus = courierTrackingStatus;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerNumber(String buyerNumber) {
        this.buyerNumber = buyerNumber;
    }

    public void setExternalReferenceNo(String externalReferenceNo) {
        this.externalReferenceNo = externalReferenceNo;
    }

    /**
     * A negative count is accepted unchanged, since nothing here limits the range.
     */
    public void setShipperAdviceCount(int shipperAdviceCount) {
        this.shipperAdviceCount = shipperAdviceCount;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setAdviceDate(String adviceDate) {
        this.adviceDate = adviceDate;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setShipperAdvice(String shipperAdvice) {
        this.shipperAdvice = shipperAdvice;
    }

    public void setShipperAdviceReturnConfirm(String shipperAdviceReturnConfirm) {
        this.shipperAdviceReturnConfirm = shipperAdviceReturnConfirm;
    }

    public void setShipperAdviceRemarks(String shipperAdviceRemarks) {
        this.shipperAdviceRemarks = shipperAdviceRemarks;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    /**
     * Getters return the stored value directly, so a String field never set comes back null and
     * callers must allow for that.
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

    /**
     * Returns 0 when setShipperAdviceCount has not been called, the Java default for an int field.
     */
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

    /**
     * Like the other date getters, returns the raw string that was stored.
     */
    public String getStatusDate() {
        return statusDate;
    }
}

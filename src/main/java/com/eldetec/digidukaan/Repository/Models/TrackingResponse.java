/*
 * Holds a parcel's tracking result: payment and settlement figures, courier status fields and a
 * list of tracking events, read from JSON by Gson. Every String field starts as an empty string
 * and the list starts empty, so keys missing from the JSON give "" or an empty list instead of
 * null. Each field has a plain getter and setter with no validation, and amounts stay as text.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackingResponse {

    /**
     * A key sent with an explicit JSON null still overwrites this default with null, because Gson
     * assigns null to non-primitive fields. The empty-string guarantee covers only absent keys.
     */
    @SerializedName("status")
    private String status = "";

    /**
     * Amounts are strings and need care when parsed. The default "" makes Double.parseDouble throw
     * NumberFormatException, so check an absent price for emptiness first.
     */
    @SerializedName("price")
    private String price = "";

    @SerializedName("total_amount")
    private String totalAmount = "";

    @SerializedName("amount_paid")
    private String amountPaid = "";

    @SerializedName("delivery_charges")
    private String deliveryCharges = "";

    @SerializedName("other_charges")
    private String otherCharges = "";

    @SerializedName("cheque_payable")
    private String chequePayable = "";

    @SerializedName("upfront_payment")
    private String upfrontPayment = "";

    @SerializedName("paid")
    private String paid = "";

    @SerializedName("reserve_amount")
    private String reserveAmount = "";

    /**
     * Percentages are text too. The class does not check that they fall between 0 and 100, and
     * does not relate them to reserveAmount or upfrontPayment.
     */
    @SerializedName("reserve_percentage")
    private String reservePercentage = "";

    @SerializedName("upfront_percentage")
    private String upfrontPercentage = "";

    /**
     * Identifiers are kept as strings and stay "" when their key is missing.
     */
    @SerializedName("settlement_id")
    private String settlementId = "";

    @SerializedName("reverse_id")
    private String reverseId = "";

    @SerializedName("reserve_settlement_id")
    private String reserveSettlementId = "";

    @SerializedName("total_cod_amount")
    private String totalCodAmount = "";

    @SerializedName("reverse_payment_settled_trans_id")
    private String reversePaymentSettledTransId = "";

    @SerializedName("courier_status")
    private String courierStatus = "";

    /**
     * Date text is kept unparsed, as received.
     */
    @SerializedName("courier_status_date")
    private String courierStatusDate = "";

    @SerializedName("courier_status_id")
    private String courierStatusId = "";

    /**
     * Bound to the JSON key data rather than tracking_data; a JSON array here is read as
     * TrackingData elements.
     */
    @SerializedName("data")
    private List<TrackingData> trackingData = new ArrayList<>();

    @SerializedName("pdf_link")
    private String pdfLink = "";

    /**
     * Gson calls this no-arg constructor, so the initializers above run before parsing and supply
     * the defaults. The field initializer has already run before this body, so trackingData ends
     * up as a fresh empty list either way.
     */
    public TrackingResponse() {
        trackingData = new ArrayList<>();
    }

    public String getStatus() {
        return status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Setters store whatever is passed, null included, which removes the empty-string default for
     * that field.
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public String getChequePayable() {
        return chequePayable;
    }

    public void setChequePayable(String chequePayable) {
        this.chequePayable = chequePayable;
    }

    public String getUpfrontPayment() {
        return upfrontPayment;
    }

    public void setUpfrontPayment(String upfrontPayment) {
        this.upfrontPayment = upfrontPayment;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getReserveAmount() {
        return reserveAmount;
    }

    public void setReserveAmount(String reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    public String getReservePercentage() {
        return reservePercentage;
    }

    public void setReservePercentage(String reservePercentage) {
        this.reservePercentage = reservePercentage;
    }

    public String getUpfrontPercentage() {
        return upfrontPercentage;
    }

    public void setUpfrontPercentage(String upfrontPercentage) {
        this.upfrontPercentage = upfrontPercentage;
    }

    public String getSettlementId() {
        return settlementId;
    }

    public void setSettlementId(String settlementId) {
        this.settlementId = settlementId;
    }

    public String getReverseId() {
        return reverseId;
    }

    public void setReverseId(String reverseId) {
        this.reverseId = reverseId;
    }

    public String getReserveSettlementId() {
        return reserveSettlementId;
    }

    public void setReserveSettlementId(String reserveSettlementId) {
        this.reserveSettlementId = reserveSettlementId;
    }

    public String getTotalCodAmount() {
        return totalCodAmount;
    }

    public void setTotalCodAmount(String totalCodAmount) {
        this.totalCodAmount = totalCodAmount;
    }

    public String getReversePaymentSettledTransId() {
        return reversePaymentSettledTransId;
    }

    public void setReversePaymentSettledTransId(String reversePaymentSettledTransId) {
        this.reversePaymentSettledTransId = reversePaymentSettledTransId;
    }

    public String getCourierStatus() {
        return courierStatus;
    }

    public void setCourierStatus(String courierStatus) {
        this.courierStatus = courierStatus;
    }

    public String getCourierStatusDate() {
        return courierStatusDate;
    }

    public void setCourierStatusDate(String courierStatusDate) {
        this.courierStatusDate = courierStatusDate;
    }

    public String getCourierStatusId() {
        return courierStatusId;
    }

    public void setCourierStatusId(String courierStatusId) {
        this.courierStatusId = courierStatusId;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this response.
     */
    public List<TrackingData> getTrackingData() {
        return trackingData;
    }

    /**
     * Passing null here brings back the null case that the default list otherwise avoids.
     */
    public void setTrackingData(List<TrackingData> trackingData) {
        this.trackingData = trackingData;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }
}

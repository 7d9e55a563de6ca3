/*
 * Holds eleven String fields with no logic; amounts, charges and dates are unparsed text, and no
 * field is derived from another, so netAmount is not computed from amount and charges here.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

/**
 * One payment-gateway transaction or settlement row, filled from the server's JSON by the gateway screens (amounts and dates as text).
 */
public class PaymentGatewayModel {
    /**
     * The amount text is kept as given, with no number or currency check.
     */
    private String amount;
    private String charges;
    private String checkId;
    private String MJ_Id;
    private String netAmount;
    private String orderId;
    private String payableAmount;
    /**
     * settledDate and settlementDate are two separate fields, each set on its own.
     */
    private String settledDate;
    private String settlementDate;
    private String status;
    /**
     * Date and time are held as one text value, in the format it was set with.
     */
    private String transactionDateTime;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getMJ_Id() {
        return MJ_Id;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setSettledDate(String settledDate) {
        this.settledDate = settledDate;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

}

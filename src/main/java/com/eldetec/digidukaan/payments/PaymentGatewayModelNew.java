/*
 * Holds one gateway record as twelve text fields with setters, which whatever parses the response
 * calls, and getters, which the list screens read back. Nothing is parsed or checked here.
 * Amounts, fees and date-times keep exactly the text they were given, and a field that is never
 * set stays null. A screen that does arithmetic or date formatting must therefore parse and
 * null-check the value itself.
 */
package com.eldetec.digidukaan.payments;

/**
 * One row of the newer payment-gateway lists (transactions, settlements, cheques), filled from the server's JSON; values as text.
 */
public class PaymentGatewayModelNew {
    /**
     * Charges and fee are stored as two separate texts, and no code here relates them to each
     * other or to the order amount.
     */
    private String charges;
    private String fee;
    private String invoiceRef;
    /**
     * The order amount and the payable amount are independent texts, and neither is computed from
     * the other or from the charges.
     */
    private String orderAmount;
    private String orderId;
    private String payable;
    /**
     * Both date-time fields keep the server's text unformatted, so any ordering or display format
     * has to be worked out by the reader.
     */
    private String settlementDateTime;
    private String settlementDone;
    private String source;
    private String transactionDateTime;
    private String transferType;
    private String walletTransactionId;

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getInvoiceRef() {
        return invoiceRef;
    }

    public void setInvoiceRef(String invoiceRef) {
        this.invoiceRef = invoiceRef;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public String getSettlementDateTime() {
        return settlementDateTime;
    }

    public void setSettlementDateTime(String settlementDateTime) {
        this.settlementDateTime = settlementDateTime;
    }

    public void setSettlementDone(String settlementDone) {
        this.settlementDone = settlementDone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setWalletTransactionId(String walletTransactionId) {
        this.walletTransactionId = walletTransactionId;
    }

}

/*
 * Holds one money request record with its payment details as plain fields, with a getter and
 * setter for each. No setter validates, converts or derives anything, so each getter returns
 * exactly what its setter last received. Dates and identifiers such as the request id are kept as
 * strings and are never parsed here.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney.Models;

public class PayableModel {
    /**
     * Fields have package access, so code in the same package can read or write them without going
     * through the accessors.
     */
    String req_from_userName;

    /**
     * Numeric fields start at zero and string fields at null until a setter runs. A zero read back
     * here therefore cannot be told apart from a value that was never set.
     */
    int id;
    /**
     * charges and requestedAmount are doubles but paidAmount is an int, so a paid amount can hold
     * only whole units. A caller with 150.75 must convert it before setPaidAmount; a cast, for
     * example, truncates it to 150.
     */
    double charges;
    int paidAmount;


    String req_to_userMobile;
    String req_to_userName;
    String userMobile;
    String status;

    int walletId;
    int userId;
    double requestedAmount;
    String requestID;
    int value;
    /**
     * requested_Date, requestCompletedDate and expiryDate are stored as given, with no format
     * check. Comparing or sorting them is left to the caller.
     */
    String requested_Date;
    String requestCompletedDate;
    String transactionType;
    String transactionAccountTitle;
    String transactionAccountNumber;
    String expiryDate;
    String cId;

    int companyTransactionId;
    int userWalletTransactionId;
    /**
     * expiryInDays is a separate count from expiryDate, and nothing in this class keeps the two
     * consistent.
     */
    int expiryInDays;
    String cashOutRequestId;
    String requestToPayUrl;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getWalletId() {
        return walletId;
    }

    public void setWalletId(int walletId) {
        this.walletId = walletId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getReq_to_userMobile() {
        return req_to_userMobile;
    }

    public void setReq_to_userMobile(String req_to_userMobile) {
        this.req_to_userMobile = req_to_userMobile;
    }

    public double getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(double requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public double getCharges() {
        return charges;
    }

    public void setCharges(double charges) {
        this.charges = charges;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getRequested_Date() {
        return requested_Date;
    }

    public void setRequested_Date(String requested_Date) {
        this.requested_Date = requested_Date;
    }

    public String getRequestCompletedDate() {
        return requestCompletedDate;
    }

    public void setRequestCompletedDate(String requestCompletedDate) {
        this.requestCompletedDate = requestCompletedDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionAccountTitle() {
        return transactionAccountTitle;
    }

    public void setTransactionAccountTitle(String transactionAccountTitle) {
        this.transactionAccountTitle = transactionAccountTitle;
    }

    public String getTransactionAccountNumber() {
        return transactionAccountNumber;
    }

    public void setTransactionAccountNumber(String transactionAccountNumber) {
        this.transactionAccountNumber = transactionAccountNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getCompanyTransactionId() {
        return companyTransactionId;
    }

    public void setCompanyTransactionId(int companyTransactionId) {
        this.companyTransactionId = companyTransactionId;
    }

    public int getUserWalletTransactionId() {
        return userWalletTransactionId;
    }

    public void setUserWalletTransactionId(int userWalletTransactionId) {
        this.userWalletTransactionId = userWalletTransactionId;
    }

    public int getExpiryInDays() {
        return expiryInDays;
    }

    public void setExpiryInDays(int expiryInDays) {
        this.expiryInDays = expiryInDays;
    }

    public String getReq_to_userName() {
        return req_to_userName;
    }

    public void setReq_to_userName(String req_to_userName) {
        this.req_to_userName = req_to_userName;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    /**
     * Takes an int, so any fractional part of a payment is dropped before this call.
     * setRequestedAmount and setCharges take doubles and keep it.
     */
    public void setPaidAmount(int paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getReq_from_userName() {
        return req_from_userName;
    }

    public void setReq_from_userName(String req_from_userName) {
        this.req_from_userName = req_from_userName;
    }

    /**
     * Accessor pair for cId, with a lower-case c after get and set that matches the field name as
     * written.
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getCashOutRequestId() {
        return cashOutRequestId;
    }

    public void setCashOutRequestId(String cashOutRequestId) {
        this.cashOutRequestId = cashOutRequestId;
    }

    public String getRequestToPayUrl() {
        return requestToPayUrl;
    }

    public void setRequestToPayUrl(String requestToPayUrl) {
        this.requestToPayUrl = requestToPayUrl;
    }
}

/*
 * Mutable bean that gathers the fields of one payment or money request: contact id, name and
 * phone, amount, request URL, bank account details, comment, parties and type. Every field is a
 * String with a plain getter and setter, and nothing is checked or derived, so the amount is text
 * and any field stays null until set. The no-argument constructor leaves all fields null, so
 * callers fill the bean one setter at a time.
 */
package com.eldetec.digidukaan.model;

/**
 * A money request or payment being prepared: the contact, the amount, the bank account and how it is sent.
 */
public class PaymentModel {

    /**
     * The accessors of cId, cName and cPhone keep the lowercase c as it stands (getcId, setcName,
     * getcPhone), so callers must use that exact spelling.
     */
    private String cId;
    private String cName;
    private String cPhone;
    /**
     * The amount is text, not a number; no format, sign or currency is enforced here.
     */
    private String amount;
    /**
     * The capitals in reqPAyUrl and accountNUmber carry into their accessor names, so any call
     * must match that spelling exactly.
     */
    private String reqPAyUrl;
    private String accountNUmber;
    private String bankName;
    private String bankShortName;
    private String busNumber;
    private String comment;
    private String from;
    private String paymentType;
    private String reqId;
    private String sender;
    private String to;

    /**
     * Leaves every field null; there is no constructor that takes values.
     */
    public PaymentModel() {
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcPhone() {
        return cPhone;
    }

    public void setcPhone(String cPhone) {
        this.cPhone = cPhone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReqPAyUrl() {
        return reqPAyUrl;
    }

    public void setReqPAyUrl(String reqPAyUrl) {
        this.reqPAyUrl = reqPAyUrl;
    }

    public String getAccountNUmber() {
        return accountNUmber;
    }

    public void setAccountNUmber(String accountNUmber) {
        this.accountNUmber = accountNUmber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}

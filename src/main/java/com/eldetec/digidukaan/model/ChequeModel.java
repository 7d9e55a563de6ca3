/*
 * A mutable holder for one cheque line, with twelve text fields and only the default constructor.
 * Counts and money totals are all strings and nothing parses them, so "1200", "1,200.00" or an
 * empty value are kept as given, and any arithmetic needs the caller's own parsing.
 */
package com.eldetec.digidukaan.model;

/**
 * One cheque of the ledger (cheques dashboard), filled from the server's JSON; values as text.
 */
public class ChequeModel {
    private String accountNumber;
    private String bankName;
    private String cheque_no;
    private String date;
    /**
     * A count kept as text, for example "12"; it is not tied to the size of any list.
     */
    private String orderCount;
    /**
     * paid is separate from total_paid, and the class does not relate the two.
     */
    private String paid;
    private String payeeName;
    /**
     * total_charges, total_cod, total_delivery_charges and total_returned have setters only, so
     * outside this class they can be read only through reflection; total_paid has both a getter
     * and a setter.
     */
    private String total_charges;
    private String total_cod;
    private String total_delivery_charges;
    private String total_paid;
    private String total_returned;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCheque_no() {
        return cheque_no;
    }

    public void setCheque_no(String cheque_no) {
        this.cheque_no = cheque_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setTotal_charges(String total_charges) {
        this.total_charges = total_charges;
    }

    public void setTotal_cod(String total_cod) {
        this.total_cod = total_cod;
    }

    public void setTotal_delivery_charges(String total_delivery_charges) {
        this.total_delivery_charges = total_delivery_charges;
    }

    public String getTotal_paid() {
        return total_paid;
    }

    public void setTotal_paid(String total_paid) {
        this.total_paid = total_paid;
    }

    public void setTotal_returned(String total_returned) {
        this.total_returned = total_returned;
    }

}

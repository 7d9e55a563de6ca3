/*
 * Holds one detail row as plain fields with getters and setters, and computes nothing itself. Most
 * values are Strings, but graphBalance is a boxed Double and the two flags are booleans. Several
 * setters store their argument into a field whose name differs from the parameter's, so the field
 * each setter writes is the one in its getter's name.
 */
package com.eldetec.digidukaan.Lms.Model;

public class LmsDetailModel {
    String orderType;
    String orderTypeDetails;

    String checkID;
    String checkType;
    String transferDate;
    String grossAmount;
    String charges;
    String netAmount;
    String loanPaymenent;
    String collectionID;
    String graphDate;
    /**
     * Boxed, so it is null until setGraphBalance is called; getGraphBalance unboxes it.
     */
    Double graphBalance;
    /**
     * Both flags default to false, so a row for which neither setter is called reports neither
     * kind.
     */
    boolean Disbursement;
    boolean collection;
    String balance;
    public String getLoanPaymenent() {
        return loanPaymenent;
    }

    public void setLoanPaymenent(String loanPayment) {
        loanPaymenent= loanPayment;
    }


    public String getOrderTypeDetails() {
        return orderTypeDetails;
    }

    public void setOrderTypeDetails(String collectionsPaymentDetails) {
        orderTypeDetails = collectionsPaymentDetails;
    }

    public String getGrossAmount() {
        return grossAmount;
    }

    public void setGrossAmount(String grossAmount) {
        this.grossAmount = grossAmount;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }


    public String getCollectionID() {
        return collectionID;
    }

    public void setCollectionID(String collectionId) {
        collectionID = collectionId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType1) {
        orderType = orderType1;
    }

    public String getCheckID() {
        return checkID;
    }

    public void setCheckID(String info) {
        checkID = info;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String refNo) {
        checkType = refNo;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transDate) {
        transferDate = transDate;
    }


    public String getGraphDate() {
        return graphDate;
    }

    public void setGraphDate(String transDate) {
        graphDate = transDate;
    }

    /**
     * Returns a primitive double by unboxing graphBalance, so calling it before a non-null balance
     * is set throws NullPointerException.
     */
    public double getGraphBalance() {
        return graphBalance;
    }

    public void setGraphBalance(Double bal) {
        graphBalance = bal;
    }

    public boolean getDisbursement() {
        return Disbursement;
    }

    public void setDisbursement(boolean disbursement) {
        Disbursement = disbursement;
    }

    public boolean getCollection() {
        return collection;
    }

    public void setCollection(boolean collection1) {
        collection = collection1;
    }


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }



}

/*
 * Holds a named set of integer wallet limit values as a plain mutable bean with no validation or
 * derived values; each field is read and written only through its own getter and setter pair.
 */
package com.eldetec.digidukaan.WalletNew.Models;

public class LimitsModel {
    /**
     * Stays null until setName is called, while every int field starts at 0, so an unset limit
     * reads as 0 rather than as absent.
     */
    private String name;
    private int limitForDays;
    private int moneyInLimit;
    private int moneyOut;
    private int overAllLimit;
    private int airTimeSales;
    private int voucherSell;
    private int billPayment;
    private int description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLimitForDays() {
        return limitForDays;
    }

    /**
     * Stored as given, since no setter checks ranges, so negative or zero values pass through
     * unchanged.
     */
    public void setLimitForDays(int limitForDays) {
        this.limitForDays = limitForDays;
    }

    public int getMoneyInLimit() {
        return moneyInLimit;
    }

    public void setMoneyInLimit(int moneyInLimit) {
        this.moneyInLimit = moneyInLimit;
    }

    public int getMoneyOut() {
        return moneyOut;
    }

    public void setMoneyOut(int moneyOut) {
        this.moneyOut = moneyOut;
    }

    public int getAirTimeSales() {
        return airTimeSales;
    }

    public void setAirTimeSales(int airTimeSales) {
        this.airTimeSales = airTimeSales;
    }

    public int getVoucherSell() {
        return voucherSell;
    }

    public void setVoucherSell(int voucherSell) {
        this.voucherSell = voucherSell;
    }

    public int getBillPayment() {
        return billPayment;
    }

    public void setBillPayment(int billPayment) {
        this.billPayment = billPayment;
    }

    public int getOverAllLimit() {
        return overAllLimit;
    }

    public void setOverAllLimit(int overAllLimit) {
        this.overAllLimit = overAllLimit;
    }

    public int getDescription() {
        return description;
    }

    /**
     * Like the other setters, this keeps the int exactly as passed, with no mapping or lookup.
     */
    public void setDescription(int description) {
        this.description = description;
    }
}

/*
 * Carries the summary figures and the start and end date strings that GraphBottomSheet reads to
 * fill its labels, bars and pie chart. Every amount is a primitive double that defaults to 0.0,
 * and the dates stay null until set. Accessors store and return values unchanged, so any
 * consistency between the limit, balance and available amount must be kept by the caller.
 */
package com.eldetec.digidukaan.Lms.Model;

public class StatsModel {
    /**
     * The three utilizedPercentage fields have no accessors here, so they keep their default 0.0
     * within this class.
     */
    double upfront,delivery,overallLimit,utilized,available,disbursment,collections,balance,utilizedPercentageDisburs,utilizedPercentageCollection,utilizedPercentageBalance;
    String startDate, endDate;

    public double getUpfront() {
        return upfront;
    }

    public void setUpfront(double upfront) {
        this.upfront = upfront;
    }

    public double getDelivery() {
        return delivery;
    }

    public void setDelivery(double delivery) {
        this.delivery = delivery;
    }

    public double getOverallLimit() {
        return overallLimit;
    }

    public void setOverallLimit(double overallLimit) {
        this.overallLimit = overallLimit;
    }

    public double getUtilized() {
        return utilized;
    }

    public void setUtilized(double utilized) {
        this.utilized = utilized;
    }

    /**
     * GraphBottomSheet reads this value but then shows overallLimit minus balance in its place.
     */
    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public double getDisbursment() {
        return disbursment;
    }

    public void setDisbursment(double disbursment) {
        this.disbursment = disbursment;
    }

    public double getCollections() {
        return collections;
    }

    public void setCollections(double collections) {
        this.collections = collections;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }



    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}

/*
 * Holds one contact entry as a mutable bean: private fields, each with a plain getter and setter,
 * and nothing computed or checked. Strings start null, the int fields start at 0, the boolean
 * starts false and the balance starts at 0.0 until set. Several values sit side by side without
 * being linked, so callers must keep them consistent themselves.
 */
package com.eldetec.digidukaan.model;

public class ContactsModel {

    /**
     * fbId and fb_id are two distinct fields with their own accessors; setting one leaves the
     * other unchanged, so a caller must read the one that was written.
     */
    private String name, number, initials, switchId, fbId, fb_id,showBalance, balanceStatus, dateTime;
    private boolean isExists;
    private int type, balanceColor,listType,image;
    /**
     * The numeric balance is stored apart from the showBalance and balanceStatus strings;
     * setBalance does not update them, so after setBalance(250.0) getShowBalance still returns
     * whatever was set before.
     */
    private double balance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getSwitchId() {
        return switchId;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getShowBalance() {
        return showBalance;
    }

    public void setShowBalance(String showBalance) {
        this.showBalance = showBalance;
    }

    public String getBalanceStatus() {
        return balanceStatus;
    }

    public void setBalanceStatus(String balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public int getBalanceColor() {
        return balanceColor;
    }

    public void setBalanceColor(int balanceColor) {
        this.balanceColor = balanceColor;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}

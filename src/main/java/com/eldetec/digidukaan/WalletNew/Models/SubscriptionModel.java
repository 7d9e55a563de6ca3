/*
 * Bean with no explicit constructor, so each field starts at its default: price 0.0, day counts 0,
 * both flags false, strings null. Category, qtyType, iconPath and activationDate have setters but
 * no getters, so outside code can store them but not read them back here.
 */
package com.eldetec.digidukaan.WalletNew.Models;

/**
 * One subscription package (messages, calls ...) with its price and, once bought, how long it runs.
 */
public class SubscriptionModel {
    private int id;
    private String name;
    private String description;
    private String category;
    private String qtyType;
    private String iconPath;
    /**
     * Held as a double, so a price such as 99.5 keeps its fraction.
     */
    private double price;
    private String activationDate;
    /**
     * Stored as text. Nothing here parses it or ties it to activationDate.
     */
    private String endDate;
    /**
     * expireInDays and remainingDays are set separately. remainingDays is not computed from
     * endDate or activationDate, and setting one leaves the others as they were.
     */
    private int expireInDays;
    private int remainingDays;
    /**
     * subscribed and selected are independent flags. Setting one does not change the other, so a
     * row can be selected without being subscribed.
     */
    private boolean subscribed;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQtyType(String qtyType) {
        this.qtyType = qtyType;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getExpireInDays() {
        return expireInDays;
    }

    public void setExpireInDays(int expireInDays) {
        this.expireInDays = expireInDays;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

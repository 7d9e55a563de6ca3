/*
 * A mutable holder for one wallet request, built from eleven private fields that each have a
 * getter and setter and no checks. Unlike EasyLoad it keeps the amount as text and adds a device
 * name, and it has no ip, bundle or promotion fields.
 */
package com.eldetec.digidukaan.WalletNew.items;

/**
 * The body of a Telenor airtime load sent to the wallet.
 */
public class EasyLoadReqjson {

    private String walletId;
    private String userId;
    private String customerNumber;
    /**
     * Stored as text with no parsing, so "100", "100.50" or even an empty string are all kept as
     * given; any numeric check belongs to the caller.
     */
    private String requestedAmount;
    private String description;
    private String system;
    private String source;
    /**
     * Both coordinates start at 0.0 until set.
     */
    private double longitude;
    private double latitude;
    /**
     * With Gson's default naming these underscore names become the JSON keys, so renaming a field
     * changes what is sent.
     */
    private String device_id;
    private String device_name;

    /**
     * Needed for reflection-based creation; every field starts null or 0.0.
     */
    public EasyLoadReqjson() {
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(String requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}

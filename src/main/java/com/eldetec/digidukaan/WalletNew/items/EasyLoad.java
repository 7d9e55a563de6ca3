/*
 * A plain mutable holder for one wallet request, with a no-argument constructor and a getter and
 * setter for each of its fourteen fields. There is no validation, default or derived value, so
 * whatever a caller sets is kept as given. Anything left unset stays null for the strings and 0 or
 * 0.0 for the amount and coordinates.
 */
package com.eldetec.digidukaan.WalletNew.items;

/**
 * The body of a bundle purchase (Telenor or Zong) sent to the wallet.
 */
public class EasyLoad {

    private String walletId;
    private String userId;
    private String customerNumber;
    /**
     * A whole number of currency units, so fractional amounts cannot be held; EasyLoadReqjson
     * carries the same amount as text instead.
     */
    private int requestedAmount;
    private String description;
    private String system;
    private String source;
    /**
     * Longitude and latitude default to 0.0 when never set, which is a real point, so an unset
     * position cannot be told apart from one at zero.
     */
    private double longitude;
    private double latitude;
    private String ip;
    /**
     * Gson, the converter the wallet services are built with, names JSON keys after fields by
     * default, so renaming device_id or any field here changes the key sent unless an annotation
     * pins it.
     */
    private String device_id;
    /**
     * The bundle and promotion ids are optional here: nothing requires them, and they stay null
     * until set.
     */
    private String bundleID;
    private String promoID1;
    private String promoID2;

    public EasyLoad() {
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

    public int getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(int requestedAmount) {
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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    public String getPromoID1() {
        return promoID1;
    }

    public void setPromoID1(String promoID1) {
        this.promoID1 = promoID1;
    }

    public String getPromoID2() {
        return promoID2;
    }

    public void setPromoID2(String promoID2) {
        this.promoID2 = promoID2;
    }
}

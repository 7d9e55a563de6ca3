/*
 * Bean with a getter and setter for each field of one bundle offer. Ids, discount, expiry and
 * promo ids are ints and the price is a double. The allowances (onnet, offnet, sms, gb, mb,
 * social, all_network) are strings, shown as given. Until set, numeric fields are 0 and strings
 * null.
 */
package com.eldetec.digidukaan.WalletNew.Models;

/**
 * A telco bundle offered for sale: its price, validity and what it holds (on-net, off-net, SMS, data).
 */
public class Bundle_Model {

    /**
     * id and bundleId are separate ints with separate setters. Neither is derived from the other.
     */
    private int id;
    private int bundleId;
    private String name;
    /**
     * Stored as a double whichever setPrice overload is used.
     */
    private double price;
    private String operatorName;
    private String bundleType;
    private String bundlesDetails;
    private String des;
    private int discountToADC;
    /**
     * A whole number of days, 0 until set. Nothing here turns it into a date.
     */
    private int expireInDays;
    /**
     * gb and mb are independent strings. Nothing converts one to the other or adds them up.
     */
    private String gb;
    private String mb;
    private String note1;
    /**
     * Kept as given and sent or read as text. Nothing here checks it.
     */
    private String offer_key;
    private String offnet;
    private String onnet;
    private String pkgType;
    /**
     * Both promo ids default to 0, so a reader cannot tell an unset promo from one whose id is 0.
     */
    private int promoID;
    private int promoID2;
    private String resources;
    private String sms;
    private String social;
    private String all_network;

    public Bundle_Model() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBundleId() {
        return bundleId;
    }

    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getBundleType() {
        return bundleType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
    }

    public String getBundlesDetails() {
        return bundlesDetails;
    }

    public void setBundlesDetails(String bundlesDetails) {
        this.bundlesDetails = bundlesDetails;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getDiscountToADC() {
        return discountToADC;
    }

    public void setDiscountToADC(int discountToADC) {
        this.discountToADC = discountToADC;
    }

    public int getExpireInDays() {
        return expireInDays;
    }

    public void setExpireInDays(int expireInDays) {
        this.expireInDays = expireInDays;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getMb() {
        return mb;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public String getOffer_key() {
        return offer_key;
    }

    public void setOffer_key(String offer_key) {
        this.offer_key = offer_key;
    }

    public String getOffnet() {
        return offnet;
    }

    public void setOffnet(String offnet) {
        this.offnet = offnet;
    }

    public String getOnnet() {
        return onnet;
    }

    public void setOnnet(String onnet) {
        this.onnet = onnet;
    }

    public String getPkgType() {
        return pkgType;
    }

    public void setPkgType(String pkgType) {
        this.pkgType = pkgType;
    }

    public int getPromoID() {
        return promoID;
    }

    public void setPromoID(int promoID) {
        this.promoID = promoID;
    }

    public int getPromoID2() {
        return promoID2;
    }

    public void setPromoID2(int promoID2) {
        this.promoID2 = promoID2;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
    }

    public String getAll_network() {
        return all_network;
    }

    public void setAll_network(String all_network) {
        this.all_network = all_network;
    }

    /**
     * The int overload widens to double, so setPrice(100) stores 100.0. Overload choice follows
     * the argument's type: an int literal picks this one, while a double or a long picks
     * setPrice(double), since a long widens to double but not to int.
     */
    public void setPrice(int price) {
        this.price = price;
    }
}

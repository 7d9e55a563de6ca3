package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of merchant settings and per-courier rate slabs. Unlike the response models it has no
 * code or msg fields.
 */
public class MerchantInfoModel {

    @SerializedName("merchant_type")
    private int merchantType;

    /**
     * Gets merchant type.
     *
     * @return the merchant type
     */
    public int getMerchantType() {
        return merchantType;
    }

    /**
     * Sets merchant type.
     *
     * @param merchantType the merchant type
     */
    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    /**
     * Gets merchant status.
     *
     * @return the merchant status
     */
    public int getMerchantStatus() {
        return merchantStatus;
    }

    /**
     * Sets merchant status.
     *
     * @param merchantStatus the merchant status
     */
    public void setMerchantStatus(int merchantStatus) {
        this.merchantStatus = merchantStatus;
    }

    /**
     * Gets total cod limit.
     *
     * @return the total cod limit
     */
    public String getTotalCodLimit() {
        return totalCodLimit;
    }

    /**
     * Sets total cod limit.
     *
     * @param totalCodLimit the total cod limit
     */
    public void setTotalCodLimit(String totalCodLimit) {
        this.totalCodLimit = totalCodLimit;
    }

    /**
     * Gets total available limit.
     *
     * @return the total available limit
     */
    public String getTotalAvailableLimit() {
        return totalAvailableLimit;
    }

    /**
     * Sets total available limit.
     *
     * @param totalAvailableLimit the total available limit
     */
    public void setTotalAvailableLimit(String totalAvailableLimit) {
        this.totalAvailableLimit = totalAvailableLimit;
    }

    @SerializedName("merchant_status")
    private int merchantStatus;

    /**
     * The limits and most percentages are strings that callers must parse. partialPercentage is an
     * int and defaults to 0 when absent.
     */
    @SerializedName("total_cod_limit")
    private String totalCodLimit;

    @SerializedName("gst_percentage")
    private String gstPercentage;

    @SerializedName("total_available_limit")
    private String totalAvailableLimit;


    @SerializedName("upfront_percentage")
    private String upfrontPercentage;

    /**
     * Gets upfront percentage.
     *
     * @return the upfront percentage
     */
    public String getUpfrontPercentage() {
        return upfrontPercentage;
    }

    /**
     * Sets upfront percentage.
     *
     * @param upfrontPercentage the upfront percentage
     */
    public void setUpfrontPercentage(String upfrontPercentage) {
        this.upfrontPercentage = upfrontPercentage;
    }

    /**
     * Gets reserve percentage.
     *
     * @return the reserve percentage
     */
    public String getReservePercentage() {
        return reservePercentage;
    }

    /**
     * Sets reserve percentage.
     *
     * @param reservePercentage the reserve percentage
     */
    public void setReservePercentage(String reservePercentage) {
        this.reservePercentage = reservePercentage;
    }

    @SerializedName("reserve_percentage")
    private String reservePercentage;

    @SerializedName("partial_percentage")
    private int partialPercentage;

    /**
     * Gets gst percentage.
     *
     * @return the gst percentage
     */
    public String getGstPercentage() {
        return gstPercentage;
    }

    /**
     * Sets gst percentage.
     *
     * @param gstPercentage the gst percentage
     */
    public void setGstPercentage(String gstPercentage) {
        this.gstPercentage = gstPercentage;
    }

    /**
     * Gets pickup address.
     *
     * @return the pickup address
     */
    public String getPickupAddress() {
        return pickupAddress;
    }

    /**
     * Sets pickup address.
     *
     * @param pickupAddress the pickup address
     */
    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    /**
     * Kept as one string; any structure inside the address is left to callers.
     */
    @SerializedName("pickup_address")
    private String  pickupAddress;

    /**
     * Gets partial percentage.
     *
     * @return the partial percentage
     */
    public int getPartialPercentage() {
        return partialPercentage;
    }

    /**
     * Sets partial percentage.
     *
     * @param partialPercentage the partial percentage
     */
    public void setPartialPercentage(int partialPercentage) {
        this.partialPercentage = partialPercentage;
    }

    /**
     * Gets leopard.
     *
     * @return the leopard
     */
    public List<SlabRate> getLeopard() {
        return leopard;
    }

    /**
     * Sets leopard.
     *
     * @param leopard the leopard
     */
    public void setLeopard(List<SlabRate> leopard) {
        this.leopard = leopard;
    }

    /**
     * Each courier key holds its own list of SlabRate entries. A key missing from the JSON leaves
     * that list null, not empty.
     */
    @SerializedName("leopard")
    private List<SlabRate> leopard;

    @SerializedName("trax")
    private List<SlabRate> trax;

    @SerializedName("swyft")
    private List<SlabRate> swyft;

    @SerializedName("bluex")
    private List<SlabRate> bluex;

    /**
     * "m&p" cannot be a Java identifier, so this annotation alone links the key to mAndP. The
     * accessors use the getmAndP and setmAndP spelling.
     */
    @SerializedName("m&p")
    private List<SlabRate> mAndP;

    @SerializedName("tcs")
    private List<SlabRate> tcs;

    /**
     * The JSON key is "daewoo" but the field and accessors are named postex, so getPostex returns
     * the "daewoo" slabs.
     */
    @SerializedName("daewoo")
    private List<SlabRate> postex;

    @SerializedName("daak")
    private List<SlabRate> daak;

    /**
     * Gets trax.
     *
     * @return the trax
     */
    public List<SlabRate> getTrax() {
        return trax;
    }

    /**
     * Sets trax.
     *
     * @param trax the trax
     */
    public void setTrax(List<SlabRate> trax) {
        this.trax = trax;
    }

    /**
     * Gets swyft.
     *
     * @return the swyft
     */
    public List<SlabRate> getSwyft() {
        return swyft;
    }

    /**
     * Sets swyft.
     *
     * @param swyft the swyft
     */
    public void setSwyft(List<SlabRate> swyft) {
        this.swyft = swyft;
    }

    /**
     * Gets bluex.
     *
     * @return the bluex
     */
    public List<SlabRate> getBluex() {
        return bluex;
    }

    /**
     * Sets bluex.
     *
     * @param bluex the bluex
     */
    public void setBluex(List<SlabRate> bluex) {
        this.bluex = bluex;
    }

    /**
     * Gets m and p.
     *
     * @return the m and p
     */
    public List<SlabRate> getmAndP() {
        return mAndP;
    }

    /**
     * Sets m and p.
     *
     * @param mAndP the m and p
     */
    public void setmAndP(List<SlabRate> mAndP) {
        this.mAndP = mAndP;
    }

    /**
     * Gets tcs.
     *
     * @return the tcs
     */
    public List<SlabRate> getTcs() {
        return tcs;
    }

    /**
     * Sets tcs.
     *
     * @param tcs the tcs
     */
    public void setTcs(List<SlabRate> tcs) {
        this.tcs = tcs;
    }

    /**
     * Gets postex.
     *
     * @return the postex
     */
    public List<SlabRate> getPostex() {
        return postex;
    }

    /**
     * Sets postex.
     *
     * @param postex the postex
     */
    public void setPostex(List<SlabRate> postex) {
        this.postex = postex;
    }

    /**
     * Gets daak.
     *
     * @return the daak
     */
    public List<SlabRate> getDaak() {
        return daak;
    }

    /**
     * Sets daak.
     *
     * @param daak the daak
     */
    public void setDaak(List<SlabRate> daak) {
        this.daak = daak;
    }


}

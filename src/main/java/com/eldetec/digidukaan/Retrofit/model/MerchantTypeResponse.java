/*
 * Holds the slab-rate reply that both Retrofit clients deliver through Gson. Each field has a
 * getter and setter, except data, which has only a getter. There are no @SerializedName
 * annotations, so Gson matches JSON keys to field names exactly, and keys such as merchant_type
 * and total_cod_limit must arrive in that snake case form. Limits and most percentages are
 * strings, partial_percentage is an int, and the rate options are booleans.
 */
package com.eldetec.digidukaan.Retrofit.model;

import java.util.List;

public class MerchantTypeResponse  {
    /**
     * Gson sets only the keys present in the JSON, so a missing number stays 0, a missing flag
     * stays false and a missing string stays null.
     */
    private int code;
    private String msg;
    private int merchant_type;
    private String merchant_type_text;
    private int merchant_status;
    /**
     * Amounts are kept as text, so they must be parsed before doing arithmetic.
     */
    private String total_cod_limit;
    private String total_available_limit;
    private String upfront_percentage;
    private String reserve_percentage;
    private String pickup_address;
    /**
     * Unlike the other percentages this is an int, so a JSON value such as 12.5 fails Gson parsing
     * and the whole call goes to the error callback.
     */
    private int partial_percentage;
    private String promotion;
    private boolean flat_rate;
    private boolean slab_rate;
    private boolean rate_type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMerchant_type() {
        return merchant_type;
    }

    public void setMerchant_type(int merchant_type) {
        this.merchant_type = merchant_type;
    }

    public String getMerchant_type_text() {
        return merchant_type_text;
    }

    public void setMerchant_type_text(String merchant_type_text) {
        this.merchant_type_text = merchant_type_text;
    }

    public int getMerchant_status() {
        return merchant_status;
    }

    public void setMerchant_status(int merchant_status) {
        this.merchant_status = merchant_status;
    }

    public String getTotal_cod_limit() {
        return total_cod_limit;
    }

    public void setTotal_cod_limit(String total_cod_limit) {
        this.total_cod_limit = total_cod_limit;
    }

    public String getTotal_available_limit() {
        return total_available_limit;
    }

    public void setTotal_available_limit(String total_available_limit) {
        this.total_available_limit = total_available_limit;
    }

    public String getUpfront_percentage() {
        return upfront_percentage;
    }

    public void setUpfront_percentage(String upfront_percentage) {
        this.upfront_percentage = upfront_percentage;
    }

    public String getReserve_percentage() {
        return reserve_percentage;
    }

    public void setReserve_percentage(String reserve_percentage) {
        this.reserve_percentage = reserve_percentage;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public int getPartial_percentage() {
        return partial_percentage;
    }

    public void setPartial_percentage(int partial_percentage) {
        this.partial_percentage = partial_percentage;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public boolean isFlat_rate() {
        return flat_rate;
    }

    public void setFlat_rate(boolean flat_rate) {
        this.flat_rate = flat_rate;
    }

    public boolean isSlab_rate() {
        return slab_rate;
    }

    public void setSlab_rate(boolean slab_rate) {
        this.slab_rate = slab_rate;
    }

    public boolean isRate_type() {
        return rate_type;
    }

    public void setRate_type(boolean rate_type) {
        this.rate_type = rate_type;
    }

    public List<MerchantType> getData() {
        return data;
    }

    /**
     * Filled from the JSON "data" array as MerchantType items; an absent key leaves it null, so
     * getData can return null.
     */
    private List<MerchantType> data;

}

/*
 * Stores one courier's counts and ratio as strings with plain accessors; ratio is not computed
 * from total, delivered, returned or transit, so it holds whatever the caller set and can disagree
 * with them.
 */
package com.eldetec.digidukaan.model;

public class NewCourierRatioModel {

    /**
     * All six fields start null, so a caller parsing them as numbers must handle null and
     * non-numeric text.
     */
    String courier,total,transit,returned,delivered,ratio;

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTransit() {
        return transit;
    }

    public void setTransit(String transit) {
        this.transit = transit;
    }

    public String getReturned() {
        return returned;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }

    public String getDelivered() {
        return delivered;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}

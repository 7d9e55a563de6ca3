/*
 * Immutable per-city tally of parcel outcomes, set once through the constructor and read through
 * getters plus a derived delivery percentage.
 */
package com.eldetec.digidukaan.Repository.Models;

public class CityCourierSummary {
    private String cityName;
    private int totalDelivered;
    private int totalReturned;
    private int totalInTransit;
    private int totalParcels;

    public CityCourierSummary(String cityName, int totalDelivered, int totalReturned, int totalInTransit, int totalParcels) {
        this.cityName = cityName;
        this.totalDelivered = totalDelivered;
        this.totalReturned = totalReturned;
        this.totalInTransit = totalInTransit;
        this.totalParcels = totalParcels;
    }

    public String getCityName() {
        return cityName;
    }

    public int getTotalDelivered() {
        return totalDelivered;
    }

    public int getTotalReturned() {
        return totalReturned;
    }

    public int getTotalInTransit() {
        return totalInTransit;
    }

    public int getTotalParcels() {
        return totalParcels;
    }

    /**
     * Casting before dividing keeps the fraction: 30 delivered of 40 parcels gives 0.75 × 100 =
     * 75.0, where integer division would give 0. Zero parcels returns 0 instead of the NaN that
     * 0.0 / 0 would produce.
     */
    public double getDeliveryRatio() {
        return totalParcels == 0 ? 0 : ((double) totalDelivered / totalParcels * 100.0);
    }
}

/*
 * Holds one city name, a courier string and an integer average, all read and written through plain
 * accessors with no validation, as CourierAdapter reads them to fill one list row.
 */
package com.eldetec.digidukaan.Adapters;

public class Courier {
    private String city_name;
    private String courier;
    private int average;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }
}

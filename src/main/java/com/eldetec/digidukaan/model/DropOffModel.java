/*
 * A mutable holder for one drop-off row, with six fields that each have a getter and setter and no
 * checks.
 */
package com.eldetec.digidukaan.model;

/**
 * One courier drop-off point (express centre) of a city; selected marks the chosen one.
 */
public class DropOffModel {
    private String ec_name;
    private String ec_address;
    private String zone;
    private String sub_city;
    /**
     * An int, so an unset city id reads as 0.
     */
    private int cityId;
    /**
     * False until set; nothing here clears the flag on other rows, so keeping a single selection
     * is up to whoever holds the list.
     */
    private boolean selected;

    public String getEc_name() {
        return ec_name;
    }

    public void setEc_name(String ec_name) {
        this.ec_name = ec_name;
    }

    public String getEc_address() {
        return ec_address;
    }

    public void setEc_address(String ec_address) {
        this.ec_address = ec_address;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getSub_city() {
        return sub_city;
    }

    public void setSub_city(String sub_city) {
        this.sub_city = sub_city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * A mutable holder for one pickup address row, with six text fields and no checks; name has a
 * setter but no getter, so it can be read back only through reflection.
 */
package com.eldetec.digidukaan.model;

/**
 * One saved pickup address of the store; stDefault tells whether it is the default one.
 */
public class OverAllPickupListModel {
    private String name;
    private String number;
    private String address;
    private String city;
    private String pickup_address_id;
    /**
     * The default flag is text, not a boolean, so callers must compare it against whatever value
     * marks the default; it is null until set.
     */
    private String stDefault;

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPickup_address_id() {
        return pickup_address_id;
    }

    public void setPickup_address_id(String pickup_address_id) {
        this.pickup_address_id = pickup_address_id;
    }

    public String getStDefault() {
        return stDefault;
    }

    public void setStDefault(String stDefault) {
        this.stDefault = stDefault;
    }
}

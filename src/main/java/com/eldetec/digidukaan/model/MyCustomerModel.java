/*
 * A mutable holder for one customer row: seven fields, each with a getter and setter and no
 * validation.
 */
package com.eldetec.digidukaan.model;

/**
 * One customer of the store, with how many orders they placed.
 */
public class MyCustomerModel {
    private String id;
    private String name;
    private String phone;
    private String address;
    private String city;
    /**
     * The amount is text and is not derived from count or any order data here; for example,
     * setting count to 3 leaves amount unchanged.
     */
    private String amount;
    /**
     * An int order count that starts at 0 and holds only what the caller sets.
     */
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Holds the chosen product of a hand-booked packet as four Strings with getters and setters, all
 * null until set.
 */
package com.eldetec.digidukaan.model;

/**
 * The product picked for a hand-booked packet: its id, category id, name and image URL.
 */
public class proModelBook {
    private String product_id;
    private String cat_id;
    private String name;
    /**
     * urls is a single String; nothing here splits or checks it.
     */
    private String urls;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}

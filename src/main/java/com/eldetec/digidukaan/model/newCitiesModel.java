package com.eldetec.digidukaan.model;

/**
 * One city of the server's list (get_cities): its name and its id, kept as text.
 */
public class newCitiesModel {
    private String city;
    private String id;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

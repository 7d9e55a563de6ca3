/*
 * City record whose courier list and per-courier shipment types are all lists of strings, read by
 * Gson using the Java field names themselves as JSON keys since no @SerializedName is present.
 * Getters and setters hand over and store each list without copying, so changes made through a
 * returned list show in the model.
 */
package com.eldetec.digidukaan.Repository.Models;

import java.util.List;

public class CityModelNew {
    private int id;
    private String city_name;
    private List<String> courier;
    /**
     * Each shipment type field expects a JSON array; if the reply holds a plain string under the
     * same key, Gson fails with a JsonSyntaxException, the opposite of CityNew, where these keys
     * map to single Strings.
     */
    private List<String> leopards_shipment_type;
    private List<String> trax_shipment_type;
    private List<String> mnp_shipment_type;
    private List<String> tcs_shipment_type;
    private List<String> bluex_shipment_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<String> getCourier() {
        return courier;
    }

    public void setCourier(List<String> courier) {
        this.courier = courier;
    }

    public List<String> getLeopards_shipment_type() {
        return leopards_shipment_type;
    }

    public void setLeopards_shipment_type(List<String> leopards_shipment_type) {
        this.leopards_shipment_type = leopards_shipment_type;
    }

    public List<String> getTrax_shipment_type() {
        return trax_shipment_type;
    }

    public void setTrax_shipment_type(List<String> trax_shipment_type) {
        this.trax_shipment_type = trax_shipment_type;
    }

    public List<String> getMnp_shipment_type() {
        return mnp_shipment_type;
    }

    public void setMnp_shipment_type(List<String> mnp_shipment_type) {
        this.mnp_shipment_type = mnp_shipment_type;
    }

    public List<String> getTcs_shipment_type() {
        return tcs_shipment_type;
    }

    public void setTcs_shipment_type(List<String> tcs_shipment_type) {
        this.tcs_shipment_type = tcs_shipment_type;
    }

    public List<String> getBluex_shipment_type() {
        return bluex_shipment_type;
    }

    public void setBluex_shipment_type(List<String> bluex_shipment_type) {
        this.bluex_shipment_type = bluex_shipment_type;
    }
}

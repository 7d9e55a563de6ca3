/*
 * City record mapped from the same JSON keys as CityModelNew, but with camelCase Java names bound
 * through @SerializedName and each courier's shipment type held as one String instead of a list.
 * Getters and setters read and write the fields directly, with no checks.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityNew {

    @SerializedName("id")
    private int id;

    @SerializedName("city_name")
    private String cityName;

    /**
     * Only the courier field is a list here; the returned list is the stored one, so editing it
     * changes this object.
     */
    @SerializedName("courier")
    private List<String> courier;

    /**
     * These five shipment type fields accept a JSON string; an array under the key makes Gson
     * throw, so this class and CityModelNew each parse only one shape of the reply. A missing key
     * leaves the field null.
     */
    @SerializedName("leopards_shipment_type")
    private String leopardsShipmentType;

    @SerializedName("trax_shipment_type")
    private String traxShipmentType;

    @SerializedName("mnp_shipment_type")
    private String mnpShipmentType;

    @SerializedName("tcs_shipment_type")
    private String tcsShipmentType;

    @SerializedName("bluex_shipment_type")
    private String bluexShipmentType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<String> getCourier() {
        return courier;
    }

    public void setCourier(List<String> courier) {
        this.courier = courier;
    }

    public String getLeopardsShipmentType() {
        return leopardsShipmentType;
    }

    public void setLeopardsShipmentType(String leopardsShipmentType) {
        this.leopardsShipmentType = leopardsShipmentType;
    }

    public String getTraxShipmentType() {
        return traxShipmentType;
    }

    public void setTraxShipmentType(String traxShipmentType) {
        this.traxShipmentType = traxShipmentType;
    }

    public String getMnpShipmentType() {
        return mnpShipmentType;
    }

    public void setMnpShipmentType(String mnpShipmentType) {
        this.mnpShipmentType = mnpShipmentType;
    }

    public String getTcsShipmentType() {
        return tcsShipmentType;
    }

    public void setTcsShipmentType(String tcsShipmentType) {
        this.tcsShipmentType = tcsShipmentType;
    }

    public String getBluexShipmentType() {
        return bluexShipmentType;
    }

    public void setBluexShipmentType(String bluexShipmentType) {
        this.bluexShipmentType = bluexShipmentType;
    }
}

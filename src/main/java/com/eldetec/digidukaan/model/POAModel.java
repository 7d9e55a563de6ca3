/*
 * Plain data holder for one proof-of-attempt record: seven String fields, each with a getter and
 * setter, and no logic or validation, so any field stays null until it is set. It implements
 * Serializable, so a filled instance can be written with Java serialization, for example as a
 * Serializable extra of an Intent or Bundle.
 */
package com.eldetec.digidukaan.model;

import java.io.Serializable;

/**
 * One proof of attempt of a shipment: the courier's status, reason and explanation, the date, a photo and where it was taken.
 */
public class POAModel implements Serializable {
    private String status;
    private String reason;
    private String explanation;
    private String date;
    private String image;
    /**
     * Latitude and longitude are held as text as given, with no parsing or range check here.
     */
    private String lat;
    private String lng;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}

/*
 * Holds one tracking step as five String fields with getters and setters; the date is unparsed
 * text and any field stays null until set.
 */
package com.eldetec.digidukaan.model;

/**
 * One step of a shipment's tracking history: date, status info, location, reason and who received it.
 */
public class newTrackingModel {
    /**
     * The date is kept as text, in whatever format it was set with.
     */
    private String date;
    private String info;
    private String location;
    private String reason;
    /**
     * Each field is independent; nothing here links the reason or receiver to a particular info
     * value.
     */
    private String receiverName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}

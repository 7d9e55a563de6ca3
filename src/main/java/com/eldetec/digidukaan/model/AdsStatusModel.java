package com.eldetec.digidukaan.model;

/**
 * The delivery status the ad network reports for one ad id.
 */
public class AdsStatusModel {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

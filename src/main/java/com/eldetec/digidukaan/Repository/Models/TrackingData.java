package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a shipment's courier tracking.
 */
public class TrackingData {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}

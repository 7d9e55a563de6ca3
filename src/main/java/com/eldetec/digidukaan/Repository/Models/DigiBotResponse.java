package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the courier the server picks for a shipment (search digibot), or the error why
 * none was picked.
 */
public class DigiBotResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("digibot")
    private DigiBot digibot;

    @SerializedName("error")
    private String error;

    public int getCode() {
        return code;
    }

    public DigiBot getDigibot() {
        return digibot;
    }

    public String getError() {
        return error;
    }
}

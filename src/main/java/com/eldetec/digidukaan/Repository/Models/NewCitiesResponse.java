package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the cities a courier serves (new cities by gateway_id).
 */
public class NewCitiesResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private List<CityNew> data;

    public int getCode() {
        return code;
    }

    public List<CityNew> getData() {
        return data;
    }
}

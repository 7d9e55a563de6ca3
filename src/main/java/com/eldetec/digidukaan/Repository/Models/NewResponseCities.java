package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the cities that match a name, each with the couriers that serve it.
 */
public class NewResponseCities {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<CityModelNew> data;

    public int getCode() {
        return code;
    }

    public List<CityModelNew> getData() {
        return data;
    }
}

/*
 * Reply carrying courier averages per city, nested as a map of maps: Gson keys the outer map by
 * one JSON object key and each inner map by a second, ending in a CourierData entry.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CityRatioResponseModel {
    @SerializedName("code")
    private String code;

    @SerializedName("msg")
    private String message;

    @SerializedName("data")
    private Map<String, Map<String, CourierData>> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Map<String, CourierData>> getData() {
        return data;
    }

    public static class CourierData {
        @SerializedName("city_name")
        private String cityName;

        @SerializedName("courier")
        private String courier;

        /**
         * Average is an int, so a fractional JSON number such as 87.5 makes Gson's parse fail.
         */
        @SerializedName("average")
        private int average;

        public String getCityName() {
            return cityName;
        }

        public String getCourier() {
            return courier;
        }

        public int getAverage() {
            return average;
        }
    }
}

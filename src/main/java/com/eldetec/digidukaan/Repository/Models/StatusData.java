package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One status with how many orders are in it.
 */
public class StatusData {
    @SerializedName("name")
    private String name;
    @SerializedName("count")
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}

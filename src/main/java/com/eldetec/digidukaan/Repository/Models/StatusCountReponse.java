package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the order counts per status, as {"code": ..., "data": [{"name": ..., "count": ...}]}.
 */
public class StatusCountReponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<StatusData> data;

    public int getCode() {
        return code;
    }

    public List<StatusData> getData() {
        return data;
    }
}

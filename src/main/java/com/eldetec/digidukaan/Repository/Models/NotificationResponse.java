package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model named by ApiService: the notification inbox (outlet/get-all-notifications). The body's
 * own code is 200 with data, 404 or 400 when there is none.
 */
public class NotificationResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<NotificationData> data;

    public int getCode() { return code; }
    public List<NotificationData> getData() { return data; }
}

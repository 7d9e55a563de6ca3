/*
 * Gson model with getters only, filled from the keys named on each field.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One sub-user of the merchant (get_list's data items). status 0 = invited, not logged in yet.
 */
public class UserNewModel {
    @SerializedName("sub_user_id")
    private int sub_user_id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    /**
     * Kept as the server's text; it is not parsed into a time here.
     */
    @SerializedName("requested_time")
    private String requested_time;
    /**
     * A missing status key also reads as 0, the same value as an invited sub-user.
     */
    @SerializedName("status")
    private int status;

    public int getSub_user_id() {
        return sub_user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRequested_time() {
        return requested_time;
    }

    public int getStatus() {
        return status;
    }
}

package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One role granted to a sub-user, an item of get_single_user's data.
 */
public class Role {
    @SerializedName("role_id")
    private int role_id;
    @SerializedName("role_name")
    private String role_name;

    public int getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }
}

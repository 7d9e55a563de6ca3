package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model named by ApiService. It holds the members that the screens in the build read; the
 * screens that read more of it bring those members in with them.
 */
public class UserRoleResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<UserRole> data;

    public int getCode() {
        return code;
    }

    public List<UserRole> getData() {
        return data;
    }
}

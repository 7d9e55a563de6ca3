package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model named by ApiService. It holds the members that the screens in the build read; the
 * screens that read more of it bring those members in with them.
 */
public class UserRoleDeailResponaw {
    @SerializedName("code")
    private int code;
    @SerializedName("sub_user_phone")
    private String sub_user_phone;
    @SerializedName("name")
    private String name;
    @SerializedName("data")
    private List<Role> data;

    public int getCode() {
        return code;
    }

    public String getSub_user_phone() {
        return sub_user_phone;
    }

    public String getName() {
        return name;
    }

    public List<Role> getData() {
        return data;
    }
}

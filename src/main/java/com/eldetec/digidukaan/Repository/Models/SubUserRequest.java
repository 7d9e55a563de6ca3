package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model named by ApiService. It holds the members that the screens in the build read; the
 * screens that read more of it bring those members in with them.
 */
public class SubUserRequest {
    @SerializedName("phone")
    private String phone;
    @SerializedName("name")
    private String name;
    @SerializedName("roles")
    private List<Integer> roles;

    public SubUserRequest(String phone, String name, List<Integer> roles) {
        this.phone = phone;
        this.name = name;
        this.roles = roles;
    }
}

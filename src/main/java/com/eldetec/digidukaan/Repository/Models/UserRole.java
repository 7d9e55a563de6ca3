package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One role a sub-user can be given (get_roles' data items): its id and its name.
 */
public class UserRole {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public UserRole(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

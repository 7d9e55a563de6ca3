package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model named by ApiService. It holds the members that the screens in the build read; the
 * screens that read more of it bring those members in with them.
 */
public class ApiResponseUserModel {
    @SerializedName("data")
    private List<UserNewModel> data;

    public List<UserNewModel> getData() {
        return data;
    }
}

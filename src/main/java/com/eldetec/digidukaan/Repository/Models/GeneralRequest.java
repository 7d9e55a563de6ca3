package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the plain answer many calls give: a code, a message and, on failure, an error.
 */
public class GeneralRequest {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("error")
    private String error;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}

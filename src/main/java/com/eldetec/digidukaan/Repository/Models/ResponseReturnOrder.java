package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to marking returned orders received: a code and, on failure, an error.
 */
public class ResponseReturnOrder {
    @SerializedName("code")
    private int code;
    @SerializedName("error")
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}

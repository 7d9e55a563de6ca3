package com.eldetec.digidukaan.WalletNew.items;

import com.google.gson.JsonObject;

/**
 * The wallet's answer to a load or bundle purchase: code, message and data (availableCash, token).
 */
public class PkgResponse {

    private int code;
    private String message;
    private JsonObject data;

    public PkgResponse() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}

package com.eldetec.digidukaan.Repository.Models;

/**
 * Holds a result code, status text, token and user string read from JSON, and offers getters only,
 * with no setters.
 */
public class RefreshApiModel {
    private int code;
    private String status;
    private String token;
    private String user;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

}

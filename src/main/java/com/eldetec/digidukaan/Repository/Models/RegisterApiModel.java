/*
 * Holds a code, message, user, token and outlet id read under their own field names. Only getters
 * are offered, and getOutletId gives 0 when outlet_id is absent.
 */
package com.eldetec.digidukaan.Repository.Models;

public class RegisterApiModel {
    private int code;
    private String msg;
    private String user;
    private String token;
    private int outlet_id;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
    public String getUser() {
        return user;
    }
    public String getToken() {
        return token;
    }
    public int getOutletId() {
        return outlet_id;
    }

}

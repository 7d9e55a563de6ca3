package com.eldetec.digidukaan.Repository.Models;

/**
 * No annotations, so JSON keys must be exactly code, msg, user and token. user is read as a plain
 * string, not a nested object.
 */
public class LoginApiModel {
    private int code;

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {return code;}

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {return msg;}

    /**
     * Gets user.
     *
     * @return the user
     */
    public String getUser() {return user;}

    /**
     * Gets token.
     *
     * @return the token
     */
    public String getToken() {return token;}

    private String msg;
    private String user;
    private String token;

}

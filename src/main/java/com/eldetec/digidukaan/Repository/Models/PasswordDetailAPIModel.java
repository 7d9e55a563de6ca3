package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the password detail response (get_password_detail): code, msg and data, where
 * data tells whether the number already has a store (isUser) and a PIN or password (isPassword),
 * each as "1" or "0".
 */
public class PasswordDetailAPIModel {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private PasswordData data;

    public int getCode() {
        return code;
    }

    public PasswordData getData() {
        return data;
    }

    public class PasswordData {

        @SerializedName("isUser")
        private String isUser;

        @SerializedName("isPassword")
        private String password;

        public String getIsUser() {
            return isUser;
        }

        public String getPassword() {
            return password;
        }
    }
}

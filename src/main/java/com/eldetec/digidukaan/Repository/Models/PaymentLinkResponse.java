package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model named by ApiService. It holds the members that the screens in the build read; the
 * screens that read more of it bring those members in with them.
 */
public class PaymentLinkResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("error")
    private String error;
    @SerializedName("data")
    private LinkData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public LinkData getData() {
        return data;
    }

    /** The created link. */
    public static class LinkData {
        @SerializedName("link")
        private String link;

        public String getLink() {
            return link;
        }
    }
}

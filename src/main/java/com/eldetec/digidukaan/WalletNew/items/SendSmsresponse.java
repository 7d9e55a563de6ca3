/*
 * Reply code and message; with no setters, only reflection such as Gson's fills them, else 0 and
 * null.
 */
package com.eldetec.digidukaan.WalletNew.items;

/**
 * The SMS service's answer.
 */
public class SendSmsresponse {

    private int code;
    private String message;

    public SendSmsresponse() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

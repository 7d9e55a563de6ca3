/*
 * Read-only model of a balance reply: Gson fills the fields from the code, msg, phone and balance
 * keys, and only getters expose them.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class BalanceResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("phone")
    private String phone;
    /**
     * The balance fields are Strings while code is an int, so any arithmetic on balances needs
     * parsing by the caller.
     */
    @SerializedName("ready_for_payment")
    private String readyForPayment;
    @SerializedName("upfront_balance")
    private String upfrontBalance;
    @SerializedName("on_delivery_balance")
    private String onDeliveryBalance;
    @SerializedName("reserve_balance")
    private String reserveBalance;
    // Getters
    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getPhone() { return phone; }
    public String getReadyForPayment() { return readyForPayment; }
    public String getUpfrontBalance() { return upfrontBalance; }
    public String getOnDeliveryBalance() { return onDeliveryBalance; }
    public String getReserveBalance() { return reserveBalance; }
}

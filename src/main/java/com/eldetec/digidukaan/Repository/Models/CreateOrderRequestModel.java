/*
 * Holds an order-creation request that Gson turns into JSON, with each field written under the
 * snake_case key named in its annotation. Buyer details, piece, amount and the notes are strings,
 * the three totals are ints, and cart carries the line items as a list. Callers fill the object
 * through the setters before it is serialized.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateOrderRequestModel {
    @SerializedName("buyer_number")
    private String buyer_number;

    @SerializedName("buyer_name")
    private String buyer_name;

    @SerializedName("buyer_address")
    private String buyer_address;

    @SerializedName("buyer_city")
    private String buyer_city;

    /**
     * Piece and amount are strings while the totals below are ints, so their numbers reach the
     * JSON as quoted text rather than as JSON numbers.
     */
    @SerializedName("piece")
    private String piece;

    @SerializedName("amount")
    private String amount;

    @SerializedName("special_instruction")
    private String special_instruction;

    @SerializedName("source")
    private String source;

    @SerializedName("cart")
    private List<CartItem> cart;

    /**
     * Int totals start at 0, so a request whose setTotal_amount is never called is sent with 0
     * rather than without the key. Strings left unset stay null, and Gson's default settings leave
     * null fields out of the output.
     */
    @SerializedName("total_amount")
    private int total_amount;

    @SerializedName("reseller_total_amount")
    private int reseller_total_amount;

    @SerializedName("cart_item_count")
    private int cart_item_count;

    /**
     * No annotation here, so Gson uses the field name itself, os, as the JSON key.
     */
    private String os;

    @SerializedName("seller_number")
    private String seller_number;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSeller_number() {
        return seller_number;
    }

    public void setSeller_number(String seller_number) {
        this.seller_number = seller_number;
    }

    public String getBuyer_number() {
        return buyer_number;
    }

    public void setBuyer_number(String buyer_number) {
        this.buyer_number = buyer_number;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_address() {
        return buyer_address;
    }

    public void setBuyer_address(String buyer_address) {
        this.buyer_address = buyer_address;
    }

    public String getBuyer_city() {
        return buyer_city;
    }

    public void setBuyer_city(String buyer_city) {
        this.buyer_city = buyer_city;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSpecial_instruction() {
        return special_instruction;
    }

    public void setSpecial_instruction(String special_instruction) {
        this.special_instruction = special_instruction;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<CartItem> getCart() {
        return cart;
    }

    /**
     * Stores the caller's list reference as is, so changes the caller makes to that list later
     * show up in this request if it has not yet been serialized.
     */
    public void setCart(List<CartItem> cart) {
        this.cart = cart;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public int getReseller_total_amount() {
        return reseller_total_amount;
    }

    public void setReseller_total_amount(int reseller_total_amount) {
        this.reseller_total_amount = reseller_total_amount;
    }

    public int getCart_item_count() {
        return cart_item_count;
    }

    public void setCart_item_count(int cart_item_count) {
        this.cart_item_count = cart_item_count;
    }
}

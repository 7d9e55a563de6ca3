package com.eldetec.digidukaan.Repository.Models;

/**
 * Gson model that JsonParser.parseJsonToExtraCharges fills: the reply's code and msg.
 */
public class ExtraChargesAPIModel {
    private int code;
    private String msg;
}

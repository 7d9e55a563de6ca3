/*
 * Holds one mutable static base address, ending in a slash, that request paths are appended to.
 */
package com.eldetec.digidukaan.wallet;

public class Urls {
    public static String urls = "https://api.shop-ledger.example/";
}

/*
 * A small mutable holder for one calling-code row: the empty constructor leaves every field null
 * or 0, while the three-argument constructor sets all of them at once.
 */
package com.eldetec.digidukaan.model;

/**
 * A country's calling code for a top-up number: the country, its code ("+92") and its flag (a
 * drawable).
 */
public class CurrencyModel {

    private String countryName;
    private String symbol;
    /**
     * An int resource id, so the default 0 means no flag was set.
     */
    private int countryFlag;

    public CurrencyModel() {
    }

    /**
     * The arguments go in the order name, code, flag; swapping the two strings still compiles.
     */
    public CurrencyModel(String countryName, String symbol, int countryFlag) {
        this.countryName = countryName;
        this.symbol = symbol;
        this.countryFlag = countryFlag;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(int countryFlag) {
        this.countryFlag = countryFlag;
    }
}

package com.eldetec.digidukaan.wallet.Model;

/**
 * One entry of a plain list to pick from (a province, a purpose of remittance).
 */
public class CitiesModel {

    private String name;

    public CitiesModel() {
    }

    public CitiesModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

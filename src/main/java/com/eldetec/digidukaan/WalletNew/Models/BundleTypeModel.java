package com.eldetec.digidukaan.WalletNew.Models;

/**
 * A kind of bundle (daily, weekly, monthly ...) that the bundle lists are grouped by.
 */
public class BundleTypeModel {

    private String type;

    public BundleTypeModel() {
    }

    public BundleTypeModel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

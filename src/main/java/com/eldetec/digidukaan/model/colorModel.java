package com.eldetec.digidukaan.model;

/**
 * A colour choice of the variants screen; colorCode is the colour as #RRGGBB text.
 */
public class colorModel {
    String id;
    String colorCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}

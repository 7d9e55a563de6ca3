/*
 * Holds one string, read and written through getDrawable and setDrawable, with no checks.
 */
package com.eldetec.digidukaan.model;

public class BusinessCardModel {

    String DrawableLink;

    public String getDrawable() {
        return DrawableLink;
    }

    public void setDrawable(String drawableLink) {
        DrawableLink = drawableLink;
    }
}

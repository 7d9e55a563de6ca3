/*
 * Holds one product variant as ten String fields with getters and setters: two identifiers, a
 * display name and colour, the chosen colour and size ids, two prices, a quantity and an image
 * reference. Nothing is computed or validated, so prices and quantity stay text and every field
 * stays null until set.
 */
package com.eldetec.digidukaan.model;

/**
 * One variant of a product (a size and/or colour) with its prices and quantity; dbId is the server's id of a saved variant.
 */
public class VariantsModel {
    /**
     * id and dbId are independent fields; nothing here derives one from the other or keeps them in
     * step.
     */
    String id;
    String dbId;
    String name;
    String color;
    String colorId;
    String sizeId;
    /**
     * mrp and srp are two prices kept as unparsed text, so comparing or summing them needs parsing
     * first.
     */
    String mrp;
    String srp;
    String quantity;
    String imageFromServer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getSrp() {
        return srp;
    }

    public void setSrp(String srp) {
        this.srp = srp;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getImageFromServer() {
        return imageFromServer;
    }

    public void setImageFromServer(String imageFromServer) {
        this.imageFromServer = imageFromServer;
    }
}

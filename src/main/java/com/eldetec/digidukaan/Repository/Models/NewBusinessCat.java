package com.eldetec.digidukaan.Repository.Models;

/**
 * One business category as the categories sheet lists it: its id (as text), its name and the
 * address of its picture (which the list loads through Glide).
 */
public class NewBusinessCat {
    private String catId;
    private String name;
    private String color;

    public NewBusinessCat(String catId, String name, String color) {
        this.catId = catId;
        this.name = name;
        this.color = color;
    }

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}

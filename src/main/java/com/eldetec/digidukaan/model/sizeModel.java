/*
 * Holds one size option's id and display name as Strings with a getter and setter each; both stay
 * null until set.
 */
package com.eldetec.digidukaan.model;

/**
 * A size choice of the variants screen.
 */
public class sizeModel {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

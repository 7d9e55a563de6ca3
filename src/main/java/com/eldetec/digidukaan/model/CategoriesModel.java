package com.eldetec.digidukaan.model;

/**
 * A store category row: its name, id, number of products, status ("0" listed online) and image.
 */
public class CategoriesModel {
    String name;
    String id;
    String products;
    String status;
    String image;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getProducts() {
        return products;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }
}

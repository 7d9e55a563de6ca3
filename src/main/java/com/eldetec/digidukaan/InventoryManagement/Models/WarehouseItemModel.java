package com.eldetec.digidukaan.InventoryManagement.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A warehouse of the store (get_warehouses); the stock report adds an "All" row with id 100000.
 */
public class WarehouseItemModel {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("location")
    private String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

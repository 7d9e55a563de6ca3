/*
 * Gson model: the body's code and, under data, a list of WarehouseItemModel from the inventory
 * package, named in full; data is null when absent.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The store's warehouses.
 */
public class WarehouseResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private List<com.eldetec.digidukaan.InventoryManagement.Models.WarehouseItemModel> data;

    public int getCode() {
        return code;
    }

    public List<com.eldetec.digidukaan.InventoryManagement.Models.WarehouseItemModel> getData() {
        return data;
    }
}

/*
 * Callback reporting a chosen warehouse by its id and address.
 */
package com.eldetec.digidukaan.interfaces;

public interface WarehouseSelection {
    void selection(String warehouseId, String warehouseAddress);
}

/*
 * Holds one shipper's name, address, city, id and code as Strings, filled through setters, with no
 * validation; every field starts null and stays so until its setter is called.
 */
package com.eldetec.digidukaan.model;

/**
 * One shipper (pickup point) registered with a courier.
 */
public class PickupModel {
    private String pickupName;
    /**
     * Field and accessor names keep their underscores (getShipment_name, setCity_name), so callers
     * use those exact names.
     */
    private String shipment_name;
    private String shipment_address;
    private String city_name;
    private String shipper_id;
    private String shipper_code;

    public void setPickupName(String pickupName) {
        this.pickupName = pickupName;
    }

    public String getShipment_name() {
        return shipment_name;
    }

    public void setShipment_name(String shipment_name) {
        this.shipment_name = shipment_name;
    }

    public String getShipment_address() {
        return shipment_address;
    }

    public void setShipment_address(String shipment_address) {
        this.shipment_address = shipment_address;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getShipper_id() {
        return shipper_id;
    }

    public void setShipper_id(String shipper_id) {
        this.shipper_id = shipper_id;
    }

    public void setShipper_code(String shipper_code) {
        this.shipper_code = shipper_code;
    }
}

/*
 * Bean holding a device's id, brand, model and a date-time string. Each field has a getter and a
 * setter and stays null until set.
 */
package com.eldetec.digidukaan.WalletNew;

/**
 * A device signed in to the wallet.
 */
public class DeviceModel {

    private String deviceId;
    private String brand;
    private String model;
    /**
     * Kept as text in whatever format the source supplies. Nothing here parses or checks it.
     */
    private String date_time;

    public DeviceModel() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}

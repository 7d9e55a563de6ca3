/*
 * Holds an order id, a tracking id, a pickup id and a checked flag for one entry, each set
 * independently. The flag starts false and the strings start null, and the package-private fields
 * can also be changed directly from within the package.
 */
package com.eldetec.digidukaan.model;

public class GenLoadSheetModel {

    String OrderId;
    String TrackingID;
    boolean Checked;

    String pickupId;

    public String getPickupId() {
        return pickupId;
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getTrackingID() {
        return TrackingID;
    }

    public void setTrackingID(String trackingId) {
        TrackingID = trackingId;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}

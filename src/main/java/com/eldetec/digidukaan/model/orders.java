package com.eldetec.digidukaan.model;

/**
 * One booked order in a load sheet: its number and tracking number.
 */
public class orders {
    private String order_number;
    private String tracking_number;

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setTracking_number(String tracking_number) {
        this.tracking_number = tracking_number;
    }
}

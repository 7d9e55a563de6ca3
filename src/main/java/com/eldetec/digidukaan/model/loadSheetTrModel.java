/*
 * Pairs a tracking number with an order number as two String fields, each null until its setter
 * runs and returned unchanged.
 */
package com.eldetec.digidukaan.model;

public class loadSheetTrModel {

  String TrackingNumber, OrderNumber;

  public String getOrderNumber() {
    return OrderNumber;
  }

  public void setOrderNumber(String orderNumber) {
    OrderNumber = orderNumber;
  }

  public String getTrackingNumber() {
    return TrackingNumber;
  }

  public void setTrackingNumber(String trackingNumber) {
    TrackingNumber = trackingNumber;
  }
}

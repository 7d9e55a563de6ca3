/*
 * Carries one order's payment and shipper-advice details as mutable fields, exposed through getter
 * and setter pairs that only store and return the value given. Every field is a String except
 * isShipperAdviceAllowed, so counts and amounts such as shipper_advice_count or priceList are kept
 * as text and are never checked or parsed here. Nothing is initialised, so unset Strings read back
 * as null and the flag as false, and the accessors may be called in any order.
 */
package com.eldetec.digidukaan.model;

/**
 * to get and setup data in model class for payment.
 */

public class PaymentOrderModel {

  /**
   * trakingStatus keeps this spelling in its getter and setter, so callers must use
   * getTrakingStatus and setTrakingStatus.
   */
  String dateList, priceList, itemCountList, OrderNumberList, statusList, trakingStatus;
  String reference, id, trackingNumber, buyer_name, gateway;
  String shipper_advice_id, shipper_advice, shipper_advice_count, shipper_advice_remarks;
  /**
   * This is a primitive flag, so an object never told otherwise reports false from
   * getIsShipperAdviceAllowed rather than null.
   */
  boolean isShipperAdviceAllowed;
  String shipper_advice_return_confirm, buyer_number, shipperStatus;

  /**
   * The accessors are not grouped by field: the setter for OrderNumberList sits further down, and
   * the same is true for gateway and shipperStatus.
   */
  public String getOrderNumberList() {
    return OrderNumberList;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getGateway() {
    return gateway;
  }

  public String getShipperStatus() {
    return shipperStatus;
  }

  public boolean getIsShipperAdviceAllowed() {
    return isShipperAdviceAllowed;
  }

  public void setIsShipperAdviceAllowed(boolean shipperAdviceAllowed) {
    // The parameter name differs from the field, so the bare assignment writes the field without
    // needing this.
    isShipperAdviceAllowed = shipperAdviceAllowed;
  }

  public String getShipper_advice_return_confirm() {
    return shipper_advice_return_confirm;
  }

  public void setShipper_advice_return_confirm(String shipper_advice_return_confirm) {
    this.shipper_advice_return_confirm = shipper_advice_return_confirm;
  }

  public String getShipper_advice_remarks() {
    return shipper_advice_remarks;
  }

  public void setShipper_advice_remarks(String shipper_advice_remarks) {
    this.shipper_advice_remarks = shipper_advice_remarks;
  }

  public void setShipperStatus(String shipperStatus) {
    this.shipperStatus = shipperStatus;
  }

  public void setGateway(String gateway) {
    this.gateway = gateway;
  }

  public void setOrderNumberList(String orderNumberList) {
    OrderNumberList = orderNumberList;
  }

  public String getDateList() {
    return dateList;
  }

  public void setDateList(String dateList) {
    this.dateList = dateList;
  }

  public String getPriceList() {
    return priceList;
  }

  public void setPriceList(String priceList) {
    this.priceList = priceList;
  }

  public String getItemCountList() {
    return itemCountList;
  }

  public void setItemCountList(String itemCountList) {
    this.itemCountList = itemCountList;
  }

  public String getStatusList() {
    return statusList;
  }

  public void setStatusList(String statusList) {
    this.statusList = statusList;
  }

  public String getTrakingStatus() {
    return trakingStatus;
  }

  public void setTrakingStatus(String trakingStatus) {
    this.trakingStatus = trakingStatus;
  }

  public String getTrackingNumber() {
    return trackingNumber;
  }

  public void setTrackingNumber(String trackingNumber) {
    this.trackingNumber = trackingNumber;
  }

  public String getBuyer_name() {
    return buyer_name;
  }

  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public void setBuyer_name(String buyer_name) {
    this.buyer_name = buyer_name;
  }

  public String getBuyer_number() {
    return buyer_number;
  }

  public void setBuyer_number(String buyer_number) {
    this.buyer_number = buyer_number;
  }

  public String getShipper_advice_id() {
    return shipper_advice_id;
  }

  public void setShipper_advice_id(String shipper_advice_id) {
    this.shipper_advice_id = shipper_advice_id;
  }

  public String getShipper_advice() {
    return shipper_advice;
  }

  public void setShipper_advice(String shipper_advice) {
    this.shipper_advice = shipper_advice;
  }

  public String getShipper_advice_count() {
    return shipper_advice_count;
  }

  /**
   * Any text is accepted here, including non-numeric text or null, because the count is stored as
   * a String.
   */
  public void setShipper_advice_count(String shipper_advice_count) {
    this.shipper_advice_count = shipper_advice_count;
  }
}

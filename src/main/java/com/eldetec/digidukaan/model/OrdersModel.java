/*
 * Holds one order's details as plain mutable fields, read and written only through matching getter
 * and setter pairs with no validation, conversion or side effects. Every value except the two
 * booleans is a String, so numbers such as weight or charges and the list-style entries stay in
 * whatever text form the caller stores, and nothing here parses or splits them. Setters can be
 * called in any order and any number of times, with the last write winning. A getter for a field
 * that was never set returns null, except storeNam, which starts as an empty string, and the two
 * flags, which start false.
 */
package com.eldetec.digidukaan.model;

/**
 * to get and setup data in model class for orders.
 */
public class OrdersModel {

  /**
   * These fields are package-private, so code in the same package can read or write them directly
   * and bypass the accessors; each starts as null until it is set.
   */
  String destination,
      externalRef,
      trackingStatus,
      Address,
      trackingNum,
      gateway,
      weight,
      Type,
      customerPhone,
      customerName,
      paymentType,
      newTrackingStatus,
      courierStatus,
      orderType, storeUrl, resellerName;
  String deliveryCharges, otherCharges, courierDate;
  /**
   * Despite the List suffix, each of these is a single String; only storeNam, the last name in the
   * declaration, gets an initializer, so the others begin null.
   */
  String dateList, idList, urllist, itemCountList, priceList,
      OrderNumberList, phoneNumberList, statusList, storeNam="";
  /**
   * Both flags default to false and are set independently; nothing here keeps them consistent with
   * each other or with orderType.
   */
  boolean isResellerOrder = false, isFromReseller = false;

  public String getResellerName() {
    return resellerName;
  }

  public void setResellerName(String resellerName) {
    this.resellerName = resellerName;
  }

  public String getStoreUrl() {
    return storeUrl;
  }

  public void setStoreUrl(String storeUrl) {
    this.storeUrl = storeUrl;
  }

  public String getOrderType() {
    return orderType;
  }

  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  public String getCourierStatus() {
    return courierStatus;
  }

  public void setCourierStatus(String courierStatus) {
    this.courierStatus = courierStatus;
  }

  public String getDeliveryCharges() {
    return deliveryCharges;
  }

  public void setDeliveryCharges(String deliveryCharges) {
    this.deliveryCharges = deliveryCharges;
  }

  public String getOtherCharges() {
    return otherCharges;
  }

  public void setOtherCharges(String otherCharges) {
    this.otherCharges = otherCharges;
  }

  public String getDestination() {
    return destination;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  public String getCourierDate() {
    return courierDate;
  }

  public void setCourierDate(String courierDate) {
    this.courierDate = courierDate;
  }

  public String getAddress() {
    return Address;
  }

  public void setAddress(String address) {
    // The parameter differs from the capitalized field only in case, so the bare assignment
    // reaches the field without needing this.
    Address = address;
  }

  public String getType() {
    return Type;
  }

  public void setType(String type) {
    Type = type;
  }

  public String getWeight() {
    return weight;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  public String getGateway() {
    return gateway;
  }

  public void setGateway(String gateway) {
    this.gateway = gateway;
  }

  public String getTrackingNum() {
    return trackingNum;
  }

  public void setTrackingNum(String trackingNum) {
    this.trackingNum = trackingNum;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(String paymentType) {
    this.paymentType = paymentType;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getCustomerPhone() {
    return customerPhone;
  }

  public void setCustomerPhone(String customerPhone) {
    this.customerPhone = customerPhone;
  }

  public String getExternalRef() {
    return externalRef;
  }

  public void setExternalRef(String externalRef) {
    this.externalRef = externalRef;
  }

  public String getNewTrackingStatus() {
    return newTrackingStatus;
  }

  public void setNewTrackingStatus(String newTrackingStatus) {
    this.newTrackingStatus = newTrackingStatus;
  }

  public String getTrackingStatus() {
    return trackingStatus;
  }

  public void setTrackingStatus(String trackingStatus) {
    this.trackingStatus = trackingStatus;
  }

  public String getIdList() {
    return idList;
  }

  public void setIdList(String idList) {
    this.idList = idList;
  }

  public String getUrllist() {
    return urllist;
  }

  public void setUrllist(String urllist) {
    this.urllist = urllist;
  }

  public String getOrderNumberList() {
    return OrderNumberList;
  }

  public void setOrderNumberList(String orderNumberList) {
    OrderNumberList = orderNumberList;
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

  public String getDateList() {
    return dateList;
  }

  public void setDateList(String dateList) {
    this.dateList = dateList;
  }

  public String getPhoneNumberList() {
    return phoneNumberList;
  }

  public void setPhoneNumberList(String phoneNumberList) {
    this.phoneNumberList = phoneNumberList;
  }

  public String getStatusList() {
    return statusList;
  }

  public void setStatusList(String statusList) {
    this.statusList = statusList;
  }

  /**
   * This method shares its name with the field it returns; Java keeps methods and fields in
   * separate namespaces, so the names do not clash.
   */
  public boolean isResellerOrder() {
    return isResellerOrder;
  }

  public void setResellerOrder(boolean resellerOrder) {
    isResellerOrder = resellerOrder;
  }

  public boolean isFromReseller() {
    return isFromReseller;
  }

  public void setFromReseller(boolean fromReseller) {
    isFromReseller = fromReseller;
  }

  public String getStoreNam() {
    return storeNam;
  }

  public void setStoreNam(String storeNam) {
    // Passing null here replaces the empty-string default, so callers of getStoreNam can no longer
    // count on a non-null value.
    this.storeNam = storeNam;
  }
}

/*
 * Holds the payment, settlement and charge figures for one order as mutable fields behind getter
 * and setter pairs that store and return values unchanged. Every monetary amount, percentage, date
 * and time is a String, so no sum, rounding or format check happens here. Any arithmetic on
 * amount, payable, total_net and the charge fields is left to the caller, which must parse the
 * text first. The only non-String field is isCodPayed, a boolean that starts false, and every
 * String starts null. Accessors may be called in any order, and a later set simply overwrites the
 * earlier value.
 */
package com.eldetec.digidukaan.model;

/**
 * to get and setup data in model class for orders payment.
 */

public class PaymentsOrdersModel {

  /**
   * These fields are package-private, so classes in the same package can change them without going
   * through the setters.
   */
  String order_id, amount, status, transaction_id;
  String transaction_time, payment_settled_id, payable, paid, Type, payment_settled_time;
  /**
   * gateway and payment_gateway are two distinct fields with separate accessors, so setting one
   * leaves the other unchanged; the same holds for deliveryCharges versus
   * collected_delivery_charges and for extraCharges versus otherCharges.
   */
  String payment_transaction_time, payment_fee_percentage, payment_gateway_fee,
          collected_delivery_charges, payment_gateway, total_amount, deliveryCharges, externalref,
          extraCharges, weight, gateway, trackingNum, pending_charges, return_adjusted;
  String total_net, settlementDate, orderDate, OrderAmount, FinalAmount, balance, totalCharges, color;
  /**
   * isSetteled is a String rather than a boolean, so its getter returns whatever text was stored,
   * or null if it was never set.
   */
  String isSetteled, otherCharges, upFront, upFrontPercentage, reserve, reservePercentage, mode,
          reverseTransactionId, ShipmentType, statusDate;
  /**
   * This defaults to false, so an object whose setCodPayed was never called reads false from
   * isCodPayed.
   */
  boolean isCodPayed;

  public String getShipmentType() {
    return ShipmentType;
  }

  public void setShipmentType(String shipmentType) {
    // The parameter name differs from the field only in case, so the bare assignment targets the
    // field.
    ShipmentType = shipmentType;
  }

  public String getStatusDate() {
    return statusDate;
  }

  public void setStatusDate(String statusDate) {
    this.statusDate = statusDate;
  }

  public String getSettlementDate() {
    return settlementDate;
  }

  public void setSettlementDate(String settlementDate) {
    this.settlementDate = settlementDate;
  }

  public String getOrderDate() {
    return orderDate;
  }

  public void setOrderDate(String orderDate) {
    this.orderDate = orderDate;
  }

  public String getTotal_net() {
    return total_net;
  }

  public void setTotal_net(String total_net) {
    this.total_net = total_net;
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

  public String getPending_charges() {
    return pending_charges;
  }

  public void setPending_charges(String pending_charges) {
    this.pending_charges = pending_charges;
  }

  public String getReturn_adjusted() {
    return return_adjusted;
  }

  public void setReturn_adjusted(String return_adjusted) {
    this.return_adjusted = return_adjusted;
  }

  public String getUpFront() {
    return upFront;
  }

  public void setUpFront(String upFront) {
    this.upFront = upFront;
  }

  public String getUpFrontPercentage() {
    return upFrontPercentage;
  }

  public void setUpFrontPercentage(String upFrontPercentage) {
    this.upFrontPercentage = upFrontPercentage;
  }

  public String getReserve() {
    return reserve;
  }

  public void setReserve(String reserve) {
    this.reserve = reserve;
  }

  public String getReservePercentage() {
    return reservePercentage;
  }

  public void setReservePercentage(String reservePercentage) {
    this.reservePercentage = reservePercentage;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getWeight() {
    return weight;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  public String getReverseTransactionId() {
    return reverseTransactionId;
  }

  public void setReverseTransactionId(String reverseTransactionId) {
    this.reverseTransactionId = reverseTransactionId;
  }

  public String getOtherCharges() {
    return otherCharges;
  }

  public void setOtherCharges(String otherCharges) {
    this.otherCharges = otherCharges;
  }

  public String getOrderAmount() {
    return OrderAmount;
  }

  public void setOrderAmount(String orderAmount) {
    OrderAmount = orderAmount;
  }

  public String getFinalAmount() {
    return FinalAmount;
  }

  public void setFinalAmount(String finalAmount) {
    // No link to OrderAmount or totalCharges is kept, so FinalAmount must be set explicitly even
    // when it could be computed from them.
    FinalAmount = finalAmount;
  }

  public String getBalance() {
    return balance;
  }

  public void setBalance(String balance) {
    this.balance = balance;
  }

  public String getTotalCharges() {
    return totalCharges;
  }

  public void setTotalCharges(String totalCharges) {
    this.totalCharges = totalCharges;
  }

  public String getColor() {
    return color;
  }

  public void setColor(String c) {
    // Stores the raw String given, with no check that it names a valid colour.
    this.color = c;
  }

  public String getIsSetteled() {
    return isSetteled;
  }

  public void setIsSetteled(String isSetteled) {
    this.isSetteled = isSetteled;
  }

  public String getExtraCharges() {
    return extraCharges;
  }

  public String getExternalref() {
    return externalref;
  }

  public void setExternalref(String externalref) {
    this.externalref = externalref;
  }

  public void setExtraCharges(String extraCharges) {
    this.extraCharges = extraCharges;
  }

  public String getPayment_gateway_fee() {
    return payment_gateway_fee;
  }

  public void setPayment_gateway_fee(String payment_gateway_fee) {
    this.payment_gateway_fee = payment_gateway_fee;
  }

  public String getCollected_delivery_charges() {
    return collected_delivery_charges;
  }

  public void setCollected_delivery_charges(String collected_delivery_charges) {
    this.collected_delivery_charges = collected_delivery_charges;
  }

  /**
   * This boolean accessor is named with is rather than get, while the setter drops the is prefix
   * as setCodPayed.
   */
  public boolean isCodPayed() {
    return isCodPayed;
  }

  public void setCodPayed(boolean codPayed) {
    isCodPayed = codPayed;
  }

  public String getPayment_gateway() {
    return payment_gateway;
  }

  public String getTotal_amount() {
    return total_amount;
  }

  public void setTotal_amount(String total_amount) {
    this.total_amount = total_amount;
  }

  public String getDeliveryCharges() {
    return deliveryCharges;
  }

  public void setDeliveryCharges(String deliveryCharges) {
    this.deliveryCharges = deliveryCharges;
  }

  public void setPayment_gateway(String payment_gateway) {
    this.payment_gateway = payment_gateway;
  }

  public String getPayment_settled_id() {
    return payment_settled_id;
  }

  /**
   * Writes the same payment_settled_id field as setpayment_settled_id below, so a value set
   * through either setter is returned by both getters.
   */
  public void setPayment_settled_id(String payment_settled_id) {
    this.payment_settled_id = payment_settled_id;
  }

  /**
   * This lower-case-p twin of getPayment_settled_id reads the same field; both names can coexist
   * because Java method names are case-sensitive.
   */
  public String getpayment_settled_id() {
    return payment_settled_id;
  }

  public void setpayment_settled_id(String payment_settled_id) {
    this.payment_settled_id = payment_settled_id;
  }

  public String getOrder_id() {
    return order_id;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getTransaction_id() {
    return transaction_id;
  }

  public void setTransaction_id(String transaction_id) {
    this.transaction_id = transaction_id;
  }

  public String getTransaction_time() {
    return transaction_time;
  }

  public void setTransaction_time(String transaction_time) {
    this.transaction_time = transaction_time;
  }

  public String getPayment_settled_time() {
    return payment_settled_time;
  }

  public void setPayment_settled_time(String payment_settled_time) {
    this.payment_settled_time = payment_settled_time;
  }

  public String getPayment_transaction_time() {
    return payment_transaction_time;
  }

  public void setPayment_transaction_time(String payment_transaction_time) {
    this.payment_transaction_time = payment_transaction_time;
  }

  public String getPayment_fee_percentage() {
    return payment_fee_percentage;
  }

  public void setPayment_fee_percentage(String payment_fee_percentage) {
    this.payment_fee_percentage = payment_fee_percentage;
  }

  public String getPayable() {
    return payable;
  }

  /**
   * payable and paid are held separately; nothing here derives one from the other or from amount.
   */
  public void setPayable(String payable) {
    this.payable = payable;
  }

  public String getPaid() {
    return paid;
  }

  public void setPaid(String paid) {
    this.paid = paid;
  }

  public String getType() {
    return Type;
  }

  /**
   * Here the parameter has exactly the same name, Type, as the field, so this.Type is needed; a
   * bare Type = Type would assign the parameter to itself and leave the field null.
   */
  public void setType(String Type) {
    this.Type = Type;
  }
}

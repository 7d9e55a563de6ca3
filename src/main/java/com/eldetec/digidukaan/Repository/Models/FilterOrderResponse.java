/*
 * Holds a JSON response with a code, a msg, three totals sent as Strings and an OrdersData payload
 * under data, and each of these has a getter and a setter. The three total fields lack the private
 * modifier, so code in the same package can read or write them directly without going through the
 * accessors.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class FilterOrderResponse {
  /**
   * Primitive int, so it defaults to 0 when the key is absent.
   */
  @SerializedName("code")
  private int code;

  @SerializedName("msg")
  private String msg;
  /**
   * Stored as text; a caller summing sales must parse it and handle null.
   */
  @SerializedName("total_order_sale")
 String totalOrderSale;

  @SerializedName("total_order_commission")
  String totalOrderCommission;


  @SerializedName("total_order_count")
  String totalOrderCount;


  /**
   * Null when the response has no data key.
   */
  @SerializedName("data")
  private OrdersData data;


  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getTotalOrderSale() {
    return totalOrderSale;
  }

  public void setTotalOrderSale(String totalOrderSale) {
    this.totalOrderSale = totalOrderSale;
  }

  public String getTotalOrderCommission() {
    return totalOrderCommission;
  }

  public void setTotalOrderCommission(String totalOrderCommission) {
    this.totalOrderCommission = totalOrderCommission;
  }

  public String getTotalOrderCount() {
    return totalOrderCount;
  }

  public void setTotalOrderCount(String totalOrderCount) {
    this.totalOrderCount = totalOrderCount;
  }

  public OrdersData getData() {
    return data;
  }

  public void setData(OrdersData data) {
    this.data = data;
  }



}

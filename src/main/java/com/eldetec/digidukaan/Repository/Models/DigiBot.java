/*
 * Plain mutable holder with an int courier field and three String fields. It carries no
 * serialization annotations and does no parsing or validation.
 */
package com.eldetec.digidukaan.Repository.Models;

public class DigiBot {
  /**
   * A primitive int, so it reads 0 until setCourier is called.
   */
  private int courier;
  private String delivery_ratio;
  private String minimum_delivery_days;
  private String minimum_rate;


  public int getCourier() {
    return courier;
  }

  public void setCourier(int courier) {
    this.courier = courier;
  }

  public String getReturn_ratio() {
    return delivery_ratio;
  }

  public void setReturn_ratio(String return_ratio) {
    this.delivery_ratio = return_ratio;
  }

  public String getMinimum_delivery_days() {
    return minimum_delivery_days;
  }

  public void setMinimum_delivery_days(String minimum_delivery_days) {
    this.minimum_delivery_days = minimum_delivery_days;
  }

  public String getMinimum_rate() {
    return minimum_rate;
  }

  public void setMinimum_rate(String minimum_rate) {
    this.minimum_rate = minimum_rate;
  }
}

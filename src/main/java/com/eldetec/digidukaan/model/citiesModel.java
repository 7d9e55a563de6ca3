/*
 * Wraps a single city name String, which stays null until setCityName is called.
 */
package com.eldetec.digidukaan.model;

public class citiesModel {

  String cityName;

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }
}

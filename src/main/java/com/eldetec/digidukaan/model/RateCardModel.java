package com.eldetec.digidukaan.model;

/**
 * to setup and get the data for rate card details.
 */

public class RateCardModel {

  /**
   * Rate and Additional are kept as text exactly as given. Nothing here parses them, and unset
   * values are null.
   */
  String Name, Rate, Additional;

  public String getAdditional() {
    return Additional;
  }

  public void setAdditional(String additional) {
    Additional = additional;
  }

  public String getRate() {
    return Rate;
  }

  public void setRate(String rate) {
    Rate = rate;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }
}

/*
 * Holds one referral entry's phone, name, id, Fb_id and a numeric BalanceStatus through plain
 * getters and setters with no validation. BalanceStatus is an int, so it starts at 0, while the
 * String fields start null.
 */
package com.eldetec.digidukaan.model;

/**
 * to setup and get the data for referrals.
 */

public class ReferModel {

  String Phone, Name, id, Fb_id;
  int BalanceStatus;

  public String getFb_id() {
    return Fb_id;
  }

  public void setFb_id(String fb_id) {
    Fb_id = fb_id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getBalanceStatus() {
    return BalanceStatus;
  }

  public void setBalanceStatus(int balanceStatus) {
    BalanceStatus = balanceStatus;
  }

  public String getPhone() {
    return Phone;
  }

  public void setPhone(String phone) {
    Phone = phone;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }

}

/*
 * Plain holder for one bank row: an int image, a name and a short name, set through the
 * three-argument constructor or the setters. Nothing is checked, so an object from the empty
 * constructor holds 0 and two nulls until its fields are set.
 */
package com.eldetec.digidukaan.WalletNew.MoneyOut;

/**
 * A bank in the bank picker: its logo, name and short name.
 */
public class BankModel {

    private int image;
    private String name;
    private String shortName;

    public BankModel() {
    }

    public BankModel(int image, String name, String shortName) {
        this.image = image;
        this.name = name;
        this.shortName = shortName;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}

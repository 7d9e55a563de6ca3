/*
 * Bean for one card product. The no-arg constructor and getter/setter pairs let it be filled field
 * by field. Every field is a string, including denominations and sellMaxValue, so any numeric use
 * means the reader must parse it.
 */
package com.eldetec.digidukaan.WalletNew;

/**
 * A gift card or voucher on sale through the wallet.
 */
public class CardsWallaModel {

    private String code;
    private String category;
    private String description;
    /**
     * A single string, not a list. Nothing here splits it into separate amounts.
     */
    private String denominations;
    private String imageUrl;
    private String sellMaxValue;

    public CardsWallaModel() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDenominations() {
        return denominations;
    }

    public void setDenominations(String denominations) {
        this.denominations = denominations;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSellMaxValue() {
        return sellMaxValue;
    }

    public void setSellMaxValue(String sellMaxValue) {
        this.sellMaxValue = sellMaxValue;
    }
}

/*
 * Mutable holder for sixteen string values arranged as Rate and Price pairs, one pair for each
 * band the field names mark out. Each accessor stores or returns its own field unchanged, and any
 * field never set stays null.
 */
package com.eldetec.digidukaan.wallet.Model;

public class RateCardModel {

    /**
     * These fields have no access modifier, so classes in this package can change them directly
     * without going through the setters. Every value is a String, so callers decide how to parse
     * it into a number and how to treat a null. Nothing links a band's Rate to its Price, so
     * setting one leaves the other as it was.
     */
    String upto1Rate,upto1Price,oneTo3Rate,oneTo3Price,threeTo5Rate,threeTo5Price,fiveto10Rate,fiveto10Price,
            tento15Rate,tento15Price,fifteento20Rate,fifteento2oPrice,twentyTo25Rate,twentyTo25Price,
            twentyFiveto30Price,twentyFiveto30Rate;

    public String getUpto1Rate() {
        return upto1Rate;
    }

    public void setUpto1Rate(String upto1Rate) {
        this.upto1Rate = upto1Rate;
    }

    public String getUpto1Price() {
        return upto1Price;
    }

    public void setUpto1Price(String upto1Price) {
        this.upto1Price = upto1Price;
    }

    public String getOneTo3Rate() {
        return oneTo3Rate;
    }

    public void setOneTo3Rate(String oneTo3Rate) {
        this.oneTo3Rate = oneTo3Rate;
    }

    public String getOneTo3Price() {
        return oneTo3Price;
    }

    public void setOneTo3Price(String oneTo3Price) {
        this.oneTo3Price = oneTo3Price;
    }

    /**
     * For this band the Price accessor comes before the Rate accessor, unlike most other bands.
     * The order has no effect on behaviour, because each pair reads and writes only its own field.
     */
    public String getThreeTo5Price() {
        return threeTo5Price;
    }

    public void setThreeTo5Price(String threeTo5Price) {
        this.threeTo5Price = threeTo5Price;
    }

    public String getThreeTo5Rate() {
        return threeTo5Rate;
    }

    public void setThreeTo5Rate(String threeTo5Rate) {
        this.threeTo5Rate = threeTo5Rate;
    }

    public String getFiveto10Rate() {
        return fiveto10Rate;
    }

    public void setFiveto10Rate(String fiveto10Rate) {
        this.fiveto10Rate = fiveto10Rate;
    }

    public String getFiveto10Price() {
        return fiveto10Price;
    }

    public void setFiveto10Price(String fiveto10Price) {
        this.fiveto10Price = fiveto10Price;
    }

    public String getTento15Rate() {
        return tento15Rate;
    }

    public void setTento15Rate(String tento15Rate) {
        this.tento15Rate = tento15Rate;
    }

    public String getTento15Price() {
        return tento15Price;
    }

    public void setTento15Price(String tento15Price) {
        this.tento15Price = tento15Price;
    }

    public String getFifteento20Rate() {
        return fifteento20Rate;
    }

    public void setFifteento20Rate(String fifteento20Rate) {
        this.fifteento20Rate = fifteento20Rate;
    }

    /**
     * The accessor names match the field name fifteento2oPrice exactly, so a caller must use
     * getFifteento2oPrice and setFifteento2oPrice to reach this band's price.
     */
    public String getFifteento2oPrice() {
        return fifteento2oPrice;
    }

    public void setFifteento2oPrice(String fifteento2oPrice) {
        this.fifteento2oPrice = fifteento2oPrice;
    }

    public String getTwentyTo25Rate() {
        return twentyTo25Rate;
    }

    public void setTwentyTo25Rate(String twentyTo25Rate) {
        this.twentyTo25Rate = twentyTo25Rate;
    }

    public String getTwentyTo25Price() {
        return twentyTo25Price;
    }

    public void setTwentyTo25Price(String twentyTo25Price) {
        this.twentyTo25Price = twentyTo25Price;
    }

    public String getTwentyFiveto30Rate() {
        return twentyFiveto30Rate;
    }

    public void setTwentyFiveto30Rate(String twentyFiveto30Rate) {
        this.twentyFiveto30Rate = twentyFiveto30Rate;
    }

    /**
     * twentyFiveto30Price is declared before twentyFiveto30Rate, the reverse of the other pairs.
     * Declaration order does not affect reading or writing either field.
     */
    public String getTwentyFiveto30Price() {
        return twentyFiveto30Price;
    }

    public void setTwentyFiveto30Price(String twentyFiveto30Price) {
        this.twentyFiveto30Price = twentyFiveto30Price;
    }
}

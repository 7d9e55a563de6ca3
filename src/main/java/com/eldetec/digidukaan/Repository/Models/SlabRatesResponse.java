package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the merchant's courier rates (get slab rates): the settings and the slabs of each
 * courier in data, and the texts and payout details shown with them.
 */
public class SlabRatesResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private MerchantInfoModel data;

    @SerializedName("partial_percentage_text")
    private String partialPercentagetext;

    @SerializedName("fuel_percentage")
    private int fuelPercentage;

    @SerializedName("payment_days")
    private String paymentDays;

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("account_number")
    private String accountNumber;

    @SerializedName("account_title")
    private String accountTitle;

    @SerializedName("merchant_type_text")
    private String merchantTypeText;

    public int getCode() {
        return code;
    }

    public MerchantInfoModel getData() {
        return data;
    }

    public String getPartialPercentagetext() {
        return partialPercentagetext;
    }

    public int getFuelPercentage() {
        return fuelPercentage;
    }

    public String getPaymentDays() {
        return paymentDays;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getMerchantTypeText() {
        return merchantTypeText;
    }
}

/*
 * getData returns the array Gson built, or null when "data" is absent, so callers should check it
 * before iterating.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the store's customers: one entry per customer with how many orders they placed.
 */
public class CustomerResponseModel {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Customer[] data;

    public int getCode() {
        return code;
    }

    public Customer[] getData() {
        return data;
    }

    /**
     * Customer is static nested so Gson can build each entry on its own. Every field is a String,
     * total_orders included, so a count such as "12" must be parsed before any arithmetic.
     */
    public static class Customer {
        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("customer_name")
        private String customerName;
        @SerializedName("customer_phone")
        private String customerPhone;
        @SerializedName("total_orders")
        private String totalOrders;

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getTotalOrders() {
            return totalOrders;
        }
    }
}

/*
 * Each ChartItem holds one date's totals, and getData returns the rows in the order the JSON array
 * lists them.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The store's statistics per day (seller/stats_filter): for each date, the sale, the store and
 * product views and the orders.
 */
public class OrderFilterChart {
    private int code;
    private List<ChartItem> data;

    public int getCode() {
        return code;
    }

    public List<ChartItem> getData() {
        return data;
    }

    public static class ChartItem {
        @SerializedName("date")
        private String date;
        /**
         * The four totals are ints, so a missing key reads as 0, which looks the same as a day
         * that really had nothing.
         */
        @SerializedName("total_sale")
        private int totalSale;
        @SerializedName("total_store_views")
        private int totalStoreViews;
        @SerializedName("total_product_views")
        private int totalProductViews;
        @SerializedName("total_orders")
        private int totalOrders;

        public String getDate() {
            return date;
        }

        public int getTotalSale() {
            return totalSale;
        }

        public int getTotalStoreViews() {
            return totalStoreViews;
        }

        public int getTotalProductViews() {
            return totalProductViews;
        }

        public int getTotalOrders() {
            return totalOrders;
        }
    }
}

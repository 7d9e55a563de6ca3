/*
 * Holds one dated point of figures deserialized by Gson from the keys total_orders, total_sale,
 * total_store_views, total_product_views and date. Every field is a String, so a chart consumer
 * must parse both the numbers and the date itself, and any key missing from the JSON leaves its
 * field null. The setters and getters only store and return references.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class DataItemChart {
    @SerializedName("total_orders")
    private String totalOrders;

    @SerializedName("total_sale")
    private String totalSale;

    @SerializedName("total_store_views")
    private String totalStoreViews;

    @SerializedName("total_product_views")
    private String totalProductViews;

    /**
     * The date is kept as the raw JSON text; no format is assumed or checked here.
     */
    @SerializedName("date")
    private String date;

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }

    public void setTotalSale(String totalSale) {
        this.totalSale = totalSale;
    }

    public void setTotalStoreViews(String totalStoreViews) {
        this.totalStoreViews = totalStoreViews;
    }

    public void setTotalProductViews(String totalProductViews) {
        this.totalProductViews = totalProductViews;
    }

    public void setDate(String date) {
        this.date = date;
    }

    // Getters
    public String getTotalOrders() {
        return totalOrders;
    }

    public String getTotalSale() {
        return totalSale;
    }

    public String getTotalStoreViews() {
        return totalStoreViews;
    }

    public String getTotalProductViews() {
        return totalProductViews;
    }

    public String getDate() {
        return date;
    }
}

package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a filtered order list: the orders on it and where it stands among the pages.
 */
public class OrdersData {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("last_page")
    private int lastPage;
    @SerializedName("orders")
    private List<OrderItem> orders;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public List<OrderItem> getOrders() {
        return orders;
    }
}

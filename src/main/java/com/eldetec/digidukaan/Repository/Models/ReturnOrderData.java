package com.eldetec.digidukaan.Repository.Models;

import java.util.List;

/**
 * The "data" page of ReturnOrderResponse: the returned orders of one page and the paging numbers.
 * No annotations, so the field names are the JSON keys.
 */
public class ReturnOrderData {
    private int current_page;
    private int last_page;
    private List<OrdersReturn> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<OrdersReturn> getData() {
        return data;
    }
}

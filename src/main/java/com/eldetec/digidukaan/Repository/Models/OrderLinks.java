/*
 * Holds one page of a paginated result: its OrdersReturn entries in data, plus page numbers,
 * counts and page URLs. The field names are snake_case and must match the JSON keys exactly, and
 * links reuses this same type for each entry.
 */
package com.eldetec.digidukaan.Repository.Models;

import java.util.List;

public class OrderLinks {

    private int current_page;

    private List<OrdersReturn> data = null;
    private String first_page_url;
    private int from;
    private int last_page;
    private String last_page_url;
    private List<OrderLinks> links = null;
    private String next_page_url;
    private String path;
    private int per_page;
    private String prev_page_url;
    private int to;
    private int total;

}

/*
 * Carries a stock summary (opening stock, in and out totals, available stock) plus a ledger list,
 * all read from JSON by Gson. Every field has a getter and a setter, and the class never derives
 * one total from another. A setter therefore changes only its own field, and the totals can
 * disagree.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockData {

    /**
     * Each total is an int, so a key absent from the JSON leaves 0.
     */
    @SerializedName("opening_stock")
    private int openingStock;

    @SerializedName("total_stock_in")
    private int totalStockIn;

    @SerializedName("total_net_sale")
    private int totalNetSale;

    @SerializedName("total_stock_out")
    private int totalStockOut;

    @SerializedName("total_return_stock_in")
    private int totalReturnStockIn;

    @SerializedName("total_available_stock")
    private int totalAvailableStock;

    /**
     * Null when the ledger key is missing, so getLedger can return null as well as an empty list.
     */
    @SerializedName("ledger")
    private List<StockLedger> ledger;

    public int getOpeningStock() {
        return openingStock;
    }

    public void setOpeningStock(int openingStock) {
        this.openingStock = openingStock;
    }

    public int getTotalStockIn() {
        return totalStockIn;
    }

    public int getTotalNetSale() {
        return totalNetSale;
    }

    public void setTotalNetSale(int totalNetSale) {
        this.totalNetSale = totalNetSale;
    }

    public void setTotalStockIn(int totalStockIn) {
        this.totalStockIn = totalStockIn;
    }

    public int getTotalStockOut() {
        return totalStockOut;
    }

    public void setTotalStockOut(int totalStockOut) {
        this.totalStockOut = totalStockOut;
    }

    public int getTotalReturnStockIn() {
        return totalReturnStockIn;
    }

    public void setTotalReturnStockIn(int totalReturnStockIn) {
        this.totalReturnStockIn = totalReturnStockIn;
    }

    public int getTotalAvailableStock() {
        return totalAvailableStock;
    }

    public void setTotalAvailableStock(int totalAvailableStock) {
        this.totalAvailableStock = totalAvailableStock;
    }

    public List<StockLedger> getLedger() {
        return ledger;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setLedger(List<StockLedger> ledger) {
        this.ledger = ledger;
    }
}

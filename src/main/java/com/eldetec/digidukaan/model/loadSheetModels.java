package com.eldetec.digidukaan.model;

import java.util.ArrayList;

/**
 * One load sheet of a courier: its number, date, PDF link, orders, count and bulk-label link; mainPosition is its index among the documents read.
 */
public class loadSheetModels {
    private String cNumber;
    private String date;
    private String url;
    private int count;
    private int mainPosition;
    private String bulkLabels;
    private ArrayList<loadSheetTrModel> detailList;

    public String getcNumber() {
        return cNumber;
    }

    public void setcNumber(String cNumber) {
        this.cNumber = cNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMainPosition() {
        return mainPosition;
    }

    public void setMainPosition(int mainPosition) {
        this.mainPosition = mainPosition;
    }

    public String getBulkLabels() {
        return bulkLabels;
    }

    public void setBulkLabels(String bulkLabels) {
        this.bulkLabels = bulkLabels;
    }

    public ArrayList<loadSheetTrModel> getDetailList() {
        return detailList;
    }

    /** Keeps its own copy and counts the sheet's orders: the callers clear the list they pass right after. */
    public void setDetailList(ArrayList<loadSheetTrModel> detailList) {
        this.detailList = new ArrayList<>(detailList);
        this.count = detailList.size();
    }
}

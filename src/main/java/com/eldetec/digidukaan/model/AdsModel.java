/*
 * A mutable holder for one ad record, with only the default constructor and no checks; every value
 * except the product list is text. Title, description, ad-set id, creative id, duration and the
 * product list have setters but no getters, so code outside this class can read them only through
 * reflection-based mapping.
 */
package com.eldetec.digidukaan.model;

import java.util.ArrayList;

/**
 * One ad of the store as saved under Business/<number>/ads: its texts, the ad-set, creative and ad
 * ids, cost, duration, creation time, products, status and the document id it is stored under.
 */
public class AdsModel {
    private String title;
    private String description;
    private String adsetId;
    private String adCreativeId;
    private String adId;
    private String cost;
    /**
     * Kept as text with no format enforced, so any ordering by time depends on how the writer
     * formatted it.
     */
    private String createdAt;
    private String duration;
    private String status;
    private String docPath;
    /**
     * A raw ArrayList, so any element type is accepted and nothing is checked when items are read
     * back.
     */
    private ArrayList productNewMarketinModels;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdsetId(String adsetId) {
        this.adsetId = adsetId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public void setProductNewMarketinModels(ArrayList productNewMarketinModels) {
        this.productNewMarketinModels = productNewMarketinModels;
    }
}

/*
 * Gson model that can also be built or edited in the app through its setters. Every field is a
 * string, including the weight bounds and charges, so sums or comparisons need parsing first.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One weight slab of a courier's rate card: its name, weight range, charges and the charge per additional kg.
 */
public class SlabRate {
    @SerializedName("name")
    private String name;
    /**
     * The range text is held apart from start_from and end_at; nothing here keeps them in step, so
     * setting one does not change the others.
     */
    @SerializedName("range")
    private String range;
    /**
     * Both bounds are strings, so compared as text "10" sorts before "5" unless they are parsed
     * first.
     */
    @SerializedName("start_from")
    private String startFrom;
    @SerializedName("end_at")
    private String endAt;
    @SerializedName("charges")
    private String charges;
    @SerializedName("additional_kg")
    private String additionalKg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(String startFrom) {
        this.startFrom = startFrom;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getAdditionalKg() {
        return additionalKg;
    }

    public void setAdditionalKg(String additionalKg) {
        this.additionalKg = additionalKg;
    }
}

/*
 * Collapses a list of NewCourierRatioModel rows into one CityCourierSummary per distinct
 * getCourier() value by summing the delivered, returned, in-transit and total counts parsed from
 * each row's strings. A HashMap keyed by that value holds the running sums, and its values become
 * the returned list. The result order therefore follows HashMap iteration, not the input order.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.eldetec.digidukaan.model.NewCourierRatioModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAggregator {

    /**
     * An empty list returns an empty list, and a null list throws NullPointerException at the
     * loop. Rows with a null courier are grouped together, because HashMap accepts a null key.
     */
    public static List<CityCourierSummary> aggregateDataByCity(List<NewCourierRatioModel> data) {
        // Map to store the summaries for each courier
        Map<String, CityCourierSummary> cityMap = new HashMap<>();

        // Iterate over the data
        for (NewCourierRatioModel model : data) {
            String city = model.getCourier();
            // Integer.parseInt throws NumberFormatException on null, blank or non-integer text
            // such as "12.5", which aborts the whole aggregation.
            int delivered = Integer.parseInt(model.getDelivered());
            int returned = Integer.parseInt(model.getReturned());
            int inTransit = Integer.parseInt(model.getTransit());
            int total = Integer.parseInt(model.getTotal());

            if (cityMap.containsKey(city)) {
                // Update existing summary for the courier
                CityCourierSummary summary = cityMap.get(city);
                // Builds a new summary holding the sums instead of changing the old one. For
                // example, delivered values 3 and 5 for the same courier give 8. int addition
                // wraps silently past Integer.MAX_VALUE.
                summary = new CityCourierSummary(
                        city,
                        summary.getTotalDelivered() + delivered,
                        summary.getTotalReturned() + returned,
                        summary.getTotalInTransit() + inTransit,
                        summary.getTotalParcels() + total
                );
                cityMap.put(city, summary);

            } else {
                // Create new summary for the courier
                CityCourierSummary summary = new CityCourierSummary(city, delivered, returned, inTransit, total);
                cityMap.put(city, summary);
            }
        }

        // Convert map values to list
        return new ArrayList<>(cityMap.values());
    }
}

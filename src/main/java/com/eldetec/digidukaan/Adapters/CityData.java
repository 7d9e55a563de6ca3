/*
 * Accumulates courier figures for one city: addCourier adds a Courier's getAverage to the field
 * matching its lowercased courier name, and the getters read those totals. Each field is a running
 * sum, so Leopard entries of 3 and 5 make getAverageLep return 8. Names other than the five cases
 * are ignored.
 */
package com.eldetec.digidukaan.Adapters;

public class CityData {

    private String cityName;
    private int averageLep;  // Average for Leopard
    private int averageTrax; // Average for Trax
    private int averageMnp;  // Average for M&P
    private int averageDaak; // Average for Daak
    private int averageTcs;  // Average for TCS

    public CityData(String cityName) {
        this.cityName = cityName;
        // All start at zero, so a courier that was never added reads 0.
        this.averageLep = 0;
        this.averageTrax = 0;
        this.averageMnp = 0;
        this.averageDaak = 0;
        this.averageTcs = 0;
    }

    public void addCourier(Courier courier) {
        // getCourier must be non-null; lowercasing lets "TCS" and "Tcs" both reach the tcs case.
        String courierName = courier.getCourier().toLowerCase();  // Case insensitive check for courier
        switch (courierName) {
            case "leopard":
                averageLep += courier.getAverage();
                break;
            case "trax":
                averageTrax += courier.getAverage();
                break;
            case "m&p":
                averageMnp += courier.getAverage();
                break;
            case "daak":
                averageDaak += courier.getAverage();
                break;
            case "tcs":
                averageTcs += courier.getAverage();
                break;
        }
    }

    // Getters for the averages of each courier for a city
    public String getCityName() {
        return cityName;
    }

    public int getAverageLep() {
        return averageLep;
    }

    public int getAverageTrax() {
        return averageTrax;
    }

    public int getAverageMnp() {
        return averageMnp;
    }

    public int getAverageDaak() {
        return averageDaak;
    }

    public int getAverageTcs() {
        return averageTcs;
    }
}

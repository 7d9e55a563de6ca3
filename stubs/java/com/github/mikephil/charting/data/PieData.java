// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which the package registry does
// not serve. The data of a pie chart: its one set of slices.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}

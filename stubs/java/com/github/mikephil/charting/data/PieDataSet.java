// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which the package registry does
// not serve. The slices of a pie; their look is not drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
    }

    public List<PieEntry> getValues() {
        return entries;
    }

    public void setColors(int... colors) {
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which the package registry does
// not serve. The x axis of a chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public void setPosition(XAxisPosition position) {
    }
}

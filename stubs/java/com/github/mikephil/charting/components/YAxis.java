// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which the package registry does
// not serve. A y axis of a chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which the package registry does
// not serve. Formats values with a fixed number of decimals; the stand-in charts draw no values.
package com.github.mikephil.charting.formatter;

public class DefaultValueFormatter {

    public DefaultValueFormatter(int digits) {
    }
}

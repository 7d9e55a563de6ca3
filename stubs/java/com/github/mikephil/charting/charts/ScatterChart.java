// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which the package registry does
// not serve. A scatter chart view; the app only finds it in its layout.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScatterChart extends View {

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

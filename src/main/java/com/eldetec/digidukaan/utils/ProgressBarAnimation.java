/*
 * On every frame, applyTransformation sets the held bar's progress straight to a value between
 * from and to; the Transformation itself is left unchanged.
 */
package com.eldetec.digidukaan.utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar's value from one number to another over the animation's duration.
 */
public class ProgressBarAnimation extends Animation {
    private final ProgressBar progressBar;
    private final float from;
    private final float to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The int cast truncates. From 0 to 100 at time 0.555 gives 55.5, which is set as 55; at
        // time 1 the bar reaches to.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}

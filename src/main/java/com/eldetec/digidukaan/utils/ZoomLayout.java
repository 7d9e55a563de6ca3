/*
 * A ScaleGestureDetector receives every touch event that reaches this layout, and its onScale
 * callback multiplies a running factor and clamps it. The result goes to the first child's scaleX
 * and scaleY. The factor lives in a field, so each new pinch continues from the last zoom instead
 * of starting at 1.
 */
package com.eldetec.digidukaan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content can be pinched to zoom in (from 1x up to 4x).
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * The running zoom factor. onScale keeps it between 1 and 4, and it starts unzoomed.
     */
    private float scale = 1.0f;
    private ScaleGestureDetector detector;

    public ZoomLayout(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, this);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming here, so the detector sees
        // the second finger and its moves.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        // Example: a scale of 3 with a factor of 1.5 gives 4.5, clamped to 4; a scale of 1 with a
        // factor of 0.8 gives 0.8, clamped to 1.
        scale = Math.max(1.0f, Math.min(4.0f, scale * d.getScaleFactor()));
        // Only the first child is scaled. With no child the factor is still updated and kept.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        // True lets the detector go on to send onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
    }
}

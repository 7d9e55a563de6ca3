/*
 * Blocks user swipes while disable is set, by refusing both to intercept and to handle touches.
 * Code can still change the page through the pager's own methods.
 */
package com.eldetec.digidukaan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, so that only code moves its pages.
 */
public class CustomViewPager extends ViewPager {

    private boolean disable = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The Boolean is unboxed into the field, so passing null throws.
     */
    public void disableScroll(Boolean disable) {
        this.disable = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled lets touches pass to the page's own children.
        return !disable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !disable && super.onTouchEvent(event);
    }
}

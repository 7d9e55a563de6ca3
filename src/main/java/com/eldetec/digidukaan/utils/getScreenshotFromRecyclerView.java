/*
 * Renders the whole content of a vertical scroll container into one bitmap, including the part
 * scrolled out of view. A NestedScrollView or ScrollView is told apart by instanceof, and both
 * branches then do the same steps. The first child's size sets the bitmap's size, the bitmap is
 * filled with the app background color, and the container then draws itself onto it.
 */
package com.eldetec.digidukaan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.eldetec.digidukaan.R;

public class getScreenshotFromRecyclerView {

    public static Bitmap takescreenshotOfNested(View view) {
        NestedScrollView nestedScrollView = null;
        ScrollView scrollView = null;
        if(view instanceof NestedScrollView)
        {
            nestedScrollView = (NestedScrollView)view;
        }
        else if(view instanceof ScrollView)
        {
            scrollView = (ScrollView)view;
        }
        Bitmap bitmap = null;
        if(nestedScrollView != null)
        {
            nestedScrollView.setDrawingCacheEnabled(false);
            nestedScrollView.invalidate();

            nestedScrollView.getChildAt(0).setDrawingCacheEnabled(false);
            nestedScrollView.getChildAt(0).invalidate();


            // The size comes from the first child, not the container, so the bitmap covers all
            // scrollable content. For example, a 1080x3000 child gives a 1080x3008 bitmap, with 8
            // extra rows at the bottom.
            bitmap = Bitmap.createBitmap(nestedScrollView.getChildAt(0).getWidth(), nestedScrollView.getChildAt(0).getHeight()+8, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The fill goes down before drawing, so transparent areas and the 8 extra rows show
            // the background color.
            canvas.drawColor(view.getContext().getResources().getColor(R.color.colorBackground));
            nestedScrollView.draw(canvas);
        }
        else
        {
            try
            {
                scrollView.setDrawingCacheEnabled(false);
                scrollView.invalidate();
            }
            catch (Exception e)
            {

            }
            scrollView.getChildAt(0).setDrawingCacheEnabled(false);
            scrollView.getChildAt(0).invalidate();


            bitmap = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight()+8, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(view.getContext().getResources().getColor(R.color.colorBackground));
            scrollView.draw(canvas);
        }

        return bitmap;
    }
}

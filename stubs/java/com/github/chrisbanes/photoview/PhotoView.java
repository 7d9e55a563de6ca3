// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which the package registry does not
// serve: an ImageView (the real one adds pinch zoom, which nothing here needs).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

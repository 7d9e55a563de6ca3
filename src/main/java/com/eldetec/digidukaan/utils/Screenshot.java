package com.eldetec.digidukaan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view (a receipt of a wallet transaction) into a bitmap that the screens save or share.
 */
public class Screenshot {

    public static Bitmap takeScreenshot(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : 1;
        int height = view.getHeight() > 0 ? view.getHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}

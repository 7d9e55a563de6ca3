// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), which the package registry
// does not serve: the bitmap handed to a detector (the stand-in detector reads it upright, as
// given; the rotation is not kept).
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}

// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), which the package registry
// does not serve: a bitmap and its rotation, handed to a detector.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private InputImage() {
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage();
    }
}

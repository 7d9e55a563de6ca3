// Stand-in for ML Kit's FaceDetector (see FaceDetection): looks for faces in an image.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface FaceDetector {
    Task<List<Face>> process(InputImage image);

    /** Releases the detector; the stand-in's skin-colour rule holds nothing to release. */
    default void close() {
    }
}

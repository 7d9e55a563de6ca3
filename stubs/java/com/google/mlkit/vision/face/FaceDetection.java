// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which the package registry
// does not serve and whose model cannot run here. Its detector finds no faces: it reports only
// what it can compute, which is nothing.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return image -> Tasks.forResult(new ArrayList<>());
    }
}

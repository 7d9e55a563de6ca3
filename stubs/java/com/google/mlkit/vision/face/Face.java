// Stand-in for ML Kit's Face (see FaceDetection): one face found. The stand-in has no smile model.
// As in ML Kit, a face has a smiling probability only when the detector was asked to classify
// (CLASSIFICATION_MODE_ALL); the stand-in then reports 0.5, the value that says nothing either way,
// not a measured one. Without classification it reports null.
package com.google.mlkit.vision.face;

public class Face {

    private final boolean classified;

    Face(boolean classified) {
        this.classified = classified;
    }

    public Float getSmilingProbability() {
        return classified ? 0.5f : null;
    }
}

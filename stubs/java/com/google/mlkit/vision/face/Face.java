// Stand-in for ML Kit's Face (see FaceDetection): one face found. The stand-in detector finds
// none, and has no smile classification to give.
package com.google.mlkit.vision.face;

public class Face {

    private Face() {
    }

    public Float getSmilingProbability() {
        return null;
    }
}

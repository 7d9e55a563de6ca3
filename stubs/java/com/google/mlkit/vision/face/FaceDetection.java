// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which the package registry
// does not serve and whose model cannot run here. Its detector is a plain skin-colour rule: a pixel
// is skin-toned when R > 95, G > 40, B > 20, max(R,G,B) - min(R,G,B) > 15, |R - G| > 15, R > G and
// R > B (the classic RGB rule for daylight). When at least a fifth of the picture's pixels are
// skin-toned it finds one face; otherwise none (a blank or flat frame has none). It has no smile model: see Face.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return image -> Tasks.forResult(detect(image.getBitmapInternal(), options.classificationMode));
    }

    private static List<Face> detect(Bitmap bitmap, int classificationMode) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int skin = 0;
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xff;
            int g = (px[i] >> 8) & 0xff;
            int b = px[i] & 0xff;
            int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
            if (r > 95 && g > 40 && b > 20 && spread > 15 && Math.abs(r - g) > 15 && r > g && r > b) {
                skin++;
            }
        }
        List<Face> faces = new ArrayList<>();
        if (skin * 5 >= px.length) {
            faces.add(new Face(classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL));
        }
        return faces;
    }
}

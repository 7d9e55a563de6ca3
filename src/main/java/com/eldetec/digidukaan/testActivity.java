/*
 * Loads one remote image with Glide into the screen's ImageView and keeps its decoded bitmap in a
 * field once the load succeeds. A static table maps the four display rotation constants to
 * degrees.
 */
package com.eldetec.digidukaan;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class testActivity extends AppCompatActivity {
    TextView labels, texts;
    ImageView imv;
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        imv = findViewById(R.id.img);
        // The listener only captures the bitmap. Both callbacks return false, so Glide still shows
        // the image on success and applies its normal failure handling.
        Glide.with(this).load("https://media.shopportal.example/003.jpeg").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The cast holds only when Glide delivers a BitmapDrawable; bitmap stays null
                // until this callback runs.
                bitmap = ((BitmapDrawable) resource).getBitmap();
                return false;
            }
        }).into(imv);


    }

    /**
     * Keyed by the Surface.ROTATION_* values; for example, ROTATION_90 gives 90 degrees.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    float confidence;
    String txt;
    int inde;
}

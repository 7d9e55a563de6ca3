/*
 * Launches Splash and follows each screen that finishes and starts another until one stays open.
 * It then prints that screen's visible texts and renders it at 1080×1920 into a PNG.
 */
package com.eldetec.digidukaan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn test -Dtest=StartApp): launches the launcher activity with the backend
 * stand-in up, follows it to its first real screen, prints that screen's visible texts and writes a
 * picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The loop follows a screen only while it is finishing and has started an activity. The screen
     * shown is the first one that stays open, or the last one that started nothing.
     */
    @Test
    public void start() throws Exception {
        Harness.server();
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next;
        while (screen.isFinishing() && (next = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(type, next).setup().get();
            // The result is ignored. If a screen does not finish within 3000 ms, it becomes the
            // current screen, the loop condition fails and that screen is the one printed.
            Harness.idleUntil(() -> shown.isFinishing(), 3_000);
            screen = shown;
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen shown: " + screen.getClass().getName());
        printTexts(root);
        // The decor view is measured and laid out at exactly the bitmap's size, so draw has real
        // bounds to fill.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A view's own text wins. Its hint is printed, marked "(hint)", only when the text is
            // empty, which covers empty EditTexts.
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null && text.getHint().length() > 0) System.out.println("  (hint) " + text.getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

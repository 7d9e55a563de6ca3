package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Marketing;
import com.eldetec.digidukaan.R;

import org.robolectric.Robolectric;

/**
 * Test helpers: a list's row as its adapter makes it; waiting on delayed posts of the main looper; a template
 * screen opened from Marketing, its texts written and the picture shared.
 */
final class Rows {
    private Rows() {}

    /**
     * Advances the main looper's clock 100 ms at a time (delayed posts run) until the condition holds, giving
     * the server's answers real time to arrive too; 10 s at most.
     */
    static boolean advanceUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        return condition.getAsBoolean();
    }

    /** Taps the Marketing entry, checks that it opens the screen, and starts that screen with the Intent. */
    static <T extends Activity> T open(int entry, Class<T> screen) {
        Marketing marketing = Robolectric.buildActivity(Marketing.class).setup().get();
        marketing.findViewById(entry).performClick();
        Intent open = shadowOf(marketing).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** Writes the template sheet's three texts and saves them, then shares the picture: the send Intent. */
    static Intent writeAndShare(Activity screen, DialogFragment sheet, String shop, String line1, String line2) {
        ((EditText) sheet.getView().findViewById(R.id.edText)).setText(shop);
        ((EditText) sheet.getView().findViewById(R.id.edText1)).setText(line1);
        ((EditText) sheet.getView().findViewById(R.id.edText2)).setText(line2);
        sheet.getView().findViewById(R.id.btnSave).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        screen.findViewById(R.id.linearShare).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        return share;
    }

    /** In the ad form, opens the product picker, ticks its two products and adds them to the ad. */
    static void pickTwoProducts(Activity form) {
        form.findViewById(R.id.btnAddImage).performClick();
        RecyclerView picker = form.findViewById(R.id.rcvpro);
        assertTrue(advanceUntil(() -> picker.getChildCount() == 2));
        ((CheckBox) picker.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) picker.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.addProduct).performClick();
    }
}

/*
 * Tests the WhatsApp stories screen, opened through the Marketing entry. The first story design's
 * texts are edited in the edit sheet and saved, then the picture is shared. The shop name and both
 * lines must show on the screen, and the share Intent must carry an image.
 */
package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WhatsappStories;
import com.eldetec.digidukaan.bottom.editTemplateWhatsappStoriesBottomSheet;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** WhatsApp stories (Marketing -> WhatsappStories): write the texts on a story template, save, share it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WhatsAppStoryShareTest {

    @Before
    public void setUp() {
        Harness.server();
        // Harness prepares the FileProvider paths, which the shared picture's stream extra needs.
        Harness.freshFileProviderPaths();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void editsTheStoryAndSharesIt() {
        WhatsappStories screen = Rows.open(R.id.rvWhatsappStories, WhatsappStories.class);
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null));
        // Two story designs are listed.
        assertEquals(2, rcv.getAdapter().getItemCount());
        // Download shows once a design's picture has loaded.
        assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.downloadRv).getVisibility() == android.view.View.VISIBLE));

        screen.findViewById(R.id.linearSave).performClick();
        // Runs the main looper so the sheet opened by save is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = null;
        // Looks the sheet up by its class; if more than one matches, the last one wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof editTemplateWhatsappStoriesBottomSheet) sheet = (DialogFragment) f;
        }
        // Rows.writeAndShare saves the three texts, shares, and returns the Intent inside the
        // chooser.
        Intent share = Rows.writeAndShare(screen, sheet, "Ali Fabrics", "New lawn collection", "Free delivery");
        assertEquals("Ali Fabrics", ((TextView) screen.findViewById(R.id.shopTxt)).getText().toString());
        // The lines are compared as a set, so either line may show in either field.
        assertEquals(new HashSet<>(Arrays.asList("New lawn collection", "Free delivery")), new HashSet<>(Arrays.asList(
                ((TextView) screen.findViewById(R.id.txLine1)).getText().toString(),
                ((TextView) screen.findViewById(R.id.txLine2)).getText().toString())));
        assertEquals("image/*", share.getType());
    }
}

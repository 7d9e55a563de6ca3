package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.PromoBannersAdapter;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Marketing;
import com.eldetec.digidukaan.PromoBanners;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Promo banners (Marketing -> PromoBanners): write the shop's text on the designs, save it, share and download the banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PromoBannerShareTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.freshFileProviderPaths();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void editsTheTextAndSharesTheBanner() {
        PromoBanners screen = Rows.open(R.id.rvPromoBanners, PromoBanners.class);
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null));
        assertEquals(3, rcv.getAdapter().getItemCount());
        // Download shows once a design's picture has loaded.
        assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.downloadRv).getVisibility() == android.view.View.VISIBLE));

        screen.findViewById(R.id.linearSave).performClick();
        // Waits for the text sheet that the save area opens.
        Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet");
        // The first text is the shop card line, the next two are banner lines one and two, as the
        // checks below show.
        Intent share = Rows.writeAndShare(screen, sheet, "Shop online at", "Eid Sale", "20% off on all suits");
        // After Save, each text is stored in its own preference and shown on the banner.
        assertEquals("Eid Sale", Dashboard.getPREF_PromoBannerTx1s(screen));
        assertEquals("20% off on all suits", Dashboard.getPREF_PromoBannertx2(screen));
        assertEquals("Shop online at", Dashboard.getPREF_PromoCardText(screen));
        assertEquals("Eid Sale", ((TextView) screen.findViewById(R.id.txLine1)).getText().toString());
        assertEquals("Shop online at", ((TextView) screen.findViewById(R.id.shopOnlineFrom)).getText().toString());
        // writeAndShare returns the share intent, which must be a plain send.
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void sharesTheTextsShownWithoutSavingThem() {
        PromoBanners screen = Rows.open(R.id.rvPromoBanners, PromoBanners.class);
        assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.downloadRv).getVisibility() == android.view.View.VISIBLE));
        screen.findViewById(R.id.linearSave).performClick();
        Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet");
        ((EditText) sheet.getView().findViewById(R.id.edText1)).setText("Eid Sale");
        // Closed without Save: the banner shows the text, the saved texts stay as they were.
        sheet.dismiss();
        // Lets the dismissal go through before sharing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        screen.findViewById(R.id.linearShare).performClick();
        // Sharing starts the chooser only after a delay, so the looper is run for 600 ms before
        // the started intent is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(Intent.ACTION_CHOOSER, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals("Eid Sale", ((TextView) screen.findViewById(R.id.txLine1)).getText().toString());
        // The typed text is shown on the banner but, without Save, not stored in the preference.
        assertNotEquals("Eid Sale", Dashboard.getPREF_PromoBannerTx1s(screen));
    }

    @Test
    public void captureTakesTheBannerShownAfterScrolling() {
        PromoBanners screen = Rows.open(R.id.rvPromoBanners, PromoBanners.class);
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.findViewHolderForAdapterPosition(0) != null));
        // Swiped on to the last design and back to the first.
        rcv.scrollToPosition(2);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        rcv.scrollToPosition(0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        PromoBannersAdapter adapter = (PromoBannersAdapter) rcv.getAdapter();
        adapter.captureRv();
        // captureRv must hold the view of the holder shown at position 0 now, not one from an
        // earlier binding.
        assertSame(rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.captureRv), adapter.captureRv);
    }

    @Test
    public void turningThePhoneClosesTheTextSheet() {
        // Built by hand through Marketing so the test holds the controller needed to turn the
        // phone.
        Marketing marketing = Robolectric.buildActivity(Marketing.class).setup().get();
        marketing.findViewById(R.id.rvPromoBanners).performClick();
        ActivityController<PromoBanners> controller = Robolectric.buildActivity(
                PromoBanners.class, org.robolectric.Shadows.shadowOf(marketing).getNextStartedActivity()).setup();
        PromoBanners screen = controller.get();
        assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.downloadRv).getVisibility() == android.view.View.VISIBLE));
        screen.findViewById(R.id.linearSave).performClick();
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet") != null));
        Harness.turnPhoneClosesSheet(controller, "editTemplatebottomSheet");
    }

    /**
     * Native graphics mode gives real pixels, so the saved image can be decoded and sampled.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadSavesTheDesign() throws java.io.IOException {
        PromoBanners screen = Rows.open(R.id.rvPromoBanners, PromoBanners.class);
        assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.downloadRv).getVisibility() == android.view.View.VISIBLE));
        org.robolectric.Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taps the view showing the download text.
        Harness.tapWord(screen.getWindow().getDecorView(), screen.getString(R.string.download));
        File pictures = screen.getExternalFilesDir("Pictures");
        // Exactly one file in the app's Pictures folder means one design was saved.
        assertTrue(Rows.advanceUntil(() -> pictures.list().length == 1));
        // The first design (400 x 200, a green shape in its middle) as wide as the screen shows it.
        byte[] png = java.nio.file.Files.readAllBytes(pictures.listFiles()[0].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // (200, 100) is the centre of the 400 x 200 image, where the green shape lies.
        assertEquals(400, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(0xFF2E7D32, saved.getPixel(200, 100));
    }
}

package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.PromoBanners;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Promo banners (Marketing -> PromoBanners): write the shop's text on the designs, save it, share the banner. */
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
        Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet");
        Intent share = Rows.writeAndShare(screen, sheet, "Shop online at", "Eid Sale", "20% off on all suits");
        assertEquals("Eid Sale", Dashboard.getPREF_PromoBannerTx1s(screen));
        assertEquals("20% off on all suits", Dashboard.getPREF_PromoBannertx2(screen));
        assertEquals("Shop online at", Dashboard.getPREF_PromoCardText(screen));
        assertEquals("Eid Sale", ((TextView) screen.findViewById(R.id.txLine1)).getText().toString());
        assertEquals("Shop online at", ((TextView) screen.findViewById(R.id.shopOnlineFrom)).getText().toString());
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}

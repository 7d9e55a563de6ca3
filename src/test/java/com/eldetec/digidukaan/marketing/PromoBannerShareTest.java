package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Config;

import java.time.Duration;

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
        Marketing marketing = Robolectric.buildActivity(Marketing.class).setup().get();
        marketing.findViewById(R.id.rvPromoBanners).performClick();
        Intent open = shadowOf(marketing).getNextStartedActivity();
        assertEquals(PromoBanners.class.getName(), open.getComponent().getClassName());

        PromoBanners screen = Robolectric.buildActivity(PromoBanners.class, open).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null));
        assertEquals(3, rcv.getAdapter().getItemCount());

        screen.findViewById(R.id.linearSave).performClick();
        Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("editTemplatebottomSheet");
        ((EditText) sheet.getView().findViewById(R.id.edText)).setText("Shop online at");
        ((EditText) sheet.getView().findViewById(R.id.edText1)).setText("Eid Sale");
        ((EditText) sheet.getView().findViewById(R.id.edText2)).setText("20% off on all suits");
        sheet.getView().findViewById(R.id.btnSave).performClick();
        assertEquals("Eid Sale", Dashboard.getPREF_PromoBannerTx1s(screen));
        assertEquals("20% off on all suits", Dashboard.getPREF_PromoBannertx2(screen));
        assertEquals("Shop online at", Dashboard.getPREF_PromoCardText(screen));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.findViewById(R.id.linearShare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Eid Sale", ((TextView) screen.findViewById(R.id.txLine1)).getText().toString());
        assertEquals("Shop online at", ((TextView) screen.findViewById(R.id.shopOnlineFrom)).getText().toString());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}

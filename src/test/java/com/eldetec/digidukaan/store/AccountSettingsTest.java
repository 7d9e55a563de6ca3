/*
 * Drives the account tab and the manage screen through Robolectric against a merchant seeded on
 * StandInServer. Each test checks what one setting leaves behind: a preference, a started
 * activity, or a field in the merchant's business map on the server. setUp signs in and presets
 * the name, URL and WhatsApp support before any activity is built, so every screen starts from
 * those values. After each click, the test polls with Harness.idleUntil until the change shows up.
 */
package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.BusinessCads;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.DeliveryCharges;
import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.ManageActivity;
import com.eldetec.digidukaan.QrCodeGen;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import backend.StandInServer;

/** The account tab's and the manage menu's settings: language, WhatsApp support, delivery charges, QR code and business cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountSettingsTest {

    private Application app;
    /**
     * Live business record of the seeded merchant on the server; tests read it after a request to
     * see what the app sent, so it is fetched only after seedMerchant creates the user.
     */
    private Map<String, Object> store;

    @Before
    public void setUp() {
        Harness.server();
        Harness.freshFileProviderPaths();
        app = RuntimeEnvironment.getApplication();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Traders").token;
        store = StandInServer.state().user("03001234567").business;
        Harness.signIn(token, "923001234567");
        Dashboard.setPREF_NAME(app, "Ali Traders");
        Dashboard.setPREF_Url(app, " https://shop.example/ali-traders");
        // WhatsApp support starts as "true", so the first switch click is expected to send 0 and
        // the second to send 1.
        Dashboard.setPREF_whatsappSupport(app, "true");
    }

    @Test
    public void languageChoiceRestartsTheAppInIt() {
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        host.findViewById(R.id.changeLang).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the language list is the entry expected to store "urdu"; choosing it also
        // starts Splash, read from the host's started activities below.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("urdu", Dashboard.getPREF_language(app));
        assertEquals(Splash.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsappSupportSwitchTellsTheServer() {
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        host.findViewById(R.id.mrSwitch).performClick();
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(0).equals(store.get("isWhatsapp"))));
        assertEquals("false", Dashboard.getPREF_whatsappSupport(app));
        host.findViewById(R.id.mrSwitch).performClick();
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(1).equals(store.get("isWhatsapp"))));
    }

    @Test
    public void deliveryChargesAreSaved() {
        ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();
        manage.findViewById(R.id.deliveryR).performClick();
        Intent opened = shadowOf(manage).getNextStartedActivity();
        DeliveryCharges screen = Robolectric.buildActivity(DeliveryCharges.class, opened).setup().get();
        EditText charges = screen.findViewById(R.id.etDeliveryCharges);
        // Waiting until the field shows the loaded "0" means that load can no longer overwrite the
        // values typed below.
        assertTrue(Harness.idleUntil(() -> charges.getText().toString().equals("0")));

        charges.setText("");
        screen.findViewById(R.id.btnSave).performClick();
        // An empty charges field does not save; the required-field message is set as the
        // EditText's error.
        assertEquals(screen.getString(R.string.req), String.valueOf(charges.getError()));

        charges.setText("150");
        ((EditText) screen.findViewById(R.id.etFreeAbove)).setText("2000");
        ((EditText) screen.findViewById(R.id.etExtraName)).setText("Packing");
        ((EditText) screen.findViewById(R.id.etExtraPercentage)).setText("5");
        screen.findViewById(R.id.btnSave).performClick();
        // The screen finishing is the signal that the save has gone through before the stored
        // fields are read.
        assertTrue(Harness.idleUntil(screen::isFinishing));
        assertEquals("150", store.get("delivery_charges"));
        assertEquals("2000", store.get("free_delivery_above"));
        assertEquals("Packing", store.get("extra_charges_name"));
        // assertEquals compares with equals, so these checks also fix the stored types: charges
        // and free-delivery limit as the Strings "150" and "2000", the percentage as the Integer
        // 5. A "5" or a Long would fail.
        assertEquals(5, store.get("extra_charges_percentage"));
    }

    @Test
    public void storeQrCodeAndBusinessCardsAreShared() {
        ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();
        manage.findViewById(R.id.rvQrCodeR).performClick();
        QrCodeGen qr = Robolectric.buildActivity(QrCodeGen.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        // Advances the main looper by two seconds so work the QR screen posts with a delay has run
        // before its views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.captureRv).getVisibility());
        assertTrue(((ImageView) qr.findViewById(R.id.imgview)).getDrawable() instanceof BitmapDrawable);
        qr.findViewById(R.id.shareQr).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(qr).getNextStartedActivity().getAction());

        BusinessCads cards = Robolectric.buildActivity(BusinessCads.class).setup().get();
        RecyclerView rcv = cards.findViewById(R.id.rcv);
        // The cards load asynchronously; the list counts as ready once its adapter exists and
        // holds three items, and only then is the recorded bus_card request checked.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));
        assertNotNull(StandInServer.last("bus_card"));
    }
}

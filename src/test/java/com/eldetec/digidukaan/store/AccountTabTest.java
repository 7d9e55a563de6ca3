/*
 * Exercises the Dashboard's account tab for a merchant seeded on StandInServer: online payments
 * toggled from both the row and the switch, the support dialog, app sharing, QR login, language
 * change across a restart, and logout. setUp builds one Dashboard, selects the account tab and
 * lets pending work run, so each test starts with the tab loaded. Results are read from three
 * places: the server's business map, the app's preferences, and the intents the Dashboard starts.
 * Robolectric's getNextStartedActivity hands those intents out one at a time, in start order.
 */
package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.NewLogin.EnterNumber;
import com.eldetec.digidukaan.QrLogin.QrCode;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.ShareDokaanApk;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.StandInServer;

/** The Dashboard's account tab: online payments, support, sharing the app, QR login and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountTabTest {

    private Application app;
    private Map<String, Object> store;
    /**
     * Built in setUp after sign-in and the name preference, so it reads both while being created.
     * chooseLanguage builds new Dashboards instead of reusing this one.
     */
    private Dashboard dashboard;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
        store = StandInServer.state().user("03001234567").business;
        Dashboard.setPREF_NAME(app, "Ali Store");
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_account);
        // The condition never holds, so this only lets the tab's posted and network work run up to
        // the bound of 300 before each test begins.
        Harness.idleUntil(() -> false, 300);
    }

    @Test
    public void settingsSupportSharingAndQrLogin() {
        dashboard.findViewById(R.id.payment).performClick();
        // The first row click is expected to set is_online_payment to 1 and the preference to
        // "true"; the second click sends 0.
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(1).equals(store.get("is_online_payment"))));
        assertEquals("true", Dashboard.getPREF_PaymentStatus(app));
        dashboard.findViewById(R.id.payment).performClick();
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(0).equals(store.get("is_online_payment"))));

        // Support: WhatsApp is not on this phone, so it says so; the call row dials the support line.
        dashboard.findViewById(R.id.supportRv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryRv).performClick();
        assertEquals("WhatsApp is not installed!", ShadowToast.getTextOfLatestToast());
        dashboard.findViewById(R.id.supportRv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraRv).performClick();
        // getNextStartedActivity removes the intent it returns, so this is the dial intent from
        // the call row and not an earlier one.
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+923001234567", dial.getDataString());

        dashboard.findViewById(R.id.btnShareApp).performClick();
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        // Only create() is run, so the chooser started and the finish checked below both happen
        // during onCreate.
        ShareDokaanApk sharing = Robolectric.buildActivity(ShareDokaanApk.class, share).create().get();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the EXTRA_INTENT wrapped inside the chooser and must end with
        // the Play Store link for the app's package.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.eldetec.digidukaan"));
        assertTrue(sharing.isFinishing());

        dashboard.findViewById(R.id.btnLinked).performClick();
        Intent qr = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(QrCode.class.getName(), qr.getComponent().getClassName());
        QrCode qrScreen = Robolectric.buildActivity(QrCode.class, qr).setup().get();
        qrScreen.findViewById(R.id.back).performClick();
        assertTrue(qrScreen.isFinishing());
    }

    @Test
    public void thePaymentRowTurnsOffWhatItsSwitchTurnedOn() {
        SwitchMaterial online = dashboard.findViewById(R.id.mrSwitchOnlinePayment);
        online.performClick();
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(1).equals(store.get("is_online_payment"))));
        dashboard.findViewById(R.id.payment).performClick();
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(0).equals(store.get("is_online_payment"))));
        // The row and the switch share one state: turning payments off from the row also unchecks
        // the switch that was turned on directly.
        assertFalse(online.isChecked());
        assertEquals("false", Dashboard.getPREF_PaymentStatus(app));
    }

    @Test
    public void aPaymentChangeTheServerRefusesIsTakenBack() {
        // Replacing the session token makes the server refuse the change. The app must then
        // uncheck the switch and keep the preference at "false", and the server's value must not
        // become 1.
        SharedPreferenceClass.setValue("dokaanToken", "ended-session");
        SwitchMaterial online = dashboard.findViewById(R.id.mrSwitchOnlinePayment);
        online.performClick();
        assertTrue(Harness.idleUntil(() -> !online.isChecked()));
        assertEquals("false", Dashboard.getPREF_PaymentStatus(app));
        assertFalse(Integer.valueOf(1).equals(store.get("is_online_payment")));
    }

    @Test
    public void chosenLanguageShowsWhenTheAppStartsAgain() {
        assertEquals("Change language", ((Button) dashboard.findViewById(R.id.changeLang)).getText().toString());
        // Position 2 gives Urdu titles, and position 1 gives the romanized button text checked
        // below, each after a full restart.
        Dashboard urdu = chooseLanguage(dashboard, 2);
        assertEquals("اکاؤنٹ", ((BottomNavigationView) urdu.findViewById(R.id.bottomNav)).getMenu().findItem(R.id.nav_account).getTitle().toString());
        assertEquals("زبان تبدیل کریں", ((Button) urdu.findViewById(R.id.changeLang)).getText().toString());
        Dashboard roman = chooseLanguage(urdu, 1);
        assertEquals("Zaban badlein", ((Button) roman.findViewById(R.id.changeLang)).getText().toString());
    }

    /** Picks the language at this place of the account tab's list; the app starts again from Splash, on its account tab. */
    private static Dashboard chooseLanguage(Dashboard from, int place) {
        from.findViewById(R.id.rlSetting).performClick();
        from.findViewById(R.id.changeLang).performClick();
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list's child at place is passed as the clicked view, with place as both position and
        // id.
        list.performItemClick(list.getChildAt(place), place, place);
        // Choosing a language starts Splash rather than recreating the Dashboard. The new
        // Dashboard is built from the intent Splash starts, so it opens with the language already
        // applied.
        Intent start = shadowOf(from).getNextStartedActivity();
        assertEquals(Splash.class.getName(), start.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, start).setup().get();
        Dashboard again = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((BottomNavigationView) again.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_account);
        Harness.idleUntil(() -> false, 300);
        return again;
    }

    @Test
    public void logOutClearsTheSessionAndAsksForTheNumber() {
        dashboard.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.close).performClick();
        // Closing the confirm dialog leaves the session untouched, so the phone number is still
        // stored.
        assertEquals("923001234567", NewOTPActivity.getPREF_PhoneNumber(app));

        dashboard.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EnterNumber.class.getName(), next.getComponent().getClassName());
        // The bitmask test ignores any other flags; CLEAR_TASK means Back cannot return to the
        // signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
        // Logging out resets the phone number, the token and the business name to "" instead of
        // keeping the old values.
        assertEquals("", NewOTPActivity.getPREF_PhoneNumber(app));
        assertEquals("", SharedPreferenceClass.getValue("dokaanToken", ""));
        assertEquals("", Dashboard.getPREF_NAME(app));
    }
}

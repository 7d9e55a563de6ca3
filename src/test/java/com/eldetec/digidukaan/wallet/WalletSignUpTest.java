/*
 * Follows a merchant with no wallet account from the dashboard's wallet entry through sign-up.
 * Blanking the stored cash id and token makes the wallet home finish and start the sign-up screen.
 * There the app lock is set first, location permission is granted, and fix feeds a location and
 * runs the address service by hand. A fix with no known address registers nothing; a known one
 * sends the register call. The KnownPlaces shadow's static place is what the lookup finds. Back on
 * the dashboard, the wallet opens on the new, empty account.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.BuyAirtimeActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.applock.CreatePassCodeCustomKeyActivty;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.StandInServer;
import backend.State;

/**
 * Wallet sign-up: a merchant without a wallet account taps the wallet and gets the sign-up screen. It
 * asks for the app lock first, then the location (one fix, its address looked up), and registers
 * the wallet (api/register). Back home, the wallet opens on the new account's empty balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = KycLocationTest.KnownPlaces.class)
public class WalletSignUpTest {

    @Test
    public void lockLocationThenRegisteredWallet() {
        // false leaves the app lock unset, so the sign-up screen has to ask for it before the
        // location.
        State.User merchant = Wallets.signIn(false);
        // Blanking the stored cash id and token here makes the merchant count as having no wallet
        // account.
        SharedPreferenceClass.setValue("atUserId", "");
        SharedPreferenceClass.setValue("atToken", "");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The wallet entry exists only once the dashboard's layout is in place, so the test waits
        // before tapping it.
        Harness.idleUntil(() -> dashboard.findViewById(R.id.tvwallet) != null);
        dashboard.findViewById(R.id.tvwallet).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class, open).setup().get();
        // Without a stored wallet account, the wallet home finishes at once and starts the sign-up
        // screen instead.
        assertTrue(home.isFinishing());
        Intent signUp = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyAirtimeActivity.class.getName(), signUp.getComponent().getClassName());
        // The controller is kept so the screen can be paused and resumed later to refresh its lock
        // row.
        ActivityController<BuyAirtimeActivity> c = Robolectric.buildActivity(BuyAirtimeActivity.class, signUp).setup();
        BuyAirtimeActivity s = c.get();

        // The location before the lock is refused.
        s.findViewById(R.id.linearlocation).performClick();
        assertEquals("Please add PIN first", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.linearLock).performClick();
        EnablePassCodeActivty e = Robolectric.buildActivity(EnablePassCodeActivty.class, shadowOf(s).getNextStartedActivity()).setup().get();
        CreatePassCodeCustomKeyActivty pin = Robolectric.buildActivity(CreatePassCodeCustomKeyActivty.class, shadowOf(e).getNextStartedActivity()).setup().get();
        // The same PIN is tapped twice, as the create screen takes it twice before storing it.
        Wallets.tap(pin, "1357");
        Wallets.tap(pin, "1357");
        // Pausing and resuming lets the screen reread the stored lock and show sec_enabled in its
        // row.
        c.pause().resume();
        assertEquals(s.getString(R.string.sec_enabled), ((TextView) s.findViewById(R.id.tvlock)).getText().toString());

        s.findViewById(R.id.linearlocation).performClick();
        // With the lock set, the location tap asks for permission with request code 192 instead of
        // toasting.
        assertEquals(192, shadowOf(s).getLastRequestedPermission().requestCode);
        // Both location permissions are granted through the shadow application, so later taps go
        // on to the location request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fix whose address nobody knows: nothing is registered.
        KycLocationTest.KnownPlaces.place = null;
        fix(s);
        assertEquals("Please enable Location services to continue Registration", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("register"));

        Address shop = new Address(Locale.US);
        shop.setAddressLine(0, "12 Mall Road, Anarkali");
        shop.setAdminArea("Punjab");
        shop.setSubAdminArea("Lahore");
        shop.setCountryName("Pakistan");
        KycLocationTest.KnownPlaces.place = shop;
        fix(s);
        assertTrue(Harness.idleUntil(() -> StandInServer.last("checkUserExistence") != null && StandInServer.quiet()));
        assertEquals("Lahore", StandInServer.last("register").param("city"));
        assertEquals("12 Mall Road, Anarkali", StandInServer.last("register").param("streetAddress"));
        // The latitude is the fix's 31.5497, sent as text.
        assertEquals("31.5497", StandInServer.last("register").param("latitude"));
        // Registering stores the seeded merchant's cash id, which was blanked above.
        assertEquals(String.valueOf(merchant.cashId), SharedPreferenceClass.getValue("atUserId", ""));
        assertEquals(s.getString(R.string.loc_confirmed), ((TextView) s.findViewById(R.id.tvlocation)).getText().toString());
        // After registering, the CNIC status setting reads "n/a".
        assertEquals("n/a", SharedPreferenceClass.getValue("cnic_status", ""));

        // Back home, the wallet opens on the new account (no lock sheet: the lock is set).
        s.findViewById(R.id.btnBack).performClick();
        assertTrue(s.isFinishing());
        dashboard.findViewById(R.id.tvwallet).performClick();
        PaymentDashboardActivity wallet = Robolectric.buildActivity(PaymentDashboardActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        TextView balance = wallet.findViewById(R.id.tvBalance);
        // Waits for the balance call and a quiet server before the balance text is read.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("getBalance") != null && StandInServer.quiet()));
        // A new account shows Rs 0.
        assertEquals("Rs 0", balance.getText().toString());
        assertNull(wallet.getSupportFragmentManager().findFragmentByTag("AppLockBottom"));
    }

    /** Taps the location row, gives the device a fix and runs the address lookup the screen starts. */
    private static void fix(BuyAirtimeActivity s) {
        s.findViewById(R.id.linearlocation).performClick();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5497);
        here.setLongitude(74.3436);
        shadowOf((LocationManager) s.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Idling runs the callback on the main looper, where the screen starts the address
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and handleIntent runs it on this thread.
        Robolectric.buildIntentService(AirtimeAdressService.class, shadowOf(s).getNextStartedService()).create().handleIntent();
        // A second idle runs what the service's answer posts to the main thread, before the
        // asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

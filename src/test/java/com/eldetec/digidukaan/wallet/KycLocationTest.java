/*
 * fix holds the shared sequence. It taps the row, feeds in one GPS location and idles the main
 * looper. It then runs CardAddressIntentService by hand on the intent NewKyc started, idles again
 * and returns the wait dialog. KnownPlaces replaces Geocoder.getFromLocation with a fixed answer,
 * so setting KnownPlaces.place before a fix chooses between the no-address path and the path that
 * posts. The second test turns off both location providers to reach the settings path.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.CardAddressIntentService;
import com.eldetec.digidukaan.WalletNew.NewKyc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.StandInServer;
import backend.State;

/**
 * KYC, location step: once the references are in, the row asks for the location permissions, then
 * takes one fix from the device, looks its address up and posts it (api/updateLocation). Robolectric
 * runs no started service, so the test runs the address lookup the screen starts; its geocoder knows
 * only the address the test gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = KycLocationTest.KnownPlaces.class)
public class KycLocationTest {

    /** The geocoder: the address it is given, for any point; none before. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        /**
         * The field is static, so it keeps its value across fixes until reassigned; null means no
         * address is known.
         */
        static Address place;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The coordinates and max are ignored, so the answer depends only on place.
            return place == null ? Collections.emptyList() : Collections.singletonList(place);
        }
    }

    @Test
    public void locationRowPostsTheFixAndItsAddress() {
        State.User merchant = Wallets.signIn(true);
        // All four earlier steps are marked as sent, so the location row is the step on offer.
        NewKyc kyc = KycBusinessTest.checklist(merchant, "personalStatus", "businessStatus", "bankStatus", "referenceStatus");
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.tvAddLocationInfo).getVisibility());
        kyc.findViewById(R.id.rvlocation).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(kyc).getLastRequestedPermission();
        // The request code is checked against the value the screen uses.
        assertEquals(192, asked.requestCode);
        // Fine location is asked for first, then coarse.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // The permissions are granted only after the first tap, so the taps inside fix find them
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // A fix whose address nobody knows: the error is shown and nothing is posted.
        KnownPlaces.place = null;
        // Any coordinates would do here, since the geocoder ignores them.
        Dialog wait = fix(kyc, 31.5204, 74.3587);
        assertEquals("Location Error:No address found", ShadowToast.getTextOfLatestToast());
        // The wait dialog closes even when the lookup fails.
        assertFalse(wait.isShowing());
        assertNull(StandInServer.last("updateLocation"));

        Address shop = new Address(Locale.getDefault());
        shop.setAddressLine(0, "12 Mall Road");
        shop.setSubLocality("Anarkali");
        shop.setLocality("Lahore");
        KnownPlaces.place = shop;
        fix(kyc, 31.5497, 74.3436);
        assertTrue(Harness.idleUntil(() -> StandInServer.last("updateLocation") != null && StandInServer.quiet()));
        // The address line, sub-locality and locality are joined with ",," between them, which
        // gives "12 Mall Road,,Anarkali,,Lahore".
        assertEquals("12 Mall Road,,Anarkali,,Lahore", StandInServer.last("updateLocation").param("location"));
        // The latitude is posted as its decimal string, 31.5497 here.
        assertEquals("31.5497", StandInServer.last("updateLocation").param("latitude"));
        // The server marks the step inProcess, and the checklist then shows it as sent.
        assertEquals("inProcess", merchant.kyc.get("locationStatus"));
        assertEquals("Submitted Successfully.", ((TextView) kyc.findViewById(R.id.tvLocationAdded)).getText().toString());
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.tickLocation).getVisibility());
        // Once the location is sent, the signing row becomes enabled.
        assertTrue(kyc.findViewById(R.id.tvSign).isEnabled());
    }

    @Test
    public void locationOffClosesTheWaitAndOpensTheSettings() {
        NewKyc kyc = KycBusinessTest.checklist(Wallets.signIn(true), "personalStatus", "businessStatus", "bankStatus", "referenceStatus");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) kyc.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, there is no source for a location fix.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        kyc.findViewById(R.id.rvlocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait dialog is closed rather than left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The location settings screen is opened for a result.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(kyc).getNextStartedActivityForResult().intent.getAction());
    }

    /** Taps the row, gives the device a position and runs the address lookup the screen starts. */
    static Dialog fix(NewKyc kyc, double latitude, double longitude) {
        kyc.findViewById(R.id.rvlocation).performClick();
        // The row shows a wait dialog while the fix is awaited.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The shadow LocationManager passes the location to the registered listeners, and idling
        // the looper lets those listeners run.
        shadowOf((LocationManager) kyc.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // The next started service is the address lookup; building it from that intent and calling
        // handleIntent runs it on the spot.
        Robolectric.buildIntentService(CardAddressIntentService.class, shadowOf(kyc).getNextStartedService()).create().handleIntent();
        // Idling again delivers the lookup's answer to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return wait;
    }
}

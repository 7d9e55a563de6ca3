/*
 * Checks that each entry on the Dashboard's home tab starts the expected screen with no extras.
 * The set-up signs in a merchant seeded on the backend by storing its token, prefixed with "Bearer
 * ", under dokaanToken. Each test then passes a view id and a screen class to opens. opens builds
 * a fresh Dashboard, drains the main looper, clicks that view and compares the next started
 * activity's class name. If a click starts nothing, getNextStartedActivity returns null and the
 * test fails with a NullPointerException instead of an assertion message.
 */
package com.eldetec.digidukaan.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.InventoryManagement.InventoryDashboard;
import com.eldetec.digidukaan.InventoryManagement.Warehouses;
import com.eldetec.digidukaan.POS.View.PosHomeView;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.payments.NewLedger.NewLedgerDashboard;
import com.eldetec.digidukaan.payments.PaymentLinks.PaymentLinks;
import com.eldetec.digidukaan.payments.PaymentsDashboard;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StandInServer;

/** The home tab of the Dashboard: each entry opens its screen (none of them reads extras). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeEntriesTest {

    @Before
    public void setUp() {
        Harness.server();
        // The returned instance is discarded, so the call is made only for its effect on
        // SharedPreferenceClass before the static setValue below.
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        // The value is stored in full header form ("Bearer " plus the seeded merchant's token), so
        // the Dashboard is built as that signed-in merchant's screen.
        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
    }

    @Test
    public void paymentsOpensPaymentsDashboard() {
        opens(R.id.rvPaymentsMain, PaymentsDashboard.class);
    }

    @Test
    public void ledgerOpensLedgerDashboard() {
        opens(R.id.rvtpLedger, NewLedgerDashboard.class);
    }

    @Test
    public void paymentLinksOpenPaymentLinks() {
        opens(R.id.rlPaymentLinks, PaymentLinks.class);
    }

    @Test
    public void inventoryOpensInventoryDashboard() {
        opens(R.id.rvInventory, InventoryDashboard.class);
    }

    @Test
    public void warehouseOpensWarehouses() {
        opens(R.id.rvWarehouse, Warehouses.class);
    }

    @Test
    public void posOpensPosHome() {
        opens(R.id.btnPos, PosHomeView.class);
    }

    @Test
    public void walletOpensWalletHome() {
        opens(R.id.tvwallet, PaymentDashboardActivity.class);
    }

    /**
     * Builds a new Dashboard for each call, so one entry's click never shares an activity or
     * started-intent queue with another.
     */
    private static void opens(int entry, Class<?> screen) {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Idling runs the work the Dashboard posted during setup, so the entry views exist and are
        // wired before the click.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(entry).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Checks for null rather than an empty bundle: an intent with no extras put returns null
        // from getExtras, so any extra put on the intent fails here.
        assertNull(next.getExtras());
    }
}

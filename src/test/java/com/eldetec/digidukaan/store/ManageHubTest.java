/*
 * The manage screen that the home tab opens, where each entry starts its own activity. The first
 * test follows the dashboard's intent into ManageActivity and clicks every entry. After each
 * click, opens checks the class of the next started intent. For payments it first sets a stored
 * address and then the bank-info flag, so the same entry leads to bank details and then to the
 * ledger. The second test has no address, so payments leads to the map.
 */
package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.DeliveryCharges;
import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.LogistictsManagement.LogistcsHome;
import com.eldetec.digidukaan.ManageActivity;
import com.eldetec.digidukaan.MapandLocation;
import com.eldetec.digidukaan.Marketing;
import com.eldetec.digidukaan.MyCustomers;
import com.eldetec.digidukaan.QrCodeGen;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StandInServer;

/** The manage hub that the home tab opens: each entry opens its screen; payments depend on the bank details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ManageHubTest {

    @Test
    public void entriesOpenTheirScreens() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        // The preference instance is created with the application before setValue is used on it.
        SharedPreferenceClass.getInstance(app);
        // The token is stored with a "Bearer " prefix, which the requests send as it stands.
        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Lets the dashboard's startup work run for a fixed span before the manage entry is
        // clicked.
        Harness.idleUntil(() -> false, 200);
        dashboard.findViewById(R.id.rvManage).performClick();
        // The manage screen is built from the intent the dashboard started, as the app would open
        // it.
        ManageActivity manage = Robolectric.buildActivity(ManageActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();

        opens(manage, R.id.rvAccount, AccountHost.class);
        opens(manage, R.id.rvLogistics, LogistcsHome.class);
        opens(manage, R.id.rvmycustomersR, MyCustomers.class);
        opens(manage, R.id.rvQrCodeR, QrCodeGen.class);
        opens(manage, R.id.deliveryR, DeliveryCharges.class);
        opens(manage, R.id.rvMarketingR, Marketing.class);
        // No bank details yet: payments asks for them; once they exist it opens the ledger.
        Dashboard.setPREF_Address(app, "Shop 4, Mall Road");
        opens(manage, R.id.rvPayments, BankDetails.class);
        // The flag is stored as the string "true", not as a boolean.
        Dashboard.setPREF_BankInfoExists(app, "true");
        opens(manage, R.id.rvPayments, LedgerFragmentHolder.class);

        // The back button finishes the manage screen.
        manage.findViewById(R.id.back).performClick();
        assertTrue(manage.isFinishing());
    }

    @Test
    public void paymentsWithoutAddressOpenTheMapAlone() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceClass.getInstance(app);
        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
        // Location permission is granted, so with no address the payments entry goes to the map.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();

        // No bank details and no address, location allowed: the map asks for the address first; it opens the bank details after.
        manage.findViewById(R.id.rvPayments).performClick();
        Intent map = shadowOf(manage).getNextStartedActivity();
        assertEquals(MapandLocation.class.getName(), map.getComponent().getClassName());
        // The "from" extra tells the map to continue to bank details once an address is picked.
        assertEquals("BankDetails", map.getStringExtra("from"));
        // The map is the only screen started; bank details are not opened beside it.
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    /**
     * Each call takes one intent off the started-activity queue, so the entries must be clicked in
     * the same order as the checks.
     */
    private static void opens(ManageActivity manage, int entry, Class<?> screen) {
        manage.findViewById(entry).performClick();
        assertEquals(screen.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }
}

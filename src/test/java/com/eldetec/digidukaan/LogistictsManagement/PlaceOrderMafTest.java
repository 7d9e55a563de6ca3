package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** A MAF Express order: the fee by weight, the pickup request, and the cities it serves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PlaceOrderMafTest {

    Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void orderFromServedCity() {
        // The address has to be stored before the activity is built, because the screen decides at
        // setup whether the city is served.
        Dashboard.setPREF_Address(app, "Shop 4, D Ground, Faisalabad");
        PlaceOrderMaf m = Robolectric.buildActivity(PlaceOrderMaf.class).setup().get();
        ((EditText) m.findViewById(R.id.edWeight)).setText("2.5");
        // For 2.5 kg the total reads as the total_fee string with "248" appended directly, so any
        // change to that prefix or its spacing fails this check.
        assertEquals(m.getString(R.string.total_fee) + "248", ((TextView) m.findViewById(R.id.totaltext)).getText().toString());
        m.findViewById(R.id.requestPickup).performClick();
        // The tracking toast arrives only after the server replies, so the test polls with
        // idleUntil instead of asserting straight after the click.
        assertTrue(Harness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Tracking number is :MAF")));
        assertTrue(StandInServer.last("CreateOrder.php") != null);
    }

    @Test
    public void slowCourierServerLeavesTheScreenFree() {
        Dashboard.setPREF_Address(app, "Shop 4, D Ground, Faisalabad");
        PlaceOrderMaf m = Robolectric.buildActivity(PlaceOrderMaf.class).setup().get();
        ((EditText) m.findViewById(R.id.edWeight)).setText("2.5");
        // While this block holds the server state's lock, the server cannot answer, so the click
        // has to return without waiting for the reply; otherwise the test would never leave the
        // block.
        synchronized (StandInServer.state()) { // the courier's server answers only once the tap is over
            m.findViewById(R.id.requestPickup).performClick();
        }
        // Once the lock is released, the reply still has to reach the screen and show the same
        // tracking toast.
        assertTrue(Harness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Tracking number is :MAF")));
    }

    @Test
    public void cityNotServedClosesScreen() {
        Dashboard.setPREF_Address(app, "Shop 4, Liberty Market, Lahore");
        PlaceOrderMaf m = Robolectric.buildActivity(PlaceOrderMaf.class).setup().get();
        // For an unserved city the dialog appears during setup, so its ok button can be tapped
        // right away.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(m.isFinishing());
    }
}

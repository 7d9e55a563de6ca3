/*
 * Tests the order-type sheet opened from the Orders tab's create-order button. The helper
 * orderTypeSheet switches the bottom navigation, waits for the tab's delayed setup, taps create
 * order and waits for the sheet in the tab's child fragment manager. Next without a type shows a
 * toast and starts nothing; cash on delivery starts the packet-booking screen with showSheet
 * "true", and online starts RTPOrder with no extras. Rotating with the sheet open must keep the
 * activity alive, without the sheet.
 */
package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.OrdersHolder;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.LogistictsManagement.RTPOrder;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.StandInServer;

/** Orders tab → create order: the sheet asks for a type first; cash on delivery books a packet, online opens the online order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChooseOrderTypeTest {

    @Before
    public void setUp() {
        Harness.server();
        // Signs in with the token of a seeded merchant.
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "03001234567");
    }

    @Test
    public void eachOrderTypeOpensItsScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        View v = orderTypeSheet(dashboard).getView();
        // Clears the activities started so far, so the null check below is about the Next tap
        // alone.
        shadowOf(dashboard).clearNextStartedActivities();

        v.findViewById(R.id.btnNext).performClick();
        assertEquals("Please choose Order type first!", ShadowToast.getTextOfLatestToast());
        // No screen is started until a type is chosen.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Picks cash on delivery, then taps Next on the same sheet view.
        v.findViewById(R.id.rvCod).performClick();
        v.findViewById(R.id.btnNext).performClick();
        Intent cod = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(generic_book_a_packet.class.getName(), cod.getComponent().getClassName());
        assertEquals("true", cod.getStringExtra("showSheet"));

        v.findViewById(R.id.rvOnline).performClick();
        v.findViewById(R.id.btnNext).performClick();
        Intent online = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RTPOrder.class.getName(), online.getComponent().getClassName());
        // The online order gets no extras at all, unlike the showSheet flag for cash on delivery.
        assertNull(online.getExtras());
    }

    /** The phone is turned while the order-type sheet is open: the orders tab comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheOrderTypeSheetOpen() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        orderTypeSheet(controller.get());

        // Recreating the activity stands for turning the phone.
        controller.recreate();
        // The condition never holds, so queued work runs for the whole wait.
        Harness.idleUntil(() -> false, 300);
        // The recreated activity is not closing itself.
        assertFalse(controller.get().isFinishing());
        OrdersHolder holder = (OrdersHolder) controller.get().getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        // The new OrdersHolder has no sheet under the tag.
        assertNull(holder.getChildFragmentManager().findFragmentByTag("ChooseOrderTypeBottomSheet"));
    }

    /** Orders tab → create order: the order-type sheet, once its view is up. */
    private static Fragment orderTypeSheet(Dashboard dashboard) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        // Moves the clock 1100 ms so the tab switch's delayed posts run before OrdersHolder is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        holder.getView().findViewById(R.id.rvCreateOrder).performClick();
        // The sheet is added to the tab's child fragment manager, not to the activity's.
        assertTrue(Harness.idleUntil(() -> holder.getChildFragmentManager().findFragmentByTag("ChooseOrderTypeBottomSheet") != null));
        Fragment sheet = holder.getChildFragmentManager().findFragmentByTag("ChooseOrderTypeBottomSheet");
        // The result of this wait is not checked; callers use the sheet's view straight after.
        Harness.idleUntil(() -> sheet.getView() != null);
        return sheet;
    }
}

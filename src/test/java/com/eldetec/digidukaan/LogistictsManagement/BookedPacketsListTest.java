/*
 * Checks that a courier's home lists only that courier's booked packets, newest first: three
 * bookings are seeded for one merchant, two with gateway id 3 and one with id 5, and the home
 * opened with id 3 asks the server for its orders with that id and shows two rows, the booking
 * with the highest order argument at the top.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.CouriersApi;
import backend.StandInServer;
import backend.State;

/** A courier's home lists the packets booked with that courier, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BookedPacketsListTest {

    @Before
    public void setUp() {
        // Must come before seeding, since it clears the server's state.
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
    }

    @Test
    public void leopardsHomeListsItsBookedPackets() {
        // The fourth argument orders the bookings; the test expects the one seeded with 3 to be
        // listed above the one seeded with 1.
        CouriersApi.Booking older = CouriersApi.seedBooking("923001234567", "3", "Sana Khan", 1, "2500");
        // Seeded under gateway id 5, so it must not appear in the id-3 list; that is why the count
        // below is 2.
        CouriersApi.seedBooking("923001234567", "5", "Trax Buyer", 2, "700");
        CouriersApi.Booking newer = CouriersApi.seedBooking("923001234567", "3", "Omar Ali", 3, "900");

        // The logistics hub opens a courier's home with its gateway id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeopardHome.class);
        i.putExtra("id", "3");
        LeopardHome home = Robolectric.buildActivity(LeopardHome.class, i).setup().get();
        // The home sends getAllOrderDetail with the gateway id taken from the id extra.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("getAllOrderDetail") != null));
        assertEquals("3", StandInServer.last("getAllOrderDetail").param("gateway_id"));
        Fragment orders = null;
        // Takes the AllOrders fragment from those the home added; if none were found, orders stays
        // null and the next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrders) {
                orders = f;
            }
        }
        RecyclerView rcv = orders.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        PickupAddressesTest.laidOut(rcv);
        assertEquals(newer.trackingNo, ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTracking)).getText().toString());
        // Scrolling and laying out again makes sure position 1 has a view holder to read.
        rcv.scrollToPosition(1);
        PickupAddressesTest.laidOut(rcv);
        assertEquals(older.trackingNo, ((TextView) rcv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTracking)).getText().toString());
    }
}

package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.CouriersApi;
import backend.Reply;
import backend.StandInServer;
import backend.State;

/** The manager of booked packets: applying makes the courier active, then it lists that courier's packets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ManageBookedPacketTest {

    @Test
    public void applyActivatesAndListsBookedPackets() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        // The store profile that apply draws on; the address set here is the one the
        // create_shipper request is checked against below.
        Dashboard.setPREF_NAME(app, "Ali Store");
        Dashboard.setPREF_City(app, "Lahore");
        Dashboard.setPREF_Address(app, "Shop 4, Liberty Market");
        Dashboard.setPREF_BankInfoExists(app, "true");
        Dashboard.setPREF_CnicInfoAdded(app, "true");
        Map<String, Object> business = new HashMap<>();
        business.put("name", "Ali Store");
        // The business document must exist so the courier_status written on apply can be read back
        // from it.
        FirebaseFirestore.getInstance().document("Business/923001234567").set(business);
        CouriersApi.Booking first = CouriersApi.seedBooking("923001234567", "3", "Sana Khan", 1, "2500");
        // Seeded with gateway "5", so it must be left out: two rows are expected, not three.
        CouriersApi.seedBooking("923001234567", "5", "Trax Buyer", 2, "700");
        CouriersApi.Booking second = CouriersApi.seedBooking("923001234567", "3", "Omar Ali", 3, "900");

        ManageBookedPacket m = Robolectric.buildActivity(ManageBookedPacket.class,
                new Intent(app, ManageBookedPacket.class).putExtra("id", "3")).setup().get();
        // It opens on its load sheets, the search and the status buttons hidden.
        assertFalse(m.findViewById(R.id.all).isShown());
        ((CheckBox) m.findViewById(R.id.checkbox)).setChecked(true);
        // The checkbox is ticked before apply is pressed.
        m.findViewById(R.id.apply).performClick();
        TextView status = m.findViewById(R.id.tvStatus);
        assertTrue(Harness.idleUntil(() -> app.getString(R.string.activated1).equals(status.getText().toString())));
        // The address is sent with its comma dropped: "Shop 4, Liberty Market" becomes "Shop 4
        // Liberty Market".
        assertEquals("Shop 4 Liberty Market", StandInServer.last("create_shipper").param("shipment_address"));
        // A courier_status of "1" in the business document is what the test expects once apply has
        // succeeded.
        assertEquals("1", FirebaseFirestore.getInstance().document("Business/923001234567").get().getResult().getString("courier_status"));

        RecyclerView rcv = m.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        PickupAddressesTest.laidOut(rcv);
        // The booking seeded with 3 is listed before the one seeded with 1.
        assertEquals(second.trackingNo, ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTracking)).getText().toString());
        // Position 1 is scrolled to and laid out again so its view holder exists.
        rcv.scrollToPosition(1);
        PickupAddressesTest.laidOut(rcv);
        assertEquals(first.trackingNo, ((TextView) rcv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTracking)).getText().toString());
    }

    @Test
    public void statusPickedInFilterListsItsPackets() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        CouriersApi.seedBooking("923001234567", "3", "Sana Khan", 1, "2500");
        CouriersApi.Booking dispatched = CouriersApi.seedBooking("923001234567", "3", "Omar Ali", 3, "900");
        // The history lives in the server's shared state, so it is changed under that state's
        // lock.
        synchronized (StandInServer.state()) {
            dispatched.history.add(Reply.obj("status_id", "2", "status", "Dispatched", "created_on", "2025-01-02 10:00:00"));
        }

        ManageBookedPacket m = Robolectric.buildActivity(ManageBookedPacket.class,
                new Intent(app, ManageBookedPacket.class).putExtra("id", "3")).setup().get();
        // Waits until the server has nothing pending, so the first load is done before the filter
        // is opened.
        assertTrue(Harness.idleUntil(StandInServer::quiet));
        m.findViewById(R.id.spRv).performClick();
        // The filter fragment's view is used only once the fragment is found and resumed.
        assertTrue(Harness.idleUntil(() -> m.getSupportFragmentManager().findFragmentByTag("leopardFilter") != null
                && m.getSupportFragmentManager().findFragmentByTag("leopardFilter").isResumed()));
        m.getSupportFragmentManager().findFragmentByTag("leopardFilter").getView().findViewById(R.id.rlDis).performClick();

        // The packets with that status alone.
        RecyclerView rcv = m.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // The status is sent by its name, "Dispatched", not by its id.
        assertEquals("Dispatched", StandInServer.last("leopard_order_statuses").param("status"));
        assertEquals(dispatched.trackingNo, ((TextView) Harness.row(rcv, 0).findViewById(R.id.tvTracking)).getText().toString());
        assertEquals(app.getString(R.string.dispatched), ((TextView) m.findViewById(R.id.txSpinnerText)).getText().toString());
    }
}

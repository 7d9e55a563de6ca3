/*
 * Checks the proof-of-attempt flow from start to end. It seeds a merchant, a courier booking with
 * two failed attempts, and an order linked to that booking by tracking number and gateway. It then
 * walks from the order detail to the tracking screen and on to the attempts list. Each next
 * activity is built from the intent the previous screen started, so the test follows the app's own
 * navigation. It finally checks the row count, the order of the rows, and the detail dialog that
 * opens for one attempt.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.CouriersApi;
import backend.OrdersApi;
import backend.StandInServer;
import backend.State;

/** The rider's failed delivery attempts of a packet, from its tracking, each with its details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ProofOfAttemptTest {

    @Test
    public void attemptsOfPacketShowWithDetails() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        // The booking is seeded under the signed-in merchant's phone with gateway "9", and the
        // order below reuses its orderNo and trackingNo.
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "9", "Sana Khan", 2, "2500");
        // Each attempt is a map whose keys the attempts screen reads. Map.of does not accept null
        // values, so missing coordinates and images are given as empty strings instead.
        b.attempts.add(Map.of("status", "Attempted", "statusDate", "2026-12-16 11:00", "riderReason", "Customer not home",
                "riderEplanation", "Door locked", "lat", "31.5", "lng", "74.3", "image", ""));
        // The second attempt has no coordinates, yet it is still expected to show as a row.
        b.attempts.add(Map.of("status", "Attempted", "statusDate", "2026-12-17 12:00", "riderReason", "Refused",
                "riderEplanation", "Asked to come tomorrow", "lat", "", "lng", "", "image", ""));
        Map<String, Object> booked = OrdersApi.seedOrder(b.orderNo, "Sana Khan", "03211234567", "2500", 11);
        // The tracking number and the gateway id "9", which matches the booking, are what link the
        // order's detail to this booking.
        booked.put("tracking_number", b.trackingNo);
        booked.put("gateway_id", "9");

        // The order's detail opens its tracking; the tracking offers the proof of attempt.
        OrderDetail d = Robolectric.buildActivity(OrderDetail.class, new Intent(app, OrderDetail.class).putExtra("id", b.orderNo)).setup().get();
        // The detail fills tvTrack only after loading the order, so the test waits until it ends
        // with the tracking number.
        assertTrue(Harness.idleUntil(() -> ((TextView) d.findViewById(R.id.tvTrack)).getText().toString().endsWith(b.trackingNo)));
        d.findViewById(R.id.top).performClick();
        // The tracking activity is built from the intent that the click on top started.
        newOrderTracking t = Robolectric.buildActivity(newOrderTracking.class, Shadows.shadowOf(d).getNextStartedActivity()).setup().get();
        // Its link opens the attempts once the tracking has them.
        assertTrue(Harness.idleUntil(() -> t.findViewById(R.id.tvPoa).getVisibility() == View.VISIBLE
                && t.findViewById(R.id.tvPoa).performClick() && Shadows.shadowOf(t).peekNextStartedActivity() != null));
        // The poll above taps the link again on each pass until a start is queued, since the link
        // appears only after the tracking loads. peek leaves that intent queued, so it can be
        // taken here.
        Intent i = Shadows.shadowOf(t).getNextStartedActivity();
        assertEquals(ProofOfAttempt.class.getName(), i.getComponent().getClassName());

        ProofOfAttempt p = Robolectric.buildActivity(ProofOfAttempt.class, i).setup().get();
        RecyclerView rcv = p.findViewById(R.id.rcv);
        // laidOut forces a layout first, because findViewHolderForAdapterPosition returns null for
        // rows that have not been laid out.
        PickupAddressesTest.laidOut(rcv);
        assertEquals(2, rcv.getAdapter().getItemCount());
        // Position 1 holds the attempt added second, so rows follow the order in which the
        // attempts were added.
        assertEquals("Refused", ((TextView) rcv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvReason)).getText().toString());
        // Tapping the first row opens a dialog with that attempt's reason, explanation and date.
        rcv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Customer not home", ((TextView) dialog.findViewById(R.id.reason)).getText().toString());
        assertEquals("Door locked", ((TextView) dialog.findViewById(R.id.explain)).getText().toString());
        // The date is shown exactly as the server sent it, with no reformatting.
        assertEquals("2026-12-16 11:00", ((TextView) dialog.findViewById(R.id.date)).getText().toString());
    }
}

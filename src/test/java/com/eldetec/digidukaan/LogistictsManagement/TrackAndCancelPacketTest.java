package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.CouriersApi;
import backend.StandInServer;
import backend.State;

/** Tracking a booked packet from its order, and cancelling the booking while the courier has not picked it up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TrackAndCancelPacketTest {

    Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
    }

    /** Opens the tracking of a booked order the way the order's detail does. */
    private OrderTracking track(CouriersApi.Booking b) {
        Map<String, Object> order = new HashMap<>();
        // Status "3" with a trackingNumber is the booked state. A successful cancel puts the
        // status back to "1" and removes the trackingNumber.
        order.put("status", "3");
        order.put("trackingNumber", b.trackingNo);
        FirebaseFirestore.getInstance().document("Business/923001234567/orders/" + b.orderNo).set(order);
        Intent i = new Intent(app, OrderTracking.class);
        i.putExtra("id", b.orderNo);
        i.putExtra("trackingId", b.trackingNo);
        // The phone extra is a customer number, not the signed-in merchant's number used in the
        // Firestore path.
        i.putExtra("phone", "923001112233");
        i.putExtra("sOrderID", b.orderNo);
        i.putExtra("orderCompleted", "false");
        OrderTracking t = Robolectric.buildActivity(OrderTracking.class, i).setup().get();
        // BookedDate is filled only after the tracking reply arrives, so every caller gets a
        // screen that has already loaded.
        assertTrue(Harness.idleUntil(() -> ((TextView) t.findViewById(R.id.BookedDate)).getText().length() > 0));
        return t;
    }

    @Test
    public void trackThenCancelBooking() {
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "3", "Sana", 2, "2500");
        // A second booking under the same merchant and gateway checks that the screen looks up the
        // booking by its tracking number.
        CouriersApi.seedBooking("923001234567", "3", "Omar", 1, "900");
        OrderTracking t = track(b);
        // The booked date is the created_on of the first history step that seedBooking added.
        assertEquals(b.history.get(0).get("created_on"), ((TextView) t.findViewById(R.id.BookedDate)).getText().toString());
        assertTrue(((TextView) t.findViewById(R.id.trackingNumberTv)).getText().toString().endsWith("#" + b.trackingNo));
        // Cancelling is offered while nothing shows the packet as picked up, and the received-back
        // view stays hidden.
        assertEquals(View.VISIBLE, t.findViewById(R.id.cancelOrder).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.OrderReceivedback).getVisibility());

        // Asked to confirm: keeping the booking sends nothing.
        t.findViewById(R.id.cancelOrder).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.close).performClick();
        // Closing the confirmation must send nothing, so the server has no cancel_order call
        // logged.
        assertEquals(null, StandInServer.last("courier/cancel_order"));

        t.findViewById(R.id.cancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The screen finishes only after the cancel reply, so the test polls until it does.
        assertTrue(Harness.idleUntil(t::isFinishing));
        assertEquals("29", b.statusId());
        assertEquals(b.trackingNo, StandInServer.last("courier/cancel_order").param("tracking_no"));
        Map<String, Object> order = FirebaseFirestore.getInstance().document("Business/923001234567/orders/" + b.orderNo).get().getResult().getData();
        // The cancel also puts the order back to status "1" and removes its trackingNumber field.
        assertEquals("1", order.get("status"));
        assertFalse(order.containsKey("trackingNumber"));
    }

    @Test
    public void pickedUpPacketCannotBeCancelled() {
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "3", "Sana", 2, "2500");
        Map<String, Object> picked = new HashMap<>();
        picked.put("status_id", "3");
        picked.put("status", "Picked up");
        picked.put("created_on", "2026-12-16 10:30:00");
        // Adding a "Picked up" step with status_id "3" to the history is enough to hide the cancel
        // button.
        b.history.add(picked);
        OrderTracking t = track(b);
        // The picked-up date can appear after the booked date, so the test waits for it
        // separately.
        assertTrue(Harness.idleUntil(() -> ((TextView) t.findViewById(R.id.pickedDate)).getText().length() > 0));
        assertEquals("2026-12-16 10:30:00", ((TextView) t.findViewById(R.id.pickedDate)).getText().toString());
        assertEquals(View.GONE, t.findViewById(R.id.cancelOrder).getVisibility());
    }

    /** One courier tracking step. */
    private static Map<String, Object> step(String statusId, String status, String at) {
        Map<String, Object> step = new HashMap<>();
        step.put("status_id", statusId);
        step.put("status", status);
        step.put("created_on", at);
        return step;
    }

    private static Map<String, Object> order(CouriersApi.Booking b) {
        // getResult is read straight away, so this relies on the Firestore task having finished;
        // on an unfinished task, getResult throws.
        return FirebaseFirestore.getInstance().document("Business/923001234567/orders/" + b.orderNo).get().getResult().getData();
    }

    @Test
    public void deliveredPacketMarksTheOrderDelivered() {
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "3", "Sana", 2, "2500");
        // A step with status_id "7" makes the screen write the delivery to the order document.
        b.history.add(step("7", "Delivered", "2026-12-17 15:00:00"));
        OrderTracking t = track(b);
        // The screen writes status "5" some time after loading, so the test polls the document.
        // delivered_at then takes the step's time and tracking_status becomes "delivered".
        assertTrue(Harness.idleUntil(() -> "5".equals(order(b).get("status"))));
        assertEquals("2026-12-17 15:00:00", order(b).get("delivered_at"));
        assertEquals("delivered", order(b).get("tracking_status"));
        assertEquals("2026-12-17 15:00:00", ((TextView) t.findViewById(R.id.dateDelivered)).getText().toString());
    }

    /** A courier that reports only the packet in transit: the timeline shows it, with no booking step of its own. */
    @Test
    public void transitOnlyFeedShowsTheTimeline() {
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "3", "Sana", 2, "2500");
        // Clearing the history drops the booking step that seedBooking added, leaving only the
        // in-transit step.
        b.history.clear();
        b.history.add(step("5", "In transit", "2026-12-16 09:00:00"));
        OrderTracking t = track(b);
        assertEquals("2026-12-16 09:00:00", ((TextView) t.findViewById(R.id.transitDate)).getText().toString());
        // With no booking step, the booked date falls back to the in-transit time, and cancelling
        // is not offered.
        assertEquals("2026-12-16 09:00:00", ((TextView) t.findViewById(R.id.BookedDate)).getText().toString());
        assertEquals(View.GONE, t.findViewById(R.id.cancelOrder).getVisibility());
    }
}

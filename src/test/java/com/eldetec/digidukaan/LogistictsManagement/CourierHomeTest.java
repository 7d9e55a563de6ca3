/*
 * Tests a courier home and the couriers' hub: applying without bank details goes to the bank
 * screen first, applying with them registers the store with the courier through the server and
 * marks it active in the preferences, the status text and the Firestore business document, and a
 * refused city or a missing business document leaves it not active. Further tests check status
 * filters, sheets closing when the phone turns, and the hub reusing Volley's request threads. Most
 * tests start from hubOfStoreWithBankDetails, which resets the server and seeds the merchant, so
 * any other seeding must come after it.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.BankDetails;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.CouriersApi;
import backend.StandInServer;
import backend.State;

/** A courier's home: applying (bank details first), the courier then shown active, and its booked packets by status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CourierHomeTest {

    @Test
    public void applyThenActiveHomeListsPacketsByStatus() {
        // This test does not use the hub helper, so it resets the server itself before seeding.
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        // The preferences hold strings, so "false" is stored as text, not as a boolean.
        Dashboard.setPREF_BankInfoExists(app, "false");
        Dashboard.setPREF_CnicInfoAdded(app, "false");
        Intent open = new Intent(app, LeopardHome.class).putExtra("id", "3");

        // Not yet active: the apply panel; with the terms agreed but no bank details, apply asks for them first.
        ActivityController<LeopardHome> c = Robolectric.buildActivity(LeopardHome.class, open).setup();
        LeopardHome home = c.get();
        // The apply panel is shown while the courier is not yet active.
        assertEquals(View.VISIBLE, home.findViewById(R.id.applyForLogistisRv).getVisibility());
        ((CheckBox) home.findViewById(R.id.checkbox)).setChecked(true);
        home.findViewById(R.id.apply).performClick();
        // With the terms ticked but no bank details, apply starts the bank details screen instead
        // of sending a request.
        assertEquals(BankDetails.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back with bank details: applying on the orders page makes the courier active.
        Dashboard.setPREF_BankInfoExists(app, "true");
        Dashboard.setPREF_NAME(app, "Ali Store");
        Dashboard.setPREF_City(app, "Lahore");
        Dashboard.setPREF_Address(app, "Shop 4, Liberty Market");
        // The business document sits under the country-prefixed phone number that signIn stored.
        FirebaseFirestore.getInstance().document("Business/923001234567").set(new HashMap<>(Map.of("name", "Ali Store")));
        // Pausing and resuming the same home, as returning from the bank screen would, before
        // applying again.
        c.pause().resume();
        View orders = home.allOrders.getView();
        ((CheckBox) orders.findViewById(R.id.checkbox)).setChecked(true);
        orders.findViewById(R.id.apply).performClick();
        TextView pageStatus = orders.findViewById(R.id.tvStatus);
        // Activation shows the activated1 string in the orders page's status text.
        assertTrue(Harness.idleUntil(() -> app.getString(R.string.activated1).equals(pageStatus.getText().toString())));
        // The stored address "Shop 4, Liberty Market" is sent with its comma removed.
        assertEquals("Shop 4 Liberty Market", StandInServer.last("create_shipper").param("shipment_address"));

        // Opened again, the home shows the courier active and lists its packets, at a chosen status.
        CouriersApi.Booking delivered = CouriersApi.seedBooking("923001234567", "3", "Sana Khan", 1, "2500");
        // Only this booking gets a Delivered entry in its history, so the Delivered filter below
        // should list it alone.
        delivered.history.add(Map.of("status_id", "6", "status", "Delivered", "created_on", "2026-12-17 10:00:00"));
        CouriersApi.seedBooking("923001234567", "3", "Omar Ali", 2, "900");
        LeopardHome again = Robolectric.buildActivity(LeopardHome.class, open).setup().get();
        TextView status = again.findViewById(R.id.tvStatus);
        RecyclerView rcv = again.findViewById(R.id.rcv);
        // Both must hold: the status shows active and both seeded bookings are listed.
        assertTrue(Harness.idleUntil(() -> app.getString(R.string.activated1).equals(status.getText().toString())
                && rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        assertFalse(again.findViewById(R.id.apply).isShown());
        assertFalse(again.findViewById(R.id.noO).isShown());
        // The Delivered button asks the server for the packets at that status, passing the status
        // name.
        again.findViewById(R.id.Delivered).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("leopard_order_statuses") != null && rcv.getAdapter() != null));
        assertEquals("Delivered", StandInServer.last("leopard_order_statuses").param("status"));
        PickupAddressesTest.laidOut(rcv);
        assertEquals(1, rcv.getAdapter().getItemCount());
        assertEquals(delivered.trackingNo, ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTracking)).getText().toString());
    }

    @Test
    public void applyOnTraxHomeItself() {
        Application app = RuntimeEnvironment.getApplication();
        LogistcsHome hub = hubOfStoreWithBankDetails();

        // Trax, from the hub: the home's own apply registers the store as Trax's shipper.
        hub.findViewById(R.id.rvTrax).performClick();
        // The tile's started intent is built as a LeopardHome, the same screen the gateway-3 tests
        // use.
        LeopardHome trax = Robolectric.buildActivity(LeopardHome.class, Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        ((CheckBox) trax.findViewById(R.id.checkbox)).setChecked(true);
        trax.findViewById(R.id.apply).performClick();
        // Success shows in the preferences as trax status "1".
        assertTrue(Harness.idleUntil(() -> "1".equals(Dashboard.getPREF_trax_status(app))));
        // The pickup address is sent with its comma removed, as for create_shipper.
        assertEquals("Shop 4 Liberty Market", StandInServer.last("trax/add_pickup_address").param("address"));
        // The shipper id the server recorded under the phone and gateway id 5 must equal the one
        // written into the business document.
        assertEquals(CouriersApi.data().shippers.get("923001234567/5"),
                FirebaseFirestore.getInstance().document("Business/923001234567").get().getResult().getString("trax_shipper_id"));
    }

    @Test
    public void turningThePhoneClosesTraxsNoServiceSheet() {
        LogistcsHome hub = hubOfStoreWithBankDetails();
        // Trax does not serve the store's city: applying shows the sheet that says so.
        Dashboard.setPREF_City(RuntimeEnvironment.getApplication(), "Faisalabad");
        hub.findViewById(R.id.rvTrax).performClick();
        ActivityController<LeopardHome> trax = Robolectric.buildActivity(LeopardHome.class, Shadows.shadowOf(hub).getNextStartedActivity()).setup();
        ((CheckBox) trax.get().findViewById(R.id.checkbox)).setChecked(true);
        trax.get().findViewById(R.id.apply).performClick();
        assertTrue(Harness.idleUntil(() -> trax.get().getSupportFragmentManager().findFragmentByTag("citiesBottomSheet") != null));
        // The recreated home must stay open without the cities sheet.
        Harness.turnPhoneClosesSheet(trax, "citiesBottomSheet");
    }

    @Test
    public void movexHomeTakesTheEmailSentForVerification() {
        hubOfStoreWithBankDetails();
        // The email preference must be set before the home is built.
        Dashboard.setPREF_Logistics_email(RuntimeEnvironment.getApplication(), "ali@store.pk");
        MovexHome movex = Robolectric.buildActivity(MovexHome.class).setup().get();
        // The email row is not marked missing.
        Drawable row = movex.findViewById(R.id.linearEmail).getBackground();
        // Checks the type as well as the colour, so a background that is not a plain colour also
        // passes.
        assertFalse(row instanceof ColorDrawable && ((ColorDrawable) row).getColor() == Color.parseColor("#ffe6e6"));
    }

    @Test
    public void applyOnCallCourierAndSwyftHomes() {
        Application app = RuntimeEnvironment.getApplication();
        LogistcsHome hub = hubOfStoreWithBankDetails();

        // Call courier, from the hub: applying registers the store as its shipper, and its home shows it active.
        hub.findViewById(R.id.rvCall).performClick();
        // The call courier tile starts a CallcHome, built here from the caught intent.
        CallcHome call = Robolectric.buildActivity(CallcHome.class, Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        ((CheckBox) call.findViewById(R.id.checkbox)).setChecked(true);
        call.findViewById(R.id.apply).performClick();
        TextView callStatus = call.findViewById(R.id.tvStatus);
        assertTrue(Harness.idleUntil(() -> "(Activated)".equals(callStatus.getText().toString())));
        // Its status buttons stand in one row.
        assertEquals(call.findViewById(R.id.all).getTop(), call.findViewById(R.id.Delivered).getTop());
        assertEquals("Shop 4 Liberty Market", StandInServer.last("call_courier/add_pickup_address").param("address"));
        // The shipper id recorded under gateway id 11 must be the one kept in the business
        // document.
        assertEquals(CouriersApi.data().shippers.get("923001234567/11"),
                FirebaseFirestore.getInstance().document("Business/923001234567").get().getResult().getString("call_courier_shipper_id"));

        // Swyft does not serve the store's city: refused, still not active; from Lahore it is.
        Dashboard.setPREF_City(app, "Faisalabad");
        // The city is now Faisalabad, so this apply is expected to be refused.
        hub.findViewById(R.id.rvSwyft).performClick();
        SwyftHome swyft = Robolectric.buildActivity(SwyftHome.class, Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        TextView swyftStatus = swyft.findViewById(R.id.tvStatus);
        String before = swyftStatus.getText().toString();
        ((CheckBox) swyft.findViewById(R.id.checkbox)).setChecked(true);
        swyft.findViewById(R.id.apply).performClick();
        // The refusal comes as a toast naming the city; String.valueOf keeps a null toast text
        // from throwing.
        assertTrue(Harness.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not serving in Faisalabad")));
        // A refused apply leaves the status text as it was.
        assertEquals(before, swyftStatus.getText().toString());
        Dashboard.setPREF_City(app, "Lahore");
        // The same screen, with its box still ticked, applies again after the city is set back to
        // Lahore.
        swyft.findViewById(R.id.apply).performClick();
        assertTrue(Harness.idleUntil(() -> "(Activated)".equals(swyftStatus.getText().toString())));
        // Success also stores the swyft status "1" in the preferences.
        assertEquals("1", Dashboard.getPREF_Swyft_status(app));
    }

    @Test
    public void swyftApplyWithoutBusinessRecordIsNotStoredActive() {
        Application app = RuntimeEnvironment.getApplication();
        LogistcsHome hub = hubOfStoreWithBankDetails();
        // Clears the business document the helper created, so writing the shipper id has no
        // document to update.
        FirebaseFirestore.clearAll();

        // The courier takes the store as its shipper, but the store has no business record to keep the shipper id in:
        // the app says so and does not store Swyft as active.
        hub.findViewById(R.id.rvSwyft).performClick();
        SwyftHome swyft = Robolectric.buildActivity(SwyftHome.class, Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        ((CheckBox) swyft.findViewById(R.id.checkbox)).setChecked(true);
        swyft.findViewById(R.id.apply).performClick();
        // The toast carries the Firestore update's failure message.
        assertTrue(Harness.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("No document to update")));
        // The status preference stays empty, not "1".
        assertEquals("", Dashboard.getPREF_Swyft_status(app));
    }

    @Test
    public void swyftHomeOpensWhenBusinessRecordHasNoSwyftStatus() {
        Application app = RuntimeEnvironment.getApplication();
        LogistcsHome hub = hubOfStoreWithBankDetails();
        // Swyft was stored as active on this device, but the business record never got its swyft status.
        Dashboard.setPREF_Swyft_status(app, "1");

        // The status preference says active, but the business document has no swyft status.
        hub.findViewById(R.id.rvSwyft).performClick();
        SwyftHome swyft = Robolectric.buildActivity(SwyftHome.class, Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        // Lets the home check the business document before its panel is read.
        Harness.idleUntil(() -> false, 300);
        // The home follows the business document: the apply panel shows and the preference is
        // cleared to "".
        assertEquals(View.VISIBLE, swyft.findViewById(R.id.applyForLogistisRv).getVisibility());
        assertEquals("", Dashboard.getPREF_Swyft_status(app));
    }

    @Test
    public void traxStatusFilterListsPacketsAtThatStatus() {
        Application app = RuntimeEnvironment.getApplication();
        hubOfStoreWithBankDetails();
        // Both the preference and the business document mark the courier active, so the home lists
        // packets rather than the apply panel.
        Dashboard.setPREF_trax_status(app, "1");
        FirebaseFirestore.getInstance().document("Business/923001234567").set(new HashMap<>(Map.of("name", "Ali Store", "trax_status", "1")));
        CouriersApi.Booking waiting = CouriersApi.seedBooking("923001234567", "5", "Sana Khan", 1, "2500");
        CouriersApi.Booking delivered = CouriersApi.seedBooking("923001234567", "5", "Omar Ali", 2, "900");
        // Only this booking is Delivered; the other has no status entry beyond its booking.
        delivered.history.add(Map.of("status_id", "6", "status", "Delivered", "created_on", "2026-12-17 10:00:00"));
        // Built without an intent, unlike the homes opened from the hub.
        TraxHome trax = Robolectric.buildActivity(TraxHome.class).setup().get();
        RecyclerView rcv = trax.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));

        // The status filter's second row lists only the packets waiting for pickup.
        trax.findViewById(R.id.spRv).performClick();
        // The filter sheet is added asynchronously; this wait's result is not asserted, and a
        // missing sheet fails on the next line.
        Harness.idleUntil(() -> trax.getSupportFragmentManager().findFragmentByTag("TraxFilter") != null);
        // The rlPic row picks the waiting-for-pickup status.
        trax.getSupportFragmentManager().findFragmentByTag("TraxFilter").getView().findViewById(R.id.rlPic).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("leopard_order_statuses") != null
                && rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // That row sends the status "Pickup Request Sent", and only the undelivered packet comes
        // back.
        assertEquals("Pickup Request Sent", StandInServer.last("leopard_order_statuses").param("status"));
        PickupAddressesTest.laidOut(rcv);
        assertEquals(waiting.trackingNo, ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTracking)).getText().toString());
    }

    @Test
    public void openingTheHubAgainStartsNoMoreRequestThreads() {
        // The hub counts the pending orders, and with no pickup address yet adds the store's own.
        LogistcsHome hub = hubOfStoreWithBankDetails();
        // pbOrders hides once the pending orders are counted; with no pickup address seeded, the
        // hub also sends the store's own address.
        assertTrue(Harness.idleUntil(() -> hub.findViewById(R.id.pbOrders).getVisibility() == View.GONE
                && StandInServer.last("add-pickup-address") != null));
        // Counts the live Volley dispatcher threads in the JVM after the first hub's requests.
        long threads = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();

        // Opened again, it counts them again through the same request threads.
        LogistcsHome again = Robolectric.buildActivity(LogistcsHome.class).setup().get();
        assertTrue(Harness.idleUntil(() -> again.findViewById(R.id.pbOrders).getVisibility() == View.GONE));
        // An equal count means the second hub sent its requests through the same queue instead of
        // starting new dispatchers.
        assertEquals(threads, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    /** The couriers' hub of a signed-in store in Lahore with its bank details given and its business record kept. */
    private static LogistcsHome hubOfStoreWithBankDetails() {
        // Resets the server first, so every test using this helper starts from cleared state.
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        Dashboard.setPREF_BankInfoExists(app, "true");
        Dashboard.setPREF_NAME(app, "Ali Store");
        Dashboard.setPREF_City(app, "Lahore");
        Dashboard.setPREF_Address(app, "Shop 4, Liberty Market");
        // The business document the apply flows write the shipper id into; without it the update
        // fails, as one test shows.
        FirebaseFirestore.getInstance().document("Business/923001234567").set(new HashMap<>(Map.of("name", "Ali Store")));
        // Built last, after the preferences it reads are in place.
        return Robolectric.buildActivity(LogistcsHome.class).setup().get();
    }
}

/*
 * Drives the hand-booking form against the test server: setUp seeds a merchant, signs in and
 * stores the store's name, city and two pickup addresses, and the helpers fill fields, pick a city
 * from its search sheet and book through the quote sheet, returning the tracking number from the
 * result dialog. The main test books two packets (the second through "Book another" with the other
 * pickup address), then checks that the courier home lists both and that its search finds one.
 * Other tests cover a network failure while a load sheet is asked for, and turning the phone with
 * a sheet open. A courier must be picked, and its pickup-address and city answers have arrived,
 * before the form is filled.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.CouriersApi;
import backend.Req;
import backend.StandInServer;
import backend.State;

/** Booking a packet by hand with a courier: buyer, city, weight and COD; the server's quote, then the tracking number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BookPacketTest {

    /**
     * The application the preference setters write into, taken again in each setUp.
     */
    Application app;

    @Before
    public void setUp() {
        // Must run first: it waits out late answers to an earlier test's requests and then clears
        // the server's state, so the seeding below is not wiped.
        Harness.server();
        // Empties Firestore's documents so none from an earlier test are seen here.
        FirebaseFirestore.clearAll();
        app = RuntimeEnvironment.getApplication();
        // The merchant is seeded under the local number form, while signIn and seedPickup use the
        // country-prefixed form 92300...; the token the server issued is what signIn stores as the
        // session.
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        Dashboard.setPREF_NAME(app, "Ali Store");
        Dashboard.setPREF_City(app, "Lahore");
        Dashboard.setPREF_CityId(app, "2");
        // The address seeded with true is the one the form shows as origin first (checked in the
        // main test); the false one is picked later, from list position 1 of the pickup sheet.
        CouriersApi.seedPickup("923001234567", "Ali Store", "Shop 4, Liberty Market", "Lahore", true);
        CouriersApi.seedPickup("923001234567", "Ali Store", "Plot 9, Korangi", "Karachi", false);
    }

    /**
     * Writes the value straight into the field; the cast fails if the id is not an EditText.
     */
    private static void text(generic_book_a_packet screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Picks the city whose name starts with the search text, in the courier's city list. */
    private static void city(generic_book_a_packet screen, String search) {
        // The sheet is added through the fragment manager, so its tag is only found after the
        // looper runs; the wait asserts it appears.
        screen.findViewById(R.id.categoryrv1).performClick();
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("NewCitiesFragment") != null));
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("NewCitiesFragment");
        ((EditText) sheet.getDialog().findViewById(R.id.etSearch)).setText(search);
        // laidOut lays the filtered list out so position 0 has a view holder; with "Kar" typed,
        // the first row left is the Karachi city that the caller then checks.
        RecyclerView list = PickupAddressesTest.laidOut(sheet.getDialog().findViewById(R.id.recyclerView));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A condition that never holds, so this just runs the looper for 200 ms to let the pick's
        // posted work finish; its false result is ignored.
        Harness.idleUntil(() -> false, 200);
    }

    /** Books one packet and returns the tracking number the result dialog shows. */
    private static String book(generic_book_a_packet screen, String charge) {
        screen.findViewById(R.id.btnNext).performClick();
        // Next opens the quote sheet only after the form passes its checks, so a missing tag here
        // means a field was refused.
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BottomSheetForBookPacket") != null));
        DialogFragment quote = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BottomSheetForBookPacket");
        TextView charges = quote.getView().findViewById(R.id.dCharges);
        // The server's charge arrives after the sheet opens; the callers expect "260" for the 2 kg
        // packet and "150" for the 0.5 kg one.
        assertTrue(Harness.idleUntil(() -> charges.getText().toString().contains(charge)));
        // Counting bookings first lets the wait below require exactly one new booking.
        int before = CouriersApi.data().bookings.size();
        quote.getView().findViewById(R.id.deliverWithDigi).performClick();
        // Both parts matter: on a second booking the first result dialog is still the latest one
        // and has a tracking number, so waiting on the dialog alone could return the earlier
        // packet's number.
        assertTrue(Harness.idleUntil(() -> CouriersApi.data().bookings.size() == before + 1
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.trackingNum) != null));
        Dialog done = ShadowDialog.getLatestDialog();
        return ((TextView) done.findViewById(R.id.trackingNum)).getText().toString();
    }

    @Test
    public void bookTwoPacketsWithLeopards() {
        // Booking by hand from the logistics hub, with Leopards picked on the form.
        LogistcsHome hub = Robolectric.buildActivity(LogistcsHome.class).setup().get();
        // The hub's tile only starts the form; the started intent is caught and built here so its
        // extras reach the form.
        hub.findViewById(R.id.rvGen).performClick();
        Intent i = org.robolectric.Shadows.shadowOf(hub).getNextStartedActivity();
        generic_book_a_packet screen = Robolectric.buildActivity(generic_book_a_packet.class, i).setup().get();
        // Picking the courier sends the pickup-address and cities requests this waits for.
        screen.findViewById(R.id.rvLeps).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("courier/get-pickup-address") != null
                && StandInServer.last("dokaan_courier_cities") != null));
        // A further 300 ms lets those answers' callbacks fill the origin text before it is read.
        Harness.idleUntil(() -> false, 300);
        // Origin is shown as "city - address" of the pickup seeded with true.
        assertEquals("Lahore - Shop 4, Liberty Market", ((TextView) screen.findViewById(R.id.txOrigin)).getText().toString());

        text(screen, R.id.tieWeight, "2");
        text(screen, R.id.tieCOD, "2500");
        text(screen, R.id.tieConName, "Sana Khan");
        text(screen, R.id.tieAddress, "House 5, Street 9, Clifton");
        city(screen, "Kar");
        // txInput1 holds the city picked in the sheet.
        assertEquals("Karachi", ((TextView) screen.findViewById(R.id.txInput1)).getText().toString());
        // A buyer number that is no mobile number is refused before anything is sent.
        text(screen, R.id.tieConPhone, "0321");
        // With the four-digit buyer number, Next sets an error on the field and sends no booking
        // request, as the two checks below show.
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Enter a valid number eg. 03xxxxxxxxx", ((EditText) screen.findViewById(R.id.tieConPhone)).getError().toString());
        assertNull(StandInServer.last("courier_book_order"));

        text(screen, R.id.tieConPhone, "03211234567");
        // The number is now a full local mobile number, which passes the check.
        String first = book(screen, "260");
        CouriersApi.Booking b = CouriersApi.booking(first);
        assertEquals("Sana Khan", b.buyerName);
        assertEquals("Karachi", b.cityName);
        assertEquals("2500", b.amount);
        // The local number 03211234567 reaches the server as 923211234567: the leading 0 is
        // replaced by 92.
        assertEquals("923211234567", b.buyerNumber);
        Req sent = StandInServer.last("courier_book_order");
        // Gateway id 3 is the courier picked through rvLeps; the same id opens its home later.
        assertEquals("3", sent.param("gateway_id"));
        assertEquals("Lahore", sent.param("origin"));
        assertEquals("2", sent.param("weight"));
        // The tracking number begins with "LE"; the second packet's is later compared against this
        // one.
        assertTrue(first.startsWith("LE"));

        // "Book another" opens the form again for the same courier.
        ShadowDialog.getLatestDialog().findViewById(R.id.book).performClick();
        // The result dialog's book button starts the form again, carrying the courier's id as the
        // gID extra.
        Intent again = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("3", again.getStringExtra("gID"));
        generic_book_a_packet next = Robolectric.buildActivity(generic_book_a_packet.class, again).setup().get();
        // Gives the new form's pickup-address and cities requests time to be answered.
        Harness.idleUntil(() -> false, 500);
        // Its pickup address row lists the merchant's addresses; the one picked is the packet's origin.
        next.findViewById(R.id.originR).performClick();
        assertTrue(Harness.idleUntil(() -> next.getSupportFragmentManager().findFragmentByTag("pickupCityBottomSheet") != null));
        RecyclerView pickups = PickupAddressesTest.laidOut(((DialogFragment) next.getSupportFragmentManager()
                .findFragmentByTag("pickupCityBottomSheet")).getView().findViewById(R.id.recyclerView));
        // Both addresses seeded in setUp are listed, whichever was marked with true.
        assertEquals(2, pickups.getAdapter().getItemCount());
        // Position 1 is the Karachi address; the click goes to the row's rv child, and the origin
        // text changes at once without a wait.
        pickups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv).performClick();
        assertEquals("Karachi - Plot 9, Korangi", ((TextView) next.findViewById(R.id.txOrigin)).getText().toString());
        text(next, R.id.tieWeight, "0.5");
        text(next, R.id.tieCOD, "900");
        text(next, R.id.tieConName, "Omar Ali");
        text(next, R.id.tieConPhone, "03451234567");
        text(next, R.id.tieAddress, "Flat 2, Blue Area");
        city(next, "Isl");
        String second = book(next, "150");
        // Each booking gets its own tracking number.
        assertTrue(!second.equals(first));
        assertEquals("Islamabad", CouriersApi.booking(second).cityName);
        // The origin sent is the picked pickup's city, not the Lahore city stored in the
        // preferences.
        assertEquals("Karachi", StandInServer.last("courier_book_order").param("origin"));
        assertEquals(2, CouriersApi.data().bookings.size());

        // The Leopards home lists both packets for its next load sheet.
        LeopardHome home = Robolectric.buildActivity(LeopardHome.class, new Intent(app, LeopardHome.class).putExtra("id", "3")).setup().get();
        // Lets the home's first requests be answered before the list is asked for.
        Harness.idleUntil(() -> false, 500);
        RecyclerView rcv = home.findViewById(R.id.rcv);
        // The today button fills rcv with the packets awaiting the next load sheet; both bookings
        // qualify.
        home.findViewById(R.id.today).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        PickupAddressesTest.laidOut(rcv);
        // Newest first: the second packet is at position 0.
        assertEquals(second, ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTracking)).getText().toString());

        // Searching the orders page for the first packet's tracking number lists that packet alone.
        View page = home.allOrders.getView();
        ((EditText) page.findViewById(R.id.search)).setText(first.toLowerCase());
        // The lower-cased tracking number still finds the packet, so the search does not depend on
        // letter case.
        page.findViewById(R.id.tvSearch).performClick();
        RecyclerView found = page.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> found.isShown() && found.getAdapter().getItemCount() == 1));
        // While search results are shown, the Delivered status button is hidden.
        assertFalse(page.findViewById(R.id.Delivered).isShown());
        PickupAddressesTest.laidOut(found);
        assertEquals(first, ((TextView) found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTracking)).getText().toString());
    }

    /** The Leopards booking form from the logistics hub, once it has its pickup address and cities. */
    private ActivityController<generic_book_a_packet> leopardsForm() {
        // The same opening steps as the main test, but the controller is returned so a test can
        // recreate the activity.
        LogistcsHome hub = Robolectric.buildActivity(LogistcsHome.class).setup().get();
        hub.findViewById(R.id.rvGen).performClick();
        Intent i = org.robolectric.Shadows.shadowOf(hub).getNextStartedActivity();
        ActivityController<generic_book_a_packet> controller = Robolectric.buildActivity(generic_book_a_packet.class, i).setup();
        controller.get().findViewById(R.id.rvLeps).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("courier/get-pickup-address") != null
                && StandInServer.last("dokaan_courier_cities") != null));
        Harness.idleUntil(() -> false, 300);
        // Returned with the origin filled and the city list loaded, ready for fields to be typed.
        return controller;
    }

    /** The form filled for a 2 kg, Rs. 2500 COD packet to Sana Khan in Karachi. */
    private static void sanaKhansPacket(generic_book_a_packet screen) {
        // Fills every field the form checks, with a valid mobile number, so Next reaches the
        // quote.
        text(screen, R.id.tieWeight, "2");
        text(screen, R.id.tieCOD, "2500");
        text(screen, R.id.tieConName, "Sana Khan");
        text(screen, R.id.tieConPhone, "03211234567");
        text(screen, R.id.tieAddress, "House 5, Street 9, Clifton");
        city(screen, "Kar");
    }

    /** The network fails while the booked packet's load sheet is asked for: the wait closes and the form is free. */
    @Test
    public void loadSheetFailingOnTheNetworkClosesTheWait() {
        // The packet is booked while the server is up, so the result dialog with its load-sheet
        // button exists.
        generic_book_a_packet screen = leopardsForm().get();
        sanaKhansPacket(screen);
        book(screen, "260");
        // With the server down, the load-sheet request fails on the network instead of getting an
        // answer.
        StandInServer.stop();
        // The details button shows a waiting dialog before sending, which is the latest dialog
        // right after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.details).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // The failure callback must close that dialog; if it did not, the wait would time out and
        // the test fail.
        assertTrue(Harness.idleUntil(() -> !waiting.isShowing()));
    }

    /** The phone is turned while the city list is open: the form comes back, without the list. */
    @Test
    public void turningThePhoneWithTheCityListOpen() {
        // The form's controller is kept because turnPhoneClosesSheet recreates the activity
        // through it.
        ActivityController<generic_book_a_packet> controller = leopardsForm();
        generic_book_a_packet screen = controller.get();
        screen.findViewById(R.id.categoryrv1).performClick();
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("NewCitiesFragment") != null));

        // After recreation the form must stay open and the cities sheet's tag must be gone.
        Harness.turnPhoneClosesSheet(controller, "NewCitiesFragment");
    }

    /** The phone is turned while the quote is open: the form comes back, without the quote. */
    @Test
    public void turningThePhoneWithTheQuoteOpen() {
        // Here the form is filled first so Next gets past its checks and the quote sheet opens.
        ActivityController<generic_book_a_packet> controller = leopardsForm();
        generic_book_a_packet screen = controller.get();
        sanaKhansPacket(screen);
        screen.findViewById(R.id.btnNext).performClick();
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BottomSheetForBookPacket") != null));
        DialogFragment quote = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BottomSheetForBookPacket");
        TextView charges = quote.getView().findViewById(R.id.dCharges);
        // Waits for the quote's charge so the sheet is fully answered before the phone turns.
        assertTrue(Harness.idleUntil(() -> charges.getText().toString().contains("260")));

        // The recreated form must not bring the quote sheet back.
        Harness.turnPhoneClosesSheet(controller, "BottomSheetForBookPacket");
    }
}

package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.CouriersApi;
import backend.Req;
import backend.StandInServer;

/** The older per-courier booking (a courier's home opens it with its source): product, parcel, buyer, quote, booking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PerCourierBookingTest {

    /**
     * Types into a form field by view id; the cast means the id must belong to an EditText.
     */
    private static void text(bookApacket s, int id, String value) {
        ((EditText) s.findViewById(id)).setText(value);
    }

    /**
     * Fails the test unless a fragment with this tag gets attached while the looper idles, then
     * returns it cast to a DialogFragment.
     */
    private static DialogFragment sheet(bookApacket s, String tag) {
        assertTrue(Harness.idleUntil(() -> s.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return (DialogFragment) s.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void bookWithCallCourier() {
        // The merchant is seeded under the local form of the number, but sign-in uses the
        // 92-prefixed form, which later tests also use as the business key.
        Harness.server();
        FirebaseFirestore.clearAll();
        Application app = RuntimeEnvironment.getApplication();
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
        // Stored before the activity is built, so the name and city are already in place when it
        // starts.
        Dashboard.setPREF_NAME(app, "Ali Store");
        Dashboard.setPREF_City(app, "Lahore");

        // As CallcHome opens it.
        Intent i = new Intent(app, bookApacket.class).putExtra("source", "call");
        bookApacket s = Robolectric.buildActivity(bookApacket.class, i).setup().get();
        // The buyer city picker fills from this server list, so the test waits for the request
        // before it goes on.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("leopard_cities") != null));
        // The shipper phone comes prefilled with the seeded merchant's number.
        assertEquals("03001234567", ((TextView) s.findViewById(R.id.tieShipperPhone)).getText().toString());

        // A product typed in the product sheet.
        s.findViewById(R.id.categoryrv).performClick();
        DialogFragment products = sheet(s, "productsBottomSheet");
        // The sheet's button swaps its list for the form that takes a typed name.
        products.getView().findViewById(R.id.btnSave).performClick();
        ((EditText) products.getView().findViewById(R.id.tieName)).setText("Cotton Shirt");
        products.getView().findViewById(R.id.btnAdd).performClick();
        // The condition never holds, so this only lets queued work run for the given bound, long
        // enough for the sheet to hand the product back.
        Harness.idleUntil(() -> false, 200);

        // No weight: refused on the spot.
        text(s, R.id.tieCOD, "2500");
        // COD is filled but weight is empty, so Next stops here and marks the weight field.
        s.findViewById(R.id.btnNext).performClick();
        assertEquals("Required", ((EditText) s.findViewById(R.id.tieWeight)).getError().toString());
        text(s, R.id.tieWeight, "2");
        // With a weight given, Next moves on to the buyer step.
        s.findViewById(R.id.btnNext).performClick();

        text(s, R.id.tieConName, "Sana Khan");
        text(s, R.id.tieConPhone, "03211234567");
        text(s, R.id.tieAddress, "House 5, Clifton");
        s.findViewById(R.id.categoryrv1).performClick();
        DialogFragment cities = sheet(s, "citiesListFragment");
        // The list must be measured and laid out before view holders exist to click.
        RecyclerView list = PickupAddressesTest.laidOut(cities.getDialog().findViewById(R.id.recyclerView));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third row (position 2) is Islamabad, and picking it writes the name back to the
        // form.
        assertEquals("Islamabad", ((TextView) s.findViewById(R.id.txInput1)).getText().toString());

        s.findViewById(R.id.btnNext).performClick();
        DialogFragment quote = sheet(s, "BottomSheetForBookPacket");
        TextView charges = quote.getView().findViewById(R.id.dCharges);
        // The quote arrives from the server, so the test waits for the charges text to show 260.
        assertTrue(Harness.idleUntil(() -> charges.getText().toString().contains("260")));
        // Showing the quote alone books nothing.
        assertNull(StandInServer.last("book_packet"));
        quote.getView().findViewById(R.id.deliverWithDigi).performClick();
        assertTrue(Harness.idleUntil(() -> CouriersApi.data().bookings.size() == 1 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null));

        Req sent = StandInServer.last("call_courier/book_packet");
        assertEquals("11", sent.param("gateway_id"));
        assertEquals("3", sent.param("buyer_city"));
        assertEquals("Cotton Shirt", sent.param("product_name"));
        // A product typed by hand, not picked from the store's list, is sent with other_product
        // set to true.
        assertEquals("true", sent.param("other_product"));
        assertEquals("1", sent.param("shipment_type"));
        CouriersApi.Booking b = CouriersApi.data().bookings.get(0);
        assertEquals("Sana Khan", b.buyerName);
        assertEquals("Islamabad", b.cityName);
        assertEquals("2500", b.amount);
        // The stored booking keeps the buyer, city name and COD amount from the form.
        assertTrue(b.trackingNo.startsWith("CC"));
    }

    @Test
    public void offersTheStoresOnlyProduct() {
        Harness.server();
        FirebaseFirestore.clearAll();
        Application app = RuntimeEnvironment.getApplication();
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
        // One product is seeded under the merchant's business path, copied into a HashMap so the
        // stored map is mutable.
        FirebaseFirestore.getInstance().document("Business/923001234567/products/p1").set(new HashMap<>(Map.of("name", "Lawn Suit",
                "status", "0", "categories", "c1", "created_at", "2024-01-01 10:00:00", "urls", List.of("https://images.example/p1.png"))));

        bookApacket s = Robolectric.buildActivity(bookApacket.class, new Intent(app, bookApacket.class).putExtra("source", "call")).setup().get();
        s.findViewById(R.id.categoryrv).performClick();
        DialogFragment products = sheet(s, "productsBottomSheet");
        RecyclerView list = PickupAddressesTest.laidOut(products.getView().findViewById(R.id.recyclerView));
        // Only the seeded product is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Harness.shownTexts(list).contains("Lawn Suit"));
        products.getView().findViewById(R.id.ivClear).performClick();
    }
}

package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StandInServer;
import backend.State;

/** The rate card: the logistics hub shows the COD charge and opens the rate card of every courier; a courier home opens the merchant's own slab rates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RateCardTest {

    @Before
    public void setUp() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        // Signs in with the phone in 92 form; the slab-rate request later sends this same number.
        Harness.signIn(merchant.token, "923001234567");
    }

    /**
     * Lays out the list, then returns the text of one view in the row at the given position. If
     * that row is not bound, the lookup throws a NullPointerException.
     */
    private static String cell(RecyclerView rcv, int position, int id) {
        PickupAddressesTest.laidOut(rcv);
        return ((TextView) rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void hubOpensTheRateCardOfEachCourier() {
        LogistcsHome hub = Robolectric.buildActivity(LogistcsHome.class).setup().get();
        // The COD charge text comes from the server, so the test waits until it is not empty
        // before comparing it.
        assertTrue(Harness.idleUntil(() -> ((TextView) hub.findViewById(R.id.tvRate)).getText().length() > 0));
        assertEquals("2% of the COD amount", ((TextView) hub.findViewById(R.id.tvRate)).getText().toString());

        hub.findViewById(R.id.rateCardBtn).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewRateCard.class.getName(), next.getComponent().getClassName());
        NewRateCard card = Robolectric.buildActivity(NewRateCard.class, next).setup().get();
        RecyclerView leopard = card.findViewById(R.id.rcvLep);
        // The rate card asks for the rates two seconds after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Harness.idleUntil(() -> leopard.getAdapter() != null));
        // The reply gives this courier three weight slabs; row 0 is the first slab and row 2 the
        // last, which carries the extra-kg charge.
        assertEquals(3, leopard.getAdapter().getItemCount());
        assertEquals("Up to 0.5 kg", cell(leopard, 0, R.id.tvServiceType));
        assertEquals("Rs.150", cell(leopard, 0, R.id.tvLocalCharges));
        assertEquals("Rs.90", cell(leopard, 2, R.id.tvAdditionalKg));
        // The second courier's list goes through the same cell helper, so it is laid out before it
        // is read.
        assertEquals("Rs.160", cell(card.findViewById(R.id.rcvTrx), 0, R.id.tvLocalCharges));
        assertEquals("Stand-in Bank", ((TextView) card.findViewById(R.id.bankName)).getText().toString());
        assertEquals("5%", ((TextView) card.findViewById(R.id.tvFuel)).getText().toString());
    }

    @Test
    public void courierHomeOpensTheMerchantsSlabRates() {
        // The "3" is passed to the courier home as its id extra.
        LeopardHome home = Robolectric.buildActivity(LeopardHome.class,
                new Intent(RuntimeEnvironment.getApplication(), LeopardHome.class).putExtra("id", "3")).setup().get();
        home.findViewById(R.id.btnRateCard).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LogisticRates.class.getName(), next.getComponent().getClassName());
        LogisticRates rates = Robolectric.buildActivity(LogisticRates.class, next).setup().get();
        RecyclerView slabs = rates.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> slabs.getAdapter() != null));
        // The slab request must carry the phone given to signIn, not the login number the merchant
        // was seeded with.
        assertEquals("923001234567", StandInServer.last("get_slab_rate").param("phone"));
        assertEquals(3, slabs.getAdapter().getItemCount());
        // The name cell holds two lines, joined by a newline.
        assertEquals("1 to 3 kg\n1 - 3 kg", cell(slabs, 2, R.id.tvName));
        assertEquals("Rs.260", cell(slabs, 2, R.id.tvRate));
        assertEquals("Rs.90", cell(slabs, 2, R.id.tvAdd));
        assertEquals("2%", ((TextView) rates.findViewById(R.id.tvRatio)).getText().toString());
    }

    @Test
    public void rateCardWithoutNetworkLetsGoOfTheScreen() {
        NewRateCard card = Robolectric.buildActivity(NewRateCard.class).setup().get();
        // The progress dialog is already showing after setup, before the two-second delay has sent
        // anything.
        assertTrue(card.progressDialog.isShowing());
        // The phone has no connection when the rates are asked for.
        StandInServer.stop();
        try {
            // The delayed request is sent while the server is down, so it fails, and the dialog
            // must still be dismissed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(Harness.idleUntil(() -> !card.progressDialog.isShowing()));
        } finally {
            // The server is restarted in finally, so later tests get a running server even if an
            // assertion above fails.
            StandInServer.start();
        }
    }
}

package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.CouriersApi;
import backend.StandInServer;
import backend.State;

/** A load sheet for the courier's pickup: pick booked packets, generate the sheet, see it among the load sheets, open its PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LoadSheetTest {

    /**
     * Runs before every test. The server is started and Firestore cleared before the merchant is
     * seeded and signed in, so orders and bookings from an earlier test can't raise the row counts
     * the tests wait for.
     */
    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        Application app = RuntimeEnvironment.getApplication();
        // The business id 923001234567 given at sign-in is the one booked seeds bookings for, and
        // the one orders are filed under in Firestore.
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
    }

    /** A packet booked with Leopards, as the store's order records it. */
    private static CouriersApi.Booking booked(String buyer, String amount) {
        // Gateway "3" is also the "id" extra that leopardsHome and ManageBookedPacket are opened
        // with, so these packets land on those screens.
        return booked("3", buyer, amount);
    }

    /** A packet booked with the courier of the gateway id, as the store's order records it. */
    private static CouriersApi.Booking booked(String gateway, String buyer, String amount) {
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", gateway, buyer, 2, amount);
        Map<String, Object> order = new HashMap<>();
        // The order shares its number and tracking number with the booking; tick later finds rows
        // by that tracking number.
        order.put("order_id", b.orderNo);
        order.put("trackingNumber", b.trackingNo);
        // Every field is filed as a string, the booked flag and status included; only items is a
        // list.
        order.put("booked_packet", "true");
        order.put("gateway_id", gateway);
        order.put("amount", amount);
        order.put("created_at", "15-12-2026 10:00 AM");
        order.put("status", "3");
        order.put("products_count", "1");
        // One empty item map, matching products_count "1", held in a mutable list rather than the
        // fixed one List.of returns.
        order.put("items", new ArrayList<>(List.of(new HashMap<>())));
        // Filed under Business/<business id>/orders/<order number>. The returned booking is the
        // server's live record, so tests read loadSheetId on it after generating.
        FirebaseFirestore.getInstance().document("Business/923001234567/orders/" + b.orderNo).set(order);
        return b;
    }

    /** The showing dialog that tells the load sheet is generated, or null. */
    private static Dialog doneDialog() {
        // Scans every dialog shown so far and keeps the last one still showing that holds an
        // R.id.tv text view. It stays null until such a dialog appears, which is what the
        // idleUntil polls in the tests wait out.
        Dialog done = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv) != null) {
                done = d;
            }
        }
        return done;
    }

    /** Ticks the two packets among the three rows of today's list. */
    private static void tick(RecyclerView rcv, CouriersApi.Booking first, CouriersApi.Booking second) {
        // Waits until all three seeded packets are listed, since rows are read by position below.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));
        PickupAddressesTest.laidOut(rcv);
        // Rows are matched by tracking number, not position, so the test doesn't rely on the
        // list's order. Each position is scrolled to and laid out again because only rows on
        // screen have view holders.
        for (int p = 0; p < 3; p++) {
            rcv.scrollToPosition(p);
            PickupAddressesTest.laidOut(rcv);
            String tracking = ((TextView) rcv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.tvTracking)).getText().toString();
            if (tracking.equals(first.trackingNo) || tracking.equals(second.trackingNo)) {
                // A click on the row's clickRV area ticks it; the third packet is never clicked.
                rcv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.clickRV).performClick();
            }
        }
    }

    @Test
    public void ordersPageTodayGeneratesALoadSheetOfTwoPackets() {
        CouriersApi.Booking first = booked("Sana Khan", "2500");
        CouriersApi.Booking second = booked("Omar Ali", "900");
        booked("Left Out", "400");
        LeopardHome home = leopardsHome();
        View page = null;
        // Leopards' home hosts AllOrders as a fragment, and that fragment's view is the page whose
        // list and buttons are used; if several match, the last one found wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrders) {
                page = f.getView();
            }
        }
        RecyclerView rcv = page.findViewById(R.id.rcv);
        // "Today" loads the packets to pick into the page's list.
        page.findViewById(R.id.today).performClick();

        tick(rcv, first, second);
        page.findViewById(R.id.btnGen).performClick();
        assertTrue(Harness.idleUntil(() -> doneDialog() != null));
        // Both ticked packets got the same new sheet id. bookings.get(2) is the third one seeded,
        // "Left Out", which stays without one.
        assertTrue(first.loadSheetId != null);
        assertEquals(first.loadSheetId, second.loadSheetId);
        assertNull(CouriersApi.data().bookings.get(2).loadSheetId);
    }

    /** The orders page asked to open on the packets to pick keeps them: no all-orders list is loaded over them. */
    @Test
    public void ordersPageOpenedOnThePacketsToPickKeepsThem() {
        booked("Sana Khan", "2500");
        // The static flag is set before the home is built, so the page opens on the packets to
        // pick. The check is that its list keeps the selection adapter rather than having it
        // replaced by the all-orders one.
        AllOrders.isLoadsheet = true;
        RecyclerView rcv = leopardsHome().allOrders.getView().findViewById(R.id.rcv);
        assertTrue(rcv.getAdapter() instanceof com.eldetec.digidukaan.Adapters.LoadSheetSelectionAdapter);
    }

    @Test
    public void generateLoadSheetOfTwoPackets() {
        CouriersApi.Booking first = booked("Sana Khan", "2500");
        CouriersApi.Booking second = booked("Omar Ali", "900");
        booked("Left Out", "400");
        LeopardHome home = leopardsHome();
        // Here the list and buttons are the home's own, not the AllOrders page's.
        RecyclerView rcv = home.findViewById(R.id.rcv);
        home.findViewById(R.id.today).performClick();

        tick(rcv, first, second);
        home.findViewById(R.id.btnGen).performClick();
        // The "done" dialog shows once the app has read the server's answer.
        assertTrue(Harness.idleUntil(() -> doneDialog() != null));
        assertTrue(first.loadSheetId != null);
        assertEquals(first.loadSheetId, second.loadSheetId);
        assertNull(CouriersApi.data().bookings.get(2).loadSheetId);
        Dialog done = doneDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lsheetgenerated), ((TextView) done.findViewById(R.id.tv)).getText().toString());

        // "See load sheets" lists the new sheet with its two packets.
        done.findViewById(R.id.details).performClick();
        // "See load sheets" swaps the same list's adapter; the wait ends once the load-sheets
        // adapter is in place.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() instanceof com.eldetec.digidukaan.Adapters.LoadSheetsAdapter));
        PickupAddressesTest.laidOut(rcv);
        assertEquals(1, rcv.getAdapter().getItemCount());
        assertEquals("2 Orders", ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.orderAmount)).getText().toString());
        // The row's order-number text ends with the new sheet id, and its amount text counts the
        // two packets.
        assertTrue(((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ordernumber)).getText().toString().endsWith(first.loadSheetId));

        // The sheet's details list its packets; download opens the sheet's PDF (the app hands the link to a viewer).
        rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv).performClick();
        // Tapping the sheet's row opens its details in a dialog, the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView packets = sheet.findViewById(R.id.rcv);
        PickupAddressesTest.laidOut(packets);
        assertEquals(2, packets.getAdapter().getItemCount());
        // The first ticked packet is listed first in the sheet.
        assertEquals(first.trackingNo, ((TextView) packets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trx)).getText().toString());
        sheet.findViewById(R.id.download).performClick();
        Intent pdf = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://media.example/load_sheets/" + first.loadSheetId + ".pdf", pdf.getDataString());

        // The booked-packet manager lists the same sheet from the server.
        ManageBookedPacket m = Robolectric.buildActivity(ManageBookedPacket.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageBookedPacket.class).putExtra("id", "3")).setup().get();
        // A separate screen reads the sheets from the server, so this checks that the sheet was
        // stored there and not only shown locally.
        RecyclerView sheets = m.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> sheets.getAdapter() instanceof com.eldetec.digidukaan.Adapters.LoadSheetsAdapter));
        PickupAddressesTest.laidOut(sheets);
        assertEquals(1, sheets.getAdapter().getItemCount());
        assertEquals("2 Orders", ((TextView) sheets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.orderAmount)).getText().toString());
    }

    /** The booked-packet manager's "manage" lists the booked packets to pick; two ticked ones make one load sheet. */
    @Test
    public void manageBookedPacketsGeneratesALoadSheetOfTwoPackets() {
        CouriersApi.Booking first = booked("Sana Khan", "2500");
        CouriersApi.Booking second = booked("Omar Ali", "900");
        booked("Left Out", "400");
        ManageBookedPacket m = Robolectric.buildActivity(ManageBookedPacket.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageBookedPacket.class).putExtra("id", "3")).setup().get();
        // A plain wait for the screen's first loads: the condition never holds, so the call only
        // idles for its limit, and its result is ignored.
        Harness.idleUntil(() -> false, 500);
        RecyclerView rcv = m.findViewById(R.id.rcv);
        m.findViewById(R.id.edit).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup item is fired through its listener, as a tap on "manage" would fire it, which
        // puts the packets to pick into the list.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.manage));

        tick(rcv, first, second);
        m.findViewById(R.id.btnGen).performClick();
        // The screen opens the new sheet's PDF.
        assertTrue(Harness.idleUntil(() -> first.loadSheetId != null && m.isFinishing()));
        assertEquals(first.loadSheetId, second.loadSheetId);
        assertNull(CouriersApi.data().bookings.get(2).loadSheetId);
        // Same link pattern as the load-sheets download, built from the id the two packets share.
        assertEquals("https://media.example/load_sheets/" + first.loadSheetId + ".pdf", Shadows.shadowOf(m).getNextStartedActivity().getDataString());
    }

    /** On Swyft's home, ticking a packet's box shows the count on the generate button; unticking it hides the button. */
    @Test
    public void swyftGenerateButtonFollowsTheTickedBox() {
        booked("9", "Sana Khan", "2500");
        SwyftHome home = Robolectric.buildActivity(SwyftHome.class, new Intent(RuntimeEnvironment.getApplication(), SwyftHome.class)).setup().get();
        RecyclerView rcv = home.findViewById(R.id.rcv);
        home.findViewById(R.id.today).performClick();
        // Only the one Swyft packet (gateway "9") is listed; no Leopards packets are seeded in
        // this test.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        PickupAddressesTest.laidOut(rcv);
        TextView generate = home.findViewById(R.id.btnGen);
        View box = rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk);
        // The tick box here is R.id.chk, not the row's clickRV as on Leopards' screens.
        box.performClick();
        assertEquals(View.VISIBLE, generate.getVisibility());
        // The label is the string resource followed by the ticked count, " (1/500)" with one box
        // ticked.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gloadSheet) + " (1/500)", generate.getText().toString());
        box.performClick();
        // A second click unticks the box; with nothing ticked, the button is hidden, not just
        // disabled.
        assertEquals(View.GONE, generate.getVisibility());
    }

    /** On Swyft's home, a load sheet generated there is listed among Swyft's load sheets. */
    @Test
    public void swyftLoadSheetIsListedOnSwyftHome() {
        booked("9", "Sana Khan", "2500");
        SwyftHome home = Robolectric.buildActivity(SwyftHome.class, new Intent(RuntimeEnvironment.getApplication(), SwyftHome.class)).setup().get();
        RecyclerView rcv = home.findViewById(R.id.rcv);
        home.findViewById(R.id.today).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        PickupAddressesTest.laidOut(rcv);
        rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk).performClick();
        home.findViewById(R.id.btnGen).performClick();
        // Waits for the done dialog before switching the list, so the sheet exists on the server
        // when the load sheets are asked for.
        assertTrue(Harness.idleUntil(() -> doneDialog() != null));

        home.findViewById(R.id.edit).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The "load" item switches the home's list to Swyft's load sheets; exactly one sheet is
        // expected.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.load));
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() instanceof com.eldetec.digidukaan.Adapters.LoadSheetsAdapter
                && rcv.getAdapter().getItemCount() == 1));
    }

    /** On Swyft's home, opening the packets to pick again, after another packet is booked, shows each order with its own tracking number. */
    @Test
    public void swyftPacketsToPickOpenedAgainKeepEachOrdersTrackingNumber() {
        booked("9", "Sana Khan", "2500");
        SwyftHome home = Robolectric.buildActivity(SwyftHome.class, new Intent(RuntimeEnvironment.getApplication(), SwyftHome.class)).setup().get();
        RecyclerView rcv = home.findViewById(R.id.rcv);
        home.findViewById(R.id.today).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));

        // A second packet is booked after the first list load, so pressing "Today" again must load
        // both.
        booked("9", "Omar Ali", "900");
        home.findViewById(R.id.today).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // Each row's order number must be that of the booking found by the row's own tracking
        // number, so no row shows another order's tracking.
        for (int p = 0; p < 2; p++) {
            View row = Harness.row(rcv, p);
            String order = ((TextView) row.findViewById(R.id.ordernumber)).getText().toString();
            assertEquals(CouriersApi.booking(((TextView) row.findViewById(R.id.tvTracking)).getText().toString()).orderNo, order);
        }
    }

    /** Leopards' home (courier id 3), as the hub opens it, once its first loads have answered. */
    private static LeopardHome leopardsHome() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeopardHome.class);
        i.putExtra("id", "3");
        LeopardHome home = Robolectric.buildActivity(LeopardHome.class, i).setup().get();
        // The condition never holds, so idleUntil only runs for its limit; callers that need a row
        // count still wait for it themselves.
        Harness.idleUntil(() -> false, 500);
        return home;
    }
}

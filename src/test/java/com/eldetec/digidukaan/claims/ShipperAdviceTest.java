/*
 * Drives the shipper advice screens under Robolectric on a server seeded with two courier bookings
 * of the signed-in merchant, each with a held packet in the advice store. Tests open the advice
 * sheet from a row of ShipperAdviceFragment, send a return with remarks or a reattempt, and check
 * the stored advice, the shrinking list and the history page. Others turn the phone while the
 * sheet is open and drive the date range of the history screen. adviseFirstToday edits the stored
 * advice directly under the lock on the server state, and historyRequests counts the loads of the
 * history.
 */
package com.eldetec.digidukaan.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdvice;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdviceFragment;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdviceHistory;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdviceHistoryFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.ShipperAdviceBottomSheet;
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import backend.ClaimsApi;
import backend.CouriersApi;
import backend.Req;
import backend.StandInServer;

/** Shipper advice (couriers home): answer a held packet with "return" and remarks; it leaves the list for the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShipperAdviceTest {
    /**
     * The seeded bookings are kept so tests can compare their tracking and order numbers with what
     * the server stored.
     */
    private CouriersApi.Booking first, second;

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        first = CouriersApi.seedBooking("03001234567", "3", "Sara", 2, "2500");
        second = CouriersApi.seedBooking("03001234567", "5", "Omar", 1, "1800");
        // Each booking gets an advice entry, so the active list starts with two rows.
        ClaimsApi.seedShipperAdvice(first);
        ClaimsApi.seedShipperAdvice(second);
    }

    @Test
    public void returnsAHeldPacketWithRemarks() {
        ShipperAdvice screen = Robolectric.buildActivity(ShipperAdvice.class).setup().get();
        ShipperAdviceFragment active = ManageReturnsTest.page(screen, ShipperAdviceFragment.class);
        RecyclerView list = active.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // The row's control that opens the advice reads so (it read "Cancel order").
        ShipperAdviceBottomSheet sheet = openFirstRowsSheet(active, list);

        // Choosing return and submitting with empty remarks must set the Required error on the
        // remarks field.
        sheet.getView().findViewById(R.id.rbReturn).performClick();
        sheet.getView().findViewById(R.id.submit).performClick();
        assertEquals("Required", String.valueOf(((EditText) sheet.getView().findViewById(R.id.remarks)).getError()));
        ((EditText) sheet.getView().findViewById(R.id.remarks)).setText("Buyer refused, send it back");
        sheet.getView().findViewById(R.id.submit).performClick();
        // A successful submit shows a dialog that has R.id.close, and waiting on that id tells it
        // apart from any other dialog.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null));
        Dialog done = ShadowDialog.getLatestDialog();
        // Closing the dialog reloads the list, which then shows one row.
        done.findViewById(R.id.close).performClick();
        assertTrue(Harness.idleUntil(() -> list.getAdapter().getItemCount() == 1));

        Map<String, Object> advised = ClaimsApi.data().advice.get(0);
        String shown = (String) advised.get("tracking_no");
        assertEquals("return", advised.get("advice"));
        assertEquals("Buyer refused, send it back", advised.get("shipper_advice_remarks"));
        // The order of the rows on screen is not asserted, so the stored tracking number is only
        // checked against both bookings.
        assertTrue(shown.equals(first.trackingNo) || shown.equals(second.trackingNo));

        // A new ShipperAdvice moved to item 1 shows ShipperAdviceHistoryFragment, which must list
        // the one advised packet.
        ShipperAdvice again = Robolectric.buildActivity(ShipperAdvice.class).setup().get();
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        ShipperAdviceHistoryFragment history = ManageReturnsTest.page(again, ShipperAdviceHistoryFragment.class);
        RecyclerView rows = history.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
    }

    @Test
    public void returningTheLastHeldPacketEmptiesTheList() {
        // The second booking's advice is removed under the same lock the server's answers wait on,
        // which leaves a single held packet.
        synchronized (StandInServer.state()) {
            ClaimsApi.data().advice.removeIf(o -> second.trackingNo.equals(o.get("tracking_no")));
        }
        ShipperAdvice screen = Robolectric.buildActivity(ShipperAdvice.class).setup().get();
        ShipperAdviceFragment active = ManageReturnsTest.page(screen, ShipperAdviceFragment.class);
        RecyclerView list = active.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // The packet is found by its order number in the search box.
        ((TextView) active.getView().findViewById(R.id.search)).setText(first.orderNo);
        // The condition never holds, so idleUntil runs to its limit of 300 and gives the search
        // time to filter the rows.
        Harness.idleUntil(() -> false, 300);
        ShipperAdviceBottomSheet sheet = openFirstRowsSheet(active, list);
        sheet.getView().findViewById(R.id.rbReturn).performClick();
        ((EditText) sheet.getView().findViewById(R.id.remarks)).setText("Buyer refused");
        sheet.getView().findViewById(R.id.submit).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

        // No packet is held any more: the answered one no longer shows.
        assertTrue(Harness.idleUntil(() -> active.getView().findViewById(R.id.no).isShown()));
        // The list is laid out before counting, so getChildCount reflects the adapter's current
        // items; a count of 0 means the answered packet is no longer drawn.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void reattemptFromTheSheetsOwnButtonRelistsTheHeldPackets() {
        ShipperAdvice screen = Robolectric.buildActivity(ShipperAdvice.class).setup().get();
        ShipperAdviceFragment active = ManageReturnsTest.page(screen, ShipperAdviceFragment.class);
        RecyclerView list = active.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        ShipperAdviceBottomSheet sheet = openFirstRowsSheet(active, list);
        ((EditText) sheet.getView().findViewById(R.id.remarks)).setText("Buyer was away, try again");
        // The positive button sends the typed remarks without a choice of return, and the stored
        // advice then reads "reattempt".
        sheet.getView().findViewById(R.id.positive).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null));
        // Closing the success note reloads the screen's own list of held packets.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertEquals("reattempt", ClaimsApi.data().advice.get(0).get("advice"));
        // The activity's layout root holds its own R.id.rcv beside the pager. Scanning only the
        // root's direct children finds that list and not the fragment's list, which has the same
        // id.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView own = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.rcv) own = (RecyclerView) root.getChildAt(i);
        }
        // The list is copied into a final variable so the lambda below can use it.
        RecyclerView relisted = own;
        // One of the two packets is still held after the reattempt.
        assertTrue(Harness.idleUntil(() -> relisted.getAdapter() != null && relisted.getAdapter().getItemCount() == 1));
    }

    /** The phone is turned while a held packet's advice sheet is open: the page comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheAdviceSheetOpen() {
        // The controller is kept so Harness.turnPhoneClosesSheet can recreate the activity.
        ActivityController<ShipperAdvice> controller = Robolectric.buildActivity(ShipperAdvice.class).setup();
        ShipperAdviceFragment active = ManageReturnsTest.page(controller.get(), ShipperAdviceFragment.class);
        RecyclerView list = active.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        openFirstRowsSheet(active, list);

        Harness.turnPhoneClosesSheet(controller, "shipperAdviceBottomSheet");
        // After the activity is recreated, the pager's new fragment is looked up again, and its
        // child manager must hold no sheet under that tag.
        ShipperAdviceFragment again = ManageReturnsTest.page(controller.get(), ShipperAdviceFragment.class);
        assertNull(again.getChildFragmentManager().findFragmentByTag("shipperAdviceBottomSheet"));
    }

    /** Taps the first row's "Shipper advice" control and waits for its sheet's view. */
    private static ShipperAdviceBottomSheet openFirstRowsSheet(ShipperAdviceFragment active, RecyclerView list) {
        // The layout binds the first holder, and tapWord then taps inside it by the label Shipper
        // advice.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        Harness.tapWord(list.findViewHolderForAdapterPosition(0).itemView, "Shipper advice");
        // The sheet is added to the fragment's child manager after the tap returns, and its view
        // is created later still, so the test waits for both.
        Harness.idleUntil(() -> active.getChildFragmentManager().findFragmentByTag("shipperAdviceBottomSheet") != null);
        ShipperAdviceBottomSheet sheet = (ShipperAdviceBottomSheet) active.getChildFragmentManager().findFragmentByTag("shipperAdviceBottomSheet");
        Harness.idleUntil(() -> sheet.getView() != null);
        return sheet;
    }

    /** The first held packet as answered today, as the server keeps it once the merchant has advised. */
    private void adviseFirstToday() {
        // The edit is made under the state lock. Locale.US keeps the digits of advice_date ASCII
        // in the yyyy-MM-dd HH:mm:ss form.
        synchronized (StandInServer.state()) {
            Map<String, Object> o = ClaimsApi.data().advice.get(0);
            o.put("advice", "return");
            o.put("shipper_advice_remarks", "Buyer refused");
            o.put("advice_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)));
        }
    }

    /**
     * Counts every recorded request whose path ends in get_shipper_advice_history, from the start
     * of the test.
     */
    private static int historyRequests() {
        int n = 0;
        for (Req r : StandInServer.received()) {
            if (r.path.endsWith("get_shipper_advice_history")) n++;
        }
        return n;
    }

    @Test
    public void removingTheHistoryRangeStillListsTodaysAdvice() {
        adviseFirstToday();
        // The first load lists today's advice, so the list starts with one row.
        ShipperAdviceHistory history = Robolectric.buildActivity(ShipperAdviceHistory.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));

        history.findViewById(R.id.linearStart).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Neutral clears the start date. The test then waits for the second history request and
        // for R.id.pb to stop showing, and the advised row must still be listed.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Harness.idleUntil(() -> historyRequests() == 2 && !history.findViewById(R.id.pb).isShown()));
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aRangeWithoutAdviceSaysNoOrderFound() {
        adviseFirstToday();
        ShipperAdviceHistory history = Robolectric.buildActivity(ShipperAdviceHistory.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));

        // January 2024, long before today's advice.
        history.findViewById(R.id.linearStart).performClick();
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 0 is the first month; the range runs
        // from its 1st to its 31st day.
        start.updateDate(2024, 0, 1);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        history.findViewById(R.id.linearEnd).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        end.updateDate(2024, 0, 31);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until R.id.rv is shown; rcv must then be GONE.
        assertTrue(Harness.idleUntil(() -> history.findViewById(R.id.rv).isShown()));
        assertEquals(View.GONE, rows.getVisibility());
        // The end date is sent with the month one above the picker's zero-based month, padded to
        // two digits.
        assertEquals("2024-01-31", StandInServer.last("get_shipper_advice_history").param("end_date"));
    }
}

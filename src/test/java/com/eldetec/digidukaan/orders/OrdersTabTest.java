/*
 * Exercises the orders tab of Dashboard and the ttsTest orders-by-date screen under Robolectric.
 * The tab tests seed four orders through OrdersApi, open the orders tab, wait for the pager, and
 * read the list through numbers, which binds each adapter position itself rather than relying on
 * layout. The date-screen tests write order documents into Firestore instead, then check the
 * RecyclerView and the R.id.no empty view. The static helpers page, sheet and numbers are visible
 * to the package, and OrdersExportTest uses page as well.
 */
package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.OrdersHolder;
import com.eldetec.digidukaan.Fragments.PaidOrders;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.ttsTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.OrdersApi;
import backend.StandInServer;

/**
 * The orders tab: every order with the counts per status, the list of one status picked in the filter
 * sheet, a search by order number, and a row opening the order; and the status chips of the orders-by-date
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrdersTabTest {

    @Before
    public void setUp() {
        Harness.server();
        // Firestore is cleared so that order documents written by one date-screen test don't reach
        // another, such as aDayWithNoOrdersTakesAStatusChip, which expects none.
        FirebaseFirestore.clearAll();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        // Statuses 0, 5, 5 and 8 produce the filter sheet's counts: 4 in all, 1 pending, 2
        // delivered and 1 cancelled.
        OrdersApi.seedOrder("250101", "Ali Khan", "03001112223", "1500", 0);
        OrdersApi.seedOrder("250102", "Sara Ahmed", "03211234567", "900", 5);
        OrdersApi.seedOrder("250103", "Omar Rana", "03331234567", "700", 5);
        OrdersApi.seedOrder("250104", "Hina Ali", "03451234567", "1200", 8);
    }

    @Test
    public void listsFiltersAndSearchesOrders() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the pager gets its pages after 1 s
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        PaidOrders all = page(holder, PaidOrders.class);
        RecyclerView rcv = all.getView().findViewById(R.id.rcv);
        // The adapter can still be null when the page first shows, so the wait checks for it
        // before counting.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 4));
        assertEquals(List.of("250101", "250102", "250103", "250104"), numbers(rcv));

        // The filter sheet shows the counts; picking "Delivered" lists those orders alone.
        all.getView().findViewById(R.id.btnFilter).performClick();
        // Waits until the filter sheet has been added under its tag before reading its counts.
        DialogFragment sheet = sheet(all, "OrdersFilterBottomSheet");
        assertEquals("4", text(sheet, R.id.tvAll));
        assertEquals("1", text(sheet, R.id.tvPending));
        assertEquals("2", text(sheet, R.id.tvDelivered));
        assertEquals("1", text(sheet, R.id.tvCancelled));
        // Picking Delivered and applying the filter sends status_id 5, and the list shrinks to the
        // two status-5 orders.
        sheet.getView().findViewById(R.id.lrDelivered).performClick();
        sheet.getView().findViewById(R.id.filter).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 2));
        assertEquals(List.of("250102", "250103"), numbers(rcv));
        assertEquals("5", StandInServer.last("filter_orders").param("status_id"));

        // Typing a whole order number searches for it.
        EditText search = all.getView().findViewById(R.id.search);
        // The list must both narrow to one row and be visible, because a search with no match
        // hides it.
        search.setText("250104");
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1 && rcv.getVisibility() == View.VISIBLE));
        assertEquals(List.of("250104"), numbers(rcv));

        // A measure spec of 0 (unspecified) followed by a 1000 by 4000 layout makes the
        // RecyclerView attach its rows, so getChildAt(0) is the first row.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 4000);
        // The amount 1200 is shown with an Rs. prefix and a thousands separator.
        assertEquals("Rs.1,200", ((TextView) rcv.getChildAt(0).findViewById(R.id.orderAmount)).getText().toString());
        // Tapping the row's R.id.r view starts OrderDetail with the order number as its id extra.
        rcv.getChildAt(0).findViewById(R.id.r).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OrderDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("250104", open.getStringExtra("id"));
    }

    @Test
    public void aStartDateDropsOlderOrdersAndASearchWithNoMatchSaysSo() {
        // This extra order is dated September 2023, so a start date in 2024 excludes it; until the
        // filter is applied, five orders are listed.
        OrdersApi.seedOrder("230901", "Bilal Shah", "03009998887", "650", 0).put("created_at", "2023-09-01 10:00:00");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        PaidOrders all = page((OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer), PaidOrders.class);
        RecyclerView rcv = all.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 5));

        // From 1 Jan 2024 on: the September 2023 order drops out.
        all.getView().findViewById(R.id.btnFilter).performClick();
        DialogFragment sheet = sheet(all, "OrdersFilterBottomSheet");
        sheet.getView().findViewById(R.id.linearStart).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so (2024, 0, 1) is 1 January 2024 and is sent as
        // start_date 2024-01-01.
        picker.updateDate(2024, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener before the sheet is used again.
        shadowOf(Looper.getMainLooper()).idle();
        // lrAll keeps every status, so only the date limits the list: five orders minus the 2023
        // one leaves four.
        sheet.getView().findViewById(R.id.lrAll).performClick();
        sheet.getView().findViewById(R.id.filter).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 4));
        assertEquals(List.of("250101", "250102", "250103", "250104"), numbers(rcv));
        assertEquals("2024-01-01", StandInServer.last("filter_orders").param("start_date"));

        // An order number no order has: "no order found", not a list loading for ever.
        View none = all.getView().findViewById(R.id.no);
        ((EditText) all.getView().findViewById(R.id.search)).setText("999999");
        // With no match, the empty view shows and the list is hidden, rather than left loading.
        assertTrue(Harness.idleUntil(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, rcv.getVisibility());
    }

    @Test
    public void aDayWithNoOrdersTakesAStatusChip() {
        // The orders-by-date screen, on a day with no orders: the empty view, and a status chip tapped.
        ttsTest screen = Robolectric.buildActivity(ttsTest.class).setup().get();
        // No order documents exist in Firestore here, so the date screen shows its empty view.
        assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.no).getVisibility() == View.VISIBLE));
        // Tapping the delivered chip on an empty day must keep the empty view showing and the list
        // hidden.
        screen.findViewById(R.id.delivered).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rcv).getVisibility());
    }

    @Test
    public void ordersOfEveryDateStayListedWhenTheScreenComesBack() {
        // An order of today on the orders-by-date screen.
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", "250101");
        order.put("amount", "1500");
        // Every field is written as a string; created_at is set to today at 10:00, so the screen's
        // default dates include the order.
        order.put("status", "5");
        order.put("created_at", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 10:00:00");
        order.put("products_count", "1");
        // products_count 1 matches the single empty item map.
        order.put("items", new ArrayList<>(List.of(new HashMap<>())));
        FirebaseFirestore.getInstance().document("Business/920000000000/orders/250101").set(order);
        ActivityController<ttsTest> controller = Robolectric.buildActivity(ttsTest.class).setup();
        ttsTest screen = controller.get();
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));

        // The date range removed: every date; then the user leaves the app and comes back.
        screen.findViewById(R.id.linearEnd).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The neutral button clears the end date and leaves no date range, and the count stays at
        // 1.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1));
        // Takes the activity through pause, stop, restart, start and resume, as when the user
        // leaves and returns; afterwards the list must still hold the order and the empty view
        // must stay hidden.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Harness.idleUntil(() -> rcv.getVisibility() == View.VISIBLE && rcv.getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, screen.findViewById(R.id.no).getVisibility());
    }

    @Test
    public void aPendingOrderShownInARowOfAnOrderInTransitOffersToShipIt() {
        // Two orders of today on the orders-by-date screen: one in transit, one pending.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // 250101 gets status 3 (in transit) and 250102 gets status 0 (pending).
        for (String[] o : new String[][]{{"250101", "3"}, {"250102", "0"}}) {
            Map<String, Object> order = new HashMap<>();
            order.put("order_id", o[0]);
            order.put("amount", "1500");
            order.put("status", o[1]);
            order.put("created_at", today + " 10:00:00");
            order.put("products_count", "1");
            order.put("items", new ArrayList<>(List.of(new HashMap<>())));
            FirebaseFirestore.getInstance().document("Business/920000000000/orders/" + o[0]).set(order);
        }
        ttsTest screen = Robolectric.buildActivity(ttsTest.class).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));

        // One row shows the order in transit, then, scrolled, the pending one.
        int transit = numbers(rcv).indexOf("250101");
        // One holder is bound to the in-transit order and then reused for the pending one, as
        // scrolling does; with two items the other position is 1 - transit, so 0 becomes 1 and 1
        // becomes 0.
        RecyclerView.ViewHolder row = rcv.getAdapter().createViewHolder(rcv, 0);
        rcv.getAdapter().bindViewHolder(row, transit);
        rcv.getAdapter().bindViewHolder(row, 1 - transit);
        assertEquals("250102", ((TextView) row.itemView.findViewById(R.id.ordernumber)).getText().toString());
        // After the rebind, the reject button must show the ship text for the pending order rather
        // than keep what the in-transit binding set.
        assertEquals(screen.getString(R.string.shiporder), ((TextView) row.itemView.findViewById(R.id.reject)).getText().toString());
    }

    @Test
    public void anOrderPlacedAtNoonShowsItsAfternoonTime() {
        // 12:30 in 24-hour time falls in the noon hour, so a 12-hour clock must show it as 12:30
        // PM, not AM.
        OrdersApi.seedOrder("250105", "Nadia Butt", "03121234567", "800", 0).put("created_at", "2024-01-15 12:30:00");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        PaidOrders all = page((OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer), PaidOrders.class);
        RecyclerView rcv = all.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 5));

        // The order found by its number, with the time it was placed.
        ((EditText) all.getView().findViewById(R.id.search)).setText("250105");
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1 && rcv.getVisibility() == View.VISIBLE));
        // Binds position 0 into a new holder of its view type, so no layout pass is needed.
        RecyclerView.ViewHolder row = rcv.getAdapter().createViewHolder(rcv, rcv.getAdapter().getItemViewType(0));
        rcv.getAdapter().bindViewHolder(row, 0);
        assertEquals("250105", ((TextView) row.itemView.findViewById(R.id.ordernumber)).getText().toString());
        // 2024-01-15 12:30:00 becomes day, short month, comma, year, then the 12-hour time with
        // its marker.
        assertEquals("15 Jan, 2024 12:30 PM", ((TextView) row.itemView.findViewById(R.id.date)).getText().toString());
    }

    /**
     * Returns the first child fragment of host that is an instance of type; if the pager hasn't
     * added that page yet, for example before the 1100 ms idle, it throws an AssertionError naming
     * the type.
     */
    static <T extends Fragment> T page(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Waits for a child fragment with the tag, then returns it cast; the result of the wait isn't
     * checked, so a sheet that never shows comes back null and fails when first used.
     */
    static DialogFragment sheet(Fragment host, String tag) {
        Harness.idleUntil(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Reads the text of a TextView in the sheet, such as one of the per-status counts.
     */
    private static String text(DialogFragment sheet, int id) {
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    /** The order numbers the list shows, top to bottom. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> numbers(RecyclerView rcv) {
        // The adapter is used as a raw type, hence the suppressed warnings. Each position gets a
        // new holder of its own view type, bound to that position, so every item is read even when
        // it is off screen; a row layout without R.id.ordernumber would throw.
        RecyclerView.Adapter a = rcv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rcv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(R.id.ordernumber)).getText().toString());
        }
        return out;
    }
}

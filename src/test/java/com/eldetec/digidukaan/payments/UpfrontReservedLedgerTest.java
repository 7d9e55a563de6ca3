/*
 * Exercises three ledger screens against StandInServer: LedgerFragmentHolder with its
 * UpFrontFragment tab, UpFrontFragmentHolder with its ReservedFragment tab, and
 * NewLedgerDashboard. Entries are seeded through PaymentsApi.addLedgerEntry, each with an order
 * number, a date, five amounts and a status. The assertions expect a row's net to be the first
 * amount less the fourth and fifth, the upfront and reserve totals to sum the second and third
 * amounts, and Ready to count only Delivered entries. Tests drive the screens with clicks, date
 * pickers, status sheets and scroll events sent by reflection, toggle the network through the
 * shadow ConnectivityManager, and read printed PDFs from Printer.pages. Dates come from day(), so
 * the month filters hold whatever today is.
 */
package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Printer;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;
import com.eldetec.digidukaan.payments.NewLedger.NewLedgerDashboard;
import com.eldetec.digidukaan.payments.NewLedger.ReservedFragment;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragment;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragmentHolder;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import backend.PaymentsApi;
import backend.StandInServer;

/**
 * The upfront ledger: each shipped order's upfront and reserved payments and charges, with the totals;
 * its date range, This month / Last month, and status filter (this month's orders of a status) with their PDF;
 * the full ledger (Home -> Ledger) with each order's net, its search, its Ready for payment tab, its status filter
 * with its PDF, and months.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = Printer.class)
public class UpfrontReservedLedgerTest {

    /**
     * Each test starts with one merchant signed in. Entries are seeded under the same phone, which
     * single_merchant_payments must send as its phone parameter.
     */
    @Before
    public void setUp() {
        Harness.server();
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
    }

    @Test
    public void showsEntriesAndTotals() {
        // Worked totals over both entries: upfront is 1,000 + 500 = 1,500 and reserve is 250 + 150
        // = 400. Ready takes only the Delivered 1001.
        PaymentsApi.addLedgerEntry("923001234567", "1001", "2024-02-03", 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", "2024-02-05", 1800, 500, 150, 160, 0, "In transit");
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        // The result is not asserted; the wait only gives the holder time to build tvUpFront
        // before it is looked up.
        Harness.idleUntil(() -> ledger.findViewById(R.id.tvUpFront) != null);
        TextView upfront = ledger.findViewById(R.id.tvUpFront);
        assertTrue(Harness.idleUntil(() -> "Rs.1,500".equals(upfront.getText().toString())));
        assertEquals("Rs.400", ((TextView) ledger.findViewById(R.id.tvReserve)).getText().toString());
        // Ready: 2,500 - 1,000 - 250 - 180 - 20 of the delivered order.
        assertEquals("Rs.1,050", ((TextView) ledger.findViewById(R.id.pendingReturnsNew)).getText().toString());
        RecyclerView rows = ledger.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        assertEquals("923001234567", StandInServer.last("single_merchant_payments").param("phone"));
    }

    @Test
    public void monthButtonsShowTheirMonthsOrders() {
        // One entry falls on the first of this month and two fall in last month, so each month
        // button has a known count.
        PaymentsApi.addLedgerEntry("923001234567", "1001", day(0, 1), 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", day(-1, 15), 1800, 500, 150, 160, 0, "In transit");
        PaymentsApi.addLedgerEntry("923001234567", "1003", day(-1, 20), 1200, 400, 100, 150, 50, "In transit");
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        UpFrontFragment tab = upfront(ledger);
        RecyclerView rows = tab.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));

        // Only 1001 is this month's. Its net is 2,500 - 180 - 20 = 2,300, and the request's start
        // date is the first of this month, built with the same day() helper.
        tab.getView().findViewById(R.id.thisMonth).performClick();
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("1001", text(rows, 0, R.id.ordernumber));
        assertEquals("Rs.2,300", text(rows, 0, R.id.orderAmount));
        assertEquals(day(0, 1), StandInServer.last("single_merchant_date_filter_ledger").param("start_date"));

        // Last month lists 1002 before 1003, and its request starts at the first of last month.
        tab.getView().findViewById(R.id.lastMonth).performClick();
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("1002", text(rows, 0, R.id.ordernumber));
        assertEquals("1003", text(rows, 1, R.id.ordernumber));
        assertEquals(day(-1, 1), StandInServer.last("single_merchant_date_filter_ledger").param("start_date"));
    }

    @Test
    public void datesThenStatusFilterShowsThisMonthsOrdersOfThatStatusAndItsPdf() {
        // Three entries fall this month, one of them Returned, and 1003 falls in last month.
        PaymentsApi.addLedgerEntry("923001234567", "1001", day(0, 1), 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", day(0, 1), 1800, 500, 150, 160, 0, "Returned");
        PaymentsApi.addLedgerEntry("923001234567", "1003", day(-1, 20), 1200, 400, 100, 150, 50, "In transit");
        PaymentsApi.addLedgerEntry("923001234567", "1004", day(0, 1), 900, 300, 100, 120, 0, "In transit");
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        UpFrontFragment tab = upfront(ledger);
        RecyclerView rows = tab.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4));
        // Last month's dates: its one order.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickDate(tab.getView(), R.id.linearStart, last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
        pickDate(tab.getView(), R.id.linearEnd, last.get(Calendar.YEAR), last.get(Calendar.MONTH), 28);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("1003", text(rows, 0, R.id.ordernumber));
        tab.getView().findViewById(R.id.spRv).performClick();
        // The filter sheet is shown through the tab's child fragment manager, not the activity's,
        // so it is looked up there.
        assertTrue(Harness.idleUntil(() -> tab.getChildFragmentManager().findFragmentByTag("FiltersBottomSheet") != null));
        DialogFragment sheet = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("FiltersBottomSheet");
        sheet.getView().findViewById(R.id.rlPending).performClick();
        assertEquals("Pending", ((TextView) tab.getView().findViewById(R.id.txSpinnerText)).getText().toString());
        assertTrue(Harness.idleUntil(() -> StandInServer.last("single_merchant_date_filter_ledger") != null));
        // Picking Pending sets the spinner label and makes the next ledger request carry
        // payment_status_filter 2.
        assertEquals("2", StandInServer.last("single_merchant_date_filter_ledger").param("payment_status_filter"));
        // Pending this month: not the returned order, nor last month's, each with its net.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("1001", text(rows, 0, R.id.ordernumber));
        assertEquals("Rs.2,300", text(rows, 0, R.id.orderAmount));
        assertEquals("1004", text(rows, 1, R.id.ordernumber));
        // The net of 1004 is 900 - 120 - 0 = 780.
        assertEquals("Rs.780", text(rows, 1, R.id.orderAmount));

        // The PDF of the filtered orders goes to the printer.
        Printer.pages.clear();
        // bankInfo opens a popup menu, and printPdf then picks its pdf item.
        tab.getView().findViewById(R.id.bankInfo).performClick();
        printPdf();
        assertEquals(1, Printer.pages.size());
        String page = Printer.pages.get(0);
        // Matching >1001< requires the number as a whole element text in the page markup, so a
        // longer number that contains 1001 would not count.
        assertTrue(page.contains(">1001<") && page.contains(">1004<"));
        assertFalse(page.contains(">1002<") || page.contains(">1003<"));
    }

    @Test
    public void scrollingToTheBottomAddsTheNextPage() throws Exception {
        // Twelve entries against the ten shown by the first load, so the next page must add
        // exactly two.
        for (int n = 1; n <= 12; n++) {
            PaymentsApi.addLedgerEntry("923001234567", String.valueOf(1000 + n), "2024-02-03", 2500, 1000, 250, 180, 20, "Delivered");
        }
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        UpFrontFragment tab = upfront(ledger);
        RecyclerView rows = tab.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10));
        scrollDown(rows);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 12));
        assertEquals("1001", text(rows, 0, R.id.ordernumber));
        assertEquals("1012", text(rows, 11, R.id.ordernumber));
        // The bottom progress view must be hidden again once the second page has arrived.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.pbBottom).getVisibility());
    }

    @Test
    public void fullLedgerScrolledToTheBottomAddsTheNextPage() throws Exception {
        for (int n = 1; n <= 12; n++) {
            PaymentsApi.addLedgerEntry("923001234567", String.valueOf(1000 + n), "2024-02-03", 2500, 1000, 250, 180, 20, "Delivered");
        }
        // The same paging check on NewLedgerDashboard, whose list sits directly in the activity.
        NewLedgerDashboard ledger = Robolectric.buildActivity(NewLedgerDashboard.class).setup().get();
        RecyclerView rows = ledger.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10));
        scrollDown(rows);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 12));
        assertEquals("1012", text(rows, 11, R.id.ordernumber));
        assertEquals(View.GONE, ledger.findViewById(R.id.pbBottom).getVisibility());
    }

    /** The list tells its scroll listeners it moved down at its bottom, as a finger's scroll does, and 500 ms pass. */
    private static void scrollDown(RecyclerView rows) throws Exception {
        // dispatchOnScrolled is not public, so reflection calls it. A dy of 40 is a downward move,
        // which RecyclerView passes to its scroll listeners' onScrolled.
        java.lang.reflect.Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(rows, 0, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void returnsButtonTappedAgainAfterOfflineListsTheReturnedOrder() {
        // One Delivered and one Returned entry, so the returns button should list only 1002.
        PaymentsApi.addLedgerEntry("923001234567", "1001", "2024-02-03", 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", "2024-02-05", 1800, 500, 150, 160, 0, "Returned");
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        UpFrontFragment tab = upfront(ledger);
        RecyclerView rows = tab.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        // The active network is saved so it can be restored; setting it to null makes the device
        // look offline for the first tap.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ledger.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tab.getView().findViewById(R.id.btnReturnNew).performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The second tap, made online, must load the returned order and show the list, so the
        // offline tap must not have left the screen stuck.
        tab.getView().findViewById(R.id.btnReturnNew).performClick();
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.isShown()));
        assertEquals("1002", text(rows, 0, R.id.ordernumber));
    }

    /** Picks the PDF in the ledger's menu, and lets it be built (2 s later) and printed. */
    private static void printPdf() {
        // The pdf item is handed straight to the menu's click listener rather than tapped.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.pdf));
        // Two seconds covers the delay before the PDF is built, and the idle that follows runs
        // whatever that step posts to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UpFrontFragment upfront(LedgerFragmentHolder ledger) {
        // Waiting for the first single_merchant_payments request gives the holder time to add its
        // tabs before they are searched.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("single_merchant_payments") != null));
        for (Fragment f : ledger.getSupportFragmentManager().getFragments()) {
            // The tab is found by type among the activity's fragments. If none matches, the
            // AssertionError fails the test with a clear message rather than a null pointer later.
            if (f instanceof UpFrontFragment) return (UpFrontFragment) f;
        }
        throw new AssertionError("no upfront tab");
    }

    /** The given day of this month (0) or an earlier one (-1), as yyyy-MM-dd. */
    private static String day(int month, int day) {
        // The month offset is applied before the day is set. If today's day does not exist in the
        // target month, Calendar clamps it, and setting the day afterwards still lands inside that
        // month. Locale.US keeps the digits Latin, so the result matches the start_date the Sindhi
        // test compares against.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Taps a date row and sets the date in the picker it opens. */
    private static void pickDate(View screen, int row, int year, int month, int day) {
        // getLatestDialog returns the DatePickerDialog that the tap opened. The positive button
        // applies the date, and idle() runs the work it posts.
        screen.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullLedgerShowsEachOrdersNetSearchStatusPdfAndMonths() {
        // Nets: 1001 is 2,500 - 180 - 20 = 2,300 and 1002 is 1,800 - 160 - 0 = 1,640.
        PaymentsApi.addLedgerEntry("923001234567", "1001", day(0, 1), 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", day(0, 1), 1800, 500, 150, 160, 0, "Returned");
        PaymentsApi.addLedgerEntry("923001234567", "1003", day(-1, 20), 1200, 400, 100, 150, 50, "In transit");
        NewLedgerDashboard ledger = Robolectric.buildActivity(NewLedgerDashboard.class).setup().get();
        RecyclerView rows = ledger.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        // Each order's price less its delivery and other charges.
        assertEquals("Rs.2,300", text(rows, 0, R.id.orderAmount));
        assertEquals("Rs.1,640", text(rows, 1, R.id.orderAmount));
        // The returned order, not yet adjusted: its price, and its delivery charges.
        assertEquals("Rs.1,800", ((TextView) ledger.findViewById(R.id.tvTotalReturn)).getText().toString());
        assertEquals("160", ((TextView) ledger.findViewById(R.id.tvTotalRates)).getText().toString());
        // Its search: the order asked for.
        ((EditText) ledger.findViewById(R.id.search)).setText("1002");
        // The search narrows the list to the order asked for, and the list must stay visible.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("1002", text(rows, 0, R.id.ordernumber));
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Its Ready for payment tab: the delivered order alone, not the returned or the one in transit.
        ledger.findViewById(R.id.btnReasdy).performClick();
        assertTrue(Harness.idleUntil(() -> "1001".equals(text(rows, 0, R.id.ordernumber))));
        assertEquals(1, rows.getAdapter().getItemCount());
        // Its status filter: this month's pending orders, not the returned one.
        ledger.findViewById(R.id.spRv).performClick();
        // Here the sheet is in the activity's fragment manager, unlike the tab's child manager
        // used earlier.
        assertTrue(Harness.idleUntil(() -> ledger.getSupportFragmentManager().findFragmentByTag("FiltersBottomSheet") != null));
        ((DialogFragment) ledger.getSupportFragmentManager().findFragmentByTag("FiltersBottomSheet")).getView()
                .findViewById(R.id.rlPending).performClick();
        // Pending drops the Returned 1002 and keeps 1001 with its 2,300 net; 1003 falls in last
        // month, so it is out of this month's list.
        assertTrue(Harness.idleUntil(() -> "1001".equals(text(rows, 0, R.id.ordernumber))));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Rs.2,300", text(rows, 0, R.id.orderAmount));
        // Its PDF goes to the printer.
        Printer.pages.clear();
        ledger.findViewById(R.id.bankInfo).performClick();
        printPdf();
        assertEquals(1, Printer.pages.size());
        assertTrue(Printer.pages.get(0).contains(">1001<"));
        // Last month's pending order.
        ledger.findViewById(R.id.lastMonth).performClick();
        assertTrue(Harness.idleUntil(() -> "1003".equals(text(rows, 0, R.id.ordernumber))));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void statusSheetStillFiltersAfterTheScreenTurns() {
        // recreate() destroys and rebuilds the activity. The sheet, restored by the fragment
        // manager, must report its pick to the new activity, so txSpinnerText is read from
        // screen.get() after the recreate.
        ActivityController<NewLedgerDashboard> screen = Robolectric.buildActivity(NewLedgerDashboard.class).setup();
        screen.get().findViewById(R.id.spRv).performClick();
        assertTrue(Harness.idleUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("FiltersBottomSheet") != null));
        screen.recreate();
        // The idle lets the restored sheet create its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NewLedgerDashboard ledger = screen.get();
        ((DialogFragment) ledger.getSupportFragmentManager().findFragmentByTag("FiltersBottomSheet")).getView()
                .findViewById(R.id.rlPending).performClick();
        assertEquals("Pending", ((TextView) ledger.findViewById(R.id.txSpinnerText)).getText().toString());
    }

    @Test
    public void fullLedgerButtonTappedOfflineWorksOnceBackOnline() {
        // A Delivered and a Returned entry this month, so once online the ready button should list
        // 1001 alone.
        PaymentsApi.addLedgerEntry("923001234567", "1001", day(0, 1), 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", day(0, 1), 1800, 500, 150, 160, 0, "Returned");
        NewLedgerDashboard ledger = Robolectric.buildActivity(NewLedgerDashboard.class).setup().get();
        RecyclerView rows = ledger.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        ConnectivityManager cm = (ConnectivityManager) ledger.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // An offline tap first, then the same tap online, which must still load and show the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        ledger.findViewById(R.id.btnReadyNew).performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        ledger.findViewById(R.id.btnReadyNew).performClick();
        assertTrue(Harness.idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 1));
        assertEquals("1001", text(rows, 0, R.id.ordernumber));
    }

    @Test
    public void reserveCardTappedOfflineWorksOnceBackOnline() {
        PaymentsApi.addLedgerEntry("923001234567", "1001", day(0, 1), 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", day(0, 1), 1800, 500, 150, 160, 0, "Returned");
        UpFrontFragmentHolder reserve = Robolectric.buildActivity(UpFrontFragmentHolder.class).setup().get();
        // The 200 ms idle gives the holder time to add its tabs; reservedTab is then polled until
        // the ReservedFragment has a view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(Harness.idleUntil(() -> reservedTab(reserve) != null));
        View tab = reservedTab(reserve);
        RecyclerView rows = tab.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        ConnectivityManager cm = (ConnectivityManager) reserve.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tab.findViewById(R.id.btnReadyNew).performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        tab.findViewById(R.id.btnReadyNew).performClick();
        assertTrue(Harness.idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 1));
        assertEquals("1001", text(rows, 0, R.id.ordernumber));
    }

    /** The reserve tab's view, once made. */
    private static View reservedTab(UpFrontFragmentHolder reserve) {
        // Returns null until a ReservedFragment has made its view, so idleUntil can keep polling
        // it.
        for (Fragment f : reserve.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReservedFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    @Test
    public void fullLedgerThisMonthInSindhiAsksForItsDates() {
        PaymentsApi.addLedgerEntry("923001234567", "1001", day(0, 1), 2500, 1000, 250, 180, 20, "Delivered");
        // The app's language preference is set to sd before the screen is built. The default
        // Locale is restored in finally, so any change made for that language does not carry into
        // later tests.
        SharedPreferenceClass.setValue("language", "sd");
        Locale before = Locale.getDefault();
        try {
            NewLedgerDashboard ledger = Robolectric.buildActivity(NewLedgerDashboard.class).setup().get();
            // Waits for the initial loads, so that the single_merchant_date_filter_ledger request
            // checked below follows the thisMonth tap.
            assertTrue(Harness.idleUntil(StandInServer::quiet));
            ledger.findViewById(R.id.thisMonth).performClick();
            assertTrue(Harness.idleUntil(() -> StandInServer.last("single_merchant_date_filter_ledger") != null));
            // The start date must be the first of this month, in yyyy-MM-dd with Latin digits, as
            // day() builds it.
            assertEquals(day(0, 1), StandInServer.last("single_merchant_date_filter_ledger").param("start_date"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The text of view id in row i of the ledger, as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String text(RecyclerView rows, int i, int id) {
        // A fresh view holder is created and bound for row i instead of reading the laid-out rows.
        // This way any position can be read without measuring the list, such as row 11 after
        // paging.
        RecyclerView.Adapter a = rows.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rows, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyLedgerShowsNoOrders() {
        // With nothing seeded, once the first request is made the ledger must show noOrderFoundRv
        // and hide the list.
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("single_merchant_payments") != null));
        View none = ledger.findViewById(R.id.noOrderFoundRv);
        assertTrue(Harness.idleUntil(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, ledger.findViewById(R.id.rcv).getVisibility());
    }
}

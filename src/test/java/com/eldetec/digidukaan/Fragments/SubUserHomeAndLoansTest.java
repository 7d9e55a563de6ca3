package com.eldetec.digidukaan.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AccessManagement.SingleFragmentClass;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Lms.view.LmsCollection;
import com.eldetec.digidukaan.Lms.view.LmsDashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.NewLedger.AllFragment;
import com.eldetec.digidukaan.payments.NewLedger.ChequeFragment;
import com.eldetec.digidukaan.payments.NewLedger.InvoiceFragment;
import com.eldetec.digidukaan.payments.NewLedger.ReservedFragment;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragmentHolder;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.opencsv.CSVReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.PaymentsApi;
import backend.StandInServer;
import backend.State;

/**
 * A sub-user's home: the Dashboard shows the sub-user tab (and not catalogue or orders); its balance
 * comes from the loan collections and disbursements, and its tiles open the loan dashboard (with its
 * date range) and the cash report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SubUserHomeAndLoansTest {

    /**
     * Runs before every test, so each test starts from a signed-in sub-user and the same seeded
     * ledger unless it resets the server itself.
     */
    @Before
    public void setUp() {
        Harness.server();
        State.User sub = StandInServer.state().seedSubUser("03451234567", "03001234567", "1111", 1, 5);
        // The app is signed in with the token of the user just seeded, so the requests the screens
        // send are answered for this user's data.
        Harness.signIn(sub.token, "923451234567");
        // With this flag set, the Dashboard shows the sub-user tab and hides the orders tab, as
        // the first test asserts.
        SharedPreferenceClass.setBooleanValue("isSubUser", true);
        // The flag true marks a disbursement; its last argument, 71, is the id that the
        // disbursement CSV export later lists in its first column.
        PaymentsApi.addLoanEntry("923451234567", "2023-03-01", 5000, true, 71);
        // A collection of 1,250: the nets of two delivered orders (850 and 400); a third order returning.
        PaymentsApi.addLedgerEntry("923451234567", "1001", "2023-03-05", 1000, 300, 100, 150, 0, "Delivered");
        // An order's net is its first amount less its fourth and fifth: 1000 − 150 − 0 = 850 and
        // 500 − 80 − 20 = 400. Their sum, 1,250, is the collection.
        PaymentsApi.addLedgerEntry("923451234567", "1002", "2023-03-06", 500, 100, 50, 80, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923451234567", "1003", "2023-03-07", 700, 200, 70, 120, 0, "Returned");
        // Collection 72 takes orders 1001 and 1002 only, so the returned order 1003 adds nothing
        // to the collected total.
        PaymentsApi.addCollection("923451234567", "2023-03-10", 72, "1001", "1002");
        // One disbursement of today.
        PaymentsApi.addLoanEntry("923451234567", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), 2000, true, 73);
        // Set before the cash entries are added and before any screen opens.
        MyApplication.phone_without_plus = "923451234567";
        // The cash report nets these two entries: 3000 in less 1200 out gives the Rs 1,800
        // asserted later.
        PaymentsApi.addCash("923451234567", true, 3000, "Cash in from customer", "2024-02-01 10:00:00");
        PaymentsApi.addCash("923451234567", false, 1200, "Cash out to supplier", "2024-02-02 12:00:00");
    }

    @Test
    public void subUserTabShowsBalanceAndOpensLoanDashboard() throws Exception {
        // Built with setup(), so the activity is created, started and resumed before the
        // assertions run.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        BottomNavigationView nav = dashboard.findViewById(R.id.bottomNav);
        // Both tab checks read menu item visibility only, without selecting either tab.
        assertFalse(nav.getMenu().findItem(R.id.nav_orders).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_sub_user).isVisible());

        nav.setSelectedItemId(R.id.nav_sub_user);
        // The balance view exists only after the sub-user tab's content is inflated, so the test
        // waits for it before keeping a reference.
        Harness.idleUntil(() -> dashboard.findViewById(R.id.tvPaymentsBalance) != null);
        TextView balance = dashboard.findViewById(R.id.tvPaymentsBalance);
        // Disbursed 7,000, collected 1,250.
        assertTrue(Harness.idleUntil(() -> "Rs.5,750".equals(balance.getText().toString())));

        // Tapping the payments tile starts LmsDashboard. Robolectric only records the started
        // Intent, so the test builds that activity from it.
        dashboard.findViewById(R.id.linearPayments).performClick();
        Intent loans = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LmsDashboard.class.getName(), loans.getComponent().getClassName());
        LmsDashboard lms = Robolectric.buildActivity(LmsDashboard.class, loans).setup().get();
        TextView collected = lms.findViewById(R.id.tvColl);
        assertTrue(Harness.idleUntil(() -> "Rs.1,250".equals(collected.getText().toString())));
        // The disbursements add up as 5000 + 2000 = 7,000. The balance is 7,000 − 1,250 = 5,750,
        // the same figure the Dashboard showed.
        assertEquals("Rs.7,000", ((TextView) lms.findViewById(R.id.tvDis)).getText().toString());
        assertEquals("Rs.5,750", ((TextView) lms.findViewById(R.id.tvBal)).getText().toString());
        // The CSV export before any date is picked: the disbursements of the whole ledger.
        lms.findViewById(R.id.excel).performClick();
        // The export is expected in a "csv" folder under the public Documents directory, and the
        // wait asks for exactly one file there.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        assertTrue(Harness.idleUntil(() -> csv.list() != null && csv.list().length == 1));
        List<String[]> rows;
        try (CSVReader r = new CSVReader(new FileReader(csv.listFiles()[0]))) {
            rows = r.readAll();
        }
        // Row 0 is the header. Rows 1 and 2 carry the ids of the two disbursements, 71 and 73, so
        // collection 72 is not written to this export.
        assertEquals(List.of("71", "73"), List.of(rows.get(1)[0], rows.get(2)[0]));
        // A date range: its collection and disbursement listed.
        pickDate(lms, R.id.linearStart, 2023, 2, 1);
        // DatePicker months count from zero, so month 2 is the third month. Days 1 to 31 take in
        // the first disbursement and the collection, but not the disbursement made today.
        pickDate(lms, R.id.linearEnd, 2023, 2, 31);
        RecyclerView range = lms.findViewById(R.id.rcv);
        // The range list holds two rows: the first disbursement and the collection.
        assertTrue(Harness.idleUntil(() -> range.getAdapter() != null && range.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, range.getVisibility());
        // The range totals are disbursed 5,000 and collected 1,250, so the balance is 5,000 −
        // 1,250 = 3,750.
        assertTrue(Harness.idleUntil(() -> "Rs.5,000".equals(((TextView) lms.findViewById(R.id.tvDis)).getText().toString())));
        assertEquals("Rs.1,250", collected.getText().toString());
        assertEquals("Rs.3,750", ((TextView) lms.findViewById(R.id.tvBal)).getText().toString());
        // Row 1 of the range list is the collection, and this amount is printed without a
        // thousands separator, unlike the totals above.
        assertEquals("Rs.1250", ((TextView) Harness.row(range, 1).findViewById(R.id.orderAmount)).getText().toString());

        // The Dashboard is still alive after the loan screens were built, so its cash tile can
        // still be tapped and its next started Intent read.
        dashboard.findViewById(R.id.rldigicash).performClick();
        Intent report = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SingleFragmentClass.class.getName(), report.getComponent().getClassName());
        // SingleFragmentClass hosts a single fragment in fragmentContainer, and for this Intent
        // that fragment is expected to be a CashReportFragment.
        SingleFragmentClass host = Robolectric.buildActivity(SingleFragmentClass.class, report).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CashReportFragment);
        TextView net = host.findViewById(R.id.txtnetbalance);
        assertTrue(Harness.idleUntil(() -> "Rs 1,800".equals(net.getText().toString())));
    }

    @Test
    public void searchInTheLoansTabFindsACollectionWhoseDetailListsItsOrders() {
        // Unlike the first test, this starts from the Dashboard already on its sub-user tab.
        Dashboard dashboard = subUserTab();
        dashboard.findViewById(R.id.linearPayments).performClick();
        LmsDashboard lms = Robolectric.buildActivity(LmsDashboard.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ((TabLayout) lms.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab index 2 holds AllFragment. page returns null until that fragment has a view, so the
        // wait fails rather than throwing if the page never appears.
        assertTrue(Harness.idleUntil(() -> page(lms, AllFragment.class) != null));
        View all = page(lms, AllFragment.class).getView();
        RecyclerView rows = all.findViewById(R.id.rcv);
        // The All page lists three rows: two disbursements and one collection.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        ((EditText) all.findViewById(R.id.search)).setText("72");
        // Typing the collection id filters the list to the single matching entry.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        View entry = Harness.row(rows, 0);
        assertEquals("Cheque 72", ((TextView) entry.findViewById(R.id.ordernumber)).getText().toString());
        // Tapping the row's R.id.r view starts LmsCollection. The Intent is read from lms, not
        // from the Dashboard.
        entry.findViewById(R.id.r).performClick();
        Intent detail = shadowOf(lms).getNextStartedActivity();
        assertEquals(LmsCollection.class.getName(), detail.getComponent().getClassName());
        LmsCollection collection = Robolectric.buildActivity(LmsCollection.class, detail).setup().get();
        TextView collected = collection.findViewById(R.id.tvTotalCollections);
        assertTrue(Harness.idleUntil(() -> "Rs.1,250".equals(collected.getText().toString())));
        // The DC total is the sum of the two collected orders' first amounts: 1000 + 500 = 1,500.
        assertEquals("Rs.1,500", ((TextView) collection.findViewById(R.id.tvTotalDc)).getText().toString());
        // The charges are the fourth and fifth amounts of those orders: 150 + 0 + 80 + 20 = 250.
        // Subtracting them from 1,500 gives the 1,250 collected.
        assertEquals("Rs.250", ((TextView) collection.findViewById(R.id.tvTotalCharges)).getText().toString());
        RecyclerView orders = collection.findViewById(R.id.rcv);
        // Only orders 1001 and 1002 are listed, in that order. The returned order 1003 is not part
        // of collection 72.
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("1001", ((TextView) Harness.row(orders, 0).findViewById(R.id.ordernumber)).getText().toString());
        assertEquals("1002", ((TextView) Harness.row(orders, 1).findViewById(R.id.ordernumber)).getText().toString());
    }

    @Test
    public void reserveListsTheOrdersWithTheirTotals() {
        Dashboard dashboard = subUserTab();
        // The reserve tile opens UpFrontFragmentHolder, checked by the started Intent's class
        // name.
        dashboard.findViewById(R.id.reserveRv).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UpFrontFragmentHolder.class.getName(), open.getComponent().getClassName());
        UpFrontFragmentHolder reserve = Robolectric.buildActivity(UpFrontFragmentHolder.class, open).setup().get();
        // Its page shows 200 ms after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After the 200 ms delay, the test still polls until the ReservedFragment exists and has a
        // view.
        assertTrue(Harness.idleUntil(() -> page(reserve, ReservedFragment.class) != null));
        View tab = page(reserve, ReservedFragment.class).getView();
        RecyclerView rows = tab.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        // The reserve total covers all three orders' third amounts: 100 + 50 + 70 = 220. Ready
        // covers only the two delivered orders: 100 + 50 = 150.
        assertEquals("Rs.220", ((TextView) tab.findViewById(R.id.tvReserve)).getText().toString());
        // Ready: the reserve of the two delivered orders; pending returns: the returned order's price.
        assertEquals("Rs.150", ((TextView) tab.findViewById(R.id.tvReady)).getText().toString());
        // The pending-returns and total-return figures both equal the price of the returned order,
        // 700.
        assertEquals("Rs.700", ((TextView) tab.findViewById(R.id.pendingReturnsNew)).getText().toString());
        assertEquals("Rs.700", ((TextView) tab.findViewById(R.id.tvTotalReturn)).getText().toString());

        // In transit lists the orders again, each once.
        int asked = StandInServer.received().size();
        // Server requests are counted before the tap, so the wait below can tell that tapping "In
        // transit" sent a new request.
        Harness.tapWord(tab, "In transit");
        // The wait needs both a new request and an idle server, so the list is checked only after
        // the reload has finished.
        assertTrue(Harness.idleUntil(() -> StandInServer.received().size() > asked && StandInServer.quiet()));
        assertTrue(Harness.idleUntil(() -> rows.getVisibility() == View.VISIBLE));
        // The count stays at 3 after the reload, so the reloaded rows must not be added on top of
        // the old ones.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Builds "1001" to "1003" from the loop index, which checks both the order of the rows and
        // that each order appears once.
        for (int i = 0; i < 3; i++) {
            assertEquals("100" + (i + 1), ((TextView) Harness.row(rows, i).findViewById(R.id.ordernumber)).getText().toString());
        }
    }

    @Test
    public void loanDashboardListsTheLedgerAsItOpens() {
        Dashboard dashboard = subUserTab();
        dashboard.findViewById(R.id.linearPayments).performClick();
        LmsDashboard lms = Robolectric.buildActivity(LmsDashboard.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView rows = lms.findViewById(R.id.rcv);
        // As soon as the loan dashboard opens, with no date picked, its own list shows the whole
        // ledger of three rows.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        // The collection is at index 1, between the two disbursements.
        assertEquals("Cheque 72", ((TextView) Harness.row(rows, 1).findViewById(R.id.ordernumber)).getText().toString());
        // own is used because the tab pages also hold an R.id.rvNo view, and findViewById could
        // return one of theirs.
        assertEquals(View.GONE, own(lms, R.id.rvNo).getVisibility());
    }

    @Test
    public void loanExportWithNoEntriesClosesItsDialog() {
        StandInServer.reset();
        State.User sub = StandInServer.state().seedSubUser("03451234567", "03001234567", "1111", 1);
        SharedPreferenceClass.setValue("dokaanToken", sub.token);
        Dashboard dashboard = subUserTab();
        dashboard.findViewById(R.id.linearPayments).performClick();
        LmsDashboard lms = Robolectric.buildActivity(LmsDashboard.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The export is tapped only after the screen's loading requests have all been answered.
        assertTrue(Harness.idleUntil(StandInServer::quiet));
        own(lms, R.id.excel).performClick();
        // The most recent dialog is the export's wait dialog. It must be showing just after the
        // tap and must close even though there is nothing to export.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(Harness.idleUntil(() -> !wait.isShowing()));
    }

    @Test
    public void invoicesAndLoansTabExportsKeepTheirListsAndEndWhereNoCollectionIsListed() {
        // Write permission is granted so the tab exports reach their work instead of stopping at a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dashboard dashboard = subUserTab();
        dashboard.findViewById(R.id.linearPayments).performClick();
        LmsDashboard lms = Robolectric.buildActivity(LmsDashboard.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Declared outside the loop because the date picks after the loop use the last page
        // visited, which is InvoiceFragment.
        View tab = null;
        // Each row is {tab index, page class, expected row count}: the All page with 3 rows, then
        // the Invoice page with 1.
        for (Object[] each : new Object[][]{{2, AllFragment.class, 3}, {1, InvoiceFragment.class, 1}}) {
            Class<?> kind = (Class<?>) each[1];
            ((TabLayout) lms.findViewById(R.id.tabLayout)).getTabAt((Integer) each[0]).select();
            assertTrue(Harness.idleUntil(() -> page(lms, kind) != null));
            tab = page(lms, kind).getView();
            RecyclerView rows = tab.findViewById(R.id.rcv);
            // each[2] is unboxed for the comparison, so the wait needs exactly that number of
            // rows.
            assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == (Integer) each[2]));
            tab.findViewById(R.id.excel).performClick();
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(Harness.idleUntil(() -> !wait.isShowing()));
            // After the export's dialog closes, the page still lists the same number of rows, so
            // exporting leaves the list as it was.
            assertEquals(each[2], rows.getAdapter().getItemCount());
        }
        // Invoice dates holding the first disbursement alone: no collection to write, and the export still ends.
        for (int[] pick : new int[][]{{R.id.linearStart, 1}, {R.id.linearEnd, 5}}) {
            // The date rows tapped here belong to the Invoice page, not to the loan dashboard's
            // own date rows.
            tab.findViewById(pick[0]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // In the third month (zero-based index 2), days 1 to 5 take in the first disbursement
            // only. The collection is dated later, so the export has no collection to write.
            picker.updateDate(2023, 2, pick[1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The export is tapped only after the requests made by the new dates have been answered.
        assertTrue(Harness.idleUntil(StandInServer::quiet));
        tab.findViewById(R.id.excel).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(Harness.idleUntil(() -> !wait.isShowing()));
    }

    @Test
    public void chequesTabExportOfCollectionsAloneClosesItsDialog() {
        // Resets the server and reseeds the user, so the ledger holds only the entry added below.
        StandInServer.reset();
        State.User sub = StandInServer.state().seedSubUser("03451234567", "03001234567", "1111", 1);
        SharedPreferenceClass.setValue("dokaanToken", sub.token);
        // Entry 74 has the flag false, unlike the disbursements in setUp. It is the ledger's only
        // entry, so the export has collections alone.
        PaymentsApi.addLoanEntry("923451234567", "2023-03-12", 300, false, 74);
        Dashboard dashboard = subUserTab();
        dashboard.findViewById(R.id.linearPayments).performClick();
        LmsDashboard lms = Robolectric.buildActivity(LmsDashboard.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The wait needs both the ChequeFragment's view and an idle server before the export is
        // tapped.
        assertTrue(Harness.idleUntil(() -> page(lms, ChequeFragment.class) != null && StandInServer.quiet()));
        page(lms, ChequeFragment.class).getView().findViewById(R.id.excel).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(Harness.idleUntil(() -> !wait.isShowing()));
    }

    @Test
    public void collectionWithNoOrdersSaysSo() {
        // A collection whose orders the ledger does not hold: the server answers that none was found.
        PaymentsApi.addLoanEntry("923451234567", "2023-03-12", 300, false, 74);
        // LmsCollection is started directly with the collection id as the "id" extra, the same
        // extra that the loan list's row tap is expected to supply.
        LmsCollection collection = Robolectric.buildActivity(LmsCollection.class,
                new Intent(RuntimeEnvironment.getApplication(), LmsCollection.class).putExtra("id", "74")).setup().get();
        // The "none found" view appears and the top progress bar is hidden, so the loading state
        // must end even with an empty answer.
        assertTrue(Harness.idleUntil(() -> collection.findViewById(R.id.rvNo).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, collection.findViewById(R.id.pbTop).getVisibility());
    }

    @Test
    public void collectionExportListsTrackingNumbersAndOpensAsCsv() throws Exception {
        // As on a phone, the public Documents folder lies in the external storage that the FileProvider shares.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        // The grandparent of the csv folder is the external storage root. With this root set, the
        // Documents folder lies inside the storage that the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(csv.getParentFile().getParentFile().toPath());
        // Called after the storage root moves and before the screen shares the exported file.
        Harness.freshFileProviderPaths();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LmsCollection collection = Robolectric.buildActivity(LmsCollection.class,
                new Intent(RuntimeEnvironment.getApplication(), LmsCollection.class).putExtra("id", "72")).setup().get();
        RecyclerView orders = collection.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2));
        // The CSV is read straight after the click, with no idling, so the export is expected to
        // write the file synchronously.
        collection.findViewById(R.id.excel).performClick();
        List<String[]> rows;
        try (CSVReader r = new CSVReader(new FileReader(csv.listFiles()[0]))) {
            rows = r.readAll();
        }
        // Column 2 holds the tracking numbers, under a "Tracking" header.
        assertEquals("Tracking", rows.get(0)[2]);
        assertEquals(List.of("TRK1001", "TRK1002"), List.of(rows.get(1)[2], rows.get(2)[2]));
        // After writing the file, the screen starts an activity whose Intent type is text/csv.
        assertEquals("text/csv", shadowOf(collection).getNextStartedActivity().getType());
    }

    @Test
    public void cashReportAllFilterAfterLaterPagesListsEveryEntryAgain() {
        // 13 entries: two pages of the report.
        for (int i = 1; i <= 11; i++) {
            // These 11 entries plus the 2 from setUp give the 13 entries that the report loads
            // over two pages.
            PaymentsApi.addCash("923451234567", true, 100 + i, "Cash in " + i, "2024-02-03 10:00:00");
        }
        // Built with no Intent. The host's fragmentContainer is then expected to hold a
        // CashReportFragment, as the cast below assumes.
        SingleFragmentClass host = Robolectric.buildActivity(SingleFragmentClass.class).setup().get();
        CashReportFragment report = (CashReportFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        RecyclerView rows = host.findViewById(R.id.reyclerView);
        // The wait needs all 13 rows, so both pages must have loaded before the filter is applied.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 13));
        assertTrue(Harness.idleUntil(StandInServer::quiet));

        // All, as the filter sheet hands it on: the report is loaded again from its first page.
        int asked = StandInServer.received().size();
        // An empty filter string means All, as the filter sheet passes it. It makes the report
        // request its data again from the first page.
        report.filterData("");
        assertTrue(Harness.idleUntil(() -> StandInServer.received().size() > asked && StandInServer.quiet()
                && rows.getAdapter().getItemCount() == 13));
        // The count view must again show all 13 entries once the reload from page one has
        // finished.
        assertEquals("13", ((TextView) host.findViewById(R.id.repoName)).getText().toString());
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    @Test
    public void cashReportDateRangeAfterAllTakesEveryEntryOfTheRange() {
        SingleFragmentClass host = Robolectric.buildActivity(SingleFragmentClass.class).setup().get();
        CashReportFragment report = (CashReportFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        RecyclerView rows = host.findViewById(R.id.reyclerView);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        assertTrue(Harness.idleUntil(StandInServer::quiet));

        // Money in alone, then All again, as the filter sheet hands them on.
        report.filterData("credit");
        // This count is read without idling, so the "credit" filter is applied to the rows already
        // loaded, with no server request.
        assertEquals(1, rows.getAdapter().getItemCount());
        int asked = StandInServer.received().size();
        // Switching back to All sends a new request, which the wait checks by the growth of the
        // server's received list.
        report.filterData("");
        assertTrue(Harness.idleUntil(() -> StandInServer.received().size() > asked && StandInServer.quiet()
                && rows.getAdapter().getItemCount() == 2));

        // A range holding both entries: the cash in and the cash out.
        for (int[] pick : new int[][]{{R.id.linearStart, 1}, {R.id.linearEnd, 2}}) {
            host.findViewById(pick[0]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month index 1 is the second month. Days 1 and 2 cover both seeded cash entries.
            picker.updateDate(2024, 1, pick[1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling after each pick lets the date change take effect before the next picker
            // opens.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The range keeps both entries, and the count view agrees with the list.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2", ((TextView) host.findViewById(R.id.repoName)).getText().toString());
    }

    @Test
    public void cashReportWidenedDateRangeBringsBackItsEntriesInTheSameOrder() {
        SingleFragmentClass host = Robolectric.buildActivity(SingleFragmentClass.class).setup().get();
        RecyclerView rows = host.findViewById(R.id.reyclerView);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        // The first row's company name is kept, to check after the range changes that the row
        // order has come back.
        String first = ((TextView) Harness.row(rows, 0).findViewById(R.id.tvCompanyName)).getText().toString();
        // The second day alone (the row count once both ends are set), then the range widened to both days.
        for (int[] pick : new int[][]{{R.id.linearStart, 2, 2}, {R.id.linearEnd, 2, 1}, {R.id.linearStart, 1, 2}}) {
            // Each pick is {date row, day, expected row count}: start on day 2, then end on day 2,
            // then start moved back to day 1.
            host.findViewById(pick[0]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2024, 1, pick[1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The count stays 2 after the start date alone, drops to 1 once both ends are day 2,
            // and returns to 2 when the start widens to day 1.
            assertEquals(pick[2], rows.getAdapter().getItemCount());
        }
        // Once widened, the range lists its entries with the same first row as before any date was
        // picked.
        assertEquals(first, ((TextView) Harness.row(rows, 0).findViewById(R.id.tvCompanyName)).getText().toString());
    }

    /** The Dashboard on its sub-user tab. */
    private static Dashboard subUserTab() {
        // setup() runs the Dashboard through resume before the sub-user tab is selected.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_sub_user);
        // The wait's result is not asserted here, so a tab that never inflates shows up only when
        // the caller looks up its views.
        Harness.idleUntil(() -> dashboard.findViewById(R.id.linearPayments) != null);
        return dashboard;
    }

    /** The screen's page (fragment) of the given class, once made. */
    private static Fragment page(FragmentActivity screen, Class<?> type) {
        // Goes through the fragments the activity's fragment manager currently holds.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A fragment counts only once its view exists, because callers read views from it
            // straight away.
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        // Returning null, rather than throwing, lets callers poll this inside idleUntil.
        return null;
    }

    /** The loan dashboard's own view of the id (the pages of its tabs hold views of the same ids). */
    private static View own(LmsDashboard lms, int id) {
        // The parent of the list found first by findViewById is taken as the dashboard's own
        // layout, and only its direct children are searched.
        ViewGroup screen = (ViewGroup) lms.findViewById(R.id.rcv).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Children inside the tab pages are not searched, so a matching id there is never
            // returned.
            if (screen.getChildAt(i).getId() == id) return screen.getChildAt(i);
        }
        // Returns null when no direct child has the id.
        return null;
    }

    /**
     * Taps one of the loan dashboard's own date rows (the pages of its tabs hold rows of the same ids) and
     * sets the date in the picker it opens.
     */
    private static void pickDate(LmsDashboard lms, int row, int year, int month, int day) {
        // Uses the same direct-children search as own, so the date rows inside the tab pages are
        // never tapped.
        ViewGroup screen = (ViewGroup) lms.findViewById(R.id.rcv).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Every direct child with the id is clicked, and the loop does not stop at the first
            // match.
            if (screen.getChildAt(i).getId() == row) screen.getChildAt(i).performClick();
        }
        // The latest dialog is assumed to be the picker the tap opened. The cast throws if the
        // latest dialog is of another kind.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after confirming lets the screen reload for the new date before the caller checks
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noLoansShowsZeroBalance() {
        // Resets the server and reseeds the user, so this user's loan data is empty.
        StandInServer.reset();
        State.User sub = StandInServer.state().seedSubUser("03451234567", "03001234567", "1111", 1);
        // The session token is stored directly under "dokaanToken", with no Harness.signIn call.
        SharedPreferenceClass.setValue("dokaanToken", sub.token);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_sub_user);
        // Waits until the server has received the collection and disbursement details request, so
        // the balance is checked only after the tab asked for it.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("getCollectionDisbursementUsersDetails") != null));
        TextView balance = dashboard.findViewById(R.id.tvPaymentsBalance);
        // With no loans, the tab is expected to show a balance of Rs.0, and its payments tile
        // stays visible.
        assertTrue(Harness.idleUntil(() -> "Rs.0".equals(balance.getText().toString())));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.linearPayments).getVisibility());
    }
}

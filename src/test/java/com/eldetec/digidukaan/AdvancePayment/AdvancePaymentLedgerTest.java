/*
 * Robolectric tests that seed advance entries through PaymentsApi, open the advance ledger and
 * check its totals, rows, period filters, search and PDF output. A true flag adds an advance taken
 * and false adds a payback, as the totals show. Periods are picked through the period helper,
 * which opens the filter sheet and taps one option. PDF pages are captured in the Printer shadow's
 * page list. Dates are built relative to today, so the period checks hold on any run date.
 */
package com.eldetec.digidukaan.AdvancePayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Printer;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.PaymentsApi;
import backend.StandInServer;
import backend.State;
import backend.WalletApi;

/**
 * The advance-payment ledger: advances taken and paid back, with the balance still owed; its periods, search
 * and PDF; opened from the advance's row of the wallet statement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = Printer.class)
public class AdvancePaymentLedgerTest {

    @Before
    public void setUp() {
        // The period spinner resets itself to its blank entry from its own listener; the shadow
        // spinner would report that again and again, a real one does not.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Harness.server();
        // Signs in with the seeded merchant's token and its 92-form phone, the same phone the
        // addAdvance calls use as the owner.
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the real-spinner setting from reaching other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void showsAdvancesReturnsAndBalance() {
        PaymentsApi.addAdvance("923001234567", true, 10000, "Advance against COD", "2024-02-01 11:00:00");
        PaymentsApi.addAdvance("923001234567", false, 2500, "Adjusted from delivered orders", "2024-02-08 16:30:00");
        PaymentsApi.addAdvance("923001234567", false, 1500, "Adjusted from delivered orders", "2024-02-15 16:30:00");
        AdvancePaymnetDashboard screen = Robolectric.buildActivity(AdvancePaymnetDashboard.class).setup().get();
        TextView balance = screen.findViewById(R.id.tvBalance);
        // Balance is taken minus paid back: 10,000 − 2,500 − 1,500 = 6,000, shown with a thousands
        // separator.
        assertTrue(Harness.idleUntil(() -> "Rs 6,000".equals(balance.getText().toString())));
        // The got and gave totals split the same entries: 10,000 taken, and 2,500 + 1,500 = 4,000
        // paid back.
        assertEquals("Rs 10,000", ((TextView) screen.findViewById(R.id.repoggot)).getText().toString());
        assertEquals("Rs 4,000", ((TextView) screen.findViewById(R.id.repoggave)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        // The count label shows the number of entries, three here.
        assertEquals("3", ((TextView) screen.findViewById(R.id.repoName1)).getText().toString());
        // Download and Share show with the entries; the no-entries panel hides.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlBottom).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearNO).getVisibility());
    }

    @Test
    public void periodsSearchAndPdfShowTheLoadedAdvances() {
        Calendar month = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-", Locale.US);
        String thisMonth = format.format(month.getTime());
        month.add(Calendar.MONTH, -1);
        // One month back on day 05; in January 2025, for example, this gives 2024-12-05. Every
        // month has a day 05.
        PaymentsApi.addAdvance("923001234567", true, 10000, "Advance against COD", format.format(month.getTime()) + "05 11:00:00");
        // Day 01 of the current month is never after today, so this entry always falls in This
        // month.
        PaymentsApi.addAdvance("923001234567", false, 2500, "Adjusted from delivered orders", thisMonth + "01 16:30:00");
        AdvancePaymnetDashboard screen = Robolectric.buildActivity(AdvancePaymnetDashboard.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));

        // This month: what was paid back this month; All: both again.
        period(screen, R.id.rlThisMonth);
        // Only the payback is dated this month, so last month's advance drops out.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Adjusted from delivered orders", description(rows, 0));
        period(screen, R.id.rlAll);
        assertEquals(2, rows.getAdapter().getItemCount());

        // The search: the advance named.
        EditText search = screen.findViewById(R.id.etSearch);
        // Search matches the description text, and only the advance's contains COD.
        search.setText("COD");
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("Advance against COD", description(rows, 0));
        // Clearing the search brings both rows back under the All period.
        screen.findViewById(R.id.ivClear).performClick();
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 2));

        // The PDF of both goes to the printer.
        Printer.pages.clear();
        // The storage permission is granted before the report click, so the click leads straight
        // to printing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.linearReport).performClick();
        // Idling the main looper lets the queued printing run before the captured pages are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Printer.pages.size());
        // One page holding both descriptions shows that the PDF covers the loaded entries once the
        // search is cleared.
        assertTrue(Printer.pages.get(0).contains("Advance against COD") && Printer.pages.get(0).contains("Adjusted from delivered orders"));
    }

    @Test
    public void aPickedPeriodStaysWhenTheLedgerComesBack() {
        Calendar month = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-", Locale.US);
        String thisMonth = format.format(month.getTime());
        month.add(Calendar.MONTH, -1);
        PaymentsApi.addAdvance("923001234567", true, 10000, "Advance against COD", format.format(month.getTime()) + "05 11:00:00");
        PaymentsApi.addAdvance("923001234567", false, 2500, "Adjusted from delivered orders", thisMonth + "01 16:30:00");
        ActivityController<AdvancePaymnetDashboard> ledger = Robolectric.buildActivity(AdvancePaymnetDashboard.class).setup();
        RecyclerView rows = ledger.get().findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        period(ledger.get(), R.id.rlThisMonth);
        assertEquals(1, rows.getAdapter().getItemCount());

        // Back on the ledger it loads the entries again and still shows this month's only.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        // Pausing and then resuming is how the ledger is left and returned to.
        ledger.pause().resume();
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != before));
        // After the reload the This month filter still applies, so one row remains.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Adjusted from delivered orders", description(rows, 0));
    }

    @Test
    public void lastWeekEndsOnLastSunday() {
        Calendar sunday = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK to Monday moves to this week's Monday,
        // and one day back is last Sunday. On Wednesday 2025-03-12 that gives 2025-03-09; on a
        // Sunday it gives the Sunday a week earlier.
        sunday.setFirstDayOfWeek(Calendar.MONDAY);
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        sunday.add(Calendar.DATE, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(sunday.getTime());
        PaymentsApi.addAdvance("923001234567", true, 10000, "Advance against COD", day + " 11:00:00");
        AdvancePaymnetDashboard screen = Robolectric.buildActivity(AdvancePaymnetDashboard.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        // Last week must include its final Sunday, so the 11:00 entry on that day stays listed.
        period(screen, R.id.rlLastWeek);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** Picks a period in the ledger's filter sheet. */
    private static void period(AdvancePaymnetDashboard screen, int choice) {
        // Tapping rlSpinner opens the ReportsFiltersBottomSheet. The looper is idled so the sheet
        // exists before its option is looked up.
        screen.findViewById(R.id.rlSpinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ReportsFiltersBottomSheet")).getView()
                .findViewById(choice).performClick();
        // The second idle lets the chosen filter apply before callers count rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String description(RecyclerView rows, int i) {
        // Harness.row gives the row's view at that position, and this reads its tvDescription
        // text.
        return ((TextView) Harness.row(rows, i).findViewById(R.id.tvDescription)).getText().toString();
    }

    @Test
    public void statementsAdvanceRowOpensTheLedger() {
        State.User merchant = StandInServer.state().find("923001234567");
        // The wallet statement uses a cash-side session. These lines set it from the seeded
        // merchant's cash token, cash id and phone.
        SharedPreferenceClass.setValue("atToken", merchant.cashToken);
        SharedPreferenceClass.setValue("atUserId", String.valueOf(merchant.cashId));
        MyApplication.phone_without_plus = "923001234567";
        // A 500 deposit from another number gives the statement a second row beside the advance.
        WalletApi.credit("923001234567", 500, "923451112222");
        PaymentsApi.addAdvance("923001234567", true, 10000, "Advance against COD", "2024-02-01 11:00:00");
        WalletDetailActivity statement = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        RecyclerView rows = statement.findViewById(R.id.reyclerView);
        // Two rows are expected: the advance at position 0 and the deposit at position 1, as the
        // clicks below assume.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));

        // The deposit's row shows its details in place; the advance's opens the advance ledger.
        Harness.row(rows, 1).performClick();
        // The deposit's row starts no activity.
        assertEquals(null, shadowOf(statement).getNextStartedActivity());
        Harness.row(rows, 0).performClick();
        Intent next = shadowOf(statement).getNextStartedActivity();
        assertEquals(AdvancePaymnetDashboard.class.getName(), next.getComponent().getClassName());
        // The ledger built from the captured intent shows 10,000, the balance of the single
        // advance taken.
        AdvancePaymnetDashboard ledger = Robolectric.buildActivity(AdvancePaymnetDashboard.class, next).setup().get();
        TextView balance = ledger.findViewById(R.id.tvBalance);
        assertTrue(Harness.idleUntil(() -> "Rs 10,000".equals(balance.getText().toString())));
    }

    @Test
    public void noAdvancesShowsZero() {
        AdvancePaymnetDashboard screen = Robolectric.buildActivity(AdvancePaymnetDashboard.class).setup().get();
        // Waiting until the advanceWalletDetails request is recorded makes sure the screen has
        // asked before the count is checked.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("advanceWalletDetails") != null));
        TextView count = screen.findViewById(R.id.repoName1);
        // With no entries the count label reads 0.
        assertTrue(Harness.idleUntil(() -> "0".equals(count.getText().toString())));
    }
}

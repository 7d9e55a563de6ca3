package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.WalletNew.WalletReportActivity;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.StandInServer;
import backend.State;
import backend.WalletApi;
import backend.WalletMoneyApi;

/**
 * The statement report: its rows and totals from the server's statement, narrowed by the type filter,
 * and the report page it hands to the printer. (Robolectric runs no WebView printing, so the test stops
 * at the page the WebView is given to print.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = StatementReportTest.PrintedPage.class)
public class StatementReportTest {

    /** Keeps the page a WebView is given to load. */
    @Implements(WebView.class)
    public static class PrintedPage extends ShadowWebView {
        static String html;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String base, String data, String mime, String encoding, String history) {
            html = data;
            super.loadDataWithBaseURL(base, data, mime, encoding, history);
        }
    }

    @Test
    public void filteredReportTotalsAndPrintedPage() {
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 700, "923451112222");
        WalletApi.credit(Wallets.PHONE, 300, "923001234567");
        WalletMoneyApi.cashOut(Wallets.PHONE, 400, "PK36MEZN0001234567890123");
        PrintedPage.html = null;

        WalletDetailActivity statement = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        statement.findViewById(R.id.linearMain).performClick();
        WalletReportActivity report = Robolectric.buildActivity(WalletReportActivity.class, shadowOf(statement).getNextStartedActivity()).setup().get();
        RecyclerView rows = report.findViewById(R.id.reyclerView);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        assertTotals(report, "3", "400", "1,000");
        assertEquals("Rs 600", text(report, R.id.txtnetbalance));

        filter(report, R.id.rlMoneyout);
        assertTotals(report, "1", "400", "0");
        filter(report, R.id.rlReversal);
        assertEquals(View.VISIBLE, report.findViewById(R.id.linearNO).getVisibility());
        assertEquals("[No transaction found]", Harness.shownTexts(report.findViewById(R.id.linearNO)).toString());
        report.findViewById(R.id.linearGot).performClick();
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertNull(PrintedPage.html);

        filter(report, R.id.rlMoneyIn);
        assertTotals(report, "2", "0", "1,000");
        report.findViewById(R.id.linearGot).performClick();
        String page = PrintedPage.html;
        assertTrue(page.contains("<td class='red-color'>0</td>"));
        assertTrue(page.contains("<td class='green-color'>1,000</td>"));
        assertTrue(page.contains("<td class='zero-color'>600</td>"));
        assertTrue(page.contains("No. of Customer: 2"));
        assertTrue(page.contains("Money In\nBankDeposit\n 923451112222"));
        assertTrue(page.contains("Money In\nBankDeposit\n 923001234567"));
        assertFalse(page.contains("CashOut"));

        // All: the whole statement again, from the server.
        filter(report, R.id.rlAll);
        assertTrue(Harness.idleUntil(() -> "3".equals(text(report, R.id.repoName))));
        assertTotals(report, "3", "400", "1,000");
    }

    /** A page that loads while a type filter is on joins it: its rows of that type show, and the totals follow. */
    @Test
    public void nextPageJoinsTheTypeFilter() throws InterruptedException {
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 1000, "923451112222");
        WalletMoneyApi.cashOut(Wallets.PHONE, 400, "PK36MEZN0001234567890123");
        for (int i = 0; i < 10; i++) {
            WalletApi.credit(Wallets.PHONE, 50, "923001234567");
        }
        // The stand-in's routes answer under its state's lock: holding it, the first page is answered only
        // after the screen is up, and the next one (asked for once the first lays out) after Money In is picked.
        WalletReportActivity report;
        synchronized (StandInServer.state()) {
            report = Robolectric.buildActivity(WalletReportActivity.class).setup().get();
        }
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && (StandInServer.last("walletDetails") == null || !StandInServer.quiet()); ) {
            Thread.sleep(20);
        }
        synchronized (StandInServer.state()) {
            assertTrue(Harness.idleUntil(() -> "2".equals(StandInServer.last("walletDetails").param("page"))));
            filter(report, R.id.rlMoneyIn);
            assertTotals(report, "10", "0", "500");
        }
        assertTrue(Harness.idleUntil(StandInServer::quiet));
        assertTotals(report, "11", "0", "1,500");
    }

    /** Back on the statement from another screen, it lists afresh: an entry made meanwhile shows. */
    @Test
    public void returningToStatementListsNewEntry() {
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 700, "923451112222");
        ActivityController<WalletDetailActivity> statement = Robolectric.buildActivity(WalletDetailActivity.class).setup();
        RecyclerView rows = statement.get().findViewById(R.id.reyclerView);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && StandInServer.quiet()));
        WalletApi.credit(Wallets.PHONE, 250, "923001234567");
        statement.pause().stop().restart().start().resume();
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 2 && StandInServer.quiet()));
        assertEquals("250", ((TextView) Harness.row(rows, 0).findViewById(R.id.txtGot)).getText().toString());
    }

    /** The filter sheet open as the screen turns comes back with the new screen, and a row picked there filters it. */
    @Test
    public void filterSheetSurvivesTurning() {
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 700, "923451112222");
        WalletMoneyApi.cashOut(Wallets.PHONE, 400, "PK36MEZN0001234567890123");
        ActivityController<WalletReportActivity> report = Robolectric.buildActivity(WalletReportActivity.class).setup();
        report.get().findViewById(R.id.ibFilters).performClick();
        MoneyOutTest.sheet(report.get(), "Report");
        report.recreate();
        assertTrue(Harness.idleUntil(() -> "2".equals(text(report.get(), R.id.repoName)) && StandInServer.quiet()));
        MoneyOutTest.sheet(report.get(), "Report").getView().findViewById(R.id.rlMoneyIn).performClick();
        assertTotals(report.get(), "1", "0", "700");
    }

    private static void filter(WalletReportActivity report, int row) {
        report.findViewById(R.id.ibFilters).performClick();
        MoneyOutTest.sheet(report, "Report").getView().findViewById(row).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row count, the money-out total and the money-in total the report shows. */
    private static void assertTotals(WalletReportActivity report, String count, String out, String in) {
        assertEquals(count, text(report, R.id.repoName));
        assertEquals(out, text(report, R.id.repoggave));
        assertEquals(in, text(report, R.id.repoggot));
    }

    private static String text(WalletReportActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A row bound again for an entry without a number (as a loan's) shows that entry and opens its details. */
    @Test
    public void reusedRowTakesAnEntryWithoutNumber() {
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 700, "923451112222");
        WalletApi.credit(Wallets.PHONE, 250, "");
        WalletDetailActivity statement = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        RecyclerView rows = statement.findViewById(R.id.reyclerView);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        RecyclerView.Adapter a = rows.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rows, a.getItemViewType(1));
        a.bindViewHolder(h, 1);
        a.bindViewHolder(h, 0);
        assertEquals("250", ((TextView) h.itemView.findViewById(R.id.txtGot)).getText().toString());
        h.itemView.performClick();
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shown, shown.contains(statement.getString(R.string.amount) + ": " + MyApplication.currencySymbol + "250"));
    }

    /** The code the server sent to the merchant's number, typed into the statement's code dialog, is verified by the server. */
    @Test
    public void codeSentToTheNumberVerifies() {
        Harness.server();
        Harness.deviceId();
        Harness.signApp();
        State.User u = StandInServer.state().seedMerchant("923001234567", "2580", "Ali Store");
        Harness.signIn(u.token, "923001234567");
        SharedPreferenceClass.setValue("atToken", u.cashToken);
        SharedPreferenceClass.setValue("atUserId", String.valueOf(u.cashId));
        WalletDetailActivity statement = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        assertFalse(statement.isFinishing());
        statement.showotp("lock");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnsendotp).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.state().otpFor("923001234567") != null && StandInServer.quiet()));
        String code = StandInServer.state().otpFor("923001234567");
        Harness.typeCode(dialog, code);
        assertTrue(Harness.idleUntil(() -> !dialog.isShowing()));
        assertEquals("Successfully Verified", ShadowToast.getTextOfLatestToast());
        assertEquals(code, StandInServer.last("api/otp/verify").param("otp"));
    }
}

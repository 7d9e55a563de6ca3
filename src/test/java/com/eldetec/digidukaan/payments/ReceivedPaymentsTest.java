/*
 * Opens PaymentsDashboard against StandInServer after seeding received and settled payments with
 * PaymentsApi. It checks the monthly total, the received tab, the settled tab and the details
 * screen. The tabs are reached through the dashboard's ordersFragmentPayments and
 * settelementsFragmentPayments fields, and their views exist only after setup, so each test first
 * waits for a non-null view. Amounts are compared as displayed text: received rows and the total
 * show the amount less the 2.5% fee, the settled balance shows it less the 50 fee, and the details
 * screen shows the gross amount with a thousands separator.
 */
package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;

import backend.PaymentsApi;
import backend.StandInServer;

/**
 * Received payments: orders the customers paid online, the total payable, and one payment's details; those of
 * this or last month; those paid out to the merchant (Settled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReceivedPaymentsTest {

    /**
     * Every test starts with one merchant signed in. Payments are seeded under the same phone the
     * sign-in used, so they belong to that merchant.
     */
    @Before
    public void setUp() {
        Harness.server();
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
    }

    @Test
    public void paymentsAreListedWithTheirDetails() {
        // Payment 1002 has the later timestamp and is expected at row 0, which the Intent extra
        // below confirms.
        PaymentsApi.receivePayment("923001234567", "1001", 2000, "2024-02-03 10:15:00");
        PaymentsApi.receivePayment("923001234567", "1002", 1000, "2024-02-04 18:40:00");
        PaymentsDashboard payments = Robolectric.buildActivity(PaymentsDashboard.class).setup().get();
        TextView total = payments.findViewById(R.id.txTotalOfMonth);
        // The total is asked for 1.5 s after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 3,000 paid less the 2.5% gateway fee.
        assertTrue(Harness.idleUntil(() -> "Rs.2925".equals(total.getText().toString())));

        assertTrue(Harness.idleUntil(() -> payments.ordersFragmentPayments.getView() != null));
        RecyclerView rcv = payments.ordersFragmentPayments.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // Measuring and laying out makes the RecyclerView create its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1000, 3000);
        View latest = rcv.findViewHolderForAdapterPosition(0).itemView;
        // 1,000 less 2.5% is 975, the same fee as in the monthly total.
        assertEquals("Rs.975", ((TextView) latest.findViewById(R.id.txAmount)).getText().toString());

        latest.findViewById(R.id.rvBg).performClick();
        // Under Robolectric the click only records the started Intent, so the details activity is
        // built from that Intent to read what it shows.
        Intent open = shadowOf(payments).getNextStartedActivity();
        assertEquals(PaymentDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", open.getStringExtra("getOrder_id"));
        PaymentDetails details = Robolectric.buildActivity(PaymentDetails.class, open).setup().get();
        // The details screen shows the gross 1,000, not the 975 net shown in the row.
        assertEquals("Rs.1,000", ((TextView) details.findViewById(R.id.txReceived)).getText().toString());
    }

    @Test
    public void monthsAndSettledPayments() {
        // LocalDate prints as yyyy-MM-dd, so these strings take the same form as the fixed
        // timestamps in the other tests. Using the first of the month keeps each one inside its
        // month whatever today is.
        String thisMonth = LocalDate.now().withDayOfMonth(1) + " 10:15:00";
        String lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(1) + " 18:40:00";
        // Received: 1001 last month, and 1002 and 1003 this month, three in all. 1001 is settled
        // this month, so it is expected among this month's payouts even though it was received
        // last month.
        PaymentsApi.receivePayment("923001234567", "1001", 2000, lastMonth);
        PaymentsApi.receivePayment("923001234567", "1002", 1000, thisMonth);
        PaymentsApi.receivePayment("923001234567", "1003", 4000, thisMonth);
        PaymentsApi.settlePayment("923001234567", "1001", thisMonth);
        PaymentsDashboard payments = Robolectric.buildActivity(PaymentsDashboard.class).setup().get();
        assertTrue(Harness.idleUntil(() -> payments.ordersFragmentPayments.getView() != null
                && payments.settelementsFragmentPayments.getView() != null));
        View received = payments.ordersFragmentPayments.getView();
        RecyclerView rcv = received.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));

        // This month keeps 1002 and 1003, and repoName shows that count. Last month keeps only
        // 1001, whose gross 2,000 shows in repoggot.
        received.findViewById(R.id.thisMonth).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 2));
        assertEquals("2", ((TextView) received.findViewById(R.id.repoName)).getText().toString());
        received.findViewById(R.id.lastMonth).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1));
        assertEquals("Rs.2,000", ((TextView) received.findViewById(R.id.repoggot)).getText().toString());

        // Settled: the one paid out (this month), 2,000 less the 50 fee.
        View settled = payments.settelementsFragmentPayments.getView();
        RecyclerView paidOut = settled.findViewById(R.id.rcv);
        TextView net = settled.findViewById(R.id.tvBalance);
        assertTrue(Harness.idleUntil(() -> paidOut.getAdapter() != null && paidOut.getAdapter().getItemCount() == 1));
        assertEquals("Rs.1,950", net.getText().toString());
        // The settled list still has its one row under this month, because the payout is dated
        // this month; the filter request sends status_key 2.
        settled.findViewById(R.id.thisMonth).performClick();
        assertTrue(Harness.idleUntil(() -> paidOut.getAdapter().getItemCount() == 1 && "Rs.1,950".equals(net.getText().toString())));
        assertEquals("2", StandInServer.last("getFilteredOrder").param("status_key"));
    }

    @Test
    public void searchingWhenNothingIsListedKeepsTheScreen() {
        // Nothing is seeded, so the received tab's count reads 0 before the search.
        PaymentsDashboard payments = Robolectric.buildActivity(PaymentsDashboard.class).setup().get();
        assertTrue(Harness.idleUntil(() -> payments.ordersFragmentPayments.getView() != null));
        View received = payments.ordersFragmentPayments.getView();
        TextView count = received.findViewById(R.id.repoName);
        assertTrue(Harness.idleUntil(() -> "0".equals(count.getText().toString())));
        ((EditText) received.findViewById(R.id.search)).setText("1001");
        // Setting the search text on an empty list must not throw and must leave the no-orders
        // view showing.
        assertEquals(View.VISIBLE, received.findViewById(R.id.noOrderFoundRv).getVisibility());
    }

    @Test
    public void settledSearchedWhileEmptyThenThisMonthLoaded() {
        // The settled tab starts empty with a balance of Rs.0. The payment is seeded only
        // afterwards, so it is the thisMonth tap that loads it, after which the no-orders view
        // must be gone.
        PaymentsDashboard payments = Robolectric.buildActivity(PaymentsDashboard.class).setup().get();
        assertTrue(Harness.idleUntil(() -> payments.settelementsFragmentPayments.getView() != null));
        View settled = payments.settelementsFragmentPayments.getView();
        assertTrue(Harness.idleUntil(() -> "Rs.0".equals(((TextView) settled.findViewById(R.id.tvBalance)).getText().toString())));
        // Nothing is listed yet: searching must not crash.
        ((TextView) settled.findViewById(R.id.search)).setText("1");
        String thisMonth = LocalDate.now().withDayOfMonth(1) + " 10:15:00";
        PaymentsApi.receivePayment("923001234567", "1001", 2000, thisMonth);
        PaymentsApi.settlePayment("923001234567", "1001", thisMonth);
        settled.findViewById(R.id.thisMonth).performClick();
        RecyclerView paidOut = settled.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> paidOut.getAdapter() != null && paidOut.getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, settled.findViewById(R.id.noOrderFoundRv).getVisibility());
    }

    @Test
    public void settledSearchEmptiedByHandListsAllAgain() {
        // Both payments are received and settled, so the settled list starts with two rows.
        // Searching 1001 narrows it to one, and clearing the text by hand must bring both back.
        PaymentsApi.receivePayment("923001234567", "1001", 2000, "2024-02-03 10:15:00");
        PaymentsApi.receivePayment("923001234567", "1002", 1000, "2024-02-04 18:40:00");
        PaymentsApi.settlePayment("923001234567", "1001", "2024-02-05 10:15:00");
        PaymentsApi.settlePayment("923001234567", "1002", "2024-02-05 10:15:00");
        PaymentsDashboard payments = Robolectric.buildActivity(PaymentsDashboard.class).setup().get();
        assertTrue(Harness.idleUntil(() -> payments.settelementsFragmentPayments.getView() != null));
        View settled = payments.settelementsFragmentPayments.getView();
        RecyclerView paidOut = settled.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> paidOut.getAdapter() != null && paidOut.getAdapter().getItemCount() == 2));
        TextView search = settled.findViewById(R.id.search);
        search.setText("1001");
        assertTrue(Harness.idleUntil(() -> paidOut.getAdapter().getItemCount() == 1));
        search.setText("");
        assertTrue(Harness.idleUntil(() -> paidOut.getAdapter().getItemCount() == 2));
    }

    @Test
    public void noPaymentsSaySo() {
        // Nothing is seeded, so once the 1.5 s before the total is requested have passed, the
        // total view must show the noPaymentFoundOfThisMonth string instead of an amount.
        PaymentsDashboard payments = Robolectric.buildActivity(PaymentsDashboard.class).setup().get();
        TextView total = payments.findViewById(R.id.txTotalOfMonth);
        String none = payments.getString(R.string.noPaymentFoundOfThisMonth);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(Harness.idleUntil(() -> none.equals(total.getText().toString())));
    }
}

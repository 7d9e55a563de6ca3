/*
 * Tests the order confirmation dashboard and the reminder history it opens. setUp seeds two asked
 * orders, one order never asked, a credit of 100 and a debit of 1 in the message history, and 99
 * credits. The dashboard lists only the asked orders and pages through them. A search finds the
 * unasked order, which is then asked on its own, and that message appears in the history with the
 * balance one lower. rows binds each adapter position by hand, so every row is read, including
 * those off screen.
 */
package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.OrderConfirmation.OrderConfirmationDashboard;
import com.eldetec.digidukaan.OrderConfirmation.ReminderHistoryActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.OrdersApi;
import backend.StandInServer;
import backend.State;

/**
 * The confirmation dashboard (the confirmation tab's history button) lists the orders whose customers
 * were asked, with their answers; an order found by its number is asked on its own (one credit); its
 * button opens the message history, with the credits left after each message, whose filters pick reminders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ConfirmationHistoryTest {

    @Before
    public void setUp() {
        Harness.server();
        State.User u = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(u.token, "03001234567");
        // The cash token is stored as atToken beside the login token.
        SharedPreferenceClass.setValue("atToken", u.cashToken);
        // Only orders passed through asked have a confirmation status and request date, so the
        // dashboard shows these two.
        asked(OrdersApi.seedOrder("250101", "Ali Khan", "03001112223", "1500", 0), "Accepted");
        asked(OrdersApi.seedOrder("250102", "Sara Ahmed", "03211234567", "900", 0), "Pending");
        OrdersApi.seedOrder("250103", "Omar Rana", "03331234567", "700", 0);
        // The history is seeded as a credit of 100 leaving 100, then a debit of 1 leaving 99; 99
        // credits are left.
        OrdersApi.seedHistory("WhatsApp Transactional 100", "923001234567", 100, 100, "credit");
        OrdersApi.seedHistory("Order Confirmation Remainder", "923001112223", 1, 99, "debit");
        OrdersApi.seedCredits("03001234567", "7", 99);
    }

    private static void asked(Map<String, Object> order, String answer) {
        // The answer shows in the row's tvConfirmSt.
        order.put("confirmation_status", answer);
        order.put("order_confirmation_request_date", "2024-01-16 09:00:00");
    }

    @Test
    public void listsAskedOrdersAndTheMessageHistory() {
        OrderConfirmationDashboard dashboard = Robolectric.buildActivity(OrderConfirmationDashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationDashboard.class)).setup().get();
        RecyclerView rcv = dashboard.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // Each row pairs the order number with its answer.
        assertEquals(List.of("250101 Accepted", "250102 Pending"), rows(rcv, R.id.ordernumber, R.id.tvConfirmSt));
        // The dashboard's list asks the server for requested orders.
        assertEquals("requested", StandInServer.last("filter_confirmation_order").param("status_id"));

        ((EditText) dashboard.findViewById(R.id.search)).setText("250103");
        assertTrue(Harness.idleUntil(() -> StandInServer.last("confirmation_order_search") != null
                && rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // Binds position 0 by hand, so its button exists even if the row was not laid out.
        RecyclerView.ViewHolder found = rcv.getAdapter().createViewHolder(rcv, 0);
        rcv.getAdapter().bindViewHolder(found, 0);
        found.itemView.findViewById(R.id.requestOrder).performClick();
        Harness.idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentByTag("genericBottomSheet") != null);
        ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("genericBottomSheet")).getView().findViewById(R.id.retry).performClick();
        assertTrue(Harness.idleUntil(() -> "Request sent Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("250103", StandInServer.last("order_confirmation_request").param("orders"));

        dashboard.findViewById(R.id.recived).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ReminderHistoryActivity.class.getName(), open.getComponent().getClassName());
        ReminderHistoryActivity history = Robolectric.buildActivity(ReminderHistoryActivity.class, open).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Three messages now: the new debit for the order just asked, and the two seeded ones.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertEquals(List.of("03331234567 -1", "03001112223 -1", "03001234567 +100"), rows(list, R.id.name, R.id.sub));
        // Balances run 100, 99, 98: the new debit takes 1 from the 99 left.
        assertEquals(List.of("-1 Balance: 98", "-1 Balance: 99", "+100 Balance: 100"), rows(list, R.id.sub, R.id.givegot));
        // tvPending keeps the two debit reminders and drops the credit of 100.
        history.findViewById(R.id.tvPending).performClick();
        assertEquals(List.of("03331234567 -1", "03001112223 -1"), rows(list, R.id.name, R.id.sub));
        ((EditText) history.findViewById(R.id.etSearch)).setText("0333");
        assertTrue(Harness.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(List.of("03331234567 -1"), rows(list, R.id.name, R.id.sub));
    }

    /** Asked orders fill more than a page: scrolled to the bottom, the list goes on with the next page of asked orders only. */
    @Test
    public void nextPageKeepsToAskedOrders() throws Exception {
        // Ten more asked orders, 250210 to 250219, make twelve asked orders, more than the first
        // page's ten rows.
        for (int n = 10; n < 20; n++) {
            asked(OrdersApi.seedOrder("2502" + n, "Buyer " + n, "033312345" + n, "500", 0), "Pending");
        }
        OrderConfirmationDashboard dashboard = Robolectric.buildActivity(OrderConfirmationDashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationDashboard.class)).setup().get();
        RecyclerView rcv = dashboard.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 10 && StandInServer.quiet()));
        // Invokes the hidden dispatchOnScrollChanged by reflection, firing the scroll listeners
        // without a real scroll.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(rcv.getViewTreeObserver());
        // Page 2 has to be requested and its rows added.
        assertTrue(Harness.idleUntil(() -> "2".equals(StandInServer.last("filter_confirmation_order").param("page"))
                && StandInServer.quiet() && rcv.getAdapter().getItemCount() > 10));
        // Expected order: the two seeded asked orders, then the ten added ones; 250103, never
        // asked, must not appear.
        List<String> expected = new ArrayList<>(List.of("250101", "250102"));
        for (int n = 10; n < 20; n++) {
            expected.add("2502" + n);
        }
        // OrdersTabTest.numbers reads the order number of each row.
        assertEquals(expected, OrdersTabTest.numbers(rcv));
    }

    /** The orders' CSV download with no connection closes its wait dialog instead of blocking the screen. */
    @Test
    public void csvDownloadWithoutNetworkLetsGoOfTheScreen() {
        OrderConfirmationDashboard dashboard = Robolectric.buildActivity(OrderConfirmationDashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationDashboard.class)).setup().get();
        RecyclerView rcv = dashboard.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2 && StandInServer.quiet()));
        // Stops the server only after the list has loaded and the server is quiet, so only the
        // download fails.
        StandInServer.stop();
        try {
            dashboard.findViewById(R.id.down).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(Harness.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            // Restarts the server even when an assertion fails.
            StandInServer.start();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rows(RecyclerView rcv, int first, int second) {
        // Raw types let any adapter's holders be created and bound here.
        RecyclerView.Adapter a = rcv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Creates a holder of each position's own view type, so a position is not bound into
            // the wrong layout.
            RecyclerView.ViewHolder h = a.createViewHolder(rcv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            // Joins the two TextViews' texts with one space, as in "250101 Accepted".
            out.add(((TextView) h.itemView.findViewById(first)).getText() + " " + ((TextView) h.itemView.findViewById(second)).getText());
        }
        return out;
    }
}

/*
 * Drives the payment-links screen under Robolectric against StandInServer, with one signed-in
 * merchant and two unpaid orders seeded before each test. The first test follows one order from
 * its row to the bottom sheet that asks for a link, then the create_payment_link request, then a
 * second sheet that shows the link, and then a search of paid orders. The second test checks that
 * scrolling loads the next page and that picking a status restarts from its first page. The third
 * checks that an export started with the server stopped still closes its wait dialog. Each step
 * waits on a condition with Harness.idleUntil and asserts the result, so a condition that is never
 * met fails the test at that step.
 */
package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.PaymentLinks.PaymentLinks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import backend.OrdersApi;
import backend.PaymentsApi;
import backend.StandInServer;
import backend.State;

/** Payment links: the unpaid orders are listed; one gets a link, which is shown to be shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PaymentLinkForOrderTest {

    /**
     * State is seeded in a fixed order: the server, then the merchant, then sign-in with that
     * merchant's token, then the orders. This way the orders exist before any screen is built.
     * Both orders carry status 0, which is the status the unpaid list is expected to show.
     */
    @Before
    public void setUp() {
        Harness.server();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        OrdersApi.seedOrder("1001", "Ali Khan", "03001234567", "1500", 0);
        OrdersApi.seedOrder("1002", "Sara Ahmed", "03211234567", "900", 0);
    }

    @Test
    public void createLinkForAnUnpaidOrder() {
        // setup() takes the activity through create, start and resume, so its first load goes out
        // here; the wait below lets the two rows arrive.
        PaymentLinks screen = Robolectric.buildActivity(PaymentLinks.class).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null; 1000 by 3000 pixels leaves room for
        // both rows.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1000, 3000);
        View first = rcv.findViewHolderForAdapterPosition(0).itemView;
        // Non-digits are stripped, so any label around the order number does not affect the match.
        assertEquals("1001", ((TextView) first.findViewById(R.id.ordernumber)).getText().toString().replaceAll("[^0-9]", ""));

        // Tapping the row's r view opens the sheet tagged genericBottomSheet, and its retry view
        // confirms the link request.
        first.findViewById(R.id.r).performClick();
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("genericBottomSheet") != null));
        DialogFragment ask = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("genericBottomSheet");
        ask.getView().findViewById(R.id.retry).performClick();

        // Waits until PaymentsApi holds a link keyed by order 1001, then checks that the request
        // itself named that order.
        assertTrue(Harness.idleUntil(() -> PaymentsApi.links().containsKey("1001")));
        assertEquals("1001", StandInServer.last("create_payment_link").query.get("order_no"));
        String link = PaymentsApi.links().get("1001");
        // The link sheet reuses the genericBottomSheet tag, so the condition requires an instance
        // other than ask, with its view created, before it reads the text. Matching the first
        // sheet would pass too early.
        assertTrue(Harness.idleUntil(() -> {
            DialogFragment shown = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("genericBottomSheet");
            return shown != null && shown != ask && shown.getView() != null
                    && ((TextView) shown.getView().findViewById(R.id.txteasyload)).getText().toString().contains(link);
        }));

        // The customer pays through the link; a search of the paid orders finds it.
        PaymentsApi.receivePayment("923001234567", "1001", 1500, "2024-02-03 10:15:00");
        ((TextView) screen.findViewById(R.id.search)).setText("1001");
        // Tapping tvSearch sends get_all_paid_order with the typed value, and the same list must
        // shrink to the one paid order.
        screen.findViewById(R.id.tvSearch).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("get_all_paid_order") != null
                && rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        assertEquals("1001", StandInServer.last("get_all_paid_order").query.get("search_value"));
    }

    /**
     * More unpaid orders than a page: scrolled to the bottom, the list goes on with the next page of the same
     * status, without the order that already has a link.
     */
    @Test
    public void nextPageOfUnpaidOrders() throws Exception {
        // With the two orders from setUp, this makes twelve unpaid orders, 1001 to 1012. Order
        // 1013 already has a link and 1014 has status 5, so neither should be listed. With
        // pageSize 10, the first load shows ten rows and the second page adds the last two, giving
        // twelve rows with 1012 at index 11.
        for (int n = 1003; n <= 1012; n++) {
            OrdersApi.seedOrder(String.valueOf(n), "Buyer " + n, "03001112" + n, "500", 0);
        }
        OrdersApi.seedOrder("1013", "Linked Buyer", "03001113013", "700", 0).put("payment_link", "https://pay.example/1013");
        OrdersApi.seedOrder("1014", "Done Buyer", "03001113014", "800", 5);
        OrdersApi.pageSize(10);
        PaymentLinks screen = Robolectric.buildActivity(PaymentLinks.class).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 10 && StandInServer.quiet()));
        // dispatchOnScrollChanged is not public on ViewTreeObserver, so reflection calls it to
        // fire the scroll-changed listeners; the assertion below expects that to start the page 2
        // request.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(rcv.getViewTreeObserver());
        assertTrue(Harness.idleUntil(() -> "2".equals(StandInServer.last("filter_orders").param("page")) && StandInServer.quiet()));
        // The condition never holds and the result is ignored, so the call is used only for its
        // wait of up to 300, letting a late response land before the count is read.
        Harness.idleUntil(() -> false, 300);
        assertEquals(12, rcv.getAdapter().getItemCount());
        assertEquals("1012", ((TextView) Harness.row(rcv, 11).findViewById(R.id.ordernumber)).getText().toString().replaceAll("[^0-9]", ""));
        // A status picked after paging lists that status from its first page.
        screen.findViewById(R.id.rlSpinner).performClick();
        // rlSpinner opens the status sheet, lrDelivered picks a status and filter applies it.
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("OrdersFilterBottomSheet") != null));
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OrdersFilterBottomSheet")).getView();
        sheet.findViewById(R.id.lrDelivered).performClick();
        sheet.findViewById(R.id.filter).performClick();
        // The new request carries status_id 5, the value order 1014 was seeded with, and page 0.
        // This shows that paging restarts for the new status rather than continuing from 2.
        assertTrue(Harness.idleUntil(() -> "5".equals(StandInServer.last("filter_orders").param("status_id")) && StandInServer.quiet()));
        assertEquals("0", StandInServer.last("filter_orders").param("page"));
    }

    /** The export of a picked status with no connection closes its wait dialog instead of blocking the screen. */
    @Test
    public void statusExportWithoutNetworkLetsGoOfTheScreen() {
        // The status is picked while the server still runs, because the export works on the picked
        // status.
        PaymentLinks screen = Robolectric.buildActivity(PaymentLinks.class).setup().get();
        screen.findViewById(R.id.rlSpinner).performClick();
        assertTrue(Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("OrdersFilterBottomSheet") != null));
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OrdersFilterBottomSheet");
        sheet.getView().findViewById(R.id.lrDelivered).performClick();
        sheet.getView().findViewById(R.id.filter).performClick();
        assertTrue(Harness.idleUntil(() -> "5".equals(StandInServer.last("filter_orders").param("status_id")) && StandInServer.quiet()));
        // Stopping the server makes the export's request fail. The finally block starts it again
        // even if an assertion here fails, so later tests still have a server.
        StandInServer.stop();
        try {
            screen.findViewById(R.id.excel).performClick();
            // The latest dialog right after the click is taken to be the export's wait dialog. It
            // must show first and then be dismissed once the request fails.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            assertTrue(Harness.idleUntil(() -> !wait.isShowing()));
        } finally {
            StandInServer.start();
        }
    }
}

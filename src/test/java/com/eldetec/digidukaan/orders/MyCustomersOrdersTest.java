package com.eldetec.digidukaan.orders;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.MyCustomers;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.SingleCustomerOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.OrdersApi;
import backend.StandInServer;

/** My customers: the store's customers with their order counts; one customer's orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MyCustomersOrdersTest {

    /**
     * Runs before each test. getInstance is given the application before the static setValue
     * stores the token. Orders 1001 and 1003 share Ali Khan's number, so the three orders make two
     * customers.
     */
    @Before
    public void setUp() {
        Harness.server();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceClass.setValue("dokaanToken", "token-1");
        OrdersApi.seedOrder("1001", "Ali Khan", "03001234567", "1500", 0);
        OrdersApi.seedOrder("1002", "Sara Ahmed", "03211234567", "900", 4);
        OrdersApi.seedOrder("1003", "Ali Khan", "03001234567", "700", 0);
    }

    @Test
    public void listsCustomersAndOpensOneCustomersOrders() {
        MyCustomers screen = Robolectric.buildActivity(MyCustomers.class).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcvMyCustomer);
        // Two rows are expected from three orders because both Ali Khan orders fall under one
        // customer.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // Robolectric does not lay the list out by itself, so without measure and layout
        // getChildAt(0) would find no row to read.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 2000);
        TextView firstName = rcv.getChildAt(0).findViewById(R.id.name);
        assertEquals("Ali Khan", firstName.getText().toString());

        // Clicking the row's rv view only records the started intent in Robolectric; the test
        // launches that intent itself below.
        rcv.getChildAt(0).findViewById(R.id.rv).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleCustomerOrders.class.getName(), next.getComponent().getClassName());

        SingleCustomerOrders orders = Robolectric.buildActivity(SingleCustomerOrders.class, next).setup().get();
        assertTrue(Harness.idleUntil(() -> backend.StandInServer.last("single_customer_orders") != null));
        // The customer_id sent with single_customer_orders must equal the id extra that the row
        // put on the intent.
        assertEquals(next.getStringExtra("id"), backend.StandInServer.last("single_customer_orders").param("customer_id"));
    }

    @Test
    public void twoRecordsOfOneNumberShowTheirOrdersAddedUp() {
        // The same buyer was saved again as a new customer and ordered twice under it.
        OrdersApi.seedOrder("1004", "Ali Khan", "03001234567", "400", 0).put("customer_id", "9001");
        // With customer_id 9001 these two orders belong to a second record with the same number.
        // The list still has two rows, and Ali Khan's count is 2 + 2 = 4.
        OrdersApi.seedOrder("1005", "Ali Khan", "03001234567", "300", 0).put("customer_id", "9001");
        MyCustomers screen = Robolectric.buildActivity(MyCustomers.class).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcvMyCustomer);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        android.view.View ali = Harness.row(rcv, 0);
        assertEquals("Ali Khan", ((TextView) ali.findViewById(R.id.name)).getText().toString());
        assertEquals("4 Orders", ((TextView) ali.findViewById(R.id.Count)).getText().toString());
    }

    @Test
    public void withoutNetworkTheListStopsLoadingAndSaysSo() {
        // The phone has no connection when the customers are asked for.
        StandInServer.stop();
        // The finally block restarts the server even when an assertion fails, so later tests find
        // it running.
        try {
            MyCustomers screen = Robolectric.buildActivity(MyCustomers.class).setup().get();
            // With no connection the screen must show the empty view, hide the shimmer placeholder
            // and toast netErr.
            assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.noCategoryFound).isShown()));
            assertFalse(screen.findViewById(R.id.shimmerFrameLayout).isShown());
            assertEquals(screen.getString(R.string.netErr), ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.start();
        }
    }

    /**
     * Builds the intent a customer row would send. String.valueOf turns either the Integer 4242 or
     * a seeded order's customer_id into the string the id extra carries.
     */
    private static Intent customersOrders(Object customerId) {
        return new Intent(RuntimeEnvironment.getApplication(), SingleCustomerOrders.class)
                .putExtra("id", String.valueOf(customerId)).putExtra("name", "Zara Khan");
    }

    @Test
    public void oneCustomersOrdersStopLoadingWithNoOrdersOrWithoutNetwork() {
        // This customer has no orders (any more).
        ActivityController<SingleCustomerOrders> c =
                Robolectric.buildActivity(SingleCustomerOrders.class, customersOrders(4242)).setup();
        // Customer 4242 has no seeded orders, so the shimmer hiding is the only sign that the load
        // ended.
        assertTrue(Harness.idleUntil(() -> !c.get().findViewById(R.id.shimmerFrameLayout).isShown()));
        StandInServer.stop();
        try {
            // Pausing and resuming makes the screen load again, this time with the server stopped,
            // which must end in the netErr toast.
            c.pause().resume();
            assertTrue(Harness.idleUntil(() -> c.get().getString(R.string.netErr).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void aReloadShowsTheTrackingNumberOfAnOrderBookedMeanwhile() {
        // seedOrder returns the order's map, and its customer_id is the id the screen is opened
        // with.
        Map<String, Object> order = OrdersApi.seedOrder("1006", "Zara Khan", "03451234567", "800", 0);
        ActivityController<SingleCustomerOrders> c =
                Robolectric.buildActivity(SingleCustomerOrders.class, customersOrders(order.get("customer_id"))).setup();
        RecyclerView rcv = c.get().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // Before the order is booked, the row's tracking view is GONE.
        assertEquals(View.GONE, Harness.row(rcv, 0).findViewById(R.id.tvTracking).getVisibility());
        // While the order's detail is open, the order is booked with a courier; then the list is back.
        order.putAll(Map.of("status_id", 11, "status", "Booked", "gateway_id", "3", "tracking_number", "LE7310001"));
        // The putAll above books the order in the returned map. This pause and resume reloads the
        // list, and the single row must now show the tracking number.
        c.pause().resume();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1
                && Harness.row(rcv, 0).findViewById(R.id.tvTracking).getVisibility() == View.VISIBLE));
        assertEquals("LE7310001", ((TextView) Harness.row(rcv, 0).findViewById(R.id.tvTracking)).getText().toString());
    }
}

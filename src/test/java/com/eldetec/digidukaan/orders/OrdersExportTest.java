/*
 * Drives the export and download buttons of the orders screens and of a courier home, then reads
 * back the CSV file each one writes in the csv folder of the public Documents directory. Each test
 * seeds a merchant and its data on StandInServer, opens a screen with Robolectric, clicks a
 * button, and waits with Harness.idleUntil until the file has content and the server has recorded
 * the request with csv=true. The file is parsed with opencsv, and row 0 is the header, identified
 * by "Order" in column 2. The pager pages come from OrdersTabTest.page, which both classes use.
 */
package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.OrderConfirmationFr;
import com.eldetec.digidukaan.Fragments.OrdersHolder;
import com.eldetec.digidukaan.Fragments.PaidOrders;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.LogistictsManagement.AllOrders;
import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.opencsv.CSVReader;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import backend.CouriersApi;
import backend.OrdersApi;
import backend.PaymentsApi;
import backend.StandInServer;

/**
 * The orders tab's export button writes every order as a row of a CSV file in Documents/csv; a
 * courier home's export writes the packets booked with that courier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrdersExportTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.freshFileProviderPaths();
        // The seeded merchant's token signs the app in, and the same phone number is passed to the
        // payment and booking seeds below, which ties them to this merchant.
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        // Status 0 is exported as Pending and status 5 as Delivered, as exportsOrdersToCsv reads
        // back.
        OrdersApi.seedOrder("250101", "Ali Khan", "03001112223", "1500", 0);
        OrdersApi.seedOrder("250102", "Sara Ahmed", "03211234567", "900", 5);
    }

    @Test
    public void exportsOrdersToCsv() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        // The orders pager adds its pages about a second after the tab is selected, so the main
        // looper is advanced 1100 ms before the pages are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        // The first page, PaidOrders, is the all-orders list and carries the export button
        // R.id.excel.
        PaidOrders all = OrdersTabTest.page(holder, PaidOrders.class);
        all.getView().findViewById(R.id.excel).performClick();

        // The file name contains today's date formatted yyyy-MM-dd, so the test builds the same
        // name from the current date.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "csv/AllOrdersList_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".csv");
        // The list also calls filter_orders when it loads, so the csv parameter tells the export's
        // call apart from the list's.
        assertTrue(Harness.idleUntil(() -> csv.length() > 0 && StandInServer.last("filter_orders") != null
                && "true".equals(StandInServer.last("filter_orders").param("csv"))));
        // With status_id "all", both seeded orders come back, the Pending one and the Delivered
        // one.
        assertEquals("all", StandInServer.last("filter_orders").param("status_id"));
        List<String[]> rows;
        try (CSVReader r = new CSVReader(new FileReader(csv))) {
            rows = r.readAll();
        }
        // Three rows: the header plus one row for each seeded order.
        assertEquals(3, rows.size());
        assertEquals("Order", rows.get(0)[2]);
        // Columns read: 0 is the serial number counting from 1, 2 the order number, 6 the customer
        // name, 7 the phone, 8 the city, 9 the status text and 13 the amount.
        assertEquals(List.of("1", "250101", "Ali Khan", "03001112223", "Lahore", "Pending", "1500"),
                List.of(rows.get(1)[0], rows.get(1)[2], rows.get(1)[6], rows.get(1)[7], rows.get(1)[8], rows.get(1)[9], rows.get(1)[13]));
        assertEquals(List.of("2", "250102", "Sara Ahmed", "Delivered"),
                List.of(rows.get(2)[0], rows.get(2)[2], rows.get(2)[6], rows.get(2)[9]));
    }

    /** The all-orders page's Download writes the orders paid online, one row each. */
    @Test
    public void downloadsPaidOrdersToCsv() throws Exception {
        // The two orders are paid online a day apart, and paidOrderRows expects 250102, the later
        // payment, to be listed first.
        PaymentsApi.receivePayment("03001234567", "250101", 1500, "2024-02-03 10:15:00");
        PaymentsApi.receivePayment("03001234567", "250102", 900, "2024-02-04 11:00:00");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        // Download (R.id.down) is a separate button from the export (R.id.excel) and goes through
        // get_all_paid_order rather than filter_orders.
        OrdersTabTest.page(holder, PaidOrders.class).getView().findViewById(R.id.down).performClick();

        assertEquals(List.of("250102", "250101"), paidOrderRows());
    }

    /** The pending page's Download writes the orders paid online too. */
    @Test
    public void downloadsPaidOrdersToCsvFromThePendingPage() throws Exception {
        PaymentsApi.receivePayment("03001234567", "250101", 1500, "2024-02-03 10:15:00");
        PaymentsApi.receivePayment("03001234567", "250102", 900, "2024-02-04 11:00:00");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        ((TabLayout) holder.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        OrdersTabTest.page(holder, OrderConfirmationFr.class).getView().findViewById(R.id.down).performClick();

        assertEquals(List.of("250102", "250101"), paidOrderRows());
    }

    /** The order numbers of the CSV file the paid orders' download writes, once it holds rows. */
    private static List<String> paidOrderRows() throws Exception {
        // Uses the same dated name as the orders export, so both write to one file name per day.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "csv/AllOrdersList_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".csv");
        // Waits for both the server call and the file, then checks that the call asked for CSV
        // output.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("get_all_paid_order") != null && csv.length() > 0));
        assertEquals("true", StandInServer.last("get_all_paid_order").param("csv"));
        List<String[]> rows;
        try (CSVReader r = new CSVReader(new FileReader(csv))) {
            rows = r.readAll();
        }
        assertEquals("Order", rows.get(0)[2]);
        List<String> orders = new java.util.ArrayList<>();
        // Skips the header and collects column 2, the order number, in file order.
        for (String[] row : rows.subList(1, rows.size())) {
            orders.add(row[2]);
        }
        return orders;
    }

    @Test
    public void exportsACouriersBookedPacketsToCsv() throws Exception {
        // Bookings are seeded with courier ids 3, 5 and 3, and only the two with 3 belong to the
        // courier home opened below.
        CouriersApi.Booking first = CouriersApi.seedBooking("03001234567", "3", "Sana Khan", 1, "2500");
        CouriersApi.seedBooking("03001234567", "5", "Trax Buyer", 2, "700");
        CouriersApi.Booking second = CouriersApi.seedBooking("03001234567", "3", "Omar Ali", 3, "0");
        // The id extra chooses which courier's packets the home lists.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LeopardHome.class).putExtra("id", "3");
        LeopardHome home = Robolectric.buildActivity(LeopardHome.class, open).setup().get();
        AllOrders packets = null;
        // Keeps the last AllOrders among the home's fragments; if none is attached, packets stays
        // null and the click below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrders) packets = (AllOrders) f;
        }
        packets.getView().findViewById(R.id.download).performClick();

        // This export's file name has no underscore before the date, unlike the orders export's
        // name.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "csv/AllOrdersList" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".csv");
        // Only the file is awaited here; the csv parameter of the last getAllOrderDetail call is
        // checked once the file has content.
        assertTrue(Harness.idleUntil(() -> csv.length() > 0));
        assertEquals("true", StandInServer.last("getAllOrderDetail").param("csv"));
        List<String[]> rows;
        try (CSVReader r = new CSVReader(new FileReader(csv))) {
            rows = r.readAll();
        }
        // The header plus the two bookings of courier 3; the courier 5 booking is left out.
        assertEquals(3, rows.size());
        // The booking seeded last (Omar Ali) is the first row. Columns read: 0 is the order
        // number, 1 the tracking number, 3 the name, 6 the payment type and 13 the amount; the
        // zero-amount booking reads Prepaid and the 2500 one reads COD.
        assertEquals(List.of(second.orderNo, second.trackingNo, "Omar Ali", "Prepaid", "0"),
                List.of(rows.get(1)[0], rows.get(1)[1], rows.get(1)[3], rows.get(1)[6], rows.get(1)[13]));
        assertEquals(List.of(first.orderNo, "Sana Khan", "COD", "2500"),
                List.of(rows.get(2)[0], rows.get(2)[3], rows.get(2)[6], rows.get(2)[13]));
    }
}

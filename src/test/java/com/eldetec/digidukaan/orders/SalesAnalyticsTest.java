package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.NewDashboards.NewDashboard;
import com.eldetec.digidukaan.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.OrdersApi;
import backend.StandInServer;
import backend.State;

/**
 * The sales analytics screen (home's stats card): totals, status counts and ratios over the chosen
 * dates (the last 90 days at first), the daily charts, city ratios.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SalesAnalyticsTest {

    @Before
    public void setUp() {
        Harness.server();
        State.User store = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(store.token, "03001234567");
        // Seeded orders are mutable maps: placed() back-dates created_at, and the chained put sets
        // the courier, trax on four orders and leopard on one.
        placed(OrdersApi.seedOrder("250001", "Zara Khan", "03009998887", "5000", 5), 200).put("courier", "trax");
        placed(OrdersApi.seedOrder("250101", "Ali Khan", "03001112223", "1500", 5), 2).put("courier", "trax");
        placed(OrdersApi.seedOrder("250102", "Sara Ahmed", "03211234567", "900", 5), 2).put("courier", "trax");
        placed(OrdersApi.seedOrder("250103", "Omar Rana", "03331234567", "700", 4), 1).put("courier", "trax");
        // The 200-day-old order lies outside the default 90-day range, so the counts and totals
        // below cover only the other four.
        placed(OrdersApi.seedOrder("250104", "Hina Ali", "03451234567", "1200", 0), 1).put("courier", "leopard");
    }

    /** The order as placed the given number of days ago. */
    private static Map<String, Object> placed(Map<String, Object> order, int daysAgo) {
        // LocalDate prints as yyyy-MM-dd, and a fixed 10:00:00 time follows it, giving each order
        // a mid-day timestamp daysAgo days back.
        order.put("created_at", LocalDate.now().minusDays(daysAgo) + " 10:00:00");
        return order;
    }

    @Test
    public void showsTheStoresSalesFigures() {
        NewDashboard screen = Robolectric.buildActivity(NewDashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDashboard.class)).setup().get();
        LineChart orders = screen.findViewById(R.id.barChartOrders);
        LineChart sales = screen.findViewById(R.id.barChartSales);
        RecyclerView cities = screen.findViewById(R.id.rcvCouriersCity);
        RecyclerView couriers = screen.findViewById(R.id.rcvCouriers);
        // The pending count, the orders chart and both lists fill asynchronously, so every one of
        // them is waited for before any value is read.
        assertTrue(Harness.idleUntil(() -> "1".equals(text(screen, R.id.tvPending)) && orders.getData() != null
                && cities.getAdapter() != null && couriers.getAdapter() != null));

        // Four orders fall in range, and their amounts 1,500 + 900 + 700 + 1,200 = 4,300 are shown
        // abbreviated as Rs.4.3K.
        assertEquals("4", text(screen, R.id.tvNewOrderCount));
        assertEquals("Rs.4.3K", text(screen, R.id.tvNewSale));
        assertEquals("2", text(screen, R.id.tvDelivered));
        assertEquals("1", text(screen, R.id.tvReturned));
        // The ratios divide by delivered plus returned, which is 3, not by the four orders: 2/3
        // rounds to 67% and 1/3 to 33%.
        assertEquals("67%", text(screen, R.id.tvDRatio));
        assertEquals("33%", text(screen, R.id.tvRRatio));
        // The charts: one point a day with orders, the oldest first.
        assertEquals(List.of(1f, 2f, 2f, 5000f, 2400f, 1900f),
                List.of(y(orders, 0), y(orders, 1), y(orders, 2), y(sales, 0), y(sales, 1), y(sales, 2)));
        assertEquals(7, couriers.getAdapter().getItemCount());

        // Row 0 is created and bound directly, which gives a holder to read without depending on
        // the list's own layout pass.
        assertEquals(1, cities.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = cities.getAdapter().createViewHolder(cities, 0);
        cities.getAdapter().bindViewHolder(row, 0);
        assertEquals(List.of("Lahore", "75%", "0%"), // every order, the older one too
                List.of(text(row, R.id.city_name), text(row, R.id.averageTrax), text(row, R.id.averageLep)));
    }

    @Test
    public void aCourierRowShowsItsReturnedOrders() {
        NewDashboard screen = Robolectric.buildActivity(NewDashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDashboard.class)).setup().get();
        RecyclerView couriers = screen.findViewById(R.id.rcvCouriers);
        assertTrue(Harness.idleUntil(() -> couriers.getAdapter() != null));
        RecyclerView.ViewHolder trax = couriers.getAdapter().createViewHolder(couriers, 0);
        couriers.getAdapter().bindViewHolder(trax, 1); // the rows: leopard, trax, ...
        // Trax has three orders inside the 90-day range, because its 200-day-old order is
        // excluded; 2 delivered against 1 returned gives 2/3, shown as 67%.
        assertEquals(List.of("3", "2", "1", "0", "67%"), List.of(text(trax, R.id.tvTotal), text(trax, R.id.tvDelivered),
                text(trax, R.id.tvReturn), text(trax, R.id.tvIntrans), text(trax, R.id.tvRatio)));
    }

    @Test
    public void eachChartPointIsLabelledWithItsOwnDay() {
        NewDashboard screen = Robolectric.buildActivity(NewDashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDashboard.class)).setup().get();
        LineChart orders = screen.findViewById(R.id.barChartOrders);
        assertTrue(Harness.idleUntil(() -> orders.getData() != null));
        // Over the whole time the labels are month/year: the oldest point is the order of 200 days ago.
        java.time.format.DateTimeFormatter monthYear = java.time.format.DateTimeFormatter.ofPattern("MM/yy");
        // The data set's entries are copied into a list so points can be taken by index: index 0
        // is the 200-day-old order and index 2 the newest, from a day ago.
        List<Entry> points = new ArrayList<Entry>(orders.getData().getDataSetByIndex(0).getValues());
        assertEquals(List.of(LocalDate.now().minusDays(200).format(monthYear), LocalDate.now().minusDays(1).format(monthYear)),
                List.of(label(orders, points.get(0)), label(orders, points.get(2))));
    }

    @Test
    public void chartsWithoutNetworkStopLoading() {
        // The phone has no connection when the screen opens.
        StandInServer.stop();
        try {
            NewDashboard screen = Robolectric.buildActivity(NewDashboard.class,
                    new Intent(RuntimeEnvironment.getApplication(), NewDashboard.class)).setup().get();
            // Both chart spinners must end GONE even though every request fails while the server
            // is stopped.
            assertTrue(Harness.idleUntil(() -> screen.findViewById(R.id.pbChartOrders).getVisibility() == android.view.View.GONE
                    && screen.findViewById(R.id.pbChartSales).getVisibility() == android.view.View.GONE));
        } finally {
            // Restarting in finally leaves the server running for the next test, even when the
            // assertion above fails.
            StandInServer.start();
        }
    }

    private static String label(LineChart chart, Entry point) {
        // Uses the chart's own x-axis formatter, so the label is exactly what the axis would draw
        // for that x value.
        return chart.getXAxis().getValueFormatter().getFormattedValue(point.getX(), chart.getXAxis());
    }

    private static float y(LineChart chart, int i) {
        // Reads the first data set only; an index past the last point throws.
        return new ArrayList<Entry>(chart.getData().getDataSetByIndex(0).getValues()).get(i).getY();
    }

    /** The screen's own view (the courier rows hold views of the same ids, found first once they show). */
    private static String text(NewDashboard screen, int id) {
        // The search starts from the parent of back1; a missing id fails with the id in the
        // message rather than a NullPointerException further on.
        TextView view = own((android.view.ViewGroup) screen.findViewById(R.id.back1).getParent(), id);
        if (view == null) throw new AssertionError("no view " + id);
        return view.getText().toString();
    }

    /** The view of that id in the group or its groups, not looking into lists (their rows). */
    private static TextView own(android.view.ViewGroup group, int id) {
        // The walk is depth-first in child order, so the first match in layout order wins;
        // skipping RecyclerViews keeps a row's view with the same id from being returned. A
        // matching view that is not a TextView throws ClassCastException.
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child.getId() == id) return (TextView) child;
            if (child instanceof android.view.ViewGroup && !(child instanceof RecyclerView)) {
                TextView found = own((android.view.ViewGroup) child, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        // findViewById searches only the row's item view, and a missing id ends in a
        // NullPointerException here.
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}

package com.eldetec.digidukaan.orders;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.MyCustomers;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.SingleCustomerOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.OrdersApi;

/** My customers: the store's customers with their order counts; one customer's orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MyCustomersOrdersTest {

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
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 2000);
        TextView firstName = rcv.getChildAt(0).findViewById(R.id.name);
        assertEquals("Ali Khan", firstName.getText().toString());

        rcv.getChildAt(0).findViewById(R.id.rv).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleCustomerOrders.class.getName(), next.getComponent().getClassName());

        SingleCustomerOrders orders = Robolectric.buildActivity(SingleCustomerOrders.class, next).setup().get();
        assertTrue(Harness.idleUntil(() -> backend.StandInServer.last("single_customer_orders") != null));
        assertEquals(next.getStringExtra("id"), backend.StandInServer.last("single_customer_orders").param("customer_id"));
    }
}

package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.OrdersApi;
import backend.StandInServer;

/**
 * One order's detail, opened as an order row opens it: a pending order is cancelled, a shipped one
 * marked delivered; opened again, each shows its new status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderDetailStatusTest {

    @Before
    public void setUp() {
        Harness.server();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        OrdersApi.seedOrder("250101", "Ali Khan", "03001112223", "1500", 0);
        OrdersApi.seedOrder("250102", "Sara Ahmed", "03211234567", "900", 3);
    }

    @Test
    public void cancelsAPendingOrderAndDeliversAShippedOne() {
        OrderDetail pending = open("250101", "Pending");
        assertEquals("Ali Khan", ((TextView) pending.findViewById(R.id.name)).getText().toString());
        pending.findViewById(R.id.negative).performClick();
        confirm();
        assertTrue(Harness.idleUntil(() -> "Status Updated Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("4", StandInServer.last("update_order_status").param("status"));
        open("250101", "Cancelled");

        // The screen loads the order twice (create and resume); one names status 3 "Shipped", the other "In Transit".
        OrderDetail shipped = open("250102", "Shipped|In Transit");
        shipped.findViewById(R.id.positive).performClick();
        confirm();
        assertTrue(Harness.idleUntil(() -> "5".equals(StandInServer.last("update_order_status").param("status"))));
        open("250102", "Delivered");
    }

    /** Opens the order as its row does and waits until its status (a pattern) shows. */
    private static OrderDetail open(String orderNo, String status) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class).putExtra("id", orderNo);
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, i).setup().get();
        TextView shown = detail.findViewById(R.id.status);
        assertTrue(Harness.idleUntil(() -> shown.getText().toString().matches(status)));
        return detail;
    }

    /** Presses the confirming button of the dialog the status button opened. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.delete).performClick();
    }
}

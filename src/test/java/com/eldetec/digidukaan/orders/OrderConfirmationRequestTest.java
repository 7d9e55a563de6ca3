package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.OrderConfirmationFr;
import com.eldetec.digidukaan.Fragments.OrdersHolder;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.OrdersApi;
import backend.StandInServer;

/**
 * The orders tab's pending page: two pending orders are picked and their customers asked to confirm
 * them by WhatsApp. With no message credits the low-balance sheet opens and nothing is sent; with
 * credits the request goes out and the asked orders leave the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderConfirmationRequestTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.eldetec.digidukaan.FacebookInitProvider");
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        OrdersApi.seedOrder("250101", "Ali Khan", "03001112223", "1500", 0);
        OrdersApi.seedOrder("250102", "Sara Ahmed", "03211234567", "900", 0);
        OrdersApi.seedOrder("250103", "Omar Rana", "03331234567", "700", 0);
        OrdersApi.seedOrder("250104", "Hina Ali", "03451234567", "1200", 5);
    }

    @Test
    public void asksCustomersToConfirmOnlyWithCredits() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        ((TabLayout) holder.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        OrderConfirmationFr pending = OrdersTabTest.page(holder, OrderConfirmationFr.class);
        RecyclerView rcv = pending.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));
        assertEquals(List.of("250101", "250102", "250103"), OrdersTabTest.numbers(rcv));
        pick(rcv, 0);
        pick(rcv, 2);
        TextView send = pending.getView().findViewById(R.id.recived);
        assertEquals("2/10 Get Confirmation", send.getText().toString());

        // No WhatsApp credits: the low-balance sheet opens instead of a request.
        send.performClick();
        OrdersTabTest.sheet(pending, "orderConfirmationChooseBottomSheet").getView().findViewById(R.id.send).performClick();
        RecyclerView bundles = OrdersTabTest.sheet(pending, "LowBalanceBottomSheet").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> bundles.getAdapter() != null && bundles.getAdapter().getItemCount() == 2));
        assertEquals("7", StandInServer.last("getSubscriptionsV2").param("categoryID"));
        assertNull(StandInServer.last("bulk_order_confirmation_request"));

        // Credits bought (the wallet's balance check stores them): the request goes out.
        SharedPreferenceClass.setIntegerValue("whatsappCount", 5);
        ((DialogFragment) pending.getChildFragmentManager().findFragmentByTag("LowBalanceBottomSheet")).dismiss();
        send.performClick();
        OrdersTabTest.sheet(pending, "orderConfirmationChooseBottomSheet").getView().findViewById(R.id.send).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("bulk_order_confirmation_request") != null));
        assertEquals("[\"250101\",\"250103\"]", StandInServer.last("bulk_order_confirmation_request").param("order_no"));
        assertEquals("whatsAppSms", StandInServer.last("bulk_order_confirmation_request").param("confirmation_type"));
        // The answer arrives on the main looper; the screen then waits 15 s before it tells so.
        assertTrue(Harness.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            return "Request sent Successfully".equals(ShadowToast.getTextOfLatestToast());
        }));
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1));
        assertEquals(List.of("250102"), OrdersTabTest.numbers(rcv));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pick(RecyclerView rcv, int position) {
        RecyclerView.Adapter a = rcv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rcv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        ((CheckBox) h.itemView.findViewById(R.id.checkBox)).setChecked(true);
    }
}

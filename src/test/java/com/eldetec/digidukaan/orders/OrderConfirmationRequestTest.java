package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.OrdersApi;
import backend.WalletApi;
import backend.StandInServer;

/**
 * The orders tab's pending page: two pending orders are picked and their customers asked to confirm
 * them by WhatsApp. With no message credits the low-balance sheet opens and nothing is sent; the
 * server asks only with as many credits as orders, spending one each, and the asked orders leave the
 * page. The sheet's bundles are bought with wallet money (none until the test puts some in).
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
        OrderConfirmationFr pending = pendingPage();
        RecyclerView rcv = pending.getView().findViewById(R.id.rcv);
        assertEquals(List.of("250101", "250102", "250103"), OrdersTabTest.numbers(rcv));
        pick(rcv, 0);
        pick(rcv, 2);
        TextView send = pending.getView().findViewById(R.id.recived);
        assertEquals("2/10 Get Confirmation", send.getText().toString());

        // No WhatsApp credits: the low-balance sheet opens instead of a request.
        RecyclerView bundles = lowBalanceSheet(pending);
        assertEquals("7", StandInServer.last("getSubscriptionsV2").param("categoryID"));
        assertNull(StandInServer.last("bulk_order_confirmation_request"));

        // A count stored on the phone, but the merchant holds no credits: the server asks nobody.
        SharedPreferenceClass.setIntegerValue("whatsappCount", 5);
        ((DialogFragment) pending.getChildFragmentManager().findFragmentByTag("LowBalanceBottomSheet")).dismiss();
        sendRequest(pending);
        assertTrue(Harness.idleUntil(() -> "Something went wrong please try again later".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, rcv.getAdapter().getItemCount());

        // Two credits: both customers are asked, one credit each.
        OrdersApi.seedCredits("03001234567", "7", 2);
        sendRequest(pending);
        assertEquals("[\"250101\",\"250103\"]", StandInServer.last("bulk_order_confirmation_request").param("order_no"));
        assertEquals("whatsAppSms", StandInServer.last("bulk_order_confirmation_request").param("confirmation_type"));
        // The answer arrives on the main looper; the screen then waits 15 s before it tells so.
        assertTrue(Harness.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            return "Request sent Successfully".equals(ShadowToast.getTextOfLatestToast());
        }));
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1));
        assertEquals(List.of("250102"), OrdersTabTest.numbers(rcv));

        // None left for the third order.
        pick(rcv, 0);
        sendRequest(pending);
        assertTrue(Harness.idleUntil(() -> "Something went wrong please try again later".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of("250102"), OrdersTabTest.numbers(rcv));
    }

    /**
     * A bundle of the low-balance sheet bought with its Subscribe: refused while the wallet holds no
     * money; once the test puts some in, the wallet pays it. One the wallet's stored balance does not
     * cover opens the add-money sheet with the wallet's earlier money-in source.
     */
    @Test
    public void buysConfirmationCreditsWithWalletMoney() {
        SharedPreferenceClass.setValue("atToken", StandInServer.state().find("03001234567").cashToken);
        SharedPreferenceClass.setValue("airtimebalance", "1500"); // the balance the wallet home last showed
        OrderConfirmationFr pending = pendingPage();
        pick(pending.getView().findViewById(R.id.rcv), 0);
        RecyclerView bundles = lowBalanceSheet(pending);

        subscribe(bundles, 0); // 100 messages, Rs.1,000
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription) != null
                && "Insufficient balance".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription)).getText().toString())));
        assertEquals("71", StandInServer.last("activateSubscriptionUpdate").param("subscriptionID"));

        WalletApi.credit("03001234567", 1500, "03001234567");
        subscribe(bundles, 1); // 500 messages, Rs.5,000: more than the stored balance
        DialogFragment addMoney = OrdersTabTest.sheet(pending, "BanksBottomSheet");
        assertEquals("Buy 500 Messages", ((TextView) addMoney.getView().findViewById(R.id.top)).getText().toString());
        RecyclerView sources = addMoney.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1));
        RecyclerView.ViewHolder row = sources.getAdapter().createViewHolder(sources, 0);
        sources.getAdapter().bindViewHolder(row, 0);
        assertEquals(List.of("BankDeposit", "03001234567"), List.of(((TextView) row.itemView.findViewById(R.id.name)).getText().toString(),
                ((TextView) row.itemView.findViewById(R.id.tvLimit)).getText().toString()));
        assertEquals(1500, WalletApi.balance("03001234567"), 0);

        subscribe(lowBalanceSheet(pending), 0);
        assertTrue(Harness.idleUntil(() -> "100 order confirmations".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(500, WalletApi.balance("03001234567"), 0);
        // The credits bought are taken in: the confirmation request now goes out.
        assertTrue(Harness.idleUntil(() -> SharedPreferenceClass.getIntegerValue("whatsappCount", 0) == 100));
        sendRequest(pending);
    }

    /**
     * A bundle bought while the phone has no connection, the sheet closed before the failure comes
     * back: the pending page stays up.
     */
    @Test
    public void closingTheSheetBeforeAFailedPurchaseKeepsThePage() {
        SharedPreferenceClass.setValue("atToken", StandInServer.state().find("03001234567").cashToken);
        SharedPreferenceClass.setValue("airtimebalance", "1500");
        OrderConfirmationFr pending = pendingPage();
        pick(pending.getView().findViewById(R.id.rcv), 0);
        RecyclerView bundles = lowBalanceSheet(pending);
        DialogFragment sheet = OrdersTabTest.sheet(pending, "LowBalanceBottomSheet");
        StandInServer.stop();
        try {
            subscribe(bundles, 0);
            sheet.dismiss();
            pending.getChildFragmentManager().executePendingTransactions();
            // Let the failed purchase come back to the main thread.
            Harness.idleUntil(() -> false, 1500);
            assertTrue(pending.isResumed());
            assertNull(pending.getChildFragmentManager().findFragmentByTag("LowBalanceBottomSheet"));
        } finally {
            StandInServer.start();
        }
    }

    /** The phone is turned while the channel sheet is open: the pending page comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheChannelSheetOpen() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) controller.get().getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        ((TabLayout) holder.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        OrderConfirmationFr pending = OrdersTabTest.page(holder, OrderConfirmationFr.class);
        pending.getView().findViewById(R.id.recived).performClick();
        OrdersTabTest.sheet(pending, "orderConfirmationChooseBottomSheet");

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        holder = (OrdersHolder) controller.get().getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        pending = OrdersTabTest.page(holder, OrderConfirmationFr.class);
        assertTrue(pending.isResumed());
        assertNull(pending.getChildFragmentManager().findFragmentByTag("orderConfirmationChooseBottomSheet"));
    }

    /** A picked order shown again, as when scrolled back into view, still counts once: a second pick makes two. */
    @Test
    public void aPickedOrderShownAgainCountsOnce() {
        OrderConfirmationFr pending = pendingPage();
        RecyclerView rcv = pending.getView().findViewById(R.id.rcv);
        pick(rcv, 0);
        Harness.row(rcv, 0);
        pick(rcv, 2);
        assertEquals("2/10 Get Confirmation", ((TextView) pending.getView().findViewById(R.id.recived)).getText().toString());
    }

    /** No order waits for confirmation: typing an order number in the search box leaves "no order found". */
    @Test
    public void searchingWithNoPendingOrderKeepsTheEmptyPage() {
        StandInServer.reset();
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "03001234567");
        OrdersApi.seedOrder("250104", "Hina Ali", "03451234567", "1200", 5);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        ((TabLayout) holder.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        OrderConfirmationFr pending = OrdersTabTest.page(holder, OrderConfirmationFr.class);
        View none = pending.getView().findViewById(R.id.no);
        assertTrue(Harness.idleUntil(() -> none.getVisibility() == View.VISIBLE));

        EditText search = pending.getView().findViewById(R.id.search);
        search.setText("250104");
        search.setText("");
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    /** The orders tab's pending page, its three orders listed. */
    private static OrderConfirmationFr pendingPage() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        OrdersHolder holder = (OrdersHolder) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        ((TabLayout) holder.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        OrderConfirmationFr pending = OrdersTabTest.page(holder, OrderConfirmationFr.class);
        RecyclerView rcv = pending.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));
        return pending;
    }

    /** Get Confirmation, by WhatsApp; waits for the request to reach the server. */
    private static void sendRequest(OrderConfirmationFr pending) {
        int before = StandInServer.received().size();
        pending.getView().findViewById(R.id.recived).performClick();
        OrdersTabTest.sheet(pending, "orderConfirmationChooseBottomSheet").getView().findViewById(R.id.send).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.received().size() > before
                && StandInServer.last("bulk_order_confirmation_request") != null && StandInServer.quiet()));
    }

    /** Get Confirmation with no credits stored: the low-balance sheet's bundles. */
    private static RecyclerView lowBalanceSheet(OrderConfirmationFr pending) {
        Fragment shown = pending.getChildFragmentManager().findFragmentByTag("LowBalanceBottomSheet");
        pending.getView().findViewById(R.id.recived).performClick();
        OrdersTabTest.sheet(pending, "orderConfirmationChooseBottomSheet").getView().findViewById(R.id.send).performClick();
        assertTrue(Harness.idleUntil(() -> {
            Fragment f = pending.getChildFragmentManager().findFragmentByTag("LowBalanceBottomSheet");
            return f != null && f != shown && f.getView() != null;
        }));
        RecyclerView bundles = OrdersTabTest.sheet(pending, "LowBalanceBottomSheet").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> bundles.getAdapter() != null && bundles.getAdapter().getItemCount() == 2));
        return bundles;
    }

    /** The Subscribe button of a bundle's card. */
    private static void subscribe(RecyclerView bundles, int position) {
        bundles.scrollToPosition(position);
        bundles.measure(0, 0);
        bundles.layout(0, 0, 1000, 400);
        bundles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnSubscribe).performClick();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pick(RecyclerView rcv, int position) {
        RecyclerView.Adapter a = rcv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rcv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        ((CheckBox) h.itemView.findViewById(R.id.checkBox)).setChecked(true);
    }
}

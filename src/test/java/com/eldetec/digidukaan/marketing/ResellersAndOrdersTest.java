/*
 * Tests the reseller home screen's two tabs, Resellers and Wholesellers, each found by its
 * fragment class. Seeded status 0 is a pending request; accepting sets it to 1 and rejecting sets
 * it to 2 in the seeded map, which the tests read directly. Accepting or rejecting goes through a
 * confirm dialog and then an active_deActive request. Opening an accepted reseller starts
 * ResellerOrders with that reseller's number. Call and WhatsApp contact her, and overlapping
 * reloads or a lost connection must leave a list that is neither duplicated nor stuck loading.
 */
package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Resellers.ResellerOrders;
import com.eldetec.digidukaan.Resellers.view.ResellerHome;
import com.eldetec.digidukaan.Resellers.view.Resellers;
import com.eldetec.digidukaan.Resellers.view.Wholesellers;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.MarketingApi;
import backend.OrdersApi;
import backend.StandInServer;

/**
 * Resellers and wholesalers (account tab -> ResellerHome): accept or reject a reseller's or a wholesale seller's
 * request, open a reseller's orders (hers alone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ResellersAndOrdersTest {

    /**
     * Each test seeds its own resellers, sellers and orders after this login.
     */
    @Before
    public void setUp() {
        Harness.server();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceClass.setValue("dokaanToken", "token-1");
    }

    private static RecyclerView list(ResellerHome screen, Class<? extends Fragment> tab) {
        // Searches the activity's fragments for the first one of the given class and returns that
        // tab's list; a missing tab fails the test with the tab's name.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rcvMyCustomer);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void acceptsAPendingResellerAndOpensAResellersOrders() {
        // Status 0 makes this the pending request, and the returned map is the server's live
        // record.
        Map<String, Object> pending = MarketingApi.seedReseller("Bilal Ahmed", "03011112222", "Bilal Traders", "Mall Road", 0);
        MarketingApi.seedReseller("Hina Aslam", "03213334444", "Hina Collection", "Gulberg", 1);
        Map<String, Object> seller = MarketingApi.seedSeller("Karachi Wholesale", "03335556666", 0);
        // Orders through resellers: two of Hina's, one of another reseller's.
        OrdersApi.seedOrder("5001", "Sana", "03001112222", "1500", 0).put("reseller_number", "923213334444");
        OrdersApi.seedOrder("5002", "Asad", "03001113333", "2200", 0).put("reseller_number", "923213334444");
        OrdersApi.seedOrder("5003", "Omar", "03001114444", "900", 0).put("reseller_number", "923011112222");

        ResellerHome screen = Robolectric.buildActivity(ResellerHome.class).setup().get();
        // Both tabs load on their own, so the wait covers both adapters.
        assertTrue(Harness.idleUntil(() -> list(screen, Resellers.class).getAdapter() != null
                && list(screen, Wholesellers.class).getAdapter() != null));
        RecyclerView resellers = list(screen, Resellers.class);
        assertEquals(2, resellers.getAdapter().getItemCount());
        assertEquals(1, list(screen, Wholesellers.class).getAdapter().getItemCount());

        // Row 0 is the pending reseller, as the name check confirms.
        View first = Harness.row(resellers, 0);
        assertEquals("Bilal Ahmed", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // A changed adapter after accepting shows that the list was reloaded.
        RecyclerView.Adapter<?> before = resellers.getAdapter();
        first.findViewById(R.id.rvAccept).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's button with id delete is the one that confirms.
        confirm.findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> "Request accepted Successfully".equals(ShadowToast.getTextOfLatestToast())
                && resellers.getAdapter() != before));
        assertEquals(1, pending.get("status"));
        // The request carries the seeded reseller_requested_id as reseller_id.
        assertEquals(String.valueOf(pending.get("reseller_requested_id")),
                StandInServer.last("active_deActive").param("reseller_id"));

        // Row 1 is the accepted reseller; tapping her row starts ResellerOrders.
        Harness.row(resellers, 1).findViewById(R.id.rv).performClick();
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResellerOrders.class.getName(), orders.getComponent().getClassName());
        assertEquals("923213334444", orders.getStringExtra("id"));
        // Starts the recorded Intent by hand, since Robolectric does not launch activities itself.
        ResellerOrders hers = Robolectric.buildActivity(ResellerOrders.class, orders).setup().get();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("filter_orders") != null));
        // The orders request is limited to her number and to reseller orders.
        assertEquals("923213334444", StandInServer.last("filter_orders").param("reseller_number"));
        assertEquals("reseller_order", StandInServer.last("filter_orders").param("order_type"));
        RecyclerView herOrders = hers.findViewById(R.id.rcv);
        // Two rows: the third seeded order belongs to another reseller.
        assertTrue(Harness.idleUntil(() -> herOrders.getAdapter() != null && herOrders.getAdapter().getItemCount() == 2));
        assertEquals("2", ((TextView) hers.findViewById(R.id.tvOrders)).getText().toString());

        // A wholesale seller's request, accepted from the Wholesalers tab.
        RecyclerView sellers = list(screen, Wholesellers.class);
        // Clears the toast, so the wait below cannot pass on the earlier accept's toast.
        ShadowToast.reset();
        Harness.row(sellers, 0).findViewById(R.id.rvAccept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> "Request accepted Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, seller.get("status"));
        // A seller's request id is also sent in the reseller_id parameter.
        assertEquals(String.valueOf(seller.get("seller_requested_id")), StandInServer.last("active_deActive").param("reseller_id"));
    }

    @Test
    public void rejectsARequestAndContactsAReseller() {
        Map<String, Object> pending = MarketingApi.seedReseller("Bilal Ahmed", "03011112222", "Bilal Traders", "Mall Road", 0);
        MarketingApi.seedReseller("Hina Aslam", "03213334444", "Hina Collection", "Gulberg", 1);
        Map<String, Object> seller = MarketingApi.seedSeller("Karachi Wholesale", "03335556666", 0);
        ResellerHome screen = Robolectric.buildActivity(ResellerHome.class).setup().get();
        assertTrue(Harness.idleUntil(() -> list(screen, Resellers.class).getAdapter() != null
                && list(screen, Wholesellers.class).getAdapter() != null));
        // The seller is rejected first, then the pending reseller.
        Harness.row(list(screen, Wholesellers.class), 0).findViewById(R.id.rvReject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> "Request rejected".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, seller.get("status"));
        // Without this reset, the seller's "Request rejected" toast would satisfy the reseller's
        // wait.
        ShadowToast.reset();
        RecyclerView resellers = list(screen, Resellers.class);
        Harness.row(resellers, 0).findViewById(R.id.rvReject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> "Request rejected".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, pending.get("status"));
        // action_type 2 marks a reject.
        assertEquals("2", StandInServer.last("active_deActive").param("action_type"));

        // Rejecting reloads the list; both resellers stay in it.
        assertTrue(Harness.idleUntil(() -> resellers.getAdapter() != null && resellers.getAdapter().getItemCount() == 2));
        Harness.row(resellers, 1).findViewById(R.id.call).performClick();
        // The call Intent dials the number in +92 form.
        assertEquals("tel:+923213334444", shadowOf(screen).getNextStartedActivity().getData().toString());
        Harness.row(resellers, 1).findViewById(R.id.whatsApp).performClick();
        assertEquals("WhatsApp is not installed!", ShadowToast.getTextOfLatestToast());
        // Installing a package named com.whatsapp in the shadow package manager makes the second
        // tap open the chat rather than the toast.
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "com.whatsapp";
        shadowOf(screen.getPackageManager()).installPackage(app);
        Harness.row(resellers, 1).findViewById(R.id.whatsApp).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getComponent().getPackageName());
        // The chat is addressed by jid, the 92-prefixed number at s.whatsapp.net.
        assertEquals("923213334444@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    private static View tab(ResellerHome screen, Class<? extends Fragment> tab) {
        // The list's parent holds the tab's other views, such as noRv and the shimmer.
        return (View) list(screen, tab).getParent();
    }

    @Test
    public void reloadsThatOverlapListEachRequestOnce() {
        MarketingApi.seedReseller("Bilal Ahmed", "03011112222", "Bilal Traders", "Mall Road", 0);
        MarketingApi.seedReseller("Hina Aslam", "03213334444", "Hina Collection", "Gulberg", 1);
        ActivityController<ResellerHome> c = Robolectric.buildActivity(ResellerHome.class).setup();
        assertTrue(Harness.idleUntil(() -> list(c.get(), Resellers.class).getAdapter() != null));
        // The screen is left and come back to twice before the first reload is answered.
        c.pause().resume().pause().resume();
        // The wait ends only once exactly three fetch_all requests have been received and the
        // server is quiet.
        assertTrue(Harness.idleUntil(() -> StandInServer.quiet()
                && StandInServer.received().stream().filter(q -> q.path.endsWith("fetch_all")).count() == 3));
        // Runs the posts still queued from those answers before the rows are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView resellers = list(c.get(), Resellers.class);
        // Still two rows: the overlapping answers were not added twice.
        assertEquals(2, resellers.getAdapter().getItemCount());
        // Hina is accepted: her one button removes her.
        assertEquals("Remove", ((TextView) Harness.row(resellers, 1).findViewById(R.id.tvRec)).getText().toString());
    }

    @Test
    public void withoutNetworkAnAcceptAndTheListStopWaiting() {
        MarketingApi.seedReseller("Bilal Ahmed", "03011112222", "Bilal Traders", "Mall Road", 0);
        MarketingApi.seedSeller("Karachi Wholesale", "03335556666", 0);
        ActivityController<ResellerHome> c = Robolectric.buildActivity(ResellerHome.class).setup();
        ResellerHome screen = c.get();
        assertTrue(Harness.idleUntil(() -> list(screen, Resellers.class).getAdapter() != null
                && list(screen, Wholesellers.class).getAdapter() != null));
        // The confirm dialog opens while the server is still up.
        Harness.row(list(screen, Resellers.class), 0).findViewById(R.id.rvAccept).performClick();
        // The server stops only now, so only the accept request and the reload fail.
        StandInServer.stop();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
            Dialog wait = ShadowDialog.getLatestDialog();
            // Confirming shows a ProgressDialog, which must close when the request fails.
            assertTrue(wait instanceof ProgressDialog);
            assertTrue(Harness.idleUntil(() -> !wait.isShowing()));
            // A reload with no connection must end with the empty view shown and neither tab's
            // shimmer left running.
            c.pause().resume();
            assertTrue(Harness.idleUntil(() -> tab(screen, Resellers.class).findViewById(R.id.noRv).isShown()
                    && !tab(screen, Wholesellers.class).findViewById(R.id.shimmerFrameLayout).isShown()));
            assertFalse(tab(screen, Resellers.class).findViewById(R.id.shimmerFrameLayout).isShown());
        } finally {
            StandInServer.start();
        }
    }
}

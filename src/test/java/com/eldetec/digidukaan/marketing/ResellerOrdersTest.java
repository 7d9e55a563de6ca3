/*
 * Tests the reseller orders screen, opened for one reseller's 92-prefixed number with two orders
 * seeded under it. The status filter and the search must keep their result after the screen is
 * paused and resumed, because resuming sends a reload to StandInServer. setUp waits until both
 * orders are listed, and leaveAndComeBack waits until the reload has settled, so the assertions
 * that follow see what the reload left behind. A CSV download with the server stopped must close
 * its progress dialog.
 */
package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Resellers.ResellerOrders;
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

import backend.OrdersApi;
import backend.StandInServer;

/** A reseller's orders (ResellerOrders): a status filter or a search kept on coming back, the CSV download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ResellerOrdersTest {

    /**
     * Kept so the tests can pause and resume the same activity instance.
     */
    private ActivityController<ResellerOrders> controller;
    private RecyclerView rcv;

    @Before
    public void setUp() {
        Harness.server();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceClass.setValue("dokaanToken", "token-1");
        // The two orders are seeded with statuses 0 and 5 under the reseller number that the
        // Intent below passes as "id".
        OrdersApi.seedOrder("250201", "Sana", "03001112222", "1500", 0).put("reseller_number", "923213334444");
        OrdersApi.seedOrder("250202", "Asad", "03001113333", "2200", 5).put("reseller_number", "923213334444");
        controller = Robolectric.buildActivity(ResellerOrders.class,
                new Intent(RuntimeEnvironment.getApplication(), ResellerOrders.class).putExtra("id", "923213334444")).setup();
        rcv = controller.get().findViewById(R.id.rcv);
        // Both seeded orders must be listed before any test starts, so each test begins from a
        // loaded list.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
    }

    /** Leaves the screen (for an order's details) and comes back once the list has loaded again. */
    private void leaveAndComeBack() {
        // The request count before the reload, so the wait can tell that a new request was made.
        int sent = StandInServer.received().size();
        // At least 500 ms must pass as well, so an answer that arrives late still gets its chance
        // to overwrite the list before the assertions run.
        long settled = System.currentTimeMillis() + 500;
        controller.pause().resume();
        // The wait ends only when a new request has arrived, the server is quiet and the 500 ms
        // have passed.
        assertTrue(Harness.idleUntil(() -> StandInServer.received().size() > sent && StandInServer.quiet()
                && System.currentTimeMillis() > settled));
    }

    @Test
    public void aStatusFilterAndASearchStayOnComingBack() {
        ResellerOrders screen = controller.get();
        screen.findViewById(R.id.rlSpinner).performClick();
        Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("OrdersFilterBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OrdersFilterBottomSheet");
        // Delivered picks the order seeded with status 5, so one row is left.
        sheet.getView().findViewById(R.id.lrDelivered).performClick();
        sheet.getView().findViewById(R.id.filter).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1));

        leaveAndComeBack();
        // The reload after resuming still asks for status 5 rather than every status.
        assertEquals("5", StandInServer.last("filter_orders").param("status_id"));
        assertEquals(1, rcv.getAdapter().getItemCount());

        // A whole order number searches; its one result is still on show after coming back.
        ((EditText) screen.findViewById(R.id.search)).setText("250201");
        // The search must have reached the server, leaving one row on show.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("search_order") != null
                && rcv.getAdapter().getItemCount() == 1 && rcv.isShown()));
        RecyclerView.Adapter<?> found = rcv.getAdapter();
        leaveAndComeBack();
        // The same adapter object is still attached, so the reload did not swap the search result
        // for the full list.
        assertEquals(found, rcv.getAdapter());
    }

    @Test
    public void turningThePhoneClosesTheStatusFilter() {
        controller.get().findViewById(R.id.rlSpinner).performClick();
        assertTrue(Harness.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("OrdersFilterBottomSheet") != null));
        // Harness performs the rotation and its checks for the sheet with this tag.
        Harness.turnPhoneClosesSheet(controller, "OrdersFilterBottomSheet");
    }

    @Test
    public void aCsvDownloadWithoutNetworkClosesItsProgressDialog() {
        // With the server stopped, the download's request fails.
        StandInServer.stop();
        try {
            controller.get().findViewById(R.id.down).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Holding the dialog found before the wait checks that this same dialog closes, and
            // not some later one.
            assertTrue(Harness.idleUntil(() -> !progress.isShowing()));
        } finally {
            // Restarts the server even when an assertion fails, so other tests still have it.
            StandInServer.start();
        }
        // After the restart no newer dialog is showing either.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.LogistictsManagement.LogistcsHome;
import com.eldetec.digidukaan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.CouriersApi;
import backend.StandInServer;

/** The pickup-address list: a non-default address is deleted after the merchant confirms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DeletePickupAddressTest {

    @Test
    public void deletesAnotherPickupAddressAfterConfirming() {
        // The server is set up before anything is seeded, since the seeding and sign-in below
        // write through StandInServer.
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        // The merchant is seeded under the 03-prefixed number, but the session and the pickup map
        // are keyed by the 92-prefixed form used here and at the lookup below.
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
        // The first pickup is seeded with the flag set and the second with it cleared, and list
        // positions 0 and 1 below rely on this order.
        CouriersApi.seedPickup("923001234567", "Ali Store", "Shop 4, Liberty Market", "Lahore", true);
        CouriersApi.seedPickup("923001234567", "Ali Store", "Plot 9, Korangi", "Karachi", false);
        LogistcsHome hub = Robolectric.buildActivity(LogistcsHome.class).setup().get();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("courier/get-pickup-address") != null));
        // The condition is never true, so this only runs the loop for a fixed span of 300, letting
        // the fetched addresses reach the hub.
        Harness.idleUntil(() -> false, 300);
        hub.findViewById(R.id.rvAdd).performClick();
        assertTrue(Harness.idleUntil(() -> hub.getSupportFragmentManager().findFragmentByTag("defaultPicupBottomSheet") != null));
        DialogFragment sheet = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("defaultPicupBottomSheet");
        // findViewHolderForAdapterPosition returns null until the list has been measured and laid
        // out, hence laidOut.
        RecyclerView list = laidOut(sheet.getView().findViewById(R.id.recyclerView));
        // The default address has no delete button.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDel).getVisibility());

        View delete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDel);
        delete.performClick();
        // Closing the first confirmation must leave the address in place; the second click then
        // confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> "Pickup Address Deleted".equals(ShadowToast.getTextOfLatestToast())));
        List<CouriersApi.Pickup> left = CouriersApi.data().pickups.get("923001234567");
        // Only the non-default Liberty Market address is left, and the adapter shrinks to match.
        assertEquals(1, left.size());
        assertEquals("Shop 4, Liberty Market", left.get(0).address);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Lets pending work run for 100, then forces an exact 1000 by 4000 measure and layout so the
     * rows get view holders.
     */
    private static RecyclerView laidOut(RecyclerView rcv) {
        Harness.idleUntil(() -> false, 100);
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1000, 4000);
        return rcv;
    }
}

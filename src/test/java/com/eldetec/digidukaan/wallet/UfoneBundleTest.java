/*
 * Tests a Ufone bundle bought from the wallet. Wallets.airtime opens UfoneActivity on 500, the
 * bundles helper finds the UfoneBundle fragment, and tapping buy on a row opens BuyPackageActivity
 * from the started intent. There the number is checked, the price confirmed and the subscription
 * sent. The server receives the number without its leading 0, and the wallet drops by the price. A
 * second test checks that the All chip keeps every bundle listed.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BuyPackageActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digikhata.activity.wallet.Ufone.UfoneBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Req;
import backend.StandInServer;
import backend.WalletApi;

/** A Ufone bundle bought from the wallet: the telco's list, the number, the confirmation, and the wallet pays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UfoneBundleTest {

    @Test
    public void buyUfoneBundle() {
        UfoneActivity ufone = Wallets.airtime(500, R.id.linear_ufone, UfoneActivity.class);
        UfoneBundle bundles = bundles(ufone);
        RecyclerView list = bundles.getView().findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Row 0 is "Weekly Data 5GB", priced 150.
        Harness.row(list, 0).findViewById(R.id.btnbuy).performClick();
        BuyPackageActivity buy = Robolectric.buildActivity(BuyPackageActivity.class, shadowOf(ufone).getNextStartedActivity()).setup().get();
        assertEquals("Weekly Data 5GB", ((TextView) buy.findViewById(R.id.tvnumber)).getText().toString());

        EditText mobile = buy.findViewById(R.id.etMobile);
        // A number starting 04 is refused with a field error, and no confirmation opens.
        mobile.setText("04335550001");
        buy.findViewById(R.id.btn_next).performClick();
        assertEquals("Number should be start with 03", mobile.getError().toString());

        mobile.setText("03335550001");
        buy.findViewById(R.id.btn_next).performClick();
        // The confirmation dialog is posted with a delay, so the looper's clock is advanced 600 ms
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 150", ((TextView) confirm.findViewById(R.id.txteamount)).getText().toString());
        confirm.findViewById(R.id.tvconfirm).performClick();
        // Waits for both the sent subscription and a new dialog replacing the confirmation, so the
        // balance is read only after the server has answered.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("ufone/bundlesSubscription") != null && ShadowDialog.getLatestDialog() != confirm));
        Req sent = StandInServer.last("ufone/bundlesSubscription");
        // The number goes out with its leading 0 removed: 03335550001 becomes 3335550001.
        assertEquals("3335550001", sent.param("customerNumber"));
        assertEquals("150", sent.param("requestedAmount"));
        // 500 - 150 = 350.
        assertEquals(350, WalletApi.balance(Wallets.PHONE), 0.001);
    }

    @Test
    public void allChipShowsEveryBundle() {
        UfoneActivity ufone = Wallets.airtime(500, R.id.linear_ufone, UfoneActivity.class);
        UfoneBundle bundles = bundles(ufone);
        RecyclerView list = bundles.getView().findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        bundles.getView().findViewById(R.id.tvAll).performClick();
        // The list had two bundles and still has two after All is tapped, so no bundle is filtered
        // out.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Returns the first UfoneBundle attached to the activity, or null when none is attached.
     */
    private static UfoneBundle bundles(UfoneActivity ufone) {
        for (Fragment f : ufone.getSupportFragmentManager().getFragments()) {
            if (f instanceof UfoneBundle) return (UfoneBundle) f;
        }
        return null;
    }
}

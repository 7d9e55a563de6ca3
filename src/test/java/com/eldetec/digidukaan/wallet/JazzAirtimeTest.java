/*
 * Drives the Jazz airtime screen end to end under Robolectric. Wallets.airtime opens the screen
 * with 300 in the wallet, the test fills in the number and the amount, taps Next and then confirms
 * in the latest dialog. The test reads the balance back through WalletApi and the sent request
 * through StandInServer.last, so both the refusal and the payment are checked against the server's
 * state as well as the screen. The second test cuts the network between opening the confirm dialog
 * and tapping it.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Jazz.JazzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import backend.WalletApi;

/** A Jazz load from the wallet: refused while the wallet lacks the money, paid once the amount fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class JazzAirtimeTest {

    @Test
    public void loadJazzAirtime() {
        // The wallet starts at 300, so 500 must be refused and 200 must go through.
        JazzActivity jazz = Wallets.airtime(300, R.id.linear_jazz, JazzActivity.class);

        EditText amount = jazz.findViewById(R.id.etamount);
        ((EditText) jazz.findViewById(R.id.etNumber)).setText("03005550001");
        amount.setText("500");
        jazz.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription) != null));
        // After the refusal the balance is still 300, so nothing was taken for the 500.
        assertEquals("Insufficient balance", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription)).getText().toString());
        assertEquals(300, WalletApi.balance(Wallets.PHONE), 0.001);

        // The same amount field is edited in place; the screen is not reopened.
        amount.setText("200");
        jazz.findViewById(R.id.btn_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 200", ((TextView) confirm.findViewById(R.id.txteamount)).getText().toString());
        confirm.findViewById(R.id.tvconfirm).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount) != null));
        // The 200 paid is taken from 300, which leaves 100.
        assertEquals(100, WalletApi.balance(Wallets.PHONE), 0.001);
        assertEquals("03005550001", StandInServer.last("rechargeJazz").param("customerNumber"));
    }

    /** Confirm tapped offline can be tapped again once the phone is back online. */
    @Test
    public void confirmAgainAfterOffline() {
        JazzActivity jazz = Wallets.airtime(300, R.id.linear_jazz, JazzActivity.class);
        ((EditText) jazz.findViewById(R.id.etNumber)).setText("03005550001");
        ((EditText) jazz.findViewById(R.id.etamount)).setText("200");
        jazz.findViewById(R.id.btn_next).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm);
        // The current network is kept so it can be restored after the offline tap.
        ConnectivityManager cm = (ConnectivityManager) jazz.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        confirm.performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The offline tap must not leave the confirm button disabled, or the second tap would do
        // nothing.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Only the second tap reaches the server. The balance still ends at 100, so the offline
        // tap took nothing.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("rechargeJazz") != null));
        assertEquals(100, WalletApi.balance(Wallets.PHONE), 0.001);
    }
}

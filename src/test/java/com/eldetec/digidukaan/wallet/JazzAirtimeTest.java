package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
        JazzActivity jazz = Wallets.airtime(300, R.id.linear_jazz, JazzActivity.class);

        EditText amount = jazz.findViewById(R.id.etamount);
        ((EditText) jazz.findViewById(R.id.etNumber)).setText("03005550001");
        amount.setText("500");
        jazz.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription) != null));
        assertEquals("Insufficient balance", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription)).getText().toString());
        assertEquals(300, WalletApi.balance(Wallets.PHONE), 0.001);

        amount.setText("200");
        jazz.findViewById(R.id.btn_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 200", ((TextView) confirm.findViewById(R.id.txteamount)).getText().toString());
        confirm.findViewById(R.id.tvconfirm).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount) != null));
        assertEquals(100, WalletApi.balance(Wallets.PHONE), 0.001);
        assertEquals("03005550001", StandInServer.last("rechargeJazz").param("customerNumber"));
    }
}

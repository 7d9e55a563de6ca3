/*
 * Loads airtime through Wallets.airtime(500, ...), which returns the UfoneActivity opened from the
 * linear_ufone row; the later balance check shows the wallet starts at 500. A ten-digit number is
 * refused on its field, and an eleven-digit one opens the confirm dialog. Confirming sends the
 * recharge, and the wallet drops by the 200 loaded.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import backend.WalletApi;

/** An airtime load from the wallet: the number is checked, the load confirmed, the wallet pays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AirtimeTest {

    @Test
    public void loadUfoneAirtime() {
        UfoneActivity ufone = Wallets.airtime(500, R.id.linear_ufone, UfoneActivity.class);

        EditText number = ufone.findViewById(R.id.etNumber);
        EditText amount = ufone.findViewById(R.id.etamount);
        // "0333555000" has ten digits, one short, so the number field gets the error.
        number.setText("0333555000");
        amount.setText("200");
        ufone.findViewById(R.id.btn_next).performClick();
        assertEquals("Incorrect Number", number.getError().toString());

        number.setText("03335550001");
        ufone.findViewById(R.id.btn_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 200", ((TextView) confirm.findViewById(R.id.txteamount)).getText().toString());
        // Nothing is sent before the load is confirmed.
        assertNull(StandInServer.last("rechargeUfoneApi"));
        confirm.findViewById(R.id.tvconfirm).performClick();
        // The test waits until another dialog replaces the confirm one.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm));
        // The recharge goes out on the app's shared queue: wait for the server to take its amount.
        Harness.idleUntil(() -> WalletApi.balance(Wallets.PHONE) != 500);
        assertEquals(300, WalletApi.balance(Wallets.PHONE), 0.001);
        assertEquals("03335550001", StandInServer.last("rechargeUfoneApi").param("customerNumber"));
    }
}

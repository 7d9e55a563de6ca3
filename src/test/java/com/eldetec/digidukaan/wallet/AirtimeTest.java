package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 500, "923451112222");
        // Which operators are on is a server setting kept in the preferences (no given code fetches it).
        SharedPreferenceClass.setValue("Ufonestatus", "1");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearAirtime).performClick();
        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        operators.findViewById(R.id.linear_ufone).performClick();
        UfoneActivity ufone = Robolectric.buildActivity(UfoneActivity.class, shadowOf(operators).getNextStartedActivity()).setup().get();

        EditText number = ufone.findViewById(R.id.etNumber);
        EditText amount = ufone.findViewById(R.id.etamount);
        number.setText("0333555000");
        amount.setText("200");
        ufone.findViewById(R.id.btn_next).performClick();
        assertEquals("Incorrect Number", number.getError().toString());

        number.setText("03335550001");
        ufone.findViewById(R.id.btn_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 200", ((TextView) confirm.findViewById(R.id.txteamount)).getText().toString());
        assertNull(StandInServer.last("rechargeUfoneApi"));
        confirm.findViewById(R.id.tvconfirm).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm));
        assertEquals(300, WalletApi.balance(Wallets.PHONE), 0.001);
        assertEquals("03335550001", StandInServer.last("rechargeUfoneApi").param("customerNumber"));
    }
}

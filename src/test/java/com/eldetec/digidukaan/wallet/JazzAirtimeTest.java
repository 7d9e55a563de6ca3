package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Jazz.JazzActivity;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 300, "923451112222");
        // The operator's on-switch is a server setting kept in the preferences (no given code fetches it).
        SharedPreferenceClass.setValue("Jazzstatus", "1");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearAirtime).performClick();
        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        operators.findViewById(R.id.linear_jazz).performClick();
        JazzActivity jazz = Robolectric.buildActivity(JazzActivity.class, shadowOf(operators).getNextStartedActivity()).setup().get();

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

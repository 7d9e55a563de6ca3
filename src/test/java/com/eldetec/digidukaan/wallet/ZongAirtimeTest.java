/*
 * Buys a load and then a bundle from the operator screen, which Wallets.airtime opens with 500 in
 * the wallet. Each purchase shows a confirm dialog and then a result dialog; the test waits for a
 * view that only the result dialog has before reading it. Numbers reach the server without their
 * leading 0. The balance goes 500 − 200 for the load − 250 for the bundle = 50.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BuyPackageActivity;
import com.eldetec.digidukaan.WalletNew.Zong.ZongActivity;
import com.eldetec.digidukaan.WalletNew.Zong.ZongBundles;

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

/** Zong from the wallet: a load, then a bundle from the telco's list; the wallet pays both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ZongAirtimeTest {

    @Test
    public void loadAndBuyZongBundle() {
        // Credits 500 before opening; linear_zong is the operator tile on the airtime screen.
        ZongActivity zong = Wallets.airtime(500, R.id.linear_zong, ZongActivity.class);

        ((EditText) zong.findViewById(R.id.etNumber)).setText("03135550001");
        ((EditText) zong.findViewById(R.id.etamount)).setText("200");
        zong.findViewById(R.id.btn_next).performClick();
        // Next opens a confirm dialog showing the entered amount.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 200", ((TextView) confirm.findViewById(R.id.txteamount)).getText().toString());
        confirm.findViewById(R.id.tvconfirm).performClick();
        // The result dialog is told apart from the confirm one by its tvdigiaccount view.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount) != null));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("03135550001", ((TextView) done.findViewById(R.id.tvnumber)).getText().toString());
        // Rs 300.00 is the 500 credited minus the 200 load.
        assertEquals("Rs 300.00", ((TextView) done.findViewById(R.id.tvdigiaccount)).getText().toString());
        // The sent number drops the leading 0: 03135550001 becomes 3135550001.
        assertEquals("3135550001", StandInServer.last("zongEasyload").param("customerNumber"));

        RecyclerView list = TelenorAirtimeTest.fragment(zong, ZongBundles.class).getView().findViewById(R.id.recycler_view);
        // The bundles fragment fills its list from the server; the wait ends when both rows are
        // in.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Row index 1, the second bundle, is bought.
        Harness.row(list, 1).findViewById(R.id.btnbuy).performClick();
        BuyPackageActivity buy = Robolectric.buildActivity(BuyPackageActivity.class, shadowOf(zong).getNextStartedActivity()).setup().get();
        assertEquals("Weekly All Network", ((TextView) buy.findViewById(R.id.tvnumber)).getText().toString());
        ((EditText) buy.findViewById(R.id.etMobile)).setText("03135550001");
        buy.findViewById(R.id.btn_next).performClick();
        // Moves the main looper's clock 600 ms ahead, so a dialog posted with a delay is shown
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog bundle = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 250", ((TextView) bundle.findViewById(R.id.txteamount)).getText().toString());
        bundle.findViewById(R.id.tvconfirm).performClick();
        // The bundle's result dialog is recognized by its tvPkg view.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvPkg) != null));
        assertEquals("Weekly All Network", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPkg)).getText().toString());
        Req sent = StandInServer.last("zong/bundlesSubscription");
        assertEquals("3135550001", sent.param("customerNumber"));
        // The bundle and both promo ids are joined with spaces and compared in one check.
        assertEquals("32 7003 7004", sent.param("bundleID") + " " + sent.param("promoID1") + " " + sent.param("promoID2"));
        // 300 minus the 250 bundle leaves 50, compared within 0.001.
        assertEquals(50, WalletApi.balance(Wallets.PHONE), 0.001);
    }
}

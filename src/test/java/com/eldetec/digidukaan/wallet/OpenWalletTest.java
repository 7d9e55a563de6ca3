/*
 * Walks a signed-in merchant from the Dashboard's wallet entry through setting a PIN to the wallet
 * balance and the statement list. Robolectric records each started activity instead of launching
 * it, so every next screen is built from the intent the previous one recorded. Two credits are
 * seeded through WalletApi before any screen opens, and every balance, total and row checked below
 * comes from them.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.applock.CreatePassCodeCustomKeyActivty;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.WalletApi;

/**
 * Opening the wallet from the Dashboard's home tab: it asks for an app lock first (set here through
 * the lock screens), then shows the balance; the statement lists the transactions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OpenWalletTest {

    @Test
    public void lockThenBalanceAndStatement() {
        Wallets.signIn(false);
        // Two credits from different senders: the balance and the statement expect their sum, 2500
        // + 700 = 3200, and one row each.
        WalletApi.credit(Wallets.PHONE, 2500, "923451112222");
        WalletApi.credit(Wallets.PHONE, 700, "923331119999");

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The wallet entry can be missing right after setup, so the test waits for it before
        // clicking.
        Harness.idleUntil(() -> dashboard.findViewById(R.id.tvwallet) != null);
        dashboard.findViewById(R.id.tvwallet).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class, open).setup().get();
        // The lock sheet shows up by tag after setup returns, so the test waits for it before the
        // cast on the next line.
        Harness.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("AppLockBottom") != null);
        DialogFragment lock = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AppLockBottom");
        lock.getView().findViewById(R.id.linearset).performClick();
        Intent enable = shadowOf(home).getNextStartedActivity();
        assertEquals(EnablePassCodeActivty.class.getName(), enable.getComponent().getClassName());
        EnablePassCodeActivty e = Robolectric.buildActivity(EnablePassCodeActivty.class, enable).setup().get();
        // EnablePassCodeActivty is expected to start the PIN screen during its own setup, without
        // any click.
        Intent create = shadowOf(e).getNextStartedActivity();
        CreatePassCodeCustomKeyActivty pin = Robolectric.buildActivity(CreatePassCodeCustomKeyActivty.class, create).setup().get();
        // The PIN is entered twice, once to set it and once to confirm it. After that the
        // preference read below holds the string "true".
        Wallets.tap(pin, "1357");
        Wallets.tap(pin, "1357");
        assertEquals("true", EnablePassCodeActivty.getPREF_PassCodeEnabled(pin));
        // Setting the lock must not finish the wallet home that asked for it.
        assertFalse(home.isFinishing());

        // With the lock set the wallet opens without the sheet and shows the server's balance.
        PaymentDashboardActivity again = Robolectric.buildActivity(PaymentDashboardActivity.class, open).setup().get();
        TextView balance = again.findViewById(R.id.tvBalance);
        // The balance is shown without a thousands separator ("Rs 3200"), while the statement
        // total below uses one ("Rs 3,200").
        assertTrue(Harness.idleUntil(() -> balance.getText().toString().equals("Rs 3200")));
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("AppLockBottom"));

        again.findViewById(R.id.linearStatement).performClick();
        Intent st = shadowOf(again).getNextStartedActivity();
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class, st).setup().get();
        TextView total = detail.findViewById(R.id.tvtoalam);
        assertTrue(Harness.idleUntil(() -> total.getText().toString().equals("Rs 3,200")));
        RecyclerView list = detail.findViewById(R.id.reyclerView);
        // Two rows, one for each seeded credit.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 holds the later credit (700), so the statement lists the newest first.
        View newest = Harness.row(list, 0);
        assertEquals("700", ((TextView) newest.findViewById(R.id.txtGot)).getText().toString());
        // The sender seeded as 923331119999 is shown as 03331119999, with the leading 92 replaced
        // by 0.
        assertEquals("03331119999", ((TextView) newest.findViewById(R.id.tvnumber)).getText().toString());
        assertEquals("2,500", ((TextView) Harness.row(list, 1).findViewById(R.id.txtGot)).getText().toString());
    }
}

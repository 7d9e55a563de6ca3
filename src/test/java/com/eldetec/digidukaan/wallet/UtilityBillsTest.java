/*
 * Tapping the utility row on the wallet home starts the utility bills screen; that screen is then
 * built from the recorded intent and must stay open.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.UtilityBills.UtilityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Utility bills: the given screen only shows its page; it opens from the wallet home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UtilityBillsTest {

    @Test
    public void utilityBillsOpenFromWalletHome() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearUtility).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Robolectric records the start instead of launching it, so the target is checked by its
        // component's class name.
        assertEquals(UtilityHome.class.getName(), open.getComponent().getClassName());
        UtilityHome bills = Robolectric.buildActivity(UtilityHome.class, open).setup().get();
        // Not finishing after setup means the screen accepted the intent it was given.
        assertFalse(bills.isFinishing());
    }
}

/*
 * Checks the wallet home's payment gateway entry in two states on one activity instance. Before
 * PaymentDashboardActivity is built, the preferences hold a wallet user id, an enabled pass code
 * and a verified email. With no approval flag stored, the first click must start
 * PaymentGatewayIntroduction with no extras. After isPaymentGatewayApprovedFromShopify is set
 * true, the next click on the same view must start PaymentGatewayDashboard. The flag is only set
 * after the activity is built, so the second result requires the click handler to read the
 * preference when it is clicked, not during setup.
 */
package com.eldetec.digidukaan.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayDashboard;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayIntroduction;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wallet home: the payment gateway entry opens its transactions once live, else (once set up) its application status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WalletHomeEntriesTest {

    @Test
    public void gatewayOpensByItsLiveStatus() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceClass.getInstance(app);
        SharedPreferenceClass.setValue("atUserId", "7");
        // The pass code flag is stored as the string "true" through the app lock activity's own
        // setter, the form in which that screen stores it.
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        // Set up, with its email verified (until then the entry opens the set-up: PaymentGatewayTest).
        SharedPreferenceClass.setValue("VerifiedEmail", "ali@store.example");
        PaymentDashboardActivity wallet = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();

        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        // getNextStartedActivity removes the intent it returns, so the read after the second click
        // sees only that click's intent.
        Intent pending = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PaymentGatewayIntroduction.class.getName(), pending.getComponent().getClassName());
        assertNull(pending.getExtras()); // isSuccess absent: the pending texts show

        // Only this flag changes between the two clicks, so it alone decides between the
        // introduction and the dashboard.
        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", true);
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        assertEquals(PaymentGatewayDashboard.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}

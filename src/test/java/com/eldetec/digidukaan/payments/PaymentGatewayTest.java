package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayDashboard;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayIntroduction;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentTerms;
import com.eldetec.digidukaan.payments.PaymentGateway.SettledGateway;
import com.eldetec.digidukaan.payments.PaymentGateway.SetupGuide;
import com.eldetec.digidukaan.payments.PaymentGateway.TransactionsGateway;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.PaymentsApi;

/** The payment gateway (wallet -> Payment gateway): the introduction while pending; transactions and settlements once approved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PaymentGatewayTest {
    private PaymentDashboardActivity wallet;

    @Before
    public void setUp() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceClass.getInstance(app);
        SharedPreferenceClass.setValue("atUserId", "7");
        SharedPreferenceClass.setValue("VerifiedEmail", "ali@store.example");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        NewOTPActivity.setPREF_PhoneNumber(app, "923001234567");
        wallet = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
    }

    private PaymentGatewayIntroduction introduction() {
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        return Robolectric.buildActivity(PaymentGatewayIntroduction.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pendingGatewayShowsTheIntroductionWithGuideAndTerms() {
        PaymentGatewayIntroduction intro = introduction();
        assertTrue(((TextView) intro.findViewById(R.id.emailS)).getText().toString().contains("(ali@store.example)"));
        intro.findViewById(R.id.setupGuide).performClick();
        Intent guide = shadowOf(intro).getNextStartedActivity();
        assertEquals(SetupGuide.class.getName(), guide.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        Robolectric.buildActivity(SetupGuide.class, guide).setup();

        PaymentGatewayIntroduction again = introduction();
        again.findViewById(R.id.paymentTerms).performClick();
        Intent terms = shadowOf(again).getNextStartedActivity();
        assertEquals(PaymentTerms.class.getName(), terms.getComponent().getClassName());
        Robolectric.buildActivity(PaymentTerms.class, terms).setup();
    }

    private static <T extends Fragment> T tab(PaymentGatewayDashboard screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void approvedGatewayListsTransactionsAndSettlements() {
        PaymentsApi.addGatewayPayment("923001234567", "1001", 4000, 50, "2024-03-01 10:00:00", 901);
        PaymentsApi.addGatewayPayment("923001234567", "1002", 2000, 0, "2024-03-01 12:00:00", 901);
        PaymentsApi.addGatewayPayment("923001234567", "1003", 1000, 0, "2024-03-03 09:00:00", null);
        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", true);
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PaymentGatewayDashboard.class.getName(), open.getComponent().getClassName());
        PaymentGatewayDashboard screen = Robolectric.buildActivity(PaymentGatewayDashboard.class, open).setup().get();

        RecyclerView payments = tab(screen, TransactionsGateway.class).getView().findViewById(R.id.rcv);
        RecyclerView settlements = tab(screen, SettledGateway.class).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> payments.getAdapter() != null && settlements.getAdapter() != null));
        assertEquals(3, payments.getAdapter().getItemCount());
        assertEquals(1, settlements.getAdapter().getItemCount());
        assertEquals("Rs.7,000", ((TextView) tab(screen, TransactionsGateway.class).getView().findViewById(R.id.totalSale)).getText().toString());
        // Paid out: 4,000 - 100 fee - 50 charges + 2,000 - 50 fee.
        assertEquals("Rs.5,800", ((TextView) tab(screen, SettledGateway.class).getView().findViewById(R.id.totalSale)).getText().toString());
    }
}

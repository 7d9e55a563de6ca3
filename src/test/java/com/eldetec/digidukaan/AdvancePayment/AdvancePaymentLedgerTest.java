package com.eldetec.digidukaan.AdvancePayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.PaymentsApi;
import backend.StandInServer;

/** The advance-payment ledger: advances taken and paid back, with the balance still owed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AdvancePaymentLedgerTest {

    @Before
    public void setUp() {
        // The period spinner resets itself to its blank entry from its own listener; the shadow
        // spinner would report that again and again, a real one does not.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Harness.server();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceClass.setValue("dokaanToken", StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
        NewOTPActivity.setPREF_PhoneNumber(RuntimeEnvironment.getApplication(), "923001234567");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void showsAdvancesReturnsAndBalance() {
        PaymentsApi.addAdvance("923001234567", true, 10000, "Advance against COD", "2024-02-01 11:00:00");
        PaymentsApi.addAdvance("923001234567", false, 2500, "Adjusted from delivered orders", "2024-02-08 16:30:00");
        PaymentsApi.addAdvance("923001234567", false, 1500, "Adjusted from delivered orders", "2024-02-15 16:30:00");
        AdvancePaymnetDashboard screen = Robolectric.buildActivity(AdvancePaymnetDashboard.class).setup().get();
        TextView balance = screen.findViewById(R.id.tvBalance);
        assertTrue(Harness.idleUntil(() -> "Rs.6,000".equals(balance.getText().toString())));
        assertEquals("Rs.10,000", ((TextView) screen.findViewById(R.id.repoggot)).getText().toString());
        assertEquals("Rs.4,000", ((TextView) screen.findViewById(R.id.repoggave)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        assertEquals("3", ((TextView) screen.findViewById(R.id.repoName1)).getText().toString());
    }

    @Test
    public void noAdvancesShowsZero() {
        AdvancePaymnetDashboard screen = Robolectric.buildActivity(AdvancePaymnetDashboard.class).setup().get();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("advanceWalletDetails") != null));
        TextView count = screen.findViewById(R.id.repoName1);
        assertTrue(Harness.idleUntil(() -> "0".equals(count.getText().toString())));
    }
}

package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.PaymentsApi;
import backend.StandInServer;

/** The upfront ledger: each shipped order's upfront and reserved payments and charges, with the totals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UpfrontReservedLedgerTest {

    @Before
    public void setUp() {
        Harness.server();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceClass.setValue("dokaanToken", StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
        NewOTPActivity.setPREF_PhoneNumber(RuntimeEnvironment.getApplication(), "923001234567");
    }

    @Test
    public void showsEntriesAndTotals() {
        PaymentsApi.addLedgerEntry("923001234567", "1001", "2024-02-03", 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", "2024-02-05", 1800, 500, 150, 160, 0, "In transit");
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        Harness.idleUntil(() -> ledger.findViewById(R.id.tvUpFront) != null);
        TextView upfront = ledger.findViewById(R.id.tvUpFront);
        assertTrue(Harness.idleUntil(() -> "Rs.1,500".equals(upfront.getText().toString())));
        assertEquals("Rs.400", ((TextView) ledger.findViewById(R.id.tvReserve)).getText().toString());
        // Ready: 2,500 - 1,000 - 250 - 180 - 20 of the delivered order.
        assertEquals("Rs.1,050", ((TextView) ledger.findViewById(R.id.pendingReturnsNew)).getText().toString());
        RecyclerView rows = ledger.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        assertEquals("923001234567", StandInServer.last("single_merchant_payments").param("phone"));
    }

    @Test
    public void emptyLedgerShowsNoOrders() {
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("single_merchant_payments") != null));
        View none = ledger.findViewById(R.id.noOrderFoundRv);
        assertTrue(Harness.idleUntil(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, ledger.findViewById(R.id.rcv).getVisibility());
    }
}

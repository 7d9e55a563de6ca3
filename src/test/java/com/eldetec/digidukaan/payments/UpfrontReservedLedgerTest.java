package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;
import com.eldetec.digidukaan.payments.NewLedger.NewLedgerDashboard;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragment;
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

/**
 * The upfront ledger: each shipped order's upfront and reserved payments and charges, with the totals;
 * its status filter; the full ledger (Home -> Ledger) with each order's net.
 */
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
    public void filterByStatusReachesTheLedger() {
        PaymentsApi.addLedgerEntry("923001234567", "1001", "2024-02-03", 2500, 1000, 250, 180, 20, "Delivered");
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("single_merchant_payments") != null));
        UpFrontFragment upfront = null;
        for (Fragment f : ledger.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpFrontFragment) upfront = (UpFrontFragment) f;
        }
        upfront.getView().findViewById(R.id.spRv).performClick();
        UpFrontFragment tab = upfront;
        assertTrue(Harness.idleUntil(() -> tab.getChildFragmentManager().findFragmentByTag("FiltersBottomSheet") != null));
        DialogFragment sheet = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("FiltersBottomSheet");
        sheet.getView().findViewById(R.id.rlPending).performClick();
        assertEquals("Pending", ((TextView) tab.getView().findViewById(R.id.txSpinnerText)).getText().toString());
        assertTrue(Harness.idleUntil(() -> StandInServer.last("single_merchant_date_filter_ledger") != null));
        assertEquals("2", StandInServer.last("single_merchant_date_filter_ledger").param("payment_status_filter"));
    }

    @Test
    public void fullLedgerShowsEachOrdersNet() {
        PaymentsApi.addLedgerEntry("923001234567", "1001", "2024-02-03", 2500, 1000, 250, 180, 20, "Delivered");
        PaymentsApi.addLedgerEntry("923001234567", "1002", "2024-02-05", 1800, 500, 150, 160, 0, "In transit");
        NewLedgerDashboard ledger = Robolectric.buildActivity(NewLedgerDashboard.class).setup().get();
        RecyclerView rows = ledger.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        // Each order's price less its delivery and other charges.
        assertEquals("Rs.2,300", net(rows, 0));
        assertEquals("Rs.1,640", net(rows, 1));
    }

    /** The amount row i of the ledger shows, as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String net(RecyclerView rows, int i) {
        RecyclerView.Adapter a = rows.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rows, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return ((TextView) h.itemView.findViewById(R.id.orderAmount)).getText().toString();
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

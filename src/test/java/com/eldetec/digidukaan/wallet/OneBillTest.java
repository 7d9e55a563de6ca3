/*
 * Covers creating a bill to add money to the wallet. The first test reads the charge slabs from
 * the add-money sheet and from the bill screen's settings and checks the minimum amount. It then
 * confirms a 1500 bill and finds it pending in the bills list, with the balance unchanged. The
 * second test sends a bill with partial payment off and checks that the shared message quotes the
 * bill's invoice number. slabs opens a slab dialog from any control, reads each row as range and
 * charge and closes it; MoneyOutTest calls it too.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.oneBill.GetAllReq;
import com.eldetec.digidukaan.WalletNew.oneBill.OneBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Req;
import backend.StandInServer;
import backend.WalletApi;

/** A 1Bill to add money: the bill is made, and the bills list shows it pending (no bank pays it here). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OneBillTest {

    @Test
    public void createBillAndSeeItPending() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearAddMoney).performClick();
        // View charges, and 1Bill's settings: the charge of each amount range.
        View addMoney = MoneyOutTest.sheet(home, "BanksbttomSheet").getView();
        // The slab texts read here are compared with the bill screen's settings dialog below, so
        // both must list the same rows.
        List<String> slabs = slabs(addMoney.findViewById(R.id.txtchargesbill));
        assertEquals(List.of("Rs. 100 - 10,000 Rs 25", "Rs. 10,001 - 100,000 Rs 50", "Rs. 100,001 - 1,000,000 Rs 110",
                "Above Rs. 1,000,000 Rs 220"), slabs);
        addMoney.findViewById(R.id.linearOneBill).performClick();
        // The bill option starts the bill screen through the home activity, so the intent is read
        // from home.
        OneBillActivity bill = Robolectric.buildActivity(OneBillActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(slabs, slabs(bill.findViewById(R.id.ibSettings)));
        EditText amount = bill.findViewById(R.id.etAmount);
        ((EditText) bill.findViewById(R.id.etMobile)).setText("03007654321");
        ((EditText) bill.findViewById(R.id.etemail)).setText("ali@store.pk");
        amount.setText("50");
        bill.findViewById(R.id.btnamountenext).performClick();
        // 50 is below the minimum of 100 and is refused on the amount field.
        assertEquals("Amount should be greater than or equal to 100", amount.getError().toString());

        amount.setText("1500");
        bill.findViewById(R.id.btnamountenext).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvReqMPIN).performClick();
        // Confirming sends the create request; the wait needs both the recorded request and a new
        // dialog in place of the confirm one.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("oneBill/createRequest") != null && ShadowDialog.getLatestDialog() != confirm));
        Req sent = StandInServer.last("oneBill/createRequest");
        assertEquals("1500", sent.param("total_amount"));
        assertEquals("ali@store.pk", sent.param("customer_email"));
        // A created bill adds nothing to the balance: it stays 0, within 0.001, as nothing has
        // been paid in.
        assertEquals(0, WalletApi.balance(Wallets.PHONE), 0.001);

        home.findViewById(R.id.linearBills).performClick();
        GetAllReq bills = Robolectric.buildActivity(GetAllReq.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = bills.findViewById(R.id.reyclerView);
        // The list is filled from the server after setup, so the adapter is awaited.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View row = Harness.row(list, 0);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tvCompanyName)).getText().toString());
        // The amount is shown with grouping: 1500 as 1,500.
        assertEquals("Rs. 1,500", ((TextView) row.findViewById(R.id.txtGot)).getText().toString());
    }

    /**
     * A bill to a payer at a mail domain of several parts, partial payment left unticked: it is sent without
     * partial payment, and the bill's shared message gives its invoice number to enter.
     */
    @Test
    public void billToAMultiPartDomainWithoutPartialPaymentSharesItsInvoiceNumber() {
        Wallets.signIn(false);
        // The bill screen is built straight from the test, with no intent from another screen.
        OneBillActivity bill = Robolectric.buildActivity(OneBillActivity.class).setup().get();
        ((EditText) bill.findViewById(R.id.etMobile)).setText("03007654321");
        ((EditText) bill.findViewById(R.id.etemail)).setText("ali@mail.store.pk");
        ((EditText) bill.findViewById(R.id.etAmount)).setText("1500");
        bill.findViewById(R.id.btnamountenext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReqMPIN).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("oneBill/createRequest") != null));
        // Partial payment left unticked goes out as "0".
        assertEquals("0", StandInServer.last("oneBill/createRequest").param("partial_payment"));

        GetAllReq bills = Robolectric.buildActivity(GetAllReq.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.reyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // The row's detail text is taken as the invoice number the shared message must quote.
        String number = ((TextView) Harness.row(list, 0).findViewById(R.id.tvDetail)).getText().toString();
        Harness.row(list, 0).findViewById(R.id.btnstatus).performClick();
        // The status button's dialog appears later, so the wait looks for its share control.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        // Sharing starts a chooser; the share intent itself is carried inside it as EXTRA_INTENT.
        Intent shared = shadowOf(bills).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The number must appear after "entering this invoice number " and be followed by a space.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("entering this invoice number " + number + " "));
    }

    /** Taps the control and reads the slab dialog it opens (each row's range and charge), then closes it. */
    static List<String> slabs(View control) {
        control.performClick();
        // The dialog and its rows may come later, so the wait needs it showing with a non-empty
        // list. getAdapter is called directly, so a list with no adapter yet would throw.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rec) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rec)).getAdapter().getItemCount() > 0));
        RecyclerView rec = ShadowDialog.getLatestDialog().findViewById(R.id.rec);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rec.getAdapter().getItemCount(); i++) {
            View row = Harness.row(rec, i);
            // Each row is joined as range, space, charge: "Rs. 100 - 10,000" and "Rs 25" give "Rs.
            // 100 - 10,000 Rs 25".
            out.add(((TextView) row.findViewById(R.id.tvslabs)).getText() + " " + ((TextView) row.findViewById(R.id.tvcharges)).getText());
        }
        // Closing it means a later slabs call, which waits for a showing dialog, cannot take this
        // one.
        ShadowDialog.getLatestDialog().dismiss();
        return out;
    }
}

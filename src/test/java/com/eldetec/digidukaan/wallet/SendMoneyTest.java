package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.AddAccountNumberActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.RequestMoney.SendMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Req;
import backend.StandInServer;
import backend.WalletApi;

/** Sending money for a request another wallet sent this merchant: paid from Easypaisa, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SendMoneyTest {

    @Test
    public void payARequestSentToMe() {
        Wallets.signIn(true);
        // The merchant seeded here is the one named on both requests below, so the send sheet can
        // address it by its number.
        StandInServer.state().seedMerchant("923001112223", "1111", "Hamid Traders");
        // Two requests from that merchant to this wallet: 1200 pending and 300 paid. Together they
        // give the list totals checked below.
        WalletApi.request("923001112223", "Hamid Traders", "03007654321", "Ali Store", 1200, "pending");
        WalletApi.request("923001112223", "Hamid Traders", "03007654321", "Ali Store", 300, "paid");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearRequest).performClick();
        // The click queues an intent on the shadow rather than starting anything. Building the
        // activity from that intent hands it the same extras.
        ReqMoneyHome req = Robolectric.buildActivity(ReqMoneyHome.class, shadowOf(home).getNextStartedActivity()).setup().get();
        req.findViewById(R.id.rlOld).performClick();
        SendMoneyActivity send = Robolectric.buildActivity(SendMoneyActivity.class, shadowOf(req).getNextStartedActivity()).setup().get();
        RecyclerView list = send.findViewById(R.id.recyclerView);
        // The list fills only after the server answers, so the test waits for exactly two bound
        // rows before reading totals.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Both requests are summed, 1200 + 300 = 1500, shown with a thousands separator. The line
        // below holds only the paid 300.
        assertEquals("Rs. 1,500", ((TextView) send.findViewById(R.id.tvRs)).getText().toString());
        assertEquals("Rs. 300", ((TextView) send.findViewById(R.id.tvTotal)).getText().toString());
        // The last one the server lists comes first: the paid one; the pending one offers to send money.
        assertEquals("Success", ((TextView) Harness.row(list, 0).findViewById(R.id.givegot)).getText().toString());
        View pending = Harness.row(list, 1);
        assertEquals("Send money", ((TextView) pending.findViewById(R.id.givegot)).getText().toString());

        pending.performClick();
        // Looks up the bank-choice sheet that tapping the pending row opened. Its title names the
        // requesting merchant's number.
        View sheet = MoneyOutTest.sheet(send, "BanksSheet").getView();
        assertEquals("Send Money to 923001112223", ((TextView) sheet.findViewById(R.id.top)).getText().toString());
        sheet.findViewById(R.id.linearEasypaisa).performClick();
        AddAccountNumberActivity pay = Robolectric.buildActivity(AddAccountNumberActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
        assertEquals("Payment details", ((TextView) pay.findViewById(R.id.txtTop)).getText().toString());
        // The amount comes prefilled from the pending request's 1200, with no separator.
        assertEquals("1200", ((EditText) pay.findViewById(R.id.etamount)).getText().toString());
        EditText number = pay.findViewById(R.id.etOwnerNumber);
        // The number lacks its leading 0, so the screen sets an error on the field instead of
        // paying.
        number.setText("3451112222");
        pay.findViewById(R.id.btnamountenext).performClick();
        assertEquals("Number must be start with 03", number.getError().toString());
        assertNull(StandInServer.last("easyPaisa"));

        number.setText("03451112222");
        pay.findViewById(R.id.btnamountenext).performClick();
        // The corrected number opens a confirmation dialog, and its tvReqMPIN is what sends the
        // payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReqMPIN).performClick();
        // The answer arrives asynchronously, so the test waits for a showing dialog that carries
        // the error description.
        assertTrue(Harness.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(R.id.tverrorDiscription) != null && d.isShowing();
        }));
        assertEquals("Payment pending: Easypaisa has not received the payment of Rs. 1200 from 03451112222",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription)).getText().toString());
        Req sent = StandInServer.last("easyPaisa");
        assertEquals("1200", sent.param("requestedAmount"));
        // The payment names the request it pays.
        assertEquals("RTP" + sent.param("requestToPayID"), sent.param("requestToPayKey"));
        assertEquals("03451112222", sent.param("mobileNumber"));
        // Nothing moved: the provider has not paid.
        assertEquals(0, WalletApi.balance("923001112223"), 0);
        assertEquals(0, WalletApi.balance(Wallets.PHONE), 0);
    }
}

/*
 * Exercises money out from the wallet through Robolectric. The three tests cover a new account
 * added from the bank list and a payout from the ads wallet after one of two saved accounts is
 * deleted. They also cover a saved account paid by its outlet after a decimal amount is refused.
 * Each transfer goes through pay, which confirms the amount, hands the PIN screen's result back to
 * the money-out screen and waits for the success dialog. sheet waits for a bottom sheet by its
 * fragment tag and is also called from other test classes.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Marketing;
import com.eldetec.digidukaan.NewLogin.NewEnterPin;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.MoneyOut.AddAccount;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import backend.Req;
import backend.StandInServer;
import backend.WalletApi;
import backend.WalletKycApi;
import backend.WalletMoneyApi;

/** Money out to a new bank account, confirmed with the login PIN; the account is kept for the next time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MoneyOutTest {

    @Test
    public void addAccountAndSendMoneyOut() {
        Wallets.signIn(true);
        Harness.signApp();
        // Credits 1000 to the wallet before the home opens, so the balance shown starts at Rs
        // 1000.
        WalletApi.credit(Wallets.PHONE, 1000, "923451112222");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        // The balance loads after setup, so the view is polled until it shows the credited sum.
        assertTrue(Harness.idleUntil(() -> ((TextView) home.findViewById(R.id.tvBalance)).getText().toString().equals("Rs 1000")));

        // No saved account yet: the accounts sheet offers to add one, which opens the bank list.
        home.findViewById(R.id.linearMoneyOut).performClick();
        DialogFragment sheet = sheet(home, "GetBanks");
        sheet.getView().findViewById(R.id.linearAddBank).performClick();
        PayFastBankActivity banks = Robolectric.buildActivity(PayFastBankActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = banks.findViewById(R.id.recyclerView);
        // Four banks are expected; row 0 is the bank whose name the account screen then shows.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        Harness.row(list, 0).performClick();
        AddAccount account = Robolectric.buildActivity(AddAccount.class, shadowOf(banks).getNextStartedActivity()).setup().get();
        assertEquals("Meezan Bank", ((TextView) account.findViewById(R.id.tvBankName)).getText().toString());
        ((EditText) account.findViewById(R.id.etAccountNumber)).setText("PK36MEZN0001234567890123");
        ((EditText) account.findViewById(R.id.etAccountTitle)).setText("Ali Khan");
        // Next starts the money-out screen from the account screen, which is why the intent is
        // read from account.
        account.findViewById(R.id.btnNext).performClick();

        MoneyOut out = Robolectric.buildActivity(MoneyOut.class, shadowOf(account).getNextStartedActivity()).setup().get();
        EditText amount = out.findViewById(R.id.etAmount);
        out.findViewById(R.id.btnamountenext).performClick();
        // An empty amount is refused on the field with the minimum-100 error.
        assertEquals("Amount must be greater than or equal to 100", amount.getError().toString());
        // No transfer request may have gone out: last returns null for getCrOE.
        assertNull(StandInServer.last("getCrOE"));

        pay(out, "400");
        // Paying 400 of 1000 leaves 600 in the wallet's balance on the server; the delta of 0 asks
        // for an exact match.
        assertEquals(600, WalletApi.balance(Wallets.PHONE), 0);
        Req sent = StandInServer.last("getCrOE");
        // A new account goes out by its number and title.
        assertEquals("PK36MEZN0001234567890123", sent.param("accountNumber"));
        assertEquals("Ali Khan", sent.param("accountTitle"));
        Dialog done = ShadowDialog.getLatestDialog();
        // The success dialog shows the bare amount, without the Rs. prefix the confirm dialog
        // uses.
        assertEquals("400", ((TextView) done.findViewById(R.id.tvamount)).getText().toString());

        // Back on the wallet: the new balance, and the account is offered for the next transfer.
        PaymentDashboardActivity again = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        // A new home instance loads the balance again: 1000 - 400 = 600.
        assertTrue(Harness.idleUntil(() -> ((TextView) again.findViewById(R.id.tvBalance)).getText().toString().equals("Rs 600")));
        again.findViewById(R.id.linearMoneyOut).performClick();
        RecyclerView saved = sheet(again, "GetBanks").getView().findViewById(R.id.recyclerView);
        // The account entered earlier now comes back as the one saved row.
        assertTrue(Harness.idleUntil(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 1));
        assertEquals("Ali Khan", ((TextView) Harness.row(saved, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void moneyOutFromTheAdsWalletAgainstTheBalanceShown() {
        Wallets.signIn(true);
        Harness.signApp();
        // The OTP and CNIC flags are set straight in preferences rather than through their
        // screens.
        SharedPreferenceClass.setBooleanValue("otpCheck", true);
        SharedPreferenceClass.setValue("cnic_status", "verified");
        WalletApi.credit(Wallets.PHONE, 2500, "923451112222");
        // Two accounts are saved for the phone before any screen opens, so the ads wallet loads
        // both.
        WalletMoneyApi.account(Wallets.PHONE, "Meezan Bank", "5", "Ali Khan", "PK36MEZN0001234567890123");
        WalletMoneyApi.account(Wallets.PHONE, "Easypaisa", "15", "Sara Khan", "03451234567");
        Marketing marketing = Robolectric.buildActivity(Marketing.class).setup().get();
        marketing.findViewById(R.id.rvAds).performClick();
        AdsHome ads = Robolectric.buildActivity(AdsHome.class, shadowOf(marketing).getNextStartedActivity()).setup().get();
        // AdsHome.getbanksList is a static list filled when the accounts load; the wait needs both
        // the formatted balance and both accounts.
        assertTrue(Harness.idleUntil(() -> "Rs 2,500".equals(((TextView) ads.findViewById(R.id.tvBalance)).getText().toString())
                && AdsHome.getbanksList.size() == 2));

        // Add funds: its "View charges" lists 1Bill's charges, as the wallet home's does.
        ads.findViewById(R.id.rvAdd).performClick();
        DialogFragment add = sheet(ads, "BanksbottomSheet");
        // The sheet's view exists only once the fragment is created, so it is awaited before the
        // charges control is used.
        Harness.idleUntil(() -> add.getView() != null);
        // OneBillTest.slabs opens the charges dialog, reads its rows and closes it; four rows are
        // expected.
        assertEquals(4, OneBillTest.slabs(add.getView().findViewById(R.id.txtchargesbill)).size());
        // Closed before money out so the sheet lookups that follow find the money-out sheet.
        add.dismiss();

        // Money out: the saved accounts; the second one's menu deletes it.
        ads.findViewById(R.id.tvout).performClick();
        RecyclerView saved = sheet(ads, "GetBanksbottomSheet").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 2));
        Harness.row(saved, 1).findViewById(R.id.ibMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the delete item, so no tap on the
        // menu is needed.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        // Deleting row 1 leaves only the first account's number saved on the server.
        assertTrue(Harness.idleUntil(() -> WalletMoneyApi.accounts(Wallets.PHONE).equals(List.of("PK36MEZN0001234567890123"))));

        // The one left pays out Rs 500 of the Rs 2,500 shown.
        assertTrue(Harness.idleUntil(() -> ads.getSupportFragmentManager().findFragmentByTag("GetBanksbottomSheet") == null
                && AdsHome.getbanksList.size() == 1));
        // The sheet closed after the delete and the static list shrank to one, as awaited above,
        // so money out now builds a fresh sheet with one row.
        ads.findViewById(R.id.tvout).performClick();
        RecyclerView left = sheet(ads, "GetBanksbottomSheet").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1));
        Harness.row(left, 0).performClick();
        MoneyOut out = Robolectric.buildActivity(MoneyOut.class, shadowOf(ads).getNextStartedActivity()).setup().get();
        pay(out, "500");
        // 2500 - 500 = 2000 left in the wallet.
        assertEquals(2000, WalletApi.balance(Wallets.PHONE), 0);
        assertEquals("PK36MEZN0001234567890123", StandInServer.last("getCrOE").param("accountNumber"));
    }

    /** Sends the amount from the money-out screen, confirmed with the login PIN; waits for the answer's dialog. */
    private static void pay(MoneyOut out, String sum) {
        ((EditText) out.findViewById(R.id.etAmount)).setText(sum);
        // A valid amount opens the confirmation dialog, whose amount reads "Rs. " and the sum.
        out.findViewById(R.id.btnamountenext).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. " + sum, ((TextView) confirm.findViewById(R.id.tvAmount)).getText().toString());
        confirm.findViewById(R.id.tvReqMPIN).performClick();
        // The server asks for the PIN: the PIN screen opens for a result.
        // (a PIN screen left over from an earlier test's late answer is passed over)
        assertTrue(Harness.idleUntil(() -> {
            // peek looks without removing. A queued start without the isReauestFromVerify extra is
            // taken off so the next poll sees the one behind it, and the wait ends only at the PIN
            // request.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(out).peekNextStartedActivityForResult();
            if (next != null && !next.intent.hasExtra("isReauestFromVerify")) shadowOf(out).getNextStartedActivityForResult();
            return next != null && next.intent.hasExtra("isReauestFromVerify");
        }));
        // The poll left the PIN request at the front, so this takes it off the queue.
        Intent toPin = shadowOf(out).getNextStartedActivityForResult().intent;
        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, toPin).setup().get();
        // Wallets.tap enters the PIN on the PIN screen; the screen finishing shows it was
        // accepted.
        Wallets.tap(pin, "2580");
        assertTrue(pin.isFinishing());
        // The PIN screen's result intent is passed back by hand, as the two activities here are
        // driven separately.
        shadowOf(out).receiveResult(toPin, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        // The server books the transfer before the app has its answer: wait for the dialog the answer opens.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvamount) != null));
    }

    /**
     * Polls the fragment manager until a fragment with the tag appears. If it never does, the cast
     * leaves null and the caller fails when it calls getView.
     */
    static DialogFragment sheet(androidx.fragment.app.FragmentActivity a, String tag) {
        Harness.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void savedAccountGoesOutUnderItsOutletAndADecimalAmountIsRefused() {
        Wallets.signIn(true);
        Harness.signApp();
        // The approved CNIC is expected to show up as cnic_status verified in preferences, which
        // the wait below checks.
        WalletKycApi.approvedCnic(Wallets.PHONE, "Ali Khan", "3520112345670");
        WalletApi.credit(Wallets.PHONE, 1000, "923451112222");
        WalletMoneyApi.account(Wallets.PHONE, "Meezan Bank", "5", "Ali Khan", "PK36MEZN0001234567890123");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        // MyApplication.getbanksList, a static list, must hold the one saved account before money
        // out is tapped.
        assertTrue(Harness.idleUntil(() -> ((TextView) home.findViewById(R.id.tvBalance)).getText().toString().equals("Rs 1000")
                && MyApplication.getbanksList.size() == 1 && SharedPreferenceClass.getValue("cnic_status", "").equals("verified")));
        home.findViewById(R.id.linearMoneyOut).performClick();
        RecyclerView saved = sheet(home, "GetBanks").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 1));
        Harness.row(saved, 0).performClick();
        MoneyOut out = Robolectric.buildActivity(MoneyOut.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Rs. 100.5 is refused on the field (it took the screen down before).
        EditText amount = out.findViewById(R.id.etAmount);
        amount.setText("100.5");
        out.findViewById(R.id.btnamountenext).performClick();
        // A decimal amount is refused on the field with the message in R.string.valid.
        assertEquals(out.getString(R.string.valid), amount.getError().toString());

        // A saved account is named by its outlet (it went out as outlet 0, a new account, before).
        pay(out, "400");
        Req sent = StandInServer.last("getCrOE");
        // A saved account goes out as accountType 0 with its outletId, read from the same static
        // list the sheet was built from.
        assertEquals(String.valueOf(MyApplication.getbanksList.get(0).getOutletId()), sent.param("outletId"));
        assertEquals("0", sent.param("accountType"));
    }
}

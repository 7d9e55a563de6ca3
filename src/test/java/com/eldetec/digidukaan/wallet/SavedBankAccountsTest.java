/*
 * Follows a saved bank account from the wallet home into the statement's money out, where it is
 * added, listed, used and deleted, and then opens the account list with the server stopped.
 * statement(n) opens the statement only once MyApplication.getbanksList holds n accounts, because
 * the money-out sheet that appears differs: PayemtLinkBottomSheet with none, GetBanksbottomSheet
 * with one. KYC and the account are seeded through WalletKycApi and WalletMoneyApi, and the
 * deletion is read back from StandInServer and WalletMoneyApi.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import backend.WalletKycApi;
import backend.WalletMoneyApi;

/**
 * Saved bank accounts from the statement screen's money out: with none, the add-account sheet leads
 * to the bank list; a saved one is listed, picked for a transfer (its details fill money out), and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SavedBankAccountsTest {

    @Test
    public void addListUseAndDeleteAccount() {
        Wallets.signIn(true);
        // Location permissions are granted before any screen, so the flow runs with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Seeds an approved CNIC for the signed-in phone before money out is used.
        WalletKycApi.approvedCnic(Wallets.PHONE, "Ali Khan", "3520112345670");

        WalletDetailActivity statement = statement(0);
        statement.findViewById(R.id.linearmoneyout).performClick();
        // With no saved account, money out opens PayemtLinkBottomSheet, and its add button leads
        // to PayFastBankActivity.
        MoneyOutTest.sheet(statement, "PayemtLinkBottomSheet").getView().findViewById(R.id.btnAddYourBankAccount).performClick();
        assertEquals(PayFastBankActivity.class.getName(), shadowOf(statement).getNextStartedActivity().getComponent().getClassName());

        // An account a transfer kept: the wallet lists it, and picking it fills the transfer.
        WalletMoneyApi.account(Wallets.PHONE, "Meezan Bank", "5", "Ali Khan", "PK36MEZN0001234567890123");
        // A new home and statement, opened once the shared list holds one account.
        statement = statement(1);
        RecyclerView saved = accounts(statement);
        View row = Harness.row(saved, 0);
        assertEquals("Ali Khan", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Verified", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        row.performClick();
        // Picking the row starts MoneyOut, and the intent carries the holder name and account
        // number checked below.
        Intent next = shadowOf(statement).getNextStartedActivity();
        MoneyOut out = Robolectric.buildActivity(MoneyOut.class, next).setup().get();
        assertEquals("Ali Khan", ((TextView) out.findViewById(R.id.tvName)).getText().toString());
        assertEquals("PK36MEZN0001234567890123", ((TextView) out.findViewById(R.id.tvNumber)).getText().toString());

        // Deleted from its menu: the server forgets it.
        Harness.row(accounts(statement), 0).findViewById(R.id.ibMore).performClick();
        // The popup is not clicked through its view. Its listener is called directly with the
        // delete item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        // The "Success" toast comes after the server replies, hence the wait.
        assertTrue(Harness.idleUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("PK36MEZN0001234567890123", StandInServer.last("deleteBankAccount").param("accountNumber"));
        // The server side holds no account afterwards.
        assertTrue(WalletMoneyApi.accounts(Wallets.PHONE).isEmpty());
    }

    /** The accounts not loaded (no connection): the list's wait ends, and typing in its search does no harm. */
    @Test
    public void accountsNotLoadedLeaveTheListUsable() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Wallets.home();
        // The test waits until the server has no work left from the home's own loads before
        // stopping it, so only the money-out fetch meets the closed connection.
        assertTrue(Harness.idleUntil(StandInServer::quiet));
        StandInServer.stop();
        try {
            home.findViewById(R.id.linearMoneyOut).performClick();
            View sheet = MoneyOutTest.sheet(home, "GetBanks").getView();
            // The progress bar has to hide even though the load failed.
            assertTrue(Harness.idleUntil(() -> sheet.findViewById(R.id.linearprogress).getVisibility() == View.GONE));
            ((TextView) sheet.findViewById(R.id.tieSearch)).setText("Meezan");
        } finally {
            // Restarting in finally keeps a running server for later tests, even when an assertion
            // above fails.
            StandInServer.start();
        }
    }

    /** The statement, opened from the wallet home once the home has loaded the saved accounts. */
    private static WalletDetailActivity statement(int saved) {
        PaymentDashboardActivity home = Wallets.home();
        // getbanksList is a static list shared across screens. Waiting for the given size makes
        // sure the home's load has settled before the statement opens.
        assertTrue(Harness.idleUntil(() -> MyApplication.getbanksList.size() == saved));
        home.findViewById(R.id.linearStatement).performClick();
        return Robolectric.buildActivity(WalletDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView accounts(WalletDetailActivity statement) {
        statement.findViewById(R.id.linearmoneyout).performClick();
        // With one saved account, money out shows GetBanksbottomSheet, and the test waits for
        // exactly one row.
        RecyclerView list = MoneyOutTest.sheet(statement, "GetBanksbottomSheet").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        return list;
    }
}

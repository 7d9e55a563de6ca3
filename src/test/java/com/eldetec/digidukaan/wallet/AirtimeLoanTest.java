/*
 * Follows the airtime loan from the wallet home through NewEasyLoadActivity to LoanActivity, where
 * a registration dialog appears once the eligible limit is read. Registering needs the terms
 * checkbox. The accepted request must carry the cash token as a Bearer header and switch the
 * screen to its registered state, which a fresh LoanActivity reads back after the cached
 * check_kunda_reg flag is cleared. The same test then loads more airtime than the wallet holds, so
 * the loan covers the gap and WalletAirtimeApi records the debt. The second test shows that a
 * stored check_kunda_reg_failed flag no longer stops the register row from offering the dialog.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Jazz.JazzActivity;
import com.eldetec.digidukaan.WalletNew.LoanActivity;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import backend.WalletAirtimeApi;
import backend.WalletApi;

/**
 * The airtime loan: its limit is shown, the merchant accepts the terms and registers; a Jazz load the wallet
 * lacks money for then takes the loan, and the wallet owes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AirtimeLoanTest {

    @Test
    public void registerThenLoadOnLoan() {
        // The cash token is kept so the Authorization header of the register request can be
        // checked against it.
        String cash = Wallets.signIn(false).cashToken;
        // The advance tile shows as the wallet server offers the loan (loan_status).
        PaymentDashboardActivity home = Wallets.home();
        home.findViewById(R.id.linearAirtime).performClick();
        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        operators.findViewById(R.id.linearAdvacne).performClick();
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, shadowOf(operators).getNextStartedActivity()).setup().get();

        // The registration dialog appears only after the loan data returns, so the test idles
        // until the latest dialog has the reg button.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.reg) != null));
        Dialog reg = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, loan.findViewById(R.id.scrolinfo).getVisibility());
        assertFalse(loan.findViewById(R.id.tvlimit).isShown());
        // Before registering, the visible texts in linearLock are step number "1" followed by the
        // register label.
        assertEquals(java.util.Arrays.asList("1", loan.getString(R.string.w_register)), Harness.shownTexts(loan.findViewById(R.id.linearLock)));
        assertEquals(java.util.Arrays.asList("2", loan.getString(R.string.label_information)), Harness.shownTexts(loan.findViewById(R.id.linearinfo)));
        // The limit is formatted with grouping, so 5000 appears as "5,000" between the two string
        // resources.
        assertEquals(loan.getString(R.string.eligib) + " 5,000 " + loan.getString(R.string.amount_airtime_loan),
                ((TextView) reg.findViewById(R.id.txtValue)).getText().toString());
        // Without the checkbox ticked, the click only shows a toast, and no loanRegisterRequest is
        // recorded.
        reg.findViewById(R.id.reg).performClick();
        assertEquals("Please accept terms & conditions", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandInServer.last("loanRegisterRequest"));

        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        reg.findViewById(R.id.reg).performClick();
        // The test waits for both the request and the now-visible linearopt section, because the
        // screen changes only after the reply.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("loanRegisterRequest") != null
                && loan.findViewById(R.id.linearopt).getVisibility() == View.VISIBLE));
        assertFalse(reg.isShowing());
        assertEquals("Bearer " + cash, StandInServer.last("loanRegisterRequest").header("Authorization"));
        assertEquals(loan.getString(R.string.alraear), ((TextView) loan.findViewById(R.id.tvlock)).getText().toString());
        assertEquals(View.VISIBLE, loan.findViewById(R.id.linearCheckLimits).getVisibility());

        // Opened again, the screen reads the registration back from the server.
        SharedPreferenceClass.setBooleanValue("check_kunda_reg", false);
        LoanActivity again = Robolectric.buildActivity(LoanActivity.class).setup().get();
        // The fresh screen sets check_kunda_reg back to true once the server reports the
        // registration, which is what this wait detects.
        assertTrue(Harness.idleUntil(() -> SharedPreferenceClass.getBooleanValue("check_kunda_reg", false)));
        assertEquals(View.GONE, again.findViewById(R.id.scrolinfo).getVisibility());
        assertEquals(again.getString(R.string.alraear), ((TextView) again.findViewById(R.id.tvlock)).getText().toString());

        // Rs. 500 to a Jazz number with Rs. 300 in the wallet: the loan offers the Rs. 200 missing.
        WalletApi.credit(Wallets.PHONE, 300, "923451112222");
        operators.findViewById(R.id.linear_jazz).performClick();
        JazzActivity jazz = Robolectric.buildActivity(JazzActivity.class, shadowOf(operators).getNextStartedActivity()).setup().get();
        ((EditText) jazz.findViewById(R.id.etNumber)).setText("03005550001");
        ((EditText) jazz.findViewById(R.id.etamount)).setText("500");
        jazz.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm).performClick();
        // After confirming, the reply comes asynchronously. The loan offer dialog is recognised by
        // its loanReq field.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.loanReq) != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 200", ((TextView) offer.findViewById(R.id.loanReq)).getText().toString());
        offer.findViewById(R.id.btnComplete).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tveload) != null));
        // The completion dialog, found by tveload, repeats the loaned Rs. 200.
        assertEquals("Rs. 200", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loanReq)).getText().toString());
        assertEquals("03005550001", StandInServer.last("loanRequest").param("customerNumber"));
        // The 500 load is covered by the wallet's 300, which leaves the balance at 0, and 200 on
        // loan, which is now owed.
        assertEquals(200, WalletAirtimeApi.owed(Wallets.PHONE), 0.001);
        assertEquals(0, WalletApi.balance(Wallets.PHONE), 0.001);
    }

    @Test
    public void anEarlierFailedLoadNoLongerBlocksRegistration() {
        Wallets.signIn(false);
        // The failed flag is set before the screen is built, so the screen sees it from the start.
        SharedPreferenceClass.setBooleanValue("check_kunda_reg_failed", true);
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.reg) != null));
        // The dialog shown on opening is dismissed, so the next latest dialog can only come from
        // tapping linearLock.
        ShadowDialog.getLatestDialog().dismiss();
        // The load answered: the register row offers registration again, not the old error.
        loan.findViewById(R.id.linearLock).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.reg));
    }
}
